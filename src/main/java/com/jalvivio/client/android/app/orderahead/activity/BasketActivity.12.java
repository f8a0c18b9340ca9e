package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.DeliverAddrResponse;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Calendar;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener,NetworkListener,
        GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining
{
    CreateBasket basket;
    TextView orderTypeValueTextView;
    TextView deliveryEstimateValueTextView;
    TextView rewardEditTextView;

    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    boolean isPickUpEnabled;
    boolean isCurbsideEnabled;
    boolean isDeliveryEnabled;
    BasketProduct basketProductOD;

    private TextView delivery_exp_display;

    private List<Calendar> calendars;
    private Date odSelectedDateInPicker;
    private String finalTime;

    private String finalDay;
    private String curbside_lable_name;
    private String orderingFor;

    public static boolean isODEnabled = false;

    private Dialog gifDialog;
    private boolean isgifavailable;
    private boolean isFirstCall;
    private boolean isCalenderAgain = false;
    ApiService apiService;
    private String CURRENT_API_CALL = "";
    private boolean newDesignEnabled;
    private String restaurantId="";

    Restaurant restaurant=getRestaurantObject();
    private boolean isMerchantNotHavingCapacityManagement;


    /**
     * Reads the restaurant response, stores the order type labels and available order types,
     * and continues checkout or asks the user to pick another order type.
     */
    private void checkAvailabilityOrderTypes(String result) {
        try {
            JSONObject restaurantJson = new JSONObject(result);
            ApiProvider.getInstance();
            Restaurant restaurant = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), restaurantJson);
            setRestaurantObject(restaurantJson);
            isDeliveryEnabled = restaurant.getCanDeliver();
            isPickUpEnabled = restaurant.getCanPickup();
            // Curbside counts as available only when pickup is also allowed, because curbside is a
            // form of takeout.
            isCurbsideEnabled = restaurant.getCanPickup() && restaurant.getCurbsideOD() != null
                    && restaurant.getCurbsideOD().isEn();
            String deliveryLabel = restaurantJson.optString("delivery_label", "").trim();
            String takeoutLabel = restaurantJson.optString("takeout_label", "").trim();
            // The result of this call is discarded; acceptance is read from the restaurant model
            // further down.
            restaurantJson.optBoolean("accepting_orders");
            if (restaurant.getCurbsideOD() != null) {
                curbside_lable_name = restaurant.getCurbsideOD().getLabel_text();
            }
            // Stored labels fall back to the app's own strings when the response gives a blank or
            // missing label, so later screens always find a non-empty label name.
            if (takeoutLabel != null && !takeoutLabel.isEmpty()) {
                myPref.setStringValue("takeout_label_name", takeoutLabel);
            } else {
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            if (deliveryLabel != null && !deliveryLabel.isEmpty()) {
                myPref.setStringValue("delivery_label_name", deliveryLabel);
            } else {
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (curbside_lable_name != null && !curbside_lable_name.isEmpty()) {
                myPref.setStringValue("curbside_lable_name", curbside_lable_name);
            } else {
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            // Repeats the fallback so the local label variables also hold the default text; the
            // map keys below use these variables and must not be empty.
            if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                curbside_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            if (deliveryLabel == null || deliveryLabel.isEmpty()) {
                deliveryLabel = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (takeoutLabel == null || takeoutLabel.isEmpty()) {
                takeoutLabel = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            boolean isTakeout = restaurantJson.optBoolean("takeout", false);
            boolean isDelivery = restaurantJson.optBoolean("delivery", false);
            boolean isCurbside;
            if (restaurant != null && restaurant.getCurbsideOD() != null) {
                isCurbside = restaurant.getCurbsideOD().isEn();
            } else {
                isCurbside = false;
            }
            // Insertion order (takeout, delivery, curbside) is kept so the stored list shows types
            // in a fixed order. Curbside is added only when takeout is on too. Two types with the
            // same label text share one key and collapse into a single entry, which lowers the
            // stored count.
            LinkedHashMap<String, Boolean> orderTypes = new LinkedHashMap<>();
            if (isTakeout) {
                orderTypes.put(takeoutLabel, isTakeout);
            }
            if (isDelivery) {
                orderTypes.put(deliveryLabel, isDelivery);
            }
            if (isCurbside && isTakeout) {
                orderTypes.put(curbside_lable_name, isCurbside);
            }
            myPref.setListValueOrderType("order_types", orderTypes);
            myPref.setIntValue("order_type_count_number", orderTypes.size());
            HashMap<String, Boolean> enabledOrderTypes = new HashMap<>();
            int orderTypeCount = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
            String[] orderTypeNames = getResources().getStringArray(R.array.orderTypesListForOpenDining);
            ArrayList<String> orderTypeLabels = new ArrayList<>();
            // Walks the configured order-type names so the labels offered in the picker follow the
            // resource order; names outside Pickup, Delivery and Curbside are ignored. The
            // configured count must not exceed the array length.
            for (int i = 0; i < orderTypeCount; i++) {
                if (orderTypeNames[i].equalsIgnoreCase("Pickup") && isPickUpEnabled) {
                    orderTypeLabels.add(myPref.getStringValue("takeout_label_name"));
                    enabledOrderTypes.put("Pickup", isPickUpEnabled);
                }
                if (orderTypeNames[i].equalsIgnoreCase("Delivery") && isDeliveryEnabled) {
                    orderTypeLabels.add(myPref.getStringValue("delivery_label_name"));
                    enabledOrderTypes.put("Delivery", isDeliveryEnabled);
                }
                if (orderTypeNames[i].equalsIgnoreCase("Curbside") && isCurbsideEnabled) {
                    orderTypeLabels.add(myPref.getStringValue("curbside_lable_name"));
                    enabledOrderTypes.put("Curbside", isCurbsideEnabled);
                }
            }
            // Decision order matters: closed ordering and no types at all stop first, every type
            // on proceeds at once, then the basket's current type is checked against what the
            // restaurant still allows, and the user is asked to choose again only if that type is
            // gone.
            if (!restaurant.isAcceptsOnlineOrderingEnabled()) {
                Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_not_accepting_orders));
            } else if (!isDeliveryEnabled && !isPickUpEnabled && !isCurbsideEnabled) {
                Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_is_closed));
            } else if (isDeliveryEnabled && isPickUpEnabled && isCurbsideEnabled) {
                checkoutBasketforOrderType();
            } else if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                if (isDeliveryEnabled) {
                    VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    checkoutBasketforOrderType();
                } else {
                    alertDialogForOrderType(orderTypeLabels);
                }
            } else if (basket.getOrderType().equalsIgnoreCase("takeout")
                    && VehicleManagerOD.getInstance(this).isCurbside()) {
                if (isCurbsideEnabled) {
                    VehicleManagerOD.getInstance(this).setIsCurbside(true);
                    checkoutBasketforOrderType();
                } else {
                    alertDialogForOrderType(orderTypeLabels);
                }
            } else if (isPickUpEnabled) {
                VehicleManagerOD.getInstance(this).setIsCurbside(false);
                checkoutBasketforOrderType();
            } else {
                alertDialogForOrderType(orderTypeLabels);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDate(String strSelectedDate) {

        // Takes the picker's ISO date ("2024-05-03" style, year-month-day) and keeps two forms:
        // the parsed Date for later picker use and an "MM/dd/yyyy" string in finalDay, which is
        // the form the order update request receives. An unparseable string leaves selectedDate
        // null, and formatting it then throws.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date selectedDate = null;
        try {
            selectedDate = dateFormat1.parse(strSelectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        odSelectedDateInPicker = selectedDate;
        SimpleDateFormat ft =
                new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        String dayForDisplay = ft.format(selectedDate);


        finalDay = dayForDisplay;
        if (Utils.isNetworkAvailable(this)) {
            if (BasketActivity.isODEnabled) {
                createProgressBar();

                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                } else {
                    // The time-list request receives the original year-month-day string, not the
                    // reformatted finalDay.
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantId, getBasketId(),
                            basket.getOrderType(), strSelectedDate);
                }
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }

    }

    /**
     * Mirror of getDate for the checkout path: input arrives as "MM/dd/yyyy" and is kept unchanged
     * in finalDay, while the request receives the year-month-day form, for example "05/03/2024"
     * becomes "2024-05-03". An unparseable string leaves selectedDate null and the format call
     * throws.
     */
    public void getDateForCheckout(String strSelectedDate) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date selectedDate = null;
        try {
            selectedDate = dateFormat1.parse(strSelectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat ft =
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dayForDisplay = ft.format(selectedDate);


        finalDay = strSelectedDate;
        if (Utils.isNetworkAvailable(this)) {
            if (BasketActivity.isODEnabled) {
                createProgressBar();
                String modifiedTime = dayForDisplay;
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                } else {
                    System.out.println("THE Modified time format is " + modifiedTime);
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantId, getBasketId(),
                            basket.getOrderType(), modifiedTime);
                }
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }

    }

    @Override
    public void getODCapacityTime(String selecteTime) {
        finalTime = selecteTime;
        orderingFor = "later";

        if (Utils.isNetworkAvailable(this)) {
            if (BasketActivity.isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    // Clearing isFirstCall here tells the grant callback that this update comes
                    // from a time selection rather than the first load.
                    isFirstCall = false;
                    CURRENT_API_CALL = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeOrderTypeUpdateOD(getBasketId(), basket.getOrderType(), orderingFor, finalDay, finalTime);
                }
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    @Override
    public void callCheckOutFunction() {
        checkoutODAllowedOrderTime();
    }



    private void getModifiersResponse(String result, boolean isError) {

        dismissProgressBar();

        if (!isError) {
            if (!TextUtils.isEmpty(result)) {
                // Parsing runs on the shared thread pool so a large modifier response does not
                // block the UI thread; an empty success body is ignored without feedback.
                new ProgressAsyncTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }


    private String convertColoredSpanned(String text, int color){
        // Builds an HTML font tag; the color int is written in decimal, so the caller must pass a
        // value the HTML renderer accepts.
        String input="<font color="+color+">"+text+"</font>";
        return input;
    }

    /**
     * Splits each choice name of the form "Group: Option" into group and option. A name without a
     * colon makes index 1 out of range and throws. Choices with a null name are skipped. If there
     * is no product, or it has no choices, the result is empty, never null.
     */
    private List<HashMap<String, String>> getPreselectedForOD(List<Choice> getedPreselectID) {

        List<Choice> basketSelectedID;
        List<HashMap<String, String>> preselectedIDList = new ArrayList<HashMap<String, String>>();
        if (basketProductOD != null) {

            basketSelectedID = basketProductOD.getChoices();

            if (basketSelectedID != null && basketSelectedID.size() > 0) {

                for (int i = 0; i < basketSelectedID.size(); i++) {

                    if (basketSelectedID.get(i).getName() != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("groupname", basketSelectedID.get(i).getName().split(":")[0].trim());
                        map.put("optionName", basketSelectedID.get(i).getName().split(":")[1].trim());
                        preselectedIDList.add(map);
                    }
                }
            }
            return preselectedIDList;
        }
        return preselectedIDList;
    }

    /**
     * Method is used to show alert is dilivery is choosen and its fee
     *
     * */
    private void showAlert() {
        if(basket!=null)
        {
            if (basket.getOrderType().equalsIgnoreCase("Delivery")) {
                CustomDialogModal.newInstance(this, getResources().getString(R.string.od_delivery_fee_alert_title),
                        getResources().getString(R.string.od_delivery_fee_alert_message), getResources().getString(R.string.od_delivery_fee_alert_button_text), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int clickedButtonId, Dialog dialog, String type) {

                                // Only the OK button acts; with a card the update waits for a
                                // fresh grant, otherwise the order type is sent empty with the
                                // stored day and time.
                                if (clickedButtonId == R.id.okButton) {
                                    if (isODEnabled) {
                                        dialog.dismiss();
                                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                            CURRENT_API_CALL = "update_delivery_address";
                                            createProgressBar();
                                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                                        } else {
                                            apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderingFor, finalDay,
                                                    finalTime);
                                        }
                                    }
                                }
                            }
                        });
            }
        }

    }

    public void saveSelectedItem(String key) {
        myPref.setStringValue("SelectedItem", key);
    }

    private void getOrderItemID(String result) {
        if (result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray orderItemsArray = jsonObject.getJSONArray("items");
                if (orderItemsArray != null) {
                    // Each item overwrites the same preference key, so only the last item's id
                    // remains stored.
                    for (int i = 0; i < orderItemsArray.length(); i++) {
                        JSONObject obj = orderItemsArray.getJSONObject(i);
                        if (obj != null) {
                            String orderID = obj.optString("id");
                            Log.e("ID___", "" + orderID);
                            myPref.setStringValue("OrderItemID", orderID);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(String.valueOf(e), "Exception");
            }
        }
    }


    public void updateDeliveryDisplay(JSONObject response) {

        Gson gson = new Gson();
        DeliverAddrResponse deliverAddrObject = gson.fromJson(response.toString(), DeliverAddrResponse.class);

        // The fee line is shown only when a display string is present and non-empty, but its text
        // is set even when empty. A fee of exactly 0 leaves the stored fee and the label
        // unchanged, so the negative branch is the only path that writes "Free". A response with
        // no display string clears all stored delivery values.
        if (deliverAddrObject != null && isODEnabled) {
            if (deliverAddrObject.getDeliveryExpDisplay() != null) {
                if (deliverAddrObject.getDeliveryExpDisplay().length() > 0) {
                    delivery_exp_display.setVisibility(View.VISIBLE);
                }
                delivery_exp_display.setText(getResources().getString(R.string.BasketDeliveryFeeExceedText) + " " + deliverAddrObject.getDeliveryExpDisplay());

                myPref.setStringValue("delivery_exp_display", deliverAddrObject.getDeliveryExpDisplay());

                if (deliverAddrObject.getDeliveryFee() != 0) {
                    myPref.setDoubleValue("delivery_fee", deliverAddrObject.getDeliveryFee());
                    if (deliverAddrObject.getDeliveryFee() > 0) {
                        deliveryEstimateValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(deliverAddrObject.getDeliveryFee()));
                    } else {
                        deliveryEstimateValueTextView.setText("Free");
                    }
                }
                if (deliverAddrObject.getDeliveryExp() != 0) {
                    myPref.setLongValue("delivery_exp", deliverAddrObject.getDeliveryExp());
                }
            } else {
                clearDeliveryEXPPref();
            }
        }
    }

    public void clearDeliveryEXPPref()
    {
        delivery_exp_display.setVisibility(View.GONE);
        if (myPref != null) {
            myPref.setStringValue("delivery_exp_display", "");
            myPref.setDoubleValue("delivery_fee", 0);
            myPref.setLongValue("delivery_exp", 0);
        }
    }

    @Override
    public void onError(Object response, String reqTag) {

        // The loader is closed first whatever the tag; which one depends on the new design with a
        // gif dialog versus the plain progress bar.
        Log.e("Jalvivio", "error response for " + reqTag + " - " + response.toString());

        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressBar();
        }
        switch (reqTag) {

            case "get_auth_grant_tag":
                // A failed grant falls back to requesting a guest token with the stored email,
                // card number and refresh token.
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                break;

            case "get_refresh_token_tag":

                break;

            case "get_basket_list_tag":
                getBasketListResponse(response.toString(), true);
                break;

            case "get_rewards_list_tag":
                getRewardsListResponse(response.toString(), true);
                break;

            case "delete_selected_rewards_tag":
                getDeleteRewardsResponse(response.toString(), true);
                break;
            case "put_apply_rewards_tag":
                getApplyRewardsResponse(response.toString(), true);
                break;

            case "delete_order_delivery_time_asap_tag":
                getDeliveryTimeAsapResponse(response.toString(), true);
                break;

            case "put_order_delivery_time_wanted_tag":
                getDeliveryTimeSetResponse(response.toString(), true);
                break;

            case "put_apply_coupon_tag":
                getApplyCouponResponse(response.toString(), true);
                break;
            case "delete_basket_item_tag":
                getItemDeleteResponse(response.toString(), true);
                break;
            case "delete_coupon_tag":
                getApplyCouponResponse(response.toString(), true);
                break;
            case "basket_validate_tag":
                if (isODEnabled) {
                    validateBasketResponseOpenDining(response.toString());
                }else{
                    Utils.showServiceErrorMessage(this, response);
                }
                break;

            case "put_add_delivery_mode_tag":
                getDeliveryModeResponse(response.toString(), true);
                break;
            case "add_tip_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    dismissProgressBar();

                }
                break;

            case "get_menu":
                getMenuResponse(response.toString(), true);
                break;
            case "post_orders_list_tag":
                Utils.showServiceErrorMessage(this, response);
                break;
            case "delete_od_order_item_tag":
                Utils.showServiceErrorMessage(this, response);
                break;
            case "remove_coupons_from_order_open_dining_tag":
                Utils.showServiceErrorMessage(this, response);
                break;

            case "add_coupons_to_order_open_dining_tag":
                Utils.showServiceErrorMessage(this, response);
                break;

            case "post_update_order_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;

            case "post_update_order_to_check_order_type":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "post_od_reset_gift_card_tag":
                dismissProgressBar();
                break;

            case "update_delivery_address":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;

            case "pickup_calendars_tag":
                dismissProgressBar();

                // A failed calendar fetch drops any cached calendars. On a repeat request it goes
                // straight to setting the delivery time; otherwise it shows the error and returns
                // to the later-time flow.
                if (calendars != null) {
                    calendars = null;
                }

                if(isCalenderAgain)
                {
                    makeDeliveryTimeSetRequest();
                }else{
                    Utils.showServiceErrorMessage(this, response);
                    laterFunctionality();
                }
                break;
            case "pickup_calendars_tag_checkout":
                dismissProgressBar();

                // Checkout still proceeds on calendar failure, as long as the basket has at least
                // one product.
                String checkOutDeliveryMode = orderTypeValueTextView.getText().toString().trim();
                if (basket != null) {
                    if (basket.getProducts() != null && !basket.getProducts().isEmpty()) {
                        validateRequest();
                    } else
                        Utils.showToastMessage(this, " An order must contain at least one \n product");
                }
                break;

            case "get_modifiers":
                getModifiersResponse(response.toString(), true);
                break;
            case "get_allowed_order_time_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                // Remembers that time slots could not be fetched, so later steps can treat the
                // merchant as having no capacity rules.
                isMerchantNotHavingCapacityManagement=true;
                break;

            case "get_restaurants_by_id_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "get_restaurants_to_check_order_type":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "allow_multiple_rewards":
                dismissProgressBar();
                // Re-enables the reward field that was disabled while the request was in flight.
                rewardEditTextView.setEnabled(true);
                Utils.showServiceErrorMessage(this, response);
                break;


            case "delete_combo_od_order_item":
                break;
        }
    }
}
