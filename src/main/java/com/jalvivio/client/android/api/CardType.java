/*
 * Holds a card type's code and label. Gson fills it from JSON through @SerializedName, and it can
 * pass between Android components as a Parcelable. The Parcel constructor must read values in the
 * same order writeToParcel writes them, code first and then label.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardType implements Parcelable
{
	@SerializedName("code")
	@Expose
	private String code;

	@SerializedName("label")
	@Expose
	private String label;

	/**
	 * Reads code, then label, matching writeToParcel. Swapping either order would put the label
	 * into code.
	 */
	protected CardType(Parcel in)
	{
		code = (String) in.readValue(String.class.getClassLoader());
		label = (String) in.readValue(String.class.getClassLoader());
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild CardType objects from a
	 * Parcel.
	 */
	public static final Creator<CardType> CREATOR = new Creator<CardType>()
	{
		@Override
		public CardType createFromParcel(Parcel in)
		{
			return new CardType(in);
		}

		@Override
		public CardType[] newArray(int size)
		{
			return new CardType[size];
		}
	};

	/**
	 * A no-argument constructor for building instances directly, for example by Gson.
	 */
	public CardType()
	{
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeValue records a type tag before the value, so a null code or label comes back as
		// null through readValue.
		dest.writeValue(code);
		dest.writeValue(label);
	}

	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

}
