package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * An option of a modifier group, as Gson reads it.
 */
public class OptionsItem implements Serializable {
}
