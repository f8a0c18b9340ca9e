package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The reply of an executed sale.
 */
public class ExecuteSaleResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("result")
	private String result;
	@SerializedName("errorMessage")
	private String errorMessage;
	@SerializedName("order")
	private EGiftCardOrder order;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public EGiftCardOrder getOrder() {
		return order;
	}
}
