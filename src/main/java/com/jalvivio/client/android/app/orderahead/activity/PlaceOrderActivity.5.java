package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.CateringSavedCardsAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.PlaceOrderCardDetailAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.api.model.TipPaymentItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    private RecyclerView paymentOptionRecyclerView;
    public static boolean isODEnabled;
    boolean isMMEnabled = false;

    private TipPaymentItems ccDetailsFromTip, gcDetailsFromTip;

    private String lastName, firstName, phoneNumber;

    private Accounts account;

    private CreateBasket basket;

    private ODCards ODCardInfo;

    private Store store;

    int width, height;

    private GiftCardActivity.GiftCardInfo giftCradInfo;

    private CardDetailsActivity.CardInfo cardInfo;

    private double creditCardBalance, totalBalance, giftbalance;

    private LinkedHashMap<String, List<String>> childList;

    private List<String> headerList;

    private boolean isNewCard, isNewGiftCard, isCreditCard, isOnlyCash, IsOnlyGift;

    private String giftCardNumber;
    private String NewCreditCardDetails,
            SinglePaymentDetails, GiftCardDetails;
    public static String OldCreditCardDetailsAVS = "";

    private String multiplePaymentDetails, multiplePaymentDetails2;

    private String giftCardSuffixValue = "", creditCardSuffixValue = "";
    String tipValue = "";

    private String OldCreditCardDetails;

    ImageView slideMenuImageView;
    ImageView slideMenuHomeImageView;
    String paymentType = "";
    boolean newDesignEnabled;
    boolean isgifavailable;
    private String screenType;
    ArrayList<String> savedCardList = new ArrayList<>();
    ArrayList<JSONObject> cardDetailsList = new ArrayList<>();

    private Boolean isQuickPayEnabled;
    private ODCards ODCardInfoFromPaymentScreen;
    private boolean isSignedIn = false;
    boolean tipManual;
    private ProgressDialog mProgressDialog;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    PlaceOrderCardDetailAdapter placeOrderCardDetailAdapter;

    LinearLayout layoutOrderProgressBar;
    Dialog gifDialog;
    String zipCode = null;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 321 with RESULT_OK is handled; cancelled results keep
        // the current basket and payment state.
        if (requestCode == 321 && resultCode == RESULT_OK) {
            if (isMMEnabled) {
                // The basket is reloaded from storage and the screen refreshed only when it still
                // holds at least one product.
                basket = Utils.retriveMnCreateBasket();
                if (basket != null && basket.getProducts() != null && basket.getProducts().size() > 0)
                    setUIValues(basket);
            } else if (isODEnabled && data.getExtras() != null) {
                // Both tip selections are reset first so a selection from an earlier result cannot
                // linger when the new result omits it.
                ccDetailsFromTip = null;
                gcDetailsFromTip = null;
                tipValue = data.getStringExtra("OdTipValue");
                tipManual = data.getBooleanExtra("tipManual", false);
                isCreditCard = data.getBooleanExtra("IsCreditCard", false);
                isOnlyCash = data.getBooleanExtra("isOnlyCash", false);
                IsOnlyGift = data.getBooleanExtra("IsOnlyGift", false);
                multiplePaymentDetails = data.getStringExtra("multiplePaymentDetails");
                giftCardSuffixValue = data.getStringExtra("giftCardSuffixValue");
                ODCardInfo = (ODCards) data.getSerializableExtra("CardInfo");
                if (data.getSerializableExtra("selectedItem") != null)
                    gcDetailsFromTip = (TipPaymentItems) data.getSerializableExtra("selectedItem");
                if (data.getSerializableExtra("selectedCreditCardItem") != null)
                    ccDetailsFromTip = (TipPaymentItems) data.getSerializableExtra("selectedCreditCardItem");

                // A credit card selection takes precedence over a gift card one; with neither, the
                // stored payment type falls back to "pip".
                if (ccDetailsFromTip != null) {
                    myPref.setStringValue("od_payment_type", "cc");
                } else if (gcDetailsFromTip != null) {
                    myPref.setStringValue("od_payment_type", "gc");
                } else {
                    myPref.setStringValue("od_payment_type", "pip");
                }

                // The tip is also written into the basket so later totals use the value just
                // chosen.
                if (basket != null)
                    basket.setTip(tipValue);
            }
        }
    }

    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Checkout");
    }

    private void functionality() {
        Intent intent = getIntent();
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        phoneNumber = intent.getStringExtra("Phone_number");
        isQuickPayEnabled = intent.getBooleanExtra("is_quickpay_enable", false);
        if (isMMEnabled) {
            if (intent != null) {
                store = (Store) intent.getSerializableExtra("Store");
            }
            basket = Utils.retriveMnCreateBasket();
            setUIValues(basket);

            int[] img = {R.drawable.catering_master_card_icon};
            ArrayList<String> list = new ArrayList<>();
            String cardTitle = "Master Card Ending with 4111";
            list.add(cardTitle);
            CateringSavedCardsAdapter adapter = new CateringSavedCardsAdapter(PlaceOrderActivity.this, width, height, img, list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            paymentOptionRecyclerView.setLayoutManager(layoutManager);
            paymentOptionRecyclerView.setAdapter(adapter);
            paymentOptionRecyclerView.setNestedScrollingEnabled(false);
            paymentOptionRecyclerView.setVisibility(View.VISIBLE);

        } else if (isODEnabled) {
            if (intent != null) {
                store = (Store) intent.getSerializableExtra("Store");
                giftCardSuffixValue = intent.getStringExtra("giftCardSuffixValue");
                isOnlyCash = intent.getBooleanExtra("isOnlyCash", false);
                IsOnlyGift = intent.getBooleanExtra("IsOnlyGift", false);
                isQuickPayEnabled = intent.getBooleanExtra("is_quickpay_enable", false);
                if (isOnlyCash) {
                    SinglePaymentDetails = intent.getStringExtra("SinglePaymentDetails");
                    updatePaymentTypeList(SinglePaymentDetails);
                }
                if (!isSignedIn && IsOnlyGift) {
                    multiplePaymentDetails = intent.getStringExtra("GiftCardDetails");
                    updatePaymentTypeList(multiplePaymentDetails);
                }


                screenType = intent.getStringExtra("ScreenType");
                if (screenType != null && screenType.equalsIgnoreCase("Cash")) {
                    paymentType = screenType;
                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                    multiplePaymentDetails2 = intent.getStringExtra("multiplePaymentDetails2");
                    updatePaymentTypeList(multiplePaymentDetails);
                    // This branch is only reached when isODEnabled is true, so the second details
                    // string is always appended instead of replacing the first.
                    if (isODEnabled) {
                        updatePaymentODTypeList(multiplePaymentDetails2);
                    } else
                        updatePaymentTypeList(multiplePaymentDetails2);
                }


                isCreditCard = intent.getBooleanExtra("IsCreditCard", false);
                if (isCreditCard) {
                    int index = 0;
                    paymentType = "creditCard";
                    totalBalance = intent.getDoubleExtra("payableTotal", 0.0);
                    store = (Store) intent.getSerializableExtra("Store");
                    isNewCard = intent.getBooleanExtra("IsNewCard", false);
                    account = (Accounts) intent.getSerializableExtra("Account");
                    ODCardInfo = (ODCards) intent.getSerializableExtra("CardInfo");

                    ODCardInfoFromPaymentScreen = (ODCards) intent.getSerializableExtra("CardInfo");

                    // headerList has just gained "Credit Card", and index 0 reads it back only
                    // when the list was empty beforehand.
                    headerList.add("Credit Card");
                    List<String> cardno = new ArrayList<>();

                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                    updatePaymentTypeList(multiplePaymentDetails);

                    // This entry is added before... no: it is added after updatePaymentTypeList,
                    // which may have cleared the list, so the credit card entry always remains,
                    // with its amount taken from payableTotal (0.0 when absent).
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cardType", "Credit Card");
                        if (ODCardInfo != null)
                            jsonObject.put("cardNumber", ODCardInfo.getDigits());
                        jsonObject.put("amount", totalBalance);

                        cardDetailsList.add(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The saved account's suffix is preferred; the last four digits of the card
                    // are used only when no account was passed.
                    if (account != null)
                        cardno.add(account.getCardSuffix());
                    else if (ODCardInfo != null) {
                        cardno.add(foundLastFourNumber(ODCardInfo.getDigits()));
                    }

                    childList.put(headerList.get(index), cardno);
                    // The cast holds because cardno is created above as an ArrayList.
                    savedCardList = (ArrayList<String>) cardno;

                }
            }
        } else {
            if (intent != null) {
                giftCardSuffixValue = intent.getStringExtra("giftCardSuffixValue");
                creditCardSuffixValue = intent.getStringExtra("creditCardSuffixValue");

                screenType = intent.getStringExtra("ScreenType");
                isOnlyCash = intent.getBooleanExtra("isOnlyCash", false);
                IsOnlyGift = intent.getBooleanExtra("IsOnlyGift", false);
                if (screenType != null && screenType.equalsIgnoreCase("Cash")) {
                    multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                    multiplePaymentDetails2 = intent.getStringExtra("multiplePaymentDetails2");
                    // Each call clears the list before adding, so when the second string is
                    // non-empty only its entries remain.
                    updatePaymentTypeList(multiplePaymentDetails);
                    updatePaymentTypeList(multiplePaymentDetails2);
                }


                if (isOnlyCash) {
                    SinglePaymentDetails = intent.getStringExtra("SinglePaymentDetails");
                    updatePaymentTypeList(SinglePaymentDetails);
                }
                if (IsOnlyGift) {
                    GiftCardDetails = intent.getStringExtra("GiftCardDetails");
                    updatePaymentTypeList(GiftCardDetails);

                }

                isCreditCard = intent.getBooleanExtra("IsCreditCard", false);
                if (isCreditCard) {
                    int index = 0;
                    paymentType = "creditCard";
                    store = (Store) intent.getSerializableExtra("Store");
                    isNewCard = intent.getBooleanExtra("IsNewCard", false);
                    account = (Accounts) intent.getSerializableExtra("Account");
                    cardInfo = (CardDetailsActivity.CardInfo) intent.getSerializableExtra("CardInfo");
                    headerList.add("Credit Card");
                    List<String> cardno = new ArrayList<>();
                    if (isNewCard) {
                        NewCreditCardDetails = intent.getStringExtra("NewCreditCardDetails");
                        multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                        updatePaymentTypeList(multiplePaymentDetails);
                        updatePaymentTypeList(NewCreditCardDetails);

                    } else {
                        OldCreditCardDetails = intent.getStringExtra("OldCreditCardDetails");
                        OldCreditCardDetailsAVS = OldCreditCardDetails;
                        multiplePaymentDetails = intent.getStringExtra("multiplePaymentDetails");
                        updatePaymentTypeList(multiplePaymentDetails);
                        updatePaymentTypeList(OldCreditCardDetails);
                    }
                    if (account != null)
                        cardno.add(account.getCardSuffix());
                    else {
                        // cardInfo must be present when no account is passed, or this throws.
                        cardno.add(foundLastFourNumber(cardInfo.getCardNumber()));
                    }

                    childList.put(headerList.get(index), cardno);
                    savedCardList = (ArrayList<String>) cardno;
                } else {
                    if (IsOnlyGift)
                        paymentType = "Gift Card Ending with ****" + Utils.getLastFourNumber(giftCardSuffixValue);
                    else
                        paymentType = "cash";
                    store = (Store) intent.getSerializableExtra("Store");
                    isNewGiftCard = intent.getBooleanExtra("IsNewGiftCard", false);
                    giftCradInfo = (GiftCardActivity.GiftCardInfo) intent.getSerializableExtra("GiftCardInfo");
                    isCreditCard = intent.getBooleanExtra("IsCreditCard", false);
                    totalBalance = intent.getDoubleExtra("payableTotal", 0.0);
                    giftbalance = intent.getDoubleExtra("giftBalance", 0.0);
                    giftCardNumber = intent.getStringExtra("GiftCardNumber");
                    // What is left to charge to the card after the gift card balance, for example
                    // 25.00 - 10.00 = 15.00; it goes negative when the gift balance exceeds the
                    // total.
                    creditCardBalance = totalBalance - giftbalance;
                    account = (Accounts) intent.getSerializableExtra("Account");


                }

            }
            // Only the non-OD, non-MM path refreshes the adapter here.
            placeOrderCardDetailAdapter.notifyDataSetChanged();
        }
    }


    private void updatePaymentTypeList(String multiplePaymentDetails) {
        if (multiplePaymentDetails != null && !multiplePaymentDetails.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(multiplePaymentDetails);
                if (jsonArray.length() > 0) {
                    // A non-empty array replaces everything listed so far, so when this is called
                    // several times in a row only the last non-empty details string survives in
                    // cardDetailsList; an empty, null or unparsable string leaves the list
                    // untouched.
                    if (cardDetailsList != null)
                        cardDetailsList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String cardType = jsonObject.optString("billingmethod");
                        String cardNo = jsonObject.optString("cardnumber");
                        // zipCode keeps the value of the last element parsed, across every call of
                        // this method and of updatePaymentODTypeList.
                        zipCode = jsonObject.optString("zip");

                        // Cash, "creditcard" and any entry with an expiry year are kept as
                        // card-like entries; everything else, such as a stored-value entry without
                        // an expiry year, is relabelled as a gift card.
                        if (cardType.equalsIgnoreCase("cash") || cardType.equalsIgnoreCase("creditcard") || !jsonObject.optString("expiryyear")
                                .equalsIgnoreCase("")) {
                            // Only the billing method named by the resource string is shown as a
                            // credit card, and it displays the suffix passed in rather than the
                            // number in the JSON, or an empty number when no suffix is known.
                            if (cardType.equalsIgnoreCase(getResources().getString(R.string.native_olo_credit_card_billing_method))) {
                                cardType = "Credit Card";
                                paymentType = "creditCard";
                                if (creditCardSuffixValue != null && !creditCardSuffixValue.isEmpty())
                                    cardNo = creditCardSuffixValue;
                                else
                                    cardNo = "";
                            }
                        } else {
                            cardType = "Gift Card";
                            paymentType = "Gift Card";
                            if (giftCardSuffixValue != null && !giftCardSuffixValue.isEmpty())
                                cardNo = giftCardSuffixValue;
                            else
                                cardNo = "";
                        }

                        if (cardType.equalsIgnoreCase("cash")) {
                            cardType = "Cash";
                            paymentType = "Cash";

                        }

                        JSONObject jsonObjectAdded = new JSONObject();
                        jsonObjectAdded.put("cardType", cardType);
                        jsonObjectAdded.put("cardNumber", cardNo);
                        jsonObjectAdded.put("amount", jsonObject.optString("amount"));

                        // Entries are built for every element but only shown once a payment type
                        // has been chosen or a tip applied, so before either flag is set the list
                        // stays empty after clearing.
                        if (myPref.getBooleanValue("payment_type_selected") || myPref.getBooleanValue("tip_applied"))
                            cardDetailsList.add(jsonObjectAdded);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Same mapping as updatePaymentTypeList, but it appends instead of clearing first and leaves
     * paymentType alone, so it can add the second set of details to the first.
     */
    private void updatePaymentODTypeList(String multiplePaymentDetails) {
        if (multiplePaymentDetails != null && !multiplePaymentDetails.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(multiplePaymentDetails);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String cardType = jsonObject.optString("billingmethod");
                        String cardNo = jsonObject.optString("cardnumber");
                        zipCode = jsonObject.optString("zip");

                        // The credit card resource name is accepted here directly, whereas
                        // updatePaymentTypeList relies on the expiry year to keep such entries out
                        // of the gift card branch.
                        if (cardType.equalsIgnoreCase("cash") || cardType.equalsIgnoreCase("creditcard") ||
                                cardType.equalsIgnoreCase(getResources().getString(R.string.native_olo_credit_card_billing_method))) {
                            if (cardType.equalsIgnoreCase(getResources().getString(R.string.native_olo_credit_card_billing_method))) {
                                cardType = "Credit Card";
                                if (creditCardSuffixValue != null && !creditCardSuffixValue.isEmpty())
                                    cardNo = creditCardSuffixValue;
                                else
                                    cardNo = "";
                            }
                        } else {
                            cardType = "Gift Card";
                            if (giftCardSuffixValue != null && !giftCardSuffixValue.isEmpty())
                                cardNo = giftCardSuffixValue;
                            else
                                cardNo = "";
                        }

                        if (cardType.equalsIgnoreCase("cash")) {
                            cardType = "Cash";

                        }

                        JSONObject jsonObjectAdded = new JSONObject();
                        jsonObjectAdded.put("cardType", cardType);
                        jsonObjectAdded.put("cardNumber", cardNo);
                        jsonObjectAdded.put("amount", jsonObject.optString("amount"));
                        if (myPref.getBooleanValue("payment_type_selected") || myPref.getBooleanValue("tip_applied"))
                            cardDetailsList.add(jsonObjectAdded);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns the last four characters; a string of three or fewer characters is returned whole. A
     * null argument throws.
     */
    private String foundLastFourNumber(String creditCardNo) {
        if (creditCardNo.length() > 3) {
            int length = creditCardNo.length();
            return creditCardNo.substring(creditCardNo.length() - 4, length);
        } else
            return creditCardNo;
    }

    /**
     * Sizes the list to fit all groups plus the children of expanded groups,
     * treating the given group as if its expanded state were toggled.
     */
    private void setListViewHeight(ExpandableListView listView, final int group) {
        final ExpandableListAdapter listAdapter = listView
                .getExpandableListAdapter();

        int totalHeight = 0;
        // Children are measured at the list's current width, exactly, and unbounded in height, so
        // wrapped text is counted at the width it will really have.
        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(), View.MeasureSpec.EXACTLY);

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            final View groupItem = listAdapter.getGroupView(i, false, null,
                    listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // A group's children count toward the height when it is expanded and not the given
            // group, or collapsed and is the given group; this predicts the height after the
            // pending toggle of that group, since the listener runs before the list changes state.
            if ((listView.isGroupExpanded(i) && i != group)
                    || (!listView.isGroupExpanded(i) && i == group)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    final View listItem = listAdapter.getChildView(i, j, false,
                            null, listView);
                    listItem.measure(desiredWidth,
                            View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between groups, so n groups add n - 1 divider heights; with 3 groups
        // of 60 and a divider of 2 the height is 180 + 4 = 184. With no groups the term is
        // negative, which the fallback below absorbs.
        final int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        // A total under 10 pixels falls back to 200 so the list never collapses to an invisible
        // strip, for example when the width is still 0 before the first layout or the adapter has
        // no groups.
        params.height = height < 10 ? 200 : height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    private void createProgressBar() {
        // The animated dialog is used only when the new design is on and the animation is
        // available; otherwise a non-cancellable progress dialog is reused or created.
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null)
                gifDialog.show();
        } else {
            try {
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(this,
                            R.string.loading_title_label,
                            R.string.loading_text_label);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else
                    mProgressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing())
                gifDialog.dismiss();
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // The dialog is dropped after dismissal so the next createProgressBar builds a
                    // fresh one.
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resets the delivery display text, fee and expiry to empty, 0.0 and 0 when preferences are
     * available.
     */
    public void clearDeliveryEXPPref() {
        if (myPref != null) {
            myPref.setStringValue("delivery_exp_display", "");
            myPref.setDoubleValue("delivery_fee", 0.0);
            myPref.setLongValue("delivery_exp", 0L);
        }
    }

}
