/*
 * Single-method callback interface that hands a ShortCardNum to its implementer.
 */
package com.jalvivio.client.android.app.orderahead.listeners;

import com.jalvivio.client.android.database.ShortCardNum;

public interface PBMCallStoreInfo {

	public void callTimeFromDashboard(ShortCardNum pCard);
}
