/*
 * The result of a single charge: the transaction time and state, the processor's response code,
 * message and reference, the auth code, the amount and the card data. It has the same fields and
 * accessors as ChargeHistoryResponse but is a separate class, so a change to one is not reflected
 * in the other.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class ChargeResponse implements Serializable
{
	private static final long serialVersionUID = -1432065382496154556L;
	/**
	 * Set through setTransactionDatetime and read through getTransactionDateTime, with different
	 * casing.
	 */
	private String transactionDatetime;
	private String transactionState;
	/**
	 * Boxed Long, so it is null when the response carries no code.
	 */
	private Long processorResponseCode;
	private String processorResponseMessage;
	/**
	 * Its getter is getProcessorReferenceeNumber, spelled with a doubled e.
	 */
	private String processorReferenceNumber;
	private String authCode;
	/**
	 * Can be null; callers must check before unboxing to double.
	 */
	private Double amount;
	private String cardType;
	private String lastFour;
	/**
	 * Stored as a string with no date parsing.
	 */
	private String expDate;

	public void setTransactionDatetime(String transactionDatetime)
	{
		this.transactionDatetime = transactionDatetime;
	}

	public void setTransactionState(String transactionState)
	{
		this.transactionState = transactionState;
	}

	public void setProcessorResponseCode(Long processorResponseCode)
	{
		this.processorResponseCode = processorResponseCode;
	}

	public void setProcessorResponseMessage(String processorResponseMessage)
	{
		this.processorResponseMessage = processorResponseMessage;
	}

	public void setProcessorReferenceNumber(String processorReferenceNumber)
	{
		this.processorReferenceNumber = processorReferenceNumber;
	}

	public void setAuthCode(String authCode)
	{
		this.authCode = authCode;
	}

	public void setAmount(Double amount)
	{
		this.amount = amount;
	}

	public void setCardType(String cardType)
	{
		this.cardType = cardType;
	}

	public void setLastFour(String lastFour)
	{
		this.lastFour = lastFour;
	}

	public void setExpDate(String expDate)
	{
		this.expDate = expDate;
	}

	public String getTransactionDateTime()
	{
		return transactionDatetime;
	}

	public String getTransactionState()
	{
		return transactionState;
	}

	public Long getProcessorResponseCode()
	{
		return processorResponseCode;
	}

	public String getProcessorResponseMessage()
	{
		return processorResponseMessage;
	}

	public String getProcessorReferenceeNumber()
	{
		return processorReferenceNumber;
	}

	public String getAuthCode()
	{
		return authCode;
	}

	public Double getAmount()
	{
		return amount;
	}

	public String getCardType()
	{
		return cardType;
	}

	public String getLastFour()
	{
		return lastFour;
	}

	public String getExpDate()
	{
		return expDate;
	}

}
