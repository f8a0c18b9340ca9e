package com.jalvivio.client.android.app.orderahead.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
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
import java.sql.Time;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-ahead checkout screen. It routes checkout through capacity checks, opening-hours
 * validation, a curbside code prompt and tip handling before the basket is submitted.
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    ApiService apiService;
    String finalDay;
    String finalTime;
    FrameLayout locationAlertMainLayout;
    /**
     * Static, so the flag outlives this instance and is shared with every other screen in the
     * process. Several branches below pick the request to send based on it.
     */
    public static boolean isODEnabled = false;
    private ODCards ODCardInfoFromPaymentScreen;
    private boolean multiPaymentsSelected;
    // Preferences Manager instance for saving app state.
    private PreferencesManager myPref;
    private CreateBasket basket;
    private Restaurant restaurant;
    boolean isMMEnabled = false;
    String tipValue = "";
    String subTotal = "";
    String paymentType = "";
    String tipRemoveValue = "0.0";
    ArrayList<String> savedCardList = new ArrayList<>();
    private String deliveryMode = null;
    String localCurbStoreCode = "";
    private String CURRENT_API_CALL = "";
    /**
     * Tri-state. Null means no capacity answer has arrived yet, so checkAvailabilityOfASAPTime
     * keeps the flag the restaurant object already holds.
     */
    private Boolean isMerchantNotHavingCapacityManagement;
    boolean isCheckOutClicked = false;

    /**
     * Picks the checkout route from basket.getOrderingFor(). For "now" and capacity-managed
     * "later" orders, the restaurant is fetched again first. Any other value submits the basket
     * straight away.
     */
    private void validationBeforePlaceOrderOD() {
        // getOrderingFor() must not be null here, or this line throws.
        if (basket.getOrderingFor().equalsIgnoreCase("now")) {
            isMerchantNotHavingCapacityManagement = false;
            createProgressBar();
            // With a loyalty card number, an authorization grant is requested first and the tag is
            // recorded so the response handler knows which call completed. Without a card, the
            // restaurant is fetched directly.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "get_restaurants_by_id_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.getRestaurantsByIdOpenDining(restaurant.getId());
            }
        } else if (basket.getOrderingFor().equalsIgnoreCase("later")) {
            if (getRestaurantObject().isNotHaveCapacity()) {
                //add capacity management api call
                isCheckOutClicked = false;
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_restaurants_by_id_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.getRestaurantsByIdOpenDining(restaurant.getId());
                }
            } else {
                //place order directly call
                isCheckOutClicked = true;
                // Without capacity management no fresh restaurant data is needed, so the chosen
                // order date goes straight to checkout.
                getDateForCheckout(basket.getOrderDate());
            }
        } else {
            isMerchantNotHavingCapacityManagement = false;
            basketSubmitMultipleRequest();
        }
    }

    /**
     * Checks the chosen day and time against the restaurant's opening hours for the order type. It
     * submits only when no mismatch is found, and otherwise shows a closed-time alert. It does
     * nothing unless isODEnabled is set.
     */
    private void selectionTimeFunction() {
        if (isODEnabled) {
            Restaurant openDiningJSON = getRestaurantObject();
            SimpleDateFormat timeIn24Hours;
            // Uses the deprecated Date(String) constructor. finalDay must be in a form it accepts,
            // or an IllegalArgumentException is thrown.
            Date currentDate = new Date(finalDay);
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            Calendar cTime = Calendar.getInstance();

            // With no usable finalTime, or a failed parse, cTime keeps the current clock time, so
            // the check runs against "now" on the chosen day.
            if (finalTime != null && !finalTime.trim().isEmpty()) {
                // "hh:mm a" expects a 12-hour time with a marker, for example "07:30 PM", which
                // gives HOUR_OF_DAY 19.
                timeIn24Hours = new SimpleDateFormat("hh:mm a");

                try {
                    Date date;
                    date = timeIn24Hours.parse(finalTime);
                    cTime.setTime(date);   // assigns calendar to given date
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why the
            // checks below compare day against 1 through 7.
            int day = cal.get(Calendar.DAY_OF_WEEK);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            int hour = cTime.get(Calendar.HOUR_OF_DAY);
            int min = cTime.get(Calendar.MINUTE);


            Time selectedTime = new Time(hour, min, 0);//seconds by default set to zero
            Format formatter;
            formatter = new SimpleDateFormat("a", Locale.ENGLISH);
            String ctime = formatter.format(selectedTime);

            // Minutes since midnight. 7:30 PM gives 19 * 60 + 30 = 1170. The opening and closing
            // values are compared in the same unit.
            int minToCompare = ((hour) * 60) + min;


            // Counts how many checks found the selected time outside the hours. Any value above
            // zero blocks submission and shows an alert.
            int isUnopenDay = 0;

            //pickup hours
            if (basket.getOrderType().equalsIgnoreCase("takeout")) {
                if (openDiningJSON.getPickupHours() != null) {
                    // Opening times come back as strings and are parsed. A non-numeric value
                    // throws NumberFormatException, which nothing here catches. Closing times are
                    // already ints.
                    int mMin = Integer.parseInt(openDiningJSON.getPickupHours().getMOpen());
                    int mMax = openDiningJSON.getPickupHours().getMClose();
                    int tMin = Integer.parseInt(openDiningJSON.getPickupHours().getTOpen());
                    int tMax = openDiningJSON.getPickupHours().getTClose();
                    int wMin = Integer.parseInt(openDiningJSON.getPickupHours().getWOpen());
                    int wMax = openDiningJSON.getPickupHours().getWClose();
                    int thMin = Integer.parseInt(openDiningJSON.getPickupHours().getThOpen());
                    int thMax = openDiningJSON.getPickupHours().getThClose();
                    int fMin = Integer.parseInt(openDiningJSON.getPickupHours().getFOpen());
                    int fMax = openDiningJSON.getPickupHours().getFClose();
                    int satMin = Integer.parseInt(openDiningJSON.getPickupHours().getSOpen());
                    int satMax = openDiningJSON.getPickupHours().getSClose();
                    int sunMin = Integer.parseInt(openDiningJSON.getPickupHours().getSuOpen());
                    int sunMax = openDiningJSON.getPickupHours().getSuClose();


                    // Both ends are inclusive, so ordering exactly at the opening or closing
                    // minute is allowed. Only the weekday that matches day can add to the count.
                    if (minToCompare < sunMin || minToCompare > sunMax) {
                        if (day == 1) {
                            isUnopenDay++;
                        }
                    }

                    //monday
                    if (minToCompare < mMin || minToCompare > mMax) {
                        if (day == 2) {
                            isUnopenDay++;
                        }
                    }

                    //tuesday
                    if (minToCompare < tMin || minToCompare > tMax) {
                        if (day == 3) {
                            isUnopenDay++;
                        }
                    }

                    //wednessday
                    if (minToCompare < wMin || minToCompare > wMax) {
                        if (day == 4) {
                            isUnopenDay++;
                        }
                    }

                    //thursday
                    if (minToCompare < thMin || minToCompare > thMax) {
                        if (day == 5) {
                            isUnopenDay++;
                        }
                    }

                    //friday
                    if (minToCompare < fMin || minToCompare > fMax) {
                        if (day == 6) {
                            isUnopenDay++;
                        }
                    }

                    //saturday
                    if (minToCompare < satMin || minToCompare > satMax) {
                        if (day == 7) {
                            isUnopenDay++;
                        }
                    }


                    if (isUnopenDay > 0) {
                        showDialog(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.order_minimum_alert_title),
                                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_accept_order_later_msg_text));
                    }

                }
            }

            //dilevery hours
            if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                // Without delivery hours, the else branch falls back to pickup hours. That
                // fallback assumes getPickupHours() is non-null, or it throws.
                if (openDiningJSON.getDeliveryHours() != null) {
                    int mMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getMOpen());
                    int mMax = openDiningJSON.getDeliveryHours().getMClose();
                    int tMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getTOpen());
                    int tMax = openDiningJSON.getDeliveryHours().getTClose();
                    int wMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getWOpen());
                    int wMax = openDiningJSON.getDeliveryHours().getWClose();
                    int thMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getThOpen());
                    int thMax = openDiningJSON.getDeliveryHours().getThClose();
                    int fMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getFOpen());
                    int fMax = openDiningJSON.getDeliveryHours().getFClose();
                    int satMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getSOpen());
                    int satMax = openDiningJSON.getDeliveryHours().getSClose();
                    int sunMin = Integer.parseInt(openDiningJSON.getDeliveryHours().getSuOpen());
                    int sunMax = openDiningJSON.getDeliveryHours().getSuClose();


                    if (minToCompare < sunMin || minToCompare > sunMax) {
                        if (day == 1) {
                            isUnopenDay++;
                        }
                    }

                    //monday
                    if (minToCompare < mMin || minToCompare > mMax) {
                        if (day == 2) {
                            isUnopenDay++;
                        }
                    }

                    //tuesday
                    if (minToCompare < tMin || minToCompare > tMax) {
                        if (day == 3) {
                            isUnopenDay++;
                        }
                    }

                    //wednessday
                    if (minToCompare < wMin || minToCompare > wMax) {
                        if (day == 4) {
                            isUnopenDay++;
                        }
                    }

                    //thursday
                    if (minToCompare < thMin || minToCompare > thMax) {
                        if (day == 5) {
                            isUnopenDay++;
                        }
                    }

                    //friday
                    if (minToCompare < fMin || minToCompare > fMax) {
                        if (day == 6) {
                            isUnopenDay++;
                        }
                    }

                    //saturday
                    if (minToCompare < satMin || minToCompare > satMax) {
                        if (day == 7) {
                            isUnopenDay++;
                        }
                    }
                    if (isUnopenDay > 0) {
                        showDialog(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.order_minimum_alert_title),
                                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_accept_order_later_msg_text));
                    }

                } else {

                    int mMin = Integer.parseInt(openDiningJSON.getPickupHours().getMOpen());
                    int mMax = openDiningJSON.getPickupHours().getMClose();
                    int tMin = Integer.parseInt(openDiningJSON.getPickupHours().getTOpen());
                    int tMax = openDiningJSON.getPickupHours().getTClose();
                    int wMin = Integer.parseInt(openDiningJSON.getPickupHours().getWOpen());
                    int wMax = openDiningJSON.getPickupHours().getWClose();
                    int thMin = Integer.parseInt(openDiningJSON.getPickupHours().getThOpen());
                    int thMax = openDiningJSON.getPickupHours().getThClose();
                    int fMin = Integer.parseInt(openDiningJSON.getPickupHours().getFOpen());
                    int fMax = openDiningJSON.getPickupHours().getFClose();
                    int satMin = Integer.parseInt(openDiningJSON.getPickupHours().getSOpen());
                    int satMax = openDiningJSON.getPickupHours().getSClose();
                    int sunMin = Integer.parseInt(openDiningJSON.getPickupHours().getSuOpen());
                    int sunMax = openDiningJSON.getPickupHours().getSuClose();


                    if (minToCompare < sunMin || minToCompare > sunMax) {
                        if (day == 1) {
                            isUnopenDay++;
                        }
                    }

                    //monday
                    if (minToCompare < mMin || minToCompare > mMax) {
                        if (day == 2) {
                            isUnopenDay++;
                        }
                    }

                    //tuesday
                    if (minToCompare < tMin || minToCompare > tMax) {
                        if (day == 3) {
                            isUnopenDay++;
                        }
                    }

                    //wednessday
                    if (minToCompare < wMin || minToCompare > wMax) {
                        if (day == 4) {
                            isUnopenDay++;
                        }
                    }

                    //thursday
                    if (minToCompare < thMin || minToCompare > thMax) {
                        if (day == 5) {
                            isUnopenDay++;
                        }
                    }

                    //friday
                    if (minToCompare < fMin || minToCompare > fMax) {
                        if (day == 6) {
                            isUnopenDay++;
                        }
                    }

                    //saturday
                    if (minToCompare < satMin || minToCompare > satMax) {
                        if (day == 7) {
                            isUnopenDay++;
                        }
                    }
                    if (isUnopenDay > 0) {
                        showDialog(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.order_minimum_alert_title),
                                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_accept_order_later_msg_text));
                    }

                }

            }
            // Only a time that passed every check submits. The alert paths above return here
            // without submitting.
            if (isUnopenDay < 1) {
                basketSubmitMultipleRequest();
            }


        }
    }

    /**
     * Handles the fresh restaurant response. It stores the restaurant with a resolved
     * isNotHaveCapacity flag, then hands off to the shared open/close validation. A JSON error is
     * only logged, so checkout stops silently.
     */
    private void checkAvailabilityOfASAPTime(String response) {
        JSONObject body = null;
        try {
            body = new JSONObject(response);


            ApiProvider.getInstance();
            // Parsed before the flag is added to body, so openDiningJSON does not carry the
            // isNotHaveCapacity value set below.
            Restaurant openDiningJSON = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), body);


            // While no capacity answer exists, the previously stored restaurant's flag is copied
            // over so it is not lost when the object is replaced.
            if (isMerchantNotHavingCapacityManagement == null) {

                body.put("isNotHaveCapacity", getRestaurantObject().isNotHaveCapacity());

            } else {
                // The "no capacity management" flag survives only for "later" orders that set it.
                // Every other case stores false.
                if (basket.getOrderingFor().equalsIgnoreCase("later") && isMerchantNotHavingCapacityManagement == true) {
                    body.put("isNotHaveCapacity", isMerchantNotHavingCapacityManagement);
                } else {
                    body.put("isNotHaveCapacity", false);
                }
            }

            setRestaurantObject(body);

            // "Now" orders always reset the flag, so the next response starts from a known state.
            if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                isMerchantNotHavingCapacityManagement = false;
            }

            Utils.setUpForOpenCloseValidationOpenDining(this, openDiningJSON, basket, finalDay, finalTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Prompts for a curbside code. The entered text is saved under "CurbCode" before any check, so
     * it persists even when location checks stop submission.
     */
    private void showInputDialog_customize() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(PlaceOrderActivity.this);
        View promptView = layoutInflaterAndroid.inflate(com.jalvivio.client.android.app.R.layout.mail_cutomize_message, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        alertDialogBuilder.setView(promptView);
        // The dialog cannot be dismissed by tapping outside it. Only the two buttons close it.
        alertDialogBuilder.setCancelable(false);

        final EditText edit_custommsg = (EditText) promptView.findViewById(com.jalvivio.client.android.app.R.id.edit_custommsg);

        TextView textView = (TextView) promptView.findViewById(com.jalvivio.client.android.app.R.id.textView);
        TextView textView1 = (TextView) promptView.findViewById(com.jalvivio.client.android.app.R.id.textView1);

        textView.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);


        // create an alert dialog
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        final Button btn_ok = (Button) promptView.findViewById(com.jalvivio.client.android.app.R.id.btn_yes);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localCurbStoreCode = edit_custommsg.getText().toString();
                myPref.setStringValue("CurbCode", localCurbStoreCode);

                // deliveryMode must be set before this dialog is used, or this line throws.
                if (deliveryMode.equalsIgnoreCase("curbside")) {


                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


                    // When GPS is off, the location prompt is shown and the dialog stays open, so
                    // the user can retry after enabling it.
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationAlertMainLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (!Utils.isLocationPermissionsEnabled(PlaceOrderActivity.this)) {
                        return;
                    }
                }
                // The dialog is closed only after the submit request is sent.
                basketSubmitMultipleRequest();
                alert.cancel();
            }

        });

        final Button btn_cancel = (Button) promptView.findViewById(com.jalvivio.client.android.app.R.id.btn_no);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }

        });

    }

    /**
     * Tip button handler. With no tip yet, it opens AddTipActivity. Otherwise it removes the
     * existing tip in the way the active ordering backend requires.
     */
    private void addTipFunctionality() {
        // Only the exact strings "0.0" and "0" count as no tip. A value such as "0.00" follows the
        // removal path instead.
        if (tipValue.equalsIgnoreCase("0.0") || tipValue.equalsIgnoreCase("0")) {
            checkAndSetPaymentTypeBeforeAddTipPage();
            Log.d("CSUserSession", " Add tip payment type: " + Utils.getSelectedGiftCardAmount());

            //start the activity for add tip
            Intent intentTip = new Intent(this, AddTipActivity.class);
            intentTip.putExtra("subTotal", subTotal);
            intentTip.putExtra("savedCardList", savedCardList);
            intentTip.putExtra("paymentType", paymentType);
            intentTip.putExtra("basket_details", basket);
            intentTip.putExtra("multiPaymentsSelected", multiPaymentsSelected);

            // An empty token is sent when no card came from the payment screen, so the tip screen
            // always gets a non-null string.
            String selectedCCToken = ODCardInfoFromPaymentScreen != null ? ODCardInfoFromPaymentScreen.getToken() : "";
            intentTip.putExtra("selectedCCTokenFromPaymentScreen", selectedCCToken);
            intentTip.putExtra("CardInfoFromPayment", ODCardInfoFromPaymentScreen);


            // Request code 321 must match the code checked when the tip screen returns a result.
            startActivityForResult(intentTip, 321);
            return;
        }
        if (Utils.isNetworkAvailable(this)) {
            if (isMMEnabled) {
                createProgressBar();
                // tip api calling here
                String cateringItemJsonRequest = myPref.getStringValue("catering_item_request");
                // A missing saved request returns early after the progress bar is already shown.
                if (cateringItemJsonRequest == null || cateringItemJsonRequest.isEmpty()) {
                    return;
                }
                JSONObject body = null;
                try {
                    body = new JSONObject(cateringItemJsonRequest.toString());
                    body.put("gratuity", "0.0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Resends the saved catering request with gratuity set to "0.0", which clears the
                // tip on that backend.
                apiService.makeDeleteItemFromBasketRequest(getBasketId(), body);

            } else if (isODEnabled) {

                // basket.getTip() must parse as a number, or NumberFormatException is thrown.
                if (Double.parseDouble(basket.getTip()) > 0) {
                    // If tip present in basket - need first to remove gift card tip
                    String tipsApplied = basket.getTipsApplied();
                    JSONObject json = new Gson().fromJson(tipsApplied, JSONObject.class);
                    // Both int and double reads are checked, so fractional amounts such as 0.5 are
                    // also detected.
                    if (json != null && (json.optInt("gc") > 0 || json.optDouble("gc") > 0 || json.optInt("user") > 0 || json.optDouble("user") > 0)) {
                        removeAddedGiftCardTip();
                    } else {
                        // With no gift card or user tip recorded, the tip is cleared locally only.
                        // The old amount is kept in tipRemoveValue.
                        tipRemoveValue = basket.getTip();
                        basket.setTip("0");
                        tipValue = "0";
                        myPref.setBooleanValue("tip_applied", false);
                        setUIValues(basket);
                    }
                } else {
                    checkAndSetPaymentTypeBeforeAddTipPage();
                    Log.d("CSUserSession", " Add tip payment type: " + Utils.getSelectedGiftCardAmount());
                    //start the activity for add tip
                    Intent intentTip = new Intent(this, AddTipActivity.class);
                    intentTip.putExtra("subTotal", subTotal);
                    intentTip.putExtra("savedCardList", savedCardList);
                    intentTip.putExtra("paymentType", paymentType);
                    intentTip.putExtra("basket_details", basket);
                    intentTip.putExtra("multiPaymentsSelected", multiPaymentsSelected);

                    String selectedCCToken = ODCardInfoFromPaymentScreen != null ? ODCardInfoFromPaymentScreen.getToken() : "";
                    intentTip.putExtra("selectedCCTokenFromPaymentScreen", selectedCCToken);
                    intentTip.putExtra("CardInfoFromPayment", ODCardInfoFromPaymentScreen);


                    startActivityForResult(intentTip, 321);
                }


            } else {
                createProgressBar();
                // tip api calling here
                String tempBasketId = myPref.getStringValue("BasketID");
                JSONObject body = new JSONObject();
                try {
                    body.put("amount", "0.0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Removes the tip by sending an explicit amount of "0.0" for the stored basket id.
                apiService.makeAddTipRequest(tempBasketId, body);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets paymentType before opening the tip screen. A saved gift card wins unless its balance is
     * below the total and the stored payment choice is "cc". If no gift card is saved and no
     * payment type was chosen, applied rewards clear any non-gift-card type.
     */
    private void checkAndSetPaymentTypeBeforeAddTipPage() {
        if (isODEnabled) {

            if (basket != null && basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                paymentType = "Gift Card";
                if (basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                    SavedGiftCards currentCard = (SavedGiftCards) basket.getSavedGiftCardsList().get(0);
                    if (currentCard != null && currentCard.getBalance() != null) {
                        Double subtotal = 0.0;
                        // A total of exactly "0.0" keeps subtotal at zero. Any other text must
                        // parse as a double.
                        if (!basket.getTotal().equalsIgnoreCase("0.0")) {
                            subtotal = Double.valueOf(basket.getTotal());
                        }
                        // Example: a gift card balance of 5.0 against a total of 12.5 with stored
                        // type "cc" switches to "CreditCard".
                        if (currentCard.getBalance() < subtotal && myPref.getStringValue("od_payment_type").equalsIgnoreCase("cc")) {
                            paymentType = "CreditCard";
                        }
                    }
                }
            } else if (basket != null && !myPref.getBooleanValue("payment_type_selected")) {
                if (basket.getAppliedRewards() != null && basket.getAppliedRewards().size() > 0 && !paymentType.equalsIgnoreCase("Gift Card")) {
                    paymentType = "";
                }
            }

        }
    }


}
