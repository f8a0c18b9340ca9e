/*
 * Builds an OrderDetails model from one order JSON object, choosing one of two key layouts by the
 * API provider that ApiProvider reports at call time. The OpenDining layout uses keys such as
 * "restaurant" and "total_amount" and keeps the delivery address flat on the order. The other
 * layout uses lowercase joined keys such as "vendorid" and a nested "deliveryaddress" object. Each
 * element of a nested array (products, rewards, coupons, taxes) goes to the matching per-type
 * converter, and discounts go through the private DiscountFromJSON helper. Most scalar keys are
 * read with opt* getters, so a missing key yields the library default instead of an exception.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CustomFieldOD;
import com.jalvivio.client.android.app.orderahead.api.model.Discount;
import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsJSON {
    public static OrderDetails fromJSON(JSONObject json) {
        OrderDetails orderDetails = new OrderDetails();
        ApiProvider.getInstance();
        ApiProvider.Provider provider = ApiProvider.getApiCurrentProvider();

        // The provider is read once here, and each branch fills a different set of OrderDetails
        // setters. A field set in only one branch stays unset for orders from the other provider.
        if (provider == ApiProvider.Provider.OPENDINING) {
            orderDetails.setVendorId(json.optString("restaurant"));
            orderDetails.setId(json.optString("id"));
            orderDetails.setVendorName(json.optString("name"));
            orderDetails.setStatus(json.optString("status"));
            orderDetails.setSubTotal(json.optString("subtotal"));
            orderDetails.setDeliveryMode(json.optString("type"));
            orderDetails.setSalesTax(json.optString("tax"));
            orderDetails.setTimePlaced(json.optString("submit_time"));
            orderDetails.setTotal(json.optString("total_amount"));
            orderDetails.setODid(json.optString("short_id"));
            // If either "eta" or "order_date" is present, the ready time comes from "eta" and the
            // order date from "order_date". Otherwise "asap_lead_time" is stored and "submit_time"
            // doubles as the order date; for example, an object with only "submit_time" and
            // "asap_lead_time" takes the else branch.
            if (json.has("eta") || json.has("order_date")) {
                orderDetails.setReadyTime(json.optString("eta"));
                orderDetails.setOrderDate(json.optString("order_date"));
            } else {
                orderDetails.setAsap_lead_time(json.optString("asap_lead_time"));
                orderDetails.setOrderDate(json.optString("submit_time"));
            }
            orderDetails.setDeliveryCity(json.optString("address2"));
            // The delivery id reuses the order's own "id", because this layout has no separate
            // address object.
            orderDetails.setDeliveryId(json.optString("id"));
            orderDetails.setDeliveryPhonenumber(json.optString("phonenumber"));
            orderDetails.setDeliverySpecialinstructions(json.optString("specialinstructions"));
            // Both spellings feed the same setter and this line runs last, so the value read from
            // "special_instructions" is the one kept.
            orderDetails.setDeliverySpecialinstructions(json.optString("special_instructions"));
            orderDetails.setDeliveryStreetaddress(json.optString("address"));
            orderDetails.setDeliveryZipcode(json.optString("zip"));
            // optDouble returns NaN, not 0, when "tip" or "delivery_fee" is missing or not
            // numeric.
            orderDetails.setOdTip(json.optDouble("tip"));
            orderDetails.setDeliveryFee(json.optDouble("delivery_fee"));
            orderDetails.setPxStoreCode(json.optString("px_store_code"));
            JSONArray products = json.optJSONArray("items");
            List<BasketProduct> productList = new ArrayList<>();
            // A missing "items" array leaves an empty product list rather than null.
            if (products != null) {
                for (int i = 0; i < products.length(); i++) {
                    productList.add(BasketProductJSON.fromJSON(products.optJSONObject(i)));
                }
            }

            JSONObject feedback = json.optJSONObject("feedback");
            // Feedback counts as given whenever "feedback" holds a JSON object; its contents are
            // not read.
            orderDetails.setFeedbackGiven(feedback != null ? true : false);

            orderDetails.setProducts(productList);
            JSONArray rewards = json.optJSONArray("rewards");
            List<RewardItem> rewardsList = new ArrayList<>();
            // Applied rewards are set only for a non-empty array, so an order without rewards
            // keeps whatever default OrderDetails holds.
            if (rewards != null && rewards.length() > 0) {
                for (int i = 0; i < rewards.length(); i++) {
                    rewardsList.add(RewardItemJSON.fromJSON(rewards.optJSONObject(i)));
                }
                orderDetails.setAppliedRewards(rewardsList);
            }

            // Coupons follow the same rule: the setter is skipped when the key is missing, null or
            // an empty array.
            if(json.has("active_coupons")) {
                JSONArray coupons = json.optJSONArray("active_coupons");
                List<Coupon> list = new ArrayList<>();
                if (coupons != null && coupons.length() > 0) {
                    for (int i = 0; i < coupons.length(); i++) {
                        list.add(CouponJSON.fromJSON(coupons.optJSONObject(i)));
                    }
                    orderDetails.setCoupons(list);
                }
            }

            JSONArray customFieldODS;
            try {
                // getJSONArray throws when "fields" is missing or is not an array. The catch turns
                // both cases into an empty array, so the check below only needs to test the
                // length.
                customFieldODS = json.getJSONArray("fields");
            } catch (JSONException e) {
                customFieldODS = new JSONArray();
            }
            if (customFieldODS != null && customFieldODS.length() > 0) {
                // Gson maps the raw array text onto CustomFieldOD objects through a TypeToken,
                // because a plain class literal cannot carry the generic list type.
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<CustomFieldOD>>() {
                }.getType();
                ArrayList<CustomFieldOD> fieldODS = gson.fromJson(customFieldODS.toString(), listType);
                orderDetails.setFieldODS(fieldODS);
            } else {
                // With no custom fields an empty list is stored, so for this layout callers get an
                // empty list rather than null.
                orderDetails.setFieldODS(new ArrayList<CustomFieldOD>());
            }

            JSONArray combos = json.optJSONArray("combos");
            // Each combo keeps only its id, combo_item_id and name, and the list is set only when
            // at least one combo is present.
            if(combos != null && combos.length() > 0) {
                List<ComboDetail> listComboDetails = new ArrayList<>();
                for(int i=0; i<combos.length(); i++) {
                    JSONObject combo = combos.optJSONObject(i);
                    ComboDetail comboDetail = new ComboDetail();
                    comboDetail.setId(combo.optString("id"));
                    comboDetail.setComboItemId(combo.optString("combo_item_id"));
                    comboDetail.setName(combo.optString("name"));
                    listComboDetails.add(comboDetail);
                }
                orderDetails.setComboDetail(listComboDetails);
            }

            // optBoolean yields false when "favorite" is absent.
            orderDetails.setFavoriteOrder(json.optBoolean("favorite"));

        } else {
            // In this layout keys are lowercase with no separators, and the delivery address sits
            // in its own object.
            orderDetails.setArrivalStatus(json.optString("arrivalstatus"));
            orderDetails.setBillingAccountId(json.optString("billingaccountid"));
            orderDetails.setBillingAccountIds(json.optString("billingaccountids"));
            orderDetails.setCustomerHandOffCharge(json.optString("customerhandoffcharge"));
            JSONArray customFields = json.optJSONArray("customfields");
            ArrayList<String> customFieldsList = new ArrayList<>();
            if (customFields != null && customFields.length() > 0) {
                for (int i = 0; i < customFields.length(); i++) {
                }
            }
            orderDetails.setCustomFields(customFieldsList);
            JSONObject delAddress = json.optJSONObject("deliveryaddress");
            // isNull is true both when "deliveryaddress" is absent and when it is JSON null, so
            // the delivery fields are written only when a value is present.
            if (!json.isNull("deliveryaddress")) {
                orderDetails.setDeliveryBuilding(delAddress.optString("building"));
                orderDetails.setDeliveryCity(delAddress.optString("city"));
                orderDetails.setDeliveryId(delAddress.optString("id"));
                orderDetails.setDeliveryPhonenumber(delAddress.optString("phonenumber"));
                orderDetails.setDeliverySpecialinstructions(delAddress.optString("specialinstructions"));
                orderDetails.setDeliveryStreetaddress(delAddress.optString("streetaddress"));
                orderDetails.setDeliveryZipcode(delAddress.optString("zipcode"));
            }
            orderDetails.setDeliveryMode(json.optString("deliverymode"));
            orderDetails.setDiscount(json.optString("discount"));
            JSONArray discounts = json.optJSONArray("discounts");
            List<Discount> discountList = new ArrayList<>();
            // Each discount element goes through DiscountFromJSON; a missing array stores an empty
            // list.
            if (discounts != null && discounts.length() > 0) {
                for (int i = 0; i < discounts.length(); i++) {
                    discountList.add(DiscountFromJSON(discounts.optJSONObject(i)));
                }
            }
            orderDetails.setDiscounts(discountList);
            orderDetails.setHasOloPass(json.optBoolean("hasolopass"));
            orderDetails.setId(json.optString("id"));
            orderDetails.setEditable(json.optBoolean("iseditable"));
            orderDetails.setMode(json.optString("mode"));
            orderDetails.setOloId(json.optString("oloid"));
            orderDetails.setOrderRef(json.optString("orderref"));
            orderDetails.setPosReferenceResponse(json.optString("posreferenceresponse"));
            JSONArray products = json.optJSONArray("products");
            List<BasketProduct> productList = new ArrayList<>();
            if (products != null) {
                for (int i = 0; i < products.length(); i++) {
                    productList.add(BasketProductJSON.fromJSON(products.optJSONObject(i)));
                }
            }
            orderDetails.setProducts(productList);
            orderDetails.setReadyTime(json.optString("readytime"));
            orderDetails.setSalesTax(json.optString("salestax"));
            orderDetails.setStatus(json.optString("status"));
            orderDetails.setSubTotal(json.optString("subtotal"));
            orderDetails.setOdTip(json.optDouble("tip"));
            JSONArray taxes = json.optJSONArray("taxes");
            List<Tax> taxList = new ArrayList<>();
            // Taxes are converted in array order, and a missing array stores an empty list.
            if (taxes != null) {
                for (int i = 0; i < taxes.length(); i++) {
                    taxList.add(TaxJSON.fromJSON(taxes.optJSONObject(i)));
                }
            }
            orderDetails.setTaxes(taxList);
            orderDetails.setTimeMode(json.optString("timemode"));
            orderDetails.setTimePlaced(json.optString("timeplaced"));
            orderDetails.setTotal(json.optString("total"));
            orderDetails.setVendorExtRef(json.optString("vendorextref"));
            orderDetails.setVendorId(json.optString("vendorid"));
            orderDetails.setVendorName(json.optString("vendorname"));
            // The number, with a default of 0, is turned into text: 2.5 becomes "2.5" and a
            // missing "totalfees" becomes "0.0".
            orderDetails.setTotalFees(String.valueOf(json.optDouble("totalfees", 0)));
        }
        return orderDetails;
    }

    /**
     * Copies code, description, amount and price from one discount object. Amount and price come
     * back as NaN from optDouble when their keys are missing.
     */
    private static Discount DiscountFromJSON(JSONObject json) {
        Discount discount = new Discount();
        discount.setCode(json.optString("code"));
        discount.setDescription(json.optString("description"));
        discount.setAmount(json.optDouble("amount"));
        discount.setPrice(json.optDouble("price"));
        return discount;
    }
}
