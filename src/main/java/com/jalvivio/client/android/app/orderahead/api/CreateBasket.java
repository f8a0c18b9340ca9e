/*
 * Holds the state of an order basket as a plain mutable bean: identifiers, timing, delivery
 * address parts, money amounts, reward and product lists, and messages. Each field has one getter
 * and one setter that read or write it directly, with no checks or conversion. Amounts such as
 * totals, tax and tip are kept as strings, so any arithmetic must parse them first. Because the
 * class is Serializable, Java serialization also walks every list the object holds.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;
import java.util.List;

/**
 * ObjectOutputStream throws NotSerializableException if a held list, or any element in it, belongs
 * to a class that is not Serializable. A null list field is written as null and raises no error.
 */
public class CreateBasket implements Serializable

{

	/**
	 * The fields have package-private access and no annotations, so other classes in this package
	 * can read or write them without going through the accessors.
	 */
	String id;
	String vendorId;
	String deliveryId;
	/**
	 * Boolean fields start false and stay false unless a setter or a deserializer changes them. A
	 * false value can therefore mean either "off" or "never set".
	 */
	boolean isUpSellEnabled;
	boolean wasUpSold;
	/**
	 * Lead time is a string, not a number, so a value like "15" must be parsed before it can be
	 * compared or added.
	 */
	String leadTimeEstimateMinutes;
	String timeWanted;
	String timeMode;
	boolean vendorOnLine;
	String earliestReadyTime;
	/**
	 * Every list field starts null, not empty, until it is set. Callers that iterate products,
	 * taxes or rewards must check for null first.
	 */
	List<RewardItem> appliedRewards;
	String mode;
	String deliveryMode;
	String deliveryBuilding;
	String deliveryStreetaddress;
	String deliveryZipcode;
	String deliveryAddress;
	String deliverySpecialinstructions;
	String deliveryCity;
	/**
	 * discount, couponDiscount, subTotal, total, salesTax, tip and the hand-off charge are all
	 * independent strings. Nothing in this class keeps total consistent with the other amounts.
	 */
	String discount;
	String couponDiscount;
	String subTotal;
	String total;
	String salesTax;
	String tip;
	String customerHandOffCharge;
	List<Tax> taxes;
	List<BasketProduct> products;
	List<String> discounts;
	boolean allowsTip;
	String deliveryPhonenumber;
	List<String> validationMessages;
	List<CustomField> customFields;
	String contactNumber;


	/**
	 * Only this boolean accessor uses the is prefix; the other three booleans use get. Code that
	 * looks up accessors by name must follow each one's form.
	 */
	public boolean isAllowsTip() {
		return allowsTip;
	}

	public void setAllowsTip(boolean allowsTip) {
		this.allowsTip = allowsTip;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this basket.
	 * The same holds for every list getter and setter in this class.
	 */
	public List<RewardItem> getAppliedRewards() {
		return appliedRewards;
	}

	public void setAppliedRewards(List<RewardItem> appliedRewards) {
		this.appliedRewards = appliedRewards;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getCouponDiscount() {
		return couponDiscount;
	}

	public void setCouponDiscount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public String getCustomerHandOffCharge() {
		return customerHandOffCharge;
	}

	public void setCustomerHandOffCharge(String customerHandOffCharge) {
		this.customerHandOffCharge = customerHandOffCharge;
	}

	public List<CustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(List<CustomField> customFields) {
		this.customFields = customFields;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getDeliveryBuilding() {
		return deliveryBuilding;
	}

	public void setDeliveryBuilding(String deliveryBuilding) {
		this.deliveryBuilding = deliveryBuilding;
	}

	public String getDeliveryCity() {
		return deliveryCity;
	}

	public void setDeliveryCity(String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}

	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getDeliveryPhonenumber() {
		return deliveryPhonenumber;
	}

	public void setDeliveryPhonenumber(String deliveryPhonenumber) {
		this.deliveryPhonenumber = deliveryPhonenumber;
	}

	public String getDeliverySpecialinstructions() {
		return deliverySpecialinstructions;
	}

	public void setDeliverySpecialinstructions(String deliverySpecialinstructions) {
		this.deliverySpecialinstructions = deliverySpecialinstructions;
	}

	public String getDeliveryStreetaddress() {
		return deliveryStreetaddress;
	}

	public void setDeliveryStreetaddress(String deliveryStreetaddress) {
		this.deliveryStreetaddress = deliveryStreetaddress;
	}

	public String getDeliveryZipcode() {
		return deliveryZipcode;
	}

	public void setDeliveryZipcode(String deliveryZipcode) {
		this.deliveryZipcode = deliveryZipcode;
	}

	public String getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(String deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public List<String> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(List<String> discounts) {
		this.discounts = discounts;
	}

	public String getEarliestReadyTime() {
		return earliestReadyTime;
	}

	public void setEarliestReadyTime(String earliestReadyTime) {
		this.earliestReadyTime = earliestReadyTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The field name already starts with is, so its accessors become getIsUpSellEnabled and
	 * setIsUpSellEnabled.
	 */
	public boolean getIsUpSellEnabled() {
		return isUpSellEnabled;
	}

	public void setIsUpSellEnabled(boolean isUpSellEnabled) {
		this.isUpSellEnabled = isUpSellEnabled;
	}

	public String getLeadTimeEstimateMinutes() {
		return leadTimeEstimateMinutes;
	}

	public void setLeadTimeEstimateMinutes(String leadTimeEstimateMinutes) {
		this.leadTimeEstimateMinutes = leadTimeEstimateMinutes;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public List<BasketProduct> getProducts() {
		return products;
	}

	public void setProducts(List<BasketProduct> products) {
		this.products = products;
	}

	public String getSalesTax() {
		return salesTax;
	}

	public void setSalesTax(String salesTax) {
		this.salesTax = salesTax;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	public List<Tax> getTaxes() {
		return taxes;
	}

	public void setTaxes(List<Tax> taxes) {
		this.taxes = taxes;
	}

	public String getTimeMode() {
		return timeMode;
	}

	public void setTimeMode(String timeMode) {
		this.timeMode = timeMode;
	}

	public String getTimeWanted() {
		return timeWanted;
	}

	public void setTimeWanted(String timeWanted) {
		this.timeWanted = timeWanted;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<String> getValidationMessages() {
		return validationMessages;
	}

	public void setValidationMessages(List<String> validationMessages) {
		this.validationMessages = validationMessages;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public boolean getVendorOnLine() {
		return vendorOnLine;
	}

	public void setVendorOnLine(boolean vendorOnLine) {
		this.vendorOnLine = vendorOnLine;
	}

	public boolean getWasUpSold() {
		return wasUpSold;
	}

	public void setWasUpSold(boolean wasUpSold) {
		this.wasUpSold = wasUpSold;
	}
}
