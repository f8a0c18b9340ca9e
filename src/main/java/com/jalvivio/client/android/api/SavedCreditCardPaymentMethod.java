/*
 * PaymentMethod subtype that fixes paymentMethodType to "SAVED_CC" in its constructor and carries
 * a saved card's code and last four digits.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The Saved Credit Card data transfer object.
 */
public class SavedCreditCardPaymentMethod extends PaymentMethod implements
		Serializable 
{

	/** Version Id for serialization */
	private static final long serialVersionUID = -7001444410074704347L;
	private String lastFour;
	private String savedCardCode;

	public SavedCreditCardPaymentMethod() {
		paymentMethodType = "SAVED_CC";
	}

	public String getLastFour() 
	{
		return lastFour;
	}

	/**
	 * This getter for savedCardCode is named getSavedCard, unlike its setter setSavedCardCode.
	 */
	public String getSavedCard() 
	{
		return savedCardCode;
	}

	public void setSavedCardCode(String savedCardCode) 
	{
		this.savedCardCode = savedCardCode;
	}

	public void setLastFour(String lastFour) 
	{
		this.lastFour = lastFour;
	}
}
