package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and flags are static, so they are shared by every instance and outlive the activity.
 * Static helpers such as clearAddNewCardInputFields depend on that.
 */
public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {

    public static EditText oneEditText, secondEditText, thirdEditText, fourEditText, addressEditText;
    public static String oneString, secondString, thirdString, fourString;
    public static EditText firstnameEditText, lastnameEditText, phonenumberEditText;
    public static boolean isODEnabled;
    public static boolean isPayButtonEnabled = false;
    public static TextView addNewCardTextView;
    static CardsOpenDining cardsOpenDining;
    static String creditCardSuffixValue = "";
    static boolean isgifavailable = false;
    static String giftCardSuffixValue = "";
    static Dialog gifDialog;
    static LinearLayout addNewCardViewLayout;
    private static boolean isSignedIn;
    private static boolean isRestaurantRequiresPhonenumber;
    private ProgressDialog mProgressDialog;
    public static JSONArray cardArr = new JSONArray();
    private static LinearLayout cardScanLinerLayout;
    private static Store store;
    private static Button continueButton;
    static boolean newDesignEnabled;
    public static EditText cardNoEditText;
    public static EditText cvvEditText, expiryEditText;
    ImageView iv_eyeicon;
    String istrv_eyeicon;
    private int expYear;
    private int expMonth;
    private ApiService apiService;
    private ImageView slideMenuHomeImageView;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    private String CURRENT_API_CALL;
    private JSONObject spreedlyJSONObj;
    private String payableTotal, multiplePaymentDetails;
    private boolean isQuickPayEnabled;
    private String firstname;
    private String lastname;
    private String phonenumber;
    private TextWatcher cardNoTextWatcher;
    private TextWatcher cvvTextWatcher;
    private TextWatcher oneTextWatcher;
    private TextWatcher secondTextWatcher;
    private TextWatcher thirdTextWatcher;
    private TextWatcher fourTextWatcher;
    private TextWatcher addressTextWatcher;
    private TextWatcher expiryDateWatcher;

    /**
     * Card details entered or scanned for a new card
     */
    public static class CardInfo implements Serializable {
        /**
         * This is passed through Intents as Serializable, so every field type must stay
         * serializable.
         */
        String cardNumber;
        int expiryYear;
        int expiryMonth;
        String cvv;
        String zip;
        boolean isSaveOnFile;

        public CardInfo() {
        }

        public CardInfo(String cardNumber, int expiryYear, int expiryMonth, String cvv, String zip, boolean isSaveOnFile) {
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

    /**
     * Setting the click listener and EditText Watcher
     */
    private void setOnClickListner() {
        // Every view must be inflated and every watcher created before this runs, or the listener
        // calls throw NullPointerException.
        cardScanLinerLayout.setOnClickListener(this);
        addNewCardViewLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        addNewCardTextView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        cardNoEditText.addTextChangedListener(cardNoTextWatcher);
        cvvEditText.addTextChangedListener(cvvTextWatcher);
        expiryEditText.addTextChangedListener(expiryDateWatcher);
        oneEditText.addTextChangedListener(oneTextWatcher);
        secondEditText.addTextChangedListener(secondTextWatcher);
        thirdEditText.addTextChangedListener(thirdTextWatcher);
        fourEditText.addTextChangedListener(fourTextWatcher);
        addressEditText.addTextChangedListener(addressTextWatcher);
        iv_eyeicon.setContentDescription("Hide CVV");
        iv_eyeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The istrv_eyeicon string mirrors the icon's tag and decides the toggle
                // direction. It must be set before the first click, or equals() throws on null.
                if (istrv_eyeicon.equals("eyeclosed")) {
                    iv_eyeicon.setImageResource(R.drawable.eye_open);
                    iv_eyeicon.setTag("eyeopened");
                    // Switching the transformation method resets the cursor, so the selection is
                    // moved back to the end after each toggle.
                    cvvEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
                    cvvEditText.setSelection(cvvEditText.length());
                    // The content description names the action the next tap performs, so it is the
                    // opposite of the new state.
                    iv_eyeicon.setContentDescription("Show CVV");
                } else {
                    iv_eyeicon.setImageResource(R.drawable.eye_close);
                    iv_eyeicon.setTag("eyeclosed");
                    istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
                    cvvEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cvvEditText.setSelection(cvvEditText.length());
                    iv_eyeicon.setContentDescription("Hide CVV");
                }
            }
        });
    }

    /**
     * Method to populate the new card fields from the given card details
     *
     * @param cardinfo card details to show
     */
    private void updateCardUI(CardInfo cardinfo) {
        if (isODEnabled) {
            // Empty scanned values leave the field as it is. The cursor is still moved to the end
            // so later typing appends.
            if (!TextUtils.isEmpty(cardinfo.getCardNumber()))
                cardNoEditText.setText(cardinfo.getCardNumber());
            cardNoEditText.setSelection(cardNoEditText.getText().length());
            if (!TextUtils.isEmpty(cardinfo.getCvv()))
                cvvEditText.setText(cardinfo.getCvv());
            if (!TextUtils.isEmpty(cardinfo.getZip())) {
                // The ZIP goes into the first of the four fields whose hint matches the ZIP hint.
                // Which field that is depends on the hints set for the store's address form. If no
                // hint matches, the ZIP is dropped.
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    oneEditText.setText(cardinfo.getZip());
                else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    secondEditText.setText(cardinfo.getZip());
                else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    thirdEditText.setText(cardinfo.getZip());
                else if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    fourEditText.setText(cardinfo.getZip());
            }

            // The expiry date is applied only when both parts are positive, because zero marks a
            // value that was not scanned. Example: month 3 and year 2027 give "03/2027" and set
            // expMonth=3, expYear=2027.
            if (cardinfo.getExpiryMonth() > 0 && cardinfo.getExpiryYear() > 0) {
                expYear = cardinfo.getExpiryYear();
                expMonth = cardinfo.getExpiryMonth();
                expiryEditText.setText(String.format("%02d", cardinfo.getExpiryMonth()) + "/" + cardinfo.getExpiryYear());
            }

            showNewCardScreen(false);

        } else {
            if (!TextUtils.isEmpty(cardinfo.getCardNumber()))
                cardNoEditText.setText(cardinfo.getCardNumber());
            cardNoEditText.setSelection(cardNoEditText.getText().length());
            if (!TextUtils.isEmpty(cardinfo.getCvv()))
                cvvEditText.setText(cardinfo.getCvv());
            if (!TextUtils.isEmpty(cardinfo.getZip())) {
                // The OLO form checks only the first field for the ZIP hint.
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text)))
                    oneEditText.setText(cardinfo.getZip());
            }

            if (cardinfo.getExpiryMonth() > 0 && cardinfo.getExpiryYear() > 0) {
                expYear = cardinfo.getExpiryYear();
                expMonth = cardinfo.getExpiryMonth();
                expiryEditText.setText(String.format("%02d", cardinfo.getExpiryMonth()) + "/" + cardinfo.getExpiryYear());
            }

            showNewCardScreenOLO(false);
        }

    }

    /**
     * Create ProgressDialog
     */
    public void createProgressDialog() {
        mProgressDialog = Utils.showProgressDialog(this,
                R.string.loading_title_label, R.string.loading_text_label);
        // The dialog cannot be dismissed by the user, so it stays up until a response or error
        // handler closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Dismiss progress dialog
     */
    public void dismissProgressDialog() {
        // The field is cleared after dismissing so that a later call does nothing until a new
        // dialog is created.
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Method to get the basket id
     *
     * @return the stored basket id
     */
    public String getBasketId() {
        // The result is null or empty when no basket has been stored. Callers must handle that
        // case.
        return preferencesManager.getStringValue("BasketID");
    }

    @Override
    public <T> void onResponse(T object, String methodName) {
        // Only one loading indicator is in use at a time: the gif dialog when both
        // newDesignEnabled and isgifavailable are set, otherwise the ProgressDialog. Every show
        // and dismiss in this class follows the same check, so the pairs stay matched.
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressDialog();
        }
        switch (methodName) {
            case "get_refresh_token_tag":
                try {
                    JSONObject refreshTokenObj = new JSONObject(object.toString());
                    AppUtil.sPxAPI.fillTokenInfo(refreshTokenObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loader is shown again because the chained grant request starts straight
                // away, and its response dismisses the loader once more.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    createProgressDialog();
                }
                // The refresh-token response is stored by fillTokenInfo before getTokenInfo() is
                // read here. If parsing failed above, the previous token info is used.
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                break;

            case "billings_schemes_tag":
                try {
                    JSONObject billingObject = new JSONObject(object.toString());
                    billingSchemesResponse(billingObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "update_delivery_address":
                try {
                    System.out.println("the response is " + object.toString());
                    spreedlyJSONObj = new JSONObject(object.toString());
                    // The delivery-address response is kept as spreedlyJSONObj because the
                    // add-card step after the grant reads the card fields from it.
                    callAddCard();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "get_auth_grant_tag":
                try {
                    JSONObject authGrantObj = new JSONObject(object.toString());
                    preferencesManager.setStringValue("saveODAccessToken", authGrantObj.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // CURRENT_API_CALL records which request was waiting on the authorization grant,
                // so the grant response resumes that request: loading the account or adding the
                // card.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_od_account_info_tag")) {
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }
                    apiService.makeGetAccountInfoOpenDining(preferencesManager.getStringValue("odemailaddress"), preferencesManager.getStringValue("saveODAccessToken"));
                } else if (CURRENT_API_CALL.equalsIgnoreCase("add_card_tag")) {
                    try {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }
                        // Every card field is read from transaction.payment_method in the
                        // tokenization response saved in spreedlyJSONObj. If any key is missing,
                        // the exception is caught and logged, and no add-card request is sent.
                        apiService.addCardOpenDining(spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("card_type"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("last_four_digits"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("month"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("year"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("token"),
                                spreedlyJSONObj.getJSONObject("transaction").getJSONObject("payment_method").getString("zip"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // the auth grant response is also passed on to the billing schemes handling
                try {
                    JSONObject billingObject = new JSONObject(object.toString());
                    billingSchemesResponse(billingObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "get_od_account_info_tag":
                try {
                    JSONObject accountObj = new JSONObject(String.valueOf(object));
                    // getJSONArray throws when "cards" is absent rather than returning null, so a
                    // missing key goes to the catch and the list is not refreshed. An empty array
                    // clears cardArr and shows an empty list.
                    if (accountObj.getJSONArray("cards") != null && accountObj.getJSONArray("cards").length() > 0) {

                        cardArr = accountObj.getJSONArray("cards");
                        showODCardList(cardArr);

                    } else {
                        cardArr = new JSONArray();
                        showODCardList(cardArr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "add_card_tag":
                try {
                    showPlaceOrderScreenOD(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "re_cache_tag":
                showPlaceOrderScreenOD(true);
                // The flag is reset after the place-order screen starts. Otherwise a later call
                // would again send newCard in place of oldCard.
                if (PlaceOrderActivity.isFromPlaceOrderScreen)
                    PlaceOrderActivity.isFromPlaceOrderScreen = false;
                break;
        }
    }

    @Override
    public void onError(Object object, String methodName) {
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressDialog();
        }
        switch (methodName) {
            // A failed grant request leads to a guest-token request with the stored refresh token.
            // Its response comes back under "get_refresh_token_tag", which requests the grant
            // again. This chain has no retry limit of its own.
            case "get_auth_grant_tag":
                if (newDesignEnabled&&isgifavailable) {
                    gifDialog.show();
                } else {
                    createProgressDialog();
                }
                apiService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                break;

            case "billings_schemes_tag":
                Utils.showServiceErrorMessage(this, object);
                if (isODEnabled) {
                    updateCardListUiVisibility(false);
                } else {
                    updateCardListUiVisibilityOLO(false);
                }
                break;

            case "add_card_tag":
                Utils.showServiceErrorMessage(this, object);
                break;
            case "update_delivery_address":
                Utils.showServiceErrorMessage(this, object);
                break;
            case "get_od_account_info_tag":
                Utils.showServiceErrorMessage(this, object);

                break;

            case "re_cache_tag":
                Log.e("RECACHE API", "1");
                Utils.showServiceErrorMessage(this, object);
                break;
        }
    }

    /**
     * Clearing all the input values
     */
    private static void clearAddNewCardInputFields() {
        cardNoEditText.setText(null);
        cvvEditText.setText(null);
        expiryEditText.setText(null);
        oneEditText.setText(null);
        secondEditText.setText(null);
        thirdEditText.setText(null);
        fourEditText.setText(null);
        addressEditText.setText(null);

        // The cached field strings are reset together with the views so that stale address values
        // are not reused.
        oneString = secondString = thirdString = fourString = null;
    }

    /**
     * Clearing all the input values for OLO
     */
    private static void clearAddNewCardInputFieldsOLO() {
        cardNoEditText.setText(null);
        cvvEditText.setText(null);
        expiryEditText.setText(null);
        oneEditText.setText(null);

        // OLO uses only the card, CVV, expiry and first address field, so only those are cleared.
        oneString = null;
    }

    /**
     * Based on the isNewCard flag and the sign-in state, opens the PhoneNumber screen,
     * the ContactInfo screen or the PlaceOrder screen
     *
     * @param isNewCard whether the card was just added
     */
    private void showPlaceOrderScreenOD(boolean isNewCard) {

        ODCards oldCard = null;
        if (isPayButtonEnabled) {
            // The card is built only when the pay button is enabled, so oldCard stays null
            // otherwise and is passed on only when isPayButtonEnabled is true.
            oldCard = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()), Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());
        }

        // Year and month are parsed with Integer.valueOf, so a null or non-numeric value in
        // cardsOpenDining throws NumberFormatException here, before any screen is opened.
        ODCards newCard = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()), Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());

        if (isODEnabled) {
            // The OD input fields are cleared before leaving, so returning to this screen shows an
            // empty form.
            clearAddNewCardInputFields();
            // A stored card number means a loyalty account is present. In that case the user goes
            // to the phone number screen, otherwise straight to place order.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                Intent intent1 = new Intent(this, PhoneNumberActivity.class);
                intent1.putExtra("Store", store);
                intent1.putExtra("IsNewCard", isNewCard);
                intent1.putExtra("is_quickpay_enable", isQuickPayEnabled);
                intent1.putExtra("First_name", firstnameEditText.getText().toString().trim());
                intent1.putExtra("Last_name", lastnameEditText.getText().toString().trim());
                intent1.putExtra("Phone_number", phonenumberEditText.getText().toString().trim());
                intent1.putExtra("IsCreditCard", true);
                intent1.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                // With the pay button disabled the entered card is sent. With it enabled, the
                // existing card is sent unless the flow began on the place-order screen.
                if (!isPayButtonEnabled) {
                    intent1.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent1.putExtra("CardInfo", newCard);
                    } else {
                        intent1.putExtra("CardInfo", oldCard);
                    }
                }
                intent1.putExtra("payableTotal", payableTotal);
                intent1.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                startActivity(intent1);
            } else {
                // The gift balance defaults to 0.00 when no balance string is stored. A
                // non-numeric string throws NumberFormatException.
                double gift_credit = 0.00;
                if (!TextUtils.isEmpty(Utils.getGiftBalance())) {
                    gift_credit = Double.parseDouble(Utils.getGiftBalance());
                }
                if (!isPayButtonEnabled) {
                    // Double.valueOf(payableTotal) throws if the total was never set or is not
                    // numeric.
                    PlaceOrderActivity.startFromCreditCardScreenOD(this, store, newCard, isNewCard, giftCardSuffixValue, Double.valueOf(payableTotal), multiplePaymentDetails, gift_credit, isQuickPayEnabled, firstname, lastname, phonenumber);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        PlaceOrderActivity.startFromCreditCardScreenOD(this, store, newCard, isNewCard, giftCardSuffixValue, Double.valueOf(payableTotal), multiplePaymentDetails, gift_credit, isQuickPayEnabled, firstname, lastname, phonenumber);
                    } else {
                        PlaceOrderActivity.startFromCreditCardScreenOD(this, store, oldCard, isNewCard, giftCardSuffixValue, Double.valueOf(payableTotal), multiplePaymentDetails, gift_credit, isQuickPayEnabled, firstname, lastname, phonenumber);
                    }
                }
            }
        } else {
            // OLO routing works as follows. A signed-in user at a store that requires a phone
            // number goes to the phone screen. A guest goes to contact info. Every other signed-in
            // user also goes to the phone screen, with the suffix values added.
            if (isRestaurantRequiresPhonenumber && isSignedIn) {
                Intent intent1 = new Intent(this, PhoneNumberActivity.class);
                intent1.putExtra("Store", store);
                intent1.putExtra("IsNewCard", isNewCard);
                intent1.putExtra("IsCreditCard", true);
                intent1.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                if (!isPayButtonEnabled) {
                    intent1.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent1.putExtra("CardInfo", newCard);
                    } else {
                        intent1.putExtra("CardInfo", oldCard);
                    }
                }
                intent1.putExtra("payableTotal", payableTotal);
                startActivity(intent1);
            } else if (!isSignedIn) {
                // The contact info screen receives no payable total or payment details, only the
                // store and card.
                Intent intent = new Intent(this, ContactInfoActivity.class);
                intent.putExtra("Store", store);
                intent.putExtra("IsNewCard", isNewCard);
                intent.putExtra("IsCreditCard", true);
                intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                if (!isPayButtonEnabled) {
                    intent.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent.putExtra("CardInfo", newCard);
                    } else {
                        intent.putExtra("CardInfo", oldCard);
                    }
                }
                startActivity(intent);
            } else
            {
                Intent intent1 = new Intent(getApplicationContext(), PhoneNumberActivity.class);
                intent1.putExtra("Store", store);
                intent1.putExtra("IsNewCard", isNewCard);
                if (!isPayButtonEnabled) {
                    intent1.putExtra("CardInfo", newCard);
                } else {
                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                        intent1.putExtra("CardInfo", newCard);
                    } else {
                        intent1.putExtra("CardInfo", oldCard);
                    }
                }
                intent1.putExtra("IsCreditCard", true);
                if(multiplePaymentDetails!=null && multiplePaymentDetails!="") {
                    intent1.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                }
                intent1.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                intent1.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(intent1);
            }
        }
    }

}
