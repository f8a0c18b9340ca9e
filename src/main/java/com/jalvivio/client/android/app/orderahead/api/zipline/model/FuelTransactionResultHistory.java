/*
 * Holds one past fuel transaction as Gson maps it from JSON keys such as "Amount" and
 * "SalesItems", and lets it pass between Android components as a Parcelable. Each field has a
 * getter, a setter, and a with-method that sets the value and returns the same object so calls can
 * chain. A Parcel carries no field names, so the Parcel constructor must read values in exactly
 * the order writeToParcel writes them. Android rebuilds instances through CREATOR, which calls
 * that constructor.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FuelTransactionResultHistory implements Parcelable
{

	/**
	 * Primitive field, so a reply without "Amount" leaves 0.0, which looks the same as a real zero
	 * amount.
	 */
	@Expose @SerializedName("Amount") private double amount;
	@Expose @SerializedName("CurrencyType") private String currencyType;
	@Expose @SerializedName("InvoiceID") private String invoiceID;
	@Expose @SerializedName("MerchantID") private String merchantID;
	@Expose @SerializedName("NpcApprovalCode") private String npcApprovalCode;
	@Expose @SerializedName("PayPalTransactionID")private String payPalTransactionID;
	/**
	 * Stays 0 when "PosType" is absent, and storeID, transactionID and pumpID behave the same way.
	 */
	@Expose @SerializedName("PosType") private long posType;
	@Expose @SerializedName("StoreCode") private String storeCode;
	@Expose @SerializedName("StoreDescription") private String storeDescription;
	@Expose @SerializedName("StoreID") private long storeID;
	@Expose @SerializedName("StoreName") private String storeName;
	/**
	 * Kept as the raw JSON string; nothing in this class parses it.
	 */
	@Expose @SerializedName("TransactionDate") private String transactionDate;
	@Expose @SerializedName("TransactionID") private long transactionID;
	@Expose @SerializedName("PumpID") private long pumpID;
	/**
	 * Gson builds objects through the public no-arg constructor, so a reply with no "SalesItems"
	 * key keeps this empty list, while an explicit JSON null replaces it with null. The Parcel
	 * constructor also relies on this initializer, because readList adds into the list already
	 * held here.
	 */
	@Expose @SerializedName("SalesItems") private List<SalesItem> salesItems = new ArrayList<SalesItem>();
	@Expose @SerializedName("UnitsOfMeasure") private String unitsOfMeasure;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * Sets the value and returns this, so new
	 * FuelTransactionResultHistory().withAmount(12.5).withStoreID(7) builds an object in one
	 * expression; the matching setter returns nothing.
	 */
	public FuelTransactionResultHistory withAmount(double amount) {
		this.amount = amount;
		return this;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public FuelTransactionResultHistory withCurrencyType(String currencyType) {
		this.currencyType = currencyType;
		return this;
	}

	public String getInvoiceID() {
		return invoiceID;
	}

	public void setInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
	}

	public FuelTransactionResultHistory withInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
		return this;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public FuelTransactionResultHistory withMerchantID(String merchantID) {
		this.merchantID = merchantID;
		return this;
	}

	public String getNpcApprovalCode() {
		return npcApprovalCode;
	}

	public void setNpcApprovalCode(String npcApprovalCode) {
		this.npcApprovalCode = npcApprovalCode;
	}

	public FuelTransactionResultHistory withNpcApprovalCode(String npcApprovalCode) {
		this.npcApprovalCode = npcApprovalCode;
		return this;
	}

	public String getPayPalTransactionID() {
		return payPalTransactionID;
	}

	public void setPayPalTransactionID(String payPalTransactionID){
		this.payPalTransactionID = payPalTransactionID;
	}

	public FuelTransactionResultHistory withPayPalTransactionID(String payPalTransactionID) {
		this.payPalTransactionID = payPalTransactionID;
		return this;
	}

	public long getPosType() {
		return posType;
	}

	public void setPosType(long posType) {
		this.posType = posType;
	}

	public FuelTransactionResultHistory withPosType(long posType) {
		this.posType = posType;
		return this;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public FuelTransactionResultHistory withStoreCode(String storeCode) {
		this.storeCode = storeCode;
		return this;
	}

	public String getStoreDescription() {
		return storeDescription;
	}

	public void setStoreDescription(String storeDescription) {
		this.storeDescription = storeDescription;
	}

	public FuelTransactionResultHistory withStoreDescription(String storeDescription) {
		this.storeDescription = storeDescription;
		return this;
	}

	public long getStoreID() {
		return storeID;
	}

	public void setStoreID(long storeID) {
		this.storeID = storeID;
	}

	public FuelTransactionResultHistory withStoreID(long storeID) {
		this.storeID = storeID;
		return this;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public FuelTransactionResultHistory withStoreName(String storeName) {
		this.storeName = storeName;
		return this;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public FuelTransactionResultHistory withTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
		return this;
	}

	public long getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(long transactionID) {
		this.transactionID = transactionID;
	}

	public FuelTransactionResultHistory withTransactionID(long transactionID) {
		this.transactionID = transactionID;
		return this;
	}

	public long getPumpID() {
		return pumpID;
	}
	public void setPumpID(long pumpID) {
		this.pumpID = pumpID;
	}
	public FuelTransactionResultHistory withPumpID(long pumpID) {
		this.pumpID = pumpID;
		return this;
	}

	/**
	 * Returns the held list itself, so a caller that adds to it changes this object.
	 */
	public List<SalesItem> getSalesItems() {
		return salesItems;
	}

	public void setSalesItems(List<SalesItem> salesItems) {
		this.salesItems = salesItems;
	}

	/**
	 * Stores the given list reference as is, so later changes to the caller's list show up here.
	 */
	public FuelTransactionResultHistory withSalesItems(List<SalesItem> salesItems) {
		this.salesItems = salesItems;
		return this;
	}

	public String getUnitsOfMeasure() {
		return unitsOfMeasure;
	}

	public void setUnitsOfMeasure(String unitsOfMeasure) {
		this.unitsOfMeasure = unitsOfMeasure;
	}

	public FuelTransactionResultHistory withUnitsOfMeasure(String unitsOfMeasure) {
		this.unitsOfMeasure = unitsOfMeasure;
		return this;
	}
	
	
	 	/**
	 	 * Field initializers run before this body, so salesItems is already an empty list when
	 	 * readList fills it. If a field is added or moved in only this constructor or only
	 	 * writeToParcel, every later value shifts, and a cast can then throw ClassCastException.
	 	 */
	 	protected FuelTransactionResultHistory(Parcel in) {
	 		// writeValue stores a Double, so the value read back is a Double and the cast unboxes
	 		// it.
	 		amount = (double) in.readValue(long.class.getClassLoader());
	        currencyType = (String) in.readValue(String.class.getClassLoader());
	        invoiceID = (String) in.readValue(String.class.getClassLoader());
	        merchantID = (String) in.readValue(String.class.getClassLoader());
	        npcApprovalCode = (String) in.readValue(String.class.getClassLoader());
	        payPalTransactionID = (String) in.readValue(String.class.getClassLoader());
	        // writeValue boxed posType into a Long, so readValue returns a Long and the cast
	        // unboxes it; storeID, transactionID and pumpID follow the same path.
	        posType = (long) in.readValue(long.class.getClassLoader());
	        storeCode = (String) in.readValue(String.class.getClassLoader());
	        storeDescription = (String) in.readValue(String.class.getClassLoader());
	        storeID = (long) in.readValue(long.class.getClassLoader());
	        storeName = (String) in.readValue(String.class.getClassLoader());
	        transactionDate = (String) in.readValue(String.class.getClassLoader());
	        transactionID = (long) in.readValue(long.class.getClassLoader());
	        pumpID = (long) in.readValue(long.class.getClassLoader());
	        // readList appends to the current list and rebuilds each element through SalesItem's
	        // CREATOR. A null list was written as size -1, so it reads back as an empty list
	        // rather than null.
	        in.readList(salesItems, SalesItem.class.getClassLoader());
	        unitsOfMeasure = (String) in.readValue(String.class.getClassLoader());
	    }

	    public FuelTransactionResultHistory() {
	    }

	    /**
	     * Android looks this field up by the exact name CREATOR when unparcelling; newArray
	     * supplies typed arrays.
	     */
	    public static final Creator<FuelTransactionResultHistory> CREATOR = new Creator<FuelTransactionResultHistory>() {
	        @Override
	        public FuelTransactionResultHistory createFromParcel(Parcel in) {
	            return new FuelTransactionResultHistory(in);
	        }

	        @Override
	        public FuelTransactionResultHistory[] newArray(int size) {
	            return new FuelTransactionResultHistory[size];
	        }
	    };

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	    	 // writeValue tags each value with its type, so primitives come back boxed and null
	    	 // Strings come back as null.
	    	 dest.writeValue(amount);
	         dest.writeValue(currencyType);
	         dest.writeValue(invoiceID);
	         dest.writeValue(merchantID);
	         dest.writeValue(npcApprovalCode);
	         dest.writeValue(payPalTransactionID);
	         dest.writeValue(posType);
	         dest.writeValue(storeCode);
	         dest.writeValue(storeDescription);
	         dest.writeValue(storeID);
	         dest.writeValue(storeName);
	         dest.writeValue(transactionDate);
	         dest.writeValue(transactionID);
	         dest.writeValue(pumpID);
	         // Writes the size and then each element; a null list is written as -1.
	         dest.writeList(salesItems);
	         dest.writeValue(unitsOfMeasure);
	    }
		
}
