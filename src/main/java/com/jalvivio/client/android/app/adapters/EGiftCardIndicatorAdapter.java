/*
 * Drives a row of dot indicators for a gift card carousel. The caller sets how many dots exist and
 * which one is current through addAllData, which refreshes every dot and scrolls the row to the
 * current one. Until addAllData is called the count is 0, so no dots appear.
 */
package com.jalvivio.client.android.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;

public class EGiftCardIndicatorAdapter extends RecyclerView.Adapter<EGiftCardIndicatorAdapter.MyViewHolder> {
    int selectedPosition;
    Activity activity;
    RecyclerView recyclerView;
    int count = 0;

    public EGiftCardIndicatorAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;

    }

    /**
     * A position outside 0..count-1 leaves every dot unselected; the scroll call still receives
     * that position.
     */
    public void addAllData(int position, int count) {
        this.selectedPosition = position;
        this.count = count;
        notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_gift_card_indicator_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {

        // Each bind compares its position with the stored selection, so one notifyDataSetChanged
        // is enough to move the highlight.
        if (position == selectedPosition) {
            viewHolder.dotIndicator.setBackground(ContextCompat.getDrawable(activity, R.drawable.e_gift_selected_round_bg));
        } else {
            viewHolder.dotIndicator.setBackground(ContextCompat.getDrawable(activity, R.drawable.e_gift_card_unselected_dot_indicator));
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView dotIndicator;

        public MyViewHolder(View v) {
            super(v);
            dotIndicator = v.findViewById(R.id.dotIndicator);
        }
    }

}
