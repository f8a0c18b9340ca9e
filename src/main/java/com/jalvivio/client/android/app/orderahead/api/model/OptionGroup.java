/*
 * Holds one group of menu options as Gson reads it from JSON, and moves between Android components
 * as a Parcelable or through Java serialization. Fields tagged with @SerializedName take the
 * matching JSON keys, while the untagged ones are left for callers to set through setters.
 * writeToParcel and the Parcel constructor carry 17 of the fields in one fixed order, and CREATOR
 * links them for the Android framework. The remaining fields come back at their initial values
 * after a parcel round trip.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OptionGroup implements Parcelable, Serializable {

	@SerializedName("id")
	private long id;
	@SerializedName("description")
	private String description;
	@SerializedName("mandatory")
	private boolean mandatory;
	/**
	 * The selection and quantity limits (max and min selects, aggregate and choice quantities, and
	 * choicequantityincrement below) are kept as the JSON strings, so any caller that compares
	 * them must parse them and handle null when a key is absent.
	 */
	@SerializedName("maxselects")
	private String maxSelects;
	@SerializedName("minselects")
	private String minSelects;
	@SerializedName("parentchoiceid")
	private String parentChoiceId;
	@SerializedName("minaggregatequantity")
	private String minAggregateQuantity;
	@SerializedName("maxaggregatequantity")
	private String maxAggregateQuantity;
	@SerializedName("minchoicequantity")
	private String minChoiceQuantity;
	@SerializedName("maxchoicequantity")
	private String maxChoiceQuantity;
	@SerializedName("supportschoicequantities")
	private boolean supportsChoiceQuantities;
	/**
	 * Unlike the other keys this one is camelCase, and the JSON key must match it exactly, case
	 * included, for Gson to fill the field.
	 */
	@SerializedName("pizzaAllowDoubling")
	private boolean pizzaAllowDoubling;
	@SerializedName("options")
	private List<Option> options;
	@SerializedName("quantities")
	private boolean quantities;
	private String optionGroup;
	@SerializedName("choicequantityincrement")
	private String choicequantityincrement;
	private OptionLevel optionLevel;
	@SerializedName("option_conditions")
	private List<List<OptionConditionsItem>> optionConditionsItemList;
	/**
	 * Of the fields from here down, only categoryType and isChildClicked are written to the
	 * parcel; the rest are set through setters and go back to their initial values after a parcel
	 * round trip.
	 */
	private List<String> sizeConditions;
	private String selectedOption;
	private String optionValue;
	@SerializedName("categoryType")
	private String categoryType = "";
	private boolean isChildClicked;
	private boolean isSelected;
	private boolean isMultiSelect;
	private int currentSeekBarOptionGroupQuantity = 0;
	/**
	 * Starts at -1, outside any list index, and stays there after createFromParcel, just as
	 * currentSeekBarOptionGroupQuantity stays at 0, because neither is written to the parcel.
	 */
	private int optionLevelDefaultPos = -1;

	/**
	 * Field initializers run with this constructor as with the Parcel one, so a new instance has
	 * categoryType empty and optionLevelDefaultPos at -1.
	 */
	public OptionGroup() {
	}

	public int getOptionLevelDefaultPos() {
		return optionLevelDefaultPos;
	}

	public void setOptionLevelDefaultPos(int optionLevelDefaultPos) {
		this.optionLevelDefaultPos = optionLevelDefaultPos;
	}

	public OptionLevel getOptionLevel() {
		return optionLevel;
	}

	public void setOptionLevel(OptionLevel optionLevel) {
		this.optionLevel = optionLevel;
	}

	public String getOptionGroup() {
		return optionGroup;
	}

	public void setOptionGroup(String optionGroup) {
		this.optionGroup = optionGroup;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public int getCurrentSeekBarOptionGroupQuantity() {
		return currentSeekBarOptionGroupQuantity;
	}

	public void setCurrentSeekBarOptionGroupQuantity(int currentSeekBarOptionGroupQuantity) {
		this.currentSeekBarOptionGroupQuantity = currentSeekBarOptionGroupQuantity;
	}

	public String getSelectedOption() {
		return selectedOption;
	}

	public void setSelectedOption(String selectedOption) {
		this.selectedOption = selectedOption;
	}

	public List<List<OptionConditionsItem>> getOptionConditionsItemList() {
		return optionConditionsItemList;
	}

	public void setOptionConditionsItemList(
			List<List<OptionConditionsItem>> optionConditionsItemList) {
		this.optionConditionsItemList = optionConditionsItemList;
	}

	public boolean isChildClicked() {
		return isChildClicked;
	}

	public void setChildClicked(boolean childClicked) {
		isChildClicked = childClicked;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isMandatory() {
		return this.mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}


	public List<Option> getOptions() {
		return this.options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public String getParentChoiceId() {
		return this.parentChoiceId;
	}

	public void setParentChoiceId(String parentChoiceId) {
		this.parentChoiceId = parentChoiceId;
	}

	public String getMinSelects() {
		return this.minSelects;
	}

	public void setMinSelects(String minSelects) {
		this.minSelects = minSelects;
	}

	public String getMaxSelects() {
		return this.maxSelects;
	}

	public void setMaxSelects(String maxSelects) {
		this.maxSelects = maxSelects;
	}

	public String getMinAggregateQuantity() {
		return this.minAggregateQuantity;
	}

	public void setMinAggregateQuantity(String minAggregateQuantity) {
		this.minAggregateQuantity = minAggregateQuantity;
	}

	public String getMaxAggregateQuantity() {
		return this.maxAggregateQuantity;
	}

	public void setMaxAggregateQuantity(String maxAggregateQuantity) {
		this.maxAggregateQuantity = maxAggregateQuantity;
	}

	public String getMinChoiceQuantity() {
		return this.minChoiceQuantity;
	}

	public void setMinChoiceQuantity(String minChoiceQuantity) {
		this.minChoiceQuantity = minChoiceQuantity;
	}

	public String getMaxChoiceQuantity() {
		return this.maxChoiceQuantity;
	}

	public void setMaxChoiceQuantity(String maxChoiceQuantity) {
		this.maxChoiceQuantity = maxChoiceQuantity;
	}

	public boolean isSupportsChoiceQuantities() {
		return this.supportsChoiceQuantities;
	}

	public void setSupportsChoiceQuantities(boolean supportsChoiceQuantities) {
		this.supportsChoiceQuantities = supportsChoiceQuantities;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public boolean isPizzaAllowDoubling() {
		return pizzaAllowDoubling;
	}

	public void setPizzaAllowDoubling(boolean pizzaAllowDoubling) {
		this.pizzaAllowDoubling = pizzaAllowDoubling;
	}

	public boolean isQuantities() {
		return quantities;
	}

	public void setQuantities(boolean quantities) {
		this.quantities = quantities;
	}

	public String getChoicequantityincrement() {
		return choicequantityincrement;
	}

	public void setChoicequantityincrement(String choicequantityincrement) {
		this.choicequantityincrement = choicequantityincrement;
	}

	/**
	 * Returns 0 because no field is a file descriptor that needs special marshalling.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads these writes back position by position, so adding, removing or
	 * reordering a write without the same change there shifts every later value. For example,
	 * swapping the minSelects and maxSelects writes would swap those limits on the receiving side.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(description);
		// Booleans go out as one byte, 1 for true and 0 for false, and are read back with != 0.
		dest.writeByte(mandatory ? (byte) 1 : (byte) 0);
		// Each Option is flattened through its own writeToParcel, and a null list comes back as
		// null from createTypedArrayList.
		dest.writeTypedList(options);
		dest.writeString(parentChoiceId);
		dest.writeString(minSelects);
		dest.writeString(maxSelects);
		dest.writeString(minAggregateQuantity);
		dest.writeString(maxAggregateQuantity);
		dest.writeString(minChoiceQuantity);
		dest.writeString(maxChoiceQuantity);
		dest.writeByte(supportsChoiceQuantities ? (byte) 1 : (byte) 0);
		dest.writeByte(isChildClicked ? (byte) 1 : (byte) 0);
		dest.writeString(categoryType);
		dest.writeByte(pizzaAllowDoubling ? (byte) 1 : (byte) 0);
		dest.writeByte(quantities ? (byte) 1 : (byte) 0);
		dest.writeString(choicequantityincrement);
	}

	/**
	 * Reached through CREATOR; its reads must keep the same order and types as the writes in
	 * writeToParcel.
	 */
	protected OptionGroup(Parcel in) {
		this.id = in.readLong();
		this.description = in.readString();
		this.mandatory = in.readByte() != 0;
		this.options = in.createTypedArrayList(Option.CREATOR);
		this.parentChoiceId = in.readString();
		this.minSelects = in.readString();
		this.maxSelects = in.readString();
		this.minAggregateQuantity = in.readString();
		this.maxAggregateQuantity = in.readString();
		this.minChoiceQuantity = in.readString();
		this.maxChoiceQuantity = in.readString();
		this.supportsChoiceQuantities = in.readByte() != 0;
		this.isChildClicked = in.readByte() != 0;
		this.categoryType = in.readString();
		this.pizzaAllowDoubling = in.readByte() != 0;
		this.quantities = in.readByte() != 0;
		this.choicequantityincrement = in.readString();
	}

	/**
	 * The Parcelable contract looks up this static CREATOR to rebuild single instances and arrays
	 * from a Parcel.
	 */
	public static final Creator<OptionGroup> CREATOR = new Creator<OptionGroup>() {
		public OptionGroup createFromParcel(Parcel source) {
			return new OptionGroup(source);
		}

		public OptionGroup[] newArray(int size) {
			return new OptionGroup[size];
		}
	};

	public List<String> getSizeConditions() {
		return sizeConditions;
	}

	public void setSizeConditions(List<String> sizeConditions) {
		this.sizeConditions = sizeConditions;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isMultiSelect() {
		return isMultiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		isMultiSelect = multiSelect;
	}
}
