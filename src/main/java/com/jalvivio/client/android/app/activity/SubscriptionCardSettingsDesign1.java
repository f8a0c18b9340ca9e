/*
 * Shows the user's saved subscription payment cards and lets them add, edit or delete one.
 * onCreate builds the screen and starts GetCardDetails, which fills a RecyclerView through
 * cardloadadapter. getCardDelete and SubscriptionEditCallImpl are the entry points that take the
 * adapter's view holder. Adding runs a chain of AsyncTasks: form validation, getCallSpreedlyAPI to
 * turn the card fields into a token, callSubscribeAccountInfo to save that token, then
 * GetCardDetails(true) and getSubscriptionaccountinfo, which opens ManageSubscriptionActivity and
 * finishes. Editing first deletes the old card through callDeleteAccountInfo with
 * subscriptionRefresh set, then runs the same add chain. The tasks share activity fields such as
 * responseJSON, cardExpMonth, cardExpYear, subscriptionCode and the loading dialogs.
 */
package com.jalvivio.client.android.app.activity;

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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AddPaymentRequest;
import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.SetCallSpreedlyAPIObj;
import com.jalvivio.client.android.api.SpreedlyAPIResponse;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.SubscriptionAuthFields;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.UpdatePaymentCardResponse;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.SubscriptionCardSettingsAdapter;
import com.jalvivio.client.android.app.common.AfterEditCall;
import com.jalvivio.client.android.app.common.PaymentTextWatcherListner;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.json.SpreedlyAPIResponseJSON;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherited fields used throughout, such as titleTextView, frameLayout, homeButton, screenWidth,
 * width, height and intent, are not declared in this class and so come from DrawerActivity. Of the
 * overridden callbacks, SubscriptionEditCallImpl opens the edit sheet and onSelectedCardType
 * stores the type; afterEditCall, onSelectedExperyMonthAndYear and onClickPaymentButton have empty
 * bodies.
 */
public class SubscriptionCardSettingsDesign1 extends DrawerActivity implements AfterEditCall, PaymentTextWatcherListner {

    private Typeface headerTypeFace;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;

    /**
     * Request code passed to startActivityForResult in onScanPress; onActivityResult reads scan
     * data only when the returned code is 200.
     */
    private static final int REQUEST_AUTOTEST = 200;

    /**
     * Static, so one value is shared by every instance of this activity. findViews resets it to
     * false on each creation, and the set-default icon in the sheet toggles it.
     */
    static boolean isSetDefault;
    /**
     * A new dialog is built on every call to showAddCardBottomSheetDialog, so this always refers
     * to the most recent sheet; the Cancel button, the update path and a successful save dismiss
     * it through this field.
     */
    private BottomSheetDialog addCardBottomSheet;

    /**
     * Filled from the ids in getEdittextId when a sheet opens, then handed to
     * AppUtil.addPaymentTextWatcher together with the sheet view.
     */
    public EditText[] pEditText;
    private TextView[] pTextView;

    //EditTextFields
    private EditText edtCardNumber;
    /**
     * These form views and the layout and label fields below are reassigned each time a sheet is
     * inflated, so they always point at the newest sheet's views, and any code reading them after
     * the sheet closes sees the values typed into that last sheet.
     */
    private EditText edtCardName;
    private EditText edtBillingAddress;
    private EditText edtCardCity;
    private EditText edtCardZipCode;
    private EditText edtCvvNumber;
    private TextView tvMonthError;
    private TextView tvYearError;
    private ImageView imgScanCard;
    private ImageView imgAddCreditCard;
    private TextView tvScanText;
    private TextView tvBillingAddressError;
    private TextView tvStateError;
    private TextView tvPostalCodeError;
    private TextView tvCityError;
    private TextView tvCountryError;

    //DropDown Fields
    private TextView tvStateProvince;
    private TextView tvCountry;
    private TextView tvExpirayMonth;
    private TextView tvCardExpirayYear;

    //ViewFields
    private RelativeLayout rlAddNewCardTitle;
    private LinearLayout llCardNumber;
    private LinearLayout llCardName;
    private LinearLayout llCvv;
    private LinearLayout llCardMonthandYear;
    private LinearLayout llBillingAddress;
    private LinearLayout llCity;
    private LinearLayout llPostalcode;
    private LinearLayout llStateProvince;
    private LinearLayout llCountry;
    private RelativeLayout rlSetDefaultCard;
    private LinearLayout llCancelNewCard;
    private ImageView imgSetDefaultEnabled;
    private RelativeLayout addNewCardRelativeLayout;

    //Textview
    private TextView tvSetDefaultEnabled;
    private TextView tvCancel;
    private TextView tvAddNewCard;
    private TextView tvAddNewCardTitle;

    private PopupWindow popupWindow;
    private ImageView imgStateDropDown;
    private ImageView imgCountryDropDown;
    private ImageView imgMonthDropDown;
    private ImageView imgYearDropDown;


    InputStream headerStreamSecondary;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    InputStream inputStreamSecondary;

    private ImageView iv_eyeicon;
    private String istrv_eyeicon;//To check Show and hide password pattern
    View v;
    /**
     * When true, the state dropdown draws every row unhighlighted; picking a state sets it false.
     * The country, month and year flags below work the same way for their lists.
     */
    boolean stateSelFirstTime;
    boolean countrySelFirstTime;
    boolean monthSelFirstTime, yearSelFirstTime;
    /**
     * Index of the last picked row, used by the dropdown to paint that row in the primary colour
     * and to scroll to it when the popup opens again.
     */
    int mSelectedItemSate;
    /**
     * Index of the last picked row in the country dropdown, used for the same highlight and scroll
     * as the state index.
     */
    int mSelectedItemCountry;
    /**
     * Hold the codes, not the display names, of the chosen state and country: item 0 of each pair
     * from the resource arrays.
     */
    String stateValue, countryValue;
    String strFinalValue;

    /**
     * Error texts under the card number, name and CVV inputs; the submit handler fills and shows
     * them, and touching the matching input hides them.
     */
    private TextView cardNumberTextView, cardNameTextView, cardCvvTextView;

    /**
     * Parsed tokenization reply stored by getCallSpreedlyAPI. callSubscribeAccountInfo reads the
     * payment-method token from it, so it must be set before that task runs.
     */
    SpreedlyAPIResponse responseJSON;

    /**
     * Filled in the background by getCallSpreedlyAPI from the user's profile. They keep their
     * values between runs, so a failed profile fetch reuses names from an earlier success.
     */
    String first_name, last_name, email;

    private RecyclerView recyclerView;
    private RelativeLayout manageCardRelative;
    private ProgressDialog mProgressDialog;
    SubscriptionCardSettingsAdapter subscriptionCardSettingsAdapter;

    /**
     * Contains only SPREEDLY_TOKEN and SAVED_SPREEDLY_TOKEN entries. It stays null until
     * cardloadadapter first runs, and the add-card click does nothing while it is null.
     */
    private List<PaymentMethodResponse> cardPaymentMethods;
    private RelativeLayout rl_no_card;
    private TextView tvNoCardFound;

    /**
     * Pixel spacings derived from the screen size in findViews; on a 1080 px wide screen
     * leftRightSpace is (int)(1080 * 0.0153) = 16.
     */
    private int leftRightSpace, topBottomSpace;
    private ImageView imgAddAnotherCard;
    int imgAddWidth, imgAddHeight;

    LinearLayout llMonth;
    private LinearLayout llYear;
    /**
     * isFirstCard decides whether the set-default icon receives its inactive image when a sheet
     * opens.
     */
    boolean isBoolSetDefault, isFirstCard;

    int imgArrowHeight, imgArrowWidth;

    RelativeLayout rl_month;
    RelativeLayout rl_year;

    LinearLayout ll_cardNumberAndCvv;
    private RelativeLayout rlCardImageView;

    private TextView cardNumberLabelTV;
    private TextView cardNameLabelTV;
    private TextView cvvNumberLabelTV;
    private TextView billingAddressLabelTV;
    private TextView cardCityLabelTV;
    private TextView cardZipCodeLabelTV;

    private TextView tvPaymentMethod;
    private TextView tvAddAnotherCard;
    /**
     * A single watcher instance is shared by every view that setTextWatcher registers, so a change
     * in any of them re-runs checkFieldsForEmptyValuesAccessibility over all fields at once.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValuesAccessibility();
        }
    };

    /**
     * Animated loading dialog used in place of a ProgressDialog when newDesignEnabled and
     * isgifavailable are both true. It is created once in functionality and then shown and
     * dismissed by each AsyncTask.
     */
    Dialog gifDialog;
    /**
     * Both are read once in functionality; each task's onPreExecute and onPostExecute test the
     * same pair, so the same indicator that was shown is the one dismissed.
     */
    boolean isgifavailable, newDesignEnabled;

    /**
     * Expiry copied from a card scan in updateCardUI. The values actually sent for tokenization
     * are cardExpMonth and cardExpYear, which the submit handler parses back from the picker text.
     */
    int expYear, expMonth;
    private String cardType;
    int cardExpMonth, cardExpYear;
    /**
     * Written by GetCardDetails.doInBackground. If a later fetch throws, that task returns
     * whatever this field held before, which is null until the first fetch succeeds.
     */
    UpdatePaymentCardResponse UpdatePaymentCardResponse = null;

    /**
     * Set true only when the Update button is pressed. It makes callDeleteAccountInfo use the
     * single card passed in, then start the add chain instead of reloading, and the delete task
     * clears it on every outcome.
     */
    boolean subscriptionRefresh = false;
    /**
     * Set by getcardDetails from its argument and set true again once tokenization succeeds.
     */
    boolean subscriptionAccountCheck = false;

