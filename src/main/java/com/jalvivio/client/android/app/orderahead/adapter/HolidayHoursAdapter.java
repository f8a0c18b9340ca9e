/*
 * Renders one row per holiday-hours entry, showing the date plus either an open–close time range,
 * a 24-hour notice, or the layout's own closed text. Binding turns the entry's yyyy-MM-dd day into
 * a short uppercase label and a longer spoken form, turns the open and close minute counts into
 * 12-hour strings, and lets setUI choose the case. Spacing is computed once from the display size
 * in the constructor and reused on every bind. Because holders are recycled, every branch sets
 * visibility and text explicitly, and the closed text is restored from the value captured when the
 * holder was built.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.HolidayHours;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HolidayHoursAdapter extends RecyclerView.Adapter<HolidayHoursAdapter.ViewHolder> {
    // Context
    private Context context;

    // Other
    private List<HolidayHours> holidayHoursArrayList = new ArrayList<>();
    /**
     * Vertical spacing unit; margins, padding and the row height (five units) are all derived from
     * it.
     */
    private final int topBottomSpace;

    private final int slideLeftRightSpace;
    private final int slideLeftRightSpaceSmall;

    public HolidayHoursAdapter(List<HolidayHours> holidayHoursArrayList, Context context, int displayWidth, int displayHeight) {
        this.holidayHoursArrayList = holidayHoursArrayList;
        this.context = context;
        // Sizes are fixed fractions of the display, truncated to whole pixels; for example, a
        // height of 2000 gives 29 and a width of 1080 gives 39 and 26.
        topBottomSpace = (int) ((double) displayHeight * 0.0149);
        slideLeftRightSpace = (int) ((double) displayWidth * 0.0370);
        slideLeftRightSpaceSmall = (int) ((double) displayWidth * 0.0247);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_holiday_info_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        // The long form feeds the accessibility labels, and the short form becomes the visible
        // uppercase day label.
        HolidayHours holidayHours = holidayHoursArrayList.get(position);

        //formatted is used for TTS
        String calendarDateFormatted = formatDate(holidayHours.getDay(), "yyyy-MM-dd", "dd MMMM yyyy");
        String calendarDate = formatDate(holidayHours.getDay(), "yyyy-MM-dd", "dd MMM yyyy");

        setUI(holder, holidayHours, calendarDate.toUpperCase(), calendarDateFormatted);

        // Set padding or margin layout
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // The cast assumes the RecyclerView is laid out by a GridLayoutManager, because the item's
        // layout params must be of that type.
        layoutParams.setMargins(0, topBottomSpace, slideLeftRightSpace / 2, topBottomSpace / 2);
        holder.itemView.setLayoutParams(layoutParams);

        // Set padding or margin layout
        holder.dayTextView.setPadding(0, topBottomSpace / 2, 0, topBottomSpace / 2);
        holder.itemView.setPadding(0, topBottomSpace / 2, 0, topBottomSpace / 2);

        AppUtil.ellipsizeText(holder.closedTextView, 15);
        AppUtil.ellipsizeText(holder.dayTextView, 11);
        AppUtil.ellipsizeText(holder.startTimeTextView, 20);
        AppUtil.ellipsizeText(holder.endTimeTextView, 20);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, holder.dayTextView);
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.startTimeTextView, holder.endTimeTextView);

    }

    @Override
    public int getItemCount() {
        return holidayHoursArrayList == null ? 0 : holidayHoursArrayList.size();
    }

    /**
     * Chooses between three states: closed when open equals close, 24-hour when the formatted
     * times span at least 23h59m, and a time range otherwise.
     */
    private void setUI(ViewHolder holder, HolidayHours holidayHours, String calendarDate, String calendarDateFormatted) {

       holder.dayTextView.setText(calendarDate);

        String startText = minuteToTime(holidayHours.getOpen());
        String endText = minuteToTime(holidayHours.getClose());

        // Check both time diffrent/same
        if (holidayHours.getOpen() != holidayHours.getClose()) {

            // The check compares the formatted strings rather than the raw minutes, so it works on
            // the same 12-hour values the user sees.
            boolean isStore24HoursOpen = getIsStore24HoursOpen(startText, endText);
            // Check store time is 24 hour
            if (isStore24HoursOpen) {
                holder.timeLayout.setVisibility(View.GONE);
                holder.closedTextView.setVisibility(View.VISIBLE);
                // Line breaks in the resource string are removed so the notice fits on the
                // single-line closed label.
                holder.closedTextView.setText(context.getString(R.string.store_open_24hrs_a_day_text).replace("\n", ""));

                AppUtil.setADALabel(holder.dayLayout, context.getString(R.string.ada_store_open_24_hours, calendarDateFormatted));

                Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, holder.dayTextView, holder.closedTextView);
            } else {
                // Set time
                holder.startTimeTextView.setText(startText);
                holder.endTimeTextView.setText(endText);

                // Visibility
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.closedTextView.setVisibility(View.GONE);
                AppUtil.setADALabel(holder.dayLayout, context.getString(R.string.ada_store_open_close, calendarDateFormatted, startText, endText));
            }
        } else {
            // Visibility
            holder.timeLayout.setVisibility(View.GONE);
            holder.closedTextView.setVisibility(View.VISIBLE);
            // Uses the text captured from the layout, because a recycled holder may still show the
            // 24-hour notice from an earlier bind.
            holder.closedTextView.setText(holder.closedDefaultText);

            AppUtil.setADALabel(holder.dayLayout, context.getString(R.string.ada_store_closed, calendarDateFormatted));

            Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, holder.dayTextView, holder.closedTextView);
        }

        // Set layout params for day/time main layout
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dayTimeMainLayout.getLayoutParams();
        // Fixes the row height on every bind, whichever of the three branches ran.
        layoutParams.height = 5 * topBottomSpace;
        holder.dayTimeMainLayout.setLayoutParams(layoutParams);

        // Set left and right padding start time and end time text view

        if (holder.timeLayout.getVisibility() == View.VISIBLE) {
            holder.startTimeTextView.setPadding(slideLeftRightSpaceSmall, 0, slideLeftRightSpaceSmall, 0);
            holder.endTimeTextView.setPadding(slideLeftRightSpaceSmall, 0, slideLeftRightSpaceSmall, 0);
        }
    }

    //Get Is Store 24 Hours Open or not
    private boolean getIsStore24HoursOpen(String startStr, String endStr) {
        boolean isOpen24Hour;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("h:mm aa", Locale.ENGLISH);
            SimpleDateFormat formatter2 = new SimpleDateFormat("h:mm aa", Locale.ENGLISH);
            Date date = formatter.parse(startStr);
            Date date2 = formatter2.parse(endStr);

            // Both strings parse to times on the same epoch day, so the difference is the span
            // within one day. For 12:00 am to 11:59 pm this gives hours 23 and minutes 59, which
            // is true. A close time earlier than the open time gives negative parts, which is
            // false.
            long difference = date2.getTime() - date.getTime();
            long minutes = difference / (60 * 1000) % 60;
            long hours = difference / (60 * 60 * 1000) % 24;
            isOpen24Hour = hours >= 23 && minutes >= 59;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable time is treated as not open 24 hours, so the row falls back to
            // showing the time range.
            return false;
        }

        // Return if time is 24 hours
        return isOpen24Hour;
    }

    //Convert minute to time
    private String minuteToTime(int time) {
        // Input is minutes since midnight. For example, 810 gives h=13 and m=30, which becomes
        // "01:30 pm", and 0 gives "12:00 am" because hour 0 is shown as 12.
        int h = time / 60;
        int m = time % 60;

        String hours;
        String minutes;
        String amPm;

        if (h >= 12) {
            amPm = "pm";
            h = h % 12;
        } else {
            amPm = "am";
        }

        if (h == 0) {
            h = 12;
        }

        if (h < 10) {
            hours = "0" + h;
        } else {
            hours = "" + h;
        }

        if (m < 10) {
            minutes = "0" + m;
        } else {
            minutes = "" + m;
        }
        return hours + ":" + minutes + " " + amPm;
    }

    //Convert Date format
    private String formatDate(String date, String initDateFormat, String endDateFormat) {
        // If parsing fails, the input string is returned unchanged. Both formats use the default
        // locale, so month names follow the device language.
        String s = date;
        try {
            Date initDate = new SimpleDateFormat(initDateFormat).parse(s);
            SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
            s = formatter.format(initDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    // ViewHolder class
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dayLayout;
        private LinearLayout dayTimeMainLayout;
        private ConstraintLayout timeLayout;
        private TextView dayTextView;
        private TextView closedTextView;
        /**
         * Captured before any bind changes the text, so it holds the layout's original closed
         * wording.
         */
        private CharSequence closedDefaultText;
        private TextView startTimeTextView;
        private View timeDividerTextView;
        private TextView endTimeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            dayLayout = itemView.findViewById(R.id.dayLayout);
            dayTimeMainLayout = itemView.findViewById(R.id.dayTimeMainLayout);
            timeLayout = itemView.findViewById(R.id.timeLayout);
            dayTextView = itemView.findViewById(R.id.dayTextView);
            closedTextView = itemView.findViewById(R.id.closedTextView);
            closedDefaultText = closedTextView.getText();
            startTimeTextView = itemView.findViewById(R.id.startTimeTextView);
            endTimeTextView = itemView.findViewById(R.id.endTimeTextView);
            timeDividerTextView = itemView.findViewById(R.id.timeDividerTextView);
        }
    }
}
