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

/**
 * Sign-up screen hosted inside the drawer activity's frame; the drawer is locked closed while it
 * is shown.
 */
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


}
