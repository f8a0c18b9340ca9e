/*
 * Shows the user's saved payment cards and a bottom-sheet form for adding a new card or editing
 * one. onCreate inflates the screen into the drawer frame, loads fonts and wires the buttons. Each
 * onResume starts two background tasks: one loads the saved cards, which fills the list or the
 * empty panel and sets isFirstCard, and one reads auto-recharge enrollment into
 * isAutoRechargeEnable. Submitting the form checks required fields, builds an Address2 and a
 * CreditCardPaymentMethod, and runs AddPaymentCard, which saves or updates the card with the
 * default and auto-recharge flags and then reloads the list on success. The sheet and the tasks
 * share the activity's fields: savedCards, the static isSetDefault flag, the popup selection
 * indexes and the progress dialog.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.CardSettingsAdapter;
import com.jalvivio.client.android.app.adapters.SubscriptionCardSettingsAdapter;
import com.jalvivio.client.android.app.common.AfterDeleteCall;
import com.jalvivio.client.android.app.common.AfterEditCall;
import com.jalvivio.client.android.app.common.PaymentTextWatcherListner;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adding or editing starts in the adapter callbacks (afterEditCall, deleteCall) or the manage-card
 * tap. The callback methods of PaymentTextWatcherListner (onClickPaymentButton,
 * onSelectedCardType, onSelectedExperyMonthAndYear) are called back through
 * AppUtil.addPaymentTextWatcher, which receives this activity as its listener.
 */
public class CardSettingActivityDesign1 extends DrawerActivity implements AfterDeleteCall, AfterEditCall, PaymentTextWatcherListner {
    /**
     * Request code for the card scanner launched by onScanPress; onActivityResult handles a result
     * only when its request code equals this value.
     */
    private static final int REQUEST_AUTOTEST = 200;
    /**
     * Set by SavedcardDetailsTask.filldetails: true when the load returned no cards, false
     * otherwise. When true, the sheet hides the set-default row, and the value is also handed to
     * AddPaymentCard.
     */
    boolean isFirstCard;
    private static final String TAG = "Jalvivio";
    /**
     * Set to true in onActivityResult whenever a result for REQUEST_AUTOTEST comes back, whether
     * or not it carries a scan.
     */
    private static boolean isOnActivityResult;
    private RecyclerView recyclerView;
    CardSettingsAdapter cardSettingsAdapter;
    private RelativeLayout addCardRelativeLayout;
    private RelativeLayout addNewCardRelativeLayout;
    private BottomSheetDialog addCardBottomSheet;
    private EditText edtCardNumber, edtCardName, edtCvvNumber,
            edtBillingAddress, edtCardCity, edtCardZipCode;
    private ImageView imgScanCard, imgAddCreditCard, imgMonthDropDown, imgYearDropDown, imgStateDropDown, imgCountryDropDown, imgSetDefaultEnabled;
    private RelativeLayout manageCardRelative, rl_no_card;
    private TextView tvPaymentMethod, tvAddAnotherCard, tvNoCardFound, tvScanText, tvAddNewCardTitle, tvSetDefaultEnabled, cardNumberTextView, cardNameTextView, cardCvvTextView,
            tvExpirayMonth, tvCardExpirayYear, tvStateProvince, tvCountry, tvBillingAddressError, tvCityError, tvPostalCodeError, tvStateError, tvCountryError, tvMonthError, tvYearError, tvAddNewCard, tvCancel;
    /**
     * Holds the expiry month and year views, looked up from getTextViewId each time the sheet is
     * built and passed on to AddPaymentCard.
     */
    private TextView[] pTextView;
    private TextView cardNumberLabelTV, cardNameLabelTV, cvvNumberLabelTV, billingAddressLabelTV, cardCityLabelTV, cardZipCodeLabelTV;
    private LinearLayout llCardNumber, llCardName, llCardMonthandYear, llBillingAddress, llCvv, llYear, llCity, llPostalcode,
            llStateProvince, llCountry, llCancelNewCard;
    LinearLayout llMonth, ll_cardNumberAndCvv;
    private RelativeLayout rlSetDefaultCard, rlAddNewCardTitle, rlCardImageView;
    /**
     * Pixel spacing units derived from the screen size in findViews. The sheet builder computes
     * its own local values under the same names for its layout.
     */
    private int leftRightSpace;
    private int topBottomSpace;
    /**
     * Icon sizes in pixels. showAddCardBottomSheetDialog recomputes them from width rather than
     * screenWidth each time the sheet opens.
     */
    int imgAddWidth, imgAddHeight;
    int imgArrowWidth, imgArrowHeight;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface headerTypeFace;
    private int orientation;
    RelativeLayout rl_month,rl_year;

    /**
     * Card brand reported by the payment text watcher through onSelectedCardType. It is sent with
     * the card and stays null until that callback fires.
     */
    private String cardType;

    /**
     * The order matters: setupUI reads the "from" extra, findViews inflates the layout so the
     * views exist, checkFontStyle applies typefaces to those views, and functionality compares
     * "from" and may open the sheet at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
        findViews();
        checkFontStyle();
        functionality();
    }

    /**
     * Prepares the drawer chrome: it locks the drawer, sets the title, swaps the drawer icon for
     * the home button and reads the launch source.
     */
    private void setupUI() {
        // 1: drawer locked closed
        mDrawerLayout.setDrawerLockMode(1);
        Intent intent = getIntent();
        // A "title" extra overrides the default title; without it the payment card setting string
        // is shown.
        if (intent.getStringExtra("title") != null)
            titleTextView.setText(intent.getStringExtra("title"));
        else
            titleTextView.setText(getResources().getString(R.string.payment_card_setting_title_text));

        // Stored for functionality, which compares it with "addCardLayout" to decide whether to
        // open the add-card sheet right away.
        from = intent.getStringExtra("from");
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        // Clears the "isShowDeleteCard" preference when the screen opens. deleteCall sets it back
        // to true after each deletion.
        AppUtil.saveBoolToPrefs(this, "isShowDeleteCard", false);
    }

