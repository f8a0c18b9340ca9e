/*
 * Models the result part of a transaction reply: a fuel result, an untyped in-store result, a
 * session ID, a token and a numeric status. Each field has a getter, a setter and a chaining
 * with-method. Gson fills it, and it is Serializable with a fixed serialVersionUID.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionResult implements Serializable
{
	private static final long serialVersionUID = 7104933329066124888L;

	@Expose @SerializedName("FuelTransactionResult") private FuelTransactionResult fuelTransactionResult;
	/**
	 * Declared as Object, so Gson builds it from whatever JSON arrives: objects become maps,
	 * arrays become lists, numbers become Double and strings become String. Callers must check the
	 * runtime type before casting.
	 */
	@Expose @SerializedName("InsideStoreTransactionResult") private Object insideStoreTransactionResult;
	/**
	 * A long, so a missing "SessionID" becomes 0, unlike the Integer sessionID in
	 * TransactionReceipt, which stays null.
	 */
	@Expose @SerializedName("SessionID") private long sessionID;
	@Expose @SerializedName("Token") private String token;
	/**
	 * Kept as the number sent; nothing here maps its values to meanings.
	 */
	@Expose @SerializedName("TransactionStatus") private long transactionStatus;

	public FuelTransactionResult getFuelTransactionResult() {
		return fuelTransactionResult;
	}

	public void setFuelTransactionResult(FuelTransactionResult fuelTransactionResult){
		this.fuelTransactionResult = fuelTransactionResult;
	}

	public TransactionResult withFuelTransactionResult(FuelTransactionResult fuelTransactionResult) {
		this.fuelTransactionResult = fuelTransactionResult;
		return this;
	}

	public Object getInsideStoreTransactionResult() {
		return insideStoreTransactionResult;
	}

	public void setInsideStoreTransactionResult(Object insideStoreTransactionResult) {
		this.insideStoreTransactionResult = insideStoreTransactionResult;
	}

	public TransactionResult withInsideStoreTransactionResult(Object insideStoreTransactionResult){
		this.insideStoreTransactionResult = insideStoreTransactionResult;
		return this;
	}

	public long getSessionID(){
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public TransactionResult withSessionID(long sessionID) {
		this.sessionID = sessionID;
		return this;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public TransactionResult withToken(String token) {
		this.token = token;
		return this;
	}

	public long getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(long transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public TransactionResult withTransactionStatus(long transactionStatus) {
		this.transactionStatus = transactionStatus;
		return this;
	}
}
