package com.jalvivio.client.android.app.orderahead.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OdCapacityInterface, ODResturantInterface {

    JSONObject addProductObj;
    ApiService apiService;
    CreateBasket basket;
    int height;
    private boolean isBasketNotCreatedForOD;
    private boolean isBasketTransferForMM;
    private boolean isBasketTransferIntentIsClearActivityInStack;
    private boolean isSideDrawerLocationEnable;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    Restaurant restaurant;
    TextView slideMenuTitleTextView;
    private Store store;
    private String vendorID;
    int width;
    private boolean isOloEnabled = false;
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    private boolean isOpenDiningProvider = false;
    private boolean isBottomsheetApplied = true;
    private String CURRENT_API_CALL = "";
    private boolean isFromBasket = false;
    Restaurant restaurantOrderType = null;

    public void asapLaterAlertPopUp() {
        // All sizes are fractions of the screen. For example, with width 1080, pixel is 39, pixel3
        // is 32, pixel4 is 66, and the vehicle icon is 21 by 43. The (int) casts truncate rather
        // than round.
        int pixel = (int) (width * 0.037);
        int pixel3 = (int) (width * 0.03);
        int pixel4 = (int) (width * 0.0617);
        int vehicleWidth = (int) (width * 0.02);
        int vehicleHeight = (int) (width * 0.04);
        // The vertical values are fractions of height. With height 1920, newTruck is 28,
        // closeImage is 14, margin is 43 and restaurantNameMargin is 28.
        int newTruck = (int) (height * 0.0149);
        int closeImage = (int) (height * 0.0075);

        int margin = (int) (height * 0.0224);
        int restaurantNameMargin = (int) (height * 0.0149);
        int margin1 = (int) (width * 0.0988);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View orderTypeDialog = getLayoutInflater().inflate(R.layout.order_type_later_layout, null);
        dialogBuilder.setView(orderTypeDialog);
        AlertDialog alertDialog1 = dialogBuilder.create();
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being non-cancelable, the dialog can only be left through the ASAP, Later or close
        // controls. Each of their listeners dismisses it first.
        alertDialog1.setCancelable(false);
        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) orderTypeDialog.findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) orderTypeDialog.findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) orderTypeDialog.findViewById(R.id.closeImageView);
        final AlertDialog alert = alertDialog1;


        RelativeLayout asapLayout = (RelativeLayout) orderTypeDialog.findViewById(R.id.asapLayout);
        RelativeLayout laterLayout = (RelativeLayout) orderTypeDialog.findViewById(R.id.laterLayout);
        TextView asapTextView = (TextView) orderTypeDialog.findViewById(R.id.asapTextView);
        TextView laterTextView = (TextView) orderTypeDialog.findViewById(R.id.laterTextView);
        ImageView asapImageView = (ImageView) orderTypeDialog.findViewById(R.id.asapImageView);
        ImageView laterImageView = (ImageView) orderTypeDialog.findViewById(R.id.laterImageView);
        TextView asapDividerTextView = (TextView) orderTypeDialog.findViewById(R.id.asapDividerTextView);
        TextView laterDividerTextView = (TextView) orderTypeDialog.findViewById(R.id.laterDividerTextView);

        RelativeLayout.LayoutParams alertParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        alertParams.setMargins(margin1, margin, margin1, restaurantNameMargin);
        orderTypeAlertRelativeLayout.setLayoutParams(alertParams);
        orderTypeAlertRelativeLayout.setPadding(pixel * 2, 0, pixel, margin);
        asapLayout.setLayoutParams((RelativeLayout.LayoutParams) asapLayout.getLayoutParams());
        asapLayout.setPadding(0, 0, pixel3, 0);

        laterLayout.setLayoutParams((RelativeLayout.LayoutParams) laterLayout.getLayoutParams());
        laterLayout.setPadding(0, 0, pixel3, 0);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        titleParams.setMargins(0, margin, 0, newTruck);
        orderTypeAlertTitleTextView.setLayoutParams(titleParams);
        RelativeLayout.LayoutParams crsClseImgLayout = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        crsClseImgLayout.width = pixel4;
        crsClseImgLayout.height = pixel4;
        closeImageView.setLayoutParams(crsClseImgLayout);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)
                asapImageView.getLayoutParams();
        textParams.width = vehicleWidth;
        textParams.height = vehicleHeight;
        asapImageView.setLayoutParams(textParams);
        RelativeLayout.LayoutParams laterImageLayoutParams = (RelativeLayout.LayoutParams)
                laterImageView.getLayoutParams();
        laterImageLayoutParams.width = vehicleWidth;
        laterImageLayoutParams.height = vehicleHeight;
        laterImageView.setLayoutParams(laterImageLayoutParams);
        RelativeLayout.LayoutParams createAccAsapDividerTextViewParams = (RelativeLayout.LayoutParams) asapDividerTextView.getLayoutParams();
        createAccAsapDividerTextViewParams.setMargins(0, closeImage, pixel3, closeImage);
        asapDividerTextView.setLayoutParams(createAccAsapDividerTextViewParams);
        RelativeLayout.LayoutParams createAccLaterDividerTextViewParams = (RelativeLayout.LayoutParams) laterDividerTextView.getLayoutParams();
        createAccLaterDividerTextViewParams.setMargins(0, closeImage, pixel3, closeImage);
        laterDividerTextView.setLayoutParams(createAccLaterDividerTextViewParams);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, orderTypeAlertTitleTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, asapTextView, laterTextView);

        // The dialog reads restaurantOrderType without a null check, so it must be set before this
        // method is called or the call throws.
        boolean isLaterEnable = restaurantOrderType.getAdvancedOrderingEnabled();
        boolean isASAPDisabled = restaurantOrderType.getAdvanceOnly();

        // Later is shown only when advanced ordering is on and the is_od_later_option_enabled flag
        // is true. When the flag is off, ASAP is shown even for an advance-only restaurant, so at
        // least one option always stays visible.
        if (isLaterEnable) {
            if (isASAPDisabled) {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    asapLayout.setVisibility(View.GONE);
                    asapDividerTextView.setVisibility(View.GONE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);
                } else {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }
            } else {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);
                } else {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }
            }
        } else {
            asapLayout.setVisibility(View.VISIBLE);
            asapDividerTextView.setVisibility(View.VISIBLE);
            laterLayout.setVisibility(View.GONE);
            laterDividerTextView.setVisibility(View.GONE);
        }
        AppUtil.setADALabel(orderTypeAlertTitleTextView, getResources().getString(R.string.theme_one_when_order_type_popup_title_text));
        AppUtil.setADALabel(closeImageView,
                "Double tap close and go back to " + slideMenuTitleTextView.getText().toString());
        AppUtil.setADALabel(asapLayout,
                "Double tap to select " + getResources().getString(R.string.theme_one_when_order_type_popup_asap_text));
        AppUtil.setADALabel(laterLayout,
                "Double tap to select " + getResources().getString(R.string.theme_one_when_order_type_popup_later_text));

        asapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                createProgressBar();
                // A signed-in user with a card number needs a fresh authorization grant first.
                // CURRENT_API_CALL records which request to resume once that grant returns, so it
                // must be set before the grant call.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "post_update_multiple_order_time";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    // Without a card number, the order time is set to "now" directly. The mode
                    // string is "Curbside" or "takeout", depending on the vehicle manager's
                    // current choice.
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside", "now", "", "");
                    } else {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout", "now", "", "");
                    }
                }
            }
        });
        laterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                laterFunctionality();
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * This follows the same pattern as ASAP. Signed-in users go through the authorization grant
     * with "post_orders_list_tag" set as the pending call. Other users request the basket list
     * directly, with no progress bar shown.
     */
    void laterFunctionality() {
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            createProgressBar();
            CURRENT_API_CALL = "post_orders_list_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeBasketListRequestOD(getBasketId());
        }
    }

    /**
     * This resolves the store id for the chosen provider and sets the current ApiProvider to
     * match. It then either starts a fresh basket or reuses the existing one, depending on whether
     * the saved store id changed.
     */
    public void makeSelectedStoreRequest(final JSONObject restaurantJsonObject, final OrderServiceTypeObj orderServiceTypeObj) {
        String strStoreId = "";
        boolean isOLO;
        // On the pure OLO path, restaurantJsonObject must hold a "restaurants" array, because
        // there is no null check before length(). vendorID is set only when an entry's extref
        // matches the store code, ignoring case.
        if (isOlOProviderEnabled && !isMMProviderEnabled) {
            isOLO = true;
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            setRestaurantObject(restaurantJsonObject);
            JSONArray jsonArray = restaurantJsonObject.optJSONArray("restaurants");

            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                    // strStoreId is overwritten on every pass through the loop. If no extref
                    // matches, it ends as the last entry's id while vendorID keeps its earlier
                    // value.
                    strStoreId = jsonObject.optString("id");
                    String extRef = jsonObject.optString("extref");
                    if (store != null && store.getCode().equalsIgnoreCase(extRef)) {
                        vendorID = strStoreId;
                        break;
                    }
                }
            }
        } else {
            if (restaurantJsonObject != null && restaurantJsonObject.length() > 0) {
                setRestaurantObject(restaurantJsonObject);
            }
            // On the mixed or MM path, orderServiceTypeObj and store must be non-null. OLO is used
            // only when the provider is "OlO" and the restaurant's extref matches the store code;
            // everything else falls to MM.
            Restaurant restaurant = orderServiceTypeObj.getRestaurant();
            if (orderServiceTypeObj.getApiProvider().equalsIgnoreCase("OlO") && restaurant.getExtRef().equalsIgnoreCase(store.getCode())) {
                isOLO = true;
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
                strStoreId = restaurant.getId();
                vendorID = restaurant.getId();
            } else {
                isOLO = false;
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                strStoreId = restaurant.getId();
                vendorID = restaurant.getId();
            }
        }


        // An empty id at this point, for example from an empty restaurants array, only shows a
        // toast, and no navigation happens.
        if (!TextUtils.isEmpty(strStoreId)) {
            if (isOLO) {
                if (isStoreIdAvailable()) {
                    // Switching to a different store discards the old basket. That means clearing
                    // the basket id, the item count and the cached cost before the new id is
                    // saved.
                    if (!getLastStoreID().equalsIgnoreCase(strStoreId)) {
                        myPref.setStringValue("BasketID", "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                        saveStoreID(strStoreId);
                        showNextScreen(strStoreId);
                        myPref.setStringValue("basketCost", "");
                    } else {
                        // For the same store, the saved basket is kept. It is transferred only
                        // when the basket screen is flagged to show; otherwise the menu opens.
                        if (!isShowBasketScreen()) {
                            showMenuScreen(strStoreId);
                        } else {
                            makeTransferBasketRequest(strStoreId);
                        }
                    }
                } else {
                    saveStoreID(strStoreId);
                    showNextScreen(strStoreId);
                }
            } else {
                if (isStoreIdAvailable()) {
                    // On the MM path a store switch also resets the catering state and stores an
                    // empty CreateBasket, so no earlier basket data carries over.
                    if (!getLastStoreID().equalsIgnoreCase(strStoreId)) {
                        myPref.setStringValue("BasketID", "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                        myPref.setBooleanValue("catering_add_more_clicked", false);
                        myPref.setStringValue("catering_item_request", "");
                        Utils.saveMmCreateBasketResponse(NewOrderActivity.this, new CreateBasket());
                        saveStoreID(strStoreId);
                        Utils.clearGetSubTotal();
                        myPref.setStringValue("basketCost", "");
                    }
                } else {
                    saveStoreID(strStoreId);
                }
                // The order service type is saved as JSON before navigation so later screens can
                // read it back.
                saveOrderServiceTypeObject(new Gson().toJson(orderServiceTypeObj));
                // The catering flag was just reset to false if the store changed, so a store
                // switch always leads to the catering details screen.
                if (!myPref.getBooleanValue("catering_add_more_clicked")) {
                    Intent mIntent = new Intent(NewOrderActivity.this, CateringDetailsScreenActivity.class);
                    mIntent.putExtra("storeId", vendorID);
                    mIntent.putExtra("store", store);
                    startActivity(mIntent);
                } else {
                    // parseInt throws if "OrderGuideID" is missing or not numeric.
                    int orderID = Integer.parseInt(AppUtil.getStringToPrefs(getApplicationContext(), "OrderGuideID"));
                    Intent intent = new Intent(NewOrderActivity.this, MenuActivity.class);
                    intent.putExtra("storeId", 23);
                    intent.putExtra("store", "Demo Vendor");
                    intent.putExtra("order_or_store_id", orderID);
                    startActivity(intent);
                }

            }
        } else {
            Utils.showToastMessage(NewOrderActivity.this, "Store Id not found");
        }

    }

    /**
     * Open Dining creates an empty order, using the first saved delivery address when the order
     * type is delivery. All other providers create an OLO basket with the app key and auth token.
     */
    public void makeCreateBasketID(String storeId) {
        myPref.setStringValue("mayWeSuggestEnabledStore", "");
        vendorID = storeId;
        if (isOpenDiningProvider) {
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            // The progress bar is skipped during deep linking, but only on the Open Dining path.
            if (!Splash_Screen.isDeepLinkingEnabled) {
                createProgressBar();
            }
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "create_open_dining_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                List<ODAddress> addressList = myPref.getListValueOD("DeliveryAddress");
                if (addressList != null && addressList.size() > 0)
                    apiService.createEmptyOrderInOpenDining(storeId, myPref.getStringValue("ODOrderType"), addressList.get(0).getAddress(), addressList.get(0).getAddress_line_2(), addressList.get(0).getZip());
                else
                    apiService.createEmptyOrderInOpenDining(storeId, myPref.getStringValue("ODOrderType"), "", "", "");
            } else {
                apiService.createEmptyOrderInOpenDining(storeId, myPref.getStringValue("ODOrderType"), "", "", "");
            }
        } else {
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            createProgressBar();
            apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, storeId, Utils.getAuthToken(this));
        }

        // When this method is finished, the provider is never MM; an MM provider is switched to
        // OlO.
        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM)
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
    }

    public void showStoreInfoScreen(String strOrderOrStoreID, boolean isDeeplinking, String sourceOfDeeplink, String returnTransactionID) {
        // The stored store id is cleared when no basket exists, so the store info screen does not
        // assume an old selection.
        if (TextUtils.isEmpty(myPref.getStringValue("BasketID"))) {
            myPref.setStringValue("storeId", "");
        }
        StoreInfoActivity.start(this, store, strOrderOrStoreID, vendorID,
                isBottomsheetApplied, isSideDrawerLocationEnable, isDeeplinking, isFromBasket,
                sourceOfDeeplink, returnTransactionID, isBasketNotCreatedForOD);
    }

    /**
     * The progress bar is dismissed first, so the no-network toast and the order-type popup appear
     * without a spinner. When neither OLO nor Open Dining is enabled, this method does nothing
     * after dismissing.
     */
    private void showMenuScreen(String strOrderOrStoreID) {
        dismissProgressBar();
        if (isOloEnabled) {
            if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
                if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    showStoreInfoScreen(strOrderOrStoreID, false, null, "");
                } else {
                    Intent intent = new Intent(this, MenuActivity.class);
                    intent.putExtra("storeId", strOrderOrStoreID);
                    intent.putExtra("store", store);
                    startActivity(intent);
                }
            } else
                Toast.makeText(NewOrderActivity.this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        } else if (isOpenDiningProvider) {
            if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
                // The store info screen is shown whenever doesShowStoreInfoScreen holds and no
                // deep link is active, whatever is_od_location_screen_nav_enabled says. The menu
                // opens directly only with that flag on and the info screen off. Every other case
                // falls to the order-type popup.
                if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    showStoreInfoScreen(strOrderOrStoreID, false, null, "");
                } else if (!getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    showStoreInfoScreen(strOrderOrStoreID, false, null, "");
                } else if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && !Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    Intent intent = new Intent(this, MenuActivity.class);
                    intent.putExtra("storeId", strOrderOrStoreID);
                    intent.putExtra("store", store);
                    startActivity(intent);
                } else {
                    orderTypePopup();
                }

            } else
                Toast.makeText(NewOrderActivity.this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void makeTransferBasketRequest(String storeId) {
        JSONObject mJson = new JSONObject();
        try {
            // JSONObject.put throws only for invalid keys or values such as NaN, so this string
            // put normally succeeds. If it did fail, the transfer would still be sent with an
            // empty body.
            mJson.put("vendorid", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.makeBasketTransferRequest(getBasketId(), mJson);
    }

    /**
     * Opening the menu or creating a basket happens only when no basket transfer is pending. MM
     * and Open Dining use vendorID, which was set earlier in makeSelectedStoreRequest, while OLO
     * uses the storeId passed in.
     */
    public void showNextScreen(String storeId) {
        if (!isShowBasketScreen()) {
            if (isMMProviderEnabled) {
                showMenuScreen(vendorID);
            } else if (isOpenDiningProvider) {
                makeCreateBasketID(vendorID);
            } else {
                makeCreateBasketID(storeId);
            }
        } else {
            makeTransferBasketRequest(storeId);
        }
    }

    private void basketTransferResponse(String response) {
        dismissProgressBar();
        saveStoreObject(store);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // This line runs before the response is parsed. If addProductObj is null, the
            // exception is caught and no basket response is saved, but navigation to the basket
            // still goes ahead.
            myPref.setStringValue("catering_item_request", addProductObj.toString());
            CreateBasket mmCreateBasket = CreateBasketJSON.fromJSON(jsonObject);
            Utils.saveMmCreateBasketResponse(NewOrderActivity.this, mmCreateBasket);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The basket-screen flag is cleared so the next store selection does not trigger another
        // transfer.
        saveIsBasketScreen(false);
        if (ApiProvider.getInstance().isMMProvider()) {
            // For MM, vendorID is replaced by the saved "order_or_store_id", and the same id is
            // written into the saved basket address so the basket screen uses it.
            vendorID = myPref.getStringValue("order_or_store_id");
            SaveMmBasket basketAddress = Utils.retriveMmAddress();
            basketAddress.setStoreId(vendorID);
            Utils.saveMmBasketAddress(getApplicationContext(), basketAddress);
        }

        Intent intent = new Intent(this, BasketActivity.class);
        intent.putExtra("store", store);
        intent.putExtra("storeId", vendorID);
        intent.putExtra("IsItemQuantityScreen", true);
        intent.putExtra("isBasketTransferForMM", isBasketTransferForMM);
        // With the clear-stack option, FLAG_ACTIVITY_CLEAR_TOP is set and this activity finishes
        // before the basket opens, so back navigation does not return here.
        if (isBasketTransferIntentIsClearActivityInStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
        startActivity(intent);
    }
}
