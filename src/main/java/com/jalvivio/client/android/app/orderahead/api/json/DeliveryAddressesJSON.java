/*
 * Copies one delivery address object into a DeliveryAddress, reading each key through JSONUtil;
 * DeliveryAddressJSON calls it once for each element of its deliveryaddresses array.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.DeliveryAddress;

import org.json.JSONObject;

public class DeliveryAddressesJSON {
    public static DeliveryAddress fromJSON(JSONObject jsonObject) {
        DeliveryAddress deliveryAddresses = new DeliveryAddress();
        deliveryAddresses.setBuilding(JSONUtil.optString(jsonObject, "building"));
        deliveryAddresses.setCity(JSONUtil.optString(jsonObject, "city"));
        // The id is read as a long, while every other field is read as text.
        deliveryAddresses.setId(JSONUtil.optLong(jsonObject, "id"));
        deliveryAddresses.setPhonenumber(JSONUtil.optString(jsonObject, "phonenumber"));
        deliveryAddresses.setSpecialinstructions(JSONUtil.optString(jsonObject, "specialinstructions"));
        deliveryAddresses.setStreetaddress(JSONUtil.optString(jsonObject, "streetaddress"));
        deliveryAddresses.setZipcode(JSONUtil.optString(jsonObject, "zipcode"));
        return deliveryAddresses;
    }


}
