/*
 * Pairs an item id with its name, both strings with plain accessors; the id is text, so an id like
 * "007" keeps its leading zeros.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * The name and id of an orderable item.
 */
public class OrderableItemNames implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemId;
	private String name;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
