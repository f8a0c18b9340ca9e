package com.jalvivio.client.android.app.orderahead.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import androidx.fragment.app.DialogFragment;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SavedGiftCards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    CompositeDisposable disposables;
    int width, height;
    private CreateBasket basket;
    public static boolean isODEnabled = false;

    private Boolean isMerchantNotHavingCapacityManagement;
    private String giftCardSuffixValue = "";
    private boolean IsOnlyGift;
    private String multiplePaymentDetails;
    private PreferencesManager myPref;
    private boolean isCreditCard;
    private double totalBalance;
    private ODCards ODCardInfo;
    ArrayList<JSONObject> cardDetailsList = new ArrayList<>();
    private List<BasketProduct> basketProductList;
    ApiService apiService;
    String finalDay;
    private Date odSelectedDateInPicker;
    private Restaurant restaurant;
    private String CURRENT_API_CALL = "";
    boolean isCheckOutClicked = false;
    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();


    /**
     * Rebuilds the display list when OD is enabled. Items sharing a combo id become one group: the
     * first is the parent and carries the summed cost and the combo name, and the rest become
     * children. For example, combo items costing 2.50 and 3.25 produce a parent showing 5.75.
     * Items that are not in a combo are added unchanged. When OD is disabled, the field is
     * replaced by the list that was passed in.
     */
    private List<BasketProduct> setBasketProductList(List<BasketProduct> basketProductList) {

        this.basketProductList.clear();

        List<String> list = new ArrayList<String>();
        if (isODEnabled) {
            for (int i = 0; i < basketProductList.size(); i++) {
                BasketProduct product = basketProductList.get(i);

                if (product.getCombo_id() != null && !TextUtils.isEmpty(product.getCombo_id())) {
                    String comboNam = "";
                    List<ComboDetail> comboDetailList = basket.getComboDetail();
                    if (comboDetailList != null && comboDetailList.size() > 0) {
                        for (int j = 0; j < comboDetailList.size(); j++) {
                            if (comboDetailList.get(j).getId().equals(product.getCombo_id())) {
                                comboNam = comboDetailList.get(j).getName();
                                break;
                            }
                        }
                    }

                    // The list records combo ids already emitted, so each group is built once, at
                    // its first member, and later members are skipped by the outer loop.
                    if (!list.contains(product.getCombo_id())) {
                        String comboId = product.getCombo_id();
                        double priceTotal = 0;

                        for (int k = 0; k < basketProductList.size(); k++) {
                            BasketProduct prod = basketProductList.get(k);
                            if (prod.getCombo_id() != null && !TextUtils.isEmpty(prod.getCombo_id())) {
                                if (comboId.equals(prod.getCombo_id())) {
                                    // totalCost must parse as a double. A malformed value throws
                                    // NumberFormatException here.
                                    priceTotal = priceTotal + Double.parseDouble(prod.getTotalCost());
                                }
                            }
                        }

                        for (int j = 0; j < basketProductList.size(); j++) {
                            BasketProduct prod = basketProductList.get(j);
                            if (prod.getCombo_id() != null && !TextUtils.isEmpty(prod.getCombo_id())) {
                                if (comboId.equals(prod.getCombo_id())) {
                                    // The id is added to the list after the first member, so only
                                    // that first member becomes the parent.
                                    if (list.contains(prod.getCombo_id())) {
                                        prod.setComboChild(true);
                                        prod.setComboParent(false);

                                    } else {
                                        prod.setComboChild(false);
                                        prod.setComboParent(true);
                                        prod.setTotalCost(Utils.convertToTwoDecimal(priceTotal));
                                        prod.setComboName(comboNam);

                                    }

                                    this.basketProductList.add(prod);
                                    list.add(prod.getCombo_id());

                                }
                            }

                        }
                        // mark the last product of the combo group

                        if (this.basketProductList != null && this.basketProductList.size() > 0) {
                            BasketProduct prod = this.basketProductList.get(this.basketProductList.size() - 1);
                            prod.setComboLastChild(true);
                            this.basketProductList.remove(this.basketProductList.size() - 1);
                            this.basketProductList.add(prod);
                        }
                    }
                } else {
                    this.basketProductList.add(product);
                }

            }
        } else {
            this.basketProductList = basketProductList;
        }
        return this.basketProductList;
    }


    /**
     * Parses the capacity response, whose "times" array holds minutes since midnight. A missing
     * array means the merchant has no capacity management, so hours fall back to holiday or
     * regular open and close times. An empty array means no slot is left for the chosen day.
     */
    private void changeMinutesToTime(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.optJSONArray("times");

            List<String> allowedTimeslist = new ArrayList<>();


            if (array != null) {
                // This flag is set before any slot is processed, so later code can tell a
                // capacity-managed store from one without capacity management.
                isMerchantNotHavingCapacityManagement = false;
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        int tempValue = (int) array.get(i);
                        // Keeps only minutes within one day, 0 through 1439. Anything outside that
                        // range is dropped silently.
                        if (tempValue >= 0 && tempValue < 1440) {
                            allowedTimeslist.add("" + array.get(i));
                        }

                    }

                    System.out.println("THe size is " + allowedTimeslist.size());

                    getTimes(allowedTimeslist);
                } else {
                    AppUtil.showODCapacityLaterErrorDialog(this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());


                }
            } else {
                isMerchantNotHavingCapacityManagement = true;
                if (isCheckOutClicked) {
                    // With no capacity data there is nothing to check the slot against, so
                    // checkout goes straight to the regular place-order validation.
                    validationBeforePlaceOrderOD();
                }

                if (odSelectedDateInPicker != null) {
                    Restaurant restaurant = getRestaurantObject();
                    if (restaurant != null) {


                        Log.e("-=-=","-=-="+basket.getOrderType()+" - "+myPref.getStringValue("ODOrderType"));

                        // Delivery orders use the delivery holiday list only when it is non-empty.
                        // Otherwise they fall through to the general holiday list, and then to the
                        // regular hours.
                        if (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getDeliveryHolidayHoursArrayList().size() > 0) {
                            Utils.getHolidayHours(this, restaurant.getDeliveryHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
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
     * Converts the allowed minutes into clock strings on the io thread and delivers them on the
     * main thread. A failure empties the result, which leads to the "no time" dialog.
     */
    private void getTimes(List<String> allowedTimeslist) {
        // A new container is created on every call. onStop clears it and onDestroy disposes it.
        disposables = new CompositeDisposable();
        final ArrayList timesList = new ArrayList();
        Observable.fromIterable(allowedTimeslist).
                subscribeOn(Schedulers.io()).
                map(new Function<String, String>() {

                    @Override
                    public String apply(String s) throws Exception {
                        return convertMinutesToTime(s);
                    }
                }).
                observeOn(
                        AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(String s) {
                timesList.add(s);

            }

            @Override
            public void onError(Throwable e) {
                timesList.clear();
            }

            @Override
            public void onComplete() {

                if (timesList.size() > 0) {


                    // Slots earlier than now plus the ASAP lead time are dropped. For example, at
                    // 10:00 with a 15-minute lead, 10:15 AM is kept and 10:10 AM is not. A slot
                    // exactly at the boundary is kept.
                    convertedAllowedTimeswithTimeValidation = new ArrayList<>();

                    Calendar calendar = Calendar.getInstance();
                    Date currentTime = calendar.getTime();
                    calendar.add(Calendar.MINUTE, basket.getAsap_lead_time());

                    Date currentTimeplus15mins  = calendar.getTime();

                    if (timesList!= null && timesList.size()>0){
                        for (int index =0;index<timesList.size();index++){
                            try {
                            // finalDay must be in MM/dd/yyyy form to match this pattern. A slot
                            // that fails to parse is skipped.
                            Date tempDate = new SimpleDateFormat("MM/dd/yyyy hh:mm a").parse(finalDay + " " + timesList
                                    .get(index));
                                if (currentTimeplus15mins.before(tempDate) || currentTimeplus15mins.equals(tempDate)) {
                                    convertedAllowedTimeswithTimeValidation.add((String)timesList.get(index));
                                }
                            } catch (ParseException e) {

                            }
                        }
                    }
                    // The flag is reset before use, so one checkout click runs one availability
                    // check. Without a checkout click, the slots are offered in a picker, or a
                    // change-date dialog is shown if none remain.
                    if (isCheckOutClicked) {
                        isCheckOutClicked = false;
                        checkAvailabilityOfTime(convertedAllowedTimeswithTimeValidation );
                    } else if(convertedAllowedTimeswithTimeValidation.size()>0){
                        AppUtil.showODTimeSelectionDialog(PlaceOrderActivity.this, "", convertedAllowedTimeswithTimeValidation, height, width,getResources().getString(R.string.od_capacity_ada_placeorder_title_text));
    }else {
                        AppUtil.showODCapacityLaterErrorDialog(PlaceOrderActivity.this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());

                    }
                } else {
                    AppUtil.showODCapacityLaterErrorDialog(PlaceOrderActivity.this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());
                }

            }
        });

    }

    /**
     * Submits the basket if at least one allowed slot falls at or before the basket ETA on the
     * order date. Otherwise it shows the change-date dialog. The order date and ETA must be in
     * MM/dd/yyyy and hh:mm a form.
     */
    private void checkAvailabilityOfTime(List<String> selectedTimeList) {
        boolean isAvailabletime = false;

        for ( String selectedTime : selectedTimeList) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

                Date a = new Date();
                Date tempDateForSelectedTime = dateFormat.parse(basket.getOrderDate() + " " + selectedTime);
                Date b = new Date();
                Date tempDateHoursEta = dateFormat.parse(basket.getOrderDate() + " " + basket.getEta());


                if (tempDateForSelectedTime.before(tempDateHoursEta) || tempDateForSelectedTime.equals(tempDateHoursEta)) {
                    isAvailabletime = true;
                    System.out.println("The time value is " + selectedTime);
                    break;

                }
            } catch (ParseException e) {

                e.printStackTrace();
            }


        }

        if (isAvailabletime) {
            basketSubmitMultipleRequest();
        } else {
            AppUtil.showODCapacityLaterErrorDialog(PlaceOrderActivity.this, getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height, width, getResources().getString(R.string.od_capacity_ada_placeorder_title_text), (int) (restaurant.getAdvanceOrderDays()), basket.getAsap_lead_time());


        }
    }


    /**
     * Turns minutes since midnight into 12-hour text. Examples: 0 gives "12:00 AM", 75 gives "1:15
     * AM", 720 gives "12:00 PM", and 780 gives "1:00 PM". Minutes below 10 are zero-padded, so 65
     * gives "1:05 AM".
     */
    private String convertMinutesToTime(String minutes) {
        int totalMinutes = Integer.valueOf(minutes);

        int hours = totalMinutes / 60;

        // midnight hour is shown as 12
        int displayHours;
        if (hours > 0) {
            displayHours = hours;
        } else {
            displayHours = 12;
        }
        int mins = totalMinutes - hours * 60;

        // Hours above 12 have 12 subtracted. Hour 12 itself stays as 12, and hour 0 was already
        // mapped to 12 above.
        String displayValue = hours > 12 ? ((displayHours - 12) + ":" + (mins == 0 ? "00" : (mins < 10 ? "0" + mins : (mins + "")))) : (displayHours + ":" + (mins == 0 ? "00" : (mins < 10 ? "0" + mins : (mins + ""))));
        // AM and PM are decided from the raw hour, so hour 12 counts as PM.
        displayValue = hours < 12 ? displayValue + " AM" : displayValue + " PM";
        System.out.println("THe displayValue is " + displayValue);

        return displayValue;
    }


    /**
     * clear() disposes the pending subscriptions but leaves the container usable if the activity
     * comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
        }

    }

    /**
     * dispose() is final here, since the activity will not be reused. The preference flag is reset
     * so other screens no longer treat the app as being on place order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPref.setBooleanValue("isFromPlaceOrdercreen", false);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * With a stored card number, authorization is requested first, and CURRENT_API_CALL tags the
     * response so the zero tip can be sent afterwards. Without one, the gift card tip is set to
     * 0.0 directly.
     */
    private void removeAddedGiftCardTip() {

        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_add_gift_card_tip_tag";

                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeAddGiftCardTipOpenDining(getBasketId(), "0.0");
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }


    /**
     * This method acts only when the basket has applied rewards. If card details already exist, it
     * rewrites the stored payment entries as a gift card for the "gc" amount and sets the credit
     * card amount to the remaining balance. Otherwise it builds the payment details from scratch.
     */
    private void updatePaymentForGiftCardApplied(CreateBasket createBasket) {

        if (createBasket != null && createBasket.getAppliedRewards() != null && createBasket.getAppliedRewards().size() > 0) {

            if (cardDetailsList.size() > 0) {
                try {
                    //gift card
                    if (createBasket.getTipsPaymentAppliedDetail() != null && !TextUtils.isEmpty(createBasket.getTipsPaymentAppliedDetail())) {
                        JSONArray oldArr = new JSONArray(multiplePaymentDetails);
                        for (int i = 0; i < oldArr.length(); i++) {
                            JSONObject jsonObject = new JSONObject(oldArr.get(i).toString());

                            JSONObject tempJsonObject = new JSONObject(createBasket.getTipsPaymentAppliedDetail());
                            // The applied detail is expected to wrap its values in a
                            // "nameValuePairs" object, with the gift card amount under "gc".
                            JSONObject nameValuePairs = new JSONObject(tempJsonObject.optJSONObject("nameValuePairs").toString());

                            jsonObject.put("billingmethod", "Gift Card");
                            jsonObject.put("billingschemeid", "2");
                            jsonObject.put("amount", Double.parseDouble(nameValuePairs.optString("gc").toString()));
                            // Each pass writes to index 0, so the first entry holds the gift card
                            // payment.
                            oldArr.put(0, jsonObject);
                            multiplePaymentDetails = "";
                        }

                        multiplePaymentDetails = oldArr.toString();
                    }

                    updatePaymentTypeList(multiplePaymentDetails);

                    //credit card
                    if (isCreditCard) {

                        try {
                            for (int i = 0; i < cardDetailsList.size(); i++) {
                                if (cardDetailsList.get(i).optString("cardType").equalsIgnoreCase("Credit Card")) {
                                    // Matching credit card entries get the full remaining balance.
                                    // A new credit card entry is appended for each entry of
                                    // another type.
                                    cardDetailsList.get(i).put("amount", totalBalance);
                                } else {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("cardType", "Credit Card");
                                    if (ODCardInfo != null) {
                                        jsonObject1.put("cardNumber", ODCardInfo.getDigits());
                                    }
                                    jsonObject1.put("amount", totalBalance);
                                    cardDetailsList.add(jsonObject1);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCashInPaymentTypeList(createBasket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    if (IsOnlyGift) {
                        if (createBasket.getTipsPaymentAppliedDetail() != null) {
                            JSONObject tempJsonObject = new JSONObject(createBasket.getTipsPaymentAppliedDetail());
                            JSONObject nameValuePairs = new JSONObject(tempJsonObject.optJSONObject("nameValuePairs").toString());

                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("billingmethod", "Gift Card");
                            jsonObject.put("billingschemeid", 2);
                            jsonObject.put("amount", Double.parseDouble(nameValuePairs.optString("gc").toString()));

                            jsonArray.put(jsonObject);

                            multiplePaymentDetails = jsonArray.toString();
                            myPref.setBooleanValue("payment_type_selected", true);
                            // Reads the first saved gift card, so that list must be non-empty when
                            // only a gift card is used.
                            giftCardSuffixValue = ((SavedGiftCards) createBasket.getSavedGiftCardsList().get(0)).getGiftCardNumber();
                            updatePaymentTypeList(multiplePaymentDetails);
                        }
                    }

                    if (isCreditCard) {

                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("cardType", "Credit Card");
                            if (ODCardInfo != null) {
                                jsonObject1.put("cardNumber", ODCardInfo.getDigits());
                            }
                            jsonObject1.put("amount", totalBalance);
                            cardDetailsList.add(jsonObject1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCashInPaymentTypeList(createBasket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

        /**
         * This dialog picks a month and a year, from the current year through 2099. The listener
         * must be set before OK is pressed.
         */
        public static class MonthYearPickerDialog extends DialogFragment {
        private static final int MAX_YEAR = 2099;
        private DatePickerDialog.OnDateSetListener listener;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            Calendar cal = Calendar.getInstance();

            View dialog = inflater.inflate(R.layout.date_picker_dialog_screen, null);
            final NumberPicker monthPicker = dialog.findViewById(R.id.pickerMonth);
            final NumberPicker yearPicker = dialog.findViewById(R.id.pickerYear);

            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            // Calendar months are zero-based, but the picker shows 1 through 12.
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

            int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(year);
            yearPicker.setMaxValue(MAX_YEAR);
            yearPicker.setValue(year);
            builder.setView(dialog)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The month is passed as 1 through 12, not zero-based, and the day is
                            // always 0. Receivers must not read the day.
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MonthYearPickerDialog.this.getDialog().cancel();
                        }
                    });
            return builder.create();

        }
    }


}
