/*
 * Describes an item of a sale group by number, code, style code, quantity and value. It has
 * setters only, and Gson writes each field under its annotated key.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An item of an order item group of a sale.
 */
public class OrderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("itemNumber")
	private Integer itemNumber;
	@SerializedName("code")
	private String code;
	@SerializedName("styleCode")
	private String styleCode;
	/**
	 * Quantity is a Double, so fractional counts such as 1.5 pass through; if it is null, Gson
	 * leaves the key out by default.
	 */
	@SerializedName("quantity")
	private Double quantity;
	@SerializedName("value")
	private Double value;

	public void setItemNumber(Integer itemNumber) {
		this.itemNumber = itemNumber;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStyleCode(String styleCode) {
		this.styleCode = styleCode;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