    /**
     * Inflates the card-list layout and sizes its margins from the screen. The inflated view goes
     * in at index 0 of frameLayout, below any children the frame already holds.
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_card_settings_design1, null, false);
        frameLayout.addView(view, 0);

        tvPaymentMethod = (TextView) findViewById(R.id.tvPaymentMethod);
        tvAddAnotherCard = (TextView) findViewById(R.id.tvAddAnotherCard);
        tvNoCardFound = (TextView) findViewById(R.id.tvNoCardFound);
        imgAddAnotherCard = (ImageView) findViewById(R.id.imgAddAnotherCard);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        addCardRelativeLayout = (RelativeLayout) findViewById(R.id.addCardRelativeLayout);
        rl_no_card = (RelativeLayout) findViewById(R.id.rl_no_card);
        manageCardRelative = (RelativeLayout) findViewById(R.id.rl_manage_card);
        // Spacing is a fraction of the screen. For example, on a 1080×1920 screen leftRightSpace
        // is (int)16.52 = 16, topBottomSpace is (int)17.09 = 17, and the add icon is (int)64.8 =
        // 64 pixels square.
        leftRightSpace = (int) (screenWidth * 0.0153);
        topBottomSpace = (int) (screenHeight * 0.0089);
        imgAddWidth = (int) (screenWidth * 0.06);
        imgAddHeight = (int) (screenWidth * 0.06);
        isSetDefault = false;
        isBoolSetDefault = false;
        LinearLayout.LayoutParams tvPaymentMethodlParams = (LinearLayout.LayoutParams) tvPaymentMethod.getLayoutParams();
        tvPaymentMethodlParams.setMargins(leftRightSpace * 3, 0, 0, 0);
        tvPaymentMethod.setLayoutParams(tvPaymentMethodlParams);

        RelativeLayout.LayoutParams tvAddAnotherCardlParams = (RelativeLayout.LayoutParams) tvAddAnotherCard.getLayoutParams();
        tvAddAnotherCardlParams.setMargins(0, 0, leftRightSpace * 3, 0);
        tvAddAnotherCard.setLayoutParams(tvAddAnotherCardlParams);

        RelativeLayout.LayoutParams imgAddAnotherCardParams = (RelativeLayout.LayoutParams) imgAddAnotherCard.getLayoutParams();
        imgAddAnotherCardParams.setMargins(leftRightSpace * 3, 0, leftRightSpace * 3, 0);
        imgAddAnotherCardParams.width = leftRightSpace * 4;
        imgAddAnotherCardParams.height = leftRightSpace * 4;
        // These assignments come after the leftRightSpace*4 values above, so the icon ends up
        // imgAddWidth by imgAddHeight.
        imgAddAnotherCardParams.width = imgAddWidth;
        imgAddAnotherCardParams.height = imgAddHeight;
        // Start and end margins take precedence over the left and right margins set above once the
        // layout resolves them, so the icon gets 2 units at the start and 8 at the end.
        imgAddAnotherCardParams.setMarginEnd(leftRightSpace * 8);
        imgAddAnotherCardParams.setMarginStart(leftRightSpace * 2);
        imgAddAnotherCard.setLayoutParams(imgAddAnotherCardParams);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The bottom margin of 10 topBottomSpace units (170 pixels on a 1920-high screen) lifts
        // the no-card panel off the bottom edge.
        LinearLayout.LayoutParams rlNoCardLayoutParam = (LinearLayout.LayoutParams) rl_no_card.getLayoutParams();
        rlNoCardLayoutParam.setMargins(0, 0, 0, topBottomSpace * 10);
        rl_no_card.setLayoutParams(rlNoCardLayoutParam);

        // Marks the section title as an accessibility heading, with empty label and role strings.
        AppUtil.setADALabelWithRoleAndHeading(tvPaymentMethod, "", "", true);
    }

    /**
     * Both tasks run on every resume, including the return from the card scanner, so the list and
     * the auto-recharge flag are reloaded each time. Each task shows its own loading indicator.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SavedcardDetailsTask savedcardDetailsTask = new SavedcardDetailsTask();
        savedcardDetailsTask.execute();
        GetAutoRechargeStatus getAutoRechargeStatus = new GetAutoRechargeStatus();
        getAutoRechargeStatus.execute();
    }

    /**
     * Reads the display flags and wires the home and manage-card buttons. When launched from
     * "addCardLayout", it also opens the add sheet immediately.
     */
    private void functionality() {
        AppUtil.saveBoolToPrefs(this, "fromapi", false);
        // Together these two flags choose the loading indicator for every task: gifDialog when
        // both are true, and a ProgressDialog otherwise.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared drawer position before leaving for the home screen.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(CardSettingActivityDesign1.this);
            }
        });

        manageCardRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The limit comes from resources. With a limit of 5 and 5 saved cards, the alert
                // is shown instead of the sheet. While savedCards is still null (list not loaded),
                // a tap does nothing.
                int maxCardLimit = getResources().getInteger(R.integer.theme_one_card_max_limit);
                if (savedCards != null)
                    if (savedCards.size() < maxCardLimit) {
                        // With no cards yet, the new card is forced to be the default. Because
                        // isSetDefault is true, the sheet hides the set-default row.
                        isSetDefault = savedCards.size() > 0 ? false : true;
                        // The four first-time flags make the dropdown popups draw every row
                        // unhighlighted until the user picks an item in this sheet.
                        stateSelFirstTime = true;
                        countrySelFirstTime = true;
                        monthSelFirstTime = true;
                        yearSelFirstTime = true;
                        showAddCardBottomSheetDialog(-1, null);

                    } else {
                        CustomDialogModal.newInstance(CardSettingActivityDesign1.this,
                                getResources().getString(R.string.payment_card_setting_switch_dialog_title), getResources().getString(R.string.theme_one_card_max_limit_alert_content),
                                "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                    @Override
                                    public void onClick(int id, final Dialog dialog, String msg) {
                                        if (id == R.id.okButton) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    }
            }
        });

        // This entry point opens the add sheet with the default flag forced on. Position -1 means
        // the sheet reads nothing from savedCards, which may not be loaded yet.
        if (from.equals("addCardLayout")) {
            isSetDefault = true;
            stateSelFirstTime = true;
            countrySelFirstTime = true;
            monthSelFirstTime = true;
            yearSelFirstTime = true;
            showAddCardBottomSheetDialog(-1, null);
        }
    }

    /**
     * Loads up to three typefaces from asset paths named in string resources. An empty name skips
     * that font, and a failed open only prints the stack trace, leaving that typeface null.
     */
    private void checkFontStyle() {
        String headerFonts = getResources().getString(R.string.header_font);
        String primaryFonts = getResources().getString(R.string.primary_font);
        String secondaryFonts = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();

        if (!TextUtils.isEmpty(primaryFonts)) {
            try {
                // The stream is opened only to confirm the asset exists before the typeface is
                // created from the same path. The stream is kept in a field.
                isStreamPrimary = assetManager.open(primaryFonts);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primaryFonts);
                    // The screen's text views get the primary font only when the primary font
                    // asset loads.
                    setPrimaryFont();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondaryFonts)) {
            try {
                isStreamSecondary = assetManager.open(secondaryFonts);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFonts);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The header font is loaded only when isOloEnabled is set and a header font name is
        // configured.
        if (isOloEnabled && !TextUtils.isEmpty(headerFonts)) {
            try {
                headerStreamSecondary = assetManager.open(headerFonts);
                if (headerStreamSecondary != null) {
                    headerTypeFace = Typeface.createFromAsset(getAssets(), headerFonts);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Applies fonts to the list screen's title and its three labels.
     */
    private void setPrimaryFont() {
        if (isOloEnabled) {
            titleTextView.setTypeface(headerTypeFace);
        } else {
            titleTextView.setTypeface(primaryTypeface);
        }
        titleTextView.setTypeface(primaryTypeface);
        tvPaymentMethod.setTypeface(primaryTypeface);
        tvAddAnotherCard.setTypeface(primaryTypeface);
        tvNoCardFound.setTypeface(primaryTypeface);
    }

    /**
     * Builds a new adapter over the given list on every load and replaces the previous one,
     * passing the screen size and both typefaces for row styling.
     */
    private void loaadAdaptor(List<SavedCreditCardResponsePaymentMethod> savedCards) {
        cardSettingsAdapter = new CardSettingsAdapter(this, CardSettingActivityDesign1.this,
                savedCards, screenWidth, screenHeight, primaryTypeface, secondaryTypeface);
        recyclerView.setAdapter(cardSettingsAdapter);
    }

    /**
     * Called after a card is deleted. It reloads the list from the server so savedCards and the
     * view match, and records the deletion in the "isShowDeleteCard" preference.
     */
    @Override
    public void deleteCall() {
        SavedcardDetailsTask savedcardDetailsTask = new SavedcardDetailsTask();
        savedcardDetailsTask.execute();
        AppUtil.saveBoolToPrefs(this, "isShowDeleteCard", true);
    }

    /**
     * Opens the sheet in edit mode for the card at position. Both default flags are cleared first;
     * the sheet sets them again if that card is already the default.
     */
    @Override
    public void afterEditCall(int position, SavedCreditCardResponsePaymentMethod response) {
        isSetDefault = false;
        isBoolSetDefault = false;
        stateSelFirstTime = true;
        countrySelFirstTime = true;
        monthSelFirstTime = true;
        yearSelFirstTime = true;

        showAddCardBottomSheetDialog(position, response);

    }

    /**
     * Subscription cards are not shown on this screen, so this callback does nothing.
     */
    @Override
    public void SubscriptionEditCallImpl(int position, SubscriptionCardSettingsAdapter.MyViewHolder holder, PaymentMethodResponse response) {
        //no need here
    }

    /**
     * Builds a fresh sheet on every call and rebinds every form field to it, so the fields always
     * point at the latest sheet. Position -1 means add. Any other position is an index into
     * savedCards whose values prefill the form. A non-null response switches submission to
     * "update" and supplies the card's last four digits and saved card code.
     */
    public void showAddCardBottomSheetDialog(int position, SavedCreditCardResponsePaymentMethod response) {
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = getLayoutInflater().
                inflate(R.layout.activity_card_settings_add_new_card, null);

        addCardBottomSheet = new BottomSheetDialog(this);
        addCardBottomSheet.setContentView(rootView);
        // This local value shadows the field of the same name and is based on screenWidth. For
        // example, 1080×0.012 gives 12, so the peek height below is 1200 pixels.
        int topBottomSpace = (int) (screenWidth * 0.012);
        int widthSpace = width;
        // Unlike findViews, these units use width and height. On a 1080×1920 size, leftRightSpace
        // is 16, topBottomSpace1 is 17, the arrows are 43 pixels and imageHeight is 41.
        int leftRightSpace = (int) (width * 0.0153);
        int topBottomSpace1 = (int) (height * 0.0089);
        imgAddWidth = (int) (width * 0.06);
        imgAddHeight = (int) (width * 0.06);
        imgArrowWidth = (int) (width * 0.04);
        imgArrowHeight = (int) (width * 0.04);
        int imageWidth = width;
        int imageHeight = (int) (width * 0.038);
        // BottomSheetBehavior.from needs the sheet's container, which is the parent of rootView
        // only after setContentView above.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        int tempHeight = topBottomSpace * 100;
        bottomSheetBehavior.setPeekHeight(tempHeight);
        addNewCardRelativeLayout = rootView.findViewById(R.id.rl_add_new_card);

        tvAddNewCardTitle = rootView.findViewById(R.id.tvAddNewCardTitle);
        tvScanText = rootView.findViewById(R.id.tvScanText);
        imgScanCard = rootView.findViewById(R.id.imgScanCard);
        edtCardNumber = rootView.findViewById(R.id.edtCardNumber);
        cardNumberTextView = rootView.findViewById(R.id.cardNumberTextView);
        imgAddCreditCard = rootView.findViewById(R.id.imgAddCreditCard);
        edtCardName = rootView.findViewById(R.id.edtCardName);
        cardNameTextView = rootView.findViewById(R.id.cardNameTextView);
        edtCvvNumber = rootView.findViewById(R.id.edtCvvNumber);
        cardCvvTextView = rootView.findViewById(R.id.cardCvvTextView);
        imgMonthDropDown = rootView.findViewById(R.id.imgMonthDropDown);
        tvExpirayMonth = rootView.findViewById(R.id.tvExpirayMonth);
        tvCardExpirayYear = rootView.findViewById(R.id.tvCardExpirayYear);
        tvBillingAddressError = rootView.findViewById(R.id.tvBillingAddressError);
        tvStateError = rootView.findViewById(R.id.tvStateError);
        tvPostalCodeError = rootView.findViewById(R.id.tvPostalCodeError);
        tvCityError = rootView.findViewById(R.id.tvCityError);
        imgYearDropDown = rootView.findViewById(R.id.imgYearDropDown);
        edtBillingAddress = rootView.findViewById(R.id.edtBillingAddress);
        edtCardCity = rootView.findViewById(R.id.edtCardCity);
        edtCardZipCode = rootView.findViewById(R.id.edtCardZipCode);
        tvStateProvince = rootView.findViewById(R.id.tvStateProvince);
        tvCountryError = rootView.findViewById(R.id.tvCountryError);
        imgStateDropDown = rootView.findViewById(R.id.imgStateDropDown);
        tvCountry = rootView.findViewById(R.id.tvCountry);
        imgCountryDropDown = rootView.findViewById(R.id.imgCountryDropDown);
        imgSetDefaultEnabled = rootView.findViewById(R.id.imgSetDefaultEnabled);
        tvSetDefaultEnabled = rootView.findViewById(R.id.tvSetDefaultEnabled);
        rlAddNewCardTitle = rootView.findViewById(R.id.rlAddNewCardTitle);
        tvMonthError = rootView.findViewById(R.id.tvMonthError);
        tvYearError = rootView.findViewById(R.id.tvYearError);
        llCardNumber = rootView.findViewById(R.id.llCardNumber);
        llCardName = rootView.findViewById(R.id.llCardName);
        llCardMonthandYear = rootView.findViewById(R.id.llCardMonthandYear);
        llBillingAddress = rootView.findViewById(R.id.llBillingAddress);
        llCity = rootView.findViewById(R.id.llCity);
        llPostalcode = rootView.findViewById(R.id.llPostalcode);
        llStateProvince = rootView.findViewById(R.id.llStateProvince);
        llCountry = rootView.findViewById(R.id.llCountry);
        rlSetDefaultCard = rootView.findViewById(R.id.rlSetDefaultCard);
        llCancelNewCard = rootView.findViewById(R.id.llCancelNewCard);
        tvCancel = rootView.findViewById(R.id.tvCancel);
        AppUtil.setADALabelWithRoleAndHeading(tvCancel, tvCancel.getText().toString(), "button", false);
        tvAddNewCard = rootView.findViewById(R.id.tvAddNewCard);
        AppUtil.setADALabelWithRoleAndHeading(tvAddNewCard, tvAddNewCard.getText().toString(), "button", false);
        rl_month = rootView.findViewById(R.id.rl_month);
        rl_year = rootView.findViewById(R.id.rl_year);
        ll_cardNumberAndCvv = rootView.findViewById(R.id.ll_cardNumberAndCvv);
        llCvv = rootView.findViewById(R.id.llCvv);
        llYear = rootView.findViewById(R.id.llYear);
        llMonth = rootView.findViewById(R.id.llMonth);
        rlCardImageView = rootView.findViewById(R.id.rlCardImageView);
        cardNumberLabelTV = rootView.findViewById(R.id.cardNumberLabelTV);
        cardNameLabelTV = rootView.findViewById(R.id.cardNameLabelTV);
        cvvNumberLabelTV = rootView.findViewById(R.id.cvvNumberLabelTV);
        billingAddressLabelTV = rootView.findViewById(R.id.billingAddressLabelTV);
        cardCityLabelTV = rootView.findViewById(R.id.cardCityLabelTV);
        cardZipCodeLabelTV = rootView.findViewById(R.id.cardZipCodeLabelTV);
        iv_eyeicon = rootView.findViewById(R.id.iv_eyeicon);

        tvAddNewCardTitle.setTypeface(primaryTypeface);
        tvScanText.setTypeface(secondaryTypeface);
        edtCardNumber.setTypeface(secondaryTypeface);
        edtCardName.setTypeface(secondaryTypeface);
        edtCvvNumber.setTypeface(secondaryTypeface);
        tvExpirayMonth.setTypeface(secondaryTypeface);
        tvCardExpirayYear.setTypeface(secondaryTypeface);
        edtBillingAddress.setTypeface(secondaryTypeface);
        edtCardCity.setTypeface(secondaryTypeface);
        edtCardZipCode.setTypeface(secondaryTypeface);
        tvStateProvince.setTypeface(secondaryTypeface);
        tvCountry.setTypeface(secondaryTypeface);
        tvSetDefaultEnabled.setTypeface(secondaryTypeface);
        tvCancel.setTypeface(primaryTypeface);
        tvAddNewCard.setTypeface(primaryTypeface);
        cardNumberTextView.setTypeface(secondaryTypeface);
        cardNameTextView.setTypeface(secondaryTypeface);
        cardCvvTextView.setTypeface(secondaryTypeface);
        tvMonthError.setTypeface(secondaryTypeface);
        tvYearError.setTypeface(secondaryTypeface);
        tvBillingAddressError.setTypeface(secondaryTypeface);
        tvCityError.setTypeface(secondaryTypeface);
        tvPostalCodeError.setTypeface(secondaryTypeface);
        tvStateError.setTypeface(secondaryTypeface);
        tvCountryError.setTypeface(secondaryTypeface);

        // Setting the content's height to the peek height makes the sheet open at its full content
        // height.
        LinearLayout.LayoutParams addCardRelativeLayoutparams = (LinearLayout.LayoutParams) addNewCardRelativeLayout.getLayoutParams();
        addCardRelativeLayoutparams.height = tempHeight;
        addNewCardRelativeLayout.setLayoutParams(addCardRelativeLayoutparams);

        RelativeLayout.LayoutParams rlAddNewCardTitleparams = (RelativeLayout.LayoutParams) rlAddNewCardTitle.getLayoutParams();
        rlAddNewCardTitleparams.setMargins(leftRightSpace * 3, topBottomSpace1 * 2, leftRightSpace, 0);
        rlAddNewCardTitle.setLayoutParams(rlAddNewCardTitleparams);

        LinearLayout.LayoutParams llCardNumberParams = (LinearLayout.LayoutParams) llCardNumber.getLayoutParams();
        llCardNumberParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 4, leftRightSpace * 3, topBottomSpace1);
        llCardNumber.setLayoutParams(llCardNumberParams);

        LinearLayout.LayoutParams rlCardImageViewParam = (LinearLayout.LayoutParams) rlCardImageView.getLayoutParams();
        rlCardImageViewParam.setMargins(leftRightSpace * 2, 0, leftRightSpace * 3, 0);
        rlCardImageView.setLayoutParams(rlCardImageViewParam);

        LinearLayout.LayoutParams llCardNameParams = (LinearLayout.LayoutParams) llCardName.getLayoutParams();
        llCardNameParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 4, leftRightSpace * 3, topBottomSpace1);
        llCardName.setLayoutParams(llCardNameParams);

        LinearLayout.LayoutParams llCvvParams = (LinearLayout.LayoutParams) llCvv.getLayoutParams();
        llCvvParams.setMargins(leftRightSpace * 2, topBottomSpace1, leftRightSpace * 3, 0);
        llCvv.setLayoutParams(llCvvParams);

        LinearLayout.LayoutParams llMonthParams = (LinearLayout.LayoutParams) llMonth.getLayoutParams();
        llMonthParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 2, leftRightSpace * 3, topBottomSpace1);
        llMonth.setLayoutParams(llMonthParams);

        LinearLayout.LayoutParams llYearParams = (LinearLayout.LayoutParams) llYear.getLayoutParams();
        llYearParams.setMargins(leftRightSpace * 2, topBottomSpace1 * 2, leftRightSpace * 3, topBottomSpace1);
        llYear.setLayoutParams(llYearParams);

        LinearLayout.LayoutParams llBillingAddressParams = (LinearLayout.LayoutParams) llBillingAddress.getLayoutParams();
        llBillingAddressParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 2, leftRightSpace * 25, topBottomSpace1);
        llBillingAddress.setLayoutParams(llBillingAddressParams);

        LinearLayout.LayoutParams llCityParams = (LinearLayout.LayoutParams) llCity.getLayoutParams();
        llCityParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 2, leftRightSpace * 3, topBottomSpace1);
        llCity.setLayoutParams(llCityParams);

        LinearLayout.LayoutParams llPostalcodeParams = (LinearLayout.LayoutParams) llPostalcode.getLayoutParams();
        llPostalcodeParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 2, leftRightSpace * 3, topBottomSpace1);
        llPostalcode.setLayoutParams(llPostalcodeParams);

        LinearLayout.LayoutParams llStateProvinceParams = (LinearLayout.LayoutParams) llStateProvince.getLayoutParams();
        llStateProvinceParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 2, leftRightSpace * 3, topBottomSpace1);
        llStateProvince.setLayoutParams(llStateProvinceParams);

        LinearLayout.LayoutParams llCountryParams = (LinearLayout.LayoutParams) llCountry.getLayoutParams();
        llCountryParams.setMargins(leftRightSpace * 3, topBottomSpace1 * 2, leftRightSpace * 3, topBottomSpace1);
        llCountry.setLayoutParams(llCountryParams);

        LinearLayout.LayoutParams rlSetDefaultCardParams = (LinearLayout.LayoutParams) rlSetDefaultCard.getLayoutParams();
        rlSetDefaultCardParams.setMargins(0, topBottomSpace1 * 2, 0, 0);
        rlSetDefaultCard.setLayoutParams(rlSetDefaultCardParams);

        RelativeLayout.LayoutParams llCancelNewCardParams = (RelativeLayout.LayoutParams) llCancelNewCard.getLayoutParams();
        llCancelNewCardParams.setMargins(leftRightSpace * 5, topBottomSpace1, leftRightSpace * 2, topBottomSpace1);
        llCancelNewCard.setLayoutParams(llCancelNewCardParams);

        //ImageView
        RelativeLayout.LayoutParams imgScanCardParams = (RelativeLayout.LayoutParams) imgScanCard.getLayoutParams();
        imgScanCardParams.setMargins(0, 0, leftRightSpace, 0);
        imgScanCardParams.width = imgAddWidth;
        imgScanCardParams.height = imgAddHeight;
        imgScanCard.setLayoutParams(imgScanCardParams);

        RelativeLayout.LayoutParams imgAddCreditCardParams = (RelativeLayout.LayoutParams) imgAddCreditCard.getLayoutParams();
        imgAddCreditCardParams.setMargins(0, topBottomSpace1 * 2, 0, 0);
        imgAddCreditCardParams.width = imgAddWidth * 2;
        imgAddCreditCardParams.height = imgAddHeight * 2;
        imgAddCreditCard.setLayoutParams(imgAddCreditCardParams);

        RelativeLayout.LayoutParams imgMonthDropDownParams = (RelativeLayout.LayoutParams) imgMonthDropDown.getLayoutParams();
        // The negative bottom margin pulls each dropdown arrow down by topBottomSpace1 pixels.
        imgMonthDropDownParams.setMargins(0, 0, 0, -1 * topBottomSpace1);
        imgMonthDropDownParams.width = imgArrowWidth;
        imgMonthDropDownParams.height = imgArrowHeight;
        imgMonthDropDown.setLayoutParams(imgMonthDropDownParams);

        RelativeLayout.LayoutParams imgYearDropDownParams = (RelativeLayout.LayoutParams) imgYearDropDown.getLayoutParams();
        imgYearDropDownParams.setMargins(0, 0, 0, -1 * topBottomSpace1);
        imgYearDropDownParams.width = imgArrowWidth;
        imgYearDropDownParams.height = imgArrowHeight;
        imgYearDropDown.setLayoutParams(imgYearDropDownParams);

        RelativeLayout.LayoutParams imgStateDropDownParams = (RelativeLayout.LayoutParams) imgStateDropDown.getLayoutParams();
        imgStateDropDownParams.setMargins(0, 0, 0, -1 * topBottomSpace1);
        imgStateDropDownParams.width = imgArrowWidth;
        imgStateDropDownParams.height = imgArrowHeight;
        imgStateDropDown.setLayoutParams(imgStateDropDownParams);

        RelativeLayout.LayoutParams imgCountryDropDownParams = (RelativeLayout.LayoutParams) imgCountryDropDown.getLayoutParams();
        imgCountryDropDownParams.setMargins(0, 0, 0, -1 * topBottomSpace1);
        imgCountryDropDownParams.width = imgArrowWidth;
        imgCountryDropDownParams.height = imgArrowHeight;
        imgCountryDropDown.setLayoutParams(imgCountryDropDownParams);

        RelativeLayout.LayoutParams imgSetDefaultEnabledParams = (RelativeLayout.LayoutParams) imgSetDefaultEnabled.getLayoutParams();
        imgSetDefaultEnabledParams.setMargins(leftRightSpace * 3, 0, leftRightSpace, 0);
        // The set-default icon uses imageHeight for both sides, which keeps it square.
        imgSetDefaultEnabledParams.width = imageHeight;
        imgSetDefaultEnabledParams.height = imageHeight;
        imgSetDefaultEnabled.setLayoutParams(imgSetDefaultEnabledParams);

        RelativeLayout.LayoutParams tvScanTextParams = (RelativeLayout.LayoutParams) tvScanText.getLayoutParams();
        tvScanTextParams.setMargins(leftRightSpace, 0, leftRightSpace * 2, 0);
        tvScanText.setLayoutParams(tvScanTextParams);


        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
        cancelParams.setMargins(leftRightSpace * 6, 0, leftRightSpace * 3, topBottomSpace1 * 2);
        // Both buttons are 7 topBottomSpace1 units tall, for example 7×17 = 119 pixels on a
        // 1920-high screen.
        cancelParams.height = topBottomSpace1 * 7;
        tvCancel.setLayoutParams(cancelParams);

        LinearLayout.LayoutParams addNewCanParams = (LinearLayout.LayoutParams) tvAddNewCard.getLayoutParams();
        addNewCanParams.setMargins(leftRightSpace * 3, 0, leftRightSpace * 6, topBottomSpace1 * 2);
        addNewCanParams.height = topBottomSpace1 * 7;
        tvAddNewCard.setLayoutParams(addNewCanParams);

        // The edit fields come in the order name, number, CVV (getEdittextId), and the text views
        // are month and year. Both arrays are looked up inside this sheet's root view.
        pEditText = AppUtil.findPaymentEditFields(getEdittextId(), rootView);
        pTextView = AppUtil.findPaymentEditFieldsText(getTextViewId(), rootView);

        // Registers this activity as the listener for the shared payment text watcher over these
        // fields and the card image.
        AppUtil.addPaymentTextWatcher(this, pEditText, rootView, imgAddCreditCard);
        AppUtil.setADALabelWithRoleAndHeading(tvAddNewCardTitle, getResources().getString(R.string.add_new_card_title), "", true);
        // Adds the label watcher only after the label views and selectors above have been looked
        // up.
        setTextWatcher();

        // When there are no saved cards the set-default row is hidden. Otherwise the row starts
        // with the inactive icon, whatever isSetDefault holds at this point.
        if (!isFirstCard) {
            imgSetDefaultEnabled.setBackgroundResource(R.drawable.set_default_inactive);
        } else {
            rlSetDefaultCard.setVisibility(View.GONE);
        }

        //eye button
        istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
        iv_eyeicon.requestFocus();
        iv_eyeicon.setContentDescription("Hide CVV");
        iv_eyeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A closed eye reveals the CVV digits and records "eyeopened". The other branch
                // masks them again and records "eyeclosed".
                if (istrv_eyeicon.equals("eyeclosed")) {
                    iv_eyeicon.setImageResource(R.drawable.eye_open);
                    iv_eyeicon.setTag("eyeopened");
                    edtCvvNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    edtCvvNumber.setSelection(edtCvvNumber.length());
                    iv_eyeicon.setContentDescription("Show CVV");

                } else {
                    iv_eyeicon.setImageResource(R.drawable.eye_close);
                    iv_eyeicon.setTag("eyeclosed");
                    istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());
                    edtCvvNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtCvvNumber.setSelection(edtCvvNumber.length());
                    iv_eyeicon.setContentDescription("Hide CVV");
                }
            }
        });

        // Edit mode prefills the name, the address and the expiry from the saved card. The card
        // number and CVV are not prefilled, so the required-field check makes the user enter them
        // again before updating.
        if (position != -1) {
            edtCardName.setText(savedCards.get(position).getCardHolderName());
            edtBillingAddress.setText(savedCards.get(position).getAddress2().getStreet());
            edtCardCity.setText(savedCards.get(position).getAddress2().getCity());
            edtCardZipCode.setText(savedCards.get(position).getAddress2().getPostalCode());
            tvStateProvince.setText(getStateName(savedCards.get(position).getAddress2().getStateProvince()));
            tvCountry.setText(getCountyName(savedCards.get(position).getAddress2().getCountry()));
            // The stored month, a long, is converted to int and turned into its month name. For
            // example, 3 gives "March" in the default locale. The value is expected to lie in
            // 1..12.
            tvExpirayMonth.setText(getMonth(Integer.parseInt(String.valueOf(savedCards.get(position).getExpirationMonth()))));
            tvCardExpirayYear.setText(String.valueOf(savedCards.get(position).getExpirationYear() ));

            tvAddNewCardTitle.setText(getResources().getString(R.string.edit_card_title));
            tvAddNewCard.setText(getResources().getString(R.string.update_text));
            AppUtil.setADALabelWithRoleAndHeading(tvAddNewCard, tvAddNewCard.getText().toString(), "button", false);
            // If the edited card is already the default, both flags are set and the toggle row is
            // hidden. isBoolSetDefault then stops the auto-recharge alert from appearing after the
            // update.
            if (savedCards.get(position).getPayByMobileDefault()) {
                isSetDefault = true;
                isBoolSetDefault = true;
                rlSetDefaultCard.setVisibility(View.GONE);
            }
        } else {
            tvAddNewCardTitle.setText(getResources().getString(R.string.add_new_card_title));
            tvAddNewCard.setText(getResources().getString(R.string.add_now_button_text));
            AppUtil.setADALabelWithRoleAndHeading(tvAddNewCard, tvAddNewCard.getText().toString(), "button", false);
            // In add mode a forced default (first card or the addCardLayout entry) hides the
            // toggle, because the card will be saved as default anyway.
            if (isSetDefault) {
                rlSetDefaultCard.setVisibility(View.GONE);
            }
        }

        // The sheet cannot be dismissed by back or outside taps. Only Cancel or a successful save
        // closes it.
        addCardBottomSheet.setCancelable(false);
        addCardBottomSheet.show();
        // Cancel closes the sheet and clears the inline error texts. The field values leave with
        // the sheet, because the next open inflates a new view.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCardBottomSheet.dismiss();
                cardNameTextView.setText("");
                cardCvvTextView.setText("");
                cardNumberTextView.setText("");

                tvYearError.setText("");
                tvMonthError.setText("");
                tvCityError.setText("");
                tvCountryError.setText("");
                tvStateError.setText("");
                tvBillingAddressError.setText("");

            }
        });

        // Month names come from a resource array. On submit, the chosen text is parsed back with
        // the "MMM" pattern, so these entries must be month names that pattern can read.
        final List<String> montharray = Arrays.asList(getResources().getStringArray(R.array.months_array));
        rl_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each dropdown first closes any open popup, so only one popupWindow is showing at
                // a time.
                isShowingPopupWindow();
                showListPopupScreen(rl_month, tvExpirayMonth, "Month", montharray);

                if (tvMonthError.getVisibility() == View.VISIBLE) {
                    tvMonthError.setVisibility(View.GONE);
                }
            }
        });

        // Year entries are parsed with the "yyyy" pattern on submit, so they must be four-digit
        // years.
        final List<String> yeararray = Arrays.asList(getResources().getStringArray(R.array.year_array));
        rl_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isShowingPopupWindow();

                showListPopupScreen(rl_year, tvCardExpirayYear, "Year", yeararray);

                if (tvYearError.getVisibility() == View.VISIBLE) {
                    tvYearError.setVisibility(View.GONE);
                }
            }
        });


        // State

        TypedArray states = getResources().obtainTypedArray(R.array.states);

        // These are parallel lists: codeState.get(i) is the code for state.get(i). Each entry in
        // R.array.states points to a string array whose element 0 is the code and element 1 is the
        // name.
        final ArrayList<String> state = new ArrayList<String>();
        final ArrayList<String> codeState = new ArrayList<String>();

        // Names are compared exactly with the display names in the states resource. The second
        // list holds Canadian territories that are filtered in the same way.
        List<String> territoryList = Arrays.asList("American Samoa", "Guam", "Northern Mariana Islands", "Puerto Rico", "Virgin Islands",
                "Bajo Nuevo Banka", "Baker Island", "Howland Island", "Jarvis Island", "Johnston Atoll", "Kingman Reef",
                "Midway Islands", "Navassa Island", "Palmyra Atoll", "Serranilla Bank", "Wake Island");
        List<String> territoryListCA = Arrays.asList("Northwest Territories", "Nunavut", "Yukon");
        // When enabled, territories are filtered out of the state list.
        boolean isTerritoryLimit = getResources().getBoolean(R.bool.is_hide_country_territories);

        int stateCount = states.length();

        for (int i = 0; i < stateCount; i++) {
            int id = states.getResourceId(i, 0);
            codeState.add(getResources().getStringArray(id)[0]);
            state.add(getResources().getStringArray(id)[1]);

        }

        Log.v("Territory", "Original State Size is" + state.size());
        Log.v("Territory", "Original State Code Size is" + codeState.size());


        ArrayList<String> states_new = new ArrayList<String>();
        ArrayList<String> placecodes_new = new ArrayList<String>();

        // When enabled, pairs whose name is a territory are dropped from both lists at the same
        // index, which keeps codes and names aligned. For example, an entry "Guam" loses both its
        // name and its code.
        if (isTerritoryLimit) {
            for (int ind = 0; ind < state.size(); ind++) {

                if (!(territoryList.contains(state.get(ind)) || territoryListCA.contains(state.get(ind)))) {
                    states_new.add(state.get(ind));
                    placecodes_new.add(codeState.get(ind));
                }
            }

            // The lists are final and already captured by the click listener below, so they are
            // refilled in place rather than replaced.
            state.clear();
            codeState.clear();
            state.addAll(states_new);
            codeState.addAll(placecodes_new);

            Log.v("Territory", "State Size is" + state.size());
            Log.v("Territory", "State Code Size is" + codeState.size());

        }

        // The TypedArray is recycled once the names and codes have been copied into the lists.
        states.recycle();

        llStateProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isShowingPopupWindow();
                showListPopupScreen(llStateProvince, tvStateProvince, "State", state, codeState);

                if (tvStateError.getVisibility() == View.VISIBLE) {
                    tvStateError.setVisibility(View.GONE);
                }
            }
        });

        //Country
        TypedArray countries = getResources().obtainTypedArray(R.array.countries);

        // These parallel lists work like the state lists: element 0 of each entry is the code and
        // element 1 is the name. No territory filter is applied to countries.
        final ArrayList<String> country = new ArrayList<String>();
        final ArrayList<String> code = new ArrayList<String>();
        int countryCount = countries.length();
        for (int i = 0; i < countryCount; i++) {
            int id = countries.getResourceId(i, 0);
            code.add(getResources().getStringArray(id)[0]);
            country.add(getResources().getStringArray(id)[1]);
        }

        countries.recycle();

        llCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isShowingPopupWindow();
                showListPopupScreen(llCountry, tvCountry, "Country", country, code);

                if (tvCountryError.getVisibility() == View.VISIBLE) {
                    tvCountryError.setVisibility(View.GONE);
                }
            }
        });

        // Tapping any text field closes an open dropdown popup.
        edtCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });

        edtCardName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });

        edtCvvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });

        edtBillingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });

        edtCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });

        edtCardCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });

        edtCardZipCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
            }
        });

        // Submit first shows length warnings, then checks required fields, converts the expiry
        // text to numbers, and only starts AddPaymentCard when no required field is empty.
        tvAddNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length checks only show messages; they do not stop the request below. For
                // example, 12 digits shows "CardNumber Too short", while an empty field is left to
                // the required check.
                int cardNumberLength = edtCardNumber.getText().toString().trim().length();
                int cwvNumberLength = edtCvvNumber.getText().toString().trim().length();

                if (cardNumberLength < 14 && cardNumberLength > 0) {
                    cardNumberTextView.setText("CardNumber Too short");
                    cardNumberTextView.setVisibility(View.VISIBLE);

                }
                if (cwvNumberLength < 3 && cwvNumberLength > 0) {
                    cardCvvTextView.setText("Too short");
                    cardCvvTextView.setVisibility(View.VISIBLE);
                }
                // ids and placeHolders are parallel, so the name at index i labels the view at
                // index i in the returned list.
                int[] ids = {edtCardNumber.getId(), edtCardName.getId(), edtCvvNumber.getId(),
                        tvExpirayMonth.getId(), tvCardExpirayYear.getId(),
                        edtBillingAddress.getId(), edtCardCity.getId(),
                        edtCardZipCode.getId(), tvStateProvince.getId(), tvCountry.getId()};

                String[] placeHolders = {"CardNumber", "CardName", "CVV", "Month", "Year", "BillingAddress", "City",
                        "PostalCode", "State", "Country"};

                // Returns the names of empty fields joined by newlines, or "" when every field has
                // text.
                String idList = requiredFieldValidation(ids, placeHolders, rootView);

                // A card passed in for editing means "update"; otherwise the card is saved as new.
                String savedcardtype = response != null ? "update" : "save";
                String cardexpMonth = tvExpirayMonth.getText().toString().trim();
                String cardexpYear = tvCardExpirayYear.getText().toString().trim();

                // When the month text cannot be parsed (for example an empty field), cardExpMonth
                // keeps the value from an earlier submit or scan.
                Calendar cal = AppUtil.getCalender(cardexpMonth, "MMM");
                if (cal != null) {
                    // Calendar.MONTH is zero-based, so 1 is added. For example, "January" gives 0,
                    // stored as 1.
                    cardExpMonth = cal.get(Calendar.MONTH) + 1;
                }
                // For example, "2027" with "yyyy" yields 2027. A failed parse leaves cardExpYear
                // unchanged.
                Calendar callyear = AppUtil.getCalender(cardexpYear, "yyyy");
                if (callyear != null) {
                    cardExpYear = callyear.get(Calendar.YEAR);
                }

                if (idList.equals("")) {
                    mAddress = new Address2();
                    mAddress.setStreet(getEdtBillingAddress());
                    mAddress.setCity(getEdtCardCity());
                    // The country and state codes are looked up from the displayed names in the
                    // full resource arrays. Either code is null when the text matches no name.
                    mAddress.setCountry(getCountyCode());
                    mAddress.setPostalCode(getEdtCardZipCode());
                    mAddress.setState(getStateCode());

                    mPayment = new CreditCardPaymentMethod();
                    mPayment.setCardHolderName(getEdtCardName());
                    mPayment.setCardNumber(getEdtCardNumber());
                    mPayment.setCardSecurityCode(getEdtCvvNumber());
                    mPayment.setExpirationMonth((long) cardExpMonth);
                    mPayment.setExpirationYear((long) cardExpYear);
                    mPayment.setCardType(cardType);
                    // In update mode this object carries the card's last four digits and saved
                    // code to the API. In save mode it is empty.
                    savedCardrsponse = new SavedCreditCardResponsePaymentMethod();
                    if (response != null) {
                        savedCardrsponse.setLastFour(response.getLastFour());
                        savedCardrsponse.setSavedCardCode(response.getSavedCardCode());

                    }
                    AddPaymentCard addPaymentCard = new AddPaymentCard(mPayment, mAddress, savedCardrsponse, savedcardtype, isFromCardList, v, isFirstCard, imgSetDefaultEnabled, pEditText, pTextView);
                    addPaymentCard.execute();
                } else {
                    // Error lookup is a substring search over the joined names, so each
                    // placeholder must not appear inside another. For example, "CardNumber" and
                    // "CardName" do not overlap.
                    if (idList.contains("CardNumber")) {

                        cardNumberTextView.setText(getResources().getString(R.string.card_number_error_msg));
                        cardNumberTextView.setVisibility(View.VISIBLE);
                    }
                    // The name error shows whatever text the layout gave it, while the number and
                    // CVV errors are given text here.
                    if (idList.contains("CardName")) {
                        cardNameTextView.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("CVV")) {
                        cardCvvTextView.setText("required");
                        cardCvvTextView.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("Month")) {
                        tvMonthError.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("Year")) {
                        tvYearError.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("BillingAddress")) {
                        tvBillingAddressError.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("City")) {
                        tvCityError.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("PostalCode")) {
                        tvPostalCodeError.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("State")) {
                        tvStateError.setVisibility(View.VISIBLE);
                    }

                    if (idList.contains("Country")) {
                        tvCountryError.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // Touching a field hides its inline error. Returning false lets the touch carry on to
        // focus and cursor handling.
        edtCardNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cardNumberTextView.setVisibility(View.GONE);
                return false;
            }
        });
        edtCardName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cardNameTextView.setVisibility(View.GONE);
                return false;
            }
        });
        edtCvvNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                cardCvvTextView.setVisibility(View.GONE);
                return false;
            }
        });
        edtBillingAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvBillingAddressError.setVisibility(View.GONE);
                return false;
            }
        });
        edtCardCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvCityError.setVisibility(View.GONE);
                return false;
            }
        });
        edtCardZipCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvPostalCodeError.setVisibility(View.GONE);
                return false;
            }
        });
        tvExpirayMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvMonthError.setVisibility(View.GONE);
                return false;
            }
        });

        tvCardExpirayYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvYearError.setVisibility(View.GONE);
                return false;
            }
        });

        tvStateProvince.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvStateError.setVisibility(View.GONE);
                return false;
            }
        });

        tvCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tvCountryError.setVisibility(View.GONE);
                return false;
            }
        });

        // The scan icon and its caption both start the card scanner.
        imgScanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanPress(v);
            }
        });
        tvScanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanPress(v);
            }
        });

        // Flips the default choice and its icon. isSetDefault is static and is read by
        // AddPaymentCard on its background thread when the request is sent.
        imgSetDefaultEnabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSetDefault) {
                    isSetDefault = true;
                    imgSetDefaultEnabled.setBackgroundResource(R.drawable.set_default_active);
                } else {
                    isSetDefault = false;
                    imgSetDefaultEnabled.setBackgroundResource(R.drawable.set_default_inactive);
                }
            }
        });
    }

    /**
     * Dismisses the shared dropdown popup if one exists and is showing; otherwise it does nothing.
     */
    private void isShowingPopupWindow() {
        if (popupWindow != null)
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
    }

    /**
     * The watcher is attached to the floating label views and the four selector texts, not to the
     * edit fields. It fires when one of those texts changes, such as a dropdown pick or a
     * scan-filled expiry.
     */
    private void setTextWatcher() {
        cardNumberLabelTV.addTextChangedListener(mTextWatcher);
        cardNameLabelTV.addTextChangedListener(mTextWatcher);
        cvvNumberLabelTV.addTextChangedListener(mTextWatcher);
        billingAddressLabelTV.addTextChangedListener(mTextWatcher);
        cardCityLabelTV.addTextChangedListener(mTextWatcher);
        cardZipCodeLabelTV.addTextChangedListener(mTextWatcher);
        tvExpirayMonth.addTextChangedListener(mTextWatcher);
        tvCardExpirayYear.addTextChangedListener(mTextWatcher);
        tvStateProvince.addTextChangedListener(mTextWatcher);
        tvCountry.addTextChangedListener(mTextWatcher);
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are left empty.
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

            // refresh field labels and accessibility text
            checkFieldsForEmptyValuesAccessibility();
        }
    };

    /**
     * Runs only on API level 25 (N_MR1) and below. Each edit field's label is shown when the field
     * has text and hidden when it is empty. Each selector with a value gets an accessibility label
     * of "Selected", its hint and the value, for example "Selected <month hint> March".
     */
    private void checkFieldsForEmptyValuesAccessibility() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (!edtCardNumber.getText().toString().equals("")) {
                cardNumberLabelTV.setVisibility(View.VISIBLE);
            } else {
                cardNumberLabelTV.setVisibility(View.GONE);
            }
            if (!edtCardName.getText().toString().equals("")) {
                cardNameLabelTV.setVisibility(View.VISIBLE);
            } else {
                cardNameLabelTV.setVisibility(View.GONE);
            }
            if (!edtCvvNumber.getText().toString().equals("")) {
                cvvNumberLabelTV.setVisibility(View.VISIBLE);
            } else {
                cvvNumberLabelTV.setVisibility(View.GONE);
            }
            if (!edtBillingAddress.getText().toString().equals("")) {
                billingAddressLabelTV.setVisibility(View.VISIBLE);
            } else {
                billingAddressLabelTV.setVisibility(View.GONE);
            }
            if (!edtCardCity.getText().toString().equals("")) {
                cardCityLabelTV.setVisibility(View.VISIBLE);
            } else {
                cardCityLabelTV.setVisibility(View.GONE);
            }
            if (!edtCardZipCode.getText().toString().equals("")) {
                cardZipCodeLabelTV.setVisibility(View.VISIBLE);
            } else {
                cardZipCodeLabelTV.setVisibility(View.GONE);
            }
            if (!tvExpirayMonth.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(tvExpirayMonth,"Selected " + getResources().getString(R.string.card_expiry_month_hint) + " " +tvExpirayMonth.getText().toString(), "", false);

            }
            if (!tvCardExpirayYear.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(tvCardExpirayYear,"Selected " + getResources().getString(R.string.card_expiry_year_hint) + " " +tvCardExpirayYear.getText().toString(), "", false);
            }
            if (!tvStateProvince.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(tvStateProvince,"Selected " + getResources().getString(R.string.state_province_hint) + " " +tvStateProvince.getText().toString(), "", false);

            }
            if (!tvCountry.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(tvCountry,"Selected " + getResources().getString(R.string.country_hint) + " " +tvCountry.getText().toString(), "", false);
            }
        }
    }

    /**
     * Returns the month text as shown, without trimming, unlike the other getters.
     */
    public String getTvExpirayMonth() {
        return tvExpirayMonth.getText().toString();
    }

    public String getTvCardExpirayYear() {
        return tvCardExpirayYear.getText().toString().trim();
    }

    public String getTvStateProvince() {
        return tvStateProvince.getText().toString().trim();
    }

    public String getTvCountry() {
        return tvCountry.getText().toString().trim();
    }

    public String getEdtBillingAddress() {
        return edtBillingAddress.getText().toString().trim();
    }

    public String getEdtCardCity() {
        return edtCardCity.getText().toString().trim();
    }

    public String getEdtCardZipCode() {
        return edtCardZipCode.getText().toString().trim();
    }

    private String getEdtCardNumber() {
        return edtCardNumber.getText().toString().trim();
    }

    private String getEdtCardName() {
        return edtCardName.getText().toString().trim();
    }

    private String getEdtCvvNumber() {
        return edtCvvNumber.getText().toString().trim();
    }

    /**
     * The order is name, number, CVV, which fixes the order of pEditText.
     */
    private int[] getEdittextId() {
        return new int[]{R.id.edtCardName, R.id.edtCardNumber, R.id.edtCvvNumber};
    }

    private int[] getTextViewId() {
        return new int[]{R.id.tvExpirayMonth, R.id.tvCardExpirayYear};
    }

    /**
     * Asks the scanner to require expiry and CVV but not postal code or cardholder name. The
     * result comes back through onActivityResult under REQUEST_AUTOTEST.
     */
    private void onScanPress(View v) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false);

        startActivityForResult(scanIntent, REQUEST_AUTOTEST);
    }

    /**
     * For a scanner result carrying scan data, it copies the number without spaces, the expiry,
     * the CVV and the postal code into the form through updateCardUI. A result with no data or no
     * scan extra leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTOTEST) {
            isOnActivityResult = true;
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // The scanner's formatted number contains spaces, and these are stripped before
                // use.
                String resultDisplayStr = "Card Number: " + trimSpace(scanResult.getFormattedCardNumber()) + "\n";

                Log.d(TAG, "Card scanned");

                if (scanResult.isExpiryValid()) {
                    resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                if (scanResult.postalCode != null) {
                    resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
                }

                // Fill the form with the scanned card.
                updateCardUI(new CardInfo(trimSpace(scanResult.getFormattedCardNumber()),
                        scanResult.expiryYear, scanResult.expiryMonth, scanResult.cvv,
                        scanResult.postalCode, false));

            }

        }
    }

    /**
     * Removes only ' ' characters and keeps every other character in order. For example, "4111
     * 1111 1111 1111" becomes "4111111111111111". A null input is not handled.
     */
    private String trimSpace(String st) {
        String newSt = "";
        for (int loop = 0; loop < st.length(); loop++) {
            char c = st.charAt(loop);
            if (c != ' ') {
                newSt += c;
            }
        }
        return newSt;
    }

    /**
     * Copies scanned values into the form without overwriting a field with an empty value. The
     * expiry is written only when both month and year are positive.
     */
    private void updateCardUI(CardInfo _updatedCard) {
        if (!TextUtils.isEmpty(_updatedCard.getCardNumber())) {
            edtCardNumber.setText(_updatedCard.getCardNumber());
        }
        // The cursor is moved to the end of the card number whether or not a new number was set.
        edtCardNumber.setSelection(edtCardNumber.getText().length());
        if (!TextUtils.isEmpty(_updatedCard.getCvv())) {
            edtCvvNumber.setText(_updatedCard.getCvv());
        }
        if (!TextUtils.isEmpty(_updatedCard.getZip())) {
            edtCardZipCode.setText(_updatedCard.getZip());
        }
        if (_updatedCard.getExpiryMonth() > 0 && _updatedCard.getExpiryYear() > 0) {

            // The scanned expiry is also kept in expYear and expMonth. The submit path reads
            // cardExpMonth and cardExpYear, parsed from the displayed text.
            expYear = _updatedCard.getExpiryYear();
            expMonth = _updatedCard.getExpiryMonth();

            // For example, month 4 is shown as "April". The year is formatted with at least two
            // digits, so 2027 stays "2027" and 7 would become "07".
            tvExpirayMonth.setText(getMonth(Integer.parseInt(String.valueOf(_updatedCard.getExpiryMonth()))));
            tvCardExpirayYear.setText(String.format("%02d", _updatedCard.getExpiryYear()));
        }

    }

    /**
     * The first-time flags suppress highlighting in the popups until an item is picked. The two
     * indexes hold the last picked position. The Month and Year popups read and write the same two
     * indexes as the State and Country popups.
     */
    boolean stateSelFirstTime, countrySelFirstTime, monthSelFirstTime, yearSelFirstTime;
    int mSelectedItemSate, mSelectedItemCountry;

    boolean newDesignEnabled;
    private PopupWindow popupWindow;
    private boolean fromApi = false;
    private String strfield;
    InputStream inputStreamSecondary;
    View v;

    private Map<String, String> errorMap = new HashMap<>();
    private ImageView iv_eyeicon;
    private String istrv_eyeicon;

    /**
     * A plain holder for one scanned card, used to carry scanner output into updateCardUI.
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

        public CardInfo(String cardNumber, int expiryYear, int expiryMonth, String cvv,
                        String zip, boolean isSaveOnFile) {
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
     * An alternate submit started by the payment text watcher. It builds the same address and card
     * from the current fields but does no required-field check. It always sends "save" with the
     * last parsed expiry and the current savedCardrsponse, and passes imgScanCard where the sheet
     * passes the set-default icon.
     */
    @Override
    public void onClickPaymentButton(boolean isAutoReload, View view) {
        mAddress = new Address2();
        mAddress.setStreet(getEdtBillingAddress());
        mAddress.setCity(getEdtCardCity());
        mAddress.setCountry(getCountyCode());
        mAddress.setPostalCode(getEdtCardZipCode());
        mAddress.setState(getStateCode());

        mPayment = new CreditCardPaymentMethod();
        mPayment.setCardHolderName(getEdtCardName());
        mPayment.setCardNumber(getEdtCardNumber());
        mPayment.setCardSecurityCode(getEdtCvvNumber());
        mPayment.setExpirationMonth((long) cardExpMonth);
        mPayment.setExpirationYear((long) cardExpYear);
        mPayment.setCardType(cardType);

        AddPaymentCard addPaymentCard = new AddPaymentCard(mPayment, mAddress, savedCardrsponse, "save",
                isAutoReload, view, isFirstCard, imgScanCard, pEditText, pTextView);

        addPaymentCard.execute();
    }

    /**
     * Shows validatMsg in capitals at 10sp in errorTextView and always returns null. The activity
     * and fieldName parameters do not affect the output.
     */
    public static String displayPaymentInvalidInputsError(Activity activity, String fieldName, String validatMsg, TextView errorTextView) {
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText("");
        errorTextView.setAllCaps(true);
        errorTextView.setText(validatMsg);
        errorTextView.setTextSize(10F);

        return null;

    }

    private ImageView imgAddAnotherCard;
    CreditCardPaymentMethod mPayment;
    Address2 mAddress;
    InputStream headerStreamSecondary;
    InputStream isStreamSecondary;
    InputStream isStreamPrimary;
    public EditText[] pEditText;
    /**
     * Static, so the value is shared by all instances of this screen and survives the sheet being
     * rebuilt. It is reset to false after every successful save.
     */
    static boolean isSetDefault;
    private boolean boolSetDefault;
    /**
     * True only while editing a card that is already the default. It suppresses the auto-recharge
     * alert after that update.
     */
    boolean isBoolSetDefault;
    /**
     * Filled in by GetAutoRechargeStatus and false until that task succeeds. A save that runs
     * before then sends the not-enrolled flags.
     */
    boolean isAutoRechargeEnable;
    boolean isFromCardList;
    AutoRechargeStatus autoRechargeStatus;
    private ProgressDialog mProgressDialog;
    String from;
    String strFinalValue;
    int cardExpMonth, cardExpYear, expMonth, expYear;
    SavedCreditCardResponsePaymentMethod savedCardrsponse;

    Dialog gifDialog;

    boolean isgifavailable;
    /**
     * Null until the first load finishes and set back to null at the start of every load. While it
     * is null, the manage-card tap does nothing.
     */
    List<SavedCreditCardResponsePaymentMethod> savedCards;
    String savecardcode, cardlastdigit, countryValue, stateValue, cardtype;
    public static String selectedCardNumber;

    /**
     * Loads the saved cards on a background thread. Any failure is returned as the result object
     * so it can be inspected on the UI thread.
     */
    private class SavedcardDetailsTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;


        @Override
        protected Object doInBackground(Void... params) {

            // Written on the background thread and read on the UI thread in onPostExecute, after
            // the task hands the result over.
            savedCards = null;
            try {
                if (!isCancelled()) {
                    savedCards = AppUtil.sPxAPI.getSavedCardDetails(CardSettingActivityDesign1.this);
                }
            } catch (IOException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                return e;
            }
            return savedCards;
        }

        @Override
        protected void onPreExecute() {
            // With no connection it shows a toast and cancels, so doInBackground does not fetch
            // and onPostExecute does not run.
            if (!AppUtil.isConnected(CardSettingActivityDesign1.this)) {
                AppUtil.showToast(CardSettingActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();

            } else {
                // This dialog goes into the task's own mProgressDialog field, separate from the
                // activity field used by the other two tasks.
                mProgressDialog = AppUtil.showProgressDialog(CardSettingActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // After logging, an invalid-input result falls through to filldetails with savedCards
            // null, which shows the no-card panel. IOException and PxInvalidTokenException match
            // no branch here and take the same path.
            if (result instanceof PxInvalidInputsException) {
                Log.e("InvalidInputException", ((PxInvalidInputsException) result).getMessage());
            } else if (result instanceof PxException) {
                return;
            } else if (result instanceof NumberFormatException) {
                Log.e("NumberFormatException", ((NumberFormatException) result).getMessage());
                return;
            }
            // A successful load returns the list itself, so any non-null result reaches
            // filldetails, which decides between the list and the empty panel.
            if (result != null) {
                Log.e("resultSavedCard", "" + result.toString());
                filldetails();
            }


        }

        /**
         * A null or empty list shows the no-card panel and sets isFirstCard. A non-empty list
         * rebuilds the adapter.
         */
        private void filldetails() {
            if (savedCards != null && savedCards.size() > 0) {
                isFirstCard = false;
                loaadAdaptor(savedCards);
                recyclerView.setVisibility(View.VISIBLE);
                rl_no_card.setVisibility(View.GONE);
            } else {
                isFirstCard = true;
                recyclerView.setVisibility(View.GONE);
                rl_no_card.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sends one add or update request with the values captured in the constructor. On success it
     * closes the sheet, may show the auto-recharge alert, and reloads the list.
     */
    private class AddPaymentCard extends AsyncTask<Void, Void, Object> {
        CreditCardPaymentMethod mPayment;
        Address2 mAddress;
        SavedCreditCardResponsePaymentMethod savedCardrsponse;
        JSONObject response;
        String cardEditType;
        boolean isFromList = false;
        View v;
        boolean isFirstCard;
        EditText[] pEditText;
        TextView[] pTextView;
        ImageView imgSetDefaultEnabled;


        public AddPaymentCard(CreditCardPaymentMethod mPayment, Address2 mAddress, SavedCreditCardResponsePaymentMethod
                savedCardrsponse, String type, boolean isFromList, View v, boolean isFirstCard, ImageView imgSetDefaultEnabled, EditText[] pEditText, TextView[] pTextView) {

            this.isFromList = isFromList;
            this.v = v;
            this.isFirstCard = isFirstCard;
            this.pEditText = pEditText;
            this.pTextView = pTextView;
            this.imgSetDefaultEnabled = imgSetDefaultEnabled;
            this.mAddress = mAddress;
            this.mPayment = mPayment;
            this.cardEditType = type;
            this.savedCardrsponse = savedCardrsponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection it shows a toast and cancels. The loader was not shown, and
            // onCancelled only dismisses what exists.
            if (!AppUtil.isConnected(CardSettingActivityDesign1.this)) {
                AppUtil.notConnectedToast(CardSettingActivityDesign1.this);
                cancel(true);

                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();

            } else {
                mProgressDialog = AppUtil.showProgressDialog(CardSettingActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }

        /**
         * Chooses the two trailing boolean flags of addPaymentDetails from the default choice and
         * auto-recharge. For a new card: default and enrolled sends (true, true), default only
         * sends (false, true), and not default sends (false, false). A type other than "save" or
         * "update" sends nothing and returns null.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    if ((cardEditType != null) && (cardEditType.length() > 0)) {
                        if (cardEditType.equalsIgnoreCase("save")) {
                            if (isSetDefault) {
                                if (isAutoRechargeEnable) {
                                    response = AppUtil.sPxAPI.addPaymentDetails(CardSettingActivityDesign1.this, cardEditType, "", "", mPayment, mAddress, true, true, "");
                                } else {
                                    response = AppUtil.sPxAPI.addPaymentDetails(CardSettingActivityDesign1.this, cardEditType, "", "", mPayment, mAddress, false, true, "");
                                }
                            } else {
                                response = AppUtil.sPxAPI.addPaymentDetails(CardSettingActivityDesign1.this, cardEditType, "", "", mPayment, mAddress, false, false, "");
                            }

                        } else if (cardEditType.equalsIgnoreCase("update")) {
                            // For an update, both default branches send (true, true), and a card
                            // that is not default sends (false, false). The last four digits and
                            // saved card code come from the edited card.
                            if (isSetDefault) {
                                if (isAutoRechargeEnable) {
                                    response = AppUtil.sPxAPI.addPaymentDetails(CardSettingActivityDesign1.this, cardEditType, savedCardrsponse.getLastFour(), savedCardrsponse.getSavedCardCode(),
                                            mPayment, mAddress, true, true, "");
                                } else {
                                    response = AppUtil.sPxAPI.addPaymentDetails(CardSettingActivityDesign1.this, cardEditType, savedCardrsponse.getLastFour(), savedCardrsponse.getSavedCardCode(),
                                            mPayment, mAddress, true, true, "");
                                }
                            } else {
                                response = AppUtil.sPxAPI.addPaymentDetails(CardSettingActivityDesign1.this, cardEditType, savedCardrsponse.getLastFour(), savedCardrsponse.getSavedCardCode(),
                                        mPayment, mAddress, false, false, "");
                            }
                        }
                    }
                }
            } catch (PxException e) {
                e.printStackTrace();
                return e;
            } catch (PxInvalidInputsException e) {
                e.printStackTrace();
                return e;
            } catch (Exception e) {
                return e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Field errors arrive as a map from a field path to a list of error codes. Each field
            // with at least one code is mapped to its inline error view or to a toast, and the
            // sheet stays open for correction.
            if (result instanceof PxInvalidInputsException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                Map<String, List<String>> errors = ((PxInvalidInputsException) result).getErrorsByField();
                String message = "";
                for (String propOrDtoName : errors.keySet()) {
                    List<String> errorCodes = errors.get(propOrDtoName);
                    if (errorCodes.size() < 1) {
                        continue;
                    }
                    // Only the last path segment is matched. For example,
                    // "paymentMethod/cardNumber" gives "cardNumber".
                    String path[] = propOrDtoName.split("/");
                    String fieldName = propOrDtoName;
                    if (path.length != 0) {
                        fieldName = path[path.length - 1];
                    }
                    // Only the first code per field is used. A code that is not listed keeps the
                    // message from the previous field, or "" for the first field.
                    String errorCode = errorCodes.get(0);
                    if (errorCode.equalsIgnoreCase("too_low")) {
                        message = " is too low.";
                    } else if (errorCode.equalsIgnoreCase("too_high")) {
                        message = " is too high";
                    } else if (errorCode.equalsIgnoreCase("null_field")) {
                        message = " cannot be empty";
                    } else if (errorCode.equalsIgnoreCase("too_short")) {
                        message = " is too short";
                    } else if (errorCode.equalsIgnoreCase("too_long")) {
                        message = " is too long";
                    } else if (errorCode.equalsIgnoreCase("invalid_date") || errorCode.equalsIgnoreCase("invalid_zip_format") || errorCode.equalsIgnoreCase("invalid_zip_state_combo")) {
                        message = " is invalid";
                    }


                    // Name, number and expiry errors show the mapped message. CVV, state, country
                    // and postal code show the raw error code. Any other field is shown as a toast
                    // of the field name and code.
                    switch (fieldName) {
                        case "cardholderName":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, message, cardNameTextView);
                            break;
                        case "cardNumber":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, message, cardNumberTextView);
                            break;
                        case "expirationYear":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, message, tvYearError);
                            break;
                        case "expirationMonth":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, message, tvMonthError);
                            break;
                        case "cardSecurityCode":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, errorCode, cardCvvTextView);
                            break;
                        case "stateProvince":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, errorCode, tvStateError);
                            break;
                        case "country":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, errorCode, tvCountryError);
                            break;
                        case "postalCode":
                            displayPaymentInvalidInputsError(CardSettingActivityDesign1.this, fieldName, errorCode, tvPostalCodeError);
                            break;
                        default:
                            AppUtil.showToast(CardSettingActivityDesign1.this, fieldName + " " + errorCode, true);
                            break;
                    }
                }

                return;
            } else if (result instanceof PxException) {
                AppUtil.showToast(CardSettingActivityDesign1.this, ((PxException) result).getMessage(), true);

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                } else if (result instanceof Exception && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                return;
            } else if (result instanceof NumberFormatException) {
                AppUtil.showToast(CardSettingActivityDesign1.this, ((NumberFormatException) result).getMessage(), true);
                return;
            } else if (result instanceof Exception) {
                AppUtil.showToast(CardSettingActivityDesign1.this, ((Exception) result).getMessage(), true);
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                return;
            } else {
                // Success is any non-null response. It closes the sheet and the loader, then
                // clears both default flags so the next sheet starts fresh.
                if (result != null) {
                    addCardBottomSheet.dismiss();
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                    // The alert appears only when this save made a card the default that was not
                    // already default and the user is enrolled in auto-recharge.
                    if (isSetDefault && !isBoolSetDefault && isAutoRechargeEnable) {
                        CustomDialogModal.newInstance(CardSettingActivityDesign1.this, "",
                                getResources().getString(R.string.alert_aurorecharge_enable_for_default), "OK",
                                CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                                    @Override
                                    public void onClick(int id, final Dialog dialog, String msg) {
                                        if (id == R.id.okButton) {
                                            dialog.dismiss();
                                        }
                                    }
                                });

                    }
                    isSetDefault = false;
                    isBoolSetDefault = false;
                    // Reloading the list refreshes savedCards, the adapter and isFirstCard for the
                    // next sheet.
                    SavedcardDetailsTask savedcardDetailsTask = new SavedcardDetailsTask();
                    savedcardDetailsTask.execute();

                }

            }

        }
    }

    /**
     * Collects the names of the fields whose trimmed text is empty. EditText is tested first
     * because it is itself a TextView, and both branches apply the same rule. An id not found in
     * the view adds nothing. For example, an empty number and city give "CardNumber\nCity".
     */
    public String requiredFieldValidation(int[] edtFieldIds, String[] fieldName, View view) {
        StringBuilder nullInputSB = new StringBuilder();
        for (int i = 0; i < edtFieldIds.length; i++) {
            View v1 = view.findViewById(edtFieldIds[i]);
            if (v1 instanceof EditText) {
                String value = ((EditText) v1).getText().toString().trim();
                if (value.equals("")) {
                    if (nullInputSB.toString().equals("")) {
                        nullInputSB.append(fieldName[i]);
                    } else {
                        nullInputSB.append("\n");
                        nullInputSB.append(fieldName[i]);
                    }
                }
            } else if (v1 instanceof TextView) {
                String value = ((TextView) v1).getText().toString().trim();
                if (value.equals("")) {
                    if (nullInputSB.toString().equals("")) {
                        nullInputSB.append(fieldName[i]);
                    } else {
                        nullInputSB.append("\n");
                        nullInputSB.append(fieldName[i]);
                    }
                }
            }
        }
        return nullInputSB.toString();
    }

    /**
     * Stores the card brand detected by the payment watcher for the next submit.
     */
    @Override
    public void onSelectedCardType(String cardtype) {
        cardType = cardtype;
    }

    /**
     * Searches the countries resource for a name equal to the displayed text, ignoring case, and
     * returns that entry's code. It returns null when nothing matches, for example when no country
     * has been picked.
     */
    private String getCountyCode() {
        String country = getTvCountry();
        TypedArray countries = getResources().obtainTypedArray(R.array.countries);

        for (int i = 0; i < countries.length(); i++) {
            int id = countries.getResourceId(i, 0);
            if (country.equalsIgnoreCase(getResources().getStringArray(id)[1])) {
                return getResources().getStringArray(id)[0];
            }

        }
        countries.recycle();
        return null;

    }

    /**
     * The reverse lookup: a code becomes its country name, ignoring case. An empty or null code,
     * or a code with no match, gives null, which leaves the field empty.
     */
    private String getCountyName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        TypedArray countries = getResources().obtainTypedArray(R.array.countries);

        for (int i = 0; i < countries.length(); i++) {
            int id = countries.getResourceId(i, 0);
            if (countryCode.equalsIgnoreCase(getResources().getStringArray(id)[0])) {
                return getResources().getStringArray(id)[1];
            }

        }
        countries.recycle();
        return null;

    }

    /**
     * Searches the full states resource, not the filtered list, so the displayed name must match a
     * name there.
     */
    private String getStateCode() {
        String stateaName = getTvStateProvince();
        TypedArray states = getResources().obtainTypedArray(R.array.states);

        for (int i = 0; i < states.length(); i++) {
            int id = states.getResourceId(i, 0);
            if (stateaName.equalsIgnoreCase(getResources().getStringArray(id)[1])) {
                return getResources().getStringArray(id)[0];
            }

        }
        states.recycle();
        return null;

    }

    /**
     * Turns a saved state code into its display name for prefilling. Empty input or no match
     * returns null.
     */
    private String getStateName(String stateCode) {
        if (TextUtils.isEmpty(stateCode)) {
            return null;
        }
        TypedArray states = getResources().obtainTypedArray(R.array.states);

        for (int i = 0; i < states.length(); i++) {
            int id = states.getResourceId(i, 0);
            if (stateCode.equalsIgnoreCase(getResources().getStringArray(id)[0])) {
                return getResources().getStringArray(id)[1];
            }

        }
        states.recycle();
        return null;

    }

    /**
     * Uses the default locale's month names. For example, 1 gives January and 12 gives December; 0
     * or less goes out of the array's range.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * This callback is not used on this screen.
     */
    @Override
    public void onSelectedExperyMonthAndYear(int[] expMonthandExpyear, int[] defaultSelectedexperiymonthAndyear) {
    }

    /**
     * Reads the user's auto-recharge enrollment into isAutoRechargeEnable. It uses the activity's
     * mProgressDialog field, and with the gif design it shares gifDialog with the other tasks, so
     * whichever finishes first hides it.
     */
    private class GetAutoRechargeStatus extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // With no connection it shows a toast and cancels, and onCancelled dismisses any
            // loader.
            if (!AppUtil.isConnected(CardSettingActivityDesign1.this)) {
                AppUtil.showToast(CardSettingActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();

            } else {
                mProgressDialog = AppUtil.showProgressDialog(CardSettingActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            // A PxException here is logged and returned, so the progress dialog is dismissed.
            try {
                // The status object is stored in the activity field so onPostExecute can read the
                // enrollment from it.
                autoRechargeStatus = AppUtil.sPxAPI.getAutoRechargeStatus(getApplicationContext());
            } catch (PxException e) {
                e.printStackTrace();
                return e;
            } catch (Exception ex) {
                return ex;
            }

            return autoRechargeStatus;
        }

        @Override
        protected void onPostExecute(Object autoRecharge) {
            super.onPostExecute(autoRecharge);

            // On either kind of failure the loader is closed and isAutoRechargeEnable keeps its
            // previous value.
            if (autoRecharge instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                return;

            } else if (autoRecharge instanceof Exception) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                return;
            } else if (autoRecharge != null) {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                // Only a successful result updates the flag that AddPaymentCard and the post-save
                // alert read.
                isAutoRechargeEnable = autoRechargeStatus.isEnrolled();
            }


        }
    }


    /**
     * Shows a dropdown list below the anchor and writes the picked item into updateNameTextView.
     *
     * @param anchor             view the popup drops down from
     * @param updateNameTextView view that receives the picked item
     */
    private void showListPopupScreen(View anchor, final TextView updateNameTextView, final String selectionItem, final List<String> listItemArrayList, final List<String> list) {
        // Shows a dropdown of names under the anchor. On a pick it writes the name into the target
        // view and stores the matching code from the parallel list. The State and Country popups
        // also remember the picked index for highlighting.
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(CardSettingActivityDesign1.this);
        View popupView = inflater.inflate(R.layout.spinner_popup_screen, null);

        // For example, on a 1080×1920 size widthSpace is 9 and heightSpace is 17, so the popup is
        // 441 pixels wide. The State popup is 680 pixels tall, and other lists wrap their content.
        int widthSpace = (int) (this.width * 0.0085);
        int heightSpace = (int) (this.height * 0.0089);

        if (selectionItem.equalsIgnoreCase("State")) {
            popupWindow = new PopupWindow(popupView, 49 * widthSpace, 40 * heightSpace);
        } else {
            popupWindow = new PopupWindow(popupView, 49 * widthSpace, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ListView lvItemFlowerGenre = (ListView) popupView.findViewById(R.id.listItemListView);
        lvItemFlowerGenre.setAdapter(new ArrayAdapter<String>(CardSettingActivityDesign1.this, R.layout.shipping_dropdown_textview,
                listItemArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView makes every row a fresh view, so no colors
                // carry over from a recycled row.
                final View row = super.getView(position, null, parent);
                TextView tv = (TextView) row;

                if (selectionItem.equalsIgnoreCase("State")) {
                    if (position == mSelectedItemSate) {
                        row.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    // Until the first pick, the first-time flag overrides the highlight and draws
                    // every row white.
                    if (stateSelFirstTime) {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }
                if (selectionItem.equalsIgnoreCase("Country")) {
                    if (position == mSelectedItemCountry) {
                        row.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    if (countrySelFirstTime) {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }

                // The font asset is checked and the typeface created again for each row drawn. The
                // stream is opened only to prove the file exists and is closed at once.
                final AssetManager am = getContext().getResources().getAssets();
                String secondaryFonts = getContext().getResources().getString(R.string.secondary_font);


                if (!TextUtils.isEmpty(secondaryFonts)) {
                    try {
                        inputStreamSecondary = am.open(secondaryFonts);
                        if (inputStreamSecondary != null) {
                            inputStreamSecondary.close();
                            tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), secondaryFonts));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                return row;
            }
        });
        // Scrolls the list to the last picked position. Before any pick this is index 0.
        if (selectionItem.equalsIgnoreCase("State")) {
            lvItemFlowerGenre.setSelection(mSelectedItemSate);
        }

        if (selectionItem.equalsIgnoreCase("Country")) {
            lvItemFlowerGenre.setSelection(mSelectedItemCountry);
        }

        lvItemFlowerGenre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Closing the popup now
                popupWindow.dismiss();
                // Obtain the selected Item Text
                String selectedItemText = listItemArrayList.get(position);
                // indexOf returns the first row with this text, so with unique names it equals
                // position. The code is then taken at that index from the parallel list.
                int index = listItemArrayList.indexOf(selectedItemText);
                String value = list.get(index);
                Log.e("spinn", "Selected state code: " + value + "Selected state: " + selectedItemText);
                updateNameTextView.setText(selectedItemText);
                updateNameTextView.setTextColor(edtCardName.getTextColors());

                // The picked code and index are stored here. Submission, however, recomputes the
                // codes from the displayed name through getStateCode and getCountyCode.
                if (selectionItem.equalsIgnoreCase("State")) {
                    stateValue = value;
                    mSelectedItemSate = position;
                    stateSelFirstTime = false;
                }

                if (selectionItem.equalsIgnoreCase("Country")) {
                    countryValue = value;
                    mSelectedItemCountry = position;
                    countrySelFirstTime = false;
                }
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        // Touches outside the popup close it. It opens just below the anchor view.
        popupWindow.setOutsideTouchable(Boolean.TRUE);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * The month and year version, which has no code list. It writes the picked text into the
     * target view and records the index for highlighting.
     */
    private void showListPopupScreen(View anchor, final TextView updateNameTextView, final String selectionItem, final List<String> listItemArrayList) {
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(CardSettingActivityDesign1.this);
        View popupView = inflater.inflate(R.layout.spinner_popup_screen, null);

        // For example, a width of 1080 gives widthSpace 13, so Month is 637 pixels wide and Year
        // 260. Both are 40 heightSpace units tall, 680 pixels on a 1920 height.
        int widthSpace = (int) (this.width * 0.0124);
        int heightSpace = (int) (this.height * 0.0089);

        if (selectionItem.equalsIgnoreCase("Month")) {
            popupWindow = new PopupWindow(popupView, 49 * widthSpace, 40 * heightSpace);
        } else {
            popupWindow = new PopupWindow(popupView, 20 * widthSpace, 40 * heightSpace);
        }
        ListView lvItemFlowerGenre = (ListView) popupView.findViewById(R.id.listItemListView);
        lvItemFlowerGenre.setAdapter(new ArrayAdapter<String>(CardSettingActivityDesign1.this, R.layout.shipping_dropdown_textview,
                listItemArrayList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View row = super.getView(position, null, parent);
                TextView tv = (TextView) row;

                // Month highlighting reads mSelectedItemSate and Year reads mSelectedItemCountry,
                // the same indexes the State and Country popups write.
                if (selectionItem.equalsIgnoreCase("Month")) {
                    if (position == mSelectedItemSate) {
                        row.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    if (monthSelFirstTime) {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }
                if (selectionItem.equalsIgnoreCase("Year")) {
                    if (position == mSelectedItemCountry) {
                        row.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    if (yearSelFirstTime) {
                        row.setBackgroundColor(Color.WHITE);
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }

                final AssetManager am = getContext().getResources().getAssets();
                String secondaryFonts = getContext().getResources().getString(R.string.secondary_font);


                if (!TextUtils.isEmpty(secondaryFonts)) {
                    try {
                        inputStreamSecondary = am.open(secondaryFonts);
                        if (inputStreamSecondary != null) {
                            inputStreamSecondary.close();
                            tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), secondaryFonts));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                return row;
            }
        });
        if (selectionItem.equalsIgnoreCase("Month")) {
            lvItemFlowerGenre.setSelection(mSelectedItemSate);
        }

        if (selectionItem.equalsIgnoreCase("Year")) {
            lvItemFlowerGenre.setSelection(mSelectedItemCountry);
        }

        lvItemFlowerGenre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Closing the popup now
                popupWindow.dismiss();
                // Obtain the selected Item Text
                String selectedItemText = listItemArrayList.get(position);
                int index = listItemArrayList.indexOf(selectedItemText);

                updateNameTextView.setText(selectedItemText);
                updateNameTextView.setTextColor(edtCardName.getTextColors());
                // Records the picked index and clears the first-time flag, so the next open of
                // this popup highlights the picked row.
                if (selectionItem.equalsIgnoreCase("Month")) {
                    mSelectedItemSate = position;
                    monthSelFirstTime = false;
                }

                if (selectionItem.equalsIgnoreCase("Year")) {
                    mSelectedItemCountry = position;
                    yearSelFirstTime = false;
                }
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        popupWindow.setOutsideTouchable(Boolean.TRUE);
        popupWindow.showAsDropDown(anchor);
    }
}
