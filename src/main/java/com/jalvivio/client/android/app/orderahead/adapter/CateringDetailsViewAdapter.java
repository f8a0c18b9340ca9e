/*
 * Shows a list of order guides as curved pick-up or delivery buttons in a RecyclerView and lets
 * the user pick one of them. The selected row index is kept in PreferencesManager under "value";
 * each bind reads it to highlight that row. A click stores the new index and refreshes every row,
 * then branches on the button's label to write pick-up or delivery preferences. The same click
 * reshapes the catering form through cateringObject: it swaps the visible fields, hints, titles
 * and continue button and pads the input fields from the width and height given to the
 * constructor.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.CateringDetailsScreenActivity;
import com.jalvivio.client.android.app.orderahead.api.model.OrderGuideType;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class CateringDetailsViewAdapter extends RecyclerView.Adapter<CateringDetailsViewHolders> {

    /**
     * Read on bind and on click; the pick-up branch always reads entry 0 and the delivery branch
     * entry 1, whatever row was clicked.
     */
    private List<OrderGuideType> itemList;
    private Context context;
    private int previousSelectedPosition = -1;
    /**
     * When false, each button's label comes from its distribution type id; when true, it comes
     * from the row position alone.
     */
    boolean isBasketOrderTypeChanged;
    /**
     * Holds the selected row index under the key "value", so the highlight survives rebinds and
     * notifyDataSetChanged.
     */
    PreferencesManager preferencesManager;
    //    These variables are used for leyout desing for different mobile width and height
    int width, height;
    /**
     * Every form change made on click goes through this object's fields.
     */
    CateringDetailsScreenActivity cateringObject = new CateringDetailsScreenActivity();

    /**
     * Width and height are kept only for the padding computed on click; the PreferencesManager is
     * built from the same context.
     */
    public CateringDetailsViewAdapter(Context context, List<OrderGuideType> itemList, boolean isBasketOrderTypeChanged, int width, int height) {
        this.itemList = itemList;
        this.context = context;
        preferencesManager = new PreferencesManager(context);
        this.isBasketOrderTypeChanged = isBasketOrderTypeChanged;
        this.width = width;
        this.height = height;
    }

    @Override
    public CateringDetailsViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the root view gets no layout params from the
        // RecyclerView at inflate time.
        @SuppressLint("InflateParams") View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordertype_curved_layout, null);
        return new CateringDetailsViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final CateringDetailsViewHolders holder, final int position) {

        // Compared with string resources below; an id that matches neither pick-up nor delivery
        // leaves the button text unset, so a recycled holder keeps its old label.
        final String distributionTypeId = itemList.get(position).getDistributionTypeId();
        System.out.println("the strings is " + isBasketOrderTypeChanged + "  " + AppUtil.getStringToPrefs(context, "Pick Up"));

        // With the basket order type unchanged, the label follows the server's distribution type
        // id rather than the row order.
        if (!isBasketOrderTypeChanged) {

            if (distributionTypeId.equals(context.getResources().getString(R.string.catering_details_pickup_id_text))) {
                holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_pickup_text));
            } else if (distributionTypeId.equals(context.getResources().getString(R.string.catering_details_delivery_id_text))) {
                holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_delivery_text));
            }

        } else if (position == 0) {

            // Position 0 is always labelled pick up and position 1 delivery; rows from index 2 on
            // get no label in this branch.
            holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_pickup_text));
        } else if (position == 1) {

            holder.curved_ordertype_button.setText(context.getResources().getString(R.string.catering_details_order_service_delivery_text));
        }

        // The "Pick Up" preference holds "Pick Up" or "Delivery", as written by the click handler
        // below.
        if (AppUtil.getStringToPrefs(context, "Pick Up").equals("Pick Up")) {

            holder.curved_ordertype_button.setBackgroundResource(R.drawable.ordertype_curved_btn);
        }

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.curved_ordertype_button);

        /*this is for hightlighting the selected button*/

        holder.curved_ordertype_button.setBackgroundResource(R.drawable.ordertype_curved_whitebtn);
        // Every row is first reset to the unselected look (white background, black text), so a
        // recycled holder does not keep a highlight from another row.
        holder.curved_ordertype_button.setTextColor(Color.BLACK);

        Log.e("Grid_position", "position" + position);
        Log.e("Grid_position", "prefs" + preferencesManager.getIntValue("value") );

        // Example: after a click on the second button, "value" holds 1, so on the refresh row 1
        // gets the filled background and white text while row 0 stays white with black text.
        if (position == preferencesManager.getIntValue("value")) {
           // To change the button background color and text color
            holder.curved_ordertype_button.setBackgroundResource(R.drawable.ordertype_curved_btn);
            holder.curved_ordertype_button.setTextColor(Color.WHITE);
        }


        // The listener keeps the position this holder was bound at; the stored index and the
        // refresh below depend on it.
        holder.curved_ordertype_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("getTag click", "" + position+"vget"+v.getTag()+"hpos"+holder.getPosition());

                // The index must be stored before notifyDataSetChanged, because the rebinds it
                // triggers read "value" to decide which row to highlight.
                preferencesManager.setIntValue("value", position);
                notifyDataSetChanged();

                // The branch is chosen by the label currently shown, compared without case, not by
                // the position; a label matching neither string skips both branches but still
                // reaches the padding code.
                if (holder.curved_ordertype_button.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.catering_details_order_service_pickup_text))) {

                    // Stored with a value equal to its key, as a marker that pick up was chosen.
                    AppUtil.saveStringToPrefs(context, "changePickupTimeTime", "changePickupTimeTime");
//                    Keeps the name of the currently selected order guide, delivery or pick up
                    cateringObject.getOrderGuideName = holder.curved_ordertype_button.getText().toString();
//                  Saves the Integer value if its pick up or delivery- pick up is '0' and delviery is '1'
                    AppUtil.saveIntegerToPrefs(context, "pickuptimevalue", 0);
                    // Makes the check on the "Pick Up" preference during binding succeed on the
                    // next refresh.
                    AppUtil.saveStringToPrefs(context, "Pick Up", "Pick Up");

                    Log.e("GDID pickup", "" + itemList.get(position).getDistributionTypeId());
                    AppUtil.saveStringToPrefs(context, "PickUpDate_Title", "PickUpDate_Title");

                    // The order guide id always comes from the first list entry in this branch.
                    AppUtil.saveStringToPrefs(context, "OrderGuideID", itemList.get(0).getOrderGuideId());


                    // Pick-up form: error labels, delivery time and every delivery address layout
                    // are hidden, and the pickup time field is shown.
                    cateringObject.text_deliverydate.setVisibility(View.GONE);
                    cateringObject.text_numberofGuest.setVisibility(View.GONE);
                    cateringObject.text_salutation.setVisibility(View.GONE);
                    cateringObject.text_salutation.setVisibility(View.GONE);
                    cateringObject.etdeliverytime.setVisibility(View.GONE);
                    cateringObject.etpickupTime.setVisibility(View.VISIBLE);
                    remove_error_message();
                    cateringObject.etdeliveryDate.setHint(context.getString(R.string.hint_pickup_date));
                    cateringObject.pageTitleDeliveryOrderfor.setText(context.getResources().getString(R.string.text_pickuporderfor_title));
                    cateringObject.DeliveryOrderTo_Lay.setVisibility(View.GONE);
                    cateringObject.DeliverypostalCode_lay.setVisibility(View.GONE);
                    cateringObject.DeliveryToAddress_lay.setVisibility(View.GONE);
                    cateringObject.DeliveryToOthers_lay.setVisibility(View.GONE);
                    cateringObject.DeliveryToCity_lay.setVisibility(View.GONE);
                    cateringObject.stateProvince_lay.setVisibility(View.GONE);
                    // The date error label gets the pick-up wording now, while it is hidden, so
                    // its text matches the current mode.
                    cateringObject.text_deliverydate.setText( context.getString(R.string.error_pickup_date));
                    cateringObject.etpickupTime.setHint((context.getResources().getString(R.string.hint_pickup_time)));
                    cateringObject.text_pickupTime.setVisibility(View.GONE);

                    // Input backgrounds go back to the normal design, removing any error styling
                    // left from an earlier check.
                    cateringObject.etnumberofGuest.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etdeliveryDate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etpickupTime.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etDeliveryToAddress.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etDeliveryToCity.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etDeliverypostalCode.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etstate.setBackgroundResource(R.drawable.register_input_field_bg_design1);

                    // The two continue buttons are swapped so only the pick-up one is visible.
                    cateringObject.catering_details_continue_button.setVisibility(View.VISIBLE);
                    cateringObject.catering_details_delivery_continue_button.setVisibility(View.GONE);
                } else if (holder.curved_ordertype_button.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.catering_details_order_service_delivery_text))) {

//                    Saves the Integer value if its pick up or delivery- pick up is '0' and delviery is '1'
                    AppUtil.saveIntegerToPrefs(context, "pickuptimevalue", 1);
                    //                    Keeps the name of the currently selected order guide, delivery or pick up
                    cateringObject.getOrderGuideName = holder.curved_ordertype_button.getText().toString();
                    Log.e("Delivery click id chrck", "" + AppUtil.getIntegerToPrefs(context, "pickuptimevalue"));
                    AppUtil.saveStringToPrefs(context, "changeDeliveryTimeTime", "changeDeliveryTimeTime");

                    AppUtil.saveStringToPrefs(context, "DeliveryDate_Title", "PickUpDate_Title");
                    // Overwrites the shared "Pick Up" key with "Delivery", so the check on that
                    // key during binding fails on the next refresh.
                    AppUtil.saveStringToPrefs(context, "Pick Up", "Delivery");

                    Log.e("GDID", "" + itemList.get(position).getDistributionTypeId());

                    // Reads the second list entry; a list with fewer than two items throws
                    // IndexOutOfBoundsException here.
                    AppUtil.saveStringToPrefs(context, "OrderGuideID", itemList.get(1).getOrderGuideId());

                    cateringObject.text_deliverydate.setVisibility(View.GONE);
                    cateringObject.text_numberofGuest.setVisibility(View.GONE);
                    cateringObject.text_salutation.setVisibility(View.GONE);
                    cateringObject.etdeliveryDate.setHint((context.getResources().getString(R.string.hint_delivery_date)));
                    cateringObject.pageTitleDeliveryOrderfor.setText(context.getString(R.string.text_deliveryorderfor_title));
                    cateringObject.tv_DeliveryToAddress.setVisibility(View.GONE);
                    cateringObject.tv_DeliveryToCity.setVisibility(View.GONE);
                    cateringObject.tv_stateProvince.setVisibility(View.GONE);
                    cateringObject.tv_DeliverypostalCode.setVisibility(View.GONE);
                    cateringObject.etpickupTime.setVisibility(View.GONE);
                    // The hint is set only when the field is empty, leaving any delivery time
                    // already entered in place.
                    if (cateringObject.etdeliverytime.getText().toString().length() == 0) {
                        cateringObject.etdeliverytime.setHint((context.getResources().getString(R.string.hint_delivery_time)));
                    }
                    cateringObject.etdeliverytime.setVisibility(View.VISIBLE);
                    remove_error_message();
                    // Shows again the delivery address layouts that the pick-up branch hides.
                    cateringObject.DeliveryOrderTo_Lay.setVisibility(View.VISIBLE);
                    cateringObject.DeliverypostalCode_lay.setVisibility(View.VISIBLE);
                    cateringObject.DeliveryToAddress_lay.setVisibility(View.VISIBLE);
                    cateringObject.DeliveryToOthers_lay.setVisibility(View.VISIBLE);
                    cateringObject.DeliveryToCity_lay.setVisibility(View.VISIBLE);
                    cateringObject.stateProvince_lay.setVisibility(View.VISIBLE);
                    cateringObject.text_deliverydate.setText(context.getResources().getString(R.string.error_delivery_date));
                    cateringObject.text_pickupTime.setVisibility(View.GONE);

                    cateringObject.etnumberofGuest.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etdeliveryDate.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etdeliverytime.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etDeliveryToAddress.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etDeliveryToCity.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etDeliverypostalCode.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    cateringObject.etstate.setBackgroundResource(R.drawable.register_input_field_bg_design1);


                    // Mirror of the pick-up swap: only the delivery continue button is left
                    // visible.
                    cateringObject.catering_details_continue_button.setVisibility(View.GONE);
                    cateringObject.catering_details_delivery_continue_button.setVisibility(View.VISIBLE);

                }


