package com.jalvivio.client.android.app.orderahead.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a card-detail page whose nested fragment reads shared static state (card list, selected
 * card, billing id, sign-in flags, progress dialog), so every page sees the same values and each
 * new fetch replaces them for all.
 */
public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {
    /**
     * Screen size in pixels; the delete dialog scales its margins and button widths from these, so
     * they must be set before that dialog is built or every size comes out as zero.
     */
    public static int width, height;

    /**
     * One card page; it chains token refresh, authorization grant, card delete and account-info
     * calls, routing each reply by caller tag through onResponse and onError.
     */
    public static class ODScreenSlidePageFragment extends Fragment implements NetworkListener, View.OnClickListener {
        public JSONObject cardObj;
        private ApiService apiODService;
        /**
         * Records which follow-up call should run once an authorization grant returns; it is only
         * set to "delete_coupon_tag" or "get_od_account_info_tag".
         */
        private String CURRENT_API_CALL = "";
        private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;

        /**
         * Builds the confirm-delete dialog with sizes taken from width and height. For example, a
         * width of 1080 gives alertButtonLR 16, side margins 32 and button width 159 pixels.
         */
        private void showDeleteDialog() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.card_delete_alert_dialog_screen, null);
            alertDialog.setView(view);
            int alertLeftRightMargin, alertButtonLR = (int) (width * 0.0149), alertTopBottomMargin = (int) (height * 0.0298);
            int buttonpadding = (int) (height * 0.0109), requiredWidth = (int) (width * 0.1481);

            FrameLayout mainFrameLayout = (FrameLayout) view.findViewById(R.id.cardDetailsAlertFrameLayout);
            RelativeLayout alertRelativeLayout = (RelativeLayout) view.findViewById(R.id.alertRelativeLayout);
            TextView messageTextView = (TextView) view.findViewById(R.id.alertCancelMessageTextView),
            alertYesTextView = (TextView) view.findViewById(R.id.alertYesTextView),
            alertNoTextView = (TextView) view.findViewById(R.id.alertNoTextView);

            Utils.convertTextViewFont(getActivity(), Utils.HEADLINES_FONT_TYPE, alertYesTextView, alertNoTextView);
            Utils.convertTextViewFont(getActivity(), Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, messageTextView);

            FrameLayout.LayoutParams alertRelativeParams = (FrameLayout.LayoutParams) alertRelativeLayout.getLayoutParams();
            alertLeftRightMargin = 2 * alertButtonLR;
            alertRelativeParams.setMargins(alertLeftRightMargin, 0, alertLeftRightMargin, 0);
            alertRelativeLayout.setLayoutParams(alertRelativeParams);

            RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) messageTextView.getLayoutParams();
            messageParams.setMargins(0, alertTopBottomMargin, alertButtonLR, 0);
            messageTextView.setLayoutParams(messageParams);

            LinearLayout.LayoutParams mainLinearLayoutParams = (LinearLayout.LayoutParams) mainFrameLayout.getLayoutParams();
            // The weight is the screen width less 150, so the frame's share of the row grows with
            // screen width; a width at or below 150 yields a zero or negative weight.
            mainLinearLayoutParams.weight = (width - 150.0F);
            mainFrameLayout.setLayoutParams(mainLinearLayoutParams);

            LinearLayout.LayoutParams alertNoParams = (LinearLayout.LayoutParams) alertNoTextView.getLayoutParams();
            alertNoParams.setMargins(alertLeftRightMargin, alertTopBottomMargin, (3 * alertButtonLR), alertTopBottomMargin);
            alertNoParams.width = requiredWidth;
            alertNoTextView.setLayoutParams(alertNoParams);
            alertNoTextView.setPadding(0, buttonpadding / 2, 0, buttonpadding / 2);

            LinearLayout.LayoutParams alertYesParams = (LinearLayout.LayoutParams) alertYesTextView.getLayoutParams();
            alertYesParams.setMargins(3 * alertButtonLR, alertTopBottomMargin, alertLeftRightMargin, alertTopBottomMargin);
            alertYesParams.width = requiredWidth;
            alertYesTextView.setLayoutParams(alertYesParams);
            alertYesTextView.setPadding(0, buttonpadding / 2, 0, buttonpadding / 2);

            final AlertDialog alert = alertDialog.create();
            alert.getWindow().setGravity(Gravity.CENTER);
            alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Window features have to be requested before the dialog content is installed, so this
            // call sits before show().
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setCancelable(false);
            alert.show();
            // The background is made transparent after show(), so only the inflated layout's own
            // shape is visible around the dialog.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            alertYesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    if (Utils.isNetworkAvailable(getContext())) {
                        try {
                            // With a card number present, a fresh authorization grant is fetched
                            // first, and the delete request is sent from the grant reply in
                            // onResponse; without one, the delete request goes out at once.
                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                if (newDesignEnabled && isgifavailable) {
                                    gifDialog.show();
                                } else {
                                    createProgressDialog();
                                }

                                // Set before the grant request so that onResponse knows to send
                                // the delete request once the grant arrives.
                                CURRENT_API_CALL = "delete_coupon_tag";
                                apiODService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                                return;
                            }
                            if (newDesignEnabled && isgifavailable) {
                                gifDialog.show();
                            } else {
                                createProgressDialog();
                            }

                            // Throws JSONException when the card object has no "token"; the catch
                            // below only logs it, and the progress dialog already shown stays
                            // open.
                            apiODService.makeDeleteCardRequest(cardObj.getString("token"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertNoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
        }

        /**
         * Every reply first closes the progress indicator, and each branch that starts another
         * call reopens it, so exactly one is showing while a request is pending.
         */
        @Override
        public <T> void onResponse(T response, String callerId) {
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }

            // Tags are mapped to small codes here; a tag not listed leaves ch at -1, so nothing
            // runs for it beyond closing the progress indicator.
            int ch = -1;
            switch (callerId) {
                case "get_refresh_token_tag":
                    ch = 0;
                    break;
                case "re_cache_tag":
                    ch = 4;
                    break;
                case "get_od_account_info_tag":
                    ch = 3;
                    break;
                case "delete_coupon_tag":
                    ch = 2;
                    break;
                case "get_auth_grant_tag":
                    ch = 1;
                    break;
            }
            switch (ch) {
                case 0:
                    try {
                        // Stores the refreshed tokens, then asks for a new authorization grant
                        // with the fresh access token.
                        AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }

                    apiODService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                    break;
                case 1:
                    try {
                        JSONObject re = new JSONObject(response.toString());
                        // The grant is saved before the follow-up call, because the account-info
                        // request below reads it back from preferences.
                        preferencesManager.setStringValue("saveODAccessToken", re.getString("authorizationGrant"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The follow-up depends on the pending call: either the card delete or an
                    // account-info fetch; any other value leaves the chain at the grant.
                    if (CURRENT_API_CALL.equalsIgnoreCase("delete_coupon_tag")) {
                        try {
                            if (newDesignEnabled && isgifavailable) {
                                gifDialog.show();
                            } else {
                                createProgressDialog();
                            }

                            apiODService.makeDeleteCardRequest(cardObj.getString("token"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_account_info_tag")) {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }

                        apiODService.makeGetAccountInfoOpenDining(preferencesManager.getStringValue("odemailaddress"), preferencesManager.getStringValue("saveODAccessToken"));
                    }
                    break;
                // A successful delete triggers a card-list reload, getting a grant first when a
                // card number exists and otherwise using the saved token.
                case 2:
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }

                        CURRENT_API_CALL = "get_od_account_info_tag";
                        apiODService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), preferencesManager.getStringValue("emailaddress"));
                    } else {
                        if (newDesignEnabled && isgifavailable) {
                            gifDialog.show();
                        } else {
                            createProgressDialog();
                        }

                        apiODService.makeGetAccountInfoOpenDining(preferencesManager.getStringValue("odemailaddress"), preferencesManager.getStringValue("saveODAccessToken"));
                    }
                    break;
                case 3:
                    try {
                        JSONObject responseObject = new JSONObject(String.valueOf(response));
                        // An empty card list is not written to preferences, so the saved list
                        // keeps its earlier value, while the shared cardArr is still reset to
                        // empty for display.
                        if (responseObject.getJSONArray("cards") != null && responseObject.getJSONArray("cards").length() > 0) {
                            cardArr = new JSONArray();
                            preferencesManager.setStringValue("od_card_list_data", responseObject.getJSONArray("cards").toString());
                            cardArr = responseObject.getJSONArray("cards");
                            showODCardList(cardArr);
                        } else {
                            cardArr = new JSONArray();
                            showODCardList(cardArr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        showPlaceOrderScreen(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * Mirrors onResponse. A failed grant falls back to requesting a guest token with the
         * refresh token, and a failed delete, account fetch or re-cache shows the service error; a
         * failed token refresh (code 0) shows nothing.
         */
        @Override
        public void onError(Object volleyError, String callerId) {
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                dismissProgressDialog();
            }

            int ch = -1;
            switch (callerId) {
                case "get_refresh_token_tag":
                    ch = 0;
                    break;
                case "re_cache_tag":
                    ch = 4;
                    break;
                case "get_od_account_info_tag":
                    ch = 3;
                    break;
                case "delete_coupon_tag":
                    ch = 2;
                    break;
                case "get_auth_grant_tag":
                    ch = 1;
                    break;
            }
            switch (ch) {
                case 1:
                    Log.e("UPDATE CARD", "10");
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }

                    apiODService.makeRequestGuestToken(preferencesManager.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                    break;
                case 2:
                    Utils.showServiceErrorMessage(getActivity(), volleyError);
                    break;
                case 3:
                    Utils.showServiceErrorMessage(getActivity(), volleyError);
                    break;
                case 4:
                    Log.e("RECACHE API", "1");
                    Utils.showServiceErrorMessage(getActivity(), volleyError);
                    break;
            }
        }

        public String getBasketId() {
            return preferencesManager.getStringValue("BasketID");
        }

        /**
         * Builds the payment data for the selected card and opens the next checkout step: the
         * phone-number screen for signed-in users, or the contact-info screen for guests.
         */
        private void showPlaceOrderScreen(boolean isNewCard) throws JSONException {
            ODCards cards;
            JSONObject accountObject1 = new JSONObject();
            JSONArray oldCardsAry = new JSONArray();
            JSONObject accountObject = new JSONObject();
            accountObject.put("type", cardsOpenDining.getType());
            accountObject.put("digits", cardsOpenDining.getDigits());
            accountObject.put("year", cardsOpenDining.getYear());
            accountObject.put("month", cardsOpenDining.getMonth());
            accountObject.put("zip", cardsOpenDining.getZip());
            accountObject.put("token", cardsOpenDining.getToken());

            String multiplePaymentDetails = preferencesManager.getStringValue("multiplePaymentDetails");
            String payableValue = Utils.getPayableValue();
            String balancePayable = Utils.getBalancePayable();

            try {
                accountObject1.put("billingmethod", getResources().getString(R.string.native_olo_credit_card_billing_method));
                accountObject1.put("billingschemeid", billingId);
                // The remaining balance, when present, takes priority over the full payable value;
                // both pass through Double.parseDouble, so a non-numeric string throws
                // NumberFormatException, which the IllegalStateException catch does not handle.
                if(balancePayable != null && !balancePayable.isEmpty()){
                    accountObject1.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(balancePayable)));
                }
                else {
                    accountObject1.put("amount", Utils.convertToTwoDecimal(Double.parseDouble(payableValue)));
                }

                accountObject1.put("expiryyear", accountObject.getString("year"));
                accountObject1.put("expirymonth", accountObject.getString("month"));
                oldCardsAry.put(accountObject1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // Integer.valueOf throws NumberFormatException if the stored year or month is not
            // numeric, and it is not caught here.
            cards = new ODCards(cardsOpenDining.getType(), cardsOpenDining.getDigits(), Integer.valueOf(cardsOpenDining.getYear()),
                    Integer.valueOf(cardsOpenDining.getMonth()), cardsOpenDining.getZip(), cardsOpenDining.getToken());

            // When the restaurant requires a phone number and the user is signed in, the card is
            // passed as JSON along with the caller's isNewCard; the signed-in path in the else
            // branch instead passes an ODCards object and always sets IsNewCard to false.
            if (isRestaurantRequiresPhonenumber && isSignedIn) {
                Intent phoneActivityIntent = new Intent(getActivity(), PhoneNumberActivity.class);
                phoneActivityIntent.putExtra("Store", store);
                phoneActivityIntent.putExtra("IsNewCard", isNewCard);
                phoneActivityIntent.putExtra("Account", accountObject.toString());
                phoneActivityIntent.putExtra("IsCreditCard", true);
                phoneActivityIntent.putExtra("OldCreditCardDetails", oldCardsAry.toString());
                // The != comparison checks the reference, not the contents, so an empty string
                // read from preferences may still be passed along as an extra.
                if(multiplePaymentDetails != null && multiplePaymentDetails != ""){
                    phoneActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                }
                phoneActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                phoneActivityIntent.putExtra("payableTotal", payableValue);
                phoneActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                startActivity(phoneActivityIntent);
            } else {
                if (!isSignedIn) {
                    Intent contactInfoActivityIntent = new Intent(getActivity(), ContactInfoActivity.class);
                    contactInfoActivityIntent.putExtra("Store", store);
                    contactInfoActivityIntent.putExtra("IsNewCard", isNewCard);
                    contactInfoActivityIntent.putExtra("Account", accountObject.toString());
                    contactInfoActivityIntent.putExtra("IsCreditCard", true);
                    contactInfoActivityIntent.putExtra("OldCreditCardDetails", oldCardsAry.toString());
                    if(multiplePaymentDetails != null && multiplePaymentDetails != ""){
                        contactInfoActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    }
                    contactInfoActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                    contactInfoActivityIntent.putExtra("payableTotal", payableValue);
                    contactInfoActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                    startActivity(contactInfoActivityIntent);
                } else {
                    Intent phoneActivityIntent = new Intent(getActivity(), PhoneNumberActivity.class);
                    phoneActivityIntent.putExtra("Store", store);
                    phoneActivityIntent.putExtra("IsNewCard", false);
                    phoneActivityIntent.putExtra("CardInfo", cards);
                    phoneActivityIntent.putExtra("IsCreditCard", true);
                    phoneActivityIntent.putExtra("OldCreditCardDetails", oldCardsAry.toString());
                    if(multiplePaymentDetails != null && multiplePaymentDetails != ""){
                        phoneActivityIntent.putExtra("multiplePaymentDetails", multiplePaymentDetails);
                    }
                    phoneActivityIntent.putExtra("giftCardSuffixValue", giftCardSuffixValue);
                    phoneActivityIntent.putExtra("creditCardSuffixValue", creditCardSuffixValue);
                    phoneActivityIntent.putExtra("payableTotal", payableValue);
                    startActivity(phoneActivityIntent);
                }
            }
        }
    }

    /**
     * These statics are shared by every fragment page and every instance; the fragment reads them
     * directly, so they must be filled before a page reacts to user input.
     */
    private static int billingId;
    public static JSONArray cardArr = new JSONArray();
    static CardsOpenDining cardsOpenDining;
    private static boolean isRestaurantRequiresPhonenumber;
    private static boolean isSignedIn;
    static String creditCardSuffixValue = "", giftCardSuffixValue = "";
    private static Store store;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager preferencesManager;
    private String CURRENT_API_CALL;
    static boolean newDesignEnabled;
    static boolean isgifavailable;
    static Dialog gifDialog;

}
