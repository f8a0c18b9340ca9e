/*
 * Holds a receipt as one String together with its session ID, both read by Gson; sessionID is an
 * Integer, so it is null rather than 0 when "SessionID" is absent.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionReceipt implements Serializable
{
	private static final long serialVersionUID = 8152344300854398156L;

	@Expose @SerializedName("Receipt") private String receipt;
	
	@Expose @SerializedName("SessionID") private Integer sessionID;
	 
	public String getReceipt() {
		return receipt;
	}
	 
	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
	 
	public Integer getSessionID() {
		return sessionID;
	}
	 
	public void setSessionID(Integer sessionID) {
		this.sessionID = sessionID;
	}
	 
}
