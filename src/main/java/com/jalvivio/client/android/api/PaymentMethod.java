/*
 * Abstract base type the payment calls accept, holding only a paymentMethodType string that
 * subclasses can set through the protected field.
 */
package com.jalvivio.client.android.api;

public abstract class PaymentMethod {

	protected String paymentMethodType;

	public String getPaymentMethodType() {
		return paymentMethodType;
	}

	public void setPaymentMethodType(String paymentMethodType) {
		this.paymentMethodType = paymentMethodType;
	}

}
