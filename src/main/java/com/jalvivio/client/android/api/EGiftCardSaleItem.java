/*
 * Holds a sale item's label, quantity, price, discount and two image URLs, read by key from JSON,
 * plus three values the caller sets. Quantity and price are strings, so any arithmetic on them
 * needs parsing first.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A priced item of an e-gift sale group; the receiver, delivery date and single price are set by the app.
 */
public class EGiftCardSaleItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("label")
	private String label;
	@SerializedName("quantity")
	private String quantity;
	@SerializedName("price")
	private String price;
	@SerializedName("discount")
	private Discount discount;
	@SerializedName("thumbnailImageUrl")
	private String thumbnailImageUrl;
	@SerializedName("imageUrl")
	private String imageUrl;
	/**
	 * Even without an annotation, Gson still maps these three by field name, so they are read from
	 * and written to JSON under singleItemPrice, receiverName and deliveryDate.
	 */
	private String singleItemPrice;
	private String receiverName;
	private String deliveryDate;

	public String getLabel() {
		return label;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public Discount getDiscount() {
		return discount;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	/**
	 * imageUrl has a setter but no getter, while thumbnailImageUrl has only a getter.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSingleItemPrice() {
		return singleItemPrice;
	}

	public void setSingleItemPrice(String singleItemPrice) {
		this.singleItemPrice = singleItemPrice;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
}
