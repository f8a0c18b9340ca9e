/*
 * Pairs an expiring amount with its expiration date, each with a plain getter and setter.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

/**
 * An amount of a wallet that expires on a date.
 */
public class Expiration implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal amount;
	/**
	 * java.sql.Date is mutable and the getter returns the stored instance, so changing that
	 * instance changes this object.
	 */
	private Date expirationDate;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
}