    /**
     * Receives the status of the last subscription in the fetched account info.
     */
    private String strSubscriptionStatus;
    /**
     * Subscription data copied from the launching intent after a plain card load, or replaced by
     * getSubscriptionaccountinfo's result; onBackPressed forwards it to
     * ManageSubscriptionActivity.
     */
    private SubscriptionAccountInfo subscriptionAccountInfoValue;
    /**
     * Comes from the launching intent's "strcode" extra and is sent with every new card by
     * callSubscribeAccountInfo. It stays empty until the first plain card list load finishes,
     * because that is where the extra is read.
     */
    String subscriptionCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the shared API client into AppUtil.sPxAPI when the saved bundle carries one, so
        // the tasks that call sPxAPI have a client after the activity is re-created.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }

        // The order matters. findViews inflates the layout whose views checkFontStyle styles, and
        // functionality creates gifDialog and reads the design flags that
        // GetCardDetails.onPreExecute needs, so the first load starts last.
        setupUI();
        findViews();
        checkFontStyle();
        functionality();

        // false: after this load the intent's subscription extras are read, instead of fetching
        // account info and leaving the screen.
        getcardDetails(false);
    }

    /**
     * Reloads the card list, and the flag selects what follows the load. true ends in
     * getSubscriptionaccountinfo, which may open ManageSubscriptionActivity and finish; false only
     * reads intent extras. The same flag is also copied into subscriptionAccountCheck.
     */
    public void getcardDetails(boolean isDelete) {
        subscriptionAccountCheck = isDelete;
        new GetCardDetails(isDelete).execute();
    }

    /**
     * Starts a delete for the card at the holder's adapter position in arrayList.
     * subscriptionRefresh is false on this path, so the task indexes by that position and reloads
     * the list afterwards.
     */
    public void getCardDelete(SubscriptionCardSettingsAdapter.MyViewHolder myViewHolder, List<PaymentMethodResponse> arrayList) {
        new callDeleteAccountInfo(myViewHolder, arrayList).execute();
    }

    /**
     * Callback that records the detected card type in cardType.
     */
    @Override
    public void onSelectedCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Rebuilds the list from scratch on each load and installs a new adapter instead of updating
     * the old one. A null input leaves the old adapter on screen but still sets cardPaymentMethods
     * to an empty list, which lets the add button open the sheet.
     */
    private void cardloadadapter(List<PaymentMethodResponse> paymentMethodResponse) {
        cardPaymentMethods = new ArrayList<>();
        if (paymentMethodResponse != null) {
            for (int i = 0; i < paymentMethodResponse.size(); i++) {
                // Case-insensitive match on the type. Other payment types from the server are
                // dropped, so they neither show in the list nor count toward the card limit
                // checked in functionality.
                if (paymentMethodResponse.get(i).getType().equalsIgnoreCase("SPREEDLY_TOKEN") || paymentMethodResponse.get(i).getType().equalsIgnoreCase("SAVED_SPREEDLY_TOKEN")) {
                    cardPaymentMethods.add(paymentMethodResponse.get(i));
                }
            }

            // The adapter receives this activity twice, the screen size and both typefaces; either
            // typeface may be null if its font failed to load in checkFontStyle.
            subscriptionCardSettingsAdapter = new SubscriptionCardSettingsAdapter(SubscriptionCardSettingsDesign1.this, SubscriptionCardSettingsDesign1.this, cardPaymentMethods, screenWidth, screenHeight, primaryTypeface, secondaryTypeface);
            recyclerView.setAdapter(subscriptionCardSettingsAdapter);
            subscriptionCardSettingsAdapter.notifyDataSetChanged();
        }
    }

    String from = "addCardLayout";

    /**
     * UI related
     * Title
     * Hamburger
     * Home button
     */
    private void setupUI() {
        // titleTextView, btn_drawerIcon and homeButton come from DrawerActivity; this screen hides
        // the drawer icon and shows the home button in its place.
        titleTextView.setText(getResources().getString(R.string.subscription_card_setting_heading));
        btn_drawerIcon.setVisibility(View.GONE);
        homeButton.setVisibility(View.VISIBLE);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
    }

    /**
     * Inflates this screen's layout into DrawerActivity's frameLayout at index 0, so it sits
     * beneath any children added later, then finds the list views and sizes them from the screen
     * dimensions.
     */
    private void findViews() {

        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View subView = mInflater.inflate(R.layout.activity_subscription_card_settings_design1, null, false);
        frameLayout.addView(subView, 0);

        tvPaymentMethod = findViewById(R.id.tvPaymentMethod);
        tvAddAnotherCard = findViewById(R.id.tvAddAnotherCard);
        tvNoCardFound = findViewById(R.id.tvNoCardFound);
        imgAddAnotherCard = findViewById(R.id.imgAddAnotherCard);
        recyclerView = findViewById(R.id.recycler_view);
        rl_no_card = findViewById(R.id.rl_no_card);
        manageCardRelative = findViewById(R.id.rl_manage_card);


        // Example on a 1080 x 1920 screen: leftRightSpace is 16, topBottomSpace is (int)(1920 *
        // 0.0089) = 17, and the add icon is (int)(1080 * 0.06) = 64 px on each side.
        leftRightSpace = (int) (screenWidth * 0.0153);
        topBottomSpace = (int) (screenHeight * 0.0089);
        imgAddWidth = (int) (screenWidth * 0.0600);
        imgAddHeight = (int) (screenWidth * 0.0600);
        isSetDefault = false;
        isBoolSetDefault = false;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvPaymentMethod.getLayoutParams();
        layoutParams.setMargins(leftRightSpace * 3, 0, 0, 0);
        tvPaymentMethod.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams manageCardParams = (RelativeLayout.LayoutParams) tvAddAnotherCard.getLayoutParams();
        manageCardParams.setMargins(0, 0, 0, 0);
        tvAddAnotherCard.setLayoutParams(manageCardParams);


        RelativeLayout.LayoutParams imgAddAnotherCardparam = (RelativeLayout.LayoutParams) imgAddAnotherCard.getLayoutParams();
        imgAddAnotherCardparam.setMargins(leftRightSpace * 3, 0, leftRightSpace * 3, 0);
        imgAddAnotherCardparam.width = leftRightSpace * 4;
        imgAddAnotherCardparam.height = leftRightSpace * 4;

        // The icon's final size is this square at 6% of the screen width, for example 64 x 64 px
        // at 1080 wide.
        imgAddAnotherCardparam.width = imgAddWidth;
        imgAddAnotherCardparam.height = imgAddHeight;

        imgAddAnotherCardparam.setMarginEnd(leftRightSpace * 2);
        imgAddAnotherCardparam.setMarginStart(leftRightSpace * 2);

        imgAddAnotherCard.setLayoutParams(imgAddAnotherCardparam);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        LinearLayout.LayoutParams norecyclerParma = (LinearLayout.LayoutParams) rl_no_card.getLayoutParams();
        norecyclerParma.setMargins(0, 0, 0, 0);
        rl_no_card.setLayoutParams(norecyclerParma);

        AppUtil.setADALabelWithRoleAndHeading(tvPaymentMethod, "", "", true);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the home button and the add-card row, and prepares gifDialog and the two design flags
     * that every AsyncTask's onPreExecute checks; it must run before any task starts.
     */
    private void functionality() {

        isgifavailable = AppUtil.isGifAvaialble(SubscriptionCardSettingsDesign1.this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the drawer's static selected position before going to the home screen.
                DrawerActivity.currentPosition = -1;
                AppUtil.navigateHomeScreen(SubscriptionCardSettingsDesign1.this);
            }
        });

        manageCardRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card limit comes from an integer resource. With a limit of 3, the sheet
                // opens for 0 to 2 cards and the alert shows at 3 or more.
                int switchMaxLimit = getResources().getInteger(R.integer.theme_one_card_max_limit);
                // Null until cardloadadapter has run, so taps made before the first list load
                // finishes are ignored.
                if (cardPaymentMethods != null) {
                    if (cardPaymentMethods.size() < switchMaxLimit) {

                        // Passing -1 and two nulls puts showAddCardBottomSheetDialog into add
                        // mode.
                        showAddCardBottomSheetDialog(-1, null, null);
                    } else {
                        CustomDialogModal.newInstance(SubscriptionCardSettingsDesign1.this, getResources().getString(R.string.payment_card_setting_switch_dialog_title), getResources().getString(R.string.theme_one_card_max_limit_alert_content), "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int selectedId, Dialog dialog, String password) {

                                if (selectedId == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Reads the font names from string resources, opens each asset once to check that it exists,
     * then builds the Typeface from it. An empty name or a failed open leaves that Typeface null.
     * The primary font is applied to this screen's labels right away; the secondary one is only
     * stored for the sheet and the adapter.
     */
    private void checkFontStyle() {
        String header_font_name = getResources().getString(R.string.header_font);
        String primary_font_name = getResources().getString(R.string.primary_font);
        String secondary_font_name = getResources().getString(R.string.secondary_font);
        AssetManager am = getResources().getAssets();

        // Any exception while opening or building the font is logged and skipped, so the screen
        // still opens with default fonts.
        if (!TextUtils.isEmpty(primary_font_name)) {
            try {
                isStreamPrimary = am.open(primary_font_name);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primary_font_name);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondary_font_name)) {
            try {
                isStreamSecondary = am.open(secondary_font_name);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondary_font_name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Called only after primaryTypeface has been built, and only after findViews, because it sets
     * the font on views found there.
     */
    private void setPrimaryFont() {
        titleTextView.setTypeface(primaryTypeface);
        tvPaymentMethod.setTypeface(primaryTypeface);
        tvAddAnotherCard.setTypeface(primaryTypeface);
        tvNoCardFound.setTypeface(primaryTypeface);
    }

    /**
     * Edit path: opens the sheet prefilled from paymentMethodResponse at the given position. A
     * null card is ignored and no sheet appears.
     */
    @Override
    public void SubscriptionEditCallImpl(int position, SubscriptionCardSettingsAdapter.MyViewHolder myViewHolder, PaymentMethodResponse paymentMethodResponse) {
        if (paymentMethodResponse != null) {
            showAddCardBottomSheetDialog(position, paymentMethodResponse, myViewHolder);
        }
    }

    @Override
    public void afterEditCall(int position, SavedCreditCardResponsePaymentMethod savedCreditCardResponsePaymentMethod) {

    }

    @Override
    public void onSelectedExperyMonthAndYear(int[] expiryMonth, int[] expiryYear) {

    }

    @Override
    public void onClickPaymentButton(boolean value, View view) {

    }

    /**
     * Builds a fresh bottom sheet on each call. position -1 opens an empty add form; any other
     * value prefills the name and expiry from paymentMethodResponse and switches the title and
     * button to edit and update. Submitting checks all ten fields, then either starts
     * getCallSpreedlyAPI or, in update mode, deletes the old card first. The sheet is not
     * cancelable, so it closes only through Cancel, the update path or a successful save.
     */
    public void showAddCardBottomSheetDialog(int position, PaymentMethodResponse paymentMethodResponse, SubscriptionCardSettingsAdapter.MyViewHolder myViewHolder) {


        //Add card bottom sheet
        View sheetView = getLayoutInflater().inflate(R.layout.activity_card_settings_add_new_card, null);
        addCardBottomSheet = new BottomSheetDialog(this);
        addCardBottomSheet.setContentView(sheetView);

        // Spacings from the screen size. At 1080 px wide, horizonspace is (int)(1080 * 0.0120) =
        // 12, so the peek height and the sheet content height are both 1200 px.
        int horizonspace = (int) (screenWidth * 0.0120);
        int verticalspace = (int) (width * 0.0153);
        int verticalspace1 = (int) (height * 0.0089);
        imgAddWidth = (int) (width * 0.0600);
        imgAddHeight = (int) (width * 0.0600);
        imgArrowWidth = (int) (width * 0.0400);
        imgArrowHeight = (int) (width * 0.0400);
        int gap = (int) (width * 0.0380);
        // The behavior is looked up on the content view's parent, which the dialog provides once
        // setContentView above has run.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBehavior.setPeekHeight(horizonspace * 100);

        addNewCardRelativeLayout = sheetView.findViewById(R.id.rl_add_new_card);
        tvAddNewCardTitle = sheetView.findViewById(R.id.tvAddNewCardTitle);
        tvScanText = sheetView.findViewById(R.id.tvScanText);
        imgScanCard = sheetView.findViewById(R.id.imgScanCard);
        edtCardNumber = sheetView.findViewById(R.id.edtCardNumber);
        cardNumberTextView = sheetView.findViewById(R.id.cardNumberTextView);
        imgAddCreditCard = sheetView.findViewById(R.id.imgAddCreditCard);
        edtCardName = sheetView.findViewById(R.id.edtCardName);
        cardNameTextView = sheetView.findViewById(R.id.cardNameTextView);
        edtCvvNumber = sheetView.findViewById(R.id.edtCvvNumber);
        cardCvvTextView = sheetView.findViewById(R.id.cardCvvTextView);
        imgMonthDropDown = sheetView.findViewById(R.id.imgMonthDropDown);
        tvExpirayMonth = sheetView.findViewById(R.id.tvExpirayMonth);
        tvCardExpirayYear = sheetView.findViewById(R.id.tvCardExpirayYear);
        tvBillingAddressError = sheetView.findViewById(R.id.tvBillingAddressError);
        tvStateError = sheetView.findViewById(R.id.tvStateError);
        tvPostalCodeError = sheetView.findViewById(R.id.tvPostalCodeError);
        tvCityError = sheetView.findViewById(R.id.tvCityError);
        imgYearDropDown = sheetView.findViewById(R.id.imgYearDropDown);
        edtBillingAddress = sheetView.findViewById(R.id.edtBillingAddress);
        edtCardCity = sheetView.findViewById(R.id.edtCardCity);
        edtCardZipCode = sheetView.findViewById(R.id.edtCardZipCode);
        tvStateProvince = sheetView.findViewById(R.id.tvStateProvince);
        tvCountryError = sheetView.findViewById(R.id.tvCountryError);
        imgStateDropDown = sheetView.findViewById(R.id.imgStateDropDown);
        tvCountry = sheetView.findViewById(R.id.tvCountry);
        imgCountryDropDown = sheetView.findViewById(R.id.imgCountryDropDown);
        imgSetDefaultEnabled = sheetView.findViewById(R.id.imgSetDefaultEnabled);
        tvSetDefaultEnabled = sheetView.findViewById(R.id.tvSetDefaultEnabled);
        rlAddNewCardTitle = sheetView.findViewById(R.id.rlAddNewCardTitle);
        tvMonthError = sheetView.findViewById(R.id.tvMonthError);
        tvYearError = sheetView.findViewById(R.id.tvYearError);
        llCardNumber = sheetView.findViewById(R.id.llCardNumber);
        llCardName = sheetView.findViewById(R.id.llCardName);
        llCardMonthandYear = sheetView.findViewById(R.id.llCardMonthandYear);
        llBillingAddress = sheetView.findViewById(R.id.llBillingAddress);
        llCity = sheetView.findViewById(R.id.llCity);
        llPostalcode = sheetView.findViewById(R.id.llPostalcode);
        llStateProvince = sheetView.findViewById(R.id.llStateProvince);
        llCountry = sheetView.findViewById(R.id.llCountry);
        rlSetDefaultCard = sheetView.findViewById(R.id.rlSetDefaultCard);
        llCancelNewCard = sheetView.findViewById(R.id.llCancelNewCard);
        tvCancel = sheetView.findViewById(R.id.tvCancel);
        // The set-default row is hidden here in both add and edit mode; none of the branches
        // further down makes it visible again.
        rlSetDefaultCard.setVisibility(View.GONE);
        AppUtil.setADALabelWithRoleAndHeading(tvCancel, tvCancel.getText().toString(), "button", false);
        tvAddNewCard = sheetView.findViewById(R.id.tvAddNewCard);
        AppUtil.setADALabelWithRoleAndHeading(tvAddNewCard, tvAddNewCard.getText().toString(), "button", false);
        rl_month = sheetView.findViewById(R.id.rl_month);
        rl_year = sheetView.findViewById(R.id.rl_year);
        ll_cardNumberAndCvv = sheetView.findViewById(R.id.ll_cardNumberAndCvv);
        llCvv = sheetView.findViewById(R.id.llCvv);
        llYear = sheetView.findViewById(R.id.llYear);
        llMonth = sheetView.findViewById(R.id.llMonth);
        rlCardImageView = sheetView.findViewById(R.id.rlCardImageView);
        cardNumberLabelTV = sheetView.findViewById(R.id.cardNumberLabelTV);
        cardNameLabelTV = sheetView.findViewById(R.id.cardNameLabelTV);
        cvvNumberLabelTV = sheetView.findViewById(R.id.cvvNumberLabelTV);
        billingAddressLabelTV = sheetView.findViewById(R.id.billingAddressLabelTV);
        cardCityLabelTV = sheetView.findViewById(R.id.cardCityLabelTV);
        cardZipCodeLabelTV = sheetView.findViewById(R.id.cardZipCodeLabelTV);
        iv_eyeicon = sheetView.findViewById(R.id.iv_eyeicon);

        // Titles and buttons take the primary font, while inputs, dropdown texts and error texts
        // take the secondary one.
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

        // Fixes the content height to the same 100 x horizonspace used as the peek height.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) addNewCardRelativeLayout.getLayoutParams();
        parms.height = horizonspace * 100;
        addNewCardRelativeLayout.setLayoutParams(parms);

        RelativeLayout.LayoutParams titleaddnewcard = (RelativeLayout.LayoutParams) rlAddNewCardTitle.getLayoutParams();
        titleaddnewcard.setMargins(verticalspace * 3, verticalspace1 * 2, verticalspace, 0);
        rlAddNewCardTitle.setLayoutParams(titleaddnewcard);

        LinearLayout.LayoutParams cardnumberparam = (LinearLayout.LayoutParams) llCardNumber.getLayoutParams();
        cardnumberparam.setMargins(verticalspace * 3, verticalspace1 * 4, verticalspace * 3, verticalspace1);
        llCardNumber.setLayoutParams(cardnumberparam);

        LinearLayout.LayoutParams imgScanCardparam = (LinearLayout.LayoutParams) rlCardImageView.getLayoutParams();
        imgScanCardparam.setMargins(verticalspace * 2, 0, verticalspace * 3, 0);
        rlCardImageView.setLayoutParams(imgScanCardparam);

        LinearLayout.LayoutParams ll_cardNameparam = (LinearLayout.LayoutParams) llCardName.getLayoutParams();
        ll_cardNameparam.setMargins(verticalspace * 3, verticalspace1 * 4, verticalspace * 3, verticalspace1);
        llCardName.setLayoutParams(ll_cardNameparam);

        LinearLayout.LayoutParams ll_cvvparam = (LinearLayout.LayoutParams) llCvv.getLayoutParams();
        ll_cvvparam.setMargins(verticalspace * 2, verticalspace1, verticalspace * 3, 0);
        llCvv.setLayoutParams(ll_cvvparam);


        LinearLayout.LayoutParams monthparam = (LinearLayout.LayoutParams) llMonth.getLayoutParams();
        monthparam.setMargins(verticalspace * 3, verticalspace1 * 2, verticalspace * 3, verticalspace1);
        llMonth.setLayoutParams(monthparam);

        LinearLayout.LayoutParams yearparam = (LinearLayout.LayoutParams) llYear.getLayoutParams();
        yearparam.setMargins(verticalspace * 2, verticalspace1 * 2, verticalspace * 3, verticalspace1);
        llYear.setLayoutParams(yearparam);


        LinearLayout.LayoutParams billingaddparam = (LinearLayout.LayoutParams) llBillingAddress.getLayoutParams();
        billingaddparam.setMargins(verticalspace * 3, verticalspace1 * 2, verticalspace * 25, verticalspace1);
        llBillingAddress.setLayoutParams(billingaddparam);

        LinearLayout.LayoutParams citymarin = (LinearLayout.LayoutParams) llCity.getLayoutParams();
        citymarin.setMargins(verticalspace * 3, verticalspace1 * 2, verticalspace * 3, verticalspace1);
        llCity.setLayoutParams(citymarin);

        LinearLayout.LayoutParams postalmarginparam = (LinearLayout.LayoutParams) llPostalcode.getLayoutParams();
        postalmarginparam.setMargins(verticalspace * 3, verticalspace1 * 2, verticalspace * 3, verticalspace1);
        llPostalcode.setLayoutParams(postalmarginparam);

        LinearLayout.LayoutParams stateparam = (LinearLayout.LayoutParams) llStateProvince.getLayoutParams();
        stateparam.setMargins(verticalspace * 3, verticalspace1 * 2, verticalspace * 3, verticalspace1);
        llStateProvince.setLayoutParams(stateparam);

        LinearLayout.LayoutParams countryparam = (LinearLayout.LayoutParams) llCountry.getLayoutParams();
        countryparam.setMargins(verticalspace * 3, verticalspace1 * 2, verticalspace * 3, verticalspace1);
        llCountry.setLayoutParams(countryparam);

        LinearLayout.LayoutParams setcardparam = (LinearLayout.LayoutParams) rlSetDefaultCard.getLayoutParams();
        setcardparam.setMargins(0, verticalspace1 * 2, 0, 0);
        rlSetDefaultCard.setLayoutParams(setcardparam);

        RelativeLayout.LayoutParams cancelcardparam = (RelativeLayout.LayoutParams) llCancelNewCard.getLayoutParams();
        cancelcardparam.setMargins(verticalspace * 5, verticalspace1, verticalspace * 2, verticalspace1);
        llCancelNewCard.setLayoutParams(cancelcardparam);

        RelativeLayout.LayoutParams addparam = (RelativeLayout.LayoutParams) imgScanCard.getLayoutParams();
        addparam.setMargins(0, 0, verticalspace, 0);
        addparam.width = imgAddWidth;
        addparam.height = imgAddHeight;
        imgScanCard.setLayoutParams(addparam);

        RelativeLayout.LayoutParams addcardparam = (RelativeLayout.LayoutParams) imgAddCreditCard.getLayoutParams();
        addcardparam.setMargins(0, verticalspace1 * 2, 0, 0);
        addcardparam.width = imgAddWidth * 2;
        addcardparam.height = imgAddHeight * 2;
        imgAddCreditCard.setLayoutParams(addcardparam);


        RelativeLayout.LayoutParams dropdownparam = (RelativeLayout.LayoutParams) imgMonthDropDown.getLayoutParams();
        // A negative bottom margin of one vertical unit pulls each dropdown arrow down; at 1920 px
        // high that is -17 px.
        dropdownparam.setMargins(0, 0, 0, -1 * verticalspace1);
        dropdownparam.width = imgArrowWidth;
        dropdownparam.height = imgArrowHeight;
        imgMonthDropDown.setLayoutParams(dropdownparam);

        RelativeLayout.LayoutParams yearparam1 = (RelativeLayout.LayoutParams) imgYearDropDown.getLayoutParams();
        yearparam1.setMargins(0, 0, 0, -1 * verticalspace1);
        yearparam1.width = imgArrowWidth;
        yearparam1.height = imgArrowHeight;
        imgYearDropDown.setLayoutParams(yearparam1);


        RelativeLayout.LayoutParams stateProvinceparam = (RelativeLayout.LayoutParams) imgStateDropDown.getLayoutParams();
        stateProvinceparam.setMargins(0, 0, 0, -1 * verticalspace1);
        stateProvinceparam.width = imgArrowWidth;
        stateProvinceparam.height = imgArrowHeight;
        imgStateDropDown.setLayoutParams(stateProvinceparam);

        RelativeLayout.LayoutParams countryparam1 = (RelativeLayout.LayoutParams) imgCountryDropDown.getLayoutParams();
        countryparam1.setMargins(0, 0, 0, -1 * verticalspace1);
        countryparam1.width = imgArrowWidth;
        countryparam1.height = imgArrowHeight;
        imgCountryDropDown.setLayoutParams(countryparam1);

        RelativeLayout.LayoutParams checkparam = (RelativeLayout.LayoutParams) imgSetDefaultEnabled.getLayoutParams();
        checkparam.setMargins(verticalspace * 3, 0, verticalspace, 0);
        // gap is 3.8% of the width, for example (int)(1080 * 0.038) = 41 px for the square
        // set-default icon.
        checkparam.width = gap;
        checkparam.height = gap;
        imgSetDefaultEnabled.setLayoutParams(checkparam);

        RelativeLayout.LayoutParams setparam = (RelativeLayout.LayoutParams) tvScanText.getLayoutParams();
        setparam.setMargins(verticalspace, 0, verticalspace * 2, 0);
        tvScanText.setLayoutParams(setparam);

        LinearLayout.LayoutParams cancelbtnparam = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
        cancelbtnparam.setMargins(verticalspace * 6, 0, verticalspace * 3, verticalspace1 * 2);
        // Both buttons are seven vertical units tall, 7 * 17 = 119 px on a 1920 px high screen.
        cancelbtnparam.height = verticalspace1 * 7;
        tvCancel.setLayoutParams(cancelbtnparam);

        LinearLayout.LayoutParams addnewcardparam = (LinearLayout.LayoutParams) tvAddNewCard.getLayoutParams();
        addnewcardparam.setMargins(verticalspace * 3, 0, verticalspace * 6, verticalspace1 * 2);
        addnewcardparam.height = verticalspace1 * 7;
        tvAddNewCard.setLayoutParams(addnewcardparam);

        // Finds the card name, number and CVV inputs and the month and year texts by the id lists
        // further down, and hands them to AppUtil together with this activity, the sheet view and
        // the card image.
        pEditText = AppUtil.findPaymentEditFields(getEdittextId(), sheetView);
        pTextView = AppUtil.findPaymentEditFieldsText(getTextViewId(), sheetView);
        AppUtil.addPaymentTextWatcher(SubscriptionCardSettingsDesign1.this, pEditText, sheetView, imgAddCreditCard);



        AppUtil.setADALabelWithRoleAndHeading(tvAddNewCardTitle,
                getResources().
                        getString(R.string.add_new_card_title), "", true);


        // Must run after the views above are found, because it registers the watcher on the
        // current sheet's label and dropdown views.
        setTextWatcher();

        // Shows the inactive set-default image unless isFirstCard is true; the row holding it is
        // already hidden.
        if (!isFirstCard) {
            imgSetDefaultEnabled.setBackgroundResource(R.drawable.set_default_inactive);
        } else {
            rlSetDefaultCard.setVisibility(View.GONE);
        }

        // The icon's layout tag seeds the toggle state; concatenating with "" turns a missing tag
        // into the text "null".
        istrv_eyeicon = iv_eyeicon.getTag() + "";
        iv_eyeicon.requestFocus();
        iv_eyeicon.setContentDescription("Hide CVV");
        iv_eyeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the "eyeclosed" state the CVV switches to plain text and the tag becomes
                // "eyeopened"; any other tag, including "null", hides the digits again.
                // istrv_eyeicon is updated to match the tag in both branches, and the cursor is
                // moved to the end after each switch.
                if (istrv_eyeicon.equals("eyeclosed")) {
                    iv_eyeicon.setImageResource(R.drawable.eye_open);
                    iv_eyeicon.setTag("eyeopened");
                    edtCvvNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    istrv_eyeicon = iv_eyeicon.getTag() + "";
                    edtCvvNumber.setSelection(edtCvvNumber.length());
                    iv_eyeicon.setContentDescription("Show CVV");
                } else {
                    iv_eyeicon.setImageResource(R.drawable.eye_close);
                    iv_eyeicon.setTag("eyeclosed");
                    istrv_eyeicon = iv_eyeicon.getTag() + "";
                    edtCvvNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtCvvNumber.setSelection(edtCvvNumber.length());
                    iv_eyeicon.setContentDescription("Hide CVV");
                }
            }
        });


        // Edit-mode prefill. Only the nickname and expiry are filled in, so the card number, CVV
        // and address must be typed again and pass the same required-field checks as a new card.
        if (position != -1) {
            edtCardName.setText(paymentMethodResponse.getNickname());
            tvCardExpirayYear.setText(paymentMethodResponse.getExpirationYear() + "");
            tvAddNewCardTitle.setText(getResources().getString(R.string.edit_card_title));
            tvAddNewCard.setText(getResources().getString(R.string.update_text));
            AppUtil.setADALabelWithRoleAndHeading(tvAddNewCard, tvAddNewCard.getText().toString(), "button", false);
            List<String> monthList = Arrays.asList(getResources().getStringArray(R.array.months_array));
            // The month text comes from months_array by position: an expiration month of 3 picks
            // index 2. On submit that text is parsed back with the "MMM" pattern.
            String monthStr = monthList.get(Integer.valueOf(paymentMethodResponse.getExpirationMonth()) - 1);
            tvExpirayMonth.setText(monthStr);


        }

        // Not cancelable, so back presses and outside taps do not dismiss the sheet.
        addCardBottomSheet.setCancelable(false);
        addCardBottomSheet.show();

        //Cancel Card button
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the sheet and blanks the error texts. Typed values go away with the
                // sheet, since the next open inflates a new one.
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

        // The month and year choices come straight from string arrays; the popup only writes the
        // chosen text into the month or year view.
        List<String> montharray = Arrays.asList(getResources().getStringArray(R.array.months_array));

        rl_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open dropdown first, because popupWindow holds only the newest popup.
                isShowingPopupWindow();
                showListPopupScreen(rl_month, tvExpirayMonth, "Month", montharray);
                if (tvMonthError.getVisibility() == View.VISIBLE)
                    tvMonthError.setVisibility(View.GONE);
            }
        });


        List<String> yeararray = Arrays.asList(getResources().getStringArray(R.array.year_array));

        rl_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
                showListPopupScreen(rl_year, tvCardExpirayYear, "Year", yeararray);
                if (tvYearError.getVisibility() == View.VISIBLE)
                    tvYearError.setVisibility(View.GONE);
            }
        });


        // Each entry of R.array.states is itself an array resource whose item 0 is the code and
        // item 1 the display name. Codes and names go into two parallel lists that share the same
        // indexes.
        TypedArray stateArray = getResources().obtainTypedArray(R.array.states);
        final ArrayList<String> state = new ArrayList<>();
        final ArrayList<String> codeState = new ArrayList<>();

        List<String> territoryNames = Arrays.asList("American Samoa", "Guam", "Northern Mariana Islands", "Puerto Rico",
                "Virgin Islands", "Bajo Nuevo Banka", "Baker Island", "Howland Island", "Jarvis Island", "Johnston Atoll",
                "Kingman Reef", "Midway Islands", "Navassa Island", "Palmyra Atoll", "Serranilla Bank", "Wake Island",
                "Northwest Territories", "Nunavut", "Yukon");

        // When this flag is set, rows whose display name appears in territoryNames are dropped
        // from both lists in the same pass, so codes stay aligned with names.
        boolean isTerritoriesHidden = getResources().getBoolean(R.bool.is_hide_country_territories);

        int stateLength = stateArray.length();
        for (int i = 0; i < stateLength; i++) {
            int id = stateArray.getResourceId(i, 0);
            codeState.add(getResources().getStringArray(id)[0]);
            state.add(getResources().getStringArray(id)[1]);
        }

        Log.v("Territory", "Original State Size is" + state.size());
        Log.v("Territory", "Original State Code Size is" + codeState.size());

        ArrayList<String> finalState = new ArrayList<>();
        ArrayList<String> finalStateCode = new ArrayList<>();
        if (isTerritoriesHidden) {
            for (int i = 0; i < state.size(); i++) {
                if (!territoryNames.contains(state.get(i))) {
                    finalState.add(state.get(i));
                    finalStateCode.add(codeState.get(i));
                }
            }

            // The lists are refilled in place because both are final and captured by the click
            // listener below.
            state.clear();
            codeState.clear();

            state.addAll(finalState);
            codeState.addAll(finalStateCode);

            Log.v("Territory", "State Size is" + state.size());
            Log.v("Territory", "State Code Size is" + codeState.size());
        }
        // The TypedArray is recycled once the ids have been read; the codes and names were already
        // copied into the lists.
        stateArray.recycle();

        llStateProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
                showListPopupScreen(llStateProvince, tvStateProvince, "State", state, codeState);
                if (tvStateError.getVisibility() == View.VISIBLE)
                    tvStateError.setVisibility(View.GONE);
            }
        });

        // Countries load the same way as states, from a code and name pair per entry, without
        // territory filtering.
        TypedArray countryArray = getResources().obtainTypedArray(R.array.countries);
        final ArrayList<String> country = new ArrayList<>();
        final ArrayList<String> countryCodes = new ArrayList<>();

        int countryLength = countryArray.length();
        for (int i = 0; i < countryLength; i++) {
            int id = countryArray.getResourceId(i, 0);
            countryCodes.add(getResources().getStringArray(id)[0]);
            country.add(getResources().getStringArray(id)[1]);
        }
        countryArray.recycle();

        llCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingPopupWindow();
                showListPopupScreen(llCountry, tvCountry, "Country", country, countryCodes);
                if (tvCountryError.getVisibility() == View.VISIBLE)
                    tvCountryError.setVisibility(View.GONE);
            }
        });

        // Tapping any text input closes an open dropdown.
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

        tvAddNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length checks on trimmed text: a card number of 1 to 13 characters, or a CVV of
                // 1 or 2, gets a too-short message. These only set messages; whether the submit
                // goes ahead depends only on the required-field check below.
                int CardNumberLen = edtCardNumber.getText().toString().trim().length();
                int cvvLen = edtCvvNumber.getText().toString().trim().length();
                if ((CardNumberLen < 14) && (CardNumberLen > 0)) {
                    cardNumberTextView.setText("CardNumber Too short");
                    cardNumberTextView.setVisibility(View.VISIBLE);
                }
                if ((cvvLen < 3) && (cvvLen > 0)) {
                    cardCvvTextView.setText("Too short");
                    cardCvvTextView.setVisibility(View.VISIBLE);
                }

                // Ids and field names are parallel arrays; the name at each index is what
                // requiredFieldValidation reports when that view is empty.
                int[] requireEditTextId = new int[]{edtCardNumber.getId(), edtCardName.getId(), edtCvvNumber.getId(),
                        tvExpirayMonth.getId(), tvCardExpirayYear.getId(), edtBillingAddress.getId(),
                        edtCardCity.getId(), edtCardZipCode.getId(), tvStateProvince.getId(), tvCountry.getId()};
                String[] fieldName = new String[]{"CardNumber", "CardName", "CVV", "Month", "Year",
                        "BillingAddress", "City", "PostalCode", "State", "Country"};

                // Returns the names of the empty fields joined by newlines, for example
                // "CVV\nCity" when only those two are blank, or "" when all are filled.
                String validationText = requiredFieldValidation(requireEditTextId, fieldName, sheetView);

                String strExpMonthVal = tvExpirayMonth.getText().toString().trim();
                String strExYearVal = tvCardExpirayYear.getText().toString().trim();

                // Parsed here so that the later async tasks can read cardExpMonth and cardExpYear
                // from fields.
                Calendar expMonthCal = AppUtil.getCalender(strExpMonthVal, "MMM");
                if (expMonthCal != null) {
                    // Calendar.MONTH is zero-based, so "March" parsed with "MMM" yields 2 and
                    // becomes 3. When parsing fails, the value from the previous submit is kept.
                    cardExpMonth = expMonthCal.get(Calendar.MONTH) + 1;
                }
                // Same for the year with "yyyy": "2027" gives 2027, and a null result keeps the
                // value from the previous submit.
                Calendar expYearCal = AppUtil.getCalender(strExYearVal, "yyyy");
                if (expYearCal != null)
                    cardExpYear = expYearCal.get(Calendar.YEAR);

                if (validationText.equals("")) {
                    // Editing replaces the card: delete the old one, then add the new details
                    if (tvAddNewCard.getText().toString().equalsIgnoreCase(getResources().getString(R.string.update_text))) {
                        // Update mode is recognised by the button text that the edit branch set to
                        // update_text. This flag steers the delete task into its re-add path.
                        subscriptionRefresh = true;
                        // The old card is wrapped as a one-item list, so the delete task reads
                        // index 0. The sheet is dismissed now, but its views remain referenced by
                        // the fields, so the add task started after the delete can still read the
                        // form values.
                        new callDeleteAccountInfo(myViewHolder, Collections.singletonList(paymentMethodResponse)).execute();
                        addCardBottomSheet.dismiss();
                    } else {
                        new getCallSpreedlyAPI().execute();
                    }
                } else {

                    // Each name is checked by substring, so an error shows for every field listed
                    // in validationText.
                    if (validationText.contains("CardNumber")) {
                        cardNumberTextView.setText(getResources().getString(R.string.card_number_error_msg));
                        cardNumberTextView.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("CardName")) {
                        cardNameTextView.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("CVV")) {
                        cardCvvTextView.setText("required");
                        cardCvvTextView.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("Month")) {
                        tvMonthError.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("Year")) {
                        tvYearError.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("BillingAddress")) {
                        tvBillingAddressError.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("City")) {
                        tvCityError.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("PostalCode")) {
                        tvPostalCodeError.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("State")) {
                        tvStateError.setVisibility(View.VISIBLE);
                    }
                    if (validationText.contains("Country")) {
                        tvCountryError.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Touching a field hides its error text; returning false lets the touch carry on to normal
        // focus and typing.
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
            public boolean onTouch(View v, MotionEvent event) {
                cardCvvTextView.setVisibility(View.GONE);
                return false;
            }
        });
        edtBillingAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvBillingAddressError.setVisibility(View.GONE);
                return false;
            }
        });
        edtCardCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvCityError.setVisibility(View.GONE);
                return false;
            }
        });
        edtCardZipCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvPostalCodeError.setVisibility(View.GONE);
                return false;
            }
        });
        tvExpirayMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvMonthError.setVisibility(View.GONE);
                return false;
            }
        });
        tvCardExpirayYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvYearError.setVisibility(View.GONE);
                return false;
            }
        });
        tvStateProvince.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvStateError.setVisibility(View.GONE);
                return false;
            }
        });
        tvCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvCountryError.setVisibility(View.GONE);
                return false;
            }
        });
        // The scan icon and the scan text both start the card scanner.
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

        // Toggles the static isSetDefault flag and swaps the icon between its active and inactive
        // images.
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
     * Dismisses the current dropdown if one is showing; called before opening another and when a
     * text input is tapped.
     */
    private void isShowingPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Registers mTextWatcher on the floating label views and the four dropdown texts, so picking a
     * month, year, state or country re-runs the accessibility check.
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
     * Runs only on API 25 (Android 7.1) and below. There it shows each floating label while its
     * input has text and hides it when the input is empty, and gives each non-empty dropdown a
     * spoken label made of "Selected ", the field's hint and the chosen value.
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

                AppUtil.setADALabelWithRoleAndHeading(tvExpirayMonth, "Selected " + getResources().getString(R.string.card_expiry_month_hint) + " " + tvExpirayMonth.getText().toString(), "", false);


            }
            if (!tvCardExpirayYear.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(tvCardExpirayYear, "Selected " + getResources().getString(R.string.card_expiry_year_hint) + " " + tvCardExpirayYear.getText().toString(), "", false);

            }
            if (!tvStateProvince.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(tvStateProvince, "Selected " + getResources().getString(R.string.state_province_hint) + " " + tvStateProvince.getText().toString(), "", false);
            }
            if (!tvCountry.getText().toString().equals("")) {
                AppUtil.setADALabelWithRoleAndHeading(tvCountry, "Selected " + getResources().getString(R.string.country_hint) + " " + tvCountry.getText().toString(), "", false);

            }
        }
    }

    /**
     * Ids of the inputs handed to AppUtil.findPaymentEditFields: card name, card number, then CVV.
     */
    private int[] getEdittextId() {
        return new int[]{R.id.edtCardName,
                R.id.edtCardNumber,
                R.id.edtCvvNumber
        };
    }

    /**
     * Ids of the expiry month and year texts handed to AppUtil.findPaymentEditFieldsText.
     */
    private int[] getTextViewId() {
        return new int[]{R.id.tvExpirayMonth,
                R.id.tvCardExpirayYear
        };

    }

    /**
     * Opens the card scanner, asking for expiry and CVV but not postal code or cardholder name;
     * the result comes back to onActivityResult under REQUEST_AUTOTEST.
     */
    private void onScanPress(View view) {
        Intent scanIntent = new Intent(SubscriptionCardSettingsDesign1.this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false);

        startActivityForResult(scanIntent, REQUEST_AUTOTEST);
    }

    /**
     * Static flag set true when a scan result comes back; shared across instances.
     */
    private static boolean isOnActivityResult;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only scanner results are handled, and a result with no data or no EXTRA_SCAN_RESULT
        // changes nothing.
        if (requestCode == REQUEST_AUTOTEST) {
            isOnActivityResult = true;
            String resultDisplayStr = "";
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                resultDisplayStr = "Card Number: " + trimSpace(scanResult.getFormattedCardNumber()) + "\n";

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

                // The formatted number, with spaces removed by trimSpace, goes to the form along
                // with expiry, CVV and postal code; the constructor takes the year before the
                // month.
                updateCardUI(new CardSettingActivityDesign1.CardInfo(trimSpace(scanResult.getFormattedCardNumber()), scanResult.expiryYear, scanResult.expiryMonth, scanResult.cvv, scanResult.postalCode, false));
            }
        }
    }

    /**
     * Copies scan data into the current sheet's views. Empty strings are skipped so earlier input
     * is kept, and the expiry is written only when both month and year are above 0. The month is
     * shown as a full name from getMonth, and the year goes through "%02d", so 2027 stays "2027"
     * while 7 becomes "07".
     */
    private void updateCardUI(CardSettingActivityDesign1.CardInfo cardData) {
        if (!TextUtils.isEmpty(cardData.getCardNumber())) {
            edtCardNumber.setText(cardData.getCardNumber());
        }
        // The cursor goes to the end of the number whether or not the number was replaced.
        edtCardNumber.setSelection(edtCardNumber.getText().length());

        if (!TextUtils.isEmpty(cardData.getCvv())) {
            edtCvvNumber.setText(cardData.getCvv());
        }

        if (!TextUtils.isEmpty(cardData.getZip())) {
            edtCardZipCode.setText(cardData.getZip());
        }
        if ((cardData.getExpiryMonth() > 0) && (cardData.getExpiryYear() > 0)) {
            expYear = cardData.getExpiryYear();
            expMonth = cardData.getExpiryMonth();
            // The parse round-trips the same int; month 3 becomes getMonth(3), which is "March" in
            // an English default locale.
            tvExpirayMonth.setText(getMonth(Integer.parseInt(String.valueOf(cardData.getExpiryMonth()))));
            tvCardExpirayYear.setText(String.format("%02d", cardData.getExpiryYear()));
        }
    }

    /**
     * Removes only the space character by building a new string: "12 34 56" gives "123456". A null
     * input throws on length().
     */
    private String trimSpace(String strVal) {
        String newStr = "";
        for (int i = 0; i < strVal.length(); i++) {
            char ch = strVal.charAt(i);
            if (ch != ' ')
                newStr += ch;
        }
        return newStr;
    }

    /**
     * Dropdown for state or country. It shows the list in a popup under anchorView, highlights the
     * remembered row, and on a tap writes the display name into updateNameTextView and the
     * matching code into stateValue or countryValue. The state popup has a fixed height of 40
     * units, while the country popup wraps its content.
     */
    private void showListPopupScreen(View anchorView, final TextView updateNameTextView, final String selectionItem, final List<String> list, final List<String> countryCodeList) {
        View popupView = LayoutInflater.from(SubscriptionCardSettingsDesign1.this).inflate(R.layout.spinner_popup_screen, null);
        // Creating the PopupWindow

        int pw = (int) (width * 0.0085);
        // At 1080 x 1920, pw is 9 and ph is 17, so the popup is 49 * 9 = 441 px wide and the state
        // popup is 40 * 17 = 680 px tall.
        int ph = (int) (height * 0.0089);

        if (selectionItem.equalsIgnoreCase("State")) {
            popupWindow = new PopupWindow(popupView, 49 * pw, 40 * ph);
        } else
            popupWindow = new PopupWindow(popupView, 49 * pw, ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView = popupView.findViewById(R.id.listItemListView);
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(SubscriptionCardSettingsDesign1.this, R.layout.shipping_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView makes every row a new view, so the colours
                // set here never carry over from a recycled row.
                convertView = super.getView(position, null, parent);

                // Custom color
                TextView textview = (TextView) convertView;

                if (selectionItem.equalsIgnoreCase("State")) {
                    if (position == mSelectedItemSate) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textview.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    // When the first-time flag is true, the highlight set just above is painted
                    // over, so no row looks chosen.
                    if (stateSelFirstTime == true) {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }

                if (selectionItem.equalsIgnoreCase("Country")) {
                    if (position == mSelectedItemCountry) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textview.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    if (countrySelFirstTime == true) {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }

                // The secondary font asset is reopened for each row. The stream is closed right
                // away and only serves to check that the asset exists before the Typeface is
                // built.
                AssetManager am = getContext().getResources().getAssets();
                String secondary_font_name = getContext().getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(secondary_font_name)) {
                    try {
                        inputStreamSecondary = am.open(secondary_font_name);
                        if (inputStreamSecondary != null) {
                            inputStreamSecondary.close();
                            textview.setTypeface(Typeface.createFromAsset(getContext().getAssets(), secondary_font_name));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return convertView;
            }
        };

        listView.setAdapter(itemsAdapter);

        // Scrolls so that the remembered row is in view when the list opens.
        if (selectionItem.equalsIgnoreCase("State"))
            listView.setSelection(mSelectedItemSate);

        if (selectionItem.equalsIgnoreCase("Country"))
            listView.setSelection(mSelectedItemCountry);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();

                String selValue = list.get(i);
                // indexOf returns the first row with this name, so with duplicate names the first
                // row's code is taken; for unique names it equals i.
                int position = list.indexOf(selValue);
                String selCode = countryCodeList.get(position);
                Log.e("spinner", "Selected state code: " + selCode + "Selected state: " + selValue);
                updateNameTextView.setText(selValue);
                // Copies the name input's text colours so the chosen value is drawn like typed
                // text.
                updateNameTextView.setTextColor(edtCardName.getTextColors());

                if (selectionItem.equalsIgnoreCase("State")) {
                    stateValue = selCode;
                    mSelectedItemSate = i;
                    stateSelFirstTime = false;
                }
                if (selectionItem.equalsIgnoreCase("Country")) {
                    countryValue = selCode;
                    mSelectedItemCountry = i;
                    countrySelFirstTime = false;
                }
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Dropdown for expiry month or year, built like the overload above but without codes: it only
     * writes the chosen text and remembers the picked row index.
     */
    private void showListPopupScreen(View anchorView, final TextView updateNameTextView, final String selectionItem, final List<String> list) {
        View popupView = LayoutInflater.from(SubscriptionCardSettingsDesign1.this).inflate(R.layout.spinner_popup_screen, null);
        // Creating the PopupWindow

        int pym = (int) (width * 0.0124);
        // At 1080 x 1920, pym is (int)(1080 * 0.0124) = 13, so the month popup is 637 px wide and
        // the year popup 260 px, both 680 px tall.
        int ph = (int) (height * 0.0089);

        if (selectionItem.equalsIgnoreCase("Month")) {
            popupWindow = new PopupWindow(popupView, 49 * pym, 40 * ph);
        } else
            popupWindow = new PopupWindow(popupView, 20 * pym, 40 * ph);

        ListView listView = popupView.findViewById(R.id.listItemListView);
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(SubscriptionCardSettingsDesign1.this, R.layout.shipping_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, null, parent);


                // Custom color
                TextView textview = (TextView) convertView;
                // The month list highlights the row whose index equals mSelectedItemSate, and the
                // year list below uses mSelectedItemCountry.
                if (selectionItem.equalsIgnoreCase("Month")) {
                    if (position == mSelectedItemSate) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textview.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    if (monthSelFirstTime == true) {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }

                if (selectionItem.equalsIgnoreCase("Year")) {
                    if (position == mSelectedItemCountry) {
                        convertView.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textview.setTextColor(getResources().getColor(R.color.high_contrast_color));
                    } else {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                    if (yearSelFirstTime == true) {
                        convertView.setBackgroundColor(Color.WHITE);
                        textview.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                }

                AssetManager am = getContext().getResources().getAssets();
                String secondary_font_name = getContext().getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(secondary_font_name)) {
                    try {
                        inputStreamSecondary = am.open(secondary_font_name);
                        if (inputStreamSecondary != null) {
                            inputStreamSecondary.close();
                            textview.setTypeface(Typeface.createFromAsset(getContext().getAssets(), secondary_font_name));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return convertView;
            }
        };

        listView.setAdapter(itemsAdapter);

        if (selectionItem.equalsIgnoreCase("Month"))
            listView.setSelection(mSelectedItemSate);

        if (selectionItem.equalsIgnoreCase("Year"))
            listView.setSelection(mSelectedItemCountry);

        // A tap dismisses the popup before updating the text, so a new popup can open cleanly.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();

                String selValue = list.get(i);
                int position = list.indexOf(selValue);

                updateNameTextView.setText(selValue);
                updateNameTextView.setTextColor(edtCardName.getTextColors());

                if (selectionItem.equalsIgnoreCase("Month")) {
                    mSelectedItemSate = i;
                    monthSelFirstTime = false;
                }
                if (selectionItem.equalsIgnoreCase("Year")) {
                    mSelectedItemCountry = i;
                    yearSelFirstTime = false;
                }
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorView);
    }


    /**
     * Walks the ids in order and collects the names of views whose trimmed text is empty, one per
     * line. EditText is tested first even though it is also a TextView. Ids not found in
     * sheetView, or views of other types, are skipped and never reported.
     */
    public String requiredFieldValidation(int[] requireEditTextId, String[] fieldName, View sheetView) {
        StringBuilder validationStr = new StringBuilder();
        for (int i = 0; i < requireEditTextId.length; i++) {
            View fieldView = sheetView.findViewById(requireEditTextId[i]);
            if (fieldView instanceof EditText) {
                boolean isFieldEmpty = (((EditText) fieldView).getText().toString().trim().equals(""));
                if (isFieldEmpty) {
                    if (validationStr.toString().equals(""))
                        validationStr.append(fieldName[i]);
                    else {
                        validationStr.append("\n");
                        validationStr.append(fieldName[i]);
                    }
                }
            } else if (fieldView instanceof TextView) {
                boolean isFieldEmpty = (((TextView) fieldView).getText().toString().trim().equals(""));
                if (isFieldEmpty) {
                    if (validationStr.toString().equals(""))
                        validationStr.append(fieldName[i]);
                    else {
                        validationStr.append("\n");
                        validationStr.append(fieldName[i]);
                    }
                }
            }
        }
        return validationStr.toString();
    }


    /**
     * Holds the last getSubscriptionaccountinfo task started by GetCardDetails.
     */
    AsyncTask<?, ?, ?> mTask;


    /**
     * Fetches the subscription account info after a card change and, if at least one subscription
     * exists, opens ManageSubscriptionActivity with it and finishes this screen.
     */
    private class getSubscriptionaccountinfo extends AsyncTask<Void, Void, Object> {

        Context context;
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network the task is cancelled here. The isCancelled check in
            // doInBackground then skips the request, and onCancelled replaces onPostExecute, so no
            // loading dialog is shown or dismissed.
            if (!AppUtil.isConnected(SubscriptionCardSettingsDesign1.this)) {
                AppUtil.showToast(SubscriptionCardSettingsDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // The task itself is passed to AppUtil.showProgressDialog along with the loading
                // label.
                mProgressDialog = AppUtil.showProgressDialog(SubscriptionCardSettingsDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

            }
        }

        @Override
        protected Object doInBackground(Void... voids) {
            // NumberFormatException and PxException are returned as results, while token and IO
            // errors are logged and leave null. onPostExecute acts only when the result is a
            // SubscriptionAccountInfo.
            SubscriptionAccountInfo subscriptionAccountInfo = null;
            try {
                if (!isCancelled()) {
                    subscriptionAccountInfo = AppUtil.sPxAPI.getaccountsubcriptionInfo(SubscriptionCardSettingsDesign1.this);
                }
            } catch (NumberFormatException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return subscriptionAccountInfo;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();

            } else {
                // Call dismiss when a mProgress dialog has been shown.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            if (o instanceof SubscriptionAccountInfo) {
                subscriptionAccountInfoValue = (SubscriptionAccountInfo) o;

                if ((subscriptionAccountInfoValue != null) && (subscriptionAccountInfoValue.getSubscriptions().size() > 0)) {

                    // The break ends the outer loop on its first pass, so it runs once. The inner
                    // loop leaves strSubscriptionStatus holding the last subscription's status.
                    for (int i = 0; i < subscriptionAccountInfoValue.getSubscriptions().size(); i++) {
                        List<Subscriptions> subscriptionsList = subscriptionAccountInfoValue.getSubscriptions();
                        for (int j = 0; j < subscriptionsList.size(); j++) {
                            strSubscriptionStatus = subscriptionsList.get(j).getStrSubscriptionStatus();
                        }
                        // intent is an inherited field; the activity is finished after the next
                        // screen starts.
                        intent = new Intent(SubscriptionCardSettingsDesign1.this, ManageSubscriptionActivity.class);
                        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Deletes one saved card on the server, then either re-adds the edited card when
     * subscriptionRefresh is set or reloads the list with GetCardDetails(true).
     */
    public class callDeleteAccountInfo extends AsyncTask<Void, Void, Object> {

        List<PaymentMethodResponse> arrayList;
        SubscriptionCardSettingsAdapter.MyViewHolder myViewHolder;
        private ProgressDialog mProgressDialog;


        public callDeleteAccountInfo(SubscriptionCardSettingsAdapter.MyViewHolder myViewHolder, List<PaymentMethodResponse> arrayList) {
            this.myViewHolder = myViewHolder;
            this.arrayList = arrayList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same offline handling as the other tasks: cancelling here skips onPostExecute, so
            // neither the re-add nor the reload runs.
            if (!AppUtil.isConnected(SubscriptionCardSettingsDesign1.this)) {
                AppUtil.showToast(SubscriptionCardSettingsDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(SubscriptionCardSettingsDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Void... voids) {
            Object object = null;
            try {
                SubscriptionAuthFields subscriptionAuthFields = new SubscriptionAuthFields();
                // Update path: the single card passed from the sheet is at index 0. Delete path:
                // the card is found by the holder's current adapter position, which must still be
                // a valid index into arrayList. In both paths the token field is filled from the
                // card's type value.
                if (subscriptionRefresh) {
                    subscriptionAuthFields.setOauth("oauth");
                    subscriptionAuthFields.setSavedCardCode(arrayList.get(0).getSavedCardCode());
                    subscriptionAuthFields.setTokenLastFour(arrayList.get(0).getTokenLastFour());
                    subscriptionAuthFields.setToken(arrayList.get(0).getType());
                } else {
                    subscriptionAuthFields.setOauth("oauth");
                    subscriptionAuthFields.setSavedCardCode(arrayList.get(myViewHolder.getAdapterPosition()).getSavedCardCode());
                    subscriptionAuthFields.setTokenLastFour(arrayList.get(myViewHolder.getAdapterPosition()).getTokenLastFour());
                    subscriptionAuthFields.setToken(arrayList.get(myViewHolder.getAdapterPosition()).getType());
                }

                // A successful call's result is returned as is; onPostExecute only needs it to be
                // non-null.
                return AppUtil.sPxAPI.postDeleteAddCard(SubscriptionCardSettingsDesign1.this, subscriptionAuthFields);
            } catch (NumberFormatException e) {
                object = e;
            } catch (PxException e) {
                object = e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // The indicator chosen here mirrors onPreExecute, so the same one that was shown is
            // dismissed.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {// Call dismiss when a mProgress dialog has been shown.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // A null result means the delete hit an IO or invalid-token error. In that case
            // nothing is chained, and subscriptionRefresh is cleared below.
            if (o != null) {
                // The flag is cleared after the add is queued, so this delete and re-add
                // happen once per edit.
                if (subscriptionRefresh) {
                    new getCallSpreedlyAPI().execute();
                    subscriptionRefresh = false;

                } else
                    getcardDetails(true);
            }
            // Cleared on every outcome, including a null result, so the next delete goes back to
            // the adapter-position path.
            subscriptionRefresh = false;
        }
    }

    /**
     * Saves the token from responseJSON as a subscription card with the given nickname and
     * subscriptionCode. On a "success" result it closes the sheet and reloads through
     * GetCardDetails(true); on "failure" it shows the server's errorMessage in a toast.
     */
    private class callSubscribeAccountInfo extends AsyncTask<Void, Void, Object> {

        String Nickname = "";

        public callSubscribeAccountInfo(String trim) {
            this.Nickname = trim;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline: the task is cancelled, so no save is attempted and the sheet stays open.
            if (!AppUtil.isConnected(SubscriptionCardSettingsDesign1.this)) {
                AppUtil.showToast(SubscriptionCardSettingsDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(SubscriptionCardSettingsDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

            }
        }

        @Override
        protected Object doInBackground(Void... voids) {
            Object object = null;
            try {
                AddPaymentRequest addPaymentRequest = new AddPaymentRequest();
                addPaymentRequest.setSubscription("SUBSCRIPTION");
                // Needs responseJSON with transaction data; getCallSpreedlyAPI starts this task
                // only after getTransaction() is non-null.
                addPaymentRequest.setSettoken(responseJSON.getTransaction().getPayment_method().getToken());
                addPaymentRequest.setNickname(Nickname);
                // subscriptionCode is empty unless a plain GetCardDetails load has read the intent
                // extras.
                addPaymentRequest.subsetcode(subscriptionCode);
                return AppUtil.sPxAPI.postAddCardAccount(SubscriptionCardSettingsDesign1.this, addPaymentRequest);
            } catch (NumberFormatException e) {
                object = e;
            } catch (PxException e) {
                object = e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {// Call dismiss when a mProgress dialog has been shown.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // The result is read through toString as JSON. A returned exception's text is not a
            // JSON object, so it ends in the caught JSONException. A missing "result" key gives
            // "", which matches neither branch, so nothing is shown.
            if (o != null) {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(o.toString());
                    String result = jsonObject.optString("result");
                    if (result.equalsIgnoreCase("success")) {
                        gifDialog.dismiss();
                        addCardBottomSheet.dismiss();
                        getcardDetails(true);
                    } else if (result.equalsIgnoreCase("failure")) {
                        String errorMsg = jsonObject.optString("errorMessage");
                        Toast.makeText(SubscriptionCardSettingsDesign1.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects the card form, the profile names and the email, and sends them through
     * sPxAPI.getCallSpreedlyAPI to get a card token. A reply with a transaction is stored in
     * responseJSON and starts callSubscribeAccountInfo; otherwise the first entry of its errors
     * array is shown as a toast.
     */
    private class getCallSpreedlyAPI extends AsyncTask<Void, Void, Object> {

        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SubscriptionCardSettingsDesign1.this)) {
                AppUtil.showToast(SubscriptionCardSettingsDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(SubscriptionCardSettingsDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

            }
        }

        @Override
        protected Object doInBackground(Void... voids) {

            // The profile is looked up by the token's username. If the lookup fails, the name
            // fields keep earlier values, and the card name is used wherever they are null or
            // empty.
            String userName = AppUtil.sPxAPI.getTokenInfo().getUsername();
            UserInformation userInformation = null;
            try {
                userInformation = AppUtil.sPxAPI.getUserInformation(SubscriptionCardSettingsDesign1.this, userName);
                first_name = userInformation.getFields().getFirstName();
                last_name = userInformation.getFields().getLastName();
                email = userInformation.getFields().getEmail();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            SetCallSpreedlyAPIObj setCallSpreedlyAPIObj = new SetCallSpreedlyAPIObj();
            // The environment key comes from a string resource, and the kind is fixed to
            // credit_card.
            setCallSpreedlyAPIObj.setEnvironment_key(getResources().getString(R.string.pxs_spreedly_api_environment_key));
            setCallSpreedlyAPIObj.setKind("credit_card");
            if (first_name != null && !first_name.isEmpty()) {
                setCallSpreedlyAPIObj.setFirst_name(first_name);
            } else {
                setCallSpreedlyAPIObj.setFirst_name(edtCardName.getText().toString());
            }
            if (last_name != null && !last_name.isEmpty()) {
                setCallSpreedlyAPIObj.setLast_name(last_name);
            } else {
                setCallSpreedlyAPIObj.setLast_name(edtCardName.getText().toString());
            }
            // The email falls back to the profile's username when the profile loaded but had no
            // email.
            if ((email == null || email.isEmpty()) && userInformation != null) {
                email = userInformation.getFields().getUsername();
            }
            setCallSpreedlyAPIObj.setNumber(edtCardNumber.getText().toString().trim());
            setCallSpreedlyAPIObj.setVerification_value(edtCvvNumber.getText().toString().trim());
            // The expiry comes from the values parsed on submit; for "March" and "2027" these send
            // "3" and "2027".
            setCallSpreedlyAPIObj.setMonth(String.valueOf(cardExpMonth));
            setCallSpreedlyAPIObj.setYear(String.valueOf(cardExpYear));
            setCallSpreedlyAPIObj.setNickname(edtCardName.getText().toString().trim());
            setCallSpreedlyAPIObj.setEmail(email);
            setCallSpreedlyAPIObj.setZip(edtCardZipCode.getText().toString().trim());
            setCallSpreedlyAPIObj.setCvv(edtCvvNumber.getText().toString().trim());
            try {
                if (!isCancelled()) {
                    jsonObject = AppUtil.sPxAPI.getCallSpreedlyAPI(SubscriptionCardSettingsDesign1.this, setCallSpreedlyAPIObj, "", "");
                }
            } catch (NumberFormatException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {// Call dismiss when a mProgress dialog has been shown.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            if (o != null) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // SpreedlyAPIResponseJSON maps the reply, and a null getTransaction() sends
                    // control to the error branch.
                    responseJSON = SpreedlyAPIResponseJSON.fromJSON(jsonObject);

                    if (responseJSON.getTransaction() != null) {
                        subscriptionAccountCheck = true;
                        new callSubscribeAccountInfo(edtCardName.getText().toString().trim()).execute();
                    } else {
                        // Only index 0 is shown as a toast; any later errors are ignored.
                        JSONArray jsonArray = jsonObject.optJSONArray("errors");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i == 0) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                String message = jsonObject1.optString("message");
                                Toast.makeText(SubscriptionCardSettingsDesign1.this, "" + message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * DateFormatSymbols uses the default locale, and getMonths is zero-based, so month 1 gives the
     * first month's name. month must be 1 to 12; 0 throws ArrayIndexOutOfBoundsException.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    /**
     * Loads all saved payment methods. A successful result with an empty list shows the no-card
     * view; otherwise the list is shown and filled. The constructor flag then picks the follow-up:
     * true fetches subscription info, which may leave the screen, while false reads
     * SUBSCRIPTIONDATA and "strcode" from the launching intent.
     */
    public class GetCardDetails extends AsyncTask<Void, Void, UpdatePaymentCardResponse> {
        boolean boolSetDefault;

        /**
         * The parameter is named isSetDefault but receives the isDelete flag from getcardDetails.
         */
        public GetCardDetails(boolean isSetDefault) {
            this.boolSetDefault = isSetDefault;
        }

        @Override
        protected void onPreExecute() {
            if (!AppUtil.isConnected(SubscriptionCardSettingsDesign1.this)) {
                AppUtil.showToast(SubscriptionCardSettingsDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(SubscriptionCardSettingsDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
            // super is called last here, unlike in the other tasks; AsyncTask's own onPreExecute
            // does nothing, so the order has no effect.
            super.onPreExecute();
        }

        @Override
        protected UpdatePaymentCardResponse doInBackground(Void... voids) {
            try {
                // Any exception is logged, and the shared field's earlier value is returned, which
                // is null until a fetch succeeds.
                UpdatePaymentCardResponse = AppUtil.sPxAPI.getCardDetailsList(SubscriptionCardSettingsDesign1.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return UpdatePaymentCardResponse;
        }

        @Override
        protected void onPostExecute(UpdatePaymentCardResponse updatePaymentCardResponse) {
            super.onPostExecute(updatePaymentCardResponse);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {// Call dismiss when a mProgress dialog has been shown.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            if (updatePaymentCardResponse != null) {

                // Any other non-null response, including one whose result is not success, shows
                // the list and passes its payment methods to cardloadadapter.
                if (updatePaymentCardResponse.getResult().equalsIgnoreCase("success") && updatePaymentCardResponse.getPaymentMethodResponse().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    rl_no_card.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    rl_no_card.setVisibility(View.GONE);
                    cardloadadapter(updatePaymentCardResponse.getPaymentMethodResponse());
                }

                if (boolSetDefault) {
                    mTask = new getSubscriptionaccountinfo().execute();
                } else {
                    // These extras are read only after a plain load, never after a card change, so
                    // subscriptionCode and the subscription data come from the launching intent on
                    // the first load.
                    if (getIntent() != null) {
                        subscriptionAccountInfoValue = (SubscriptionAccountInfo) getIntent().getSerializableExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA);
                        subscriptionCode = getIntent().getStringExtra("strcode");

                    }
                }
            } else {
                // A null response, for example after the first fetch fails, shows the no-card
                // view.
                recyclerView.setVisibility(View.GONE);
                rl_no_card.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back opens ManageSubscriptionActivity with the current subscription data only while the card
     * list is shown. With the no-card view showing, super.onBackPressed is not called, so the
     * press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (recyclerView.getVisibility() == View.VISIBLE) {

            intent=new Intent(this,ManageSubscriptionActivity.class);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA,subscriptionAccountInfoValue);
            startActivity(intent);
            finish();
        }
    }

}
