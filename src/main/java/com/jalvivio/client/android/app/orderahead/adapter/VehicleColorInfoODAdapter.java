/*
 * Lists vehicle colors as named swatches and forwards taps to an ODVehicleColorListener. Each
 * swatch is a rounded GradientDrawable fill inside a second rounded drawable that serves as a
 * ring. Entries whose isBackgroundTransparent flag is true get a 4-pixel primary-color ring, and
 * the last entry shows a plus icon instead of a color. After a tap the adapter sets the row's
 * accessibility label. listSwipe picks whether that label uses the short wording or the
 * position-of-total wording, and setting a label clears the flag again.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.VehicleColorObj;
import com.jalvivio.client.android.app.orderahead.custominterface.ODVehicleColorListener;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;

public class VehicleColorInfoODAdapter extends RecyclerView.Adapter<VehicleColorInfoODAdapter.CustomViewHolder> {

    private ArrayList<VehicleColorObj> data;
    private Activity activity;
    private int width;
    private int height;
    private ODVehicleColorListener listener;
    private int colorLayoutRightMargin = 0;
    private int colorLayoutWidth = 0;
    private int colorLayouHeight = 0;
    private int colorViewMargin = 0;
    /**
     * Set through listSwipe and cleared in setAdaValues, so the swipe wording lasts until one
     * label has been applied.
     */
    boolean swipeFlag = false;

    public VehicleColorInfoODAdapter(Activity activity, ArrayList<VehicleColorObj> data, int width, int height, ODVehicleColorListener listener) {

        this.activity = activity;
        this.data = data;
        this.width = width;
        this.height = height;
        this.listener = listener;
        // Sizes must exist before RecyclerView creates any holder, because CustomViewHolder reads
        // them in its constructor.
        calculateSize();
        swipeFlag = false;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_vehicle_color_items, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        final VehicleColorObj vehicleColorObj = data.get(position);
        final String colorName = vehicleColorObj.getColorName();
        final String colorCode = vehicleColorObj.getColorCode();
        holder.color_name.setText(colorName);
        final boolean isBackgroundTransparent = vehicleColorObj.getIsBackgroundTransparent();
        // A new drawable on each bind keeps each row's fill and stroke separate from other rows.
        final GradientDrawable colorBackground = new GradientDrawable();
        colorBackground.setShape(GradientDrawable.RECTANGLE);
        colorBackground.setCornerRadius(100f);

        if (colorName.equalsIgnoreCase("white")) {
            colorBackground.setStroke(2, activity.getResources().getColor(R.color.black));//setting black border for white color
        }

        // Goes on the outer layout; it gets a stroke only for flagged entries, which forms the
        // selection ring around colorView.
        final GradientDrawable colorBackground2 = new GradientDrawable();
        colorBackground2.setShape(GradientDrawable.RECTANGLE);
        colorBackground2.setCornerRadius(100f);

        try {
            // The last position is the plus entry; its color code is never parsed, and the flag
            // only chooses between the selected and unselected plus icons.
            if (position == data.size() - 1) {
                if (isBackgroundTransparent) {
                    colorBackground2.setStroke(4, activity.getResources().getColor(R.color.primary_color));
                    holder.colorView.setBackground(activity.getResources().getDrawable(R.drawable.vehiclecolor_plusicon_selected));
                }
                else
                    holder.colorView.setBackground(activity.getResources().getDrawable(R.drawable.vehiclecolor_plusicon_not_selected));
                holder.colorLayout.setBackground(colorBackground2);
            } else {
                if (!isBackgroundTransparent) {
                    colorBackground.setColor(Color.parseColor(colorCode));
                    colorBackground2.setColor(Color.TRANSPARENT);
                    holder.colorView.setBackground(colorBackground);
                    holder.colorLayout.setBackground(colorBackground2);
                } else {
                    colorBackground2.setStroke(4, activity.getResources().getColor(R.color.primary_color));
                    colorBackground.setColor(Color.parseColor(colorCode));
                    holder.colorView.setBackground(colorBackground);
                    holder.colorLayout.setBackground(colorBackground2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Captures this bind's position and object; the listener hears about the tap before the
        // accessibility label changes.
        holder.model_parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(vehicleColorObj, position);
                }
                // An empty color name skips the label and so leaves swipeFlag as it was.
                if (vehicleColorObj != null && !vehicleColorObj.getColorName().isEmpty()) {
                    if (!swipeFlag) {
                        setAdaValues(v, activity.getResources().getString(R.string.vehile_screen_color_ada_part_first) + " " + vehicleColorObj.getColorName() + " " + activity.getResources().getString(R.string.vehile_screen_color_ada_part_last));
                    } else {
                        // For a color named Red at position 2 in a list of 5, this gives "Red 3",
                        // then the three swipe strings with 5 between them, with every part joined
                        // by single spaces.
                        setAdaValues(v, vehicleColorObj.getColorName() + " " + (position + 1) + " " + activity.getResources().getString(R.string.vehile_screen_color_swipe_first) + " " + data.size() + " " + activity.getResources().getString(R.string.vehile_screen_color_swipe_second) + " " + data.size() + " " + activity.getResources().getString(R.string.vehile_screen_color_swipe_third));
                    }
                }
            }
        });

    }

    /**
     * Call this before the tap whose label should use the position-of-total wording; the next
     * applied label resets it.
     */
    public void listSwipe(boolean swipeFlag) {
        this.swipeFlag = swipeFlag;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Custom viewholder class for setting views
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView color_name;
        RelativeLayout colorLayout;
        View colorView;
        RelativeLayout model_parent_layout;

        CustomViewHolder(View v) {
            super(v);
            colorLayout = (RelativeLayout) v.findViewById(R.id.colorLayout);
            colorView = v.findViewById(R.id.colorView);
            color_name = (TextView) v.findViewById(R.id.color_name);
            model_parent_layout = (RelativeLayout) v.findViewById(R.id.model_parent_layout);
            // The inner class is non-static so it can read the adapter's activity and the computed
            // sizes.
            Utils.convertTextViewFont(activity,Utils.HEADLINES_FONT_TYPE,color_name);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            lp.setMargins(0, 0, colorLayoutRightMargin, 0);
            lp.width = colorLayoutWidth;
            lp.height = colorLayouHeight;
            colorLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) colorView.getLayoutParams();
            lp1.setMargins(colorViewMargin, colorViewMargin, colorViewMargin, colorViewMargin);
            colorView.setLayoutParams(lp1);

        }
    }

    /**
     * Calculate margin and height width of view with respect to device width.
     */
    private void calculateSize() {

        // Width 1080 gives a right margin of 26, a square side of 133 and an inset of 13, each
        // product truncated toward zero.
        colorLayoutRightMargin = (int) (width * 0.0247);
        colorLayoutWidth = (int) (width * 0.1235);
        colorLayouHeight = colorLayoutWidth;
        colorViewMargin = (int) (width * 0.0123);
    }

    private void setAdaValues(View view, String aldaValue) {
        // Labels built by the click handler always contain spaces and so are never empty, which
        // means each of those calls resets swipeFlag.
        if (aldaValue != null && !aldaValue.isEmpty()) {
            AppUtil.setADALabel(view, aldaValue);//For Color Selection
            swipeFlag = false;
        }
    }
}
