/*
 * Gson model for a store-search response that holds the error and the list of stores.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindStoresResponse {

	@SerializedName("Error")
	private Error error;

	@SerializedName("Stores")
	private List<StoresItem> stores;

	public void setError(Error error) {
		this.error = error;
	}

	public Error getError() {
		return error;
	}

	public void setStores(List<StoresItem> stores) {
		this.stores = stores;
	}

	public List<StoresItem> getStores() {
		return stores;
	}

	@Override
	public String toString() {
		return
				"FindStoresResponse{" +
						"error = '" + error + '\'' +
						",stores = '" + stores + '\'' +
						"}";
	}
}
