/*
 * One charge transaction record: when it happened, its state, the processor's response code,
 * message and reference, the auth code, the amount and the card details. It has the same fields as
 * ChargeResponse but is a separate type, so each must be changed on its own.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class ChargeHistoryResponse implements Serializable
{
	private static final long serialVersionUID = 9116320164406645469L;
	/**
	 * Set through setTransactionDatetime but read through getTransactionDateTime, which has a
	 * capital T in Time.
	 */
	private String transactionDatetime;
	private String transactionState;
	/**
	 * Boxed, so a missing processor code stays null; unboxing it to long while null throws a
	 * NullPointerException.
	 */
	private Long processorResponseCode;
	private String processorResponseMessage;
	/**
	 * Read back through getProcessorReferenceeNumber, with a doubled e.
	 */
	private String processorReferenceNumber;
	private String authCode;
	/**
	 * A boxed Double: it can be null, and being floating point it can't hold every decimal amount
	 * exactly.
	 */
	private Double amount;
	private String cardType;
	/**
	 * Card details are plain strings; expDate has no fixed format here.
	 */
	private String lastFour;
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
