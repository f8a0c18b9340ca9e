/*
 * Collects the identifiers of a merchant, card template, program and tier, plus the order item
 * groups. Each value is set one by one, and toString turns the whole object into a JSON request
 * body.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The request to price the order item groups of a sale; toString gives its JSON.
 */
public class CalculatePrice {

	@SerializedName("merchantId")
	private String merchantId;

	@SerializedName("cardTemplateCode")
	private Integer cardTemplateCode;

	@SerializedName("programType")
	private String programType;

	@SerializedName("tierCode")
	private Integer tierCode;

	@SerializedName("orderItemGroups")
	private List<OrderItemGroup> orderItemGroups;

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setCardTemplateCode(Integer cardTemplateCode) {
		this.cardTemplateCode = cardTemplateCode;
	}

	public void setProgramType(String programType) {
		this.programType = programType;
	}

	public void setTierCode(Integer tierCode) {
		this.tierCode = tierCode;
	}

	public void setOrderItemGroups(List<OrderItemGroup> orderItemGroups) {
		this.orderItemGroups = orderItemGroups;
	}

	@Override
	public String toString() {
		// Builds a fresh Gson on each call and writes every field under its annotated key. Unset
		// fields stay null and are left out, so with only merchantId set to "m1" the result is
		// {"merchantId":"m1"}.
		return new Gson().toJson(this);
	}
}
