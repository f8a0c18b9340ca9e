/*
 * Turns a basket response held in an org.json JSONObject into a CreateBasket, choosing the key set
 * by the provider that the ApiProvider singleton reports at call time. The MM branch reads a flat
 * set of order keys. The OPENDINING branch reads its own keys and adds gift cards, checkout
 * behaviours, tips, payments and combos. Any other provider falls to a third key set. Items,
 * taxes, coupons and rewards are passed element by element to BasketProductJSON, TaxJSON,
 * CouponJSON and RewardItemJSON, and custom fields go through customFieldsFromJSON. Missing keys
 * mostly become the org.json opt defaults: empty string, 0, false, or NaN for optDouble without a
 * fallback.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.CustomField;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.SavedGiftCards;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static converters and no state, so callers use it without creating an instance.
 */
public class CreateBasketJSON  {

    /**
     * Creates a new CreateBasket on each call and fills only the fields its provider branch knows;
     * all other fields keep the values a new CreateBasket holds. The branch is picked from the
     * global provider, so the same JSON gives a different result if the provider changes between
     * calls.
     */
    public static CreateBasket fromJSON(JSONObject jsonObject) {
        CreateBasket vars = new CreateBasket();
        // Declared outside the branches because the OPENDINING and fallback branches both fill it,
        // from the keys rewards and appliedrewards; the MM branch never stores it.
        List<RewardItem> appliedRewardsList = new ArrayList<>();
        // MM is tested first, then OPENDINING, and every other provider value takes the final else
        // branch.
        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
            vars.setId(jsonObject.optString("orderId"));
            vars.setNumberOfGuests(jsonObject.optString("numberOfGuests"));
            vars.setDiscount(jsonObject.optString("discountAmount"));
            // Numeric ids use optInt, so a missing or non-numeric billingId or customerId becomes
            // 0 instead of throwing.
            vars.setBillingId(jsonObject.optInt("billingId"));
            vars.setCustomerId(jsonObject.optInt("customerId"));
            vars.setVendorId(jsonObject.optString("storeId"));
            // Gratuity and delivery fee are kept as the text the server sent, so a missing key
            // gives an empty string, not "0".
            vars.setTip(jsonObject.optString("gratuity"));
            vars.setCustomerHandOffCharge(jsonObject.optString("deliveryFee"));
            vars.setDiscountType(jsonObject.optInt("discountType"));
            vars.setDiscountRate(jsonObject.optInt("discountRate"));
            vars.setDiscountCode(jsonObject.optString("discountCode"));
            // distributionType fills the same delivery mode field that the fallback branch reads
            // from deliverymode.
            vars.setDeliveryMode(jsonObject.optString("distributionType"));
            vars.setDeliveryCompany(jsonObject.optString("deliveryCompany"));
            vars.setDeliveryId(jsonObject.optString("0"));
            vars.setDeliveryBuilding(jsonObject.optString(""));
            vars.setDeliveryStreetaddress(jsonObject.optString("addressLine1"));
            vars.setAddressLine2(jsonObject.optString("addressLine2"));
            vars.setDeliveryCity(jsonObject.optString("addressCity"));
            vars.setDeliveryPhonenumber(jsonObject.optString("contactPhone"));
            vars.setDeliverySpecialinstructions(jsonObject.optString(""));
            vars.setDeliveryZipcode(jsonObject.optString("addressZipcode"));
            vars.setAddressState(jsonObject.optString("addressState"));
            vars.setNote(jsonObject.optString("note"));
            vars.setContactName(jsonObject.optString("contactName"));
            vars.setPaymentType(jsonObject.optInt("paymentType"));
            vars.setAutofireTime(jsonObject.optInt("autofireTime"));
            // Coordinates fall back to 0 explicitly; without the second argument optDouble would
            // give NaN for a missing key.
            vars.setLatitude(jsonObject.optDouble("latitude", 0));
            vars.setLongitude(jsonObject.optDouble("longitude", 0));
            vars.setServiceChannelId(jsonObject.optInt("serviceChannelId"));
            // Date and time values stay as raw strings, and no parsing or time zone handling
            // happens here.
            vars.setTimeWanted(jsonObject.optString("fulfillmentDateTime"));
            vars.setEventDateTimeEnd(jsonObject.optString("eventDateTimeEnd"));
            vars.setCreatedDateTime(jsonObject.optString("createdDateTime"));
            vars.setCouponDiscount(jsonObject.optString("couponDiscount"));
            vars.setSubTotal(jsonObject.optString("subTotal"));
            // totalDiscount is read as an int, while couponDiscount, subTotal, tax and total stay
            // strings.
            vars.setTotalDiscount(jsonObject.optInt("totalDiscount"));
            vars.setSalesTax(jsonObject.optString("tax"));
            vars.setTotal(jsonObject.optString("total"));
            vars.setEmailAddress(jsonObject.optString("emailAddress"));
            vars.setIsGuestOrder(jsonObject.optBoolean("isGuestOrder"));
            vars.setOrderPaid(jsonObject.optBoolean("orderPaid"));
            vars.setOrderLocked(jsonObject.optBoolean("orderLocked"));
            vars.setOrderStatus(jsonObject.optInt("orderStatus"));
            vars.setPosOrderId(jsonObject.optString("posOrderId"));
            vars.setAdminId(jsonObject.optInt("adminId"));
            vars.setOrderDeleted(jsonObject.optBoolean("orderDeleted"));
            vars.setPoNumber(jsonObject.optString("poNumber"));
            // Each element of items becomes one BasketProduct in array order, and a missing items
            // key still stores an empty list.
            JSONArray itemsList = jsonObject.optJSONArray("items");
            List<BasketProduct> products = new ArrayList<>();
            if (itemsList != null)
                for (int i = 0; i < itemsList.length(); i++) {
                    JSONObject itemsObject = itemsList.optJSONObject(i);
                    products.add(BasketProductJSON.fromJSON(itemsObject));
                }
            vars.setProducts(products);
        } else if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
            vars.setName(jsonObject.optString("name"));
            vars.setResturantId(jsonObject.optString("restaurant"));
            vars.setCreatedDateTime(jsonObject.optString("creation_time"));
            vars.setStatus(jsonObject.optString("status"));
            vars.setPaid(jsonObject.optInt("paid"));
            vars.setS(jsonObject.optInt("s"));
            vars.setOrderType(jsonObject.optString("type"));
            vars.setSubmit_url(jsonObject.optString("submit_url"));

