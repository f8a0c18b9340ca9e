/*
 * Holds one tender item of a check: amount, item id, name, reference line, seat, detail object and
 * type. Only amount and name have getters, so the other five fields are set but not read in this
 * class.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A tender (payment) item of a check.
 */
public class TenderItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The amount is a string, so any sum of tenders needs parsing by the caller.
	 */
	private String amount;
	private String itemId;
	private String name;
	private String referenceLine;
	private Long seat;
	private TenderItemDetail tenderItemDetails;
	private String type;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReferenceLine(String referenceLine) {
		this.referenceLine = referenceLine;
	}

	public void setSeat(Long seat) {
		this.seat = seat;
	}

	public void setTenderItemDetails(TenderItemDetail tenderItemDetails) {
		this.tenderItemDetails = tenderItemDetails;
	}

	public void setType(String type) {
		this.type = type;
	}
}
