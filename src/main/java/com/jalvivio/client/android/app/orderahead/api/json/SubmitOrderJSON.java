/*
 * Builds a SubmitOrder from an order response, with two key sets chosen by the current API
 * provider. For Open Dining it reads order, customer, timing and money fields. It then maps
 * products, taxes, rewards and coupons through the sibling JSON mappers, and reads the delivery
 * address, custom fields through Gson and an optional card. For any other provider it reads a
 * smaller set of lower-case keys plus products, delivery address, fees and time mode. TaxJSON and
 * RewardItemJSON check the provider again themselves, so they read Open Dining keys under the Open
 * Dining branch.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Card;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CustomFieldOD;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.SubmitOrder;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderJSON {
    /**
     * JSON keys used by fromJSON. Some names share a value: ID and ADDRESS_ID are both "id", one
     * read from the order and the other from its deliveryaddress object.
     */
    private static final String ID = "id";
    private static final String ORDER_DATE = "order_date";
    private static final String TIME = "time";
    private static final String SHORT_ID = "short_id";
    private static final String U = "u";
    private static final String CUSTOMER_NAME = "customer_name";
    private static final String CUSTOMER_PHONE = "customer_phone";
    private static final String DUE_TIMESTAMP = "due_timestamp";
    private static final String APP_ID = "app_id";
    private static final String SUB_TOTAL = "subtotal";
    private static final String TOTAL_AMOUNT = "total_amount";
    private static final String TOTAL = "total";
    private static final String VENDOR_NAME = "vendorname";
    private static final String CREATION_TIMESTAMP = "creation_timestamp";
    private static final String STATUS = "status";
    private static final String SUBMIT_NOW = "submit_now";
    private static final String SALES_TAX = "salestax";
    private static final String TAX = "tax";
    private static final String ORDER_REF = "orderref";
    private static final String ASAP_LEAD_TIME = "asap_lead_time";
    private static final String DELIVERY_FEE = "delivery_fee";
    private static final String CURRENCY = "currency";
    private static final String TIP = "tip";
    private static final String SUBMI_TIMESTAMP = "submit_timestamp";
    private static final String SUBMIT_TIME = "submit_time";
    private static final String DONATION = "donation";
    private static final String ETA = "eta";
    private static final String DELIVERY_MODE = "deliverymode";
    private static final String IS_EDITABLE = "iseditable";
    private static final String CUSTOMER_HAND_OFF_CHARGE = "customerhandoffcharge";
    private static final String OLO_ID = "oloid";
    private static final String VENDOR_ID = "vendorid";
    private static final String DISCOUNT = "discount";
    private static final String VENDOR_ETX_REF = "vendorextref";
    private static final String ARRIVAL_STATUS = "arrivalstatus";
    private static final String TIME_PLACED = "timeplaced";
    private static final String READY_TIME = "readytime";
    private static final String ORDER_TYPE = "type";
    private static final String NAME = "name";
    private static final String VALUE = "value";
    private static final String PRODUCTS_LIST = "products";
    private static final String DELIVERY_ADDRESS = "deliveryaddress";
    private static final String ADDRESS_ID = "id";
    private static final String ADDRESS_CITY = "city";
    private static final String ADDRESS_BUILDING = "building";
    private static final String ADDRESS_PHONE_NUMBER = "phonenumber";
    private static final String ADDRESS_SPECIAL_INSTRUCTIONS = "specialinstructions";
    private static final String ADDRESS_ZIP_CODE = "zipcode";
    private static final String STREET_ADDRESS = "streetaddress";

    /**
     * Reads json according to ApiProvider.getApiCurrentProvider(); json itself must not be null.
     * Opt reads fall back to defaults for missing keys (0, false, NaN for doubles, an empty
     * string), and the JSONException from a missing fields array or an unparsable card is caught.
     */
    public static SubmitOrder fromJSON(JSONObject json) {
        SubmitOrder submitOrder = new SubmitOrder();
        // The instance is not kept; the branch reads the provider through the static getter.
        ApiProvider.getInstance();
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
            // time is read as an int and stored as text: 1830 gives "1830", and a missing key
            // gives "0".
            submitOrder.setTime(String.valueOf(json.optInt(TIME)));
            // optDouble gives NaN when delivery_fee is missing, unlike customerhandoffcharge
            // below, which defaults to 0.
            submitOrder.setDelivery_fee(json.optDouble(DELIVERY_FEE));
            submitOrder.setOrder_date(json.optString(ORDER_DATE));
            submitOrder.setEta(json.optString(ETA));
            submitOrder.setShort_id(json.optInt(SHORT_ID));
            submitOrder.setU(json.optString(U));
            submitOrder.setCustomer_name(json.optString(CUSTOMER_NAME));
            submitOrder.setCustomer_phone(json.optString(CUSTOMER_PHONE));
            submitOrder.setDue_timestamp(json.optInt(DUE_TIMESTAMP));
            submitOrder.setApp_id(json.optInt(APP_ID));
            submitOrder.setSubmit_now(json.optBoolean(SUBMIT_NOW));
            submitOrder.setAsap_lead_time(json.optInt(ASAP_LEAD_TIME));
            submitOrder.setCurrency(json.optString(CURRENCY));
            submitOrder.setCreation_timestamp(json.optInt(CREATION_TIMESTAMP));
            submitOrder.setSubmit_timestamp(json.optInt(SUBMI_TIMESTAMP));
            // donation is read as an int, so a fractional amount such as 1.5 is stored as 1.
            submitOrder.setDonation(json.optInt(DONATION));

            submitOrder.setId(json.optString(ID));
            submitOrder.setStatus(json.optString(STATUS));
            // Open Dining keys map onto the shared fields differently from the other branch: sales
            // tax comes from tax, total from total_amount and time placed from submit_time.
            submitOrder.setSubTotal(json.optString(SUB_TOTAL));
            submitOrder.setSalesTax(json.optString(TAX));
            submitOrder.setTotal(json.optString(TOTAL_AMOUNT));
            submitOrder.setOrderRef(json.optString(ORDER_REF));
            submitOrder.setTimePlaced(json.optString("submit_time"));
            submitOrder.setReadyTime(json.optString(READY_TIME));
            submitOrder.setVendorNmae(json.optString(VENDOR_NAME));
            submitOrder.setVendorEtxRef(json.optString(VENDOR_ETX_REF));
            submitOrder.setOrderType(json.optString("type"));
            submitOrder.setCustomerHandOffCharge(json.optDouble(CUSTOMER_HAND_OFF_CHARGE, 0));
            submitOrder.setOloId(json.optLong(OLO_ID));
            submitOrder.setVendorId(json.optLong(VENDOR_ID));
            submitOrder.setEditable(json.optBoolean(IS_EDITABLE));
            submitOrder.setDiscount(json.optString(DISCOUNT));
            // tip uses optDouble without a default, so a missing tip is NaN.
            submitOrder.setTip(json.optDouble(TIP));
            submitOrder.setName(json.optString(NAME));
            submitOrder.setValue(json.optString(VALUE));
            // Each product element goes to BasketProductJSON in array order; a missing products
            // array leaves an empty list.
            JSONArray jsonArray = json.optJSONArray(PRODUCTS_LIST);
            List<BasketProduct> list = new ArrayList<BasketProduct>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(BasketProductJSON.fromJSON(jsonArray.optJSONObject(i)));
                }
            }
            submitOrder.setProducts(list);


            // Tax entries go through TaxJSON, which also checks the provider and so reads the Open
            // Dining tax keys.
            JSONArray jsonArray1 = json.optJSONArray("active_taxes");
            List<Tax> taxlist = new ArrayList<Tax>();
            if (jsonArray1 != null) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    taxlist.add(TaxJSON.fromJSON(jsonArray1.optJSONObject(i)));
                }
            }
            submitOrder.setTaxes(taxlist);
            JSONObject jsonDeliveryAddress = json.optJSONObject(DELIVERY_ADDRESS);
            // optJSONObject gives null when the key is missing, JSON null or not an object, so the
            // branch only runs when the value is a JSON object.
            if (jsonDeliveryAddress != null) {
                submitOrder.setDeliveryBuilding(jsonDeliveryAddress.optString(ADDRESS_BUILDING));
                submitOrder.setDeliveryStreetaddress2(jsonDeliveryAddress.optString("address2"));
                submitOrder.setDeliveryCity(jsonDeliveryAddress.optString(ADDRESS_CITY));
                submitOrder.setDeliveryState(jsonDeliveryAddress.optString("state"));
                submitOrder.setDeliveryId(jsonDeliveryAddress.optString(ADDRESS_ID));
                submitOrder.setDeliveryPhonenumber(jsonDeliveryAddress.optString(ADDRESS_PHONE_NUMBER));
                submitOrder.setDeliverySpecialinstructions(jsonDeliveryAddress.optString(ADDRESS_SPECIAL_INSTRUCTIONS));
                submitOrder.setDeliveryStreetaddress(jsonDeliveryAddress.optString(STREET_ADDRESS));
                submitOrder.setDeliveryZipcode(jsonDeliveryAddress.optString(ADDRESS_ZIP_CODE));
            }
            // Applied rewards are set only when the array has at least one entry; otherwise
            // setAppliedRewards is not called and the model keeps whatever it starts with.
            JSONArray rewardsArray = json.optJSONArray("rewards");
            List<RewardItem> rewardList = new ArrayList<RewardItem>();
            if (rewardsArray != null) {
                if (rewardsArray.length() > 0) {
                    for (int i = 0; i < rewardsArray.length(); i++) {
                        JSONObject rewards = rewardsArray.optJSONObject(i);
                        // RewardItemJSON reads id, amount, quantity_discounted, quantity_redeemed,
                        // name and key from each element under Open Dining.
                        RewardItem reward = RewardItemJSON.fromJSON(rewards);
                        rewardList.add(reward);
                    }
                    submitOrder.setAppliedRewards(rewardList);
                }
            }

            // Coupons follow the same rule as rewards: the list is set only when active_coupons is
            // an array with entries, each mapped by CouponJSON in array order.
            if (json.has("active_coupons")) {
                JSONArray couponsArray = json.optJSONArray("active_coupons");
                List<Coupon> couponList = new ArrayList<Coupon>();
                if (couponsArray != null) {
                    if (couponsArray.length() > 0) {
                        for (int i = 0; i < couponsArray.length(); i++) {
                            JSONObject coupons = couponsArray.optJSONObject(i);
                            Coupon coupon = CouponJSON.fromJSON(coupons);
                            couponList.add(coupon);
                        }
                        submitOrder.setCoupons(couponList);
                    }
                }
            }
            // Runs after the deliveryaddress block. For a delivery order, the top-level address,
            // address2, city, state, zip and special_instructions therefore overwrite those
            // values, while building, id and phone number still come from the nested object.
            // optString gives an empty string for a missing type, which skips this branch.
            if (json.optString("type").equalsIgnoreCase("delivery")) {
                submitOrder.setDeliveryStreetaddress(json.optString("address"));
                submitOrder.setDeliveryStreetaddress2(json.optString("address2"));
                submitOrder.setDeliveryCity(json.optString(ADDRESS_CITY));
                submitOrder.setDeliveryState(json.optString("state"));
                submitOrder.setDeliveryZipcode(json.optString("zip"));
                submitOrder.setDeliverySpecialinstructions(json.optString("special_instructions"));
            }
            JSONArray fields = null;
            // getJSONArray throws when fields is missing or not an array; the catch turns that
            // into an empty array, so the else branch below sets an empty list.
            try {
                fields = json.getJSONArray("fields");
            } catch (JSONException e) {
                fields = new JSONArray();
            }
            // Either branch sets a list, so this path never leaves fieldODS unset.
            if (fields != null && fields.length() > 0) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<CustomFieldOD>>() {
                }.getType();
                // Gson rebuilds the array text as a list of CustomFieldOD through its usual
                // field-name mapping.
                ArrayList<CustomFieldOD> fieldList = gson.fromJson(fields.toString(), type);
                submitOrder.setFieldODS(fieldList);
            } else {
                submitOrder.setFieldODS(new ArrayList<CustomFieldOD>());
            }

            // The card block runs only when the key exists; without it setCard is not called.
            if (json.has("card")) {
                Card card = new Card();

                JSONObject cardJSON = null;
                try {
                    // optString gives the card value as text, so both a nested object and a string
                    // holding JSON are parsed here. If parsing fails, the stack trace is printed
                    // and no card is set, because setCard runs last.
                    cardJSON = new JSONObject(json.optString("card"));
                    card.setType(cardJSON.optString("type"));
                    card.setDigits(cardJSON.optString("digits"));
                    card.setMonth(cardJSON.optString("month"));
                    card.setYear(cardJSON.optString("year"));
                    card.setZip(cardJSON.optString("zip"));
                    card.setToken_type(cardJSON.optString("token_type"));
                    card.setToken(cardJSON.optString("token"));
                    submitOrder.setCard(card);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {

            // The other provider uses lower-case keys and reads deliverymode instead of type. It
            // has no tax, reward, coupon, custom field or card data.
            submitOrder.setId(json.optString("id"));
            submitOrder.setStatus(json.optString("status"));
            submitOrder.setSubTotal(json.optString("subtotal"));
            submitOrder.setSalesTax(json.optString("salestax"));
            submitOrder.setTotal(json.optString("total"));
            submitOrder.setOrderRef(json.optString("orderref"));
            submitOrder.setTimePlaced(json.optString("timeplaced"));
            submitOrder.setReadyTime(json.optString("readytime"));
            submitOrder.setVendorNmae(json.optString("vendorname"));
            submitOrder.setVendorEtxRef(json.optString("vendorextref"));
            submitOrder.setDeliveryMode(json.optString("deliverymode"));
            submitOrder.setCustomerHandOffCharge(json.optDouble("customerhandoffcharge", 0));
            // oloid and vendorid are read as longs, giving 0 when missing.
            submitOrder.setOloId(json.optLong("oloid"));
            submitOrder.setVendorId(json.optLong("vendorid"));
            submitOrder.setEditable(json.optBoolean("iseditable"));
            submitOrder.setDiscount(json.optString("discount"));
            JSONArray jsonArray = json.optJSONArray("products");
            List<BasketProduct> list = new ArrayList<BasketProduct>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(BasketProductJSON.fromJSON(jsonArray.optJSONObject(i)));
                }
            }
            submitOrder.setProducts(list);


            // Same nested address mapping as the Open Dining branch, with no top-level override
            // afterwards.
            JSONObject jsonDeliveryAddress = json.optJSONObject("deliveryaddress");
            if (jsonDeliveryAddress != null) {
                submitOrder.setDeliveryBuilding(jsonDeliveryAddress.optString("building"));
                submitOrder.setDeliveryStreetaddress2(jsonDeliveryAddress.optString("address2"));
                submitOrder.setDeliveryCity(jsonDeliveryAddress.optString("city"));
                submitOrder.setDeliveryState(jsonDeliveryAddress.optString("state"));
                submitOrder.setDeliveryId(jsonDeliveryAddress.optString("id"));
                submitOrder.setDeliveryPhonenumber(jsonDeliveryAddress.optString("phonenumber"));
                submitOrder.setDeliverySpecialinstructions(jsonDeliveryAddress.optString("specialinstructions"));
                submitOrder.setDeliveryStreetaddress(jsonDeliveryAddress.optString("streetaddress"));
                submitOrder.setDeliveryZipcode(jsonDeliveryAddress.optString("zipcode"));
            }

            // totalfees defaults to 0.0 and is stored as text: 4.5 gives "4.5" and a missing key
            // gives "0.0"; timemode defaults to an empty string.
            double totalFees = json.optDouble("totalfees", 0.0);
            String timemode = json.optString("timemode", "");
            submitOrder.setTimeMode(timemode);
            submitOrder.setTotalFees(String.valueOf(totalFees));
            submitOrder.setArrivalStatus(json.optString("arrivalstatus"));
        }
        // Only the fields of the branch taken are set; the others keep the model's defaults.
        return submitOrder;
    }
}
