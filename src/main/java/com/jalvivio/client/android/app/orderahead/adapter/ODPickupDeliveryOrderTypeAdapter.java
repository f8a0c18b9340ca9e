/*
 * Renders each order type model as a capsule button and lets a tap make it the single selected
 * type. Binding styles a button from the model's selected flag. When only pickup and curbside are
 * offered and curbside is not flagged, it also draws the entry whose name matches the stored
 * takeout label as enabled. A tap rewrites the selected flags across the whole list, rebinds every
 * row, and reports the chosen name to the hosting activity, which must implement ODAddressCall.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.ODOrderTypeModel;
import com.jalvivio.client.android.app.orderahead.helper.ODAddressCall;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class ODPickupDeliveryOrderTypeAdapter extends RecyclerView.Adapter<ODPickupDeliveryOrderTypeAdapter.OrderTypeMyViewHolder> {
    List<ODOrderTypeModel> itemList;
    Context context;
    boolean isBasketOrderTypeChanged;
    int width;
    int height;
    boolean isPickupAndCurbsideOnlyAvailable;
    boolean isSelectedCurbside;
    PreferencesManager preferencesManager;


    Activity activity;

    /**
     * The list is kept by reference, so the selection flags set on click also change the caller's
     * model objects.
     */
    public ODPickupDeliveryOrderTypeAdapter(Activity activity, Context context, List<ODOrderTypeModel> itemList, boolean isBasketOrderTypeChanged, int width, int height,boolean isPickupAndCurbsideOnlyAvailable) {
        this.itemList = itemList;
        this.context = context;
        this.activity = activity;
        this.myPref = new PreferencesManager(context);
        this.isBasketOrderTypeChanged = isBasketOrderTypeChanged;
        this.preferencesManager = new PreferencesManager(context);
        this.width = width;
        this.height = height;
        this.isPickupAndCurbsideOnlyAvailable=isPickupAndCurbsideOnlyAvailable;

    }

    @Override
    public OrderTypeMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordertype_curved_layout, null);
        return new OrderTypeMyViewHolder(view);

    }


    PreferencesManager myPref;

    @Override
    public void onBindViewHolder(OrderTypeMyViewHolder holder, final int position) {
        // Base styling depends on isSelected alone: selected rows get the enabled drawable with
        // the high-contrast text colour, and the others get the disabled drawable with the
        // secondary colour.
        ODOrderTypeModel object = itemList.get(position);
        if (object.isSelected() == false) {
            holder.curved_ordertype_button.setTextColor(context.getResources().getColor(R.color.secondary_color));
            holder.curved_ordertype_button.setBackgroundResource(R.drawable.od_order_type_disable);
        } else {
            holder.curved_ordertype_button.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
            holder.curved_ordertype_button.setBackgroundResource(R.drawable.od_order_type_enabled);

        }

        holder.curved_ordertype_button.setText(object.getOrderTypeName());
        AppUtil.setADALabel(holder.curved_ordertype_button, object.getOrderTypeName());
        AppUtil.ellipsizeTextOrderTypeLabelCapsule(holder.curved_ordertype_button,activity.getResources().getInteger(R.integer.ordertype_screen_ordertype_label_max_length));
        // This runs after the base styling so it can override it. For example, with items Pickup
        // and Curbside, neither selected, and the stored takeout label "pickup", the Pickup button
        // is still drawn enabled because the name match ignores case.
        if( isPickupAndCurbsideOnlyAvailable && itemList.get(position).getOrderTypeName().equalsIgnoreCase(myPref.getStringValue("takeout_label_name")) && !isSelectedCurbside)
        {
            holder.curved_ordertype_button.setTextColor(context.getResources().getColor(R.color.high_contrast_color));
            holder.curved_ordertype_button.setBackgroundResource(R.drawable.od_order_type_enabled);
        }




        // The listener uses the position captured when this row was bound, and each bind replaces
        // the listener set by the previous one.
        holder.curved_ordertype_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting only the tapped index and clearing all others leaves exactly one model
                // selected. notifyDataSetChanged then restyles every row. The cast that follows
                // throws ClassCastException if the activity does not implement ODAddressCall.
                for (int i = 0; i < itemList.size(); i++) {
                    if (position == i)
                        itemList.get(i).setSelected(true);
                    else
                        itemList.get(i).setSelected(false);
                }
                notifyDataSetChanged();
                ((ODAddressCall) activity).changeOrderType(itemList.get(position).getOrderTypeName(),isPickupAndCurbsideOnlyAvailable);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class OrderTypeMyViewHolder extends RecyclerView.ViewHolder {
        public Button curved_ordertype_button;

        /**
         * The primary font is applied once per created holder rather than on every bind.
         */
        OrderTypeMyViewHolder(View view) {
            super(view);
            curved_ordertype_button = (Button) view.findViewById(R.id.curved_ordertype_btn);
            Utils.convertTextViewFont(context, Utils.PRIMARY_FONT_TYPE, curved_ordertype_button);

        }
    }
}
