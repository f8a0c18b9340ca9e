/*
 * Shows a list of order service types as selectable rows and reacts when the user taps a type
 * other than the current choice. The constructor stores the list, the current choice, the store
 * and the screen size, then works out row padding before any holder is built. Binding picks a
 * rounded background from the row's parity, whether it is last, and whether it matches the current
 * choice. Tapping Catering opens the catering details screen; tapping any other type while hosted
 * in MenuActivity clears the stored basket state, saves the new type in preferences and asks the
 * activity to refresh.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.CateringDetailsScreenActivity;
import com.jalvivio.client.android.app.orderahead.activity.MenuActivity;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceType;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectOrderServiceTypeAdapter extends RecyclerView.Adapter<SelectOrderServiceTypeAdapter.ViewHolder> {

    List<OrderServiceType> data = new ArrayList<>();
    /**
     * The type currently marked as chosen, compared without regard to case. It must not be null,
     * because each tap calls equalsIgnoreCase on it.
     */
    private String selectedOrderTypeValue = "";
    private Activity activity;

    Store store;
    PreferencesManager myPref;
    /**
     * Screen size in pixels, used only to derive padding in calculateSize.
     */
    private int width, height;
    private int selectionTextLeftRightSpace = 0, selectionTextTopBottomSpace = 0;

    public SelectOrderServiceTypeAdapter(Activity activity, List<OrderServiceType> data, String selectedOrderTypeValue, Store store, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.data = data;
        this.selectedOrderTypeValue = selectedOrderTypeValue;
        this.store = store;
        myPref = new PreferencesManager(this.activity);
        // Must run here, before any ViewHolder exists, because the holder constructor reads
        // selectionTextTopBottomSpace.
        calculateSize();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_service_type_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OrderServiceType data = this.data.get(position);
        if (data != null) {
            // The type name must not be null, since it is compared with equalsIgnoreCase just
            // below.
            String value = data.getOrderServiceType();

            holder.orderTypeSelectionTextView.setText(value);

            if (value.equalsIgnoreCase(selectedOrderTypeValue)) {
                // Even positions get the left-rounded shape and odd positions the right-rounded
                // one, except that an even-indexed last row gets all corners rounded. With 3
                // items, rows 0, 1 and 2 get left, right and all corners; with 4 items, they get
                // left, right, left, right.
                if ((position % 2) == 0  && position == getItemCount() - 1) {
                    holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_all_corner_rectangle));
                } else {
                    if ((position % 2) == 0) {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_left_corner_rectangle));
                    } else {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_right_corner_rectangle));
                    }
                }
                // Chosen rows use high_contrast_color for the label, and unchosen rows use
                // secondary_color.
                holder.orderTypeSelectionTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
            } else {
                if ((position % 2) == 0  && position == getItemCount() - 1) {
                    holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_all_corner_rectangle));
                } else {
                    if ((position % 2) == 0) {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_left_corner_rectangle));
                    } else {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_right_corner_rectangle));
                    }
                }
                holder.orderTypeSelectionTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
            }

            holder.orderTypeSelectionLayout.setTag(position);
            holder.orderTypeSelectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item at the position captured when the row was bound. Each
                    // position has its own view type, so a holder is not reused for another row.
                    OrderServiceType data = SelectOrderServiceTypeAdapter.this.data.get(position);
                    if (data != null) {
                        String orderServiceType = data.getOrderServiceType();

                        // Tapping the type that is already chosen does nothing.
                        if (!selectedOrderTypeValue.equalsIgnoreCase(orderServiceType)) {

                            // Catering is matched by name, ignoring case, and opens its own
                            // details screen with the store and a flag marking that navigation
                            // came from the menu screen.
                            if (orderServiceType.equalsIgnoreCase("Catering")) {
                                Intent intent = new Intent(activity, CateringDetailsScreenActivity.class);
                                intent.putExtra("store", store);
                                intent.putExtra("navigate_from_menu_screen", true);
                                activity.startActivity(intent);
                            } else {
                                // Other types take effect only when the host is MenuActivity.
                                // Preferences are written in a set order: the basket id is
                                // cleared, any catering item request is cleared, a positive basket
                                // item count is reset to zero, and the new type is saved. Only
                                // then is the activity told to update. This adapter's
                                // selectedOrderTypeValue is not changed here.
                                if (activity instanceof MenuActivity) {
                                    // This will reset basketId
                                    myPref.setStringValue("BasketID", "");

                                    // This will reset the catering item request
                                    if (myPref.getStringValue("catering_item_request") != null) {
                                        myPref.setStringValue("catering_item_request", "");
                                    }

                                    // This will reset items count in menu
                                    if (Utils.getBasketProductListCount(activity) > 0) {
                                        Utils.saveBasketProductListCount(activity, 0);
                                    }

                                    // To set the selected order service type
                                    myPref.setStringValue("selected_order_service_type", orderServiceType);

                                    // to update the order service type in the menu screen
                                    ((MenuActivity) activity).updateOrderServiceType();

                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout optionsLayout, orderTypeSelectionLayout;
        private TextView orderTypeSelectionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.optionsLayout);
            orderTypeSelectionLayout = (LinearLayout) itemView.findViewById(R.id.orderTypeSelectionLayout);
            orderTypeSelectionTextView = (TextView) itemView.findViewById(R.id.orderTypeSelectionTextView);

            // Only top and bottom padding is applied. With a height of 1920, calculateSize gives
            // (int)(1920 × 0.0155) = 29 px.
            orderTypeSelectionTextView.setPadding(0, selectionTextTopBottomSpace, 0, selectionTextTopBottomSpace);

            // The item layout holds two sections, and this adapter shows only the selection
            // section.
            optionsLayout.setVisibility(View.GONE);
            orderTypeSelectionLayout.setVisibility(View.VISIBLE);

            Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, orderTypeSelectionTextView);
        }
    }

    /**
     * Both values are truncated proportions of the screen. For example, a width of 1080 gives
     * (int)10.8 = 10, and a height of 1920 gives 29.
     */
    public void calculateSize() {
        selectionTextLeftRightSpace = (int) (width * 0.01);
        selectionTextTopBottomSpace = (int) (height * 0.0155);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so it changes if the list is reordered.
        return position;
    }
}
