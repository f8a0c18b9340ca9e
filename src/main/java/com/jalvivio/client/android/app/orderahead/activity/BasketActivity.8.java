package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Calendar;
import com.jalvivio.client.android.app.orderahead.api.model.Range;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.BackgroundColorTransparentUtils;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.sql.Time;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    String basketId = "";
    ApiService apiService;
    PreferencesManager myPref;

    //Timer ui views
    FrameLayout timeSelectionAlertLayout, timeAlertLayout;
    CheckBox timeAlertAsapCheckBox;
    TextView timeSelectionAlertTitleTextView, timeSelectionAlertDateTitleTextView, timeSelectionAlertTimeTitleTextView, orderTypeValueTextView;
    DatePicker timeSelectionAlertDatePicker;
    TimePicker timeSelectionAlertTimePicker;
    private boolean isDateValid = true;
    private int pickUpCheckMin;
    private int deliveryCheckMin;
    private int curbsideCheckMin;
    private List<Calendar> calendars;
    public static boolean isODEnabled;
    private String orderingFor;
    private int restaurantAdvanceOrderDays;
    private boolean isCalenderAgain = false;
    private String finalDay;


    /* Set delivery time */
    private void setDeliveryTime() {

        // The date title and then the time title each take focus in turn, so the time title ends
        // up focused and both are announced to accessibility services.
        timeSelectionAlertDateTitleTextView.setFocusable(true);
        timeSelectionAlertDateTitleTextView.setFocusableInTouchMode(true);
        timeSelectionAlertDateTitleTextView.requestFocus();
        timeSelectionAlertDateTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        timeSelectionAlertTimeTitleTextView.setFocusable(true);
        timeSelectionAlertTimeTitleTextView.setFocusableInTouchMode(true);
        timeSelectionAlertTimeTitleTextView.requestFocus();
        timeSelectionAlertTimeTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        int calendarCheckMin = 0; // in minute
        int addvanceOrderDays = 0;
        String restaurantId = "";
        String userSelectedOrderType = "";

        if (!isODEnabled) {
            if (timeAlertAsapCheckBox.isChecked()) {
                timeAlertLayout.setVisibility(View.GONE);
                createProgressBar();
                apiService.makeDeliveryTimeAsapRequest(basketId);
            } else {
                Restaurant selectedRestaurant = getRestaurantObject();
                if (selectedRestaurant != null) {
                    restaurantId = selectedRestaurant.getId();
                    addvanceOrderDays = (int) selectedRestaurant.getAdvanceOrderDays();
                }

                userSelectedOrderType = orderTypeValueTextView.getText().toString().trim();
                if (userSelectedOrderType.equalsIgnoreCase(getResources().
                        getString(R.string.basket_order_type_selection_pickup_text))) {
                    calendarCheckMin = pickUpCheckMin;
                } else if (userSelectedOrderType.equalsIgnoreCase(getResources().getString(R.string.
                        basket_order_type_selection_delivery_text)) || userSelectedOrderType.equalsIgnoreCase("Dispatch")) {
                    calendarCheckMin = deliveryCheckMin;
                } else if (userSelectedOrderType.equalsIgnoreCase(getResources().
                        getString(R.string.basket_order_type_selection_curbside_text))) {
                    calendarCheckMin = curbsideCheckMin;
                }

                // The calendar is fetched only when a restaurant id is known and the current order
                // type has a positive check window; otherwise any cached calendar is dropped so a
                // later validation cannot use stale hours.
                if (!TextUtils.isEmpty(restaurantId) && calendarCheckMin > 0) {
                    checkCalendarAPI(restaurantId, addvanceOrderDays);
                } else {
                    if (calendars != null)
                        calendars = null;

                    laterFunctionality();
                }
            }
        } else {

            Restaurant selectedRestaurant = getRestaurantObject();
            if (timeAlertAsapCheckBox.isChecked()) {
                timeAlertLayout.setVisibility(View.GONE);
                // With OD enabled, ASAP only records "now" locally. No server request is made, and
                // an unavailable restaurant gets a notice but the choice still stands.
                orderingFor = "now";
                setOrderTypeValueUpdated();

                if (selectedRestaurant != null && !selectedRestaurant.getIsAvailable()) {
                    showDialog("SORRY", getResources().getString(R.string.restaurant_not_accept_order_asap_msg_text));
                }
            } else {
                // With OD enabled, the Later choice is saved to preferences before the picker is
                // shown.
                myPref.setStringValue("ODDelivery", "Later");
                timeSelectionAlertLayout.setVisibility(View.VISIBLE);
                timeSelectionAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                Log.d("Jalvivio", " timeSelectionAlertLayout: " + isDateValid);
                java.util.Calendar calender = java.util.Calendar.getInstance();
                // Limit the date picker to the restaurant's advance order days
                if (restaurantAdvanceOrderDays > 0) {

                    // set with DAY_OF_MONTH past the month's length rolls into the next month
                    // under the default lenient calendar, so the max date still lands the right
                    // number of days ahead.
                    calender.set(java.util.Calendar.DAY_OF_MONTH, calender.get(java.util.Calendar.DAY_OF_MONTH) + restaurantAdvanceOrderDays);
                    timeSelectionAlertDatePicker.setMaxDate(calender.getTimeInMillis());
                }
                if (!isDateValid) {
                    // init moves the picker to year 1, month index 2, day 5 when the last date was
                    // flagged invalid. The value is kept as it stands.
                    timeSelectionAlertDatePicker.init(1, 2, 5, null);
                }

                timeAlertLayout.setVisibility(View.GONE);
            }
        }
        adaforalertopeningFocus();
    }


    /**
     * Shows the time selection layout for ordering later.
     */
    private void laterFunctionality() {
        timeSelectionAlertLayout.setVisibility(View.VISIBLE);
        timeSelectionAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        AppUtil.setAccessbility(timeSelectionAlertTitleTextView);
        timeSelectionAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_time_selection_title_text));
        timeSelectionAlertTitleTextView.setFocusable(true);
        timeSelectionAlertTitleTextView.setFocusableInTouchMode(true);
        timeSelectionAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        timeSelectionAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        timeSelectionAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        Log.d("Jalvivio", " timeSelectionAlertLayout: " + isDateValid);
        java.util.Calendar calender = java.util.Calendar.getInstance();
        // Limit the date picker to the restaurant's advance order days
        if (restaurantAdvanceOrderDays > 0) {
            calender.set(java.util.Calendar.DAY_OF_MONTH, calender.get(java.util.Calendar.DAY_OF_MONTH) + restaurantAdvanceOrderDays);
        }
        // This is called even when there are no advance days, so the picker is then capped at
        // today.
        timeSelectionAlertDatePicker.setMaxDate(calender.getTimeInMillis());

        // Blocking descendant focus keeps the pickers' inner fields from taking focus ahead of the
        // announced title.
        timeSelectionAlertDatePicker.setDescendantFocusability(timeSelectionAlertDatePicker.FOCUS_BLOCK_DESCENDANTS);
        timeSelectionAlertTimePicker.setDescendantFocusability(timeSelectionAlertTimePicker.FOCUS_BLOCK_DESCENDANTS);
        if (!isDateValid) {

            timeSelectionAlertDatePicker.init(1, 2, 5, null);

        }
        timeAlertLayout.setVisibility(View.GONE);
    }


    /**
     * Validates the selected time against the business hours and sends it,
     * or loads the calendar for the selected day first.
     */
    private void selectionTimeFunction() {

        if (!isODEnabled) {
            if (calendars != null) {
                int day = timeSelectionAlertDatePicker.getDayOfMonth();
                int month = timeSelectionAlertDatePicker.getMonth();
                int year = timeSelectionAlertDatePicker.getYear();

                int selectedhour = timeSelectionAlertTimePicker.getCurrentHour();
                int selectedMinute = timeSelectionAlertTimePicker.getCurrentMinute();

                java.util.Calendar timeSelection = java.util.Calendar.getInstance();
                timeSelection.set(java.util.Calendar.DAY_OF_MONTH, day);
                timeSelection.set(java.util.Calendar.MONTH, month);
                timeSelection.set(java.util.Calendar.YEAR, year);

                timeSelection.set(java.util.Calendar.HOUR_OF_DAY, selectedhour);
                timeSelection.set(java.util.Calendar.MINUTE, selectedMinute);
                timeSelection.set(java.util.Calendar.SECOND, 0);
                timeSelection.set(java.util.Calendar.MILLISECOND, 0);

                boolean isTimeSelectionValid = validateClosingTime(calendars, timeSelection);

                if (isTimeSelectionValid)
                    makeDeliveryTimeSetRequest();
                else {
                    // A calendar fetched for one picked day only is discarded after a failed
                    // check, so choosing a different day loads that day's hours again rather than
                    // validating against the wrong date.
                    if (isCalenderAgain)
                        calendars = null;
                    timeSelectionAlertLayout.setVisibility(View.VISIBLE);
                    timeSelectionAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                }
            } else {
                // With no cached calendar, the picked day's hours are fetched first when any check
                // window is set. The month is converted from the picker's 0-based value to 1 to
                // 12. Otherwise the time is sent without validation.
                if (pickUpCheckMin > 0 || deliveryCheckMin > 0 || curbsideCheckMin > 0) {
                    Restaurant selectedRestaurant = getRestaurantObject();

                    String restaurantId = "";
                    if (selectedRestaurant != null)
                        restaurantId = selectedRestaurant.getId();

                    checkSingleCalendarAPI(restaurantId, timeSelectionAlertDatePicker.getDayOfMonth(), timeSelectionAlertDatePicker.getMonth() + 1, timeSelectionAlertDatePicker.getYear(), "pickup_calendars_tag");
                } else
                    makeDeliveryTimeSetRequest();
            }
        }
    }

    /**
     * Sends the delivery time selected by the user to the server
     */
    private void makeDeliveryTimeSetRequest() {

        createProgressBar();
        int day = timeSelectionAlertDatePicker.getDayOfMonth();
        // The picker month is 0-based, but the server and the date string below expect 1 to 12.
        int month = timeSelectionAlertDatePicker.getMonth() + 1;
        int year = timeSelectionAlertDatePicker.getYear();
        int selectedhour = timeSelectionAlertTimePicker.getCurrentHour();
        int selectedMinutes;

        if (getResources().getBoolean(R.bool.theme_one_basket_later_time_interval_enable)) {
            int pickerMinutes = timeSelectionAlertTimePicker.getCurrentMinute();
            // When the later-time interval is enabled, the raw picker minute is mapped through
            // setCalculatedMinutesForPicker. This is needed because the picker then shows interval
            // steps rather than real minutes.
            selectedMinutes = setCalculatedMinutesForPicker(pickerMinutes);
        } else {
            selectedMinutes = timeSelectionAlertTimePicker.getCurrentMinute();
        }
        Log.e("timePickerValue", day + "-" + month + "-" + year + " " + selectedhour + ":" + selectedMinutes);
        JSONObject obj = new JSONObject();
        try {
            // ismanualfire is sent as the string "false", not a JSON boolean.
            obj.put("ismanualfire", "false");
            obj.put("year", year);
            obj.put("month", month);
            obj.put("day", day);
            obj.put("hour", selectedhour);
            obj.put("minute", selectedMinutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getResources().getBoolean(R.bool.theme_one_basket_later_time_interval_enable)) {
            // This is built as M/d/yyyy without padding, then parsed and reformatted so finalDay
            // is always zero-padded MM/dd/yyyy, e.g. 3/7/2024 becomes 03/07/2024.
            String dateString = month + "/" + day + "/" + year;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
                    Locale.ENGLISH);
            Date date = null;
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            // If parsing failed, date is null and format throws here.
            finalDay = dateFormat.format(date);
            boolean isTimeCorrect = AppUtil.checkUserSelectPreviousTime(finalDay + " " + String.valueOf(selectedhour) + ":" + String.valueOf(selectedMinutes));
            // A true result from checkUserSelectPreviousTime blocks the request and shows a
            // warning instead. The progress bar started above must be dismissed on this path,
            // since no response will arrive to close it.
            if (isTimeCorrect) {

                showTimeSelectWarningDialog(this);
                dismissProgressBar();
            } else {
                apiService.makeDeliveryTimeSetRequest(basketId, obj);
            }
        } else {
            apiService.makeDeliveryTimeSetRequest(basketId, obj);
        }
    }

    /**
     * Checks calendar by making a server call and filter it from today + number of days to the current time
     *
     * @param basketId             restaurant id
     * @param calendarExistDayCount number of days need to check from today
     */
    private void checkCalendarAPI(String basketId, int calendarExistDayCount) {
        createProgressBar();
        // This flag marks the cached calendar as a multi-day range, which is kept after a failed
        // validation; checkSingleCalendarAPI sets it true instead.
        isCalenderAgain = false;

        String fromDate = "", toDate = "";

        java.util.Calendar calender = java.util.Calendar.getInstance();
        int year = calender.get(java.util.Calendar.YEAR);
        int month = calender.get(java.util.Calendar.MONTH) + 1; //java calendar month starts from 0 to 11, so we need to increment it
        int day = calender.get(java.util.Calendar.DAY_OF_MONTH);

        // Dates are sent as yyyyMMdd, e.g. 2 March 2024 becomes 20240302. Month and day are padded
        // to two digits.
        fromDate = year + Utils.twoDigitsFormatter(month) + Utils.twoDigitsFormatter(day);

        // add rolls over month and year ends, so toDate is correct across boundaries. For example,
        // 30 Dec plus 5 days gives the following 4 Jan.
        calender.add(java.util.Calendar.DATE, calendarExistDayCount);
        year = calender.get(java.util.Calendar.YEAR);
        month = calender.get(java.util.Calendar.MONTH) + 1; //java calendar month starts from 0 to 11, so we need to increment it
        day = calender.get(java.util.Calendar.DAY_OF_MONTH);

        toDate = year + Utils.twoDigitsFormatter(month) + Utils.twoDigitsFormatter(day);

        apiService.makeCalendars(basketId, fromDate, toDate, "pickup_calendars_tag");
    }

    /**
     * check business hours for selecting different day or month
     *
     * @param basketId  restaurant id
     * @param dayOfMnth selected day of month
     * @param month     selected month (1 to 12)
     * @param year      selected year
     * @param key       request tag
     */
    private void checkSingleCalendarAPI(String basketId, int dayOfMnth, int month, int year, String key) {
        createProgressBar();
        isCalenderAgain = true;
        String fromDate = "", toDate = "";

        fromDate = year + Utils.twoDigitsFormatter(month) + Utils.twoDigitsFormatter(dayOfMnth);
        toDate = fromDate;

        apiService.makeCalendars(basketId, fromDate, toDate, key);
    }

    /**
     * check whether the user selected time is not greater than business hours time (end time)
     *
     * @param calendars         restaurant calendar list
     * @param timeSelectionCalendar user selected time calendar object
     * @return false if the condition is true otherwise true
     */
    private boolean validateClosingTime(List<Calendar> calendars, java.util.Calendar timeSelectionCalendar) {
        try {
            int timeDifference = 0;
            // The closed message defaults to the pickup text so an unmatched order type still has
            // a message, though with an empty type no calendar matches and none is shown.
            String orderType = orderTypeValueTextView.getText().toString().trim(), type = "", msgString = getResources().getString(R.string.pickup_store_closed_msg);
            if (orderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_pickup_text))) {
                timeDifference = pickUpCheckMin;
                type = "business";
                msgString = getResources().getString(R.string.pickup_store_closed_msg);
            } else if (orderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_delivery_text)) || orderType.equalsIgnoreCase("Dispatch")) {
                timeDifference = deliveryCheckMin;
                type = "dispatch";
                msgString = getResources().getString(R.string.delivery_store_closed_msg);
            } else if (orderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_curbside_text))) {
                timeDifference = curbsideCheckMin;
                type = "curbsidepickup";
                msgString = getResources().getString(R.string.curbside_store_closed_msg);
            }

            if (calendars != null) {
                for (Calendar calendar : calendars) {
                    if (calendar != null && type.equalsIgnoreCase(calendar.getType())) {
                        List<Range> ranges = calendar.getRanges();
                        if (ranges != null && ranges.size() > 0) {
                            for (Range range : ranges) {
                                String startDate = range.getStart();
                                String endDate = range.getEnd();

                                if (startDate != null) {
                                    Date startTimeDate = Utils.convertDate(startDate, "yyyyMMdd HH:mm");
                                    if (startTimeDate == null)
                                        continue;
                                    java.util.Calendar startTimeCalendar = java.util.Calendar.getInstance();
                                    startTimeCalendar.setTime(startTimeDate);

                                    int startDay = startTimeCalendar.get(java.util.Calendar.DAY_OF_MONTH);
                                    int startMonth = startTimeCalendar.get(java.util.Calendar.MONTH);
                                    int startYear = startTimeCalendar.get(java.util.Calendar.YEAR);

                                    int selectedDay = timeSelectionCalendar.get(java.util.Calendar.DAY_OF_MONTH);
                                    int selectedMonth = timeSelectionCalendar.get(java.util.Calendar.MONTH);
                                    int selectedYear = timeSelectionCalendar.get(java.util.Calendar.YEAR);

                                    // Ranges are matched to the picked date by calendar day, month
                                    // and year of their start only; a range that starts the
                                    // previous evening and runs past midnight is not matched for
                                    // the next day.
                                    if (startDay == selectedDay && startMonth == selectedMonth && startYear == selectedYear) {
                                        if (endDate != null) {
                                            // If the end string fails to parse, endTimeDate is
                                            // null and setTime throws; the catch below then turns
                                            // that into a passing result.
                                            Date endTimeDate = Utils.convertDate(endDate, "yyyyMMdd HH:mm");
                                            java.util.Calendar endTimeCalendar = java.util.Calendar.getInstance();
                                            endTimeCalendar.setTime(endTimeDate);

                                            return validateAndTimeAlert(startTimeCalendar, endTimeCalendar, timeSelectionCalendar, timeDifference, msgString);
                                        } else
                                            break;
                                    }
                                }
                            }
                            // Reached when a calendar of the matching type has ranges but none
                            // starts on the picked day, or the matching range has no end; the day
                            // is treated as closed.
                            showCustomDialog(msgString);
                            return false;
                        } else {
                            // A matching calendar with a null or empty range list also means the
                            // store is closed that day, so the selection is rejected.
                            showCustomDialog(msgString);
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // True is returned when no calendar has the type of the current order type, when the list
        // is null, when the order type matches none of the three labels (type stays empty), or
        // when any exception is thrown above; all of these let the time through.
        return true;
    }

    private boolean validateAndTimeAlert(java.util.Calendar startTimeCalendar, java.util.Calendar endTimeCalendar, java.util.Calendar timeSelectionCalendar, int timeDifference, String msgString) {
        try {
            long startTimeCalendarMilies, endTimeCalendarMilies, selectedCalendarMilies;

            startTimeCalendarMilies = startTimeCalendar.getTimeInMillis();
            endTimeCalendarMilies = endTimeCalendar.getTimeInMillis();
            selectedCalendarMilies = timeSelectionCalendar.getTimeInMillis();

            // Both bounds are inclusive: a time exactly at opening or exactly at closing counts as
            // inside the range before the cutoff check.
            if (selectedCalendarMilies <= endTimeCalendarMilies && selectedCalendarMilies >= startTimeCalendarMilies) {
                // The cutoff is the range end minus the order type's check minutes. For example,
                // an end of 21:00 with 30 check minutes rejects any time after 20:30 with the
                // pre-closure alert, even though the store is still open.
                endTimeCalendar.add(java.util.Calendar.MINUTE, -timeDifference);
                long endTimeCalendarMiliesWithTimeDiff = endTimeCalendar.getTimeInMillis();
                if (selectedCalendarMilies > endTimeCalendarMiliesWithTimeDiff) {
                    showCustomDialog(getResources().getString(R.string.store_pre_closure_time_alert));
                    return false;
                } else
                    return true;
            } else {
                showCustomDialog(msgString);
                return false;
            }
        } catch (Exception e) {
        }
        // Any exception in the comparison is swallowed and the time is accepted.
        return true;
    }

    /**
     * This method display the message when user select opening hours which is not a business hours
     *
     * @param message msg which want to show
     */
    private void showCustomDialog(String message) {
        CustomDialogModal.newInstance(BasketActivity.this, message, this.getString(R.string.ok),
                CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int which, Dialog dialog, String tag) {
                        if (which == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private String getTime(int hr, int min) {
        // This uses the deprecated java.sql.Time constructor with the day fixed by the class, so
        // only hour and minute matter. For example, (14, 5) formats as "2:05 PM".
        Time tme = new Time(hr, min, 0);
        Format formatter;
        formatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        return formatter.format(tme);
    }
}
