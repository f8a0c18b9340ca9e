/*
 * Holds one option group as Gson reads it from JSON, with each field bound to its key through
 * @SerializedName and exposed through plain getters and setters, and toString lists every field
 * under its JSON key name.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptionGroupsItem {

	@SerializedName("multiselect")
	private boolean multiselect;
	/**
	 * min is a primitive int, so a payload without the key leaves it at 0, while freeOpts below
	 * stays a string that is null when absent.
	 */
	@SerializedName("min")
	private int min;
	@SerializedName("free_opts")
	private String freeOpts;
	@SerializedName("complex")
	private boolean complex;
	@SerializedName("name")
	private String name;
	@SerializedName("options")
	private List<OptionsItem> options;
	@SerializedName("quantities")
	private boolean quantities;
	@SerializedName("pos_send_as_item")
	private boolean posSendAsItem;


	public void setMultiselect(boolean multiselect) {
		this.multiselect = multiselect;
	}

	public boolean isMultiselect() {
		return multiselect;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMin() {
		return min;
	}

	public void setFreeOpts(String freeOpts) {
		this.freeOpts = freeOpts;
	}

	public String getFreeOpts() {
		return freeOpts;
	}

	public void setComplex(boolean complex) {
		this.complex = complex;
	}

	public boolean isComplex() {
		return complex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOptions(List<OptionsItem> options) {
		this.options = options;
	}

	public List<OptionsItem> getOptions() {
		return options;
	}

	public void setQuantities(boolean quantities) {
		this.quantities = quantities;
	}

	public boolean isQuantities() {
		return quantities;
	}

	public void setPosSendAsItem(boolean posSendAsItem) {
		this.posSendAsItem = posSendAsItem;
	}

	public boolean isPosSendAsItem() {
		return posSendAsItem;
	}

	/**
	 * Each value is wrapped in single quotes after its JSON key name; options is rendered through
	 * the List's own toString, which calls toString on each OptionsItem.
	 */
	@Override
	public String toString() {
		return "OptionGroupsItem{" +
				"multiselect = '" + multiselect + '\'' +
				",min = '" + min + '\'' +
				",free_opts = '" + freeOpts + '\'' +
				",complex = '" + complex + '\'' +
				",name = '" + name + '\'' +
				",options = '" + options + '\'' +
				",quantities = '" + quantities + '\'' +
				",pos_send_as_item = '" + posSendAsItem + '\'' +
				"}";
	}
}
