/*
 * Turns vendor groups of restaurants into a flat list of OrderServiceType entries, one for each
 * restaurant service channel that the app's boolean resources allow. fromType resets the static
 * list, parses each restaurant through RestaurantJSON, and appends entries either directly or
 * through addOrderServiceType. Both methods share the static orderServiceType and
 * orderServiceTypeList fields, so addOrderServiceType appends to whatever list the latest fromType
 * call created.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.api.R;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceType;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.ServiceChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderServiceSelectionJSON {
    /**
     * A shared scratch entry, replaced by a fresh object for each added item, so it holds the last
     * entry added.
     */
    static OrderServiceType orderServiceType = new OrderServiceType();
    /**
     * The result list is shared by both methods. fromType replaces it with a new list at the
     * start, so lists returned by earlier calls are not cleared.
     */
    static List<OrderServiceType> orderServiceTypeList = new ArrayList<>();
    public static List<OrderServiceType> fromType(JSONArray restaurantJSONArrays){
        // The four feature flags come from boolean resources and are read again on every call.
        boolean isOLONativeEnabled = BaseAndroidApp.getAppContext().getResources().getBoolean(R.bool.is_native_olo_enabled);
        boolean isMMEnabled = BaseAndroidApp.getAppContext().getResources().getBoolean(R.bool.is_monkey_media_enabled);
        boolean isTakeoutSourceList = BaseAndroidApp.getAppContext().getResources().getBoolean(R.bool.is_monkey_media_takeout_enabled);
        boolean isCateringSourceList = BaseAndroidApp.getAppContext().getResources().getBoolean(R.bool.is_monkey_media_catering_enabled);

        orderServiceTypeList = new ArrayList<>();
        for (int i=0; i < restaurantJSONArrays.length(); i++) {

            JSONObject vendors = restaurantJSONArrays.optJSONObject(i);
            if(vendors != null) {
                JSONArray restaurants = vendors.optJSONArray("restaurants");
                if (restaurants != null && restaurants.length() > 0){
                    for (int j = 0; j < restaurants.length(); j++) {
                        JSONObject restaurant = restaurants.optJSONObject(j);
                        // The provider type belongs to the vendor group, so every restaurant in
                        // the same group gets the same value.
                        String apiProviderType = vendors.optString("apiProviderType");

                        Restaurant restaurantObj = RestaurantJSON.fromJSON(apiProviderType, restaurant);

                        // Restaurants that list service channels produce entries only when the MM
                        // flag is on. A "Takeout" channel also needs the takeout flag and a
                        // "Catering" channel needs the catering flag, with names compared ignoring
                        // case; any other channel is skipped. For example, MM on, takeout on and
                        // catering off, with channels Takeout and Catering, yields one Takeout
                        // entry.
                        if(restaurantObj.getServiceChannelList() != null && restaurantObj.getServiceChannelList().size() > 0) {
                            for (ServiceChannel serviceChannel : restaurantObj.getServiceChannelList()) {
                                if (isMMEnabled) {
                                        if (isMMEnabled && isTakeoutSourceList && serviceChannel.getServiceChannelName().equalsIgnoreCase("Takeout")) {
                                            addOrderServiceType(apiProviderType, serviceChannel, restaurantObj);
                                        } else if (isMMEnabled && isCateringSourceList && serviceChannel.getServiceChannelName().equalsIgnoreCase("Catering")) {
                                            addOrderServiceType(apiProviderType, serviceChannel, restaurantObj);
                                    }

                                }
                            }
                        } else {
                            // A restaurant with no channels gets a single "Takeout" entry with no
                            // ServiceChannel, and only when the native OLO flag is on.
                            if (isOLONativeEnabled) {
                                orderServiceType = new OrderServiceType();
                                orderServiceType.setApiProvider(apiProviderType);
                                orderServiceType.setOrderServiceType("Takeout");
                                orderServiceType.setRestaurant(restaurantObj);
                                orderServiceTypeList.add(orderServiceType);
                            }
                        }
                    }
                }
            }
        }
        return orderServiceTypeList;
    }

    /**
     * Appends an entry carrying the channel name, channel, provider and restaurant to the shared
     * list, that is, the list created by the latest fromType call.
     */
    public static void addOrderServiceType(String apiProviderType, ServiceChannel serviceChannel, Restaurant restaurantObj) {
        orderServiceType = new OrderServiceType();
        orderServiceType.setApiProvider(apiProviderType);
        orderServiceType.setOrderServiceType(serviceChannel.getServiceChannelName());
        orderServiceType.setRestaurant(restaurantObj);
        orderServiceType.setServiceChannel(serviceChannel);
        orderServiceTypeList.add(orderServiceType);
    }

}
