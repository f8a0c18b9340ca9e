/*
 * Carries an error's numeric ID and message. Gson can map it through its annotations, and it can
 * be passed between Android components as a Parcelable.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorHistory implements Parcelable {

	@SerializedName("ID")
	@Expose
	private Integer iD;

	@SerializedName("Message")
	@Expose
	private String message;

	protected ErrorHistory(Parcel in) {
		// The fields must be read in the same order that writeToParcel writes them, ID then
		// message; if either side changes its order, the parcel is misread.
		iD = (Integer) in.readValue(Integer.class.getClassLoader());
		message = (String) in.readValue(String.class.getClassLoader());
	}

	public ErrorHistory() {
	}

	public Integer getID() {
		return iD;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeValue accepts null, so a missing ID or message comes back as null after the
		// round trip.
		dest.writeValue(iD);
		dest.writeValue(message);
	}

	public static final Parcelable.Creator<ErrorHistory> CREATOR = new Parcelable.Creator<ErrorHistory>() {
		@Override
		public ErrorHistory createFromParcel(Parcel in) {
			return new ErrorHistory(in);
		}

		@Override
		public ErrorHistory[] newArray(int size) {
			return new ErrorHistory[size];
		}
	};
}
