/*
 * Callback for requesting store details, either by store number alone or with coordinates and a
 * click flag.
 */
package com.jalvivio.client.android.app.orderahead.listeners;

public interface PBMStoreDetailsListener {

	public void callGetStoreDetails(String storeNumber, String latitude, String longitude, boolean isStoreDetailClick);
	public void callGetStoreDetails(String storeNumber);
}
