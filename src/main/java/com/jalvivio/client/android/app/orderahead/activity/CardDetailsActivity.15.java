package com.jalvivio.client.android.app.orderahead.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements NetworkListener,
        View.OnClickListener,
        CalendarInterface {


    /**
     * The static fields below are shared by every page fragment and last as long as the process,
     * so values set by one screen carry over to the next one opened.
     */
    private static boolean isFromPlaceOrder = false;


    private static int billingId;

    static String giftCardSuffixValue = "";
    static String creditCardSuffixValue = "";


    public static int width;
    public static int height;


    private ProgressDialog mProgressDialog;


    static Dialog gifDialog;


    private ApiService apiService;


    static boolean newDesignEnabled;

    static boolean isgifavailable;
    private static boolean isRestaurantRequiresPhonenumber, isSignedIn;
    private static Store store;


    /**
     * One pager page per saved billing account. The account arrives in the fragment arguments, and
     * the page reads shared static state from the enclosing activity (screen size, loader flags,
     * store, sign-in state).
     */
    public static class ScreenSlidePageFragment extends Fragment implements NetworkListener, View.OnClickListener {

        private static final String SELECTED_ACCOUNT_ARG = "SelectedAccount";
        private ProgressDialog mProgressDialog;
        private ImageView cardTypeImageView, cardDeleteImageButton;
        private TextView payButton, bankNameTextView, endingWithTextView, offerTextView, emptyTextView;
        private LinearLayout cardDetailsLinearLayout, mainCardDetailsLinearLayout;
        private ApiService apiService;
        private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
        private Accounts accounts;

        /**
         * The account is passed through arguments so the page can rebuild it after the fragment is
         * recreated; it must be Serializable.
         */
        public static ScreenSlidePageFragment newInstance(Accounts account) {
            ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
            Bundle args = new Bundle();
            args.putSerializable(SELECTED_ACCOUNT_ARG, account);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.card_details_screen, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            apiService = new ApiService(getActivity(),
                    this,
                    getClass()
                            .getSimpleName());

            // A null account leaves the labels and icon as the layout defines them. Paying or
            // deleting with it would throw NullPointerException.
            accounts = (Accounts) getArguments().getSerializable(SELECTED_ACCOUNT_ARG);

            initializeViews(view);
            changeFontType();
            setClickListener();
            setDynamicValues();
            functionality();
            if (accounts != null) {
                updateUI();
            }
        }

        private void functionality() {

        }

        private void initializeViews(View view) {

            preferencesManager = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(getActivity());

            payButton = view.findViewById(R.id.payButton);
            bankNameTextView = view.findViewById(R.id.bankNameTextView);
            endingWithTextView = view.findViewById(R.id.endingWithTextView);
            offerTextView = view.findViewById(R.id.offerTextView);
            cardDeleteImageButton = view.findViewById(R.id.cardDeleteImageButton);
            cardTypeImageView = view.findViewById(R.id.cardTypeImageView);
            cardDetailsLinearLayout = view.findViewById(R.id.cardDetailsLinearLayout);
            mainCardDetailsLinearLayout = view.findViewById(R.id.mainCardDetailsLinearLayout);
            emptyTextView = view.findViewById(R.id.emptyTextView);

            bankNameTextView.setTextColor(getResources().getColor(R.color.secondary_color));

            AppUtil.setADALabelWithRoleAndHeading(cardDeleteImageButton, "Double tap to Delete this card", "", false);

        }

        private void setClickListener() {
            payButton.setOnClickListener(this);
            cardDeleteImageButton.setOnClickListener(this);
        }

        /*
         *  Method to set the dynamic values to the card items
         * */

        private void setDynamicValues() {

            // Sizes scale with the static screen width and height of the activity; these must be
            // set before any page view is created, or every size comes out as 0. For example,
            // width 1080 gives a delete icon of (int)(1080*0.074) = 79 px.
            int verticalPadding = (int) (height * 0.008);
            int horizontalPaddingButton = (int) (width * 0.0547);
            int deleteIconWidthAndHeight = (int) (width * 0.074);
            int cardIconWidth = (int) (width * 0.5555);
            int emptyTextHeight = (int) (height * 0.0246);

            // set dynamic vertical and horizontal padding for the pay button
            payButton.setPadding(horizontalPaddingButton, verticalPadding / 3,
                    horizontalPaddingButton, verticalPadding / 3);
            // The cast requires the delete button's parent to be a RelativeLayout; another parent
            // type throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    cardDeleteImageButton.getLayoutParams();

            layoutParams.width = deleteIconWidthAndHeight;
            layoutParams.height = deleteIconWidthAndHeight;
            cardDeleteImageButton.setLayoutParams(layoutParams);


            // These layout params are reapplied without change. The casts require the parents in
            // card_details_screen to be LinearLayouts.
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)
                    cardDetailsLinearLayout.getLayoutParams();
            cardDetailsLinearLayout.setLayoutParams(listParams);

            LinearLayout.LayoutParams mainListParams = (LinearLayout.LayoutParams)
                    mainCardDetailsLinearLayout.getLayoutParams();
            mainCardDetailsLinearLayout.setLayoutParams(mainListParams);


            LinearLayout.LayoutParams emptyTextParams = (LinearLayout.LayoutParams)
                    emptyTextView.getLayoutParams();
            emptyTextParams.height = emptyTextHeight;
            emptyTextView.setLayoutParams(emptyTextParams);

            LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams)
                    cardTypeImageView.getLayoutParams();
            mainParams.width = cardIconWidth;
            cardTypeImageView.setLayoutParams(mainParams);
        }

        /*
         *  Method to apply the configured font types to the text views/button
         * */
        private void changeFontType() {
            Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, payButton);
            Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, bankNameTextView, endingWithTextView, offerTextView);
        }


        private void updateUI() {
            String cardSuffix = accounts.getCardSuffix();
            if (!TextUtils.isEmpty(cardSuffix)) {
                // Suffixes longer than 4 characters are cut to their first 3, so "12345" shows as
                // "****123"; suffixes of 4 or fewer are kept whole.
                if (cardSuffix.length() > 4)
                    cardSuffix = cardSuffix.substring(0, 3);
            } else {
                // An empty or null suffix still shows the "Ending with ****" prefix, with nothing
                // after it.
                cardSuffix = "";
            }
            bankNameTextView.setText("Ending with ****" + cardSuffix);

            // Card type matching ignores case, and both "MASTERCARD" and "master" map to the same
            // icon. An unlisted type leaves the image view visible with whatever drawable the
            // layout gave it.
            String cardType = accounts.getCardType();
            if (!TextUtils.isEmpty(cardType)) {
                cardTypeImageView.setVisibility(View.VISIBLE);
                if (cardType.equalsIgnoreCase("Visa")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_visa);
                } else if (cardType.equalsIgnoreCase("AMEX")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_amex);
                } else if (cardType.equalsIgnoreCase("MASTERCARD")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                } else if (cardType.equalsIgnoreCase("master")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_mastercard);
                } else if (cardType.equalsIgnoreCase("DISCOVER")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_discover);
                } else if (cardType.equalsIgnoreCase("JCB")) {
                    cardTypeImageView.setImageResource(io.card.payment.R.drawable.cio_ic_jcb);
                } else if (cardType.equalsIgnoreCase("DINERS_CLUB")) {
                    cardTypeImageView.setImageResource(R.drawable.diners_club_icon);
                }
            }
        }

        private void showDeleteDialog() {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
            final LayoutInflater inflater = getActivity().getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.card_delete_alert_dialog_screen, null);
            alertDialog.setView(dialogView);

            int textMargin = (int) (width * 0.0149);
            int topMarginOfButton = (int) (((int) height * 0.0298));
            int actionButtonPaddingTop = (int) (((int) height * 0.0109));
            int actionButtonWidth = (int) (width * 0.1481);


            final FrameLayout alertFrameLayout = dialogView.findViewById(R.id.cardDetailsAlertFrameLayout);


            RelativeLayout alertRelativeLayout = dialogView.findViewById(R.id.alertRelativeLayout);
            TextView alertCancelMessageTextView = dialogView.findViewById(R.id.alertCancelMessageTextView);
            TextView alertYesTextView = dialogView.findViewById(R.id.alertYesTextView);
            TextView alertNoTextView = dialogView.findViewById(R.id.alertNoTextView);

            Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, alertYesTextView,
                    alertNoTextView);
            Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, alertCancelMessageTextView);

            FrameLayout.LayoutParams alertRelativeLayoutParams = (FrameLayout.LayoutParams) alertRelativeLayout.getLayoutParams();
            alertRelativeLayoutParams.setMargins(textMargin * 2, 0, textMargin * 2, 0);
            alertRelativeLayout.setLayoutParams(alertRelativeLayoutParams);

            RelativeLayout.LayoutParams alertCancelMessageTextViewParams = (RelativeLayout.LayoutParams) alertCancelMessageTextView.getLayoutParams();
            alertCancelMessageTextViewParams.setMargins(0, topMarginOfButton, textMargin, 0);
            alertCancelMessageTextView.setLayoutParams(alertCancelMessageTextViewParams);

            LinearLayout.LayoutParams alertFrameLayoutParams = (LinearLayout.LayoutParams) alertFrameLayout.getLayoutParams();
            // The weight is derived from the pixel width, so for width 1080 it is 930. It only
            // matters relative to the weights of its siblings.
            alertFrameLayoutParams.weight = width - 150;

            alertFrameLayout.setLayoutParams(alertFrameLayoutParams);


            LinearLayout.LayoutParams alertNoTextViewParams = (LinearLayout.LayoutParams) alertNoTextView.getLayoutParams();
            alertNoTextViewParams.setMargins(textMargin * 2, topMarginOfButton, textMargin * 3, topMarginOfButton);
            alertNoTextViewParams.width = actionButtonWidth;
            alertNoTextView.setLayoutParams(alertNoTextViewParams);
            alertNoTextView.setPadding(0, actionButtonPaddingTop / 2, 0, actionButtonPaddingTop / 2);

            LinearLayout.LayoutParams alertYesTextViewParams = (LinearLayout.LayoutParams) alertYesTextView.getLayoutParams();
            alertYesTextViewParams.setMargins(textMargin * 3, topMarginOfButton, textMargin * 2, topMarginOfButton);
            alertYesTextViewParams.width = actionButtonWidth;
            alertYesTextView.setLayoutParams(alertYesTextViewParams);
            alertYesTextView.setPadding(0, actionButtonPaddingTop / 2, 0, actionButtonPaddingTop / 2);


            final AlertDialog showAlert = alertDialog.create();
            showAlert.getWindow().setGravity(Gravity.CENTER);
            showAlert.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // requestWindowFeature must be called before show(), because window features cannot be
            // requested once content is added.
            showAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so it closes only through the Yes or No buttons.
            showAlert.setCancelable(false);
            showAlert.show();
            // The transparent background is applied after show(), so the rounded layout of the
            // inflated view is what appears.
            showAlert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            alertYesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert.dismiss();

                    //check for network availability
                    if (Utils.isNetworkAvailable(ScreenSlidePageFragment.this.getContext())) {
                        // use the animated loader when the new design provides one
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }
                        // The account id is sent as a string. The result comes back through
                        // onResponse or onError under "delete_billing_account_tag".
                        apiService.deleteBillingAccountRequest(Utils.getAuthToken(getActivity()),
                                accounts.getAccountId() + "");
                    } else
                        Toast.makeText(getContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT)
                                .show();
                }
            });

            alertNoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert.dismiss();
                }
            });


        }

        @Override
        public <T> void onResponse(T response, String tag) {
            // use the animated loader when the new design provides one
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }


            // A successful delete is chained into a billing-schemes request for the current
            // basket, so the loader is shown again immediately after being dismissed above.
            switch (tag) {
                case "delete_billing_account_tag":
                    if (Utils.isNetworkAvailable(getContext())) {

                        // use the animated loader when the new design provides one
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }
                        apiService.makeBillingSchemesRequest(getBasketId());
                    } else
                        Toast.makeText(getContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT)
                                .show();
                    break;
                case "billings_schemes_tag":

                    try {
                        // The response is reparsed from its string form, so it must serialize to a
                        // JSON object. Parse failures are only logged, and no UI feedback follows.
                        billingSchemesResponse(new JSONObject(response.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        @Override
        public void onError(Object error, String tag) {

            // use the animated loader when the new design provides one
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }


            switch (tag) {
                case "delete_billing_account_tag":
                    Utils.showServiceErrorMessage(getActivity(), error);
                    break;
                case "billings_schemes_tag":
                    Utils.showServiceErrorMessage(getActivity(), error);
                    break;
            }
        }

        public String getBasketId() {
            return preferencesManager.getStringValue("BasketID");
        }

        private void showPlaceOrderScreen(boolean isNewCard) throws JSONException {

            JSONObject oldJsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            String multiplePaymentDetails = preferencesManager.getStringValue("multiplePaymentDetails");
            String payableTotal = Utils.getPayableValue();
            String balancePayable = Utils.getBalancePayable();
            oldJsonObject.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
            oldJsonObject.put("billingschemeid", billingId);
            oldJsonObject.put("billingaccountid", accounts.getAccountId());
            // The remaining balance is used as the amount when present, otherwise the full payable
            // total. Either must parse as a double or Double.parseDouble throws
            // NumberFormatException, which is not a JSONException and is not caught by onClick.
            if (balancePayable != null && balancePayable != "")
                oldJsonObject.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balancePayable)));
            else
                oldJsonObject.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(payableTotal)));
            /*Set old card values*/
            if (!TextUtils.isEmpty(accounts.getExpiration())) {


                // Expiration is split on "-" with the year taken first and the month second, so
                // "2027-05" gives year "2027" and month "05". A value without a "-" makes
                // strings[1] throw ArrayIndexOutOfBoundsException.
                String[] strings = accounts.getExpiration().split("-");
                // The credit card suffix is stored in the shared static field only when an
                // expiration is present. Otherwise whatever value an earlier screen left there is
                // passed on.
                creditCardSuffixValue = accounts.getCardSuffix();

                oldJsonObject.put("expiryyear", strings[0]);
                oldJsonObject.put("expirymonth", strings[1]);
            }
            jsonArray.put(oldJsonObject);
            // signed-in users of stores that require a phone number confirm it first, guests enter contact info
            if (isRestaurantRequiresPhonenumber && isSignedIn && !isFromPlaceOrder) {

                Intent phoneNumberActivityIntent = new Intent(getActivity(), PhoneNumberActivity.class);
                phoneNumberActivityIntent.putExtra("Store", store);
                phoneNumberActivityIntent.putExtra("IsNewCard", isNewCard);
                phoneNumberActivityIntent.putExtra("Account", accounts);
                phoneNumberActivityIntent.putExtra("IsCreditCard", true);
                phoneNumberActivityIntent.putExtra("OldCreditCardDetails",
                        jsonArray.toString());

                if (multiplePaymentDetails != null && multiplePaymentDetails != "")
                    phoneNumberActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                phoneNumberActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                phoneNumberActivityIntent.putExtra("payableTotal", payableTotal);
                phoneNumberActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(phoneNumberActivityIntent);

            } else if (!isSignedIn) {
                Intent contactInfoActivityIntent = new Intent(getActivity(), ContactInfoActivity.class);
                contactInfoActivityIntent.putExtra("Store", store);
                contactInfoActivityIntent.putExtra("IsNewCard", isNewCard);
                contactInfoActivityIntent.putExtra("Account", accounts);
                contactInfoActivityIntent.putExtra("IsCreditCard", true);
                contactInfoActivityIntent.putExtra("OldCreditCardDetails",
                        jsonArray.toString());

                if (multiplePaymentDetails != null && multiplePaymentDetails != "")
                    contactInfoActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                contactInfoActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                contactInfoActivityIntent.putExtra("payableTotal", payableTotal);
                contactInfoActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(contactInfoActivityIntent);
            } else {

                PlaceOrderActivity.startFromCreditCardScreen(getContext(), store, null, isNewCard,
                        giftCardSuffixValue, creditCardSuffixValue, null,
                        multiplePaymentDetails, accounts, jsonArray.toString());
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.payButton) {
                try {
                    showPlaceOrderScreen(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.cardDeleteImageButton) {
                showDeleteDialog();
            }
        }

        /**
         * Each call replaces the field reference, so a second call before a dismiss leaves the
         * earlier dialog unreachable.
         */
        public void createProgressDialog() {
            mProgressDialog = Utils.showProgressDialog(getActivity(),
                    R.string.loading_title_label, R.string.loading_text_label);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        /**
         * Dismisses only a dialog that is currently showing, so calling this twice or before
         * createProgressDialog does nothing.
         */
        public void dismissProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

    }

    /**
     * Raw card entry carried between screens through Serializable; the expiry is held as ints
     * rather than strings.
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

        public CardInfo(String cardNumber, int expiryYear, int expiryMonth, String cvv, String zip,
                        boolean isSaveOnFile) {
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
}
