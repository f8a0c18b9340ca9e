/*
 * Lists the saved cards of the shared API object in a RecyclerView and adds another card through a
 * bottom-sheet form, whose input is checked locally and then submitted by SignInTask. When
 * isZiplineEnabled is set, tapping add-another first sends a card validation request, and
 * onResponse or onError use the returned status to choose between informational bottom sheets and
 * the form. A successful sign-in starts optional follow-up tasks (third-party grant requests,
 * SSOLoginTask, OloSSOLoginTask) that share the activity's webView, state bundle and loader
 * dialogs, then updates identity and fingerprint data and navigates away. All of this reads and
 * writes the static AppUtil.sPxAPI, which onCreate restores or creates first. The form fields are
 * rebound each time showBottomSheetDialog runs, so validation and SignInTask act on the sheet
 * opened most recently. Location-permission helpers request missing permissions with request code
 * 10 and start geofencing once access is granted.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.CustomSwitch;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.zipline.apiservice.ApiServiceZipline;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;
import com.jalvivio.client.android.zipline.json.CardValidationJSON;
import com.jalvivio.client.android.zipline.listeners.NetworkListener;
import com.jalvivio.client.android.zipline.model.CardValidation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results through the NetworkListener callbacks onResponse and onError, which
 * finish the card validation request started by cardValidationAPI; the ApiServiceZipline built in
 * onCreate is given this activity as its context and listener.
 */
public class SwitchNewDesign1 extends DrawerActivity implements NetworkListener {
    public static final String EMAIL_ADDRESS = "emailaddress";
    /**
     * Compared case-insensitively against the status in the validation response; ACTIVE leads to
     * the informational sheets in getCardValidationRespose.
     */
    public static final String ZIPLINE_CARD_ACTIVE = "ACTIVE";
    /**
     * Compared case-insensitively against the "Status" field of the error body in onError, where
     * it triggers the add-card form or a single retry.
     */
    public static final String ZIPLINE_CARD_UNENROLLED = "UN-ENROLLED";
    /**
     * Written at the end of each validation response. Being static, the value outlives this
     * activity instance and is shared by every instance of the class.
     */
    private static String primaryCardStatus;

    private View bottomSheetView;
    private ImageView img_cross;
    private TextView tv_switch_title;
    private TextView tv_account_info;
    private TextView tv_printed_card;
    private Button btn_sign_in;
    private EditText etRegisterCode;
    private EditText etPrintedCardNumber;
    private EditText etPassword;
    private EditText etUsername;
    private TextView tvForgot;
    LinearLayout ll_printed_card;

    private TextView tv_error_name_text;
    private TextView tv_error_password_text;
    private TextView tv_error_printed_card;
    private TextView tv_error_register_code;
    private TextView batchIcon;
    private ImageView img_printed_card;

    /**
     * Read from resources in onCreate; together with isDesignOneEnabled it picks which sign-up
     * screen SignInTask opens for an unregistered card.
     */
    private boolean isSignInRefreshEnable;
    public boolean isOloEnabled;
    private boolean isDesignOneEnabled;
    private boolean isCleared;
    /**
     * Starts true and is cleared on the first UN-ENROLLED error that is not an add-another
     * request, so onError re-sends the validation request at most once per activity instance.
     */
    public boolean isToRecall = true;
    //RecyclerView
    List<String> cards;
    /**
     * The views below are looked up in onCreate from the inflated card screen; tvaddanother and
     * tvanothercard both resolve R.id.tvanothercard, so both fields refer to the same view.
     */
    RecyclerView recyclerView;
    TextView tvcardnumber;
    TextView tvanothercard;
    String deviceId;
    /**
     * Filled from R.string.zipline_api_key on each validation request and sent in the request
     * body.
     */
    private String ZLapiKey;
    TextView tvaddanother;

    ImageView imageViewAnotherCard;

    private String emailID = "";
    /**
     * Holds the card number shown in the switch-card sheet; it keeps its previous value when
     * reading it from the API throws.
     */
    private String cardNumber;
    /**
     * Set by the add-another click handlers just before the validation request, so the response
     * handlers know the request came from that tap; getCardValidationRespose and some onError
     * branches reset it.
     */
    public boolean isAddAnotherClicked = false;
    /**
     * Set in onError before the retry, so an ACTIVE status on the retried request opens the
     * switch-card sheet instead of nothing.
     */
    private boolean isToShowError = false;
    boolean newDesignEnabled;
    boolean isgifavailable;
    private boolean isZiplineEnabled;
    /**
     * Shared loader used when newDesignEnabled and isgifavailable are both true;
     * createProgressDialog replaces it with a new instance on every validation request.
     */
    Dialog gifDialog;
    Typeface headerTypeFace;
    Typeface primaryTypeface;
    Typeface secondaryTypeface;
    int width;
    int height;
    /**
     * Screen size in pixels captured by initializeActivityDefaults; onCreate derives its margin
     * unit from these, so they stay 0 until that method has run.
     */
    protected int width1 = 0;
    protected int height1 = 0;
    /**
     * Passed to cardValidationAPI from the add-another click handlers; the email starts empty and
     * the card number may be replaced by the token's printed card number.
     */
    public String highlightedEmail = "";
    public String highlightedCardNumber = "";

    /**
     * Context used by the inner AsyncTask classes for toasts, preferences and starting activities.
     */
    private Activity activity = this;

    UserInformation userInfo;
    protected int orientation;
    private String target;
    /**
     * Parsed validation results are kept in locals inside getCardValidationRespose rather than in
     * these fields.
     */
    CardValidation message;
    ApiServiceZipline serviceZipline;
    PreferencesManager myPref;
    CardValidation status;
    /**
     * Used only by the retry in onError, which re-sends the validation request with these values.
     */
    public String selectedEmail = "";
    public String selectedCardNumber = "";
    private ImageView bottomSheetCloseIcon;
    /**
     * These views are rebound every time one of the informational bottom sheets is inflated, so
     * they always point at the sheet built most recently.
     */
    private Button btnYesBottomSheet, btnNoBottomSheet, btnUnderstand;
    private RelativeLayout rl_addAnotherBottomSheet;
    private TextView cardNumberTextView, attentionTextView, descriptionTextView;
    // accessibility
    RelativeLayout addCardRelativeLayout;
    TextView addAccountCardLabelTV, addUserNameLabelTV;
    /**
     * The add-card form sheet; SignInTask and its follow-up tasks dismiss it after a sign-in, so a
     * form must be open whenever those tasks finish.
     */
    BottomSheetDialog bottomSheetDialog;
    private BottomSheetDialog ziplineSwitchCardBottomSheet, ziplineAddAnotherBottomSheet;
    private ProgressDialog mProgressDialog;
    /**
     * Created fresh in SignInTask.onPostExecute before loadWeb can run; the delayed callback in
     * loadWeb saves the WebView state into it and hands it to MultiThirdPartApiDataHandler.
     */
    private Bundle state;
    /**
     * Recomputed on every sign-in click from AppUtil.sPxAPI; it decides whether username and
     * password are validated or only a printed card number is required.
     */
    private boolean isSignedIn;
    /**
     * Shared by loadWeb, RequestAuthGrant and OloSSOLoginTask: loadWeb creates it and the tasks
     * load URLs into whatever instance the field holds when they finish.
     */
    private WebView webView;
    /**
     * Reset by each loadWeb call so that only the first finished page of that WebView schedules
     * the delayed state save.
     */
    private boolean redirect = false;
    /**
     * Iterated by checkPermission to collect every permission not yet granted into one request.
     */
    String[] permissions = CustomPermissionManager.getPermissionTags();

