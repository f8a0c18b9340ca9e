package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.Map;

public class HeaderInfo implements Serializable {

	private static final long serialVersionUID = -5546834380695983950L;

	/**
	 * Boxed Boolean, so it has three states: true, false, or null when never set; unboxing a null
	 * here in a boolean context throws NullPointerException.
	 */
	private Boolean isReturn;
	private String number;
	private String openTime;
	private String closeTime;
	/**
	 * Primitive, so a header that never had this set reports 0, which looks the same as an
	 * explicit zero; revenueCenterNumber behaves the same way.
	 */
	private long seatCount;
	private String tableNumber;
	private long revenueCenterNumber;
	private String revenueCenterName;
	private String cashier;
	private Map<String, String> properties;
	private String uniqueIdentifier;

	public Boolean getIsReturn() {
		return isReturn;
	}

	public void setIsReturn(Boolean isReturn) {
		this.isReturn = isReturn;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public long getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(long seatCount) {
		this.seatCount = seatCount;
	}

	public String getTableNumber() {
		return tableNumber;
	}

	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}

	public long getRevenueCenterNumber() {
		return revenueCenterNumber;
	}

	public void setRevenueCenterNumber(long revenueCenterNumber) {
		this.revenueCenterNumber = revenueCenterNumber;
	}

	public String getRevenueCenterName() {
		return revenueCenterName;
	}

	public void setRevenueCenterName(String revenueCenterName) {
		this.revenueCenterName = revenueCenterName;
	}

	public String getCashier() {
		return cashier;
	}

	public void setCashier(String cashier) {
		this.cashier = cashier;
	}

	public String getUniqueIdentifier() {
		return uniqueIdentifier;
	}

	public void setUniqueIdentifier(String uniqueIdentifier) {
		this.uniqueIdentifier = uniqueIdentifier;
	}
}
