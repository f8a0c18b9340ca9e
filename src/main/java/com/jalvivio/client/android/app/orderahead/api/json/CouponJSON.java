/*
 * Builds a Coupon from JSON. It reads identity and flag fields, an optional list of itemized
 * discounts parsed by ItemizedDiscountsJSON, an optional percent, and check and order discount
 * amounts converted from their string form.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.ItemizedDiscounts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponJSON
{
    public static Coupon fromJSON(JSONObject json)
    {
        Coupon coupon = new Coupon();
        coupon.setCode(json.optString("code"));
        coupon.setName(json.optString("name"));
        coupon.setRestaurant(json.optString("restaurant"));
        coupon.setActive(json.optBoolean("active"));
        coupon.setAutoApply(json.optBoolean("auto_apply"));
        coupon.setStoreDiscount(json.optBoolean("store_discount"));
        coupon.setFlat(json.optString("flat"));
        coupon.setItemLevel(json.optBoolean("item_level"));
        JSONArray itemizedDiscountJsonArray = json.optJSONArray("itemized_discounts");
        List<ItemizedDiscounts> itemizedDiscounts = new ArrayList<>();
        // Itemized discounts are set only when the array has elements; otherwise the coupon keeps
        // its default.
        if (itemizedDiscountJsonArray != null && itemizedDiscountJsonArray.length() > 0)
        {
            for (int i = 0; i < itemizedDiscountJsonArray.length(); i++)
            {
                itemizedDiscounts.add(ItemizedDiscountsJSON.fromJSON(itemizedDiscountJsonArray.optJSONObject(i)));
            }
            coupon.setItemizedDiscounts(itemizedDiscounts);
        }

        // Percent is stored only when it is a positive number. A non-numeric value reads as NaN
        // and is ignored, as are zero and negative values, so 0 leaves the default while 15 sets
        // 15.0.
        if (json.has("percent")) {
            Double percent = json.optDouble("percent");
            if (!percent.isNaN() && percent > 0) {
                coupon.setPercent(json.optDouble("percent"));
            }
        }
        // The order type comes from the type key.
        coupon.setOrderType(json.optString("type"));
        coupon.setId(json.optString("id"));
        coupon.setCheckDiscount(Double.parseDouble(json.optString("check_discount")));
        coupon.setDiscount(Double.parseDouble(json.optString("discount")));
        return coupon;
    }
}
