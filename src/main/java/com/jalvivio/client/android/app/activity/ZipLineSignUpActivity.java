package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import androidx.annotation.NonNull;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.content.res.AssetManager;
import java.io.InputStream;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebViewClient;
import androidx.core.content.ContextCompat;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.UserFields;
import java.text.ParseException;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import android.location.LocationManager;
import java.util.Locale;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.PxDatabase;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ThemeType;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.database.FingerPrintAuthetication;

public class ZipLineSignUpActivity extends DrawerActivity {
    /**
     * The three custom-question arrays are parallel: index i in each refers to the same question
     * slot, so all must keep six entries in the same order.
     */
    public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1,
            R.id.Custom_Question_2, R.id.Custom_Question_3, R.id.Custom_Question_4,
            R.id.Custom_Question_5, R.id.Custom_Question_6};
    private static final int[] CUSTOM_QUESTION_ALERT = {R.id.Custom_Question_Alert_1,
            R.id.Custom_Question_Alert_2, R.id.Custom_Question_Alert_3,
            R.id.Custom_Question_Alert_4, R.id.Custom_Question_Alert_5,
            R.id.Custom_Question_Alert_6};
    private static final int[] CUSTOM_QUESTION_SPIN_LAY = {R.id.Custom_Spin_Lay_1,
            R.id.Custom_Spin_Lay_2, R.id.Custom_Spin_Lay_3,
            R.id.Custom_Spin_Lay_4, R.id.Custom_Spin_Lay_5,
            R.id.Custom_Spin_Lay_6};

    private final static String NO_STORE_GROUP_CODE = "999";
    public LinearLayout topLayout;
    String datetopass;
    Dialog gifDialog;
    boolean isgifavailable;
    private EditText ed_userName, ed_registrationCode, ed_cardNumber, editText;
    private AppCompatTextView errorRegistrationCode;
    private AppCompatEditText registrationCodeBottomSheet, cardNumberBottomSheet;
    private EditText etFirstName, etLastName, etCompanyName, etAddressLine1, etAddressLine2, etMobileNumber, etPhoneNumber,
            etFaxNumber, etEmailAddress, etCity, etZipCode, etcustomerNumber, edtPassword, edtConfirmPassword, etpwdHintAns;
    private TextView dateofbirth, salutation, tv_registrationCode, tv_firstName, tv_lastName, tv_companyName,
            tv_address1, tv_address2, tv_mobilePhone, tv_phone,
            tv_fax, tv_email, tv_dateOfBirth, tv_city, tv_stateProvince,
            tv_postalCode, tv_customerNumber, tv_username, tv_password, tv_confirmPassword,
            plasticNextTextView, tv_salutation, termsAndConditionsText, tv_country, country,
            tv_passwordHintQuestion, tv_passwordHintAnswer, passwordHintQuestion, cusQuesText, alertText,
            tvSignUp, stateText, tv_upperCasePwdFormat, tv_lowerCasePwdFormat,
            tv_specialchPwdFormat, tv_numericPwdFormat, tv_8charPwdFormat, txtExistingCard,
            tv_favoriteStore, favoriteStore, tv_anniversaryDate, anniversaryDate;
    private RelativeLayout email_lay, firstName_lay, lastName_lay,
            companyName_lay, address1_lay, address2_lay, mobilePhone_lay, phone_lay,
            fax_lay, username_lay, dateOfBirth_lay, city_lay, stateProvince_lay, postalCode_lay, customerNumber_lay,
            password_lay, confirmPassword_lay, optIn_lay, salutation_lay, country_lay, disclaimerOptIn, state_lay,
            anniversaryDate_lay, rl_checkboxterms, favoriteStore_lay, rl_agreetextlay;
    private AppCompatImageView zipLineCardCloseIcon;
    private AppCompatTextView tv_printedCardNumber;
    LinearLayout passwordComplexityLayout, confirmPasswordComplexityLayout;
    private LinearLayout pwdFormatLay;
    private ScrollView scrollViews;
    private SparseBooleanArray checked;
    List<String> listFromSet;
    private Map<String, String> errorMap = new HashMap<>();
    private ImageView imgPassword, imgConfirmPswd;
    private TextView pageTitleTextView, confirmPasswordErrorText;
    private SubscriptionAccountInfo data;
    private boolean isAllFieldsFilled;
    private EnrollmentConfig enrollConfig = null;
    private TextView skip;
    String strFinalValue;

    private ListView listPerks;
    private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<>();
    private boolean isdisclaimerOptInOptional;
    private WebView webView;
    private String displayRequiredFields;
    private String displayOptionalFields;
    private String pageOneOptionalField, pageTwoOptionalField;
    private String pageOneRequiredField, pageTwoRequiredField;
    private CheckBoxHelper optInHelper;
    private String externalIdentifier;
    private Bundle state;
    private CheckBox chkTermsAndConditions, emailOptn;
    private boolean isError, isPlasticCard = false, isReverseEnrolled = false, isZipLineEnabled;
    private BottomSheetDialog bottomSheetDialog, syncCardBottomSheet, bottomSheetSalutateDialog, bottomSheetStateDialog,
            bottomSheetCustomDialog, bottomSheetFavDialog, bottomSheetCountryDialog, bottomsheetmonthdialog,
            bottomSheetPwdHintQuesDialog;
    private boolean isTermsAndConditions = false, isFb = false;
    private ArrayList<String> stateNameList;
    private ListBottomSheet stateListBottomSheetBuilder;
    private ConstraintLayout cardLayoutNew, card_layout_new;
    private ArrayList<Store> storeLocations = null;
    private String mLocationStoreGroupCode;
    private Typeface primaryTypeface, secondaryTypeface;
    private String strPrimaryFont, strSecondaryFont, sExPlasticCard = "", strMaxLocations, strMaxDistance;
    private Integer sPhone;
    private RelativeLayout plastic_card_layout;
    RelativeLayout perks_lay;
    private static Long maxLocations;
    private static double maxDistance;
    private Map<String, String> statesList;
    private String setEllipseLabel;
    boolean isPerksAvailable;
    boolean isSort;
    private LocationRequest locationRequest;
    private GoogleApiClient mGoogleApiClient;
    private List<PerksItem> perksList = new ArrayList<>();
    private int topBottomSpace;
    private int leftRightSpace;
    int year, day, month;
    boolean newDesignEnabled, isEmailUserNameEnabled;
    private ArrayList<HelperClass> btnlist = new ArrayList<>();
    private String displayPageFields = "";
    boolean isDisplayPageError = false;
    public boolean isGPSEnabled = false;
    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    boolean isStoringDobServer;
    private String strfield;
    private String strSubscriptionStatus;
    private int passwordFieldMaxLength;
    PasswordComplexity passwordComplexity = null;
    boolean isPasswordFieldValidationSuccess = false, isConfirmPasswordFieldValidationSuccess = false;
    boolean redirect = false;
    private SubscriptionAccountInfo subscriptionAccountInfoValue;
    private String strExpirationDate;
    public LinearLayout titleParentLay;

    /**
     * Any touch on a sync-card view resets those views to their default state; returning false
     * lets the touch continue to the view itself.
     */
    private View.OnTouchListener syncCardViewsTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            setSyncCardDefaultViews();
            return false;
        }
    };

    String zipLineRequiredFields = null;
    String zipLineOptionalFields = null;
    String zipLineOrderFields = null;
    EnrollmentConfig enrollConfigFields = null;
    HashMap<String, String> requiredFieldLabel = new HashMap<>();
    HashMap<String, Integer> requiredFieldLabelMaxLength = new HashMap<>();
    HashMap<String, String> optionalFieldLabel = new HashMap<>();
    HashMap<String, Integer> optionalFieldLabelMaxLength = new HashMap<>();

    /**
     * Any change in a watched field re-runs the required-field check, so the screen's completion
     * state follows every keystroke.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            identifyRequiredFields();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    // Re-checks the password complexity rules whenever a password field changes.
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // With no complexity rules loaded, neither success flag is updated and the
            // required-field check is not re-run from here.
            if (passwordComplexity != null) {
                HashMap<String, Boolean> complexityResults = new HashMap<>();
                if (s == edtPassword.getEditableText()) {
                    complexityResults = AppUtil.checkPasswordCompexityValidations(s.toString(), passwordComplexity);
                    // The result is stored per field; the width and height come from
                    // calculateScreenSize, so that must run before any password text changes.
                    isPasswordFieldValidationSuccess = AppUtil.getValidationsResult(ZipLineSignUpActivity.this, width,
                            height, passwordComplexityLayout, complexityResults, s.toString(), passwordComplexity);
                } else if (s == edtConfirmPassword.getEditableText()) {
                    complexityResults = AppUtil.checkPasswordCompexityValidations(s.toString(), passwordComplexity);
                    isConfirmPasswordFieldValidationSuccess = AppUtil.getValidationsResult(ZipLineSignUpActivity.this,
                            width, height, confirmPasswordComplexityLayout, complexityResults, s.toString(),
                            passwordComplexity);
                }
                identifyRequiredFields();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Order matters here: the screen size is read before the layout is built, and the layout is
     * inflated and added before initializeUi looks up its views and before the text watchers are
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
        isEmailUserNameEnabled = getResources().getBoolean(R.bool.is_email_as_username_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(ZipLineSignUpActivity.this);
        calculateScreenSize();
        this.bottomSheetDialog = new BottomSheetDialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then inserted at index 0 of the drawer frame, so it sits
        // beneath any views already in the frame.
        View contentView = inflater.inflate(R.layout.zip_line_sign_up, null, false);
        frameLayout.addView(contentView, 0);

        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        btn_drawerIcon.setVisibility(View.GONE);
        titleTextView.setText(getResources().getString(R.string.zip_line_sign_up_title));
        titleTextView.setTextColor(getResources().getColor(R.color.primary_color));
        initializeUi();
        setTextWatcher();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        AppUtil.setADALabel(titleTextView, titleTextView.getText().toString().trim());
        // The keyboard stays hidden on entry, and focus goes to the field container rather than
        // the first input so that no field starts focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ((LinearLayout) findViewById(R.id.fieldParentLay)).requestFocus();

    }

    /**
     * Fills the width and height fields with the display size in pixels; the password complexity
     * checks pass them on for layout.
     */
    private void calculateScreenSize() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

    }

    /**
     * Leaving the screen clears a stored user ID, and only when one is present, so an abandoned
     * sign-up leaves no ID behind.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_ID"))) {
            AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this, "user_ID", "");
        }
    }

    /**
     * When an input gains focus the keyboard is forced visible, which overrides the hidden state
     * set in onCreate; any view gaining focus gets its background updated.
     */
    public class MyFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                if ((v instanceof EditText)) {
                    ZipLineSignUpActivity.this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                setViewBg(v);
            }
        }
    }

    private MyFocusListener myFocusListener = new MyFocusListener();

    /**
     * Updates the background on touch; returning false leaves normal touch handling, such as
     * focusing and typing, untouched.
     */
    public class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            setViewBg(v);
            return false;
        }
    }

    private MyTouchListener myTouchListener = new MyTouchListener();
    /**
     * Set by calculateScreenSize in onCreate and read by the password watcher.
     */
    private int width, height;
    private boolean existDOBDialog = false, existAnniversaryDialog = false, fromApi = false;
    private ProgressDialog mProgressDialog;
    private AsyncTask<?, ?, ?> mTask;


    @SuppressLint("WrongConstant")
    private void initializeUi() {

        // Field lists come from resources only when the enrollment-config flag is off. When it is
        // on, these strings stay unset here and the enrollmentFields task supplies the fields
        // later.
        if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            pageOneRequiredField = getResources().getString(R.string.signup_required_fields_firstpage);
            pageTwoRequiredField = getResources().getString(R.string.signup_required_fields_secondpage);
            pageOneOptionalField = getResources().getString(R.string.signup_optional_fields_firstpage);
            pageTwoOptionalField = getResources().getString(R.string.signup_optional_fields_secondpage);
            // A required list ends with a comma (the other forms join it to its optional list as
            // it is), so the required pages are joined as they are; the others with commas.
            displayRequiredFields = pageOneRequiredField + pageTwoRequiredField;
            displayOptionalFields = pageOneOptionalField + "," + pageTwoOptionalField;
            displayPageFields = displayRequiredFields + "," + displayOptionalFields;
            isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);
        }

        isPlasticCard = getResources().getBoolean(R.bool.is_plastic_card_enabled);
        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(ZipLineSignUpActivity.this);
        isStoringDobServer = getResources().getBoolean(R.bool.is_birthmonth_enabled);

        strMaxDistance = getResources().getString(R.string.favoritestore_maxdistacne);
        strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);
        // These resource strings must be numeric; otherwise parseDouble and parseLong throw and
        // the screen fails to start.
        maxDistance = Double.parseDouble(strMaxDistance);
        // maxDistance and maxLocations are static, so every instance of this activity shares the
        // last parsed values.
        maxLocations = Long.parseLong(strMaxLocations);

        // The shared API client is created only once, on the first screen that finds it null.
        if (AppUtil.sPxAPI == null)
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ZipLineSignUpActivity.this);

        if (getIntent().getExtras() != null) {
            Bundle _bundle = getIntent().getExtras();
            // ISFB defaults to false when the extra is absent. It later hides the password rows
            // and pre-fills fields from stored preferences.
            isFb = _bundle.getBoolean("ISFB", false);
        }

        /**
         * Hide keyboard on Activity start.
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Spacing scales with the screen size, and the int cast truncates. For example, width 1080
        // gives 1080 * 0.0153 = 16.52, so 16 px.
        leftRightSpace = (int) (width * 0.0153);
        // For example, height 1920 gives 1920 * 0.0089 = 17.09, so 17 px. Most field heights below
        // are 8 * topBottomSpace, which is 136 px here.
        topBottomSpace = (int) (height * 0.0089);
        // For example, width 1080 gives 1080 * 0.0864 = 93.31, so 93 px square for the eye icons.
        int iconSize = (int) (width * 0.0864);

        // casting  all layouts
        scrollViews = findViewById(R.id.scroll);
        titleParentLay = findViewById(R.id.titleParentLay);
        plastic_card_layout = findViewById(R.id.plastic_card_layout);
        skip = findViewById(R.id.skip);
        pageTitleTextView = findViewById(R.id.pageTitleTextView);
        txtExistingCard = findViewById(R.id.txtExistingCard);
        topLayout = findViewById(R.id.topLayout);
        // The plastic card row and the skip link always start hidden.
        plastic_card_layout.setVisibility(View.GONE);
        skip.setVisibility(View.GONE);

        tv_salutation = findViewById(R.id.tv_salutation);
        tv_firstName = findViewById(R.id.tv_firstName);
        tv_lastName = findViewById(R.id.tv_lastName);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        tv_fax = findViewById(R.id.tv_fax);
        tv_mobilePhone = findViewById(R.id.tv_mobilePhone);
        tv_dateOfBirth = findViewById(R.id.tv_dateOfBirth);
        tv_anniversaryDate = findViewById(R.id.tv_anniversaryDate);
        tv_companyName = findViewById(R.id.tv_companyName);
        tv_address1 = findViewById(R.id.tv_address1);
        tv_address2 = findViewById(R.id.tv_address2);
        tv_city = findViewById(R.id.tv_city);
        tv_stateProvince = findViewById(R.id.tv_stateProvince);
        tv_postalCode = findViewById(R.id.tv_postalCode);
        tv_country = findViewById(R.id.tv_country);
        tv_username = findViewById(R.id.tv_username);
        tv_passwordHintQuestion = findViewById(R.id.tv_passwordHintQuestion);
        tv_passwordHintAnswer = findViewById(R.id.tv_passwordHintAnswer);
        tv_customerNumber = findViewById(R.id.tv_customerNumber);
        tv_favoriteStore = findViewById(R.id.tv_favoriteStore);
        tv_registrationCode = findViewById(R.id.tv_registrationCode);
        imgPassword = findViewById(R.id.imgPassword);
        imgConfirmPswd = findViewById(R.id.imgConfirmPswd);
        tv_password = findViewById(R.id.tv_password);
        tv_confirmPassword = findViewById(R.id.tv_confirmPassword);
        confirmPasswordErrorText = findViewById(R.id.confirmPasswordErrorText);

        pwdFormatLay = findViewById(R.id.pwdFormatLay);
        tv_upperCasePwdFormat = findViewById(R.id.tv_upperCasePwdFormat);
        tv_lowerCasePwdFormat = findViewById(R.id.tv_lowerCasePwdFormat);
        tv_numericPwdFormat = findViewById(R.id.tv_numericPwdFormat);
        tv_specialchPwdFormat = findViewById(R.id.tv_specialchPwdFormat);
        tv_8charPwdFormat = findViewById(R.id.tv_8charPwdFormat);

        cardLayoutNew = findViewById(R.id.card_layout_new);
        zipLineCardCloseIcon = findViewById(R.id.close);
        // The close icon only clears the card number. The text watcher below then hides the icon
        // again because the text is empty.
        zipLineCardCloseIcon.setOnClickListener(v -> {
            if (null != ed_cardNumber)
                ed_cardNumber.setText("");
        });

        // The title and top areas show only when plastic card sign-up is enabled.
        if (isPlasticCard) {

            topLayout.setVisibility(View.VISIBLE);
            titleParentLay.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
            titleParentLay.setVisibility(View.GONE);
        }
        AppUtil.setADALabel(imgPassword, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
        AppUtil.setADALabel(imgConfirmPswd, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));

        //text view salutation

        salutation = findViewById(R.id.salutation);
        // Each field's margins, height and padding are set from screen-scaled units, which
        // overrides the layout XML values.
        RelativeLayout.LayoutParams layoutParamsSalutationLayout = (RelativeLayout.LayoutParams) salutation.getLayoutParams();
        layoutParamsSalutationLayout.setMargins(3 * leftRightSpace, 6 * topBottomSpace, 3 * leftRightSpace, 0);
        layoutParamsSalutationLayout.height = 8 * topBottomSpace;
        salutation.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 2 * leftRightSpace, 2 * topBottomSpace);
        salutation.setLayoutParams(layoutParamsSalutationLayout);


        perks_lay = findViewById(R.id.perks_lay);
        LinearLayout.LayoutParams layoutParamsPerks = (LinearLayout.LayoutParams) perks_lay.getLayoutParams();
        layoutParamsPerks.setMargins(3 * leftRightSpace, topBottomSpace, 3 * leftRightSpace, 0);
        perks_lay.setLayoutParams(layoutParamsPerks);
        // text view first name
        etFirstName = findViewById(R.id.firstName);
        etFirstName.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsfirstName = (RelativeLayout.LayoutParams) etFirstName.getLayoutParams();
        layoutParamsfirstName.setMargins(3 * leftRightSpace, topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);

        layoutParamsfirstName.height = 8 * topBottomSpace;
        etFirstName.setPadding(2 * leftRightSpace, topBottomSpace, leftRightSpace, topBottomSpace);
        etFirstName.setLayoutParams(layoutParamsfirstName);

        // text view last name

        etLastName = findViewById(R.id.lastName);
        etLastName.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsLastname = (RelativeLayout.LayoutParams) etLastName.getLayoutParams();
        layoutParamsLastname.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsLastname.height = 8 * topBottomSpace;
        etLastName.setPadding(2 * leftRightSpace, topBottomSpace, leftRightSpace, topBottomSpace);
        etLastName.setLayoutParams(layoutParamsLastname);

        // text view company name

        etCompanyName = findViewById(R.id.companyName);
        etCompanyName.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsCompanyName = (RelativeLayout.LayoutParams) etCompanyName.getLayoutParams();
        layoutParamsCompanyName.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsCompanyName.height = 8 * topBottomSpace;
        etCompanyName.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etCompanyName.setLayoutParams(layoutParamsCompanyName);


        // text view phone number

        etPhoneNumber = findViewById(R.id.phone);
        etPhoneNumber.setOnTouchListener(myTouchListener);
        etPhoneNumber.setFocusable(true);
        RelativeLayout.LayoutParams layoutParamsPhone = (RelativeLayout.LayoutParams) etPhoneNumber.getLayoutParams();
        layoutParamsPhone.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsPhone.height = 8 * topBottomSpace;
        etPhoneNumber.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etPhoneNumber.setLayoutParams(layoutParamsPhone);

        // This is the same view as etFaxNumber below (both are R.id.fax). It always gets the
        // formatting watcher, whatever the phone digit setting says.
        EditText etFax = findViewById(R.id.fax);
        etFax.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // text view mobile number

        etMobileNumber = findViewById(R.id.mobilePhone);
        etMobileNumber.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsMobilePhone = (RelativeLayout.LayoutParams) etMobileNumber.getLayoutParams();
        layoutParamsMobilePhone.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsMobilePhone.height = 8 * topBottomSpace;
        etMobileNumber.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etMobileNumber.setLayoutParams(layoutParamsMobilePhone);

        // text view fax number

        etFaxNumber = findViewById(R.id.fax);
        etFaxNumber.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsFaxNumber = (RelativeLayout.LayoutParams) etFaxNumber.getLayoutParams();
        layoutParamsFaxNumber.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsFaxNumber.height = 8 * topBottomSpace;
        etFaxNumber.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etFaxNumber.setLayoutParams(layoutParamsFaxNumber);

        // text view email address

        etEmailAddress = findViewById(R.id.email);
        etEmailAddress.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsEmailAddress = (RelativeLayout.LayoutParams) etEmailAddress.getLayoutParams();
        layoutParamsEmailAddress.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsEmailAddress.height = 8 * topBottomSpace;
        etEmailAddress.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etEmailAddress.setLayoutParams(layoutParamsEmailAddress);

        // text view username

        ed_userName = findViewById(R.id.username);
        ed_userName.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsUsername = (RelativeLayout.LayoutParams) ed_userName.getLayoutParams();
        layoutParamsUsername.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsUsername.height = 8 * topBottomSpace;
        ed_userName.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        ed_userName.setLayoutParams(layoutParamsUsername);

        passwordComplexityLayout = findViewById(R.id.password_field_complexity);
        confirmPasswordComplexityLayout = findViewById(R.id.confirm_password_field_complexity);

        // text view password

        edtPassword = findViewById(R.id.password);
        edtPassword.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsPassword = (RelativeLayout.LayoutParams) edtPassword.getLayoutParams();
        layoutParamsPassword.setMargins(3 * leftRightSpace, 0, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsPassword.height = 8 * topBottomSpace;
        edtPassword.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        edtPassword.setLayoutParams(layoutParamsPassword);

        // text view confirm password

        edtConfirmPassword = findViewById(R.id.confirmPassword);
        edtConfirmPassword.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsConfirmPassword = (RelativeLayout.LayoutParams) edtConfirmPassword.getLayoutParams();
        layoutParamsConfirmPassword.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsConfirmPassword.height = 8 * topBottomSpace;
        edtConfirmPassword.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        edtConfirmPassword.setLayoutParams(layoutParamsConfirmPassword);

        //Confirm password error text
        LinearLayout.LayoutParams layoutParamsConfirmPasswordErr = (LinearLayout.LayoutParams) confirmPasswordErrorText.getLayoutParams();
        // The error text gets a slightly wider side inset (4 units) than the fields (3 units).
        layoutParamsConfirmPasswordErr.setMargins(4 * leftRightSpace, topBottomSpace, 4 * leftRightSpace, 0);

        //password format text
        LinearLayout.LayoutParams layoutParamsPwdFormat = (LinearLayout.LayoutParams) pwdFormatLay.getLayoutParams();
        layoutParamsPwdFormat.setMargins(5 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 0);
        pwdFormatLay.setLayoutParams(layoutParamsPwdFormat);


        RelativeLayout.LayoutParams layoutParamsImg1 = (RelativeLayout.LayoutParams) imgPassword.getLayoutParams();
        layoutParamsImg1.setMargins(0, 0, 4 * leftRightSpace, 0);
        layoutParamsImg1.height = iconSize;
        layoutParamsImg1.width = iconSize;
        imgPassword.setLayoutParams(layoutParamsImg1);
        imgPassword.setPadding(leftRightSpace, topBottomSpace, leftRightSpace, topBottomSpace);


        RelativeLayout.LayoutParams layoutParamsImg2 = (RelativeLayout.LayoutParams) imgConfirmPswd.getLayoutParams();
        layoutParamsImg2.setMargins(0, 0, 4 * leftRightSpace, 0);
        layoutParamsImg2.height = iconSize;
        layoutParamsImg2.width = iconSize;
        imgConfirmPswd.setLayoutParams(layoutParamsImg2);
        imgConfirmPswd.setPadding(leftRightSpace, topBottomSpace, leftRightSpace, topBottomSpace);


// text view date of birth

        dateofbirth = findViewById(R.id.dateOfBirth);
        RelativeLayout.LayoutParams layoutParamsDateOfBirth = (RelativeLayout.LayoutParams) dateofbirth.getLayoutParams();
        layoutParamsDateOfBirth.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsDateOfBirth.height = 8 * topBottomSpace;
        dateofbirth.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 2 * leftRightSpace, 2 * topBottomSpace);
        dateofbirth.setLayoutParams(layoutParamsDateOfBirth);

        // text view anniversary date

        anniversaryDate = findViewById(R.id.anniversaryDate);
        RelativeLayout.LayoutParams layoutParamsAnniversaryDate = (RelativeLayout.LayoutParams) anniversaryDate.getLayoutParams();
        layoutParamsAnniversaryDate.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsAnniversaryDate.height = 8 * topBottomSpace;
        anniversaryDate.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 2 * leftRightSpace, topBottomSpace);
        anniversaryDate.setLayoutParams(layoutParamsAnniversaryDate);

        // text view address line 1

        etAddressLine1 = findViewById(R.id.address1);
        etAddressLine1.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsAdd1 = (RelativeLayout.LayoutParams) etAddressLine1.getLayoutParams();
        layoutParamsAdd1.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsAdd1.height = 8 * topBottomSpace;
        etAddressLine1.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etAddressLine1.setLayoutParams(layoutParamsAdd1);

        // text view address line 2

        etAddressLine2 = findViewById(R.id.address2);
        etAddressLine2.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsAdd2 = (RelativeLayout.LayoutParams) etAddressLine2.getLayoutParams();
        layoutParamsAdd2.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsAdd2.height = 8 * topBottomSpace;
        etAddressLine2.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etAddressLine2.setLayoutParams(layoutParamsAdd2);

        // text view city

        etCity = findViewById(R.id.city);
        etCity.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsCity = (RelativeLayout.LayoutParams) etCity.getLayoutParams();
        layoutParamsCity.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsCity.height = 8 * topBottomSpace;
        etCity.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etCity.setLayoutParams(layoutParamsCity);

        //text view zip code

        etZipCode = findViewById(R.id.postalCode);
        etZipCode.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsZip = (RelativeLayout.LayoutParams) etZipCode.getLayoutParams();
        layoutParamsZip.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsZip.height = 8 * topBottomSpace;
        etZipCode.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etZipCode.setLayoutParams(layoutParamsZip);

        //text view stateProvince

        stateText = findViewById(R.id.stateProvince);

        state_lay = findViewById(R.id.state_lay);

        salutation_lay = findViewById(R.id.salutation_lay);
        firstName_lay = findViewById(R.id.firstName_lay);
        lastName_lay = findViewById(R.id.lastName_lay);
        email_lay = findViewById(R.id.email_lay);
        phone_lay = findViewById(R.id.phone_lay);
        fax_lay = findViewById(R.id.fax_lay);
        mobilePhone_lay = findViewById(R.id.mobilePhone_lay);
        dateOfBirth_lay = findViewById(R.id.dateOfBirth_lay);
        anniversaryDate_lay = findViewById(R.id.anniversaryDate_lay);
        companyName_lay = findViewById(R.id.companyName_lay);
        address1_lay = findViewById(R.id.address1_lay);
        address2_lay = findViewById(R.id.address2_lay);
        city_lay = findViewById(R.id.city_lay);
        stateProvince_lay = findViewById(R.id.stateProvince_lay);
        country_lay = findViewById(R.id.country_lay);
        username_lay = findViewById(R.id.username_lay);
        favoriteStore_lay = findViewById(R.id.favoriteStore_lay);
        postalCode_lay = findViewById(R.id.postalCode_lay);
        customerNumber_lay = findViewById(R.id.customerNumber_lay);
        password_lay = findViewById(R.id.password_lay);
        confirmPassword_lay = findViewById(R.id.confirmPassword_lay);
        card_layout_new = findViewById(R.id.card_layout_new);

        stateText.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsStateText = (RelativeLayout.LayoutParams) stateText.getLayoutParams();
        layoutParamsStateText.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsStateText.height = 8 * topBottomSpace;
        stateText.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 2 * leftRightSpace, 2 * topBottomSpace);
        stateText.setLayoutParams(layoutParamsStateText);

        //text view country

        country = findViewById(R.id.country);
        country.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsCountry = (RelativeLayout.LayoutParams) country.getLayoutParams();
        layoutParamsCountry.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsCountry.height = 8 * topBottomSpace;
        country.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 2 * leftRightSpace, topBottomSpace);
        country.setLayoutParams(layoutParamsCountry);

        // text view password hint question


        passwordHintQuestion = (TextView) findViewById(R.id.passwordHintQuestion);

        RelativeLayout.LayoutParams layoutParamsPhq = (RelativeLayout.LayoutParams) passwordHintQuestion.getLayoutParams();
        layoutParamsPhq.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsPhq.height = 8 * topBottomSpace;
        passwordHintQuestion.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 2 * leftRightSpace, 2 * topBottomSpace);
        passwordHintQuestion.setLayoutParams(layoutParamsPhq);

        // text view password hint answer

        etpwdHintAns = (EditText) findViewById(R.id.passwordHintAnswer);
        etpwdHintAns.setOnFocusChangeListener(myFocusListener);
        RelativeLayout.LayoutParams layoutParamsPhans = (RelativeLayout.LayoutParams) etpwdHintAns.getLayoutParams();
        layoutParamsPhans.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsPhans.height = 8 * topBottomSpace;
        etpwdHintAns.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etpwdHintAns.setLayoutParams(layoutParamsPhans);

        // text view customer number

        etcustomerNumber = findViewById(R.id.customerNumber);
        etcustomerNumber.setOnFocusChangeListener(myFocusListener);
        etcustomerNumber.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams layoutParamsCustNo = (RelativeLayout.LayoutParams) etcustomerNumber.getLayoutParams();
        layoutParamsCustNo.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsCustNo.height = 8 * topBottomSpace;
        etcustomerNumber.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 0, 2 * topBottomSpace);
        etcustomerNumber.setLayoutParams(layoutParamsCustNo);

//favotireStore

        favoriteStore = findViewById(R.id.favoriteStore);

        RelativeLayout.LayoutParams layoutParamsfavoriteStore = (RelativeLayout.LayoutParams) favoriteStore.getLayoutParams();
        layoutParamsfavoriteStore.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsfavoriteStore.height = 8 * topBottomSpace;
        favoriteStore.setPadding(2 * leftRightSpace, 2 * topBottomSpace, 2 * leftRightSpace, 2 * topBottomSpace);
        favoriteStore.setLayoutParams(layoutParamsfavoriteStore);

        //text view signup

        tvSignUp = (TextView) findViewById(R.id.tv_signup);
        LinearLayout.LayoutParams layoutParamstvSignup = (LinearLayout.LayoutParams) tvSignUp.getLayoutParams();
        layoutParamstvSignup.setMargins(3 * leftRightSpace, topBottomSpace * 3, 3 * leftRightSpace, topBottomSpace);
        layoutParamstvSignup.height = 8 * topBottomSpace;
        tvSignUp.setLayoutParams(layoutParamstvSignup);

        //email optn

        emailOptn = (CheckBox) findViewById(R.id.optIn);
        emailOptn.setOnFocusChangeListener(myFocusListener);
        RelativeLayout.LayoutParams layoutParamsEmailOptn = (RelativeLayout.LayoutParams) emailOptn.getLayoutParams();
        layoutParamsEmailOptn.setMargins(3 * leftRightSpace, topBottomSpace, 3 * leftRightSpace, topBottomSpace);
        emailOptn.setPadding(3 * leftRightSpace, 0, leftRightSpace, 0);
        emailOptn.setLayoutParams(layoutParamsEmailOptn);

        optIn_lay = findViewById(R.id.optIn_lay);

        // terms and conditions check box and text view

        chkTermsAndConditions = findViewById(R.id.terms_and_conditions);
        RelativeLayout.LayoutParams layoutParamsterms = (RelativeLayout.LayoutParams) chkTermsAndConditions.getLayoutParams();
        layoutParamsterms.setMargins(3 * leftRightSpace, 0, 0, topBottomSpace);
        termsAndConditionsText = findViewById(R.id.terms_and_conditions_text);

        String termsOfService = getResources().getString(R.string.terms_and_conditions);
        SpannableString termsSpanable = new SpannableString(termsOfService);
        // The span covers the whole terms string, so any tap on it opens the terms URL. With no
        // browser, a toast is shown instead of crashing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_and_conditions_url)));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        AppUtil.showToast(ZipLineSignUpActivity.this, "Browser does not exist", false);
                    }
                } catch (ActivityNotFoundException ex) {
                    AppUtil.showToast(ZipLineSignUpActivity.this, "Browser does not exist", false);
                    ex.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn bold and without an underline. The colour comes from the
                // ForegroundColorSpan added later.
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        };
        termsSpanable.setSpan(clickableSpan, 0, termsSpanable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // text view i agree to

        Spannable spanText = new SpannableString(getResources().getString(R.string.i_agree_to));
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.secondary_color))), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditionsText.setText(spanText);

        //terms and conditions link
        termsSpanable.setSpan(clickableSpan, 0, termsSpanable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpanable.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.primary_color))), 0, termsSpanable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditionsText.append(termsSpanable);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());

        disclaimerOptIn = findViewById(R.id.disclaimerOptIn_lay);
        rl_checkboxterms = findViewById(R.id.rl_checkboxterms);

        rl_agreetextlay = findViewById(R.id.rl_agreetextlay);
        RelativeLayout.LayoutParams layoutParamsterms1 = (RelativeLayout.LayoutParams) rl_agreetextlay.getLayoutParams();
        layoutParamsterms1.setMargins(0, 0, leftRightSpace, 0);
        // The 2 px top padding is fixed and does not scale with the screen.
        rl_agreetextlay.setPadding(0, 2, 0, 0);

        ed_cardNumber = findViewById(R.id.printedCardNumber);
        ((LinearLayout.LayoutParams) ed_cardNumber.getLayoutParams()).setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        ed_cardNumber.setPadding(2 * leftRightSpace, ed_cardNumber.getPaddingTop(), 0, ed_cardNumber.getPaddingBottom());
        // Tapping the card number opens the card sync sheet rather than typing.
        ed_cardNumber.setOnClickListener(view -> setSyncCardBottomSheetFunctionality());

        ed_cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the clear icon shows only for real
                // input.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    zipLineCardCloseIcon.setVisibility(View.GONE);
                } else {
                    zipLineCardCloseIcon.setVisibility(View.VISIBLE);
                }
                // Field labels for screen readers are rebuilt whenever the card text changes.
                setHintBeforeLabelForFieldsADA();
            }
        });

        LinearLayout.LayoutParams layoutParamscard_layout_new = (LinearLayout.LayoutParams) cardLayoutNew.getLayoutParams();
        layoutParamscard_layout_new.setMargins(3 * leftRightSpace, topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamscard_layout_new.height = 8 * topBottomSpace;
        cardLayoutNew.setPadding(2 * leftRightSpace, topBottomSpace, leftRightSpace, topBottomSpace);
        cardLayoutNew.setLayoutParams(layoutParamscard_layout_new);

        // The card number row follows the same plastic-card flag as the top layout.
        if (isPlasticCard) {
            cardLayoutNew.setVisibility(View.VISIBLE);
        } else {
            cardLayoutNew.setVisibility(View.GONE);
        }
        // This click listener does nothing, but it keeps taps on the card row from passing
        // through.
        cardLayoutNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ed_registrationCode = findViewById(R.id.registrationCode);
        RelativeLayout.LayoutParams layoutParamsRegistrationCode = (RelativeLayout.LayoutParams) ed_registrationCode.getLayoutParams();
        layoutParamsRegistrationCode.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 2 * topBottomSpace);
        layoutParamsRegistrationCode.height = 8 * topBottomSpace;
        ed_registrationCode.setPadding(2 * leftRightSpace, topBottomSpace * 2, 0, topBottomSpace * 2);
        ed_registrationCode.setLayoutParams(layoutParamsRegistrationCode);

        RelativeLayout.LayoutParams layoutParamsTitleParent = (RelativeLayout.LayoutParams) titleParentLay.getLayoutParams();
        layoutParamsTitleParent.setMargins(3 * leftRightSpace, 3 * topBottomSpace, 3 * leftRightSpace, 3 * topBottomSpace);
        titleParentLay.setLayoutParams(layoutParamsTitleParent);

        LinearLayout.LayoutParams layoutParamsTitle = (LinearLayout.LayoutParams) pageTitleTextView.getLayoutParams();
        layoutParamsTitle.setMargins(0, 3 * topBottomSpace, 0, 2 * topBottomSpace);
        pageTitleTextView.setPadding(2 * leftRightSpace, 0, leftRightSpace, 0);
        // The title width is 50 units, which is 800 px at leftRightSpace 16.
        layoutParamsTitle.width = 50 * leftRightSpace;
        pageTitleTextView.setLayoutParams(layoutParamsTitle);

        View lineLeft = findViewById(R.id.leftLine);
        View lineRight = findViewById(R.id.rightLine);

        LinearLayout.LayoutParams layoutLineLeft = (LinearLayout.LayoutParams) lineLeft.getLayoutParams();
        layoutLineLeft.setMargins(3 * leftRightSpace, 0, 0, 0);
        lineLeft.setLayoutParams(layoutLineLeft);

        LinearLayout.LayoutParams layoutLineRight = (LinearLayout.LayoutParams) lineRight.getLayoutParams();
        layoutLineRight.setMargins(0, 0, 3 * leftRightSpace, 0);
        lineRight.setLayoutParams(layoutLineRight);

        RelativeLayout.LayoutParams layoutParamsTopLayout = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParamsTopLayout.setMargins(3 * leftRightSpace, 0, 3 * leftRightSpace, 0);
        topLayout.setLayoutParams(layoutParamsTopLayout);

        LinearLayout.LayoutParams layoutParamsTxtExisting = (LinearLayout.LayoutParams) txtExistingCard.getLayoutParams();
        layoutParamsTxtExisting.setMargins(3 * leftRightSpace, 2 * topBottomSpace, 3 * leftRightSpace, 0);
        txtExistingCard.setGravity(Gravity.CENTER_HORIZONTAL);
        txtExistingCard.setLayoutParams(layoutParamsTxtExisting);

        externalIdentifier = getResources().getString(R.string.external_identifier);
        edtConfirmPassword.setHint(getResources().getString(R.string.zipline_confirm_password_label) + " *");
        edtPassword.setHint(getResources().getString(R.string.zipline_password_label) + " *");

        // The default opt-in tick applies only when the field lists come from resources.
        // contains() is a substring test, so any field name containing "optIn" also matches.
        if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            boolean isPrechecked = getResources().getBoolean(R.bool.is_default_email_optin_checked);
            String allDisplayFields = displayOptionalFields + "," + displayRequiredFields;
            if (isPrechecked && allDisplayFields.contains("optIn")) {
                emailOptn.setChecked(true);
            }
        }
        optIn_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row toggles the checkbox, and the row carries the spoken
                // label. The label names the action the next tap will do.
                if (emailOptn.isChecked()) {
                    emailOptn.setChecked(false);
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to select  " + emailOptn.getText().toString(), "", false);
                    emailOptn.setContentDescription("\u00A0");
                    optIn_lay.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    optIn_lay.setFocusableInTouchMode(true);
                    optIn_lay.requestFocus();
                } else {
                    emailOptn.setChecked(true);
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to deselect  " + emailOptn.getText().toString(), "", false);
                    emailOptn.setContentDescription("\u00A0");
                    optIn_lay.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    optIn_lay.setFocusableInTouchMode(true);
                    optIn_lay.requestFocus();
                }
            }
        });
        // A direct tap on the checkbox has already changed its state, so the branch describes the
        // new state. The label again goes on optIn_lay rather than on the box.
        emailOptn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailOptn.isChecked()) {
                    emailOptn.setContentDescription("\u00A0");
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, emailOptn.getText().toString(), "Double tap to deselect", false);
                    optIn_lay.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    optIn_lay.setFocusableInTouchMode(true);
                    optIn_lay.requestFocus();
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, emailOptn.getText().toString(), "Double tap to Select", false);
                    emailOptn.setContentDescription("\u00A0");
                    optIn_lay.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    optIn_lay.setFocusableInTouchMode(true);
                    optIn_lay.requestFocus();
                }
            }
        });

        //username hiding if email as username is true
        RelativeLayout username = findViewById(R.id.username_lay);
        // When the email doubles as the username, the username row is hidden.
        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            username.setVisibility(View.GONE);
        } else {
            username.setVisibility(View.VISIBLE);
        }

        // An empty NumberOfDigitsForPhone means no configured length. A non-numeric value throws
        // here.
        if (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("")) {
            sPhone = Integer.valueOf(getResources().getString(R.string.NumberOfDigitsForPhone));
        } else {
            sPhone = null;
        }

        if (sPhone != null) {
            // A length of 14 matches a formatted ten-digit number such as "(xxx) xxx-xxxx", so
            // only then is the formatting watcher attached.
            if (sPhone.intValue() == 14) {
                ((EditText) findViewById(R.id.phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

                ((EditText) findViewById(R.id.mobilePhone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            } else {
                ((EditText) findViewById(R.id.phone)).removeTextChangedListener(new PhoneNumberFormattingTextWatcher());

                ((EditText) findViewById(R.id.mobilePhone)).removeTextChangedListener(new PhoneNumberFormattingTextWatcher());

            }
        } else {
            ((EditText) findViewById(R.id.phone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

            ((EditText) findViewById(R.id.mobilePhone)).addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        }
        // The length cap applies to the raw field text, including any formatting characters. With
        // no configured value, it falls back to 14.
        if (sPhone != null) {
            etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sPhone)});
            etMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sPhone)});
        } else {
            etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            etMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        }
        // In the isFb flow, the password rows are hidden and sign-up is enabled at once, because
        // no password is entered.
        if (isFb) {
            password_lay.setVisibility(View.GONE);
            confirmPassword_lay.setVisibility(View.GONE);
            pwdFormatLay.setVisibility(View.GONE);
            tv_password.setVisibility(View.GONE);
            tv_confirmPassword.setVisibility(View.GONE);
            passwordComplexityLayout.setVisibility(View.GONE);
            confirmPasswordComplexityLayout.setVisibility(View.GONE);
            confirmPasswordErrorText.setVisibility(View.GONE);
            tvSignUp.setVisibility(View.VISIBLE);
            tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
            tvSignUp.setClickable(true);
            tvSignUp.setEnabled(true);
        } else {
            // In the normal flow, the complexity and mismatch layouts stay visible while the
            // format block stays hidden.
            password_lay.setVisibility(View.VISIBLE);
            confirmPassword_lay.setVisibility(View.VISIBLE);
            pwdFormatLay.setVisibility(View.GONE);
            tv_password.setVisibility(View.GONE);
            tv_confirmPassword.setVisibility(View.VISIBLE);
            passwordComplexityLayout.setVisibility(View.VISIBLE);
            confirmPasswordComplexityLayout.setVisibility(View.VISIBLE);
            confirmPasswordErrorText.setVisibility(View.VISIBLE);
        }

        checkFontStyle();

        // Fields are pre-filled from stored preferences only in the isFb flow. An empty or missing
        // value leaves the field as it is.
        if (isFb) {
            // set firstname
            etFirstName.setOnFocusChangeListener(myFocusListener);
            String userFirstName = AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_FirstName");
            if (!TextUtils.isEmpty(userFirstName)) {
                etFirstName.setText(userFirstName);
            }

            // set lastname
            etLastName.setOnFocusChangeListener(myFocusListener);
            String userLastName = AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_Lastname");
            if (!TextUtils.isEmpty(userLastName)) {
                etLastName.setText(userLastName);
            }

            // set email
            etEmailAddress.setOnFocusChangeListener(myFocusListener);
            String userEmail = AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_Email");
            if (!TextUtils.isEmpty(userEmail)) {
                etEmailAddress.setText(userEmail);
            }

            // set birthday

            dateofbirth.setOnFocusChangeListener(myFocusListener);
            String userBday = AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_Birthday");
            if (!TextUtils.isEmpty(userBday)) {
                dateofbirth.setText(userBday);
            }

            // set name
            String userName = AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_Name");
            if (!TextUtils.isEmpty(userName)) {
                ed_userName.setText(userName);
            }

            // set location
            etCity.setOnFocusChangeListener(myFocusListener);
            String userLocation = AppUtil.getStringToPrefs(getApplicationContext(), "user_Location");
            if (!TextUtils.isEmpty(userLocation)) {
                etCity.setText(userLocation);
            }

            // set address
            etAddressLine1.setOnFocusChangeListener(myFocusListener);
            String userAddress = AppUtil.getStringToPrefs(getApplicationContext(), "user_Address");
            if (!TextUtils.isEmpty(userAddress)) {
                etAddressLine1.setText(userAddress);
            }
        }

        // When only the birth month is stored, the date of birth field shows a month hint and
        // opens the month list instead of a date picker.
        if (isStoringDobServer) {
            dateofbirth.setHint(getResources().getString(R.string.birthmonthplaceholdertext));
        }
        // Focusing the date of birth closes an open anniversary sheet first, so the two date
        // sheets never show together.
        dateofbirth.setOnFocusChangeListener((v, hasFocus) -> {
            existDOBDialog = true;
            if (existAnniversaryDialog)
                bottomSheetDialog.dismiss();
            existAnniversaryDialog = false;
            if (hasFocus) {
                // ALWAYS_HIDDEN keeps the keyboard from appearing over the bottom sheet.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                bottomSheetDialog.show();
            }
        });
        // On ACTION_UP the field drops focus and the keyboard is hidden, so later taps go to the
        // click listener. Returning false lets the click still be delivered.
        dateofbirth.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dateofbirth.setFocusable(false);
                dateofbirth.setCursorVisible(false);
                AppUtil.hideKeyboard(dateofbirth, this);
            }
            return false;
        });
        // This does the same for the anniversary field: the keyboard is never used for the date
        // text.
        anniversaryDate.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                anniversaryDate.setFocusable(false);
                anniversaryDate.setCursorVisible(false);
                AppUtil.hideKeyboard(anniversaryDate, this);
            }
            return false;
        });

        String[] countryList = getResources().getStringArray(R.array.country_array);
        List<String> countryFromSet = new ArrayList<>(Arrays.asList(countryList));
        // Each picker list starts with a blank entry at index 0, so the first choice is an empty
        // selection.
        countryFromSet.add(0, "");
        getResources().getStringArray(R.array.stateProvinceWithFullName_array);
        stateNameList = new ArrayList<>();
        stateNameList.add(0, "");
        String[] salutationList = getResources().getStringArray(R.array.salutation_array);
        List<String> salutationFromSet = new ArrayList<>(Arrays.asList(salutationList));
        salutationFromSet.add(0, "");
        String[] hintQuestionList = getResources().getStringArray(R.array.passwordHintQuestion_array);
        List<String> hintQuestionFromSet = new ArrayList<>(Arrays.asList(hintQuestionList));
        hintQuestionFromSet.add(0, "");
        String[] monthsList = getResources().getStringArray(R.array.months_array);
        List<String> monthFromSet = new ArrayList<>(Arrays.asList(monthsList));
        monthFromSet.add(0, "");
        ListBottomSheet countryListBottomSheetBuilder = new ListBottomSheet();
        bottomSheetCountryDialog = countryListBottomSheetBuilder.createListBottomSheet(this, (ArrayList<String>) countryFromSet, "country");
        countryListBottomSheetBuilder.setListChangeListener((wheelView, oldIndex, newIndex, item) -> {
            Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s", oldIndex, newIndex, item));
            Log.i("nnnnnnnnnnnnnn", newIndex + "");
            country.setText(item);
        });
        // for state selection
        stateListBottomSheetBuilder = new ListBottomSheet();
        bottomSheetStateDialog = stateListBottomSheetBuilder.createListBottomSheet(this, stateNameList, "state");
        // With store-by-state enabled, picking a state starts a store search for that state.
        // Picking the blank entry clears listFromSet and falls back to the device location.
        stateListBottomSheetBuilder.setListChangeListener((wheelView, oldIndex, newIndex, item) -> {
            if (getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                if (item != null && !item.equals("")) {
                    SearchStoreByState task = new SearchStoreByState(item);
                    // mTask holds only the latest task, so a new state choice replaces the
                    // reference to any earlier search.
                    mTask = task.execute();
                } else {
                    listFromSet = null;
                    updateMyLocation();
                }
            }
            stateText.setText(item);
        });
        //for Salutation
        ListBottomSheet salutationListBottomSheetBuilder = new ListBottomSheet();
        bottomSheetSalutateDialog = salutationListBottomSheetBuilder.createListBottomSheet(this, (ArrayList<String>) salutationFromSet, "salutation");
        salutationListBottomSheetBuilder.setListChangeListener((wheelView, oldIndex, newIndex, item) -> {
            Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s", oldIndex, newIndex, item));
            salutation.setText(item);
        });
        // for password Hint question
        ListBottomSheet hintQuesListBottomSheetBuilder = new ListBottomSheet();
        bottomSheetPwdHintQuesDialog = hintQuesListBottomSheetBuilder.createListBottomSheet(this, (ArrayList<String>) hintQuestionFromSet, "hintQuestion");
        hintQuesListBottomSheetBuilder.setListChangeListener((wheelView, oldIndex, newIndex, item) -> {
            Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s", oldIndex, newIndex, item));
            passwordHintQuestion.setText(item);
        });
        // for months
        ListBottomSheet monthListBottomSheetBuilder = new ListBottomSheet();
        bottomsheetmonthdialog = monthListBottomSheetBuilder.createListBottomSheet(this, (ArrayList<String>) monthFromSet, "month");
        monthListBottomSheetBuilder.setListChangeListener((wheelView, oldIndex, newIndex, item) -> {
            dateofbirth.setText(item);
        });

        passwordHintQuestion.setOnClickListener(view -> bottomSheetPwdHintQuesDialog.show());
        salutation.setOnClickListener(view -> bottomSheetSalutateDialog.show());
        stateText.setOnClickListener(view -> bottomSheetStateDialog.show());
        country.setOnClickListener(view -> bottomSheetCountryDialog.show());
        dateofbirth.setOnClickListener(view -> {
            if (isStoringDobServer) {
                bottomsheetmonthdialog.show();
            } else {
                clickBottomSheetDate();
            }
        });
        anniversaryDate.setOnClickListener(view -> clickBottomSheetAnniversaryDate());
        //for perks

        listPerks = findViewById(R.id.perks);
        listPerks.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        checked = new SparseBooleanArray();

        // getCheckedItemPositions already reflects this tap, because the ListView toggles the
        // choice before the listener runs. Only the tapped row's label colour is updated.
        listPerks.setOnItemClickListener((parent, view, position, id) -> {
            TextView perkText = view.findViewById(R.id.perkLabel);
            final int listCount = listPerks.getCount();
            checked = listPerks.getCheckedItemPositions();

            for (int i = 0; i < listCount; i++) {
                if (i == position) {
                    if (checked.get(i)) {
                        perkText.setTextColor(getResources().getColor(R.color.perks_selected_item_text_color));
                    } else {
                        perkText.setTextColor(getResources().getColor(R.color.perks_default_item_text_color));
                    }
                }
            }
        });

        edtPassword.setOnFocusChangeListener(myFocusListener);
        // Returning false lets the EditText still handle the touch for focus and the cursor after
        // the background changes.
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewBg(v);
                return false;
            }
        });

        edtConfirmPassword.setOnFocusChangeListener(myFocusListener);
        edtConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewBg(v);
                return false;
            }
        });


        imgPassword.setOnClickListener(view -> {
            // Input type 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), the
            // masked state; 144 is TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90) on its own, the
            // shown state. Each branch sets exactly the value the other branch tests for, so the
            // eye icon keeps toggling. A type outside these two leaves the field unchanged.
            if (edtPassword.getInputType() == 129) {
                edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                imgPassword.setImageResource(R.drawable.password_eye);
                AppUtil.setADALabel(imgPassword, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
            } else if (edtPassword.getInputType() == 144) {
                // Restoring the class bit gives 1 | 128 = 129, which is the value the first branch
                // checks on the next tap.
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                imgPassword.setImageResource(R.drawable.password_eye_closed);
                AppUtil.setADALabel(imgPassword, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));

            }
            // Changing the input type moves the cursor, so the caret is put back at the end of the
            // typed text.
            Editable etext = edtPassword.getText();
            if (etext != null)
                Selection.setSelection(etext, etext.length());
        });

        imgConfirmPswd.setOnClickListener(view -> {
            // Same 129/144 toggle as the password field. The two values must stay in step with the
            // setInputType calls below.
            if (edtConfirmPassword.getInputType() == 129) {
                edtConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                imgConfirmPswd.setImageResource(R.drawable.password_eye);
                AppUtil.setADALabel(imgConfirmPswd, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_hidden));
            } else if (edtConfirmPassword.getInputType() == 144) {
                edtConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                imgConfirmPswd.setImageResource(R.drawable.password_eye_closed);
                AppUtil.setADALabel(imgConfirmPswd, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));
            }
            // The caret is put back at the end after the input type switch.
            Editable etext = edtConfirmPassword.getText();
            if (etext != null)
                Selection.setSelection(etext, etext.length());
        });

        // Sign-up goes ahead when both trimmed passwords match and are non-empty. If both are
        // empty, it goes ahead only for the isFb flow, where the password rows are hidden. Any
        // mismatch shows the error text instead and does not register.
        tvSignUp.setOnClickListener(view -> {
            String pwd = edtPassword.getText().toString().trim();
            String pwdConfirm = edtConfirmPassword.getText().toString().trim();
            if (pwd.equals(pwdConfirm) && pwdConfirm.equals(pwd)) {
                // Reaching here with empty passwords means both are empty, because the outer check
                // already proved they are equal.
                if (!pwd.equals("") && !pwdConfirm.equals("") && pwd.equals(pwdConfirm)) {
                    createandregister();
                } else if (isFb) {
                    createandregister();
                }
            } else {
                // The error text gets its own accessibility label so the mismatch is announced and
                // not only shown.
                confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                confirmPasswordErrorText.setVisibility(View.VISIBLE);
                AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));
            }
        });

        chkTermsAndConditions.setOnClickListener(view -> {
            if (chkTermsAndConditions.isChecked()) {
                isTermsAndConditions = true;

                // Ticking the terms box does not enable sign-up alone; isAllFieldsFilled must also
                // be true.
                if (isAllFieldsFilled) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else {
                    tvSignUp.setEnabled(false);
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }

                // A non-breaking space as the checkbox description keeps the checkbox from being
                // read on its own. The spoken label lives on rl_checkboxterms instead.
                chkTermsAndConditions.setContentDescription("\u00A0");
                AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions) + "Selected Double tap to deselect", "", false);
                // Clearing and re-sending focus on the row makes the screen reader re-read the new
                // checked state right away.
                rl_checkboxterms.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                rl_checkboxterms.setFocusableInTouchMode(true);
                rl_checkboxterms.requestFocus();

            } else {
                isTermsAndConditions = false;

                // With the box unticked, sign-up stays enabled only when the disclaimer opt-in is
                // optional and every required field is filled.
                if (isdisclaimerOptInOptional && isAllFieldsFilled) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else {
                    tvSignUp.setEnabled(false);
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
                chkTermsAndConditions.setContentDescription("\u00A0");
                AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions) + "Select", "", false);
                rl_checkboxterms.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                rl_checkboxterms.setFocusableInTouchMode(true);
                rl_checkboxterms.requestFocus();

            }
        });

        // When the enrollment config is on, fields come from the server task. Otherwise the
        // display, empty-field and required-field steps run in this order on the resource lists
        // before custom questions load.
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            mTask = new enrollmentFields().execute();
        } else {
            displayFields();
            checkFieldsForEmptyValues();
            identifyRequiredFields();
            mTask = new CustomQuestionsTask().execute();
        }

        // Location settings are checked before the location client connects.
        setLocationSetting();

        /*
         * Initializing the location paramaters
         * */
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            startLocationUpdates();

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // After a suspension the client reconnects by itself.
                            mGoogleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            // Location updates are started even when the connection fails.
                            startLocationUpdates();
                        }
                    })
                    .addApi(LocationServices.API).build();
            mGoogleApiClient.connect();

        }

        // Inner controls are removed from accessibility while their wrapping layouts stay
        // accessible. Each row is then read as one item with one label.
        AppUtil.setNoAccessbility(disclaimerOptIn, chkTermsAndConditions, termsAndConditionsText, tv_stateProvince,
                stateText, anniversaryDate, dateofbirth, optIn_lay);
        AppUtil.setAccessbility(rl_checkboxterms, rl_agreetextlay, state_lay, anniversaryDate_lay, dateOfBirth_lay);
        // The terms row label depends on the box state when the screen starts, for example when it
        // is restored checked.
        if (chkTermsAndConditions.isChecked()) {
            AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions) + "Selected Double tap to deselect", "", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, "Double tap to select" + getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions), "", false);
        }
        AppUtil.setADALabelWithRoleAndHeading(rl_agreetextlay, getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.ada_read_our_terms_and_conditions) + " " + getResources().getString(R.string.terms_and_conditions), "", false);
        setHintBeforeLabelForFieldsADA();
        // Focus order for screen readers follows this list of row layouts, so a new field row must
        // be added here and in the next call.
        AppUtil.setFocusForMultiViews(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay,
                mobilePhone_lay, dateOfBirth_lay, anniversaryDate_lay, companyName_lay, address1_lay, address2_lay, city_lay,
                stateProvince_lay, country_lay, username,
                favoriteStore_lay, postalCode_lay, card_layout_new, password_lay, confirmPassword_lay, customerNumber_lay,
                optIn_lay);
        AppUtil.setAccessbility(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay,
                mobilePhone_lay, dateOfBirth_lay, anniversaryDate_lay, companyName_lay, address1_lay, address2_lay, city_lay,
                stateProvince_lay, country_lay, username,
                favoriteStore_lay, postalCode_lay, card_layout_new, password_lay, confirmPassword_lay, customerNumber_lay,
                optIn_lay);
        // Every label and input inside the rows is silenced so it is not read twice next to its
        // row label.
        AppUtil.setNoAccessbility(salutation, favoriteStore,
                etFirstName, tv_firstName, etLastName, tv_lastName, etEmailAddress, etPhoneNumber, etFaxNumber, etMobileNumber, anniversaryDate, etCompanyName,
                etAddressLine1, etAddressLine2, etCity, stateText, country, favoriteStore, etZipCode, etpwdHintAns, etcustomerNumber, ed_userName,
                dateofbirth, ed_cardNumber, edtPassword, edtConfirmPassword, passwordHintQuestion,
                tv_salutation, tv_firstName, tv_lastName, tv_email, tv_phone, tv_fax, tv_mobilePhone, tv_dateOfBirth, tv_anniversaryDate, tv_companyName, tv_address1,
                tv_address2, tv_city, tv_stateProvince, tv_postalCode, tv_country, tv_username, tv_printedCardNumber, tv_password,
                tv_passwordHintQuestion, tv_passwordHintAnswer, tv_customerNumber, tv_favoriteStore, tv_printedCardNumber);

    }

    /**
     * A null action becomes "clicked" and a null label becomes "label", so the analytics call
     * always receives non-null strings.
     */
    public void setEventTracking(String action, String eventLabel) {
        if (action == null)
            action = "clicked";
        if (eventLabel == null)
            eventLabel = "label";
        AppUtil.setGoogleAnalyticsEventTracking(this, 0, action, eventLabel);
    }
    
    /**
     * Each rule label turns the secondary color when the password meets that rule and the
     * low-contrast color otherwise. The labels only give feedback and never block sign-up.
     */
    private void setPassWordDescColor(String password) {
        if (password.matches(".*[A-Z].*")) {
            tv_upperCasePwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_upperCasePwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        if (password.matches(".*[a-z].*")) {
            tv_lowerCasePwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_lowerCasePwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        // Special characters include whitespace (space, tab, CR, LF), so a password holding only
        // letters and a space still passes this rule. The hyphen is last in the class so it is
        // read literally.
        if (password.matches(".*[!#$%&(){|}~:;<=>?@*+,./^_`\\'\\\" \\t\\r\\n-]+.*")) {
            tv_specialchPwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_specialchPwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        if(password.length() >= 8) {
            tv_8charPwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_8charPwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        if (password.matches(".*[0-9].*")) {
            tv_numericPwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_numericPwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }
    }

    /**
     * Opens a wheel date picker and writes the chosen anniversary as MM-dd-yyyy into
     * anniversaryDate. The text change then reaches the shared watcher.
     */
    private void clickBottomSheetAnniversaryDate() {
        DateBottomSheet myBottomSheet = new DateBottomSheet();
        myBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void  OnApplyListener(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth,
                                        int newYear, boolean isDateSelected) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", oldDay, oldMonth, oldYear, newDay, newMonth, newYear));

                if (isDateSelected) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker gives a 1-based month while Calendar expects 0-based, so June
                    // arrives as 6 and is set as 5. Time-of-day fields keep the current time, but
                    // the format drops them.
                    calendar.set(newYear, newMonth-1, newDay);

                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    anniversaryDate.setText(""+dateMM_YYYY);
                } else {
                    // With no date selected, today's date is written instead, so the field never
                    // stays blank once the sheet is applied.
                    Calendar calendar = Calendar.getInstance();
                    // Setting today's year, month and day onto a calendar that is already today
                    // changes nothing, so this step just formats the current date.
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    anniversaryDate.setText(""+dateMM_YYYY);
                }

            }

        });

        // updateTitle and configureDateBottomSheet run after show(), so they act on the sheet once
        // it is displayed.
        myBottomSheet.show(this);
        myBottomSheet.updateTitle("SELECT ANNIVERSARY DATE");
        // The minimum age in years and the alert text come from resources, so the age limit can
        // change without touching this code.
        AppUtil.configureDateBottomSheet(myBottomSheet,
                getResources().getInteger(R.integer.anniversary_date_minimum_years),
                getResources().getString(R.string.anniversary_date_alert_title),
                getResources().getString(R.string.anniversary_date_alert_message));
    }

    /**
     * Same flow as the anniversary picker, but it writes to dateofbirth and uses the date-of-birth
     * minimum years and alert strings.
     */
    private void clickBottomSheetDate() {
        DateBottomSheet myBottomSheet = new DateBottomSheet();
        myBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void  OnApplyListener(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth,
                                         int newYear, boolean isDateSelected) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", oldDay, oldMonth, oldYear, newDay, newMonth, newYear));

                if (isDateSelected) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(newYear, newMonth-1, newDay);

                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    dateofbirth.setText(""+dateMM_YYYY);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    dateofbirth.setText(""+dateMM_YYYY);
                }

            }

        });

        myBottomSheet.show(this);
        myBottomSheet.updateTitle("CHOOSE D.O.B");
        AppUtil.configureDateBottomSheet(myBottomSheet, getResources().getInteger(R.integer.dob_minimum_years),
                getResources().getString(R.string.date_of_birth_alert_title),
                getResources().getString(R.string.date_of_birth_alert_message));
    }

    /**
     * Ordinary fields share mTextWatcher. Password, confirm password and customer number use
     * textWatcher instead, so their changes take a different path.
     */
    private void setTextWatcher() {
        salutation.addTextChangedListener(mTextWatcher);
        etFirstName.addTextChangedListener(mTextWatcher);
        etLastName.addTextChangedListener(mTextWatcher);
        etCity.addTextChangedListener(mTextWatcher);
        etCompanyName.addTextChangedListener(mTextWatcher);
        etAddressLine1.addTextChangedListener(mTextWatcher);
        etAddressLine2.addTextChangedListener(mTextWatcher);
        etEmailAddress.addTextChangedListener(mTextWatcher);
        etFaxNumber.addTextChangedListener(mTextWatcher);
        etZipCode.addTextChangedListener(mTextWatcher);
        etPhoneNumber.addTextChangedListener(mTextWatcher);
        etMobileNumber.addTextChangedListener(mTextWatcher);
        dateofbirth.addTextChangedListener(mTextWatcher);
        anniversaryDate.addTextChangedListener(mTextWatcher);
        stateText.addTextChangedListener(mTextWatcher);
        country.addTextChangedListener(mTextWatcher);
        favoriteStore.addTextChangedListener(mTextWatcher);
        ed_userName.addTextChangedListener(mTextWatcher);
        edtPassword.addTextChangedListener(textWatcher);
        etcustomerNumber.setOnTouchListener(myTouchListener);
        etcustomerNumber.addTextChangedListener(textWatcher);
        edtConfirmPassword.addTextChangedListener(textWatcher);
        // The button also watches its own text, so relabelling it triggers the same handling as a
        // field edit.
        tvSignUp.addTextChangedListener(mTextWatcher);
    }

    /**
     * Chooses the required-field list by the config flag: zipLineRequiredFields when the
     * enrollment config is on, displayRequiredFields otherwise. An empty list enables the button
     * at once. Each list must be non-null before this runs or equals() throws.
     */
    private void checkFieldsForEmptyValues() {
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            if (zipLineRequiredFields.equals("")) {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                tvSignUp.setClickable(true);
                tvSignUp.setEnabled(true);
            } else {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);
            }
        }
        else {
            if (displayRequiredFields.equals("")) {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                tvSignUp.setClickable(true);
                tvSignUp.setEnabled(true);
            } else {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);
            }
        }
    }

    //Identify Required fields mentioned in config and update signup btn status based on filled required fields
    private void identifyRequiredFields() {
        String dlText = "";
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            String password = edtPassword.getText().toString().trim();
            String confirmPassword = edtConfirmPassword.getText().toString().trim();
            // The button is looked up again on every call, so tvSignUp always points at the
            // current layout's view.
            tvSignUp = (TextView) findViewById(R.id.tv_signup);
            if (!TextUtils.isEmpty(zipLineRequiredFields) && zipLineRequiredFields.trim().length() > 0) {
                String requiredFieldArr[] = zipLineRequiredFields.split(",");
                int totalRequiredFields = 0;
                boolean isRequired = false;

                for (String requiredField : requiredFieldArr) {
                    requiredField = requiredField.trim();
                    // "disclaimerOptIn" is counted once here, after the loop, whatever the
                    // checkbox state. The checkbox itself is checked in the disclaimer block
                    // below. If that name also resolves to a checked view, it is counted twice.
                    if (requiredField.equals("disclaimerOptIn")) {
                        isRequired = true;
                    }

                    // Names that match a view id are checked by widget type. getIdentifier returns
                    // 0 for unknown names, which sends them to the custom-question branch.
                    int resourceId = getResources().getIdentifier(requiredField, "id", getPackageName());

                    if (resourceId != 0) {
                        // Handle resource ID
                        View view = findViewById(resourceId);
                        if (view != null) {
                            // The order of these checks matters. CheckBox and RewardsListView are
                            // TextView or other View subclasses, so they must be tested before the
                            // generic TextView case.
                            if (view instanceof EditText) {
                                EditText editText = (EditText) view;
                                String str = editText.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else if (view instanceof CheckBox) {
                                CheckBox checkBoxToCheck = (CheckBox) view;
                                if (!checkBoxToCheck.isChecked()) {
                                    continue;
                                }
                            } else if(view instanceof RewardsListView){
                                // A perks list counts as filled only when at least one item is
                                // checked. This reads listPerks, not the view found by id.
                                int selectedItem = listPerks.getCheckedItemPositions().size();
                                if(selectedItem <= 0){
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                String str = tv.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else {
                                // A view of any other type, or a missing view, is never counted,
                                // so listing it keeps the button disabled.
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        if (requiredField.contains("custom")) {
                            // Only the last character is read, so "custom12" maps to slot 2. A
                            // non-digit ending throws NumberFormatException, and a digit above 6
                            // runs past the end of the array.
                            String lastChar = String.valueOf(requiredField.charAt(requiredField.length() - 1));
                            int integerRequired = Integer.parseInt(lastChar) - 1;
                            // "custom0" gives -1 and is skipped, so it can never count as filled.
                            if (integerRequired < 0) {
                                continue;
                            }
                            View view = findViewById(CUSTOM_QUESTION_IDS[integerRequired]);
                            if (view instanceof EditText) {
                                // Unlike the id-based branch, custom answers are not trimmed, so a
                                // value of only spaces counts as filled.
                                if (TextUtils.isEmpty(((EditText) view).getText().toString())) {
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                if (TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    totalRequiredFields++;
                }
                if (isRequired) {
                    totalRequiredFields++;
                }
                // Social sign-up needs only the field count. Every other path also needs both
                // password flags set and matching, non-empty passwords.
                if (isFb) {
                    // Equality with the list length means every entry counted. With duplicates or
                    // unknown names in the list, the count falls short and the button stays
                    // disabled.
                    if (totalRequiredFields == requiredFieldArr.length) {
                        // isAllFieldsFilled is only ever set to true here and never reset when a
                        // field is cleared.
                        isAllFieldsFilled = true;
                        tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                        tvSignUp.setClickable(true);
                        tvSignUp.setEnabled(true);
                    } else {
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        tvSignUp.setClickable(false);
                        tvSignUp.setEnabled(false);
                    }
                } else {
                    if (isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
                        if (totalRequiredFields == requiredFieldArr.length && password.equals(confirmPassword)
                                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                            isAllFieldsFilled = true;
                            tvSignUp.setEnabled(true);
                            tvSignUp.setClickable(true);
                            tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        } else {
                            tvSignUp.setEnabled(false);
                            tvSignUp.setClickable(false);
                            tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                            // The mismatch message appears only when both password fields hold
                            // text and differ. An empty field hides it rather than showing an
                            // error.
                            if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                                confirmPasswordErrorText.setVisibility(View.VISIBLE);
                                confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                                confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                                dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                                AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                            } else {
                                confirmPasswordErrorText.setVisibility(View.GONE);
                                confirmPasswordErrorText.setText("");
                            }
                        }
                    } else {
                        tvSignUp.setEnabled(false);
                        tvSignUp.setClickable(false);
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                            confirmPasswordErrorText.setVisibility(View.VISIBLE);
                            confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                            confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                            dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                            AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                        } else {
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        }
                    }
                }
            } else {
                // With no required-field list, the button is enabled for social sign-up or when
                // both password fields are non-empty. Matching and the validation flags are not
                // checked on this path.
                if (isFb || (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword))) {
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                    tvSignUp.setClickable(true);
                    tvSignUp.setEnabled(true);
                } else {
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    tvSignUp.setClickable(false);
                    tvSignUp.setEnabled(false);
                }
            }

            //Disclaimer Opt In
            if (tvSignUp.isEnabled()) {
                if ((disclaimerOptIn.getVisibility() == View.VISIBLE) && chkTermsAndConditions.isChecked()) {
                    tvSignUp.setEnabled(true);
                    // This block changes the background and enabled state but not clickability, so
                    // clickable keeps whatever value was set above.
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (disclaimerOptIn.getVisibility() == View.GONE) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (isdisclaimerOptInOptional) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else {
                    tvSignUp.setEnabled(false);
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            }
        } else {
            String password = edtPassword.getText().toString().trim();
            String confirmPassword = edtConfirmPassword.getText().toString().trim();
            tvSignUp = (TextView) findViewById(R.id.tv_signup);
            if (!TextUtils.isEmpty(displayRequiredFields) && displayRequiredFields.trim().length() > 0) {
                String requiredFieldArr[] = displayRequiredFields.split(",");
                int totalRequiredFields = 0;
                boolean isRequired = false;

                for (String requiredField : requiredFieldArr) {
                    requiredField = requiredField.trim();
                    if (requiredField.equals("disclaimerOptIn")) {
                        isRequired = true;
                    }

                    int resourceId = getResources().getIdentifier(requiredField, "id", getPackageName());

                    if (resourceId != 0) {
                        // Handle resource ID
                        View view = findViewById(resourceId);
                        if (view != null) {
                            if (view instanceof EditText) {
                                EditText editText = (EditText) view;
                                String str = editText.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else if (view instanceof CheckBox) {
                                CheckBox checkBoxToCheck = (CheckBox) view;
                                if (!checkBoxToCheck.isChecked()) {
                                    continue;
                                }
                            } else if(view instanceof RewardsListView){
                                int selectedItem = listPerks.getCheckedItemPositions().size();
                                if(selectedItem <= 0){
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                String str = tv.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        if (requiredField.contains("custom")) {
                            String lastChar = String.valueOf(requiredField.charAt(requiredField.length() - 1));
                            int integerRequired = Integer.parseInt(lastChar) - 1;
                            if (integerRequired < 0) {
                                continue;
                            }
                            View view = findViewById(CUSTOM_QUESTION_IDS[integerRequired]);
                            if (view instanceof EditText) {
                                if (TextUtils.isEmpty(((EditText) view).getText().toString())) {
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                if (TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    totalRequiredFields++;
                }
                if (isRequired) {
                    totalRequiredFields++;
                }
                if (isFb) {
                    if (totalRequiredFields == requiredFieldArr.length) {
                        isAllFieldsFilled = true;
                        tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                        tvSignUp.setClickable(true);
                        tvSignUp.setEnabled(true);
                    } else {
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        tvSignUp.setClickable(false);
                        tvSignUp.setEnabled(false);
                    }
                } else {
                    if (isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
                        if (totalRequiredFields == requiredFieldArr.length && password.equals(confirmPassword)
                                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                            isAllFieldsFilled = true;
                            tvSignUp.setEnabled(true);
                            tvSignUp.setClickable(true);
                            tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        } else {
                            tvSignUp.setEnabled(false);
                            tvSignUp.setClickable(false);
                            tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                            if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                                confirmPasswordErrorText.setVisibility(View.VISIBLE);
                                confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                                confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                                dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                                AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                            } else {
                                confirmPasswordErrorText.setVisibility(View.GONE);
                                confirmPasswordErrorText.setText("");
                            }
                        }
                    } else {
                        tvSignUp.setEnabled(false);
                        tvSignUp.setClickable(false);
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                            confirmPasswordErrorText.setVisibility(View.VISIBLE);
                            confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                            confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                            dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                            AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                        } else {
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        }
                    }
                }
            } else {
                if (isFb || (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword))) {
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                    tvSignUp.setClickable(true);
                    tvSignUp.setEnabled(true);
                } else {
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    tvSignUp.setClickable(false);
                    tvSignUp.setEnabled(false);
                }
            }

            //Disclaimer Opt In
            if (tvSignUp.isEnabled()) {
                if ((disclaimerOptIn.getVisibility() == View.VISIBLE) && chkTermsAndConditions.isChecked()) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (disclaimerOptIn.getVisibility() == View.GONE) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (isdisclaimerOptInOptional) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else {
                    tvSignUp.setEnabled(false);
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            }
        }

        // The accessibility label follows the final enabled state, so it must run after every
        // branch above has settled that state.
        if (tvSignUp.isEnabled()) {
            dlText = "Double tap to " + tvSignUp.getText().toString().trim();
            AppUtil.setADALabelWithRoleAndHeading(tvSignUp, dlText, "button", false);
        } else {
            dlText = tvSignUp.getText().toString().trim();
            AppUtil.setADALabelWithRoleAndHeading(tvSignUp, dlText, "button disabled", false);
        }

        // Refreshed on every validation pass, so field hints stay ahead of their labels for screen
        // readers.
        setHintBeforeLabelForFieldsADA();
    }

    /**
     * Rebuilds the accessibility label of every sign-up row from the field's current text. An
     * empty field gets a "Double tap to enter" or "Double tap to select" prompt, and a filled
     * field reads back its value. Call it again after any value changes so the spoken label
     * matches the screen.
     */
    private void setHintBeforeLabelForFieldsADA() {
        try {
            if (salutation.getText().toString().equals("")
                    && salutation.getText().toString().isEmpty()) {
                AppUtil.setADALabel(salutation_lay, "Double tap to select" + salutation.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(salutation_lay, "You have chosen" + salutation.getHint().toString().trim() + "is" + salutation.getText().toString().trim() + "and double tap to change");
            }
            if (country.getText().toString().equals("") && country.getText().toString().isEmpty()) {
                AppUtil.setADALabel(country_lay, "Double tap to select" + country.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(country_lay, "You have chosen" + country.getHint().toString().trim() + "is" + country.getText().toString().trim() + "and double tap to change");
            }
            if (favoriteStore.getText().toString().equals("") && favoriteStore.getText().toString().isEmpty()) {
                AppUtil.setADALabel(favoriteStore_lay, "Double tap to select" + favoriteStore.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(favoriteStore_lay, "You have chosen" + favoriteStore.getHint().toString().trim() + "is" + favoriteStore.getText().toString().trim() + "and double tap to change");
            }
            if (etFirstName.getText().toString().equals("") && etFirstName.getText().toString().isEmpty()) {
                AppUtil.setADALabel(firstName_lay, "Double tap to enter" + etFirstName.getHint().toString().trim() + etFirstName.getText().toString().trim());

            } else {
                AppUtil.setADALabel(firstName_lay, "Your entered" + etFirstName.getHint().toString().trim() + "is " + etFirstName.getText().toString().trim() + "Double tap to change");
            }
            if (etLastName.getText().toString().equals("") && etLastName.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(lastName_lay, "Double tap to enter" + etLastName.getHint().toString().trim() + etLastName.getText().toString().trim(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(lastName_lay, "Your entered" + etLastName.getHint().toString().trim() + "is " + etLastName.getText().toString().trim(), "Double tap to change", false);
            }
            if (etZipCode.getText().toString().equals("") && etZipCode.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, "Double tap to enter" + etZipCode.getHint().toString().trim() + etZipCode.getText().toString().trim(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, "Your entered" + etZipCode.getHint().toString().trim() + "is " + etZipCode.getText().toString().trim(), "Double tap to change", false);
            }
            if (etMobileNumber.getText().toString().equals("") && etMobileNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, " Double tap to enter  " + etMobileNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, "Your entered" + etMobileNumber.getHint().toString() + etMobileNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etPhoneNumber.getText().toString().equals("") && etPhoneNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(phone_lay, " Double tap to enter  " + etPhoneNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(phone_lay, "Your entered" + etPhoneNumber.getHint().toString() + etPhoneNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etFaxNumber.getText().toString().equals("") && etFaxNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(fax_lay, " Double tap to enter  " + etFaxNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(fax_lay, "Your entered" + etFaxNumber.getHint().toString() + etFaxNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etcustomerNumber.getText().toString().equals("") && etcustomerNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, " Double tap to enter  " + etcustomerNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, "Your entered" + etcustomerNumber.getHint().toString() + etcustomerNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etEmailAddress.getText().toString().equals("") && etEmailAddress.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(email_lay, " Double tap to enter  " + etEmailAddress.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(email_lay, "Your entered" + etEmailAddress.getHint().toString() + etEmailAddress.getText().toString(), " Double tap to change", false);
            }
            if (ed_userName.getText().toString().equals("") && ed_userName.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(username_lay, " Double tap to enter  " + ed_userName.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(username_lay, "Your entered" + ed_userName.getHint().toString() + ed_userName.getText().toString(), " Double tap to change", false);
            }
            if (etCompanyName.getText().toString().equals("") && etCompanyName.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(companyName_lay, " Double tap to enter  " + etCompanyName.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(companyName_lay, "Your entered" + etCompanyName.getHint().toString() + etCompanyName.getText().toString(), " Double tap to change", false);
            }
            if (etAddressLine1.getText().toString().equals("") && etAddressLine1.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(address1_lay, " Double tap to enter  " + etAddressLine1.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(address1_lay, "Your entered" + etAddressLine1.getHint().toString() + etAddressLine1.getText().toString(), " Double tap to change", false);
            }
            if (etAddressLine2.getText().toString().equals("") && etAddressLine2.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(address2_lay, " Double tap to enter  " + etAddressLine2.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(address2_lay, "Your entered" + etAddressLine2.getHint().toString() + etAddressLine2.getText().toString(), " Double tap to change", false);
            }
            if (etCity.getText().toString().equals("") && etCity.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(city_lay, " Double tap to enter  " + etCity.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(city_lay, "Your entered" + etCity.getHint().toString() + etCity.getText().toString(), " Double tap to change", false);
            }
            if (ed_cardNumber.getText().toString().equals("") && ed_cardNumber.getText().toString().isEmpty()) {
                // The card number label is set on the enclosing card layout rather than on a
                // separate row layout.
                AppUtil.setADALabelWithRoleAndHeading(card_layout_new, " Double tap to enter  " + ed_cardNumber.getHint().toString(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(card_layout_new, "Your entered" + ed_cardNumber.getHint().toString() + ed_cardNumber.getText().toString(), " Double tap to change", false);
            }

            if (edtPassword.getText().toString().equals("") && edtPassword.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(password_lay, " Double tap to enter  " + edtPassword.getHint().toString(), "", false);

            } else {
                // The password label reads out only the hint and the character count, never the
                // typed text, so a screen reader does not speak the password aloud; for example,
                // eight typed characters give the hint, then " 8 Characters".
                AppUtil.setADALabelWithRoleAndHeading(password_lay, edtPassword.getHint().toString() + " " + Integer.toString(edtPassword.getText().length()) + " Characters", " Double tap to change", false);
            }
            if (edtConfirmPassword.getText().toString().equals("") && edtConfirmPassword.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(confirmPassword_lay, " Double tap to enter  " + edtConfirmPassword.getHint().toString(), "", false);

            } else {
                // The confirm field follows the same rule as the password: only its length is
                // spoken, never its contents.
                AppUtil.setADALabelWithRoleAndHeading(confirmPassword_lay, edtConfirmPassword.getHint().toString() + " " + Integer.toString(edtConfirmPassword.getText().length()) + " Characters", " Double tap to change", false);
            }

            if (stateText.getText().toString().equals("") && stateText.getText().toString().isEmpty()) {
                AppUtil.setADALabel(stateProvince_lay, "Double tap to select" + stateText.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(stateProvince_lay, "You have chosen" + stateText.getHint().toString().trim() + "is" + stateText.getText().toString().trim() + "and double tap to change");
            }

            if (dateofbirth.getText().toString().equals("") && dateofbirth.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(dateOfBirth_lay, " Double tap to select  " + dateofbirth.getHint().toString(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(dateOfBirth_lay, " You have chosen " + dateofbirth.getHint().toString() + " is " + dateofbirth.getText().toString(), " Double tap to change", false);
            }

            if (anniversaryDate.getText().toString().equals("") && anniversaryDate.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(anniversaryDate_lay, " Double tap to select  " + anniversaryDate.getHint().toString(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(anniversaryDate_lay, " You have chosen " + anniversaryDate.getHint().toString() + " is " + anniversaryDate.getText().toString(), " Double tap to change", false);
            }

            // The opt-in row announces the checkbox text plus the action that toggling will
            // perform, so the action wording flips with the checked state.
            if (emailOptn.isChecked()) {
                AppUtil.setADALabelWithRoleAndHeading(optIn_lay, emailOptn.getText().toString(), "Double tap to deselect", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(optIn_lay, emailOptn.getText().toString(), "Double tap to Select", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the primary and secondary typefaces from asset files named in string resources. An
     * empty name leaves that typeface unset and its views unchanged. Each font is tried
     * separately, so a missing or unreadable primary font file does not stop the secondary one
     * from loading.
     */
    private void checkFontStyle() {
        strPrimaryFont = getResources().getString(R.string.primary_font);
        String secondaryFontName = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();

        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                // Opening the asset first makes a missing file throw here, so the catch below
                // skips both the typeface and the font-setting step.
                InputStream inputStream = assetManager.open(strPrimaryFont);
                if (inputStream != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                InputStream inputStream = assetManager.open(secondaryFontName);

                if (inputStream != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontName);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Applies the primary typeface to the sign-up button and both title views. It is only reached
     * after primaryTypeface was created.
     */
    private void setPrimaryFont() {
        tvSignUp.setTypeface(primaryTypeface);
        titleTextView.setTypeface(primaryTypeface);
        pageTitleTextView.setTypeface(primaryTypeface);
    }

    /**
     * Applies the secondary typeface to every input, label and password-rule view. Each view must
     * already be bound before this runs, because only tv_printedCardNumber is null-checked.
     */
    private void setSecondaryFont() {
        salutation.setTypeface(secondaryTypeface);
        etFirstName.setTypeface(secondaryTypeface);
        etLastName.setTypeface(secondaryTypeface);
        ed_userName.setTypeface(secondaryTypeface);
        edtPassword.setTypeface(secondaryTypeface);
        edtConfirmPassword.setTypeface(secondaryTypeface);
        txtExistingCard.setTypeface(secondaryTypeface);
        ed_cardNumber.setTypeface(secondaryTypeface);
        emailOptn.setTypeface(secondaryTypeface);
        termsAndConditionsText.setTypeface(secondaryTypeface);
        ed_registrationCode.setTypeface(secondaryTypeface);
        etCity.setTypeface(secondaryTypeface);
        etCompanyName.setTypeface(secondaryTypeface);
        etAddressLine1.setTypeface(secondaryTypeface);
        etAddressLine2.setTypeface(secondaryTypeface);
        etEmailAddress.setTypeface(secondaryTypeface);
        etFaxNumber.setTypeface(secondaryTypeface);
        etpwdHintAns.setTypeface(secondaryTypeface);
        etZipCode.setTypeface(secondaryTypeface);
        etPhoneNumber.setTypeface(secondaryTypeface);
        etMobileNumber.setTypeface(secondaryTypeface);
        etcustomerNumber.setTypeface(secondaryTypeface);
        dateofbirth.setTypeface(secondaryTypeface);
        anniversaryDate.setTypeface(secondaryTypeface);
        stateText.setTypeface(secondaryTypeface);
        country.setTypeface(secondaryTypeface);
        favoriteStore.setTypeface(secondaryTypeface);
        passwordHintQuestion.setTypeface(secondaryTypeface);

        tv_salutation.setTypeface(secondaryTypeface);
        tv_firstName.setTypeface(secondaryTypeface);
        tv_lastName.setTypeface(secondaryTypeface);
        tv_email.setTypeface(secondaryTypeface);
        tv_phone.setTypeface(secondaryTypeface);
        tv_fax.setTypeface(secondaryTypeface);
        tv_mobilePhone.setTypeface(secondaryTypeface);
        tv_dateOfBirth.setTypeface(secondaryTypeface);
        tv_anniversaryDate.setTypeface(secondaryTypeface);
        tv_companyName.setTypeface(secondaryTypeface);
        tv_address1.setTypeface(secondaryTypeface);
        tv_address2.setTypeface(secondaryTypeface);
        tv_city.setTypeface(secondaryTypeface);
        tv_stateProvince.setTypeface(secondaryTypeface);
        tv_postalCode.setTypeface(secondaryTypeface);
        tv_country.setTypeface(secondaryTypeface);
        tv_username.setTypeface(secondaryTypeface);
        tv_passwordHintQuestion.setTypeface(secondaryTypeface);
        tv_passwordHintAnswer.setTypeface(secondaryTypeface);
        tv_customerNumber.setTypeface(secondaryTypeface);
        tv_favoriteStore.setTypeface(secondaryTypeface);
        // This view is the only one checked for null, so the printed card number label may be
        // absent from the layout.
        if (tv_printedCardNumber != null) {
            tv_printedCardNumber.setTypeface(secondaryTypeface);
        }
        tv_registrationCode.setTypeface(secondaryTypeface);
        tv_password.setTypeface(secondaryTypeface);
        tv_confirmPassword.setTypeface(secondaryTypeface);


        tv_numericPwdFormat.setTypeface(secondaryTypeface);
        tv_specialchPwdFormat.setTypeface(secondaryTypeface);
        tv_lowerCasePwdFormat.setTypeface(secondaryTypeface);
        tv_upperCasePwdFormat.setTypeface(secondaryTypeface);
        tv_8charPwdFormat.setTypeface(secondaryTypeface);
        confirmPasswordErrorText.setTypeface(secondaryTypeface);
    }

    /**
     * Shows the fields listed in the string resources for both sign-up pages, passing true for
     * required fields and false for optional ones. The opt-in check reads only the second-page
     * optional list.
     */
    private void displayFields() {
        AppUtil.signUpDisplayFields(this, R.string.signup_required_fields_firstpage, true);
        AppUtil.signUpDisplayFields(this, R.string.signup_optional_fields_firstpage, false);
        AppUtil.signUpDisplayFields(this, R.string.signup_required_fields_secondpage, true);
        AppUtil.signUpDisplayFields(this, R.string.signup_optional_fields_secondpage, false);
        checkDisclaimerOptInOptional(R.string.signup_optional_fields_secondpage);
        // The page error is shown only after all fields have been laid out, so it appears on the
        // final set of visible views.
        if (isDisplayPageError) {
            displayError();
        }
    }

    // Shows the required and optional fields from the ZipLine field configuration.
    private void displayZipLineFields() {
        // The required list is applied before the optional one. If a field appears in both, the
        // optional pass runs last.
        AppUtil.signUpDisplayOrderFieldsZipLine(this, zipLineRequiredFields, true);
        AppUtil.signUpDisplayOrderFieldsZipLine(this, zipLineOptionalFields, false);

        checkDisclaimerOptInOptionalConfig(zipLineOptionalFields);
        // As on the resource-driven path, the page error is shown only once every field has been
        // placed.
        if (isDisplayPageError) {
            displayError();
        }
    }

    /**
     * Sets isdisclaimerOptInOptional when the comma-separated list in the given string resource
     * contains the entry "disclaimerOptIn". The flag is only ever set to true here, never cleared.
     * A null or blank string leaves it unchanged.
     */
    private void checkDisclaimerOptInOptional(int optionalfields) {
        String optionalField = getResources().getString(optionalfields);
        if (optionalField != null && optionalField.trim().length() > 0) {
            // Entries are compared exactly and without trimming, so an entry with surrounding
            // spaces, such as "a, disclaimerOptIn", does not match.
            String[] optionalFieldSplit = optionalField.split(",");
            for (int i = 0; i < optionalFieldSplit.length; i++) {
                if (optionalFieldSplit[i].equals("disclaimerOptIn")) {
                    isdisclaimerOptInOptional = true;
                }
            }
        }
    }

    // Marks the disclaimer opt-in as optional when it is listed in the comma-separated optional fields.
    private void checkDisclaimerOptInOptionalConfig(String optionalfields) {
        // A null or blank configuration leaves the flag unchanged, so it keeps any true value set
        // earlier.
        if (optionalfields != null && optionalfields.trim().length() > 0) {
            // Entries are not trimmed, so a space after a comma stops "disclaimerOptIn" from
            // matching.
            String[] optionalFieldSplit = optionalfields.split(",");
            for (int i = 0; i < optionalFieldSplit.length; i++) {
                if (optionalFieldSplit[i].equals("disclaimerOptIn")) {
                    isdisclaimerOptInOptional = true;
                }
            }
        }
    }

	private void setViewBg(View view) {
		int id = view.getId();
		String name = getResources().getResourceEntryName(id);
		if (!TextUtils.isEmpty(name)) {
			int tvId = getResources().getIdentifier("tv_" + name, "id", getPackageName());
			// Only fields with a matching "tv_<name>" label are reset, and their entry is dropped
			// from errorMap so it is not redrawn.
			if (tvId > 0) {
				TextView tv = (TextView) findViewById(tvId);
				tv.setVisibility(View.GONE);
				errorMap.remove(name);
				if (view instanceof EditText) {
					((EditText) view).setTextColor(getResources().getColor(R.color.label_text_color));
					((EditText) view).setTypeface(secondaryTypeface);
				}
				if (view instanceof TextView) {
					((TextView) view).setTextColor(getResources().getColor(R.color.label_text_color));
					((TextView) view).setTypeface(secondaryTypeface);
				}
				view.setBackgroundResource(R.drawable.register_input_field_bg_design1);
			}
		}
	}

	private void setLocationSetting() {
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Updates every 10 s, but no faster than every 2 s.
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(2000);
	}

	private void startLocationUpdates() {
		if(mGoogleApiClient.isConnected()) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				updateMyLocation();
			} else {
				// Without both location permissions, stores load without a position instead of
				// prompting.
				mTask = new StoreInformationTask().execute();
			}
		}else{
			mTask = new StoreInformationTask().execute();
		}
	}

	private void updateMyLocation()
	{
		try {
			LocationServices.getFusedLocationProviderClient(this).getLastLocation()
					.addOnSuccessListener(this, new OnSuccessListener<Location>() {
						@Override
						public void onSuccess(final Location location) {
							// A missing fix, or coordinates within 0.1 of zero, fall back to loading
							// store information without a position.
							if (location == null || (Math.abs(location.getLatitude()) <= .1) || (Math.abs(location.getLongitude()) <= .1)) {
								mTask = new ZipLineSignUpActivity.StoreInformationTask().execute();
							} else {
								mTask = new ZipLineSignUpActivity.GetNearbyLocations(location).execute();
							}
						}
					});
		} catch(SecurityException e){
			e.printStackTrace();
		}
	}

	private void register(String printCard, String racode) {

		GuestAuthenticationFields fields = makeFields(printCard, racode);

		// Sign-in runs only when the card number field holds non-blank text.
		if(cardNumberBottomSheet.getText().toString().trim().length()>0)
			mTask = new SignInTask(fields).execute();
		else
			AppUtil.showToast(this,getString(R.string.valid_edit_text_required),false);

	}

	/**
	 * Handle the obtained card data and make it into fields that are required to be set to the registration call
	 *
	 * @param printCard the card number as printed
	 * @param racode    the registration code
	 * @return {@link GuestAuthenticationFields} instance with the mirrored set fields
	 */
	private GuestAuthenticationFields makeFields(String printCard, String racode) {

		GuestAuthenticationFields f = new GuestAuthenticationFields();
		// Credentials are copied only when a username was typed; otherwise the fields stay unset.
		if(ed_userName.getText().toString().trim().length()>0){
			f.setUsername(AppUtil.getEditTextValue(this, R.id.username));
			f.setPassword(AppUtil.getEditTextValue(this, R.id.password));
		}
		// Empty card number or code is sent as null, not as an empty string.
		f.setPrintedCardNumber(TextUtils.isEmpty(printCard) ? null : printCard);
		f.setRegistrationCode(TextUtils.isEmpty(racode) ? null : racode);
		return f;
	}

	private void createandregister()
	{
		//Check for Invalid Phone Number

		if (sPhone != null && sPhone == 8)
		{ if(!validPhoneNumber())
		{
			return;
		}

		}

		for(HelperClass helperClass:btnlist)
		{
			if(!helperClass.getCustomtext().getText().toString().isEmpty()){
				Log.e("Button",helperClass.getCustomValue()+"");
				helperClass.getAlerttext().setText("");
				helperClass.getAlerttext().setVisibility(View.GONE);
			}
		}

		// A true result means required fields are missing, so registration stops before any
		// request is made.
		if(validateRequiredFields()){
			return;
		}
		// Clears error highlighting left by an earlier server response before a new attempt, so
		// stale messages do not stay visible.
		if(errorMap!=null){
			for (Map.Entry<String, String> entry : errorMap.entrySet()) {
				String fieldName = entry.getKey();
				// Views and labels are found by resource name, so an error key must match a layout
				// id exactly.
				int tvId=getResources().getIdentifier("tv_"+fieldName,"id",getPackageName());
				int id = getResources().getIdentifier(fieldName,"id",getPackageName());
				View view=findViewById(id);
				TextView textView=(TextView)findViewById(tvId);
				if(view!=null&&textView!=null){
					view.setBackgroundResource(R.drawable.input_field_bg_design1);
					textView.setVisibility(View.GONE);
				}
			}
			errorMap.clear();
			isDisplayPageError = false;
		}
		if (!isError)
			mTask = new RegisterTask().execute();

	}

	/**
	 * @return boolean validation for phone number
	 */
	private boolean validPhoneNumber() {

		boolean bphone=true;

		if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			// A configured length of "14" or an empty setting skips phone validation entirely and
			// the method returns true.
			if (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("14") && !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone)))
			{
				// Both fields configured: passes only when both numbers pass; if either fails this
				// returns false, so one valid number is not enough.
				if(zipLineOrderFields.contains("phone") && zipLineOrderFields.contains("mobilePhone")) {
					if(!(mobile() || phone())) {
					    return false;
					} else if(mobile() && phone()){
						bphone = true;
					}else{
                          return false;
					}
				} else {
					// With only one of the fields configured, each present field is checked alone
					// and the first failure returns false.
					if(zipLineOrderFields.contains("phone")&&etPhoneNumber!=null)
					{
						bphone=phone();
						if(!bphone){
							return false;
						}
					}
					if(zipLineOrderFields.contains("mobilePhone")&&etMobileNumber!=null)
					{
						bphone=mobile();
						if(!bphone){
							return false;
						}
					}
				}
			}
		} else {
			if (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("14") && !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone)))
			{
				if(displayPageFields.contains("phone") && displayPageFields.contains("mobilePhone")) {
					if(!(mobile() || phone())) {
						return false;
					} else if(mobile() && phone()){
						bphone = true;
					}else{
						return false;
					}
				} else {
					if(displayPageFields.contains("phone")&&etPhoneNumber!=null)
					{
						bphone=phone();
						if(!bphone){
							return false;
						}
					}
					if(displayPageFields.contains("mobilePhone")&&etMobileNumber!=null)
					{
						bphone=mobile();
						if(!bphone){
							return false;
						}
					}
				}
			}
		}
		return bphone;
	}

	/**
	 * @return boolean validation for phone number
	 */
	private boolean phone()
	{

		String phone = etPhoneNumber.getText().toString();
		String phone1=phone.replaceAll("[^0-9]", "");
		if (!TextUtils.isEmpty(phone) )
		{
			// Length is compared after stripping non-digits, so "(555) 123-4567" counts as 10
			// digits; an empty field is accepted here and left to the required-field check.
			if(phone1.length()!=sPhone)
			{
				tv_phone.setText(getResources().getString(R.string.phonenumber_too_short));
				tv_phone.setVisibility(View.VISIBLE);
				etPhoneNumber.setFocusable(true);
				etPhoneNumber.setCursorVisible(true);
				etPhoneNumber.setBackgroundResource(R.drawable.input_field_error_bg_design1);
				etPhoneNumber.setTextColor(getResources().getColor(R.color.high_contrast_color));
				etPhoneNumber.setTypeface(secondaryTypeface);
				return false;
			}
		}
		return true;
	}

	/**
	 * @return boolean validation for mobile phone number
	 */

	private boolean mobile() {


		String mobile = etMobileNumber.getText().toString();
		String mobile1=mobile.replaceAll("[^0-9]", "");
		if (!TextUtils.isEmpty(mobile) ) {
			// Same digit-only length rule as phone(); sPhone must be non-null here or unboxing
			// throws.
			if (mobile1.length() != sPhone)
			{
				tv_mobilePhone.setText(getResources().getString(R.string.mobilephone_too_short));
				tv_mobilePhone.setVisibility(View.VISIBLE);
				etMobileNumber.setBackgroundResource(R.drawable.input_field_error_bg_design1);
				etMobileNumber.setTextColor(getResources().getColor(R.color.high_contrast_color));
				etMobileNumber.setTypeface(secondaryTypeface);
				return false;
			}
		}
		return true;
	}

	/**
	 * Validate the fields in the registration page to check if the required fields are filled in
	 */
	private boolean validateRequiredFields() {

		boolean isError = false;
		// Resets the flag that displayError() reads to decide whether to prefix messages with the
		// field name.
		AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this,"fromapi",false);
		List<String> pendingFields = AppUtil.oloSignUpRequiredFields(
				ZipLineSignUpActivity.this, getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)  ?zipLineRequiredFields: displayRequiredFields,
				getCheckBoxFields(), getPhoneFields(),getListViewFields(), getTextFields());

		// When the email doubles as the username, a missing Username is not treated as an error.
		if (getResources().getBoolean(R.bool.is_email_as_username_enabled) && pendingFields.contains("Username")) {
			pendingFields.remove("Username");
		}

		validateRequiredCustomFields(pendingFields);
		validateRequiredFavoriteStore(pendingFields);

		// Only the returned flag is used; the message built below is not shown or returned.
		if (pendingFields.size() > 0) {

			isError = true;

			StringBuilder sb = new StringBuilder(getString(R.string.required_fields_text));

			for(String field : pendingFields) {
				sb.append("\n");
				sb.append(field);
			}
		}

		return isError;
	}

	/**
	 * To validate required custom fields.
	 * This takes the list of the required fields and validates with the values from the custom fields.
	 * It does not care if it is a user custom question or a drop down list. All it cares is that all the
	 * fields that are required are obtained in the pending fields list
	 *
	 * @param pendingFields existing fields to add the validated required fields to
	 */
	private void validateRequiredCustomFields(final List<String> pendingFields) {
		String tmp=getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config) ?zipLineRequiredFields: displayRequiredFields;
		// Required-field setting is a comma list such as "custom1, favoriteStore"; entries are
		// trimmed before matching.
		if(tmp.trim().length() > 0) {
			String[] vals = tmp.split(",");
			List<String> list = new ArrayList<String>();
			for(String val : vals){
				list.add(val.trim());
			}
			for(int i = 0; i < CUSTOM_QUESTION_IDS.length; i++) {
				View field = findViewById(CUSTOM_QUESTION_IDS[i]);
				if (field != null) {

					// Question ids map by position, so index 0 checks "custom1" and reports
					// "Custom1".
					String reg = "custom" + (i + 1);

					boolean isErrorCustom = false;
					if (field instanceof EditText) {
						Log.v("validateRequiredFields", "Iteration: " + i + " EditText");
						isErrorCustom = AppUtil.getEditTextValue(ZipLineSignUpActivity.this, CUSTOM_QUESTION_IDS[i]) == null
								|| AppUtil.getEditTextValue(ZipLineSignUpActivity.this, CUSTOM_QUESTION_IDS[i]).trim().equals("") ? true : false;
					} else if (field instanceof TextView) {
						Log.v("validateRequiredFields", "Iteration: " + i + " Spinner");
						isErrorCustom = TextUtils.isEmpty(((TextView)field).getText().toString()) ? true : false;
					} else {
						// Any other view type always counts as unanswered, so it is reported
						// whenever its key is required.
						isErrorCustom = true;
					}

					if (list.contains(reg) && isErrorCustom) {
						pendingFields.add("Custom" + (i + 1));
					}
				}
			}
		}
	}

	/**
	 * Validates the required Favorite store in the sign in page
	 *
	 * @param pendingFields the list to add the pending field to
	 */
	private void validateRequiredFavoriteStore(final List<String> pendingFields) {
		String tmp = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)  ?zipLineRequiredFields: displayRequiredFields;
		if (tmp.trim().length() > 0) {
			String[] vals = tmp.split(",");
			List<String> list = new ArrayList<String>();
			for(String val : vals){
				list.add(val.trim());
			}
			View favoriteStore_field = findViewById(R.id.favoriteStore);
			// A hidden or absent favorite store field is never reported, even when listed as
			// required.
			if(favoriteStore_field != null && favoriteStore_field.getVisibility() == View.VISIBLE) {

				boolean isEmpty = false;

				if (favoriteStore_field instanceof TextView) {
					isEmpty = TextUtils.isEmpty(((TextView) favoriteStore_field).getText().toString());
				}

				if (isEmpty && list.contains("favoriteStore")) {
					pendingFields.add(getString(R.string.favorite_store));
				}
			}
		}
	}

	/**
	 * Get the names of the phone number fields
	 *
	 * @return the list with phone, fax and mobile phone
	 */
	private List<String> getPhoneFields() {

		List<String> phoneFields = new ArrayList<String>();
		phoneFields.add("phone");
		phoneFields.add("fax");
		phoneFields.add("mobilePhone");
		return phoneFields;
	}

	/**
	 * Get the {@link TextView} fields
	 *
	 * @return the list of text views with title, state, hint question, country, date and favorite store values
	 */
	private List<String> getTextFields() {

		List<String> textFields = new ArrayList<String>();
		textFields.add("salutation");
		textFields.add("stateProvince");
		textFields.add("passwordHintQuestion");
		textFields.add("country");
		textFields.add("dateOfBirth");
		textFields.add("anniversaryDate");
		textFields.add("favoriteStore");
		return textFields;
	}

	/**
	 * Get a list of wrapper fields that can be got as {@link TextView} but have to be validated as Strings
	 *
	 * @return a list of strings that identifies the fields of the wrapper that are to be handled
	 */
	private List<String> getWrapperFields() {

		List<String> wFields = new ArrayList<String>();
		wFields.add("dateOfBirth");
		wFields.add("anniversaryDate");
		return wFields;
	}

	/**
	 * Get the list of {@link CheckBoxHelper} fields for the signup form
	 *
	 * @return the list of checkbox fields
	 */
	private Map<String, CheckBoxHelper> getCheckBoxFields() {

		Map<String,CheckBoxHelper> cbx = new HashMap<String, CheckBoxHelper>();
		cbx.put("optIn", optInHelper);
		return cbx;
	}

	/**
	 * Get the list of {@link RewardsListView} fields for the signup form
	 *
	 * @return the list of RewardsListView fields
	 */
	private List<String> getListViewFields() {
		List<String> lFields = new ArrayList<String>();
		lFields.add("perks");
		return lFields;
	}

	private void loadWeb() {
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		redirect = false;

		webView.setWebViewClient(new WebViewClient() {
			                         public void onPageStarted(WebView view, final String url, Bitmap favicon) {

				                         super.onPageStarted(view, url, favicon);
			                         }

			                         public void onPageFinished(WebView view, final String url) {

				                         super.onPageFinished(view, url);
				                         // The flag lets the delayed work run only for the first
				                         // finished page load, since later loads in the same view
				                         // skip it.
				                         if (!redirect) {
					                         redirect = true;
					                         // Waits 2.5 s after load before dismissing the
					                         // progress UI and saving state, and the state is
					                         // stored for the matching third-party key.
					                         new Handler().postDelayed(new Runnable()
					                         {

						                         @Override
						                         public void run()
						                         {
							                         if (newDesignEnabled&&isgifavailable)
								                         gifDialog.dismiss();
							                         else
							                         if (mProgressDialog != null) {
								                         mProgressDialog.dismiss();
								                         mProgressDialog = null;
							                         }
							                         webView.saveState(state);
							                         MultiThirdPartyKey fb_key = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
							                         if(fb_key != null)
							                         {
								                         MultiThirdPartApiDataHandler.GetInstance()
										                         .putMultiThirdPartyApi(
												                         fb_key,MultiThirdPartApiStatus.SUCCESS,state
										                         );
							                         }
							                         hideKeyboard();
						                         }

					                         }, 2500);
				                         }
			                         }
		                         }
		);
	}

	private void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager keyboard = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (keyboard != null) {
				keyboard.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// handle error
	private void displayFieldLevelError(Map<String, List<String>> uniquenessValidationResponse) {
		for (Map.Entry<String, List<String>> entry : uniquenessValidationResponse.entrySet()) {
			// Keys are expected to look like "prefix/fieldName"; a key without "/" throws
			// ArrayIndexOutOfBoundsException.
			String fieldName = entry.getKey().split("/")[1];
			List<String> val = entry.getValue();
			for (String str : val) {
				// mapping to name as uniqueness_err
				if(fieldName.equalsIgnoreCase("username")){
					errorMap.put(fieldName, "user_name_too_short");
					continue;
				}
				if(fieldName.equalsIgnoreCase("password")){
					errorMap.put(fieldName, "password_too_short");
					continue;
				}
				errorMap.put(fieldName, str);
			}
			// Runs once per response entry, so earlier fields are redrawn each pass.
			displayError();
		}
	}

	// handle error
	private void displayError() {
		if(errorMap.size() > 0) {
			for (Map.Entry<String, String> entry : errorMap.entrySet()) {
				String fieldName = entry.getKey();
				String error = entry.getValue();
				int tvId = getResources().getIdentifier("tv_" + fieldName, "id", getPackageName());
				int id = getResources().getIdentifier(fieldName, "id", getPackageName());
				View view = findViewById(tvId);
				View fieldView = findViewById(id);

				// Resolves the message as "<field>_<error>", falling back to uniqueness_other when
				// no such string exists.
				if (fieldView instanceof RewardsListView) {
					int ModelID = getResources().getIdentifier(fieldName + "_" + error, "string", getPackageName());
					if (ModelID == 0) {
						ModelID = R.string.uniqueness_other;
					}
					int finalStrId = ModelID;

				} else if (view instanceof TextView) {
					// The error value is used directly as a string resource name; unknown names
					// fall back to uniqueness_other.
					int ModelID = getResources().getIdentifier(error, "string", getPackageName());
					if (ModelID == 0) {
						ModelID = R.string.uniqueness_other;
					}
					View view1 = findViewById(id);
					TextView textView = (TextView) (findViewById(tvId));
					String secondary = getResources().getString(R.string.secondary_font);
					AssetManager as = getResources().getAssets();

					if(!TextUtils.isEmpty(secondary)){
						try{
							InputStream fontFile=as.open(secondary);
							if(fontFile!=null){
								primaryTypeface = Typeface.createFromAsset(getAssets(), secondary);
								textView.setTypeface(secondaryTypeface);
							}
						}catch(Exception exception){
							exception.printStackTrace();
						}
					}

					if (view1 != null && textView != null) {
						view1.setBackgroundResource(R.drawable.input_field_error_bg_design1);
						textView.setVisibility(View.VISIBLE);
						// Builds a label from the id, for example "dateOfBirth" becomes
						// "Dateofbirth".
						String errorfield = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1).toLowerCase();
						String replaceString=getString(ModelID).toLowerCase();
						fromApi = AppUtil.getBoolToPrefs(getApplicationContext(),"fromapi");
						if(fromApi){
							strfield=getString(ModelID);
						}
						else {
							strfield = (errorfield + " " + getString(ModelID));
						}
						// If the message already names the field (spaces aside, as "Mobile phone"
						// names mobilePhone), it is shown alone to avoid repeating the field name.
						if(replaceString.replace(" ", "").contains(errorfield.toLowerCase()) ){

							strFinalValue= getString(ModelID);
						}
						else if(errorfield.equalsIgnoreCase("Anniversarydate")){
							strFinalValue= getResources().getString(R.string.invalid_anniversary);
						} else {
							strFinalValue = strfield;
						}
						textView.setText(strFinalValue);

					}
					if (view1 instanceof EditText) {
						((EditText) view1).setTextColor(getResources().getColor(R.color.high_contrast_color));
						((EditText) view1).setTypeface(secondaryTypeface);
					}
					if (view1 instanceof TextView) {
						((TextView) view1).setTextColor(getResources().getColor(R.color.high_contrast_color));
						((TextView) view1).setTypeface(secondaryTypeface);
					}
				}
			}
		}
	}

	/**
	 * @return the list of fields that are unique to be passed to validation API
	 */
	private List<String> makeUniqueFieldsList() {

		return AppUtil.oloUniqueFields(ZipLineSignUpActivity.this,
				R.string.unique_fields, getCheckBoxFields(), getPhoneFields(),
				getTextFields(), false);
	}

    /**
     * Builds the account part of the enrollment request from the form: card number, checked perks,
     * favorite store and any linked external login.
     */
    private AccountFields makeAccountFields() {
        AccountFields accountFields = new AccountFields();
        ExternalAccount externalAccounts;
        ArrayList<ExternalAccount> externalAccountsList = new ArrayList<>();

        externalAccounts = new ExternalAccount();

        final String cardNumber = AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.customerNumber);
        accountFields.setCustomerNumber(cardNumber);

        Perk perk;
        final int totalCount = listPerks.getCount();
        SparseBooleanArray selectedPerks = listPerks.getCheckedItemPositions();
        List<Perk> perksSelectedLst = new ArrayList<>();
        // Checked positions line up with perksList by index, so the list adapter must be built
        // from perksList in the same order. Perk codes must be numeric text, and surrounding
        // spaces are trimmed before parsing.
        for (int i = 0; i < totalCount; i++) {
            if (selectedPerks.get(i)) {
                perk  = new Perk();
                perk.setCode(Long.parseLong(perksList.get(i).getCode().trim()));
                perk.setLabel(perksList.get(i).getLabel().trim());
                perksSelectedLst.add(perk);
            }
        }

        accountFields.setPerks(perksSelectedLst);

        //Favorite Store.
        Store theStore = null;
        final String favStore = AppUtil.getTextValue(this, R.id.favoriteStore);

        // The favorite store is found by comparing names case-insensitively, and the first match
        // wins. With no selection or no match, a null store code is sent.
        if(!TextUtils.isEmpty(favStore)) {
            for (Store store : storeLocations) {
                String storeName = store.getName();
                if (storeName != null && storeName.equalsIgnoreCase(favStore)) {
                    theStore = store;
                    break;
                }
            }
        }
        accountFields.setFavoriteStore(theStore != null ? theStore.getCode() : null);

        // An external account is attached only when a user id is in prefs. Otherwise an empty list
        // is sent, not null.
        if ( AppUtil.getStringToPrefs(getApplicationContext(), "user_ID") != null ) {
            externalAccounts.setAccessToken(AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken"));
            externalAccounts.setAccountCode(AppUtil.getStringToPrefs(getApplicationContext(), "user_ID"));
            externalAccounts.setIntegration(getResources().getString(R.string.external_identifier));
            externalAccountsList.add(externalAccounts);
        }
        accountFields.setExternalAccounts(externalAccountsList);

        return accountFields;
    }

    /**
     * Builds the user part of the enrollment request. Blank or unparseable dates become null, and
     * custom questions are filled only when an enrollment config is loaded.
     */
    private UserFields makeUserFields() {
        final UserFields userFields = new UserFields();

        if (emailOptn.isChecked()){
            userFields.setOptIn(true);
        }else{
            userFields.setOptIn(false);
        }

        //DateOfBirth - Make sure it exists, otherwise, send in null.
        final String dob = AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.dateOfBirth);
        java.sql.Date dateOfBirth = null;
        Date withTime = null;
        // SimpleDateFormat is lenient by default, so an input such as 13-01-2000 rolls over into
        // the next year instead of failing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        // An empty or unparseable date is sent as null. A parse failure is only logged, so sign-up
        // carries on without the date.
        if(!TextUtils.isEmpty(dob)){
            try {
                withTime = dateFormat.parse(dob);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //If you have date, then send it to the api, otherwise set it as null
        if (withTime != null){
            dateOfBirth = new java.sql.Date(withTime.getTime());
        }else{
            dateOfBirth = null;
        }

        //Anniversary
        final String anniversary = AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.anniversaryDate);
        java.sql.Date annivDate = null;
        Date annivWithTime = null;
        SimpleDateFormat annivFormat = new SimpleDateFormat("MM-dd-yyyy");
        if(!TextUtils.isEmpty(anniversary)){
            try {
                annivWithTime = annivFormat.parse(anniversary);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //If you have date, then send it to the api, otherwise set it as null
        if (annivWithTime != null){
            annivDate = new java.sql.Date(annivWithTime.getTime());
        }else{
            annivDate = null;
        }

        userFields.setSalutation(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.salutation));
        userFields.setFirstName(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.firstName));
        userFields.setLastName(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.lastName));
        userFields.setEmail(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.email));
        userFields.setPhone(AppUtil.getPhoneValue(ZipLineSignUpActivity.this, R.id.phone));
        userFields.setFax(AppUtil.getPhoneValue(ZipLineSignUpActivity.this, R.id.fax));
        userFields.setMobilePhone(AppUtil.getPhoneValue(ZipLineSignUpActivity.this, R.id.mobilePhone));
        userFields.setAnniversaryDate(annivDate);
        userFields.setCompanyName(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.companyName));
        userFields.setAddress1(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.address1));
        userFields.setAddress2(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.address2));
        userFields.setCity(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.city));

        if( statesList != null ) {
            // The state shown is a display label. It is turned into its code through statesList,
            // and a label not in the map gives null.
            userFields.setStateProvince(statesList.get(AppUtil.getTextValue(ZipLineSignUpActivity.this,R.id.stateProvince)));
        } else {
            userFields.setStateProvince(null);
        }

        userFields.setPostalCode(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.postalCode));
        userFields.setCountry(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.country));

        boolean isEmailAsUserNameEnabled = getResources().getBoolean(R.bool.is_email_as_username_enabled);
        // The username is taken from the email field unless email-as-username is turned off and a
        // username was typed. An empty username field also falls back to the email.
        if(!isEmailAsUserNameEnabled && !TextUtils.isEmpty(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.username)) ) {
            userFields.setUsername(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.username));
        }else {
            userFields.setUsername(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.email));
        }

        userFields.setPasswordHintQuestion(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.passwordHintQuestion));
        userFields.setPasswordHintAnswer(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.passwordHintAnswer));
        userFields.setPassword(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.password));

        // Only one date-of-birth path runs. In month-only mode the parsed dateOfBirth from above
        // is ignored.
        if (isStoringDobServer) {
            sendingDobtoserver(userFields);
        }
        else {
            userFields.setDateOfBirth(dateOfBirth);
        }

        //If you have custom question answers add it resp. fields.
        String customQuestionAnswer = "";
        if ( enrollConfig != null ) {
            for (int ii = 0; ii < ZipLineSignUpActivity.CUSTOM_QUESTION_IDS.length; ii++) {
                final View view = findViewById(ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                if( view != null) {
                    // EditText is checked first because it extends TextView. Otherwise every
                    // free-text answer would take the multiple-choice branch.
                    if (view instanceof EditText) {
                        //Editable answer. Get String.
                        Log.v("Enroll.makeUserFIelds", "Iteration: " + ii + " EditText" );
                        customQuestionAnswer = AppUtil.getEditTextValue(ZipLineSignUpActivity.this, ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                    } else if( view instanceof TextView) {
                        //Multiple choice answer. Get Code.
                        Log.v("Enroll.makeUserFIelds", "Iteration: " + ii + " Spinner" );
                        // Spinner-style answers are sent as the choice code, not the label shown.
                        // The label is matched case-insensitively against the config for this
                        // question id. If no label matches, the value from
                        // getTextEntryWithDummyFirstEntry is kept.
                        customQuestionAnswer = AppUtil.getTextEntryWithDummyFirstEntry(ZipLineSignUpActivity.this, ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                        String selectedAnswer = ((TextView) view).getText().toString();
                        if (!TextUtils.isEmpty(selectedAnswer)) {
                            EnrollmentConfigSelectionFieldValues[] customQuestChoices = customQuestionsConfig.get(ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                            if (customQuestChoices != null) {
                                for (EnrollmentConfigSelectionFieldValues choice : customQuestChoices) {
                                    if (selectedAnswer.equalsIgnoreCase(choice.getLabel())) {
                                        customQuestionAnswer = choice.getCode();
                                        break;
                                    }
                                }
                            } else {
                                // With no stored choices, or nothing selected, the question is
                                // sent as null rather than as the label text.
                                customQuestionAnswer = null;
                            }
                        } else {
                            customQuestionAnswer = null;
                        }
                    }
                    // Question slots are numbered from 1, so CUSTOM_QUESTION_IDS[0] fills custom
                    // question 1. Ids with no view in the layout are skipped and leave their slot
                    // unset.
                    userFields.setCustomQuestion(customQuestionAnswer, (ii+1));
                }
            }
        }
        return userFields;
    }

    /**
     * Sets the date of birth from a month-only picker. A null field sends a null date of birth.
     */
    private void sendingDobtoserver(UserFields userFields) {

        final String dob2 = AppUtil.getTextValue(this, R.id.dateOfBirth);
        java.sql.Date dateOfBirth;
        Date anniversarywithTime = null;
        if (dob2!=null){
            // The date-of-birth field holds a month name here, not a full date. Each month maps to
            // the last day of the month before it, e.g. "March" gives 1924-02-29, since 1924 is a
            // leap year, and "January" rolls back to 1923-12-31.
            switch (dob2) {
                case "January":
                    datetopass = "1923-12-31";
                    break;
                case "February":
                    datetopass = "1924-01-31";
                    break;
                case "March":
                    datetopass = "1924-02-29";
                    break;
                case "April":
                    datetopass = "1924-03-31";
                    break;
                case "May":
                    datetopass = "1924-04-30";
                    break;
                case "June":
                    datetopass = "1924-05-31";
                    break;
                case "July":
                    datetopass = "1924-06-30";
                    break;
                case "August":
                    datetopass = "1924-07-31";
                    break;
                case "September":
                    datetopass = "1924-08-31";
                    break;
                case "October":
                    datetopass = "1924-09-30";
                    break;
                case "November":
                    datetopass = "1924-10-31";
                    break;
                case "December":
                    datetopass = "1924-11-30";
                    break;
            }
            // The pattern must match the "yyyy-MM-dd" strings set above. It differs from the
            // "MM-dd-yyyy" form used for typed dates in makeUserFields.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (datetopass != null) anniversarywithTime = dateFormat.parse(datetopass);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            // The stored value is a java.sql.Date built from the parsed instant, so it carries the
            // device's default time zone; text that is no month name sends no date.
            dateOfBirth = anniversarywithTime == null ? null : new java.sql.Date(anniversarywithTime.getTime());
            userFields.setDateOfBirth(dateOfBirth);
        } else {
            userFields.setDateOfBirth(null);
        }
    }

    private void setupCustomQuestionsUI() {
        LinearLayout customQuestionsLayout = (LinearLayout) findViewById(R.id.custom_questions_enroll_layout);
        if (enrollConfig != null) {
            // With the config flag off, the two page strings are joined with a comma. A null page
            // string becomes the text "null" rather than a null result, so the list is still
            // built.
            String configField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineOptionalFields:  pageOneOptionalField + "," + pageTwoOptionalField;
            List<String> optionalFieldList = null;
            if (configField != null && configField.trim().length() > 0) {
                String[] fieldString = configField.split(",");
                if (fieldString != null && fieldString.length != 0) {
                    optionalFieldList = new ArrayList<>();
                    for (String field : fieldString) {
                        optionalFieldList.add(field.trim());
                    }
                }
            }

            String requiredConfigField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineRequiredFields:  pageOneRequiredField + "," + pageTwoRequiredField;
            List<String> requiredFieldList = null;
            if (requiredConfigField != null && requiredConfigField.trim().length() > 0) {
                String[] fieldString = requiredConfigField.split(",");
                if (fieldString != null && fieldString.length != 0) {
                    requiredFieldList = new ArrayList<>();
                    for (String field : fieldString) {
                        requiredFieldList.add(field.trim());
                    }

                }

            }

            /*Perks are shown only when one of the page field lists names them*/
            if(!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                // This is a substring test on the joined lists, so any field name that contains
                // "perks" turns perks on.
                if((pageOneRequiredField+","+pageTwoRequiredField).contains("perks")){
                    isPerksAvailable = true;
                }
                if((pageOneOptionalField+","+pageTwoOptionalField).contains("perks")){
                    isPerksAvailable = true;
                }
            }

            for (EnrollmentConfigField field : enrollConfig.getConfig()) {
                /*set multi-selection values*/
                if(!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                    if(isPerksAvailable){
                        // Perks are handled only for a field named "perks" that is a selection
                        // field of type "multi-selection". Any other shape for that field is
                        // skipped without a message.
                        if (field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                            final EnrollmentConfigSelectionField selectionField = (EnrollmentConfigSelectionField) field;
                            final TextView perksLabel = (TextView) findViewById(R.id.perks_label);
                            if (selectionField != null) {
                                if (selectionField.getValues() != null) {
                                    String orderField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineOrderFields:  getApplicationContext().getString(R.string.field_order);
                                    if (orderField != null && orderField.trim().length() > 0) {
                                        String[] orderString = orderField.split(",");
                                        // The perks list is made visible only when the field order
                                        // has an entry exactly equal to "perks", with no trimming.
                                        // Otherwise it keeps whatever visibility it already had.
                                        for (String order : orderString) {
                                            if (order.equals("perks")) {
                                                listPerks.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    perksLabel.setText(selectionField.getLabel());
                                    // The label is hidden here when the list is gone, but the step
                                    // below shows it again whenever at least one perk value was
                                    // added.
                                    if (listPerks.getVisibility() == View.GONE) {
                                        perksLabel.setVisibility(View.GONE);
                                    }

                                    // perksList is a field and is never cleared in this method, so
                                    // each perks entry that is processed appends its values to it.
                                    for (EnrollmentConfigSelectionFieldValues values : selectionField.getValues()) {
                                        PerksItem item = new PerksItem(values.getCode(), values.getLabel());
                                        Log.e("MultiSelectionValues", values.getLabel() + values.getCode());
                                        perksList.add(item);
                                    }
                                    if (perksList.size() > 0) {
                                        perksLabel.setVisibility(View.VISIBLE);
                                        PerksListViewAdapter adapter = new PerksListViewAdapter(this, R.layout.perks_item, perksList, "edit");
                                        listPerks.setAdapter(adapter);
                                    }
                                } else {
                                    listPerks.setVisibility(View.GONE);
                                }
                            } else {
                                listPerks.setVisibility(View.GONE);
                            }
                        }
                    }
                }else{
                    // This branch repeats the perks handling above, but without the
                    // isPerksAvailable check.
                    if (field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                        final EnrollmentConfigSelectionField selectionField = (EnrollmentConfigSelectionField) field;
                        final TextView perksLabel = (TextView) findViewById(R.id.perks_label);
                        if (selectionField != null) {
                            if (selectionField.getValues() != null) {
                                String orderField = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)?zipLineOrderFields:  getApplicationContext().getString(R.string.field_order);
                                if (orderField != null && orderField.trim().length() > 0) {
                                    String[] orderString = orderField.split(",");
                                    for (String order : orderString) {
                                        if (order.equals("perks")) {
                                            listPerks.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                perksLabel.setText(selectionField.getLabel());
                                if (listPerks.getVisibility() == View.GONE) {
                                    perksLabel.setVisibility(View.GONE);
                                }

                                for (EnrollmentConfigSelectionFieldValues values : selectionField.getValues()) {
                                    PerksItem item = new PerksItem(values.getCode(), values.getLabel());
                                    Log.e("MultiSelectionValues", values.getLabel() + values.getCode());
                                    perksList.add(item);
                                }
                                if (perksList.size() > 0) {
                                    perksLabel.setVisibility(View.VISIBLE);
                                    PerksListViewAdapter adapter = new PerksListViewAdapter(this, R.layout.perks_item, perksList, "edit");
                                    listPerks.setAdapter(adapter);
                                }
                            } else {
                                listPerks.setVisibility(View.GONE);
                            }
                        } else {
                            listPerks.setVisibility(View.GONE);
                        }
                    }
                }

                // Password max length and complexity from the enrollment config
                if (field.getField().equalsIgnoreCase("Password") && field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                    EnrollmentConfigEntryField entryFieldlength = (EnrollmentConfigEntryField) field;
                    // The password limit comes from the config. Zero or a negative value falls
                    // back to 60 characters.
                    passwordFieldMaxLength = entryFieldlength.getMaxLength().intValue();
                    passwordComplexity = entryFieldlength.getPasswordComplexity();
                    if (passwordFieldMaxLength > 0) {
                        // Both password fields get the same limit, so the confirmation can always
                        // hold as many characters as the password. setFilters replaces any filters
                        // already on the fields.
                        edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                        edtConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                    } else {
                        edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                        edtConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                    }
                }
                if (field.getField().equalsIgnoreCase("custom1") || field.getField().equalsIgnoreCase("custom2")
                        || field.getField().equalsIgnoreCase("custom3") || field.getField().equalsIgnoreCase("custom4")
                        || field.getField().equalsIgnoreCase("custom5") || field.getField().equalsIgnoreCase("custom6")) {

                    /* Create Layouts, EditText fields, etc */
                    int custNum;
                    try {
                        // Dropping the six characters of "custom" leaves the question number, so
                        // "custom3" gives 3. The check above admits only custom1 to custom6 (any
                        // case), so the number is 1 to 6 and loopCount is 0 to 5, matching the six
                        // entries in each id array.
                        custNum = Integer.parseInt(field.getField().substring(6));
                    } catch (Exception e) {
                        Log.e("CustomQuestionsUI", "Unable to parse field from enrollment config to determine which custom question needs to be built.");
                        continue;
                    }

                    final int loopCount = custNum - 1;
                    boolean required = false;
                    // Here "required" means the question is listed at all, as optional or as
                    // required. A custom field that appears in neither list gets no view.
                    if (optionalFieldList != null && optionalFieldList.contains("custom" + (loopCount + 1))) {
                        required = true;
                    }
                    if (requiredFieldList != null && requiredFieldList.contains("custom" + (loopCount + 1))) {
                        required = true;
                    }

                    float d = getResources().getDisplayMetrics().density;

                    if (required) {
                        if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
                            Log.v("CustomQuestions", "SelectionField field");
                            final EnrollmentConfigSelectionField entryField = (EnrollmentConfigSelectionField) field;

                            String SPINNER_FIRST_ITEM_PREFIX = getString(R.string.spinner_first_item_prefix);
                            String SPINNER_FIRST_ITEM_SUFFIX = "";
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                // With config-driven fields, the star suffix is added only when
                                // the ZipLine required list names this field. Otherwise the
                                // default suffix comes from resources, and the star replaces it
                                // when AppUtil marks the field required.
                                if(AppUtil.getRequiredConfigZipLineFacebookFlow(ZipLineSignUpActivity.this,entryField.getField(),zipLineRequiredFields)){
                                    SPINNER_FIRST_ITEM_SUFFIX = "*";
                                }}else{
                                SPINNER_FIRST_ITEM_SUFFIX = getString(R.string.spinner_first_item_suffix);
                                if (AppUtil.getRequired(this, entryField.getField())) {

                                    SPINNER_FIRST_ITEM_SUFFIX = "*";
                                }
                            }

                            final ArrayAdapter<String> customQuestionsArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_loader);
                            // The first adapter entry is the prompt, and the option labels follow
                            // it, so option positions are shifted by one.
                            customQuestionsArrayAdapter.add(SPINNER_FIRST_ITEM_PREFIX.trim() + entryField.getLabel());
                            EnrollmentConfigSelectionFieldValues[] selectionFieldValues = entryField.getValues();
                            for (EnrollmentConfigSelectionFieldValues selectionField : selectionFieldValues) {
                                customQuestionsArrayAdapter.add(selectionField.getLabel());
                            }

                            RelativeLayout layout = new RelativeLayout(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace);
                            layout.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            // View ids come from the fixed arrays indexed by loopCount, so each
                            // custom question number maps to one stable id.
                            layout.setId(CUSTOM_QUESTION_SPIN_LAY[loopCount]);
                            layout.setLayoutParams(layoutParams);
                            final TextView cusQuesText = new TextView(this);
                            cusQuesText.setId(CUSTOM_QUESTION_IDS[loopCount]);
                            if (entryField.getLabel() != null) {
                                cusQuesText.setHint(entryField.getLabel());
                            } else {
                                String result = AppUtil.firstLetterUpperCase(entryField.getField());
                                cusQuesText.setHint(result);
                            }

                            // The tag holds the zero-based question index, for example 2 for
                            // custom3.
                            cusQuesText.setTag(loopCount);
                            cusQuesText.setTextSize(16);
                            cusQuesText.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
                            cusQuesText.addTextChangedListener(mTextWatcher);
                            cusQuesText.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.secondary_font)));
                            cusQuesText.setHintTextColor(ContextCompat.getColor(this, R.color.low_contrast_color));
                            cusQuesText.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                if (entryField.getMaxLengthField() != null) {
                                    int maxlength = entryField.getMaxLengthField();
                                    if (maxlength > 0) {
                                        // The label is shortened to the config max length when it
                                        // is positive. Otherwise 150 is used. Without the config
                                        // flag, 150 always applies.
                                        setTextwithDots(entryField.getLabel(), maxlength);
                                        setEllipseLabel = setTextwithDots(entryField.getLabel(), maxlength);
                                    } else {
                                        setTextwithDots(entryField.getLabel(), 150);
                                        setEllipseLabel = setTextwithDots(entryField.getLabel(), 150);
                                    }
                                } else {
                                    setTextwithDots(entryField.getLabel(), 150);
                                    setEllipseLabel = setTextwithDots(entryField.getLabel(), 150);
                                }
                            }else{
                                setTextwithDots(entryField.getLabel(), 150);
                                setEllipseLabel = setTextwithDots(entryField.getLabel(), 150);
                            }

                            // end code to shorten field
                            final List<String> dobQuestionsList = new ArrayList<String>();
                            // star is the placeholder text. It is shown again when the user picks
                            // the empty first entry.
                            String star;
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                if (entryField.getLabel() != null) {
                                    cusQuesText.setHint(entryField.getLabel() + SPINNER_FIRST_ITEM_SUFFIX);
                                    star = entryField.getLabel() + SPINNER_FIRST_ITEM_SUFFIX;
                                } else {
                                    cusQuesText.setHint(entryField.getField() + SPINNER_FIRST_ITEM_SUFFIX);
                                    star = entryField.getField() + SPINNER_FIRST_ITEM_SUFFIX;
                                }
                            }else{
                                cusQuesText.setHint(SPINNER_FIRST_ITEM_PREFIX.trim() + setEllipseLabel + SPINNER_FIRST_ITEM_SUFFIX);
                                star = SPINNER_FIRST_ITEM_PREFIX.trim() + setEllipseLabel + SPINNER_FIRST_ITEM_SUFFIX;
                            }
                            // The empty string at index 0 is the "no choice" entry, so the option
                            // labels start at index 1.
                            dobQuestionsList.add(0, "");
                            final EnrollmentConfigSelectionFieldValues[] FieldValue = entryField.getValues();
                            for (EnrollmentConfigSelectionFieldValues dobField : FieldValue) {
                                dobQuestionsList.add(dobField.getLabel());
                            }

                            layout.addView(cusQuesText);
                            ImageView spinnerImage = new ImageView(this);
                            layout.addView(spinnerImage);
                            //Accessibility label for dropdown fields
                            if(cusQuesText.getText().toString().equals("") && cusQuesText.getText().toString().isEmpty()){
                                AppUtil.setADALabel(cusQuesText,"Double tap to select"+ cusQuesText.getHint().toString().trim());
                            }else {
                                AppUtil.setADALabel(cusQuesText, "You have chosen" + cusQuesText.getHint().toString().trim()+ "is" + cusQuesText.getText().toString().trim() + "and double tap to change");
                            }

                            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            imgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            spinnerImage.setBackgroundResource(R.drawable.ic_dropdown);
                            imgLayoutParams.setMargins(leftRightSpace * 2, topBottomSpace * 2, topBottomSpace, topBottomSpace);
                            spinnerImage.setPadding(0, topBottomSpace, 0, 0);
                            spinnerImage.setLayoutParams(imgLayoutParams);
                            alertText = new TextView(this);
                            layout.addView(alertText);
                            RelativeLayout.LayoutParams alertParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[loopCount]);
                            alertParam.addRule(RelativeLayout.ALIGN_BOTTOM, spinner.getId());
                            alertParam.setMargins(leftRightSpace * 2, 0, 0, 0);
                            alertText.setTextSize(14);
                            alertText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                            alertText.setLayoutParams(alertParam);
                            alertText.setVisibility(View.GONE);
                            alertText.setEllipsize(TextUtils.TruncateAt.END);

                            // The raw option values are stored under the question's view id so
                            // that a chosen label can be matched back to its value.
                            customQuestionsConfig.put(CUSTOM_QUESTION_IDS[loopCount], entryField.getValues());
                            customQuestionsLayout.addView(layout);
                            /*Bottom sheet dialogue starts*/
                            final String star2 = star;
                            final ListBottomSheet listBottomSheet = new ListBottomSheet();
                            // One dialog is built for each selection question. This local variable
                            // hides the field of the same name, so each click listener opens its
                            // own question's dialog.
                            final BottomSheetDialog bottomSheetCustomDialog = listBottomSheet.createListBottomSheet(this, (ArrayList<String>) dobQuestionsList, "customQuestion");
                            listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                                @Override
                                public void onListChangeListener(WheelView wheelView, int selectedWheel, int selectedItem, String selectedValue) {
                                    Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s", selectedWheel, selectedItem, selectedValue));
                                    Log.i("nnnnnnnnnnnnnn", selectedItem + "");
                                    // Choosing the empty first entry puts the placeholder back in
                                    // the low-contrast color. The text is therefore not empty
                                    // afterwards, and the accessibility label below reports it as
                                    // a choice.
                                    if (selectedItem == 0 && "".equals(selectedValue)) {
                                        cusQuesText.setText(star2);
                                        cusQuesText.setTextColor(ContextCompat.getColor(ZipLineSignUpActivity.this, R.color.low_contrast_color));
                                    } else {
                                        cusQuesText.setText(selectedValue);
                                        cusQuesText.setTextColor(ContextCompat.getColor(ZipLineSignUpActivity.this, R.color.secondary_color));
                                    }

                                    if(cusQuesText.getText().toString().equals("") && cusQuesText.getText().toString().isEmpty()){
                                        AppUtil.setADALabel(cusQuesText,"Double tap to select"+ cusQuesText.getHint().toString().trim());
                                    }else {
                                        AppUtil.setADALabel(cusQuesText, "You have chosen" + cusQuesText.getHint().toString().trim()+ "is" + cusQuesText.getText().toString().trim() + "and double tap to change");
                                    }
                                }
                            });

                            // The whole row opens the dialog, not only the dropdown image.
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomSheetCustomDialog.show();
                                }
                            });

                            if(cusQuesText.getText().toString().equals("") && cusQuesText.getText().toString().isEmpty()){
                                AppUtil.setADALabel(cusQuesText,"Double tap to select"+ cusQuesText.getHint().toString().trim());
                            }else {
                                AppUtil.setADALabel(cusQuesText, "You have chosen" + cusQuesText.getHint().toString().trim()+ "is" + cusQuesText.getText().toString().trim() + "and double tap to change");
                            }

                        } else if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                            Log.v("CustomQuestions", "EntryField field");
                            final EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
                            RelativeLayout layout = new RelativeLayout(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Entry rows use narrower side margins than selection rows: two
                            // spacing units instead of three.
                            layoutParams.setMargins(leftRightSpace * 2, topBottomSpace, leftRightSpace * 2, 0);
                            layout.setLayoutParams(layoutParams);
                            editText = new EditText(this);
                            RelativeLayout.LayoutParams editParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // The EditText takes the question id from CUSTOM_QUESTION_IDS, the
                            // same id a selection question would use, so the two kinds share one
                            // id per question number.
                            editText.setId(CUSTOM_QUESTION_IDS[loopCount]);
                            Log.e("customid", "" + CUSTOM_QUESTION_IDS[loopCount]);
                            editText.setTag(loopCount);
                            editText.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            editText.setTextSize(16);
                            editText.setTypeface(secondaryTypeface);
                            editParam.setMargins(leftRightSpace, leftRightSpace, leftRightSpace, leftRightSpace);
                            // The minimum height is eight vertical spacing units.
                            editText.setMinHeight(topBottomSpace * 8);
                            editText.setLayoutParams(editParam);
                            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            editText.addTextChangedListener(mTextWatcher);
                            editText.setPadding(leftRightSpace * 2, topBottomSpace, leftRightSpace, topBottomSpace);
                            layout.addView(editText);
                            alertText = new TextView(this);
                            layout.addView(alertText);

                            String labelText = entryField.getLabel();
                            String edtLabelText= "";
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                                 if(AppUtil.getRequiredConfigZipLineFacebookFlow(ZipLineSignUpActivity.this,entryField.getField(),zipLineRequiredFields)){
                                     edtLabelText = " *";
                                 }
                            }else{
                                if (AppUtil.getRequired(this, entryField.getField())) {
                                    edtLabelText = " *";
                                }
                            }

                            if (labelText != null && !labelText.isEmpty()) {
                                editText.setHint(labelText+edtLabelText);
                            } else {
                                labelText = AppUtil.firstLetterUpperCase(entryField.getField());
                                editText.setHint(labelText+edtLabelText);
                            }
                            editText.setHintTextColor(ContextCompat.getColor(this, R.color.low_contrast_color));
                            editText.setTextColor(ContextCompat.getColor(this, R.color.secondary_color));
                            RelativeLayout.LayoutParams alertParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[loopCount]);
                            // The tag is the question number as text, for example "3" for custom3.
                            alertText.setTag(entryField.getField().substring(6));

                            List<String> enrollmentConfigAttrib = new ArrayList<>();
                            enrollmentConfigAttrib.add(entryField.getField());
                            Log.e("customque", "" + loopCount);
                            alertParam.setMargins(leftRightSpace * 2, 0, 0, 0);
                            // The alert sits below the EditText by id, so the id must be set
                            // before this rule is added.
                            alertParam.addRule(RelativeLayout.BELOW, editText.getId());
                            alertText.setTextSize(14);
                            alertText.setTypeface(secondaryTypeface);
                            alertText.setTextColor(ContextCompat.getColor(this, R.color.primary_color));
                            alertText.setLayoutParams(alertParam);
                            alertText.setVisibility(View.GONE);

                               // getMaxLength is a Long. A positive value becomes the limit. Zero
                               // or a negative value falls back to 50 characters.
                               if(entryField.getMaxLength()>0L){
                                   InputFilter[] filterArray = new InputFilter[1];
                                   filterArray[0] = new InputFilter.LengthFilter(entryField.getMaxLength().intValue());
                                   editText.setFilters(filterArray);
                                       }else{
                                   InputFilter[] filterArray = new InputFilter[1];
                                   filterArray[0] = new InputFilter.LengthFilter(50);
                                   editText.setFilters(filterArray);
                                   }
                            customQuestionsLayout.addView(layout);
                            /* Accessibility for EditFields */
                            AppUtil.setAccessbility(editText);
                            // A new field is always empty here, so it starts with the "Double tap
                            // to enter" label.
                            if(editText.getText().toString().isEmpty()){
                                AppUtil.setADALabel(editText,"Double tap to enter "+editText.getHint().toString());
                            }
                            AppUtil.setNoAccessbility(alertText);

                            // The watcher labels the field it is attached to, not the last one built
                            final EditText customEditText = editText;
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    if (customEditText.getText().toString().length() > 0){
                                        AppUtil.setADALabel(customEditText,"your entered "+ customEditText.getHint().toString()+" is "+customEditText.getText().toString().trim()+" Double tap to change");
                                    }else{
                                        AppUtil.setADALabel(customEditText,"Double tap to enter "+customEditText.getHint().toString());
                                    }
                                }
                            });

                        }
                    }
                    // The container is shown as soon as any custom1 to custom6 field is seen, even
                    // one that was not listed and so built no view.
                    customQuestionsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

	/**
	 * A text shorter than maxSize is returned unchanged. Otherwise it is cut to maxSize characters
	 * and "..." is appended, so "Springfield" with maxSize 6 becomes "Spring...". A text exactly
	 * maxSize long also gets the suffix.
	 */
	String setTextwithDots(String text,int maxSize){
		if(text == null ||  text.length() < maxSize){
			return text;
		}else {
			return text.substring(0, maxSize) + "...";
		}
	}

	private void setupFavoriteStoresUI() {
		favoriteStore = (TextView) findViewById(R.id.favoriteStore);
		RelativeLayout favoriteStoreLayout = (RelativeLayout) findViewById(R.id.favoriteStore_lay);
		if (storeLocations != null) {
			String optionalFields;
			// With the enrollment-config flag set, the zipLine field lists are used. Otherwise the
			// page one and page two lists are joined with a comma, which turns a null page list
			// into the text "null".
			if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
				optionalFields = zipLineOptionalFields;
			} else {
				optionalFields = pageOneOptionalField + "," + pageTwoOptionalField;
			}
			List<String> optionalList = null;
			// Entries are trimmed so that "a, favoriteStore" still matches. The list stays null
			// when the whole string is blank.
			if (optionalFields.trim().length() > 0) {
				String[] optionalParts = optionalFields.split(",");
				if (optionalParts.length != 0) {
					optionalList = new ArrayList<>();
					for (String field : optionalParts) {
						optionalList.add(field.trim());
					}
				}
			}
			String requiredFields;
			if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
				requiredFields = zipLineRequiredFields;
			} else {
				requiredFields = pageOneRequiredField + "," + pageTwoRequiredField;
			}
			List<String> requiredList = null;
			if (requiredFields.trim().length() > 0) {
				String[] requiredParts = requiredFields.split(",");
				if (requiredParts.length != 0) {
					requiredList = new ArrayList<>();
					for (String field : requiredParts) {
						requiredList.add(field.trim());
					}
				}
			}
			boolean isOptionalStore = optionalList != null && optionalList.contains("favoriteStore");
			boolean isRequiredStore = requiredList != null && requiredList.contains("favoriteStore");
			// The store picker is wired up only when favoriteStore appears in the required or
			// optional list.
			if (isRequiredStore || isOptionalStore) {
				ArrayList<String> storeNames = new ArrayList<>();
				for (int i = 0; i < storeLocations.size(); i++) {
					storeNames.add(storeLocations.get(i).getName());
				}
				System.out.println(storeNames);
				if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
					String requiredMark = AppUtil.getRequired(this, "favoriteStore") ? "*" : "";
					favoriteStore.setHintTextColor(getResources().getColor(R.color.low_contrast_color));
					favoriteStore.setHint(getResources().getString(R.string.favorite_store_spinner_default) + requiredMark);
				}
				isGPSEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
				ListBottomSheet listBottomSheet = new ListBottomSheet();
				if (storeLocations != null) {
					bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavor(this, storeLocations, "favouritestore");
					listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
						@Override
						public void onListChangeListener(WheelView wheelView, int oldValue, int newValue, String selected) {
							Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s",
									Integer.valueOf(oldValue), Integer.valueOf(newValue), selected));
							Log.i("nnnnnnnnnnnnnn", "" + newValue);
							favoriteStore.setText(selected);
						}
					});
					// When a state-based store list exists and the feature flag is on, the
					// state-based sheet and listener replace the plain store sheet built just
					// above.
					if (listFromSet != null && getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
						bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavoritestore(this, (ArrayList<String>) listFromSet, "favouritestore");
						listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
							@Override
							public void onListChangeListener(WheelView wheelView, int oldValue, int newValue, String selected) {
								favoriteStore.setText(selected);
							}
						});
					}
					favoriteStore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bottomSheetFavDialog.show();
						}
					});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only one of the two dialogs is dismissed. gifDialog is dismissed only when
		// mProgressDialog is null.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		else
			gifDialog.dismiss();
		// The subscription-registration flag is cleared whenever this activity is destroyed.
		AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isFromSubscriptionRegistration", false);
	}

	private void setSyncCardBottomSheetFunctionality() {

		// The sheet and its views are built once and reused. Later calls only reset the error
		// views and refill the fields before showing it again.
		if (syncCardBottomSheet == null) {
			syncCardBottomSheet = new BottomSheetDialog(this);
			View layout = getLayoutInflater().inflate(R.layout.bottom_sheet_existing_card, null);

			if (layout != null) {
				syncCardBottomSheet.setContentView(layout);

				AppCompatImageView cancelIcon = (AppCompatImageView) layout.findViewById(R.id.cancel_icon);
				cancelIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (syncCardBottomSheet.isShowing())
							syncCardBottomSheet.dismiss();
					}
				});
				cardNumberBottomSheet = (AppCompatEditText) layout.findViewById(R.id.cardNumberBottomSheet);
				tv_printedCardNumber = (AppCompatTextView) layout.findViewById(R.id.tv_printedCardNumber);
				errorRegistrationCode = (AppCompatTextView) layout.findViewById(R.id.tv_regCode);
				registrationCodeBottomSheet = (AppCompatEditText) layout.findViewById(R.id.registrationCodeBottomSheet);
				registrationCodeBottomSheet.setOnTouchListener(syncCardViewsTouchListener);
				cardNumberBottomSheet.setOnTouchListener(syncCardViewsTouchListener);
				final AppCompatTextView continueBottomSheet = (AppCompatTextView) layout.findViewById(R.id.continueBottomSheet);
				AppUtil.setADALabel(cancelIcon, "Double tap to Close");
				/*
				 * Text change listener
				 */
				TextWatcher textWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						 String cardNumberBottomSheetString, registrationCodeBottomSheetString;
						final Editable cardValue = cardNumberBottomSheet.getText();
						final Editable card = registrationCodeBottomSheet.getText();
						if (cardValue != null) {
							cardNumberBottomSheetString = cardValue.toString().trim();
						} else {
							cardNumberBottomSheetString = "";
						}

						if (card != null) {
							registrationCodeBottomSheetString = card.toString().trim();
						} else {
							registrationCodeBottomSheetString = "";
						}

						// Both arms of the conditional test the same thing. Continue is enabled
						// whenever the trimmed card number is non-empty, whether or not the
						// registration code field is visible.
						final boolean cardNumberEnabled = registrationCodeBottomSheet.getVisibility() == View.VISIBLE ? !TextUtils.isEmpty(cardNumberBottomSheetString) : !TextUtils.isEmpty(cardNumberBottomSheetString);
						if (cardNumberEnabled) {
							continueBottomSheet.setEnabled(true);
							continueBottomSheet.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
						} else {
							continueBottomSheet.setEnabled(false);
							continueBottomSheet.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						}
						if (cardNumberBottomSheet.getText().toString().equals("") && cardNumberBottomSheet.getText().toString().isEmpty()) {
							AppUtil.setADALabelWithRoleAndHeading(cardNumberBottomSheet, "Double tap to enter" + cardNumberBottomSheet.getHint().toString().trim() + cardNumberBottomSheet.getText().toString().trim(), "", false);
						} else {
							AppUtil.setADALabelWithRoleAndHeading(cardNumberBottomSheet, "Your entered" + cardNumberBottomSheet.getHint().toString() + cardNumberBottomSheet.getText().toString(), " Double tap to change", false);
						}

						if (continueBottomSheet.isEnabled()) {
							AppUtil.setADALabelWithRoleAndHeading(continueBottomSheet, "Double tap to" + getResources().getString(R.string.login_label), "button", false);
						} else {
							AppUtil.setADALabelWithRoleAndHeading(continueBottomSheet, getResources().getString(R.string.login_label), "button", false);
						}
					}
				};
				cardNumberBottomSheet.addTextChangedListener(textWatcher);
				registrationCodeBottomSheet.addTextChangedListener(textWatcher);

				continueBottomSheet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String cardNumberBottomSheetString, registrationCodeBottomSheetString;
						final Editable cardValue = cardNumberBottomSheet.getText();
						final Editable card = registrationCodeBottomSheet.getText();
						if (cardValue != null) {
							cardNumberBottomSheetString = cardValue.toString().trim();
						} else {
							cardNumberBottomSheetString = "";
						}

						if (card != null) {
							registrationCodeBottomSheetString = card.toString().trim();
						} else {
							registrationCodeBottomSheetString = "";
						}

						// In the isFb flow, an empty card number creates a new account instead of
						// registering an existing card. Outside that flow, an empty card number,
						// or one equal to sExPlasticCard ignoring case, does nothing.
						if (isFb) {
							if (TextUtils.isEmpty(cardNumberBottomSheetString)) {
								createandregister();
								return;
							}
							register(cardNumberBottomSheetString, registrationCodeBottomSheetString);
						} else {
							if (!TextUtils.isEmpty(cardNumberBottomSheetString) && !sExPlasticCard.equalsIgnoreCase(cardNumberBottomSheetString)) {
								// A different card is replacing an existing plastic card. The old
								// identity is deleted and the registration code field is hidden
								// and cleared before the new card is registered.
								if (!TextUtils.isEmpty(sExPlasticCard)) {
									AppUtil.sPxAPI.deleteIdentity(ZipLineSignUpActivity.this);
									registrationCodeBottomSheet.setVisibility(View.GONE);
									registrationCodeBottomSheet.setText("");
								}
								register(cardNumberBottomSheetString, registrationCodeBottomSheetString);
							}
						}
					}
				});
				AppCompatTextView description = (AppCompatTextView) layout.findViewById(R.id.sync_description);
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardNumberBottomSheet.getLayoutParams();
				// All three controls use margins and padding of twice topBottomSpace and a height
				// of eight times it. For example, with topBottomSpace 10 the height is 80 and the
				// vertical margin is 20.
				params.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				params.height = 8 * topBottomSpace;
				cardNumberBottomSheet.setPadding((leftRightSpace * 2), (topBottomSpace * 2), 0, (topBottomSpace * 2));
				cardNumberBottomSheet.setLayoutParams(params);


				ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) registrationCodeBottomSheet.getLayoutParams();
				params1.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				params1.height = 8 * topBottomSpace;
				registrationCodeBottomSheet.setPadding((leftRightSpace * 2), (topBottomSpace * 2), 0, (topBottomSpace * 2));
				registrationCodeBottomSheet.setLayoutParams(params1);

				ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) continueBottomSheet.getLayoutParams();

				params2.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				params2.height = 8 * topBottomSpace;
				continueBottomSheet.setPadding((leftRightSpace * 2), (topBottomSpace * 2), 0, (topBottomSpace * 2));
				continueBottomSheet.setLayoutParams(params2);

				ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) description.getLayoutParams();
				params3.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				description.setLayoutParams(params3);

				AppCompatTextView header = (AppCompatTextView) layout.findViewById(R.id.sync_title);
				if (primaryTypeface != null) {
					header.setTypeface(primaryTypeface);
					continueBottomSheet.setTypeface(primaryTypeface);
				}
				if (secondaryTypeface != null) {
					description.setTypeface(secondaryTypeface);
					cardNumberBottomSheet.setTypeface(secondaryTypeface);
					registrationCodeBottomSheet.setTypeface(secondaryTypeface);
				}

			}
		}
		// This runs after the null check, so it assumes the layout inflated and the sheet views
		// were assigned. It is also invoked from the touch listener on both input fields.
		setSyncCardDefaultViews();
		// The sheet starts with the card number typed on the main form and an empty registration
		// code. Setting this text fires the TextWatcher, which updates the Continue state.
		cardNumberBottomSheet.setText(ed_cardNumber.getText().toString().trim());
		registrationCodeBottomSheet.setText("");
		syncCardBottomSheet.show();

	}

	private void setSyncCardDefaultViews() {
		errorRegistrationCode.setVisibility(View.GONE);
		tv_printedCardNumber.setVisibility(View.GONE);
		errorRegistrationCode.setText("");
		tv_printedCardNumber.setText("");
		cardNumberBottomSheet.setTextColor(getResources().getColor(R.color.secondary_color));
		registrationCodeBottomSheet.setTextColor(getResources().getColor(R.color.secondary_color));
		if (secondaryTypeface != null) {
			errorRegistrationCode.setTypeface(secondaryTypeface);
			tv_printedCardNumber.setTypeface(secondaryTypeface);
		}
		cardNumberBottomSheet.setBackgroundResource(R.drawable.register_input_field_bg_design1);
		registrationCodeBottomSheet.setBackgroundResource(R.drawable.register_input_field_bg_design1);
	}

	public void navigateToSubscriptionSignUp(){
		Date date = Calendar.getInstance().getTime();
		// The date is formatted as yyyy-MM-dd so it matches the pattern compareDatesSignUp parses.
		// Both strings are compared at day precision, so the time of day is dropped.
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//to compare current date to expiration date
		String currentDate = simpleDateFormat.format(date);

		// The result is computed before the status is checked, so an unparseable or missing
		// expiration date yields 0 and none of the dated UNSUBSCRIBED branches match.
		int value = compareDatesSignUp(currentDate, strExpirationDate);   // comparing current date and expirationdates

		// Branches are tested in order. UNSUBSCRIBED with an empty expiration date goes to the
		// info screen, a future or same-day expiration goes to details, and a past one goes back
		// to info. Any status other than UNSUBSCRIBED or SUBSCRIBED leaves the user on this
		// screen.
		if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& strExpirationDate.equalsIgnoreCase("")) {//unsubscribed and no expiration date
			navigateToSubscriptionInfo();

		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && value == 1) {//unsubscribed and current date before expiration date
			navigateToSubscriptionDetails();

		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && value == 2) {//unsubscribed and current date after expiration date
			navigateToSubscriptionInfo();

		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && value == 3) {//unsubscribed and current date equal to expiration date
			navigateToSubscriptionDetails();
		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {//subscribed, open subscription details screen
			intent = new Intent(ZipLineSignUpActivity.this, SubscriptionDetailsActivityDesign1.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
			// currentPosition is reset to -1 before leaving so no drawer item stays marked as
			// selected for this screen.
			currentPosition = -1;
			startActivity(intent);
			finish();
		}
	}

	//	opens the subscription info screen
	private void navigateToSubscriptionInfo(){
		intent = new Intent(ZipLineSignUpActivity.this, SubscriptionAccountInfoDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "drawer");
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
		currentPosition = -1;
		startActivity(intent);
		// finishAffinity closes every activity in this task below this one as well. The details
		// paths call only finish.
		finishAffinity();

	}

	//	opens the subscription details screen with the enroll button hidden
	private void navigateToSubscriptionDetails(){
		intent = new Intent(ZipLineSignUpActivity.this, SubscriptionDetailsActivityDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This passes the data field, while the other two navigation paths pass
		// subscriptionAccountInfoValue.
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
		intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
		currentPosition = -1;
		startActivity(intent);
		finish();
	}

	public int compareDatesSignUp(String start_date, String end_date) {
		//1 means current date less than expiration date
		//2 means current date greater than expiration date
		//3 means current date equal to expiration date
		//0 means the dates could not be parsed
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		try {
			// Date.compareTo returns exactly -1, 0 or 1, so these three cases cover every parsed
			// pair and the default never runs. Example: "2024-01-05" against "2024-01-09" gives
			// -1, mapped to 1. A null or unparseable string ends in 0 instead.
			switch(sdf.parse(start_date).compareTo(sdf.parse(end_date)))
			{
				case -1: {
					//means current date less than expiration date
					return 1;

				}
				case 0: {
					//means current date equal to expiration date
					return 3;

				}
				case 1: {
					//means current date grater than expiration date
					return 2;
				}
				default:return 0;
			}
		} catch (ParseException e) {
			return 0;
		}
	}
	
    
	
	/*
	 * Get Subscription AccountInformation from API
	 * */
	public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {
		private ProgressDialog mProgressDialog;
		Context context;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (newDesignEnabled && isgifavailable) {
	    		gifDialog.show();
	    		
	        }
	        
	        else
	        {
			// The null check keeps a second dialog from being created if one is already showing.
			if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(
						ZipLineSignUpActivity.this,
						R.string.loading_title_label,
						R.string.loading_title_label, this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				// The dialog cannot be dismissed by the user, so only the task callbacks close it.
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();

			}}if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.showToast(
						ZipLineSignUpActivity.this,
						getResources().getString(R.string.not_connected),
						true);
				// Cancelling here makes onCancelled run instead of onPostExecute, and that
				// callback dismisses the dialog shown above.
				this.cancel(true);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
	    		gifDialog.dismiss();
	        }
	        
	        else
	        {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}}
			// Clearing mTask lets a new task be started after cancellation.
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				if (!isCancelled()) {
					
					// The isCancelled check skips the network call when onPreExecute cancelled the
					// task for lack of connectivity.
					return AppUtil.sPxAPI.getaccountsubcriptionInfo(ZipLineSignUpActivity.this);
				}
			} catch (NumberFormatException e) {
				// NumberFormatException and PxException are handed back as the result. Token and
				// I/O errors are only printed and yield null. Both cases fall through to the
				// non-subscription branch in onPostExecute.
				return e;
			} catch (PxException e) {
				return e;
			}catch (PxInvalidTokenException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (newDesignEnabled && isgifavailable) {
	    		gifDialog.dismiss();
	        }
	        
	        else
	        { if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}}
			if(result instanceof SubscriptionAccountInfo)
        {	
				
            	subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
            	
            	// Any subscription sends the user on to sign-up. An empty list sends them Home,
            	// with CLEAR_TOP removing activities above it.
            	if(subscriptionAccountInfoValue!=null && subscriptionAccountInfoValue.getSubscriptions().size()>0)
            	{
                for(int i=0;i<subscriptionAccountInfoValue.getSubscriptions().size();i++)
                {
                	
                	 final List<Subscriptions> subscriptions = subscriptionAccountInfoValue.getSubscriptions();
                     
                    for (int j = 0; j < subscriptions.size(); j++)
                    {
         
                    	data =subscriptionAccountInfoValue;
         
                        // Each pass overwrites these fields, so the last subscription in the list
                        // wins. The outer loop repeats the same work once per subscription.
                        strSubscriptionStatus=subscriptions.get(j).getStrSubscriptionStatus();
                        strExpirationDate=subscriptions.get(j).getStrExpirationDate();                    
                    }
                }
                
               
                navigateToSubscriptionSignUp();
                        
            	}else
                {
                    		// Simply finish this activity and redirect user to Home Screen
                			Intent i = new Intent(getPackageName() + ".HomeActivity");
                			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            				startActivity(i);
            				finish();
                }
            	}
                else
                {
                	
                    // Any result other than account info, including errors and null, resets the
                    // registration flag to false.
                    AppUtil.saveBoolToPrefs(
                            getApplicationContext(), "isFromSubscriptionRegistration",false);
                }
           
		}}
	
	/*
	 * Web View Controller.
	 * */

	public class WebViewController extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(
			WebView view, String url)
		{
			// Every navigation is loaded inside the same WebView, and returning true stops an
			// external browser from handling the link.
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

	
	
	/*
	 * Get location infromation from API based on geo coordinates
	 * */
	 private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
		 
		 private final Location mLocation;
		 private String mStoreGroupCode;

	  		public GetNearbyLocations(Location location) {
	            mLocation = location;
	        }

	  		List<Store> mLocations = null;

			protected void onPreExecute() {
	            super.onPreExecute();
	            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		this.cancel(true);
	        		// Returning right away skips the group-code lookup once the task is cancelled.
	        		return;
	        	}
	            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
	        	String serverKey = prefs.getString("server_key",getString(R.string.server_selection_default));
	        	
	        	final String[] groupCodeArray = getResources().getStringArray(R.array.favorite_store_group_code);
	        	final String[] serverArray = getResources().getStringArray(R.array.server_url);
				// With a single configured group code, "999" cancels the task. Otherwise the code
				// at the index whose server URL equals the saved server_key is chosen; if none of
				// the first three match, mStoreGroupCode stays null.
				if (groupCodeArray.length == 1) {
					if (groupCodeArray[0].equals("999")) {
						this.cancel(true);
					}
				} else {
					if (serverKey.equals(serverArray[0])) {
						mStoreGroupCode = groupCodeArray[0];
					} else if (serverKey.equals(serverArray[1])) {
						mStoreGroupCode = groupCodeArray[1];
					}
					else if (serverKey.equals(serverArray[2])) {
						mStoreGroupCode = groupCodeArray[2];
					}

				}
	            
	        }
			@Override
			protected Object doInBackground(Location... params) {			
				try {
					// This passes the activity's mLocationStoreGroupCode field; mStoreGroupCode
					// picked in onPreExecute is not used here.
					mLocations = AppUtil.sPxAPI.nearbyLocations(ZipLineSignUpActivity.this,mLocation.getLatitude(), mLocation.getLongitude(), maxDistance, maxLocations,mLocationStoreGroupCode);	
				} catch (Exception e) {
					return e;
				}
				return mLocations;	
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result instanceof Exception) {
					return;
				} else {
					if(result != null && result instanceof List<?>) {
						storeLocations = (ArrayList<Store>)result;
						Store store = new Store();
						// A blank Store goes in at index 0 so the list always starts with an empty
						// entry ahead of the real stores.
						storeLocations.add(0, store);
						
					} else {
						storeLocations = null;
					}
					
					setupFavoriteStoresUI();
					
					
				}
			}
	  	}

	 
	 private class StoreInformationTask extends AsyncTask<Void, Void, Object> {
		 private String mStoreGroupCode;
		
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		this.cancel(true);
	        		return;
	        	}
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
	        	String serverKey = prefs.getString("server_key",getString(R.string.server_selection_default));
	        
	        	final String[] groupCodeArray = getResources().getStringArray(R.array.favorite_store_group_code);
	        	final String[] serverArray = getResources().getStringArray(R.array.server_url);
				// This uses the same group-code selection as the nearby-locations task.
				if (groupCodeArray.length == 1) {
					if (groupCodeArray[0].equals("999")) {
						this.cancel(true);
					}
				} else {
					if (serverKey.equals(serverArray[0])) {
						mStoreGroupCode = groupCodeArray[0];
					} else if (serverKey.equals(serverArray[1])) {
						mStoreGroupCode = groupCodeArray[1];
					}
					else if (serverKey.equals(serverArray[2])) {
						mStoreGroupCode = groupCodeArray[2];
					}

				}
	            
	        }

			
	        /**
	         * Cancels this task
	         */
			@Override
			protected void onCancelled() {
				super.onCancelled();
				// Releasing mTask lets another store lookup start.
				mTask = null;
			}
			
	        @Override
			protected Object doInBackground(Void... params) {
				try {
					return AppUtil.sPxAPI.getStoresByStoreGroup(ZipLineSignUpActivity.this,mStoreGroupCode);	
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result instanceof Exception) {
					
						AppUtil.showToast(
								ZipLineSignUpActivity.this,
								result.toString(), true);
				
					
					mTask = null;
				} else {
					if(result != null && result instanceof List<?>) {
						storeLocations = (ArrayList<Store>) result;
	        	    	// Names are compared ignoring case, so "bay st" and "Bay St" sort next to
	        	    	// each other.
	        	    	Collections.sort(storeLocations, new Comparator<Store>() {
	        		        @Override
	        		        public int compare(Store lhs, Store rhs) {
	        		            return lhs.getName().compareToIgnoreCase(rhs.getName());
	        		        }
	        		    });
						Store store = new Store();
						// The blank entry is added after sorting so it stays first and is not
						// sorted among the named stores.
						storeLocations.add(0, store);
					} else {
						storeLocations = null;
					}				
					setupFavoriteStoresUI();				
					mTask = null;
				}
			}
		}
	 
	 
	 private class SearchStoreByState extends AsyncTask<Void, Void, Object> {
		 private String mStoreGroupCode;
		 String mStateProvince;
		 List<Store> stores;

	  		public SearchStoreByState(String stateProvince) {
	  			mStateProvince = stateProvince;
	        }
			
			protected void onPreExecute() {
	            super.onPreExecute();
	            if (newDesignEnabled && isgifavailable) {
		    		gifDialog.show();
		        }
	            if (AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	            	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
		        	String serverKey = prefs.getString("server_key",getString(R.string.server_selection_default));
		        	
		        	final String[] groupCodeArray = getResources().getStringArray(R.array.favorite_store_group_code);
		        	final String[] serverArray = getResources().getStringArray(R.array.server_url);
					// This uses the same group-code selection as the other store tasks.
					if (groupCodeArray.length == 1) {
						if (groupCodeArray[0].equals("999")) {
							this.cancel(true);
						}
					} else {
						if (serverKey.equals(serverArray[0])) {
							mStoreGroupCode = groupCodeArray[0];
						} else if (serverKey.equals(serverArray[1])) {
							mStoreGroupCode = groupCodeArray[1];
						}
						else if (serverKey.equals(serverArray[2])) {
							mStoreGroupCode = groupCodeArray[2];
						}

					}
	        	}
	        	else {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		if (newDesignEnabled && isgifavailable) {
	        			gifDialog.dismiss();
	        		}
	        		this.cancel(true);
	        		// When offline, the gif dialog shown above is dismissed before the cancel,
	        		// because onCancelled does not dismiss it.
	        		return;
	        	}
	        	// This flag is read on every run, so a resource change applies to the next search.
	        	isSort = getResources().getBoolean(R.bool.issort);
	            
	        }
			
	        /**
	         * Cancels this task
	         */
			@Override
			protected void onCancelled() {
				super.onCancelled();
				mTask = null;
			}
			
	        @Override
			protected Object doInBackground(Void... params) {			
				try {
					// The configured integer limit is widened to long as the API call expects.
					int maxStoreLocations = getResources().getInteger(R.integer.favorite_store_max_locations);
					stores = AppUtil.sPxAPI.locationsForStateProvince(getApplicationContext(),(long)maxStoreLocations, mStateProvince, null);	
				} catch (IOException e) {
					e.printStackTrace();
				} catch (PxException e) {
					e.printStackTrace();
				}
				// On IOException or PxException the exception is only printed, and stores may be
				// null, which post-execute treats as no results.
				return stores;	
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result instanceof Exception) {
					AppUtil.showToast(
							ZipLineSignUpActivity.this,
							result.toString(), true);
					
					mTask = null;
				} else {
					gifDialog.dismiss();
					if(result != null && result instanceof List<?>) {
						storeLocations = (ArrayList<Store>) result;
					}
					else {
						// A failed or empty lookup clears earlier results instead of showing stale
						// stores.
						if (storeLocations != null) {
							storeLocations.clear();
						}
					}
					ArrayList<String> storeNames = new ArrayList<String>();
					favoriteStore.setText("");
					if (storeLocations != null && storeLocations.size()>0) {
						for(int i=0; i<storeLocations.size(); i++) {						
							storeNames.add(storeLocations.get(i).getName());
						}
						// The HashSet removes duplicate names but loses their order, so the list
						// is sorted afterwards. For example, [B, A, B] becomes [A, B], and with
						// the leading blank it becomes ["", A, B].
						Set<String> set = new HashSet<String>();		
						set.addAll(storeNames);			
						listFromSet = new ArrayList<String>(set);
						Collections.sort(listFromSet);						
						listFromSet.add(0, "");
					} else {
						// When there are no stores, the list still holds a single empty entry, so
						// the picker always has one item.
						listFromSet =  new ArrayList<String>();
						listFromSet.clear();
						listFromSet.add(0, "");
					}
					setupFavoriteStoresUI();
					mTask = null;
				}
			}
	  	}
	 
	 private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object>{

		   String clientId;
		   String url;
		   String clientSecret;

		 JSONObject response = null;
		 
		    RequestAuthGrantProgress(String clientId,String clientSecret,String urlString){
		        this.clientId = clientId;
		        this.clientSecret = clientSecret;
		        url = urlString;
		    }

		    protected void onPreExecute() {
		        super.onPreExecute();

		      
				
				if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		this.cancel(true);
	        		// No loading dialog is shown when offline, because this returns before the
	        		// dialog code.
	        		return;
	        	}else
                {
                    if( newDesignEnabled && isgifavailable) {
			    		gifDialog.show();
			        }
			        
			        else
			        {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(
								ZipLineSignUpActivity.this,
								R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();

					}}
                }
		    }

		    protected void onCancelled() {
				super.onCancelled();
				mTask = null;
			}

		    @Override
			protected Object doInBackground(Void... params) {
		        try {
		                response = AppUtil.sPxAPI.requestAuthGrant(ZipLineSignUpActivity.this.getApplicationContext(), clientId, clientSecret);
				        AppUtil.showToast(ZipLineSignUpActivity.this, "getClientID"+clientId, true);
                 }catch (Resources.NotFoundException e) {
		            e.printStackTrace();
		        } catch (PxException exception) {
		        	return exception;
		        } catch (Exception e) {
			        e.printStackTrace();
			    }
		         return response ;
		    }
		    @Override
			protected void onPostExecute(Object result) {
		    	super.onPostExecute(result);
		    	// This is cleared before any branch so every outcome frees the slot for a new
		    	// task.
		    	mTask = null;
		       
		        if (newDesignEnabled && isgifavailable) {
			    		gifDialog.dismiss();
				    }
				    else {
				        if (mProgressDialog != null) {
					        mProgressDialog.dismiss();
					        mProgressDialog = null;
				        }
				    }
		        if(result instanceof PxException) {
					AppUtil.showToast(ZipLineSignUpActivity.this, ((PxException) result).getMessage(), false);
		        }
		       
		        // A PxException result is also non-null, so it reaches this block after the toast.
		        if(result != null) {
		    		if(getResources().getBoolean(R.bool.is_third_party_sso_enabled)){
		    			
		    		    PxDatabase pxDatabase = new PxDatabase(getApplicationContext());
		    		    // The refresh-token lookup runs for the current card number, but its
		    		    // return value is not kept.
		    		    pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
		    			
		    			MultiThirdPartyKey multiThirdPartyApi = MultiThirdPartApiDataHandler.GetInstance() .findMultiThirdPartyKeyByRequestAuthGrantUrl(url);
		    			// URL as requested; stays null when there is no grant to substitute
		    			String requestUrl = url;
		    		                        
		    			// When this task returned a PxException, response was never assigned, so
		    			// this takes the else branch and the entry is stored with a null URL.
		    			if(requestUrl != null && response != null){
		    				try {
								// Every "XXX" in the URL, matched case-insensitively, is replaced
								// by the authorizationGrant value from the response. Only url
								// changes; requestUrl keeps the unreplaced template. If the key is
								// missing, the JSONException is only printed and url stays as it
								// was.
								url = requestUrl.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
		    			}else{
		    				requestUrl = null;
		    				
		    			}
		    			
		    			// The stored key is only updated when a key was registered for the
		    			// original request URL.
		    			if(multiThirdPartyApi!=null){
		    				MultiThirdPartApiDataHandler.GetInstance()
		    						.updateMultiThirdPartyKey(multiThirdPartyApi, url);
		    			}
		    			
		    			// A fresh WebView is built on the application context for each grant, with
		    			// JavaScript and DOM storage enabled for the loaded page.
		    			webView = new WebView(getApplicationContext());
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setDomStorageEnabled(true);
						webView.setWebViewClient(new WebViewController());
						webView.loadUrl(url);	
		    				
		    			
		    			// This stores requestUrl, which is the unreplaced template or null,
		    			// alongside the WebView already loading the substituted url, keyed by
		    			// client id.
		    			MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId,requestUrl,webView);
		    		}
		           	
		        	
		        }
		       
		    }
		}
	/**
	 * Async task to refresh custom questions
	 */
	private class CustomQuestionsTask extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// With no connection, the task cancels itself before any dialog is shown or the
			// template code is picked, so onCancelled runs instead of doInBackground.
			if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
				cancel(true);
				return;
			}
			// The GIF dialog is used only when both flags are set. Otherwise a single
			// ProgressDialog is created and reused if one is already showing.
			if (newDesignEnabled && isgifavailable)
				gifDialog.show();
			else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(
							ZipLineSignUpActivity.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					// A non-cancelable dialog keeps the user from leaving the screen while the
					// request is in flight.
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
			String serverApi = sharedPreferences.getString("server_key",
					getString(R.string.server_selection_default));
			String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
			// Entry i of server_url pairs with entry i of card_template_code, and only the first
			// three entries are checked. If the saved server matches none of them,
			// mCardTemplateCode stays null.
			String[] server_url = getResources().getStringArray(R.array.server_url);
			//  here it will decide that which card template code we have to use
			if (serverApi.equals(server_url[0]))
				mCardTemplateCode = card_template_code[0];
			else if (serverApi.equals(server_url[1]))
				mCardTemplateCode = card_template_code[1];
			else if (serverApi.equals(server_url[2]))
				mCardTemplateCode = card_template_code[2];
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... voids) {
			try {
				// Exceptions are returned rather than thrown so onPostExecute can report them on
				// the UI thread.
				return AppUtil.sPxAPI.getEnrollmentConfig(ZipLineSignUpActivity.this, mCardTemplateCode);
			} catch (Exception ex) {
				return ex;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dismissing a dialog after the activity is destroyed can throw. The isDestroyed
			// checks and the IllegalArgumentException catch keep that from crashing.
			if (newDesignEnabled && isgifavailable && !isDestroyed()) {
				gifDialog.dismiss();
			} else {
				try {
					if (mProgressDialog != null && !isDestroyed()) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			// An error shows a toast and returns early, so setupCustomQuestionsUI is not called on
			// failure.
			if (result instanceof Exception) {
				AppUtil.showToast(ZipLineSignUpActivity.this, result.toString(), true);
				mTask = null;
				return;
			} else if (result != null && result instanceof EnrollmentConfig) {
				enrollConfig = (EnrollmentConfig) result;
				if (enrollConfig.getConfig() != null && enrollConfig.getConfig().length > 0) {
					EnrollmentConfigField[] enrollmentConfigFieldsValues = enrollConfig
							.getConfig();
					for (EnrollmentConfigField field : enrollmentConfigFieldsValues) {
						// The state lists are filled only from a "stateProvince" field that is
						// both a selection subclass and typed "selection". Each option label is
						// appended, so the list grows if this runs again.
						if (field.getField().equalsIgnoreCase("stateProvince")) {
							if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
								EnrollmentConfigSelectionField fieldState = ((EnrollmentConfigSelectionField) field);
								if (fieldState.getValues() != null) {
									for (EnrollmentConfigSelectionFieldValues values : fieldState.getValues()) {
										stateNameList.add(values.getLabel());
										// Getting all the states shortname from Api and mapped to StateList variable.
										statesList = AppUtil.getStatesShortNameFromAPI(ZipLineSignUpActivity.this,fieldState);

									}
									// The state sheet's wheel counts its rows when it is built, so it is built again over the states.
									bottomSheetStateDialog = stateListBottomSheetBuilder.createListBottomSheet(ZipLineSignUpActivity.this, stateNameList, "state");
								}

							}
						}
					}
				}


			} else
				enrollConfig = null;




			// This also runs when the result is neither an exception nor a config, with
			// enrollConfig left null.
			setupCustomQuestionsUI();
			mTask = null;
		}
	}

	/**
	 * AsycnTask to perform a Single Sign On log in
	 * with the given GuestAuthenticationFields
	 */
	private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

		private String mCardTemplateCode;
		private final GuestAuthenticationFields mGuestFields;

		/**
		 * Only the guest fields are kept. Every call goes through the shared AppUtil.sPxAPI.
		 */
		public SSOLoginTask(JalvivioAPI pxApi, GuestAuthenticationFields guestFields) {
			super();
			mGuestFields = guestFields;
		}

		/**
		 * SSOLoginTask shows no dialog and makes no connectivity check.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
			String serverApi = sharedPreferences.getString("server_key",
					getString(R.string.server_selection_default));
			String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
			String[] server_url = getResources().getStringArray(R.array.server_url);
			//  here it will decide that which card template code we have to use
			if (serverApi.equals(server_url[0]))
				mCardTemplateCode = card_template_code[0];
			else if (serverApi.equals(server_url[1]))
				mCardTemplateCode = card_template_code[1];
			else if (serverApi.equals(server_url[2]))
				mCardTemplateCode = card_template_code[2];
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// This requests the "account_read user_read" scopes. A failure is only logged, and
				// the task then finishes normally.
				AppUtil.sPxAPI.signInSSO(ZipLineSignUpActivity.this, mCardTemplateCode, mGuestFields,
						getString(R.string.sso_client_id),
						getString(R.string.sso_client_secret),
						"account_read user_read");
			} catch (Exception e) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mTask = null;
		}
	}





	/**
	 * AsyncTask that requests an Olo SSO access token
	 * and then navigates to the next screen
	 */
	private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;
		private String response;
		boolean isWelcomeScreen;

		public OloSSOLoginTask(boolean isWelcomeScreen) {
			this.isWelcomeScreen = isWelcomeScreen;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
				cancel(true);
				return;
			}
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
			String serverApi = sharedPreferences.getString("server_key",
					getString(R.string.server_selection_default));
			String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
			String[] server_url = getResources().getStringArray(R.array.server_url);
			//  here it will decide that which card template code we have to use
			if (serverApi.equals(server_url[0]))
				mCardTemplateCode = card_template_code[0];
			else if (serverApi.equals(server_url[1]))
				mCardTemplateCode = card_template_code[1];
			else if (serverApi.equals(server_url[2]))
				mCardTemplateCode = card_template_code[2];
		}

		@Override
		protected Object doInBackground(Void... voids) {
			try {
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(ZipLineSignUpActivity.this,
						mCardTemplateCode);
			} catch (PxException ex) {
				return ex;
			} catch (Exception e) {
				Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			// mTask is cleared before any navigation, so a screen started from here can launch a
			// new task.
			mTask = null;
			if (result instanceof PxException) {
				AppUtil.showToast(ZipLineSignUpActivity.this, ((PxException) result).getMessage(), false);
			} else {
				// The token is stored before the page loads. It is also sent to the logged-in Olo
				// page in the X-Olo-ExternalToken header.
				if (response != null) {
					AppUtil.updateOloAccessToken(ZipLineSignUpActivity.this, response);
					Map<String, String> extraHeaders = new HashMap<>();
					extraHeaders.put("X-Olo-ExternalToken", response);
					String url = getResources().getString(R.string.olo_loggedin_url);
					webView.loadUrl(url, extraHeaders);
				}
				// Navigation runs even when no token was obtained, as long as the result is not a
				// PxException. Without the welcome-screen flag, navigation happens only for the
				// isFb flow.
				if (isWelcomeScreen) {
					if (!isSignedIn) {
						if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {
							startActivity(new Intent(ZipLineSignUpActivity.this, Welcome.class));
							finish();
						} else if (state != null) {
							if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
								if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
									Intent ziplineActivityIntent = new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class);
									startActivity(ziplineActivityIntent);
									finish();
								} else if (isOloEnabled || isDesignOneEnabled) {
									AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
									finish();
								} else
									startActivity(new Intent(ZipLineSignUpActivity.this, Home.class).putExtra("loadWebview", state));
							} else
								startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class).putExtra("loadWebview", state));

						}
						//here it will be handled when state is null
						else {
							if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
								if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
									Intent ziplineActivityIntent = new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class);
									startActivity(ziplineActivityIntent);
									finish();
								} else if (isOloEnabled || isDesignOneEnabled) {
									try {
										// This stores the user ID under a key made from
										// "fbId_usercard-" plus the card number. A
										// NullPointerException is caught so that navigation still
										// continues.
										AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this, "fbId_usercard-"
												+ AppUtil.sPxAPI.getCardNumber(), AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_ID"));
									} catch (NullPointerException e) {
										Log.e("CardNumber error", e.toString());
									}

									AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
									finish();
								} else
									startActivity(new Intent(ZipLineSignUpActivity.this, Home.class));
							} else
								startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class));
						}
					} else {
						if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
							// The home screen is started through an implicit action named from the
							// package, with flags asking it to clear cached adapter and store-info
							// state.
							String act = getPackageName() + ".HomeActivity";
							Intent intent = new Intent(act);
							intent.putExtra("IsNeedToClearAdapterObject", true);
							intent.putExtra("clearStoreInfoCountDown", true);
							startActivity(intent);
						} else
							startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class));
					}
				} else {
					if (isFb) {
						if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
							String act = getPackageName() + ".HomeActivity";
							Intent intent = new Intent(act);
							intent.putExtra("IsNeedToClearAdapterObject", true);
							intent.putExtra("clearStoreInfoCountDown", true);
							startActivity(intent);
						} else {
							startActivity(new Intent(ZipLineSignUpActivity.this, Balance.class));
						}
					}
				}
			}
		}
	}

	/**
	 * RequestAuthGrant requests an auth grant and, on success, either loads the third-party SSO
	 * page or chains into OloSSOLoginTask.
	 */
	private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {

		JSONObject response = null;

		boolean isWelcomeScreen;

		RequestAuthGrant(boolean isWelcomeScreen) {
			super();
			this.isWelcomeScreen = isWelcomeScreen;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
				cancel(true);
				return;
			}

			if (newDesignEnabled && isgifavailable)
				gifDialog.show();
			else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(
							ZipLineSignUpActivity.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable)
				gifDialog.dismiss();
			else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... voids) {
			try {
				// Resource and general exceptions are only printed and leave response null. Only a
				// PxException is handed back as the result.
				response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), "", "");
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (PxException ex) {
				return ex;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// mTask is cleared first because the success path below may replace it with the
			// chained Olo task.
			mTask = null;
			if (result instanceof PxException) {
				if (newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
				AppUtil.showToast(ZipLineSignUpActivity.this, ((PxException) result).getMessage(), false);
			}
			// On success the loading dialog is left showing. The chained OloSSOLoginTask dismisses
			// it in its own onPostExecute or onCancelled.
			if (response != null) {
				if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
					PxDatabase pxDatabase = new PxDatabase(getApplicationContext());
					String ip_token = pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
					// Every "XXX" in the URL, in any case, is replaced with the stored third-party
					// refresh token for the current card.
					String tokenValue = getResources().getString(R.string.third_party_sso_loggedin_url).replaceAll("(?i)XXX", ip_token);
					webView.loadUrl(tokenValue);
				} else {
					mTask = new OloSSOLoginTask(isWelcomeScreen).execute();
				}
			} else {
				// A null response, including the PxException case, dismisses the loading
				// indicator, so nothing stays on screen.
				if (newDesignEnabled && isgifavailable)
					gifDialog.dismiss();
				else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
			}
		}
	}

    /**
     * Registers the user in the background, then on the UI thread routes to the next screen or
     * shows an error. doInBackground returns null on success or the thrown exception, and
     * onPostExecute branches on that result's type.
     */
    private class RegisterTask extends AsyncTask<Void, Void, Object> {
        private UserFields mUserFields;
        private AccountFields mAccountFields;
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task is cancelled before any dialog is shown, so onCancelled
            // only finds a dialog if one was left over from before.
            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
                AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
                cancel(true);
                return;
            }
            // isSignedIn is captured here on the UI thread. doInBackground and onPostExecute read
            // this value, not a fresh one, when they choose between register and createAndRegister
            // and pick the route.
            isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI
                    .isSignedIn();
            // Exactly one of the two loading indicators is used, chosen by the same condition that
            // onCancelled and onPostExecute use to dismiss it. The two checks must stay in step or
            // a dialog is left on screen.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // The progress dialog is only created when none exists, so a second run while one
                // is showing reuses it and does not stack dialogs.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(
                            ZipLineSignUpActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            // The field objects are built here, on the UI thread, because they read views. The
            // background thread then works only on these snapshots.
            mUserFields = makeUserFields();
            mAccountFields = makeAccountFields();
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
            String serverKey = prefs.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplateCode = getResources().getStringArray(R.array.card_template_code);
            String[] serverKeyList = getResources().getStringArray(R.array.server_url);
            // The card template code is picked by the position of the saved server key in the
            // server_url array. The first three entries map to the first three template codes. An
            // unmatched key leaves mCardTemplateCode null, and that null is passed to
            // createAndRegister.
            if (serverKey.equals(serverKeyList[0]))
                mCardTemplateCode = cardTemplateCode[0];
            else if (serverKey.equals(serverKeyList[1]))
                mCardTemplateCode = cardTemplateCode[1];
            else if (serverKey.equals(serverKeyList[2]))
                mCardTemplateCode = cardTemplateCode[2];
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
            // Clearing mTask lets a new task be started after cancellation.
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Covers a cancel from onPreExecute: without a connection no API call is
                // attempted.
                if (isCancelled()) {
                    return null;
                }
                // A signed-in user who entered a card number is registered against an existing
                // account. Everyone else gets a new account created and registered with the chosen
                // template code. The card field is read off the UI thread here.
                if (isSignedIn && !TextUtils.isEmpty(ed_cardNumber
                        .getText().toString().trim())) {
                    AppUtil.sPxAPI.register(ZipLineSignUpActivity.this, mUserFields,
                            mAccountFields, makeUniqueFieldsList());
                } else {
                    AppUtil.sPxAPI.createAndRegister(
                            ZipLineSignUpActivity.this,
                            mUserFields, mAccountFields,
                            makeUniqueFieldsList(), mCardTemplateCode);

                }
            } catch (Exception e) {
                return e;
            }
            return null;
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
            // A null result means registration succeeded. The grant fields built here authenticate
            // the follow-up SSO login.
            if (result == null) {
                AppUtil.sPxAPI.updateDefaultIdentity(ZipLineSignUpActivity.this);
                GuestAuthenticationFields grantFields = new GuestAuthenticationFields();
                grantFields.setUsername(mUserFields.getUsername());

                // Facebook sign-ups have no password, so the printed card number from the API is
                // used in its place.
                if (isFb) {
                    grantFields.setPrintedCardNumber(AppUtil.sPxAPI
                            .getCardNumber());
                } else {
                    grantFields.setPassword(mUserFields.getPassword());
                }
                Resources res = getResources();
                state = new Bundle();

                // Both flags are needed to preload third-party SSO. Every deduplicated model is
                // first marked PROGRESS under its logged URL, falling back to the non-logged URL.
                // After that, one grant request runs per model from the full list.
                if (res.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                    if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                        for (MultiThirdPartySSOModel mModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                            String mUrl = "";
                            if (!TextUtils.isEmpty(mModel.getLoggedUrl()))
                                mUrl = mModel.getLoggedUrl();
                            else
                                mUrl = mModel.getNonLoggedUrl();
                            MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(mModel.getClientId(), mModel.getClientSecret(), mUrl, MultiThirdPartApiStatus.PROGRESS);
                        }

                        for (MultiThirdPartySSOModel mModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                            new RequestAuthGrantProgress(mModel.getClientId(), mModel.getClientSecret(), !TextUtils.isEmpty(mModel.getLoggedUrl()) ? mModel.getLoggedUrl() : mModel.getNonLoggedUrl()).execute();
                        }
                    }
                }

                // call pre load webview for Olo api for loggeduser
                if (res.getBoolean(R.bool.is_olo_configuration_enabled)
                        && AppUtil.validateOloUrl(ZipLineSignUpActivity.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                    // These tasks only start while mTask is non-null, meaning this register task
                    // is still tracked. After a cancel or reset, no SSO chain is started.
                    if (mTask != null) {
                        mTask = new OloSSOLoginTask(true).execute();
                    }
                }

                // Starting the SSO login replaces mTask, but the unconditional reset at the end of
                // this method clears it again.
                if (res.getBoolean((R.bool.is_sso_configured))) {
                    if (mTask != null) {
                        mTask = new SSOLoginTask(AppUtil.sPxAPI, grantFields)
                                .execute();
                    }
                }
                if (res.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    loadWeb();
                }
                // call  webview for Olo api
                if (res.getBoolean(R.bool.is_olo_configuration_enabled)
                        && AppUtil.validateOloUrl(ZipLineSignUpActivity.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                    loadWeb();
                }
                // When Olo is enabled, no navigation happens here; the Olo webview flow set up
                // above is relied on instead.
                if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                    // Users who were already signed in only attached a card, so they go straight
                    // to the home or balance screen, and this activity is not finished.
                    if (isSignedIn) {
                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            String packageName = ZipLineSignUpActivity.this
                                    .getPackageName();
                            // Home is reached by an implicit intent action built from the package
                            // name. The extras ask it to reset its adapter and the store
                            // countdown.
                            String Activityn = packageName + ".HomeActivity";
                            Intent clearAdapterIntent = new Intent(Activityn);
                            clearAdapterIntent.putExtra("IsNeedToClearAdapterObject", true);
                            clearAdapterIntent.putExtra("clearStoreInfoCountDown", true);
                            startActivity(clearAdapterIntent);
                        } else {
                            startActivity(new Intent(
                                    ZipLineSignUpActivity.this, Balance.class));
                        }
                    } else {
                        // This preference routes sign-ups that began from subscription
                        // registration into fetching the subscription account info instead of
                        // navigating.
                        if (AppUtil.getBoolToPrefs(ZipLineSignUpActivity.this, "isFromSubscriptionRegistration")) {
                            mTask = new getSubscriptionAccountInfoSignUp().execute();
                        } else if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {
                            Intent intent = new Intent(ZipLineSignUpActivity.this, Welcome.class);
                            startActivity(intent);
                            finish();
                        } else {

                            // state was assigned a new Bundle above, so this is always true on
                            // this path and the else branch is not reached. The empty bundle is
                            // passed as loadWebview.
                            if (state != null) {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    // The second operand repeats the first, so only
                                    // isZipLineEnabled decides this branch.
                                    if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                        startActivity(new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class));
                                        finish();
                                    } else {
                                        /**  Need to Navigate based on Olo Config  **/
                                        if (isOloEnabled || isDesignOneEnabled) {
                                            AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
                                            finish();
                                        } else {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, Home.class).putExtra("loadWebview", state));
                                        }
                                        /** Need to Navigate based on Olo Config  **/
                                    }
                                } else {
                                    startActivity(new Intent(
                                            ZipLineSignUpActivity.this, Balance.class).putExtra("loadWebview", state));
                                }
                            } else {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    //For ZipLine implementation
                                    if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                        startActivity(new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class));
                                        finish();
                                    } else {
                                        /**  Need to Navigate based on Olo Config  **/
                                        if (isOloEnabled || isDesignOneEnabled) {
                                            // The user ID is stored under a key built from the
                                            // card number. A NullPointerException, for example
                                            // when sPxAPI is null, is logged and navigation
                                            // continues.
                                            try {
                                                AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this,
                                                        "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(), AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_ID"));

                                            } catch (NullPointerException error) {
                                                Log.e("CardNumber error", error.toString());
                                            }
                                            AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
                                            finish();
                                        } else {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, Home.class));
                                        }
                                        /**  Need to Navigate based on Olo Config  **/
                                    }
                                } else {
                                    startActivity(new Intent(
                                            ZipLineSignUpActivity.this, Balance.class));
                                }
                            }
                        }
                    }
                }
            }
            // Each error branch clears mTask so the user can submit again. A uniqueness error
            // shows a toast only when the server named the conflicting field.
            if (result instanceof PxUniquenessException) {
                PxUniquenessException ex = (PxUniquenessException) result;
                if (!TextUtils.isEmpty(ex.getField())) {
                    String error = AppUtil.registerFormatUniquenessError(
                            ZipLineSignUpActivity.this, ex.getField());
                    AppUtil.showToast(ZipLineSignUpActivity.this, error, false);

                }
                mTask = null;

            } else if (result instanceof PxEmailRegistrationException) {
                CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " ", getResources().getString(R.string.email_validation_registration_alert_text),
                        getResources().getString(R.string.email_validation_registration_ok_text),
                        CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                            @Override
                            public void onClick(int which, Dialog dialog, String cardNumber) {
                                switch (which) {
                                    case R.id.okButton:
                                        dialog.dismiss();
                                        AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this, "SignInSignUp", "Email");
                                        if(AppUtil.themeType(ZipLineSignUpActivity.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, LoginActivityDesign2.class));
                                        }
                                        else if (isZipLineEnabled && isFb) {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, LoginZiplineActivity.class));

                                        }
                                        finish();
                                        break;
                                        default:
                                            break;
                                }

                            }
                        });
                mTask = null;
            } else if (result instanceof EnrollmentFailureException) {
                String error = ((EnrollmentFailureException) result).getMessage();
                if (error != null && error.trim().length() > 0) {
                    // This exact server message, compared without regard to case, is treated as an
                    // email-verification requirement. Any other non-blank message is shown as a
                    // toast, and a blank one shows nothing.
                    if (error.equalsIgnoreCase("You must verify your email address to complete registration")) {
                        CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " ", getResources().getString(R.string.email_validation_registration_alert_text),
                                getResources().getString(R.string.email_validation_registration_ok_text),
                                CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                    @Override
                                    public void onClick(int which, Dialog dialog, String cardNumber) {
                                        switch (which) {
                                            case R.id.okButton:
                                                dialog.dismiss();
                                                if (AppUtil.themeType(ZipLineSignUpActivity.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                                    AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this, "SignInSignUp", "Email");
                                                    startActivity(new Intent(ZipLineSignUpActivity.this, LoginActivityDesign2.class));
                                                }
                                                finish();
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                });

                    } else {
                        AppUtil.showToast(ZipLineSignUpActivity.this, error, false);
                    }
                }
                mTask = null;

            } else if (result instanceof PxInvalidInputsException) {
                PxInvalidInputsException ex = (PxInvalidInputsException) result;
                // Per-field validation errors are shown next to their inputs rather than as a
                // toast.
                Map<String, List<String>> dErrorMap = ex.getErrorsByField();
                displayFieldLevelError(dErrorMap);
                mTask = null;
            } else if (result instanceof Exception) {
                String mappedError = AppUtil.mapError(
                        ZipLineSignUpActivity.this, ((Exception) result).getMessage());
                AppUtil.showToast(ZipLineSignUpActivity.this, mappedError, false);
                mTask = null;

            }
            // This runs on every path, including success, so a task started just above is no
            // longer tracked by mTask.
            mTask = null;
        }

    }

    /**
     * Enrollment config
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
                AppUtil.showToast(ZipLineSignUpActivity.this, getResources().getString(R.string.not_connected), true);
                // cancel(true) here stops doInBackground from starting and routes to onCancelled,
                // which hides whichever loading UI is in use and clears mTask.
                cancel(true);
                return;
            }

            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.show();
            } else {
                // Uses the activity-level dialog and only creates one when none exists, so a
                // repeated run does not stack dialogs. onCancelled clears it back to null.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(ZipLineSignUpActivity.this, R.string.edit_loading_label, R.string.edit_loading_text, this);
                    mProgressDialog.show();
                    mProgressDialog.setCancelable(false);
                }
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
            String prefKey = prefs.getString("server_key", getString(R.string.server_selection_default));

            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] keys = getResources().getStringArray(R.array.server_url);

            // The selected server key is matched against the first three server_url entries, and
            // the template code at the same index is chosen. If nothing matches, mCardTemplateCode
            // stays null and is passed on as null.
            if (prefKey.equals(keys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];

            } else if (prefKey.equals(keys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];

            } else if (prefKey.equals(keys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.dismiss();

            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(ZipLineSignUpActivity.this, mCardTemplateCode);

            } catch (Exception e) {
                // The exception is returned, not thrown; onPostExecute handles either result.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The progress UI is dismissed before the isFinishing check, so the dialog is closed
            // even when the activity is going away.
            if (newDesignEnabled && isgifavailable){
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // If the activity is finishing, stop here so no views of a closing screen are touched.
            if (isFinishing()) {
                return;
            }

            // A failed load arrives as an Exception result. Its text is shown as a toast and no
            // form is built.
            if (result instanceof Exception) {
                AppUtil.showToast(ZipLineSignUpActivity.this, result.toString(), true);
                mTask = null;
                return;
            }

            // Any result that is not an EnrollmentConfig is treated like a missing config. Nothing
            // below runs in that case.
            if (result instanceof EnrollmentConfig) {
                enrollConfigFields = (EnrollmentConfig) result;
            } else {
                enrollConfigFields = null;
            }

            if (enrollConfigFields != null) {
                isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;
                if (enrollConfigFields.getConfig() != null) {
                    // An empty config array builds no fields, so the hints, filters and custom
                    // questions are all skipped.
                    if (enrollConfigFields.getConfig().length > 0) {
                        /** Getting Required fields from the enroll config webcall **/
                        StringBuilder sbRequired = new StringBuilder();
                        /** Getting Optional fields from the enroll config webcall **/
                        StringBuilder sbOpetional = new StringBuilder();
                        /** Getting Ordered fields from the enroll config webcall **/
                        StringBuilder sbOrdered = new StringBuilder();
                        for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                            // These fields never appear on this form: password, nickname,
                            // textCampaignOptIn, avatarCode and passcode. Username is skipped when
                            // email-as-username is on, and perks is skipped when its type is
                            // "selection". The same filter is repeated in all three loops, so all
                            // three must be changed together or the lists will disagree.
                            if (!enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("nickname") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("textCampaignOptIn") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("avatarCode") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("passcode") && 
                                    !(isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) && 
                                    !(enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                                // An acceptTerms entry is stored under the key "disclaimerOptIn".
                                // Its label and max length are stored under that key as well.
                                if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                    if (enrollConfigFields.getConfig()[i].isRequired()) {
                                        // Each entry gets a leading comma, which is stripped once
                                        // after the loop. For example, firstName and email give
                                        // ",firstName,email", which becomes "firstName,email".
                                        sbRequired.append(",");
                                        sbRequired.append("disclaimerOptIn");

                                        requiredFieldLabel.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getLabel());

                                        requiredFieldLabelMaxLength.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getMaxLengthField());
                                    }
                                } else if (enrollConfigFields.getConfig()[i].isRequired()) {
                                    sbRequired.append(",");
                                    sbRequired.append(enrollConfigFields.getConfig()[i].getField());

                                    requiredFieldLabel.put(enrollConfigFields.getConfig()[i]
                                                    .getField(),
                                            enrollConfigFields.getConfig()[i].getLabel());
                                    requiredFieldLabelMaxLength.put(enrollConfigFields
                                                    .getConfig()[i].getField(),
                                            enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }

                        // Second pass over the same entries. It collects only the non-required
                        // ones, so a field goes into either the required list or the optional
                        // list, never both.
                        for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                            if (!enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("nickname") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("textCampaignOptIn") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("avatarCode") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("passcode") && 
                                    !(isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) && 
                                    !(enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection"))) {
                                if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                    if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                        sbOpetional.append(",");
                                        sbOpetional.append("disclaimerOptIn");

                                        optionalFieldLabel.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getLabel());

                                        optionalFieldLabelMaxLength.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getMaxLengthField());
                                    }
                                } else if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                    sbOpetional.append(",");
                                    sbOpetional.append(enrollConfigFields.getConfig()[i].getField());
                                    optionalFieldLabel.put(enrollConfigFields.getConfig()[i]
                                                    .getField(),
                                            enrollConfigFields.getConfig()[i].getLabel());
                                    optionalFieldLabelMaxLength.put(enrollConfigFields
                                                    .getConfig()[i].getField(),
                                            enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }

						/** Building the ordered fields list **/
                        for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                            if (!enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("nickname") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("textCampaignOptIn") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("avatarCode") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("passcode") &&
                                    !(isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) && 
                                    !(enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection"))) {
                                if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                    sbOrdered.append(",");
                                    sbOrdered.append("disclaimerOptIn");
                                } else {
                                    sbOrdered.append(",");
                                    sbOrdered.append(enrollConfigFields.getConfig()[i].getField());
                                }
                            }
                        }

                        zipLineRequiredFields = sbRequired.toString(); // required fields
                        zipLineOptionalFields = sbOpetional.toString(); // optional fields
                        zipLineOrderFields = sbOrdered.toString(); // ordered fields at a time

                        // Drops the single leading comma. An empty builder stays "", because
                        // substring(1) on "" would throw.
                        if ((zipLineRequiredFields != null)
                                && (!zipLineRequiredFields.equalsIgnoreCase(""))){
                            zipLineRequiredFields = zipLineRequiredFields.substring(1);
                        }

                        if ((zipLineOptionalFields != null)
                                && (!zipLineOptionalFields.equalsIgnoreCase(""))) {
                            zipLineOptionalFields = zipLineOptionalFields.substring(1);
                        }

                        if ((zipLineOrderFields != null) && (!zipLineOrderFields.equalsIgnoreCase(""))) {
                            zipLineOrderFields = zipLineOrderFields.substring(1);
                        }

                        displayZipLineFields();

                        // order fields
                        List<String> listOrdered = new ArrayList<String>(Arrays.asList(zipLineOrderFields.split(",")));
                        // disclaimerOptIn is left out of the order passed to
                        // orderFieldsEditAccount. List.remove(Object) removes only the first
                        // match, which is the only one because acceptTerms maps to a single entry.
                        listOrdered.remove("disclaimerOptIn");
                        StringBuilder commaSepOrdered=new StringBuilder();
                        for(int iOrdered = 0;iOrdered< listOrdered.size();iOrdered++) {
                            commaSepOrdered.append(",");
                            commaSepOrdered.append(listOrdered.get(iOrdered));
                        }

                        String orderedFields =commaSepOrdered.toString();
                        // Strips the leading comma in the same way as above. For example,
                        // "firstName,disclaimerOptIn,email" gives ",firstName,email", which
                        // becomes "firstName,email".
                        if (!(orderedFields == null || orderedFields.equalsIgnoreCase(""))) {
                            orderedFields = orderedFields.substring(1);
                        } 

                        // Reorders the child views of fieldParentLay to follow orderedFields.
                        AppUtil.orderFieldsEditAccount(ZipLineSignUpActivity.this,
                                orderedFields,
                                R.id.fieldParentLay,
                                getWrapperFields());
                        // The helper is created after the fields are laid out.
                        optInHelper = new CheckBoxHelper(ZipLineSignUpActivity.this, R.id.optIn);
                        // default opt in for email
                        if(getResources().getBoolean(R.bool.is_default_email_optin_checked)) {
                            // The email opt-in box is pre-checked only if the resource flag is set
                            // and optIn is one of the fields shown.
                            if(zipLineOrderFields.contains("optIn")) {
                                emailOptn.setChecked(true);
                            }
                        }

                        // Required Fields
                        if ((zipLineRequiredFields != null)
                                && (zipLineRequiredFields.trim().length() > 0)) {
                            // The required list can be empty. The trim check above ensures that
                            // split is never run on an empty string.
                            String[] array = zipLineRequiredFields.split(",");
                            for (int i = 0; i < array.length; i++) {
                                // When both the birth-month flag and the sign-in refresh flag are
                                // set, a dateOfBirth entry is renamed to "birthmonth" in the local
                                // array only. The stored labels keep the original key.
                                if (array[i].equals("dateOfBirth")
                                        && getResources().getBoolean(
                                        R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {// get the enable birth month
                                    // config
                                    array[i] = array[i].replaceAll("dateOfBirth",
                                            "birthmonth"); // rename the birth date
                                    // to birth month
                                }
                            }
                            // Required fields get the server label followed by " *". If there is
                            // no label, the field key with its first letter in upper case is used,
                            // so "city" becomes "City *".
                            for (String value : array) {
                                if (value.equalsIgnoreCase("salutation")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        salutation.setHint(requiredFieldLabel.get(value) + " *");

                                    } else {
                                        salutation.setHint(AppUtil.firstLetterUpperCase(value) + " *");
                                    }
                                } else if (value.equalsIgnoreCase("firstName")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etFirstName.setHint(requiredFieldLabel.get(value) + " *");
                                    } else {
                                        etFirstName.setHint(AppUtil.firstLetterUpperCase(value) + " *");
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etLastName.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etLastName.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etCompanyName.setHint(requiredFieldLabel.get(value)
                                                + " *");
                                    } else {
                                        etCompanyName.setHint(AppUtil.firstLetterUpperCase(value)
                                                + " *");
                                    }
                                } else if (value.equalsIgnoreCase("phone")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etPhoneNumber.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etPhoneNumber.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("mobilePhone")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etMobileNumber.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etMobileNumber.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("fax")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etFaxNumber.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etFaxNumber.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etEmailAddress.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etEmailAddress.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        ed_userName.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        ed_userName.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("dateOfBirth")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        dateofbirth.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        dateofbirth.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("anniversaryDate")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        anniversaryDate.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        anniversaryDate.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etAddressLine1.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etAddressLine1.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etAddressLine2.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etAddressLine2.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etCity.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etCity.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("stateProvince")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        stateText.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        stateText.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etZipCode.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etZipCode.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("country")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        country.setHint(requiredFieldLabel.get(value) + " *");
                                    } else {
                                        country.setHint(AppUtil.firstLetterUpperCase(value) + " *");
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etcustomerNumber.setHint(requiredFieldLabel.get(
                                                value)+ " *");
                                    } else {
                                        etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(
                                                value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("favoriteStore")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        favoriteStore.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        favoriteStore.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("optIn")) {
                                    // optIn is a checkbox, so its label becomes the box text
                                    // rather than a hint, and no " *" is added.
                                    if (requiredFieldLabel.get(value) != null) {
                                        emailOptn.setText(requiredFieldLabel.get(value));
                                    } else {
                                        emailOptn.setText(AppUtil.firstLetterUpperCase(value));
                                    }
                                }
                            }
                            // Setting the  maximum limit of EditText.
                            for (String value : array) {
                                if (value.equalsIgnoreCase("firstName")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        // The null check above runs before this line, which
                                        // prevents a NullPointerException when the Integer is
                                        // unboxed.
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etFirstName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etLastName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etCompanyName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etcustomerNumber.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etEmailAddress.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            ed_userName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etAddressLine1.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etAddressLine2.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etCity.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etZipCode.setFilters(fArray);
                                        }
                                    }
                                }
                            }
                        }
                        // Optional Fields
						/* case: Setting the fields hints */
                        if ((zipLineOptionalFields != null)
                                && (zipLineOptionalFields.trim().length() > 0)) {
                            // Optional fields follow the same steps as required fields but without
                            // the " *". The dateOfBirth rename applies here too.
                            String optionalfields[] = zipLineOptionalFields.split(",");
                            for (int i = 0; i < optionalfields.length; i++) {
                                if (optionalfields[i].equals("dateOfBirth")
                                        && getResources().getBoolean(
                                        R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {// get the enable
                                    // birth
                                    // month
                                    // config
                                    optionalfields[i] = optionalfields[i].replaceAll(
                                            "dateOfBirth", "birthmonth");// rename the birth date to birth month
                                }
                            }
                            // This loop runs after the required loop, but the two lists never
                            // share a field, so neither loop overwrites a hint set by the other.
                            for (String value : optionalfields) {
                                if (value.equalsIgnoreCase("salutation")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        salutation.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        salutation.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("firstName")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etFirstName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etFirstName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etLastName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etLastName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etCompanyName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etCompanyName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("phone")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etPhoneNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etPhoneNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("mobilePhone")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etMobileNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etMobileNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("fax")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etFaxNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etFaxNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etEmailAddress.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etEmailAddress.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        ed_userName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        ed_userName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("dateOfBirth")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        dateofbirth.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        dateofbirth.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("anniversaryDate")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        anniversaryDate.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        anniversaryDate.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etAddressLine1.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etAddressLine1.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etAddressLine2.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etAddressLine2.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etcustomerNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etCity.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etCity.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("stateProvince")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        stateText.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        stateText.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etZipCode.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etZipCode.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("country")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        country.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        country.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("favoriteStore")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        favoriteStore.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        favoriteStore.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("optIn")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        emailOptn.setText(optionalFieldLabel.get(value));
                                    } else {
                                        emailOptn.setText(AppUtil.firstLetterUpperCase(value));
                                    }
                                } 
                            }
                            // Setting the  maximum limit of EditText.
                            for (String value : optionalfields) {
                                if (value.equalsIgnoreCase("firstName")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etFirstName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etLastName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etCompanyName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etcustomerNumber.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etEmailAddress.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            ed_userName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etAddressLine1.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etAddressLine2.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etCity.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etZipCode.setFilters(fArray);
                                        } 
                                    }
                                }
                            }
                        }

                        // Runs only after all hints and filters are set, because these checks
                        // depend on the finished form.
                        checkFieldsForEmptyValues();
                        identifyRequiredFields();
                        // Custom questions are loaded only after a non-empty config has been
                        // processed.
                        mTask = new CustomQuestionsTask().execute();
                    }
                }
            }
            mTask = null;
        }
    }

    /**
     * Sign in, also used for card sync
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {
        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        /**
         * This shadows the activity's mProgressDialog. The dialog shown and dismissed by this task
         * is never the one that enrollmentFields manages.
         */
        private ProgressDialog mProgressDialog;

        public SignInTask(GuestAuthenticationFields fields) {
            mFields = fields;
            // With a printed card number present, the username is cleared so the sign-in goes by
            // card rather than by username. This mutates the caller's fields object.
            if (!TextUtils.isEmpty(mFields.getPrintedCardNumber())) {
                mFields.setUsername(null);
            }
            // Builds the shared API instance lazily so doInBackground and onPostExecute can
            // dereference it.
            if(AppUtil.sPxAPI==null){
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ZipLineSignUpActivity.this);
            }
        }

        public SignInTask(JalvivioAPI jalvivioAPI, GuestAuthenticationFields fields) {
            mFields = fields;
            // Replaces the process-wide API instance, which affects every later user of
            // AppUtil.sPxAPI, not just this task.
            AppUtil.sPxAPI = jalvivioAPI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
                AppUtil.showToast(ZipLineSignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
            String prefKey = prefs.getString("server_key", getString(R.string.server_selection_default));

            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] keys = getResources().getStringArray(R.array.server_url);

            // Same index mapping as in enrollmentFields: a server_url entry at position i selects
            // card_template_code at position i. An unmatched key leaves mCardTemplateCode null.
            if (prefKey.equals(keys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];

            } else if (prefKey.equals(keys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];

            } else if (prefKey.equals(keys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
            // The show and dismiss branches must test the same two flags. If either flag changes
            // while the task runs, the dialog that was shown may not be the one dismissed.
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.show();
            } else {

                mProgressDialog = AppUtil.showProgressDialog(ZipLineSignUpActivity.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Cancellation can land between onPreExecute and here; returning null then skips
                // the network call. Failures come back as the exception object instead of being
                // thrown, so onPostExecute tells success from error by checking the result's type.
                return isCancelled() ? null : AppUtil.sPxAPI.signIn(ZipLineSignUpActivity.this, mCardTemplateCode, mFields, false);

            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

                  FingerPrintAuthetication fingerPrintAuthetication = AppUtil.sPxAPI.getFingerprintAutheticate(getApplicationContext());
            // Both fingerprint flags are reset on every result, including errors.
            // isFingerPrintEnable is then set back to true only when stored fingerprint data
            // exists.
            AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isEnableFingerPrint", false);
            AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isFingerPrintEnable", false);
            if (fingerPrintAuthetication != null) {
                AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isFingerPrintEnable", true);
            }

            mTask = null;

            // The server asked for more authentication data. A method that requires "username"
            // means the card is already tied to an account, so that method is skipped for field
            // display and triggers the already-registered toast instead.
            if (result instanceof PxInsufficientAuthInfoException) {
                List<AuthenticationMethod> authenticationMethods = ((PxInsufficientAuthInfoException) result).getAuthenticationMethods();
                boolean showExistingCardErr = false;

                if (authenticationMethods != null) {
                    for (AuthenticationMethod am : authenticationMethods) {
                        Log.i(this.toString(), "Required Fields: " + am.getRequiredFields());
                        if (am.getRequiredFields().contains("username")) {
                            showExistingCardErr = true;
                            continue;
                        } else {
                            List<String> reqFields = am.getRequiredFields();

                            if (reqFields != null && reqFields.size() > 0) {
                                for (String field : reqFields) {
                                    // The registration-code input is revealed only while the
                                    // sync-card sheet is open. The break stops after the first
                                    // matching field.
                                    if (!TextUtils.isEmpty(field) && field.contains("registrationCode") && syncCardBottomSheet != null && syncCardBottomSheet.isShowing() && registrationCodeBottomSheet != null) {
                                        registrationCodeBottomSheet.setText("");
                                        registrationCodeBottomSheet.setVisibility(View.VISIBLE);
                                        break;

                                    }
                                }
                            }
                        }

                        // Runs for every method that does not require a username, after any
                        // registration-code handling.
                        AppUtil.signUpdisplayFields(ZipLineSignUpActivity.this, am.getRequiredFields());
                    }
                }

                if (showExistingCardErr) {
                    AppUtil.showToast(ZipLineSignUpActivity.this, getString(R.string.already_registered_card), false);

                } else {
                    AppUtil.showToast(ZipLineSignUpActivity.this, getString(R.string.more_auth_fields_required), false);
                }

            } else if (result instanceof PxInvalidInputsException) {
                // Errors go both to the generic field display and to the bottom-sheet inputs
                // below. Only printedCardNumber and registrationCode keys are shown in the sheet,
                // and matching uses substring containment.
                displayFieldLevelError(((PxInvalidInputsException) result).getErrorsByField());
                boolean isdisplayedFieldError = false;
                Map<String, List<String>> errByField = ((PxInvalidInputsException) result).getErrorsByField();
                if (errByField != null) {
                    for (Map.Entry<String, List<String>> entry : errByField.entrySet()) {
                        String field = entry.getKey();
                        if (field != null && (field.contains("printedCardNumber") || field.contains("registrationCode"))) {
                            List<String> fieldValue = entry.getValue();
                            // Every message for a field is written to the same label, so only the
                            // last message stays visible.
                            for (String values : fieldValue) {
                                if (field.contains("printedCardNumber")) {
                                    String printedCardError = "Printed Card Number " + values;
                                    if (cardNumberBottomSheet != null && tv_printedCardNumber != null) {
                                        cardNumberBottomSheet.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                                        cardNumberBottomSheet.setTextColor(getResources().getColor(R.color.high_contrast_color));
                                        tv_printedCardNumber.setText(printedCardError);
                                        tv_printedCardNumber.setVisibility(View.VISIBLE);
                                    }
                                    isdisplayedFieldError = true;
                                }
                                if (field.contains("registrationCode")) {
                                    String registrationCodeError = "registrationCode " + values;
                                    if (registrationCodeBottomSheet != null && errorRegistrationCode != null) {
                                        registrationCodeBottomSheet.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                                        registrationCodeBottomSheet.setTextColor(getResources().getColor(R.color.high_contrast_color));
                                        errorRegistrationCode.setText(registrationCodeError);
                                        errorRegistrationCode.setVisibility(View.VISIBLE);
                                    }
                                    isdisplayedFieldError = true;
                                }
                            }
                        }
                    }
                }
                // If no card or registration-code error could be shown, the sync sheet is closed,
                // so those errors are not left hidden behind it.
                if (!isdisplayedFieldError) {
                    if (syncCardBottomSheet != null && syncCardBottomSheet.isShowing()) {
                        syncCardBottomSheet.dismiss();
                    }
                }

            } else if (result instanceof PxException) {
                CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " "
                        , getResources().getString(R.string.in_active_card_registration_error_message),
                        getString(R.string.ok), null, new DialogClickListner() {
                            @Override
                            public void onClick(int which, Dialog dialog, String context) {
                                if (which == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });

            } else if (result instanceof JSONObject && ((JSONObject) result).optString("access_token").isEmpty()) {
                CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " ", getResources().getString(R.string.in_active_card_registration_error_message), getString(R.string.ok), null, new DialogClickListner() {
                    @Override
                    public void onClick(int which, Dialog dialog, String context) {
                        if (which == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });

            } else {
                // Covers success and also a null result from a cancelled run. The sheet's card
                // number is copied to the main field only when the API reports a signed-in state
                // and the sheet is open.
                boolean isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();

                if (isSignedIn && syncCardBottomSheet != null && syncCardBottomSheet.isShowing()) {
                    ed_cardNumber.setText(cardNumberBottomSheet.getText().toString().trim());
                    cardNumberBottomSheet.setText("");
                    syncCardBottomSheet.dismiss();
                }

            }
        }
    }


}
