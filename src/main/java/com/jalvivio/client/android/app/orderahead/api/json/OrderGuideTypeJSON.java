/*
 * Parses a restaurant response string into order guide types for its Catering service channel
 * only. It creates one entry for each distribution type that has at least one order guide.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.OrderGuideType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGuideTypeJSON {

    /**
     * Walks restaurant.serviceChannelList and keeps channels named "Catering" in any letter case.
     * Each of their distribution types becomes an OrderGuideType holding the type's name, its id
     * and the id of its first order guide.
     */
    public static List<OrderGuideType> fromJSON(String jsonResponse) {
        List<OrderGuideType> orderGuideTypeList = new ArrayList<>();
        try {
            // Invalid JSON ends in the catch below and returns an empty list; a missing
            // "restaurant" object also returns an empty list.
            final JSONObject json = new JSONObject(jsonResponse);
            JSONObject restaurant = json.optJSONObject("restaurant");
            if (restaurant == null) {
                return orderGuideTypeList;
            }
            JSONArray serviceChannelList = restaurant.optJSONArray("serviceChannelList");

            if (serviceChannelList != null && serviceChannelList.length()>0) {
                for (int j = 0; j < serviceChannelList.length(); j++) {
                    JSONObject jsonObject = serviceChannelList.optJSONObject(j);
                    // Channels with any other name, such as "Takeout", contribute nothing.
                    if (jsonObject.optString("serviceChannelName").equalsIgnoreCase("Catering")) {
                        JSONArray distributionTypes = jsonObject.optJSONArray("distributionTypes");
                        if (distributionTypes != null && distributionTypes.length() > 0) {
                            for (int i = 0; i < distributionTypes.length(); i++) {
                                OrderGuideType orderGuideType = new OrderGuideType();
                                JSONObject distributionTypesJSONObject = distributionTypes.optJSONObject(i);
                                orderGuideType.setOrderGuideName(distributionTypesJSONObject.optString("distributionTypeName"));
                                orderGuideType.setDistributionTypeId(distributionTypesJSONObject.optString("distributionTypeId"));
                                JSONArray orderGuideArray = distributionTypesJSONObject.optJSONArray("orderGuides");
                                if (orderGuideArray != null && orderGuideArray.length() > 0) {
                                    // Only the first guide in "orderGuides" is kept. A
                                    // distribution type with no guides is dropped rather than
                                    // added with an empty guide id.
                                    orderGuideType.setOrderGuideId(orderGuideArray.optJSONObject(0).optString("orderGuideId"));
                                    orderGuideTypeList.add(orderGuideType);
                                }
                            }
                        }
                    }
                }
            }

    } catch (JSONException e) {
            // The stack trace is printed and the list built so far is returned.
            e.printStackTrace();
        }
        return orderGuideTypeList;
    }
}
