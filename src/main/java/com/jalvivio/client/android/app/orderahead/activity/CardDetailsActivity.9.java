package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity
        implements NetworkListener, View.OnClickListener, CalendarInterface {

    /**
     * Static fields here outlive any single activity instance and are shared by every instance. A
     * value set by one screen stays in place until it is written again.
     */
    static Context context;

    public static EditText oneEditText;
    public static EditText secondEditText;
    public static EditText thirdEditText;
    public static EditText fourEditText;
    private static Store store;
    private static boolean isRestaurantRequiresPhonenumber;
    private static boolean isSignedIn;
    private int expMonth, expYear;
    private static int billingId;
    static CardsOpenDining cardsOpenDining;
    public static String oneString, secondString, thirdString, fourString;
    static String giftCardSuffixValue = "";
    static String creditCardSuffixValue = "";
    /**
     * When set, the phone-number screen is skipped for signed-in users, even if the store requires
     * a phone number.
     */
    private static boolean isFromPlaceOrder = false;
    private String multiplePaymentDetails;
    private String payableTotal;
    private String balanceAmount;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;

    /**
     * Holds the labels of the address fields currently shown. Its size decides how many of the
     * four EditTexts isValidAllFields checks. It must be set before validation, or size() throws
     * NullPointerException.
     */
    static ArrayList<String> visibleString;

    public static boolean addressEnabled;

    /**
     * Serializable so a whole card can be passed between activities as an intent extra. It holds
     * the raw card number and CVV exactly as entered.
     */
    public static class CardInfo implements Serializable {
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
     * Builds a one-element billing array for a newly entered card and routes to the next screen.
     * The route depends on the signed-in state and the phone-number requirement.
     */
    private void showPlaceOrderScreen(boolean isNewCard, CardInfo cardInfo) throws JSONException {

        JSONObject objPlaceOrder = new JSONObject();
        JSONArray billingArrayObj = new JSONArray();

        objPlaceOrder.put("billingmethod", "creditcard");
        objPlaceOrder.put("billingschemeid", billingId);
        objPlaceOrder.put("cardnumber", cardInfo.getCardNumber());
        objPlaceOrder.put("cvv", cardInfo.getCvv());
        objPlaceOrder.put("zip", cardInfo.getZip());
        objPlaceOrder.put("expiryyear", cardInfo.getExpiryYear());
        objPlaceOrder.put("expirymonth", cardInfo.getExpiryMonth());
        objPlaceOrder.put("saveonfile", cardInfo.isSaveOnFile());
        // With a split payment only the remaining balance is charged to this card; otherwise the
        // full payable total is charged. Either string must parse as a double, or
        // Double.parseDouble throws NumberFormatException.
        if (multiplePaymentDetails != null) {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balanceAmount)));
        } else {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(payableTotal)));
        }
        billingArrayObj.put(objPlaceOrder);
        // Signed-in users at a store that needs a phone number go to the phone screen first,
        // unless they came from the place-order screen. Guests always go to the contact-info
        // screen. Everyone else goes straight to place order.
        if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {
            Intent intent = new Intent(CardDetailsActivity.this, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("CardInfo", cardInfo);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("NewCreditCardDetails", billingArrayObj.toString());
            if (multiplePaymentDetails != null) {
                intent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else if (!isSignedIn) {

            Intent intent = new Intent(CardDetailsActivity.this, ContactInfoActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("CardInfo", cardInfo);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("NewCreditCardDetails", billingArrayObj.toString());
            if (multiplePaymentDetails != null) {
                intent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else {

            PlaceOrderActivity.startFromCreditCardScreen(this, store,
                    cardInfo, isNewCard, giftCardSuffixValue, creditCardSuffixValue, billingArrayObj.toString(), multiplePaymentDetails, null, null);
        }

    }

    /**
     * Builds a billing entry for a saved account and routes it the same way as a new card. The
     * PlaceOrderActivity AVS statics are reset first, so a retry starts with no earlier AVS state.
     */
    private void showPlaceOrderScreenFromAvsOLO(boolean isNewCard, JSONArray old_account, Accounts accounts) throws JSONException {
        PlaceOrderActivity.OldCreditCardDetailsAVS = "";
        PlaceOrderActivity.isAVSErrorChecking = false;
        PlaceOrderActivity.isFromPlaceOrderScreen = false;
        JSONObject objPlaceOrder = new JSONObject();
        JSONArray billingArrayObj = new JSONArray();
        // The split-payment details, the total and the balance are read from shared helpers, not
        // from this activity's fields. This path therefore works even when the activity's own
        // payment fields were never set.
        String multipleDetails = preferencesManager.getStringValue("multiplePaymentDetails");
        String total = Utils.getPayableValue();
        String balance_total = Utils.getBalancePayable();

        objPlaceOrder.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
        objPlaceOrder.put("billingschemeid", billingId);
        objPlaceOrder.put("billingaccountid", accounts.getAccountId());
        // A balance from a split payment takes priority over the full total when one is present.
        if (balance_total != null && balance_total != "") {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balance_total)));
        } else {
            objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(total)));
        }

        // The expiration is expected as "year-month", with the year first. For example, "2027-08"
        // gives expiryyear "2027" and expirymonth "08". A value with no hyphen makes
        // accountArray[1] throw ArrayIndexOutOfBoundsException. An empty expiration leaves both
        // keys out and keeps the previous creditCardSuffixValue.
        if (!TextUtils.isEmpty(accounts.getExpiration())) {
            String accountArray[] = accounts.getExpiration().split("-");
            // The card suffix is stored in a static, so later screens and later calls in this
            // activity see the last saved account's suffix.
            creditCardSuffixValue = accounts.getCardSuffix();
            objPlaceOrder.put("expiryyear", accountArray[0]);
            objPlaceOrder.put("expirymonth", accountArray[1]);
        }

        if (!PlaceOrderActivity.OldCreditCardDetailsAVS.equals("")) {
            JSONArray jsonArrayAVS = old_account;
            JSONObject avsData = jsonArrayAVS.getJSONObject(0);
            objPlaceOrder.put("expiryyear", avsData.getString("expiryyear"));
            objPlaceOrder.put("expirymonth", avsData.getString("expirymonth"));
            objPlaceOrder.put("zip", avsData.getString("zip"));
            objPlaceOrder.put("cvv", avsData.getString("cvv"));

        }
        billingArrayObj.put(objPlaceOrder);
        if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {
            // This branch uses the static context rather than this activity to build the intent.
            // The last branch starts place order through MayWeSuggestActivity's context.
            Intent intent = new Intent(context, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", accounts);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else if (!isSignedIn) {

            Intent intent = new Intent(context, ContactInfoActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", accounts);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else {

            PlaceOrderActivity.startFromCreditCardScreen(MayWeSuggestActivity.getContext(), store, null,
                    isNewCard, giftCardSuffixValue, creditCardSuffixValue, null, multipleDetails, accounts, billingArrayObj.toString());
        }

    }

    /**
     * Builds a billing entry from the static cardsOpenDining card and routes it. The card must
     * have been set before this is called, or every getter here throws NullPointerException.
     */
    private void showPlaceOrderScreen(boolean isNewCard) throws JSONException {

        JSONObject objPlaceOrder = new JSONObject();
        JSONArray billingArrayObj = new JSONArray();
        JSONObject card_details_object = new JSONObject();

        // The card's type, digits, expiry, zip and token are copied into a JSON object. It travels
        // as a string under "Account" on the phone and contact routes.
        card_details_object.put("type", cardsOpenDining.getType());
        card_details_object.put("digits", cardsOpenDining.getDigits());
        card_details_object.put("year", cardsOpenDining.getYear());
        card_details_object.put("month", cardsOpenDining.getMonth());
        card_details_object.put("zip", cardsOpenDining.getZip());
        card_details_object.put("token", cardsOpenDining.getToken());

        String multipleDetails = preferencesManager.getStringValue("multiplePaymentDetails");
        String total = Utils.getPayableValue();
        String balance_total = Utils.getBalancePayable();

        // Only IllegalStateException is caught here. A JSONException or NumberFormatException
        // still propagates to the caller. If the catch is taken, billingArrayObj stays empty but
        // the screen change still happens.
        try {
            objPlaceOrder.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
            objPlaceOrder.put("billingschemeid", billingId);
            if (balance_total != null && balance_total != "") {
                objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balance_total)));
            } else {
                objPlaceOrder.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(total)));
            }

            if (!PlaceOrderActivity.OldCreditCardDetailsAVS.equals("")) {

                objPlaceOrder.put("expiryyear", card_details_object.getString("year"));
                objPlaceOrder.put("expirymonth", card_details_object.getString("month"));
            } else {
                objPlaceOrder.put("expiryyear", card_details_object.getString("year"));
                objPlaceOrder.put("expirymonth", card_details_object.getString("month"));
            }

            billingArrayObj.put(objPlaceOrder);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Year and month must be numeric strings, or Integer.valueOf throws NumberFormatException
        // before any screen is started.
        ODCards cardInfo = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()), Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());
        if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {
            Intent intent = new Intent(CardDetailsActivity.this, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", card_details_object.toString());
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else if (!isSignedIn) {

            Intent intent = new Intent(CardDetailsActivity.this, ContactInfoActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", isNewCard);
            intent.putExtra("Account", card_details_object.toString());
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("payableTotal", total);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CardDetailsActivity.this, PhoneNumberActivity.class);
            intent.putExtra("Store", store);
            intent.putExtra("IsNewCard", false);
            intent.putExtra("CardInfo", cardInfo);
            intent.putExtra("IsCreditCard", true);
            intent.putExtra("OldCreditCardDetails", billingArrayObj.toString());
            if (multipleDetails != null && multipleDetails != "") {
                intent.putExtra("multiplePaymentDetails", multipleDetails);
            }
            intent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
            intent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
            intent.putExtra("payableTotal", total);
            startActivity(intent);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. Name, phone, card, CVV, expiry and, when addressEnabled is set, address are checked
     * first. Then come the dynamic address fields or the expiry date.
     */
    private boolean isValidAllFields() {
        if (TextUtils.isEmpty(getFirstName())) {
            Utils.showToastMessage(this, "First Name is Required field");
            return false;
        } else if (TextUtils.isEmpty(getLastName())) {
            Utils.showToastMessage(this, "Last Name is Required field");

            return false;
        } else if (TextUtils.isEmpty(getPhoneNumber())) {
            Utils.showToastMessage(this, "Phone Number is Required field");
            return false;
        } else if (TextUtils.isEmpty(getCardNo())) {
            Utils.showToastMessage(this, "Card number is Required field");
            return false;
        } else if (TextUtils.isEmpty(getCvvNumber())) {
            Utils.showToastMessage(this, "Cvv number is Required field");
            return false;
        } else if (TextUtils.isEmpty(getExpiryDate())) {
            Utils.showToastMessage(this, "Expiry date is Required field");
            return false;
        } else if (addressEnabled && TextUtils.isEmpty(getAddressValue())) {
            Utils.showToastMessage(this, "Address is Required field");
            return false;
        }
        // When address fields are visible, only those are checked and the expiry check is skipped.
        if (visibleString.size() == 1) {
            // A null string counts as filled in; only an empty, non-null value fails. The toast
            // text is chosen by matching the field's hint, case-insensitively, against the string
            // resources. If no hint matches, the method still returns false but shows no message.
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            return true;
        } else if (visibleString.size() == 2) {
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (secondString != null && secondString.isEmpty()) {
                if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            return true;
        } else if (visibleString.size() == 3) {
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (secondString != null && secondString.isEmpty()) {
                if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (thirdString != null && thirdString.isEmpty()) {
                if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            return true;
        } else if (visibleString.size() == 4) {
            if (oneString != null && oneString.isEmpty()) {
                if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.city_hint_text))) {
                    Utils.showToastMessage(this, "City is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (oneEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (secondString != null && secondString.isEmpty()) {
                if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.zip_hint_text))) {
                    Utils.showToastMessage(this, "Zip code is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (secondEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (thirdString != null && thirdString.isEmpty()) {
                if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.state_hint_text))) {
                    Utils.showToastMessage(this, "State is Required field");
                } else if (thirdEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }
                return false;
            }
            if (fourString != null && fourString.isEmpty()) {
                if (fourEditText.getHint().toString().equalsIgnoreCase(getResources().getString(R.string.country_hint_text))) {
                    Utils.showToastMessage(this, "Country is Required field");
                }

                return false;
            }
            return true;
        } else {
            // This expiry check runs only when visibleString has no entries or more than four. Any
            // of the sizes one to four returns earlier.
            Calendar c = Calendar.getInstance();
            int currentMonth = c.get(Calendar.MONTH);
            int currentYear = c.get(Calendar.YEAR);
            Log.d("Jalvivio", " Current month: " + currentMonth + " ,Current year: " + currentYear);
            // Calendar.MONTH is zero-based (January is 0), while Calendar.YEAR is the full year.
            // For example, in March 2025 currentMonth is 2 and currentYear is 2025, so a card with
            // expYear 2025 is rejected when expMonth is 0, 1 or 2. Only a card expiring in the
            // current year is checked; other years pass here.
            if (expYear == currentYear && expMonth <= currentMonth) {
                Utils.showToastMessage(this, "Invalid expiry date");
                return false;
            }
            return true;
        }
    }

}
