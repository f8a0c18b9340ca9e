package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class Modifiers implements Serializable {

	private static final long serialVersionUID = -4519796348014424610L;

	private String itemId;
	private String name;
	private String referenceLine;
	private String price;
	private String quantity;
	/**
	 * Boxed, so null marks a flag that was never set; this field and isVoided need a null check
	 * before use in a boolean expression.
	 */
	private Boolean isTaxable;
	private Boolean isVoided;
	/**
	 * Primitive seat number, 0 until set.
	 */
	private long seat;
	/**
	 * Neither list is initialized, so both getters return null until the matching setter runs; the
	 * reference is kept as passed, so the caller's later changes to the list show through.
	 */
	private List<Categories> categories;
	private String fullPrice;
	private List<Discount> discount;

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReferenceLine(String referenceLine) {
		this.referenceLine = referenceLine;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setIsTaxable(Boolean isTaxable) {
		this.isTaxable = isTaxable;
	}

	public void setIsVoided(Boolean isVoided) {
		this.isVoided = isVoided;
	}

	public void setSeat(long seat) {
		this.seat = seat;
	}

	public void setCategories(List<Categories> categories) {
		this.categories = categories;
	}

	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}

	public void setDiscount(List<Discount> discount) {
		this.discount = discount;
	}

	public String getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public String getReferenceLine() {
		return referenceLine;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public Boolean getIsTaxable() {
		return isTaxable;
	}

	public Boolean getIsVoided() {
		return isVoided;
	}

	public long getSeat() {
		return seat;
	}

	public List<Categories> getCategories() {
		return categories;
	}

	public String getFullPrice() {
		return fullPrice;
	}

	public List<Discount> getDiscount() {
		return discount;
	}
}
