/*
 * Renders order service types from a JSONArray of strings as selectable tabs and keeps one of them
 * highlighted. The selection starts as the orderType passed in and changes only when a Takeout or
 * Catering row is tapped. The click handler stores the new value and calls notifyDataSetChanged,
 * so every row is rebound with the matching background and text colour. Rows are shaped in pairs:
 * even positions get left-rounded corners and odd positions right-rounded ones. A last row at an
 * even position stands alone with all corners rounded.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONArray;

public class RecentOrderServiceTypeAdapter extends RecyclerView.Adapter<RecentOrderServiceTypeAdapter.ViewHolder> {
    JSONArray data = new JSONArray();
    private Activity activity;
    private int width, height;
    private String selectedOrderTypeValue;
    private int selectionTextLeftRightSpace = 0;
    private int selectionTextTopBottomSpace = 0;

    public RecentOrderServiceTypeAdapter(Activity activity, JSONArray data, String orderType, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.data = data;
        this.selectedOrderTypeValue = orderType;
        // Sets the text padding before RecyclerView creates any holder, because the holder
        // constructor reads it.
        calculateSize();
    }

    @NonNull
    @Override
    public RecentOrderServiceTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_service_type_list_items, parent, false);
        return new RecentOrderServiceTypeAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // A JSONException from getString is caught below; the row then gets no styling and no
            // click listener, since both come after this call.
            if (data.getString(position) != null) {
                String type = data.getString(position);
                holder.orderTypeSelectionTextView.setText(type);

                // The comparison ignores case; a null selection matches no row, so every row shows
                // as unselected.
                if (type.equalsIgnoreCase(selectedOrderTypeValue)) {
                    // For example, with three types position 0 gets the left corners, position 1
                    // the right corners, and position 2, being even and last, all corners.
                    if (position % 2 == 0 && position == (getItemCount() - 1)) {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_all_corner_rectangle));
                    } else if (position % 2 == 0) {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_left_corner_rectangle));
                    } else {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_selected_right_corner_rectangle));
                    }
                    holder.orderTypeSelectionTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
                } else {
                    if (position % 2 == 0 && position == (getItemCount() - 1)) {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_all_corner_rectangle));
                    } else if (position % 2 == 0) {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_left_corner_rectangle));
                    } else {
                        holder.orderTypeSelectionLayout.setBackground(activity.getResources().getDrawable(R.drawable.order_type_un_selected_right_corner_rectangle));
                    }
                    holder.orderTypeSelectionTextView.setTextColor(activity.getResources().getColor(R.color.secondary_color));
                }
            }

            holder.orderTypeSelectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the holder's current adapter position rather than the one it was
                        // bound at; an invalid position makes getString throw, and the catch below
                        // prints it.
                        String type = data.getString(holder.getAdapterPosition());
                        // Tapping the type that is already selected does nothing; with a null
                        // selection, equalsIgnoreCase throws and the catch below prints it.
                        if (type != null && !selectedOrderTypeValue.equalsIgnoreCase(type)) {
                            // Any other type is ignored, so tapping it can never make it the
                            // selection.
                            if (type.equalsIgnoreCase("Takeout")) {
                                // Stored in this exact casing; rows spelled differently still
                                // match because the comparisons ignore case.
                                selectedOrderTypeValue = "Takeout";
                                // The whole list is refreshed because the previously selected row
                                // must also lose its highlight.
                                notifyDataSetChanged();
                            } else if (type.equalsIgnoreCase("Catering")) {
                                selectedOrderTypeValue = "Catering";
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout orderTypeSelectionLayout;
        private TextView orderTypeSelectionTextView;
        private LinearLayout optionsLayout;

        public ViewHolder(View v) {
            super(v);
            this.optionsLayout = (LinearLayout) v.findViewById(R.id.optionsLayout);
            this.orderTypeSelectionLayout = (LinearLayout) v.findViewById(R.id.orderTypeSelectionLayout);
            this.orderTypeSelectionTextView = (TextView) v.findViewById(R.id.orderTypeSelectionTextView);
            this.orderTypeSelectionTextView.setPadding(0, selectionTextTopBottomSpace, 0, selectionTextTopBottomSpace);
            // Each row shows only the selection tab; the options layout stays hidden.
            optionsLayout.setVisibility(View.GONE);
            orderTypeSelectionLayout.setVisibility(View.VISIBLE);
            Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, orderTypeSelectionTextView);
        }
    }

    public void calculateSize() {
        selectionTextLeftRightSpace = (int) (width * 0.0100);
        // Height 1920 gives 29 px of top and bottom padding, and width 1080 gives 10 px for the
        // left-right space.
        selectionTextTopBottomSpace = (int) (height * 0.0155);
    }
}
