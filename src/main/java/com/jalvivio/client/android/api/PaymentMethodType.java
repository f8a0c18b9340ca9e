/*
 * Parcelable pair of a code and a label, with Gson annotations binding them to the JSON keys code
 * and label. CREATOR rebuilds an instance by reading the values in the same order that
 * writeToParcel writes them.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodType implements Parcelable {

	@Expose
	@SerializedName("code")
	private String code;
	@Expose
	@SerializedName("label")
	private String label;
	public final static Parcelable.Creator<PaymentMethodType> CREATOR = new Creator<PaymentMethodType>() {

		public PaymentMethodType createFromParcel(Parcel in) {
			return new PaymentMethodType(in);
		}

		public PaymentMethodType[] newArray(int size) {
			return (new PaymentMethodType[size]);
		}

	};

	protected PaymentMethodType(Parcel in) {
		// Reads must match writeToParcel: code first, then label. Reordering either side swaps the
		// fields on the receiving end. readValue restores a null written by writeValue.
		this.code = ((String) in.readValue((String.class.getClassLoader())));
		this.label = ((String) in.readValue((String.class.getClassLoader())));
	}

	public PaymentMethodType() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(code);
		dest.writeValue(label);
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

}