// This code is used to set padding for edittext layout
//                Here width and height which we got it from activity, both values is multiplied with an integer
//                values for eg. width is calculated as 2560x0.0153
// the calculated values are added as multiple for left, top and bottom padding

                int window_left_right_padding = (int) (width * 0.0153);
                // Both values are truncated to int. Example: width 1440 gives 1440 × 0.0153 =
                // 22.03, so 22, and height 2560 gives 2560 × 0.0089 = 22.78, so 22; each field
                // then gets 44 left, 44 top, 0 right and 44 bottom.
                int window_top_bottom_padding = (int) (height * 0.0089);


                // The same padding goes to all nine input fields, whichever branch ran above.
                cateringObject.etpickupTime.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etdeliverytime.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etdeliveryDate.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etnumberofGuest.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etDeliveryToAddress.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etDeliveryToCity.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etstate.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etDeliverypostalCode.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
                cateringObject.etDeliveryToOthers.setPadding(window_left_right_padding * 2, window_top_bottom_padding * 2, 0, window_top_bottom_padding * 2);
            }

            // Hides seven error labels; both branches call it after setting field visibility, so
            // no error from a previous mode stays on screen.
            private void remove_error_message() {
                cateringObject.text_salutation.setVisibility(View.GONE);
                cateringObject.text_deliverydate.setVisibility(View.GONE);
                cateringObject.text_numberofGuest.setVisibility(View.GONE);
                cateringObject.tv_DeliveryToAddress.setVisibility(View.GONE);
                cateringObject.tv_DeliveryToCity.setVisibility(View.GONE);
                cateringObject.tv_stateProvince.setVisibility(View.GONE);
                cateringObject.tv_DeliverypostalCode.setVisibility(View.GONE);
            }


            // Clears the text of all nine input fields on cateringObject.
            private void all_fields_empty() {
                cateringObject.etdeliverytime.setText("");
                cateringObject.etdeliveryDate.setText("");
                cateringObject.etnumberofGuest.setText("");
                cateringObject.etDeliveryToAddress.setText("");
                cateringObject.etDeliveryToOthers.setText("");
                cateringObject.etDeliveryToCity.setText("");
                cateringObject.etstate.setText("");
                cateringObject.etDeliverypostalCode.setText("");
                cateringObject.etpickupTime.setText("");
            }


        });
    }

    @Override
    public int getItemCount() {
        // One button per list entry; the list must not be null, since its size is read directly.
        return this.itemList.size();
    }
}
