package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the basket. Every network reply arrives through onResponse, which picks the handler
 * by its tag string, so tag names here must match the ones passed to ApiService exactly.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    ApiService apiService;
    CreateBasket basket;
    Store mStore;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    EditText couponAlertEditText;
    TextView rewardEditTextView, dateValueTextView;
    private String curbside_lable_name;
    private String deleteBasketItemID;
    private Dialog gifDialog;
    private boolean isgifavailable;
    private String finalDay;
    private String finalTime;
    String basketId = "";
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    /**
     * Check particular Menu Api call for may we suggest flow
     */
    private boolean isMenuAPICallforMayWeSuggestFlow = false;
    /**
     * To Check if Multiple Reward is Enable
     */
    boolean isMultipleRewardsEnabled = false;
    /**
     * Read by checkAvailabilityOfASAPTime only for "later" orders, and reset to false there
     * whenever the basket is ordering "now".
     */
    private boolean isMerchantNotHavingCapacityManagement;
    /**
     * To Check Which API Call is Currently Active
     */
    private String CURRENT_API_CALL = "";
    String changedOrderType;
    private boolean newDesignEnabled;

    private String orderingFor;
    private boolean isCalenderAgain = false;
    private String searchID;
    private boolean isFirstCall;
    private String restaurantId = "";
    private boolean isCouponApplied;
    /**
     * Evaluated once, when the instance is created. Later changes made through setRestaurantObject
     * do not update this field.
     */
    Restaurant restaurant = getRestaurantObject();

    public static boolean isODEnabled;

    @Override
    public <T> void onResponse(T response, String tag) {
        // Receives every successful reply. The tag names the request and decides how the body is
        // parsed. Tags not listed here are ignored.
        Log.e("Success response for" + tag, response.toString());

        switch (tag) {
            case "update_delivery_address":
                // With the new design and a GIF available, loading was shown through gifDialog.
                // Here only the plain progress bar is dismissed.
                if (newDesignEnabled && isgifavailable) {
                    dismissProgressBar();
                }
                try {
                    updateDeliveryDisplay(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    // a malformed response leaves the delivery display unchanged
                }
                break;
            case "get_menu":
                myPref.setStringValue("menu_response", response.toString());
                // The menu JSON is saved to preferences first, so every branch below parses the
                // same stored copy. The may-we-suggest flow takes priority over the provider
                // flags.
                if (isMenuAPICallforMayWeSuggestFlow) {
                    getCateringMayWeSuggesedtList();
                } else if (isOlOProviderEnabled) {
                    getMenuResponseOLO(myPref.getStringValue("menu_response"), false);
                } else if (isMMProviderEnabled) {
                    getMenuResponse(myPref.getStringValue("menu_response"), false);
                } else if (isODEnabled) {
                }
                break;

            case "delete_od_order_item_tag":
                getItemDeleteResponse(response.toString(), false);
                break;
            case "get_basket_list_tag":
                getBasketListResponse(response.toString(), false);
                break;
            case "get_rewards_list_tag":
                getRewardsListResponse(response.toString(), false);
                break;
            case "delete_selected_rewards_tag":
                getDeleteRewardsResponse(response.toString(), false);
                break;
            case "put_apply_rewards_tag":
                getApplyRewardsResponse(response.toString(), false);
                break;
            case "delete_order_delivery_time_asap_tag":
                getDeliveryTimeAsapResponse(response.toString(), false);
                break;
            case "put_order_delivery_time_wanted_tag":
                getDeliveryTimeSetResponse(response.toString(), false);
                break;

            case "put_apply_coupon_tag":
                // The coupon flag is set before the response is parsed, so the handler already
                // sees the new state.
                isCouponApplied = true;
                getApplyCouponResponse(response.toString(), false);
                break;
            case "delete_basket_item_tag":
                getItemDeleteResponse(response.toString(), false);
                break;
            case "delete_coupon_tag":
                isCouponApplied = false;
                getDeleteCouponResponse(response.toString(), false);
                break;
            case "get_suggest_list_tag":
                // The loading indicator matches how it was shown: gifDialog for the new design
                // with a GIF, the progress bar otherwise. The same rule applies in the cases
                // below.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                getUpSellListResponse(response, false);
                break;

            case "basket_validate_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                validateResponse(response.toString());
                break;

            case "put_add_delivery_mode_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                getDeliveryModeResponse(response.toString(), false);
                break;

            case "add_tip_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                getBasketListResponse(response.toString(), false);
                break;

            case "get_refresh_token_tag":
                // A token parse failure is only logged. The grant request below still runs with
                // whatever token info is already held.
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
                break;
            // This reply carries a new authorization grant. The grant is stored under
            // "saveODAccessToken", and then the call recorded in CURRENT_API_CALL is sent again so
            // it uses the new grant.
            case "get_auth_grant_tag":
                try {
                    JSONObject res = new JSONObject(response.toString());
                    String temp = res.getString("authorizationGrant");
                    myPref.setStringValue("saveODAccessToken", temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_tag")) {
                    // On the first call the order type is taken from preferences with empty
                    // ordering-for, day and time values. Later calls send the chosen schedule and
                    // pick "Curbside" over the basket's own type while the vehicle manager reports
                    // curbside.
                    if (isFirstCall) {
                        apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("orderTypeValue"), "", "", "");
                    } else {
                        if (VehicleManagerOD.getInstance(this).isCurbside()) {
                            apiService.makeOrderTypeUpdateOD(getBasketId(), "Curbside", orderingFor, finalDay, finalTime);
                        } else {
                            apiService.makeOrderTypeUpdateOD(getBasketId(), basket.getOrderType(), orderingFor, finalDay, finalTime);
                        }
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("add_coupons_to_order_open_dining_tag")) {
                    apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("delete_od_order_item_tag")) {
                    apiService.makeDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("delete_combo_od_order_item")) {
                    apiService.makeComboDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("basket_validate_tag")) {
                    apiService.makeValidateBasketOpenDining(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("add_tip_tag")) {
                    try {
                        // The tip is sent as an amount of "0.0" against the basket ID stored in
                        // preferences, not the value from getBasketId().
                        JSONObject price = new JSONObject().put("amount", "0.0");
                        apiService.makeAddTipRequest(myPref.getStringValue("BasketID"), price);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_od_reset_gift_card_tag")) {
                    apiService.makeResetGiftCardOpenDining(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("update_delivery_address")) {
                    List<ODAddress> mDeliveryList = myPref.getListValueOD("DeliveryAddress");
                    if (basket != null) {
                        // The address is sent only with a basket and at least one saved address,
                        // and only the first saved address is used. With no saved address the
                        // progress bar is closed and nothing is sent.
                        if (mDeliveryList != null && mDeliveryList.size() > 0) {
                            apiService.updateDeliveryAddressinBasket(basket.getId(), mDeliveryList.get(0).getAddress(), mDeliveryList.get(0).getAddress_line_2(),
                                    mDeliveryList.get(0).getCity(), mDeliveryList.get(0).getState(), mDeliveryList.get(0).getZip(), false);
                        } else {
                            dismissProgressBar();
                        }

                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")) {
                    apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, searchID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")) {


                    // finalDay is held as month/day/year, but the allowed-times request needs
                    // year-month-day. This converts between those two patterns with English locale
                    // rules. If parsing fails, date stays null and the format call below receives
                    // it.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    Date date = null;
                    try {
                        date = inputFormat.parse(finalDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String MychangedTime = outputFormat.format(date);
                    System.out.println("THE Modified time format is " + MychangedTime);
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantId, getBasketId(), basket.getOrderType(), MychangedTime);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_by_id_tag")) {
                    apiService.getRestaurantsByIdOpenDining(getRestaurantObject().getId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("allow_multiple_rewards")) {
                    apiService.getMultipleRewardsEnable(basket.getApp_id());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_to_check_order_type")) {
                    apiService.getRestaurantsByIdOpenDiningForOrderTpe(getRestaurantObject().getId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_to_check_order_type")) {
                    apiService.makeChangeOrderTypeUpdateOD(getBasketId(), changedOrderType, orderingFor, finalDay, finalTime);
                }
                // This check is a separate if, not part of the chain above. A pending "get_menu"
                // switches the provider to OpenDining before the menu tier is requested for the
                // store code.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, mStore.getCode());
                }
                break;
            case "post_orders_list_tag":
                dismissProgressBar();
                getBasketListResponse(response.toString(), false);
                getOrderItemID(response.toString());
                break;
            case "add_coupons_to_order_open_dining_tag":
                isCouponApplied = true;
                getApplyCouponResponse(response.toString(), false);
                break;
            case "remove_coupons_from_order_open_dining_tag":
                isCouponApplied = false;
                getDeleteCouponResponse(response.toString(), false);
                break;
            // An order-type update succeeded. "ODOrderType" is written as "takeout" whenever
            // "orderTypeValue" is set, and the curbside flag follows the stored value: "takeout"
            // clears it, "Curbside" sets it, and any other value leaves it as it was.
            case "post_update_order_tag":
                dismissProgressBar();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (myPref.getStringValue("orderTypeValue") != null) {
                    myPref.setStringValue("ODOrderType", "takeout");
                    if (myPref.getStringValue("orderTypeValue").equals("takeout")) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    } else if ("Curbside".equals(myPref.getStringValue("orderTypeValue"))) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(true);
                    }
                }
                // With a card number present, a fresh grant is fetched first. CURRENT_API_CALL is
                // set so the grant reply then loads the basket list. Without a card number, the
                // list is requested directly.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    createProgressBar();
                    CURRENT_API_CALL = "post_orders_list_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));

                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }
                break;
            case "post_od_reset_gift_card_tag":
                // After a reset the saved gift card balance is cleared to an empty string.
                Utils.saveGiftBalance("");
                dismissProgressBar();
                break;
            case "pickup_calendars_tag":
                parseCalendarResponse(response.toString());
                // isCalenderAgain chooses between re-opening time selection and the first "later"
                // scheduling flow. Both run before the progress bar is dismissed.
                if (isCalenderAgain) {
                    selectionTimeFunction();
                } else {
                    laterFunctionality();
                }
                dismissProgressBar();
                break;
            case "pickup_calendars_tag_checkout":
                parseCalendarResponse(response.toString());
                dismissProgressBar();
                // Here the progress bar closes before checkout continues, unlike the pickup
                // calendar case above.
                checkoutFunctionality();
                break;
            case "get_modifiers":
                getModifiersResponse(response.toString(), false);
                break;
            case "get_allowed_order_time_tag":
                dismissProgressBar();
                changeMinutesToTime(response.toString());
                break;
            case "get_restaurants_by_id_tag":
                dismissProgressBar();
                checkAvailabilityOfASAPTime(response.toString());
                break;
            case "get_restaurants_to_check_order_type":
                dismissProgressBar();
                checkAvailabilityOrderTypes(response.toString());
                break;
            case "allow_multiple_rewards":
                dismissProgressBar();
                getAllowMultipleRewards(response.toString(), false);
                break;

            case "post_update_order_to_check_order_type":
                dismissProgressBar();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                // Here the stored order type is compared with the label names saved by
                // checkAvailabilityOfASAPTime, not fixed strings. Any value that matches neither
                // label, or a missing value, clears curbside.
                if (myPref.getStringValue("orderTypeValue") != null) {
                    if (myPref.getStringValue("orderTypeValue").equals(myPref.getStringValue("takeout_label_name"))) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    } else if (myPref.getStringValue("orderTypeValue").equals(myPref.getStringValue("curbside_lable_name"))) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(true);
                    } else {
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    }
                } else {
                    VehicleManagerOD.getInstance(this).setIsCurbside(false);
                }
                // Same follow-up as after "post_update_order_tag": grant first when a card number
                // exists, otherwise load the basket list directly.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    createProgressBar();
                    CURRENT_API_CALL = "post_orders_list_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }

                break;
        }

    }

    /**
     * Records whether several rewards may be applied and opens the reward selection screen.
     * Nothing happens on an error, an empty response, or a reply without a "loyalty" object. A
     * missing "allow_multiple" reads as false.
     */
    private void getAllowMultipleRewards(String response, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    JSONObject rewardObject = jsonObject.optJSONObject("loyalty");
                    if (rewardObject != null) {
                        isMultipleRewardsEnabled = rewardObject.optBoolean("allow_multiple");
                        createProgressBar();
                        rewardEditTextView.setEnabled(true);
                        MultipleRewardSelectedItemActivity.start(this, basketId, basket, basket.getApp_id(), isMultipleRewardsEnabled);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the restaurant and the order types it offers, then runs the open and close checks for
     * the chosen day and time. Parse failures are only logged, and nothing after the failing step
     * runs.
     */
    private void checkAvailabilityOfASAPTime(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ApiProvider.getInstance();
            Restaurant restaurantResponse = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), jsonObject);

            // For a "later" order at a merchant without capacity management, the restaurant is
            // saved with "isNotHaveCapacity" true and no empty-date alert is shown.
            if (basket.getOrderingFor().equalsIgnoreCase("later") && isMerchantNotHavingCapacityManagement) {
                jsonObject.put("isNotHaveCapacity", isMerchantNotHavingCapacityManagement);
                setRestaurantObject(jsonObject);
            } else {
                // A "later" order with no date chosen shows the alert and returns early. Neither
                // the restaurant nor the order types are stored in that case.
                if (basket.getOrderingFor().equalsIgnoreCase("later") && dateValueTextView.getText().toString().trim().isEmpty()) {
                    showDialog(getResources().getString(R.string.order_minimum_alert_title), getResources().getString(R.string.store_not_open_and_closed_asap_msg_text));
                    return;
                } else {
                    jsonObject.put("isNotHaveCapacity", false);
                    setRestaurantObject(jsonObject);
                    if (dateValueTextView.getText().toString().trim().isEmpty()) {
                        showDialog(getResources().getString(R.string.order_minimum_alert_title), getResources().getString(R.string.store_not_open_and_closed_asap_msg_text));
                    }
                }
            }
            String delivery_label_name = jsonObject.optString("delivery_label", "").trim();
            String takeout_lable_name = jsonObject.optString("takeout_label", "").trim();
            boolean isAvailableForOrders = jsonObject.optBoolean("accepting_orders");
            if (restaurantResponse.getCurbsideOD() != null) {
                curbside_lable_name = restaurantResponse.getCurbsideOD().getLabel_text();
            }

            if (takeout_lable_name != null && !takeout_lable_name.isEmpty()) {
                myPref.setStringValue("takeout_label_name", takeout_lable_name);
            } else {
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            if (delivery_label_name != null && !delivery_label_name.isEmpty()) {
                myPref.setStringValue("delivery_label_name", delivery_label_name);
            } else {
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (curbside_lable_name != null && !curbside_lable_name.isEmpty()) {
                myPref.setStringValue("curbside_lable_name", curbside_lable_name);
            } else {
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            // The earlier blocks only fill preferences. These blocks also replace empty local
            // names with the defaults, because the names are used below as map keys.
            if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                curbside_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            if (delivery_label_name == null || delivery_label_name.isEmpty()) {
                delivery_label_name = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (takeout_lable_name == null || takeout_lable_name.isEmpty()) {
                takeout_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            boolean isTakeout = jsonObject.optBoolean("takeout", false);
            boolean isDelivery = jsonObject.optBoolean("delivery", false);
            boolean isCurbside = false;
            if (restaurantResponse != null && restaurantResponse.getCurbsideOD() != null) {
                isCurbside = restaurantResponse.getCurbsideOD().isEn();
            }

            // Offered order types: takeout, delivery, and curbside only together with takeout
            LinkedHashMap<String, Boolean> mAllupdatedOrderType = new LinkedHashMap<>();
            if (isTakeout) {
                mAllupdatedOrderType.put(takeout_lable_name, isTakeout);
            }
            if (isDelivery) {
                mAllupdatedOrderType.put(delivery_label_name, isDelivery);
            }
            if (isCurbside && isTakeout) {
                mAllupdatedOrderType.put(curbside_lable_name, isCurbside);
            }
            myPref.setListValueOrderType("order_types", mAllupdatedOrderType);
            // The count is taken from the map, so it never includes curbside without takeout.
            myPref.setIntValue("order_type_count_number", mAllupdatedOrderType.size());
            // Capacity handling only matters for "later" orders, so a "now" order resets the flag.
            if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                isMerchantNotHavingCapacityManagement = false;
            }
            Utils.setUpForOpenCloseValidationOpenDining(this, restaurantResponse, basket, finalDay, finalTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
