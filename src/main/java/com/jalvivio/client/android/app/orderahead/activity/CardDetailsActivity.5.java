package com.jalvivio.client.android.app.orderahead.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.helper.WrapContentHeightViewPager;
import com.jalvivio.client.android.app.util.AppUtil;

public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {

    public static EditText cardNoEditText, cvvEditText, addressEditText, expiryEditText;

    public static TextView addNewCardTextView;

    public static boolean isAddressEditVisible;
    public static boolean isPayButtonEnabled = false;
    static boolean newDesignEnabled;

    private int slideMenuLeftRightSpace;
    private int slideMenuTopBottomSpace;

    private int expMonth;
    private String multiplePaymentDetails;

    private String balanceAmount;

    private int expYear;
    static String giftCardSuffixValue = "";
    static String creditCardSuffixValue = "";
    static Dialog gifDialog;

    static boolean isgifavailable;

    private static LinearLayout cardScanLinerLayout, newCardDetailsLinearLayout, newCardDetailsLinearLayout1, newCardInfoLinerLayout, viewableLayout, amountPayLinerLayout;

    private static LinearLayout toggleLayout, cvvEditTextLayout;

    private static WrapContentHeightViewPager viewPager;

    public static EditText lastnameEditText, firstnameEditText, phonenumberEditText, oneEditText, secondEditText, thirdEditText, fourEditText;

    private static TextView quickPayTextView;

    private static Button continueButton;

    static LinearLayout addNewCardViewLayout;
    static Context context;

    private ApiService apiService;

    private String payableTotal;

    private static Store store;

    public static boolean isODEnabled;
    private static int billingId;

    private static CreateBasket basket;

    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;

    private TextView valueAmountPayableTextView;

    private String CURRENT_API_CALL;

    /**
     * Fills the screen from the launching intent, then shows the form for either the OD or the
     * basket-billing flow and starts the matching network request. The order matters: extras and
     * preferences are read before the payable amount is shown, and field visibility is settled
     * before the network branch may hide parts of it again.
     */
    private void functionality() {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            payableTotal = intent.getStringExtra("payableTotal");
            store = (Store) intent.getSerializableExtra("Store");
            billingId = (int) intent.getLongExtra("Billing Scheme Id", 0);
            multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
            // When split-payment details are present, the balance amount is what gets stored and
            // later shown; otherwise only the plain payable total is stored. The two keys are
            // never both written in one call.
            if (multiplePaymentDetails != null) {
                balanceAmount = intent.getStringExtra("balanceAmount");
                preferencesManager.setStringValue("multiplePaymentDetails", multiplePaymentDetails);
                preferencesManager.setStringValue("balanceAmount", balanceAmount);
            } else {
                preferencesManager.setStringValue("payableTotal", payableTotal);
            }

            giftCardSuffixValue = intent.getStringExtra("giftCardSuffixValue");
            creditCardSuffixValue = intent.getStringExtra("creditCardSuffixValue");
            // The OLO flag is checked first, so if both flags are true the basket comes from the
            // intent and the open dining basket is never read. If neither flag is set, basket
            // keeps whatever the static field held before.
            if (getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                basket = (CreateBasket) intent.getSerializableExtra("basket");
            } else if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                basket = Utils.retriveOpenDiningCreateBasket();
            }

        }

        // Stays 0.00 when the stored balance is empty or the literal text "null", so the label
        // then reads as a zero amount.
        double amountPayable = 0.00;
        if (!TextUtils.isEmpty(Utils.getBalancePayable()) && !Utils.getBalancePayable().equalsIgnoreCase("null")) {
            amountPayable = Double.parseDouble(Utils.getBalancePayable());
        }


        // balanceAmount is only set on the split-payment path, so its presence decides which
        // amount the label shows.
        if (balanceAmount != null) {
            valueAmountPayableTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(balanceAmount)));
        } else {
            valueAmountPayableTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbol(amountPayable));
        }
        Utils.savePayableValue(payableTotal);
        // Not focusable by key navigation but still focusable by touch, so a tap opens the
        // month/year picker instead of a keyboard.
        expiryEditText.setFocusable(false);
        expiryEditText.setFocusableInTouchMode(true);
        expiryEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Log.d("Jalvivio", " The i1: " + monthOfYear + " ,i: " + year);
                        // monthOfYear is stored and shown as the picker delivers it, padded to two
                        // digits: month 3 in year 2027 becomes "03/2027".
                        expMonth = monthOfYear;
                        expYear = year;
                        expiryEditText.setText(String.format("%02d", monthOfYear) + "/" + year);
                    }
                });
                pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });

        AppUtil.setfocusForEditTextCardDetails(firstnameEditText, lastnameEditText, phonenumberEditText, cardNoEditText, cvvEditText, oneEditText);


        firstnameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 5 is EditorInfo.IME_ACTION_NEXT; each handler below moves focus along
                // the fixed field chain and consumes only that action.
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(lastnameEditText);
                    return true;
                }
                return false;
            }
        });

        lastnameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(phonenumberEditText);
                    return true;
                }
                return false;
            }
        });

        phonenumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(cardNoEditText);
                    return true;
                }
                return false;
            }
        });

        cardNoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(cvvEditText);
                    return true;
                }
                return false;
            }
        });

        cvvEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    // The address field is optional in the chain: focus goes to it only while it
                    // is visible, otherwise it jumps straight to the first of the four split
                    // fields.
                    if (addressEditText.getVisibility() == View.VISIBLE) {
                        AppUtil.setfocusableandfocustouchableViews(addressEditText);
                    } else {
                        AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    }
                    return true;
                }
                return false;
            }
        });

        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    return true;
                }
                return false;
            }
        });

        oneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(secondEditText);
                    return true;
                }
                return false;
            }
        });

        secondEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(thirdEditText);
                    return true;
                }
                return false;
            }
        });

        thirdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {
                    AppUtil.setfocusableandfocustouchableViews(fourEditText);
                    return true;
                }
                return false;
            }
        });

        // OD flow: resets the input fields and the pay and address flags before rebuilding the
        // layout, so earlier values do not carry over.
        if (isODEnabled) {
            clearAddNewCardInputFields();
            isPayButtonEnabled = false;
            isAddressEditVisible = false;
            setRestaurantField();

            // Everything is first made visible, then the check below hides the manual-entry views
            // again if quick pay is already showing.
            addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
            addNewCardTextView.setVisibility(View.VISIBLE);

            cardScanLinerLayout.setVisibility(View.VISIBLE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);

            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);

            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);

            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);
            toggleLayout.setVisibility(View.VISIBLE);

            continueButton.setVisibility(View.VISIBLE);
            AppUtil.setfocusForEditTextCardDetails(cardNoEditText, cvvEditText, oneEditText, secondEditText, thirdEditText, fourEditText);
            // Quick pay and manual card entry are never shown together: a visible quick pay label
            // hides the whole entry form and the continue button.
            if (quickPayTextView.getVisibility() == View.VISIBLE) {
                cardScanLinerLayout.setVisibility(View.GONE);
                newCardDetailsLinearLayout.setVisibility(View.GONE);
                newCardDetailsLinearLayout1.setVisibility(View.GONE);

                viewableLayout.setVisibility(View.GONE);
                newCardInfoLinerLayout.setVisibility(View.GONE);

                cardNoEditText.setVisibility(View.GONE);
                expiryEditText.setVisibility(View.GONE);

                cvvEditTextLayout.setVisibility(View.GONE);
                cvvEditText.setVisibility(View.GONE);
                toggleLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);

            } else {
                cardScanLinerLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);

                viewableLayout.setVisibility(View.VISIBLE);
                newCardInfoLinerLayout.setVisibility(View.VISIBLE);

                cardNoEditText.setVisibility(View.VISIBLE);
                expiryEditText.setVisibility(View.VISIBLE);

                cvvEditTextLayout.setVisibility(View.VISIBLE);
                cvvEditText.setVisibility(View.VISIBLE);
                toggleLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
            }

        } else {
            // Fields are only cleared when this screen is not reached back from the place-order
            // screen, so entered card data survives that return trip.
            if (!PlaceOrderActivity.isFromPlaceOrderScreen) {
                clearAddNewCardInputFieldsOLO();
            }
            setRestaurantField();
            addNewCardTextView.setText(getResources().getString(R.string.add_new_card_text));
            addNewCardTextView.setVisibility(View.VISIBLE);
            cardScanLinerLayout.setVisibility(View.VISIBLE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);
            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);
            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);
            toggleLayout.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);


            // Same rule as the OD branch: visible quick pay hides manual entry. In this flow only
            // oneEditText is toggled, and secondEditText is set INVISIBLE so it keeps its space in
            // the layout.
            if (quickPayTextView.getVisibility() == View.VISIBLE) {
                cardScanLinerLayout.setVisibility(View.GONE);
                newCardDetailsLinearLayout.setVisibility(View.GONE);

                viewableLayout.setVisibility(View.GONE);
                newCardInfoLinerLayout.setVisibility(View.GONE);

                cardNoEditText.setVisibility(View.GONE);
                expiryEditText.setVisibility(View.GONE);

                cvvEditTextLayout.setVisibility(View.GONE);
                cvvEditText.setVisibility(View.GONE);
                oneEditText.setVisibility(View.GONE);
                toggleLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.GONE);

            } else {
                cardScanLinerLayout.setVisibility(View.VISIBLE);
                newCardDetailsLinearLayout.setVisibility(View.VISIBLE);

                viewableLayout.setVisibility(View.VISIBLE);
                newCardInfoLinerLayout.setVisibility(View.VISIBLE);

                cardNoEditText.setVisibility(View.VISIBLE);
                expiryEditText.setVisibility(View.VISIBLE);

                cvvEditTextLayout.setVisibility(View.VISIBLE);
                cvvEditText.setVisibility(View.VISIBLE);
                oneEditText.setVisibility(View.VISIBLE);
                secondEditText.setVisibility(View.INVISIBLE);
                toggleLayout.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.VISIBLE);
            }

        }


        // Without a network nothing is requested and only a toast is shown; the form set up above
        // stays as it is.
        if (Utils.isNetworkAvailable(this)) {

            //OD: Obtaining preFilledDetails using getAccountInfo api req
            if (isODEnabled) {
                // With no card number on the account there is nothing to prefill: quick pay and
                // the pager are hidden, the amount row gets the side-menu margins, and only the
                // manual entry form with its text watchers remains.
                if (AppUtil.sPxAPI.getCardNumber() == null || TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    quickPayTextView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) amountPayLinerLayout.getLayoutParams();
                    layoutParams.setMargins(slideMenuLeftRightSpace, slideMenuTopBottomSpace, slideMenuLeftRightSpace, slideMenuTopBottomSpace);
                    amountPayLinerLayout.setLayoutParams(layoutParams);
                    // The add-new-card label is made inert here because the entry form is already
                    // open.
                    addNewCardTextView.setOnClickListener(null);
                    cardScanLinerLayout.setVisibility(View.VISIBLE);
                    addNewCardViewLayout.setVisibility(View.GONE);
                    toggleLayout.setVisibility(View.GONE);
                    setTextWatcherForViews();

                } else {
                    // The animated dialog is used only when both the new design and the gif are
                    // available; otherwise the standard progress dialog is shown. Either one is
                    // shown before the request so the user sees loading until the response
                    // arrives.
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    }else {
                        createProgressDialog();
                    }
                    quickPayTextView.setVisibility(View.VISIBLE);
                    // Tags the pending request so the network callback can tell which response it
                    // is handling.
                    CURRENT_API_CALL = "get_od_account_info_tag";
                    String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
                    apiService.makeRequestAuthorizationGrant(accessToken, preferencesManager.getStringValue("emailaddress"));
                }
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                }else {
                    createProgressDialog();
                }
                // Basket flow: billing schemes are always requested for the current basket id when
                // a network is present.
                apiService.makeBillingSchemesRequest(getBasketId());
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
        // Runs even when offline, so the AVS error sheet appears after a return from the
        // place-order screen in the OD flow.
        if (PlaceOrderActivity.isFromPlaceOrderScreen && isODEnabled) {
            bottomSheetDialogAVSError();
        }
    }


}
