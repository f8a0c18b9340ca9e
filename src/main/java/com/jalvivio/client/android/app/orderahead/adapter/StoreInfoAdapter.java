/*
 * Shows store opening hours as rows of a day and a time range, converting each stored start and
 * end time to a 12-hour clock with AM/PM. The screen width sets a side margin that each new holder
 * applies to its day and hours labels, and binding then fills those labels from the matching
 * StoreHourRange.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.StoreHourRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StoreInfoAdapter extends RecyclerView.Adapter<StoreInfoAdapter.MyViewHolder> {

    /**
     * These views are shared fields, overwritten by each new holder, so binding points them at the
     * bound holder's views first.
     */
    TextView daytextview, hourstextview;
    LayoutInflater inflater;
    /**
     * The hour ranges shown, one row per entry. Binding checks it for null, but getItemCount does
     * not.
     */
    List<StoreHourRange> data;
    Activity context;
    int height, width;
    int contentLayoutLeftRightSpace = 0;

    public StoreInfoAdapter(Activity context, List<StoreHourRange> wordList, int width, int height) {
        this.context = context;
        this.data = wordList;
        this.width = width;
        this.height = height;
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Must run before holders are created, because MyViewHolder reads
        // contentLayoutLeftRightSpace in its constructor.
        calculateSize();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_hours_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Points the shared view fields at this holder's views before binding.
        daytextview = (TextView) holder.itemView.findViewById(R.id.dayTextView);
        hourstextview = (TextView) holder.itemView.findViewById(R.id.hoursTextView);

        if (data != null) {
            StoreHourRange currentObj = data.get(position);
            if (currentObj != null) {

                String weekday = currentObj.getWeekday();
                String startTime = currentObj.getStart();
                String endTime = currentObj.getEnd();
                // Input is parsed as date then 24-hour time, and output is a 12-hour time with
                // AM/PM in English. A time part of 13:05 is shown as 01:05 PM.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Date date1 = null;
                Date date2 = null;
                try {
                    // Both parses share one try block, so if the start time fails the end time is
                    // never parsed and both raw strings are shown. If only the end fails, the
                    // start is still formatted.
                    date1 = sdf.parse(startTime);
                    date2 = sdf.parse(endTime);
                } catch (ParseException e) {
                    // A parse failure leaves the date null, and the raw text is shown instead.
                    e.printStackTrace();
                }
                String start = date1 != null ? outputFormat.format(date1) : startTime;
                String end = date2 != null ? outputFormat.format(date2) : endTime;
                daytextview.setText(weekday);
                // The row reads as start, a spaced hyphen, then end, for example "09:00 AM - 05:30
                // PM".
                hourstextview.setText(start + " - " + end);

            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

            daytextview = (TextView) itemView.findViewById(R.id.dayTextView);
            hourstextview = (TextView) itemView.findViewById(R.id.hoursTextView);

            RelativeLayout.LayoutParams dayTextViewLayoutParams = (RelativeLayout.LayoutParams) daytextview.getLayoutParams();
            // The day label gets a left margin and the hours label a right margin, which keeps
            // both away from the row's edges.
            dayTextViewLayoutParams.setMargins(contentLayoutLeftRightSpace, 0, 0, 0);
            daytextview.setLayoutParams(dayTextViewLayoutParams);

            RelativeLayout.LayoutParams hoursTextViewLayoutParams = (RelativeLayout.LayoutParams) hourstextview.getLayoutParams();
            hoursTextViewLayoutParams.setMargins(0, 0, contentLayoutLeftRightSpace, 0);
            hourstextview.setLayoutParams(hoursTextViewLayoutParams);

        }

    }

    private void calculateSize() {
        // A width of 1080 gives (int)(1080 × 0.037) = 39 px of side margin.
        contentLayoutLeftRightSpace = (int) (width * 0.037);
    }
}
