/*
 * Reports whether auto-recharge is on, with its amount, its threshold and the saved card it uses,
 * as a serializable bean with plain accessors.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class AutoRechargeStatus implements Serializable
{
	private static final long serialVersionUID = -7460741106092779794L;

	/**
	 * Defaults to false when not set.
	 */
	private boolean enrolled;

	/**
	 * Amount and threshold are strings, so any numeric comparison between them needs parsing by
	 * the caller.
	 */
	private String amount;

	private String threshold;

	/**
	 * Null when no card has been set.
	 */
	private SavedCreditCardResponsePaymentMethod savedCard;

	public boolean isEnrolled()
	{
		return enrolled;
	}

	public void setEnrolled(boolean enrolled)
	{
		this.enrolled = enrolled;
	}

	public String getAmount()
	{
		return amount;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public String getThreshold()
	{
		return threshold;
	}

	public void setThreshold(String threshold)
	{
		this.threshold = threshold;
	}

	public SavedCreditCardResponsePaymentMethod getSavedCard()
	{
		return savedCard;
	}

	public void setSavedCard(SavedCreditCardResponsePaymentMethod savedCard)
	{
		this.savedCard = savedCard;
	}

}