            // The active_taxes array is fetched here but converted only after fee, tax, discount,
            // total and order id have been read.
            JSONArray activeTaxesList = jsonObject.optJSONArray("active_taxes");
            vars.setFee(jsonObject.optString("fee"));
            vars.setSalesTax(jsonObject.optString("tax"));
            // This value is replaced later by the call that reads the discount key, so that later
            // call decides the final discount and stores an empty string when discount is missing.
            vars.setDiscount(jsonObject.optString("discountAmount"));

            // total_amount is read through optString, so a JSON number such as 12.5 is stored as
            // the text "12.5".
            vars.setTotal(String.valueOf(jsonObject.optString("total_amount")));
            vars.setPosOrderId(jsonObject.optString("order_id"));
            List<Tax> taxes = new ArrayList<>();
            if (activeTaxesList != null)
                for (int i = 0; i < activeTaxesList.length(); i++) {
                    JSONObject taxesObject = activeTaxesList.optJSONObject(i);
                    taxes.add(TaxJSON.fromJSON(taxesObject));
                }
            vars.setTaxes(taxes);
            // Unlike tip, delivery_fee and subtotal have no fallback, so a missing key yields
            // optDouble's NaN and the stored text "NaN", while a value of 3 is stored as "3.0".
            vars.setCustomerHandOffCharge(String.valueOf(jsonObject.optDouble("delivery_fee")));
            vars.setDeliveryExpDisplay(jsonObject.optString("delivery_exp_display"));
            vars.setShort_id(jsonObject.optInt("short_id"));
            // With the fallback 0, a missing tip is stored as "0.0" and 2.5 as "2.5".
            vars.setTip(String.valueOf(jsonObject.optDouble("tip", 0)));
            vars.setApp_id(jsonObject.optString("app_id"));
            // id is read here and again further down from the same key, so both calls store the
            // same value.
            vars.setId(jsonObject.optString("id"));
            vars.setAsap_lead_time(jsonObject.optInt("asap_lead_time"));
            vars.setAsapSubmitDatetimeIso(jsonObject.optString("asap_submit_datetime_iso"));
            vars.setCurrency(jsonObject.optString("currency"));
            vars.setCreation_timestamp(jsonObject.optInt("creation_timestamp"));
            vars.setDonation(jsonObject.optInt("donation"));
            // When JSONUtil.optString yields null for ordering_for, the basket is set to "now";
            // any other result is stored as returned.
            if (JSONUtil.optString(jsonObject, "ordering_for") != null) {
                vars.setOrderingFor(JSONUtil.optString(jsonObject, "ordering_for"));

            } else
                vars.setOrderingFor("now");

