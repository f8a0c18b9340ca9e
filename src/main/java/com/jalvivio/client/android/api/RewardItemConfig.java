/*
 * Holds one reward program item: its type, code, label and description, its images, its pricing,
 * its styles and its on-card reward data. Prices and expiration days are kept as strings, so any
 * numeric use needs parsing by the caller. Each accessor reads or writes one field with no checks
 * or conversion, and imgImage and the three on-card fields have setters only.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

/**
 * An item of a reward program: a reward, an e-gift or an on-card reward, with its prices and styles.
 */
public class RewardItemConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemType;
	private String code;
	/**
	 * Expiration days are text; nothing here parses them, so a non-numeric value is stored
	 * unchanged.
	 */
	private String expirationDays;
	private String label;
	private String description;
	private String imgThumbnailBitMap;
	private String imageUrl;
	private String imgImage;
	private String price;
	/**
	 * Boxed Boolean, so getCustomerPriceEnabled can return null, and unboxing it into a boolean
	 * without a null check throws NullPointerException.
	 */
	private Boolean customerPriceEnabled;
	/**
	 * The low and high bounds of the price range are separate strings; nothing here checks that
	 * low is not above high or that either one parses as a number.
	 */
	private String priceRangeLow;
	private String priceRangeHigh;
	private String initialPrice;
	/**
	 * Stored by reference, like the styles list, so the getter hands back the same list the setter
	 * got, or null.
	 */
	private List<String> priceList;
	private List<Style> styles;
	private String onCardRewardWalletCode;
	private String onCardRewardAmount;
	/**
	 * Boxed Boolean with a setter only, so a value set here is never read back through this class.
	 */
	private Boolean onCardRewardGiftable;

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExpirationDays() {
		return expirationDays;
	}

	public void setExpirationDays(String expirationDays) {
		this.expirationDays = expirationDays;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgThumbnailBitMap() {
		return imgThumbnailBitMap;
	}

	public void setImgThumbnailBitMap(String imgThumbnailBitMap) {
		this.imgThumbnailBitMap = imgThumbnailBitMap;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImgImage(String imgImage) {
		this.imgImage = imgImage;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Boolean getCustomerPriceEnabled() {
		return customerPriceEnabled;
	}

	public void setCustomerPriceEnabled(Boolean customerPriceEnabled) {
		this.customerPriceEnabled = customerPriceEnabled;
	}

	public String getPriceRangeLow() {
		return priceRangeLow;
	}

	public void setPriceRangeLow(String priceRangeLow) {
		this.priceRangeLow = priceRangeLow;
	}

	public String getPriceRangeHigh() {
		return priceRangeHigh;
	}

	public void setPriceRangeHigh(String priceRangeHigh) {
		this.priceRangeHigh = priceRangeHigh;
	}

	public String getInitialPrice() {
		return initialPrice;
	}

	public void setInitialPrice(String initialPrice) {
		this.initialPrice = initialPrice;
	}

	public List<String> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<String> priceList) {
		this.priceList = priceList;
	}

	public List<Style> getStyles() {
		return styles;
	}

	public void setStyles(List<Style> styles) {
		this.styles = styles;
	}

	public void setOnCardRewardWalletCode(String onCardRewardWalletCode) {
		this.onCardRewardWalletCode = onCardRewardWalletCode;
	}

	public void setOnCardRewardAmount(String onCardRewardAmount) {
		this.onCardRewardAmount = onCardRewardAmount;
	}

	public void setOnCardRewardGiftable(Boolean onCardRewardGiftable) {
		this.onCardRewardGiftable = onCardRewardGiftable;
	}
}
