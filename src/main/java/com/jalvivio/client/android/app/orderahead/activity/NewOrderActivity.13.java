package com.jalvivio.client.android.app.orderahead.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;

public class NewOrderActivity extends BaseActivity
        implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface {

    TextView slideMenuTitleTextView, orderTypeTextView1, orderTypeTextView2, orderTypeTextView3;

    PreferencesManager myPref;

    int width, height;

    ApiService apiService;

    /**
     * Holds the name of the request in flight, so the shared network callbacks can tell which
     * response they are handling. Only the signed-in paths set it here.
     */
    private String CURRENT_API_CALL = "";

    /* Order type only one ,then TRUE*/
    boolean isAsapOnly = false;

    /* Order type only one ,then TRUE*/
    boolean isLaterOnly = false;

    /* Both Order type ,then TRUE*/
    boolean isAsapLaterEnable = false;

    private String vendorID;

    /**
     * The restaurant whose ordering settings drive the popup; it stays null until it is assigned.
     */
    Restaurant restaurantOrderType = null;

    /**
     * Builds and shows the order type chooser. All sizes are fractions of the stored screen width
     * and height, so width and height must be set before this is called; if they are 0, every
     * margin, padding and icon size is 0. Example: with width 1080, the close icon is (int)(1080 *
     * 0.0617) = 66 px square and the type icons are 21 x 43 px. restaurantOrderType must be
     * non-null, because it is read to derive the ASAP and later flags.
     */
    public void orderTypeAlertPopUp(ArrayList<String> orderTypes) {
        int alert_dialog_padding = (int) (width * 0.037);
        int alert_dialog_padding_two = (int) (width * 0.03);
        int close_image_width = (int) (width * 0.0617);
        int close_image_height = (int) (width * 0.0617);
        int order_type_image_width = (int) (width * 0.02);
        int order_type_image_height = (int) (width * 0.04);

//		height
        int layout_margin_top = (int) (height * 0.0224);
        int layout_margin_bottom = (int) (height * 0.0149);
        int layout_divider_margin = (int) (height * 0.0075);

//		width
        int layout_margin_start = (int) (width * 0.0988);
        int layout_margin__end = (int) (width * 0.0988);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewOrderActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View alertView = inflater.inflate(R.layout.order_type_layout, null);
        alertDialogBuilder.setView(alertView);

        final AlertDialog alert = alertDialogBuilder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup cannot be cancelled by back or an outside touch; the close image or one of the
        // type rows is the only way out.
        alert.setCancelable(false);

        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) alertView.findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) alertView.findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) alertView.findViewById(R.id.closeImageView);

        RelativeLayout orderTypeLayout1 = (RelativeLayout) alertView.findViewById(R.id.orderTypeLayout1);
        RelativeLayout orderTypeLayout2 = (RelativeLayout) alertView.findViewById(R.id.orderTypeLayout2);
        RelativeLayout orderTypeLayout3 = (RelativeLayout) alertView.findViewById(R.id.orderTypeLayout3);

        orderTypeTextView1 = (TextView) alertView.findViewById(R.id.orderTypeTextView1);
        orderTypeTextView2 = (TextView) alertView.findViewById(R.id.orderTypeTextView2);
        orderTypeTextView3 = (TextView) alertView.findViewById(R.id.orderTypeTextView3);

        ImageView orderTypeImageView1 = (ImageView) alertView.findViewById(R.id.orderTypeImageView1);
        ImageView orderTypeImageView2 = (ImageView) alertView.findViewById(R.id.orderTypeImageView2);
        ImageView orderTypeImageView3 = (ImageView) alertView.findViewById(R.id.orderTypeImageView3);

        TextView orderTypeDividerTextView1 = (TextView) alertView.findViewById(R.id.orderTypeDividerTextView1);
        TextView orderTypeDividerTextView2 = (TextView) alertView.findViewById(R.id.orderTypeDividerTextView2);
        TextView orderTypeDividerTextView3 = (TextView) alertView.findViewById(R.id.orderTypeDividerTextView3);

        RelativeLayout.LayoutParams orderTypeAlertRelativeLayoutParam = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        orderTypeAlertRelativeLayoutParam.setMargins(layout_margin_start, layout_margin_top, layout_margin__end, layout_margin_bottom);
        orderTypeAlertRelativeLayout.setLayoutParams(orderTypeAlertRelativeLayoutParam);
        // The left padding is twice the right padding; with width 1080 that is 78 px on the left
        // and 39 px on the right.
        orderTypeAlertRelativeLayout.setPadding(alert_dialog_padding * 2, 0, alert_dialog_padding, layout_margin_top);

        // The existing layout params are set back unchanged, and only the right padding is
        // applied.
        orderTypeLayout1.setLayoutParams((RelativeLayout.LayoutParams) orderTypeLayout1.getLayoutParams());
        orderTypeLayout1.setPadding(0, 0, alert_dialog_padding_two, 0);

        orderTypeLayout2.setLayoutParams((RelativeLayout.LayoutParams) orderTypeLayout2.getLayoutParams());
        orderTypeLayout2.setPadding(0, 0, alert_dialog_padding_two, 0);

        orderTypeLayout3.setLayoutParams((RelativeLayout.LayoutParams) orderTypeLayout3.getLayoutParams());
        orderTypeLayout3.setPadding(0, 0, alert_dialog_padding_two, 0);

        RelativeLayout.LayoutParams orderTypeAlertTitleTextViewParam = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        orderTypeAlertTitleTextViewParam.setMargins(0, layout_margin_top, 0, layout_margin_bottom);
        orderTypeAlertTitleTextView.setLayoutParams(orderTypeAlertTitleTextViewParam);

        RelativeLayout.LayoutParams closeImageViewParam = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        closeImageViewParam.width = close_image_width;
        closeImageViewParam.height = close_image_height;
        closeImageView.setLayoutParams(closeImageViewParam);

        RelativeLayout.LayoutParams orderTypeImageView1Param = (RelativeLayout.LayoutParams) orderTypeImageView1.getLayoutParams();
        orderTypeImageView1Param.width = order_type_image_width;
        orderTypeImageView1Param.height = order_type_image_height;
        orderTypeImageView1.setLayoutParams(orderTypeImageView1Param);

        RelativeLayout.LayoutParams orderTypeImageView2Param = (RelativeLayout.LayoutParams) orderTypeImageView2.getLayoutParams();
        orderTypeImageView2Param.width = order_type_image_width;
        orderTypeImageView2Param.height = order_type_image_height;
        orderTypeImageView2.setLayoutParams(orderTypeImageView2Param);

        RelativeLayout.LayoutParams orderTypeImageView3Param = (RelativeLayout.LayoutParams) orderTypeImageView3.getLayoutParams();
        orderTypeImageView3Param.width = order_type_image_width;
        orderTypeImageView3Param.height = order_type_image_height;
        orderTypeImageView3.setLayoutParams(orderTypeImageView3Param);

        RelativeLayout.LayoutParams orderTypeDividerTextView1Param = (RelativeLayout.LayoutParams) orderTypeDividerTextView1.getLayoutParams();
        orderTypeDividerTextView1Param.setMargins(0, layout_divider_margin, alert_dialog_padding_two, layout_divider_margin);
        orderTypeDividerTextView1.setLayoutParams(orderTypeDividerTextView1Param);

        RelativeLayout.LayoutParams orderTypeDividerTextView2Param = (RelativeLayout.LayoutParams) orderTypeDividerTextView2.getLayoutParams();
        orderTypeDividerTextView2Param.setMargins(0, layout_divider_margin, alert_dialog_padding_two, layout_divider_margin);
        orderTypeDividerTextView2.setLayoutParams(orderTypeDividerTextView2Param);

        RelativeLayout.LayoutParams orderTypeDividerTextView3Param = (RelativeLayout.LayoutParams) orderTypeDividerTextView3.getLayoutParams();
        orderTypeDividerTextView3Param.setMargins(0, layout_divider_margin, alert_dialog_padding_two, layout_divider_margin);
        orderTypeDividerTextView3.setLayoutParams(orderTypeDividerTextView3Param);

        Utils.convertTextViewFont(NewOrderActivity.this, Utils.PRIMARY_FONT_TYPE, orderTypeAlertTitleTextView);
        Utils.convertTextViewFont(NewOrderActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderTypeTextView1, orderTypeTextView2, orderTypeTextView3);

        // All three flags are cleared before each evaluation so a previous popup's result cannot
        // leak into this one; at most one of them ends up true.
        isAsapOnly = false;
        isLaterOnly = false;
        isAsapLaterEnable = false;

        // The flags are derived from three inputs: advanced ordering enabled, advance-only, and
        // the is_od_later_option_enabled resource. Where a branch does not set isLaterOnly or
        // isAsapLaterEnable, they keep the false given just above. Example: advanced ordering on,
        // advance-only off, later option on and restaurant available gives isAsapLaterEnable; the
        // same case with the restaurant unavailable gives isLaterOnly.
        boolean asapLaterStatus0 = restaurantOrderType.getAdvancedOrderingEnabled();
        boolean asapLaterStatus1 = restaurantOrderType.getAdvanceOnly();

        if (asapLaterStatus0) {
            if (asapLaterStatus1) {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    isLaterOnly = true;
                } else {
                    if (restaurantOrderType.getIsAvailable()) {
                        isAsapOnly = true;
                    } else {
                        isAsapOnly = false;
                    }
                }
            } else {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    if (restaurantOrderType.getIsAvailable()) {
                        isAsapLaterEnable = true;
                    } else {
                        isLaterOnly = true;
                    }
                } else {
                    if (restaurantOrderType.getIsAvailable()) {
                        // This inner test can never pass here, because this branch is only reached
                        // when is_od_later_option_enabled is false, so an available restaurant
                        // always ends up isAsapOnly.
                        if (restaurantOrderType.getIsAvailable() && getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                            isAsapLaterEnable = true;
                        } else {
                            isAsapOnly = true;
                        }
                    } else {
                        isAsapOnly = false;
                    }
                }
            }
        } else {
            if (restaurantOrderType.getIsAvailable()) {
                isAsapOnly = true;
            } else {
                isAsapOnly = false;
            }
        }

        AppUtil.setADALabel(orderTypeAlertTitleTextView, getResources().getString(R.string.theme_one_order_type_popup_title_text));
        // The close description takes slideMenuTitleTextView's current text, so that view must be
        // set up before this popup is opened.
        AppUtil.setADALabel(closeImageView, "Double tap " + "close" + " and go back to " + slideMenuTitleTextView.getText().toString());

        // Nothing is shown when orderTypes is null or empty; only the close button is wired. Any
        // size other than 2 takes the three-row branch, which reads index 2, so a list of exactly
        // one entry would throw IndexOutOfBoundsException.
        if (orderTypes != null && orderTypes.size() > 0) {
            if (orderTypes.size() == 2) {
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(orderTypes.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(orderTypes.get(0));
                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(orderTypes.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(orderTypes.get(1));
                orderTypeDividerTextView2.setVisibility(View.VISIBLE);

                orderTypeLayout3.setVisibility(View.GONE);
                orderTypeDividerTextView3.setVisibility(View.GONE);

                AppUtil.setADALabel(orderTypeLayout1, "Double tap to select " + orderTypeTextView1.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString());

                final AlertDialog dialog = alert;

                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the order type action runs, so a progress
                        // bar or a new activity opened by that action is not covered by the popup.
                        dialog.dismiss();

                        // The row's tag, not its displayed text, is compared, because the text may
                        // be shortened by OrderTypepopupMaxLimit while the tag keeps the full
                        // label. The tag must match the stored preference label exactly; a label
                        // matching none of the three keys dismisses the dialog and does nothing
                        // else.
                        if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

            } else {
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(orderTypes.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(orderTypes.get(0));
                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(orderTypes.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(orderTypes.get(1));
                orderTypeDividerTextView2.setVisibility(View.VISIBLE);

                orderTypeLayout3.setVisibility(View.VISIBLE);
                orderTypeTextView3.setText(orderTypes.get(2));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView3, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView3.setTag(orderTypes.get(2));
                orderTypeDividerTextView3.setVisibility(View.VISIBLE);

                AppUtil.setADALabel(orderTypeLayout1, "Double tap to select " + orderTypeTextView1.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout3, "Double tap to select " + orderTypeTextView3.getTag().toString());

                final AlertDialog dialog = alert;

                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

                orderTypeLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if ((orderTypeTextView3.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView3.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView3.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });
            }
        }

        final AlertDialog dialog = alert;

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /*Pickup order type*/
    public void pickUpOrderType() {
        VehicleManagerOD.getInstance(NewOrderActivity.this).setIsCurbside(false);
        createProgressBar();
        // A card number marks a signed-in account. In that case the order type change is sent
        // through an authorization grant first, and CURRENT_API_CALL records which step the
        // network response belongs to. Otherwise the basket is updated directly as takeout.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(getBasketId(), "takeout", "", "", "");
        }
    }

    /* Curbside order type */
    public void curbsideOrderType() {
        VehicleManagerOD.getInstance(NewOrderActivity.this).setIsCurbside(true);
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(getBasketId(), "Curbside", "", "", "");
        }
    }

    /*Delivery order type*/
    public void deliveryOrderType() {
        VehicleManagerOD.getInstance(NewOrderActivity.this).setIsCurbside(false);
        Intent i = new Intent(NewOrderActivity.this, ODOrderTypeActivity.class);
        i.putExtra("haveToHideOrderType", false);
        i.putExtra("mutipleOrderTypeValues", true);
        i.putExtra("onlyDeliveryOrderType", false);
        i.putExtra("restuarent_id", restaurantOrderType.getId());
        i.putExtra("basket_id", getBasketId());
        i.putExtra("vendor_id", vendorID);
        startActivity(i);
    }
	
}
