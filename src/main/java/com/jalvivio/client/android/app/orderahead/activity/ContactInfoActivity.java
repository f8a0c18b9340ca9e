/*
 * Collects the customer's first name, last name, email and ten-digit phone number during checkout,
 * pre-filling them from preferences and saving them back once they pass validation. onCreate binds
 * views, reads the payment choice carried in the launching intent, sizes views from the screen
 * dimensions and installs listeners, in that order. Tapping continue runs the validators in turn.
 * Each failure shows an error text for its field and swaps in an error background, which that
 * field's touch and focus listeners clear again. On success afterValidate stores the values and
 * forwards the payment extras either to PaymentOptionActivity or to PlaceOrderActivity.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.regex.Pattern;

/**
 * Handles clicks for the back, home and continue views itself through onClick; setOnClickListeners
 * registers it on each of the three.
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    private LinearLayout layoutOrderProgressBar;
    TextView slideMenuTitleTextView;
    ImageView slideMenuHomeImageView, imgContactInfo;
    RelativeLayout firstNameLay, lastNameLay, emailLay, phoneLay;
    TextView tvFirstName, tvLastName, tvEmail, tvPhone, continueTextView;
    EditText etFirstName, etLastName, etEmail, etPhone;
    /**
     * Digits-only phone number produced by validateUserNamePasswordIsEmpty with separators
     * stripped; afterValidate saves this value, not the formatted field text, under the
     * contactnumber preference.
     */
    String PhoneNumber;
    /**
     * Screen width and height captured once in onCreate before setDynamicValues, which derives
     * every margin, padding and size from them.
     */
    int width;
    int height;
    /**
     * Extra keys shared by the incoming intent read in setInitializeViews and the outgoing
     * PlaceOrderActivity intent built in afterValidate, so values pass through under the same
     * names.
     */
    public static final String ACCOUNT_ARG = "Account";
    public static final String STORE_ARG = "Store";
    public static final String CARD_INFO_ARG = "CardInfo";
    public static final String IS_NEW_CARD_ARG = "IsNewCard";
    public static final String IS_CREDIT_CARD = "IsCreditCard";
    public static final String IS_NEW_GIFT_CARD = "IsNewGiftCard";
    private String OldCreditCardDetails;
    public static final String PAYABLE_TOTAL = "payableTotal";
    public static final String GIFT_BALANCE_ARG = "giftBalance";
    public static final String GIFT_CARD_NUMBER = "GiftCardNumber";
    public static final String GIFT_CARD_PIN_NUMBER = "GiftCardPinNumber";
    public static final Object GIFT_CARD_DETAILS = "GiftCardDetails";
    /**
     * Gift-card payment state, read only when a non-open-dining launch is not a credit-card
     * payment, and forwarded unchanged by afterValidate's final branch; the doubles default to 0
     * when their extras are missing.
     */
    private double giftbalance;
    private double totalBalance;
    private String giftCardNumber;
    private String giftCardPinNumber;
    private Accounts account;
    private CardDetailsActivity.CardInfo cardInfo;
    public static final String GIFT_CARD_INFO_ARG = "GiftCardInfo";
    public static final String SCREEN_TYPE = "ScreenType";
    public static final String CASH = "Cash";
    /**
     * isNewCard chooses between forwarding cardInfo with NewCreditCardDetails and forwarding the
     * saved account with OldCreditCardDetails; isNewGiftCard is only passed through.
     */
    private boolean isNewCard, isNewGiftCard;
    private String screenType;
    private String NewCreditCardDetails;
    private String SinglePaymentDetails;
    /**
     * Set from the isOnlyCash and IsOnlyGift extras; each flag decides whether its single-payment
     * details string is read in setInitializeViews and written again in afterValidate.
     */
    private boolean isOnlyCash;
    private boolean IsOnlyGift;
    private String GiftCardDetails;
    private GiftCardActivity.GiftCardInfo giftCradInfo;
    private boolean isCreditCard;
    private Store store;
    private String basketID;
    private String multiplePaymentDetails;
    private String multiplePaymentDetails2;
    /**
     * Start as empty strings but are overwritten by getStringExtra on every non-open-dining
     * launch, where they become null if the launching intent omits them.
     */
    private String getGiftCardSuffixValue = "";
    private String getCreditCardSuffixValue = "";
    public static final String CREDIT_CARD_SUFFIX_VALUE = "creditCardSuffixValue";
    public static final String GIFT_CARD_SUFFIX_VALUE = "giftCardSuffixValue";
    /**
     * Public static reference set to the current instance in onCreate, the only place this class
     * assigns it.
     */
    public static Activity contactInfoScreen;
    /**
     * Preference store that carries the four contact values between visits: read back in
     * functionality and written in afterValidate.
     */
    PreferencesManager myPref;
    private CreateBasket basket;
    /**
     * Resource flag for the open-dining flow; together with an empty card number from
     * AppUtil.sPxAPI it selects the route both when reading extras and when leaving the screen.
     */
    private boolean isODEnabled = false;
    /**
     * Read only on the open-dining path, from the showCouponLayout extra, and handed on to
     * PaymentOptionActivity.start.
     */
    private boolean isCouponApplied;

    /**
     * The call order matters: isODEnabled must be read before setInitializeViews uses it to choose
     * which extras to load, views must be bound before any later step touches them, width and
     * height must be set before setDynamicValues, and myPref must exist before functionality
     * restores the saved values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppCompatTheme);
        setContentView(R.layout.activity_contact_info);
        myPref = new PreferencesManager(this);
        isODEnabled = this.getResources().getBoolean(R.bool.is_open_dining_enabled);
        width = getWidth();
        height = getHeight();
        contactInfoScreen = this;
        setInitializeViews();
        updatedMenuVisibility();
        changeFontType();
        setDynamicValues();
        setOnClickListeners();
        functionality();
    }

    private void functionality() {
        // Touching a field hides its error text and restores the normal background; the visibility
        // check limits the background reset to fields that are showing an error.
        etFirstName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tvFirstName.getVisibility() == View.VISIBLE) {
                    tvFirstName.setVisibility(View.GONE);
                    etFirstName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
                // Returning false leaves the event unconsumed, so the EditText still handles the
                // touch itself as usual.
                return false;
            }
        });
        etLastName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tvLastName.getVisibility() == View.VISIBLE) {
                    tvLastName.setVisibility(View.GONE);
                    etLastName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
                return false;
            }
        });
        etEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tvEmail.getVisibility() == View.VISIBLE) {
                    tvEmail.setVisibility(View.GONE);
                    etEmail.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
                return false;
            }
        });
        etPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tvPhone.getVisibility() == View.VISIBLE) {
                    tvPhone.setVisibility(View.GONE);
                    etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
                return false;
            }
        });
        // Focus changes clear the error the same way; hasFocus is ignored, so both entering and
        // leaving a field hide its error.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvPhone.getVisibility() == View.VISIBLE) {
                    tvPhone.setVisibility(View.GONE);
                    etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvEmail.getVisibility() == View.VISIBLE) {
                    tvEmail.setVisibility(View.GONE);
                    etEmail.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
            }
        });

        etLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvLastName.getVisibility() == View.VISIBLE) {
                    tvLastName.setVisibility(View.GONE);
                    etLastName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
            }
        });

        etFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (tvFirstName.getVisibility() == View.VISIBLE) {
                    tvFirstName.setVisibility(View.GONE);
                    etFirstName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
                }
            }
        });

        // Restores the values saved by afterValidate, skipping any key that is missing.
        // mTextWatcher is already attached, so each setText updates the floating labels, but the
        // phone formatting watcher is added only below, so the saved digits are formatted by the
        // PhoneNumberUtils call at the end instead.
        if (myPref.getStringValue("contactnumber") != null)
            etPhone.setText(myPref.getStringValue("contactnumber"));
        if (myPref.getStringValue("firstname") != null)
            etFirstName.setText(myPref.getStringValue("firstname"));
        if (myPref.getStringValue("lastname") != null)
            etLastName.setText(myPref.getStringValue("lastname"));
        if (myPref.getStringValue("odemailaddress") != null)
            etEmail.setText(myPref.getStringValue("odemailaddress"));

        // Caps the phone field at a length taken from resources; the cap counts the inserted
        // separators too, since they are part of the text.
        int digits_for_phone = getResources().getInteger(R.integer.number_of_digits_for_phone);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits_for_phone)});
        // Inserts the "(", ")", " " and "-" separators while the phone number is typed
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field text is read directly instead of from s; each setText below re-enters
                // this method with the new text, which is why most insertions also check whether
                // that separator is already present.
                String string = etPhone.getText().toString();
                int length = etPhone.getText().length();
                // Nothing is inserted while the text ends with a space or hyphen, so backspacing
                // onto a separator does not add one straight back; deleting the digit from "(555)
                // 1" leaves "(555) " at length 6, which the length-6 branch would otherwise give a
                // second space.
                if (!string.endsWith("-") && !string.endsWith(" ")) {
                    // First digit: "5" becomes "(5"; the insert goes before the last character,
                    // and the cursor is moved to the end because setText places it at the start.
                    if (length == 1) {
                        if (!string.contains("(")) {
                            StringBuilder edit = new StringBuilder(string).insert(string.length() - 1, "(");
                            etPhone.setText(edit.toString());
                            etPhone.setSelection(etPhone.getText().length());
                        }
                    } else if (length == 5) {
                        // Fifth character: "(5551" becomes "(555)1", whose new length of 6
                        // re-enters this method and reaches the next branch.
                        if (!string.contains(")")) {
                            StringBuilder edit = new StringBuilder(string).insert(string.length() - 1, ")");
                            etPhone.setText(edit.toString());
                            etPhone.setSelection(etPhone.getText().length());
                        }
                    } else if (length == 6) {
                        // Adds the space before the last character: "(555)1" becomes "(555) 1" at
                        // length 7, and no branch applies again until the text reaches 10.
                        StringBuilder edit = new StringBuilder(string).insert(string.length() - 1, " ");
                        etPhone.setText(edit.toString());
                        etPhone.setSelection(etPhone.getText().length());
                    } else if (length == 10) {
                        // A typed number such as "(555) 1234" becomes "(555) 123-4"; text without
                        // a parenthesis, as when bare digits are entered at once, is instead
                        // rebuilt by successive inserts at fixed indices, each index counting the
                        // characters already added.
                        if (!string.contains("-")) {
                            if (!string.contains("(")) {
                                StringBuilder edit = new StringBuilder(string).insert(0, "(")
                                        .insert(4, ")").insert(5, " ").insert(9, "-")
                                        .insert(14, "-");
                                etPhone.setText(edit.toString());
                            } else {
                                StringBuilder edit = new StringBuilder(string).insert(string.length() - 1, "-");
                                etPhone.setText(edit.toString());
                                etPhone.setSelection(etPhone.getText().length());
                            }
                        }

                    } else if (length == 15) {
                        // The length 15 and 18 branches act only on text that already has a
                        // hyphen, adding another one before the last character.
                        if (string.contains("-")) {
                            StringBuilder edit = new StringBuilder(string).insert(string.length() - 1, "-");
                            etPhone.setText(edit.toString());
                            etPhone.setSelection(etPhone.getText().length());
                        }
                    } else if (length == 18) {
                        if (string.contains("-")) {
                            StringBuilder edit = new StringBuilder(string).insert(string.length() - 1, "-");
                            etPhone.setText(edit.toString());
                            etPhone.setSelection(etPhone.getText().length());
                        }
                    }
                }
            }
        });

        // Formats the restored text once at start-up; the two-argument call with the US region
        // exists only from API 21, so older versions use the one-argument form.
        String formattedPhNumber;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formattedPhNumber = PhoneNumberUtils.formatNumber(etPhone.getText().toString(), "US");
        } else {
            formattedPhNumber = PhoneNumberUtils.formatNumber(etPhone.getText().toString());
        }
        // This setText passes through both watchers now attached to the phone field.
        etPhone.setText(formattedPhNumber);
        if (etPhone.getText().length() > 0)
            etPhone.setSelection(etPhone.getText().length());
    }

    /**
     * Method to Initialize views
     */
    private void setInitializeViews() {
        // Binds every view before any other setup step, since every later step in onCreate reads
        // these fields.
        slideMenuLayout = this.findViewById(R.id.slideMenuLayout);
        slideMenuImageView = this.findViewById(R.id.slideMenuImageView);
        layoutOrderProgressBar = this.findViewById(R.id.layoutOrderProgressBar);
        slideMenuTitleTextView = this.findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = this.findViewById(R.id.slideMenuHomeImageView);

        firstNameLay = this.findViewById(R.id.firstName_lay);
        lastNameLay = this.findViewById(R.id.lastName_lay);
        emailLay = this.findViewById(R.id.email_lay);
        phoneLay = this.findViewById(R.id.phone_lay);

        etFirstName = this.findViewById(R.id.et_firstName);
        etLastName = this.findViewById(R.id.et_lastName);
        etEmail = this.findViewById(R.id.et_email);
        etPhone = this.findViewById(R.id.et_phone);

        tvFirstName = this.findViewById(R.id.tv_firstName);
        tvLastName = this.findViewById(R.id.tv_lastName);
        tvEmail = this.findViewById(R.id.tv_email);
        tvPhone = this.findViewById(R.id.tv_phone);

        continueTextView = this.findViewById(R.id.continueTextView);
        // Floating labels toggled by checkFieldsForEmptyValuesAccessibility; they are bound before
        // the watchers below are attached, so that method can run as soon as any field changes.
        firstNameLabelTV = findViewById(R.id.firstNameLabelTV);
        lastNameLabelTV = findViewById(R.id.lastNameLabelTV);
        emailLabelTV = findViewById(R.id.emailLabelTV);
        phoneLabelTV = findViewById(R.id.phoneLabelTV);
        AppUtil.setADALabelWithRoleAndHeading(continueTextView, continueTextView.getText().toString(), "button", false);
        imgContactInfo = this.findViewById(R.id.img_contact_info);

        slideMenuTitleTextView.setText(getString(R.string.contact_info_title_text));
        slideMenuTitleTextView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.contact_info_title_text), "", true);

        // The same watcher goes on all four fields, so any edit re-evaluates every label, not just
        // the one edited.
        etFirstName.addTextChangedListener(mTextWatcher);
        etLastName.addTextChangedListener(mTextWatcher);
        etEmail.addTextChangedListener(mTextWatcher);
        etPhone.addTextChangedListener(mTextWatcher);

        // Two exclusive sets of extras: the open-dining path, taken when the flag is on and sPxAPI
        // has no card number, reads only the coupon flag, store and basket; otherwise the payment
        // extras from the previous screen are read. afterValidate repeats the same test to choose
        // where to go.
        Intent intent = getIntent();
        if (isODEnabled && (AppUtil.sPxAPI.getCardNumber() == null || TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber()))) {
            isCouponApplied = intent.getBooleanExtra("showCouponLayout", false);
            store = (Store) intent.getSerializableExtra("Store");
            basket = (CreateBasket) intent.getSerializableExtra("basket");
        } else if (intent != null) {
            // A Cash screen type, compared ignoring case, adds the two multi-payment strings; the
            // isOnlyCash and IsOnlyGift flags each add their own details string.
            isCreditCard = intent.getBooleanExtra(IS_CREDIT_CARD, false);
            screenType = intent.getStringExtra(SCREEN_TYPE);
            isOnlyCash = intent.getBooleanExtra("isOnlyCash", false);
            IsOnlyGift = intent.getBooleanExtra("IsOnlyGift", false);
            if (isOnlyCash)
                SinglePaymentDetails = intent.getStringExtra("SinglePaymentDetails");

            if (screenType != null && screenType.equalsIgnoreCase(CASH)) {
                multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                multiplePaymentDetails2 = intent.getStringExtra("multiplePaymentDetails2");

            }
            if (IsOnlyGift)
                GiftCardDetails = intent.getStringExtra("GiftCardDetails");

            // A credit-card payment reads either the new card's info or the saved account, and in
            // both cases the first multi-payment string, which replaces any value read for a Cash
            // screen above.
            if (isCreditCard) {
                store = (Store) intent.getSerializableExtra(STORE_ARG);
                isNewCard = intent.getBooleanExtra(IS_NEW_CARD_ARG, false);
                if (isNewCard) {
                    cardInfo = (CardDetailsActivity.CardInfo) intent.getSerializableExtra(CARD_INFO_ARG);
                    NewCreditCardDetails = intent.getStringExtra("NewCreditCardDetails");
                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                } else {
                    account = (Accounts) intent.getSerializableExtra(ACCOUNT_ARG);
                    OldCreditCardDetails = intent.getStringExtra("OldCreditCardDetails");
                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                }

            } else {
                // Any non-credit payment is read as a gift card here; the payable total and gift
                // balance default to 0 when absent.
                store = (Store) intent.getSerializableExtra(STORE_ARG);
                isNewGiftCard = intent.getBooleanExtra(IS_NEW_GIFT_CARD, false);
                giftCradInfo = (GiftCardActivity.GiftCardInfo) intent.getSerializableExtra(GIFT_CARD_INFO_ARG);
                isCreditCard = intent.getBooleanExtra(IS_CREDIT_CARD, false);
                totalBalance = intent.getDoubleExtra(PAYABLE_TOTAL, 0);
                giftbalance = intent.getDoubleExtra(GIFT_BALANCE_ARG, 0);
                giftCardNumber = intent.getStringExtra(GIFT_CARD_NUMBER);
                giftCardPinNumber = intent.getStringExtra(GIFT_CARD_PIN_NUMBER);
            }

            // Card suffix values are read for every non-open-dining launch, whatever the payment
            // type.
            getGiftCardSuffixValue = intent.getStringExtra(GIFT_CARD_SUFFIX_VALUE);
            getCreditCardSuffixValue = intent.getStringExtra(CREDIT_CARD_SUFFIX_VALUE);
        }
    }


    /**
     * Method to Set Click listeners
     */
    private void setOnClickListeners() {
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        continueTextView.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; back is delegated to onBackPressed and home to Utils.showHomeScreen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slideMenuImageView) {
            this.onBackPressed();
        } else if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        } else if (id == R.id.continueTextView) {
            // The tap is recorded before validation, so it is logged whether or not the form
            // passes.
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.contact_info_continue_action), continueTextView.getText().toString());
            validateUserNamePasswordIsEmpty();
        }
    }

    /**
     * Replaces a null action with "clicked" and a null label with "label" before passing both to
     * AppUtil's analytics call.
     */
    public void setEventTracking(String action, String label) {
        if (action == null) {
            action = "clicked";
        }
        if (label == null) {
            label = "label";
        }
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, action, label);
    }

    /**
     * Method to set the Font type for the views
     */
    private void changeFontType() {
        // When the resource flag is set, the title's glyphs are stretched horizontally by 20
        // percent with setTextScaleX.
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
                slideMenuTitleTextView, continueTextView);

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, etEmail, etFirstName, etLastName, etPhone, tvEmail, tvFirstName, tvLastName, tvPhone);

    }

    /**
     * Runs only after every check in validateUserNamePasswordIsEmpty passes. It clears error
     * states, saves the four values and picks one destination; the branches are tested in order,
     * so a Cash screen type wins over the credit-card flag, and any launch that is neither
     * open-dining, Cash nor credit card takes the gift-card branch.
     */
    private void afterValidate() {
        disableView();
        // Names and email are stored as typed, untrimmed, while the phone is stored as the
        // digits-only PhoneNumber; functionality reads these same four keys back.
        myPref.setStringValue("firstname", etFirstName.getText().toString());
        myPref.setStringValue("lastname", etLastName.getText().toString());
        myPref.setStringValue("odemailaddress", etEmail.getText().toString());
        myPref.setStringValue("contactnumber", PhoneNumber);

        // Uses the same test as setInitializeViews, so this branch forwards the coupon flag,
        // basket and store read there, with an empty string as the second argument.
        if (isODEnabled && (AppUtil.sPxAPI.getCardNumber() == null || TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber()))) {
            PaymentOptionActivity.start(this, "", isCouponApplied, basket, store);
        } else if (!TextUtils.isEmpty(screenType) && screenType.equalsIgnoreCase(CASH)) {
            // Cash routing forwards store, screen type, both suffix values and the multi-payment
            // strings, plus the single-payment details only when isOnlyCash was set on arrival.
            Intent i = new Intent(this, PlaceOrderActivity.class);
            i.putExtra(STORE_ARG, store);
            i.putExtra(SCREEN_TYPE, CASH);
            i.putExtra(GIFT_CARD_SUFFIX_VALUE, getGiftCardSuffixValue);
            i.putExtra(CREDIT_CARD_SUFFIX_VALUE, getCreditCardSuffixValue);
            if (screenType.equalsIgnoreCase(CASH)) {
                i.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                i.putExtra("multiplePaymentDetails2", multiplePaymentDetails2);
            }
            if (isOnlyCash) {
                i.putExtra("SinglePaymentDetails", SinglePaymentDetails);
                i.putExtra("isOnlyCash", true);
            }
            startActivity(i);
        } else if (isCreditCard) {
            Intent i = new Intent(this, PlaceOrderActivity.class);
            i.putExtra(STORE_ARG, store);
            i.putExtra(IS_NEW_CARD_ARG, isNewCard);
            i.putExtra(IS_CREDIT_CARD, isCreditCard);
            i.putExtra(GIFT_CARD_SUFFIX_VALUE, getGiftCardSuffixValue);
            i.putExtra(CREDIT_CARD_SUFFIX_VALUE, getCreditCardSuffixValue);
            if (isNewCard) {
                i.putExtra(CARD_INFO_ARG, cardInfo);
                i.putExtra("NewCreditCardDetails", NewCreditCardDetails);
                if (multiplePaymentDetails != null) {
                    i.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                }
            } else {
                i.putExtra(ACCOUNT_ARG, account);
                i.putExtra("OldCreditCardDetails", OldCreditCardDetails);
                if (multiplePaymentDetails != null) {
                    i.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                }
            }
            startActivity(i);
        } else {
            // Gift-card routing forwards every gift value read on arrival with IS_CREDIT_CARD
            // fixed to false; the only-gift details are added only when IsOnlyGift is set.
            Intent i = new Intent(this, PlaceOrderActivity.class);
            i.putExtra(PAYABLE_TOTAL, totalBalance);
            i.putExtra(STORE_ARG, store);
            i.putExtra(IS_NEW_GIFT_CARD, isNewGiftCard);
            i.putExtra(GIFT_CARD_INFO_ARG, giftCradInfo);
            i.putExtra(IS_CREDIT_CARD, false);
            i.putExtra(GIFT_BALANCE_ARG, giftbalance);
            i.putExtra(GIFT_CARD_NUMBER, giftCardNumber);
            i.putExtra(GIFT_CARD_PIN_NUMBER, giftCardPinNumber);
            i.putExtra(GIFT_CARD_SUFFIX_VALUE, getGiftCardSuffixValue);
            i.putExtra(CREDIT_CARD_SUFFIX_VALUE, getCreditCardSuffixValue);
            if (IsOnlyGift) {
                i.putExtra("GiftCardDetails", GiftCardDetails);
                i.putExtra("IsOnlyGift", IsOnlyGift);
            }
            startActivity(i);
        }
    }

    /**
     * Method to set the menu icon visibility state
     */
    private void updatedMenuVisibility() {
        // The back icon is hidden and the home icon shown, and the order progress bar is set to
        // its Basket step.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Basket");
    }


    /**
     * Sizes views as fractions of the screen, truncating each product to int. For a 1080 by 1920
     * screen: toolbar height 172, home icon 93 square with 39 side margins, field side margin 59
     * and top margin 28, contact image 761 square, and field padding 32 horizontal by 34 vertical.
     */
    private void setDynamicValues() {

        int textSpacing = (int) (width * 0.037);

        // The home icon and the contact image take both sides from the width, so they stay square
        // whatever the aspect ratio.
        int buttonTextViewWidth = (int) (width * 0.0864);
        int buttonTextViewHeight = (int) (width * 0.0864);

        int fieldSideMargin = (int) (height * 0.031);
        int fieldTopMargin = (int) (height * 0.015);

        int contactImageWidth = (int) (width * 0.705);
        int contactImageHeight = (int) (width * 0.705);

        // Base units for the field padding; each field is padded with twice these values.
        int vwidth = (int) (width * 0.0153);
        int vheight = (int) (height * 0.0089);


        // set the toolbar layout dynamically
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        // Each cast relies on the view's parent type in the layout: the toolbar and home icon sit
        // in LinearLayouts, the field rows and image in RelativeLayouts; another parent type makes
        // the cast throw ClassCastException.
        linearLayoutParams.height = (int) (height * 0.0899);
        slideMenuLayout.setLayoutParams(linearLayoutParams);

        // reset layout params
        linearLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        linearLayoutParams.setMargins(textSpacing, 0, textSpacing, 0);

        linearLayoutParams.width = buttonTextViewWidth;
        linearLayoutParams.height = buttonTextViewHeight;
        slideMenuHomeImageView.setLayoutParams(linearLayoutParams);
        // This focus request comes after the title's request in setInitializeViews, since
        // setDynamicValues runs later in onCreate.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        // reset layout params
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstNameLay.getLayoutParams();
        // The first row gets a double top margin and the phone row a double bottom margin, while
        // the middle rows use the single top margin.
        layoutParams.setMargins(fieldSideMargin, fieldTopMargin * 2, fieldSideMargin, 0);
        firstNameLay.setLayoutParams(layoutParams);

        // reset layout params
        layoutParams = (RelativeLayout.LayoutParams) lastNameLay.getLayoutParams();
        layoutParams.setMargins(fieldSideMargin, fieldTopMargin, fieldSideMargin, 0);
        lastNameLay.setLayoutParams(layoutParams);

        // reset layout params
        layoutParams = (RelativeLayout.LayoutParams) emailLay.getLayoutParams();
        layoutParams.setMargins(fieldSideMargin, fieldTopMargin, fieldSideMargin, 0);
        emailLay.setLayoutParams(layoutParams);

        // reset layout params
        layoutParams = (RelativeLayout.LayoutParams) phoneLay.getLayoutParams();
        layoutParams.setMargins(fieldSideMargin, fieldTopMargin, fieldSideMargin, fieldTopMargin * 2);
        phoneLay.setLayoutParams(layoutParams);

        // reset layout params
        layoutParams = (RelativeLayout.LayoutParams) imgContactInfo.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.width = contactImageWidth;
        layoutParams.height = contactImageHeight;
        imgContactInfo.setLayoutParams(layoutParams);


        //set padding
        etFirstName.setPadding(vwidth * 2, vheight * 2, vwidth * 2, vheight * 2);
        etLastName.setPadding(vwidth * 2, vheight * 2, vwidth * 2, vheight * 2);
        etEmail.setPadding(vwidth * 2, vheight * 2, vwidth * 2, vheight * 2);
        etPhone.setPadding(vwidth * 2, vheight * 2, vwidth * 2, vheight * 2);
    }


    /**
     * Method to get the pixel - density name
     *
     * @param context
     * @return string
     */
    private static String getDensityName(Context context) {
        // Tests thresholds from the highest down, so each density lands in the first bucket it
        // reaches; for example 2.625 returns xhdpi, and anything below 1.0 returns ldpi.
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    /**
     * The checks run with short-circuit evaluation, so a later check's error appears only once the
     * earlier ones pass, while checkFieldRequired flags every empty field in one pass. For the
     * phone, "(555) 123-4567" strips to "5551234567", passes isValidMobile's 6 to 14 range and
     * then must be exactly 10 digits to proceed.
     */
    public void validateUserNamePasswordIsEmpty() {
        if (checkFieldRequired() && validationFirstName() && validationLastName() && validationEmail()) {
            PhoneNumber = PhoneNumberUtils.stripSeparators(String.valueOf(etPhone.getText().toString().trim()));
            if (isValidMobile(PhoneNumber)) {
                // A length from 6 to 14 other than 10 passes isValidMobile but is rejected here
                // with the same message.
                if (PhoneNumber.length() == 10) {
                    afterValidate();
                } else {
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText(getResources().getString(R.string.enter_valid_phone_number));
                    etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
                }
            }
        }
    }

    /**
     * Rejects a trimmed first name longer than 37 characters; emptiness is left to
     * checkFieldRequired, which runs first.
     */
    private boolean validationFirstName() {
        if (etFirstName.getText().toString().trim().length() > 37) {
            tvFirstName.setVisibility(View.VISIBLE);
            tvFirstName.setText(getResources().getString(R.string.contact_info_firstname_long));
            etFirstName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
            return false;
        }
        return true;
    }

    /**
     * Same 37-character limit as validationFirstName, with the last-name message.
     */
    private boolean validationLastName() {
        if (etLastName.getText().toString().trim().length() > 37) {
            tvLastName.setVisibility(View.VISIBLE);
            tvLastName.setText(getResources().getString(R.string.contact_info_lastname_long));
            etLastName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
            return false;
        }
        return true;
    }

    /**
     * Checks the formatted text's length: with a parenthesis, fewer than 14 characters fails,
     * since "(555) 123-4567" is 14; without one, fewer than 11 fails; one character or none
     * passes.
     */
    private boolean validationPhoneno() {
        if (etPhone.getText().toString().trim().length() > 1) {
            if (etPhone.getText().toString().contains("(")) {
                if (etPhone.getText().toString().trim().length() < 14) {
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText(getResources().getString(R.string.enter_valid_phone_number));
                    etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
                    return false;
                }
            } else if (etPhone.getText().toString().trim().length() < 11) {
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(getResources().getString(R.string.enter_valid_phone_number));
                etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects a trimmed email over 128 characters first, then anything Patterns.EMAIL_ADDRESS does
     * not match in full; the length message wins when both apply.
     */
    private boolean validationEmail() {
        if (etEmail.getText().toString().trim().length() > 128) {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(getResources().getString(R.string.contact_info_email_long));
            etEmail.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(getResources().getString(R.string.contact_info_invalid_email));
            etEmail.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
            return false;
        }
        return true;
    }

    /**
     * Resets the form's look before leaving: hides the name and email error texts and gives all
     * four fields the normal background.
     */
    private void disableView() {
        if (tvEmail.getVisibility() == View.VISIBLE)
            tvEmail.setVisibility(View.GONE);
        if (tvFirstName.getVisibility() == View.VISIBLE)
            tvFirstName.setVisibility(View.GONE);
        if (tvLastName.getVisibility() == View.VISIBLE)
            tvLastName.setVisibility(View.GONE);

        etEmail.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
        etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
        etLastName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);
        etFirstName.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.register_input_field_bg_design1);

    }

    /**
     * The three arrays are parallel: index i names a field, its error text view and the message
     * shown when that field is empty. Any exception from the lookup is logged and counted as a
     * failed check, so continue then does nothing.
     */
    private boolean checkFieldRequired() {
        String[] editTextID = new String[]{"et_firstName", "et_lastName", "et_email", "et_phone"};
        String[] textViewID = new String[]{"tv_firstName", "tv_lastName", "tv_email", "tv_phone"};
        String[] textViewStrID = new String[]{getResources().getString(R.string.contact_info_firstname_required),
                getResources().getString(R.string.contact_info_lastname_required),
                getResources().getString(R.string.contact_info_email_required),
                getResources().getString(R.string.contact_info_phone_required)};

        try {
            return inputFieldRequiredValidation(this, editTextID, textViewID, textViewStrID);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception","Mis configured"+e);
            return false;
        }

    }

    /**
     * Looks each view up by resource name at run time, so every name must match an id in the
     * current layout, and textViewId and textViewStrID must be at least as long as editTextID. The
     * loop does not stop at the first empty field, so every empty field is marked; any exception
     * is rethrown wrapped.
     */
    public static boolean inputFieldRequiredValidation(Activity context, String[] editTextID, String[] textViewId, String[] textViewStrID) throws Exception {
        boolean status = true;
        try {
            for (int i = 0; i < editTextID.length; i++) {
                EditText edit = (EditText) context.findViewById(context.getResources().getIdentifier(editTextID[i], "id", context.getPackageName()));
                // A field holding only whitespace counts as empty, matching the trimming done by
                // the later validators.
                if (edit.getText().toString().trim().length() == 0) {
                    edit.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
                    TextView tvlabel = (TextView) context.findViewById(context.getResources().getIdentifier(textViewId[i], "id", context.getPackageName()));
                    tvlabel.setVisibility(View.VISIBLE);
                    tvlabel.setText(textViewStrID[i]);
                    status = false;

                }
            }

            return status;
        } catch (Exception e) {
            throw new Exception(e);
        }

    }

    /**
     * Rejects a value made only of letters, then any length outside 6 to 14; both failures show
     * the same phone error. For example "5551234" returns true here, and the caller then applies
     * its 10-digit rule.
     */
    private boolean isValidMobile(String phoneNumber) {
        boolean check = false;
        if (!Pattern.matches("[a-zA-Z]+", phoneNumber)) {
            if (phoneNumber.length() < 6 || phoneNumber.length() > 14) {
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(getResources().getString(R.string.enter_valid_phone_number));
                etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
                check = false;
            } else {
                check = true;
            }
        } else {
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(getResources().getString(R.string.enter_valid_phone_number));
            etPhone.setBackgroundResource(com.jalvivio.client.android.app.R.drawable.input_field_error_bg_design1);
            check = false;
        }
        return check;
    }

    /**
     * Floating labels for the four fields, bound in setInitializeViews and toggled by
     * checkFieldsForEmptyValuesAccessibility.
     */
    TextView lastNameLabelTV;
    TextView emailLabelTV;
    TextView phoneLabelTV;
    TextView firstNameLabelTV;

    /**
     * Shared by all four fields; its only work is in afterTextChanged, where every label is
     * re-evaluated from the current field texts.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValuesAccessibility();
        }
    };

    /**
     * On API 25 and below, each floating label is shown while its field has text and hidden when
     * it is empty; on newer versions this method leaves the labels as they are.
     */
    private void checkFieldsForEmptyValuesAccessibility() {

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (!etFirstName.getText().toString().equals("")) {
                firstNameLabelTV.setVisibility(View.VISIBLE);
            } else
                firstNameLabelTV.setVisibility(View.GONE);

            if (!etLastName.getText().toString().equals("")) {
                lastNameLabelTV.setVisibility(View.VISIBLE);
            } else
                lastNameLabelTV.setVisibility(View.GONE);

            if (!etEmail.getText().toString().equals("")) {
                emailLabelTV.setVisibility(View.VISIBLE);
            } else
                emailLabelTV.setVisibility(View.GONE);

            if (!etPhone.getText().toString().equals("")) {
                phoneLabelTV.setVisibility(View.VISIBLE);
            } else
                phoneLabelTV.setVisibility(View.GONE);
        }
    }
}
