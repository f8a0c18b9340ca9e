/*
 * Renders a row of vehicle color swatches from VehicleColorObj entries and passes taps to a
 * VehicleColorAdapterListener with the tapped position and swatch view. The last entry is always
 * drawn with the other-color icon, whatever its color code; every other entry is filled by parsing
 * its color code. The isBackgroundTransparent flag picks the look and the accessibility label.
 * When it is true the swatch gets a translucent halo in its own color and an "option selected"
 * label. Swatch sizes come from the screen width given to the constructor.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.VehicleColorObj;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;

public class VehicleColorAdapter extends RecyclerView.Adapter<VehicleColorAdapter.ViewHolder> {

    private ArrayList<VehicleColorObj> data;
    private Activity activity;
    private VehicleColorAdapterListener colorAdapterListener;
    int width=0;
    int height=0;
    int colorLayoutRightMargin=0;
    int colorLayoutWidth=0;
    int colorLayouHeight=0;
    int colorViewMargin=0;


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout colorLayout;
        View colorView;

        public ViewHolder(View v) {
            super(v);
            colorLayout = (RelativeLayout) v.findViewById(R.id.colorLayout);
            colorView = (View) v.findViewById(R.id.colorView);

            // The outer layout becomes a square whose side and right gap come from calculateSize;
            // the cast requires its parent in vehicle_color_items to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
            lp.setMargins(0, 0, colorLayoutRightMargin, 0);
            lp.width=colorLayoutWidth;
            lp.height=colorLayouHeight;
            colorLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) colorView.getLayoutParams();
            // The equal inset on all four sides leaves a band of colorLayout around colorView, and
            // the white border or the selection halo shows in that band.
            lp1.setMargins(colorViewMargin, colorViewMargin, colorViewMargin, colorViewMargin);
            colorView.setLayoutParams(lp1);

        }
    }

    public VehicleColorAdapter(Activity activity, ArrayList<VehicleColorObj> data,int width,int height , VehicleColorAdapterListener colorAdapterListener) {
        this.activity = activity;
        this.data = data;
        this.width=width;
        this.height=height;
        // Must run before RecyclerView creates any holder, since the ViewHolder constructor copies
        // these sizes into layout params.
        calculateSize();
        this.colorAdapterListener=colorAdapterListener;
    }

    @Override
    public VehicleColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_color_items, parent, false);

        VehicleColorAdapter.ViewHolder vh = new VehicleColorAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final VehicleColorAdapter.ViewHolder holder, final int position) {

        VehicleColorObj vehicleColorObj = data.get(position);
        // A null entry is skipped entirely, so the holder keeps whatever it showed last.
        if(vehicleColorObj!=null) {
            final String colorName = vehicleColorObj.getColorName();
            final String colorCode = vehicleColorObj.getColorCode();
            final boolean isBackgroundTransparent = vehicleColorObj.getIsBackgroundTransparent();

            try {
                // The last position counts as the Others choice by position alone, and its color
                // code is never parsed.
                if (position == data.size() - 1) {
                    holder.colorView.setBackground(activity.getResources().getDrawable(R.drawable.other_color_icon));
                    if (isBackgroundTransparent) {
                        AppUtil.setADALabelWithRoleAndHeading(holder.colorView, "Vehicle color option selected, Others","", false);

                    } else {
                        AppUtil.setADALabelWithRoleAndHeading(holder.colorView, "Vehicle color selection, Others","",false);
                    }
                }
                else {
                    if (!isBackgroundTransparent) {
                        holder.colorView.setBackgroundColor(Color.parseColor(colorCode));
                        // White gets a visible border color on the outer layout, and every other
                        // unflagged color leaves that band transparent.
                        holder.colorLayout.setBackgroundColor(colorName.equalsIgnoreCase("White") ? activity.getResources().getColor(R.color.vehicle_info_white_color_border) : Color.TRANSPARENT);
                        AppUtil.setADALabelWithRoleAndHeading(holder.colorView, "Vehicle color selection, "+colorName,"",false);
                    }
                    else
                    {
                        holder.colorView.setBackgroundColor(Color.parseColor(colorCode));
                        holder.colorLayout.setBackgroundColor(Color.parseColor(colorCode));
                        // Alpha 73 of 255 makes the outer band about 29% opaque, giving a faint
                        // ring of the swatch's own color around the flagged swatch.
                        holder.colorLayout.getBackground().setAlpha(73);
                        AppUtil.setADALabel(holder.colorView,"Vehicle color option selected, "+colorName);
                    }
                }

                // Restores visibility in case an earlier bind of this holder failed and hid it.
                holder.colorLayout.setVisibility(View.VISIBLE);
                holder.colorView.setTag(position);
                holder.colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured at bind time, not a position looked up
                        // again at tap time.
                        colorAdapterListener.onSelectedColor(position,holder.colorView);
                    }
                });
            } catch (Exception e) {
                // Color.parseColor throws IllegalArgumentException for a code it cannot parse; the
                // catch hides the whole swatch instead of letting the bind fail.
                e.printStackTrace();
                holder.colorLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void calculateSize()
    {
        // For width 1080 the right margin is (int)26.676 = 26, the square side (int)133.38 = 133
        // and the inner inset (int)13.284 = 13.
        colorLayoutRightMargin = (int)(width*0.0247);
        colorLayoutWidth = (int)(width*0.1235);
        colorLayouHeight = colorLayoutWidth;
        colorViewMargin =(int)(width*0.0123);
    }

    public interface VehicleColorAdapterListener {
        public void onSelectedColor(int position, View view);
    }
}
