package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.BackgroundColorTransparentUtils;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.HashMap;

public class BasketActivity extends BaseActivity implements View.OnClickListener,
        NetworkListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall,
        OdCapacityInterface, CheckOutOpenDining {
    String basketId = "";
    private String CURRENT_API_CALL = "";


    ImageView addressEditImageView;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    CheckBox orderTypeCheckBox1, orderTypeCheckBox2, orderTypeCheckBox3;
    TextView orderTypeTextView1, orderTypeTextView2, orderTypeTextView3;
    TextView orderTypeValueTextView;
    LinearLayout orderTypeLayout;
    LinearLayout billingAddressLayout;
    RelativeLayout dateLayout;
    TextView dateValueTextView;
    CreateBasket basket;
    CheckBox timeAlertAsapCheckBox, timeAlertLaterCheckBox;
    TextView timeAlertAsapTextView, timeAlertLaterTextView;
    FrameLayout timeAlertLayout;
    TextView timeAlertTitleTextView;
    public static boolean isODEnabled = false;
    private boolean isFirstCall;
    ApiService apiService;

    /**
     * Only the first checked box is handled, in the order 1, 2, 3. If none is checked, only the
     * focus and accessibility steps at the end run, so the stored order type and the basket stay
     * as they were.
     */
    private void setOrderTypeValue() {
        String orderTypeSelectedValueCheckOnConfig = "";
        if (orderTypeCheckBox1.isChecked()) {
            orderTypeValueTextView.setText(orderTypeTextView1.getText().toString());
            AppUtil.setADALabel(orderTypeValueTextView, setADALabelForConfigOrderTypeForOD(orderTypeTextView1
                    .getText().toString()));
            // With ordering enabled, the type comes from the view's tag and the stored value is
            // the matched label from preferences. Otherwise it comes from the visible text, and
            // that raw text is what gets stored.
            if (isODEnabled) {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOD(orderTypeTextView1.getTag().toString());
                myPref.setStringValue("orderTypeValue", orderTypeSelectedValueCheckOnConfig);

            } else {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOLO(orderTypeTextView1.getText().toString());
                myPref.setStringValue("orderTypeValue", orderTypeTextView1
                        .getText().toString());
            }
            // Each check compares without case against either the label from preferences or the
            // built-in resource string. A value that matches more than one label triggers every
            // matching branch, in the order pickup, delivery, curbside.
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text))) {
                // takeOutCallOD overwrites "orderTypeValue" with "takeout", replacing the label
                // stored just above.
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(false);
                    takeOutCallOD();
                    clearDeliveryEXPPref();
                } else {
                    makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                }

            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text))) {
                // Delivery does not update the basket here. It only opens the address or
                // order-type screen.
                deliveryCall();
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(true);
                }
                // Curbside updates the basket in both modes. The curbside flag is set only when
                // ordering is enabled.
                makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                clearDeliveryEXPPref();
            }

            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView, getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.ordertype_popup_text_max_text_length));
        } else if (orderTypeCheckBox2.isChecked()) {
            orderTypeValueTextView.setText(orderTypeTextView2.getText().toString());
            AppUtil.setADALabel(orderTypeValueTextView, setADALabelForConfigOrderTypeForOD(orderTypeTextView2
                    .getText().toString()));

            if (isODEnabled) {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOD(orderTypeTextView2.getTag().toString());
                myPref.setStringValue("orderTypeValue", orderTypeSelectedValueCheckOnConfig);
            } else {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOLO(orderTypeTextView2.getText().toString());
                myPref.setStringValue("orderTypeValue", orderTypeTextView2
                        .getText().toString());
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(false);
                    takeOutCallOD();
                    clearDeliveryEXPPref();
                } else {
                    makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                }
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text)))
                deliveryCall();
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(true);
                }
                makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                clearDeliveryEXPPref();
            }
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,
                    getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.ordertype_popup_text_max_text_length));
        } else if (orderTypeCheckBox3.isChecked()) {
            orderTypeValueTextView.setText(orderTypeTextView3.getText().toString());
            AppUtil.setADALabel(orderTypeValueTextView, setADALabelForConfigOrderTypeForOD(orderTypeTextView3
                    .getText().toString()));
            if (isODEnabled) {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOD(orderTypeTextView3.getTag().toString());
                myPref.setStringValue("orderTypeValue", orderTypeSelectedValueCheckOnConfig);
            } else {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOLO(orderTypeTextView3.getText().toString());
                myPref.setStringValue("orderTypeValue", orderTypeTextView3
                        .getText().toString());
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(false);
                    takeOutCallOD();
                    clearDeliveryEXPPref();
                } else {
                    makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                }
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text)))
                deliveryCall();
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(true);
                }
                makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                clearDeliveryEXPPref();
            }
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,
                    getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.ordertype_popup_text_max_text_length));
        }

        orderTypeLayout.requestFocus();
        // With ordering enabled, the length limit is applied a second time, after the focus
        // change.
        if (isODEnabled)
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,
                    getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer
                            .ordertype_popup_text_max_text_length));

        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout, getApplicationContext()
                .getString(com.jalvivio.client.android.app.orderahead.R.string.basket_screen_edit_order_type_ada_text)
                + " " + orderTypeValueTextView.getText().toString().trim(), "button",
                false);
    }

    /**
     * Maps a tag to the matching label from preferences. Any unknown or empty tag falls back to
     * the takeout label, so the result is never anything but one of the three stored labels. If
     * two stored labels are equal ignoring case, the earlier check wins.
     */
    private String checkWithConfigOrderTypeForOD(String whichOrderTypeShouldCheck) {
        if (whichOrderTypeShouldCheck.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))) {
            return myPref.getStringValue("takeout_label_name");
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
            return myPref.getStringValue("delivery_label_name");
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
            return myPref.getStringValue("curbside_lable_name");
        } else {
            return myPref.getStringValue("takeout_label_name");
        }
    }

    /**
     * Maps the order-type text to the fixed basket selection strings. Anything unrecognised falls
     * back to pickup.
     */
    private String checkWithConfigOrderTypeForOLO(String whichOrderTypeShouldCheck) {
        if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_ordertype_value_for_pickup))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_ordertype_value_for_delivery))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_ordertype_value_for_curbside))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text);

        } else {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text);
        }
    }

    /**
     * Picks the accessibility label by comparing against the theme strings. Unmatched text is read
     * out as pickup.
     */
    private String setADALabelForConfigOrderTypeForOD(String whichOrderTypeShouldCheck) {
        if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_One_Text_OrderType_Pickup))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_pickup_ada_label);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_One_Text_OrderType_Delivery))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_delivery_ada_label);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_One_Text_OrderType_Curbside))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_curbside_ada_label);
        } else {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_pickup_ada_label);
        }
    }


    /**
     * The stored value is set before the basket update so that makeAddDeliveryMode sees "takeout".
     * It then falls to its takeout branch unless a configured curbside or delivery label equals
     * "takeout" ignoring case.
     */
    private void takeOutCallOD() {
        myPref.setStringValue("orderTypeValue", "takeout");
        makeAddDeliveryMode("takeout");
        // Address views are hidden only when currently visible. Their state otherwise stays as set
        // by an earlier delivery choice.
        if (billingAddressLayout.getVisibility() == View.VISIBLE) {
            billingAddressLayout.setVisibility(View.GONE);
            addressEditImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the address views before leaving the screen, so they are already visible on return.
     */
    private void deliveryCall() {
        billingAddressLayout.setVisibility(View.VISIBLE);
        addressEditImageView.setVisibility(View.VISIBLE);
        Intent intent;
        if (isODEnabled) {
            // The restaurant id comes from basket, so basket must be set before delivery is chosen
            // in this mode.
            intent = new Intent(this, ODOrderTypeActivity.class);
            intent.putExtra("haveToHideOrderType", true);
            intent.putExtra("mutipleOrderTypeValues", false);
            intent.putExtra("onlyDeliveryOrderType", false);
            intent.putExtra("restuarent_id", basket.getResturantId());
            startActivity(intent);
        } else {
            intent = new Intent(this, ChooseDeliveryAddressActivity.class);
            intent.putExtra("basketId", basketId);
            startActivity(intent);
        }
    }

    private void makeAddDeliveryMode(String selctedDeliveryMode) {
        // Without a network, nothing is sent and no progress bar is created, but the preference
        // writes done by the caller remain.
        if (!Utils.isNetworkAvailable(BasketActivity.this)) {
            Toast.makeText(getApplicationContext(),
                    getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            createProgressBar();
            if (isODEnabled) {
                // The stored order type is rewritten to the fixed curbside or delivery string, or
                // "takeout" for anything else. This overrides whatever the caller stored.
                if (selctedDeliveryMode.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
                    myPref.setStringValue("orderTypeValue", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text));
                } else if (selctedDeliveryMode.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
                    myPref.setStringValue("orderTypeValue", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text));
                } else {
                    myPref.setStringValue("orderTypeValue", "takeout");
                }
                // With a card number present, an authorization grant is requested first.
                // CURRENT_API_CALL and isFirstCall mark that the order-type update must follow
                // when that response arrives. Without a card, the update is sent at once with its
                // three trailing fields empty.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    isFirstCall = true;
                    CURRENT_API_CALL = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("orderTypeValue"), "", "", "");
                }
            } else {
                // The legacy path sends the caller's string unchanged as the delivery mode, with
                // no normalisation.
                HashMap<String, String> params = new HashMap<>();
                params.put("deliverymode", selctedDeliveryMode);
                apiService.setParams(params);
                apiService.makeAddDeliveryModeRequest(basketId);
            }
        }

    }

    /**
     * Opens the time choice overlay. It sets the accessibility focus order and syncs the two
     * checkboxes with the date currently shown.
     */
    public void makeTimeAlertPopup() {
        adaforalertopeningFocus();
        dateLayout.sendAccessibilityEvent(AccessibilityEvent
                .TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        // Focus is cleared from the date row first, so that the screen reader moves into the
        // overlay instead of staying on the row that opened it.
        dateLayout.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        timeAlertTitleTextView.requestFocus();
        timeAlertTitleTextView
                .announceForAccessibility(getResources()
                        .getString(com.jalvivio.client.android.app.orderahead.R.string.basket_time_selection_title_text));
        timeAlertTitleTextView.setFocusable(true);
        timeAlertTitleTextView.setFocusableInTouchMode(true);

        timeAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        timeAlertTitleTextView
                .performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                        null);
        timeAlertAsapTextView.setFocusable(true);
        timeAlertAsapTextView.setFocusableInTouchMode(true);
        // requestFocus is called on the title, then ASAP, then Later. Input focus ends on the
        // Later text, while the accessibility focus action was sent to the title.
        timeAlertAsapTextView.requestFocus();
        timeAlertAsapTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);


        timeAlertLaterTextView.setFocusable(true);
        timeAlertLaterTextView.setFocusableInTouchMode(true);
        timeAlertLaterTextView.requestFocus();
        timeAlertLaterTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);


        String dateValueText = dateValueTextView.getText()
                .toString().trim();
        // The match is case-sensitive and uses contains, so any date text holding "ASAP" selects
        // ASAP. Any other non-empty text selects Later.
        if (!TextUtils.isEmpty(dateValueText)
                && dateValueText.contains("ASAP")) {
            timeAlertAsapCheckBox.setChecked(true);
            timeAlertLaterCheckBox.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertAsapCheckBox,
                    getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_asap_text),
                    "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertLaterCheckBox,
                    getResources().getString(
                            com.jalvivio.client.android.app.orderahead.R.string.basket_later_text), "checkbox", false);

        } else if (!TextUtils.isEmpty(dateValueText)
                && dateValueText.length() > 0) {
            timeAlertAsapCheckBox.setChecked(false);
            timeAlertLaterCheckBox.setChecked(true);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertAsapCheckBox,
                    getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_asap_text),
                    "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertLaterCheckBox,
                    getResources().getString(
                            com.jalvivio.client.android.app.orderahead.R.string.basket_later_text), "checkbox", false);
        }
        timeAlertLayout.setVisibility(View.VISIBLE);
        // The background colour is built from a colour resource and an opacity integer.
        // Color.parseColor throws IllegalArgumentException if the converted string is not a valid
        // colour.
        timeAlertLayout.setBackgroundColor(Color
                .parseColor(BackgroundColorTransparentUtils
                        .convertIntoColor(getResources().getColor(
                                com.jalvivio.client.android.app.orderahead.R.color.background_color), getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.background_color_opacity))));

        // Listeners are replaced on every opening, so repeated openings do not stack handlers.
        // They only relabel the box from the text view and do not uncheck the other box.
        timeAlertAsapCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean isChecked) {
                        AppUtil.setADALabelWithRoleAndHeading(
                                timeAlertAsapCheckBox,
                                timeAlertAsapTextView.getText().toString(),
                                "checkbox", false);
                    }
                });
        timeAlertLaterCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean isChecked) {
                        AppUtil.setADALabelWithRoleAndHeading(
                                timeAlertLaterCheckBox,
                                timeAlertLaterTextView.getText().toString(),
                                "checkbox", false);
                    }
                });
    }

}
