package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {
    private static Restaurant restaurant;
    private static boolean isUserInvalidTime, isSignedIn, isOnActivityResult;
    private ApiService apiService;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    private String CURRENT_API_CALL, newCardToken;
    private JSONObject spreedlyJSONObj;
    public static EditText cardNoEditText, phonenumberEditText, lastnameEditText, firstnameEditText, expiryEditText, cvvEditText, addressEditText, oneEditText, secondEditText, thirdEditText, fourEditText;
    static CardsOpenDining cardsOpenDining;
    static LinearLayout addNewCardViewLayout;
    public static TextView addNewCardTextView;
    public static boolean isAddressEditVisible;
    private ODCards ODCardInfo;
    private boolean isQuickPayEnabled;
    public static boolean cityEnabled, zipEnabled, stateEnabled, countryEnabled, addressEnabled, cvvEnabled, isODEnabled, isPayButtonEnabled;
    private SwitchCompat saveActionSwitchCompat;
    private static LinearLayout newCardDetailsLinearLayout, newCardDetailsLinearLayout1, viewableLayout, cvvEditTextLayout, cardScanLinerLayout, toggleLayout, newCardInfoLinerLayout;
    private static Button continueButton;
    static Context context;


    static boolean newDesignEnabled;
    static boolean isgifavailable;
    static Dialog gifDialog;

    static ArrayList<String> visibleString;
    private static View contentView;
    private int expMonth, expYear;
    static HashMap<String, String> valueMap;
    private static CreateBasket basket;

    public static class CardInfo implements Serializable {
        String cardNumber, zip, cvv;
        int expiryYear, expiryMonth;
        boolean isSaveOnFile;

        public CardInfo(){}
        public CardInfo(String cardNumber, int expiryYear, int expiryMonth, String cvv, String zip, boolean isSaveOnFile){
            this.cardNumber = cardNumber;
            this.expiryYear = expiryYear;
            this.expiryMonth = expiryMonth;
            this.cvv = cvv;
            this.zip = zip;
            this.isSaveOnFile = isSaveOnFile;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public int getExpiryYear() {
            return expiryYear;
        }

        public int getExpiryMonth() {
            return expiryMonth;
        }

        public String getCvv() {
            return cvv;
        }

        public String getZip() {
            return zip;
        }

        public boolean isSaveOnFile() {
            return isSaveOnFile;
        }
    }

    // Handles the Spreedly tokenization result and adds the card for the Open Dining flow
    private void callAddCard() {
        try {
            String status;
            if (spreedlyJSONObj != null) {
                status = spreedlyJSONObj.optString("status");
                // The tokenization response carries its status as a string, so the comparison is
                // against "201" rather than a number; any other status, including an empty one,
                // shows the invalid-details toast.
                if (status.equals("201")) {
                    // When the restaurant lists no card types, nothing happens at all: no toast,
                    // no card stored and no navigation.
                    if (restaurant.getCardsType() != null && restaurant.getCardsType().size() > 0) {
                        boolean isValidCard = false;
                        for (int i = 0; i < restaurant.getCardsType().size(); i++) {
                            // Only the first accepted type that matches the tokenized card's type
                            // is used; the loop breaks after handling it, so later duplicates in
                            // the restaurant's list are ignored.
                            if (restaurant.getCardsType().get(i).equalsIgnoreCase(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"))) {
                                isValidCard = true;

                                // The month and year come back as strings and are parsed with
                                // Integer.valueOf; a non-numeric value throws and lands in the
                                // catch below, leaving cardsOpenDining from an earlier run
                                // untouched.
                                ODCardInfo = new ODCards(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"), spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("last_four_digits"), Integer.valueOf(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("month")), Integer.valueOf(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("year")), valueMap.get("billing_zip"), spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token"));

                                cardsOpenDining = new CardsOpenDining();
                                cardsOpenDining.setType(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"));
                                cardsOpenDining.setDigits(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("last_four_digits"));
                                cardsOpenDining.setMonth(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("month"));
                                cardsOpenDining.setYear(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("year"));
                                cardsOpenDining.setZip(valueMap.get("billing_zip"));
                                cardsOpenDining.setToken(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token"));
                                // The token is kept separately so the later add-card request can
                                // refer to the card just tokenized.
                                newCardToken = spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token");

                                if (saveActionSwitchCompat.isChecked()) {  // Save card to your account is ON
                                    isQuickPayEnabled = true;
                                    // The card is saved to the account only when a loyalty card
                                    // number is present; otherwise the flow goes straight to
                                    // placing the order even though saving was requested.
                                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                        if(newDesignEnabled &&isgifavailable){
                                            gifDialog.show();
                                        }else {
                                            createProgressDialog();
                                        }
                                        // CURRENT_API_CALL must be set before the request is made
                                        // so the network callback can tell which call its response
                                        // belongs to.
                                        CURRENT_API_CALL = "add_card_tag";
                                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                                    } else {
                                        showPlaceOrderScreenOD(true);
                                    }
                                } else {
                                    isQuickPayEnabled = false;
                                    showPlaceOrderScreenOD(true);
                                }
                                break;
                            }
                        }
                        if (!isValidCard) {
                            Utils.showToastMessage(this, getResources().getString(R.string.card_type_not_match));
                        }
                    }
                } else {
                    Utils.showToastMessage(this, getResources().getString(R.string.invalid_card_details_error_message));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A guest cannot save a card, so for signed-out users the save flag is always false whatever
     * the switch shows.
     */
    private CardInfo getCardInfoObject(){
        if(isSignedIn) {
            return new CardInfo(getCardNo(), expYear, expMonth, getCvvNumber(), valueMap.get("billing_zip"), saveActionSwitchCompat.isChecked());
        }else{
            return new CardInfo(getCardNo(), expYear, expMonth, getCvvNumber(), valueMap.get("billing_zip"), false);
        }
    }

    /**
     * Null arguments are replaced with fixed defaults so the analytics call never receives null.
     */
    public void setEventTracking(String action, String label) {
        action = (action == null) ? "clicked" : action;
        label = (label == null) ? "label" : label;
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, action, label);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardScanLinerLayout) {
            onAutotest(v);
        } else if (id == R.id.addNewCardViewLayout) {
            if (isODEnabled) {
                // Entering the add-card form resets the pay-button mode and the address state, and
                // rebuilds visibleString and valueMap from scratch, so values typed into an
                // earlier form are dropped.
                clearAddNewCardInputFields();
                isPayButtonEnabled = false;
                isAddressEditVisible = false;

                addNewCardViewLayout.setVisibility(View.GONE);
                addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
                addNewCardTextView.setVisibility(View.VISIBLE);

                cardScanLinerLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);
                viewableLayout.setVisibility(View.VISIBLE);
                newCardInfoLinerLayout.setVisibility(View.VISIBLE);

                cardNoEditText.setVisibility(View.VISIBLE);
                expiryEditText.setVisibility(View.VISIBLE);
                cvvEditTextLayout.setVisibility(View.VISIBLE);
                cvvEditText.setVisibility(View.VISIBLE);


                visibleString = new ArrayList<>();
                valueMap = new HashMap<>();


                if(addressEnabled){
                    addressEditText.setVisibility(View.VISIBLE);
                }else{
                    addressEditText.setVisibility(View.GONE);
                }

                // The order of these checks fixes which hint goes in which box: city, then zip,
                // then state, then country. With zip and state enabled, zip goes in the first box
                // and state in the second.
                if(cityEnabled){
                    visibleString.add(context.getResources().getString(R.string.city_hint_text));
                }

                if(zipEnabled){
                    visibleString.add(context.getResources().getString(R.string.zip_hint_text));
                }

                if(stateEnabled){
                    visibleString.add(context.getResources().getString(R.string.state_hint_text));
                }

                if(countryEnabled){
                    visibleString.add(context.getResources().getString(R.string.country_hint_text));
                }

                // Only the last visible box gets IME_ACTION_DONE so the keyboard moves through the
                // fields in order and finishes on the final one. When none of the four is enabled,
                // all boxes keep their previous visibility.
                if(visibleString.size()==1){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));

                    // INVISIBLE rather than GONE keeps the row's layout width, so a single field
                    // does not stretch across the row.
                    secondEditText.setVisibility(View.INVISIBLE);
                    oneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    oneEditTextValues();

                }else if( visibleString.size()==2){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    secondEditTextValues();

                }else if(visibleString.size()==3){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();

                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    fourEditText.setVisibility(View.INVISIBLE);

                    thirdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    thirdEditTextValues();

                }else if(visibleString.size()==4){
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();

                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    thirdEditTextValues();

                    fourEditText.setVisibility(View.VISIBLE);
                    fourEditText.setHint(visibleString.get(3));
                    fourEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    fourEditTextValues();
                }

                if (isSignedIn)
                    toggleLayout.setVisibility(View.VISIBLE);
                else
                    toggleLayout.setVisibility(View.GONE);

                continueButton.setVisibility(View.VISIBLE);

                // Watchers and the empty-field check are attached only for a new card; the
                // update-card screen is set up elsewhere.
                if(!addNewCardTextView.getText().toString().equals(getResources().getString(R.string.update_card_text))){
                    checkFieldsForEmptyValues(contentView);
                    setTextWatcherForViews();
                }

            }
        } else if (id == R.id.addNewCardTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_new_card_action), addNewCardTextView.getText().toString());
            if (isODEnabled) {
                if(addNewCardTextView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.update_card_text))){
                    // Whether the continue button is already showing is passed on, so the screen
                    // can be opened or closed by the same tap.
                    if(!continueButton.isShown()){
                        showUpdateCardScreen(false);
                    }else{
                        showUpdateCardScreen(true);
                    }
                }else {
                    if (!continueButton.isShown()) {
                        showNewCardScreen(false);
                    } else {
                        showNewCardScreen(true);
                    }
                }
            } else {
                if (!continueButton.isShown()) {
                    showNewCardScreenOLO(false);
                } else {
                    showNewCardScreenOLO(true);
                }
            }
        } else if (id == R.id.continueButton) {
            setEventTracking(addNewCardTextView.getText().toString() + " click", continueButton.getText().toString());
            if (isODEnabled) {
                // For Open Dining, an order with no ETA, or one that is not scheduled for later,
                // is always treated as an invalid time. Only a "later" order is checked against
                // the restaurant's lead time, using the order date plus the ETA converted to
                // 24-hour form.
                if (!TextUtils.isEmpty(basket.getEta())) {
                    String ETA = basket.getOrderDate() + " " + AppUtil.twelvetotwentyfourformat(basket.getEta());
                    if(basket.getOrderingFor().equalsIgnoreCase("later")) {
                        isUserInvalidTime = AppUtil.checkUserSelectInvalidTime(ETA, basket.getAsap_lead_time());
                    }else {
                        isUserInvalidTime = true;
                    }
                }else {
                    isUserInvalidTime = true;
                }

                // In pay-button mode the card is already tokenized, so only the CVV is sent again
                // through the recache call, and only when CVV entry is enabled.
                if (isPayButtonEnabled) {
                    getTypingValuesPayButton();
                    if (isValidAllFieldsPayButtonEnabled()) {
                        Log.e("Details", valueMap.toString());
                        // The billing values are stored as JSON in preferences before any network
                        // call, so they are kept even if the request fails.
                        saveHashMap("enableBillingParameters", valueMap);
                        try {
                            // isODEnabled is always true at this point because of the outer check,
                            // so the else branch never runs.
                            if (isODEnabled) {
                                if(cvvEnabled) {
                                    if(newDesignEnabled &&isgifavailable){
                                        gifDialog.show();
                                    }else {
                                        createProgressDialog();
                                    }
                                    Log.e("UPDATE CARD", "3");
                                    JSONObject paramsJSONObj = new JSONObject();
                                    JSONObject paymentObj = new JSONObject();
                                    JSONObject creditCardObj = new JSONObject();
                                    creditCardObj.put("verification_value", cvvEditText.getText().toString().trim());
                                    paymentObj.put("credit_card", creditCardObj);
                                    paramsJSONObj.put("payment_method", paymentObj);
                                    // The recache call uses the token of the card currently held
                                    // in cardsOpenDining, so that field must already be set.
                                    apiService.callReCacheSpreedlyAPI(cardsOpenDining.getToken(), paramsJSONObj);
                                }else {
                                    showPlaceOrderScreen(true);
                                }
                            } else {
                                showPlaceOrderScreen(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // New-card mode: Open Dining tokenizes through Spreedly first, while other
                    // ordering goes straight to the order screen with the raw card details.
                    getTypingValues();
                    if (isValidAllFields()) {
                        Log.e("Detatils", valueMap.toString());
                        saveHashMap("enableBillingParameters", valueMap);
                        try {
                            if (isODEnabled) {
                                callSpreedlyAPI();
                            } else {
                                showPlaceOrderScreen(true, getCardInfoObject());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                getTypingValuesOLO();
                if (isValidAllFieldsOLO()) {
                    Log.e("Detatils", valueMap.toString());
                    saveHashMap("enableBillingParameters", valueMap);
                    try {
                        showPlaceOrderScreen(true, getCardInfoObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
    }


    /**
     * Shows the lead-time alert; its only button just closes the dialog.
     */
    private void showUserInvalidTimeAlert(){
        CustomDialogModal.newInstance(this, getResources().getString(R.string.open_dining_lead_time_validation_message), "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int btnClickId, Dialog dialog, String errorMessage) {
                if (btnClickId == com.jalvivio.client.android.app.R.id.okButton) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Stores any object as a Gson JSON string under the given preference key, replacing any
     * earlier value.
     */
    public void saveHashMap(String key, Object obj) {
        String jsonFlavors = new Gson().toJson(obj);
        preferencesManager.setStringValue(key, jsonFlavors);
    }


    private void callSpreedlyAPI() {

        // No loading dialog is shown and no request is made when offline; only a short toast
        // appears.
        if (Utils.isNetworkAvailable(this)) {
            if(newDesignEnabled && isgifavailable){
                gifDialog.show();
            }else {
                createProgressDialog();
            }
            // Billing fields left out of valueMap are sent as empty strings rather than null.
            String  city ="",zip = "",state="",country="",address="";
            if(valueMap!=null){
              address = valueMap.containsKey("billing_address")?valueMap.get("billing_address"):"";
               city = valueMap.containsKey("billing_city")?valueMap.get("billing_city"):"";
               zip = valueMap.containsKey("billing_zip")?valueMap.get("billing_zip"):"";
               state = valueMap.containsKey("billing_state")?valueMap.get("billing_state"):"";
               country = valueMap.containsKey("billing_country")?valueMap.get("billing_country"):"";

            }


            // The expiry text is expected as month/year; input without a slash throws
            // ArrayIndexOutOfBoundsException when separated[1] is read.
            String[] separated = expiryEditText.getText().toString().split("/");

            Log.e("Phone_number :", phonenumberEditText.getText().toString());
            Log.e("Email:", preferencesManager.getStringValue("emailaddress"));
            apiService.callSpreedlyAPI("credit_card", cardNoEditText.getText().toString(), cvvEditText.getText().toString(), separated[0], separated[1], firstnameEditText.getText().toString(), lastnameEditText.getText().toString(), preferencesManager.getStringValue("emailaddress"), phonenumberEditText.getText().toString(),
                    address,
                    city,
                    zip, state,
                    country );
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the card-scanning screen, asking for expiry, CVV and postal code but not the
     * cardholder's name.
     */
    public void onAutotest(View v) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, true);
        // Auto-accept is turned off so the user confirms the scanned values before they are
        // returned.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false); // default: false
        scanIntent.putExtra("debug_autoAcceptResult", false);

        // Request code 200 is checked in onActivityResult
        startActivityForResult(scanIntent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 200, the scan started in onAutotest, are handled; a
        // cancelled scan with no result extra changes no fields.
        if (requestCode == 200) {
            String resultStr = "";

            // The flag is set even when the scan returned nothing, so other code can tell that the
            // screen is resuming from the scanner.
            isOnActivityResult = true;
            if (intent != null && intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = intent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                resultStr = resultStr + "Card Number: " + trimSpace(scanResult.getFormattedCardNumber()) + "\n";
                Log.d("Jalvivio", "Card number scanned");

                if (scanResult.isExpiryValid()) {
                    resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" +
                            scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    String postalCode = "Postal Code: " + scanResult.postalCode + "\n";
                    resultStr += postalCode;
                }

                // A scanned card is never marked to be saved; the save choice is taken from the
                // switch later.
                updateCardUI(new CardInfo(trimSpace(scanResult.getFormattedCardNumber()), scanResult.expiryYear, scanResult.expiryMonth, scanResult.cvv, scanResult.postalCode, false));

            }
        }
    }

    /**
     * Removes only plain space characters, so a formatted number such as "4111 1111 1111 1111"
     * becomes "4111111111111111". Tabs and other whitespace are kept. A null argument throws.
     */
    private String trimSpace(String originalString) {
        String finalString = "";
        for (int i = 0; i < originalString.length(); i++) {
            char c = originalString.charAt(i);
            if (c != ' ') {
                finalString += c;
            }
        }
        return finalString;
    }

}
