/*
 * Carries an image path and a list of option groups. Gson fills them through their SerializedName
 * keys, and the object can be flattened into an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the two fields in the same order.
 */
package com.jalvivio.client.android.app.orderahead.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Modifiers implements Parcelable{

	@SerializedName("imagepath")
	private String imagePath;

	@SerializedName("optiongroups")
	private List<OptionGroup> optionGroup;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public List<OptionGroup> getOptionGroup() {
		return optionGroup;
	}

	public void setOptionGroup(List<OptionGroup> optionGroup) {
		this.optionGroup = optionGroup;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.imagePath);
		// writeList stores each element through Parcel.writeValue, which throws for an element of
		// a type Parcel cannot write.
		parcel.writeList(this.optionGroup);
	}

	public Modifiers() {
	}

	protected Modifiers(Parcel in) {
		this.imagePath = in.readString();
		// A fresh ArrayList is filled here. After a round trip, a null list therefore comes back
		// empty rather than null, because readList adds nothing for the stored length of -1.
		this.optionGroup = new ArrayList<OptionGroup>();
		in.readList(this.optionGroup, OptionGroup.class.getClassLoader());
	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<Modifiers> CREATOR = new Creator<Modifiers>() {
		@Override
		public Modifiers createFromParcel(Parcel source) {
			return new Modifiers(source);
		}

		@Override
		public Modifiers[] newArray(int size) {
			return new Modifiers[size];
		}
	};
}
