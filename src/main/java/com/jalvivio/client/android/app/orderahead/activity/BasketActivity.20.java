package com.jalvivio.client.android.app.orderahead.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    private String CURRENT_API_CALL = "";
    private boolean isFirstCall;
    private String restaurantId = "";
    CreateBasket basket;
    String changedOrderType;

    int width, height;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    TextView slideMenuTitleTextView;
    ApiService apiService;

    RelativeLayout orderTypeAlertRelativeLayout, orderTypeLayout1, orderTypeLayout2;
    TextView orderTypeTextView1, orderTypeTextView2, orderTypeDividerTextView1, orderTypeAlertApplyTextView, orderTypeAlertCancelTextView;
    CheckBox orderTypeCheckBox1, orderTypeCheckBox2;

    /**
     * With a card number, the order type change waits on an authorization grant first; isFirstCall
     * and CURRENT_API_CALL record which step the network response belongs to. Without a card
     * number, the basket is updated directly with the order type already stored in preferences, so
     * orderTypeValue must be saved before this is called.
     */
    private void changeOrderType() {
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            isFirstCall = true;
            CURRENT_API_CALL = "post_update_order_to_check_order_type";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeChangeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("orderTypeValue"), "", "", "");
        }
    }

    /**
     * Shows a non-cancelable dialog for choosing between order types. Both rows and their
     * listeners are set up only when aList has exactly two entries; for any other size the rows
     * keep their layout defaults and Apply has nothing selected to act on. Every size and margin
     * is a fraction of the screen width or height, for example a width of 1080 px gives a checkbox
     * side of (int)(1080 * 0.0617) = 66 px.
     */
    public void orderTypeAlertPopUp(ArrayList<String> aList, String unavailabeOrderType) {
        int categoryItemLayoutPadding = (int) (width * 0.037);
        int checkBoxSize = (int) (width * 0.0617);
        int alertOrderTypeWidth = (int) (width * 0.0988);
        int categoryItemSpacing = (int) (height * 0.0075);

        int categoryItemLayoutPaddingWithExtraSpace = (int) (height * 0.0149);
        int marginTop = (int) (height * 0.0224);
        int applyCancelLayoutBottomMargin = (int) (height * 0.0149);
        int applyCancelLayoutWidth = (int) (width * 0.12);
        int applyCancelLayoutHeight = (int) (height * 0.0224);

        int applyCancelButtonPadding = (int) (height * 0.01);
        int applyCancelButtonWidth = (int) (width * 0.145);

        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.order_type_order_details_layout, null);
        alertDialogbuilder.setView(dialogLayout);
        final AlertDialog dialog = alertDialogbuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeAlertRelativeLayout);

        RelativeLayout relativeLayoutTitle = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeTitleLayout);

        TextView textViewAlertTitle = (TextView) dialogLayout.findViewById(R.id.orderTypeAlertTextView);

        RelativeLayout orderTypeLayout1 = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeLayout1);
        RelativeLayout orderTypeLayout2 = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeLayout2);

        orderTypeTextView1 = (TextView) dialogLayout.findViewById(R.id.orderTypeTextView1);
        orderTypeTextView2 = (TextView) dialogLayout.findViewById(R.id.orderTypeTextView2);

        CheckBox orderTypeCheckBox1 = (CheckBox) dialogLayout.findViewById(R.id.orderTypeCheckBox1);
        CheckBox orderTypeCheckBox2 = (CheckBox) dialogLayout.findViewById(R.id.orderTypeCheckBox2);

        TextView orderTypeDividerTextView1 = (TextView) dialogLayout.findViewById(R.id.orderTypeDividerTextView1);

        TextView orderTypeAlertApplyTextView = (TextView) dialogLayout.findViewById(R.id.orderTypeAlertApplyTextView);
        TextView orderTypeAlertCancelTextView = (TextView) dialogLayout.findViewById(R.id.orderTypeAlertCancelTextView);


        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        relativeLayoutParams.setMargins(alertOrderTypeWidth, marginTop, alertOrderTypeWidth, applyCancelLayoutBottomMargin);
        orderTypeAlertRelativeLayout.setLayoutParams(relativeLayoutParams);
        orderTypeAlertRelativeLayout.setPadding(categoryItemLayoutPadding * 2, 0, categoryItemLayoutPadding * 2, marginTop);

        RelativeLayout.LayoutParams alertTextViewParams = (RelativeLayout.LayoutParams) textViewAlertTitle.getLayoutParams();
        alertTextViewParams.setMargins(0, marginTop, 0, categoryItemLayoutPaddingWithExtraSpace);
        textViewAlertTitle.setLayoutParams(alertTextViewParams);

        RelativeLayout.LayoutParams checkBox1Params = (RelativeLayout.LayoutParams) orderTypeCheckBox1.getLayoutParams();
        checkBox1Params.width = checkBoxSize;
        checkBox1Params.height = checkBoxSize;
        orderTypeCheckBox1.setLayoutParams(checkBox1Params);


        RelativeLayout.LayoutParams checkBox2Params = (RelativeLayout.LayoutParams) orderTypeCheckBox2.getLayoutParams();
        checkBox2Params.width = checkBoxSize;
        checkBox2Params.height = checkBoxSize;
        orderTypeCheckBox2.setLayoutParams(checkBox2Params);


        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) orderTypeDividerTextView1.getLayoutParams();
        dividerParams.setMargins(0, categoryItemSpacing, 0, categoryItemSpacing);
        orderTypeDividerTextView1.setLayoutParams(dividerParams);


        RelativeLayout.LayoutParams applyParams = (RelativeLayout.LayoutParams) orderTypeAlertApplyTextView.getLayoutParams();
        applyParams.setMargins(applyCancelLayoutWidth, applyCancelLayoutHeight, 0, applyCancelLayoutHeight);
        applyParams.width = applyCancelButtonWidth;
        orderTypeAlertApplyTextView.setLayoutParams(applyParams);
        orderTypeAlertApplyTextView.setPadding(0, applyCancelButtonPadding, 0, applyCancelButtonPadding);


        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) orderTypeAlertCancelTextView.getLayoutParams();
        cancelParams.setMargins(0, applyCancelLayoutHeight, applyCancelLayoutWidth, applyCancelLayoutHeight);
        cancelParams.width = applyCancelButtonWidth;
        orderTypeAlertCancelTextView.setLayoutParams(cancelParams);
        orderTypeAlertCancelTextView.setPadding(0, applyCancelButtonPadding, 0, applyCancelButtonPadding);

        Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE, orderTypeAlertApplyTextView, orderTypeAlertCancelTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textViewAlertTitle,
                orderTypeTextView1, orderTypeTextView2);

        // The title appears only when an unavailable order type is named, and its name replaces
        // the {OrderType} placeholder in the string resource.
        if (!TextUtils.isEmpty(unavailabeOrderType)) {
            textViewAlertTitle.setVisibility(View.VISIBLE);
            textViewAlertTitle.setText(getString(R.string.theme_one_change_order_type_popup_order_type_availability_text).replace("{OrderType}", unavailabeOrderType));
            AppUtil.setADALabelWithRoleAndHeading(textViewAlertTitle, textViewAlertTitle.getText().toString(), "", false);

        }

        if (aList != null && aList.size() > 0) {
            if (aList.size() == 2) {
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(aList.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(aList.get(0));

                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(aList.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(aList.get(1));

                // The first row starts selected so Apply always has a choice while both rows are
                // shown.
                orderTypeCheckBox1.setChecked(true);
                AppUtil.setADALabel(orderTypeLayout1, orderTypeTextView1.getTag().toString() + " Selected");
                AppUtil.setADALabel(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString());

                //setOnClick
                orderTypeCheckBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(true);
                        orderTypeCheckBox2.setChecked(false);
                    }
                });
                orderTypeCheckBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(false);
                        orderTypeCheckBox2.setChecked(true);
                    }
                });
                final CheckBox checkBox2 = orderTypeCheckBox2;
                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(true);
                        checkBox2.setChecked(false);
                        // Accessibility labels are rebuilt on every row tap so screen readers
                        // announce which row is selected and how to select the other.
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout1, orderTypeTextView1.getTag().toString() + " Selected", "", false);
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString(), "", false);
                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(false);
                        checkBox2.setChecked(true);
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout1, "Double tap to select " + orderTypeTextView1.getTag().toString(), "", false);
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout2, orderTypeTextView2.getTag().toString() + " Selected", "", false);
                    }
                });
            }
        }

        AppUtil.setADALabel(orderTypeAlertApplyTextView, "Double tap to " + orderTypeAlertApplyTextView.getText().toString());
        final CheckBox secondCheckBox = orderTypeCheckBox2;
        // The dialog is dismissed before acting on the choice. Each selected label is matched
        // against the stored delivery and curbside label names, ignoring case. Delivery opens the
        // order type screen instead of updating the basket directly. Curbside and plain takeout
        // both set changedOrderType to "takeout" and differ only in the curbside flag on
        // VehicleManagerOD, which is set before changeOrderType runs. Any label that matches
        // neither name is treated as takeout.
        orderTypeAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (orderTypeCheckBox1.isChecked()) {
                    if (orderTypeTextView1.getTag().toString().equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_delivery_text));

                        changedOrderType = "delivery";
                        moveToOrderTypeScreen(changedOrderType);

                    } else if (orderTypeTextView1.getTag().toString().equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_curbside_text));
                        changedOrderType = "takeout";
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(true);
                        changeOrderType();
                    } else {
                        // Plain takeout stores the literal "takeout", while delivery and curbside
                        // store their string resources.
                        myPref.setStringValue("orderTypeValue", "takeout");
                        changedOrderType = "takeout";
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                        changeOrderType();
                    }


                } else if (secondCheckBox.isChecked()) {

                    if (orderTypeTextView2.getTag().toString().equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_delivery_text));

                        changedOrderType = "delivery";
                        moveToOrderTypeScreen(changedOrderType);

                    } else if (orderTypeTextView2.getTag().toString().equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_curbside_text));
                        changedOrderType = "takeout";
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(true);
                        changeOrderType();
                    } else {
                        changedOrderType = "takeout";
                        myPref.setStringValue("orderTypeValue", "takeout");
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                        changeOrderType();
                    }
                }
            }
        });

        // The cancel label names the current screen title, so slideMenuTitleTextView must already
        // be bound when the dialog is built.
        AppUtil.setADALabel(orderTypeAlertCancelTextView, "Double tap to " + orderTypeAlertCancelTextView.getText().toString().trim() + " and go back to " + slideMenuTitleTextView.getText().toString().trim());
        orderTypeAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Always marks the launch as coming from the basket and from reorder details, and passes the
     * restaurant and the basket's POS order id. basket must be set before this runs. The
     * changedOrderType argument is not added to the intent.
     */
    private void moveToOrderTypeScreen(String changedOrderType) {

        Intent intent = new Intent(this, ODOrderTypeActivity.class);
        intent.putExtra("haveToHideOrderType", false);
        intent.putExtra("mutipleOrderTypeValues", false);
        intent.putExtra("onlyDeliveryOrderType", false);
        intent.putExtra("isFromReOrderDetails", true);
        intent.putExtra("isFromBasketScreen", true);
        intent.putExtra("restuarent_id", restaurantId);
        intent.putExtra("basketId", basket.getPosOrderId());

        startActivity(intent);
    }

    /**
     * Maps a minute of the hour to a quarter-hour slot from 1 to 4. Boundaries 15, 30 and 45 fall
     * into the lower slot because the earlier branches match first: 15 gives 1, 30 gives 2, 45
     * gives 3, and 59 gives 4. Minutes outside 0 to 59 fall through to slot 4.
     */
    private int getCalculatedMinutesForPicker(int minute) {
        int calculatedSlot = 4;
        if (minute >= 45 && minute <= 59) {
            return 4;
        } else if (minute >= 30 && minute <= 45) {
            return 3;
        } else if (minute >= 15 && minute <= 30) {
            return 2;
        } else if (minute >= 0 && minute <= 15) {
            return 1;
        }
        return calculatedSlot;
    }

    /**
     * Converts a slot back to its minute mark: 1 gives 15, 2 gives 30, 3 gives 45. Slot 4 and any
     * other value give 0, so slot 4 maps to the top of the next hour rather than 60.
     */
    private int setCalculatedMinutesForPicker(int slot) {
        int calculatedMinutes = 0;
        if (slot == 1) {
            return 15;
        } else if (slot == 2) {
            return 30;
        } else if (slot == 3) {
            return 45;
        }
        return calculatedMinutes;
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    class SortCategoryList implements Comparator<Product> {
        @Override
        public int compare(Product a, Product b) {
            // Subtraction orders by ascending sequence but can overflow when the two sequences are
            // far apart in sign, for example Integer.MAX_VALUE minus -1 wraps to a negative result
            // and flips the order.
            return a.getSequence() - b.getSequence();
        }
    }

    public class LongTypeAdapter extends TypeAdapter<Long> {
        /**
         * Null tokens are consumed before returning null so the reader stays positioned on the
         * next value. nextString also accepts a bare JSON number, so both 42 and "42" read as 42L.
         * A fractional or non-numeric value such as "4.5" or "" makes Long.valueOf throw, which
         * becomes null rather than failing the whole parse.
         */
        @Override
        public Long read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String stringValue = reader.nextString();
            try {
                Long value = Long.valueOf(stringValue);
                return value;
            } catch (NumberFormatException e) {
                // Values that are not whole numbers are read as null
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Long value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
