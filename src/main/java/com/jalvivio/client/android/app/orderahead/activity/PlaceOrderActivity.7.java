package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.BasketAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {


    public static boolean isFromPlaceOrderScreen;
    public static boolean isODEnabled;
    public static boolean isAVSErrorChecking;
    ApiService apiService;
    boolean tipManual;
    boolean isSoldoutEnabledForOpendining;

    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    private String multiplePaymentDetails;
    private String SinglePaymentDetails;
    private String GiftCardDetails;
    private String OldCreditCardDetails;
    private String NewCreditCardDetails;
    private Store store;
    private Restaurant restaurant;
    private Boolean isMerchantNotHavingCapacityManagement;
    TextView storeNameTextView;
    String tipValue = "";
    String tipRemoveValue = "0.0";
    boolean isBackPressed = false;
    boolean isHomePressed = false;
    String avsDescriptionErrormessage;
    String itemSoldOutErrorMessage;
    private BasketAdapter basketAdapter;
    private CreateBasket basket;
    private List<BasketProduct> basketProductList;
    // payment methods shown in the card details list
    ArrayList<JSONObject> cardDetailsList = new ArrayList<>();


    private boolean isSignedIn = false;
    private boolean isRemoveTipClicked = false;


    /**
     * method to parse the different error code for the listener error.
     *
     * @param response     as an object
     * @param errorAction tag of the failed request
     */
    @Override
    public void onError(Object response, String errorAction) {
        // check if back pressed  flag
        if (isBackPressed) {
            dismissProgressBar();
            isBackPressed = false;
            super.onBackPressed();
        } else if (isHomePressed) {
            dismissProgressBar();
            isHomePressed = false;
            Utils.showHomeScreen(this);
        } else {
            // Each request tag maps to its own error handling; a pending back or home press above
            // takes priority over all of them.
            if (errorAction.equalsIgnoreCase("post_orders_display_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            } else if (errorAction.equalsIgnoreCase("post_orders_list_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            } else if (errorAction.equalsIgnoreCase("get_refresh_token_tag")) {
                dismissProgressBar();
            } else if (errorAction.equalsIgnoreCase("get_auth_grant_tag")) {
                // A failed auth grant is retried by asking for a guest token with the stored
                // email, card number and refresh token; the progress bar stays up for that call.
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"),
                        AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
            } else if (errorAction.equalsIgnoreCase("submit_orders_multiple_tag")) {
                dismissProgressBar();
                String itemSoldOutErrorMessageMenumobi = "";
                try {
                    // Scans the 400 display messages for one containing "AVS Error"; the loop
                    // stops there so that message is the one shown, otherwise the last message is
                    // left in the variable.
                    final JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.has("error")) {
                        final JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                        if (jsonObjectError.has("code")) {
                            if (jsonObjectError.getString("code").equalsIgnoreCase("400")) {
                                JSONArray jsonArrayCode = jsonObjectError.getJSONArray("display_message");
                                if (jsonArrayCode.length() > 0) {
                                    for (int i = 0; i < jsonArrayCode.length(); i++) {
                                        itemSoldOutErrorMessageMenumobi = jsonArrayCode.getString(i);
                                        if (itemSoldOutErrorMessageMenumobi.contains("AVS Error")) {
                                            isAVSErrorChecking = true;
                                            break;
                                        }

                                    }
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isAVSErrorChecking) {

                    // The static flag is reset here so a later error does not show the AVS dialog
                    // again.
                    isAVSErrorChecking = false;
                    String errorDesciption = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_description_for_checkout);
                    String errorTitle = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_title);
                    itemSoldOutErrorMessageMenumobi = itemSoldOutErrorMessageMenumobi + "\n" + errorDesciption;
                    showDialogAVSError(errorTitle,
                            itemSoldOutErrorMessageMenumobi);

                } else if(isODEnabled && isSoldoutEnabledForOpendining) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response.toString());
                        if (jsonObject.has("error")) {
                            final JSONObject jsonObjectError = jsonObject.getJSONObject("error");
                            if (jsonObjectError.has("code") && jsonObjectError.getString("code").equalsIgnoreCase("400")) {
                                JSONArray jsonArrayCode = jsonObjectError.getJSONArray("display_message");
                                if (jsonArrayCode.length() > 0) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < jsonArrayCode.length(); i++) {
                                        builder.append(jsonArrayCode.getString(i) + "\n");
                                    }
                                    itemSoldOutErrorMessage = builder.toString();
                                    String errorDesciption = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_description_for_checkout);
                                    String errorTitle = getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_sold_out_alert_title);
                                    showDialog(errorTitle,
                                            itemSoldOutErrorMessage + "\n" + errorDesciption);
                                }
                            } else {
                                Utils.showServiceErrorMessage(this, response);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showServiceErrorMessage(this, response);
                }
            } else if (errorAction.equalsIgnoreCase("google_geocode_address")) {
                // A failed geocode does not stop checkout; the multiple-basket submit is sent
                // anyway.
                basketSubmitMultipleRequest();
            } else if (errorAction.equalsIgnoreCase("submit_basket_multiple_tag")) {
                dismissProgressBar();

                // OLO reports AVS failures as "num" 204 or 205 rather than by tag, so the response
                // body decides which alert appears.
                if (checkIfAVSErrorinOLO(response)) {
                    showAVSErrorAlertOLO();
                } else {
                    Utils.showServiceErrorMessage(this, response);
                }

            } else if (errorAction.equalsIgnoreCase("get_allowed_order_time_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                // After a failed allowed-time lookup the merchant is treated as having no capacity
                // management.
                isMerchantNotHavingCapacityManagement = true;
            } else if (errorAction.equalsIgnoreCase("get_restaurants_by_id_tag")) {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            } else {
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
            }
        }
    }

    private void showAVSErrorAlertOLO() {
        CustomDialogModal.newInstance(this,
                getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_avs_error_title_text),
                avsDescriptionErrormessage,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int buttonId, Dialog dialog, String otp) {
                        if (buttonId == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();
                            // Setting the flag before onBackPressed routes the pending back flow
                            // to the card details screen with the AVS extra.
                            isAVSErrorChecking = true;
                            onBackPressed();
                        }

                    }
                });
    }

    // checks whether the OLO submit error is an AVS error and keeps its message
    private boolean checkIfAVSErrorinOLO(Object response) {
        try {
            final JSONObject jsonObject = new JSONObject(response.toString());
            // Only "num" 204 or 205 count as AVS errors; the message is kept for the OLO alert,
            // and a non-JSON response is logged and treated as not AVS.
            if (jsonObject.has("num") && (jsonObject.optInt("num") == 204 || jsonObject.optInt("num") == 205
                    )) {
                if (jsonObject.has("message")) {
                    avsDescriptionErrormessage = jsonObject.optString("message");
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showDialogAVSError(String errorTitle, String errorDesciption) {
        CustomDialogModal.newInstance(this, errorTitle, errorDesciption,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int buttonId, Dialog dialog, String otp) {
                        if (buttonId == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();
                            // Both branches close this screen and the contact step below it;
                            // signed-in users came through the phone number screen, guests through
                            // the contact info screen.
                            if (isSignedIn) {
                                isFromPlaceOrderScreen = true;
                                finish();
                                PhoneNumberActivity.phoneNumberActivity.finish();

                            } else {
                                isFromPlaceOrderScreen = true;
                                finish();
                                ContactInfoActivity.contactInfoScreen.finish();
                            }
                        }

                    }
                });
    }

    /**
     * Method to update the shopping bag list with respect to request tag
     *
     * @param response   response body
     * @param errorOccured error or failure
     */
    private void getBasketListResponse(String response, boolean errorOccured) {
        if (!errorOccured) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    Log.d("Result", response);
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    // The field list is cleared before refill; the local variable of the same name
                    // holds the new products and shadows the field.
                    basketProductList.clear();
                    final List<BasketProduct> basketProductList = basket.getProducts();
                    if (basketProductList != null && !basketProductList.isEmpty()) {
                        storeNameTextView.setText(store.getName());
                        if (isODEnabled) {
                            setBasketProductList(basketProductList);
                        } else {
                            PlaceOrderActivity.this.basketProductList.addAll(basketProductList);
                        }
                    }

                    // Notify adapter for change
                    if (basketAdapter != null) {
                        basketAdapter.notifyDataSetChanged();
                    }


                    // set the default tip
                    if (!tipManual) {
                        if (basket != null) {
                            setDefaultTip(basket);
                        }
                    }

                    // Removing a tip keeps the previous tip, forces the tip to "0" and clears the
                    // tip_applied preference, then completes any pending home or back press.
                    if (isRemoveTipClicked) {
                        if (basket != null) {

                            tipRemoveValue = basket.getTip() != null ? basket.getTip() : "";
                            basket.setTip("0");
                            tipValue = "0";
                            myPref.setBooleanValue("tip_applied", false);
                            isRemoveTipClicked = false;
                            if (isBackPressed || isHomePressed) {
                                if (isHomePressed) {
                                    isHomePressed = false;
                                    Utils.showHomeScreen(this);
                                } else {
                                    super.onBackPressed();
                                }
                            }
                        }
                        updatePaymentForGiftCardApplied(basket);

                    }
                    // set update screens as per basket response
                    if (!isBackPressed && !isHomePressed) {
                        setUIValues(basket);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On error the server "message" is shown when the body is JSON; otherwise a generic
            // error toast is used.
            String message = "";
            // send error message to show error dialog
            if (response != null && response.length() > 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // generic error
                Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getAddTipResponse(String response) {
        dismissProgressBar();
        if (isBackPressed) {
            isBackPressed = false;
            // A back press during an AVS failure goes to card details, clearing screens above it,
            // with the new card details, instead of plain back navigation.
            if (isAVSErrorChecking) {
                isAVSErrorChecking = false;
                isFromPlaceOrderScreen = true;
                Intent in = new Intent(getApplicationContext(), CardDetailsActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                in.putExtra("addedCreditCardDetails", NewCreditCardDetails);
                in.putExtra("isFromAvsIssue", true);
                startActivity(in);
                finish();
            } else {
                super.onBackPressed();
            }
        } else if (isHomePressed) {
            isHomePressed = false;
            Utils.showHomeScreen(this);
        } else if (!TextUtils.isEmpty(response)) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                Log.d("Result", response);
                basket = CreateBasketJSON.fromJSON(jsonObject);
                // set update screens as per basket response
                setUIValues(basket);
                if (basket != null)
                {
                    // A zero total means nothing is left to pay, so all chosen payment methods are
                    // dropped; a non-integer total such as "12.50" throws and is only logged.
                    if (Integer.parseInt(basket.getTotal()) == 0)
                    {
                        clearPaymentMethod();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearPaymentMethod() {
        // Every stored payment detail is reset together with the shown list so no stale method is
        // submitted.
        SinglePaymentDetails = GiftCardDetails = NewCreditCardDetails = OldCreditCardDetails = multiplePaymentDetails = null;
        setAdapterForCardDetails(new ArrayList<JSONObject>());
    }


    private void showDialog(String errorTitle, String errorDesciption) {
        CustomDialogModal.newInstance(this, errorTitle, errorDesciption,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int buttonId, Dialog dialog, String otp) {
                        if (buttonId == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private void addProductResponse(String response, boolean errorOccured) {
        dismissProgressBar();
        if (!errorOccured) {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If the response is not JSON, fromJSON receives null.
                CreateBasket basket = CreateBasketJSON.fromJSON(jsonObject);
                // save the basket response
                Utils.saveMmCreateBasketResponse(PlaceOrderActivity.this, basket);

                // a pending back or home press is completed now
                if (isBackPressed) {
                    isBackPressed = false;
                    super.onBackPressed();
                } else if (isHomePressed) {
                    isHomePressed = false;
                    Utils.showHomeScreen(this);
                } else {
                    ApiProvider.getInstance();
                    // The screen is refreshed from this response only for the MM provider.
                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM)// only for the MM provider
                    {
                        setUIValues(basket);
                    }
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }


    // parse double value
    private double parseDouble(String doubleString) {
        try {
            return Double.parseDouble(doubleString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0;
    }


    // update value for payment type card adapter as per applied gift card
    private void updateCashInPaymentTypeList(CreateBasket basket) {
        if (cardDetailsList != null && !cardDetailsList.isEmpty()) {
            // The entries are copied first because cardDetailsList is cleared and refilled inside
            // the loop; iterating it directly would lose or corrupt entries.
            List<JSONObject> cardObjectList = new ArrayList<JSONObject>(cardDetailsList);
            // clear earlier list
            cardDetailsList.clear();
            int size = cardObjectList.size();
            double giftCardAmtApplied = 0;
            for (JSONObject object : cardObjectList) {
                try {
                    String cardType = object.optString("cardType");

                    // Total is parsed on every pass; an unparsable or missing total becomes 0.0,
                    // so the amounts written below may be zero or negative rather than throwing.
                    double finalTotal = parseDouble(basket.getTotal());
                    final String customerAmount = object.optString("amount");

                    // a single card, cash or credit card takes what the other cards leave of the total
                    if (size == 1 || (!TextUtils.isEmpty(cardType) && cardType.equalsIgnoreCase("Cash")) || cardType
                            .equalsIgnoreCase("Credit Card")) {
                        double cardAmt = finalTotal;

                        if (this.basket.getTipsPaymentAppliedDetail() != null && cardType.equalsIgnoreCase("Credit Card")) {
                            JSONObject jsonObject = null;
                            try {
                                // The tip split is read from the basket's tip payment detail under
                                // "nameValuePairs": "user" is the share taken by this card when
                                // gift cards may pay tips, otherwise the card takes the whole
                                // basket tip.
                                jsonObject = new JSONObject(this.basket.getTipsPaymentAppliedDetail());
                                JSONObject   json = new JSONObject(jsonObject.optJSONObject("nameValuePairs").toString());
                                if (!restaurant.getAllowGiftCardTip()) {
                                    object.put("amount", Double.parseDouble(this.basket.getTip()));
                                } else {
                                    object.put("amount", Double.parseDouble(json.optString("user")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (cardType.equalsIgnoreCase("Credit Card")) {
                                object.put("amount", cardAmt - giftCardAmtApplied);
                            } else {
                                object.put("amount", cardAmt - giftCardAmtApplied);
                            }
                        }
                    } else {
                        // Other cards keep the amount the customer chose, or 0 when none was
                        // stored, before any override below.
                        double cardAmountApplied = !TextUtils.isEmpty(customerAmount) ? parseDouble(customerAmount) : 0;
                        if (isODEnabled && !cardType.equalsIgnoreCase("Gift Card")) {
                            // With open dining on, a non gift card takes the total less the stored
                            // gift balance, for example 25.0 total and "10.0" balance gives 15.0.
                            cardAmountApplied = finalTotal - (!TextUtils.isEmpty(Utils.getGiftBalance()) ? Double.parseDouble
                                    (Utils.getGiftBalance()) : 0);
                            object.put("amount", cardAmountApplied);
                        }


                        if (this.basket.getTipsPaymentAppliedDetail() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(this.basket.getTipsPaymentAppliedDetail());
                                JSONObject
                aTotalAmount = new JSONObject(jsonObject.optJSONObject("nameValuePairs").toString());
                                // When a tip split exists it overrides the amount with its "gc"
                                // share; a missing or non-numeric "gc" throws
                                // NumberFormatException, which the JSONException catch does not
                                // handle.
                                object.put("amount", Double.parseDouble(aTotalAmount.optString("gc").toString
                        ()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (cardType.equalsIgnoreCase("Gift Card") && cardAmountApplied > finalTotal) {
                            object.put("amount", finalTotal);
                            cardAmountApplied = finalTotal;
                        }
                        giftCardAmtApplied += cardAmountApplied;
                    }
                    // when request of add card/payment is triggered
                    if (myPref.getBooleanValue("payment_type_selected") || myPref.getBooleanValue("tip_applied")) {

                        cardDetailsList.add(object);
                    } else {
                        if (this.basket != null) {

                            if (this.basket.getSavedGiftCardsList() != null && this.basket.getSavedGiftCardsList().size() > 0) {
                                cardDetailsList.add(object);
                            } else {
                                if (this.basket.getAppliedRewards() != null) {
                                    cardDetailsList.add(object);
                                }
                            }
                        }
                    }


                } catch
                        (JSONException e) {
                    e.printStackTrace();
                }
            }
            //update adapter for payment card
            setAdapterForCardDetails(cardDetailsList);
        }
    }

}
