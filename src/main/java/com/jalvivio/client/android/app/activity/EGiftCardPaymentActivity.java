/*
 * Runs the e-gift card cart and payment step. It reads the chosen cards from the
 * EGiftCardSelectedItems preference, asks the view model to price them, and shows the priced sale
 * groups, subtotal and total. Card data is tokenized through the view model, and the returned
 * payment method fills the billing and card views and enables checkout. That payment method is
 * also saved under EGiftCardPaymentDetails, so loadCardDetailsIfAvailable can restore it later.
 * Every server result arrives as a JSON string on view model LiveData observed from onCreate, and
 * a successful sale clears both preferences and opens the order summary.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.CreateCreditCardResponse;
import com.jalvivio.client.android.api.EGiftCardBasketResponse;
import com.jalvivio.client.android.api.EGiftCardSaleGroup;
import com.jalvivio.client.android.api.EGiftPromotionItems;
import com.jalvivio.client.android.api.ExecuteSaleResponse;
import com.jalvivio.client.android.api.ItemConfig;
import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.api.Transaction;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ViewModels.EGiftCardViewModel;
import com.jalvivio.client.android.app.adapters.EGiftPaymentAdapter;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import io.card.payment.CardType;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for its own views, as the EGiftSpreedlyPayment callback that
 * receives card data to tokenize, and as the adapter's listener for edit and delete of single cart
 * items.
 */
public class EGiftCardPaymentActivity extends DrawerActivity implements View.OnClickListener, EGiftSpreedlyPayment, EGiftPaymentAdapter.EditDeleteClickListener {

    /**
     * Request code that onActivityResult compares against to pick up a returned card scan.
     */
    private static final int REQUEST_AUTOTEST = 200;
    private static final String TAG = EGiftCardPaymentActivity.class.getSimpleName();
    private ProgressDialog mProgressDialog;
    private EGiftCardViewModel eGiftCardCodeViewModel;
    /**
     * Cards chosen on earlier screens, decoded from a JSON array in preferences. refreshScreen
     * replaces this list on every resume, and the price observer pairs it index by index with the
     * sale groups of the response.
     */
    List<ItemConfig> selectedEGiftCard = new ArrayList<>();
    private RecyclerView eGiftCardsRecyclerview;
    private Button checkoutButton;
    private TextView subTotalValueText, orderTotalValueText;
    private ImageView addAnotherCardImage;

    /**
     * Set by setCardDetails once a payment method is shown. onClick reads it to choose between
     * running the sale and opening the add-card sheet.
     */
    public Boolean isCardNumberReceived = false;

    /**
     * Latest decoded price response. Its order supplies the subtotal, total and promotion count
     * used at checkout and sent to the summary screen.
     */
    EGiftCardBasketResponse eGiftCardBasketResponse;

    /**
     * Sale groups from the last successful price response, filled with delivery date, recipient,
     * price and image from the selected cards. They are shown by the adapter and passed to the
     * summary as JSON.
     */
    List<EGiftCardSaleGroup> saleGroups;
    /**
     * Last card request sent for tokenization. The response observer copies its country and state
     * codes onto the returned payment method, so it is assigned before the view model is called.
     */
    CreateCreditCard varCreateCreditCard;
    CreateCreditCardResponse objcreateCreditCardResponse;

    PaymentMethodResponse paymentMethodResponse = new PaymentMethodResponse();

    /**
     * Both add paths clear this list before adding, so it holds just the current payment method.
     * This is the list executeSale receives and the billing info sent to the summary.
     */
    List<PaymentMethodResponse> paymentMethodResponseList = new ArrayList<>();
    /**
     * Every decoded tokenization response is appended here, including responses that carry only
     * errors.
     */
    List<CreateCreditCardResponse> objcreateCreditCardResponseList = new ArrayList<>();
    private TextView addAnotherLabelText;
    private TextView subTotalText, orderTotalText;
    TextView tvName, tvAddress, tvCity, tvCountry, tvMobile, tvEmail, tvBillingInformation, tvPaymentInformation;
    TextView cardNumberTextview, addACardLabelText;
    LinearLayout cardLayout, billingInfoll, add_another_card_ll;
    LinearLayout egiftAddcardParent;
    public EGiftPaymentAdapter eGiftPaymentAdapter;
    ImageView ivCard, ivEdit, ivDelete;

