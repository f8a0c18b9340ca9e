package com.jalvivio.client.android.zipline.model;

/**
 * Reply of the Zipline card validation: the enrolment status of the user's card (e.g. ACTIVE)
 * and a message.
 */
public class CardValidation extends com.jalvivio.client.android.app.orderahead.api.zipline.model.CardValidation
{
}
