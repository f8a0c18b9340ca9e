package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.time.ZonedDateTime;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    public static boolean isMMEnabled;
    public static boolean isODEnabled;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    Store mStore;
    int width;
    int height;
    String storeId = "";
    String basketId = "";
    boolean isCateringDetailsAddressApplied = true;
    Restaurant restaurant = getRestaurantObject();
    CreateBasket basket;
    ApiService apiService;
    private TextView alocoholContentAlertTextView;
    private boolean isOrderTypePopupVisible = false;
    private boolean isOrderTypePopupDisplayed;
    private String CURRENT_API_CALL = "";
    private boolean isRestaurantSupportBasketTransferEnable;
    private boolean isRestaurantSupportsASAPTime;
    private boolean isRestaurantSupportsLaterTime;
    private boolean isCouponApplied = false;
    private boolean advanceOnly;
    private boolean isAdvancedOrderingEnabled;
    private boolean isOnlySingleOrderTypePickupOrCurbside;
    private int restaurantAdvanceOrderDays;
    TextView addMoreItemsTextView;
    TextView checkoutTextView;
    TextView couponAlertApplyTextView;
    TextView couponAlertCancelTextView;
    EditText couponAlertEditText;
    FrameLayout couponAlertLayout;
    TextView couponTextView;
    FrameLayout curbsidePopupMainLayout;
    RelativeLayout dateLayout;
    TextView dateTextView;
    FrameLayout deleteCouponAlertLayout;
    FrameLayout locationAlertMainLayout;
    TextView orderTypeAlertCancelTextView;
    FrameLayout orderTypeAlertLayout;
    CheckBox orderTypeCheckBox1;
    CheckBox orderTypeCheckBox2;
    CheckBox orderTypeCheckBox3;
    CheckBox orderTypeCurbsideCheckBox;
    CheckBox orderTypeDeliveryCheckBox;
    CheckBox orderTypePickupCheckBox;
    TextView orderTypeTextView;
    TextView orderTypeTextView1;
    TextView orderTypeTextView2;
    TextView orderTypeTextView3;
    TextView rewardEditTextView;
    TextView rewardTextView;
    TextView settingTextView;
    TextView startOrderTextView;
    TextView storeNameTextView;
    CheckBox timeAlertAsapCheckBox;
    TextView timeAlertAsapDividerTextView;
    RelativeLayout timeAlertAsapLayout;
    TextView timeAlertAsapTextView;
    CheckBox timeAlertLaterCheckBox;
    RelativeLayout timeAlertLaterLayout;
    TextView timeAlertLaterTextView;
    FrameLayout timeAlertLayout;
    TextView timeSelectionAlertCancelTextView;
    FrameLayout timeSelectionAlertLayout;
    TimePicker timeSelectionAlertTimePicker;


    @Override
    public void onClick (View v) {
        if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
        if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.storeLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.store_edit_action), storeNameTextView.getText().toString());
            // Basket transfer through NewOrderActivity is preferred. The MM catering path is used
            // only when transfer is not supported and the catering resource flag is on.
            if (isRestaurantSupportBasketTransferEnable) {
                boolean doesSidedrawerstoreinfoActionEnabled = doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen();
                saveIsBasketScreen(true);
                Intent intent = new Intent(this, NewOrderActivity.class);
                intent.putExtra("IsClearActivityInStack", doesSidedrawerstoreinfoActionEnabled);
                intent.putExtra("isFromBasket", true);
                startActivity(intent);
                // This is cleared after launching so the store-info screen is shown only once per
                // request.
                Utils.saveDoesShowStoreInfoScreen(false);
            } else if (isMMEnabled && getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.catering_basket_transfer_enabled)) {
                boolean doesSidedrawerstoreinfoActionEnabled = doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen();
                saveIsBasketScreen(true);
                Intent intent = new Intent(this, NewOrderActivity.class);
                intent.putExtra("IsClearActivityInStack", doesSidedrawerstoreinfoActionEnabled);
                intent.putExtra("isBasketTransferForMM", true);
                // Passes the current delivery mode so the transferred catering basket keeps its
                // service type. This requires basket to be non-null.
                intent.putExtra("selected_order_service_type", basket.getDeliveryMode());
                startActivity(intent);
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.order_type_action), orderTypeTextView.getText().toString());
            // The order type can be changed only once the popup has been enabled. It also requires
            // a network connection, because applying a new type goes through the API.
            if (isOrderTypePopupVisible) {
                if (Utils.isNetworkAvailable(BasketActivity.this)) {
                    isOrderTypePopupDisplayed = true;
                    makeOrderTypeAlertPopup();
                } else {
                    Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.dateLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_action), dateTextView.getText().toString());
            if (isODEnabled) {
                // For OD, the restaurant flags are combined with the basket's order type. Delivery
                // uses getCanDeliverNow for ASAP, and takeout uses getIsAvailable. Any other order
                // type leaves all three flags false, so no time popup opens.
                boolean isPreOrder = (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getAdvancedOrderingEnabled()) ||
                        (basket.getOrderType().equalsIgnoreCase("takeout") && restaurant.getAdvancedOrderingEnabled());
                boolean isASAP = (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getCanDeliverNow())
                        || (basket.getOrderType().equalsIgnoreCase("takeout") && restaurant.getIsAvailable());
                boolean isAdvanceAndASAP = (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getCanDeliverNow() && restaurant.getAdvancedOrderingEnabled()) ||
                        (basket.getOrderType().equalsIgnoreCase("takeout") && restaurant.getIsAvailable() && restaurant.getAdvancedOrderingEnabled());
                if (isAdvancedOrderingEnabled) {
                    // When only advance ordering is possible, just one of ASAP or later is
                    // offered, chosen by the later-option resource flag.
                    if (advanceOnly) {

                        if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            timeAlertAsapLayout.setVisibility(View.GONE);
                            timeAlertAsapDividerTextView.setVisibility(View.GONE);
                            timeAlertLaterLayout.setVisibility(View.VISIBLE);
                        } else {
                            timeAlertAsapLayout.setVisibility(View.VISIBLE);
                            timeAlertAsapDividerTextView.setVisibility(View.GONE);
                            timeAlertLaterLayout.setVisibility(View.GONE);
                        }

                    } else {

                        if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            timeAlertAsapLayout.setVisibility(isASAP ? View.VISIBLE : View.GONE);
                            timeAlertAsapDividerTextView.setVisibility(isASAP ? View.VISIBLE : View.GONE);
                            timeAlertLaterLayout.setVisibility(View.VISIBLE);
                        } else {
                            // If ASAP is not available here, the visibilities are left exactly as
                            // they were before.
                            if(isASAP) {
                                timeAlertAsapLayout.setVisibility(View.VISIBLE);
                                timeAlertAsapDividerTextView.setVisibility(View.GONE);
                                timeAlertLaterLayout.setVisibility(View.GONE);
                            }

                        }

                    }
                } else {
                    // Without advance ordering, only the ASAP row can be shown. Nothing changes if
                    // ASAP is unavailable.
                    if(isASAP) {
                        timeAlertAsapLayout.setVisibility(View.VISIBLE);
                        timeAlertAsapDividerTextView.setVisibility(View.GONE);
                        timeAlertLaterLayout.setVisibility(View.GONE);
                    }
                }

                // The popup opens if any one of these holds. isAdvanceAndASAP is always a subset
                // of both isPreOrder and isASAP, so in effect the test is isPreOrder || isASAP.
                if (isAdvanceAndASAP  || isPreOrder || isASAP) {
                    makeTimeAlertPopup();
                }
            } else {
                // Outside OD, the popup opens only when the restaurant supports at least one of
                // the two timing choices.
                if (isRestaurantSupportsASAPTime || isRestaurantSupportsLaterTime)
                    makeTimeAlertPopup();
            }
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.billingLayout) {

            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.billing_address_action),
                             getResources().getString(com.jalvivio.client.android.app.R.string.b_address_label));
            if (Utils.isNetworkAvailable(BasketActivity.this)) {
                if (isODEnabled) {

                    Intent intent = new Intent(BasketActivity.this, ODOrderTypeActivity.class);
                    intent.putExtra("haveToHideOrderType", true);
                    intent.putExtra("mutipleOrderTypeValues", false);
                    intent.putExtra("onlyDeliveryOrderType", false);
                    intent.putExtra("restuarent_id", basket.getResturantId());
                    startActivity(intent);


                } else {
                    Intent intent = new Intent(BasketActivity.this, ChooseDeliveryAddressActivity.class);
                    intent.putExtra("basketId", basketId);
                    startActivity(intent);

                }
            } else {
                Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.couponLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.coupon_action), couponTextView.getText().toString());

            // Coupons and rewards cannot both be applied. A coupon is refused while any reward is
            // applied, and rewards are refused below while a coupon is applied.
            if(isMMEnabled){
                Utils.showToastMessage(this,"Development In Progress");
            } else if (basket.getAppliedRewards()!=null && !basket.getAppliedRewards().isEmpty()) {
                Toast.makeText(this,"You can apply either Coupon or Reward",Toast.LENGTH_SHORT).show();
            } else {
                makeCouponAlertPopup();
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.rewardLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.reward_action), rewardTextView.getText().toString());
            if(isMMEnabled){
                Utils.showToastMessage(this,"Development In Progress");
            } else if (!isCouponApplied) {
                if (isODEnabled)
                {
                    // Tags the pending request so the network callback knows this grant response
                    // belongs to the reward flow.
                    CURRENT_API_CALL = "allow_multiple_rewards";
                    createProgressBar();
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                                             myPref.getStringValue("emailaddress"));
                } else {
                    MultipleRewardSelectedItemActivity.start(BasketActivity.this, basketId, basket, basket.getApp_id(), false);
                }
            } else {
                Toast.makeText(this,"You can apply either Coupon or Reward",Toast.LENGTH_SHORT).show();
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.rewardEditTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.reward_edit_action), getResources().getString(com.jalvivio.client.android.app.R.string.reward_edit_label));
            if(isMMEnabled){
                Utils.showToastMessage(this, "Development In Progress");
            } else if (isODEnabled) {
                CURRENT_API_CALL = "allow_multiple_rewards";
                createProgressBar();
                // Disabled while the grant request is in flight so repeated taps cannot send
                // duplicate requests.
                rewardEditTextView.setEnabled(false);
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));
            } else {
                MultipleRewardSelectedItemActivity.start(BasketActivity.this, basketId, basket, basket.getApp_id(), false);
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.addMoreItemsTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_more_action), addMoreItemsTextView.getText().toString());
            int order_or_store_id = 0;
            if(isMMEnabled){
                // In MM mode the menu is opened against the last order guide id. That id must
                // parse as an int, or a NumberFormatException is thrown.
                order_or_store_id = Integer.parseInt(getLastOrderGuideId());
            }
            if (Splash_Screen.isDeepLinkingEnabled) {
                // The deep-link flag is cleared so the menu screen opens normally instead of
                // following the deep link again.
                Splash_Screen.isDeepLinkingEnabled = false;
            }
            Intent i = new Intent(getApplicationContext(), MenuActivity.class);
            i.putExtra("storeId", storeId);
            i.putExtra("store", mStore);
            i.putExtra("order_or_store_id",order_or_store_id);
            i.putExtra("IsClearActivityInStack", false);
            i.putExtra("IsShowOrderTypeChange", true);
            // NEW_TASK is required because the activity is started from the application context
            // and not from this activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(i);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.checkoutTextView) {
            if (isODEnabled) {
                // a delivery basket may not be checked out once its stored expiry (epoch seconds) has passed
                if (basket != null && basket.getOrderType().equalsIgnoreCase("Delivery")) {
                    long utcExpirationTime = myPref.getLongValue("delivery_exp");

                    long nowInMilliseconds = ZonedDateTime.now().toInstant().toEpochMilli();
                    // Integer division by 1000 turns milliseconds into epoch seconds so the value
                    // can be compared with the stored expiry. For example, 1700000000123 ms
                    // becomes 1700000000 s.
                    long time = nowInMilliseconds / 1000;

                    // A stored expiry of zero or less means no expiry is recorded, so the check is
                    // skipped and checkout goes ahead.
                    if (utcExpirationTime > 0 && time > utcExpirationTime) {
                        showAlert();
                        // Returning here skips the checkout event tracking and every checkout path
                        // below it, so an expired delivery basket never reaches them.
                        return;
                    }
                }

            }

            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.checkout_action), checkoutTextView.getText().toString());
            // Each mode has its own route to checkout: MM fetches the suggestion list, OD
            // re-checks the order type against the restaurant, and other modes check out directly.
            if (isMMEnabled) {
                getCateringMayWeSuggesedtList();
            } else if (isODEnabled) {
                callRestaurentApiToCheckOrderType();
            } else {
                // Once no earlier branch matched, this is the path taken by every mode that is
                // neither MM nor OD.
                checkoutFunctionality();
            }
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeAlertApplyTextView) {
            // Runs on both apply and cancel so that accessibility focus returns to the title after
            // the alert closes.
            adafortitlelayoutafteralertdismiss();
            String eventTrackingType = null;
            // The checkboxes act as a single-choice group, so at most one is checked. If none is
            // checked, null is reported as the tracking label.
            if (orderTypeCheckBox1.isChecked()) {
                eventTrackingType = orderTypeTextView1.getText().toString();
            }
            else if (orderTypeCheckBox2.isChecked()) {
                eventTrackingType = orderTypeTextView2.getText().toString();
            }
            else if (orderTypeCheckBox3.isChecked()) {
                eventTrackingType = orderTypeTextView3.getText().toString();
            }
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.order_type_apply_action), eventTrackingType);
            setOrderTypeValue();
            orderTypeAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeAlertCancelTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.order_type_cancel_action), orderTypeAlertCancelTextView.getText().toString());
            adafortitlelayoutafteralertdismiss();
            orderTypeAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertAsapCheckBox) {
            // Each click forces the pair into mutually exclusive states, making the checkboxes
            // behave like radio buttons. Tapping a checked box keeps it checked.
            timeAlertAsapCheckBox.setChecked(true);
            timeAlertLaterCheckBox.setChecked(false);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertLaterCheckBox) {
            timeAlertAsapCheckBox.setChecked(false);
            timeAlertLaterCheckBox.setChecked(true);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeCheckBox1) {
            // Exactly one of the three order-type checkboxes stays checked after each tap.
            orderTypeCheckBox1.setChecked(true);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(false);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeCheckBox2) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(true);
            orderTypeCheckBox3.setChecked(false);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeCheckBox3) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(true);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertApplyTextView) {

            if (isODEnabled) {
                timeAlertLayout.setVisibility(View.GONE);
                // In OD mode, choosing later opens the date dialog, which is limited to the
                // restaurant's advance-order days and the basket's ASAP lead time. Choosing ASAP
                // sets the time right away.
                if (timeAlertAsapCheckBox.isChecked()) {
                    setDeliveryTime();

                } else {
                    AppUtil.showODDateSelectionDialog(BasketActivity.this, width, height, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());

                }
            } else {
                setDeliveryTime();
                timeAlertLayout.setVisibility(View.GONE);
            }

        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertCancelTextView) {
            timeAlertLayout.setVisibility(View.GONE);
            adafortitlelayoutafteralertdismiss();
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeSelectionAlertApplyTextView) {
            adafortitlelayoutafteralertdismiss();
            if (timeAlertAsapCheckBox.isChecked()) {
                String value = timeAlertAsapTextView.getText().toString();
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_apply_action), value);
                timeSelectionAlertLayout.setVisibility(View.GONE);
            } else if (timeAlertLaterCheckBox.isChecked()) {
                String value = timeAlertLaterTextView.getText().toString();
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_apply_action), value);
                timeSelectionAlertLayout.setVisibility(View.GONE);
                selectionTimeFunction();

            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeSelectionAlertCancelTextView) {
            adafortitlelayoutafteralertdismiss();
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_cancel_action), timeSelectionAlertCancelTextView.getText().toString());
            // On cancel, the picker's minute interval is reapplied so the next opening shows the
            // configured steps again.
            if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.theme_one_basket_later_time_interval_enable)) setTimePickerInterval(timeSelectionAlertTimePicker);
            timeSelectionAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.couponAlertCancelTextView) {
            adafortitlelayoutafteralertdismiss();
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.coupon_cancel_action), couponAlertCancelTextView.getText().toString());
            // The typed code is cleared on cancel so a discarded coupon does not come back the
            // next time the popup opens.
            couponAlertEditText.setText("");
            couponAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.couponAlertApplyTextView) {
            adafortitlelayoutafteralertdismiss();
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.coupon_apply_action), couponAlertApplyTextView.getText().toString());
            couponAlertLayout.setVisibility(View.GONE);
            setCouponCode();
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.deleteCouponAlertCancelImageView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_cancel_action), getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_cancel_label));
            deleteCouponAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.deleteCouponAlertDeleteImageView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_apply_action), getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_apply_label));
            deleteCouponAlertLayout.setVisibility(View.GONE);
            makeDeleteAppliedCoupon();
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.startOrderCardView) {
            DrawerActivity.orderingStoreValues = "locationdetail_guest";
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.start_order_action), startOrderTextView.getText().toString());
            if (isODEnabled) {

                // When exactly one OD order type is configured, it is applied here in advance so
                // the next screen does not have to ask for it.
                if (getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.od_order_type_size) == 1) {
                    TypedArray orderTypes = (TypedArray) Utils.getMultiTypedArray(BasketActivity.this, "od_order_type_action").get(0);
                    String orderType = orderTypes.getString(0);
                    if (orderType.equals("Delivery")) {
                        isOnlySingleOrderTypePickupOrCurbside = false;
                    } else {
                        // Both pickup and curbside are stored as "takeout", and curbside is told
                        // apart only by the vehicle manager flag.
                        myPref.setStringValue("ODOrderType", "takeout");
                        VehicleManagerOD manager = VehicleManagerOD.getInstance(this);
                        manager.setIsCurbside(orderType.equalsIgnoreCase("Curbside"));
                        isOnlySingleOrderTypePickupOrCurbside = true;
                    }
                }

                Intent i = new Intent(BasketActivity.this, NewOrderActivity.class);
                startActivity(i);
                Utils.saveDoesShowStoreInfoScreen(false);
                // The basket is closed after starting a new order so back navigation does not come
                // back to it.
                finish();
            } else {
                startActivity(new Intent(BasketActivity.this, NewOrderActivity.class));
                finish();
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.settingTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.settings_action), settingTextView.getText().toString());
            locationAlertMainLayout.setVisibility(View.GONE);
            startActivity(
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.cancelTextView) {
            locationAlertMainLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.proceedTextView) {
            curbsidePopupMainLayout.setVisibility(View.GONE);
            orderTypeCurbsideCheckBox.setChecked(true);
            orderTypeDeliveryCheckBox.setChecked(false);
            orderTypePickupCheckBox.setChecked(false);
            // The curbside option can be in any of the three slots, so its slot is found by its
            // label before the choice is applied. If no label matches, the slot checkboxes are
            // left unchanged.
            if (orderTypeTextView1.getText().toString().equalsIgnoreCase("curbside")) {
                orderTypeCheckBox1.setChecked(true);
                orderTypeCheckBox2.setChecked(false);
                orderTypeCheckBox3.setChecked(false);
            } else if (orderTypeTextView2.getText().toString().equalsIgnoreCase("curbside")) {
                orderTypeCheckBox1.setChecked(false);
                orderTypeCheckBox2.setChecked(true);
                orderTypeCheckBox3.setChecked(false);
            } else if (orderTypeTextView3.getText().toString().equalsIgnoreCase("curbside")) {
                orderTypeCheckBox1.setChecked(false);
                orderTypeCheckBox2.setChecked(false);
                orderTypeCheckBox3.setChecked(true);
            }
            setOrderTypeValue();

        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.skipTextView) {
            curbsidePopupMainLayout.setVisibility(View.GONE);
            // Skipping marks the first-time basket prompt as seen so the curbside popup is not
            // offered again.
            Utils.saveIsFirstTimeBasketScreen(false);
            validateRequest();
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.cateringOrderTypeEditImageView) {

            Intent intent = new Intent(this, CateringDetailsScreenActivity.class);
            intent.putExtra("catering_item_request", myPref.getStringValue("catering_item_request"));
            // Set to true before it is passed so the details screen always opens with the address
            // treated as applied.
            isCateringDetailsAddressApplied = true;
            intent.putExtra("IsCateringDeatilsAddressApplied", isCateringDetailsAddressApplied);
            intent.putExtra("storeId", storeId);
            startActivity(intent);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.cateringOrderTypeDetailsLayout) {
            // The details layout opens catering details only in MM mode. The edit icon above opens
            // it in every mode.
            if(isMMEnabled) {
                Intent intent = new Intent(this, CateringDetailsScreenActivity.class);
                intent.putExtra("catering_item_request", myPref.getStringValue("catering_item_request"));
                isCateringDetailsAddressApplied = true;
                intent.putExtra("IsCateringDeatilsAddressApplied", isCateringDetailsAddressApplied);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.alocoholContentAlertTextView) {
            // The inline notice is hidden before the full alcohol-content dialog is shown.
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(this);
        }

    }

}
