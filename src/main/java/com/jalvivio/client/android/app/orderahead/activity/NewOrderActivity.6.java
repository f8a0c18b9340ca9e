package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,OdCapacityInterface,ODResturantInterface {

    /**
     * Holds the request to replay after an authorization grant arrives. It must be set before
     * makeRequestAuthorizationGrant is called, because "get_auth_grant_tag" reads it to decide
     * what to send next.
     */
    private String CURRENT_API_CALL = "";
    ApiService apiService;
    private String vendorID;
    private JSONObject ODRestaurantObj;
    /**
     * Exactly one of these three timing flags is set after an order-type response, or none when
     * ordering is unavailable. The trailing notes give the ASAP (a) and later (l) combination each
     * one stands for.
     */
    boolean isAsapOnly=false; //a:1,l:0
    boolean isLaterOnly=false; // a:0,l:1
    boolean isAsapLaterEnable=false; // a:1,l:1
    Restaurant restaurantOrderType=null;
    String orderingFor;
    CreateBasket basket;
    private boolean isBasketNotCreatedForOD;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    String productID = "";

    private Store store;

    String finalDay;
    String finalTime;

    @Override
    public <T> void onResponse(T response, String type) {
        Log.d("Jalvivio"," New order response: "+type);
        switch (type){
               case "basket_transfer_tag":
                   dismissProgressBar();
                   try {
                       // The basket id is saved before the transfer response is handled, so later
                       // calls to getBasketId see the transferred basket. A malformed body is
                       // logged and the previous id is kept.
                       saveBasketID(new JSONObject(response.toString()).optJSONObject("basket").optString("id"));
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                   basketTransferResponse(response.toString());
                   break;
            case "get_restaurants":
                getCreateNetworkResponse(response.toString() , false);
                break;

            case "add_product_to_basket_tag":
                dismissProgressBar();
                basketTransferResponse(response.toString());
                break;
            case "restaurants_byref":
                getByRefResponse(response.toString(), false);
                break;
            case "get_favorite_location_tag":
                getFavoriteLocationResponse(response.toString(),false);
                break;
            case "get_refresh_token_tag":
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A refreshed token is followed at once by a new authorization grant, so the
                // replay in "get_auth_grant_tag" always runs with the newest access token.
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;
            case "get_auth_grant_tag":
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // Stored before the replay below so the replayed request can read the new
                    // grant from preferences.
                    myPref.setStringValue("saveODAccessToken", json.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // CURRENT_API_CALL names the request that was paused to fetch a fresh
                // authorization grant. Once the grant is stored, this chain replays that request,
                // so any new tag routed through the grant step needs a branch here or it is
                // silently dropped.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_by_id_tag")) {
                    apiService.getRestaurantsByIdOpenDining(Splash_Screen.storeId);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")){
                    apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, store.getCode());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_recent_order_list_tag")){
                    apiService.getRecentOrderListForOpenDining();
                } else if(CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")) {
                    apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, productID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("restaurants_byref")) {
                    apiService.getRestaurantsWithStoreNumberOpenDining(store.getCode());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("validate_od_address_tag")) {
                    validateRestaurantDeliverytheAddress();
                } else if (CURRENT_API_CALL.equalsIgnoreCase("create_open_dining_order")) {
                    // Only delivery orders send an address. The first saved delivery address is
                    // used, and with none saved, empty strings are sent as for takeout.
                    if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                        List<ODAddress> list = myPref.getListValueOD("DeliveryAddress");
                        if (list != null && list.size() > 0) {
                            apiService.createEmptyOrderInOpenDining(vendorID, myPref.getStringValue("ODOrderType"),list.get(0).getAddress(),list.get(0).getAddress_line_2(),list.get(0).getZip());
                        } else {
                            apiService.createEmptyOrderInOpenDining(vendorID, myPref.getStringValue("ODOrderType"),"","","");
                        }
                    } else {
                        apiService.createEmptyOrderInOpenDining(vendorID, myPref.getStringValue("ODOrderType"),"","","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("update_delivery_address")) {
                    // During deep linking no spinner is shown here, because the deep-link flow
                    // manages its own progress display.
                    if (!Splash_Screen.isDeepLinkingEnabled) {
                        createProgressBar();
                    }
                    // The provider is switched to OPENDINING before the basket update, so the call
                    // goes to that backend whatever provider was active before.
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    List<ODAddress> list = myPref.getListValueOD("DeliveryAddress");
                    if (list != null && list.size() > 0) {
                        apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"),
                                list.get(0).getAddress(),list.get(0).getAddress_line_2(),list.get(0).getCity(),
                                list.get(0).getState(), list.get(0).getZip(), true);
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_tag")) {
                    apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("ODOrderType"),"","","");
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")) {

                    // finalDay arrives as "MM/dd/yyyy" and the allowed-times request takes
                    // "yyyy-MM-dd", for example 03/07/2024 becomes 2024-03-07. If parsing fails,
                    // date stays null and the request is sent without a day.
                    final SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    Date oneWayTripDate = null;
                    try {
                        oneWayTripDate = inputFormat.parse(finalDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String date = null;
                    if(oneWayTripDate!=null) {
                        date = targetFormat.format(oneWayTripDate);
                    }
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantOrderType.getId(), getBasketId(), basket.getOrderType(), date);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_single_order")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeSingle(getBasketId(), "Curbside", "", "","");
                    } else {
                        apiService.makeOrderTypeSingle(getBasketId(), "takeout", "", "","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultiple(getBasketId(), "Curbside", "","","");
                    } else {
                        apiService.makeOrderTypeMultiple(getBasketId(), "takeout", "","","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_single_order_time")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "Curbside", "now", "","");
                    } else {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "takeout", "now", "","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order_time")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside", "now","","");
                    } else {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout", "now","","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_later_order_time")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        // Curbside is always sent as "Curbside". Otherwise the basket's own order
                        // type is kept for the later-time update.
                        apiService.makeOrderTypeLaterTimeUpdate(getBasketId(), "Curbside",orderingFor, finalDay,finalTime);
                    } else {
                        apiService.makeOrderTypeLaterTimeUpdate(getBasketId(), basket.getOrderType(),orderingFor, finalDay,finalTime);
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_delivery_order")) {
                    apiService.makeOrderTypeDelivery(getBasketId(), "delivery", "", "","");
                }
                break;

            case "create_open_dining_order":
                // Cleared before the response is handled, so any code reached from
                // createOpenDiningBasketResponse sees a basket as existing.
                isBasketNotCreatedForOD = false;
                // While deep linking with a pending sub-menu, the spinner is left up so the next
                // deep-link step can keep it until it finishes.
                if(Splash_Screen.isDeepLinkingEnabled) {
                    if (Splash_Screen.subMenuString == null) {
                        dismissProgressBar();
                    }
                } else {
                    dismissProgressBar();
                }
                createOpenDiningBasketResponse(response);
                break;
            case "get_recent_order_list_tag":
                if (response != null) {
                    try {
                        Utils.saveRecentOrdersList(response.toString());
                        // A signed-in card holder needs an authorization grant before the menu can
                        // load. The grant response then replays "get_menu". Guests load the menu
                        // directly with the app key.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "get_menu";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, store.getCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "get_nearby_restaurants":
                getCreateNetworkResponse(response.toString() , false);
                break;
            case "get_restaurants_by_id_tag":
                getRestaurantByIdResponse(response.toString());
            // Reached both by its own tag and by falling through from "get_restaurants_by_id_tag",
            // so a restaurant-by-id response also saves the body as the access token and rebuilds
            // apiService.
            case "get_new_access_token_tag":
                dismissProgressBar();
                com.jalvivio.client.android.app.orderahead.api.helper.Utils.saveMMAccessToken(response.toString());
                apiService = new ApiService(this, this, getClass().getSimpleName());
                break;

            case "validate_od_address_tag":
                dismissProgressBar();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // Both flags must be the string "true" for the restaurant to be saved. Any
                    // other value, or a missing key, leads to an error alert or to the exception
                    // being logged.
                    if (json.getString("located").equalsIgnoreCase("true") && json.getString("can_deliver").equalsIgnoreCase("true")) {
                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                    } else {
                        List<ODAddress> list = myPref.getListValueOD("DeliveryAddress");
                        // With no saved delivery address, nothing is shown to the user.
                        if (list != null && list.size() > 0) {

                            // The out-of-range modal is used only when both the Open Dining and
                            // the out-of-range alert flags are on. Otherwise the rejected address
                            // is shown as "address, line 2, zip".
                            if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled)) {
                                if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_OD_show_outofrange_delivery_alert_in_location_enabled)) {

                                    CustomDialogModal.newInstance(NewOrderActivity.this, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.OD_delivery_out_of_range_text), "OK",
                                            CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                                                @Override
                                                public void onClick(int buttonType, final Dialog dialog, String message) {
                                                    if (buttonType == com.jalvivio.client.android.app.R.id.okButton) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                } else {
                                    showDialog("SORRY WE CAN'T DELIVER TO", list.get(0).getAddress() + ", " + list.get(0).getAddress_line_2() + ", " + list.get(0).getZip());
                                }
                            }else{
                                showDialog("SORRY WE CAN'T DELIVER TO", list.get(0).getAddress() + ", " + list.get(0).getAddress_line_2() + ", " + list.get(0).getZip());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "update_delivery_address":
                // Card holders get a fresh grant first, and "get_auth_grant_tag" then runs the
                // address validation. Guests validate at once.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "validate_od_address_tag";
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    validateRestaurantDeliverytheAddress();
                }
                break;
            case "post_create_basket_tag":
                dismissProgressBar();
                createBasketResponse(response,vendorID);
                break;
            case "post_update_order_tag":
                dismissProgressBar();
                try {
                    // A null restaurant object or a false "takeout" flag both lead to the
                    // no-pickup alert. A missing "takeout" key throws and is only logged.
                    if (ODRestaurantObj != null && ODRestaurantObj.getBoolean("takeout")) {
                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                    } else {
                        showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_support_pickup));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "get_menu":
                // A pending modifier deep link keeps the spinner up across the menu response.
                if (Splash_Screen.modifierString == null) {
                    dismissProgressBar();
                }
                getMenuResponse(response.toString(), false);
                break;

            case "get_modifiers":
                getModifiersResponse(response.toString(), false);
                break;

            // The three timing flags are reset on every response, so results from an earlier
            // restaurant or order type never carry over. At most one of them ends up true.
            case "post_update_single_order":
                dismissProgressBar();
                isAsapOnly=false;
                isLaterOnly=false;
                isAsapLaterEnable=false;
                // restaurantOrderType must already be set here, since its advanced-ordering,
                // advance-only and availability values decide whether the user gets ASAP only,
                // later only, a choice of both, or the no-ordering alert.
                boolean advancedOrderingEnabled=restaurantOrderType.getAdvancedOrderingEnabled();
                boolean advanceOnly=restaurantOrderType.getAdvanceOnly();
                // Advance-only restaurants offer "later" when the later option is enabled. When it
                // is not, they offer ASAP only if the restaurant is currently available.
                if(advancedOrderingEnabled){
                    if(advanceOnly){
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            isLaterOnly=true;
                        }else if(restaurantOrderType.getIsAvailable()){
                            isAsapOnly=true;
                        }else{
                            isAsapOnly=false;
                        }
                    }else{
                        // Advanced ordering without advance-only gives a choice of both when the
                        // later option is on and the restaurant is available, "later" only when it
                        // is on but the restaurant is closed, and ASAP only when it is off but the
                        // restaurant is available.
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            if(restaurantOrderType.getIsAvailable()) {
                                isAsapLaterEnable = true;
                            }else{
                                isLaterOnly=true;
                            }
                        }else if(restaurantOrderType.getIsAvailable()){
                            if(restaurantOrderType.getIsAvailable() && getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                                isAsapLaterEnable = true;
                            }else {
                                isAsapOnly=true;
                            }
                        }else{
                            isAsapOnly=false;
                        }
                    }
                }else{
                    // Without advanced ordering, only ASAP can be offered, and only while the
                    // restaurant is available.
                    if(restaurantOrderType.getIsAvailable()){
                        isAsapOnly=true;
                    }else{
                        isAsapOnly=false;
                    }
                }
                // ASAP sets the time to "now". Curbside is sent as "Curbside", and every other
                // pickup as "takeout". Card holders go through the grant step, which replays the
                // matching time-update tag.
                if(isAsapOnly){
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_single_order_time";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                            apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "Curbside","now", "","");
                        } else {
                            apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "takeout","now", "","");
                        }
                    }
                }else if(isLaterOnly){
                    laterFunctionality();
                }else if(isAsapLaterEnable){
                    asapLaterAlertPopUp();
                }else{
                    // Reached when no flag was set, meaning neither ASAP nor later ordering is
                    // possible.
                    noOrderAlertPopUp();
                }
                break;
            // Mirrors "post_update_single_order" decision for decision, but replays and sends the
            // multiple-order time update. Both cases need to be changed together.
            case "post_update_multiple_order":
                dismissProgressBar();
                isAsapOnly=false;
                isLaterOnly=false;
                isAsapLaterEnable=false;
                boolean advancedOrderingEnabled1=restaurantOrderType.getAdvancedOrderingEnabled();
                boolean advanceOnly1=restaurantOrderType.getAdvanceOnly();
                if(advancedOrderingEnabled1){
                    if(advanceOnly1){
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            isLaterOnly=true;
                        }else if(restaurantOrderType.getIsAvailable()){
                            isAsapOnly=true;
                        }else{
                            isAsapOnly=false;
                        }
                    }else{
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            if(restaurantOrderType.getIsAvailable()) {
                                isAsapLaterEnable = true;
                            }else{
                                isLaterOnly=true;
                            }
                        }else if(restaurantOrderType.getIsAvailable()){
                            if(restaurantOrderType.getIsAvailable() && getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                                isAsapLaterEnable = true;
                            }else {
                                isAsapOnly=true;
                            }
                        }else{
                            isAsapOnly=false;
                        }
                    }
                }else{
                    if(restaurantOrderType.getIsAvailable()){
                        isAsapOnly=true;
                    }else{
                        isAsapOnly=false;
                    }
                }
                if(isAsapOnly){
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_multiple_order_time";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                            apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside","now","","");
                        } else {
                            apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout","now","","");
                        }
                    }
                }
                else if(isLaterOnly){
                    laterFunctionality();
                }else if(isAsapLaterEnable){
                    asapLaterAlertPopUp();
                }else{
                    noOrderAlertPopUp();
                }
                break;
            case "get_allowed_order_time_tag":
                dismissProgressBar();
                changeMinutesToTime(response.toString());
                break;
            // Every successful time update, whether ASAP or later, single or multiple, ends on the
            // menu screen.
            case "post_update_single_order_time":
                dismissProgressBar();
                menuScreen();
                break;
            case "post_update_multiple_order_time":
                dismissProgressBar();
                menuScreen();
                break;
            case "post_update_later_order_time":
                dismissProgressBar();
                menuScreen();
                break;
            case "post_update_delivery_order":
                dismissProgressBar();
                // After switching to delivery, the order-type screen reopens with these flags and
                // ids, so the user can go on with that basket and vendor.
                Intent backIntent = new Intent(NewOrderActivity.this, ODOrderTypeActivity.class);
                backIntent.putExtra("haveToHideOrderType", false);
                backIntent.putExtra("mutipleOrderTypeValues", true);
                backIntent.putExtra("onlyDeliveryOrderType", false);
                backIntent.putExtra("restuarent_id",restaurantOrderType.getId());
                backIntent.putExtra("basket_id",getBasketId());
                backIntent.putExtra("vendor_id",vendorID);
                startActivity(backIntent);
                break;
            case "post_orders_list_tag":
                dismissProgressBar();
                getBasketListResponse(response.toString(),false);
                break;
        }
    }

    /**
     * Shown when the restaurant allows neither ASAP nor later ordering. The OK button only closes
     * the dialog and starts no request.
     */
    private void noOrderAlertPopUp() {
        CustomDialogModal.newInstance(NewOrderActivity.this, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_both_asapLater_notAvailable_alert_message), getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_no_payment_option_alert_button),
                CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int buttonType, final Dialog dialog, String message) {
                        if (buttonType == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
