/*
 * Callback fired when a vehicle color entry is clicked, carrying the color object and its list
 * position.
 */
package com.jalvivio.client.android.app.orderahead.custominterface;

import com.jalvivio.client.android.app.orderahead.api.model.VehicleColorObj;

public interface ODVehicleColorListener {

    void onItemClicked(VehicleColorObj colorObj, int position);
}