            vars.setEta(jsonObject.optString("eta"));
            vars.setOrderDate(jsonObject.optString("order_date"));
            vars.setSubmitTime(jsonObject.optString("submit_time"));
            vars.setSubmitTimeStamp(jsonObject.optInt("submit_timestamp"));
            // time is read as an int and stored as text, so 1 becomes "1" and a missing key
            // becomes "0".
            vars.setTimeMode(String.valueOf(jsonObject.optInt("time")));
            vars.setU(jsonObject.optString("u"));
            vars.setRefunded(jsonObject.optBoolean("refunded"));
            vars.setSubmitNow(jsonObject.optBoolean("submit_now"));
            vars.setSubTotal(String.valueOf(jsonObject.optDouble("subtotal")));
            JSONArray couponsList = jsonObject.optJSONArray("active_coupons");
            List<Coupon> coupons = new ArrayList<>();
            // Coupons are stored only when the array has at least one entry. Otherwise setCoupons
            // is never called and the basket keeps its initial coupons value, unlike products and
            // custom fields, which always receive a list.
            if (couponsList != null && couponsList.length() > 0) {
                for (int i = 0; i < couponsList.length(); i++) {
                    JSONObject couponObject = couponsList.optJSONObject(i);
                    coupons.add(CouponJSON.fromJSON(couponObject));
                }
                vars.setCoupons(coupons);
            }


            JSONArray itemsList = jsonObject.optJSONArray("items");
            List<BasketProduct> products = new ArrayList<>();
            if (itemsList != null)
                for (int i = 0; i < itemsList.length(); i++) {
                    JSONObject itemsObject = itemsList.optJSONObject(i);
                    products.add(BasketProductJSON.fromJSON(itemsObject));
                }
            vars.setProducts(products);
            vars.setContactNumber(jsonObject.optString("contactnumber"));
            vars.setCouponDiscount(jsonObject.optString("coupondiscount"));

            // Custom fields always receive a list, which is empty when the key is missing or the
            // array is empty.
            JSONArray customfieldsList = jsonObject.optJSONArray("customfields");
            List<CustomField> customFields = new ArrayList<>();
            if (customfieldsList != null && customfieldsList.length() > 0) {


                for (int i = 0; i < customfieldsList.length(); i++) {
                    JSONObject customfieldsObject = customfieldsList.optJSONObject(i);
                    customFields.add(customFieldsFromJSON(customfieldsObject));
                }

            }
            vars.setCustomFields(customFields);
            JSONObject deliveryAddressList = jsonObject.optJSONObject("deliveryaddress");

            // isNull is true both for a missing key and for an explicit JSON null, so the nested
            // address fields are read only when deliveryaddress holds a value.
            if (!jsonObject.isNull("deliveryaddress")) {


                vars.setDeliveryBuilding(deliveryAddressList.optString("building"));
                vars.setDeliveryCity(deliveryAddressList.optString("city"));
                vars.setDeliveryId(deliveryAddressList.optString("id"));
                vars.setDeliveryPhonenumber(deliveryAddressList.optString("phonenumber"));
                vars.setDeliverySpecialinstructions(deliveryAddressList.optString("specialinstructions"));
                vars.setDeliveryStreetaddress(deliveryAddressList.optString("streetaddress"));
                vars.setDeliveryZipcode(deliveryAddressList.optString("zipcode"));
            }
            // For delivery orders, matched without regard to case, the flat address, address2 and
            // zip keys are read after the nested block, so zip replaces the zipcode taken from
            // deliveryaddress.
            if (jsonObject.optString("type").equalsIgnoreCase("delivery")){
                vars.setDeliveryAddress(jsonObject.optString("address"));
                vars.setAddressLine2(jsonObject.optString("address2"));
                vars.setDeliveryZipcode(jsonObject.optString("zip"));
            }


            // This replaces the discountAmount value stored above, even when the discount key is
            // missing.
            vars.setDiscount(jsonObject.optString("discount"));

