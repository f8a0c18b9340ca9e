/*
 * Serializable holder for payment settings: whether auto-recharge is on, its threshold, minimum
 * and maximum recharge amounts, and card types. All fields are references, so each getter returns
 * null until its setter runs. Amounts use BigDecimal, which keeps decimal values exact.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PaymentConfig implements Serializable {

	/**
	 * Keeps serialized instances readable across builds. Changing it makes earlier serialized data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 7376917671635436422L;

	private Boolean autoRechargeEnabled;
	private BigDecimal autoRechargeThreshold;
	private BigDecimal rechargeMinAmount;
	private BigDecimal rechargeMaxAmount;
	/**
	 * Serializing fails unless the list and every CardTypeEntry in it are serializable.
	 */
	private List<CardTypeEntry> cardTypes;

	public void setAutoRechargeEnabled(Boolean autoRechargeEnabled) {
		this.autoRechargeEnabled = autoRechargeEnabled;
	}

	public void setAutoRechargeThreshold(BigDecimal autoRechargeThreshold) {
		this.autoRechargeThreshold = autoRechargeThreshold;
	}

	public void setRechargeMinAmount(BigDecimal rechargeMinAmount) {
		this.rechargeMinAmount = rechargeMinAmount;
	}

	public void setRechargeMaxAmount(BigDecimal rechargeMaxAmount) {
		this.rechargeMaxAmount = rechargeMaxAmount;
	}

	public Boolean getAutoRechargeEnabled() {
		return autoRechargeEnabled;
	}

	public BigDecimal getAutoRechargeThreshold() {
		return autoRechargeThreshold;
	}

	public BigDecimal getRechargeMinAmount() {
		return rechargeMinAmount;
	}

	public BigDecimal getRechargeMaxAmount() {
		return rechargeMaxAmount;
	}

	public List<CardTypeEntry> getCardTypes() {
		return cardTypes;
	}

	public void setCardTypes(List<CardTypeEntry> cardTypes) {
		this.cardTypes = cardTypes;
	}

}
