/*
 * Holds one e-gift design. Code, label, description and image URL come from JSON through their
 * Gson SerializedName keys and have getters only. The item config code and the selection flag
 * carry no annotation and have setters.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A design of an e-gift item; the item config code and selection are set by the app.
 */
public class SaleConfigStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("code")
	private String code;
	@SerializedName("label")
	private String label;
	@SerializedName("description")
	private String description;
	@SerializedName("imageUrl")
	private String imageUrl;
	private String itemConfigCode;
	/**
	 * Primitive boolean, so a style starts unselected until setSelected(true) is called.
	 */
	private boolean selected;

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getItemConfigCode() {
		return itemConfigCode;
	}

	public void setItemConfigCode(String itemConfigCode) {
		this.itemConfigCode = itemConfigCode;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