            JSONArray discountsList = jsonObject.optJSONArray("discounts");
            ArrayList<String> discountsArrayList = new ArrayList<>();
            if (discountsList != null && discountsList.length() > 0) {


                for (int i = 0; i < discountsList.length(); i++) {

                }

            }
            vars.setDiscounts(discountsArrayList);
            vars.setEarliestReadyTime(jsonObject.optString("earliestreadytime"));
            vars.setId(jsonObject.optString("id"));
            vars.setIsUpSellEnabled(jsonObject.optBoolean("isupsellenabled"));
            vars.setLeadTimeEstimateMinutes(jsonObject.optString("leadtimeestimateminutes"));
            vars.setMode(jsonObject.optString("mode"));
            // Rewards come from the rewards key here, while the fallback branch uses
            // appliedrewards; both fill the shared list declared at the top.
            JSONArray appliedrewardsList = jsonObject.optJSONArray("rewards");


            if (appliedrewardsList != null && appliedrewardsList.length() > 0) {
                for (int i = 0; i < appliedrewardsList.length(); i++) {
                    JSONObject appliedrewardsObject = appliedrewardsList.optJSONObject(i);
                    appliedRewardsList.add(RewardItemJSON.fromJSON(appliedrewardsObject));
                }
            }
            vars.setAppliedRewards(appliedRewardsList);
            vars.setGCNumber(jsonObject.optString("gc_number"));

            // Everything up to the end of this block, including the auto_gc and gcs handling, runs
            // only when checkout_behaviors is a non-empty object, even though auto_gc and gcs are
            // read from the top-level JSON.
            JSONObject checkoutBehaviorsObject = jsonObject.optJSONObject("checkout_behaviors");
            if (checkoutBehaviorsObject != null && checkoutBehaviorsObject.length() > 0) {
                JSONArray arrayAllowedPayments = checkoutBehaviorsObject.optJSONArray("allowed_payment_types");
                if (arrayAllowedPayments != null && arrayAllowedPayments.length() > 0) {
                    List<String> payments = new ArrayList<>();
                    for (int i = 0; i < arrayAllowedPayments.length(); i++) {
                        // Each element is turned into text with toString, so a number 2 in the
                        // array is stored as "2".
                        payments.add(arrayAllowedPayments.opt(i).toString());
                    }
                    // Accepted payment types are set only when the array has entries; otherwise
                    // the basket keeps its initial value.
                    vars.setAcceptsPayment(payments);
                }
                // These tip payment types come from checkout_behaviors.tips, which is separate
                // from the top-level tips object handled below.
                if (checkoutBehaviorsObject.optJSONObject("tips") != null) {
                    JSONObject tipsObject = checkoutBehaviorsObject.optJSONObject("tips");
                    if (tipsObject != null && tipsObject.length() > 0 && tipsObject.optJSONArray("allowed_payment_types")!=null&&tipsObject.optJSONArray("allowed_payment_types").length()>0) {

                        JSONArray arrayAllowedTipPayments = tipsObject.optJSONArray("allowed_payment_types");
                        List<String> tipPaymentTypes = new ArrayList<>();
                        if (arrayAllowedTipPayments != null && arrayAllowedTipPayments.length() > 0) {
                            for (int i = 0; i < arrayAllowedTipPayments.length(); i++) {
                                tipPaymentTypes.add(arrayAllowedTipPayments.opt(i).toString());
                            }
                            vars.setTipAcceptsPayment(tipPaymentTypes);
                        }


                    }
                }
                // The single auto_gc object becomes one SavedGiftCards with number, balance,
                // registration code, amount, auto flag and type; balance and amount have no
                // fallback, so a missing key gives NaN.
                if (jsonObject.optJSONObject("auto_gc")!=null){
                    SavedGiftCards savedGiftCards=new SavedGiftCards();


                    savedGiftCards.setGiftCardNumber(jsonObject.optJSONObject("auto_gc").optString("gc_number"));
                    savedGiftCards.setBalance(jsonObject.optJSONObject("auto_gc").optDouble("balance"));
                    savedGiftCards.setReg_code(jsonObject.optJSONObject("auto_gc").optString("reg_code"));
                    savedGiftCards.setAmount(jsonObject.optJSONObject("auto_gc").optDouble("amount"));
                    savedGiftCards.setAuto(jsonObject.optJSONObject("auto_gc").optBoolean("auto"));
                    savedGiftCards.setType(jsonObject.optJSONObject("auto_gc").optString("type"));

                    vars.setAutoGCEnabled(savedGiftCards);
                }

                // Each gcs entry becomes one SavedGiftCards with number, amount, balance,
                // registration code and auto flag, kept in array order; the list is stored only
                // when the array has entries.
                if (jsonObject.optJSONArray("gcs")!=null&& Objects.requireNonNull(jsonObject.optJSONArray("gcs")).length()>0){
                    JSONArray arrayGcs = jsonObject.optJSONArray("gcs");
                    if (arrayGcs!=null){
                        List<SavedGiftCards> savedGiftCardsList=new ArrayList<>();
                        for (int i = 0; i < arrayGcs.length(); i++) {
                            SavedGiftCards savedGiftCards=new SavedGiftCards();
                            JSONObject gcjsonObject = arrayGcs.optJSONObject(i);
                            savedGiftCards.setGiftCardNumber(gcjsonObject.optString("gc_number"));
                            savedGiftCards.setAmount(gcjsonObject.optDouble("amount"));
                            savedGiftCards.setBalance(gcjsonObject.optDouble("balance"));
                            savedGiftCards.setReg_code(gcjsonObject.optString("reg_code"));
                            savedGiftCards.setAuto(gcjsonObject.optBoolean("auto"));
                            savedGiftCardsList.add(savedGiftCards);
                        }
                        if (savedGiftCardsList.size()>0)
                            vars.setSavedGiftCardsList(savedGiftCardsList);
                    }
                }
            }

