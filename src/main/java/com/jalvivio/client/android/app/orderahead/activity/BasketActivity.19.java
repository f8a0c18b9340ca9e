package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    ImageView slideMenuHomeImageView;
    TextView slideMenuTitleTextView;


    CreateBasket basket;

    TimePicker timeSelectionAlertTimePicker;

    int height, width;
    boolean isCheckOutClicked = false;

    CompositeDisposable disposables;
    private String finalDay;


    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();
    private static int TIME_PICKER_INTERVAL;

    private boolean isMerchantNotHavingCapacityManagement;
    private int restaurantAdvanceOrderDays;
    private Date odSelectedDateInPicker;

    String changedOrderType;
    private String unavailableOrderType;

    boolean isDeliveryEnabled;
    boolean isCurbsideEnabled;
    boolean isPickUpEnabled;

    /**
     * This method is being used to set the time Interval wiseTime intervals in time picker..ex: non-wise values like 43,23 minutes to strict time interval values 40,25
     *
     * @param timePicker .
     */
    private void setTimePickerInterval(TimePicker timePicker) {
        try {
            // Throws ClassNotFoundException where the internal id class is absent, so the whole
            // interval setup is skipped and the picker keeps its default minutes.
            Class.forName("com.android.internal.R$id");

            // Looks up the platform's internal minute spinner by name; if the id is not found this
            // is null and the next call throws into the catch below.
            NumberPicker mMinuteSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            mMinuteSpinner.setMinValue(0);
            // The minute spinner holds indexes, not minutes: with an interval of 15 the range is
            // 0..3 and index 2 displays "30". A TIME_PICKER_INTERVAL of 0 throws
            // ArithmeticException here, which the catch below swallows.
            mMinuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);

            List<String> displayedValues = new ArrayList<>();
            // One label per index, in the same order as the spinner range, e.g. interval 15 gives
            // "00","15","30","45".
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }

            String[] data = new String[displayedValues.size()];
            data = displayedValues.toArray(data);
            mMinuteSpinner.setDisplayedValues(data);
            java.util.Calendar cal = java.util.Calendar.getInstance();

            if (basket.getOrderingFor() != null && basket.getOrderingFor().equalsIgnoreCase("now")) {
                DateTime minDateTime = new DateTime();
                // The returned value is a spinner index, not a minute, because the spinner was
                // remapped above.
                int calculatedMinutes = getCalculatedMinutesForPicker(minDateTime.getMinuteOfHour());
                timePicker.setCurrentMinute(calculatedMinutes);
                // Index 4 is treated as the rollover case, so the hour is moved forward by one;
                // this only lines up with an interval for which 4 is one past the last index.
                if (calculatedMinutes == 4) {
                    cal.add(java.util.Calendar.HOUR_OF_DAY, 1);
                    timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                } else {
                    timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                }
            } else if (basket.getOrderingFor() != null && basket.getOrderingFor().equalsIgnoreCase("later")) {
                // Without both a saved date and an ETA there is no earlier choice to restore, so
                // the picker starts from the current time just as for "now".
                if (TextUtils.isEmpty(basket.getOrderDate()) || TextUtils.isEmpty(basket.getEta())) {
                    DateTime minDateTime = new DateTime();
                    int calculatedMinutes = getCalculatedMinutesForPicker(minDateTime.getMinuteOfHour());
                    timePicker.setCurrentMinute(calculatedMinutes);

                    if (calculatedMinutes == 4) {
                        cal.add(java.util.Calendar.HOUR_OF_DAY, 1);
                        timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                    } else {
                        timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                    }
                } else {
                    // Only reached for "later" with both date and ETA present; any other ordering
                    // value leaves the picker's hour and minute untouched.
                    setTimePickerToBasketLaterTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to set the Time Picker to the User selected Time in the basket for LATER
     */
    private void setTimePickerToBasketLaterTime() {
        // Must match the pattern below, e.g. "03/14/2024 06:30 PM"; the ETA is expected in 12-hour
        // form with an AM/PM marker.
        String datedate = basket.getOrderDate() + " " + basket.getEta();
        String inputPattern = "MM/dd/yyyy hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        try {
            calendar.setTime(inputFormat.parse(datedate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int hour24 = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int min = calendar.get(java.util.Calendar.MINUTE);
        timeSelectionAlertTimePicker.setCurrentHour(hour24);
        // Converts minutes to a spinner index, rounding down: 37 minutes with an interval of 15
        // gives index 2, shown as "30".
        timeSelectionAlertTimePicker.setCurrentMinute(min / TIME_PICKER_INTERVAL);
    }


    //**************************************ADA FOR ALERT POPUP********************************
    public void adaforalertopeningFocus() {

        AppUtil.setNoAccessbility(slideMenuTitleTextView, slideMenuHomeImageView);

        ViewCompat.setAccessibilityDelegate(slideMenuTitleTextView,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Removing the click action as well keeps the screen reader from
                        // announcing these views as activatable while the alert is shown.
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        info.setClickable(false);
                    }
                });
        ViewCompat.setAccessibilityDelegate(slideMenuHomeImageView,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        info.setClickable(false);
                    }
                });
    }

    //**************************************ADA FOR ALERT POPUP************************************
    public void adafortitlelayoutafteralertdismiss() {

        AppUtil.setAccessbility(slideMenuTitleTextView, slideMenuHomeImageView);
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.basket_text),
                "",
                true);
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, "Home", "button", false);
    }


    //********************Select Time Warning Dialog**********************
    public void showTimeSelectWarningDialog(final Activity context) {

        CustomDialogModal.newInstance(this, getResources().getString(R.string
                        .select_time_warning_description_text),
                "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int type, Dialog dialog, String message) {

                        if (type == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });



    }


    //*********************converted Minutes into times********************

    private void changeMinutesToTime(String response) {
        JSONArray Jarray;


        try {

            JSONObject json = new JSONObject(response);


            Jarray = json.optJSONArray("times");

            List<String> timeswithMMddyy = new ArrayList<String>();
            if (Jarray != null) {
                isMerchantNotHavingCapacityManagement = false;
                if (Jarray.length() > 0) {
                    for (int j = 0; j < Jarray.length(); j++) {
                        // Each entry is read as minutes since midnight; a non-integer entry throws
                        // ClassCastException, which the JSONException catch does not handle.
                        int timeValue = (Integer) Jarray.get(j);
                        // Keeps only 0..1439, one day of minutes; anything else is dropped without
                        // notice.
                        if ((timeValue >= 0) && (timeValue < 1440))
                            timeswithMMddyy.add(Jarray.get(j).toString());
                    }
                    System.out.println("THe size is " + timeswithMMddyy.size());
                    getTimes(timeswithMMddyy);
                } else {

                    AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                            getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                            height, width,
                            getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                }
            } else {
                /**
                 *  No times in the response: the merchant has no capacity management,
                 *  so the opening hours for the date selected in the picker are shown
                 */
                isMerchantNotHavingCapacityManagement = true;
                // With no capacity management there is no slot list to check against, so a pending
                // checkout goes ahead straight away.
                if (isCheckOutClicked) {
                    checkoutBasketforOD();
                }
                if (odSelectedDateInPicker != null) {
                    Restaurant restaurant = getRestaurantObject();
                    if (restaurant != null) {

                        // Delivery uses its own holiday hours first and falls back to the general
                        // holiday hours, then to the normal open and close times. Other order
                        // types skip the delivery list.
                        if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                            if (restaurant.getDeliveryHolidayHoursArrayList().size() > 0) {
                                Utils.getHolidayHours(this, restaurant.getDeliveryHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                            } else {
                                if (restaurant.getHolidayHoursArrayList().size() > 0) {
                                    Utils.getHolidayHours(this, restaurant.getHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                                } else {
                                    Utils.getOpenCloseTime(this, restaurant, odSelectedDateInPicker, basket);
                                }
                            }
                        } else {
                            if (restaurant.getHolidayHoursArrayList().size() > 0) {
                                Utils.getHolidayHours(this, restaurant.getHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                            } else {
                                Utils.getOpenCloseTime(this, restaurant, odSelectedDateInPicker, basket);
                            }
                        }
                    }
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is being used to convert the minute values to time strings and keep those not before the lead time.
     *
     * @param timewithMMddyy .
     */
    private void getTimes(List<String> timewithMMddyy) {
        // This replaces any earlier CompositeDisposable without clearing it, so a subscription
        // still running from a previous call is no longer held here.
        disposables = new CompositeDisposable();
        final ArrayList<String> madeList = new ArrayList<>();
        Observable.fromIterable(timewithMMddyy)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String CompleteList__Item) throws Exception {
                        return convertMinutesToTime(CompleteList__Item);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                disposables.add(disposable);
                            }

                            @Override
                            public void onNext(String timesInLegitFormat) {
                                madeList.add(timesInLegitFormat);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure in any conversion drops all results; onComplete is not
                                // called after onError, so no dialog is shown in that case.
                                madeList.clear();
                            }

                            @Override
                            public void onComplete() {
                                if (madeList.size() > 0) {
                                    convertedAllowedTimeswithTimeValidation = new ArrayList<>();
                                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                                    // Earliest allowed slot is now plus the ASAP lead time in
                                    // minutes, e.g. 14:05 with a lead time of 20 keeps slots from
                                    // 14:25 on.
                                    calendar.add(java.util.Calendar.MINUTE, basket.getAsap_lead_time());
                                    Date time = calendar.getTime();

                                    if(madeList != null && madeList.size() > 0) {

                                        for (int i = 0; i < madeList.size(); i++) {


                                            try {
                                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

                                                // finalDay must be in "MM/dd/yyyy" form. A slot that
                                                // fails to parse is silently left out of the allowed
                                                // list.
                                                Date sdf_additionTime = sdf.parse(finalDay + " " + madeList.get(i));

                                                // A slot exactly at the lead-time boundary still
                                                // counts as allowed.
                                                if ((time.before(sdf_additionTime) || time.equals(sdf_additionTime))) {
                                                    convertedAllowedTimeswithTimeValidation.add(madeList.get(i));
                                                }


                                            } catch (ParseException pe) {

                                            }
                                        }

                                    }
                                    // After a checkout request the list is not shown. It is only
                                    // used to check the basket's chosen time, and the flag is
                                    // reset so later refreshes open the picker again.
                                    if (isCheckOutClicked) {
                                        isCheckOutClicked = false;
                                        checkAvailabilityOfTime(convertedAllowedTimeswithTimeValidation);
                                    } else {
                                        if (convertedAllowedTimeswithTimeValidation.size() > 0) {
                                            AppUtil.showODTimeSelectionDialog(BasketActivity.this, "", convertedAllowedTimeswithTimeValidation, height, width, getResources().getString(R.string.od_capacity_ada_basket_title_text));
                                        } else {
                                            AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                                                    getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value),
                                                    height, width,
                                                    getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                                        }
                                    }
                                } else {
                                    AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                                            getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                                            height, width,
                                            getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                                }

                            }
                        }
                );
    }


    /**
     * Lets checkout go ahead if any allowed slot on the order date is at or before the basket's
     * ETA. Entries that fail to parse are skipped.
     */
    private void checkAvailabilityOfTime(List<String> time) {
        boolean isTimeValid = false;
        for (int i = 0; i < time.size(); i++) {
            try {
                String timeValue = time.get(i);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                Date selectedTime = sdf.parse(basket.getOrderDate() + " " + timeValue);
                // Re-parsed on every pass; if the basket's date or ETA cannot be parsed, every
                // entry fails and the error dialog follows.
                Date previousSelected = sdf.parse(basket.getOrderDate() + " " + basket.getEta());
                if (selectedTime.before(previousSelected) || selectedTime.equals(previousSelected)) {
                    isTimeValid = true;
                    System.out.println("The time value is " + timeValue);
                    break;
                }


            } catch (ParseException pe) {
                pe.printStackTrace();

            }
        }
        if (isTimeValid) {
            checkoutODAllowedOrderTime();
        } else {
            AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                    getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                    height, width,
                    getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
        }
    }

    /**
     * Turns minutes since midnight into 12-hour text: 0 -> "12:00 AM", 545 -> "9:05 AM", 750 ->
     * "12:30 PM", 1395 -> "11:15 PM". A non-numeric input throws NumberFormatException.
     */
    private String convertMinutesToTime(String minObj) {
        String DIELIMETER = ":";
        int mins = Integer.valueOf(minObj);
        int hours =  mins / 60;
        // Hour 0 is shown as 12, giving midnight as 12 AM; the subtraction below only runs above
        // 12, so noon stays 12 PM.
        int hourToPrint =  hours > 0 ? hours : 12;
        mins = mins - (hours * 60);
        String minsToPrint = mins == 0 ? "00" : mins < 10 ? "0" + mins : "" + mins;
        if (hours > 12) {
            hourToPrint = hourToPrint - 12;
        }

        String displayValue =  hourToPrint + DIELIMETER + minsToPrint;

        if (hours < 12) {
            displayValue = displayValue + " AM";
        } else {
            displayValue = displayValue + " PM";
        }
        System.out.println("THe displayValue is " + displayValue);
        return displayValue;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing on stop cancels pending slot work so no dialog is shown for a stopped screen,
        // while the container stays usable for later calls.
        if (disposables != null)
            disposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null)
            disposables.dispose();
    }




    /**
     * With one order type left the single-option dialog is shown; with two a chooser is shown. The
     * argument is not read for the single-option case, only forwarded for two.
     */
    private void alertDialogForOrderType(ArrayList<String> availableOrderType) {
        if (getAvailableOrderType().size() == 1) {
            // Names the current, no longer valid, order type for the dialog text, from the
            // basket's type and the curbside flag.
            unavailableOrderType = getUnAvailableOrderType(VehicleManagerOD.getInstance(this).isCurbside(), basket.getOrderType());
            if (isPickUpEnabled) {
                showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("takeout_label_name"), "Pickup");
            }

            if (isCurbsideEnabled) {
                showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("curbside_lable_name"), "Curbside");
            }

            if (isDeliveryEnabled) {
                showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("delivery_label_name"), "Delivery");
            }
        } else if (getAvailableOrderType().size() == 2) {
            unavailableOrderType = getUnAvailableOrderType(VehicleManagerOD.getInstance(this).isCurbside(), basket.getOrderType());
            orderTypeAlertPopUp(availableOrderType, unavailableOrderType);
        }
    }

    /**
     * This method is used to check the available option for ordertype change in popup
     *
     * @return .
     */
    private ArrayList<String> getAvailableOrderType() {
        ArrayList<String> orderType = new ArrayList<>();
        if (isPickUpEnabled) {
            // These strings differ in case between entries; callers here use only the list's size,
            // not its contents.
            orderType.add("PickUp");
        }
        if (isCurbsideEnabled) {
            orderType.add("Curbside");
        }
        if (isDeliveryEnabled) {
            orderType.add("delivery");
        }
        return orderType;
    }

    /**
     * This method is used to get the current order option which is not valid
     *
     * @param isCurbside .
     * @param orderType  .
     * @return .
     */
    private String getUnAvailableOrderType(boolean isCurbside, String orderType) {
        // "takeout" covers both pickup and curbside, told apart by the curbside flag; every other
        // type is reported as delivery.
        if (orderType.equalsIgnoreCase("takeout")) {
            return isCurbside ? getOrderTypeLabels("curbside") :
                    getOrderTypeLabels("pickup");
        } else {
            return getOrderTypeLabels("delivery");
        }
    }

    /**
     * This method returns the corresponding label for ordertype
     *
     * @param orderType .
     * @return .
     */
    private String getOrderTypeLabels(String orderType) {
        // An unknown order type gives an empty label.
        String orderLabel = "";
        if (orderType.equalsIgnoreCase("delivery")) {
            orderLabel = myPref.getStringValue("delivery_label_name");
        } else if (orderType.equalsIgnoreCase("curbside")) {
            orderLabel = myPref.getStringValue("curbside_lable_name");
        } else if (orderType.equalsIgnoreCase("pickup")) {
            orderLabel = myPref.getStringValue("takeout_label_name");
        }
        return orderLabel;
    }

    private void showNoRestaurantAvailableDialog() {
        CustomDialogModal.newInstance(this, " ", getResources().getString(R.string.theme_one_restaurant_not_accepting_orders), getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int type, Dialog popUpDialog, String message) {
                if (type == com.jalvivio.client.android.app.R.id.okButton) {
                    popUpDialog.dismiss();
                }
            }

        });
    }

    /**
     * This is method is being used to show the order type change pop up while changing the order type in basket when a single option is available
     *
     * @param unavailableOrderType .
     * @param orderTypeChanged     .
     * @param orderTypeLabel       .
     */
    private void showOrderTypeChangedDialog(final String unavailableOrderType, final String orderTypeChanged, final String orderTypeLabel) {
        String message = getString(R.string.theme_one_change_order_type_popup_single_order_type_availability_text).replace("{OrderType}", unavailableOrderType).replace("{SelectedOrderType}", orderTypeChanged);

        String hintToBeChanged = null;
        if (orderTypeLabel.equalsIgnoreCase("Pickup") || orderTypeLabel.equalsIgnoreCase("Curbside"))
            hintToBeChanged = "Double tap " + getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title) + " go to " + getString(R.string.basket_text);
        else
            hintToBeChanged = "Double tap " + getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title) + " go  to " + getResources().getString(R.string.od_pickup_delivery_choose_address);

        CustomDialogModal.newInstanceReorderDialog(this, " ", message, getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int type, Dialog popUpDialog, String message) {
                // Exactly one type must be enabled for a branch to run; otherwise nothing is
                // changed and the dialog only closes. Pickup and curbside both send "takeout" and
                // differ only by the curbside flag.
                if (isPickUpEnabled && !isCurbsideEnabled && !isDeliveryEnabled) {
                    changedOrderType = "takeout";
                    VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                    changeOrderType();
                } else if (!isPickUpEnabled && isCurbsideEnabled && !isDeliveryEnabled) {
                    changedOrderType = "takeout";
                    VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(true);
                    changeOrderType();
                } else if (!isPickUpEnabled && !isCurbsideEnabled && isDeliveryEnabled) {
                    changedOrderType = "delivery";
                    VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                    // Delivery goes to the order type screen instead of changing in place, since
                    // it needs an address to be chosen.
                    moveToOrderTypeScreen(changedOrderType);
                }
                popUpDialog.dismiss();
            }

        }, hintToBeChanged);
    }

  }
