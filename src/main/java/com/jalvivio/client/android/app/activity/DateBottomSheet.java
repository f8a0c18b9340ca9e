/*
 * Presents a bottom sheet that the user cannot cancel, in which they pick a date in one of two
 * modes, and reports the choice through ApplyListener. onCreateDialog reads title, the isMMEnabled
 * flag and the year bounds once while it builds the view, so callers set them before show; the
 * listener and alert text are read only at click time. In wheel mode, a date-changed listener
 * copies the old and new dates into fields. The apply handler then compares that date with now,
 * and either shows an alert or forwards the date. In the other mode, the apply handler reads the
 * AppDatePicker directly, and that picker is limited to today through one year ahead.
 */
package com.jalvivio.client.android.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.util.AppDatePicker;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class DateBottomSheet extends BottomSheetDialogFragment {

    View view;
    private static final String TAG = "DateBottomSheet";
    /**
     * Spacing derived from screen size in onCreateDialog, e.g. a 1080-pixel width gives (int)(1080
     * * 0.0153) = 16 and a 1920-pixel height gives (int)(1920 * 0.0089) = 17.
     */
    int leftRightSpace, topBottomSpace;
    private int width, height;
    TextView tvDate;
    TextView tv_bottom_sheet_apply;
    ImageView imgBottomSheetCloseIcon;
    private String title;
    ApplyListener applyListener;
    private BottomSheetBehavior behavior;
    /**
     * day, month and year hold the newest date from the wheel listener, with a 1-based month, and
     * the old values hold what the wheel showed before that change; these fields are assigned only
     * in that listener.
     */
    private int day, month, year, oldDay, oldMonth, oldYear;
    /**
     * Picker reported by the latest wheel change and passed on to ApplyListener; it stays null
     * until the wheel is moved.
     */
    private WheelDatePicker wheelDatePicker;
    /**
     * Wheel picker from the layout; it is null until onCreateDialog runs, which is why
     * setMinMaxYear checks it.
     */
    WheelDatePicker datepicker;
    /**
     * Year bounds for the wheel, applied when the dialog is built and again on any later
     * setMinMaxYear call.
     */
    private int minYears;
    private int maxYears;
    /**
     * Custom text for the future-date alert; null falls back to the built-in title and message.
     */
    private String alertTitle;
    private String alertMessage;
    /**
     * Set true by the wheel listener and reset in onCreateDialog, then sent as isUpdated in wheel
     * mode so the caller can tell whether the wheel was moved.
     */
    boolean isScrollable = false;

    /**
     * Receives the selection on apply with 1-based months in both modes; the mmDatePicker mode
     * always passes isUpdated as true.
     */
    public interface ApplyListener {
        void OnApplyListener(WheelDatePicker wheelDatePicker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth, int newYear, boolean isUpdated);
    }

    FrameLayout mmDatePicker;
    /**
     * Chooses which picker is visible and which branch the apply handler takes; it is read while
     * the dialog is built.
     */
    private boolean isMMEnabled = false;

    /**
     * Builds the content and wires both buttons; because setCancelable(false) ignores back presses
     * and outside taps, the close icon and a completed apply are the ways out.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        view = View.inflate(getContext(), R.layout.date_picker_layout, null);
        this.setCancelable(false);

        // Must run before the spacing below, which reads the width and height it stores.
        initializeActivityDefaults();

        leftRightSpace = (int) (width * 0.0153);
        topBottomSpace = (int) (height * 0.0089);

        tvDate = view.findViewById(R.id.tv_bottom_sheet_dob);
        tv_bottom_sheet_apply = view.findViewById(R.id.tv_bottom_sheet_apply);
        imgBottomSheetCloseIcon = view.findViewById(R.id.bottom_sheet_close_icon);
        AppDatePicker ageDatePicker = view.findViewById(R.id.ageDatePicker);
        mmDatePicker = view.findViewById(R.id.mmDatePicker);

        datepicker = view.findViewById(R.id.datepicker);


        if (!isMMEnabled) {
            datepicker.setVisibility(View.VISIBLE);
            mmDatePicker.setVisibility(View.GONE);
        } else {
            datepicker.setVisibility(View.GONE);
            mmDatePicker.setVisibility(View.VISIBLE);
        }
        // Limit the picker to dates from today up to one year ahead
        Calendar calendar = Calendar.getInstance();
        ageDatePicker.setMinDate(calendar.getTimeInMillis());
        // Adding one to YEAR keeps the day and month, so the same date next year is the last
        // selectable day; on 29 February the lenient Calendar rolls over to 1 March.
        calendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)+1);
        Log.d(TAG, " The calender values: Month: "+calendar.get(Calendar.MONTH)+" ,Date: "+calendar.get(Calendar.DAY_OF_MONTH)+" ,:Year "+calendar.get(Calendar.YEAR));
        ageDatePicker.setMaxDate(calendar.getTimeInMillis());

        imgBottomSheetCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RelativeLayout applyLayout = view.findViewById(R.id.applyLayout);
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing and the sheet stays open.
                if (applyListener != null) {
                    // getMonth() is 0-based like Calendar, so adding one gives the 1-based month
                    // the listener expects, e.g. March 2 becomes 3.
                    if (isMMEnabled)
                        applyListener.OnApplyListener(wheelDatePicker, oldDay, oldMonth, oldYear, ageDatePicker.getDayOfMonth(), ageDatePicker.getMonth() + 1, ageDatePicker.getYear(), true);
                    else {
                        // Reject dates in the future
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        // Converts the wheel's 1-based month back to Calendar's 0-based form, e.g.
                        // 3 becomes 2; the time of day stays at the moment cal was created, so
                        // picking today is not later than currentMillis.
                        cal.set(Calendar.MONTH, month - 1);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        long millis = cal.getTimeInMillis();

                        Calendar currentDate = Calendar.getInstance();
                        long currentMillis = currentDate.getTimeInMillis();
                        if (millis > currentMillis) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(alertTitle != null ? alertTitle : "Invalid date format");
                            builder.setMessage( alertMessage != null ? alertMessage : "Please enter valid date");
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            // Returning here keeps the sheet open so the user can choose again.
                            return;
                        }
                        applyListener.OnApplyListener(wheelDatePicker, oldDay, oldMonth, oldYear, day, month, year, isScrollable);
                    }
                    // Reached only after a listener call, so the sheet closes on apply only when a
                    // listener is set.
                    dismiss();
                }
            }
        });

        // Reset so that a rebuilt dialog reports isUpdated false until the wheel moves again.
        isScrollable = false;
        if (!isMMEnabled) {
            // These locals shadow the fields of the same names, so the starting wheel position
            // does not change what the apply handler reads.
            int year, month, day;

            final Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH);
            day = now.get(Calendar.DAY_OF_MONTH);


            datepicker.setDay(day);
            // Calendar months are 0-based while the wheel takes 1-based months, hence the +1.
            datepicker.setMonth(month + 1);
            datepicker.setYear(year);
            int curYear = now.get(Calendar.YEAR);
            datepicker.setLocale(Locale.US);
            datepicker.setVisibleItems(3);
            WheelView wheelView = datepicker.getWheelYear();
            // The adapter count is read after the bounds are set, so the last item of the new
            // range becomes the starting year; setMinMaxYear repeats the same pair of calls.
            datepicker.setMinMaxYears(minYears,maxYears);
            wheelView.setCurrentItem(wheelView.getViewAdapter().getItemsCount()-1);

            // Each wheel change records the picker and both dates into the fields and marks the
            // selection as changed.
            datepicker.addDateChangedListener(new WheelDatePicker.IDateChangedListener() {
                @Override
                public void onChanged(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth, int newYear) {
                    isScrollable = true;
                    wheelDatePicker = picker;
                    DateBottomSheet.this.oldDay = oldDay;
                    DateBottomSheet.this.oldMonth = oldMonth;
                    DateBottomSheet.this.oldYear = oldYear;

                    DateBottomSheet.this.day = newDay;
                    DateBottomSheet.this.month = newMonth;
                    DateBottomSheet.this.year = newYear;

                }
            });
        }
        // A later updateTitle call does not reach this view, since title is copied only here.
        tvDate.setText(title);
        //=========== Font setting
        String primaryFont1 = getResources().getString(com.jalvivio.client.android.app.R.string.primary_font);
        AssetManager am = getResources().getAssets();

        // Opening the asset first means a missing font file throws; the exception is printed and
        // the default typeface stays.
        if (!TextUtils.isEmpty(primaryFont1)) {

            try {
                InputStream inputStream = am.open(primaryFont1); // custom font
                if (inputStream != null) {
                    Typeface primaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), primaryFont1);
                    tvDate.setTypeface(primaryTypeface);
                    tv_bottom_sheet_apply.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isMMEnabled) tvDate.setTextColor(getResources().getColor(R.color.secondary_color));

        //=========== Font setting
        String headerFont = getResources().getString(com.jalvivio.client.android.app.R.string.header_font);
        am = getResources().getAssets();

        // Applied after the primary font, the header font replaces only the title's typeface in
        // this mode.
        if (isMMEnabled && !TextUtils.isEmpty(headerFont)) {

            try {
                InputStream is = am.open(headerFont); // custom font
                if (is != null) {
                    Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), headerFont);
                    tvDate.setTypeface(typeFace);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Accessibility labels
        AppUtil.setADALabel(imgBottomSheetCloseIcon, getResources().getString(R.string.ada_voice_for_close_icon_));
        // The spoken label appends the button's trimmed visible text to the resource phrase.
        AppUtil.setADALabel(tv_bottom_sheet_apply, getResources().getString(R.string.ada_voice_for_apply_selected_date_of_birth) + tv_bottom_sheet_apply.getText().toString().trim());
        // The view is attached only after all listeners and fonts are in place.
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Stores the display's pixel width and height, read through the window manager of the
     * FacebookSdk application context.
     */
    protected void initializeActivityDefaults() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) FacebookSdk.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

    }


    /**
     * Works before or after show, since the apply handler reads the field at click time.
     */
    public void setOnApplyListener(ApplyListener listener) {
        applyListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Adds the sheet through the activity's support fragment manager under the tag
     * DateBottomSheet.
     */
    public void show(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), "DateBottomSheet");
    }

    public void updateTitle(String title) {
        this.title = title;
    }

    /**
     * Read only in onCreateDialog, so it takes effect only if called before show.
     */
    public void isMMEnabled(boolean state) {
        this.isMMEnabled = state;
    }

    /**
     * Before the dialog exists, the values are only stored for onCreateDialog; afterwards the
     * wheel is re-bounded and moved to its last year at once.
     */
    public void setMinMaxYear(int minimum, int maximum) {
        minYears = minimum;
        maxYears = maximum;
        if(datepicker != null){
            WheelView wheelView = datepicker.getWheelYear();
            datepicker.setMinMaxYears(minYears, maxYears);
            wheelView.setCurrentItem(wheelView.getViewAdapter().getItemsCount()-1);
        }
    }

    public void setAlertTitleAndMessage(String title,String message){
        alertTitle = title;
        alertMessage = message;
    }

}
