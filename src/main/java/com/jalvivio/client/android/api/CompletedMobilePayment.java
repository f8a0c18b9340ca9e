/*
 * Holds a payment's amount, code and date as plain strings with getters and setters.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A completed pay-by-mobile payment.
 */
public class CompletedMobilePayment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Amount and date are text rather than numbers or dates, so sorting or adding them needs
	 * parsing first.
	 */
	private String amount;
	private String code;
	private String date;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