    /**
     * Attached to the username and printed card fields of each new form; after every edit it
     * refreshes the field labels through checkFieldsForEmptyValuesAccessibility.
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



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the shared API object from the saved instance state before anything reads it;
        // onResume and the click handlers dereference AppUtil.sPxAPI without a null check.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        // Falls back to a fresh API object when nothing was restored and no earlier screen created
        // one.
        if (AppUtil.sPxAPI == null) AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        // Feature flags come from boolean resources; isDesignOneEnabled and newDesignEnabled read
        // the same resource, R.bool.is_design1_enabled.
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isSignInRefreshEnable = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Runs after super.onCreate and sets the primary typeface on titleTextView, while the
        // other typefaces are stored for later use.
        checkFontStyle();
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isZiplineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
        // The loader created here is what RequestAuthGrantProgress, SignInTask and the other tasks
        // show and dismiss unless createProgressDialog has replaced it since.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        serviceZipline=new ApiServiceZipline(this, this, this.getClass().getSimpleName());
        myPref = new PreferencesManager(this);
        userInfo = new UserInformation();
        // Must run before the margin arithmetic below: p is derived from width1 or height1, which
        // are 0 until this fills them, and a zero p would collapse every margin.
        initializeActivityDefaults();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added at index 0 of frameLayout, so it sits beneath any
        // views already in that frame.
        View view = inflater.inflate(R.layout.activity_card_new_screen, null, false);

        // Title precedence: an intent extra "title" wins, then strSwitchTitle, then the default
        // R.string.switch_title.
        String resultTitle = getIntent().getStringExtra("title");
        if (resultTitle != null) {
            titleTextView.setText(resultTitle);
        } else {
            if (strSwitchTitle != null) {
                titleTextView.setText(strSwitchTitle);
            } else {
                titleTextView.setText(getResources().getString(R.string.switch_title));
            }
        }
        frameLayout.addView(view, 0);
        // This screen hides the drawer icon and locks the drawer closed, showing the home button
        // instead.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        recyclerView = findViewById(R.id.recycler_view);
        tvcardnumber = findViewById(R.id.tvcardnumber);
        tvanothercard = findViewById(R.id.tvanothercard);
        tvaddanother = findViewById(R.id.tvanothercard);
        // The add-another label is announced as a button by accessibility services.
        AppUtil.setADALabelWithRoleAndHeading(tvaddanother, tvaddanother.getText().toString(), "button", false);
        // Include margin at start of first button.
        int p = (int) (width1 * 0.0153);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            p = (int) (height1 * 0.0153);
        }

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvcardnumber.getLayoutParams();
        // With p = 16 the card-number title gets a 48-pixel start margin.
        lp1.setMargins(p * 3, 0, 0, 0);
        tvcardnumber.setLayoutParams(lp1);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tvanothercard.getLayoutParams();
        // With p = 16 the add-another label is kept 112 pixels from the right edge.
        lp2.setMargins(0, 0, p * 7, 0);
        tvanothercard.setLayoutParams(lp2);
        imageViewAnotherCard = findViewById(R.id.imageViewAnotherCard);
        // The icon reuses the label text as its accessibility description, so both controls are
        // announced the same way.
        AppUtil.setADALabelWithRoleAndHeading(imageViewAnotherCard, tvaddanother.getText().toString(), "button", false);

        addCardRelativeLayout = findViewById(R.id.addCardRelativeLayout);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) imageViewAnotherCard.getLayoutParams();
        // Makes the icon square, p * 4 (64 for p = 16), with an end margin of p * 8 (128); the
        // width and height are replaced a few lines below but the end margin stays.
        rl.height = rl.width = p * 4;
        rl.setMarginEnd(p * 8);
        imageViewAnotherCard.setLayoutParams(rl);

        String font_primary = getResources().getString(R.string.primary_font);
        // Second sizing of the same icon from screenWidth: 1080 * 0.06 = 64.8, cast to 64.
        // getLayoutParams returns the object changed above, so the end margin from that step is
        // kept.
        int dimen_dp = (int) (screenWidth * 0.06);
        int logoImageWidth = dimen_dp, logoImageHeight = dimen_dp;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewAnotherCard
                .getLayoutParams();
        layoutParams.width = logoImageWidth;
        layoutParams.height = logoImageHeight;
        imageViewAnotherCard.setLayoutParams(layoutParams);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the drawer's currentPosition before leaving, then navigates to the home
                // screen.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(SwitchNewDesign1.this);
            }
        });
        tvaddanother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three add-card routes: with isZiplineEnabled the card is validated first and the
                // response chooses the sheet; otherwise design one opens the form sheet directly,
                // and any other design starts the AddCard activity.
                if (isZiplineEnabled) {
                    isAddAnotherClicked = true;
                    cardValidationAPI(highlightedEmail, highlightedCardNumber);

                } else if (isDesignOneEnabled) {
                    showBottomSheetDialog();
                } else {
                    Intent intent = new Intent(SwitchNewDesign1.this, AddCard.class);
                    startActivity(intent);
                }
            }
        });
        // Same routing as the text label, so tapping the icon and tapping the label behave
        // identically.
        imageViewAnotherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isZiplineEnabled) {
                    isAddAnotherClicked = true;
                    cardValidationAPI(highlightedEmail, highlightedCardNumber);

                } else if (isDesignOneEnabled) {
                    showBottomSheetDialog();
                } else {
                    Intent intent = new Intent(SwitchNewDesign1.this, AddCard.class);
                    startActivity(intent);
                }
            }
        });

        AssetManager am = getResources().getAssets();
        // The typeface is applied only when the font resource is non-empty and the asset opens; a
        // missing asset throws, the exception is printed and the default font stays.
        if (!TextUtils.isEmpty(font_primary)) {
            try {
                InputStream is = am.open(font_primary);
                if (is != null) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), font_primary);
                    tvcardnumber.setTypeface(typeface);
                    tvanothercard.setTypeface(typeface);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Marks the card-number title as a heading for accessibility, with no label or role text.
        AppUtil.setADALabelWithRoleAndHeading(tvcardnumber, "", "", true);
    }





    // call api to check if the card is active or unerolled
    public void cardValidationAPI(String emailaddress, String cardnumber) {
        //loader
        createProgressDialog();
        // Shows the loader first; it is dismissed by getCardValidationRespose or onError once the
        // request completes.
        target = "user";

        // When token information exists, its printed card number replaces the cardnumber argument,
        // so callers' card values are used only without a token.
        if (AppUtil.sPxAPI.getTokenInfo() != null) {
            cardnumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        }
        ZLapiKey = getResources().getString(R.string.zipline_api_key);

        // Request body with four keys; a JSONException while filling it is printed and the request
        // is still sent with whatever keys were added.
        JSONObject params = new JSONObject();
        try {
            params.put("target", target);
            params.put("email", emailaddress);
            params.put("cardnumber", cardnumber);
            params.put("ZLapiKey", ZLapiKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Asynchronous: the result arrives later through onResponse, which handles the tag
        // "CardValidation_tag", or through onError.
        serviceZipline.makeGetCardValidation(params);
    }

    private void createProgressDialog() {
        // Builds a new loader on every call, replacing the one in gifDialog, and shows it only
        // when one was created and the activity has not been destroyed.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        if (gifDialog != null && !isDestroyed()) {
            gifDialog.show();
        }
    }

    /***
     * zipline switch card bottom sheet
     */
    public void showSwitchCardBottomSheetZiplineDialog() {
        // Every call inflates a new sheet and rebinds the shared view fields to it.
        bottomSheetView = getLayoutInflater().inflate(R.layout.zipline_switch_card_bottomsheet, null);
        ziplineSwitchCardBottomSheet = new BottomSheetDialog(this);
        ziplineSwitchCardBottomSheet.setContentView(bottomSheetView);
        //fitter value for resolution
        int width = (int) (screenWidth * 0.0099);
        int height = (int) (screenHeight * 0.0109);
        rl_addAnotherBottomSheet = bottomSheetView.findViewById(R.id.rl_addAnotherBottomSheet);
        attentionTextView = bottomSheetView.findViewById(R.id.attentionTextView);
        bottomSheetCloseIcon = bottomSheetView.findViewById(R.id.bottomSheetCloseIcon);
        descriptionTextView = bottomSheetView.findViewById(R.id.descriptionTextView);
        cardNumberTextView = bottomSheetView.findViewById(R.id.cardNumberTextView);
        btnYesBottomSheet = bottomSheetView.findViewById(R.id.btnYesBottomSheet);
        btnNoBottomSheet = bottomSheetView.findViewById(R.id.btnNoBottomSheet);

        LinearLayout.LayoutParams addNewCardBottomLL = (LinearLayout.LayoutParams) rl_addAnotherBottomSheet.getLayoutParams();
        addNewCardBottomLL.height = width * 70;
        rl_addAnotherBottomSheet.setLayoutParams(addNewCardBottomLL);

        RelativeLayout.LayoutParams fitterLoctionText = (RelativeLayout.LayoutParams) attentionTextView
                .getLayoutParams();
        fitterLoctionText.setMargins(height * 2, width * 6, height * 2, 0);
        attentionTextView.setLayoutParams(fitterLoctionText);

        RelativeLayout.LayoutParams fitterDownArrow = (RelativeLayout.LayoutParams) bottomSheetCloseIcon.getLayoutParams();
        fitterDownArrow.setMargins(height * 2, width * 6, height * 4, 0);
        bottomSheetCloseIcon.setLayoutParams(fitterDownArrow);

        RelativeLayout.LayoutParams descriptionFitter = (RelativeLayout.LayoutParams) descriptionTextView.getLayoutParams();
        descriptionFitter.setMargins(height * 6, width * 4, height * 6, width * 2);
        descriptionTextView.setLayoutParams(descriptionFitter);

        RelativeLayout.LayoutParams cardNumberFitter = (RelativeLayout.LayoutParams) cardNumberTextView.getLayoutParams();
        cardNumberFitter.setMargins(height * 6, width * 4, height * 6, width * 2);
        cardNumberTextView.setLayoutParams(cardNumberFitter);

        LinearLayout.LayoutParams fitterYesBottomSheet = (LinearLayout.LayoutParams) btnYesBottomSheet.getLayoutParams();
        // Yes and No buttons mirror each other: with the units above, 46 and 230 pixel side
        // margins are swapped between them, and both are 100 pixels tall.
        fitterYesBottomSheet.setMargins(height * 2, width * 2, height * 10, width * 4);
        fitterYesBottomSheet.height = width * 10;
        btnYesBottomSheet.setLayoutParams(fitterYesBottomSheet);

        LinearLayout.LayoutParams fitterNoBottomSheet = (LinearLayout.LayoutParams) btnNoBottomSheet.getLayoutParams();
        fitterNoBottomSheet.setMargins(height * 10, width * 2, height * 2, width * 4);
        fitterNoBottomSheet.height = width * 10;
        btnNoBottomSheet.setLayoutParams(fitterNoBottomSheet);

        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, attentionTextView, btnYesBottomSheet, btnNoBottomSheet);
        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, descriptionTextView, cardNumberTextView);

        try {
            // While enrolling, the card number comes from the last registered card (only when the
            // API object exists); otherwise it is the current card of the shared API. Any
            // exception is logged and cardNumber keeps its earlier value.
            if (isEnroll) {
                if (AppUtil.sPxAPI != null) {
                    cardNumber = AppUtil.sPxAPI.getLastRegCardnumber();
                }
            } else {
                cardNumber = AppUtil.sPxAPI.getCardNumber();
            }
        } catch (Exception e) {
            Log.e("cardnumber", "" + e);
        }

        //description text with styling
        String partThreeMerchantPayment = getString(R.string.zipline_switch_card_bottomsheet_description);
        String merchantPayment = getString(R.string.zipline_merchant_payment_label);
        // Substitutes the payment label into the description, then colors its first occurrence: a
        // label of length 16 found at index 10 is colored over [10, 26).
        partThreeMerchantPayment = partThreeMerchantPayment.replace("{Merchant_Payment}", merchantPayment);
        int merchantPaymentPos = partThreeMerchantPayment.indexOf(merchantPayment);
        int merchantPaymentPosTwo = merchantPaymentPos + merchantPayment.length();

        SpannableString str1 = new SpannableString(partThreeMerchantPayment);
        str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), merchantPaymentPos, merchantPaymentPosTwo,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView.setText(str1);


        // cardNumber text with styling
        String partThreeCardNumber = getString(R.string.zipline_bottomsheet_display_cardnumber_label);
        String partThreeMerchantPayCard = getString(R.string.zipline_merchant_payment_label);
        partThreeCardNumber = partThreeCardNumber.replace("{Merchant_Payment}", partThreeMerchantPayCard);
        // Both placeholders are filled before the indexes are taken, so each span covers the
        // substituted text rather than the placeholder.
        partThreeCardNumber = partThreeCardNumber.replace("{Printed_Card_Number}", cardNumber);
        int merchantPaymentCardPos = partThreeCardNumber.indexOf(partThreeMerchantPayCard);
        int merchantPaymentCardPosTwo = merchantPaymentCardPos + partThreeMerchantPayCard.length();
        int cardNumberPos = partThreeCardNumber.indexOf(cardNumber);
        int cardNumberPosTwo = cardNumberPos + cardNumber.length();
        SpannableString str = new SpannableString(partThreeCardNumber);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), merchantPaymentCardPos, merchantPaymentCardPosTwo,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The card number is colored from its first occurrence in the final string, independent of
        // the payment label span.
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), cardNumberPos, cardNumberPosTwo,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardNumberTextView.setText(str);

        // Closing only dismisses the sheet and leaves the card list showing.
        bottomSheetCloseIcon.setOnClickListener(v -> {
            if (ziplineSwitchCardBottomSheet.isShowing()) {
                ziplineSwitchCardBottomSheet.dismiss();
            }
        });

        // Yes button opens the ZipLine payment screen
        btnYesBottomSheet.setOnClickListener(v -> {
            // Opens the payment screen through an implicit action built from the package name,
            // flagging that it was reached from this screen, then dismisses the sheet.
            Intent intent = new Intent(getPackageName() + ".ZipLinePaymentDebitActivity");
            intent.putExtra("isFromSwitch", true);
            startActivity(intent);
            if (ziplineSwitchCardBottomSheet.isShowing()) {
                ziplineSwitchCardBottomSheet.dismiss();
            }
        });
        // No button goes to the home screen
        btnNoBottomSheet.setOnClickListener(v -> {
            // Goes to the home screen with flags that ask it to clear its adapter object and store
            // countdown; this handler does not dismiss the sheet.
            Intent intent = new Intent(getPackageName() + ".HomeActivity");
            intent.putExtra("IsNeedToClearAdapterObject", true);
            intent.putExtra(("clearStoreInfoCountDown"), true);
            startActivity(intent);
        });
        // Not cancelable, so a back press or an outside tap does not close it; only the sheet's
        // own controls do.
        ziplineSwitchCardBottomSheet.setCancelable(false);
        ziplineSwitchCardBottomSheet.show();
    }

    private void showAddCardBottomSheetZiplineDialog() {
        // Explains the add-another process before the form; it rebinds the same shared view fields
        // as the switch-card sheet.
        bottomSheetView = getLayoutInflater().inflate(R.layout.zipline_add_another_bottomsheet, null);
        ziplineAddAnotherBottomSheet = new BottomSheetDialog(this);
        ziplineAddAnotherBottomSheet.setContentView(bottomSheetView);
        //fitter value for resolution
        int width = (int) (screenWidth * 0.0099);
        int height = (int) (screenHeight * 0.0109);
        rl_addAnotherBottomSheet = bottomSheetView.findViewById(R.id.rl_addAnotherBottomSheet);
        attentionTextView = bottomSheetView.findViewById(R.id.attentionTextView);
        bottomSheetCloseIcon = bottomSheetView.findViewById(R.id.bottomSheetCloseIcon);
        descriptionTextView = bottomSheetView.findViewById(R.id.descriptionTextView);
        btnUnderstand = bottomSheetView.findViewById(R.id.btnUnderstand);

        LinearLayout.LayoutParams addNewCardBottomLL = (LinearLayout.LayoutParams) rl_addAnotherBottomSheet.getLayoutParams();
        addNewCardBottomLL.height = width * 70;
        rl_addAnotherBottomSheet.setLayoutParams(addNewCardBottomLL);

        RelativeLayout.LayoutParams fitterLoctionText = (RelativeLayout.LayoutParams) attentionTextView
                .getLayoutParams();
        fitterLoctionText.setMargins(height * 2, width * 6, height * 2, 0);
        attentionTextView.setLayoutParams(fitterLoctionText);

        RelativeLayout.LayoutParams fitterDownArrow = (RelativeLayout.LayoutParams) bottomSheetCloseIcon.getLayoutParams();
        fitterDownArrow.setMargins(height * 2, width * 6, height * 4, 0);
        bottomSheetCloseIcon.setLayoutParams(fitterDownArrow);

        RelativeLayout.LayoutParams descriptionFitter = (RelativeLayout.LayoutParams) descriptionTextView.getLayoutParams();
        // Description margins are larger on top than in the switch-card sheet (width * 10, 100
        // pixels for width = 10) because there is no card-number line beneath it.
        descriptionFitter.setMargins(height * 6, width * 10, height * 6, width * 1);
        descriptionTextView.setLayoutParams(descriptionFitter);

        RelativeLayout.LayoutParams fitterUnderstand = (RelativeLayout.LayoutParams) btnUnderstand.getLayoutParams();
        // The single button is centred by equal side margins of height * 14 (322 pixels for height
        // = 23).
        fitterUnderstand.setMargins(height * 14, width * 2, height * 14, width * 4);
        fitterUnderstand.height = width * 10;
        btnUnderstand.setLayoutParams(fitterUnderstand);

        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, attentionTextView, btnUnderstand);
        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, descriptionTextView);
        //description text with styling
        String partTwoMerchantPayment = getString(R.string.zipline_switch_bottomsheet_description);
        String merchantPayment = getString(R.string.zipline_merchant_payment_label);
        partTwoMerchantPayment = partTwoMerchantPayment.replace("{Merchant_Payment}", merchantPayment);
        int merchantPaymentPos = partTwoMerchantPayment.indexOf(merchantPayment);
        int merchantPaymentPosTwo = merchantPaymentPos + merchantPayment.length();

        SpannableString str = new SpannableString(partTwoMerchantPayment);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), merchantPaymentPos, merchantPaymentPosTwo,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView.setText(str);
        //close button then back to switch wallet screen
        bottomSheetCloseIcon.setOnClickListener(v -> {
            if (ziplineAddAnotherBottomSheet.isShowing()) {
                ziplineAddAnotherBottomSheet.dismiss();
            }
        });
        // Understand button opens the add card bottom sheet
        btnUnderstand.setOnClickListener(v -> {
            // Opens the add-card form first and only then closes this sheet, so the user moves
            // straight from one sheet to the next.
            showBottomSheetDialog();
            if (ziplineAddAnotherBottomSheet.isShowing()) {
                ziplineAddAnotherBottomSheet.dismiss();
            }
        });

        ziplineAddAnotherBottomSheet.setCancelable(false);
        ziplineAddAnotherBottomSheet.show();
    }


    public void showBottomSheetDialog() {
        //view binding
        bottomSheetView = getLayoutInflater().inflate(R.layout.add_card_bottom_sheet, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(bottomSheetView);
        //fitter value for resolution
        int width = (int) (screenWidth * 0.0099);
        // Same scale units as the other sheets: on a 1080 by 2160 screen width = 10 and height =
        // 23.
        int height = (int) (screenHeight * 0.0109);
        etRegisterCode = bottomSheetView.findViewById(R.id.et_register_code);
        etPrintedCardNumber = bottomSheetView.findViewById(R.id.et_printed_card_number);
        etPassword = bottomSheetView.findViewById(R.id.et_password);
        etUsername = bottomSheetView.findViewById(R.id.et_username);
        tvForgot = bottomSheetView.findViewById(R.id.tv_forgot);
        AppUtil.setADALabelWithRoleAndHeading(tvForgot, tvForgot.getText().toString(), "button", false);
        tv_account_info = bottomSheetView.findViewById(R.id.tv_account_info);
        tv_printed_card = bottomSheetView.findViewById(R.id.tv_printed_card);
        LinearLayout ll_userNamePassword = bottomSheetView.findViewById(R.id.ll_user_pass);
        ll_printed_card = bottomSheetView.findViewById(R.id.ll_printed_card);
        RelativeLayout ll_or = bottomSheetView.findViewById(R.id.rl_or);
        img_cross = bottomSheetView.findViewById(R.id.img_cross);
        img_printed_card = bottomSheetView.findViewById(R.id.img_printed_card);
        tv_switch_title = bottomSheetView.findViewById(R.id.tv_switch_title);
        btn_sign_in = bottomSheetView.findViewById(R.id.btn_sign_in);
        batchIcon = bottomSheetView.findViewById(R.id.batchIcon);
        tv_error_name_text = bottomSheetView.findViewById(R.id.tv_error_name_text);
        tv_error_password_text = bottomSheetView.findViewById(R.id.tv_error_password_text);
        tv_error_printed_card = bottomSheetView.findViewById(R.id.tv_error_printed_card);
        tv_error_register_code = bottomSheetView.findViewById(R.id.tv_error_register_code);
        addUserNameLabelTV = bottomSheetView.findViewById(R.id.addUserNameLabelTV);
        addAccountCardLabelTV = bottomSheetView.findViewById(R.id.addAccountCardLabelTV);

        // Must follow setContentView, because setDynamicValue looks up the BottomSheetBehavior
        // from bottomSheetView's parent, which the dialog has just attached.
        setDynamicValue();
        checkFontStyleBottomSheet();
        functionality();
        AppUtil.setADALabelWithRoleAndHeading(tv_switch_title, "", "", true);

        AppUtil.setADALabelWithRoleAndHeading(tv_account_info, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(tv_printed_card, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(img_cross, "Close", "button", false);

        // In email-as-username mode the username hint and its label switch to the email wording;
        // the length limits in validationUserName change with the same resource.
        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            etUsername.setHint("Enter " + getResources().getString(R.string.email_address_label));
            addUserNameLabelTV.setText(getResources().getString(R.string.email_address_label));
        }

        // The card-number field also gets a watcher from functionality that hides the register
        // code, so it carries two watchers.
        etUsername.addTextChangedListener(mTextWatcher);
        etPrintedCardNumber.addTextChangedListener(mTextWatcher);

        // Margins scale with the units above; for example the credentials block gets a 92-pixel
        // start margin and a 120-pixel end margin when height = 23 and width = 10.
        RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) tv_account_info.getLayoutParams();
        rl1.setMargins(height * 2, width * 2, 0, 0);
        tv_account_info.setLayoutParams(rl1);
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) tv_printed_card.getLayoutParams();
        rl2.setMargins(height * 2, width * 3, 0, 0);
        tv_printed_card.setLayoutParams(rl2);
        RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) ll_userNamePassword.getLayoutParams();
        rl3.setMargins(height * 4, width * 1, width * 12, width * 4);
        ll_userNamePassword.setLayoutParams(rl3);
        RelativeLayout.LayoutParams rl4 = (RelativeLayout.LayoutParams) etRegisterCode.getLayoutParams();
        rl4.setMargins(height * 4, width * 5, width * 12, 0);
        etRegisterCode.setLayoutParams(rl4);
        RelativeLayout.LayoutParams rl5 = (RelativeLayout.LayoutParams) tv_error_register_code.getLayoutParams();
        rl5.setMargins(height * 4, 0, 0, 0);
        tv_error_register_code.setLayoutParams(rl5);
        RelativeLayout.LayoutParams rl6 = (RelativeLayout.LayoutParams) ll_printed_card.getLayoutParams();
        rl6.setMargins(height * 4, width * 3, width * 4, 0);
        ll_printed_card.setLayoutParams(rl6);
        LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams) etUsername.getLayoutParams();
        layoutparams1.setMargins(0, width * 3, 0, 0);
        etUsername.setLayoutParams(layoutparams1);
        LinearLayout.LayoutParams layoutparams2 = (LinearLayout.LayoutParams) etPassword.getLayoutParams();
        layoutparams2.setMargins(0, width * 5, 0, 0);
        etPassword.setLayoutParams(layoutparams2);
        LinearLayout.LayoutParams layoutparams3 = (LinearLayout.LayoutParams) tvForgot.getLayoutParams();
        layoutparams3.setMargins(0, width * 2, 0, 0);
        tvForgot.setLayoutParams(layoutparams3);
        RelativeLayout.LayoutParams rl7 = (RelativeLayout.LayoutParams) ll_or.getLayoutParams();
        rl7.setMargins(width * 2, 0, width * 2, 0);
        ll_or.setLayoutParams(rl7);

        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True only when the API object exists and reports a signed-in user.
                isSignedIn = !(AppUtil.sPxAPI == null || !AppUtil.sPxAPI.isSignedIn());
                // Fields are captured at click time, before any validation, so later edits do not
                // reach this SignInTask.
                GuestAuthenticationFields fields = makeFields();

                // Signed-in path: all fields empty shows a toast; a card number alone is validated
                // (plus a register code when that field is visible); any other combination goes
                // through username and password validation.
                if (isSignedIn) {
                    if (TextUtils.isEmpty(etUsername.getText().toString()) && TextUtils.isEmpty(etPassword.getText().toString())
                            && TextUtils.isEmpty(etPrintedCardNumber.getText().toString())) {
                        AppUtil.showToast(SwitchNewDesign1.this,getResources().getString(R.string.add_account_alert_is_empty_field),true);
                    } else {
                        if (etPrintedCardNumber.getText().toString().trim().length() > 0) {
                            //If printed card number is entered and user name and password fields are empty
                            if (TextUtils.isEmpty(etUsername.getText().toString())
                                    && TextUtils.isEmpty(etPassword.getText().toString())) {
                                if (validationPrintedCardNumber()) {
                                    // The register code field becomes visible only after
                                    // SignInTask reports an unregistered account, and typing in
                                    // the card number hides it again.
                                    if (etRegisterCode.getVisibility() == View.VISIBLE) {
                                        if (etRegisterCode.getText().toString().trim().length() > 0) {
                                            if (validationRegisterCode()) {

                                                new SignInTask(fields).execute();
                                            }
                                        } else {
                                            // register code is required
                                            tv_error_register_code.setVisibility(View.VISIBLE);
                                            // A visible but blank register code blocks the request
                                            // and shows the required message instead.
                                            tv_error_register_code.setText(getResources().getString(R.string.validate_register_required));
                                        }

                                    } else {
                                        // If printed card number is valid and registration is hidden
                                        new SignInTask(fields).execute();

                                    }
                                }
                            } else {
                                validateUserNamePasswordIsEmpty(fields);
                            }

                        } else validateUserNamePasswordIsEmpty(fields);

                    }
                } else {
                    // When no user is signed in, only a non-blank printed card number is required;
                    // username and password are passed without local checks.
                    if (etPrintedCardNumber.getText().toString().trim().length() > 0) {
                        new SignInTask(fields).execute();

                    } else {
                        AppUtil.showToast(activity, getString(R.string.valid_edit_text_required), false);
                    }
                }
            }
        });
        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // Not cancelable, so only the cross icon or a sign-in result closes the form.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    private void checkFieldsForEmptyValuesAccessibility() {
        // Only on API 25 and older: each field's label is shown while its field has text and
        // hidden when it is empty; newer versions leave the labels unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (!etUsername.getText().toString().equals("")) {
                addUserNameLabelTV.setVisibility(View.VISIBLE);
            } else {
                addUserNameLabelTV.setVisibility(View.GONE);
            }
            if (!etPrintedCardNumber.getText().toString().equals("")) {
                addAccountCardLabelTV.setVisibility(View.VISIBLE);
            } else {
                addAccountCardLabelTV.setVisibility(View.GONE);
            }
        }
    }


    private void checkFontStyleBottomSheet() {
        // Primary font goes to titles, the sign-in button and the badge; secondary font goes to
        // inputs, the forgot link and error labels. Each font is applied only when its resource is
        // non-empty and its asset opens.
        String font_secondary = activity.getResources().getString(R.string.secondary_font);
        String font_primary = activity.getResources().getString(R.string.primary_font);
        AssetManager am = activity.getResources().getAssets();
        if (!TextUtils.isEmpty(font_primary)) {
            try {
                InputStream is = am.open(font_primary);
                if (is != null) {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font_primary);
                    tv_switch_title.setTypeface(typeface);
                    tv_account_info.setTypeface(typeface);
                    tv_printed_card.setTypeface(typeface);
                    btn_sign_in.setTypeface(typeface);
                    batchIcon.setTypeface(typeface);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(font_secondary)) {
            try {
                InputStream is = am.open(font_secondary);
                if (is != null) {
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font_secondary);
                    etUsername.setTypeface(typeface);
                    etPassword.setTypeface(typeface);
                    etRegisterCode.setTypeface(typeface);
                    etPrintedCardNumber.setTypeface(typeface);
                    tvForgot.setTypeface(typeface);
                    tv_error_name_text.setTypeface(typeface);
                    tv_error_password_text.setTypeface(typeface);
                    tv_error_printed_card.setTypeface(typeface);
                    tv_error_register_code.setTypeface(typeface);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // set height and width according to dimens
    private void setDynamicValue() {
        // Sizes from screenWidth: at 1080 the close icon is 86 pixels square, the printed-card
        // image 135 pixels square, and p = (int)12.96 = 12.
        int dimen_dp = (int) (screenWidth * 0.08);
        int logoWidth = dimen_dp, logoheight = dimen_dp;
        dimen_dp = (int) (screenWidth * 0.125);
        int printedCardImageWidth = dimen_dp, printedCardImageHeight = dimen_dp;
        int p = (int) (screenWidth * 0.012);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_cross.getLayoutParams();
        layoutParams.width = logoWidth;
        layoutParams.height = logoheight;
        img_cross.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) img_printed_card.getLayoutParams();
        layoutParams1.width = printedCardImageWidth;
        layoutParams1.height = printedCardImageHeight;
        img_printed_card.setLayoutParams(layoutParams1);
        // Peek height grows when the register code field is visible: with p = 12 it is 1680 pixels
        // instead of 1440. The sheet is expanded in both cases; SignInTask calls this again after
        // revealing the register field.
        if (etRegisterCode.getVisibility() == View.VISIBLE) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) bottomSheetView.getParent()));
            behavior.setPeekHeight(p * 140);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) bottomSheetView.getParent()));
            behavior.setPeekHeight(p * 120);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void functionality() {
        etPrintedCardNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the card number hides the register code field and its error, so a
                // changed card is submitted without a code until the server asks again.
                if (etRegisterCode.getVisibility() == View.VISIBLE) {
                    etRegisterCode.setVisibility(View.GONE);
                    tv_error_register_code.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;

                Class newOrOldActivity;
                // The forgot-password screen depends on the design flag; the current username and
                // card number are passed along so the next screen can pre-fill them.
                if (getResources().getBoolean(R.bool.is_design1_enabled)) {
                    newOrOldActivity = ForgotPasswordActivityDesign1.class;
                } else {
                    newOrOldActivity = ResetPassword.class;
                }

                intent = new Intent(SwitchNewDesign1.this, newOrOldActivity);
                intent.putExtra("username", etUsername.getText().toString());
                intent.putExtra("cardnumber", etPrintedCardNumber.getText().toString());
                startActivity(intent);
            }
        });
        etUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching a field hides its error label; returning false leaves the touch
                // unconsumed, so the field still gets focus and the cursor.
                if (tv_error_name_text.getVisibility() == View.VISIBLE) {
                    tv_error_name_text.setVisibility(View.GONE);
                }
                return false;
            }
        });
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (tv_error_password_text.getVisibility() == View.VISIBLE) {
                    tv_error_password_text.setVisibility(View.GONE);
                }
                return false;
            }
        });
        etPrintedCardNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (tv_error_printed_card.getVisibility() == View.VISIBLE) {
                    tv_error_printed_card.setVisibility(View.GONE);
                }
                return false;
            }
        });
        etRegisterCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (tv_error_register_code.getVisibility() == View.VISIBLE) {
                    tv_error_register_code.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    public void validateUserNamePasswordIsEmpty(GuestAuthenticationFields fields) {
        // Stops at the first problem so only one error shows per tap: an empty or whitespace-only
        // username (for example "   ") shows the required message, then the same for the password.
        if (!TextUtils.isEmpty(etUsername.getText().toString())) {
            if (etUsername.getText().toString().trim().length() > 0) {

            } else {



                // The required message follows the email-as-username resource, matching the hint
                // set in showBottomSheetDialog.
                if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
                    tv_error_name_text.setVisibility(View.VISIBLE);
                    tv_error_name_text.setText(getResources().getString(R.string.validate_email_required));
                } else {
                    tv_error_name_text.setVisibility(View.VISIBLE);
                    tv_error_name_text.setText(getResources().getString(R.string.validate_username_required));

                }
                return;
            }
        } else {
            if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
                tv_error_name_text.setVisibility(View.VISIBLE);
                tv_error_name_text.setText(getResources().getString(R.string.validate_email_required));
            } else {
                tv_error_name_text.setVisibility(View.VISIBLE);
                tv_error_name_text.setText(getResources().getString(R.string.validate_username_required));
            }
            return;
        }

        if (!TextUtils.isEmpty(etPassword.getText().toString())) {
            if (etPassword.getText().toString().trim().length() > 0) {

            } else {
                tv_error_password_text.setVisibility(View.VISIBLE);
                tv_error_password_text.setText(getResources().getString(R.string.validate_paswword_required));
                return;
            }
        } else {
            tv_error_password_text.setVisibility(View.VISIBLE);
            tv_error_password_text.setText(getResources().getString(R.string.validate_paswword_required));
            return;
        }

        // After presence checks, length checks run on the untrimmed text, and the sign-in starts
        // only when both pass.
        if (validationUserName()) {
            if (validationPassword()) {
                new SignInTask(fields).execute();
            }
        }
    }




    // validate username
    private boolean validationUserName() {

        // Email usernames must be 6 to 100 characters, other usernames 6 to 60; lengths count the
        // raw text, so "abc" fails as too short and leading spaces count.
        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            if (etUsername.getText().toString().length() < 6) {
                tv_error_name_text.setVisibility(View.VISIBLE);
                tv_error_name_text.setText(getResources().getString(R.string.validate_email_too_short));
                return false;
            } else if (etUsername.getText().toString().length() > 100) {
                tv_error_name_text.setVisibility(View.VISIBLE);
                tv_error_name_text.setText(getResources().getString(R.string.validate_email_too_long));
                return false;
            }

        } else {
            if (etUsername.getText().toString().length() < 6) {
                tv_error_name_text.setVisibility(View.VISIBLE);
                tv_error_name_text.setText(getResources().getString(R.string.validate_user_too_short));
                return false;
            } else if (etUsername.getText().toString().length() > 60) {
                tv_error_name_text.setVisibility(View.VISIBLE);
                tv_error_name_text.setText(getResources().getString(R.string.validate_user_too_long));
                return false;
            }
        }

        return true;
    }

    // validate password
    private boolean validationPassword() {
        // Passwords must be 6 to 60 characters of raw text; a 5-character password shows the
        // too-short message and returns false.
        if (etPassword.getText().toString().length() < 6) {
            tv_error_password_text.setVisibility(View.VISIBLE);
            tv_error_password_text.setText(getResources().getString(R.string.validate_password_too_short));
            return false;
        } else if (etPassword.getText().toString().length() > 60) {
            tv_error_password_text.setVisibility(View.VISIBLE);
            tv_error_password_text.setText(getResources().getString(R.string.validate_password_too_long));
            return false;
        }
        return true;
    }

    // validate printed card number
    private boolean validationPrintedCardNumber() {
        // Printed card numbers must be 6 to 74 characters; the error label is filled only on
        // failure and is not cleared here on success.
        if (etPrintedCardNumber.getText().toString().length() < 6) {
            tv_error_printed_card.setVisibility(View.VISIBLE);
            tv_error_printed_card.setText(getResources().getString(R.string.validate_printedcard_too_short));
            return false;
        } else if (etPrintedCardNumber.getText().toString().length() > 74) {
            tv_error_printed_card.setVisibility(View.VISIBLE);
            tv_error_printed_card.setText(getResources().getString(R.string.validate_printedcard_too_long));
            return false;
        }
        return true;
    }

    // validate register code
    private boolean validationRegisterCode() {
        // Register codes must be 6 to 10 characters; an 11-character code shows the too-long
        // message.
        if (etRegisterCode.getText().toString().length() < 6) {
            tv_error_register_code.setVisibility(View.VISIBLE);
            tv_error_register_code.setText(getResources().getString(R.string.validate_registercode_too_short));
            return false;
        } else if (etRegisterCode.getText().toString().length() > 10) {
            tv_error_register_code.setVisibility(View.VISIBLE);
            tv_error_register_code.setText(getResources().getString(R.string.validate_registercode_too_long));
            return false;
        }
        return true;
    }

    private GuestAuthenticationFields makeFields() {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();

        // Username and password are set only when the username has non-blank text; the password is
        // trimmed and may then be empty.
        if (etUsername.getText().toString().trim().length() > 0) {
            fields.setUsername(etUsername.getText().toString().trim());
            fields.setPassword(etPassword.getText().toString().trim());

        }

        // Blank card number and register code are sent as null rather than empty strings.
        if (etPrintedCardNumber.getText().toString().trim().equals(""))
            fields.setPrintedCardNumber(null);
        else
            fields.setPrintedCardNumber(etPrintedCardNumber.getText().toString().trim());

        if (etRegisterCode.getText().toString().trim().equals(""))
            fields.setRegistrationCode(null);
        else
            fields.setRegistrationCode(etRegisterCode.getText().toString().trim());


        return fields;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The card list is rebuilt on every resume, so cards added on another screen appear on
        // return.
        cards = AppUtil.sPxAPI.getSavedCards(this);
        List<Map<String, String>> mapListData = new ArrayList<Map<String, String>>();

        for (String card : cards) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("card", card);
            mapListData.add(item);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter receives this activity and the enroll flag along with the saved cards.
        CustomSwitch adapter = new CustomSwitch(this, (ArrayList<String>) cards, SwitchNewDesign1.this, isEnroll);
        recyclerView.setAdapter(adapter);

        // scroll to the default card
        int pos = AppUtil.sPxAPI.getDefaultCardIndex(SwitchNewDesign1.this);
        if(pos>=0)
            recyclerView.getLayoutManager().scrollToPosition(pos);
    }

    private void initializeActivityDefaults() {
        // Captures orientation and the full display metrics in pixels; onCreate chooses width1 or
        // height1 from the orientation.
        orientation = Utilz.getOrientation(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowmanager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        width1 = displayMetrics.widthPixels;
        height1 = displayMetrics.heightPixels;
    }


    // Initialize different type of fonts
    public void checkFontStyle() {

        // Each font resource is optional: an empty name is skipped, and a missing asset is printed
        // and leaves that typeface null.
        String font_header = getResources().getString(R.string.header_font);
        String font_primary = getResources().getString(R.string.primary_font);
        String font_secondary = getResources().getString(R.string.secondary_font);

        AssetManager am = getResources().getAssets();

        if (!TextUtils.isEmpty(font_primary)) {
            try {
                InputStream is = am.open(font_primary);
                if (is != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), font_primary);
                    // Only the primary typeface is applied here, to the title; the secondary and
                    // header typefaces are only stored in their fields.
                    titleTextView.setTypeface(primaryTypeface);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(font_secondary)) {
            try {
                InputStream is = am.open(font_secondary);
                if (is != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), font_secondary);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(font_header)) {
            try {
                InputStream is = am.open(font_header);
                if (is != null) {
                    headerTypeFace = Typeface.createFromAsset(getAssets(), font_header);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void onResponse(T response, String TAG) {
        Log.e("Success response for" + TAG + ": ", response.toString());

        // Only the card validation tag is handled; responses with other tags are logged and
        // ignored.
        switch (TAG) {
            case "CardValidation_tag":
                getCardValidationRespose(response.toString());
                break;
            default:
                break;
        }
    }

    private void getCardValidationRespose(String response) {
        // Status stays empty when the body is empty, is not valid JSON, or parses to no message;
        // an empty body also shows the default service error toast.
        String status = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObjectResponse = new JSONObject(response);
                CardValidation message = CardValidationJSON.fromJSON(jsonObjectResponse);
                if (null != message) {
                    status = message.getStatus();
                    message.getMessage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.default_service_error_text), true);
        }

        // The loader is dismissed before any sheet opens, so it never covers the sheet shown next.
        dismissProgressDialog();

        // ACTIVE opens the add-another explanation for an add-another tap, or the switch-card
        // sheet for a retried request; any other status, including an empty one, opens the
        // add-card form.
        if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase(ZIPLINE_CARD_ACTIVE)) {
            if (isAddAnotherClicked) {
                showAddCardBottomSheetZiplineDialog();
            } else if (isToShowError) {
                isToShowError = false;
                showSwitchCardBottomSheetZiplineDialog();
            }

        } else { // card is not active: show the add card bottom sheet
            showBottomSheetDialog();
        }
        // Always reset, so the next response is not treated as an add-another request unless that
        // control is tapped again.
        isAddAnotherClicked = false;
        primaryCardStatus = status;
    }

    //Dismissing the loader
    private void dismissProgressDialog() {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.dismiss();
        }
    }


    @Override
    public void onError(Object error, String errorCode) {
        // Error bodies are parsed as JSON; text that is not JSON throws and is only printed,
        // leaving just the loader dismissal.
        dismissProgressDialog();
        try {
            String response = String.valueOf(error);
            JSONObject jsonObject = new JSONObject(response);
            // UN-ENROLLED opens the form for an add-another tap; otherwise the first such error
            // re-sends validation once with the selected card, marking isToShowError so an ACTIVE
            // answer opens the switch-card sheet.
            if (jsonObject.optString("Status").equalsIgnoreCase(ZIPLINE_CARD_UNENROLLED)) {
                if (isAddAnotherClicked) {
                    showBottomSheetDialog();
                    isAddAnotherClicked = false;
                } else if (isToRecall) {
                    isToShowError = true;
                    isToRecall = false;
                    cardValidationAPI(selectedEmail, selectedCardNumber);
                } else {
                    isToShowError = false;
                }


            } else if (jsonObject.optString("Status").equalsIgnoreCase(ZIPLINE_CARD_UNENROLLED) && jsonObject.optString("Status").equalsIgnoreCase("")) {
                if (isAddAnotherClicked) {
                    showBottomSheetDialog();
                }
            } else {
                if (isAddAnotherClicked) {
                    showBottomSheetDialog();
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    // request the missing location permissions, or start geofencing when location is already granted
    private void checkPermission(Activity activity) {
        // Because && binds tighter than ||, permissions are collected when neither fine nor coarse
        // location is granted, or when background location is still needed; otherwise geofencing
        // starts at once.
        List<String> missingPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || isNeedToCheckBackGroundPermission()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
        } else {
            startGeofence();
        }
        if (!missingPermissions.isEmpty()) {
            // Request code 10 is the one onRequestPermissionsResult checks, so the grant result
            // returns there.
            ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), 10);
        }
    }

    boolean isNeedToCheckBackGroundPermission() {
        // Background location is a separate permission only from Android 10 (API 29), so older
        // versions never need it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if (requestCode == 10) {
            // Only the first result is checked; if granted, background location is requested when
            // missing and geofencing starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkBackgroundLocationPermissionAPI30();
                startGeofence();
            } else if (grantResults.length > 0 && permissions[0] == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startGeofence();
                } else {
                    Log.e("TAG", "ACCESS_BACKGROUND_LOCATION PERMISSION not GRANTED ");
                }
            } else {
                // In the remaining case "stopPopup" is saved as true; SignInTask reads it after a
                // later sign-in and then skips AppUtil.checkPermission.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", true);
            }
        }
    }

    // ask for background location when it is not granted yet
    private void checkBackgroundLocationPermissionAPI30() {
        // Nothing to ask when background location is already granted.
        if (checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            return;
        }
        CustomDialogModal.newInstance(this, getResources().getString(R.string.no_background_locations_found_tile),
                getResources().getString(R.string.no_background_locations_found), "OK", "CANCEL",
                CustomDialogModal.DialogType.ALERTCONFIRMATION, new DialogClickListner() {
                    @Override
                    public void onClick(int viewId, Dialog dialog, String value) {
                        // Confirming requests background location with code 10, sending the answer
                        // back through onRequestPermissionsResult; both buttons close the dialog.
                        if (viewId == R.id.confirm_yes_btn) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(SwitchNewDesign1.this,
                                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 10);
                        } else if (viewId == R.id.confirm_no_btn) {
                            dialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                });
    }

    private boolean checkSinglePermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void startGeofence() {
        // Geofencing defaults to enabled when the "location_geofence" preference is absent; a
        // stored value enables it only when it equals "true".
        boolean isGeofenceEnabled = AppUtil.getStringToPrefs(this, "location_geofence") != null
                ? AppUtil.getStringToPrefs(this, "location_geofence").equals("true") : true;
        new Geofencing(this, isGeofenceEnabled).startGeofence();
    }

    /**
     * Per third-party client: asks for an authorization grant, substitutes it into that client's
     * URL, loads the result in a hidden WebView and registers the view with
     * MultiThirdPartApiDataHandler.
     */
    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
        String clientId, clientSecret, url;
        JSONObject response = null;

        RequestAuthGrantProgress(String clientId, String clientSecret, String url1) {

            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.url = url1;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without a connection the task is cancelled before any loader is shown, so
            // doInBackground does not run.
            if (!AppUtil.isConnected(SwitchNewDesign1.this)) {
                AppUtil.showToast(SwitchNewDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // The gif loader is used when both design flags allow it; otherwise one progress
            // dialog is created and shared through mProgressDialog.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(SwitchNewDesign1.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }


        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                AppUtil.showToast(SwitchNewDesign1.this, "getClientID" + clientId, true);

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                // A PxException is returned as the result so onPostExecute can show its message;
                // other exceptions are printed and the task returns whatever response holds,
                // possibly null.
                return e;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if (response instanceof PxException) {
                AppUtil.showToast(SwitchNewDesign1.this, ((PxException) response).getMessage(), false);

            }
            // The web step runs only for a non-null result with third-party SSO enabled; the URL
            // is first matched against stored keys in its original form.
            if (response != null && getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                PxDatabase db = new PxDatabase(SwitchNewDesign1.this.getApplicationContext());
                String refreshTokenFinal = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                MultiThirdPartyKey key = MultiThirdPartApiDataHandler.GetInstance()
                        .findMultiThirdPartyKeyByRequestAuthGrantUrl(url);
                // The untouched URL is kept as the lookup key; url itself gets every "XXX", in any
                // letter case, replaced by the grant value.
                String originalUrl = url;
                //url after replacing the XXX with authorization grant
                if (url != null && this.response != null) {
                    try {
                        url = url.replaceAll("(?i)XXX",
                                this.response.getString("authorizationGrant"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a URL or a grant, the view is registered under a null original URL.
                    originalUrl = null;
                }
                if (key != null) {
                    MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(key, url);

                }
                // A hidden WebView on the application context with JavaScript and DOM storage,
                // whose client keeps every navigation inside the view.
                webView = new WebView(getApplicationContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.setWebViewClient(new WebViewController());
                webView.loadUrl(url);
                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, originalUrl, webView);
            }
        }
    }
    private void loadWeb() {
        // Closes the form, then creates the WebView that RequestAuthGrant and OloSSOLoginTask
        // later load into; no URL is loaded here.
        bottomSheetDialog.dismiss();
        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        redirect = false;
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // Only the first finished page of this WebView schedules the save, because the
                // flag is set before posting.
                if ((!redirect)) {
                    redirect = true;
                    // Waits 2500 ms after that page finishes, then hides the loader, saves the
                    // WebView state into state and records SUCCESS for the matching key; with no
                    // key for the URL nothing is recorded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (newDesignEnabled && isgifavailable) {
                                gifDialog.dismiss();
                            } else if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            webView.saveState(state);
                            MultiThirdPartApiStatus statusEnum = MultiThirdPartApiStatus.SUCCESS;

                            MultiThirdPartyKey key = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
                            if (key != null) {
                                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(key,statusEnum, state);
                            }
                        }
                    }, 2500);
                }

            }
        });
    }

    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in the same view and returns true, so navigation stays
            // inside the hidden WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    /**
     * Runs the separate SSO sign-in after a successful card sign-in, using the same card template
     * choice as SignInTask.
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;
        private ProgressDialog mProgressDialog;

        public SSOLoginTask(final GuestAuthenticationFields fields) {
            mFields = fields;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // get server url and cardtemplatecode from preferences
            String value = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                    "server_key", getString(R.string.server_selection_default));
            final String[] cardTemplateCodes = getResources().getStringArray(R
                    .array.card_template_code);
            final String[] serverUrl = getResources().getStringArray(R
                    .array.server_url);
            if (value.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (value.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (value.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The SSO call asks for "account_read user_read" scopes; any failure is only
                // logged and the task returns null.
                if (!isCancelled()) {

                    AppUtil.sPxAPI.signInSSO(activity, mCardTemplateCode, mFields, getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
                }
            } catch (Exception e) {
                Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void response) {
            super.onPostExecute(response);
        }
    }
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

        /**
         * Gets an access token for the ordering web session and, after it is stored, moves the
         * user to the home screen.
         */
        private String mCardTemplateCode;
        private String response;

        public OloSSOLoginTask() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // get server url and cardtemplatecode from preferences
            String value = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                    "server_key", getString(R.string.server_selection_default));
            final String[] cardTemplateCodes = getResources().getStringArray(R
                    .array.card_template_code);
            final String[] serverUrl = getResources().getStringArray(R
                    .array.server_url);
            if (value.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (value.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (value.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(activity, mCardTemplateCode);
            } catch (PxException e) {
                // A PxException is returned for display; other exceptions are logged and the task
                // returns response, which is then still null.
                return e;
            } catch (Exception e) {
                Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // Any non-PxException result continues: a token, when present, is stored and sent as a
            // request header while loading the logged-in URL into the shared WebView.
            if (result instanceof PxException) {
                AppUtil.showToast(activity, ((PxException) result).getMessage(), false);
            } else {
                if (null != response) {
                    AppUtil.updateOloAccessToken(activity, response);
                    Map<String, String> tokenMap = new HashMap<>();
                    tokenMap.put("X-Olo-ExternalToken", response);
                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), tokenMap);
                }
                // clear all basket entry
                AppUtil.clearOloBasket(activity);

                new RetrieveUserInformationName().execute();
                AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "isRecentOrderCalled", false);
                AppUtil.navigateHomeScreen(SwitchNewDesign1.this);
                // Put register to false after completing Signin.
                AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "fcmRegister", false);
                bottomSheetDialog.dismiss();
            }
        }
    }

    /**
     * Requests an authorization grant with empty client credentials after a registered sign-in;
     * the result decides which web session is loaded.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
        JSONObject response = null;

        RequestAuthGrant() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(activity, R.string.loading_title_label,
                        R.string.loading_title_label, this);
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
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                // PxException and other exceptions are returned for display; a
                // Resources.NotFoundException is only printed and the task returns the null
                // response.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), "", "");
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // An exception result hides the loader and shows either the PxException message or the
            // mapped error text.
            if (result instanceof Exception) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                AppUtil.showToast(activity, result instanceof PxException ? ((PxException) result).getMessage()
                        : AppUtil.mapError(activity, ((Exception) result).getMessage()), false);
            }
            // The response field is set only on a successful call: with third-party SSO the stored
            // refresh token replaces each "XXX" in the logged-in URL, otherwise OloSSOLoginTask
            // runs next.
            if (response != null) {
                //Third Party SSO login
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    PxDatabase db = new PxDatabase(getApplicationContext());
                    String refreshTokenFinal = db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                    String thirdPartyLoggedinUrl = getResources().getString(R.string.third_party_sso_loggedin_url);
                    thirdPartyLoggedinUrl = thirdPartyLoggedinUrl.replaceAll("(?i)XXX", refreshTokenFinal);
                    // The field holds the WebView that loadWeb created, which is why SignInTask
                    // calls loadWeb before starting this task.
                    webView.loadUrl(thirdPartyLoggedinUrl);
                }

                else {

                    new OloSSOLoginTask().execute();
                }

            } else {
                // A null response leaves nothing to load, so only the loader is hidden.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }

    //Sigin Api Call
    private class SignInTask extends AsyncTask<Void, Void, Object> {
        /**
         * Signs in with the form's fields, then routes the user by the account's registration
         * state.
         */
        private final GuestAuthenticationFields mFields;
        private ProgressDialog mProgressDialog;
        private String mCardTemplateCode;
        private boolean isKeepMeValue;

        /**
         * This constructor creates the shared API object when missing; the other constructor
         * replaces the shared object with the one passed in.
         */
        public SignInTask(final GuestAuthenticationFields fields) {
            mFields = fields;
            if (AppUtil.sPxAPI == null)
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(activity);
        }

        public SignInTask(final JalvivioAPI pxAPI, final GuestAuthenticationFields fields) {
            mFields = fields;
            AppUtil.sPxAPI = pxAPI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(activity)) {
                AppUtil.showToast(activity, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // get server url and cardtemplatecode from preferences
            String value = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                    "server_key", getString(R.string.server_selection_default));
            final String[] cardTemplateCodes = getResources().getStringArray(R
                    .array.card_template_code);
            final String[] serverUrl = getResources().getStringArray(R
                    .array.server_url);
            // Same server-to-template mapping as the SSO tasks; the code stays null when the
            // stored server matches none of the first three URLs.
            if (value.equals(serverUrl[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (value.equals(serverUrl[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (value.equals(serverUrl[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }

            if (newDesignEnabled && isgifavailable) {

                gifDialog.show();

            } else {

                mProgressDialog = AppUtil.showProgressDialog(activity, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }

            // True only when both username and password have non-blank text.
            if (etUsername.getText().toString().trim().length() > 0 && etPassword.getText().toString().trim().length() > 0) {
                isKeepMeValue = true;
            } else {
                isKeepMeValue = false;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Any exception from the sign-in is returned rather than thrown, so onPostExecute
                // can choose the message; a cancelled task returns null.
                if (!isCancelled()) {
                    if (isOloEnabled)
                        return AppUtil.sPxAPI.signIn(activity, mCardTemplateCode, mFields);
                    else
                        return AppUtil.sPxAPI.signIn(activity, mCardTemplateCode, mFields);
                }
            } catch (Exception e) {
                return e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Object response) {
            super.onPostExecute(response);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // Reads the account status text: the first comma-separated part gives the status after
            // the colon with quotes removed. For "a":"SUCCESS","b":"x","c":"SUSPENDED" the status
            // is SUCCESS and the third part gives SUSPENDED; INVALID_STATUS reads the second part
            // instead.
            String pixstatusResponse = AppUtil.sPxAPI.returnAccountStatus();
            String status = "";
            String uppercase_status = "";

            if (pixstatusResponse != null && !pixstatusResponse.equals("")) {
                String[] outputoppty_expired = pixstatusResponse.split(",");
                String[] status_identifier = outputoppty_expired[0].split(":");
                status = status_identifier[1].replace("\"", "");

                if (status.toUpperCase().equals("INVALID_STATUS")) { //For Invalid account status
                    String[] accountstatus_identifier = outputoppty_expired[1].split(":");
                    uppercase_status = accountstatus_identifier[1].replace("\"", "");
                } else if (status.toUpperCase().equals("SUCCESS")) { //for Success Account Status
                    String[] accountstatus_identifier = outputoppty_expired[2].split(":");
                    uppercase_status = accountstatus_identifier[1].replace("\"", "");
                }
            }


            // The server needs more data: a method requiring a username means the card is already
            // registered, and an "unregisteredAccount" method reveals the register code field with
            // its required error and resizes the sheet through setDynamicValue.
            if (response instanceof PxInsufficientAuthInfoException) {
                //More authentication fields are needed, e.g. the register code
                boolean isUsernameRequired = false;
                String message = "";
                List<AuthenticationMethod> couldNotAuthWith = ((PxInsufficientAuthInfoException) response).getAuthenticationMethods();
                if (couldNotAuthWith != null) {

                    for (AuthenticationMethod method : couldNotAuthWith) {
                        Log.i(this.toString(), "Required Fields: " + method.getRequiredFields());
                        // The username is already registered
                        if (method.getRequiredFields().contains("username")) {
                            isUsernameRequired = true;
                        } else if (method.getType().equals("unregisteredAccount")) {
                            etRegisterCode.setVisibility(View.VISIBLE);
                            tv_error_register_code.setVisibility(View.VISIBLE);
                            tv_error_register_code.setText(getResources().getString(R.string.validate_register_required));
                            setDynamicValue();
                        }
                    }
                }
                // One toast per response: already-registered when any method needed a username,
                // otherwise a request for more fields.
                if (isUsernameRequired) {
                    message = getString(R.string.already_registered_card);
                    AppUtil.showToast(activity, message, false);
                } else {
                    message = getString(R.string.more_auth_fields_required);
                    AppUtil.showToast(activity, message, false);
                }
            } else if (response instanceof PxInvalidInputsException) {
                //invalid inputs
                final String message = getString(R.string.invalid_user_input);
                AppUtil.showToast(activity, message, false);
            } else if (response instanceof Exception) {
                // A known account status maps TERMINATED and SUSPENDED to fixed messages and
                // anything else to the mapped error; without a status, typed credentials give the
                // invalid-input message and a card number alone gives "No matching guest found".
                if (!uppercase_status.equals("")) {
                    switch (uppercase_status.toUpperCase()) {
                        case "TERMINATED":
                            String terminated_text = "Your account has been terminated";
                            AppUtil.showToast(activity, terminated_text, false);
                            break;
                        case "SUSPENDED":
                            String suspended_text = "Your account has been suspended";
                            AppUtil.showToast(activity, suspended_text, false);
                            break;
                        default:
                            final String message = AppUtil.mapError(activity, ((Exception) response).getMessage());
                            AppUtil.showToast(activity, message, false);
                    }

                } else if ((etUsername.getText().toString().length() > 0 &&
                        etPassword.getText().toString().length() == 0) ||
                        (etUsername.getText().toString().length() == 0 &&
                                etPassword.getText().toString().length() > 0) ||
                        (etUsername.getText().toString().length() > 0 &&
                                etPassword.getText().toString().length() > 0)) {
                    //invalid inputs
                    final String message = getString(R.string.invalid_user_input);
                    AppUtil.showToast(activity, message, false);
                } else {
                    final String message = "No matching guest found";
                    AppUtil.showToast(activity, message, false);
                }
            } else {
                // A TERMINATED or SUSPENDED status only adds a toast here; the success handling
                // below still runs.
                if (!uppercase_status.equals("")) {
                    if (uppercase_status.toUpperCase().equals("TERMINATED")) {
                        String terminated_text = "Your account has been terminated";
                        AppUtil.showToast(activity, terminated_text, false);
                    } else if (uppercase_status.toUpperCase().equals("SUSPENDED")) {
                        String suspended_text = "Your account has been suspended";
                        AppUtil.showToast(activity, suspended_text, false);
                    }
                }
                AccountInformation account = (AccountInformation) response;

                Context applicationContext = getApplicationContext();
                // A new WebView and state bundle are created before any follow-up task starts, so
                // the tasks below save into this sign-in's bundle.
                webView = new WebView(applicationContext);
                state = new Bundle();
                // Third-party preload: each deduplicated model is first marked PROGRESS under its
                // logged URL (or the non-logged URL when that is empty), then a
                // RequestAuthGrantProgress is started for each model in
                // getMultiThirdPartySSOModels.
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled) &&
                        getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled) && !MultiThirdPartApiDataHandler.GetInstance()
                        .getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                    for (final MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler.GetInstance()
                            .getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                        String storedurl = null;
                        if (!TextUtils.isEmpty(model.getLoggedUrl()))
                            storedurl = model.getLoggedUrl();
                        else
                            storedurl = model.getNonLoggedUrl();
                        MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(model.getClientId(), model.getClientSecret(),
                                storedurl, MultiThirdPartApiStatus.PROGRESS);
                    }

                    for (final MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                        new RequestAuthGrantProgress(model.getClientId(), model.getClientSecret(), !TextUtils.isEmpty(model.getLoggedUrl()) ? model.getLoggedUrl() : model.getNonLoggedUrl()).execute();
                    }

                }
                //Olo SSO
                if (getResources().getBoolean(R.bool.is_olo_configuration_enabled) &&
                        AppUtil.validateOloUrl(SwitchNewDesign1.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                    if (isOloEnabled) {
                        if (account.isRegistered()) {
                            new OloSSOLoginTask().execute();
                        }

                    } else {
                        new OloSSOLoginTask().execute();

                    }
                }
                if (getResources().getBoolean(R.bool.is_sso_configured)) {
                    new SSOLoginTask(mFields).execute();
                }

                // Registered account: the three stored card preferences are cleared before
                // identity and navigation updates.
                if (account.isRegistered()) {
                    // Registered account
                    AppUtil.saveStringToPrefs(activity, "loc_printed_card_number", null);
                    AppUtil.saveStringToPrefs(activity, "printed_card_number", null);
                    AppUtil.saveStringToPrefs(activity, "corporate_checkin", null);
                    // If third party is configured then it will load webview here.
                    if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                        // loadWeb must run before RequestAuthGrant, because the task loads its URL
                        // into whatever WebView the field holds when it finishes.
                        loadWeb();
                        new RequestAuthGrant().execute();
                    }
                    //Olo SSO Logged URL
                    if (getResources().getBoolean(R.bool.is_olo_configuration_enabled) &&
                            AppUtil.validateOloUrl(SwitchNewDesign1.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                    getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                        // A second loadWeb replaces the WebView, so with both options enabled the
                        // grant task loads into this newer view.
                        loadWeb();
                    }
                    // If register is true then we will update Identity.
                    DrawerActivity.isEnroll = false;
                    // Enrollment is finished, and the signed-in account becomes the current and
                    // default identity.
                    AppUtil.sPxAPI.updateIdentity(activity, account);
                    AppUtil.sPxAPI.updateDefaultIdentity(activity);

                    //===Fingerprint===
                    deviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    FingerPrintAuthetication fingerPrintAutheticate = AppUtil.sPxAPI.getFingerprintAutheticate(SwitchNewDesign1.this);
                    if (fingerPrintAutheticate != null) {
                        //same card
                        if (fingerPrintAutheticate.getCardNum().equals(AppUtil.sPxAPI.getCardNumber())) {
                            AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "switchaccountenable", true);
                            AppUtil.sPxAPI.updateFingerPrintAutheticate(getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);
                        }
                        //different card
                        else {
                            if (AppUtil.getBoolToPrefs(SwitchNewDesign1.this, "switchaccountenable")) {
                                AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "switchaccountenable", true);
                                AppUtil.sPxAPI.updateFingerPrintAutheticate(getApplicationContext(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken(), deviceId);
                            } else {
                                AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "switchaccountenable", false);
                                isFingerprintSheetshow = true;
                            }
                        }
                    }
                    // Navigate only when Olo configuration is disabled
                    if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {

                        //Go to the home screen in design one
                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            // With the home screen enabled, design one opens the home action with
                            // its clearing extras and other designs open Home; without it the
                            // Balance screen opens. Every branch closes the form and resets
                            // "fcmRegister".
                            if(getResources().getBoolean(R.bool.is_design1_enabled)){
                                AppUtil.saveStringToPrefs(activity, "userFirstName", "");
                                AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "isRecentOrderCalled", false);
                                String action_homeActivity = getPackageName() + ".HomeActivity";
                                Intent intent = new Intent(action_homeActivity);
                                intent.putExtra("IsNeedToClearAdapterObject", true);
                                intent.putExtra(("clearStoreInfoCountDown"), true);
                                activity.startActivity(intent);
                                bottomSheetDialog.dismiss();

                            }else {
                                startActivity(new Intent(activity, Home.class));
                                bottomSheetDialog.dismiss();
                            }

                            AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "fcmRegister", false);
                        } else {
                            startActivity(new Intent(activity, Balance.class));
                            bottomSheetDialog.dismiss();
                            AppUtil.saveBoolToPrefs(SwitchNewDesign1.this, "fcmRegister", false);
                        }
                    }

                    // The location permission prompt runs unless a previous denial saved
                    // "stopPopup".
                    if (!AppUtil.getBoolToPrefs(getApplicationContext(), "stopPopup")) {
                        AppUtil.checkPermission(SwitchNewDesign1.this);

                    }

                } else {
                    //Register and Enroll
                    // Sign up screen or enroll screen depending on the sign in refresh and design one flags
                    if (isSignInRefreshEnable && isDesignOneEnabled) {
                        isEnroll = true;
                        if (bottomSheetDialog.isShowing()) {
                            bottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(activity, SignUpActivity.class);
                        intent.putExtra("Add card", true);
                        startActivity(intent);
                    } else {
                        if(!isSignInRefreshEnable && !isDesignOneEnabled){
                            if (bottomSheetDialog.isShowing()) {
                                bottomSheetDialog.dismiss();
                            }
                            Intent intent = new Intent(activity, SignUpActivity.class);
                            intent.putExtra("from_add_card", true);
                            startActivity(intent);
                        }else {
                            isEnroll = true;
                            Class newOrOldActivity;
                            if (isSignInRefreshEnable) {
                                newOrOldActivity = SignUpActivity.class;
                            } else {
                                newOrOldActivity = SignUpActivityDesign1.class;
                            }
                            Intent intent = new Intent(activity, newOrOldActivity);
                            intent.putExtra("Add card", true);
                            AppUtil.saveStringToPrefs(SwitchNewDesign1.this, "from", "fromLogin");
                            if (bottomSheetDialog.isShowing()) {
                                bottomSheetDialog.dismiss();
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }



}
