package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class NeedSomethingItems implements Serializable {

	private static final long serialVersionUID = -8469211385147811239L;

	private String categoryId;
	/**
	 * Read through isCheckBased() and written through setCheckBased(), following boolean property
	 * naming; false until set.
	 */
	private boolean isCheckBased;
	private String name;
	/**
	 * Null until setPosOrableItems is called, because no empty list is created here.
	 */
	private List<OrderableItemNames> posOrableItems;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public boolean isCheckBased() {
		return isCheckBased;
	}

	public void setCheckBased(boolean isCheckBased) {
		this.isCheckBased = isCheckBased;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<OrderableItemNames> getPosOrableItems() {
		return posOrableItems;
	}

	public void setPosOrableItems(List<OrderableItemNames> posOrableItems) {
		this.posOrableItems = posOrableItems;
	}

}
