package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceType;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface {


    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;


    ApiService apiService;
    JSONArray selectedRestaurantArray = new JSONArray();
    private Store store;
    private JSONObject ODRestaurantObj;
    private boolean isFromBasket = false;
    private boolean isBasketTransferForMM;
    public static StoreResponseDatabase storeLocalResponse = new StoreResponseDatabase();
    List<OrderServiceType> orderServiceList = new ArrayList<OrderServiceType>();
    public static List<StoreResponseDatabase> storeLocalResponseList = new ArrayList<>();
    private boolean isOloEnabled = false;
    private boolean isMMProviderEnabled = false;
    private boolean isOpenDiningProvider = false;
    private String selectedOrderServiceType = "";

    private boolean isMMCateringEnabled = true;
    private String CURRENT_API_CALL = "";

    JSONObject addProductObj;

    CreateBasket basket;
    private String vendorID;
    boolean isPickUpEnabled;
    boolean isDeliveryEnabled;
    boolean isCurbsideEnabled;
    Restaurant restaurantOrderType = null;

    private void validateOrderTypeandCanDeliver() {
        try {
            if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                if (null != ODRestaurantObj && ODRestaurantObj.getBoolean("delivery")) {
                    if (!Splash_Screen.isDeepLinkingEnabled)
                        createProgressBar();
                    CreateBasket basket1 = Utils.retriveOpenDiningCreateBasket();
                    // A saved basket whose order type differs from the one now chosen gets updated
                    // with the delivery address instead of being validated again.
                    if (null != basket1 && !basket1.getOrderType().equalsIgnoreCase(myPref.getStringValue("ODOrderType"))) {
                        // A signed-in user (non-empty card number) goes through an authorization
                        // grant first. CURRENT_API_CALL records which follow-up request the grant
                        // response should trigger, so it must be set before the grant call.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "update_delivery_address";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            List<ODAddress> myDeliveryAddList = myPref.getListValueOD("DeliveryAddress");
                            if (null != myDeliveryAddList && myDeliveryAddList.size() > 0) {
                                // Only the first saved delivery address is sent. With no saved
                                // address nothing is sent, and the progress bar started above
                                // stays up.
                                apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"), myDeliveryAddList.get(0).getAddress(), myDeliveryAddList.get(0).getAddress_line_2(), myDeliveryAddList.get(0).getCity(), myDeliveryAddList.get(0).getState(), myDeliveryAddList.get(0).getZip(), true);
                            }
                        }
                    } else {

                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "validate_od_address_tag";
                            // The provider is set before the grant so that the request and its
                            // response use the Open Dining service.
                            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                        } else {
                            validateRestaurantDeliverytheAddress();

                        }

                    }
                } else {
                    dismissProgressBar();
                    if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled)) {

                        if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_OD_show_outofrange_delivery_alert_in_location_enabled)) {
                            CustomDialogModal.newInstance(NewOrderActivity.this, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.OD_delivery_out_of_range_text), "OK", CustomDialogModal.DialogType.ALERT,
                                    new DialogClickListner() {
                                        @Override
                                        public void onClick(int id, Dialog dialog, String number) {
                                            if (id == com.jalvivio.client.android.app.R.id.okButton) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                        } else {

                            showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_deliver_but_not_deliver_to_this_address));

                        }

                    } else {
                        showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_deliver_but_not_deliver_to_this_address));
                    }

                }
            } else {

                CreateBasket basket1 = Utils.retriveOpenDiningCreateBasket();
                // For non-delivery order types, an existing basket with a different type is
                // switched to the current type before anything else. Otherwise the restaurant is
                // saved, depending on whether it supports takeout or delivery.
                if (null != basket1 && !basket1.getOrderType().equalsIgnoreCase(myPref.getStringValue("ODOrderType"))) {
                    if (!Splash_Screen.isDeepLinkingEnabled)
                        createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                        CURRENT_API_CALL = "post_update_order_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                    } else {
                        apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("ODOrderType"), "", "", "");

                    }

                } else if (null != ODRestaurantObj && ODRestaurantObj.getBoolean("takeout")) {
                    saveRestaurantObjandID(ODRestaurantObj, vendorID);

                } else if (null != ODRestaurantObj && ODRestaurantObj.getBoolean("delivery")) {

                    myPref.setStringValue("ODOrderType", "delivery");
                    saveRestaurantObjandID(ODRestaurantObj, vendorID);

                } else {
                    showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_support_pickup));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the basket, this shows a simple alert that keeps the user on the current screen.
     * Otherwise the message is shown on the store info screen with no vendor ID.
     */
    private void showDialog(String title, String msg) {

        if (isFromBasket) {
            CustomDialogModal.newInstance(NewOrderActivity.this, title, msg, getString(com.jalvivio.client.android.app.orderahead.R.string.try_another), CustomDialogModal.DialogType.ALERTTITLE,
                    new DialogClickListner() {
                        @Override
                        public void onClick(int id, Dialog dialog, String number) {
                            if (id == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                                dialog.dismiss();

                            }
                        }
                    });
        } else {
            showStoreInfoScreen("", true, msg, title);
        }
    }

    /**
     * The request is sent only when at least one delivery address is saved, and only the first one
     * is validated.
     */
    private void validateRestaurantDeliverytheAddress() {
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        List<ODAddress> myDeliveryAddList = myPref.getListValueOD("DeliveryAddress");
        if (null != myDeliveryAddList && myDeliveryAddList.size() > 0) {
            ODAddress odAddress = myDeliveryAddList.get(0);
            apiService.makeValidateAddressOpenDining(odAddress, myPref.getStringValue("saveODAccessToken"), true, vendorID);
        }

    }


    /**
     * Routes the selected store to the flow that matches its service type.
     */

    private void checkStoreServiceType() {


        // Every MM store selection appends a new entry to the shared static list, so a store
        // picked again is added again, and the list is never trimmed here.
        if (isMMProviderEnabled) {
            storeLocalResponse = new StoreResponseDatabase(store.getCode(), isMMCateringEnabled, selectedRestaurantArray);
            storeLocalResponseList.add(storeLocalResponse);
        }


        // A missing or empty restaurant array is treated the same as an unknown external store
        // number.
        if (selectedRestaurantArray != null && selectedRestaurantArray.length() > 0) {

            orderServiceList = OrderServiceSelectionJSON.fromType(selectedRestaurantArray);
            // For an MM basket transfer, the catering item saved earlier is added to the basket of
            // the new store, and the store is not routed to a menu.
            if (isBasketTransferForMM) {
                if (store.getExternalStoreNumber() != null) {
                    if (orderServiceList != null && !orderServiceList.isEmpty()) {
                        // The stored service type says "pickup", while the distribution type name
                        // from the server says "Pick Up", so the value is rewritten before the
                        // case-insensitive match below.
                        if (selectedOrderServiceType.equalsIgnoreCase("pickup")) {
                            selectedOrderServiceType = "Pick Up";
                        }
                        for (int i = 0; i < orderServiceList.size(); i++) {

                            if (orderServiceList.get(i).getServiceChannel() != null) {
                                if (orderServiceList.get(i).getServiceChannel().getDistributionTypes() != null) {
                                    int count = orderServiceList.get(i).getServiceChannel().getDistributionTypes().size();

                                    for (int distr = 0; distr < count; distr++) {
                                        String distributionName = orderServiceList.get(i).getServiceChannel().getDistributionTypes().get(distr).getDistributionTypeName();
                                        // Only the first order guide of each distribution type is
                                        // read; an empty order-guide list here throws before the
                                        // name is compared.
                                        String orderId = orderServiceList.get(i).getServiceChannel().getDistributionTypes().get(distr).getOrderGuides().get(0).getOrderGuideId();
                                        if (distributionName.equalsIgnoreCase(selectedOrderServiceType)) {
                                            myPref.setStringValue("order_or_store_id", orderId);
                                            // This break leaves only the inner loop, so the outer
                                            // loop keeps going over the remaining service
                                            // channels, and a later matching channel overwrites
                                            // "order_or_store_id".
                                            break;
                                        }
                                    }
                                }
                            }


                        }
                    }

                    String cateringItemRequest = myPref.getStringValue("catering_item_request");
                    try {
                        // The saved catering request must be valid JSON. A parse failure is only
                        // logged, the spinner stays up and no product is added.
                        addProductObj = new JSONObject(cateringItemRequest.toString());
                        addProductObj.put("storeId", store.getExternalStoreNumber());

                        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                        apiService.makeAddProductToBasket("", addProductObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    dismissProgressBar();
                    Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();

                }

            } else {


                if (orderServiceList != null && !orderServiceList.isEmpty()) {
                    dismissProgressBar();
                    if (storeLocalResponseList != null) {
                        saveStoreObject(store);

                        if (isStoreIdAvailable()) {
                            // Switching to a different store clears the basket ID, the product
                            // count, the cost and the chosen service type, so the old basket is
                            // not carried over to the new store.
                            if (!getLastStoreID().equalsIgnoreCase(store.getCode())) {
                                saveStoreID(store.getCode());
                                myPref.setStringValue("selected_order_service_type", "");


                                myPref.setStringValue("BasketID", "");
                                if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                                    Utils.saveBasketProductListCount(getApplicationContext(), 0);
                                }
                                myPref.setStringValue("basketCost", "");
                            }
                        } else {
                            saveStoreID(store.getCode());
                            myPref.setStringValue("selected_order_service_type", "");
                        }


                        // call Order and Pay MM Catering at first time
                        String selectedServiceType = myPref.getStringValue("selected_order_service_type");

                        if (isMMCateringEnabled && !selectedServiceType.equalsIgnoreCase("Catering")) {
                            myPref.setStringValue("selected_order_service_type", "Catering");
                            Intent intent = new Intent(this, CateringDetailsScreenActivity.class);
                            intent.putExtra("storeId", vendorID);
                            intent.putExtra("store", store);
                            startActivity(intent);

                        } else {

                            // call Order and Pay for OLO
                            if (isOloEnabled) {

                                if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen()) {
                                    showStoreInfoScreen(vendorID, false, null, "");
                                } else {
                                    Intent intent = new Intent(this, MenuActivity.class);
                                    intent.putExtra("storeId", vendorID);
                                    intent.putExtra("store", store);
                                    startActivity(intent);
                                }

                            }
                            // call Order and Pay for Open Dining
                            else if (isOpenDiningProvider) {

                                // The branches compare the location-screen flag with whether the
                                // store info screen should show. The store info screen also stays
                                // hidden during deep linking when the flag is off. Every other
                                // case ends in the order-type picker.
                                if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen()) {
                                    showStoreInfoScreen(vendorID, false, null, "");

                                } else if (!getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {

                                    showStoreInfoScreen(vendorID, false, null, "");

                                } else if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_location_screen_nav_enabled) && !Utils.doesShowStoreInfoScreen()) {
                                    Intent intent = new Intent(this, MenuActivity.class);
                                    intent.putExtra("storeId", vendorID);
                                    intent.putExtra("store", store);
                                    startActivity(intent);
                                } else {
                                    orderTypePopup();
                                }
                            }
                        }
                    } else {
                        Utils.showToastMessage(this, "Store Id not found");
                    }
                } else {
                    dismissProgressBar();
                    Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead. R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();

                }


            }


        } else {
            dismissProgressBar();
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead. R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Works out which order types the restaurant supports. With exactly one type, the flow goes
     * straight on; with several, or with none, the user gets a list to choose from.
     */
    void orderTypePopup() {

        ApiProvider.getInstance();
        // The restaurant is parsed for the provider currently set, so the provider has to be set
        // before this method is called.
        restaurantOrderType = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), ODRestaurantObj);

        isDeliveryEnabled = restaurantOrderType.getCanDeliver();
        isPickUpEnabled = restaurantOrderType.getCanPickup();
        // Curbside counts as enabled only when pickup is allowed and the restaurant has a curbside
        // setting that is turned on.
        if (restaurantOrderType.getCanPickup()) {
            if (restaurantOrderType.getCurbsideOD() != null) {
                if (restaurantOrderType.getCurbsideOD().isEn()) {
                    isCurbsideEnabled = true;
                } else {
                    isCurbsideEnabled = false;
                }
            } else {
                isCurbsideEnabled = false;
            }
        } else {
            isCurbsideEnabled = false;
        }


        // Delivery only: the order type screen opens with just delivery and no vehicle details.
        // The basket is not updated here.
        if (isDeliveryEnabled && !isCurbsideEnabled && !isPickUpEnabled) {
            VehicleManagerOD.getInstance(this).setIsCurbside(false);
            Intent vehicleInfoAct = new Intent(this, ODOrderTypeActivity.class);
            vehicleInfoAct.putExtra("haveToHideOrderType", false);
            vehicleInfoAct.putExtra("onlyDeliveryOrderType", true);
            vehicleInfoAct.putExtra("mutipleOrderTypeValues", false);
            vehicleInfoAct.putExtra("restuarent_id", restaurantOrderType.getId());
            vehicleInfoAct.putExtra("basket_id", getBasketId());
            vehicleInfoAct.putExtra("vendor_id", vendorID);
            startActivity(vehicleInfoAct);
        } else if (!isDeliveryEnabled && isCurbsideEnabled && !isPickUpEnabled) {
            VehicleManagerOD.getInstance(this).setIsCurbside(true);
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                CURRENT_API_CALL = "post_update_single_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

            } else {
                apiService.makeOrderTypeSingle(getBasketId(), "Curbside", "", "", "");

            }
        } else if (!isDeliveryEnabled && !isCurbsideEnabled && isPickUpEnabled) {
            VehicleManagerOD.getInstance(this).setIsCurbside(false);
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                CURRENT_API_CALL = "post_update_single_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

            } else {
                apiService.makeOrderTypeSingle(getBasketId(), "takeout", "", "", "");
            }
        } else {
            int orderTypeItemCount = getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.orderTypeCountForOpenDining);
            String[] orderTypeValues = getResources().getStringArray(com.jalvivio.client.android.app.orderahead.R.array.orderTypesListForOpenDining);
            ArrayList<String> orderTypeList = new ArrayList<>();
            // The resource count sets how many configured entries are read, so it must not be
            // larger than the array length. The list follows the configured order, not the
            // restaurant's, and uses the label names saved in preferences.
            for (int i = 0; i < orderTypeItemCount; i++) {
                if (orderTypeValues[i].equalsIgnoreCase("Pickup") && isPickUpEnabled) {
                    orderTypeList.add(myPref.getStringValue("takeout_label_name"));
                }
                if (orderTypeValues[i].equalsIgnoreCase("Delivery") && isDeliveryEnabled) {
                    orderTypeList.add(myPref.getStringValue("delivery_label_name"));
                }
                if (orderTypeValues[i].equalsIgnoreCase("Curbside") && isCurbsideEnabled) {
                    orderTypeList.add(myPref.getStringValue("curbside_lable_name"));
                }

            }
            orderTypeAlertPopUp(orderTypeList);
        }


    }


}
