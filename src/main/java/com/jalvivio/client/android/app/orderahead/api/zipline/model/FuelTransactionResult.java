/*
 * Plain data holder for one fuel transaction. FuelTransactionResultJSON fills it through its
 * setters, and Gson can fill it through the @SerializedName key on each field. Every field is a
 * wrapper type or a reference, so an absent value stays null instead of defaulting to zero.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FuelTransactionResult {

	private static final long serialVersionUID = -7675787807015889891L;

	/**
	 * Amount is a Double, unlike the Integer amounts on SalesItem, so fractional values are kept.
	 */
	@SerializedName("Amount")
	@Expose
	private Double amount;

	@SerializedName("CurrencyType")
	@Expose
	private String currencyType;

	@SerializedName("InvoiceID")
	@Expose
	private String invoiceID;

	@SerializedName("MerchantID")
	@Expose
	private String merchantID;

	@SerializedName("NpcApprovalCode")
	@Expose
	private String npcApprovalCode;

	@SerializedName("PayPalTransactionID")
	@Expose
	private String payPalTransactionID;

	@SerializedName("PosType")
	@Expose
	private Integer posType;

	@SerializedName("PumpID")
	@Expose
	private Integer pumpID;

	@SerializedName("StoreCode")
	@Expose
	private String storeCode;

	@SerializedName("StoreDescription")
	@Expose
	private String storeDescription;

	@SerializedName("StoreID")
	@Expose
	private Integer storeID;

	@SerializedName("StoreName")
	@Expose
	private String storeName;

	/**
	 * TransactionDate is held as the raw string from the response, and this class does no date
	 * parsing.
	 */
	@SerializedName("TransactionDate")
	@Expose
	private String transactionDate;

	@SerializedName("TransactionID")
	@Expose
	private Integer transactionID;

	/**
	 * salesItems starts out null. FuelTransactionResultJSON always replaces it with a list, but an
	 * instance built with new, like the placeholder in TransactionResultJSON, keeps it null.
	 * Because the element type is Object, Gson fills it with its own generic map values for object
	 * entries, whereas the JSON parser stores SalesItem instances, so readers must check the
	 * element type.
	 */
	@SerializedName("SalesItems")
	@Expose
	private List<Object> salesItems = null;

	@SerializedName("UnitsOfMeasure")
	@Expose
	private String unitsOfMeasure;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getInvoiceID() {
		return invoiceID;
	}

	public void setInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public String getNpcApprovalCode() {
		return npcApprovalCode;
	}

	public void setNpcApprovalCode(String npcApprovalCode) {
		this.npcApprovalCode = npcApprovalCode;
	}

	public String getPayPalTransactionID() {
		return payPalTransactionID;
	}

	public void setPayPalTransactionID(String payPalTransactionID) {
		this.payPalTransactionID = payPalTransactionID;
	}

	public Integer getPosType() {
		return posType;
	}

	public void setPosType(Integer posType) {
		this.posType = posType;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public String getStoreDescription() {
		return storeDescription;
	}

	public void setStoreDescription(String storeDescription) {
		this.storeDescription = storeDescription;
	}

	public Integer getStoreID() {
		return storeID;
	}

	public void setStoreID(Integer storeID) {
		this.storeID = storeID;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public Integer getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(Integer transactionID) {
		this.transactionID = transactionID;
	}

	public Integer getPumpID() {
		return pumpID;
	}

	public void setPumpID(Integer pumpID) {
		this.pumpID = pumpID;
	}

	/**
	 * Returns the stored list itself, so any change made through it alters this result.
	 */
	public List<Object> getSalesItems() {
		return salesItems;
	}

	/**
	 * Keeps the caller's list by reference rather than copying it.
	 */
	public void setSalesItems(List<Object> salesItems) {
		this.salesItems = salesItems;
	}

	public String getUnitsOfMeasure() {
		return unitsOfMeasure;
	}

	public void setUnitsOfMeasure(String unitsOfMeasure) {
		this.unitsOfMeasure = unitsOfMeasure;
	}
}
