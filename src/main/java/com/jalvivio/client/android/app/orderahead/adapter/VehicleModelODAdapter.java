/*
 * Shows selectable vehicle models. Each row draws a VehicleModelData with either its default or
 * its selection drawable, background and tint, according to its isChecked flag. Tap handling lives
 * in the view holder. It reports the tapped model and its layout position to the hosting Activity
 * when that Activity implements ODCurbsideClickListener, then sets the row's accessibility label.
 * The adapter never changes isChecked itself, so a new selection shows only after the caller
 * updates the data and rebinds.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.custominterface.ODCurbsideClickListener;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.List;

public class VehicleModelODAdapter extends RecyclerView.Adapter<VehicleModelODAdapter.MyViewHolder> {

    private List<VehicleModelData> list;
    private Activity activity;
    private ODCurbsideClickListener listener;
    /**
     * Chooses the position-of-total label wording; within this class only setAdaValues changes it,
     * and always back to false.
     */
    boolean swipeFlag = false;

    public VehicleModelODAdapter(List<VehicleModelData> lst, Activity activity) {
        list = lst;
        this.activity = activity;
        // If the Activity does not implement ODCurbsideClickListener, listener stays null and a
        // tap only updates the accessibility label.
        if (activity instanceof ODCurbsideClickListener) {
            listener = (ODCurbsideClickListener) activity;
        }
        swipeFlag = false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_vehicle_modle_data, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Both branches set the image, the background and the tint, so a recycled holder never
        // carries over the other state.
        if (list.get(position).isChecked) {

            Drawable img = activity.getDrawable(R.drawable.od_curbside_selected_vehicle);

            holder.veh_model_img.setImageDrawable(list.get(position).getOnSelectionDrawable());
            holder.model_img_layout.setBackground(img);
            // setColorFilter(int) tints with SRC_ATOP, so the drawable's opaque pixels take
            // high_contrast_color.
            holder.veh_model_img.setColorFilter(ContextCompat.getColor(activity, R.color.high_contrast_color));

        } else {

            Drawable img2 = activity.getDrawable(R.drawable.od_curbside_vehicle);
            holder.veh_model_img.setImageDrawable(list.get(position).getDefaultDrawable());
            holder.model_img_layout.setBackground(img2);
            holder.veh_model_img.setColorFilter(ContextCompat.getColor(activity, R.color.low_contrast_color));
        }

        holder.veh_model_name.setText(list.get(position).modelName);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView veh_model_img;
        TextView veh_model_name;
        LinearLayout model_parent_layout, model_img_layout;


        public MyViewHolder(View itemView) {
            super(itemView);
            veh_model_img = itemView.findViewById(R.id.veh_model_img);
            veh_model_name = itemView.findViewById(R.id.veh_model_name);
            Utils.convertTextViewFont(activity,Utils.HEADLINES_FONT_TYPE,veh_model_name);
            model_parent_layout = itemView.findViewById(R.id.model_parent_layout);
            model_img_layout = itemView.findViewById(R.id.model_img_layout);
            // The holder is its own click listener and registers only on model_parent_layout,
            // which is the id that onClick checks.
            model_parent_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.model_parent_layout) {

                if (listener != null) {
                    // getLayoutPosition is read at tap time, so it gives the row's current place
                    // rather than its position at bind time.
                    listener.onItemSelected(list.get(getLayoutPosition()), getLayoutPosition(), "");
                }
                VehicleModelData mVehicleModelData = list.get(getLayoutPosition());
                // A model with an empty name gets no new label, and swipeFlag stays as it was.
                if (mVehicleModelData != null && !mVehicleModelData.getModelName().isEmpty()) {

                    if (!swipeFlag) {
                        setAdaValues(v, activity.getResources().getString(R.string.vehile_type_ada_part_first) + " " + mVehicleModelData.getModelName() + " " + activity.getResources().getString(R.string.vehile_type_ada_part_last));
                    } else {
                        // For a model named Sedan at layout position 1 in a list of 4, this gives
                        // "Sedan 2", then the three type swipe strings with 4 between them, with
                        // every part joined by single spaces.
                        setAdaValues(v, mVehicleModelData.getModelName() + " " + (getLayoutPosition() + 1) + " " + activity.getResources().getString(R.string.vehile_screen_type_swipe_first) + " " + list.size() + " " + activity.getResources().getString(R.string.vehile_screen_type_swipe_second) + " " + list.size() + " " + activity.getResources().getString(R.string.vehile_screen_type_swipe_third));
                    }
                }
            }
        }
    }

    private void setAdaValues(View view, String aldaValue) {
        // Clears swipeFlag only after a non-empty label is applied, so the swipe wording lasts for
        // one labelled tap.
        if (aldaValue != null && !aldaValue.isEmpty()) {
            AppUtil.setADALabel(view, aldaValue);//For Vehicle Selection
            swipeFlag = false;
        }
    }

    public static class VehicleModelData {
        /**
         * Package-private so onBindViewHolder reads it directly; it starts false and changes only
         * through setChecked.
         */
        boolean isChecked;
        private Drawable defaultDrawable;
        private Drawable onSelectionDrawable;
        private String modelName = "";

        /**
         * modelName starts as an empty string, but the constructor overwrites it with whatever is
         * passed in.
         */
        public VehicleModelData(Drawable defaultDrawable, Drawable onSelectionDrawable, String modelName) {
            this.defaultDrawable = defaultDrawable;
            this.onSelectionDrawable = onSelectionDrawable;
            this.modelName = modelName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public Drawable getDefaultDrawable() {
            return defaultDrawable;
        }

        public void setDefaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
        }

        public Drawable getOnSelectionDrawable() {
            return onSelectionDrawable;
        }

        public void setOnSelectionDrawable(Drawable onSelectionDrawable) {
            this.onSelectionDrawable = onSelectionDrawable;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        @Override
        public String toString() {
            // Falls back to Object.toString, which gives the class name and a hash code rather
            // than the model name.
            return super.toString();
        }
    }
}
