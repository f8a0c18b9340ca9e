package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Calendar;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Fields;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.BackgroundColorTransparentUtils;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checkout and basket screen. It answers network callbacks, Google location-settings callbacks and
 * the alcohol, capacity and checkout hooks, so most flows finish in a callback instead of
 * returning a value.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener
        , GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall
        , OdCapacityInterface, CheckOutOpenDining {
    /**
     * Static, so one value is shared by every instance of this screen and stays set after it
     * closes. When true, the order-type popup is filled by the ordering path instead of by
     * matching labels.
     */
    public static boolean isODEnabled;

    ApiService apiService;

    private List<Calendar> calendars;

    private int curbsideCheckMin;

    TextView dateValueTextView;

    private int deliveryCheckMin;

    private boolean isMerchantNotHavingCapacityManagement;

    Store mStore;

    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    TextView orderTypeValueTextView;

    private int pickUpCheckMin;

    String basketId = "";

    boolean isCheckOutClicked = false;

    /**
     * Set just before the authorization-grant call so the grant response knows which restaurant
     * request to make next. It is only written when a card number is present.
     */
    private String CURRENT_API_CALL = "";

    private GoogleApiClient mGoogleApiClient;

    private LocationRequest locationRequest;

    private LocationSettingsRequest.Builder locationSettingsRequest;

    private PendingResult<LocationSettingsResult> pendingResult;

    /**
     * Holds the restaurant's extra checkout fields for the current order type. It is rebuilt on
     * every checkout, and a non-empty list sends the user to the custom fields screen first.
     */
    private ArrayList<Fields> fieldsList = new ArrayList<>();

    /**
     * Shown when neither ASAP nor later ordering is available. Only the OK button closes it.
     */
    private void noOrderAlertPopUp() {
        CustomDialogModal.newInstance(
                BasketActivity.this,
                getResources().getString(R.string.od_both_asapLater_notAvailable_alert_message),
                getResources().getString(R.string.od_no_payment_option_alert_button),
                CustomDialogModal.DialogType.ALERT,
                new DialogClickListner() {
                    @Override
                    public void onClick(int dialogID, Dialog dialog, String message) {
                        // Other buttons leave the dialog open.
                        if (dialogID == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    private boolean isCouponApplied;

    CreateBasket basket;

    /**
     * Applies the restaurant's minimum order for the basket's order type before checkout. A
     * minimum of 0 or less means there is no minimum. For example, a subtotal of "12.50" against a
     * minimum of 15 shows the dialog with the amount as $15.00 and does not check out. A null
     * restaurant skips the minimums and goes straight to checkout.
     */
    private void checkoutBasketforOrderType() {
        // Clears any stored gift balance so a value from an earlier checkout is not carried into
        // this one.
        Utils.saveGiftBalance("");
        Restaurant restaurant = getRestaurantObject();
        // An unavailable restaurant may still take a scheduled order. The else branch allows it
        // only when a date has been chosen.
        if (restaurant == null || restaurant.getIsAvailable()) {
            // Any order type other than "Delivery", compared without case, uses the takeout
            // minimum.
            if (basket != null && basket.getOrderType().equalsIgnoreCase("Delivery")) {
                if (restaurant != null && String.valueOf(restaurant.getMinimumDeliveryOrder()).length() > 0 && restaurant.getMinimumDeliveryOrder() > 0) {
                    String minimumDeliveryOrder = String.valueOf(restaurant.getMinimumDeliveryOrder());
                    // The subtotal is a string and is parsed here, so a non-numeric value throws
                    // NumberFormatException.
                    if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumDeliveryOrder)) {
                        checkoutBasketforOD();
                    } else {
                        showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumDeliveryOrder)) + " to continue a delivery order.");
                    }
                } else {
                    checkoutBasketforOD();
                }
            } else {
                if (restaurant != null && String.valueOf(restaurant.getminimumTakeoutOrder()).length() > 0 && restaurant.getminimumTakeoutOrder() > 0) {
                    String minimumTakeoutOrder = String.valueOf(restaurant.getminimumTakeoutOrder());
                    if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumTakeoutOrder)) {
                        checkoutBasketforOD();
                    } else {
                        showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumTakeoutOrder)) + " to continue a pickup order.");
                    }
                } else {
                    checkoutBasketforOD();
                }
            }
        } else {
            // An empty date, or text that contains "estimated", means no real time has been
            // picked. In that case the restaurant is fetched again instead of checking out.
            if (!TextUtils.isEmpty(dateValueTextView.getText().toString()) && !dateValueTextView.getText().toString().trim().contains("estimated")) {
                if (basket != null && basket.getOrderType().equalsIgnoreCase("Delivery")) {
                    if (restaurant != null && String.valueOf(restaurant.getMinimumDeliveryOrder()).length() > 0 && restaurant.getMinimumDeliveryOrder() > 0) {
                        String minimumDeliveryOrder = String.valueOf(restaurant.getMinimumDeliveryOrder());
                        if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumDeliveryOrder)) {
                            checkoutBasketforOD();
                        } else {
                            showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                    "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumDeliveryOrder)) + " to continue a delivery order.");
                        }
                    } else {
                        checkoutBasketforOD();
                    }
                } else {
                    if (restaurant != null && String.valueOf(restaurant.getminimumTakeoutOrder()).length() > 0 && restaurant.getminimumTakeoutOrder() > 0) {
                        String minimumTakeoutOrder = String.valueOf(restaurant.getminimumTakeoutOrder());
                        if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumTakeoutOrder)) {
                            checkoutBasketforOD();
                        } else {
                            showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                    "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumTakeoutOrder)) + " to continue a pickup order.");
                        }
                    } else {
                        checkoutBasketforOD();
                    }
                }
            } else {
                callRestaurentApi();
            }
        }

    }

    /**
     * Entry point for the checkout button. When the selected order type has a positive lead-time
     * limit, the wanted time is checked against the restaurant calendar before the product check
     * and request validation.
     */
    private void checkoutFunctionality() {
        int checkoutLimit = 0;
        String userSpecifiedOrderType = orderTypeValueTextView.getText().toString().trim();
        if (userSpecifiedOrderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_pickup_text))) {
            checkoutLimit = pickUpCheckMin;
        } else if (userSpecifiedOrderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_delivery_text)) || userSpecifiedOrderType.equalsIgnoreCase("Dispatch")) {
            checkoutLimit = deliveryCheckMin;
        } else if (userSpecifiedOrderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_curbside_text))) {
            checkoutLimit = curbsideCheckMin;
        }
        // A limit of 0 applies when the order type label matches none of the three, and then the
        // time check is skipped.
        if (checkoutLimit > 0) {
            if (basket != null) {
                String lTimeWanted = basket.getTimeWanted();
                if (lTimeWanted != null) {
                    // The wanted time uses the pattern yyyyMMdd HH:mm. If it cannot be parsed, the
                    // time check is skipped instead of blocking checkout.
                    Date date = Utils.convertDate(lTimeWanted, "yyyyMMdd HH:mm");
                    if (date != null) {
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        calendar.setTime(date);
                        // Seconds and milliseconds are zeroed so the comparison with closing times
                        // works at whole minutes.
                        calendar.set(java.util.Calendar.SECOND, 0);
                        calendar.set(java.util.Calendar.MILLISECOND, 0);

                        // If the calendars are not loaded yet, this fetches them and returns. The
                        // response tagged "pickup_calendars_tag_checkout" has to resume checkout.
                        if (calendars == null) {
                            Restaurant restaurant = getRestaurantObject();
                            String restaurantId = restaurant != null ? restaurant.getId() : "";
                            // java.util.Calendar months start at 0, so 1 is added. January becomes
                            // 1.
                            checkSingleCalendarAPI(restaurantId, calendar.get(java.util.Calendar.DATE), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.YEAR), "pickup_calendars_tag_checkout");
                            return;
                        } else {
                            if (!validateClosingTime(calendars, calendar)) {
                                return;
                            }
                        }
                    }
                }
            }
        }
        // A null basket does nothing. An empty product list shows a toast instead of validating.
        if (basket != null) {
            if (basket.getProducts() != null && !basket.getProducts().isEmpty()) {
                validateRequest();
            } else {
                Utils.showToastMessage(BasketActivity.this, " An order must contain at least one \n product");
            }
        }
    }

    LinearLayout orderTypeLayout;
    TextView orderTypeTextView1;
    TextView orderTypeTextView2;
    TextView orderTypeTextView3;
    FrameLayout orderTypeAlertLayout;
    CheckBox orderTypeCheckBox1;
    CheckBox orderTypeCheckBox2;
    CheckBox orderTypeCheckBox3;
    RelativeLayout orderTypeAlertRelativeLayout1;
    TextView orderTypeAlertTitleTextView1;

    public void makeOrderTypeAlertPopup() {
        makeOrderTypeAlertPopup(orderTypeValueTextView.getText().toString().trim());
    }

    /**
     * Expects the basket and the restaurant to be non-null. Both are dereferenced with no check.
     */
    private void checkoutBasketforOD() {

        // Cleared first so that pressing checkout again does not add duplicate fields.
        fieldsList.clear();
        for (int p = 0; p < getRestaurantObject().getFieldsType().size(); p++) {
            // A field is kept when its order type matches the basket's, or when it is "both". Both
            // comparisons ignore case.
            if (basket.getOrderType().equalsIgnoreCase(getRestaurantObject().getFieldsType().get(p).getOrder_type())) {
                fieldsList.add(getRestaurantObject().getFieldsType().get(p));
            } else if (getRestaurantObject().getFieldsType().get(p).getOrder_type().equalsIgnoreCase("both")) {
                fieldsList.add(getRestaurantObject().getFieldsType().get(p));
            }
        }

        // "now" resets the capacity flag so that a later "later" order checks capacity again.
        if (basket.getOrderingFor().equalsIgnoreCase("now")) {
            isMerchantNotHavingCapacityManagement = false;
            callRestaurentApi();
        } else if (basket.getOrderingFor().equalsIgnoreCase("later")) {
            // Merchants without capacity management skip the date check and only refresh the
            // restaurant. isCheckOutClicked records which path was taken.
            if (isMerchantNotHavingCapacityManagement) {
                isCheckOutClicked = false;
                callRestaurentApi();
            } else {

                isCheckOutClicked = true;
                // Today's date, in English MM/dd/yyyy form, is used when the basket has no order
                // date.
                String lDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(java.util.Calendar.getInstance().getTime());
                if (basket.getOrderDate().isEmpty()) {
                    getDateForCheckout(lDate);
                } else
                    getDateForCheckout(basket.getOrderDate());
            }
        } else {
            // Any other ordering value goes straight to the next checkout screen with no time
            // check.
            checkoutODAllowedOrderTime();
        }

    }

    /**
     * Signed-in users, meaning those with a non-empty card number, first get a fresh authorization
     * grant. The restaurant request follows in the callback chosen by CURRENT_API_CALL. Guests
     * fetch the restaurant directly.
     */
    private void callRestaurentApi() {
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "get_restaurants_by_id_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.getRestaurantsByIdOpenDining(getRestaurantObject().getId());
        }
    }

    /**
     * Same two paths as callRestaurentApi, but the response is used to check the order type
     * instead of continuing checkout.
     */
    private void callRestaurentApiToCheckOrderType() {
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "get_restaurants_to_check_order_type";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.getRestaurantsByIdOpenDiningForOrderTpe(getRestaurantObject().getId());
        }
    }

    /**
     * Picks the next checkout screen. Custom fields take priority. Curbside vehicle info is shown
     * only when the restaurant enables curbside, the vehicle manager is set to curbside and the
     * build flag is on. After that, signed-in users go to payment options and guests to contact
     * info.
     */
    private void checkoutODAllowedOrderTime() {
        if (fieldsList != null && fieldsList.size() > 0) {
            Intent myActivity = new Intent(this, CustomCheckOutFieldsActivity.class);
            startActivity(myActivity);
        } else if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

            if (getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null &&
                    getRestaurantObject().getCurbsideOD().isEn() && VehicleManagerOD.getInstance(this).isCurbside() &&
                    getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                VehicleInfoActivityOD.start(this, basketId, isCouponApplied, basket, mStore);
            } else {
                PaymentOptionActivity.start(this, basketId, isCouponApplied, basket, mStore);
            }


        } else {

            if (getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null &&
                    getRestaurantObject().getCurbsideOD().isEn() && VehicleManagerOD.getInstance(this).isCurbside() &&
                    getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                VehicleInfoActivityOD.start(this, basketId, isCouponApplied, basket, mStore);
            } else {
                // Guests give contact details before payment. The basket, store, basket ID and
                // coupon flag are passed as extras.
                Intent myIntent = new Intent(BasketActivity.this, ContactInfoActivity.class);
                myIntent.putExtra("BasketID", basketId);
                myIntent.putExtra("showCouponLayout", isCouponApplied);
                myIntent.putExtra("Store", mStore);
                myIntent.putExtra("basket", basket);

                startActivity(myIntent);
            }

        }

    }

    /**
     * Opens the order-type popup with the option matching checkType ticked, ignoring case. If no
     * label matches, the boxes keep their current state.
     */
    public void makeOrderTypeAlertPopup(String checkType) {
        adaforalertopeningFocus();

        // Focus is cleared from the row behind the popup first. Otherwise a screen reader may stay
        // on the covered view.
        orderTypeLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);

        orderTypeLayout.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);

        // The title must be focusable before the later focus events. Each option then takes focus
        // in turn so every one is announced.
        orderTypeAlertTitleTextView1.requestFocus();

        orderTypeAlertTitleTextView1.announceForAccessibility(getResources().getString(R.string.basket_order_type_selection_title_text));

        orderTypeAlertTitleTextView1.setFocusable(true);

        orderTypeAlertTitleTextView1.setFocusableInTouchMode(true);

        orderTypeAlertTitleTextView1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        orderTypeAlertTitleTextView1.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        orderTypeTextView1.setFocusable(true);

        orderTypeTextView1.setFocusableInTouchMode(true);

        orderTypeTextView1.requestFocus();

        orderTypeTextView1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        orderTypeTextView2.setFocusable(true);

        orderTypeTextView2.setFocusableInTouchMode(true);

        orderTypeTextView2.requestFocus();

        orderTypeTextView2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        orderTypeTextView3.setFocusable(true);

        orderTypeTextView3.setFocusableInTouchMode(true);

        orderTypeTextView3.requestFocus();

        orderTypeTextView3.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        if (isODEnabled) {
            setOrderTypeAlertForOpenDining();
        } else if (orderTypeTextView1.getText().toString().equalsIgnoreCase(checkType)) {

            orderTypeCheckBox1.setChecked(true);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(false);
            // The labels are reset after changing the checked state so that the spoken checkbox
            // state matches the boxes.
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
        } else if (orderTypeTextView2.getText().toString().equalsIgnoreCase(checkType)) {

            orderTypeCheckBox2.setChecked(true);
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox3.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
        } else if (orderTypeTextView3.getText().toString().equalsIgnoreCase(checkType)) {
            orderTypeCheckBox3.setChecked(true);
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
        }

        orderTypeAlertLayout.setVisibility(View.VISIBLE);

        // The overlay color is the background color combined with the configured opacity from
        // resources.
        orderTypeAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources()
                .getInteger(R.integer.background_color_opacity))));

        orderTypeAlertRelativeLayout1.setVisibility(View.VISIBLE);
        setadaforOrdertypeCheckbox();
    }

    /**
     * Each option's accessibility label is refreshed whenever its checked state changes. Calling
     * this again replaces the earlier listeners instead of adding more.
     */
    private void setadaforOrdertypeCheckbox() {
        orderTypeCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            }
        });
        orderTypeCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            }
        });
        orderTypeCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
            }
        });
    }

    /**
     * The client is built only once. Later calls do nothing, including the settings check, while
     * mGoogleApiClient is non-null.
     */
    public void locationPermission() {

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
            // The settings check starts right after connect() without waiting for onConnected.
            setLocationSetting();
        }
    }

    public void setLocationSetting() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: updates every 10 s, and no faster than every 2 s.
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);

        locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        showLocationPermissionDialog();
    }

    public void showLocationPermissionDialog() {
        // Checks whether the device settings meet a high-accuracy request. The result arrives
        // asynchronously.
        pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, locationSettingsRequest.build());

        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {

                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Utils.isLocationPermissionsEnabled(BasketActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog to change settings. The user's choice
                            // returns to this activity with request code 1.
                            status.startResolutionForResult(BasketActivity.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    // No dialog can fix the settings here, so nothing more is done.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

}
