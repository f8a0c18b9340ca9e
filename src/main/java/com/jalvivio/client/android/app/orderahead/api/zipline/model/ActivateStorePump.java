package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of ActivateStorePump: the message to show once the pump is on, with the error.
 */
public class ActivateStorePump
{
	@Expose @SerializedName("DisplayMessage") private String displayMessage;
	@Expose @SerializedName("Error") private Error error;

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}
}