            // The top-level tips object is not mapped to a model; Gson serializes it to a string
            // that is stored on the basket, and nothing is set when tips is missing or not an
            // object.
            if (jsonObject.optJSONObject("tips") !=null){
                Gson gson = new Gson();


                String json = gson.toJson(jsonObject.optJSONObject("tips"));
                vars.setTipsApplied(json);
            }
            // payments follows the same path and is stored as a Gson string for tip payment
            // details.
            if (jsonObject.optJSONObject("payments") !=null){
                Gson gson = new Gson();


                String json = gson.toJson(jsonObject.optJSONObject("payments"));
                vars.setTipsPaymentAppliedDetail(json);
            }
            // Combos are stored only when the array has entries; each entry gives a ComboDetail
            // with id, combo_item_id and name read as strings.
            JSONArray combosArray = jsonObject.optJSONArray("combos");
            if (combosArray != null && combosArray.length() > 0) {
                List<ComboDetail> comboDetailsList = new ArrayList<>();
                for (int i = 0; i < combosArray.length(); i++) {
                    JSONObject comboJsonObject = combosArray.optJSONObject(i);
                    ComboDetail comboDetail = new ComboDetail();
                    comboDetail.setId(comboJsonObject.optString("id"));
                    comboDetail.setComboItemId(comboJsonObject.optString("combo_item_id"));
                    comboDetail.setName(comboJsonObject.optString("name"));
                    comboDetailsList.add(comboDetail);
                }
                vars.setComboDetail(comboDetailsList);
            }

        } else {
            // This fallback branch serves every provider other than MM and OPENDINING, and its
            // keys are lowercase names such as allowstip and deliverymode.
            vars.setAllowsTip(jsonObject.optBoolean("allowstip"));

            JSONArray appliedrewardsList = jsonObject.optJSONArray("appliedrewards");

            if (appliedrewardsList != null && appliedrewardsList.length() > 0) {
                for (int i = 0; i < appliedrewardsList.length(); i++) {
                    JSONObject appliedrewardsObject = appliedrewardsList.optJSONObject(i);
                    appliedRewardsList.add(RewardItemJSON.fromJSON(appliedrewardsObject));
                }
            }
            vars.setAppliedRewards(appliedRewardsList);

            vars.setContactNumber(jsonObject.optString("contactnumber"));
            vars.setCouponDiscount(jsonObject.optString("coupondiscount"));
            // customerhandoffcharge is kept as the raw string here, whereas the OPENDINING branch
            // builds it from the double delivery_fee.
            vars.setCustomerHandOffCharge(jsonObject.optString("customerhandoffcharge"));

            JSONArray customfieldsList = jsonObject.optJSONArray("customfields");
            List<CustomField> customFields = new ArrayList<>();
            if (customfieldsList != null && customfieldsList.length() > 0) {


                for (int i = 0; i < customfieldsList.length(); i++) {
                    JSONObject customfieldsObject = customfieldsList.optJSONObject(i);
                    customFields.add(customFieldsFromJSON(customfieldsObject));
                }

            }
            vars.setCustomFields(customFields);
            JSONObject deliveryAddressList = jsonObject.optJSONObject("deliveryaddress");

            // As in the OPENDINING branch, the nested address is read only when deliveryaddress is
            // present and not JSON null.
            if (!jsonObject.isNull("deliveryaddress")) {


                vars.setDeliveryBuilding(deliveryAddressList.optString("building"));
                vars.setDeliveryCity(deliveryAddressList.optString("city"));
                vars.setDeliveryId(deliveryAddressList.optString("id"));
                vars.setDeliveryPhonenumber(deliveryAddressList.optString("phonenumber"));
                vars.setDeliverySpecialinstructions(deliveryAddressList.optString("specialinstructions"));
                vars.setDeliveryStreetaddress(deliveryAddressList.optString("streetaddress"));
                vars.setDeliveryZipcode(deliveryAddressList.optString("zipcode"));
            }
            vars.setDeliveryMode(jsonObject.optString("deliverymode"));
            vars.setDiscount(jsonObject.optString("discount"));
            JSONArray discountsList = jsonObject.optJSONArray("discounts");
            ArrayList<String> discountsArrayList = new ArrayList<>();
            if (discountsList != null && discountsList.length() > 0) {


                for (int i = 0; i < discountsList.length(); i++) {

                }

            }
            vars.setDiscounts(discountsArrayList);
            vars.setEarliestReadyTime(jsonObject.optString("earliestreadytime"));
            vars.setId(jsonObject.optString("id"));
            vars.setIsUpSellEnabled(jsonObject.optBoolean("isupsellenabled"));
            vars.setLeadTimeEstimateMinutes(jsonObject.optString("leadtimeestimateminutes"));
            vars.setMode(jsonObject.optString("mode"));
            // A missing suggestedtippercentage gives 0.
            vars.setSuggestedTipPercentage(jsonObject.optInt("suggestedtippercentage"));
            // This branch reads products instead of items; each element becomes one BasketProduct
            // in order, and a missing key stores an empty list.
            JSONArray productList = jsonObject.optJSONArray("products");
            List<BasketProduct> products = new ArrayList<>();
            if (productList != null)
                for (int i = 0; i < productList.length(); i++) {
                    JSONObject productObject = productList.optJSONObject(i);
                    products.add(BasketProductJSON.fromJSON(productObject));
                }
            vars.setProducts(products);
            vars.setSalesTax(jsonObject.optString("salestax"));
            vars.setSubTotal(jsonObject.optString("subtotal"));
            // Taxes come from the taxes key here instead of active_taxes, and a missing key stores
            // an empty list.
            JSONArray taxesList = jsonObject.optJSONArray("taxes");
            List<Tax> taxes = new ArrayList<>();
            if (taxesList != null)
                for (int i = 0; i < taxesList.length(); i++) {
                    JSONObject taxesObject = taxesList.optJSONObject(i);
                    taxes.add(TaxJSON.fromJSON(taxesObject));
                }
            vars.setTaxes(taxes);
            vars.setTimeMode(jsonObject.optString("timemode"));
            vars.setTimeWanted(jsonObject.optString("timewanted"));
            vars.setTip(jsonObject.optString("tip"));
            vars.setTotal(jsonObject.optString("total"));
            JSONArray validationmessagesList = jsonObject.optJSONArray("validationmessages");
            ArrayList<String> validationmessagesArrayList = new ArrayList<>();
            if (validationmessagesList != null) {


                for (int i = 0; i < validationmessagesList.length(); i++) {

                }

            }

            vars.setAppliedRewards(appliedRewardsList);
            vars.setVendorId(jsonObject.optString("vendorid"));
            vars.setVendorOnLine(jsonObject.optBoolean("vendoronline"));
            vars.setWasUpSold(jsonObject.optBoolean("wasupsold"));
            // totalfees falls back to 0.0, so a missing key stores "0.0" and 1.25 stores "1.25".
            vars.setTotalFees(String.valueOf(jsonObject.optDouble("totalfees",0.0)));
        }
        // Whichever branch runs, the result is never null; for an empty JSONObject the fields that
        // branch reads hold their opt defaults.
        return vars;
    }

    /**
     * Maps one custom field entry. id is read as a long and is 0 when missing, isrequired gives
     * false when missing, and label, scope, validationregex and value give empty strings when
     * missing.
     */
    public static CustomField customFieldsFromJSON(JSONObject jsonObject) {
        CustomField vars = new CustomField();
        vars.setId(jsonObject.optLong("id"));
        vars.setRequired(jsonObject.optBoolean("isrequired"));
        vars.setLabel(jsonObject.optString("label"));
        vars.setScope(jsonObject.optString("scope"));
        vars.setValidationRegex(jsonObject.optString("validationregex"));
        vars.setValue(jsonObject.optString("value"));
        return vars;

    }

}
