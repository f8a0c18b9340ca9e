package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The Stored Value  data transfer object used for making purchases with stored values cards.
 */
public class StoredValuePaymentMethod  extends PaymentMethod implements
		Serializable {

	/** Version Id for serialization */
	private static final long serialVersionUID = -7671565817983133369L;


	public StoredValuePaymentMethod() {
		paymentMethodType = "SV";
	}
}
