package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "Error" object of every Zipline reply: an ID (0 when the call succeeded) and a message.
 */
public class Error implements Serializable
{
	/**
	 * Fixed, so Error objects written with Java serialization stay readable after changes that
	 * keep the fields compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose @SerializedName("ID") private int iD;
	@Expose @SerializedName("Message") private String message;

	public Error(int iD, String message) {
		this.iD = iD;
		this.message = message;
	}

	public int getID() {
		return iD;
	}

	public String getMessage() {
		return message;
	}
}