    List<EGiftPromotionItems> eGiftPromotionItems;
    Integer eGiftPromotionItemsCount;
    /**
     * isGifAvailable and newDesignEnabled together choose the loading indicator: gifDialog when
     * both are true, otherwise a ProgressDialog.
     */
    boolean isGifAvailable;
    boolean newDesignEnabled;
    Dialog gifDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egift_card_payment);
        // The drawer button is hidden and the drawer is locked closed, so this screen offers only
        // the home button for navigation.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerActivity.currentPosition = -1;
                AppUtil.navigateHomeScreen(EGiftCardPaymentActivity.this);
            }
        });

        if (getActionBar() != null) {
            getActionBar().
                    setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        titleTextView.setText(getResources().getString(R.string.e_gift_card_cart_screen_title));
        isGifAvailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Built once here and reused by createProgressBar and dismissProgressBar for every loading
        // cycle.
        gifDialog = AppUtil.showValidSelectionDialog(EGiftCardPaymentActivity.this);

        // Views are bound before fonts are applied and before any observer or restore step writes
        // to them.
        setInitializeViews();
        setFont();


        // If nothing is stored, the screen leaves through onGoToPreviousScreen, but the rest of
        // onCreate still runs.
        if ((AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems")) != null) {
            String groupConfigs = AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems");

            Gson gson = new Gson();
            ItemConfig[] object = gson.fromJson(groupConfigs, ItemConfig[].class);
            selectedEGiftCard.addAll(Arrays.asList(object));

        } else {
            onGoToPreviousScreen();
        }


        // The view model is scoped to this activity, and initialize is called before any of its
        // LiveData is observed.
        eGiftCardCodeViewModel = ViewModelProviders.of(this).get(EGiftCardViewModel.class);
        eGiftCardCodeViewModel.initialize();

        // The price observer decorates the sale groups and rebuilds the adapter on success. A
        // server error message opens a popup, and any other failure shows a toast and leaves the
        // screen.
        if ((selectedEGiftCard != null)) {
            //update response
            eGiftCardCodeViewModel.getCalculatePriceResponse().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String resultResponse) {
                    if (resultResponse != null) {
                        Gson gson = new Gson();
                        eGiftCardBasketResponse = gson.fromJson(resultResponse, EGiftCardBasketResponse.class);
                        if (eGiftCardBasketResponse != null && "success".equals(eGiftCardBasketResponse.getResult())) {

                            if (eGiftCardBasketResponse.getOrder() != null) {
                                if (eGiftCardBasketResponse.getOrder().getSaleGroups() != null) {
                                    saleGroups = eGiftCardBasketResponse.getOrder().getSaleGroups();

                                    // Groups are decorated and the adapter rebuilt only when the
                                    // counts match; otherwise the old list stays on screen, though
                                    // the totals below still update.
                                    if (selectedEGiftCard.size() == saleGroups.size()) {
                                        for (int i = 0; i < saleGroups.size(); i++) {
                                            // Pairing is by position, checked by group number, and
                                            // only the first sale item of each group is written.
                                            // For example, selected groups [1, 2] against response
                                            // groups [1, 2] write card 0 into group 1 and card 1
                                            // into group 2.
                                            if (saleGroups.get(i).getGroupNumber().equals(selectedEGiftCard.get(i).getGroupNumber())) {
                                                saleGroups.get(i).getSaleItems().get(0).setDeliveryDate(selectedEGiftCard.get(i).getDeliveryDate());
                                                saleGroups.get(i).getSaleItems().get(0).setReceiverName(selectedEGiftCard.get(i).getRecipientName());

                                                // Price comes first from a fixed price, then from a
                                                // custom entered amount, then from the price list at
                                                // the selected index. For example, with price null
                                                // and custom amount 25, the item shows "25".
                                                if (selectedEGiftCard.get(i).getPrice() != null) {
                                                    saleGroups.get(i).getSaleItems().get(0).setSingleItemPrice(selectedEGiftCard.get(i).getPrice());
                                                } else if (selectedEGiftCard.get(i).getCustomEnteredPrice() != null) {
                                                    saleGroups.get(i).getSaleItems().get(0).setSingleItemPrice(String.valueOf(selectedEGiftCard.get(i).getCustomEnteredPrice()));
                                                } else {
                                                    saleGroups.get(i).getSaleItems().get(0).setSingleItemPrice(String.valueOf(selectedEGiftCard.get(i).getPriceList().get(selectedEGiftCard.get(i).getSelectedPriceIndex())));

                                                }
                                                // The item image is taken from the card's first
                                                // style.
                                                saleGroups.get(i).getSaleItems().get(0).setImageUrl(selectedEGiftCard.get(i).getStyles().get(0).getImageUrl());
                                            }
                                        }

                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(EGiftCardPaymentActivity.this);
                                        eGiftCardsRecyclerview.setLayoutManager(mLayoutManager);
                                        eGiftPromotionItems = eGiftCardBasketResponse.getOrder().geteGiftPromotionItems();
                                        eGiftPromotionItemsCount = eGiftCardBasketResponse.getOrder().getPromotionItemCount();

                                        // The activity registers itself as the edit and delete
                                        // listener, so taps on a cart item arrive in sendData.
                                        eGiftPaymentAdapter = new EGiftPaymentAdapter(EGiftCardPaymentActivity.this, width, height, saleGroups, eGiftCardBasketResponse.getOrder().geteGiftPromotionItems(), eGiftCardBasketResponse.getOrder().getPromotionItemCount(), primaryTypeface, secondaryTypeface, false);
                                        eGiftPaymentAdapter.setEditDeleteClickListener(EGiftCardPaymentActivity.this);
                                        eGiftCardsRecyclerview.setAdapter(eGiftPaymentAdapter);
                                    }

                                }
                                // Totals are shown with a dollar sign prefixed to the server
                                // string, so a subtotal of 50.00 shows as "$50.00".
                                if (eGiftCardBasketResponse.getOrder().getSubtotal() != null) {
                                    String edittedString = "$" + eGiftCardBasketResponse.getOrder().getSubtotal();
                                    subTotalValueText.setText(edittedString);
                                }
                                if (eGiftCardBasketResponse.getOrder().getTotalPrice() != null) {
                                    String edittedString = "$" + eGiftCardBasketResponse.getOrder().getTotalPrice();
                                    orderTotalValueText.setText(edittedString);
                                }
                            }

                        } else if (eGiftCardBasketResponse != null && eGiftCardBasketResponse.getErrorMessage() != null) {
                            paymentInfoErrorPopupBox(eGiftCardBasketResponse.getErrorMessage());
                        } else {
                            // Any other failure, including a result other than "success" with no
                            // message, shows a generic toast and leaves the screen.
                            String ErrorText = "Something went wrong, please try after sometime";
                            AppUtil.showToast(EGiftCardPaymentActivity.this, ErrorText, false);
                            onGoToPreviousScreen();
                        }
                    }
                }
            });
        }

        //call card number response
        eGiftCardCodeViewModel.getCreateCreditCardResponse().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String resultResponse) {
                if (resultResponse != null) {
                    Gson gson = new Gson();
                    // Each tokenization result is decoded and appended to
                    // objcreateCreditCardResponseList before any check on its contents.
                    objcreateCreditCardResponse = gson.fromJson(resultResponse, CreateCreditCardResponse.class);

                    objcreateCreditCardResponseList.add(objcreateCreditCardResponse);
                    if (objcreateCreditCardResponse != null) {
                        if (objcreateCreditCardResponse.getTransaction() != null) {
                            if (objcreateCreditCardResponse.getTransaction().getPaymentMethodResponse() != null) {
                                // AppUtil.dismissDialog runs only when a payment method came back;
                                // the error branch below calls AppUtil.showDialog instead.
                                AppUtil.dismissDialog();
                                Transaction transaction = objcreateCreditCardResponse.getTransaction();
                                PaymentMethodResponse paymentMethodResponse = transaction.getPaymentMethodResponse();
                                // The country code copied here is what setCardDetails later uses
                                // to format the phone number.
                                paymentMethodResponse.setCountryCode(varCreateCreditCard.getSpreedlyPaymentMethod().getCreditCard().getCountryCode());
                                paymentMethodResponse.setStateCode(varCreateCreditCard.getSpreedlyPaymentMethod().getCreditCard().getStateCode());
                                /**
                                 * code for showing card number
                                 */
                                //If multiple tokens available then clear list
                                if (paymentMethodResponseList != null && paymentMethodResponseList.size() > 0) {
                                    paymentMethodResponseList.clear();
                                }
                                // The whole response is saved after the codes are set on its
                                // nested payment method, so the saved JSON already holds them.
                                // This lets loadCardDetailsIfAvailable restore the card without
                                // varCreateCreditCard. The entry is cleared on delete and after a
                                // sale.
                                AppUtil.saveStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardPaymentDetails", new Gson().toJson(objcreateCreditCardResponse));

                                paymentMethodResponseList.add(transaction.getPaymentMethodResponse());

                                EGiftCardPaymentActivity.this.paymentMethodResponse = transaction.getPaymentMethodResponse();

                                setCardDetails(paymentMethodResponseList);
                            }
                        } else if (objcreateCreditCardResponse.getErrors() != null) {

                            // One short toast is shown for each error message in the response.
                            for (int i = 0; i < objcreateCreditCardResponse.getErrors().size(); i++) {
                                Toast.makeText(EGiftCardPaymentActivity.this, objcreateCreditCardResponse.getErrors().get(i).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            AppUtil.showDialog();
                        }
                    }
                }
            }
        });
        // The view model's progress flag shows the loading indicator when true and hides it when
        // false.
        eGiftCardCodeViewModel.getShowProgressBar().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    createProgressBar();
                } else {
                    dismissProgressBar();
                }
            }
        });

        //e Gift Final Execute Sale Response
        getExecuteSale();
        loadCardDetailsIfAvailable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start after onCreate and on every return, including from the edit
        // screen, so prices follow whatever the preferences now hold.
        refreshScreen();
    }

    /**
     * Rebuilds selectedEGiftCard from preferences and requests a new price with the tier code from
     * resources. The answer arrives at the price observer registered in onCreate.
     */
    void refreshScreen() {
        selectedEGiftCard = new ArrayList<>();
        if ((AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems")) != null) {
            String groupConfigs = AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems");
            Gson gson = new Gson();
            ItemConfig[] object = gson.fromJson(groupConfigs, ItemConfig[].class);
            selectedEGiftCard.addAll(Arrays.asList(object));
        } else {
            // This is the path taken after the last cart item is deleted, because the delete
            // handler stores null when the list becomes empty.
            onGoToPreviousScreen();
        }
        if ((selectedEGiftCard != null)) {
            // Without a connection no request is made; the user only sees a toast, and the
            // previous prices stay on screen.
            if (AppUtil.isConnected(getApplicationContext())) {
                int tierCode = this.getResources().getInteger(R.integer.egift_card_tierCode);
                eGiftCardCodeViewModel.calculatePrice(selectedEGiftCard, tierCode);
            } else {
                AppUtil.showToast(EGiftCardPaymentActivity.this, getResources().getString(R.string.not_connected), true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == checkoutButton) {
            // AppUtil.preventMultiClick guards against repeated taps starting more than one sale
            // or sheet.
            AppUtil.preventMultiClick(v);

            // With no card shown, tapping checkout opens the add-card sheet instead of charging.
            if (isCardNumberReceived) {

                if (saleGroups != null && saleGroups.size() > 0 && eGiftCardBasketResponse != null && eGiftCardBasketResponse.getOrder() != null) {
                    // This reads the order from the last price response. Checkout only goes ahead
                    // when that response carries an order.
                    String temppromotionCount = String.valueOf(eGiftCardBasketResponse.getOrder().getPromotionItemCount());
                    if (AppUtil.isConnected(getApplicationContext())) {
                        // executeSale receives the payment method list and the order amounts from
                        // the last price response. Its result arrives at the observer registered
                        // by getExecuteSale.
                        eGiftCardCodeViewModel.executeSale(paymentMethodResponseList, eGiftCardBasketResponse.getOrder().getSubtotal(), eGiftCardBasketResponse.getOrder().getTotalPrice(), Integer.valueOf(temppromotionCount));
                    } else {
                        AppUtil.showToast(EGiftCardPaymentActivity.this, getResources().getString(R.string.not_connected), true);
                    }
                }
            } else {
                AppUtil.dismissDialog();
                // Opens the add-card sheet empty: no prefilled card, an empty source string and no
                // existing payment methods.
                AppUtil.showAddCardBottomSheetDialog(
                        EGiftCardPaymentActivity.this,
                        screenWidth,
                        width,
                        height, false,
                        null,
                        "",
                        null,
                        null, false);
            }
        } else if (v == addAnotherCardImage || v == addAnotherLabelText || v == add_another_card_ll) {
            AppUtil.preventMultiClick(v);
            // "Add another" returns to the previous screen, where more cards can be chosen.
            onGoToPreviousScreen();

        } else if (v == ivEdit) {
            //display edit dialog popup
            paymentInfoDeleteDialogBox(false);

        } else if (v == ivDelete) {
            //display delete popup
            paymentInfoDeleteDialogBox(true);

        } else if (v == egiftAddcardParent) {

            //add card comming here
            AppUtil.preventMultiClick(v);
            AppUtil.dismissDialog();
            AppUtil.showAddCardBottomSheetDialog(
                    EGiftCardPaymentActivity.this,
                    screenWidth,
                    width,
                    height, false,
                    null,
                    "",
                    null,
                    null, false);
        }
    }

    /**
     * Binds every view and wires the click targets. Checkout starts disabled with the low-contrast
     * colour and the card layout hidden, and only setCardDetails enables them.
     */
    private void setInitializeViews() {

        egiftAddcardParent = (LinearLayout) findViewById(R.id.egiftAddcardParent);
        addAnotherLabelText = (TextView) findViewById(R.id.addAnotherLabelText);
        add_another_card_ll = (LinearLayout) findViewById(R.id.add_another_card_ll);
        addAnotherCardImage = (ImageView) findViewById(R.id.addAnotherCardImage);
        eGiftCardsRecyclerview = findViewById(R.id.eGiftCardsRecyclerview);
        subTotalText = findViewById(R.id.subTotalText);
        subTotalValueText = findViewById(R.id.subTotalValueText);
        orderTotalText = findViewById(R.id.orderTotalText);
        orderTotalValueText = findViewById(R.id.orderTotalValueText);
        checkoutButton = findViewById(R.id.checkoutButton);
        tvName = findViewById(R.id.tvName);
        tvAddress = findViewById(R.id.tvAddress);
        tvCity = findViewById(R.id.tvCity);
        tvCountry = findViewById(R.id.tvCountry);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        cardNumberTextview = findViewById(R.id.cardNumberTextview);
        ivCard = findViewById(R.id.ivCard);
        ivEdit = findViewById(R.id.ivEdit);
        ivDelete = findViewById(R.id.ivDelete);
        cardLayout = findViewById(R.id.cardLayout);
        billingInfoll = findViewById(R.id.billingInfoll);
        addACardLabelText = findViewById(R.id.addACardLabelText);
        tvBillingInformation = findViewById(R.id.tvBillingInformationHeader);
        tvPaymentInformation = findViewById(R.id.tvPaymentInformationHeader);

        checkoutButton.setEnabled(false);

        checkoutButton.setOnClickListener(this);
        addAnotherCardImage.setOnClickListener(this);
        addAnotherLabelText.setOnClickListener(this);
        add_another_card_ll.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        egiftAddcardParent.setOnClickListener(this);
        checkoutButton.setBackgroundResource(R.color.low_contrast_color);
        cardLayout.setVisibility(View.GONE);

        // The image and the label are excluded from accessibility, and the enclosing row carries
        // one spoken label, so the action is read once.
        AppUtil.setNoAccessbility(addAnotherCardImage, addAnotherLabelText);
        AppUtil.setADALabel(add_another_card_ll, getResources().getString(R.string.ada_label_for_egift_payment_add_another_card_text));

    }


    /**
     * Headers, totals and the checkout button get the primary font; the add-card label and billing
     * lines get the secondary font.
     */
    private void setFont() {
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, titleTextView, addAnotherLabelText, subTotalText,
                orderTotalText, subTotalValueText, orderTotalValueText, checkoutButton, tvPaymentInformation, tvBillingInformation);

        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, addACardLabelText, tvName, tvAddress,
                tvCity, tvCountry, tvMobile, tvEmail);
    }

    @Override
    public void sendToEGiftCreateCardData(CreateCreditCard createCreditCard, int screenWidth) {
        varCreateCreditCard = createCreditCard;
        if (AppUtil.isConnected(getApplicationContext())) {
            eGiftCardCodeViewModel.callCreateCreditCard(createCreditCard);
        } else {
            AppUtil.showToast(EGiftCardPaymentActivity.this, getResources().getString(R.string.not_connected), true);
        }
    }

    @Override
    public void sendData(boolean isDeleted, Integer groupNumber) {
        showAutoEditDeleteDialog(isDeleted, groupNumber);
    }

    private void showAutoEditDeleteDialog(boolean isDeleted, Integer groupNumber) {

        CustomDialogModal.newInstance(EGiftCardPaymentActivity.this, "", isDeleted ? getString(R.string.egift_edit_card_delete_content) : getString(R.string.egift_edit_card_edit_content),
                "YES", "NO",
                CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String flag) {
                        if (id == R.id.confirm_yes_btn) {
                            // Edit opens EGiftCardEditActivity with the first selected card whose
                            // group number matches. The edited cart is picked up by refreshScreen
                            // when this screen resumes.
                            if (!isDeleted) {

                                for (int i = 0; i < selectedEGiftCard.size(); i++) {
                                    if (groupNumber.equals(selectedEGiftCard.get(i).getGroupNumber())) {
                                        Intent eGiftEditActivityIntent = new Intent(EGiftCardPaymentActivity.this, EGiftCardEditActivity.class);
                                        eGiftEditActivityIntent.putExtra("EGiftCard", selectedEGiftCard.get(i));
                                        startActivity(eGiftEditActivityIntent);
                                        break;
                                    }

                                }

                            } else {
                                // Deletion works on a fresh copy read from preferences, not on
                                // selectedEGiftCard, and writes the result back there.
                                List<ItemConfig> tempEgiftCards = new ArrayList<>();
                                if (AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems") != null) {

                                    Gson gson = new Gson();
                                    String str_EGiftCard = AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems");
                                    ItemConfig[] egiftcard = gson.fromJson(str_EGiftCard, ItemConfig[].class);
                                    tempEgiftCards.addAll(Arrays.asList(egiftcard));

                                    for (int i = 0; i < tempEgiftCards.size(); i++) {
                                        if (tempEgiftCards.get(i).getGroupNumber() == groupNumber) {
                                            tempEgiftCards.remove(i);
                                            break;
                                        }
                                    }
                                    // Remaining cards are renumbered from 1 so group numbers stay
                                    // contiguous. For example, groups [1, 3] become [1, 2].
                                    for (int i = 0; i < tempEgiftCards.size(); i++) {
                                        tempEgiftCards.get(i).setGroupNumber(i + 1);
                                    }
                                    // An empty cart is stored as null, so the next refreshScreen
                                    // finds nothing and leaves the screen.
                                    if (tempEgiftCards.size() > 0) {
                                        Gson updatedEgiftCard = new Gson();
                                        String updatedjsonCard = updatedEgiftCard.toJson(tempEgiftCards);
                                        AppUtil.saveStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems", updatedjsonCard);
                                    } else {
                                        AppUtil.saveStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems", null);
                                    }
                                    // Reprices the cart from the updated preference, which
                                    // rebuilds the adapter and totals.
                                    refreshScreen();
                                }


                            }
                            // The dialog is dismissed after either action has been started.
                            dialog.dismiss();
                        } else if (id == R.id.confirm_no_btn) {
                            dialog.dismiss();
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * With IsFromDrawerOrDashBoard true, it starts EGiftCardCreateActivity and finishes this
     * screen; otherwise it goes back. The same flag is forwarded to the order summary.
     */
    void onGoToPreviousScreen() {
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().getBoolean("IsFromDrawerOrDashBoard", false))) {
            startActivity(new Intent(EGiftCardPaymentActivity.this, EGiftCardCreateActivity.class));
            finish();
        } else {
            onBackPressed();
        }
    }

    /**
     * The gif dialog is dismissed first if already showing, then shown again. A ProgressDialog is
     * built only when none exists and cannot be cancelled, so the user cannot close it while a
     * request runs.
     */
    private void createProgressBar() {
        if ((newDesignEnabled && isGifAvailable)) {
            if (gifDialog != null) {
                if (gifDialog.isShowing()) {
                    gifDialog.dismiss();
                }
                gifDialog.show();
                return;
            }
        }
        if (mProgressDialog == null) {
            mProgressDialog = AppUtil.showProgressDialog(EGiftCardPaymentActivity.this, R.string.loading_title_label, R.string.loading_title_label, null);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * mProgressDialog is set to null after dismissal so the next createProgressBar builds a fresh
     * one.
     */
    private void dismissProgressBar() {
        if ((newDesignEnabled && isGifAvailable)) {
            gifDialog.dismiss();
        } else if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Each loop pass writes to the same views, so the last entry wins; in practice the list holds
     * one entry. An empty list skips the loop, leaving checkout disabled and only the
     * accessibility labels below applied.
     */
    private void setCardDetails(List<PaymentMethodResponse> paymentMethodResponse) {
        if (paymentMethodResponse.size() > 0) {
            isCardNumberReceived = true;
            for (PaymentMethodResponse paymentResponse : paymentMethodResponse) {
                billingInfoll.setVisibility(View.VISIBLE);
                tvBillingInformation.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                tvEmail.setVisibility(View.VISIBLE);
                tvAddress.setVisibility(View.VISIBLE);
                tvCity.setVisibility(View.VISIBLE);
                tvCountry.setVisibility(View.VISIBLE);
                tvMobile.setVisibility(View.VISIBLE);
                tvPaymentInformation.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
                egiftAddcardParent.setVisibility(View.GONE);
                checkoutButton.setEnabled(true);
                checkoutButton.setBackgroundResource(R.color.primary_color);

                tvName.setText(String.valueOf(paymentResponse.getFullName()));
                String address = paymentResponse.getAddress2();

                tvAddress.setText(address);
                // The city line joins city, state and zip. For example, city "A", state "B" and
                // zip "123" give "A, B 123".
                String city = paymentResponse.getCity() + ", " + paymentResponse.getState() + " " + paymentResponse.getZip();
                tvCity.setText(city);
                tvCountry.setText(paymentResponse.getCountry());

                // The phone number is formatted for the country code taken from the saved or
                // returned payment method.
                String formatted = PhoneNumberUtils.formatNumber(paymentResponse.getPhoneNumber(), paymentResponse.getCountryCode());
                tvMobile.setText(formatted);
                tvEmail.setText(paymentResponse.getEmail());
                // Shows twelve asterisks followed by the last four digits.
                String cardNumber = "************" + paymentResponse.getLastFourDigits();

                // The card network name picks the card image; see getCardImagebyCardType for
                // unmatched names.
                ivCard.setBackgroundResource(getCardImagebyCardType(paymentResponse.getCardType()));
                cardNumberTextview.setText(cardNumber);
                AppUtil.setADALabel(ivEdit, getResources().getString(R.string.ada_label_e_gift_edit_payment) + paymentResponse.getCardType() + " ending with " + paymentResponse.getLastFourDigits());
                AppUtil.setADALabel(ivDelete, getResources().getString(R.string.ada_label_e_gift_delete_payment) + paymentResponse.getCardType() + " ending with " + paymentResponse.getLastFourDigits());
                AppUtil.setADALabel(cardNumberTextview, paymentResponse.getCardType() + " ending with " + paymentResponse.getLastFourDigits());

            }
        }
        AppUtil.setADALabel(tvBillingInformation, getResources().getString(R.string.e_gift_card_order_summary_screen_billing_information_text));
        AppUtil.setADALabel(tvPaymentInformation, getResources().getString(R.string.e_gift_card_cart_screen_payment_method_text));
        // Accessibility labels are built from the text now shown, and only for fields that are not
        // empty.
        if (!(tvName.getText().toString().equals(""))) {
            AppUtil.setADALabel(tvName, "Sender's name" + tvName.getText().toString());
        }
        if (!(tvAddress.getText().toString().equals(""))) {
            AppUtil.setADALabel(tvAddress, tvAddress.getText().toString());
        }
        if (!(tvCity.getText().toString().equals(""))) {
            AppUtil.setADALabel(tvCity, tvCity.getText().toString());
        }
        if (!(tvCountry.getText().toString().equals(""))) {
            AppUtil.setADALabel(tvCountry, tvCountry.getText().toString());
        }
        if (!(tvMobile.getText().toString().equals(""))) {
            AppUtil.setADALabel(tvMobile, tvMobile.getText().toString());
        }
        if (!(tvEmail.getText().toString().equals(""))) {
            AppUtil.setADALabel(tvEmail, tvEmail.getText().toString());
        }

    }

    /**
     * On success with an order number, both cart preferences are cleared and the screen finishes
     * before the summary starts, so back from the summary does not return here. An error message
     * opens a popup, and any other failure shows a toast and stays on the screen.
     */
    private void getExecuteSale() {
        eGiftCardCodeViewModel.getExecuteSaleResponse().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String responseMessage) {
                if (responseMessage != null) {
                    ExecuteSaleResponse executeSaleResponse = new Gson().fromJson(responseMessage, ExecuteSaleResponse.class);
                    if (executeSaleResponse != null && "success".equals(executeSaleResponse.getResult())) {
                        if (executeSaleResponse.getOrder() != null) {
                            if (executeSaleResponse.getOrder().getOrderNumber() != null) {

                                //Clear EGift Card Selected Items and Card Payment details
                                AppUtil.saveStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardSelectedItems", null);
                                AppUtil.saveStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardPaymentDetails", null);
                                finish();
                                Intent imEGiftActivityIntent = new Intent(EGiftCardPaymentActivity.this, EGiftCardOrderSummaryActivity.class);
                                imEGiftActivityIntent.putExtra("paymentData", new Gson().toJson(saleGroups));
                                imEGiftActivityIntent.putExtra("paymentpromationdata", new Gson().toJson(eGiftPromotionItems));
                                // Forwards the launch flag so the summary can choose the same way
                                // back as onGoToPreviousScreen.
                                imEGiftActivityIntent.putExtra("IsFromDrawerOrDashBoard", (getIntent().getExtras() != null) && (getIntent().getExtras().getBoolean("IsFromDrawerOrDashBoard", false)));
                                // The promotion count, subtotal and total come from the last price
                                // response; only the order number comes from the sale response.
                                imEGiftActivityIntent.putExtra("paymentpromationCount", String.valueOf(eGiftCardBasketResponse.getOrder().getPromotionItemCount()));
                                imEGiftActivityIntent.putExtra("billingInfo", new Gson().toJson(paymentMethodResponseList));
                                imEGiftActivityIntent.putExtra("subTotal", eGiftCardBasketResponse.getOrder().getSubtotal());
                                imEGiftActivityIntent.putExtra("totalprice", eGiftCardBasketResponse.getOrder().getTotalPrice());
                                imEGiftActivityIntent.putExtra("ordernumber", executeSaleResponse.getOrder().getOrderNumber());
                                startActivity(imEGiftActivityIntent);
                            }
                        }
                    } else if (executeSaleResponse != null && executeSaleResponse.getErrorMessage() != null) {
                        paymentInfoErrorPopupBox(executeSaleResponse.getErrorMessage());

                    } else {
                        String ErrorText = "Something went wrong, please try after sometime";
                        AppUtil.showToast(EGiftCardPaymentActivity.this, ErrorText, false);
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_AUTOTEST) {
            String resultDisplayStr;
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

                // Never log a raw card number.
                resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

                if (scanResult.isExpiryValid()) {
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    // Never log or display a CVV
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }

                Log.d(TAG, "Card Number " + resultDisplayStr);
                // The card number is taken from the formatted number, together with expiry, CVV
                // and postal code.
                CardSettingActivityDesign1.CardInfo cardInfo = new CardSettingActivityDesign1.CardInfo(trimSpace(scanResult.getFormattedCardNumber()), scanResult.expiryYear, scanResult.expiryMonth, scanResult.cvv, scanResult.postalCode, false);
                // Show bottom sheet dialog
                AppUtil.dismissDialog();
                AppUtil.showAddCardBottomSheetDialog(
                        EGiftCardPaymentActivity.this,
                        screenWidth,
                        width,
                        height, false,
                        null,
                        "EgiftReviewOrderActivity",
                        cardInfo,
                        null, false);

            } else {

                // When no scan result came back, the same sheet opens empty with the same source
                // string.
                AppUtil.dismissDialog();
                AppUtil.showAddCardBottomSheetDialog(
                        EGiftCardPaymentActivity.this,
                        screenWidth,
                        width,
                        height, false,
                        null,
                        "EgiftReviewOrderActivity",
                        null,
                        null, false);
            }
        }
    }

    private String trimSpace(String number) {
        StringBuilder trimString = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);

            trimString = trimString.append(c);
        }
        return trimString.toString();
    }

    /**
     * Confirming delete hides the card and billing views, shows the add-card row, disables
     * checkout, empties the payment list and erases the saved details. Confirming edit opens the
     * sheet in edit mode with the current payment list.
     */
    private void paymentInfoDeleteDialogBox(boolean isDelete) {
        CustomDialogModal.newInstance(EGiftCardPaymentActivity.this, "", (isDelete) ? getString(R.string.egift_edit_card_payment_info_delete_content) : getResources().getString(R.string.egift_edit_card_payment_info_edit_content),
                "YES", "NO",
                CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String flag) {
                        if (id == R.id.confirm_yes_btn) {
                            if (isDelete) {
                                cardLayout.setVisibility(View.GONE);
                                egiftAddcardParent.setVisibility(View.VISIBLE);
                                checkoutButton.setEnabled(false);
                                checkoutButton.setBackgroundResource(R.color.low_contrast_color);
                                // Emptying the list means no payment method remains to pass to
                                // executeSale.
                                paymentMethodResponseList.clear();

                                tvBillingInformation.setVisibility(View.GONE);
                                tvName.setVisibility(View.GONE);
                                tvEmail.setVisibility(View.GONE);
                                tvAddress.setVisibility(View.GONE);
                                tvCity.setVisibility(View.GONE);
                                tvCountry.setVisibility(View.GONE);
                                tvMobile.setVisibility(View.GONE);
                                // Erasing the saved entry stops loadCardDetailsIfAvailable from
                                // bringing the card back on the next onCreate.
                                AppUtil.saveStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardPaymentDetails", null);
                            } else {
                                AppUtil.dismissDialog();
                                // Edit mode passes true flags, the source
                                // "EgiftPaymentActivityEditCard" and the current payment list, so
                                // the sheet receives the card being replaced.
                                AppUtil.showAddCardBottomSheetDialog(
                                        EGiftCardPaymentActivity.this,
                                        screenWidth,
                                        width,
                                        height, true,
                                        null,
                                        "EgiftPaymentActivityEditCard",
                                        null,
                                        paymentMethodResponseList, true);

                            }

                            dialog.dismiss();
                        } else if (id == R.id.confirm_no_btn) {
                            dialog.dismiss();
                        }
                    }
                });


    }

    /**
     * Shows a server error under the title "OOPS"; its only button dismisses the popup.
     */
    private void paymentInfoErrorPopupBox(String message) {
        CustomDialogModal.newInstance(EGiftCardPaymentActivity.this, "OOPS", message,
                "OK",
                CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int id, Dialog dialog, String flag) {
                        if (id == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Restores a card saved by the tokenization observer, following the same clear, add and
     * setCardDetails steps. No codes need copying here because the saved JSON already holds them.
     */
    private void loadCardDetailsIfAvailable() {
        if ((AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardPaymentDetails")) != null) {
            String paymentDetails = AppUtil.getStringToPrefs(EGiftCardPaymentActivity.this, "EGiftCardPaymentDetails");

            Gson gson = new Gson();
            objcreateCreditCardResponse = gson.fromJson(paymentDetails, CreateCreditCardResponse.class);

            if (objcreateCreditCardResponse.getTransaction() != null) {
                if (objcreateCreditCardResponse.getTransaction().getPaymentMethodResponse() != null) {
                    Transaction transaction = objcreateCreditCardResponse.getTransaction();
                    if (paymentMethodResponseList != null && paymentMethodResponseList.size() > 0) {
                        paymentMethodResponseList.clear();
                    }
                    paymentMethodResponseList.add(transaction.getPaymentMethodResponse());

                    EGiftCardPaymentActivity.this.paymentMethodResponse = transaction.getPaymentMethodResponse();

                    setCardDetails(paymentMethodResponseList);

                }
            }
        }
    }


    /**
     * Matches the type name against the CardType names, ignoring case. An unmatched name returns
     * 0, and setBackgroundResource(0) then clears the card image.
     */
    private int getCardImagebyCardType(String cardType) {
        int cardImageResourceId = 0;
        if (cardType.equalsIgnoreCase(CardType.VISA.name)) {
            cardImageResourceId = R.drawable.visa_img;
        } else if (cardType.equalsIgnoreCase(CardType.AMEX.name)) {
            cardImageResourceId = R.drawable.american;
        } else if (cardType.equalsIgnoreCase(CardType.MASTERCARD.name)) {
            cardImageResourceId = R.drawable.master_card;
        } else if (cardType.equalsIgnoreCase(CardType.DISCOVER.name)) {
            cardImageResourceId = R.drawable.discover_card;
        } else if (cardType.equalsIgnoreCase(CardType.DINERSCLUB.name)) {
            cardImageResourceId = R.drawable.diner_card;
        } else if (cardType.equalsIgnoreCase(CardType.JCB.name)) {
            cardImageResourceId = R.drawable.jcb_card;
        } else if (cardType.equalsIgnoreCase(CardType.UNKNOWN.name)) {
            cardImageResourceId = R.drawable.transfer_value_card_no_space;
        }
        return cardImageResourceId;
    }

}
