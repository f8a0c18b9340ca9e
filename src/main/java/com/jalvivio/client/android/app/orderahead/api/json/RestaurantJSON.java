/*
 * Maps one restaurant payload onto a Restaurant model, choosing one of three key layouts by
 * provider name: OlO, MM, or any other provider. Each branch copies flat fields with org.json opt*
 * defaults, then builds nested lists through the helper methods below. Service channels go through
 * serviceChannelFromJSON, which calls distributionTypeFromJSON, which calls
 * orderGuidesListFromJSON. The final branch also parses hour blocks and holiday hours with Gson
 * and writes a category-group flag to shared preferences as a side effect.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.CategoryGroup;
import com.jalvivio.client.android.app.orderahead.api.model.CustomField;
import com.jalvivio.client.android.app.orderahead.api.model.Fields;
import com.jalvivio.client.android.app.orderahead.api.model.HolidayHours;
import com.jalvivio.client.android.app.orderahead.api.model.Hours;
import com.jalvivio.client.android.app.orderahead.api.model.Label;
import com.jalvivio.client.android.app.orderahead.api.model.MetaData;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.ServiceChannel;
import com.jalvivio.client.android.app.util.AppUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantJSON {
    /**
     * provider must be non-null. It is compared case-insensitively with the string form of
     * ApiProvider.Provider constants, and any value that matches neither OlO nor MM takes the last
     * branch.
     */
    public static Restaurant fromJSON(String provider, JSONObject payload) {

        Restaurant restaurant = new Restaurant();
        HashMap<String, Restaurant> restaurantHashMap = new HashMap<>();
        if (provider.equalsIgnoreCase("" + ApiProvider.Provider.OlO)) {
            restaurant.setId(payload.optString("id"));
            restaurant.setName(payload.optString("name"));
            restaurant.setStoreName(payload.optString("storename"));
            restaurant.setTelephone(payload.optString("telephone"));
            restaurant.setStreetAddress(payload.optString("streetaddress"));
            restaurant.setCrossStreet(payload.optString("crossstreet"));
            restaurant.setCity(payload.optString("city"));
            restaurant.setState(payload.optString("state"));
            restaurant.setZip(payload.optString("zip"));
            restaurant.setCountry(payload.optString("country"));
            restaurant.setLatitude(payload.optString("latitude"));
            restaurant.setLongitude(payload.optString("longitude"));
            // Missing keys give opt* defaults: "" for strings, false for booleans and 0 for
            // numbers.
            restaurant.setUtcoffset(payload.optLong("utcoffset"));
            restaurant.setUrl(payload.optString("url"));
            restaurant.setMobileUrl(payload.optString("mobileurl"));
            restaurant.setDistance(payload.optString("distance"));
            restaurant.setExtRef(payload.optString("extref"));
            restaurant.setAdvanceOnly(payload.optBoolean("advanceonly"));
            restaurant.setAdvanceOrderDays(payload.optLong("advanceorderdays"));
            restaurant.setSupportsCoupons(payload.optBoolean("supportscoupons"));
            restaurant.setSupportsLoyalty(payload.optBoolean("supportsloyalty"));
            restaurant.setSupportedCardTypes(payload.optString("supportedcardtypes"));
            restaurant.setHasOloPass(payload.optBoolean("hasolopass"));
            restaurant.setSupportsManualFire(payload.optBoolean("supportsmanualfire"));
            restaurant.setCanDeliver(payload.optBoolean("candeliver"));
            restaurant.setCanPickup(payload.optBoolean("canpickup"));
            restaurant.setSupportsCurbside(payload.optBoolean("supportscurbside"));
            restaurant.setSupportsDispatch(payload.optBoolean("supportsdispatch"));
            restaurant.setDeliveryArea(payload.optString("deliveryarea"));
            // The explicit 0 default is needed because org.json's optDouble without a fallback
            // returns NaN for a missing or non-numeric key.
            restaurant.setMinimumDeliveryOrder(payload.optDouble("minimumdeliveryorder", 0));
            restaurant.setMaximumPayInStoreOrder(payload.optLong("maximumpayinstoreorder"));
            restaurant.setDeliveryFee(payload.optDouble("deliveryfee", 0));
            restaurant.setSupportsTip(payload.optBoolean("supportstip"));
            restaurant.setSupportsSpecialInstructions(payload.optBoolean("supportsspecialinstructions"));
            restaurant.setSpecialInstructionsMaxLength(payload.optLong("specialinstructionsmaxlength"));
            restaurant.setSupportsGuestOrdering(payload.optBoolean("supportsguestordering"));
            restaurant.setRequiresPhoneNumber(payload.optBoolean("requiresphonenumber"));
            restaurant.setSupportsOnlineOrdering(payload.optBoolean("supportsonlineordering"));
            restaurant.setSupportsNationalMenu(payload.optBoolean("supportsnationalmenu"));
            restaurant.setSupportsFeedback(payload.optBoolean("supportsfeedback"));
            restaurant.setSupportsSplitPayments(payload.optBoolean("supportssplitpayments"));
            restaurant.setSlug(payload.optString("slug"));
            restaurant.setIsAvailable(payload.optBoolean("isavailable"));
            restaurant.setSupportsGroupOrders(payload.optBoolean("supportsgrouporders"));
            restaurant.setSupportsProductRecipientNames(payload.optBoolean("supportsproductrecipientnames"));
            restaurant.setSupportsBasketTransfers(payload.optBoolean("supportsbaskettransfers"));
            restaurant.setAllowHandOffChoiceAtManualFire(payload.optBoolean("allowhandoffchoiceatmanualfire"));
            restaurant.setProductRecipientNameLabel(payload.optString("productrecipientnamelabel"));
            restaurant.setCustomerFacingMessage(payload.optString("customerfacingmessage"));
            restaurant.setAvailabilityMessage(payload.optBoolean("availabilitymessage"));
            restaurant.setSupportsDriveThru(payload.optBoolean("supportsdrivethru"));
            restaurant.setShowCalories(payload.optBoolean("showcalories"));
            restaurant.setcoText(payload.optString("co_text"));

            // customFields is always set, and is an empty list when "customfields" is absent or
            // not an array.
            List<CustomField> customFields = new ArrayList<>();
            JSONArray customFieldsJSONArray = payload.optJSONArray("customfields");
            if (customFieldsJSONArray != null) {
                for (int i = 0; i < customFieldsJSONArray.length(); i++) {
                    customFields.add(customFieldsFromJSON(provider, customFieldsJSONArray.optJSONObject(i)));
                }
            }
            restaurant.setCustomFields(customFields);


            // isNull is true both for a missing key and for a JSON null, so labels stay unset in
            // either case.
            if (!payload.isNull("labels")) {
                List<Label> labels = new ArrayList<>();
                JSONArray labelsJSONArray = payload.optJSONArray("labels");

                for (int i = 0; i < labelsJSONArray.length(); i++) {
                    labels.add(labelFromJSON(provider, labelsJSONArray.optJSONObject(i)));
                }
                restaurant.setLabels(labels);
            }

            if (!payload.isNull("metadata")) {
                JSONArray metadataJSONArray = payload.optJSONArray("metadata");
                ArrayList<MetaData> metaDataList = new ArrayList<>();
                if (metadataJSONArray != null) {
                    for (int k = 0; k < metadataJSONArray.length(); k++) {
                    }
                }
                restaurant.setMetadata(metaDataList);
            }

            // optString turns non-string elements into their text form, so a numeric mode such as
            // 1 is stored as "1".
            if (!payload.isNull("supportedtimemodes")) {
                JSONArray supportedtimemodes = payload.optJSONArray("supportedtimemodes");
                List<String> s = new ArrayList<>();
                for (int i = 0; i < supportedtimemodes.length(); i++) {
                    s.add(supportedtimemodes.optString(i));
                }
                restaurant.setSupportedTimeModes(s);
            }

            if (!payload.isNull("attributes")) {
                JSONArray attributes = payload.optJSONArray("attributes");
                List<String> s = new ArrayList<>();
                for (int i = 0; i < attributes.length(); i++) {
                    s.add(attributes.optString(i));
                }
                restaurant.setAttributes(s);
            }

            if (!payload.isNull("supportedcountries")) {
                JSONArray supportedCountries = payload.optJSONArray("supportedcountries");
                List<String> s = new ArrayList<>();
                for (int i = 0; i < supportedCountries.length(); i++) {
                    s.add(supportedCountries.optString(i));
                }
                restaurant.setSupportedCountries(s);
            }
            restaurantHashMap.put(provider + "!@#" + "Takeout", restaurant);

        } else if (provider.equalsIgnoreCase("" + ApiProvider.Provider.MM)) {
            // The MM layout uses different key names for the same model fields: "code" goes to
            // extRef, "storePhone" to telephone, "address1" to street address, and the "status"
            // boolean to availability message.
            restaurant.setId(payload.optString("id"));
            restaurant.setName(payload.optString("name"));
            restaurant.setExtRef(payload.optString("code"));
            restaurant.setTelephone(payload.optString("storePhone"));
            restaurant.setStreetAddress(payload.optString("address1"));
            restaurant.setCity(payload.optString("city"));
            restaurant.setState(payload.optString("state"));
            restaurant.setZip(payload.optString("zip"));
            restaurant.setLatitude(payload.optString("latitude"));
            restaurant.setLongitude(payload.optString("longitude"));
            restaurant.setAvailabilityMessage(payload.optBoolean("status"));

            JSONArray serviceChannels = payload.optJSONArray("serviceChannels");
            List<ServiceChannel> serviceChannelList = new ArrayList<>();

            // The service channel list is always set, and is empty when "serviceChannels" is
            // missing or empty.
            if (serviceChannels != null && serviceChannels.length() > 0) {
                for (int i = 0; i < serviceChannels.length(); i++) {
                    serviceChannelList.add(serviceChannelFromJSON(provider, serviceChannels.optJSONObject(i)));
                }
            }
            restaurant.setServiceChannelList(serviceChannelList);

            for (int j = 0; j < serviceChannelList.size(); j++) {
                restaurantHashMap.put(provider + "!@#" + serviceChannelList.get(j).getServiceChannelName(), restaurant);
            }
        } else {
            // This is the layout for every other provider. Its flat keys use snake_case names such
            // as "can_order" and "accepting_orders".
            restaurant.setId(payload.optString("id"));
            restaurant.setName(payload.optString("name"));
            restaurant.setExtRef(payload.optString("code"));
            restaurant.setTelephone(payload.optString("phone"));
            restaurant.setStreetAddress(payload.optString("address"));
            restaurant.setCity(payload.optString("city"));
            restaurant.setState(payload.optString("state"));
            restaurant.setZip(payload.optString("zip"));
            restaurant.setCanDeliver(payload.optBoolean("delivery"));
            restaurant.setCanPickup(payload.optBoolean("takeout"));
            restaurant.setIsAvailable(payload.optBoolean("can_order"));
            restaurant.setShowCalories(payload.optBoolean("calories"));
            restaurant.setAdvanceOnly(payload.optBoolean("advance_only"));
            restaurant.setAdvanceOrderDays(payload.optInt("advance_days"));
            restaurant.setAcceptsOnlineOrderingEnabled(payload.optBoolean("accepting_orders"));
            restaurant.setSupportsCoupons(payload.optBoolean("allow_coupons"));
            restaurant.setDeliveryFee(payload.optDouble("delivery_fee", 0));
            restaurant.setPxStoreCode(payload.optString("px_store_code"));
            restaurant.setSupportsSpecialInstructions(payload.optBoolean("allow_notes"));
            restaurant.setSpecialInstructionsMaxLength(payload.optLong("notes_limit"));
            restaurant.setAdvancedOrderingEnabled(payload.optBoolean("use_eta"));
            restaurant.setLead(payload.optInt("lead"));
            restaurant.setcoText(payload.optString("co_text"));
            restaurant.setNotHaveCapacity(payload.optBoolean("isNotHaveCapacity"));
            restaurant.setDisableFeedback(payload.optBoolean("disable_feedback"));
            JSONObject resJsonObject = null;
            // "hours" and "delivery_hours" are read as text. For a nested object, optString
            // returns its JSON text, which is parsed again below. The "" default makes a missing
            // key skip parsing.
            String hoursJson = payload.optString("hours", "");
            String deliveryHoursJson = payload.optString("delivery_hours", "");
            Hours pickUp_hours = null;

            // If the text is not a JSON object, the exception is printed, resJsonObject stays null
            // and pickup hours fall back to an empty Hours.
            if (!TextUtils.isEmpty(hoursJson)) {
                try {
                    resJsonObject = new JSONObject(hoursJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resJsonObject != null)
                    pickUp_hours = new Gson().fromJson(resJsonObject.toString(), Hours.class);
            }
            // Pickup hours are never left null.
            restaurant.setPickupHours(pickUp_hours == null ? new Hours() : pickUp_hours);

            JSONObject jsonObj = null;
            Hours delivery_hours = null;
            // A JSON null value comes back from optString as the text "null", so that case is
            // excluded before parsing.
            if (!TextUtils.isEmpty(deliveryHoursJson) && !deliveryHoursJson.equalsIgnoreCase("null")) {
                try {
                    jsonObj = new JSONObject(deliveryHoursJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObj != null) {
                    // The delivery schedule is nested one level deeper. delivery_hours is an
                    // object whose inner "hours" member holds the Hours data, and whose
                    // "holiday_hours" is read further down. hoursJson is reused here for that
                    // inner text.
                    hoursJson = jsonObj.optString("hours", "");
                    if (!TextUtils.isEmpty(hoursJson)) {
                        JSONObject deliveryHoursObject = null;
                        try {
                            deliveryHoursObject = new JSONObject(hoursJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (deliveryHoursObject != null)
                            delivery_hours = new Gson().fromJson(deliveryHoursObject.toString(), Hours.class);
                    }
                }
            }

            // Like pickup hours, delivery hours fall back to a new Hours rather than null.
            restaurant.setDeliveryHours(delivery_hours == null ? new Hours() : delivery_hours);

            // supportsTip follows the tip types. A non-empty array sets it true. An empty array, a
            // missing key or a null value sets it false.
            if (!payload.isNull("tip_types")){
                JSONArray tipTypesArray = payload.optJSONArray("tip_types");
                List<String> s = new ArrayList<>();
                for (int i = 0; i < tipTypesArray.length(); i++) {
                    s.add(tipTypesArray.optString(i));
                }
                restaurant.setTipTypes(s);
                if(tipTypesArray.length() > 0)
                    restaurant.setSupportsTip(true);
                else restaurant.setSupportsTip(false);
            }else {
                restaurant.setSupportsTip(false);
            }
            // Because of the has check, tipDefault is only assigned when the key is present.
            if (payload.has("tip_default"))
                restaurant.setTipDefault(payload.optString("tip_default"));
            // One try covers both lists, so an exception while reading "accepts" also skips
            // "cards". Each element is stored through toString, so numbers become text. Both lists
            // are set as empty when their key is absent.
            try {
                JSONArray acceptArray = payload.optJSONArray("accepts");
                List<String> accepts = new ArrayList<>();
                if (acceptArray != null) {
                    if (acceptArray.length() > 0) {
                        for (int i = 0; i < acceptArray.length(); i++) {
                            accepts.add(acceptArray.get(i).toString());
                        }
                    }
                }
                restaurant.setAcceptsPayment(accepts);
                JSONArray cardsJSONArray = payload.optJSONArray("cards");
                List<String> cardsLists = new ArrayList<>();
                if (cardsJSONArray != null) {
                    if (cardsJSONArray.length() > 0) {
                        for (int i = 0; i < cardsJSONArray.length(); i++) {
                            cardsLists.add(cardsJSONArray.get(i).toString());
                        }

                    }
                }
                restaurant.setCardsType(cardsLists);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // fieldsFromJSON fills entries only for the OPENDINING provider. For any other
                // provider in this branch, each array element becomes an empty Fields.
                JSONArray fieldsJSONArray = payload.optJSONArray("fields");
                ArrayList<Fields> fields = new ArrayList<>();
                if (fieldsJSONArray != null) {
                    if (fieldsJSONArray.length() > 0) {
                        for (int i = 0; i < fieldsJSONArray.length(); i++) {
                            fields.add(fieldsFromJSON(provider, fieldsJSONArray.optJSONObject(i)));
                        }
                    }
                }
                restaurant.setFieldsType(fields);
            } catch (Exception e) {
                e.printStackTrace();
            }
            restaurant.setCanDeliveryNow(payload.optBoolean("delivery_now"));

            // The minimum takeout and delivery amounts are assigned only when their keys exist,
            // otherwise the model's own values stay as they were.
            if (payload.has("takeout_min"))
                restaurant.setminimumTakeoutOrder(payload.optDouble("takeout_min", 0));
            if (payload.has("delivery_min"))
                restaurant.setMinimumDeliveryOrder(payload.optDouble("delivery_min", 0));

            try {
                // optJSONObject passes null when "curbside" is missing or not an object.
                // CurbsideODJSON.fromJSON may throw JSONException, which is printed here.
                restaurant.setCurbsideOD(CurbsideODJSON.fromJSON(payload.optJSONObject("curbside")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            /*CategoryGroups json Parsing*/
            JSONObject catGrpJSONObj = payload.optJSONObject("category_groups");
            // The "isCategoryGroupEnabled" preference is written on every parse in this branch,
            // and is false when "category_groups" is absent. When a list is parsed through
            // RestaurantsJSON, the value from the last restaurant is the one that remains.
            if (catGrpJSONObj != null) {
                CategoryGroup categoryGroup = new CategoryGroup();
                categoryGroup.setAutoExpand(catGrpJSONObj.optBoolean("auto_expand"));
                categoryGroup.setEnabled(catGrpJSONObj.optBoolean("enabled"));
                restaurant.setCategoryGroup(categoryGroup);
                AppUtil.saveBoolToPrefs(BaseAndroidApp.getAppContext(), "isCategoryGroupEnabled", catGrpJSONObj.optBoolean("enabled"));
            } else
                AppUtil.saveBoolToPrefs(BaseAndroidApp.getAppContext(), "isCategoryGroupEnabled", false);

            /*Holiday_hours*/
            ArrayList<HolidayHours> holidayHoursArrayList = new ArrayList<>();
            // Each holiday_hours element is turned into a HolidayHours by Gson. The list is always
            // set, and is empty when the key is missing.
            JSONArray holidayHoursJSONArray = payload.optJSONArray("holiday_hours");
            if (holidayHoursJSONArray != null) {
                for (int i = 0; i < holidayHoursJSONArray.length(); i++) {
                    holidayHoursArrayList.add(new Gson().fromJson(holidayHoursJSONArray.optJSONObject(i).toString(), HolidayHours.class));
                }
            }
            restaurant.setHolidayHoursArrayList(holidayHoursArrayList);

            /*Delivery holiday hours*/
            ArrayList<HolidayHours> pickupHoursArrayList = new ArrayList<>();
            // This uses optJSONObject, so it finds delivery holiday hours only when
            // "delivery_hours" is a real JSON object. A string holding JSON returns null here,
            // while the string parse above still accepts it.
            JSONObject pickUpHolidayJSONArray = payload.optJSONObject("delivery_hours");
            if (pickUpHolidayJSONArray != null) {
                JSONArray pickupHolidayHoursJSONArray = pickUpHolidayJSONArray.optJSONArray("holiday_hours");
                if (pickupHolidayHoursJSONArray != null) {
                    for (int i = 0; i < pickupHolidayHoursJSONArray.length(); i++) {
                        pickupHoursArrayList.add(new Gson().fromJson(pickupHolidayHoursJSONArray.optJSONObject(i).toString(), HolidayHours.class));
                    }
                }
            }
            restaurant.setDeliveryHolidayHoursArrayList(pickupHoursArrayList);

            restaurant.setAllowGiftCardTip(JSONUtil.optBoolean(payload, "gift_card_allows_tips"));
        }
        return restaurant;
    }

    /**
     * Copies form field settings only for the OPENDINING provider, otherwise it returns a blank
     * Fields. In the OPENDINING case the options list is always non-null: an empty list when
     * "options" is missing, not an array or empty.
     */
    public static Fields fieldsFromJSON(String provider, JSONObject payload) {
        Fields fields = new Fields();
        if (provider.equalsIgnoreCase("" + ApiProvider.Provider.OPENDINING)) {
            fields.setLabel(payload.optString("label"));
            fields.setName(payload.optString("name"));
            fields.setType(payload.optString("type"));
            fields.setRequired(payload.optBoolean("required"));
            fields.setCharacter_limit(payload.optInt("character_limit"));
            fields.setForm_name(payload.optString("form_name"));
            fields.setOrder_type(payload.optString("order_type"));
            fields.setHelp_text(payload.optString("help_text"));
            fields.setDefault_option(payload.optString("default_option"));

            JSONArray options = null;
            try {
                // getJSONArray throws when "options" is missing or not an array. The catch prints
                // the trace and leaves options null, which leads to an empty list below.
                options = payload.getJSONArray("options");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (options != null) {
                if (options.length() > 0) {
                    // The anonymous TypeToken subclass keeps the generic List<String> type for
                    // Gson, which plain List.class would lose. For example, ["Yes","No"] becomes a
                    // two-element string list.
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> optionList = new Gson().fromJson(options.toString(), listType);
                    fields.setOptions(optionList);
                } else
                    fields.setOptions(new ArrayList<String>());

            } else fields.setOptions(new ArrayList<String>());

        }
        return fields;
    }

    /**
     * Only the OlO provider fills the custom field. Other providers get a CustomField with no
     * values set.
     */
    public static CustomField customFieldsFromJSON(String provider, JSONObject payload) {
        CustomField customField = new CustomField();
        if (provider.equalsIgnoreCase("" + ApiProvider.Provider.OlO)) {
            customField.setId(payload.optLong("id"));
            customField.setLabel(payload.optString("label"));
            customField.setRequired(payload.optBoolean("required"));
            customField.setValidationRegex(payload.optString("validationregex"));
            customField.setQualificationCriteria(payload.optString("qualificationcriteria"));
        }
        return customField;
    }

    /**
     * Label fields are copied only for OlO, including the key/value pair. Other providers get an
     * empty Label.
     */
    public static Label labelFromJSON(String provider, JSONObject payload) {
        Label label = new Label();
        if (provider.equalsIgnoreCase("" + ApiProvider.Provider.OlO)) {
            label.setId(payload.optLong("id"));
            label.setLabel(payload.optString("label"));
            label.setRequired(payload.optBoolean("required"));
            label.setValidationregex(payload.optString("validationregex"));
            label.setQualificationcriteria(payload.optString("qualificationcriteria"));
            label.setKey(payload.optString("key"));
            label.setValue(payload.optString("value"));
        }
        return label;
    }


    /**
     * For MM, reads the channel id and name, then builds one DistributionTypes per
     * "distributionTypes" element in array order. Other providers get an empty ServiceChannel.
     */
    private static ServiceChannel serviceChannelFromJSON(String provider, JSONObject subRes) {
        ServiceChannel serviceChannel = new ServiceChannel();
        if (provider.equalsIgnoreCase("" + ApiProvider.Provider.MM)) {
            serviceChannel.setServiceChannelId(subRes.optString("serviceChannelId"));
            serviceChannel.setServiceChannelName(subRes.optString("serviceChannelName"));
            JSONArray distributionTypesArray = subRes.optJSONArray("distributionTypes");

            List<ServiceChannel.DistributionTypes> distributionTypes = new ArrayList<>();
            for (int i = 0; i < distributionTypesArray.length(); i++) {
                distributionTypes.add(distributionTypeFromJSON(provider, distributionTypesArray.optJSONObject(i)));
            }

            serviceChannel.setDistributionTypes(distributionTypes);
        }
        return serviceChannel;
    }

    /**
     * Copies the three name and id strings, then turns each "orderGuides" element into an
     * OrderGuides through orderGuidesListFromJSON, keeping array order.
     */
    private static ServiceChannel.DistributionTypes distributionTypeFromJSON(String provider, JSONObject subSubRes) {
        ServiceChannel.DistributionTypes distributionTypes = new ServiceChannel.DistributionTypes();
        if (provider.equalsIgnoreCase("" + ApiProvider.Provider.MM)) {
            distributionTypes.setDistributionTypeId(subSubRes.optString("distributionTypeId"));
            distributionTypes.setDistributionTypeName(subSubRes.optString("distributionTypeName"));
            distributionTypes.setDistributionTypeNameAgain(subSubRes.optString("distributionTypeNameAgain"));
            JSONArray subSubResArray = subSubRes.optJSONArray("orderGuides");

            List<ServiceChannel.OrderGuides> orderGuidesList = new ArrayList<>();
            for (int i = 0; i < subSubResArray.length(); i++) {
                orderGuidesList.add(orderGuidesListFromJSON(provider, subSubResArray.optJSONObject(i)));
            }

            distributionTypes.setOrderGuides(orderGuidesList);

        }
        return distributionTypes;
    }

    /**
     * effectiveDate is kept as the raw string from the payload and is not parsed as a date.
     */
    private static ServiceChannel.OrderGuides orderGuidesListFromJSON(String provider, JSONObject subSubResObj) {
        ServiceChannel.OrderGuides orderGuidesList = new ServiceChannel.OrderGuides();
        if (provider.equalsIgnoreCase("" + ApiProvider.Provider.MM)) {
            orderGuidesList.setOrderGuideId(subSubResObj.optString("orderGuideId"));
            orderGuidesList.setOrderGuideName(subSubResObj.optString("orderGuideName"));
            orderGuidesList.setEffectiveDate(subSubResObj.optString("effectiveDate"));
        }
        return orderGuidesList;
    }


}
