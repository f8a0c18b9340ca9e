/*
 * Holds a discount's amount, code, description and price with plain accessors; nothing here
 * derives one value from another.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A discount of an order or of an e-gift sale item.
 */
public class Discount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Double, so null means not given. Double arithmetic can round: 0.1 + 0.2 gives
	 * 0.30000000000000004 rather than 0.3.
	 */
	private Double amount;
	private String code;
	private String description;
	private Double price;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
