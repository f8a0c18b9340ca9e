/*
 * Holds one reward item design: a code, a label, a description, a full image URL and a thumbnail
 * image URL, each with a plain getter and setter and no checks. RewardItemConfig keeps a list of
 * these as its styles.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * A design of a reward item.
 */
public class Style implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private String imageUrl;
	private String label;
	/**
	 * Separate from imageUrl, so setting one does not set the other.
	 */
	private String thumbnailImageUrl;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		this.thumbnailImageUrl = thumbnailImageUrl;
	}
}
