/*
 * Serializable pair of a card's printed number and its masked form, stored and returned as given.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class CardInformation implements Serializable
{

	private static final long serialVersionUID = -4110541078788153291L;

	private String printedCardNumber;
	/**
	 * Stored exactly as set; no masking is done in this class.
	 */
	private String maskedCardNumber;

	public String getPrintedCardNumber()
	{
		return printedCardNumber;
	}

	public void setPrintedCardNumber(String printedCardNumber)
	{
		this.printedCardNumber = printedCardNumber;
	}

	public String getMaskedCardNumber()
	{
		return maskedCardNumber;
	}

	public void setMaskedCardNumber(String maskedCardNumber)
	{
		this.maskedCardNumber = maskedCardNumber;
	}

}
