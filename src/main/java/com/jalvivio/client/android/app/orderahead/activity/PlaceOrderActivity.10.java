package com.jalvivio.client.android.app.orderahead.activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AddNewCardBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    public static boolean isODEnabled;
    public static boolean isFromPlaceOrderScreen = false;
    public static boolean isAVSErrorChecking = false;
    ApiService apiService;
    boolean isMMEnabled = false;
    String tipValue = "";
    String tipRemoveValue = "0.0";
    boolean isBackPressed = false;
    boolean isHomePressed = false;
    boolean tipManual;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private Store store;
    private String OldCreditCardDetails;
    private String NewCreditCardDetails;
    private String SinglePaymentDetails;
    private String GiftCardDetails;
    private String multiplePaymentDetails;
    private String multiplePaymentDetails2;
    private boolean isSignedIn = false;
    private Restaurant restaurant;
    private CreateBasket basket;
    FrameLayout locationAlertMainLayout;
    private String CURRENT_API_CALL = "";
    private String selecteddate;
    private String selectedTime;
    private String orderingFor;
    private String ccCountryCode = "";
    private String restaurantId = "";
    private Date odSelectedDateInPicker;
    private TextView alocoholContentAlertTextView;

    /**
     * Builds the billing request for the basket and submits it.
     */
    private void basketSubmitMultipleRequest() {
        createProgressBar();
        if (isODEnabled) {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            // A non-empty card number means the session must first obtain an authorization grant;
            // CURRENT_API_CALL records which request to resume once that grant returns.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                // This tag tells the grant callback to continue with the submit rather than with
                // another pending call.
                CURRENT_API_CALL = "submit_orders_multiple_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                callSubmitAPI();
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                boolean postPaidActivation = false;
                // A basket total of exactly zero lets the order go through with an empty billing
                // list instead of sending the user to pick a payment.
                if (myPref != null && basket != null) {
                    double totalAmount = Double.parseDouble(basket.getTotal());
                    if (totalAmount == 0.0) {
                        postPaidActivation = true;
                    }
                }
                // The payment branches are checked in a fixed order: split payment, single
                // payment, gift card, new card, stored card. Only the first non-null source is
                // sent, even if others are also set.
                if (multiplePaymentDetails != null && multiplePaymentDetails2 != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));

                    // The accounts from the second split list are appended after those of the
                    // first. If one entry is not an object, the loop stops and only the entries
                    // before it are kept.
                    JSONArray arrayone = new JSONArray(multiplePaymentDetails);
                    JSONArray arrayOfDiffCards = new JSONArray(multiplePaymentDetails2);
                    try {
                        for (int i = 0; i < arrayOfDiffCards.length(); i++) {
                            arrayone.put(arrayOfDiffCards.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonObject.put("billingaccounts", arrayone);
                } else if (SinglePaymentDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));

                    // Only the first account gets the basket total and the tip. Any further
                    // entries in the array are sent unchanged.
                    JSONArray arrayone = new JSONArray(SinglePaymentDetails);
                    JSONObject jobj = arrayone.optJSONObject(0);
                    jobj.put("amount", basket.getTotal());
                    jobj.put("tipportion", tipValue);
                    // The array goes out as a fresh copy parsed from its own string, not as the
                    // instance that was edited.
                    jsonObject.put("billingaccounts", new JSONArray(arrayone.toString()));
                } else if (GiftCardDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                    // Only this branch asks for the payment to be saved on file, and it sends the
                    // flag as the string "true".
                    jsonObject.put("saveonfile", String.valueOf(true));

                    JSONArray jSONArray_Details = null;
                    // Only the first gift card entry is read. Its scheme and method are copied
                    // into a new object, so other fields of the stored entry are dropped.
                    JSONObject giftCardObject = new JSONArray(GiftCardDetails).optJSONObject(0);
                    JSONObject billingObject = new JSONObject();
                    billingObject.put("billingschemeid", giftCardObject.optString("billingschemeid"));
                    billingObject.put("billingmethod", giftCardObject.optString("billingmethod"));
                    billingObject.put("amount", basket.getTotal());
                    billingObject.put("tipportion", tipValue);

                    jSONArray_Details = new JSONArray().put(billingObject);
                    // A card that still carries billing fields is new. Its fields go with the
                    // request and the top-level account id is set to "0". A card without them is a
                    // stored account referenced by its id.
                    if ((!giftCardObject.isNull("billingfields"))) {
                        billingObject.put("billingfields", giftCardObject.optJSONArray("billingfields"));
                        jsonObject.put("billingaccountid", "0");
                    } else
                        billingObject.put("billingaccountid", giftCardObject.optString("billingaccountid"));
                    jsonObject.put("billingaccounts", jSONArray_Details);

                } else if (NewCreditCardDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                    // When this is split with other accounts, the new card objects keep their own
                    // amounts. Only the country code is added to each of them.
                    if (multiplePaymentDetails != null) {
                        JSONArray arrayone = new JSONArray(multiplePaymentDetails);
                        JSONArray arrayOfDiffCards = new JSONArray(NewCreditCardDetails);
                        try {
                            for (int i = 0; i < arrayOfDiffCards.length(); i++) {
                                JSONObject jobj = arrayOfDiffCards.getJSONObject(i);
                                jobj.put("country", ccCountryCode);
                                arrayone.put(jobj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonObject.put("billingaccounts", arrayone);
                    } else {
                        JSONArray arrayone = new JSONArray(NewCreditCardDetails);
                        JSONObject jobj = arrayone.optJSONObject(0);
                        jobj.put("amount", basket.getTotal());
                        jobj.put("tipportion", tipValue);
                        jobj.put("country", ccCountryCode);
                        jsonObject.put("billingaccounts", new JSONArray(arrayone.toString()));
                    }
                } else if (OldCreditCardDetails != null) {
                    jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                    jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                    jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                    jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                    jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                    jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                    // This test uses isEmpty, unlike the new-card branch, so an empty split string
                    // falls through to paying the whole total with the stored card.
                    if (!TextUtils.isEmpty(multiplePaymentDetails)) {
                        Log.d("CSUserSession", " Multiple payment details: " + multiplePaymentDetails);
                        JSONArray arrayone = new JSONArray(multiplePaymentDetails);
                        JSONArray arrayOfDiffCards = new JSONArray(OldCreditCardDetails);
                        try {
                            for (int i = 0; i < arrayOfDiffCards.length(); i++) {
                                arrayone.put(arrayOfDiffCards.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonObject.put("billingaccounts", arrayone);
                    } else {
                        JSONArray arrayone = new JSONArray(OldCreditCardDetails);
                        JSONObject jobj = arrayone.optJSONObject(0);
                        jobj.put("amount", basket.getTotal());
                        jobj.put("tipportion", tipValue);
                        jsonObject.put("billingaccounts", new JSONArray(arrayone.toString()));
                    }
                } else {
                    JSONArray arrayone = new JSONArray();
                    // With no payment chosen and a non-zero total, the user is sent to the payment
                    // options screen, and this returns without submitting or closing the progress
                    // bar.
                    if (!postPaidActivation) {
                        PaymentOptionActivity.start(PlaceOrderActivity.this, basket.getId(), false, basket, store);
                        if (myPref != null)
                            myPref.setBooleanValue("isFromPlaceOrdercreen", true);
                        return;
                    } else {
                        jsonObject.put("authtoken", Utils.getAuthToken(PlaceOrderActivity.this));
                        jsonObject.put("usertype", isSignedIn ? "user" : "guest");
                        jsonObject.put("firstname", isSignedIn ? "" : myPref.getStringValue("firstname"));
                        jsonObject.put("lastname", isSignedIn ? "" : myPref.getStringValue("lastname"));
                        jsonObject.put("emailaddress", isSignedIn ? getEmailID() : myPref.getStringValue("odemailaddress"));
                        jsonObject.put("contactnumber", isSignedIn ? getMobileNumber() : myPref.getStringValue("contactnumber"));
                        // This is the zero-total case: the contact details are sent with an empty
                        // billing accounts list.
                        jsonObject.put("billingaccounts", arrayone);
                    }

                }
                // The request holds the auth token and card data, so its body is not logged.
                Log.e("jsonObject", " the request is being submitted");
                apiService.postBasketSubmitMultipleRequest(getBasketId(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private int getTotalAmount(String string) {
        int totalInt = 0;
        try {
            // Both values must parse as whole numbers. For example, a total of "25" minus "30" is
            // clamped to 0.
            totalInt = Integer.valueOf(basket.getTotal()) - Integer.valueOf(string);
            if (totalInt < 0) {
                totalInt = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                totalInt = Integer.valueOf(basket.getTotal());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return totalInt;
    }

    @Override
    public void onBackPressed() {
        // While the location alert is shown, back is ignored. Otherwise the tip is cleared before
        // leaving, and the removal flow decides where to navigate.
        if (!locationAlertMainLayout.isShown()) {
            isBackPressed = true;
            makeRemoveTipRequest();
        }
        if (isODEnabled)
            tipManual = false;
    }

    /**
     * Make Remove tip from basket request.
     */
    private void makeRemoveTipRequest() {
        // No request is made for a tip of "0.0" or "0". Other spellings of zero, such as "0.00",
        // still trigger a removal request.
        if (!tipValue.equalsIgnoreCase("0.0") && !tipValue.equalsIgnoreCase("0")) {
            if (Utils.isNetworkAvailable(this)) {
                if (isMMEnabled) {
                    createProgressBar();
                    // The stored catering request is sent again with a zero gratuity. Nothing is
                    // sent when there is no stored request, and the progress bar is left open.
                    String cartData = myPref.getStringValue("catering_item_request");
                    if (cartData != null && !cartData.isEmpty()) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(cartData.toString());
                            jsonObject.put("gratuity", "0.0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        apiService.makeDeleteItemFromBasketRequest(getBasketId(), jsonObject);
                    }
                } else if (isODEnabled) {
                    if (basket != null) {
                        if (Double.parseDouble(basket.getTip()) > 0) {
                            String tipsApplied = basket.getTipsApplied();
                            JSONObject jObj = new Gson().fromJson(tipsApplied, JSONObject.class);
                            // A tip paid by gift card or user funds has to be removed through its
                            // own call. Each key is tested both as an int and as a double, so
                            // fractional amounts are caught too.
                            if (jObj != null && (jObj.optInt("gc") > 0 || jObj.optDouble("gc") > 0 || jObj.optInt("user") > 0 || jObj.optDouble("user") > 0))
                                removeAddedGiftCardTip();
                            else {
                                // The previous tip is kept in tipRemoveValue before the basket tip
                                // is zeroed locally. No server call is made on this path.
                                tipRemoveValue = basket.getTip();
                                basket.setTip("0");
                                tipValue = "0";
                                myPref.setBooleanValue("tip_applied", false);
                                // The home flag takes precedence over plain back navigation, and
                                // it is reset so that it fires only once.
                                if (isHomePressed) {
                                    isHomePressed = false;
                                    Utils.showHomeScreen(PlaceOrderActivity.this);
                                } else
                                    super.onBackPressed();
                            }
                        } else {
                            basket.setTip("0");
                            myPref.setBooleanValue("tip_applied", false);
                            if (isHomePressed) {
                                isHomePressed = false;
                                Utils.showHomeScreen(PlaceOrderActivity.this);
                            } else
                                super.onBackPressed();
                        }
                    } else {
                        if (isHomePressed) {
                            isHomePressed = false;
                            Utils.showHomeScreen(PlaceOrderActivity.this);
                        } else
                            super.onBackPressed();
                    }
                } else {
                    // This path clears the tip by adding a tip of "0.0" to the basket stored under
                    // the "BasketID" preference.
                    createProgressBar();
                    String basketId = myPref.getStringValue("BasketID");
                    JSONObject addTipJsonObj = new JSONObject();
                    try {
                        addTipJsonObj.put("amount", "0.0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiService.makeAddTipRequest(basketId, addTipJsonObj);
                }
            } else
                Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        } else {
            if (isBackPressed) {
                isBackPressed = false;
                // After an address verification error, back reopens the card details screen with
                // the entered card instead of returning normally. Both static flags are updated so
                // that screen knows where it came from.
                if (isAVSErrorChecking) {
                    isAVSErrorChecking = false;
                    isFromPlaceOrderScreen = true;
                    Intent intent = new Intent(getApplicationContext(), CardDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("addedCreditCardDetails", NewCreditCardDetails);
                    intent.putExtra("isFromAvsIssue", "true");
                    startActivity(intent);
                    finish();
                } else
                    super.onBackPressed();
            } else if (isHomePressed) {
                isHomePressed = false;
                Utils.showHomeScreen(PlaceOrderActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Every resume reloads the basket from the server. Catering baskets are not reloaded here.
        if (isODEnabled) {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                CURRENT_API_CALL = "post_orders_list_tag";
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                // This uses the same grant-first rule as submit. The tag makes the grant callback
                // continue with the basket list.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }
            } else
                Utils.showInternetConnectionAlertMsg(this);
        } else if (!isMMEnabled) {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                String basketId = getBasketId();
                apiService.makeBasketListRequest(basketId);
            } else
                Utils.showInternetConnectionAlertMsg(this);
        }
        super.onResume();
    }

    public String getBasketId() {
        return myPref.getStringValue("BasketID");
    }

    private String getEmailID() {
        // This test always fails for guests, who therefore get the "emailaddress" preference,
        // while the submit request uses "odemailaddress" for guests.
        if (isSignedIn)
            return AppUtil.getStringToPrefs(PlaceOrderActivity.this, "EmailId");
        return myPref.getStringValue("emailaddress");
    }

    private String getMobileNumber() {
        if (isSignedIn)
            return myPref.getStringValue("MobileNumber");
        return myPref.getStringValue("contactnumber");
    }

    /**
     * These keys are cleared together so that the next order starts with no basket, store, order
     * type or cross-sell state.
     */
    private void clearPreference() {
        myPref.setStringValue("BasketID", "");
        myPref.setStringValue("basketCost", "");
        myPref.setStringValue("StoreId", "");
        myPref.setStringValue("ODOrderType", "");
        myPref.setBooleanValue("is_od_restaurant_cross_sell_called", false);
        myPref.setStringValue("is_od_cross_sell_restaurant_id", "");

        myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
        myPref.setIntValue("od_cross_sell_current_display_count", 0);
        myPref.setStringValue("od_cross_sell_added_categories", "");
    }

    /* Shows the month/year picker for the card expiry date */
    @Override
    public void RemainderUpdate() {
        MonthYearPickerDialog pd = new MonthYearPickerDialog();
        pd.setListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month value is stored and shown exactly as delivered, padded to two
                // digits. For example, 3 and 2027 display as "03/2027".
                AddNewCardBottomSheet.expMonth = monthOfYear;
                AddNewCardBottomSheet.expYear = year;
                AddNewCardBottomSheet.expiryEditText.setText(String.format("%02d", monthOfYear) + "/" + year);
            }
        });
        pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");
    }

    @Override
    public void ShowAlcoholAlert() {
        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDate(String SelectedDate) {
        // The input is yyyy-MM-dd, as in 2024-05-09, and it is stored for display as 05/09/2024.
        // The original string is what the non-grant path sends to the server.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date selectDateInDate = null;

        try {
            selectDateInDate = input.parse(SelectedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date that fails to parse leaves this null, and formatting it below then throws.
        odSelectedDateInPicker = selectDateInDate;

        SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        selecteddate = output.format(selectDateInDate);
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    // The grant path sends no date. The selected date has to be kept in
                    // selecteddate before that branch runs.
                    apiService.getAllowedOrderTimeListForOpenDining(restaurant.getId(), getBasketId(), basket.getOrderType(), SelectedDate);
                }
            }
        } else
            Utils.showInternetConnectionAlertMsg(this);
    }

    /**
     * Requests the allowed order times for the given date.
     *
     * @param selectedDate date in MM/dd/yyyy format
     */
    public void getDateForCheckout(String selectedDate) {

        // The id is cached only when a restaurant is set. The request below still reads restaurant
        // directly.
        if (restaurant != null) restaurantId = restaurant.getId();

        SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date selectDateInDate = null;

        try {
            selectDateInDate = input.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This is the reverse of getDate: the input is MM/dd/yyyy, and the server is sent
        // yyyy-MM-dd. For example, 05/09/2024 becomes 2024-05-09.
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String modifiedTimeFormat = output.format(selectDateInDate);
        selecteddate = selectedDate;
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    System.out.println("THE Modified time format is " + modifiedTimeFormat);
                    apiService.getAllowedOrderTimeListForOpenDining(restaurant.getId(), getBasketId(), basket.getOrderType(), modifiedTimeFormat);
                }
            }
        } else
            Utils.showInternetConnectionAlertMsg(this);
    }

    @Override
    public void getODCapacityTime(String selectedTime) {
        this.selectedTime = selectedTime;
        // Picking a time always switches the order to "later", using the date stored by the
        // earlier date selection.
        orderingFor = "later";
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    // selecteddate is in MM/dd/yyyy format here, as set by both date handlers.
                    apiService.makeOrderTypeUpdateOD(getBasketId(), basket.getOrderType(), orderingFor, selecteddate, this.selectedTime);
                }
            }
        } else
            Utils.showInternetConnectionAlertMsg(this);
    }

    @Override
    public void callCheckOutFunction() {
        // Checkout from the open dining helper goes through the same branch choice as the submit
        // button.
        basketSubmitMultipleRequest();
    }
}
