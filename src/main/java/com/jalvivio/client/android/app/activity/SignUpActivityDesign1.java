package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.WorkQueue;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.text.Editable;
import com.jalvivio.client.android.app.util.AppUtil;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.Toolbar;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.util.CustomPhoneNumberFormattingTextWatcher;
import com.jalvivio.client.android.app.util.CustomTextWatcher;
import java.text.SimpleDateFormat;
import android.annotation.SuppressLint;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.widget.ArrayAdapter;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.text.method.SingleLineTransformationMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import android.location.LocationManager;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import android.graphics.Rect;
import android.os.Handler;
import android.webkit.WebViewClient;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.UserFields;
import android.graphics.Bitmap;
import java.util.Iterator;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.PxDatabase;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import java.io.IOException;
import android.provider.Settings;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.ThemeType;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Sign-up screen that spreads enrollment fields over pages (the first-page and second-page field
 * lists) and handles clicks for its own views. Most state lives in instance fields, so anything
 * that must survive activity recreation has to be saved and restored explicitly.
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

    /**
     * Shared touch listener for form fields. It refreshes a field's background as soon as the user
     * touches it, before focus has moved.
     */
    public class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //User touched a view, update the background of the view
            setViewBg(view);
            // Returning false leaves the touch unconsumed, so the view's normal handling still
            // runs: focus change, click, and cursor placement. Returning true would make fields
            // unresponsive to taps.
            return false;
        }
    }

    /**
     * Shared focus listener. It runs for both gaining and losing focus, so both the field being
     * left and the field being entered get their background and Next-button state refreshed.
     */
    public class MyFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(final View view, boolean b) {
            // Only text inputs force the keyboard visible. The soft input mode is set on the whole
            // window and stays in effect after this call, including when focus later moves to a
            // non-text view.
            if (view instanceof EditText)
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            setViewBg(view);
            // The Next-button update is posted to the view's message queue instead of running
            // inline. It therefore runs after the current focus change has finished, when the new
            // focus state is settled.
            view.post(new Runnable() {
                @Override
                public void run() {
                    updateNextButtonUI(view.getId());
                }
            });
        }
    }

    /**
     * Kept as a string because it is compared with other store-group code strings.
     */
    private static final String NO_STORE_GROUP_CODE = "999";
    public static final String TAG = "Jalvivio";
    /**
     * Static, so this value is shared by every instance of the activity. It keeps its last value
     * across activity recreation for as long as the process lives.
     */
    private static double maxDistance;
    private static Long maxLocations;
    /**
     * CUSTOM_QUESTION_IDS, CUSTOM_QUESTION_ALERT and CUSTOM_QUESTION_SPIN_LAY are parallel arrays.
     * Index i in each refers to the same custom question, so there are six questions in each.
     * Adding or reordering an entry in one array requires the same change in the other two.
     */
    public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3,
            R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};
    private static final int[] CUSTOM_QUESTION_ALERT = {R.id.Custom_Question_Alert_1, R.id.Custom_Question_Alert_2, R.id.Custom_Question_Alert_3,
            R.id.Custom_Question_Alert_4, R.id.Custom_Question_Alert_5, R.id.Custom_Question_Alert_6};
    private static final int[] CUSTOM_QUESTION_SPIN_LAY = {R.id.Custom_Spin_Lay_1, R.id.Custom_Spin_Lay_2, R.id.Custom_Spin_Lay_3,
            R.id.Custom_Spin_Lay_4, R.id.Custom_Spin_Lay_5, R.id.Custom_Spin_Lay_6};
    /**
     * Public and static, so this flag is visible outside the activity. It outlives any single
     * instance until the process ends or something resets it.
     */
    public static boolean isRegisterd = false;
    TextView Scrolltext;
    TextView address1LabelTV;
    RelativeLayout address1_lay;
    TextView address2LabelTV;
    RelativeLayout address2_lay;
    TextView alertText;
    AccessibilityManager am;
    private TextView anniversaryDate;
    private DatePickerHelper anniversaryDateHelper;
    private DatePicker anniversaryDatePicker;
    private FrameLayout anniversaryDatePickerAlertLayout;
    RelativeLayout anniversaryDateWrapper;
    private TextView anniversaryPickerApplyTextView;
    private TextView anniversaryPickerCancelTextView;
    private TextView anniversaryPickerTitleAlert;
    private TextView anniversaryPickerTitleTextView;
    boolean birthMonthSelFirstTime;
    RelativeLayout birthmonth_lay;
    BottomSheetDialog bottomSheetCountryDialog;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetDialog bottomSheetFavDialog;
    BottomSheetDialog bottomSheetPwdHintQuesDialog;
    BottomSheetDialog bottomSheetSalutateDialog;
    BottomSheetDialog bottomSheetStateDialog;
    BottomSheetDialog bottomsheetmonthdialog;
    /**
     * Both fields start unset, and the int fields default to 0. Code reading them has to run after
     * they are assigned, or handle null and 0.
     */
    private SparseBooleanArray checked;
    private CheckBox chkEmailOptin;
    private CheckBox chkTermsAndConditions;
    TextView cityLabelTV;
    RelativeLayout city_lay;
    TextView companyNameLabelTV;
    RelativeLayout companyName_lay;
    LinearLayout confirmPasswordComplexityLayout;
    TextView confirmPasswordErrorText;
    private ConstraintLayout confirmPwdConstrain;
    private ImageView confirmPwdToggle;
    RelativeLayout confirm_password_lay;
    TextView conformPasswordLabelTV;
    private TextView country;
    boolean countrySelFirstTime;
    RelativeLayout country_lay;
    TextView cusQuesText;
    boolean custQuesSelFirstTime;
    TextView customerNumberLabelTV;
    RelativeLayout customerNumber_lay;
    private SubscriptionAccountInfo data = null;
    private DatePickerHelper dateOfBirthHelper;
    RelativeLayout dateOfBirthWrapper;
    private DatePicker datePicker;
    private TextView datePickerAlertApplyTextView;
    private TextView datePickerAlertCancelTextView;
    private FrameLayout datePickerAlertLayout;
    private TextView datePickerAlertTitleTextView;
    private TextView datePickerTitleAlert;
    private TextView dateofbirth;
    String datetopass;
    int day;
    private RelativeLayout disclaimerOptIn;
    EditText editText;
    TextView emailLabelTV;
    RelativeLayout email_lay;
    private List<Integer> errorFieldIdList;
    private List<String> errorFieldNameList;
    private EditText etConformPassword;
    private EditText etPassword;
    private EditText etaddress1;
    private EditText etaddress2;
    private EditText etcity;
    private EditText etcompanyName;
    private EditText etcustomerNumber;
    private EditText etemail;
    private EditText etfax;
    private EditText etfirstName;
    private EditText etlastName;
    private EditText etmobilePhone;
    private EditText etphone;
    private EditText etpostalCode;
    private EditText etpwdHintAns;
    private EditText etuserName;
    private RelativeLayout existingCardParentLay;
    boolean favoriteSelFirstTime;
    TextView favoriteStore;
    RelativeLayout favoriteStore_lay;
    TextView faxLabelTV;
    RelativeLayout fax_lay;
    private LinearLayout fieldParentLay;
    TextView firsNameLabelTV;
    RelativeLayout firstName_lay;
    private List<Integer> firstPageFieldIdsList;
    private List<String> firstPageFieldNameList;
    String firstPageFields;
    Dialog gifDialog;
    InputStream headerStreamSecondary;
    private Typeface headerTypeFace;
    private int height;
    boolean hintSelFirstTime;
    InputStream inputStreamSecondary = null;
    private boolean isAcceptTermsAvailable;
    boolean isAccessibilityEnabled = false;
    boolean isEmailUserNameEnabled;
    boolean isFirstPage;
    boolean isPerksAvailable;
    boolean isSecondPage;
    boolean isSort;
    boolean isStoringDobServer;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    private boolean isTermsAndConditionChecked;
    private boolean isZipLineEnabled;
    private boolean isdisclaimerOptInOptional;
    private boolean isdisclaimerOptInRequired;
    boolean isgifavailable;
    TextView lastNameLabelTV;
    RelativeLayout lastName_lay;
    int leftRightSpace;
    List<String> listFromSet;
    private ListView listPerks;
    FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient mGoogleApiClient;
    private String mLocationStoreGroupCode;
    private ProgressDialog mProgressDialog;
    private WorkQueue<AsyncTask<?, ?, ?>> mQ;
    int mSelectedItemBirthMonth;
    int mSelectedItemCountry;
    int mSelectedItemCustomQuestions;
    int mSelectedItemFav;
    int mSelectedItemPwdHintQuestion;
    int mSelectedItemSalutaion;
    int mSelectedItemState;
    private AsyncTask<?, ?, ?> mTask;
    TextView mobilePhoneLabelTV;
    RelativeLayout mobilePhone_lay;
    int month;
    PreferencesManager myPref;
    boolean newDesignEnabled;
    private TextView nextTextView;
    private CheckBoxHelper optInHelper;
    RelativeLayout optIn_lay;
    private LinearLayout pageCountParentLay;
    private String pageOneOptionalField;
    private String pageOneRequiredField;
    private TextView pageTitleTextView;
    private String pageTwoOptionalField;
    private String pageTwoRequiredField;
    LinearLayout passwordComplexityLayout;
    private int passwordFieldMaxLength;
    TextView passwordHintAnswerLabelTV;
    RelativeLayout passwordHintAnswer_lay;
    TextView passwordHintQuestion;
    RelativeLayout passwordHintQuestion_lay;
    TextView passwordLabelTV;
    private RelativeLayout passwordParentLay;
    RelativeLayout password_lay;
    RelativeLayout perks_lay;
    TextView phoneLabelTV;
    RelativeLayout phone_lay;
    private int pickersTextFontColor;
    private TextView plasticNextTextView;
    private PopupWindow popupWindow;
    TextView postalCodeLabelTV;
    RelativeLayout postalCode_lay;
    private Typeface primaryTypeface;
    private EditText printedCardNumber;
    TextView printedCardNumberLabelTV;
    TextView privacy_button_card_number;
    TextView privacy_button_password_screen;
    private ConstraintLayout pwdConstrain;
    private ImageView pwdToggle;
    private TextView registerTextView;
    private EditText registercodes;
    TextView registrationCodeLabelTV;
    private RelativeLayout rlAnniversaryDatePicker;
    RelativeLayout rlCardNumber;
    private RelativeLayout rlDatePicker;
    private RelativeLayout rl_agreetextlay;
    private RelativeLayout rl_checkboxterms;
    private Integer sPhone;
    TextView salutation;
    boolean salutationSelFirstTime;
    RelativeLayout salutation_lay;
    ScrollView scrollViews;
    private List<Integer> secondPageFieldIdsList;
    private List<String> secondPageFieldNameList;
    private Typeface secondaryTypeface;
    String setEllipseLabel;
    private TextView skip;
    Bundle state;
    private String[] stateNameFromApi;
    private ArrayList<String> stateNameList;
    RelativeLayout stateProvince_lay;
    boolean stateSelFirstTime;
    private TextView stateText;
    private Map<String, String> stateValues;
    private Map<String, String> statesList;
    private Map<String, String> statesfromApi;
    private String strExpirationDate;
    String strFinalValue;
    String strMaxDistance;
    String strMaxLocations;
    private String strPrimaryFont;
    private String strSubscriptionStatus;
    private String strfield;
    private SubscriptionAccountInfo subscriptionAccountInfoValue = null;
    private TextView termsAndConditionsText;
    private List<Integer> themeOneFirstPageFieldIdsList;
    private List<String> themeOneFirstPageFieldNameList;
    String themeOneFirstPageFields;
    private List<Integer> themeOneSecondPageFieldIdsList;
    private List<String> themeOneSecondPageFieldNameList;
    TextView titleCountText;
    String titleText;
    int topBottomSpace;
    int topCustomBottomSpace;
    TextView tv_address1;
    TextView tv_address2;
    TextView tv_anniversaryDate;
    TextView tv_city;
    TextView tv_companyName;
    TextView tv_conformPassword;
    TextView tv_country;
    TextView tv_customerNumber;
    TextView tv_dateOfBirth;
    TextView tv_email;
    TextView tv_favoriteStore;
    TextView tv_fax;
    TextView tv_firstName;
    TextView tv_lastName;
    TextView tv_mobilePhone;
    TextView tv_password;
    TextView tv_passwordHintAnswer;
    TextView tv_passwordHintQuestion;
    TextView tv_phone;
    TextView tv_postalCode;
    TextView tv_printedCardNumber;
    TextView tv_privacypolicy;
    TextView tv_privacypolicy_new;
    TextView tv_registrationCode;
    TextView tv_salutation;
    TextView tv_stateProvince;
    TextView tv_username;
    private TextView txtExistingCard;
    TextView txtPerksLabel;
    TextView usernameLabelTV;
    RelativeLayout username_lay;
    WebView webView;
    private int width;
    int year;
    /**
     * Both start as null until loaded, so any code that reads them before loading has to handle
     * null.
     */
    private ArrayList<Store> storeLocations = null;
    private EnrollmentConfig enrollConfig = null;
    private List<PerksItem> perksList = new ArrayList<>();
    /**
     * Keyed by int, holding the selectable values for each custom question. A key with no entry
     * returns null from get().
     */
    private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<>();
    /**
     * Starts at 0 and is expected to be built up as pages are laid out.
     */
    private int pageCount = 0;
    private boolean isPlasticCard = false;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    boolean redirect = false;
    /**
     * Page labels collected in order. It starts empty, not null, so it can be iterated safely
     * before any page is added.
     */
    List<String> totalPageList = new ArrayList<>();
    /**
     * -1 is outside every valid list index and means no position is selected yet.
     */
    private int tagPos = -1;
    /**
     * Starts as an empty string rather than null, so string calls on it do not need a null check.
     */
    private String sExPlasticCard = "";
    /**
     * Starts empty, not null, so error lookups before any validation return null instead of
     * throwing.
     */
    Map<String, String> errorMap = new HashMap<>();
    boolean isFirstPageError = false;
    boolean isSecondPageError = false;
    /**
     * Single shared listener instances, attached to many fields, so they must not hold per-field
     * state.
     */
    MyFocusListener myFocusListener = new MyFocusListener();
    MyTouchListener myTouchListener = new MyTouchListener();
    /**
     * Coarse and fine location are requested together. Fine location can only be granted alongside
     * coarse.
     */
    String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public boolean isGPSEnabled = false;
    String secondPageFields = "";
    boolean existDOBDialog = false;
    private boolean existAnniversaryDialog = false;
    private boolean fromApi = false;
    private boolean isAddCard = false;
    private boolean isDateValid = true;
    /**
     * These final fields have no initializer, so every constructor must assign each of them
     * exactly once. secondNext is not final and may be reassigned later.
     */
    private final String firstNext = "Next and move to Account details screen";
    private String secondNext = "";
    private final String thirdNext = "Next and move to Create Password screen";
    private final String fourthNext = "Next and move to Account details screen";
    PasswordComplexity passwordComplexity = null;
    /**
     * Both password checks start false, so the form counts as invalid until validation actually
     * runs.
     */
    boolean isPasswordFieldValidationSuccess;
    boolean isConfirmPasswordFieldValidationSuccess;
    boolean isAllFieldsFilled;
    String themeOnePageOneRequiredFields;
    String themeOnePageOneOptionalFields;
    String themeOnePageOneOrderFields;
    String themeOnePageTwoRequiredFields;
    String themeOnePageTwoOptionalFields;
    String themeOnePageTwoOrderFields;
    String themeOneSecondPageFields = "";
    EnrollmentConfig enrollConfigFields = null;
    HashMap<String, String> pageOneRequiredFieldLabel = new HashMap<>();
    HashMap<String, String> pageTwoRequiredFieldLabel = new HashMap<>();
    HashMap<String, Integer> pageOneRequiredFieldLabelMaxLength = new HashMap<>();
    HashMap<String, Integer> pageTwoRequiredFieldLabelMaxLength = new HashMap<>();
    HashMap<String, String> pageOneOptionalFieldLabel = new HashMap<>();
    HashMap<String, String> pageTwoOptionalFieldLabel = new HashMap<>();
    HashMap<String, Integer> pageOneOptionalFieldLabelMaxLength = new HashMap<>();
    HashMap<String, Integer> pageTwoOptionalFieldLabelMaxLength = new HashMap<>();
    private boolean isAcceptTermsRequired = false;
    int pagenav = 1;
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A saved birthday or city is put into its field while the screen is still being
            // built, before the password fields and skip are looked up.
            if (etPassword == null || etConformPassword == null || skip == null) {
                return;
            }
            String pwd = etPassword.getText().toString().trim();
            String conformPwd = etConformPassword.getText().toString().trim();
            String cardNo = printedCardNumber.getText().toString().trim();
            // Both password fields must be non-empty after trimming before register can be
            // enabled. Whitespace-only input counts as empty.
            if (!pwd.equals("") && !conformPwd.equals("")) {
                // The match here ignores case, unlike the complexity watcher.
                if (pwd.equalsIgnoreCase(conformPwd)) {
                    if (isAcceptTermsAvailable) {
                        // When terms are offered, register needs every field filled plus either a
                        // checked box with a required opt-in, or an optional opt-in. Otherwise it
                        // stays disabled.
                        if (isAllFieldsFilled && isTermsAndConditionChecked && isdisclaimerOptInRequired) {
                            registerTextView.setEnabled(true);
                            registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        } else if (isAllFieldsFilled && isdisclaimerOptInOptional) {
                            registerTextView.setEnabled(true);
                            registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        } else {
                            registerTextView.setEnabled(false);
                            registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        }

                    } else {
                        registerTextView.setEnabled(true);
                        registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                    }
                } else {
                    registerTextView.setEnabled(false);
                    registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            } else {
                registerTextView.setEnabled(false);
                registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
            }
            //checking to change button colors based on empty print card number
            if (!cardNo.equals("")) {
                plasticNextTextView.setEnabled(true);
                plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);

                if (!isReverseEnrolled) {
                    skip.setVisibility(View.GONE);
                } else {
                    skip.setEnabled(false);
                    skip.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }

            } else if (cardNo.equals("")) {
                // The visible/disabled state set here is a default that every branch below
                // overrides.
                skip.setVisibility(View.VISIBLE);
                skip.setEnabled(false);

                // With no card number in normal enrollment, Skip is hidden and Next is disabled,
                // so a card number is required to continue.
                if (!isReverseEnrolled) {
                    skip.setVisibility(View.GONE);
                    plasticNextTextView.setEnabled(false);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                } else if (isFb) {
                    skip.setVisibility(View.VISIBLE);
                    skip.setEnabled(false);
                    plasticNextTextView.setEnabled(true);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);

                } else {
                    skip.setVisibility(View.VISIBLE);
                    skip.setEnabled(true);
                    skip.setBackgroundResource(R.drawable.button_primary_color_bg);
                    plasticNextTextView.setEnabled(false);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }

            }

            // The accessibility labels below read isEnabled(), so they must run after every
            // enable/disable change above. Otherwise they would describe stale button states.
            checkFieldsForEmptyValuesAccessability();
            if (plasticNextTextView.isEnabled()) {
                // Enabled buttons get a "Double tap to" prefix on their spoken label. Disabled
                // buttons are announced with their text only.
                AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, "Double tap to " + plasticNextTextView.getText().toString().trim(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, plasticNextTextView.getText().toString().trim(), "", false);
            }

            if (registerTextView.isEnabled()) {
                AppUtil.setADALabelWithRoleAndHeading(registerTextView, "Double tap to " + registerTextView.getText().toString().trim(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(registerTextView, registerTextView.getText().toString().trim(), "", false);
            }
            if (skip.isEnabled()) {
                AppUtil.setADALabelWithRoleAndHeading(skip, "Double tap to " + skip.getText().toString().trim(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(skip, skip.getText().toString().trim(), "", false);
            }
            // Field hints are refreshed on every text change from either watcher.
            setHintBeforeLableForFields();
        }
    };
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Without complexity rules this watcher changes nothing except the field hints, and
            // mTextWatcher alone drives the register button.
            if (passwordComplexity != null) {
                HashMap<String, Boolean> returnedValidationsMap = new HashMap<String, Boolean>();
                if (editable == etPassword.getEditableText()) {
                    returnedValidationsMap = AppUtil.checkPasswordCompexityValidations(editable.toString(), passwordComplexity);
                    isPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SignUpActivityDesign1.this, width, height, passwordComplexityLayout, returnedValidationsMap, editable.toString(), passwordComplexity);
                } else if (editable == etConformPassword.getEditableText()) {
                    returnedValidationsMap = AppUtil.checkPasswordCompexityValidations(editable.toString(), passwordComplexity);
                    isConfirmPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SignUpActivityDesign1.this, width, height, confirmPasswordComplexityLayout, returnedValidationsMap, editable.toString(), passwordComplexity);
                }

                String pwd = etPassword.getText().toString().trim();
                String conformPwd = etConformPassword.getText().toString().trim();

                // Register is enabled only when both fields pass complexity and match exactly.
                // Here the comparison is case-sensitive, while mTextWatcher compares with
                // equalsIgnoreCase, so the two watchers can disagree about the same pair.
                if (isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
                    if (pwd.equals(conformPwd)) {
                        // isAllFieldsFilled is set only by this watcher. mTextWatcher reads it to
                        // decide whether the terms rule may enable register.
                        isAllFieldsFilled = true;
                        registerTextView.setEnabled(true);
                        registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        confirmPasswordErrorText.setVisibility(View.GONE);
                        confirmPasswordErrorText.setText("");
                    } else {
                        isAllFieldsFilled = false;
                        registerTextView.setEnabled(false);
                        registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        confirmPasswordErrorText.setVisibility(View.VISIBLE);
                        confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                        confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                        AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));
                    }
                } else {
                    isAllFieldsFilled = false;
                    registerTextView.setEnabled(false);
                    registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);

                    // The mismatch error is shown only when both fields are non-empty, so the
                    // error does not appear while the user is still typing the first field.
                    if (!pwd.equals(conformPwd) && conformPwd.length() > 0 && pwd.length() > 0) {
                        confirmPasswordErrorText.setVisibility(View.VISIBLE);
                        confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                        confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                        AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));
                    } else {
                        confirmPasswordErrorText.setVisibility(View.GONE);
                        confirmPasswordErrorText.setText("");
                    }
                }

                // The terms gate is applied only after the password checks enabled the button. A
                // disabled button is never re-enabled here.
                if (registerTextView.isEnabled()) {
                    // With the opt-in row visible, register stays enabled only if the box is
                    // checked or the opt-in is optional. A hidden row imposes no condition.
                    if (disclaimerOptIn.getVisibility() == View.VISIBLE && chkTermsAndConditions.isChecked()) {
                        registerTextView.setEnabled(true);
                        registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                    } else if (disclaimerOptIn.getVisibility() == View.GONE) {
                        registerTextView.setEnabled(true);
                        registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                    } else if (isdisclaimerOptInOptional) {
                        registerTextView.setEnabled(true);
                        registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                    } else {
                        registerTextView.setEnabled(false);
                        registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    }
                }

            }
            setHintBeforeLableForFields();
        }
    };
    @Override
    protected void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        am= (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        bottomSheetDialog = new BottomSheetDialog(this);
        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(this);


        strMaxDistance  = getResources().getString(R.string.favoritestore_maxdistacne);
        strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);
        isEmailUserNameEnabled = getResources().getBoolean(R.bool.is_email_as_username_enabled);

        // These resource strings must parse as numbers, or onCreate throws a
        // NumberFormatException. Both values are stored in static fields shared by all instances.
        maxDistance = Double.parseDouble(strMaxDistance);
        maxLocations = Long.parseLong(strMaxLocations);


        errorFieldNameList = new ArrayList<>();
        errorFieldIdList = new ArrayList<>();

        firstPageFieldIdsList = new ArrayList<>();
        themeOneFirstPageFieldIdsList = new ArrayList<>();
        secondPageFieldIdsList = new ArrayList<>();
        themeOneSecondPageFieldIdsList = new ArrayList<>();

        firstPageFieldNameList= new ArrayList<>();
        themeOneFirstPageFieldNameList = new ArrayList<>();
        secondPageFieldNameList = new ArrayList<>();
        themeOneSecondPageFieldNameList = new ArrayList<>();

        storeLocations = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewMenu = inflater.inflate(R.layout.signup_activity_design1, null, false);
        // The inflated content goes in at index 0, so it sits beneath any views DrawerActivity
        // already added to frameLayout.
        frameLayout.addView(viewMenu, 0);
        secondNext="Next and move to Existing" + getResources().getString(R.string.app_name) + " Card screen";


        btn_drawerIcon.setVisibility(View.GONE);

        myPref = new PreferencesManager(SignUpActivityDesign1.this);

      isStoringDobServer=  getResources().getBoolean(R.bool.is_birthmonth_enabled);

        // The four page field lists are filled only when fields don't come from the enrollment
        // config. Otherwise they stay empty, and reverse enrollment keeps its default of false.
        if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
            pageOneRequiredField= getResources().getString(R.string.signup_required_fields_firstpage);
            pageOneOptionalField= getResources().getString(R.string.signup_optional_fields_firstpage);
            firstPageFields = pageOneRequiredField + pageOneOptionalField;
            // Required and optional names are joined with no separator, so the required string
            // must end with a comma for the last required name to split off correctly. An empty
            // combined string yields one empty name.
            firstPageFieldNameList.addAll(Arrays.asList(firstPageFields.split(",")));

            for (String filedName : firstPageFieldNameList) {
                // getIdentifier returns 0 for a name with no matching view id. The ids list
                // therefore keeps one entry per name, index-aligned with firstPageFieldNameList,
                // including zeros.
                int fieldId=     getResources().getIdentifier(filedName, "id",
                        getPackageName());
                firstPageFieldIdsList.add(fieldId);
            }


            pageTwoRequiredField= getResources().getString(R.string.signup_required_fields_secondpage);
            pageTwoOptionalField= getResources().getString(R.string.signup_optional_fields_secondpage);

            secondPageFields = pageTwoRequiredField + pageTwoOptionalField;
            secondPageFieldNameList.addAll(Arrays.asList(secondPageFields.split(",")));

            for (String filedName : secondPageFieldNameList) {
                int fieldId=     getResources().getIdentifier(filedName, "id",
                        getPackageName());
                secondPageFieldIdsList.add(fieldId);
            }

            isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);

        }


        titleTextView.setText(getString(R.string.new_register_title));
        titleTextView.setVisibility(View.VISIBLE);


        isgifavailable=AppUtil.isGifAvaialble(this);


        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

        gifDialog= AppUtil.showValidSelectionDialog(this);


        isPlasticCard = getResources().getBoolean(R.bool.is_plastic_card_enabled);

        if (getIntent().getExtras() != null) {
            isFb = getIntent().getBooleanExtra("ISFB", false);
            isAddCard=getIntent().getBooleanExtra("Add card",false);
        }
        privacy_policy_button.setVisibility(View.GONE);
        privacy_policy_button.setTransformationMethod(null);
        Toolbar parent = (Toolbar) v.getParent();
        // Removing the toolbar's content insets lets the custom title view span the full width.
        parent.setContentInsetsAbsolute(0, 0);
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));

        // The title depends on where sign-up was entered from. Any other value keeps
        // new_register_title, set above.
        if (AppUtil.getStringToPrefs(SignUpActivityDesign1.this, "from").equals("fromLogin")) {
            titleText = getResources().getString(R.string.signup_with_email_title_design1);
            titleTextView.setText(titleText);

        } else if (AppUtil.getStringToPrefs(SignUpActivityDesign1.this, "from").equals("fromFinger")) {
            titleText = getResources().getString(R.string.signup_with_finger_title_design1);
            titleTextView.setText(titleText);
        }
        titleTextView.setTextSize(30);
        AppUtil.setADALabelWithRoleAndHeading(titleTextView, "", "", false);
        mQ = new WorkQueue<>();
        // A JalvivioAPI saved with the instance state replaces the shared static one. A new API
        // is built only when none exists afterwards.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);

        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        }

        initializeActivityDefaults();

        initializeUi();

        // The first-selection flags are reset to true every time the activity is created,
        // including after a configuration change.
        favoriteSelFirstTime = true;
        salutationSelFirstTime = true;
        birthMonthSelFirstTime = true;
        stateSelFirstTime = true;
        countrySelFirstTime = true;
        custQuesSelFirstTime = true;
        hintSelFirstTime = true;
        isDateValid=true;
        pickersTextFontColor= getResources().getColor(R.color.high_contrast_color);

        // pickersTextFontColor must be assigned before these calls, because the reflection code
        // paints with it. Moving this line below them would leave the color at 0.
        setFontForDatePicker(SignUpActivityDesign1.this,datePicker);
        setFontForDatePicker(SignUpActivityDesign1.this,anniversaryDatePicker);



        setHintBeforeLableForFields();

        // The keyboard starts hidden, so no field opens it before the user taps.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);


    }

    private void setFontForDatePicker(SignUpActivityDesign1 signUpActivityDesign1, DatePicker datePicker) {



        // The picker's range runs from now to one year ahead. On LOLLIPOP and earlier, the minimum
        // is set one second before the current time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            datePicker.setMinDate(System.currentTimeMillis());
        }else{
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        initLollipop(signUpActivityDesign1,datePicker);

    }

    // Colors the date picker's spinners through reflection; falls back to the system number pickers.
    private void initLollipop(SignUpActivityDesign1 signUpActivityDesign1, DatePicker datePicker) {

        try {

            // DatePicker keeps its spinner widgets in a private delegate, so reflection is the
            // only way to reach them. A NoSuchFieldException here, when the field names differ on
            // a platform version, sends control to the fallback in the catch block.
            Field finalDelegate = datePicker.getClass().getDeclaredField("mDelegate");
            finalDelegate.setAccessible(true);
            Object datePickerSpinnerDelegate = finalDelegate.get(datePicker);

            Field mDaySpinner = datePickerSpinnerDelegate.getClass().getDeclaredField("mDaySpinner");
            setFont(signUpActivityDesign1, datePickerSpinnerDelegate, mDaySpinner);

            Field mMonthSpinner = datePickerSpinnerDelegate.getClass().getDeclaredField("mMonthSpinner");
            setFont(signUpActivityDesign1, datePickerSpinnerDelegate, mMonthSpinner);

            Field mYearSpinner = datePickerSpinnerDelegate.getClass().getDeclaredField("mYearSpinner");
            setFont(signUpActivityDesign1, datePickerSpinnerDelegate, mYearSpinner);

        } catch (Exception e) {
            Log.e("Jalvivio", "initLollipop: ",e );
            // Only a missing field triggers the fallback. Any other reflection failure is logged
            // and leaves the picker's default colors.
            if (e instanceof NoSuchFieldException) {
                // The fallback finds the spinners by the framework's own "day", "month" and "year"
                // ids. A failed lookup yields null, which setNumberPickerFont tolerates. The API
                // 29 branch calls methods on these spinners directly.
                NumberPicker dayPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                NumberPicker monthPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
                NumberPicker yearPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));
                // NumberPicker.setTextColor exists from API 29 on. Older versions need the wheel
                // Paint set through reflection instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    dayPicker.setTextColor(pickersTextFontColor);
                    monthPicker.setTextColor(pickersTextFontColor);
                    yearPicker.setTextColor(pickersTextFontColor);

                }else{
                    setNumberPickerFont(dayPicker);
                    setNumberPickerFont(monthPicker);
                    setNumberPickerFont(yearPicker);
                }

            }
        }
    }

    private void setFont(Activity signUpActivityDesign1, Object datePickerSpinnerDelegate, Field mDaySpinner) throws Exception {
        mDaySpinner.setAccessible(true);

        Object mDaySpinnerObj = mDaySpinner.get(datePickerSpinnerDelegate);

        View daySpinner = (View) mDaySpinnerObj;
        daySpinner.setVisibility(View.VISIBLE);
        // Negative horizontal padding pulls the three spinners closer together inside the picker.
        daySpinner.setPadding(-2, 0, -2, 0);

        int monthId = Resources.getSystem().getIdentifier("month", "id", "android");
        ViewGroup monthSpinner = (ViewGroup) signUpActivityDesign1.findViewById(monthId);
        // The mInputText field is looked up on the month spinner's class but read from the day
        // spinner object. Both are NumberPicker instances, so the same Field works on either.
        Field mMonthText = monthSpinner.getClass().getDeclaredField("mInputText");
        mMonthText.setAccessible(true);

        // Each call recolors the input text of the spinner passed in, not the month spinner whose
        // class was used for the lookup.
        Object mMonthTextObj = mMonthText.get(mDaySpinnerObj);

        Field mSelectorWheelPaintField = monthSpinner.getClass()
                .getDeclaredField("mSelectorWheelPaint");
        mSelectorWheelPaintField.setAccessible(true);

        Object mSelectorWheelPaintObj = mSelectorWheelPaintField.get(mDaySpinnerObj);

        ((Paint) mSelectorWheelPaintObj).setColor(pickersTextFontColor);
        ((TextView) mMonthTextObj).setTextColor(pickersTextFontColor);
        AppUtil.setADALabel(((TextView) mMonthTextObj), ((TextView) mMonthTextObj).getText().toString());

    }

    private void setNumberPickerFont(NumberPicker numberPickerField) {
        if (numberPickerField != null) {
            Log.d("Jalvivio","initLollipopTimePicker: Time Picker not null");
            try {

                Field selectorWheelPaintField = numberPickerField.getClass()

                        .getDeclaredField("mSelectorWheelPaint");

                selectorWheelPaintField.setAccessible(true);

                ((Paint)selectorWheelPaintField.get(numberPickerField)).setColor(pickersTextFontColor);

            } catch (Exception nfe) {
                Log.e("Jalvivio", "setNumberPickerFont: ",nfe );
            }


            final int count = numberPickerField.getChildCount();

            for(int i = 0; i < count; i++){

                final View child = numberPickerField.getChildAt(i);

                if(child instanceof EditText){

                    ((EditText) child).setTextColor(pickersTextFontColor);
                }
            }



            // The Paint was changed outside the view's normal setters, so a redraw has to be
            // requested.
            numberPickerField.invalidate();
        }else{
            Log.d("Jalvivio","initLollipopTimePicker: Time Picker is null");

        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    // Looks up the sign-up views, sizes them relative to the screen and wires their listeners.
    private void initializeUi() {


            // The location client is built once per activity. The null check keeps a repeated call
            // from creating and connecting a second client.
            setLocationSetting();
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle connectionHint) {
                                startLocationUpdates();
                            }

                            @Override
                            public void onConnectionSuspended(int cause) {
                                mGoogleApiClient.connect();
                            }
                        })
                        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                startLocationUpdates();
                            }
                        })
                        .addApi(LocationServices.API)
                        .build();

                mGoogleApiClient.connect();
            }
            // The navigation drawer is kept closed and cannot be swiped open during sign-up.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Field setup comes from the enrollment config when the flag is on. Otherwise it comes
            // from the custom-questions task, which needs a connection. Offline, the first page is
            // shown with its default fields and a toast.
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                mTask = new enrollmentFields().execute();
            } else {
                if (AppUtil.isConnected(this)) {
                    mTask = new CustomQuestionsTask().execute();
                } else {
                    AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                    displayFirstPageFields();
                }
            }

            pageCountParentLay = findViewById(R.id.pageCountParentLay);
            pageTitleTextView = findViewById(R.id.pageTitleTextView);
            boolean isPageTitle = true;
            AppUtil.setADALabelWithRoleAndHeading(pageTitleTextView, "", "", isPageTitle);
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            String titleColor= getResources().getString(R.string.regestration_title_color);
            if (!TextUtils.isEmpty(titleColor)) {
                int textColor=Color.parseColor(titleColor);
                pageTitleTextView.setTextColor(textColor);
            }
            nextTextView = findViewById(R.id.nextTextView);
            String NextLable = getResources().getString(R.string.next_label);
            AppUtil.setADALabelWithRoleAndHeading(nextTextView, NextLable, "button", false);
            printedCardNumber = findViewById(R.id.printedCardNumber);
            plasticNextTextView = findViewById(R.id.plasticNextTextView);
            registerTextView = findViewById(R.id.registerTextView);
            txtPerksLabel = findViewById(R.id.perks_label);
            View leftLine = findViewById(R.id.leftLine);
            View rightLine = findViewById(R.id.rightLine);
            passwordParentLay = findViewById(R.id.passwordParentLay);
            existingCardParentLay = findViewById(R.id.existingCardParentLay);
            fieldParentLay = findViewById(R.id.fieldParentLay);
            scrollViews = findViewById(R.id.scroll);
            Scrolltext=findViewById(R.id.nextTextView_new);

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
            tv_printedCardNumber = findViewById(R.id.tv_printedCardNumber);
            tv_registrationCode = findViewById(R.id.tv_registrationCode);
            tv_password = findViewById(R.id.tv_password);
            tv_conformPassword = findViewById(R.id.tv_conformPassword);
            confirmPasswordErrorText = findViewById(R.id.confirmPasswordErrorText);

            tv_privacypolicy = findViewById(R.id.tv_privacypolicy);
            tv_privacypolicy_new=findViewById(R.id.tv_privacypolicy_new);
            privacy_button_card_number = findViewById(R.id.privacy_button_card_number);
            privacy_button_password_screen = findViewById(R.id.privacy_button_password_screen);
            optIn_lay = findViewById(R.id.optIn_lay);
            termsAndConditionsText = findViewById(R.id.terms_and_conditions_text);
            disclaimerOptIn = findViewById(R.id.disclaimerOptIn);
            rl_checkboxterms=findViewById(R.id.rl_checkboxterms);
            rl_agreetextlay=findViewById(R.id.rl_agreetextlay);
            // Spacing is a fraction of the screen size, truncated to whole pixels. For example, a
            // width of 1080 gives 1080 * 0.0153 = 16.52, so 16 px, and a height of 1920 gives 1920
            // * 0.0089 = 17.09, so 17 px. Field heights of topBottomSpace * 8 are then 136 px.
            leftRightSpace = (int) (width * 0.0153);
            // This needs height and width to be set before initializeUi runs; if either is 0,
            // every margin, padding and height below becomes 0.
            topBottomSpace = (int) (height * 0.0089);
            salutation=findViewById(R.id.salutation);
            ViewGroup.MarginLayoutParams ParentParams = (RelativeLayout.LayoutParams) salutation.getLayoutParams();
            ParentParams.setMargins(leftRightSpace * 3, topBottomSpace * 4, leftRightSpace * 3,
                    topBottomSpace * 1);
            ParentParams.height = topBottomSpace * 8;
            salutation.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);
            salutation.setLayoutParams(ParentParams);
            dateofbirth=findViewById(R.id.dateOfBirth);
            anniversaryDate=findViewById(R.id.anniversaryDate);
            dateofbirth.addTextChangedListener(mTextWatcher);
            anniversaryDate.addTextChangedListener(mTextWatcher);
            anniversaryDate.setOnFocusChangeListener(myFocusListener);
            ViewGroup.MarginLayoutParams dateofbirthParams = (RelativeLayout.LayoutParams) dateofbirth.getLayoutParams();
            dateofbirthParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            dateofbirthParams.height = topBottomSpace * 8;
            dateofbirth.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);
            dateofbirth.setLayoutParams(dateofbirthParams);
            ViewGroup.MarginLayoutParams anniversaryDateParams = (RelativeLayout.LayoutParams) anniversaryDate.getLayoutParams();
            anniversaryDateParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            anniversaryDateParams.height = topBottomSpace * 8;
            anniversaryDate.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 1);
            anniversaryDate.setLayoutParams(anniversaryDateParams);
            stateText =  findViewById(R.id.stateProvince);
            stateText.setOnTouchListener(myTouchListener);
            stateText.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams stateTextParams = (RelativeLayout.LayoutParams) stateText.getLayoutParams();
            stateTextParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            stateTextParams.height = topBottomSpace * 8;
            stateText.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);
            stateText.setLayoutParams(stateTextParams);
            country = findViewById(R.id.country);
            country.setOnTouchListener(myTouchListener);
            country.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams countryParams = (RelativeLayout.LayoutParams) country.getLayoutParams();
            countryParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            countryParams.height = topBottomSpace * 8;
            country.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 1);
            country.setLayoutParams(countryParams);
            favoriteStore = findViewById(R.id.favoriteStore);
            favoriteStore.setOnTouchListener(myTouchListener);
            favoriteStore.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams favoriteStoreParams = (RelativeLayout.LayoutParams) favoriteStore.getLayoutParams();
            favoriteStoreParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            favoriteStoreParams.height = topBottomSpace * 8;
            favoriteStore.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);
            favoriteStore.setLayoutParams(favoriteStoreParams);

            ViewGroup.MarginLayoutParams printedCardNumberParams = (RelativeLayout.LayoutParams) printedCardNumber.getLayoutParams();
            printedCardNumberParams.setMargins(leftRightSpace * 3, topBottomSpace * 3, leftRightSpace * 3,
                    topBottomSpace * 2);
            printedCardNumberParams.height = topBottomSpace * 8;
            printedCardNumber.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            printedCardNumber.setLayoutParams(printedCardNumberParams);

            registercodes=findViewById(R.id.registrationCode);
            ViewGroup.MarginLayoutParams registercodesParams = (RelativeLayout.LayoutParams) registercodes.getLayoutParams();
            registercodesParams.setMargins(leftRightSpace * 3, topBottomSpace *2 , leftRightSpace * 3,
                    topBottomSpace * 2);
            registercodesParams.height = topBottomSpace * 8;
            registercodes.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            registercodes.setLayoutParams(registercodesParams);

            ViewGroup.MarginLayoutParams pageCountParentParams = (RelativeLayout.LayoutParams) pageCountParentLay.getLayoutParams();
            pageCountParentParams.setMargins(0, topBottomSpace * 4, 0, topBottomSpace * 1);
            pageCountParentLay.setLayoutParams(pageCountParentParams);

            LinearLayout.LayoutParams pageTitleParams = (LinearLayout.LayoutParams) pageTitleTextView.getLayoutParams();
            pageTitleParams.setMargins(0, topBottomSpace * 3, 0, topBottomSpace * 3);
            pageTitleTextView.setPadding(leftRightSpace * 2, 0, leftRightSpace * 2, 0);
            // The title width is 50 horizontal units, for example 16 * 50 = 800 px on a 1080-wide
            // screen.
            pageTitleParams.width = leftRightSpace * 50;

            pageTitleTextView.setLayoutParams(pageTitleParams);
            LinearLayout.LayoutParams leftLineParams = (LinearLayout.LayoutParams) leftLine.getLayoutParams();
            leftLineParams.setMargins(leftRightSpace * 3, 0, 0, 0);
            leftLine.setLayoutParams(leftLineParams);
            LinearLayout.LayoutParams rightLineParams = (LinearLayout.LayoutParams) rightLine.getLayoutParams();
            rightLineParams.setMargins(0, 0, leftRightSpace * 3, 0);
            rightLine.setLayoutParams(rightLineParams);
            LinearLayout.LayoutParams nextTextViewParams = (LinearLayout.LayoutParams) nextTextView.getLayoutParams();
            nextTextViewParams.setMargins(leftRightSpace * 3, topBottomSpace * 3, leftRightSpace * 2,
                    topBottomSpace * 3);
            nextTextViewParams.height = topBottomSpace * 8;
            nextTextView.setLayoutParams(nextTextViewParams);
            RelativeLayout.LayoutParams plasticNextTextViewParams = (RelativeLayout.LayoutParams) plasticNextTextView.getLayoutParams();
            plasticNextTextViewParams.setMargins(leftRightSpace * 3, 0, leftRightSpace * 2,
                    topBottomSpace * 3);
            plasticNextTextViewParams.height = topBottomSpace * 8;
            plasticNextTextView.setLayoutParams(plasticNextTextViewParams);

            RelativeLayout.LayoutParams privacyButtonCardNumberParams = (RelativeLayout.LayoutParams) privacy_button_card_number.getLayoutParams();
            privacyButtonCardNumberParams.setMargins(leftRightSpace * 2, 0, leftRightSpace * 2,
                    topBottomSpace * 3);
            privacy_button_card_number.setLayoutParams(privacyButtonCardNumberParams);
            privacy_button_card_number.setPadding(0, 0, 0,
                    topBottomSpace * 3);
            RelativeLayout.LayoutParams privacyButtonPasswordScreenParams = (RelativeLayout.LayoutParams) privacy_button_password_screen.getLayoutParams();
            privacyButtonPasswordScreenParams.setMargins(leftRightSpace * 2, 0, leftRightSpace * 2,
                    topBottomSpace * 3);
            privacy_button_password_screen.setLayoutParams(privacyButtonPasswordScreenParams);

            RelativeLayout.LayoutParams registerTextViewParams = (RelativeLayout.LayoutParams) registerTextView.getLayoutParams();
            registerTextViewParams.setMargins(leftRightSpace * 3, 0, leftRightSpace * 2,
                    topBottomSpace * 3);
            registerTextViewParams.height = topBottomSpace * 8;
            registerTextView.setLayoutParams(registerTextViewParams);

            LinearLayout.LayoutParams ScrolltextParams = (LinearLayout.LayoutParams) Scrolltext.getLayoutParams();
            ScrolltextParams.setMargins(leftRightSpace * 3, topBottomSpace * 3, leftRightSpace * 2,
                    topBottomSpace * 3);
            ScrolltextParams.height = topBottomSpace * 8;
            Scrolltext.setLayoutParams(ScrolltextParams);

            LinearLayout.LayoutParams tv_privacypolicynewParams = (LinearLayout.LayoutParams) tv_privacypolicy_new.getLayoutParams();
            tv_privacypolicynewParams.setMargins(leftRightSpace * 2, topBottomSpace * 3, leftRightSpace * 2,
                    topBottomSpace * 3);
            tv_privacypolicy_new.setLayoutParams(tv_privacypolicynewParams);

            LinearLayout.LayoutParams tv_privacypolicyParams = (LinearLayout.LayoutParams) tv_privacypolicy.getLayoutParams();
            tv_privacypolicyParams.setMargins(leftRightSpace * 3, 0, leftRightSpace * 3,
                    topBottomSpace * 2);
            tv_privacypolicy.setLayoutParams(tv_privacypolicyParams);
            RelativeLayout.LayoutParams confirmPasswordErrorTextParams = (RelativeLayout.LayoutParams) confirmPasswordErrorText.getLayoutParams();
            confirmPasswordErrorTextParams.setMargins(leftRightSpace * 4, topBottomSpace , leftRightSpace * 4, 0);



            passwordHintQuestion = (TextView) findViewById(R.id.passwordHintQuestion);

            if (isStoringDobServer) {
                dateofbirth.setHint(getResources().getString(R.string.birthmonthplaceholdertext));
            }
            datePicker= (DatePicker)findViewById(R.id.datePicker);
            rlDatePicker=(RelativeLayout)findViewById(R.id.rlDatePicker);
            datePickerAlertLayout = findViewById(R.id.datePickerAlertLayout);
            datePickerTitleAlert = findViewById(R.id.datePickerTitleAlert);
            datePickerAlertApplyTextView = findViewById(R.id.datePickerAlertApplyTextView);
            datePickerAlertCancelTextView = findViewById(R.id.datePickerAlertCancelTextView);
            datePickerAlertTitleTextView = findViewById(R.id.datePickerAlertTitleTextView);
            rlAnniversaryDatePicker = findViewById(R.id.rlAnniversaryDatePicker);
            anniversaryDatePickerAlertLayout = findViewById(R.id.anniversaryDatePickerAlertLayout);
            anniversaryPickerTitleTextView = findViewById(R.id.anniversaryPickerTitleTextView);
            anniversaryPickerTitleAlert = findViewById(R.id.anniversaryPickerTitleAlert);
            anniversaryDatePicker = (DatePicker)findViewById(R.id.anniversaryDatePicker);
            anniversaryPickerApplyTextView = findViewById(R.id.anniversaryPickerApplyTextView);
            anniversaryPickerCancelTextView = findViewById(R.id.anniversaryPickerCancelTextView);
            ViewGroup.MarginLayoutParams datePickerParams = (FrameLayout.LayoutParams) rlDatePicker.getLayoutParams();
            datePickerParams.setMargins(leftRightSpace * 6, topBottomSpace , leftRightSpace * 6, topBottomSpace);
            rlDatePicker.setLayoutParams(datePickerParams);
            rlDatePicker.setPadding(leftRightSpace * 2, 0, leftRightSpace * 2, 0);
            RelativeLayout.LayoutParams datePickerTitleParams = (RelativeLayout.LayoutParams) datePickerAlertTitleTextView.getLayoutParams();
            datePickerTitleParams.setMargins(leftRightSpace * 2, topBottomSpace * 4, 0, 0);
            datePickerAlertTitleTextView.setLayoutParams(datePickerTitleParams);
            RelativeLayout.LayoutParams datePickerTitleAlertParams = (RelativeLayout.LayoutParams) datePickerTitleAlert.getLayoutParams();
            datePickerTitleAlertParams.setMargins(leftRightSpace * 2, topBottomSpace * 4, 0, 0);
            datePickerTitleAlert.setLayoutParams(datePickerTitleAlertParams);
            RelativeLayout.LayoutParams datePickerApplyParams = (RelativeLayout.LayoutParams) datePickerAlertApplyTextView.getLayoutParams();
            datePickerApplyParams.setMargins(leftRightSpace * 6, 0, 0, topBottomSpace * 2);
            datePickerApplyParams.width = leftRightSpace * 14;
            datePickerAlertApplyTextView.setLayoutParams(datePickerApplyParams);
            datePickerAlertApplyTextView.setPadding(0, topBottomSpace * 2, 0, topBottomSpace * 2);
            RelativeLayout.LayoutParams datePickerCancelParams = (RelativeLayout.LayoutParams) datePickerAlertCancelTextView.getLayoutParams();
            datePickerCancelParams.setMargins(0, 0, leftRightSpace * 6, topBottomSpace * 2);
            datePickerCancelParams.width = leftRightSpace * 14;
            datePickerAlertCancelTextView.setLayoutParams(datePickerCancelParams);
            datePickerAlertCancelTextView.setPadding(0, topBottomSpace * 2, 0, topBottomSpace * 2);
            ViewGroup.MarginLayoutParams AnniversarydatePickerParams = (FrameLayout.LayoutParams) rlAnniversaryDatePicker.getLayoutParams();
            AnniversarydatePickerParams.setMargins(leftRightSpace * 6, topBottomSpace , leftRightSpace * 6, topBottomSpace);
            rlAnniversaryDatePicker.setLayoutParams(AnniversarydatePickerParams);
            rlAnniversaryDatePicker.setPadding(leftRightSpace * 2, 0, leftRightSpace * 2, 0);
            RelativeLayout.LayoutParams anniversayPickerTitleParams = (RelativeLayout.LayoutParams) anniversaryPickerTitleTextView.getLayoutParams();
            anniversayPickerTitleParams.setMargins(leftRightSpace * 2, topBottomSpace * 4, 0, 0);
            anniversaryPickerTitleTextView.setLayoutParams(anniversayPickerTitleParams);
            RelativeLayout.LayoutParams anniversaryPickerTitleAlertParams = (RelativeLayout.LayoutParams) anniversaryPickerTitleAlert.getLayoutParams();
            anniversaryPickerTitleAlertParams.setMargins(leftRightSpace * 2, topBottomSpace * 4, 0, 0);
            anniversaryPickerTitleAlert.setLayoutParams(anniversaryPickerTitleAlertParams);
            RelativeLayout.LayoutParams anniversayPickerApplyParams = (RelativeLayout.LayoutParams) anniversaryPickerApplyTextView.getLayoutParams();
            anniversayPickerApplyParams.setMargins(leftRightSpace * 6, 0, 0, topBottomSpace * 2);
            anniversayPickerApplyParams.width = leftRightSpace * 14;
            anniversaryPickerApplyTextView.setLayoutParams(anniversayPickerApplyParams);
            anniversaryPickerApplyTextView.setPadding(0, topBottomSpace * 2, 0, topBottomSpace * 2);
            RelativeLayout.LayoutParams anniversayPickerCancelParams = (RelativeLayout.LayoutParams) anniversaryPickerCancelTextView.getLayoutParams();
            anniversayPickerCancelParams.setMargins(0, 0, leftRightSpace * 6, topBottomSpace * 2);
            anniversayPickerCancelParams.width = leftRightSpace * 14;
            anniversaryPickerCancelTextView.setLayoutParams(anniversayPickerCancelParams);
            anniversaryPickerCancelTextView.setPadding(0, topBottomSpace * 2, 0, topBottomSpace * 2);
            AppUtil.convertTextViewFont(this, AppUtil.BEBAS_FONT_TYPE, datePickerTitleAlert, datePickerAlertApplyTextView, datePickerAlertCancelTextView, datePickerAlertTitleTextView, anniversaryPickerTitleAlert, anniversaryPickerTitleTextView, anniversaryPickerApplyTextView, anniversaryPickerCancelTextView);
            passwordHintQuestion = (TextView) findViewById(R.id.passwordHintQuestion);
            AppUtil.setADALabelWithRoleAndHeading(datePickerAlertTitleTextView, "", "", isPageTitle);
            AppUtil.setADALabelWithRoleAndHeading(anniversaryPickerTitleTextView, "", "", isPageTitle);
            AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT,privacy_button_password_screen);
            AppUtil.convertTextViewFont(this,AppUtil.PRIMARY_FONT,nextTextView);
            dateofbirth.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    existDOBDialog=true;
                    if(existAnniversaryDialog){
                        bottomSheetDialog.dismiss();
                        AppUtil.hideKeyboard(dateofbirth, SignUpActivityDesign1.this);
                    }
                    existAnniversaryDialog=false;
                    if(hasFocus){
                        // Focus on date of birth opens the sheet with the keyboard forced hidden.
                        // An open anniversary sheet is dismissed first.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        bottomSheetDialog.show();
                        AppUtil.hideKeyboard(dateofbirth, SignUpActivityDesign1.this);
                    }

                }
            });
            dateofbirth.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On touch release the field stops being focusable, so later taps go to the
                    // click listener rather than the keyboard. Returning false lets the click
                    // still be delivered.
                    if(event.getAction()==MotionEvent.ACTION_UP) {
                        dateofbirth.setFocusable(false);
                        dateofbirth.setCursorVisible(false);
                        AppUtil.hideKeyboard(dateofbirth, SignUpActivityDesign1.this);
                        hideKeyboard();
                    }
                    return false;
                }
            });

            anniversaryDate.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP) {
                        anniversaryDate.setFocusable(false);
                        anniversaryDate.setCursorVisible(false);
                        AppUtil.hideKeyboard(anniversaryDate, SignUpActivityDesign1.this);
                        hideKeyboard();
                    }
                    return false;
                }
            });
            // Each picker list gets an empty first entry, so the first wheel position means
            // "nothing chosen".
            String[] countryArray = getResources().getStringArray(R.array.country_array);

            List<String> countryNameList = new ArrayList<>(Arrays.asList(countryArray));
            countryNameList.add(0, "");
            // The state list starts with only the empty entry. It is shared with the state sheet
            // and popup, so later additions show up in both.
            stateNameList = new ArrayList<>();
            stateNameList.add(0, "");
            String[] salutateArray = getResources().getStringArray(R.array.salutation_array);
            final List<String> salutateNameList = new ArrayList<>(Arrays.asList(salutateArray));
            salutateNameList.add(0, "");
            String[] monthsArray = getResources().getStringArray(R.array.months_array);
            final List<String> monthNameList=new ArrayList<>(Arrays.asList(monthsArray));
            monthNameList.add(0,"");


            dateofbirth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isStoringDobServer)
                        showListPopupScreen(dateofbirth,dateofbirth,"isBirthMonth",monthNameList);
                    else {
                        if(getResources().getBoolean(R.bool.is_design1_enabled)){
                            showDatePickerPopUp();
                            setHintBeforeLableForFields();
                        }
                    }

                }
            });
            anniversaryDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAnniversaryDatePickerPopUp();
                    disableADAforFields();
                }
            });

            datePickerAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnableAccessibilityMethod();
                    datePickerAlertLayout.setVisibility(View.GONE);
                    // DatePicker months are zero-based, like Calendar.MONTH, so no offset is
                    // needed. For example, day 5, month 0, year 1990 is formatted as "01-05-1990".
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year =  datePicker.getYear();
                    // The calendar starts from the current time, so only the date part comes from
                    // the picker.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.YEAR, year);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    String date = sdf.format(calendar.getTime());
                    dateofbirth.setText(""+date);
                }
            });

            datePickerAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     datePickerAlertLayout.setVisibility(View.GONE);
                     EnableAccessibilityMethod();
                }
            });

            anniversaryPickerApplyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The anniversary overlay is hidden before its date is read. Accessibility is
                    // turned back on for the fields after the new text is set.
                    anniversaryDatePickerAlertLayout.setVisibility(View.GONE);

                    int day = anniversaryDatePicker.getDayOfMonth();
                    int month = anniversaryDatePicker.getMonth();
                    int year =  anniversaryDatePicker.getYear();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.YEAR, year);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    String date = sdf.format(calendar.getTime());
                    anniversaryDate.setText(""+date);
                    enableADAforFields();

                }
            });

            anniversaryPickerCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    anniversaryDatePickerAlertLayout.setVisibility(View.GONE);
                    enableADAforFields();

                }
            });
            String[] passwordHintQuesArray = getResources().getStringArray(R.array.passwordHintQuestion_array);
            final List<String> pwdHintQuesList = new ArrayList<>(Arrays.asList(passwordHintQuesArray));
            pwdHintQuesList.add(0, "");
            ListBottomSheet listBottomSheet = new ListBottomSheet();
            bottomSheetStateDialog =  listBottomSheet.createListBottomSheet(SignUpActivityDesign1.this, stateNameList, "state");
            listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                @Override
                public void onListChangeListener(WheelView picker, int oldPos, int newPos, String value) {
                    Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s",  oldPos,  newPos, value));
                    Log.i("nnnnnnnnnnnnnn",""+newPos);
                    stateText.setText(value);
                    // When state-based stores are enabled, each state choice starts a store search
                    // and replaces mTask with it.
                    if(getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                        mTask = new SearchStoreByState(value).execute();
                    }
                }
            });
            ListBottomSheet listBottomSheet1 = new ListBottomSheet();
            bottomSheetCountryDialog =  listBottomSheet1.createListBottomSheet(SignUpActivityDesign1.this, (ArrayList<String>) countryNameList, "country");
            listBottomSheet1.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                @Override
                public void onListChangeListener(WheelView picker, int oldPos, int newPos, String value) {
                    Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s",  oldPos,  newPos, value));
                    Log.i("nnnnnnnnnnnnnn",""+newPos);
                    country.setText(value);

                }
            });
            ListBottomSheet listBottomSheet2 = new ListBottomSheet();
            bottomSheetSalutateDialog =  listBottomSheet2.createListBottomSheet(SignUpActivityDesign1.this, (ArrayList<String>) salutateNameList, "salutation");
            listBottomSheet2.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                @Override
                public void onListChangeListener(WheelView picker, int oldPos, int newPos, String value) {
                    salutation.setText(value);


                }
            });
            ListBottomSheet listBottomSheet3 = new ListBottomSheet();
            bottomSheetPwdHintQuesDialog =  listBottomSheet3.createListBottomSheet(SignUpActivityDesign1.this, (ArrayList<String>) pwdHintQuesList, "hintQuestion");
            listBottomSheet3.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                @Override
                public void onListChangeListener(WheelView picker, int oldPos, int newPos, String value) {
                    passwordHintQuestion.setText(value);

                }
            });
            ListBottomSheet listBottomSheet4 = new ListBottomSheet();
            bottomsheetmonthdialog =  listBottomSheet4.createListBottomSheet(SignUpActivityDesign1.this, (ArrayList<String>) monthNameList, "month");
            listBottomSheet4.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                @Override
                public void onListChangeListener(WheelView picker, int oldPos, int newPos, String value) {
                    dateofbirth.setText(value);


                }
            });
            passwordHintQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bottomSheetPwdHintQuesDialog.show();
                }
            });
            salutation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    bottomSheetSalutateDialog.show();

                }
            });
            stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetStateDialog.show();
                }
            });
            country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetCountryDialog.show();

                }
            });
            // A View keeps a single click listener, so this replaces the date-of-birth listener
            // set earlier. From here on, the month sheet opens when isStoringDobServer is true,
            // and the date picker opens otherwise.
            dateofbirth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isStoringDobServer) {
                        bottomsheetmonthdialog.show();

                    } else
                        showDatePickerPopUp();
                }

            });
            // This replaces the earlier anniversary listener. With design 1 enabled the overlay
            // picker opens, otherwise the bottom-sheet picker opens.
            anniversaryDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getResources().getBoolean(R.bool.is_design1_enabled)){
                        disableADAforFields();
                        showAnniversaryDatePickerPopUp();
                    }
                    else
                        clickBottomSheetAnniversaryDate();
                }
            });

            String txtcontent = getResources().getString(R.string.signup_termsofuse);
            String Conditions = getResources().getString(R.string.terms_and_conditions);
            // Terms-of-use text longer than 50 characters is cut to 50 plus "...". For example, a
            // 60-character string becomes 53 characters.
            if (txtcontent.length() > 50) {
                txtcontent = txtcontent.substring(0, 50) + "...";
            }
            SpannableString termsofuse = new SpannableString(txtcontent);
            SpannableString TermsAndConditions = new SpannableString(Conditions);
            ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    try {
                        // The intent is only started when some activity can resolve it. Otherwise,
                        // and if starting it still throws, a toast is shown instead.
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse(getString(R.string.privacy_policy_url)));
                        if (viewIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(viewIntent);
                        } else {
                            AppUtil.showToast(SignUpActivityDesign1.this, "Browser does not exist", false);
                        }
                    } catch (ActivityNotFoundException e) {
                        AppUtil.showToast(SignUpActivityDesign1.this, "Browser does not exist", false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Links are drawn bold and without an underline. The super call keeps the
                    // default link colour, which the colour spans set below then override.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true);
                }
            };
            ClickableSpan clickableSpanTerms = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    try {
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse(getString(R.string.terms_and_conditions_url)));
                        if (viewIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(viewIntent);
                        } else {
                            AppUtil.showToast(SignUpActivityDesign1.this, "Browser does not exist", false);

                        }
                    } catch (ActivityNotFoundException e) {
                        AppUtil.showToast(SignUpActivityDesign1.this, "Browser does not exist", false);
                        e.printStackTrace();
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true);
                }
            };
            // The span covers the whole string, so any tap on the text opens the privacy URL.
            termsofuse.setSpan(clickableSpanPrivacy, 0, termsofuse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable spannableString = new SpannableString(getResources().getString(R.string.i_agree_to));
            // The colour is read as a string and parsed, so the resource must be a "#RRGGBB"-style
            // value or parseColor throws.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.secondary_color))), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsAndConditionsText.setText(spannableString);

            TermsAndConditions.setSpan(clickableSpanTerms, 0, TermsAndConditions.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TermsAndConditions.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.primary_color))), 0, TermsAndConditions.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            termsAndConditionsText.append(TermsAndConditions);

            // The privacy link colour depends on isOloEnabled.
            if (isOloEnabled) {
                termsofuse.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.label_text_color))), 0, termsofuse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                termsofuse.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.low_contrast_color))), 0, termsofuse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_privacypolicy.setText(termsofuse);
            tv_privacypolicy_new.setText(termsofuse);
            privacy_button_card_number.setText(termsofuse);
            privacy_button_password_screen.setText(termsofuse);
            // LinkMovementMethod is needed on every view showing a ClickableSpan. Without it the
            // links draw but do not respond to taps.
            tv_privacypolicy.setMovementMethod(LinkMovementMethod.getInstance());
            tv_privacypolicy_new.setMovementMethod(LinkMovementMethod.getInstance());
            privacy_button_card_number.setMovementMethod(LinkMovementMethod.getInstance());
            privacy_button_password_screen.setMovementMethod(LinkMovementMethod.getInstance());
            termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());

            nextTextView.setOnClickListener(this);
            Scrolltext.setOnClickListener(this);
            registercodes = (EditText) findViewById(R.id.registrationCode);

            registercodes.setOnFocusChangeListener(myFocusListener);
            registercodes.addTextChangedListener(mTextWatcher);

            plasticNextTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setGoogleAnalyticsEventTracking(getResources().getString(R.string.existing_card_event), getString(R.string.page_title_3));
                    String plasticNumber = printedCardNumber.getText().toString().trim();
                    // With isFb, an empty card number creates the account and registers it, and a
                    // filled one registers an existing card.
                    if (isFb) {
                        if (TextUtils.isEmpty(plasticNumber)) {
                            createandregister();
                        } else {
                            register();
                        }
                    } else {
                        if (!TextUtils.isEmpty(plasticNumber)) {
                            // Re-entering the card already recorded in sExPlasticCard skips
                            // registration and moves straight to the password page. That page is
                            // circle 3 when page 2 exists, and circle 2 otherwise.
                            if (sExPlasticCard.equalsIgnoreCase(plasticNumber)) {
                                if (totalPageList.contains("2")) {
                                    circlePageBackground("3");
                                } else {
                                    circlePageBackground("2");
                                }
                                pageNavigation(4);
                                pagenav=4;
                                setadacircle();
                            } else {
                                // A different card replaces a previous one. The stored identity is
                                // deleted and the registration code is hidden and cleared before
                                // registering again.
                                if (!TextUtils.isEmpty(sExPlasticCard)) {
                                    AppUtil.sPxAPI.deleteIdentity(SignUpActivityDesign1.this);
                                    registercodes.setVisibility(View.GONE);
                                    registercodes.setText("");
                                }
                                register();
                            }
                        }
                    }
                }
            });

            registerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pwd=etPassword.getText().toString().trim();
                    String cpwd=etConformPassword.getText().toString().trim();
                    // Registration only starts when both password fields have non-blank text.
                    if (!pwd.equals("") && !cpwd.equals("")) {
                        createandregister();

                    }


                }

            });
            listPerks = (ListView) findViewById(R.id.perks);
            // The perks list allows multiple choice, so each row toggles on its own.
            listPerks.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            checked = new SparseBooleanArray();
            listPerks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView perksLabelTextView = view.findViewById(R.id.perkLabel);
                    int count = listPerks.getCount();
                    // Checked positions are read from the ListView itself. Only the tapped row's
                    // label colour changes, following its new checked state.
                    checked = listPerks.getCheckedItemPositions();
                    for (int i = 0; i < count; i++) {
                        if (i == position) {
                            if (checked.get(i)) {
                                perksLabelTextView.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.perks_selected_item_text_color));
                            } else {
                                perksLabelTextView.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.perks_default_item_text_color));
                            }
                        }
                    }
                }
            });

            privacy_policy_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A running task is cancelled and the work queue is reset before leaving for
                    // the browser.
                    if (mTask != null) {
                        mTask.cancel(true);
                    }
                    mQ = new WorkQueue<AsyncTask<?, ?, ?>>();
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse(getString(R.string.privacy_policy_url)));
                    if (viewIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(viewIntent);
                    } else {
                        AppUtil.showToast(SignUpActivityDesign1.this, "Browser does not exist", false);
                    }
                }
            });

            // A birthday saved from a social login prefills the field. An empty or missing value
            // leaves the hint.
            String SocialBirthday = AppUtil.getStringToPrefs(this, "user_Birthday");
            if (!TextUtils.isEmpty(SocialBirthday))
                dateofbirth.setText(SocialBirthday);


            // Field ordering is applied only when online. Offline, the layout keeps its resource
            // order.
            if (AppUtil.isConnected(this)) {
                AppUtil.signUpOrderFields( this, R.string.field_order, R.id.fieldParentLay,getWrapperFields());
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.not_connected),true);
            }

            dateOfBirthHelper = new DatePickerHelper(this, R.id.dateOfBirth);
            anniversaryDateHelper = new DatePickerHelper(this, R.id.anniversaryDate);
            optInHelper = new CheckBoxHelper(this, R.id.optIn);
            perks_lay = findViewById(R.id.perks_lay);
            ViewGroup.MarginLayoutParams perks_layParams = (LinearLayout.LayoutParams) perks_lay.getLayoutParams();
            perks_layParams.setMargins(leftRightSpace *3 , topBottomSpace *2 ,
                    leftRightSpace * 3, topBottomSpace *2 );
            perks_lay.setLayoutParams(perks_layParams);


            etfirstName = findViewById(R.id.firstName);
            etfirstName.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams firstNameParams = (RelativeLayout.LayoutParams) etfirstName.getLayoutParams();
            firstNameParams.height = topBottomSpace * 8;
            firstNameParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etfirstName.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            AppUtil.hideKeyboard(etfirstName, this);
            etlastName = (EditText) findViewById(R.id.lastName);
            etlastName.setOnFocusChangeListener(myFocusListener);
            etlastName.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams lastNameParams = (RelativeLayout.LayoutParams) etlastName.getLayoutParams();
            lastNameParams.height = topBottomSpace * 8;
            etlastName.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            lastNameParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etemail = (EditText) findViewById(R.id.email);
            etemail.setOnFocusChangeListener(myFocusListener);
            etemail.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams eTemailParams = (RelativeLayout.LayoutParams) etemail.getLayoutParams();
            eTemailParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etemail.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            eTemailParams.height = topBottomSpace * 8;
            username_lay=(RelativeLayout)findViewById(R.id.username_lay);
            // When the email is used as the username, the username row is hidden.
            if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
                username_lay.setVisibility(View.GONE);
            } else {
                username_lay.setVisibility(View.VISIBLE);
            }
            etuserName = (EditText) findViewById(R.id.username);
            etuserName.setOnFocusChangeListener(myFocusListener);
            etuserName.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams eTuserNameParams = (RelativeLayout.LayoutParams) etuserName.getLayoutParams();
            eTuserNameParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            eTuserNameParams.height = topBottomSpace * 8;
            etuserName.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etcity = (EditText) findViewById(R.id.city);
            etcity.setOnFocusChangeListener(myFocusListener);
            etcity.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams eTcityParams = (RelativeLayout.LayoutParams) etcity.getLayoutParams();
            eTcityParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            eTcityParams.height = topBottomSpace * 8;
            etcity.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            // City and address are prefilled from saved location preferences when present.
            String city = AppUtil.getStringToPrefs(getApplicationContext(), "user_Location");
            if (!TextUtils.isEmpty(city))
                etcity.setText(city);

            etaddress1 = (EditText) findViewById(R.id.address1);
            etaddress1.setOnFocusChangeListener(myFocusListener);
            etaddress1.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams eTadressParams = (RelativeLayout.LayoutParams) etaddress1.getLayoutParams();
            eTadressParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            eTadressParams.height = topBottomSpace * 8;
            etaddress1.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etaddress1.setLayoutParams(eTadressParams);
            String address = AppUtil.getStringToPrefs(getApplicationContext(), "user_Address");
            if (!TextUtils.isEmpty(address))
                etaddress1.setText(address);
            TextView storeTextView = findViewById(R.id.enroll_section_title);
            storeTextView.setText(getString(R.string.enroll_section_new_title));



            etaddress2 = findViewById(R.id.address2);
            etaddress2.setOnFocusChangeListener(myFocusListener);
            etaddress2.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams etaddress2Params = (RelativeLayout.LayoutParams) etaddress2.getLayoutParams();
            etaddress2Params.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etaddress2Params.height = topBottomSpace * 8;
            etaddress2.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etaddress2.setLayoutParams(etaddress2Params);
            etpostalCode= findViewById(R.id.postalCode);
            etpostalCode.setOnFocusChangeListener(myFocusListener);
            etpostalCode.setOnTouchListener(myTouchListener);
            etpostalCode.addTextChangedListener(mTextWatcher);

            ViewGroup.MarginLayoutParams etpostalCodeParams = (RelativeLayout.LayoutParams) etpostalCode.getLayoutParams();
            etpostalCodeParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etpostalCode.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etpostalCodeParams.height = topBottomSpace * 8;
            etpostalCode.setLayoutParams(etpostalCodeParams);
            // The fax field gets the platform phone formatting watcher. etfax below refers to the
            // same view, so it also gets mTextWatcher.
            final EditText etfax1 = (EditText) findViewById(R.id.fax);
            etfax1.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            etmobilePhone = (EditText) findViewById(R.id.mobilePhone);
            etmobilePhone.setOnTouchListener(myTouchListener);
            etmobilePhone.setOnFocusChangeListener(myFocusListener);
            etmobilePhone.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams etmobilePhoneParams = (RelativeLayout.LayoutParams) etmobilePhone.getLayoutParams();
            etmobilePhoneParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etmobilePhoneParams.height = topBottomSpace * 8;
            etmobilePhone.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etmobilePhone.setLayoutParams(etmobilePhoneParams);
            etfax = (EditText) findViewById(R.id.fax);
            etfax.setOnFocusChangeListener(myFocusListener);
            etfax.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams eTfaxParams = (RelativeLayout.LayoutParams) etfax.getLayoutParams();
            eTfaxParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            eTfaxParams.height = topBottomSpace * 8;
            etfax.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);

            etfax.setLayoutParams(eTfaxParams);
            etphone = (EditText) findViewById(R.id.phone);
            etphone.setOnFocusChangeListener(myFocusListener);
            etphone.setOnTouchListener(myTouchListener);
            etphone.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams eTphoneParams = (RelativeLayout.LayoutParams) etphone.getLayoutParams();
            eTphoneParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            eTphoneParams.height = topBottomSpace * 8;
            etphone.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etphone.setLayoutParams(eTphoneParams);

            etcompanyName = (EditText) findViewById(R.id.companyName);
            etcompanyName.setOnFocusChangeListener(myFocusListener);
            etcompanyName.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams eTcompanyNameParams = (RelativeLayout.LayoutParams) etcompanyName.getLayoutParams();
            eTcompanyNameParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            eTcompanyNameParams.height = topBottomSpace * 8;
            etcompanyName.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etcompanyName.setLayoutParams(eTcompanyNameParams);
            CustomArrayAdapter salutationAdapter = new CustomArrayAdapter(this, R.layout.simple_spinner_item_loader);
            salutationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            passwordHintQuestion= findViewById(R.id.passwordHintQuestion);

            passwordHintQuestion.setOnTouchListener(myTouchListener);
            ViewGroup.MarginLayoutParams passwordHintQuestionParams = (RelativeLayout.LayoutParams) passwordHintQuestion.getLayoutParams();
            passwordHintQuestionParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace);
            passwordHintQuestionParams.height = topBottomSpace * 8;
            passwordHintQuestion.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);
            passwordHintQuestion.setLayoutParams(passwordHintQuestionParams);
            etpwdHintAns = (EditText) findViewById(R.id.passwordHintAnswer);
            etpwdHintAns.setOnFocusChangeListener(myFocusListener);
            etpwdHintAns.addTextChangedListener(mTextWatcher);

            ViewGroup.MarginLayoutParams etpwdHintAnsParams = (RelativeLayout.LayoutParams) etpwdHintAns.getLayoutParams();
            etpwdHintAnsParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etpwdHintAnsParams.height = topBottomSpace * 8;
            etpwdHintAns.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etpwdHintAns.setLayoutParams(etpwdHintAnsParams);
            etcustomerNumber = (EditText) findViewById(R.id.customerNumber);
            etcustomerNumber.setOnFocusChangeListener(myFocusListener);
            etcustomerNumber.addTextChangedListener(mTextWatcher);
            ViewGroup.MarginLayoutParams etcustomerNumberParams = (RelativeLayout.LayoutParams) etcustomerNumber.getLayoutParams();
            etcustomerNumberParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            etcustomerNumberParams.height = topBottomSpace * 8;
            etcustomerNumber.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);

            etcustomerNumber.setLayoutParams(etcustomerNumberParams);
            chkEmailOptin = (CheckBox) findViewById(R.id.optIn);
            chkTermsAndConditions=(CheckBox)findViewById(R.id.terms_and_conditions);
            etfirstName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etlastName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etfax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etmobilePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etcompanyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etaddress1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etaddress2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etcity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etpostalCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etpwdHintAns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etcustomerNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });
            etuserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                }
            });

            // This replaces the hint-question listener set above, so the list popup is shown
            // instead of bottomSheetPwdHintQuesDialog.
            passwordHintQuestion.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                    showListPopupScreen(passwordHintQuestion, passwordHintQuestion, "hintQuestion", pwdHintQuesList);
                }
            });

            // This replaces the salutation listener set above. The list popup, not the bottom
            // sheet, is what runs.
            salutation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                    showListPopupScreen(salutation, salutation, "Salutation", salutateNameList);
                }
            });
            // This replaces the state listener set above, so the state list popup is shown.
            stateText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                    showListPopupScreen(stateText, stateText, "State", stateNameList);
                }
            });
            // This replaces the country listener set above, so the country list popup is shown.
            country.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isShowingPopupWindow();
                    showListPopupScreen(country, country, "Country", countryNameList);
                }
            });

            optIn_lay.setOnClickListener(new View.OnClickListener() {
                // The whole opt-in row toggles the checkbox. The row's spoken label then says what
                // a double tap will do next.
                @Override
                public void onClick(View view) {
                    isShowingPopupWindow();
                    if(chkEmailOptin.isChecked()){
                        chkEmailOptin.setChecked(false);
                        AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to select  " + chkEmailOptin.getText().toString(), "", false);
                        // A no-break-space description keeps the checkbox from being announced on
                        // its own, so only the row label is read.
                        chkEmailOptin.setContentDescription("\u00a0");
                        optIn_lay.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
                        optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        optIn_lay.setFocusableInTouchMode(true);
                        optIn_lay.requestFocus();
                    }
                    else{
                        chkEmailOptin.setChecked(true);
                        AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to deselect  " + chkEmailOptin.getText().toString(), "", false);
                        chkEmailOptin.setContentDescription("\u00a0");
                        optIn_lay.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
                        optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        optIn_lay.setFocusableInTouchMode(true);
                        optIn_lay.requestFocus();
                    }

                }
            });
            chkTermsAndConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isShowingPopupWindow();
                    // When terms are checked, Register is enabled only when both password fields
                    // are filled and equal. A mismatch leaves the button as it was.
                    if(chkTermsAndConditions.isChecked()){
                        isTermsAndConditionChecked = true;
                        String pwd=etPassword.getText().toString().trim();
                        String cpwd=etConformPassword.getText().toString().trim();
                        if (pwd.equals("") || cpwd.equals("")) {
                            registerTextView.setEnabled(false);
                            registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        } else {
                            if (pwd.equals(cpwd)) {
                                registerTextView.setEnabled(true);
                                registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);

                            }
                        }

                        chkTermsAndConditions.setContentDescription("\u00a0");
                        AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms,  getResources().getString(R.string.i_agree_to)+" "+
                                getResources().getString(R.string.terms_and_conditions) + "Double tap to deselect " , "", false);

                        rl_checkboxterms.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
                        rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        rl_checkboxterms.setFocusableInTouchMode(true);
                        rl_checkboxterms.requestFocus();

                    }
                    else{
                        isTermsAndConditionChecked = false;
                        // When terms are unchecked, Register stays usable only if the disclaimer
                        // is optional and all fields are filled.
                        if (isdisclaimerOptInOptional && isAllFieldsFilled) {
                            registerTextView.setEnabled(true);
                            registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        }
                        else
                        {
                            registerTextView.setEnabled(false);
                            registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        }

                        chkTermsAndConditions.setContentDescription("\u00a0");
                        AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, "Double tap to select " + getResources().getString(R.string.i_agree_to)+" "+
                                getResources().getString(R.string.terms_and_conditions), "", false);
                        rl_checkboxterms.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
                        rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        rl_checkboxterms.setFocusableInTouchMode(true);
                        rl_checkboxterms.requestFocus();
                    }
                }
            });
            // The checkbox does not take focus. The row receives focus and carries the
            // announcement instead.
            chkEmailOptin.setFocusable(false);
            chkEmailOptin.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (!isChecked){
                        optIn_lay.requestFocus();
                        optIn_lay.setContentDescription("Email Opt In unselected");
                    }
                    else{
                        optIn_lay.requestFocus();
                        optIn_lay.setContentDescription("Email Opt In selected");
                    }
                }
            });

            chkEmailOptin.setOnClickListener(new CompoundButton.OnClickListener(){
                @Override
                public void onClick(View view) {
                    isShowingPopupWindow();
                    // Tapping opt-in re-checks required fields for the current page (1 or 2),
                    // using config or resource lists to match how the fields were loaded.
                    if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                        if (pageCount == 1) {

                            identifyRequiredFieldsThemeOne(themeOnePageOneRequiredFields, false);
                        } else if (pageCount == 2) {

                            identifyRequiredFieldsThemeOne(themeOnePageTwoRequiredFields, false);
                        }
                    } else {
                        if (pageCount == 1) {

                            identifyRequiredFields(R.string.signup_required_fields_firstpage, false);
                        } else if (pageCount == 2) {
                            identifyRequiredFields(R.string.signup_required_fields_secondpage, false);

                        }
                    }
                }
            });
            RelativeLayout.LayoutParams optInParams = (RelativeLayout.LayoutParams) chkEmailOptin.getLayoutParams();
            optInParams.setMargins(leftRightSpace * 3, topBottomSpace *3 , leftRightSpace *1 , topBottomSpace *1 );
            RelativeLayout.LayoutParams optInParams1 = (RelativeLayout.LayoutParams) chkTermsAndConditions.getLayoutParams();
            optInParams1.setMargins(leftRightSpace * 3, topBottomSpace *3 , 0 , topBottomSpace *1 );
            RelativeLayout.LayoutParams optInParams2 = (RelativeLayout.LayoutParams) rl_agreetextlay.getLayoutParams();
            optInParams2.setMargins(0, topBottomSpace *3 , leftRightSpace  , topBottomSpace *1 );

            rl_agreetextlay.setPadding(0, topBottomSpace/3, 0, 0);
            // An empty NumberOfDigitsForPhone string gives null. Any other value must parse as an
            // integer, or Integer.valueOf throws NumberFormatException here.
            sPhone = (getResources().getString(R.string.NumberOfDigitsForPhone).equals("")) ? null : Integer.valueOf(getResources().getString(R.string.NumberOfDigitsForPhone));
            // A null or 14-digit setting uses the formatting watcher for both phone fields. Any
            // other length uses CustomTextWatcher.
            if (sPhone == null || sPhone == 14) {
                ((EditText) findViewById(R.id.phone))
                        .removeTextChangedListener(new CustomTextWatcher((EditText) findViewById(R.id.phone)));
                ((EditText) findViewById(R.id.mobilePhone))
                        .removeTextChangedListener(new CustomTextWatcher((EditText) findViewById(R.id.mobilePhone)));
                ((EditText) findViewById(R.id.phone))
                        .addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(
                                (EditText) findViewById(R.id.phone)));
                ((EditText) findViewById(R.id.mobilePhone))
                        .addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(
                                (EditText) findViewById(R.id.mobilePhone)));
            }
            else {
                ((EditText) findViewById(R.id.phone))
                        .removeTextChangedListener(new CustomPhoneNumberFormattingTextWatcher((EditText) findViewById(
                                R.id.phone)));
                ((EditText) findViewById(R.id.mobilePhone)).removeTextChangedListener(
                        new CustomPhoneNumberFormattingTextWatcher((EditText) findViewById(R.id.mobilePhone)));

                ((EditText) findViewById(R.id.phone)).addTextChangedListener(new CustomTextWatcher((EditText) findViewById(R.id.phone)));
                ((EditText) findViewById(R.id.mobilePhone)).addTextChangedListener(
                        new CustomTextWatcher((EditText) findViewById(R.id.mobilePhone)));
            }
            // setFilters replaces every existing filter on the field. The length cap falls back to
            // 14 when no digit count is configured.
            if(sPhone!=null) {
                etphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sPhone)});
                etmobilePhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sPhone)});
            }
            else {
                etphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                etmobilePhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            }
            txtExistingCard =(TextView)findViewById(R.id.txtExistingCard);
            chkEmailOptin.setOnFocusChangeListener(myFocusListener);
            LinearLayout.LayoutParams txtExistingCard1 = (LinearLayout.LayoutParams) txtExistingCard.getLayoutParams();
            txtExistingCard1.setMargins(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2,
                    0);
            txtExistingCard.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0,  topBottomSpace * 2);
            txtExistingCard.setLayoutParams(txtExistingCard1);
            RelativeLayout.LayoutParams registerparams = (RelativeLayout.LayoutParams) registercodes.getLayoutParams();
            registerparams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3,
                    topBottomSpace * 2);
            registerparams.height = topBottomSpace * 8;
            registercodes.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etPassword = (EditText) findViewById(R.id.password);
            pwdConstrain= (ConstraintLayout)findViewById(R.id.pwdConstrain);
            pwdToggle = (ImageView) findViewById(R.id.pwdToggle);
            // The eye icon's spoken label follows its activated state at setup.
            if(pwdToggle.isActivated())
                AppUtil.setADALabel(pwdToggle, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
            else
                AppUtil.setADALabel(pwdToggle,  getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));

            RelativeLayout.LayoutParams pwdConstrainParam = (RelativeLayout.LayoutParams) pwdConstrain.getLayoutParams();
            pwdConstrainParam.setMargins(leftRightSpace * 3, topBottomSpace *3, leftRightSpace * 3,
                    topBottomSpace * 2);
            ConstraintLayout.LayoutParams pwdParam = (ConstraintLayout.LayoutParams) etPassword.getLayoutParams();
            pwdParam.height = topBottomSpace * 8;
            // The right padding equals the toggle's width (topBottomSpace * 8), so the typed text
            // does not run under the eye icon.
            etPassword.setPadding(leftRightSpace * 2, topBottomSpace * 2, topBottomSpace * 8, topBottomSpace * 2);
            ((ConstraintLayout.LayoutParams) pwdToggle.getLayoutParams()).setMargins(0, topBottomSpace, leftRightSpace, topBottomSpace);
            ((ConstraintLayout.LayoutParams) pwdToggle.getLayoutParams()).height = topBottomSpace * 8;
            ((ConstraintLayout.LayoutParams) pwdToggle.getLayoutParams()).width = topBottomSpace * 8;
            pwdToggle.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);

            RelativeLayout.LayoutParams etpwdHintAns1 = (RelativeLayout.LayoutParams) etpwdHintAns.getLayoutParams();
            etpwdHintAns1.setMargins(leftRightSpace * 3, topBottomSpace * 3, leftRightSpace * 3,
                    topBottomSpace * 2);
            etpwdHintAns1.height = topBottomSpace * 8;
            etpwdHintAns.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
            etConformPassword = (EditText) findViewById(R.id.conformPassword);
            confirmPwdConstrain= (ConstraintLayout)findViewById(R.id.confirmPwdConstrain);
            confirmPwdToggle = (ImageView) findViewById(R.id.confirmPwdToggle);
            if(confirmPwdToggle.isActivated())
                AppUtil.setADALabel(confirmPwdToggle, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_hidden));
            else
                AppUtil.setADALabel(confirmPwdToggle,  getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));
            RelativeLayout.LayoutParams confirmPwdConstrainParam = (RelativeLayout.LayoutParams) confirmPwdConstrain.getLayoutParams();
            confirmPwdConstrainParam.setMargins(leftRightSpace * 3, topBottomSpace * 3, leftRightSpace * 3,
                    topBottomSpace * 2);

            ConstraintLayout.LayoutParams conformPwdParam = (ConstraintLayout.LayoutParams) etConformPassword.getLayoutParams();
            conformPwdParam.height = topBottomSpace * 8;
            etConformPassword.setPadding(leftRightSpace * 2, topBottomSpace, topBottomSpace * 8,
                    topBottomSpace);
            ((ConstraintLayout.LayoutParams) confirmPwdToggle.getLayoutParams()).setMargins(0, topBottomSpace, leftRightSpace, topBottomSpace);
            ((ConstraintLayout.LayoutParams) confirmPwdToggle.getLayoutParams()).height = topBottomSpace * 8;
            ((ConstraintLayout.LayoutParams) confirmPwdToggle.getLayoutParams()).width = topBottomSpace * 8;
            confirmPwdToggle.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace * 2, topBottomSpace * 2);
            // The confirm field starts masked.
            etConformPassword.setTransformationMethod(new PasswordTransformationMethod());
            // mTextWatcher is added twice, so it runs twice for each edit of the card number.
            printedCardNumber.addTextChangedListener(mTextWatcher);
            printedCardNumber.setOnFocusChangeListener(myFocusListener);
            printedCardNumber.addTextChangedListener(mTextWatcher);
            printedCardNumber.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false keeps normal touch handling after the background is updated.
                    setViewBg(v);
                    return false;
                }
            });
            passwordComplexityLayout = (LinearLayout) findViewById(R.id.password_field_complexity);
            confirmPasswordComplexityLayout = (LinearLayout) findViewById(R.id.confirm_password_field_complexity);
            etPassword.addTextChangedListener(textWatcher);
            etPassword.setOnFocusChangeListener(myFocusListener);
            etPassword.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setViewBg(v);
                    return false;
                }
            });
            etConformPassword.addTextChangedListener(textWatcher);
            etConformPassword.setOnFocusChangeListener(myFocusListener);
            etConformPassword.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    setViewBg(v);
                    return false;
                }
            });
            // Panning keeps the focused card field visible above the keyboard instead of resizing
            // the window.
            if (printedCardNumber.isFocusable() || printedCardNumber.isClickable() || (printedCardNumber.isFocused())) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            // When fields come from string resources, the page list is built here. "1" and "2" are
            // added only if that page has fields. "3" is added for a plastic card when not adding
            // a card, whether or not reverse-enrolled. "4" is added unless isFb is set.
            if (!(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config))) {
                if(!TextUtils.isEmpty(firstPageFields)){
                    totalPageList.add("1");
                }if(!TextUtils.isEmpty(secondPageFields)){
                    totalPageList.add("2");
                }
                if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    totalPageList.add("3");
                }
                if (!isFb) {

                    totalPageList.add("4");
                }
            }
            skip =(TextView)findViewById(R.id.skip);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGoogleAnalyticsEventTracking(getResources().getString(R.string.skip_event),pageTitleTextView.getText().toString());
                    if (!isFb) {
                        // With three pages the password page is the second circle, otherwise the
                        // third. This assumes the list holds "4" whenever isFb is false.
                        if(totalPageList.size()==3) {
                            circlePageBackground("2");
                        }else {
                            circlePageBackground("3");
                        }
                        pageNavigation(4);
                        pagenav=4;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    }
                }
            });

            // This builds one numbered circle per entry in totalPageList. The tag holds the page
            // id and the text holds the position shown. For example, the list ["1","3","4"] shows
            // circles 1, 2 and 3, tagged "1", "3" and "4".
            if (!(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config))) {
                int incrementedValue = 0;
                for (int i = 0; i < totalPageList.size(); i++) {
                    incrementedValue = incrementedValue + 1;
                    titleCountText = new TextView(this);
                    // The secondary font is opened per circle. If the font path is empty or the
                    // asset cannot be opened, the circle keeps the default typeface.
                    AssetManager assetManager = getResources().getAssets();
                    String SecondaryFontPath = getResources().getString(R.string.secondary_font);
                    if(!TextUtils.isEmpty(SecondaryFontPath)) {
                        try {
                            isStreamSecondary = assetManager.open(SecondaryFontPath);
                            if (isStreamSecondary != null) {
                                secondaryTypeface = Typeface.createFromAsset(getAssets(), SecondaryFontPath);
                                titleCountText.setTypeface(secondaryTypeface);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    pageCountParentLay.addView(titleCountText);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first circle starts highlighted and tagPos starts at 1, so at first no
                    // circle leads anywhere.
                    if (i == 0) {
                        tagPos=1;
                        titleCountText.setBackgroundResource(R.drawable.circle_bg_primary_color_design1);
                    } else {
                        titleCountText.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                    }
                    titleCountText.setGravity(Gravity.CENTER);
                    linearLayoutParams.setMargins(leftRightSpace * 2, 0, 0, 0);
                    titleCountText.setTextSize(12);
                    titleCountText.setTag(totalPageList.get(i));
                    titleCountText.setTextColor(ContextCompat.getColor(this,R.color.white));
                    titleCountText.setLayoutParams(linearLayoutParams);
                    titleCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A circle only navigates when errorMap is empty. A page with
                            // outstanding field errors cannot be left this way.
                            if (errorMap.size() == 0) {
                                String tag = (String) v.getTag();
                                boolean isTagSelected = false;
                                int position=Integer.parseInt(tag);
                                // Only pages before the current tagPos can be reached. Tapping the
                                // current circle or a later one does nothing, so the circles move
                                // backward only.
                                if(position<tagPos) {
                                    if (tag.equalsIgnoreCase("1")) {
                                        isTagSelected = true;
                                        pageNavigation(position);
                                        pagenav=position;
                                        setadacircle();
                                        tagPos = 1;
                                        nextTextView.setText(getString(R.string.next_button));
                                        AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Next and move to Account details screen", "button", false);
                                        pageTitleTextView.setText(getString(R.string.page_title_1));
                                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                                    } else if (tag.equalsIgnoreCase("2")) {
                                        isTagSelected = true;
                                        pageNavigation(position);
                                        pagenav=position;
                                        setadacircle();
                                        tagPos = 2;
                                        pageTitleTextView.setText(getString(R.string.page_title_2));
                                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                                    } else if (tag.equalsIgnoreCase("3")) {
                                        isTagSelected = true;
                                        pageNavigation(position);
                                        pagenav=position;
                                        setadacircle();
                                        tagPos = 3;
                                        pageTitleTextView.setText(getString(R.string.page_title_3));
                                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                                    } else if (tag.equalsIgnoreCase("4")) {
                                        isTagSelected = true;
                                        pageNavigation(position);
                                        pagenav=position;
                                        setadacircle();
                                        tagPos = 4;
                                        pageTitleTextView.setText(getString(R.string.page_title_4));
                                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                                    }

                                    // After a move, only the circle whose tag matches the target
                                    // page is highlighted and all the others are greyed. This
                                    // relies on every child of pageCountParentLay being a TextView
                                    // with a String tag.
                                    if (isTagSelected) {
                                        LinearLayout parentLay = (LinearLayout) v.getParent();
                                        int childCount = parentLay.getChildCount();
                                        for (int j = 0; j < childCount; j++) {
                                            TextView tv = (TextView) parentLay.getChildAt(j);
                                            if (tag.equals((String) tv.getTag())) {
                                                tv.setBackgroundResource(R.drawable.circle_bg_primary_color_design1);
                                            } else {
                                                tv.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    });

                    titleCountText.setText(String.valueOf(incrementedValue));
                }
                // A plastic card without reverse enrollment hides Skip. Other combinations keep
                // the layout's visibility, except reverse enrollment without a card, which shows
                // it.
                if (isPlasticCard && !isReverseEnrolled) {
                    skip.setVisibility(View.GONE);
                } else if (!isPlasticCard && isReverseEnrolled) {
                    skip.setVisibility(View.VISIBLE);
                }
            }
        checkFontStyle();
        // Opt-in is pre-checked only when the default flag is on and "optIn" appears in either
        // page's field list.
        if (getResources().getBoolean(R.bool.is_default_email_optin_checked)) {
            // A null page field string is joined as "null". The contains check still works on the
            // result.
            String allFields = firstPageFields + "," + secondPageFields;
            if (allFields.contains("optIn")) {
                chkEmailOptin.setChecked(true);

            }

        }
        firsNameLabelTV = findViewById(R.id.firstNameLabelTV);
        lastNameLabelTV = findViewById(R.id.lastNameLabelTV);
        emailLabelTV = findViewById(R.id.emailLabelTV);
        phoneLabelTV = findViewById(R.id.phoneLabelTV);
        faxLabelTV = findViewById(R.id.faxLabelTV);
        mobilePhoneLabelTV = findViewById(R.id.mobilePhoneLabelTV);
        companyNameLabelTV = findViewById(R.id.companyNameLabelTV);
        address1LabelTV = findViewById(R.id.address1LabelTV);
        address2LabelTV = findViewById(R.id.address2LabelTV);
        cityLabelTV = findViewById(R.id.cityLabelTV);
        postalCodeLabelTV = findViewById(R.id.postalCodeLabelTV);
        usernameLabelTV=findViewById(R.id.usernameLabelTV);
        passwordHintAnswerLabelTV=findViewById(R.id.passwordHintAnswerLabelTV);
        customerNumberLabelTV=findViewById(R.id.customerNumberLabelTV);
        conformPasswordLabelTV=findViewById(R.id.conformPasswordLabelTV);
        passwordLabelTV=findViewById(R.id.passwordLabelTV);
        registrationCodeLabelTV=findViewById(R.id.registrationCodeLabelTV);
        printedCardNumberLabelTV=findViewById(R.id.printedCardNumberLabelTV);
        salutation_lay = findViewById(R.id.salutation_lay);
        firstName_lay = findViewById(R.id.firstName_lay);
        lastName_lay = findViewById(R.id.lastName_lay);
        email_lay = findViewById(R.id.email_lay);
        phone_lay = findViewById(R.id.phone_lay);
        fax_lay = findViewById(R.id.fax_lay);
        mobilePhone_lay = findViewById(R.id.mobilePhone_lay);
        dateOfBirthWrapper = findViewById(R.id.dateOfBirthWrapper);
        birthmonth_lay=findViewById(R.id.birthmonth_lay);
        anniversaryDateWrapper = findViewById(R.id.anniversaryDateWrapper);
        companyName_lay = findViewById(R.id.companyName_lay);
        address1_lay = findViewById(R.id.address1_lay);
        address2_lay = findViewById(R.id.address2_lay);
        city_lay = findViewById(R.id.city_lay);
        stateProvince_lay = findViewById(R.id.stateProvince_lay);
        postalCode_lay = findViewById(R.id.postalCode_lay);
        country_lay = findViewById(R.id.country_lay);
        passwordHintQuestion_lay = findViewById(R.id.passwordHintQuestion_lay);
        passwordHintAnswer_lay = findViewById(R.id.passwordHintAnswer_lay);
        customerNumber_lay = findViewById(R.id.customerNumber_lay);
        favoriteStore_lay = findViewById(R.id.favoriteStore_lay);
        rlCardNumber=findViewById(R.id.rlCardNumber);
        password_lay = findViewById(R.id.password_lay);
        confirm_password_lay = findViewById(R.id.confirm_password_lay);
        salutation_lay.setOnTouchListener(myTouchListener);
        country_lay.setOnTouchListener(myTouchListener);
        etPassword.addTextChangedListener(mTextWatcher);
        etConformPassword.addTextChangedListener(mTextWatcher);
        // Wrapper layouts take focus and speech, and the inner fields and labels are silenced
        // below. This way a screen reader reads each field once, through its wrapper.
        AppUtil.setFocusForMultiViews(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay, mobilePhone_lay, dateOfBirthWrapper, birthmonth_lay, anniversaryDateWrapper, companyName_lay, address1_lay, address2_lay, city_lay, stateProvince_lay, postalCode_lay, country_lay, username_lay, passwordHintQuestion_lay, passwordHintAnswer_lay, customerNumber_lay, favoriteStore_lay,rlCardNumber,password_lay,pwdConstrain,confirmPwdConstrain);
        AppUtil.setAccessbility(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay, mobilePhone_lay, dateOfBirthWrapper, birthmonth_lay, anniversaryDateWrapper, companyName_lay, address1_lay, address2_lay, city_lay, stateProvince_lay, postalCode_lay, country_lay, username_lay, passwordHintQuestion_lay, passwordHintAnswer_lay, customerNumber_lay,favoriteStore_lay,rlCardNumber,password_lay,pwdConstrain,confirmPwdConstrain);
        AppUtil.setNoAccessbility(salutation,favoriteStore,country,printedCardNumber,dateofbirth,etfirstName,tv_firstName,etlastName,tv_lastName,etemail,etphone,etfax,etmobilePhone,
            etcompanyName, etaddress1,etaddress2,anniversaryDate,etcity,stateText,etpostalCode,etpwdHintAns,etcustomerNumber,etuserName,etPassword,etConformPassword,passwordHintQuestion,
        tv_salutation, tv_firstName, tv_lastName, tv_email, tv_phone, tv_fax, tv_mobilePhone, tv_dateOfBirth, tv_anniversaryDate, tv_companyName, tv_address1, tv_address2, tv_city, tv_stateProvince, tv_postalCode, tv_country, tv_username,tv_password, tv_passwordHintQuestion, tv_passwordHintAnswer, tv_customerNumber, tv_favoriteStore, tv_printedCardNumber,
        firsNameLabelTV, lastNameLabelTV, emailLabelTV, phoneLabelTV, faxLabelTV, mobilePhoneLabelTV, companyNameLabelTV, address1LabelTV, address2LabelTV, cityLabelTV, postalCodeLabelTV, usernameLabelTV, passwordHintAnswerLabelTV,customerNumberLabelTV,passwordLabelTV,conformPasswordLabelTV,printedCardNumberLabelTV,registrationCodeLabelTV );
        AppUtil.setNoAccessbility(disclaimerOptIn,chkTermsAndConditions,termsAndConditionsText);
        AppUtil.setAccessbility(rl_checkboxterms,rl_agreetextlay);
        // The initial terms label matches the checkbox state, using the same wording as the click
        // handler.
        if(chkTermsAndConditions.isChecked()) {
            AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms,  getResources().getString(R.string.i_agree_to)+" "+
                    getResources().getString(R.string.terms_and_conditions) + "Double tap to deselect" , "", false);
        }else{
            AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms,  "Double tap to select"+getResources().getString(R.string.i_agree_to)+" "+
                    getResources().getString(R.string.terms_and_conditions)  , "", false);
        }
        AppUtil.setADALabelWithRoleAndHeading(rl_agreetextlay,  "Double tap to " +getResources().getString(R.string.ada_read_our_terms_and_conditions)+" "+
                getResources().getString(R.string.terms_and_conditions), "", false);
        AppUtil.setADALabelWithRoleAndHeading(privacy_button_password_screen, " Double tap to read Our " + privacy_button_password_screen.getText().toString().trim(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(anniversaryPickerApplyTextView, getResources().getString(R.string.ada_anniversay_apply_test), "", false);
        AppUtil.setADALabelWithRoleAndHeading(datePickerAlertApplyTextView, getResources().getString(R.string.ada_dateofbirth_apply_test), "", false);

    }


	/**
	 * Uses the same layouts, in the same order, as disableADAforFields. A layout added to one list
	 * should be added to the other, or it stays in whichever state it was last given.
	 */
	private void enableADAforFields() {
		// Enabling accessibility for the field layouts
		AppUtil.setAccessbility(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay, mobilePhone_lay,
				dateOfBirthWrapper, birthmonth_lay,
				anniversaryDateWrapper, companyName_lay, address1_lay, address2_lay, city_lay, stateProvince_lay, postalCode_lay, country_lay,
				username_lay,
				passwordHintQuestion_lay,
				passwordHintAnswer_lay, customerNumber_lay, favoriteStore_lay, rlCardNumber,
				password_lay);
	}

	private void disableADAforFields() {
		// Disabling accessibility for the field layouts
		AppUtil.setNoAccessbility(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay, mobilePhone_lay,
				dateOfBirthWrapper,
				birthmonth_lay, anniversaryDateWrapper, companyName_lay, address1_lay, address2_lay, city_lay, stateProvince_lay, postalCode_lay,
				country_lay,
				username_lay,
				passwordHintQuestion_lay,
				passwordHintAnswer_lay, customerNumber_lay, favoriteStore_lay, rlCardNumber,
				password_lay);
	}

	/**
	 * Refreshes labels from the current field values. It can be called again after any edit, since
	 * every branch sets the state from the text and nothing adds up.
	 */
	private void checkFieldsForEmptyValuesAccessability() {
		// Label toggling and "Selected" announcements run only on API 25 and below. On newer
		// levels, only the hint pass and the custom question pass below run.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
			// An empty field hides its floating label (GONE, so it takes no space), and any text
			// shows it. Text made only of spaces counts as filled.
			if (!etfirstName.getText().toString().equals("")) {
				firsNameLabelTV.setVisibility(View.VISIBLE);
			} else {
				firsNameLabelTV.setVisibility(View.GONE);
			}
			if (!etlastName.getText().toString().equals("")) {
				lastNameLabelTV.setVisibility(View.VISIBLE);
			} else {
				lastNameLabelTV.setVisibility(View.GONE);
			}
			if (!etemail.getText().toString().equals("")) {
				emailLabelTV.setVisibility(View.VISIBLE);
			} else {
				emailLabelTV.setVisibility(View.GONE);
			}
			if (!etphone.getText().toString().equals("")) {
				phoneLabelTV.setVisibility(View.VISIBLE);
			} else {
				phoneLabelTV.setVisibility(View.GONE);
			}
			if (!etfax.getText().toString().equals("")) {
				faxLabelTV.setVisibility(View.VISIBLE);
			} else {
				faxLabelTV.setVisibility(View.GONE);
			}
			if (!etmobilePhone.getText().toString().equals("")) {
				mobilePhoneLabelTV.setVisibility(View.VISIBLE);
			} else {
				mobilePhoneLabelTV.setVisibility(View.GONE);
			}
			if (!etcompanyName.getText().toString().equals("")) {
				companyNameLabelTV.setVisibility(View.VISIBLE);
			} else {
				companyNameLabelTV.setVisibility(View.GONE);
			}
			if (!etaddress1.getText().toString().equals("")) {
				address1LabelTV.setVisibility(View.VISIBLE);
			} else {
				address1LabelTV.setVisibility(View.GONE);
			}
			if (!etaddress2.getText().toString().equals("")) {
				address2LabelTV.setVisibility(View.VISIBLE);
			} else {
				address2LabelTV.setVisibility(View.GONE);
			}
			if (!etcity.getText().toString().equals("")) {
				cityLabelTV.setVisibility(View.VISIBLE);
			} else {
				cityLabelTV.setVisibility(View.GONE);
			}
			if (!etpostalCode.getText().toString().equals("")) {
				postalCodeLabelTV.setVisibility(View.VISIBLE);
			} else {
				postalCodeLabelTV.setVisibility(View.GONE);
			}
			if (!etuserName.getText().toString().equals("")) {
				usernameLabelTV.setVisibility(View.VISIBLE);
			} else {
				usernameLabelTV.setVisibility(View.GONE);
			}
			if (!etpwdHintAns.getText().toString().equals("")) {
				passwordHintAnswerLabelTV.setVisibility(View.VISIBLE);
			} else {
				passwordHintAnswerLabelTV.setVisibility(View.GONE);
			}
			if (!etcustomerNumber.getText().toString().equals("")) {
				customerNumberLabelTV.setVisibility(View.VISIBLE);
			} else {
				customerNumberLabelTV.setVisibility(View.GONE);
			}
			if (!etPassword.getText().toString().equals("")) {
				passwordLabelTV.setVisibility(View.VISIBLE);
			} else {
				passwordLabelTV.setVisibility(View.GONE);
			}
			if (!etConformPassword.getText().toString().equals("")) {
				conformPasswordLabelTV.setVisibility(View.VISIBLE);
			} else {
				conformPasswordLabelTV.setVisibility(View.GONE);
			}
			if (!registercodes.getText().toString().equals("")) {
				registrationCodeLabelTV.setVisibility(View.VISIBLE);
			} else {
				registrationCodeLabelTV.setVisibility(View.GONE);
			}
			if (!printedCardNumber.getText().toString().equals("")) {
				printedCardNumberLabelTV.setVisibility(View.VISIBLE);
			} else {
				printedCardNumberLabelTV.setVisibility(View.GONE);
			}
			if (!dateofbirth.getText().toString().equals("")) {
				// There is no else branch here, so clearing the date leaves the last "Selected"
				// label in place. The same holds for the three pickers below.
				AppUtil.setADALabelWithRoleAndHeading(dateofbirth, "Selected " + getResources().getString(R.string.dateOfBirth_label)
						+ " " + dateofbirth.getText().toString(), "", false);
			}
			// The state is announced only once a country is also set. A state value with an empty
			// country gets no spoken label.
			if (!country.getText().toString().equals("") && !stateText.getText().toString().equals("")) {
				AppUtil.setADALabelWithRoleAndHeading(stateText, "Selected " + getResources().getString(R.string.stateProvince_label)
						+ " " + stateText.getText().toString(), "", false);
			}
			if (!favoriteStore.getText().toString().equals("")) {
				// The literal already ends in a space and another is added, so "Pizza" is read
				// from "Selected Favorite Store  Pizza" with two spaces.
				AppUtil.setADALabelWithRoleAndHeading(favoriteStore, "Selected Favorite Store " + " " + favoriteStore.getText().toString(), "", false);
			}
			if (!salutation.getText().toString().equals("")) {
				AppUtil.setADALabelWithRoleAndHeading(salutation, "Selected Salutation " + " " + salutation.getText().toString(), "", false);
			}

		}
		// This runs on every API level and after the visibility pass, so on API 25 and below the
		// hint labels are applied after the labels above.
		if (isAccessibilityEnabled) {
			setHintBeforeLableForFields();
		}


		// The custom question container may be absent from the layout. In that case the loop below
		// is skipped.
		ViewGroup parentContainer = (ViewGroup) findViewById(R.id.custom_questions_enroll_layout);

		// Sets the spoken label of each custom question from its hint and current value
		if (parentContainer != null) {
			int childCount = parentContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View rlContainer = parentContainer.getChildAt(i);
				if (rlContainer != null) {
					// Each child of the container is assumed to be a RelativeLayout. Any other
					// view type throws ClassCastException here.
					RelativeLayout container = (RelativeLayout) rlContainer;
					View v = container.getChildAt(0);
					// Only the first child of each row is read, and a row whose first child has no
					// tag is skipped.
					if (v != null && v.getTag() != null) {
						// The tag must be an Integer. It is used directly as an index into
						// CUSTOM_QUESTION_IDS, so a value outside 0 to 5 throws before the switch
						// is reached, and the default branch never sees it.
						int text = (Integer) v.getTag();
						if (v instanceof EditText) {

							EditText customQuestionET =
									(EditText) parentContainer.findViewById(CUSTOM_QUESTION_IDS[text]);
							// All six cases do the same work. A question beyond the sixth needs a
							// new id in CUSTOM_QUESTION_IDS as well as a new case here.
							switch (text) {
								case 0:
									// The first suffix is used only when the field has text and is
									// enabled. An empty but enabled field gets the second suffix.
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										// The hint and the value are joined with no separator, so
										// hint "Size" and value "L" are spoken as "SizeL". The
										// hint must be set, or toString fails on null.
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 1:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 2:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 3:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 4:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								case 5:
									if (!customQuestionET.getText().toString().equals("") && customQuestionET.isEnabled()) {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox double tap to edittext", false);
									} else {
										AppUtil.setADALabelWithRoleAndHeading(rlContainer, customQuestionET.getHint().toString() + customQuestionET.getText().toString(), " Editbox is disabled", false);
									}
									break;
								default:
									break;
							}
						}
					}
				}
			}
		}

	}

    /**
     * Sets the spoken description of each field's wrapper layout, not of the field itself, so the
     * whole row is announced as one item. The third argument is the extra hint text, and it may be
     * empty.
     */
    private void setHintBeforeLableForFields()
    {
        AccessibilityManager am = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);

        if (am.isEnabled()) {
            try {
                // The whole chain runs only while an accessibility service is on. Each field gets
                // one of two labels: a prompt to act when it is empty, or a readout of the current
                // value when it is not. Run this again after any field changes, or the spoken
                // label will describe the old value.
                if (salutation.getText().toString().equals("") && salutation.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(salutation_lay, " Double tap to select  " + salutation.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(salutation_lay, " You have chosen " + salutation.getHint().toString() + " is " + salutation.getText().toString(), " Double tap to change", false);
                }

                if (etfirstName.getText().toString().equals("") && etfirstName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(firstName_lay, " Double tap to enter  " + etfirstName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(firstName_lay, " Your entered " + etfirstName.getHint().toString() + " is " + etfirstName.getText().toString(), " Double tap to change", false);
                }

                if (etlastName.getText().toString().equals("") && etlastName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(lastName_lay, " Double tap to enter  " + etlastName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(lastName_lay, " Your entered " + etlastName.getHint().toString() + " is " + etlastName.getText().toString(), " Double tap to change", false);
                }

                if (etemail.getText().toString().equals("") && etemail.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(email_lay, " Double tap to enter  " + etemail.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(email_lay, " Your entered " + etemail.getHint().toString() + " is " + etemail.getText().toString(), " Double tap to change", false);
                }

                if (etphone.getText().toString().equals("") && etphone.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(phone_lay, " Double tap to enter  " + etphone.getHint().toString(), "", false);
                }
                else {
                    // replace("", " ") puts a space between every character, and trim() removes
                    // the spaces at both ends. For example, "5551234" becomes "5 5 5 1 2 3 4", so
                    // the screen reader reads the digits one at a time instead of as one large
                    // number.
                    AppUtil.setADALabelWithRoleAndHeading(phone_lay, " Your entered " + etphone.getHint().toString() + " is " + etphone.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (etfax.getText().toString().equals("") && etfax.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(fax_lay, " Double tap to enter  " + etfax.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(fax_lay, " Your entered " + etfax.getHint().toString() + " is " + etfax.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (etmobilePhone.getText().toString().equals("") && etmobilePhone.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, " Double tap to enter  " + etmobilePhone.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, " Your entered " + etmobilePhone.getHint().toString() + " is " + etmobilePhone.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (dateofbirth.getText().toString().equals("") && dateofbirth.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(dateOfBirthWrapper, " Double tap to select  " + dateofbirth.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(dateOfBirthWrapper, " You have chosen " + dateofbirth.getHint().toString() + " is " + dateofbirth.getText().toString(), " Double tap to change", false);
                }

                if (anniversaryDate.getText().toString().equals("") && anniversaryDate.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(anniversaryDateWrapper, " Double tap to select  " + anniversaryDate.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(anniversaryDateWrapper, " You have chosen " + anniversaryDate.getHint().toString() + " is " + anniversaryDate.getText().toString(), " Double tap to change", false);
                }

                if (etcompanyName.getText().toString().equals("") && etcompanyName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(companyName_lay, " Double tap to enter  " + etcompanyName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(companyName_lay, " Your entered " + etcompanyName.getHint().toString() + " is " + etcompanyName.getText().toString(), " Double tap to change", false);
                }

                if (etaddress1.getText().toString().equals("") && etaddress1.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(address1_lay, " Double tap to enter  " + etaddress1.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(address1_lay, " Your entered " + etaddress1.getHint().toString() + " is " + etaddress1.getText().toString(), " Double tap to change", false);
                }

                // Address2_lay

                if (etaddress2.getText().toString().equals("") && etaddress2.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(address2_lay, " Double tap to enter  " + etaddress2.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(address2_lay, " Your entered " + etaddress2.getHint().toString() + " is " + etaddress2.getText().toString(), " Double tap to change", false);
                }

                // City_lay

                if (etcity.getText().toString().equals("") && etcity.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(city_lay, " Double tap to enter  " + etcity.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(city_lay, " Your entered " + etcity.getHint().toString() + " is " + etcity.getText().toString(), " Double tap to change", false);
                }

                // State Or Province

                if (stateText.getText().toString().equals("") && stateText.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(stateProvince_lay, " Double tap to select  " + stateText.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(stateProvince_lay, " You have chosen " + stateText.getHint().toString() + " is " + stateText.getText().toString(), " Double tap to change", false);
                }

                // Postal Code

                if (etpostalCode.getText().toString().equals("") && etpostalCode.getText().toString().isEmpty()) {
                    // Unlike most fields, the empty postal code also carries "Double tap to
                    // change" as its extra hint.
                    AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, " Double tap to enter  " + etpostalCode.getHint().toString(), " Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, " Your entered " + etpostalCode.getHint().toString() + " is " + etpostalCode.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                // Country

                if (country.getText().toString().equals("") && country.getText().toString().isEmpty()) {
                    // The empty country label carries "Double tap to change" as its extra hint,
                    // with no leading space.
                    AppUtil.setADALabelWithRoleAndHeading(country_lay, " Double tap to select  " + country.getHint().toString(), "Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(country_lay, " Your have chosen " + country.getHint().toString() + " is " + country.getText().toString(), "Double tap to change", false);
                }


                if (etuserName.getText().toString().equals("") && etuserName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(username_lay, " Double tap to enter  " + etuserName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(username_lay, " Your entered " + etuserName.getHint().toString() + " is " + etuserName.getText().toString(), "Double tap to change", false);
                }

                // Password Hint Question

                if (passwordHintQuestion.getText().toString().equals("") && passwordHintQuestion.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintQuestion_lay, " Double tap to enter  " + passwordHintQuestion.getHint().toString(), "Double tap to change", false);
                }
                else {
                    // When a hint question has been chosen, its extra hint is left empty, so no
                    // action prompt is read.
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintQuestion_lay, " Your entered " + passwordHintQuestion.getHint().toString() + " is " + passwordHintQuestion.getText().toString(), "", false);
                }

                // Hint Answer

                if (etpwdHintAns.getText().toString().equals("") && etpwdHintAns.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintAnswer_lay, " Double tap to enter  " + etpwdHintAns.getHint().toString(), "Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintAnswer_lay, " Your entered " + etpwdHintAns.getHint().toString() + " is " + etpwdHintAns.getText().toString(), "Double tap to change", false);
                }

                // Customer Id

                if (etcustomerNumber.getText().toString().equals("") && etcustomerNumber.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, " Double tap to enter  " + etcustomerNumber.getHint().toString(), "Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, " Your entered " + etcustomerNumber.getHint().toString() + " is " + etcustomerNumber.getText().toString().replace("", " ").trim(), "Double tap to change", false);
                }

                // Favourite Store

                if (favoriteStore.getText().equals("") && favoriteStore.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteStore_lay, " Double tap to select  " + favoriteStore.getHint().toString(), " ", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteStore_lay, " You have chosen " + favoriteStore.getHint().toString() + " is " + favoriteStore.getText().toString(), " Double tap to change", false);
                }

                if (printedCardNumber.getText().toString().equals("") && printedCardNumber.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, " Double tap to enter  " + printedCardNumber.getHint().toString(), " ", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, " Your entered " + printedCardNumber.getHint().toString() + " is " + printedCardNumber.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (etPassword.getText().toString().equals("") && etPassword.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(pwdConstrain, " Double tap to enter  " + etPassword.getHint().toString(), "", false);
                }
                else {
                    // Only the password's length is spoken, never its characters. For example,
                    // "abc12" is announced as the hint followed by "5 Characters".
                    AppUtil.setADALabelWithRoleAndHeading(pwdConstrain, " Your entered " + etPassword.getHint().toString() + " " + Integer.toString(etPassword.getText().length()) + " Characters", " Double tap to change", false);
                }

                if (etConformPassword.getText().toString().equals("") && etConformPassword.getText().toString().isEmpty()) {
                    // When empty, the label is just the hint text, and the action prompt moves
                    // into the extra-hint argument.
                    AppUtil.setADALabelWithRoleAndHeading(confirmPwdConstrain, etConformPassword.getHint().toString(), "Double tap to enter", false);
                }
                else {
                    // As with the first password field, only the character count is read out here.
                    AppUtil.setADALabelWithRoleAndHeading(confirmPwdConstrain, " Your entered " + etConformPassword.getHint().toString() + " " + Integer.toString(etConformPassword.getText().length()) + " Characters", " Double tap to enter", false);
                }

                // The label tells the user the action a double tap will take. When the box is
                // checked, that action is to deselect it.
                if (chkEmailOptin.isChecked()) {
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to deselect  " + chkEmailOptin.getText().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to select  " + chkEmailOptin.getText().toString(), "", false);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides at most one date-picker layout per call, checking the birth-date layout first. Then it
     * dismisses the popup window if one is open. The show methods call this first so that only one
     * overlay is visible at a time.
     */
    private void isShowingPopupWindow() {
        if (datePickerAlertLayout.getVisibility() == View.VISIBLE) {
            datePickerAlertLayout.setVisibility(View.GONE);
        }
        else if (anniversaryDatePickerAlertLayout.getVisibility() == View.VISIBLE) {
            anniversaryDatePickerAlertLayout.setVisibility(View.GONE);
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Restores accessibility on every form field, including both date fields. Then it swaps in a
     * touch listener that returns false, so touches are no longer consumed and reach the child
     * views again.
     */
    private void EnableAccessibilityMethod() {
        AppUtil.setAccessbility(salutation, etfirstName, etlastName, etemail, etphone, etfax, etmobilePhone, dateofbirth, anniversaryDate, stateText, country, etcompanyName, etaddress1, etaddress2, etcity, etpostalCode, passwordHintQuestion, etpwdHintAns, favoriteStore, etcustomerNumber, etuserName, chkEmailOptin, printedCardNumber, registercodes, etPassword, etConformPassword);

        fieldParentLay.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) { // Lets touch events reach the form fields again

                return false;
            }
        });
    }

    /**
     * Opens the anniversary picker overlay and keeps the rest of the form out of reach until
     * EnableAccessibilityMethod runs.
     */
    private void showAnniversaryDatePickerPopUp()
    {
        // Any other open picker or popup is closed first so that two overlays never stack.
        isShowingPopupWindow();
        anniversaryDatePickerAlertLayout.setVisibility(View.VISIBLE);

        // Focus is taken off the field that opened the picker. Without this, the screen reader
        // would stay on that field behind the overlay.
        anniversaryDate.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        anniversaryDate.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);

        // Every field except anniversaryDate is hidden from accessibility. The birth-date field is
        // part of this list.
        AppUtil.setNoAccessbility(salutation, etfirstName, etlastName, etemail, etphone, etfax, etmobilePhone, dateofbirth, stateText, country, etcompanyName, etaddress1, etaddress2, etcity, etpostalCode, passwordHintQuestion, etpwdHintAns, favoriteStore, etcustomerNumber, etuserName, chkEmailOptin, printedCardNumber, registercodes, etPassword, etConformPassword);

        fieldParentLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // To disable all the user interactivity except datepicker alert
                return true;
            }
        });

        // The title is made focusable and then given input focus and accessibility focus, so the
        // screen reader starts reading at the picker's title.
        anniversaryPickerTitleTextView.requestFocus();
        anniversaryPickerTitleTextView.setFocusable(true);
        anniversaryPickerTitleTextView.setFocusableInTouchMode(true);
        anniversaryPickerTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        anniversaryPickerTitleTextView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);

        // The minimum years, title and message come from resources. The limit can therefore change
        // per build without code changes.
        AppUtil.configureDatePickerAlert(anniversaryDatePicker, getResources().getInteger(R.integer.anniversary_date_minimum_years),getResources().getString( R.string.anniversary_date_alert_title), getResources().getString(R.string.anniversary_date_alert_message));

    }
    /**
     * Opens the birth-date picker overlay. It follows the same order as the anniversary picker:
     * close other overlays, clear focus on the field, hide the form from accessibility, block
     * touches, then move focus to the title.
     */
    private void showDatePickerPopUp()
    {
        isShowingPopupWindow();
        datePickerAlertLayout.setVisibility(View.VISIBLE);
        dateofbirth.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        dateofbirth.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        // Every field except dateofbirth is hidden from accessibility. The anniversary field is
        // part of this list.
        AppUtil.setNoAccessbility(salutation,etfirstName ,etlastName,etemail ,etphone,etfax ,etmobilePhone , anniversaryDate,stateText,country,
                etcompanyName,etaddress1,etaddress2,etcity,etpostalCode,passwordHintQuestion,etpwdHintAns,favoriteStore,etcustomerNumber,
                etuserName,chkEmailOptin,printedCardNumber,registercodes,etPassword,etConformPassword);

        fieldParentLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // To disable all the user interactivity except datepicker alert

                return true;
            }
        });

        datePickerAlertTitleTextView.requestFocus();
        datePickerAlertTitleTextView.setFocusable(true);
        datePickerAlertTitleTextView.setFocusableInTouchMode(true);
        datePickerAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        datePickerAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
        // The birth-date limit comes from dob_minimum_years, which is separate from the
        // anniversary limit.
        AppUtil.configureDatePickerAlert(datePicker, getResources().getInteger(R.integer.dob_minimum_years), getResources().getString(R.string.date_of_birth_alert_title), getResources().getString(R.string.date_of_birth_alert_message));


    }


    /**
     * Shows list as a dropdown under spinnerName. selectionItem is matched case-insensitively
     * against fixed keys ("Salutation", "isBirthMonth", "State", "Country", "favoriteStore",
     * "hintQuestion", "customQuestions") to pick which remembered index is highlighted, restored
     * and updated; any other key still shows the list and sets updateNameTextView but stores no
     * index.
     */
    private void showListPopupScreen(final View spinnerName, final TextView updateNameTextView,final String selectionItem, final List<String> list) {

        // inflate a new layout from XML
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate popup_screen.xml file into a View object
        View customView = inflater.inflate(R.layout.spinner_popup_screen, null);

        // Create a PopUpWindow object to display the popup screen
        // Specify a width and height for your PopUpWindow

        // scale the popup size to the screen size
        int popupWidth = (int) (width * 0.0153);
        // Both sizes are fractions of the stored screen width and height, later multiplied back
        // up: with width 1080, popupWidth is 16 and the popup is 16 * 49 = 784 px wide; with
        // height 1920, popupHeight is 17 and the popup is 17 * 40 = 680 px tall. If width or
        // height are still 0 the popup has zero size.
        int popupHeight = (int) (height * 0.0089);

        // Country, custom question and salutation lists wrap their content in height; every other
        // list gets the fixed scaled height.
        if (selectionItem.equalsIgnoreCase("Country") || selectionItem.equalsIgnoreCase("customQuestions") || selectionItem.equalsIgnoreCase("Salutation") ) {
            popupWindow = new PopupWindow(
                    customView,
                    (popupWidth * 49),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

        } else

            popupWindow = new PopupWindow(
                    customView,
                    (popupWidth * 49),
                    (popupHeight * 40)
            );



        // Find ListView to populate
        ListView lvItems = (ListView) customView.findViewById(R.id.listItemListView);


        // Each row is rebuilt on every call and styled from the current selected index, so a
        // highlight change shows up the next time rows are redrawn.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.shipping_dropdown_textview, list) {



            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the Item from ListView


                View view = super.getView(position, null, parent);
                View view1 = view;

                // Initialize a TextView for ListView each Item
                TextView tv = (TextView) view1;
                // Read from the same list the adapter holds, so position is always in range here.
                String tempVal = list.get(position);



                if (selectionItem.equalsIgnoreCase("Salutation")) {
                    if (position == mSelectedItemSalutaion) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        // Selected row gets the primary background and an accessibility label
                        // saying it is selected; unselected rows get the label asking for a
                        // double-tap.
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }



                // For birth month and year
                if (selectionItem.equalsIgnoreCase("isBirthMonth")) {
                    if (position == mSelectedItemBirthMonth) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }

                }


                // For State
                if (selectionItem.equalsIgnoreCase("State")) {
                    if (position == mSelectedItemState) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);



                    }
                }



                if(selectionItem.equalsIgnoreCase("Country")) {
                    if (position == mSelectedItemCountry) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }
                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    if (position == mSelectedItemFav) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }

                if (selectionItem.equalsIgnoreCase("customQuestions")) {

                    if (position == mSelectedItemCustomQuestions) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" + tempVal);


                    }
                }

                if (selectionItem.equalsIgnoreCase("hintQuestion")) {

                    if (position == mSelectedItemPwdHintQuestion) {
                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.primary_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(tv,tempVal + "is selected");


                    } else {

                        // Set the background color
                        view1.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));

                        // Set the text color
                        tv.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(tv,"Double-tap to select" +  tempVal);


                    }
                }


                // Runs for every row whatever the key. An empty secondary_font string leaves the
                // default typeface; a missing or bad asset is logged and the row keeps its
                // typeface.
                AssetManager mngr = getContext().getResources().getAssets();
                String value = getContext().getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Keeps only the most recently opened stream in a field; each new row
                        // replaces the previous reference.
                        inputStreamSecondary = mngr.open(value);
                        inputStreamSecondary.close();
                        Typeface t = Typeface.createFromAsset(getContext().getAssets() , value);
                        tv.setTypeface(t);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }



                // Return the view


                return view1;
            }
        };

        // Data bind
        lvItems.setAdapter(adapter);
        // Scrolls the list so the remembered item is in view when the popup opens; indexes start
        // at 0 because the int fields default to 0.
        if (selectionItem.equalsIgnoreCase("Salutation")) {
            lvItems.setSelection(mSelectedItemSalutaion);
        }
        if(selectionItem.equalsIgnoreCase("isBirthMonth")){
            lvItems.setSelection(mSelectedItemBirthMonth);

        }
        if (selectionItem.equalsIgnoreCase("State")) {
            lvItems.setSelection(mSelectedItemState);
        }
        if(selectionItem.equalsIgnoreCase("Country")){
            lvItems.setSelection(mSelectedItemCountry);
        }
        if (selectionItem.equalsIgnoreCase("favoriteStore")) {
            lvItems.setSelection(mSelectedItemFav);
        }
        if (selectionItem.equalsIgnoreCase("hintQuestion")) {
            lvItems.setSelection(mSelectedItemPwdHintQuestion);
        }
        if (selectionItem.equalsIgnoreCase("customQuestions")) {
            lvItems.setSelection(mSelectedItemCustomQuestions);
        }

        // Set item click listener

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected item text

                popupWindow.dismiss();

                // Closing the popup comes first, so the rest of this handler runs with the list
                // already gone.
                String selectedItem = list.get(position);
                // Announces the pick on cusQuesText for every key, not only the custom question
                // field.
                AppUtil.setADALabelWithRoleAndHeading(cusQuesText,setEllipseLabel + " " + selectedItem,"", false);

                Log.e("spinn","Selected state code: Selected state: " + selectedItem);
                updateNameTextView.setText(selectedItem);
                updateNameTextView.setTextColor(getResources().getColor(R.color.label_text_color));

                if (selectionItem.equalsIgnoreCase("Salutation")) {
                    mSelectedItemSalutaion = position;
                    salutationSelFirstTime = false;

                }
                if (selectionItem.equalsIgnoreCase("isBirthMonth")) {
                    mSelectedItemBirthMonth = position;
                    birthMonthSelFirstTime=false;
                }

                // With store-by-state enabled, a non-empty state searches stores in that state; an
                // empty or null state clears listFromSet and falls back to the device location
                // lookup.
                if (selectionItem.equalsIgnoreCase("State")) {
                    mSelectedItemState = position;
                    stateSelFirstTime = false;
                    if(getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)){
                        if(selectedItem != null && !selectedItem.equals("")) {
                            // The running task is kept in mTask, replacing any earlier reference.
                            mTask =
                                    new SearchStoreByState(selectedItem).execute();
                        }
                        else {
                            listFromSet = null;
                            updateMyLocation();
                        }

                    }

                }
                if (selectionItem.equalsIgnoreCase("Country")) {
                    mSelectedItemCountry = position;
                    countrySelFirstTime = false;
                }
                if(selectionItem.equalsIgnoreCase("favoriteStore")){
                    mSelectedItemFav = position;
                    favoriteSelFirstTime = false;
                }

                if (selectionItem.equalsIgnoreCase("hintQuestion")) {
                    mSelectedItemPwdHintQuestion = position;
                    hintSelFirstTime = false;
                }

                if (selectionItem.equalsIgnoreCase("customQuestions")) {
                    mSelectedItemCustomQuestions = position;
                    custQuesSelFirstTime = false;

                }
                // Runs after the index and first-time flag are updated, so the labels reflect the
                // new choice.
                setHintBeforeLableForFields();
            }
        });

        // Set a background drawable for popup window
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.high_contrast_color)));

        // Dismiss the popup when touched outside
        popupWindow.setOutsideTouchable(true);

        // Show the popup
        popupWindow.showAsDropDown(spinnerName);
    }

    /**
     * Opens a wheel date sheet for the date of birth and writes the result to dateofbirth as
     * MM-dd-yyyy.
     */
    public void clickBottomSheetDate() {

        DateBottomSheet dateBottomSheet = new DateBottomSheet();

        dateBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void OnApplyListener(WheelDatePicker picker, int previousDay, int previousMonth, int previousYear, int newDay, int newMonth, int newYear, boolean internal) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", previousDay, previousMonth, previousYear, newDay, newMonth, newYear));

                // internal is true when the user's pick is applied; otherwise today's date is
                // written instead.
                if (internal) {
                    //Use the picked date
                    Calendar c = Calendar.getInstance();
                    // The picker's month is 1-based and Calendar's is 0-based, so 3 becomes 2
                    // (March). Hours and minutes stay at the current time but the format drops
                    // them.
                    c.set(newYear,newMonth-1,newDay);
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(c.getTime());
                    dateofbirth.setText(""+formattedDate);

                } else {
                    //Select today's date
                    Calendar calendar = Calendar.getInstance();
                    // Sets the calendar to the fields it already holds, so the date is unchanged:
                    // today.
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(calendar.getTime());
                    dateofbirth.setText(""+formattedDate);
                }
            }
        });

        // The sheet is shown before title and limits are applied; the minimum years and alert
        // texts come from resources.
        dateBottomSheet.show(this);
        dateBottomSheet.updateTitle("CHOOSE D.O.B");
        AppUtil.configureDateBottomSheet(
                dateBottomSheet,
                getResources().getInteger(R.integer.dob_minimum_years),
                getResources().getString(R.string.date_of_birth_alert_title),
                getResources().getString(R.string.date_of_birth_alert_message));
    }

    /**
     * Same flow as the date of birth sheet, writing to anniversaryDate with the anniversary limits
     * and alert texts.
     */
    public void clickBottomSheetAnniversaryDate() {

        DateBottomSheet dateBottomSheet = new DateBottomSheet();

        dateBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void OnApplyListener(WheelDatePicker picker, int previousDay, int previousMonth, int previousYear, int newDay, int newMonth, int newYear, boolean internal) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", previousDay, previousMonth, previousYear, newDay, newMonth, newYear));

                if (internal) {
                    //Use the picked date
                    Calendar c = Calendar.getInstance();
                    // Converts the picker's 1-based month to Calendar's 0-based month.
                    c.set(newYear,newMonth-1,newDay);
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(c.getTime());
                    anniversaryDate.setText(""+formattedDate);

                } else {
                    //Select today's date
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd-yyyy");
                    String formattedDate = sf.format(calendar.getTime());
                    anniversaryDate.setText(""+formattedDate);
                }
            }
        });

        dateBottomSheet.show(this);
        dateBottomSheet.updateTitle("Select Anniversary date");
        AppUtil.configureDateBottomSheet(
                dateBottomSheet,
                getResources().getInteger(R.integer.anniversary_date_minimum_years),
                getResources().getString(R.string.anniversary_date_alert_title),
                getResources().getString(R.string.anniversary_date_alert_message));
    }

    /**
     * Builds a high-accuracy request, 10 s interval and 2 s fastest, held only in a local
     * variable.
     */
    private void setLocationSetting() {
        LocationRequest mLocationRequest = LocationRequest.create();

        /*
         * Sets the desired interval for active location updates. This interval is
         * inexact. You may not receive updates at all if no location sources are available, or
         * you may receive them slower than requested. You may also receive updates faster than
         * requested if other applications are requesting location at a faster interval.
         */

        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Set the update interval to 10 seconds
        mLocationRequest.setInterval(10000L);

        // Set the fastest update interval to 2 seconds
        mLocationRequest.setFastestInterval(2000L);
    }

    /**
     * Needs the API client connected and both fine and coarse location granted to use the device
     * location; in every other case it loads the default store information instead.
     */
    private void startLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {

            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                updateMyLocation();
            } else {
                //Set the default service object here
                mTask =
                        new SignUpActivityDesign1.StoreInformationTask().execute();
                        }
        } else {
            //Set the default service object here
            mTask =
                    new SignUpActivityDesign1.StoreInformationTask().execute();
        }

    }
    /**
     * Looks up the last known location and, from it, nearby stores; with no location, or a
     * latitude or longitude at or below 0.1, it loads the default store information.
     */
    private void updateMyLocation() {

        // A revoked location permission throws SecurityException here; it is only logged, and no
        // task is started.
        try {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<android.location.Location>() {
                    @Override
                    public void onSuccess(android.location.Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null && (!(Math.abs(location.getLatitude()) <= .1)) && (!(Math.abs(location.getLongitude()) <= .1))) {

                            // Task to get the nearby location
                            mTask =
                                    new SignUpActivityDesign1.GetNearbyLocations(location).execute();
                        } else {
                            //Set the default service object here
                            mTask =
                                    new SignUpActivityDesign1.StoreInformationTask().execute();
                        }
                    }
                });
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the screen size in pixels from the default display at the time of the call; later
     * changes such as rotation are not reflected until it runs again.
     */
    protected void initializeActivityDefaults() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowmanager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    /**
     * Loads the optional primary, secondary and header fonts from assets, each only when its
     * resource name is non-empty. A missing or unreadable asset only prints a stack trace and
     * leaves that typeface and its views unchanged. The header font is applied only when
     * isOloEnabled is set. All views touched by the set*Font methods must already be bound before
     * this runs.
     */
    private void checkFontStyle() {
        String headtFontName = getResources().getString(R.string.header_font);
        strPrimaryFont = getResources().getString(R.string.primary_font);
        String strSecondryFont = getResources().getString(R.string.secondary_font);
        AssetManager assets = getResources().getAssets();
        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                // Opening the stream first confirms the asset exists; the typeface itself is then
                // created from the same asset path.
                isStreamPrimary = assets.open(strPrimaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    setPrimaryFont();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(strSecondryFont)) {
            try {
                isStreamSecondary = assets.open(strSecondryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondryFont);
                    setSecondaryFont();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The header font runs last, so when it applies it overrides the primary typeface on the
        // shared buttons such as next, plastic next, register and skip.
        if (isOloEnabled && !TextUtils.isEmpty(headtFontName)) {
            try {
                headerStreamSecondary = assets.open(headtFontName);
                if (headerStreamSecondary != null) {
                    headerTypeFace = Typeface.createFromAsset(getAssets(), headtFontName);
                    setHeaderFont();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Besides the header typeface, this also sets the existing-card text colour, so that colour
     * only changes when the header font loads.
     */
    private void setHeaderFont() {
        titleTextView.setTypeface(headerTypeFace);
        nextTextView.setTypeface(headerTypeFace);
        plasticNextTextView.setTypeface(headerTypeFace);
        registerTextView.setTypeface(headerTypeFace);
        skip.setTypeface(headerTypeFace);
        txtExistingCard.setTextColor(ContextCompat.getColor(this, R.color.label_text_color));
    }

    private void setPrimaryFont() {
        // Whichever typeface this branch picks for the title, the next statement always replaces
        // it with primaryTypeface, so the OLO header choice here has no lasting effect.
        if (isOloEnabled == true) {
            titleTextView.setTypeface(headerTypeFace);
        } else {
            titleTextView.setTypeface(primaryTypeface);
        }
        titleTextView.setTypeface(primaryTypeface);
        nextTextView.setTypeface(primaryTypeface);
        plasticNextTextView.setTypeface(primaryTypeface);
        registerTextView.setTypeface(primaryTypeface);
        skip.setTypeface(primaryTypeface);
        Scrolltext.setTypeface(primaryTypeface);
        // Re-applies the register button's accessibility label with the button role after its font
        // changes.
        AppUtil.setADALabelWithRoleAndHeading(registerTextView, getResources().getString(R.string.register_button), "button", false);
    }

    /**
     * Every view listed here must be non-null when the secondary font loads, or the method throws
     * before reaching the remaining views.
     */
    private void setSecondaryFont() {
        tv_privacypolicy_new.setTypeface(secondaryTypeface);
        tv_privacypolicy.setTypeface(secondaryTypeface);
        privacy_button_card_number.setTypeface(secondaryTypeface);
        txtExistingCard.setTypeface(secondaryTypeface);
        privacy_button_password_screen.setTypeface(secondaryTypeface);

        etfirstName.setTypeface(secondaryTypeface);
        etlastName.setTypeface(secondaryTypeface);
        etemail.setTypeface(secondaryTypeface);
        etphone.setTypeface(secondaryTypeface);
        etfax.setTypeface(secondaryTypeface);
        etmobilePhone.setTypeface(secondaryTypeface);
        salutation.setTypeface(secondaryTypeface);
        dateofbirth.setTypeface(secondaryTypeface);
        anniversaryDate.setTypeface(secondaryTypeface);
        stateText.setTypeface(secondaryTypeface);
        country.setTypeface(secondaryTypeface);
        etcompanyName.setTypeface(secondaryTypeface);
        etaddress1.setTypeface(secondaryTypeface);
        etaddress2.setTypeface(secondaryTypeface);
        etcity.setTypeface(secondaryTypeface);
        etpostalCode.setTypeface(secondaryTypeface);
        passwordHintQuestion.setTypeface(secondaryTypeface);
        favoriteStore.setTypeface(secondaryTypeface);
        etpwdHintAns.setTypeface(secondaryTypeface);
        etcustomerNumber.setTypeface(secondaryTypeface);
        etuserName.setTypeface(secondaryTypeface);
        chkEmailOptin.setTypeface(secondaryTypeface);
        printedCardNumber.setTypeface(secondaryTypeface);
        registercodes.setTypeface(secondaryTypeface);
        etPassword.setTypeface(secondaryTypeface);
        etConformPassword.setTypeface(secondaryTypeface);
        pageTitleTextView.setTypeface(secondaryTypeface);
        txtPerksLabel.setTypeface(secondaryTypeface);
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
        tv_printedCardNumber.setTypeface(secondaryTypeface);
        tv_registrationCode.setTypeface(secondaryTypeface);
        tv_password.setTypeface(secondaryTypeface);
        tv_conformPassword.setTypeface(secondaryTypeface);
        confirmPasswordErrorText.setTypeface(secondaryTypeface);

    }

    /**
     * Method used to color circle background. Called when the page changes.
     *
     * @param totalPages index of the current page, as a String
     */
    private void circlePageBackground(String totalPages) {
        // totalPages must parse as an int, otherwise NumberFormatException is thrown. It is
        // compared with 0-based child indices, so "0" highlights the first circle; a value outside
        // 0 to childCount-1 leaves every circle in the low-contrast style.
        int pos = Integer.parseInt(totalPages);
        int childCount = pageCountParentLay.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Assumes every child of pageCountParentLay is a TextView; any other child type causes
            // a ClassCastException.
            TextView tv = (TextView) pageCountParentLay.getChildAt(i);
            if (pos == i)
                tv.setBackgroundResource(R.drawable.circle_bg_primary_color_design1);
            else
                tv.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
        }
    }

    /**
     * Used to display signup form First page fields.
     */
    private void displayFirstPageFields() {
        AppUtil.signUpDisplayFields(SignUpActivityDesign1.this,
                R.string.signup_required_fields_firstpage, true);
        AppUtil.signUpDisplayFields(SignUpActivityDesign1.this,
                R.string.signup_optional_fields_firstpage, false);
        // Page-one errors are shown after its fields are displayed and before page-two fields are
        // hidden.
        if (isFirstPageError)
            displayError();
        AppUtil.hideFieldsInSignUp(SignUpActivityDesign1.this,
                R.string.signup_required_fields_secondpage, true);
        AppUtil.hideFieldsInSignUp(SignUpActivityDesign1.this,
                R.string.signup_optional_fields_secondpage, true);
    }


    /**
     * Same sequence as displayFirstPageFields, but the field lists come from the themeOne strings
     * instead of string resources.
     */
    private void displayFirstPageFieldsAPI() {
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivityDesign1.this,
                themeOnePageOneRequiredFields, true);
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivityDesign1.this,
                themeOnePageOneOptionalFields, false);
        if (isFirstPageError)
            displayError();
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivityDesign1.this,
                themeOnePageTwoRequiredFields, true);
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivityDesign1.this,
                themeOnePageTwoOptionalFields, true);
    }


    /**
     * Used to display signup form second page fields.
     */
    private void displaySecondPageFields() {
        AppUtil.signUpDisplayFields(SignUpActivityDesign1.this,
                R.string.signup_required_fields_secondpage, true);
        AppUtil.signUpDisplayFields(SignUpActivityDesign1.this,
                R.string.signup_optional_fields_secondpage, false);
        if (isSecondPageError)
            displayError();
        AppUtil.hideFieldsInSignUp(SignUpActivityDesign1.this,
                R.string.signup_required_fields_firstpage, true);
        AppUtil.hideFieldsInSignUp(SignUpActivityDesign1.this,
                R.string.signup_optional_fields_firstpage, true);
    }

    /**
     * Same sequence as displaySecondPageFields, using the themeOne field strings.
     */
    private void displaySecondPageFieldsAPI() {
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivityDesign1.this,
                themeOnePageTwoRequiredFields, true);
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivityDesign1.this,
                themeOnePageTwoOptionalFields, false);
        if (isSecondPageError)
            displayError();
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivityDesign1.this,
                themeOnePageOneRequiredFields, true);
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivityDesign1.this,
                themeOnePageOneOptionalFields, true);
    }

    /**
     * Method used to display and hide layouts when page navigation changes
     *
     * @param page uses which page is selected
     */

    private void pageNavigation(int page) {
        // Only one date picker overlay is closed per navigation: if both are visible, the main
        // date picker is hidden and the anniversary picker stays open.
        if (datePickerAlertLayout.getVisibility() == View.VISIBLE) {
            datePickerAlertLayout.setVisibility(View.GONE);
        } else if (anniversaryDatePickerAlertLayout.getVisibility() == View.VISIBLE) {
            anniversaryDatePickerAlertLayout.setVisibility(View.GONE);
        }

        // Defaults describe the form pages (1 and 2): fields and Next visible, existing-card and
        // password layouts hidden. Each case overrides only what differs, and all layouts are
        // applied together after the switch.
        int fieldVisibility = View.VISIBLE;
        int existingCardVisibility = View.GONE;
        int passwordVisibility = View.GONE;
        int nextVisibility = View.VISIBLE;
        // Both page flags are cleared first so that at most one is true after navigation; pages 3,
        // 4 and any other page leave both false.
        isFirstPage = false;
        isSecondPage = false;
        switch (page) {
            case 1:
                pageCount = 1;
                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config))
                    displayFirstPageFieldsAPI();
                else
                    displayFirstPageFields();
                nextTextView.setText(getString(R.string.next_button));
                AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Next and move to Account details screen", "button", false);
                isFirstPage = true;
                tagPos = 1;

                // The Facebook reverse-enrolled add-card path without a plastic card ends
                // registration on page 2, so page 1 keeps a Next label and hides the privacy text,
                // while page 2 turns the button into Register.
                if (isFb && !isPlasticCard && isReverseEnrolled && isAddCard) {
                    nextTextView.setText(getString(R.string.next_button));
                    AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Next and move to Account details screen", "button", false);
                    Scrolltext.setText(getString(R.string.next_button));
                    // The "scroll" preference decides which of the two privacy policy views is in
                    // use; only that one is hidden or shown, and the other is left as it was.
                    if (AppUtil.getBoolToPrefs(getApplicationContext(), "scroll")) {
                        tv_privacypolicy_new.setVisibility(View.GONE);
                    } else {
                        tv_privacypolicy.setVisibility(View.GONE);
                    }
                }
                // With a single page in totalPageList, page 1 is also the last page, so Next
                // becomes Register and the privacy text is shown. This runs after the Facebook
                // branch and overrides its labels when both apply.
                if (totalPageList.size() == 1) {
                    nextTextView.setText(getString(R.string.register_button));
                    AppUtil.setADALabelWithRoleAndHeading(nextTextView, nextTextView.getText().toString(), "button", false);
                    Scrolltext.setText(getString(R.string.register_button));
                    if (AppUtil.getBoolToPrefs(getApplicationContext(), "scroll")) {
                        tv_privacypolicy_new.setVisibility(View.VISIBLE);
                    } else {
                        tv_privacypolicy.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                pageCount = 2;
                nextTextView.setText(getString(R.string.next_button));
                // The accessibility label for page 2 comes from secondNext, not from the visible
                // text. If secondNext is null or stale, the announced label will not match the
                // button.
                AppUtil.setADALabelWithRoleAndHeading(nextTextView, secondNext, "button", false);
                Scrolltext.setText(getString(R.string.next_button));
                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config))
                    displaySecondPageFieldsAPI();
                else
                    displaySecondPageFields();
                isSecondPage = true;
                tagPos = 2;

                if (isFb && !isPlasticCard && isReverseEnrolled && isAddCard) {
                    // On this path page 2 is the final form page, so the button text, its
                    // accessibility label and the scroll text all switch to Register together.
                    nextTextView.setText(getString(R.string.register_button));
                    AppUtil.setADALabelWithRoleAndHeading(nextTextView, nextTextView.getText().toString(), "button", false);
                    Scrolltext.setText(getString(R.string.register_button));
                    if (AppUtil.getBoolToPrefs(getApplicationContext(), "scroll")) {
                        tv_privacypolicy_new.setVisibility(View.VISIBLE);
                    } else {
                        tv_privacypolicy.setVisibility(View.VISIBLE);
                    }
                }
                // As on page 1: when page 2 is the last page (a Facebook sign-up has no password page), Next becomes Register.
                if (!totalPageList.isEmpty() && "2".equals(totalPageList.get(totalPageList.size() - 1))) {
                    nextTextView.setText(getString(R.string.register_button));
                    Scrolltext.setText(getString(R.string.register_button));
                }
                break;
            // Page 3 shows only the existing-card layout. Both privacy views and the scroll text
            // are hidden directly here because the later visibility block does not touch them.
            case 3:
                pageCount = 3;
                nextTextView.setVisibility(View.GONE);
                Scrolltext.setVisibility(View.GONE);
                tv_privacypolicy.setVisibility(View.GONE);
                tv_privacypolicy_new.setVisibility(View.GONE);
                tagPos = 3;
                fieldVisibility = View.GONE;
                existingCardVisibility = View.VISIBLE;
                nextVisibility = View.GONE;
                break;
            case 4:
                //Set Focus on Password Field
                showSoftKeyboard(etPassword);
                pageCount = 4;
                Scrolltext.setVisibility(View.GONE);
                pageTitleTextView.setText(getString(R.string.page_title_4));
                // Limits the page 4 title to 40 characters with ellipsis when it is longer.
                AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                tagPos = 4;
                fieldVisibility = View.GONE;
                passwordVisibility = View.VISIBLE;
                nextVisibility = View.GONE;
                break;
            default:
                // Any other page shows every layout
                existingCardVisibility = View.VISIBLE;
                passwordVisibility = View.VISIBLE;
        }
        // The password toggles and their constraint containers share passwordVisibility so they
        // never show without the password layout.
        fieldParentLay.setVisibility(fieldVisibility);
        existingCardParentLay.setVisibility(existingCardVisibility);
        passwordParentLay.setVisibility(passwordVisibility);
        pwdToggle.setVisibility(passwordVisibility);
        confirmPwdToggle.setVisibility(passwordVisibility);
        pwdConstrain.setVisibility(passwordVisibility);
        confirmPwdConstrain.setVisibility(passwordVisibility);
        nextTextView.setVisibility(nextVisibility);

        // The accessibility announcements are rebuilt on every navigation so they follow each
        // button's current enabled state: enabled buttons get a "Double tap to" prefix, disabled
        // ones just read their trimmed text.
        if (plasticNextTextView.isEnabled()) {
            String announcementText = "Double tap to " + plasticNextTextView.getText().toString().trim();
            AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, announcementText, "", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, plasticNextTextView.getText().toString().trim(), "", false);
        }
        if (registerTextView.isEnabled()) {
            String announcementText = "Double tap to " + registerTextView.getText().toString().trim();
            AppUtil.setADALabelWithRoleAndHeading(registerTextView, announcementText, "", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(registerTextView, registerTextView.getText().toString().trim(), "", false);
        }
        if (skip.isEnabled()) {
            String announcementText = "Double tap to " + skip.getText().toString().trim();
            AppUtil.setADALabelWithRoleAndHeading(skip, announcementText, "", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(skip, skip.getText().toString().trim(), "", false);
        }
    }

    /**
     * Method is used to display key board
     *
     * @param editText view that receives focus and the keyboard
     */
    public void showSoftKeyboard(final View editText) {
        // The keyboard is requested only when the view actually takes focus; showSoftInput with
        // SHOW_IMPLICIT may still be ignored by the input method.
        if (editText.requestFocus()) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The current mode is detected by the transformation's class name. Each tap switches between
     * hidden and shown, and the accessibility label and activated state are updated to match.
     */
    public void onPasswordToggle(View view) {
        String editText = etPassword.getTransformationMethod().getClass().getSimpleName();
        if (editText.equals("PasswordTransformationMethod")) {
            AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
            pwdToggle.setActivated(true);
            etPassword.setTransformationMethod(new SingleLineTransformationMethod());
        } else {
            AppUtil.setADALabel(view, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
            pwdToggle.setActivated(false);
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // The cursor is placed at the end of the text after the switch.
        etPassword.setSelection(etPassword.getText().length());
    }

    /**
     * This works the same way as onPasswordToggle, for the confirm field.
     */
    public void onConfirmPasswordToggle(View view) {
        String editText = etConformPassword.getTransformationMethod().getClass().getSimpleName();
        if (editText.equals("PasswordTransformationMethod")) {
            confirmPwdToggle.setActivated(true);
            AppUtil.setADALabel(confirmPwdToggle, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_hidden));
            etConformPassword.setTransformationMethod(new SingleLineTransformationMethod());

        } else {
            confirmPwdToggle.setActivated(false);
            AppUtil.setADALabel(confirmPwdToggle, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));
            etConformPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        etConformPassword.setSelection(etConformPassword.getText().length());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.nextTextView) {
            if (sPhone != null) {
                // Only an sPhone of 8 runs the phone check. Case 8 falls through into the empty
                // case 14, and every other value skips straight to the page switch. A failed check
                // returns before any page changes.
                switch (sPhone) {
                    case 8:
                        if (!validPhoneNumber())
                            return;
                    case 14:
                }
            }
        } else if (id == R.id.nextTextView_new) {
            // This is the same phone gate as for nextTextView. The nextTextView_new button moves
            // through the same pages.
            if (sPhone != null) {
                switch (sPhone) {
                    case 8:
                        if (!validPhoneNumber())
                            return;
                    case 14:
                }
            }
        } else {
            // Clicks from any other view are ignored, so the page logic below only runs for the
            // two next buttons.
            return;
        }
        // pageCount is read here but never changed in this method. pagenav records the page just
        // navigated to.
        switch (pageCount) {
            case 1:
                circlePageBackground("1");
                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
                        pageNavigation(2);
                        pagenav = 2;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_2);
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        pageNavigation(3);
                        pagenav = 3;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_3);
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    } else if (!isFb) {
                        pageNavigation(4);
                        pagenav = 4;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    } else {
                        createandregister();
                    }
                } else {
                    // With no second-page fields configured, page 2 is skipped entirely.
                    if (!TextUtils.isEmpty(secondPageFields)) {
                        pageNavigation(2);
                        pagenav = 2;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_2);
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        pageNavigation(3);
                        pagenav = 3;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_3);
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    } else if (!isFb) {
                        pageNavigation(4);
                        pagenav = 4;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    } else {
                        createandregister();
                    }
                }
                setGoogleAnalyticsEventTracking(getResources().getString(R.string.personal_information_event), getString(R.string.page_title_1));
                break;
            case 2:
                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    // The circle shown depends on whether a first page exists. With no first-page
                    // fields, page 2 is drawn as step 1.
                    if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                } else {
                    if (!TextUtils.isEmpty(firstPageFields)) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                }
                if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    pageNavigation(3);
                    pagenav = 3;
                    setadacircle();
                    pageTitleTextView.setText(R.string.page_title_3);
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                } else if (!isFb) {
                    pageNavigation(4);
                    pagenav = 4;
                    setadacircle();
                    pageTitleTextView.setText(R.string.page_title_4);
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                }
                // Registration is triggered by the button's visible label, compared
                // case-insensitively. If the label text or its translation changes, this path
                // stops registering.
                if (nextTextView.getText().toString().equalsIgnoreCase("Register")) {
                    createandregister();
                }
                setGoogleAnalyticsEventTracking(getResources().getString(R.string.account_details_event), getString(R.string.page_title_2));
                break;
            case 3:
                circlePageBackground("3");
                pageNavigation(4);
                pagenav = 4;
                setadacircle();
                pageTitleTextView.setText(R.string.page_title_4);
                AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                break;
            case 4:
                pageTitleTextView.setText(R.string.page_title_4);
                AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                break;
        }
    }

    public void setGoogleAnalyticsEventTracking(String category, String label) {
        // Null category or label fall back to "clicked" and "label", so the tracker never gets
        // nulls.
        AppUtil.setGoogleAnalyticsEventTracking(this, 0, category == null ? "clicked" : category, label == null ? "label" : label);
    }

    private void register() {
        GuestAuthenticationFields fields = makeFields();

        // A blank or whitespace-only printed card number blocks sign-in and only shows a toast.
        if (printedCardNumber.getText().toString().trim().length() > 0) {
            mTask = new SignInTask(fields).execute();
        } else {
            AppUtil.showToast(SignUpActivityDesign1.this, getString(R.string.valid_edit_text_required), false);
        }
    }

    private GuestAuthenticationFields makeFields() {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();

        // Username and password are sent only when a username was typed. Otherwise both stay unset
        // and only the card number and registration code go out.
        if (etuserName.getText().toString().trim().length() > 0) {
            fields.setUsername(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.username));
            fields.setPassword(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.password));
        }
        fields.setPrintedCardNumber(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.printedCardNumber));
        fields.setRegistrationCode(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.registrationCode));
        return fields;
    }

    private void createandregister() {
        if (!isFb) {
            // For non-Facebook sign-ups, any stored user_ID is cleared before registering.
            AppUtil.saveStringToPrefs(SignUpActivityDesign1.this, "user_ID", null);
        }

        // A true result means required fields are missing. Their page and toast are already shown,
        // so no request is made.
        if (validateRequiredFields())
            return;
        // Stale error highlights are cleared and the error flags reset before the request starts.
        // Entries without a matching field or "tv_" label view are still removed from the map.
        if (errorMap != null) {
            for (Map.Entry<String, String> entry : errorMap.entrySet()) {
                String editTextViewId = entry.getKey();
                int textviewId = getResources().getIdentifier("tv_" + editTextViewId, "id", getPackageName());
                View view = findViewById(getResources().getIdentifier(editTextViewId, "id", getPackageName()));
                TextView textView = (TextView) findViewById(textviewId);
                if (view != null && textView != null) {
                    view.setBackgroundResource(R.drawable.input_field_bg_design1);
                    textView.setVisibility(View.GONE);
                }
            }
            errorMap.clear();
            isFirstPageError = false;
            isSecondPageError = false;
        }

        // The running task is kept in mTask.
        mTask = new RegisterTask().execute();
    }

    private boolean validPhoneNumber() {
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            // Length checks run only when NumberOfDigitsForPhone is set and is not "14". Otherwise
            // every number passes.
            if (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("14") && !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone))) {
                if (pageCount == 1) {
                    // When both phone fields are on this page, both must pass; one failure is
                    // enough to return false. phone() and mobile() may each run twice here, which
                    // only re-applies the same error styling.
                    if (themeOneFirstPageFields.contains("phone") && themeOneFirstPageFields.contains("mobilePhone")) {
                        if (!mobile() && !phone()) {
                            return false;
                        } else if (!mobile() || !phone()) {
                            return false;
                        }
                    } else {
                        // Each field is checked only if it is configured on this page and its view
                        // exists.
                        if (themeOneFirstPageFields.contains("phone") && etphone != null) {
                            if (!phone()) {
                                return false;
                            }
                        }
                        if (themeOneFirstPageFields.contains("mobilePhone") && etmobilePhone != null) {
                            if (!mobile()) {
                                return false;
                            }
                        }
                    }
                }
                if (pageCount == 2) {
                    // On page 2 the result is the same rule: both must be valid.
                    if (themeOneSecondPageFields.contains("phone") && themeOneSecondPageFields.contains("mobilePhone")) {
                        if (!mobile() && !phone()) {
                            return false;
                        } else if (mobile() && phone()) {
                            return true;
                        } else
                            return false;
                    } else {
                        if (themeOneSecondPageFields.contains("phone") && etphone != null) {
                            if (!phone()) {
                                return false;
                            }
                        }
                        if (themeOneSecondPageFields.contains("mobilePhone") && etmobilePhone != null) {
                            return mobile();
                        }
                    }
                }
            } else
                return true;
        } else {
            if (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("14") && !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone))) {
                if (pageCount == 1) {
                    if (firstPageFields.contains("phone") && firstPageFields.contains("mobilePhone")) {
                        if (!mobile() && !phone()) {
                            return false;
                        } else if (!mobile() || !phone()) {
                            return false;
                        }
                    } else {
                        if (firstPageFields.contains("phone") && etphone != null) {
                            if (!phone()) {
                                return false;
                            }
                        }
                        if (firstPageFields.contains("mobilePhone") && etmobilePhone != null) {
                            if (!mobile()) {
                                return false;
                            }
                        }
                    }
                }
                if (pageCount == 2) {
                    if (secondPageFields.contains("phone") && secondPageFields.contains("mobilePhone")) {
                        if (!mobile() && !phone()) {
                            return false;
                        } else if (mobile() && phone()) {
                            return true;
                        } else
                            return false;
                    } else {
                        if (secondPageFields.contains("phone") && etphone != null) {
                            if (!phone()) {
                                return false;
                            }
                        }
                        if (secondPageFields.contains("mobilePhone") && etmobilePhone != null) {
                            return mobile();
                        }
                    }
                }
            } else
                return true;
        }
        return true;
    }

    private boolean phone() {
        String phonetv = etphone.getText().toString();
        if (!TextUtils.isEmpty(phonetv)) {
            // Separators are ignored and only the digits are counted. The count must equal sPhone
            // exactly, so too long fails as well as too short. For example, "(555) 123-4567" gives
            // 10 digits. An empty field passes here; requiredness is checked elsewhere.
            if (phonetv.replaceAll("[^0-9]", "").length() != sPhone) {
                tv_phone.setText(getResources().getString(R.string.phonenumber_too_short));
                tv_phone.setVisibility(View.VISIBLE);
                etphone.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                etphone.setTextColor(getResources().getColor(R.color.high_contrast_color));
                etphone.setTypeface(secondaryTypeface);
                return false;
            }
        }
        return true;
    }

    private boolean mobile() {
        String mobiletv = etmobilePhone.getText().toString();
        if (!TextUtils.isEmpty(mobiletv)) {
            // This applies the same digit-count rule as phone() to the mobile field, with its own
            // error label.
            if (mobiletv.replaceAll("[^0-9]", "").length() != sPhone) {
                tv_mobilePhone.setText(getResources().getString(R.string.mobilephone_too_short));
                tv_mobilePhone.setVisibility(View.VISIBLE);
                etmobilePhone.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                etmobilePhone.setTextColor(getResources().getColor(R.color.high_contrast_color));
                etmobilePhone.setTypeface(secondaryTypeface);
                return false;
            }
        }
        return true;
    }

    private boolean validateRequiredFields() {
        // The "fromapi" flag is reset to false on every validation.
        AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this, "fromapi", false);
        List<String> list;
        // Both pages' required-field strings are joined with a comma, so one list covers the whole
        // form.
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config))
            list = AppUtil.oloSignUpRequiredFields(this, themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields, getCheckBoxFields(), getPhoneFields(), getListViewFields(), getTextFields());
        else
            list = AppUtil.oloSignUpRequiredFields(this, pageOneRequiredField + "," + pageTwoRequiredField, getCheckBoxFields(), getPhoneFields(), getListViewFields(), getTextFields());

        // When email is the username, Username is never reported as missing.
        if (getResources().getBoolean(R.bool.is_email_as_username_enabled) && list.contains("Username")) {
            list.remove("Username"); // remove Username from required fields
        }

        // Custom questions and favorite store are appended after the config-based check. They can
        // only add entries, never remove any.
        validateRequiredCustomFields(list);
        validateRequiredFavoriteStore(list);

        // c becomes 1 if any missing field name appears in the first-page field string. The match
        // is a substring search, so one name contained in another also counts. Any such field
        // sends the user to page 1; otherwise they go to page 2.
        int c = 0;
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            if (list.size() > 0) {
                // The toast lists the heading, then one missing field per line.
                StringBuilder sb = new StringBuilder(getString(R.string.required_fields_text));
                for (String fieldName : list) {
                    sb.append("\n");
                    sb.append(fieldName);
                    if (themeOneFirstPageFields.contains(fieldName)) {
                        c = 1;
                    }
                }
                if (c == 1) {
                    navigatePage("1");
                } else
                    navigatePage("2");
                AppUtil.showToast(SignUpActivityDesign1.this, sb.toString(), true);
                return true;
            }
        } else if (list.size() > 0) {
            StringBuilder sb = new StringBuilder(getString(R.string.required_fields_text));
            for (String fieldName : list) {
                sb.append("\n");
                sb.append(fieldName);
                if (firstPageFields.contains(fieldName)) {
                    c = 1;
                }
            }
            if (c == 1) {
                navigatePage("1");
            } else
                navigatePage("2");
            AppUtil.showToast(SignUpActivityDesign1.this, sb.toString(), true);
            return true;
        }
        return false;
    }

    private void validateRequiredFavoriteStore(List<String> list) {
        String configReq;
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            configReq = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
        } else
            configReq = pageOneRequiredField + "," + pageTwoRequiredField;

        // A blank config means no favorite-store requirement. Entries are trimmed, so "email,
        // favoriteStore" yields "email" and "favoriteStore".
        if (configReq.trim().length() > 0) {
            String[] configuredRequirdFields = configReq.split(",");
            ArrayList<String> configuredRequirdList = new ArrayList<String>();
            for (String configuredRequirdField : configuredRequirdFields) {
                configuredRequirdList.add(configuredRequirdField.trim());
            }

            View favoriteStore = findViewById(R.id.favoriteStore);
            // Only a visible TextView counts. A hidden or absent favorite-store view is never
            // reported as missing.
            if (favoriteStore != null && favoriteStore.getVisibility() == View.VISIBLE
                    && favoriteStore instanceof TextView) {
                if (TextUtils.isEmpty(((TextView) favoriteStore).getText().toString())
                        && configuredRequirdList.contains("favoriteStore")) {
                    list.add(getString(R.string.favorite_store));
                }
            }
        }
    }

    private List<String> getListViewFields() {
        List<String> list = new ArrayList<String>();

        // "perks" is the only field passed in as a list-view field.
        list.add("perks");

        return list;
    }

    private void validateRequiredCustomFields(List<String> list) {
        String configuredRequirdFieldsString;
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            configuredRequirdFieldsString = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
        } else
            configuredRequirdFieldsString = pageOneRequiredField + "," + pageTwoRequiredField;

        if (configuredRequirdFieldsString.trim().length() > 0) {
            String[] configuredRequirdFields = configuredRequirdFieldsString.split(",");
            ArrayList<String> configuredRequirdList = new ArrayList<String>();
            for (String configuredRequirdField : configuredRequirdFields) {
                configuredRequirdList.add(configuredRequirdField.trim());
            }

            // The array index maps to the config key "custom" + (i + 1) and the reported name
            // "Custom" + (i + 1). For example, index 0 gives custom1 and Custom1. Questions
            // without a view on screen are skipped.
            for (int i = 0; i < CUSTOM_QUESTION_IDS.length; i++) {
                View view = (View) findViewById(CUSTOM_QUESTION_IDS[i]);
                if (view == null)
                    continue;
                String customQuestion = "custom" + (i + 1);
                boolean filled = false;
                // EditText is checked first because it is also a TextView. Reversing the order
                // would send text inputs down the spinner branch. A value made only of whitespace
                // counts as empty.
                if (view instanceof EditText) {
                    Log.v("validateRequiredFields", "Iteration: " + i + " EditText");
                    if (AppUtil.getEditTextValue(this, CUSTOM_QUESTION_IDS[i]) != null &&
                            !AppUtil.getEditTextValue(this, CUSTOM_QUESTION_IDS[i]).trim().equals("")) {
                        filled = true;
                    }
                } else if (view instanceof TextView) {
                    Log.v("validateRequiredFields", "Iteration: " + i + " Spinner");
                    if (!TextUtils.isEmpty(((TextView) view).getText().toString())) {
                        filled = true;
                    }
                }
                if (configuredRequirdList.contains(customQuestion) && !filled) {
                    list.add("Custom" + (i + 1));
                }
            }
        }
    }

    /**
     * Sets up the favorite-store field. The row is hidden when there are no store locations or
     * when neither page's field lists name favoriteStore. When shown, clicking it opens a store
     * list popup, or a state-based list when listFromSet is set and the flag is enabled.
     */
    private void setupFavoriteStoresUI() {

        favoriteStore = findViewById(R.id.favoriteStore);
        // This local shadows the favoriteStore_lay field, so the field itself is never assigned
        // here.
        RelativeLayout favoriteStore_lay = findViewById(R.id.favoriteStore_lay);
        if (storeLocations != null) {

            String pageOneOpt, pageTwoOpt;
            String[] pageOneOptArray, pageTwoOptArray;

            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                pageOneOpt = themeOnePageOneOptionalFields;
                pageTwoOpt = themeOnePageTwoOptionalFields;
            } else {
                pageOneOpt = pageOneOptionalField;
                pageTwoOpt = pageTwoOptionalField;
            }

            // Optional field lists for both pages are joined so favoriteStore is looked for on
            // either page. If a page's list is null, the join puts the text "null" into it, for
            // example "zip,null". If both are empty the result is ",", whose split gives an empty
            // array, so pageOpt stays an empty list rather than null.
            pageOneOpt = pageOneOpt + "," + pageTwoOpt;

            List<String> pageOpt = null;
            if (pageOneOpt.trim().length() > 0) {
                pageOneOptArray = pageOneOpt.split(",");
                if (pageOneOptArray.length != 0) {
                    pageOpt = new ArrayList<>();
                    for (String anOptField : pageOneOptArray) {
                        pageOpt.add(anOptField.trim());
                    }
                }
            }

            String pageOneReq, pageTwoReq;
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                pageOneReq = themeOnePageOneRequiredFields;
                pageTwoReq = themeOnePageTwoRequiredFields;
            } else {
                pageOneReq = pageOneRequiredField;
                pageTwoReq = pageTwoRequiredField;
            }

            // Required lists for both pages are merged the same way as the optional ones. A null
            // page value joins as "null" and never matches a real field name.
            pageOneReq = pageOneReq + "," + pageTwoReq;

            List<String> pageReq = null;
            if (pageOneReq.trim().length() > 0) {
                // pageTwoOptArray is reused here to hold the required-field tokens, not page two's
                // optional fields.
                pageTwoOptArray = pageOneReq.split(",");
                if (pageTwoOptArray.length != 0) {
                    pageReq = new ArrayList<>();
                    for (String aReqField : pageTwoOptArray) {
                        pageReq.add(aReqField.trim());
                    }
                }
            }

            // The favorite-store picker is set up only when "favoriteStore" appears as an exact
            // trimmed token in either the optional or the required list. Otherwise its layout is
            // hidden.
            boolean fieldStatus = false;

            if (pageOpt != null) {
                if (pageOpt.contains("favoriteStore")) {
                    fieldStatus = true;

                }

            }

            if (pageReq != null) {
                if (pageReq.contains("favoriteStore")) {
                    fieldStatus = true;

                }

            }

            if (fieldStatus) {
                final ArrayList<String> favStores = new ArrayList<>();
                for (int i = 0; i < storeLocations.size(); i++) {
                    favStores.add(storeLocations.get(i).getName());
                }
                System.out.println(favStores);
                // The hint and asterisk are set here only for the non-enrollment-config path.
                // Under enrollment config, the hint text is left as it is.
                if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    String star = "";
                    if (AppUtil.getRequired(SignUpActivityDesign1.this, "favoriteStore")) {
                        star = " *";
                    }
                    favoriteStore.setHintTextColor(getResources().getColor(R.color.low_contrast_color));
                    favoriteStore.setHint(getResources().getString(R.string.favorite_store_spinner_default) + star);
                }
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // The permission results are discarded. The loop only queries them and does not
                // request anything.
                for (String permission : permissions) {
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission);
                }
                final ListBottomSheet listBottomSheet = new ListBottomSheet();
                bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavor(this, storeLocations, "favouritestore");
                listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                    @Override
                    public void onListChangeListener(WheelView picker, int oldVal, int newVal, String value) {
                        Log.i("WHEEL_APP state",
                                String.format("Selected state changed ! %02d.%02d.%s", oldVal, newVal, value));

                        favoriteStore.setText(value);

                    }
                });
                // When a state-based list exists and the flag is on, this second bottom sheet and
                // listener replace the ones built just above.
                if (listFromSet != null) {
                    if (getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                        bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavoritestore(this, (ArrayList<String>) listFromSet, "favouritestore");
                        listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                            @Override
                            public void onListChangeListener(WheelView picker, int oldVal, int newVal, String value) {
                                favoriteStore.setText(value);
                            }
                        });
                    }
                }


                favoriteStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The touch listener is attached on the first click rather than at setup,
                        // so it only takes effect after the field has been clicked once.
                        favoriteStore.setOnTouchListener(myTouchListener);
                        SignUpActivityDesign1.this.isShowingPopupWindow();
                        if (listFromSet != null && getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                            SignUpActivityDesign1.this.showListPopupScreen(favoriteStore, favoriteStore, "favoriteStore", listFromSet);

                        } else {
                            if (storeLocations != null) {
                                showFavoriteStoreListPopupScreen(favoriteStore, favoriteStore, "favoriteStore", storeLocations);
                            } else {
                                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.favorite_store_empty), true);


                            }


                        }

                    }
                });

            } else {
                favoriteStore_lay.setVisibility(View.GONE);
            }
        } else {
            favoriteStore_lay.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a dropdown of stores anchored below view. A pick writes the store name into
     * updateNameTextView. For "favoriteStore", the chosen index is also remembered so it is
     * highlighted and scrolled to when the popup next opens.
     */
    private void showFavoriteStoreListPopupScreen(final View view, final TextView updateNameTextView,
                                                  final String selectionItem, final ArrayList<Store> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View popupView = inflater.inflate(R.layout.spinner_popup_screen, null);
        // The popup size is scaled from the stored screen width and height. With width 1080,
        // dropDownwidth is 16 and the popup is 16 * 49 = 784 px wide. With height 1920,
        // dropDownHeight is 17 and the list is 17 * 40 = 680 px tall. If width and height are
        // still zero, the size is 0.
        int dropDownwidth = (int) (width * .0153);
        int dropDownHeight = (int) (height * .0089);

        // Only the "Country" selection lets the height wrap its content. Every other list gets the
        // fixed height.
        if (selectionItem.equalsIgnoreCase("Country")) {
            popupWindow = new PopupWindow(popupView, dropDownwidth * 49, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            popupWindow = new PopupWindow(popupView, dropDownwidth * 49, dropDownHeight * 40);

        }
        ListView listView = (ListView) popupView.findViewById(R.id.listItemListView);
        ArrayAdapter<Store> stringArrayAdapter = new ArrayAdapter<Store>(this, R.layout.shipping_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView inflates a fresh row each time. That way,
                // highlight colors from a recycled row cannot carry over to another position.
                View view = super.getView(position, null, parent);

                TextView textView = (TextView) view;
                // The label uses Store's String.valueOf form, the same text that is written into
                // the field when a row is picked.
                String providerName = String.valueOf(list.get(position));
                AppUtil.setADALabel(textView, "Double-tap to select" + providerName);

                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    if (position == mSelectedItemFav) {
                        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(textView, providerName + "Store is selected");
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(textView, "Double-tap to select" + providerName);
                    }


                }

                final AssetManager mgr = getContext().getResources().getAssets();
                final String fontPath_secondary = getContext().getResources().getString(R.string.secondary_font);
                // The secondary font is loaded from assets for every row. If opening it fails, the
                // error is printed and the row keeps its default typeface.
                if (!TextUtils.isEmpty(fontPath_secondary)) {
                    try {
                        inputStreamSecondary = mgr.open(fontPath_secondary);
                        inputStreamSecondary.close();
                        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath_secondary));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return view;
            }
        };
        listView.setAdapter(stringArrayAdapter);
        if (selectionItem.equalsIgnoreCase("favoriteStore")) {
            listView.setSelection(mSelectedItemFav);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup closes before the field is updated. Any later read of popupWindow
                // refers to the popup most recently created.
                SignUpActivityDesign1.this.popupWindow.dismiss();
                String selectedItem = String.valueOf(list.get(position));
                Log.e("spinn", "Selected state code: Selected state: " + selectedItem);

                updateNameTextView.setText(selectedItem);
                updateNameTextView.setTextColor(getResources().getColor(R.color.label_text_color));

                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    // The index is saved only for the favorite-store list, and it is the index
                    // into this list. It stays correct only while the same list and the same order
                    // are passed in again.
                    SignUpActivityDesign1.this.mSelectedItemFav = position;
                    SignUpActivityDesign1.this.favoriteSelFirstTime = false;
                }
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.high_contrast_color)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Registers a layout listener on the scroll view. The listener is not removed, so it runs on
     * every layout pass. On each pass it saves a "scroll" flag and chooses between Scrolltext and
     * nextTextView for pages 1 and 2. It hides both buttons for pages 3 and 4 when the content
     * does not fill the view. Any other page count leaves the visibility unchanged.
     */
    public void checkScrollable() {
        scrollViews.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //   Check if the view is scrollable
                        int measuredHeight = scrollViews.getMeasuredHeight();
                        // This assumes the scroll view has a child at index 0. getChildAt returns
                        // null if there is none.
                        int childHeight = scrollViews.getChildAt(0).getHeight();

                        int fieldHeight = ((LinearLayout) findViewById(R.id.fieldParentLay)).getHeight();
                        scrollViews.getHeight();
                        int scrollPaddingHeight = scrollViews.getPaddingTop() + scrollViews.getPaddingBottom();
                        int scrollableHeight = fieldHeight + scrollPaddingHeight;

                        // Content taller than the scroll view makes the difference zero or negative
                        if ((measuredHeight - childHeight) <= 0) {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", true);

                            // In the scrolling case, required fields are re-checked with true
                            // before choosing Scrolltext, so the button reflects the current
                            // page's requirements. Only pages 1 and 2 are handled.
                            if (pageCount == 1) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    identifyRequiredFieldsThemeOne(themeOnePageOneRequiredFields, true);
                                    // An empty required list gets the primary-colored background.
                                    // The required strings must not be null here, or equals
                                    // throws.
                                    if (themeOnePageOneRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                } else {
                                    SignUpActivityDesign1.this.identifyRequiredFields(R.string.signup_required_fields_firstpage, true);
                                    if (pageOneRequiredField.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                }


                            } else if (pageCount == 2) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    identifyRequiredFieldsThemeOne(themeOnePageTwoRequiredFields, true);
                                    if (themeOnePageTwoRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                } else {
                                    SignUpActivityDesign1.this.identifyRequiredFields(R.string.signup_required_fields_secondpage, true);
                                    if (pageTwoRequiredField.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // In the non-scrolling case, required fields are not re-evaluated, and
                            // nextTextView is shown in place of Scrolltext.
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", false);
                            if (pageCount == 1) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    if (themeOnePageOneRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);

                                        nextTextView.setVisibility(View.VISIBLE);

                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    if (pageOneRequiredField.equals("")) {

                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else if (pageCount == 2) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    if (themeOnePageTwoRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (pageTwoRequiredField.equals("")) {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (pageCount == 3 || pageCount == 4) {
                                nextTextView.setVisibility(View.GONE);
                                Scrolltext.setVisibility(View.GONE);
                            }
                        }

                        // Accessibility labels follow each button's clickable state, so they are
                        // rebuilt after every layout pass to match the button text.
                        if (Scrolltext.isClickable()) {

                            AppUtil.setADALabelWithRoleAndHeading(Scrolltext, "Double tap to " + Scrolltext.getText().toString().trim(), "", false);
                        } else {
                            AppUtil.setADALabelWithRoleAndHeading(Scrolltext, Scrolltext.getText().toString().trim() + " disabled", "", false);

                        }
                        if (nextTextView.isClickable()) {

                            AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Double tap to " + nextTextView.getText().toString().trim(), "", false);
                        } else {
                            AppUtil.setADALabelWithRoleAndHeading(nextTextView, nextTextView.getText().toString().trim() + " disabled", "", false);

                        }


                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // am may be null, and in that case the previous isAccessibilityEnabled value is kept.
        if (am != null) {
            isAccessibilityEnabled = am.isEnabled();
        }

        // Records this screen under the key "LastVisibleScreen" with the value "Location" on every
        // resume. myPref must be assigned before the first resume.
        myPref.setStringValue("LastVisibleScreen", "Location");

    }

    /**
     * Builds a view for each custom question that is listed as required or optional, fills the
     * perks list, sets the password length limit, and then opens the first page that has content.
     * Nothing happens when enrollConfig is null, and the custom question container then stays
     * hidden.
     */
    private void setupCustomQuestionsUI(){
        final LinearLayout customQuestionsLinearLayout = findViewById(R.id.custom_questions_enroll_layout);
        customQuestionsLinearLayout.setVisibility(View.GONE);

        String pageOneOpt, pageTwoOpt, pageOneReq, pageTwoReq;

        if (enrollConfig != null) {
            //1. create array of all optional fields
            List<String> fieldOptionalList = null;
            //page One optional fields
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // The optional lists of both pages are joined with a comma. If either part is
                // null, string concatenation inserts the literal token "null", which matches no
                // custom field name.
                pageOneOpt = themeOnePageOneOptionalFields;
                pageOneOpt = pageOneOpt+","+themeOnePageTwoOptionalFields;
            }else {
                //page One optional fields
                pageOneOpt = pageOneOptionalField;
                //page two optional fields
                pageTwoOpt = pageTwoOptionalField;
                pageOneOpt += "," + pageTwoOpt;
            }
            // The joined string always contains the comma, so this check passes even when both
            // parts are empty. The list then holds empty entries, which match no field name.
            if(pageOneOpt.trim().length() > 0){
                String[] fieldArray = pageOneOpt.split(",");
                if(fieldArray.length != 0){
                    fieldOptionalList = new ArrayList<>();
                    for(String field : fieldArray){
                        // Each name is trimmed so that "custom1, custom2" still matches "custom2"
                        // exactly.
                        fieldOptionalList.add(field.trim());
                    }
                }
            }

            //2. create array of all required fields
            List<String> fieldRequiredList = null;
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // Built the same way as the optional list above, and with the same "null" and
                // empty-entry behaviour.
                pageOneReq = themeOnePageOneRequiredFields;
                pageOneReq = pageOneReq+","+themeOnePageTwoRequiredFields;
            }else {
                //page One required fields
                pageOneReq = pageOneRequiredField;
                //page two required fields
                pageTwoReq = pageTwoRequiredField;
                pageOneReq += "," + pageTwoReq;
            }
            if(pageOneReq.trim().length() > 0){
                String[] fieldArray = pageOneReq.split(",");
                if(fieldArray.length != 0){
                    fieldRequiredList = new ArrayList<>();
                    for(String field : fieldArray){
                        fieldRequiredList.add(field.trim());
                    }
                }
            }
            if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // This is a substring check, so any field name that contains "perks" sets the
                // flag. It applies only when the flag for fields from the enrollment config is
                // off. When that flag is on, perks are shown whenever the config has them.
                if ((pageOneRequiredField + "," + pageTwoRequiredField).contains("perks")) {
                    isPerksAvailable = true;
                }
                if ((pageOneOptionalField + "," + pageTwoOptionalField).contains("perks")) {
                    isPerksAvailable = true;
                }
            }
            for (EnrollmentConfigField field : enrollConfig.getConfig()) {

                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    // Perks need all of these: the field name "perks", the selection class, and
                    // the type "multi-selection". Any other combination is ignored.
                    if (field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                        EnrollmentConfigSelectionField perksKey = (EnrollmentConfigSelectionField) field;
                        if (null != perksKey.getValues()) {
                            txtPerksLabel.setText(perksKey.getLabel());
                            for (EnrollmentConfigSelectionFieldValues perksSelectionFieldValues : perksKey.getValues()) {
                                PerksItem perksItem = new PerksItem(perksSelectionFieldValues.getCode(), perksSelectionFieldValues.getLabel());
                                perksList.add(perksItem);
                            }
                            // perksList is a member field and is never cleared here, so calling
                            // this method again appends duplicate items.
                            if (perksList.size() > 0) {
                                listPerks.setVisibility(View.VISIBLE);
                                txtPerksLabel.setVisibility(View.VISIBLE);
                                PerksListViewAdapter perksListViewAdapter = new PerksListViewAdapter(SignUpActivityDesign1.this, R.layout.perks_item, perksList, "new");
                                listPerks.setAdapter(perksListViewAdapter);
                            }
                        }
                    }
                } else {
                    // Same perks handling as the branch above, but only when one of the page field
                    // lists named perks.
                    if (isPerksAvailable && field.getField().equalsIgnoreCase("perks") && field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
                        EnrollmentConfigSelectionField perksKey = (EnrollmentConfigSelectionField) field;
                        if (null != perksKey.getValues()) {
                            txtPerksLabel.setText(perksKey.getLabel());
                            for (EnrollmentConfigSelectionFieldValues perksSelectionFieldValues : perksKey.getValues()) {
                                PerksItem perksItem = new PerksItem(perksSelectionFieldValues.getCode(), perksSelectionFieldValues.getLabel());
                                perksList.add(perksItem);
                            }
                            if (perksList.size() > 0) {
                                listPerks.setVisibility(View.VISIBLE);
                                txtPerksLabel.setVisibility(View.VISIBLE);
                                PerksListViewAdapter perksListViewAdapter = new PerksListViewAdapter(SignUpActivityDesign1.this, R.layout.perks_item, perksList, "new");
                                listPerks.setAdapter(perksListViewAdapter);
                            }
                        }
                    }
                }
                if(field.getField().equalsIgnoreCase("password") && field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                    EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
                    // A max length of zero or below falls back to 60 characters. The same limit
                    // goes on both the password field and the confirm field, so the two can always
                    // hold the same value.
                    passwordFieldMaxLength = entryField.getMaxLength().intValue();
                    passwordComplexity = entryField.getPasswordComplexity();
                    if(passwordFieldMaxLength > 0){
                        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                        etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
                    }else{
                        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                        etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                    }
                }
                // The names are compared without regard to case, but only custom1 to custom6
                // qualify. That keeps the parsed number within the range of the id arrays.
                if(field.getField().equalsIgnoreCase("custom1") ||
                        field.getField().equalsIgnoreCase("custom2") ||
                        field.getField().equalsIgnoreCase("custom3") ||
                        field.getField().equalsIgnoreCase("custom4") ||
                        field.getField().equalsIgnoreCase("custom5") ||
                        field.getField().equalsIgnoreCase("custom6")){

                    //determine which custom question, number 1-6, that is being built. This assumes that all of the questions have a field
                    //property following the "custom#" format.
                    int questionNumber;
                    try{
                        // The substring skips the six characters of "custom". For example,
                        // "Custom3" gives 3, which becomes index 2 below.
                        questionNumber = Integer.parseInt(field.getField().substring(6));
                    } catch(Exception exception){
                        //If there is a parse error, log it and skip this field
                        Log.e("SignUp", "Unable to parse field from enrollment config to determine which custom question needs to be built.");
                        continue;
                    }

                    //determine if this question needs to be shown based off of the required/optional fields
                    questionNumber -= 1; //decrement for array indicies
                    boolean isQuestionEnabled = false;

                    //check optional list
                    if(fieldOptionalList != null && fieldOptionalList.contains("custom" + (questionNumber + 1))){
                        isQuestionEnabled = true;
                    }

                    //check required list
                    if(fieldRequiredList != null && fieldRequiredList.contains("custom" + (questionNumber + 1))){
                        isQuestionEnabled = true;
                    }

                    //if it is enabled, create the question view
                    if(isQuestionEnabled){
                        // Selection questions open a list bottom sheet. Entry questions further
                        // down use an EditText. Any other type or class gets no view.
                        if(field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
                            EnrollmentConfigSelectionField selectionField = (EnrollmentConfigSelectionField) field;
                            String setSpinnerHintFirstItem = getResources().getString(R.string.spinner_first_item_prefix);
                            boolean isAsterisk;
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                // Whether the field is required, and so whether its hint gets "
                                // *", is decided by the page required lists in config mode, and by
                                // AppUtil.getRequired otherwise.
                                isAsterisk = AppUtil.getRequiredConfig(SignUpActivityDesign1.this, selectionField.getField(),themeOnePageOneRequiredFields,
                                        themeOnePageTwoRequiredFields);
                            }else{
                                isAsterisk = AppUtil.getRequired(SignUpActivityDesign1.this, selectionField.getField());
                            }
                            String asterisk = isAsterisk ? " *" : "";

                            final RelativeLayout mainLayout = new RelativeLayout(SignUpActivityDesign1.this);
                            LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The top margin is double the bottom margin, which leaves space above
                            // each question.
                            mainLayoutParams.setMargins(leftRightSpace, topBottomSpace * 2, leftRightSpace, topBottomSpace);
                            mainLayout.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            mainLayout.setId(CUSTOM_QUESTION_SPIN_LAY[questionNumber]);
                            mainLayout.setLayoutParams(mainLayoutParams);

                            final TextView cusQuesText = new TextView(SignUpActivityDesign1.this);
                            cusQuesText.setId(CUSTOM_QUESTION_IDS[questionNumber]);
                            cusQuesText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            cusQuesText.setTextSize(16);
                            cusQuesText.setPadding(leftRightSpace * 2, topBottomSpace * 2, 0, topBottomSpace * 2);
                            cusQuesText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.label_text_color));
                            cusQuesText.setTypeface(secondaryTypeface);
                            cusQuesText.setHintTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.low_contrast_color));

                            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                // The label is shortened to the configured max length. A missing
                                // or non-positive max length falls back to 150 characters. The
                                // shortened label is used only for the hint when config mode is
                                // off.
                                if (selectionField.getMaxLengthField() != null) {
                                    int maxLength = selectionField.getMaxLengthField();
                                    if (maxLength > 0) {
                                        setTextwithDots(selectionField.getLabel(), maxLength);
                                        setEllipseLabel = setTextwithDots(selectionField.getLabel(), maxLength);
                                    } else {
                                        setTextwithDots(selectionField.getLabel(), 150);
                                        setEllipseLabel = setTextwithDots(selectionField.getLabel(), 150);
                                    }
                                } else {
                                    setTextwithDots(selectionField.getLabel(), 150);
                                    setEllipseLabel = setTextwithDots(selectionField.getLabel(), 150);
                                }
                            } else {
                                setTextwithDots(selectionField.getLabel(), 150);
                                setEllipseLabel = setTextwithDots(selectionField.getLabel(), 150);
                            }
                            final String hint;
                            final List<String> custQuesList = new ArrayList<>();
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                // In config mode the hint is the full label, or the raw field name
                                // when there is no label. Outside config mode the hint is the
                                // spinner prefix followed by the shortened label.
                                if(selectionField.getLabel() != null)
                                {
                                    cusQuesText.setHint(selectionField.getLabel()+asterisk);
                                    hint = selectionField.getLabel()+asterisk;
                                }else{
                                    cusQuesText.setHint(selectionField.getField()+ asterisk);
                                    hint =selectionField.getField()+ asterisk;
                                }
                            }else{
                                cusQuesText.setHint(setSpinnerHintFirstItem.trim() + setEllipseLabel + asterisk);
                                hint = setSpinnerHintFirstItem.trim() + setEllipseLabel + asterisk;
                            }
                            // Index 0 is a blank choice. Selecting it restores the hint (see the
                            // listener below), so choice labels start at index 1.
                            custQuesList.add(0, "");
                            EnrollmentConfigSelectionFieldValues[] values = selectionField.getValues();
                            for (EnrollmentConfigSelectionFieldValues value : values) {
                                custQuesList.add(value.getLabel());
                            }
                            mainLayout.addView(cusQuesText);

                            ImageView spinnerIv = new ImageView(SignUpActivityDesign1.this);
                            mainLayout.addView(spinnerIv);
                            RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            rel_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            rel_btn.addRule(RelativeLayout.CENTER_VERTICAL);
                            // The image sits at the right edge and is centred vertically in the
                            // container.
                            rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
                            spinnerIv.setBackgroundResource(R.drawable.ic_dropdown);
                            rel_btn.setMargins(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace, topBottomSpace);
                            spinnerIv.setPadding(leftRightSpace * 2, topBottomSpace * 2, leftRightSpace, topBottomSpace * 2);
                            spinnerIv.setLayoutParams(rel_btn);

                            alertText = new TextView(SignUpActivityDesign1.this);
                            mainLayout.addView(alertText);
                            RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[questionNumber]);
                            textparams.addRule(RelativeLayout.ALIGN_BOTTOM,spinner.getId());
                            textparams.setMargins(leftRightSpace*2,0,0,0);
                            alertText.setTextSize(10.0f);
                            alertText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this,R.color.primary_color));
                            alertText.setLayoutParams(textparams);
                            alertText.setVisibility(View.GONE);
                            alertText.setEllipsize(TextUtils.TruncateAt.END);
                            AppUtil.setNoAccessbility(cusQuesText,alertText);
                            AppUtil.setAccessbility(mainLayout);
                            //add to the list of custom questions
                            customQuestionsConfig.put(CUSTOM_QUESTION_IDS[questionNumber], selectionField.getValues());

                            mainLayout.setVisibility(View.GONE);
                            //add it to the layout
                            customQuestionsLinearLayout.addView(mainLayout);

                            final ListBottomSheet listBottomSheet=new ListBottomSheet();
                            // The cast works because custQuesList was created above as an
                            // ArrayList.
                            listBottomSheet.createQuestionListBottomSheet(SignUpActivityDesign1.this, (ArrayList<String>) custQuesList,selectionField.getLabel());
                            listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                                @Override
                                public void onListChangeListener(WheelView wheelView, int stateIdx, int idx, String stateCode) {
                                    Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s", stateIdx, idx, stateCode));
                                    Log.i("nnnnnnnnnnnnnn", "" + idx);
                                    // The blank first entry clears the answer: the hint and the
                                    // low-contrast colour come back. Any other entry shows the
                                    // chosen label in the normal text colour.
                                    if (idx == 0 && "".equals(stateCode)) {
                                        cusQuesText.setHint(hint);
                                        cusQuesText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.low_contrast_color));
                                    } else {
                                        cusQuesText.setText(stateCode);
                                        cusQuesText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.label_text_color));
                                    }
                                }
                            });

                            // Tapping anywhere on the container opens the choice list for this
                            // question. The touch listener is attached only on the first tap.
                            mainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cusQuesText.setOnTouchListener(myTouchListener);
                                    isShowingPopupWindow();
                                    showListPopupScreen(cusQuesText, cusQuesText, "customQuestions", custQuesList);
                                }
                            });
                            AppUtil.setAccessbility(mainLayout);
                            // The spoken label first asks the user to select. The text watcher
                            // below replaces it once an answer is shown.
                            if(cusQuesText.getText().toString().isEmpty()) {
                                AppUtil.setADALabel(mainLayout, "Double tap to select "+cusQuesText.getHint().toString());
                            }
                            AppUtil.setNoAccessbility(alertText);
                            cusQuesText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (cusQuesText.getText().toString().length() > 0) {
                                        // The spoken label includes the hint and the current
                                        // answer. When the text becomes empty, it goes back to the
                                        // prompt to select.
                                        AppUtil.setADALabel(mainLayout, "your entered "+ cusQuesText.getHint().toString() +" is "+cusQuesText.getText().toString().trim() + " Double tap to change");
                                    } else {
                                        AppUtil.setADALabel(mainLayout, "Double tap to select "+cusQuesText.getHint().toString());
                                    }
                                }


                            });

                        } else if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
                            EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
                            int top = 10;

                            // This converts 10 dp to pixels, rounded to the nearest pixel. For
                            // example, at density 2.0 it gives 10 * 2.0 + 0.5 = 20.5, which
                            // truncates to 20.
                            int bottomMargin = (int) (top * getResources().getDisplayMetrics().density + 0.5f);

                            final RelativeLayout entryLayout = new RelativeLayout(this);
                            LinearLayout.LayoutParams entryLayoutParmas = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            entryLayoutParmas.setMargins(0, bottomMargin, 0, 0);
                            entryLayout.setLayoutParams(entryLayoutParmas);

                            editText = new EditText(this);
                            RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The entry view uses the same id as a selection question with the
                            // same number would, so one id per question number holds whichever
                            // kind was built.
                            editText.setId(CUSTOM_QUESTION_IDS[questionNumber]);
                            editText.setTypeface(secondaryTypeface);
                            String setEntryHint = entryField.getLabel();
                            boolean isAsterisk;
                            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                isAsterisk = AppUtil.getRequiredConfig(SignUpActivityDesign1.this, entryField.getField(),themeOnePageOneRequiredFields,
                                        themeOnePageTwoRequiredFields);
                            }else{
                                isAsterisk =AppUtil.getRequired(SignUpActivityDesign1.this, entryField.getField());
                            }
                            String asterisk = isAsterisk ? " *" : "";
                            // An empty or missing label falls back to the field name with its
                            // first letter capitalised.
                            if (setEntryHint != null && !setEntryHint.isEmpty()) {
                                editText.setHint(setEntryHint + asterisk);
                            } else {
                                editText.setHint(AppUtil.firstLetterUpperCase(entryField.getField()) + asterisk);
                            }

                            editText.setHintTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.low_contrast_color));
                            editText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.label_text_color));
                            // A non-positive max length falls back to 50 characters.
                            if(entryField.getMaxLength() > 0) {
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(entryField.getMaxLength().intValue());
                                editText.setFilters(filters);
                            } else {
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(50);
                                editText.setFilters(filters);
                            }
                            editText.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                            rel_btn.setMargins(leftRightSpace * 3, leftRightSpace, leftRightSpace * 3, leftRightSpace);
                            editText.setPadding(leftRightSpace*2, topBottomSpace, leftRightSpace, topBottomSpace);
                            editText.setTextSize(16f);
                            editText.setMinHeight(topBottomSpace * 8);
                            editText.setLayoutParams(rel_btn);
                            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            // The entry field starts hidden inside its container.
                            editText.setVisibility(View.GONE);
                            entryLayout.addView(editText);

                            editText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isShowingPopupWindow();
                                    editText.setOnTouchListener(myTouchListener);
                                }
                            });

                            alertText = new TextView(SignUpActivityDesign1.this);
                            entryLayout.addView(alertText);
                            RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            alertText.setId(CUSTOM_QUESTION_ALERT[questionNumber]);
                            textparams.setMargins(leftRightSpace*2,0,0,0);
                            // The alert text is aligned to the bottom of the container, below the
                            // entry field.
                            textparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, editText.getId());
                            alertText.setTextSize(10.0f);
                            alertText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R.color.primary_color));
                            alertText.setLayoutParams(textparams);
                            alertText.setVisibility(View.GONE);

                            customQuestionsLinearLayout.addView(entryLayout);

                            AppUtil.setAccessbility(editText);
                            if(editText.getText().toString().isEmpty()) {
                                AppUtil.setADALabel(editText, "Double tap to enter "+editText.getHint().toString());
                            }
                            AppUtil.setNoAccessbility(alertText);
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // This keeps the spoken label in step with the typed value, in
                                    // the same way as the selection questions do.
                                    if (editText.getText().toString().length() > 0) {
                                        AppUtil.setADALabel(editText, "your entered "+ editText.getHint().toString()+" is "+editText.getText().toString().trim() + " Double tap to change");
                                    } else {
                                        AppUtil.setADALabel(editText, "Double tap to enter "+editText.getHint().toString());
                                    }
                                }
                            });
                        }
                    }
                    // The container becomes visible as soon as any custom1 to custom6 field is
                    // present in the config, even if none of them is enabled.
                    customQuestionsLinearLayout.setVisibility(View.VISIBLE);
                }

            }

            // The first page that has content is opened, in this order: page one fields, page two
            // fields, the card page, and the final page. The title is set only for pages one and
            // two.
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                    pageNavigation(1);
                    pagenav = 1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                }else if(!TextUtils.isEmpty(themeOneSecondPageFields)){
                    pageNavigation(2);
                    pagenav = 2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    pageNavigation(3);
                    pagenav = 3;
                    setadacircle();
                } else if(!isFb){   //fb registration support
                    pageNavigation(4);
                    pagenav = 4;
                    setadacircle();
                }
            }else{
                // This mirrors the config-mode branch above, but uses the page field strings from
                // outside config mode.
                if (!TextUtils.isEmpty(firstPageFields)) {
                    pageNavigation(1);
                    pagenav = 1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                }else if(!TextUtils.isEmpty(secondPageFields)){
                    pageNavigation(2);
                    pagenav = 2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    pageNavigation(3);
                    pagenav = 3;
                    setadacircle();
                } else if(!isFb){   //fb registration support
                    pageNavigation(4);
                    pagenav = 4;
                    setadacircle();
                }
            }
        }

    }


	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerHelper datePickerHelper = null;
		Boolean showDay = true;
		// The date of birth picker is built without a day field and hides the soft keyboard. The
		// anniversary picker shows the day. Any other id yields no dialog.
		if (id == R.id.dateOfBirth) {
			showDay = false;
			datePickerHelper = dateOfBirthHelper;
			(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		if (id == R.id.anniversaryDate) {
			datePickerHelper = anniversaryDateHelper;
		}
		if (datePickerHelper != null)
			return datePickerHelper.makeDatePickerDialog(this, showDay);
		return null;
	}

	/**
	 * Runs at most one queued task at a time. Nothing starts while mTask is set, so whatever
	 * finishes a task must clear mTask and call this again to continue.
	 */
	private void runQueue() {
		if ((mTask == null) && !mQ.isEmpty()) {
			mTask = mQ.poll();
			mTask.execute();
		}
	}

	private void absorbe() {
		final View absorber = findViewById(R.id.signupRootLay);
		absorber.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						// Get Size of View
						absorber.getWindowVisibleDisplayFrame(r);
						// Get Dimension of View from ROOT VIEW
						int heightDiff = absorber.getRootView().getHeight()
								- (r.bottom - r.top);
						// A visible frame more than 100 pixels shorter than the root view is
						// treated as the soft keyboard being open. The next button is hidden so it
						// does not ride above the keyboard.
						if (heightDiff > 100) { // if more than 100 pixels, its
							// probably a keyboard...
							nextTextView.setVisibility(View.GONE);
						} else {
							if (isFirstPage || isSecondPage) {
								if (getResources()
										.getBoolean(
												R.bool.is_enable_fields_from_enrollment_config)) {
									// When the current page has no required fields, the button is
									// enabled as soon as the keyboard closes, with no field check.
									if (themeOnePageOneRequiredFields.equals("") && pageCount == 1) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else if (themeOnePageTwoRequiredFields.equals("") && pageCount == 2) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else if (Scrolltext.getVisibility() != View.VISIBLE) { // a page that scrolls has its own Next
										nextTextView.setVisibility(View.VISIBLE);
									}
								} else {
									if (pageOneRequiredField.equals("") && pageCount == 1) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else if (pageTwoRequiredField.equals("") &&  pageCount == 2) {
										nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
										nextTextView.setClickable(true);
									} else if (Scrolltext.getVisibility() != View.VISIBLE) { // a page that scrolls has its own Next
										nextTextView.setVisibility(View.VISIBLE);
									}
								}

							}

						}
					}
				});
	}

	/**
	 * Counts how many of the comma-separated required fields named in the string resource are
	 * filled in. It then enables or disables the next button (single page) or Scrolltext
	 * (page-wise), and refreshes their accessibility labels.
	 */
	private void identifyRequiredFields(int requiredFields,
			boolean isPageWiseValidation) {

		String fieldsString = getString(requiredFields);

		// A blank or whitespace-only resource means nothing is required. In that case both buttons
		// are enabled, but only when there are no field errors recorded.
		if (!TextUtils.isEmpty(fieldsString)
				&& fieldsString.trim().length() > 0) {
			String[] fieldArrayString = fieldsString.split(",");

			int index = 0;
			boolean isDisclaimerOptInAvailable = false;
			for (String aFieldString : fieldArrayString) {
				aFieldString = aFieldString.trim();

				boolean isProfileFieldCompleted = false;

				if (aFieldString.equals("disclaimerOptIn"))
					isDisclaimerOptInAvailable = true;

				// Each configured name is resolved to a view id by its resource name. 0 means the
				// layout has no id with that name, and only then is the name tried as a custom
				// question.
				int fieldID = getResources().getIdentifier(aFieldString, "id",
						getPackageName());
				if (fieldID != 0) {
					View fieldView = findViewById(fieldID);

					if (fieldView == null) {

					} else if (fieldView instanceof EditText) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((EditText) fieldView).getText()
										.toString().trim());
					} else if (fieldView instanceof CheckBox) {
						isProfileFieldCompleted = ((CheckBox) fieldView)
								.isChecked();
					} else if (fieldView instanceof RewardsListView) {
						isProfileFieldCompleted = listPerks
								.getCheckedItemPositions().size() > 0;
					} else if (fieldView instanceof TextView) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((TextView) fieldView).getText()
										.toString().trim());
					}
				} else// Handling for Custom Questions
				if (aFieldString.contains("custom")) {
					// The question number is taken from the last character only. For example,
					// "custom3" gives index 2, which is Custom_Question_3. That character must be
					// a digit from 1 to 6 to fall inside CUSTOM_QUESTION_IDS. A trailing 0 gives
					// -1 and is skipped by the check below.
					int questionIndex = Integer.parseInt(String
							.valueOf(aFieldString.charAt(aFieldString.length() - 1))) - 1;

					if (questionIndex >= 0) {
						View fieldView = findViewById(CUSTOM_QUESTION_IDS[questionIndex]);

						if (fieldView instanceof EditText) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((EditText) fieldView).getText()
											.toString());
						} else if (fieldView instanceof TextView) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((TextView) fieldView).getText()
											.toString());
						}
					}
				}

				if (isProfileFieldCompleted) {
					index++;
				}
			}

			if (isPageWiseValidation) {

				nextTextView.setVisibility(View.GONE);
				Scrolltext.setVisibility(View.VISIBLE);

				if (pageTwoRequiredField.equals("")) {
					Scrolltext.setVisibility(View.VISIBLE);

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setVisibility(View.GONE);
				} else {
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);
				}

				// disclaimerOptIn is counted as satisfied whether or not it is checked. For
				// example, with fields "firstName,email,disclaimerOptIn" and the two text fields
				// filled, index is 2, plus 1 gives 3, which equals the length of 3.
				if ((isDisclaimerOptInAvailable ? index + 1 : index) == fieldArrayString.length) {
					// Next action need to be handled
					if (isTermsAndConditionChecked) {
						Scrolltext
								.setBackgroundResource(R.drawable.button_primary_color_bg);
						Scrolltext.setClickable(true);
						Scrolltext.setVisibility(View.VISIBLE);
					} else {
						Scrolltext
								.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						Scrolltext.setClickable(false);
					}

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					Scrolltext.setClickable(true);
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);

				} else {

					Scrolltext
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					Scrolltext.setClickable(false);
				}
			} else {

				Scrolltext.setVisibility(View.GONE);
				nextTextView.setVisibility(View.VISIBLE);

				// In single-page mode every listed field must be complete, with no allowance for
				// disclaimerOptIn.
				if (index == fieldArrayString.length) {
					nextTextView
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setClickable(true);
				} else {
					nextTextView
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					nextTextView.setClickable(false);
				}
			}
			// Accessibility labels for the navigation buttons
			if (registerTextView.isClickable()) {
				// The spoken label follows registerTextView's state and text, even though it is
				// set on nextTextView.
				AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Double tap" + " to" + registerTextView.getText().toString().trim(), "button", false);
			} else {
				AppUtil.setADALabelWithRoleAndHeading(nextTextView, registerTextView.getText().toString().trim() + "disabled", "button", false);
			}

			if (Scrolltext.isClickable()) {
				AppUtil.setADALabelWithRoleAndHeading(Scrolltext, "Double tap" + " to" + Scrolltext.getText().toString().trim(), "button", false);
			} else {
				AppUtil.setADALabelWithRoleAndHeading(Scrolltext, Scrolltext.getText().toString().trim() + "disabled", "button", false);
			}

			if (plasticNextTextView.isClickable()) {
				AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, "Double tap" + " to" + plasticNextTextView.getText().toString().trim(), "button", false);
			} else {
				AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView, plasticNextTextView.getText().toString().trim() + "disabled", "button", false);
			}
		} else if (errorFieldIdList == null || errorFieldIdList.isEmpty()) {
			// if there isn't any field to edit in the profile
			nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
			Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
			nextTextView.setClickable(true);
			Scrolltext.setClickable(true);
		}

	}

	/**
	 * This is the same check as identifyRequiredFields, but it takes the field list as a string
	 * and uses the theme-one page-two list. It does not update accessibility labels.
	 */
	private void identifyRequiredFieldsThemeOne(String fieldsString,
										boolean isPageWiseValidation) {
		if (!TextUtils.isEmpty(fieldsString)
				&& fieldsString.trim().length() > 0) {
			String[] fieldArrayString = fieldsString.split(",");

			int index = 0;
			boolean isDisclaimerOptInAvailable = false;
			for (String aFieldString : fieldArrayString) {
				aFieldString = aFieldString.trim();

				boolean isProfileFieldCompleted = false;

				if (aFieldString.equals("disclaimerOptIn"))
					isDisclaimerOptInAvailable = true;

				int fieldID = getResources().getIdentifier(aFieldString, "id",
						getPackageName());
				if (fieldID != 0) {
					View fieldView = findViewById(fieldID);

					if (fieldView == null) {

					} else if (fieldView instanceof EditText) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((EditText) fieldView).getText()
										.toString().trim());
					} else if (fieldView instanceof CheckBox) {
						isProfileFieldCompleted = ((CheckBox) fieldView)
								.isChecked();
					} else if (fieldView instanceof RewardsListView) {
						isProfileFieldCompleted = listPerks
								.getCheckedItemPositions().size() > 0;
					} else if (fieldView instanceof TextView) {
						isProfileFieldCompleted = !TextUtils
								.isEmpty(((TextView) fieldView).getText()
										.toString().trim());
					}
				} else// Handling for Custom Questions
				if (aFieldString.contains("custom")) {
					int questionIndex = Integer.parseInt(String
							.valueOf(aFieldString.charAt(aFieldString.length() - 1))) - 1;

					if (questionIndex >= 0) {
						View fieldView = findViewById(CUSTOM_QUESTION_IDS[questionIndex]);

						if (fieldView instanceof EditText) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((EditText) fieldView).getText()
											.toString());
						} else if (fieldView instanceof TextView) {
							isProfileFieldCompleted = !TextUtils
									.isEmpty(((TextView) fieldView).getText()
											.toString());
						}
					}
				}

				if (isProfileFieldCompleted) {
					index++;
				}
			}

			if (isPageWiseValidation) {

				nextTextView.setVisibility(View.GONE);
				Scrolltext.setVisibility(View.VISIBLE);

				if (themeOnePageTwoRequiredFields.equals("")) {
					Scrolltext.setVisibility(View.VISIBLE);

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setVisibility(View.GONE);
				} else {
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);
				}

				if ((isDisclaimerOptInAvailable ? index + 1 : index) == fieldArrayString.length) {
					// Next action need to be handled
					if (isTermsAndConditionChecked) {
						Scrolltext
								.setBackgroundResource(R.drawable.button_primary_color_bg);
						Scrolltext.setClickable(true);
						Scrolltext.setVisibility(View.VISIBLE);
					} else {
						Scrolltext
								.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						Scrolltext.setClickable(false);
					}

					Scrolltext
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					Scrolltext.setClickable(true);
					Scrolltext.setVisibility(View.VISIBLE);
					nextTextView.setVisibility(View.GONE);

				} else {

					Scrolltext
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					Scrolltext.setClickable(false);
				}
			} else {

				Scrolltext.setVisibility(View.GONE);
				nextTextView.setVisibility(View.VISIBLE);

				if (index == fieldArrayString.length) {
					nextTextView
							.setBackgroundResource(R.drawable.button_primary_color_bg);
					nextTextView.setClickable(true);
				} else {
					nextTextView
							.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
					nextTextView.setClickable(false);
				}
			}
		} else if (errorFieldIdList == null || errorFieldIdList.isEmpty()) {
			// if there isn't any field to edit in the profile
			nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
			Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
			nextTextView.setClickable(true);
			Scrolltext.setClickable(true);
		}

	}


	/**
	 * Cuts text to textlength characters and appends "...". Text exactly textlength long is also
	 * cut, so "abc" with 3 gives "abc...", while "ab" with 3 is returned unchanged. null is
	 * returned as null.
	 */
	String setTextwithDots(String text, int textlength) {
		String rText = null;

		if (text != null && text.length() >= textlength) {
			String arrayOfChars = text.substring(0,textlength);

			rText=arrayOfChars.concat("...");
		}else {
			rText= text;
		}

		return rText;
	}

	public void navigateToSubscriptionSignUp(){
		Date c = Calendar.getInstance().getTime();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String formattedDate = df.format(c);
		// Today's date is compared with the expiration date. 1 means the subscription has not
		// expired yet and 3 means it expires today, and both go to the details screen. 2 means it
		// has expired and goes to the info screen. An empty expiration date fails to parse and
		// gives 0, so only the first branch can apply to it.
		int resultCompare=compareDatesSignUp(formattedDate, strExpirationDate);

		// An UNSUBSCRIBED user with no expiration date has never held a subscription, so they get
		// the sign-up info screen. If the status is neither UNSUBSCRIBED nor SUBSCRIBED, or is
		// empty, no navigation happens.
		if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& strExpirationDate.equalsIgnoreCase("")) {
			// User is not subscriber
			navigateToSubscriptionInfo();
		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && resultCompare ==1) {
			navigateToSubscriptionDetails();
		}else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && resultCompare ==2) {
			navigateToSubscriptionInfo();
		}else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && resultCompare ==3) {
			navigateToSubscriptionDetails();
		}else if(!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")){
			// User is subscriber

			intent = new Intent(this, SubscriptionDetailsActivityDesign1.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
			currentPosition = -1;
			startActivity(intent);
			finish();
		}
	}

	private void navigateToSubscriptionInfo() {

		intent = new Intent(this, SubscriptionAccountInfoDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "drawer");
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
		currentPosition = -1;
		startActivity(intent);
		// finishAffinity closes every activity in this task, so back does not return to sign-up.
		// The details path below only finishes this activity.
		finishAffinity();

	}

	private void navigateToSubscriptionDetails() {

		intent = new Intent(this,
				SubscriptionDetailsActivityDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The details screen receives data and is told to hide its enroll button, whereas the info
		// screen receives subscriptionAccountInfoValue.
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
		intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
		currentPosition = -1;
		startActivity(intent);
		finish();

	}

	/**
	 * Maps Date.compareTo onto the codes the caller checks: 1 when date1 is before date2, 3 when
	 * they are equal, and 2 when date1 is after date2. Date.compareTo only returns -1, 0 or 1, so
	 * the switch covers every parsed case. If either string fails to parse as yyyy-MM-dd, the
	 * result stays 0, which matches none of the caller's branches. For example, "2020-01-05"
	 * compared with "2020-01-10" gives 1.
	 */
	public int compareDatesSignUp(String date1, String date2) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.ENGLISH);
		int valuetoReturn = 0;
		try {

			Date date1Object = dateFormat.parse(date1);
			Date date2Object = dateFormat.parse(date2);

			int compareVal = date1Object.compareTo(date2Object);

			switch (compareVal) {

				case -1:
					//     "date1 is before date2"
					valuetoReturn = 1;
					break;

				case 0:
					//     "date1 and date2 is equal"
					valuetoReturn = 3;
					break;

				case 1:
					//     "date1 is after date2"
					valuetoReturn = 2;
					break;

			}


		} catch (ParseException e) {
			// unparseable dates give 0
		}

		return valuetoReturn;
	}
	private void loadWeb() {
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		redirect = false;
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				// onPageFinished can fire more than once, for example on redirects. This flag
				// ensures only the first finish dismisses the dialog and records the result.
				if (!redirect) {
					redirect = true;
					final Handler handler = new Handler();
					// After a 2.5 second delay, the loading indicator is dismissed. The WebView
					// state is saved into the bundle and stored as SUCCESS, but only for a URL
					// that maps to a known third-party key.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Whichever indicator was shown is the one dismissed: the GIF dialog
							// in the new design when it is available, otherwise the progress
							// dialog if one exists.
							if (newDesignEnabled
									&& isgifavailable){
								gifDialog.dismiss();
							}else {
								if (mProgressDialog != null)
									mProgressDialog.dismiss();
							}
							webView.saveState(state);
							MultiThirdPartyKey key = MultiThirdPartApiDataHandler
									.GetInstance()
									.findMultiThirdPartyKeyByWebUrl(url);
							if (key != null) {
								MultiThirdPartApiDataHandler
										.GetInstance()
										.putMultiThirdPartyApi(key,
												MultiThirdPartApiStatus.SUCCESS,
												state);
							}

							hideKeyboard();
						}

					}, 2500);

				}

			}
		});

	}

	private void hideKeyboard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private AccountFields makeAccountFields() {

		AccountFields accountFields = new AccountFields();
		ExternalAccount extAccnt = new ExternalAccount();
		List<ExternalAccount> extAccnts = new ArrayList<>();

		//Account Fields
		//To get Customer Number
		accountFields.setCustomerNumber(AppUtil.getEditTextValue(this, R.id.customerNumber));

		//To get Checked PerkList
		int perkCount = listPerks.getCount();
		// Row positions in the list view are taken to match indexes in perksList one for one.
		SparseBooleanArray checked = listPerks.getCheckedItemPositions();
		List<Perk> perkListpass = new ArrayList<>();
		for (int c = 0; c < perkCount; c++) {
			// Positions that are absent from the checked array read as false, so a list with no
			// choice mode or no checks gives an empty perk list, never null.
			if (checked.get(c)) {
				Perk perkObject = new Perk();
				// Each checked row's code string is trimmed and parsed as a long. A code that is
				// not numeric throws NumberFormatException here and stops the whole build.
				perkObject.setCode(Long.parseLong(perksList.get(c).getCode().trim()));
				perkObject.setLabel(perksList.get(c).getLabel().trim());
				perkListpass.add(perkObject);
			}
		}
		accountFields.setPerks(perkListpass);

		String favoriteStoreCode = null;
		//To get Favorite Store
		String favoriteStoreName = AppUtil.getTextValue(this, R.id.favoriteStore);
		if (!TextUtils.isEmpty(favoriteStoreName)) {
			if (storeLocations != null) {
				for (Store store : storeLocations) {
					String storeName = store.getName();
					// The shown store name is matched to its code without regard to case, and the
					// first match wins. If there is no match, or no stores are loaded, the
					// favourite store is sent as null.
					if (storeName != null && storeName.equalsIgnoreCase(favoriteStoreName)) {
						favoriteStoreCode = store.getCode();
						break;
					}
				}
			}
		}
		accountFields.setFavoriteStore(favoriteStoreCode);

		// An external account is added only for the Facebook flow, and only when a non-empty user
		// ID is stored in prefs. Otherwise an empty list is sent, not null.
		if (isFb && AppUtil.getStringToPrefs(this, "user_ID") != null &&
				!TextUtils.isEmpty(AppUtil.getStringToPrefs(this, "user_ID"))) {
			extAccnt.setAccessToken(AppUtil.getStringToPrefs(
					getApplicationContext(), "user_AccessToken"));
			extAccnt.setAccountCode(AppUtil.getStringToPrefs(
					getApplicationContext(), "user_ID"));
			extAccnt.setIntegration(getResources().getString(R.string.external_identifier));
			extAccnts.add(extAccnt);
		}
		accountFields.setExternalAccounts(extAccnts);

		return accountFields;

	}

	private UserFields makeUserFields() {

		// User fields
		UserFields userFields = new UserFields();

		// stateCode stays empty when no state list is loaded. It becomes null when the shown name
		// is not a key in the map.
		String stateName, stateCode = "";
		if (statesList != null) {
			stateName = AppUtil.getTextValue(this, R.id.stateProvince);
			// The map is keyed by the displayed state name and gives back the code sent to the
			// server.
			stateCode = statesList.get(stateName);
		}

		//Checking opt in checkbox
		if (chkEmailOptin.isChecked()) {
			userFields.setOptIn(true);
		} else {
			userFields.setOptIn(false);
		}

		//To get the Date Of Birth in Sql Format
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		Date dob = null;
		String dobStr = AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.dateOfBirth);
		// Empty text leaves the date null. Text that does not fit MM-dd-yyyy is logged and also
		// leaves it null, so a bad entry goes out as "no date" instead of failing.
		if (!TextUtils.isEmpty(dobStr)) {
			try {
				dob = sdf.parse(dobStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		java.sql.Date dobsql = null;
		if (dob != null) {
			// The value is turned into java.sql.Date because the user fields take that type. It
			// keeps the same millisecond instant.
			dobsql = new java.sql.Date(dob.getTime());
		}

		//To get the Anniversary Date in Sql Format

		Date anndob = null;
		sdf = new SimpleDateFormat("MM-dd-yyyy");
		String annString = AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.anniversaryDate);
		if (!TextUtils.isEmpty(annString)) {
			try {
				anndob = sdf.parse(annString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		java.sql.Date anniversarySql = null;
		if (anndob != null) {
			anniversarySql = new java.sql.Date(anndob.getTime());
		}

		userFields.setSalutation(AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.salutation));

		userFields.setStateProvince(stateCode);

		userFields.setCountry(AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.country));

		userFields.setPasswordHintQuestion(AppUtil.getTextValue(SignUpActivityDesign1.this,
				R.id.passwordHintQuestion));

		userFields.setFirstName(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.firstName));

		userFields.setLastName(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.lastName));
		userFields.setEmail(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.email));
		userFields.setPhone(AppUtil.getPhoneValue(SignUpActivityDesign1.this, R.id.phone));
		userFields.setFax(AppUtil.getPhoneValue(SignUpActivityDesign1.this, R.id.fax));
		userFields.setMobilePhone(AppUtil.getPhoneValue(SignUpActivityDesign1.this, R.id.mobilePhone));
		userFields.setCompanyName(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.companyName));
		userFields.setAddress1(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.address1));
		userFields.setAddress2(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.address2));
		userFields.setCity(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.city));
		userFields.setPostalCode(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.postalCode));

		// The email is used as the username when the resource flag says so, and also whenever the
		// username field is empty.
		if (getResources().getBoolean(R.bool.is_email_as_username_enabled) ||
				TextUtils.isEmpty(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.username))) {
			userFields.setUsername(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.email));
		} else {
			userFields.setUsername(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.username));
		}

		userFields.setPassword(AppUtil.getEditTextValue(SignUpActivityDesign1.this, R.id.password));

		userFields.setPasswordHintAnswer(AppUtil.getEditTextValue(
				SignUpActivityDesign1.this, R.id.passwordHintAnswer));

		// In this mode the birth date comes from a month name, not a full date, and the date
		// parsed from the MM-dd-yyyy text is not used.
		if (isStoringDobServer) {

			sendingDobtoserver(userFields);

		} else {

			userFields.setDateOfBirth(dobsql);
		}

		userFields.setAnniversaryDate(anniversarySql);

		//If enrollment config is loaded, add the custom question answers.
		if (enrollConfig != null) {

			// Keeps its last value for views that are neither text fields nor spinners
			String customAnswerString = "";
			// The loop covers exactly six questions, one per entry in CUSTOM_QUESTION_IDS.
			// Questions are numbered from 1 when stored.
			for (int i = 0; i < 6; i++) {

				//For the custom questions
				View customAnswer = findViewById(CUSTOM_QUESTION_IDS[i]);
				if (customAnswer != null) {
					if (customAnswer instanceof EditText) {
						Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " EditText");
						customAnswerString = AppUtil.getEditTextValue(this, CUSTOM_QUESTION_IDS[i]);
					} else if (customAnswer instanceof TextView) {
						Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " Spinner");
						customAnswerString = AppUtil.getTextEntryWithDummyFirstEntry(this,
								CUSTOM_QUESTION_IDS[i]);
						String customAnswerLabel = ((TextView) customAnswer).getText().toString();
						// Find the code for the selected label, so that we can set code in the server request
						if (!TextUtils.isEmpty(customAnswerLabel)) {
							EnrollmentConfigSelectionFieldValues[] customVal = customQuestionsConfig.get(CUSTOM_QUESTION_IDS[i]);
							if (customVal != null) {
								for (EnrollmentConfigSelectionFieldValues m : customVal) {
									// The shown label is matched to its configured code without
									// regard to case, and the first match wins. If no label
									// matches, the value from the dummy-first-entry lookup is
									// kept.
									if (customAnswerLabel.equalsIgnoreCase(m.getLabel())) {
										customAnswerString = m.getCode();
										break;
									}
								}
							} else {
								// If there is no configuration for this question, or no label is
								// shown, the answer is sent as null rather than as an empty
								// string.
								customAnswerString = null;
							}
						} else {
							customAnswerString = null;
						}
					}
					// The answer is set only when the view exists in the current layout. Questions
					// missing from the layout are left untouched.
					userFields.setCustomQuestion(customAnswerString, i + 1);
				}
			}
		}
		return userFields;
	}

	private void sendingDobtoserver(UserFields userFields) {

		String dobStr1 = AppUtil.getTextValue(SignUpActivityDesign1.this, R.id.dateOfBirth);
		if (dobStr1 != null) {

			// Each month name maps to the last day of the month before it
			if (dobStr1.equals("January")) {
				datetopass = "1923-12-31";
			} else if (dobStr1.equals("February")) {
				datetopass = "1924-01-31";

			} else if (dobStr1.equals("March")) {
				datetopass = "1924-02-29";
			} else if (dobStr1.equals("April")) {
				datetopass = "1924-03-31";
			} else if (dobStr1.equals("May")) {
				datetopass = "1924-04-30";
			} else if (dobStr1.equals("June")) {
				datetopass = "1924-05-31";
			} else if (dobStr1.equals("July")) {
				datetopass = "1924-06-30";
			} else if (dobStr1.equals("August")) {
				datetopass = "1924-07-31";
			} else if (dobStr1.equals("September")) {
				datetopass = "1924-08-31";
			} else if (dobStr1.equals("October")) {
				datetopass = "1924-09-30";
			} else if (dobStr1.equals("November")) {
				datetopass = "1924-10-31";
			} else if (dobStr1.equals("December")) {
				datetopass = "1924-11-30";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dob = null;
			try {
				if (datetopass != null) dob = sdf.parse(datetopass);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Only a month name is stored in this mode. The value sent is the last day of the
			// month before it, so "March" is sent as 1924-02-29; other text sends no date.
			userFields.setDateOfBirth(dob == null ? null : new java.sql.Date(dob.getTime()));
		} else {
			userFields.setDateOfBirth(null);
		}
	}

	/**
	 * Returns the day number of the last day of the month before the given date. Setting the day
	 * to 1 and then going back one day lands there. For example, 15 Mar 2024 becomes 1 Mar and
	 * then 29 Feb, which returns "29".
	 */
	private static String getPreviousMonthDate(Date currentDate) {
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("MM-dd-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.DATE, -1);
		sdf = new SimpleDateFormat("dd");
		return sdf.format(cal.getTime());
	}

	/**
	 * Same steps as getPreviousMonthDate, but returns the two-digit month. For example, 15 Mar
	 * 2024 returns "02", and 10 Jan 2024 returns "12".
	 */
	private static String getPreviousMonth(Date currentDate) {
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("MM-dd-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.set(Calendar.DATE, 1);
		cal.add(Calendar.DATE, -1);
		sdf = new SimpleDateFormat("MM");
		return sdf.format(cal.getTime());
	}

	/**
	 * The checkbox, phone and text field groups below are passed in this order, and their names
	 * must match the field names in the unique_fields resource.
	 */
	private List<String> makeUniqueFieldsList() {
		return AppUtil.oloUniqueFields(this, R.string.unique_fields,
				getCheckBoxFields(), getPhoneFields(), getTextFields(), false);
	}

	private List<String> getPhoneFields() {
		List<String> phoneFields = new ArrayList<>();
		phoneFields.add("phone");
		phoneFields.add("fax");
		phoneFields.add("mobilePhone");
		return phoneFields;
	}

	private List<String> getTextFields() {
		List<String> textFields = new ArrayList<>();
		textFields.add("salutation");
		textFields.add("stateProvince");
		textFields.add("passwordHintQuestion");
		textFields.add("country");
		textFields.add("dateOfBirth");
		textFields.add("anniversaryDate");
		textFields.add("favoriteStore");
		return textFields;
	}

	private List<String> getWrapperFields() {
		List<String> textFields = new ArrayList<>();
		textFields.add("dateOfBirth");
		textFields.add("anniversaryDate");
		return textFields;
	}

	private Map<String, CheckBoxHelper> getCheckBoxFields() {
		Map<String, CheckBoxHelper> cbFields = new HashMap<>();
		cbFields.put("optIn", optInHelper);
		return cbFields;
	}

	/**
	 * The anniversary key carries an "_edittext" suffix while getTextFields uses
	 * "anniversaryDate". Lookups by name must use this exact key.
	 */
	protected Map<String, DatePickerHelper> getDateFields() {
		Map<String, DatePickerHelper> dateFields = new HashMap<>();
		dateFields.put("dateOfBirth", dateOfBirthHelper);
		dateFields.put("anniversaryDate_edittext", anniversaryDateHelper);
		return dateFields;
	}

	@Override
	public void onBackPressed() {
		backPressed();
	}

	/**
	 * Back moves one page toward the start, skipping pages that have no fields. Only page 2 with
	 * no first-page fields, or any page below 2, leaves the screen.
	 */
	private void backPressed() {
		isShowingPopupWindow();

		// Both branches follow the same rules. They differ only in using the enrollment-config
		// field lists (themeOne*) or the plain field lists.
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			if (pageCount == 4) {
				// The first clause is covered by the second, so this reduces to a plastic card
				// that is not being added.
				if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isAddCard)) {
					pageNavigation(3);
					// pagenav must follow pageNavigation so that setadacircle reads the new page.
					pagenav = 3;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					// The progress circle index depends on how many earlier pages exist. With both
					// pages 1 and 2 present, page 3 is the third circle, index "2".
					if ((totalPageList.contains("2")) && (totalPageList.contains("1"))) {
						circlePageBackground("2");
					} else {
						circlePageBackground("1");
					}
				} else if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 3) {
				if (!TextUtils.isEmpty(themeOneSecondPageFields)
						&& !TextUtils.isEmpty(themeOneFirstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else if (!TextUtils.isEmpty(themeOneSecondPageFields)
						&& TextUtils.isEmpty(themeOneFirstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 2) {
				if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} else {
			if (pageCount == 4) {
				if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isAddCard)) {
					pageNavigation(3);
					pagenav = 3;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					if ((totalPageList.contains("2")) && (totalPageList.contains("1"))) {
						circlePageBackground("2");
					} else {
						circlePageBackground("1");
					}
				} else if (!TextUtils.isEmpty(secondPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 3) {
				if (!TextUtils.isEmpty(secondPageFields) && !TextUtils.isEmpty(firstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("1");
				} else if (!TextUtils.isEmpty(secondPageFields) && TextUtils.isEmpty(firstPageFields)) {
					pageNavigation(2);
					pagenav = 2;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				}
			} else if (pageCount == 2) {
				if (!TextUtils.isEmpty(firstPageFields)) {
					pageNavigation(1);
					pagenav = 1;
					setadacircle();
					pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
					AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
					circlePageBackground("0");
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}

    private void displayFieldLevelError(Map<String, List<String>> fieldLevelError) {
        boolean isSecondPageFieldError = false;
        for (Map.Entry<String, List<String>> entry : fieldLevelError.entrySet()) {
            //the key format will be something like user/firstname
            String id = entry.getKey().split("/")[1];
            List<String> msgList = entry.getValue();
            // With several messages for one field, each put overwrites the last, so only the final
            // message per field survives in errorMap.
            for (String msg : msgList) {
                if (id.equalsIgnoreCase("username")) {
                    if (msg.equalsIgnoreCase("username_exists")) {
                        errorMap.put(id, "username_exists");
                    } else {
                        errorMap.put(id, "user_name_too_short");
                    }
                } else if (id.equalsIgnoreCase("password")) {
                    errorMap.put(id, "password_too_short");
                } else {
                    errorMap.put(id, msg);
                }
            }

            // Page membership is tested with String.contains on the configured field string, so an
            // id that is a substring of another field name also counts as a match.
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (themeOneFirstPageFields.contains(id)) {
                    isFirstPageError = true;
                }
                if (themeOneSecondPageFields.contains(id)) {
                    // A password error alone never sends the user to page two; it still gets shown
                    // through displayError on the current page.
                    if (!id.equalsIgnoreCase("password")){
                        isSecondPageError = true;
                        isSecondPageFieldError = true;
                    }
                }
            } else {
                if (firstPageFields.contains(id)) {
                    isFirstPageError = true;
                }
                if (secondPageFields.contains(id)) {
                    if (!id.equalsIgnoreCase("password")){
                        isSecondPageError = true;
                        isSecondPageFieldError = true;
                    }
                }
            }

        }

        // A first page error wins over a second page error; displayError runs directly only when
        // neither page has to be navigated to.
        if (isFirstPageError) {
            navigatePage("1");
        } else if (isSecondPageFieldError) {
            navigatePage("2");
        } else {
            displayError();
        }
    }

    /**
     * Shows every entry in errorMap against its view. A field id's error label is looked up by the
     * resource name "tv_" plus the field id, so the layout must follow that naming or the error is
     * skipped.
     */
    private void displayError() {
        boolean isError = false;
        // The error lists are rebuilt from errorMap on every call, so they only ever reflect the
        // current map.
        errorFieldIdList.clear();
        errorFieldNameList.clear();
        if (errorMap.size() > 0) {
            // Display an error for every field in the error map
            for (Map.Entry<String, String> entry : errorMap.entrySet()) {
                String feildid = entry.getKey();
                String keyValue = entry.getValue();
                int error_tv_id = getResources().getIdentifier("tv_" + feildid, "id", getPackageName());
                int field_id = getResources().getIdentifier(feildid, "id", getPackageName());

                //to get the error tv textview which displays the error
                View error_tv = findViewById(error_tv_id);

                View field = findViewById(field_id);
                // List fields have no inline label, so their error is shown as a toast using the
                // string named "<field>_<error>", with uniqueness_other as the fallback.
                if (field instanceof RewardsListView) {
                    int msg_id = getResources().getIdentifier(feildid + "_" + keyValue, "string", getPackageName());
                    if (msg_id == 0) {
                        msg_id = R.string.uniqueness_other;
                    }
                    AppUtil.showToast(this, getString(msg_id), false);

                } else if (error_tv instanceof TextView) {
                    // getIdentifier returns 0 when no string has the error key as its name;
                    // uniqueness_other then covers unknown server error codes.
                    int msg_id = getResources().getIdentifier(keyValue, "string", getPackageName());
                    if (msg_id == 0) {
                        msg_id = R.string.uniqueness_other;;
                    }
                    //to get the field
                    View field1 = findViewById(field_id);
                    //to get the error tv textview which displays the error
                    TextView error_tv1 = (TextView) findViewById(error_tv_id);
                    if (field1 != null && error_tv1 != null) {
                        field1.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                        error_tv1.setVisibility(View.VISIBLE);
                        // Capitalizes the id for display, e.g. "firstname" becomes "Firstname".
                        // This assumes a non-empty id; substring(0, 1) throws on an empty one.
                        feildid = feildid.substring(0, 1).toUpperCase() + feildid.substring(1).toLowerCase();
                        fromApi = AppUtil.getBoolToPrefs(getApplicationContext(), "fromapi");
                        if (fromApi) {
                            strfield = getString(msg_id);
                        } else {
                            strfield = feildid + " " + getString(msg_id);
                        }

                        String stringfile = getString(msg_id).toLowerCase();
                        String fieldLower = feildid.toLowerCase();
                        // If the message already names the field (spaces aside, as "Mobile phone"
                        // names mobilePhone), it is shown alone so the field name is not repeated.
                        if (stringfile.replace(" ", "").contains(fieldLower)) {
                            strFinalValue = getString(msg_id);
                        } else if (fieldLower.equalsIgnoreCase("Anniversarydate")) {
                            strFinalValue = getResources().getString(R.string.invalid_anniversary);
                        } else if (fieldLower.equalsIgnoreCase("dateOfBirth")) {
                            strFinalValue = getResources().getString(R.string.invalid_anniversary);
                        } else {
                            strFinalValue = strfield;
                        }
                        error_tv1.setText(strFinalValue);
                        isError = true;
                    }
                    // The field is recorded as in error even when its label lookup failed above,
                    // as long as the field view exists.
                    if (field1 instanceof EditText) {
                        errorFieldIdList.add(field_id);
                        errorFieldNameList.add(feildid);
                        EditText et = (EditText) field1;
                        et.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        et.setTypeface(secondaryTypeface);
                        isError = true;
                    } else if (field1 instanceof TextView) {
                        errorFieldIdList.add(field_id);
                        errorFieldNameList.add(feildid);
                        TextView tv = (TextView) field1;
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        tv.setTypeface(secondaryTypeface);
                        isError = true;
                    }
                }

            }
            // Next stays disabled until updateNextButtonUI finds no error left on the current
            // page.
            if (isError) {
                disableNextButton();
            }
            enableAllOtherEditTextUI();
        }
    }

    /**
     * Restores normal styling on every known field that is not in errorFieldNameList. Names are
     * compared case-insensitively because errorFieldNameList holds the capitalized form.
     */
    private void enableAllOtherEditTextUI() {
        List<String> enableFieldNameList = new ArrayList<>();
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            // Check if there is any other key name left in themeOneFirstPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : themeOneFirstPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
            // Check if there is any other key name left in themeOneSecondPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : themeOneSecondPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
        } else {
            // Check if there is any other key name left in firstPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : firstPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
            // Check if there is any other key name left in secondPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : secondPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
        }

        // Enable all fields from enableFieldNameList
        for (String fieldName : enableFieldNameList) {
            int field_id = getResources().getIdentifier(fieldName, "id", getPackageName());
            // getIdentifier returns 0 for names that have no view id, so configured names without
            // a matching view are skipped.
            if (field_id > 0) {
                // find the field
                if (!fieldName.equals("disclaimerOptIn")) {
                    View field = findViewById(field_id);
                    if (field != null && field instanceof EditText) {
                        EditText et = (EditText) field;
                        et.setTextColor(getResources().getColor(R.color.label_text_color));
                        et.setTypeface(secondaryTypeface);
                        field.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    }
                }
            }
        }
    }

    private void disableNextButton() {
        nextTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.button_low_contrast_color_bg));
        nextTextView.setEnabled(false);
        Scrolltext.setBackground(ContextCompat.getDrawable(this, R.drawable.button_low_contrast_color_bg));
        Scrolltext.setEnabled(false);

    }

    private void enableNextButton() {
        nextTextView.setEnabled(true);
        nextTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.button_primary_color_bg));
        Scrolltext.setEnabled(true);
        Scrolltext.setBackground(ContextCompat.getDrawable(this, R.drawable.button_primary_color_bg));
    }

    /**
     * Removes only the first occurrence of fieldId. Duplicates can appear because displayError may
     * add a field twice, so a stale copy can keep Next disabled.
     */
    private void updateNextButtonUI(int fieldId) {
        // Remove field id from error field id list
        Iterator<Integer> iterator = errorFieldIdList.iterator();
        while (iterator.hasNext()) {
            // Auto-unboxed Integer compared with an int, so this compares values and not
            // references.
            if (iterator.next() == fieldId) {
                iterator.remove();
                break;
            }
        }
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            // Any field that is not on the first page is treated as a second page field, including
            // fields on later pages.
            if (isFirstPageField(fieldId)) {
                // Enable next button only if all first page fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : themeOneFirstPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            } else {
                // Enable next button if all second page field/fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : themeOneSecondPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            }
        } else {
            if (isFirstPageField(fieldId)) {
                // Enable next button only if all first page fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : firstPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            } else {
                // Enable next button if all second page field/fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : secondPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            }
        }

    }

    /**
     * Returns false for an unknown id, so callers handle such fields as second page fields.
     */
    private boolean isFirstPageField(int fieldId) {
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            for (int firstFieldId : themeOneFirstPageFieldIdsList) {
                if (fieldId == firstFieldId) {
                    return true;
                }
            }
        } else {
            for (int firstFieldId : firstPageFieldIdsList) {
                if (fieldId == firstFieldId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * pageNo must be a numeric string or parseInt throws. Only "1" to "4" set a title;
     * backgrundPageNo is zero-based, e.g. "2" gives "1".
     */
    private void navigatePage(String pageNo) {
        String backgrundPageNo = "";
        if (pageNo.equalsIgnoreCase("1")) {
            // Only page one resets the Next label; the other pages leave whatever text it already
            // has.
            nextTextView.setText(getString(R.string.next_button));
            AppUtil.setADALabelWithRoleAndHeading(nextTextView, nextTextView.getText().toString(), "button", false);
            pageTitleTextView.setText(getString(R.string.page_title_1));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "0";

        } else if (pageNo.equalsIgnoreCase("2")) {
            pageTitleTextView.setText(getString(R.string.page_title_2));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "1";
        } else if (pageNo.equalsIgnoreCase("3")) {
            pageTitleTextView.setText(getString(R.string.page_title_3));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "2";

        } else if (pageNo.equalsIgnoreCase("4")) {
            pageTitleTextView.setText(getString(R.string.page_title_4));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "3";

        }

        // pagenav has to be set before setadacircle, which reads it to find the active indicator.
        pageNavigation(Integer.parseInt(pageNo));
        pagenav = Integer.parseInt(pageNo);
        setadacircle();
        circlePageBackground(backgrundPageNo);
    }


    /**
     * Any count other than 1 or 2 uses the third-screen phrase.
     */
    private String getADAVoice(int pageCount) {
        if (pageCount == 1) {
            return getString(R.string.first_screen_ada) + " " + plasticNextTextView.getText().toString();
        } else if (pageCount == 2) {
            return getString(R.string.second_screen_ada) + " " + plasticNextTextView.getText().toString();
        } else {
            return getString(R.string.third_screen_ada_next) + " " + plasticNextTextView.getText().toString();
        }
    }

    /**
     * Clears the inline error for v. It needs v to have a resource id, because
     * getResourceEntryName throws for views without one.
     */
    private void setViewBg(View v) {
        int id = v.getId();
        // Find error label view
        String fieldNameStr = getResources().getResourceEntryName(id);
        if (!TextUtils.isEmpty(fieldNameStr)) {
            int errorViewId = getResources().getIdentifier("tv_" + fieldNameStr, "id", getPackageName());
            if (errorViewId > 0) {
                TextView errorView = findViewById(errorViewId);
                errorView.setVisibility(View.GONE);
                errorMap.remove(fieldNameStr);
                // This empties the whole error map, not just this field's entry, so the other
                // pending errors are dropped as well.
                errorMap.clear();
                if (v instanceof EditText) {
                    EditText et = (EditText) v;
                    et.setTextColor(getResources().getColor(R.color.label_text_color));
                    et.setTypeface(secondaryTypeface);
                }
                // EditText is a TextView subclass, so an EditText gets styled by both branches;
                // the result is the same.
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(getResources().getColor(R.color.label_text_color));
                    tv.setTypeface(secondaryTypeface);
                }
                v.setBackgroundResource(R.drawable.register_input_field_bg_design1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only one dialog is dismissed; if both exist, gifDialog is left showing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        } else if (gifDialog != null) {
            gifDialog.dismiss();
        }
        // The token refresh only runs while the shared API client is signed in.
        if (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn()) {
            AppUtil.sPxAPI.updateTokenInfo();
        }
        // Clears the subscription-registration flag when the screen goes away.
        AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this, "isFromSubscriptionRegistration", false);

    }

    /**
     * Sets accessibility labels on the page indicators. Every child of pageCountParentLay must be
     * a TextView, and there can be at most four, because titleRes has four entries and a fifth
     * child would overflow the array.
     */
    public void setadacircle() {
        int count = pageCountParentLay.getChildCount();
        int[] titleRes = {
                R.string.ada_page_title_1, R.string.ada_page_title_2, R.string.ada_page_title_3,
                R.string.ada_page_title_4};

        for (int i = 0; i < count; i++) {
            TextView childStatusTextView = (TextView) pageCountParentLay.getChildAt(i);
            if (pagenav == (i + 1)) {

                if (pagenav == 1) {
                    // The page title string formats the current page number and the total page
                    // count, e.g. page 2 of 3.
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_1, pagenav, count));
                }
                if (pagenav == 2) {
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_2, pagenav, count));
                }
                if (pagenav == 3) {
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_3, pagenav, count));
                }
                if (pagenav == 4) {
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_4, pagenav, count));
                }
            } else {
                if (pagenav != (i + 1)) {
                    AppUtil.setADALabel(childStatusTextView, " Double tap to select " + getResources().getString(titleRes[i], i + 1, count));
                }
            }
        }
    }

    /**
     * Keeps link navigation inside the WebView by loading every URL in place instead of handing it
     * to another app.
     */
    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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


    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {

        JSONObject response = null;
        String clientId;
        String clientSecret;
        private String url;

        RequestAuthGrantProgress(String clientId, String clientSecret, String url) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this,
                        getResources().getString(R.string.not_connected), true);
                // Cancelling here means doInBackground is skipped and onCancelled clears mTask
                // instead of onPostExecute.
                cancel(true);
                return;
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // The progress dialog is created only when none exists, so a dialog left over from
                // an earlier grant request is reused rather than stacked.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(
                            SignUpActivityDesign1.this, R.string.loading_title_label,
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
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... arg0) {

            try {

                // The grant JSON is also kept in the response field because onPostExecute reads it
                // after a PxException or other failure has replaced the returned object.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);

                AppUtil.showToast(SignUpActivityDesign1.this, "getClientID" + clientId, true);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                // A PxException is returned rather than thrown so onPostExecute on the UI thread
                // can tell it apart from a grant response by type.
                return e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object responseResult) {
            super.onPostExecute(responseResult);
            mTask = null;
            // The loading indicator is dismissed on every result, success or PxException.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            if (responseResult instanceof PxException) {
                PxException exception = (PxException) responseResult;
                AppUtil.showToast(SignUpActivityDesign1.this, exception.getMessage(), false);
            }

            // A PxException is also non-null, so after the error toast this branch still runs; in
            // that case response is null and the placeholder is never replaced.
            if (responseResult != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {

                    PxDatabase pxDatabase = new PxDatabase(SignUpActivityDesign1.this
                            .getApplicationContext());

                    pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI
                            .getCardNumber());

                    MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler
                            .GetInstance()
                            .findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

                    // the url as requested, kept only when a grant response is present
                    String requestedUrl = null;

                    if (url != null) {
                        if (response != null) {
                            requestedUrl = url;
                            try {
                                url = url.replaceAll("(?i)XXX",
                                        response.getString("authorizationGrant"));
                            } catch (final JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }

                    if (multiThirdPartyKey != null) {
                        MultiThirdPartApiDataHandler.GetInstance()
                                .updateMultiThirdPartyKey(multiThirdPartyKey,
                                        url);
                    }

                    // A new WebView replaces the activity field on every successful grant; the
                    // same instance is registered with the handler below.
                    webView = new WebView(getApplicationContext());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    WebViewController c = new WebViewController();
                    webView.setWebViewClient(c);
                    webView.loadUrl(url);

                    MultiThirdPartApiDataHandler.GetInstance()
                            .putMultiThirdPartyApi(clientId,
                                    requestedUrl,
                                    SignUpActivityDesign1.this.webView);
                }

            }
        }
    }

    private class SignInTask extends AsyncTask<Void, Void, Object> {

        /**
         * The fields required for logging in.
         */
        private final GuestAuthenticationFields mFields;

        /**
         * Progress dialog shown during log in.
         */
        private ProgressDialog mProgressDialog;

        /**
         * The card template code, chosen according to the selected server.
         */
        private String mCardTemplateCode;

        /**
         * Constructs the sign in task, initializing the fields.
         *
         * @param fields The full set of authentication fields provided so far.
         */
        public SignInTask(final GuestAuthenticationFields fields) {
            mFields = fields;
            // With a printed card number, the username is cleared so sign-in uses only the card
            // fields.
            if (!TextUtils.isEmpty(mFields.getPrintedCardNumber())) {
                // clear the username when a printed card number is given
                mFields.setUsername(null);
            }
            // The shared API client is created lazily so sign-in works even when no earlier screen
            // built it.
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignUpActivityDesign1.this);
            }
        }

        /**
         * Gets the server and sets the UI for progress.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this,
                        getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            final SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(SignUpActivityDesign1.this);
            final String serverKey = preferences.getString("server_key",
                    getString(R.string.server_selection_default));

            final String[] cardTemplateCodes = getResources()
                    .getStringArray(R.array.card_template_code);
            final String[] serverUrls = getResources().getStringArray(
                    R.array.server_url);

            // The card template code follows the position of the stored server key in server_url;
            // a key matching none of the first three entries leaves mCardTemplateCode null.
            if (serverKey.equals(serverUrls[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (serverKey.equals(serverUrls[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (serverKey.equals(serverUrls[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // This progress dialog is the task's own field, shadowing the activity-level one,
                // so dismissing it here leaves the grant task's dialog untouched.
                mProgressDialog = AppUtil.showProgressDialog(
                        SignUpActivityDesign1.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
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
            mTask = null;
        }

        /**
         * Attempt to sign in on the background thread.
         */
        @Override
        protected Object doInBackground(final Void... params) {

            try {
                // A cancel that lands before the background step starts yields null, which
                // onPostExecute ignores; any exception is returned so the UI thread can branch on
                // its type.
                return !isCancelled() ? AppUtil.sPxAPI.signIn(
                        SignUpActivityDesign1.this, mCardTemplateCode, mFields, false) : null;
            } catch (final Exception e) {
                return e;
            }

        }

        /**
         * Handle the result from the background thread.
         */
        @Override
        protected void onPostExecute(final Object returnedData) {
            super.onPostExecute(returnedData);
            mTask = null;
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;

            if (returnedData instanceof PxInsufficientAuthInfoException) {
                final PxInsufficientAuthInfoException ex = (PxInsufficientAuthInfoException) returnedData;

                final List<AuthenticationMethod> authenticationMethods = ex
                        .getAuthenticationMethods();

                boolean isUserNameDisplayed = false;
                if (authenticationMethods != null) {
                    for (AuthenticationMethod authenticationMethod : authenticationMethods) {

                        Log.i(this.toString(), "Required Fields: "
                                + authenticationMethod.getRequiredFields());

                        // A method that asks for a username means the card is already registered;
                        // other methods have their required fields added to the sign-up form.
                        if (authenticationMethod.getRequiredFields().contains("username")) {
                            isUserNameDisplayed = true;
                        } else {
                            AppUtil.signUpdisplayFields(SignUpActivityDesign1.this,
                                    authenticationMethod.getRequiredFields());
                        }
                    }
                }
                // Once any method needed a username, the already-registered message wins over the
                // more-fields message.
                if (isUserNameDisplayed) {
                    AppUtil.showToast(SignUpActivityDesign1.this,
                            getString(R.string.already_registered_card), false);
                } else {
                    AppUtil.showToast(SignUpActivityDesign1.this,
                            getString(R.string.more_auth_fields_required), false);
                }
            } else if (returnedData instanceof PxInvalidInputsException) {
                displayFieldLevelError(((PxInvalidInputsException) returnedData).getErrorsByField());
            } else if (returnedData instanceof PxException) {
                // Any other API error, including an inactive card, shows the same registration
                // error dialog.
                CustomDialogModal.newInstance(SignUpActivityDesign1.this, " ",
                        getResources().getString(R.string.in_active_card_registration_error_message),
                        getString(R.string.ok),
                        null, new DialogClickListner() {
                            @Override
                            public void onClick(int id, Dialog dialog, String message) {
                                switch (id) {
                                    case R.id.okButton:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else if (returnedData instanceof JSONObject) {
                String accessToken = ((JSONObject) returnedData).optString("access_token");
                // optString returns an empty string for a missing token, so a response without
                // access_token is treated as a failed registration.
                if (accessToken.isEmpty()) {
                    CustomDialogModal.newInstance(SignUpActivityDesign1.this, " ",
                            getResources().getString(R.string.in_active_card_registration_error_message),
                            getString(R.string.ok),
                            null, new DialogClickListner() {
                                @Override
                                public void onClick(int id, Dialog dialog, String message) {
                                    switch (id) {
                                        case R.id.okButton:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    // Page advance happens only outside the Facebook flow; with three pages in
                    // totalPageList the second indicator is marked, otherwise the third.
                    if (!isFb) {
                        if (totalPageList.size() == 3) {
                            circlePageBackground("2");
                        } else {
                            circlePageBackground("3");
                        }
                        pageNavigation(4);
                        pagenav = 4;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        // The page title is ellipsized at 40 characters.
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    }
                }

            }
        }

    }

    // Loads the account's subscription info and routes to subscription sign-up or home
    public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When both flags are set the animated dialog is used and mProgressDialog is left
            // untouched, so every dismiss path must check the same condition to close the right
            // dialog.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // The null check keeps a second task from stacking a new dialog over one already
                // shown; the field is nulled on dismiss so the next task can create its own.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

            // The dialog is shown before the connectivity check, so cancelling here relies on
            // onCancelled to dismiss it again.
            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // dialog cleanup and runQueue below still happen.
                this.cancel(true);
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
            // Clearing mTask before runQueue lets the queue start the next task, since a non-null
            // mTask marks work still in progress.
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            // This local shadows the field of the same name; only onPostExecute writes the field.
            SubscriptionAccountInfo subscriptionAccountInfoValue = null;
            try {
                if (!isCancelled()) {
                    // If the task was cancelled before this point the call is skipped and null is
                    // returned.
                    subscriptionAccountInfoValue = AppUtil.sPxAPI.getaccountsubcriptionInfo(SignUpActivityDesign1.this);

                }
            } catch (NumberFormatException e) {
                // A NumberFormatException or PxException is returned as the result rather than
                // thrown, so onPostExecute can receive an exception object instead of account
                // info.
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                // Token and IO failures fall through and return null, which onPostExecute treats
                // as "no subscription data".
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return subscriptionAccountInfoValue;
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

            if (result instanceof SubscriptionAccountInfo) {
                // A returned PxException or NumberFormatException is handled like a null result
                // below.
                subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
                if (subscriptionAccountInfoValue != null && subscriptionAccountInfoValue.getSubscriptions().size() > 0) {
                    // The outer loop repeats the same inner pass once per subscription; after it
                    // finishes the status and expiration date hold the values of the last
                    // subscription in the list.
                    for (int i = 0; i < subscriptionAccountInfoValue.getSubscriptions().size(); i++) {
                        List<Subscriptions> objSubscriptions = subscriptionAccountInfoValue.getSubscriptions();
                        for (int j = 0; j < objSubscriptions.size(); j++) {
                            strSubscriptionStatus = objSubscriptions.get(j).getStrSubscriptionStatus();
                            strExpirationDate = objSubscriptions.get(j).getStrExpirationDate();
                            data = subscriptionAccountInfoValue;

                        }
                    }
                    // Any account with at least one subscription goes to subscription sign-up,
                    // whatever the stored status or expiration date.
                    navigateToSubscriptionSignUp();
                } else {
                    // With no subscriptions the user goes home; the action name is built from the
                    // package name, and CLEAR_TOP removes activities above an existing home
                    // instance.
                    Intent ii = new Intent(
                            getPackageName()
                                    + ".HomeActivity");
                    ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ii);
                    finish();
                }
            } else {
                // A null result clears the flag so later sign-in flows do not try to load
                // subscription info again.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
            }
        }
    }

    private class RegisterTask extends
            AsyncTask<Void, Void, Object> {

        private UserFields mUserFields;
        private AccountFields mAccountFields;
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            // Analytics is recorded before the connectivity check, so an attempt made while
            // offline is still tracked.
            setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                // Returning early skips the dialog and field setup; onCancelled handles cleanup
                // whether or not a dialog was shown.
                return;
            }
            // Recorded before the request so the later navigation can tell whether the user was
            // already signed in.
            isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

            // Fields are read on the UI thread here, before doInBackground runs on a worker
            // thread.
            mUserFields = makeUserFields();
            mAccountFields = makeAccountFields();
            // Getting the server selected from Preference
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this);
            String getDefaultServer = sharedPref.getString("server_key", getString(R.string.server_selection_default));
            String[] servercode = getResources().getStringArray(R.array.card_template_code);
            String[] serverArray = getResources().getStringArray(R.array.server_url);

            // The selected server URL is matched by index against server_url, and the card
            // template code at the same index in card_template_code is used, so both arrays must
            // stay in the same order. A URL not among the first three leaves mCardTemplateCode
            // null.
            if (getDefaultServer.equals(serverArray[0])) {
                mCardTemplateCode = servercode[0];
            } else if (getDefaultServer.equals(serverArray[1])) {
                mCardTemplateCode = servercode[1];
            } else if (getDefaultServer.equals(serverArray[2])) {
                mCardTemplateCode = servercode[2];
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
            mTask = null;
            runQueue();
        }

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// A cancelled task skips the API call and still returns null, so onPostExecute
				// takes the success path even though nothing was registered.
				if (!isCancelled()) {

					// A signed-out user gets the account created and registered in one call with
					// the card template code; a signed-in user only gets registered to the
					// existing identity, and no template code is sent.
					if (!(isSignedIn)) {
						AppUtil.sPxAPI.createAndRegister(
								SignUpActivityDesign1.this, mUserFields,
								mAccountFields, makeUniqueFieldsList(),
								mCardTemplateCode);
					} else {
						AppUtil.sPxAPI.register(SignUpActivityDesign1.this,
								mUserFields, mAccountFields,
								makeUniqueFieldsList());
					}
				}

			} catch (Exception e) {
				// Every exception is returned, not thrown, so onPostExecute sees failures as its
				// result and can branch on the exception type.
				return e;
			}
			/**
			 * This is a success
			 */
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// The dialog dismissed here has to match the one shown when the task started: the gif
			// dialog when the new design and a gif are both on, and the progress dialog otherwise.
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					// The field is cleared so a later task does not dismiss a dialog that is
					// already gone.
					mProgressDialog = null;
				}
			}

			// A null result means registration succeeded. The rest of this block refreshes the
			// identity, starts the SSO logins and picks the next screen.
			if (result == null) {

				AppUtil.sPxAPI.updateDefaultIdentity(SignUpActivityDesign1.this);

				// Go directly to sign in!
				final GuestAuthenticationFields authFields = new GuestAuthenticationFields();

				authFields.setUsername(mUserFields.getUsername());
				authFields.setPassword(mUserFields.getPassword());

				Resources resources = getResources();
				state = new Bundle();

				if (resources.getBoolean(R.bool.is_third_party_sso_enabled)
						&& getResources().getBoolean(
								R.bool.is_thirdparty_sso_preload_enabled)) {
					// Every de-duplicated SSO model is marked PROGRESS before its auth grant
					// request is started. A model with an empty client id is still recorded but
					// gets no request.
					if (!MultiThirdPartApiDataHandler.GetInstance()
							.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()
							.isEmpty()) {
						for (MultiThirdPartySSOModel model : MultiThirdPartApiDataHandler
								.GetInstance()
								.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {

							String endpoint = "";

							// The logged-in URL is used when one is set, and the non-logged-in URL
							// is the fallback.
							if (!TextUtils.isEmpty(model.getLoggedUrl()))
								endpoint = model.getLoggedUrl();
							else
								endpoint = model.getNonLoggedUrl();

							MultiThirdPartApiDataHandler
									.GetInstance()
									.putMultiThirdPartyApi(
											model.getClientId(),
											model.getClientSecret(),
											endpoint,
											MultiThirdPartApiStatus.PROGRESS);

							if (!model.getClientId().isEmpty()) {
								new RequestAuthGrantProgress(
										model.getClientId(), model
												.getClientSecret(), endpoint)
										.execute();
							}
						}
					}
				}

				// check if OLO Configurations
				if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
					// The same OLO URL check runs twice with a different flag: false here decides
					// the login task, and true below decides whether loadWeb is called.
					if (AppUtil
							.validateOloUrl(
									SignUpActivityDesign1.this,
									false,
									getResources()
											.getBoolean(
													R.bool.is_olo_configuration_enabled),
									getResources().getString(
											R.string.olo_loggedin_url),
									getResources().getString(
											R.string.olo_non_loggedin_url))) {
						// A new OLO or SSO login task is only started when mTask is already set;
						// otherwise the queue runs instead.
						if (null != mTask) {
							mTask = new OloSSOLoginTask(true).execute();
						} else {
							runQueue();
						}
					}
				}

				if (resources.getBoolean(R.bool.is_sso_configured)) {
					if (null != mTask) {
						mTask = new SSOLoginTask(authFields).execute();
					} else {
						runQueue();
					}
				}

				// check if third party SSO is enabled
				if (resources.getBoolean(R.bool.is_third_party_sso_enabled)) {
					loadWeb();
				}

				if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
					if (AppUtil
							.validateOloUrl(
									SignUpActivityDesign1.this,
									true,
									getResources()
											.getBoolean(
													R.bool.is_olo_configuration_enabled),
									getResources().getString(
											R.string.olo_loggedin_url),
									getResources().getString(
											R.string.olo_non_loggedin_url))) {
						loadWeb();
					}
				}

				// This runs only when sign-up was reached from login. Both fingerprint flags are
				// reset and turned back on only if a fingerprint record exists; it is refreshed
				// with the new refresh token when switch-account is enabled.
				if (AppUtil.getStringToPrefs(SignUpActivityDesign1.this,
						"from").equals("fromLogin")) {
					AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this,
							"isEnableFingerPrint", false);
					AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this,
							"isFingerPrintEnable", false);
					if (AppUtil.sPxAPI
							.getFingerprintAutheticate(getApplicationContext()) != null) {
						AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this,
								"isFingerPrintEnable", true);
						String android_id = Settings.Secure.getString(
								getContentResolver(),
								Settings.Secure.ANDROID_ID);
						if (AppUtil.getBoolToPrefs(SignUpActivityDesign1.this,
								"switchaccountenable")) {
							AppUtil.sPxAPI.updateFingerPrintAutheticate(
									getApplicationContext(), AppUtil.sPxAPI
											.getTokenInfo()
											.getRefreshToken(), android_id);
						}
					}
				}

				// When OLO is enabled, no screen is started from this block.
				if (!(getResources().getBoolean(
						R.bool.is_olo_configuration_enabled))) {
					if (!isSignedIn) {
						if (AppUtil
								.getBoolToPrefs(
										SignUpActivityDesign1.this,
										"isFromSubscriptionRegistration")) {
							mTask = new getSubscriptionAccountInfoSignUp()
									.execute();
						} else {


							if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)){
								startActivity(new Intent(SignUpActivityDesign1.this,Welcome.class));
								SignUpActivityDesign1.this.finish();
							}else if (state != null) {
								if (getResources().getBoolean(
										R.bool.is_home_screen_enabled)) {
									// The second operand is implied by the first, so only
									// isZipLineEnabled decides this branch.
									if ((isZipLineEnabled)
											|| (isZipLineEnabled && isDesignOneEnabled)) {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												ZiplineRewardsActivity.class));
										SignUpActivityDesign1.this.finish();
									} else if ((isOloEnabled)
											|| (isDesignOneEnabled)) {
										AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
										SignUpActivityDesign1.this.finish();
									} else {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												Home.class).putExtra(
												"loadWebview", state));
									}
								} else {
									startActivity(new Intent(
											SignUpActivityDesign1.this,
											Balance.class).putExtra(
											"loadWebview", state));
								}
							} else {
								if (getResources().getBoolean(
										R.bool.is_home_screen_enabled)) {
									if ((isZipLineEnabled)
											|| (isZipLineEnabled && isDesignOneEnabled)) {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												ZiplineRewardsActivity.class));
										SignUpActivityDesign1.this.finish();
									} else if ((isOloEnabled)
											|| (isDesignOneEnabled)) {
										// The card number lookup can throw NullPointerException;
										// that is logged and navigation to the home screen goes
										// ahead anyway.
										try {
											AppUtil.saveStringToPrefs(
													SignUpActivityDesign1.this,
													"fbId_usercard-"
															+ AppUtil.sPxAPI
																	.getCardNumber(),
													AppUtil.getStringToPrefs(
															SignUpActivityDesign1.this,
															"user_ID"));
										} catch (NullPointerException e) {
											Log.e("CardNumber error",
													e.toString());
										}
										AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
										SignUpActivityDesign1.this.finish();
									} else {
										startActivity(new Intent(
												SignUpActivityDesign1.this,
												Home.class));
									}
								} else {
									startActivity(new Intent(
											SignUpActivityDesign1.this,
											Balance.class));
								}
							}
							
						}
					} else {
						if (getResources().getBoolean(
								R.bool.is_home_screen_enabled)) {
							// A signed-in user who re-registers goes to the home screen through an
							// implicit action built from the package name, with flags telling it
							// to clear the old adapter and store countdown data.
							String pname = getPackageName();
							
							String HomeAct = pname + ".HomeActivity";
							Intent intent = new Intent(HomeAct);
							/*
							 * We need to clear current adapter data as user is
							 * relogin again with another account. So
							 * IsNeedToClearAdapterObject is used.
							 */
							intent.putExtra(
									"IsNeedToClearAdapterObject",
									true);
							intent.putExtra(
									"clearStoreInfoCountDown",
									true);
							startActivity(intent);
						} else {
							startActivity(new Intent(
									SignUpActivityDesign1.this,
									Balance.class));
						}

					}
				}
			}

			// Each error branch clears mTask and runs the queue, then returns, so the shared
			// cleanup at the end is reached only on success or for an unrecognised result.
			if (result instanceof PxUniquenessException) {
				// Uniqueness violation

				// Show field level error
				final PxUniquenessException uniquenessException = (PxUniquenessException) result;
				final String field = uniquenessException.getField();

				// Which list of page-one fields is used depends on the enrollment-config flag. A
				// field found in that list sends the user back to page 1, and any other field to
				// page 2, before the toast is shown.
				if (getResources().getBoolean(
						R.bool.is_enable_fields_from_enrollment_config)) {
					if (!TextUtils.isEmpty(field)) {
						if (themeOneFirstPageFields.contains(field))
							navigatePage("1");
						else
							navigatePage("2");
						String usernameErrorStr = uniquenessException
								.getField();
						AppUtil.showToast(
								SignUpActivityDesign1.this,
								AppUtil.registerFormatUniquenessError(
										SignUpActivityDesign1.this,
										usernameErrorStr), false);
					}
				} else {
					if (!TextUtils.isEmpty(field)) {
						if (firstPageFields.contains(field))
							navigatePage("1");
						else
							navigatePage("2");
						String usernameErrorStr = uniquenessException
								.getField();

						AppUtil.showToast(
								SignUpActivityDesign1.this,
								AppUtil.registerFormatUniquenessError(
										SignUpActivityDesign1.this,
										usernameErrorStr), false);
					}
				}

				// mTask is cleared before runQueue so the queue can start the next task.
				mTask = null;

				runQueue();
				return;

			}

			if (result instanceof PxEmailRegistrationException) {
				CustomDialogModal
						.newInstance(
								SignUpActivityDesign1.this,
								" ",
								getResources()
										.getString(
												R.string.email_validation_registration_alert_text),
								getResources()
										.getString(
												R.string.email_validation_registration_ok_text),
								CustomDialogModal.DialogType.ALERT,
								new DialogClickListner() {

									@Override
									public void onClick(int viewId,
											Dialog dialog, String gender) {
										// Only the OK button is handled. In the
										// ThemeOneEnhancement theme, the email sign-in mode is
										// saved and the email login screen opens before this
										// activity finishes.
										if (viewId == R.id.okButton) {
											dialog.dismiss();
											if (AppUtil.themeType(
													SignUpActivityDesign1.this)
													.equals(ThemeType.ThemeOneEnhancement)) {
												AppUtil.saveStringToPrefs(
														SignUpActivityDesign1.this,
														"SignInSignUp",
														"Email");
												startActivity(new Intent(
														SignUpActivityDesign1.this,
														LoginActivityDesign2.class));
											}
											SignUpActivityDesign1.this.finish();
										}

									}
								});

				mTask = null;
				runQueue();
				return;
			}

			if (result instanceof EnrollmentFailureException) {
				String errorMsg = ((EnrollmentFailureException) result)
						.getMessage();
				// An empty or blank message shows nothing. The exact verify-email text gets the
				// same dialog as PxEmailRegistrationException, and any other message is shown as a
				// toast.
				if (errorMsg != null && errorMsg.trim().length() > 0) {
					if (errorMsg
							.equalsIgnoreCase("You must verify your email address to complete registration")) {
						CustomDialogModal
								.newInstance(
										SignUpActivityDesign1.this,
										" ",
										getResources()
												.getString(
														R.string.email_validation_registration_alert_text),
										getResources()
												.getString(
														R.string.email_validation_registration_ok_text),
										CustomDialogModal.DialogType.ALERTTITLE,
										new DialogClickListner() {

											@Override
											public void onClick(int viewId,
													Dialog dialog,
													String gender) {
												if (viewId == R.id.okButton) {
													dialog.dismiss();
													if (AppUtil
															.themeType(
																	SignUpActivityDesign1.this)
															.equals(ThemeType.ThemeOneEnhancement)) {
														AppUtil.saveStringToPrefs(
																SignUpActivityDesign1.this,
																"SignInSignUp",
																"Email");
														startActivity(new Intent(
																SignUpActivityDesign1.this,
																LoginActivityDesign2.class));
													}
													SignUpActivityDesign1.this
															.finish();
												}

											}
										});
					} else
						AppUtil.showToast(SignUpActivityDesign1.this,
								errorMsg, false);
				}

				mTask = null;
				runQueue();
				return;
			}

			if (result instanceof PxInvalidInputsException) {

				PxInvalidInputsException invalidEx = ((PxInvalidInputsException) result);
				final Map<String, List<String>> errorsByField = invalidEx
						.getErrorsByField();

				// Show field level errors

				displayFieldLevelError(errorsByField);

				mTask = null;

				runQueue();
				return;
			}

			// A generic exception does not return after runQueue, so runQueue runs a second time
			// just below.
			if (result instanceof Exception) {
				AppUtil.showToast(
						SignUpActivityDesign1.this,
						AppUtil.mapError(SignUpActivityDesign1.this,
								((Exception) result).getMessage()), false);

				mTask = null;
				runQueue();
			}

			mTask = null;
			runQueue();

		}
    }

    /**
     * Runs the SSO sign-in in the background; failures are only logged, and the queue continues
     * either way.
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
        private final GuestAuthenticationFields mGuestFields;
        private String mCardTemplateCode;

        public SSOLoginTask(final GuestAuthenticationFields guestFields) {
            mGuestFields = guestFields;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this);
            String getDefaultServer = sharedPref.getString("server_key", getString(R.string.server_selection_default));
            String[] servercode = getResources().getStringArray(R.array.card_template_code);
            String[] serverArray = getResources().getStringArray(R.array.server_url);

            // Same index match as in RegisterTask: position i of server_url selects position i of
            // card_template_code.
            if (getDefaultServer.equals(serverArray[0])) {
                mCardTemplateCode = servercode[0];
            } else if (getDefaultServer.equals(serverArray[1])) {
                mCardTemplateCode = servercode[1];
            } else if (getDefaultServer.equals(serverArray[2])) {
                mCardTemplateCode = servercode[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            mTask = null;

            runQueue();
        }

        @Override
        protected Void doInBackground(final Void... arg0) {
            try {
                //Make API call
                AppUtil.sPxAPI.signInSSO(SignUpActivityDesign1.this, mCardTemplateCode, mGuestFields, getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
            } catch (Exception e) {
                // Any failure, including a null sPxAPI, is logged and swallowed, so onPostExecute
                // still runs and the queue advances.
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mTask = null;

            runQueue();
        }
    }

    /**
     * Gets an Olo access token, loads the logged-in Olo page in the web view, then routes the user
     * based on sign-in state and screen flags.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
        private String response;
        private String mCardTemplateCode;
        boolean isWelcomeScren;

        /**
         * The value decides whether welcome-screen routing or the Facebook routing runs after the
         * token is fetched.
         */
        public OloSSOLoginTask(boolean value) {
            isWelcomeScren = value;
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
            // Unlike the other tasks, cancellation here does not call runQueue, so queued tasks
            // wait for another trigger.
            mTask = null;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {

                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);

                this.cancel(true);

            } else {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this);
                String getDefaultServer = sharedPref.getString("server_key", getString(R.string.server_selection_default));
                String[] servercode = getResources().getStringArray(R.array.card_template_code);
                String[] serverArray = getResources().getStringArray(R.array.server_url);

                if (getDefaultServer.equals(serverArray[0])) {
                    mCardTemplateCode = servercode[0];
                } else if (getDefaultServer.equals(serverArray[1])) {
                    mCardTemplateCode = servercode[1];
                } else if (getDefaultServer.equals(serverArray[2])) {
                    mCardTemplateCode = servercode[2];
                }

            }

        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignUpActivityDesign1.this, mCardTemplateCode);
            } catch (PxException e) {
                // A PxException is returned so its message can be shown; other exceptions are
                // logged and whatever response holds (null if the call failed) is returned.
                return e;
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return response;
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

            mTask = null;

            // A PxException only shows a toast; no navigation happens in that case.
            if (result instanceof PxException) {
                AppUtil.showToast(SignUpActivityDesign1.this, ((PxException) result).getMessage(), false);
            } else {
                // The web view loads only when a token came back, but the navigation below runs
                // either way.
                if (response != null) {

                    AppUtil.updateOloAccessToken(SignUpActivityDesign1.this, response);

                    Map<String, String> extraHeaders = new HashMap<String, String>();

                    // The token is sent as a request header for the logged-in URL rather than in
                    // the URL itself.
                    extraHeaders.put("X-Olo-ExternalToken", response);

                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);
                }

                if (isWelcomeScren) {
                    if (!isSignedIn) {

                        if (AppUtil.getBoolToPrefs(SignUpActivityDesign1.this, "isFromSubscriptionRegistration")) {
                            // The new task is stored in mTask so its own completion or
                            // cancellation clears it and keeps the queue state consistent.
                            mTask = new getSubscriptionAccountInfoSignUp().execute();
                        } else {

                            if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {

                                startActivity(new Intent(SignUpActivityDesign1.this, Welcome.class));
                                finish();

                            } else {
                                // A saved state Bundle is passed on as "loadWebview" only to Home
                                // or Balance; the other destinations ignore it.
                                if (state != null) {
                                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {

                                        // The second part is implied by the first, so only
                                        // isZipLineEnabled decides this branch.
                                        if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                            startActivity(new Intent(SignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                                            finish();
                                        } else if (isOloEnabled || isDesignOneEnabled) {
                                            AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
                                            finish();
                                        } else {
                                            startActivity(new Intent(SignUpActivityDesign1.this, Home.class).putExtra("loadWebview", state));
                                        }

                                    } else {
                                        startActivity(new Intent(SignUpActivityDesign1.this, Balance.class).putExtra("loadWebview", state));
                                    }
                                } else {

                                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                        if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                            startActivity(new Intent(SignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                                            finish();
                                        } else if (isOloEnabled || isDesignOneEnabled) {
                                            // getCardNumber may throw a NullPointerException; it
                                            // is caught and logged so navigation still goes on
                                            // without the stored id.
                                            try {
                                                // Store the user id under a key built from the card number
                                                AppUtil.saveStringToPrefs(
                                                        SignUpActivityDesign1.this,
                                                        "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(),
                                                        AppUtil.getStringToPrefs(SignUpActivityDesign1.this, "user_ID"));
                                            } catch (NullPointerException e) {
                                                Log.e("CardNumber error", e.toString());
                                            }

                                            AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
                                            finish();

                                        } else {
                                            startActivity(new Intent(SignUpActivityDesign1.this, Home.class));
                                        }

                                    } else {
                                        startActivity(new Intent(SignUpActivityDesign1.this, Balance.class));
                                    }
                                }

                            }
                        }
                    } else {

                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            Intent ii = new Intent(
                                    getPackageName()
                                            + ".HomeActivity");
                            // An already signed-in user's home screen is told to clear its adapter
                            // object and store countdown state.
                            ii.putExtra("IsNeedToClearAdapterObject", true);

                            ii.putExtra("clearStoreInfoCountDown", true);
                            startActivity(ii);
                        } else {
                            startActivity(new Intent(SignUpActivityDesign1.this, Balance.class));
                        }

                    }

                } else if (isFb) {


                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {


                        Intent ii = new Intent(
                                getPackageName()
                                        + ".HomeActivity");
                        ii.putExtra("IsNeedToClearAdapterObject", true);

                        ii.putExtra("clearStoreInfoCountDown", true);
                        startActivity(ii);

                    } else {

                        startActivity(new Intent(SignUpActivityDesign1.this, Balance.class));

                    }

                }
            }

        }

    }

    /**
     * Class for GetNearbyLocations task.
     */
    private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
        private final Location mLocation;
        List<Store> mLocations = null;

        String mStoreGroupCode;

        public GetNearbyLocations(final Location location) {
            mLocation = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // With no connection the task is cancelled before doInBackground, so onCancelled runs
            // instead of onPostExecute.
            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {

                final String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).
                        getString("server_key", getString(R.string.server_selection_default));
                String[] store_group = getResources().getStringArray(R.array.favorite_store_group_code);
                final String[] server_list = getResources().getStringArray(R.array.server_url);

                // A single-entry group array holding "999" stops the task before any request; with
                // one entry that is not "999", no group code is picked.
                if (store_group.length == 1) {
                    if (store_group[0].equals("999")) {
                        cancel(true);
                    }
                } else {

                    // The server_url array and the favorite_store_group_code array are matched by
                    // index, so both must list servers in the same order. A server_key matching
                    // none of the first three entries leaves the code null.
                    if (server_key.equals(server_list[0])) {
                        mStoreGroupCode = store_group[0];
                    } else if (server_key.equals(server_list[1])) {
                        mStoreGroupCode = store_group[1];
                    } else if (server_key.equals(server_list[2])) {
                        mStoreGroupCode = store_group[2];
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Location... params) {
            // Any failure is returned as the result, not thrown, so onPostExecute can tell errors
            // from a store list by type.
            try {
                mLocations = AppUtil.sPxAPI.nearbyLocations(SignUpActivityDesign1.this, mLocation.getLatitude(),
                        mLocation.getLongitude(), maxDistance,
                        maxLocations, mLocationStoreGroupCode);

            } catch (Exception e) {
                return e;
            }
            return mLocations;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // An error result returns without touching storeLocations or the favourite store UI.
            if (result instanceof Exception) {
                return;
            } else if (result != null && result instanceof List) {
                // A blank Store is put at index 0 so the picker's first row is an empty choice;
                // callers that read the list must skip or allow for this entry.
                storeLocations = (ArrayList) result;
                Store aStore = new Store();
                storeLocations.add(0, aStore);
            } else {
                storeLocations = null;
            }
            setupFavoriteStoresUI();
        }

    }
    private class CustomQuestionsTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling here skips the fetch; onCancelled then hides any dialog and moves the
            // queue on.
            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                // The animated dialog is used only when both flags are set; otherwise one shared
                // progress dialog is created if none is showing.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                } else {
                    if (mProgressDialog == null) {
                        mProgressDialog =
                                AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.loading_title_label,
                                        R.string.loading_title_label, this);
                        // The dialog cannot be dismissed by the user, so it stays up until
                        // onPostExecute or onCancelled closes it.
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                }

                String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).getString("server_key", getString(R.string.server_selection_default));
                String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
                String[] server_list = getResources().getStringArray(R.array.server_url);

                // card_template_code is matched to server_url by index in the same way; a key
                // outside the first three leaves the template code null.
                if (server_key.equals(server_list[0])) {
                    mCardTemplateCode = card_template_code[0];
                } else if (server_key.equals(server_list[1])) {
                    mCardTemplateCode = card_template_code[1];
                } else if (server_key.equals(server_list[2])) {
                    mCardTemplateCode = card_template_code[2];
                }
            }
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Hides whichever of the two loading dialogs onPreExecute showed, then clears mTask so
            // runQueue can start the next task.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
            runQueue();
        }

        /**
         * Errors come back as the returned object, so onPostExecute checks the type before using
         * it.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivityDesign1.this, mCardTemplateCode);

            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);


            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();

            } else {

                try {
                    // The dialog is only dismissed while the activity is alive;
                    // IllegalArgumentException from a detached window is caught and logged so the
                    // callback still reaches runQueue.
                    if (mProgressDialog != null && !isDestroyed()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // On failure the error text is shown and the queue still advances, so later tasks are
            // not blocked by this one.
            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);
                mTask = null;
                runQueue();
                return;
            } else if (result != null && result instanceof EnrollmentConfig) {
                enrollConfig = (EnrollmentConfig) result;

                if (enrollConfig.getConfig() != null && enrollConfig.getConfig().length > 0) {
                    for (EnrollmentConfigField aField : enrollConfig.getConfig()) {
                        String sField = aField.getField();
                        // Only a selection-type "stateProvince" field fills the state name list
                        // and the short-name map.
                        if (sField.equalsIgnoreCase("stateProvince")) {
                            if (aField instanceof EnrollmentConfigSelectionField && aField.getType().equalsIgnoreCase("selection")) {
                                EnrollmentConfigSelectionField manager = (EnrollmentConfigSelectionField) aField;
                                if (manager.getValues() != null) {
                                    for (EnrollmentConfigSelectionFieldValues aFieldValues : manager.getValues()) {
                                        stateNameList.add(aFieldValues.getLabel());
                                        statesList = AppUtil.getStatesShortNameFromAPI(SignUpActivityDesign1.this, manager);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                enrollConfig = null;
            }

            // Both UI steps run even when enrollConfig is null, so they must handle a missing
            // configuration.
            setupCustomQuestionsUI();
            checkScrollable();

            // mTask is cleared before runQueue so the next queued task can start.
            mTask = null;
            runQueue();
        }
    }

    /**
     * Class to get information for the StoreGroup
     */
    private class StoreInformationTask extends AsyncTask<Void, Void, Object> {
        private String mStoreGroupCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {


                final String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).
                        getString("server_key", getString(R.string.server_selection_default));
                String[] store_group = getResources().getStringArray(R.array.favorite_store_group_code);
                final String[] server_list = getResources().getStringArray(R.array.server_url);

                if (store_group.length == 1) {
                    if (store_group[0].equals("999")) {
                        cancel(true);
                    }
                } else {

                    // Same index pairing as in GetNearbyLocations; the "999" single entry cancels
                    // the task instead.
                    if (server_key.equals(server_list[0])) {
                        mStoreGroupCode = store_group[0];
                    } else if (server_key.equals(server_list[1])) {
                        mStoreGroupCode = store_group[1];
                    } else if (server_key.equals(server_list[2])) {
                        mStoreGroupCode = store_group[2];
                    }
                }
            }
        }

        /**
         * A cancelled lookup still clears mTask and runs the queue, so the remaining tasks go on.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getStoresByStoreGroup(SignUpActivityDesign1.this, mStoreGroupCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);
                mTask = null;
                runQueue();
                return;
            } else if (result != null && result instanceof List) {
                storeLocations = (ArrayList) result;

                // Stores are sorted by name ignoring case, e.g. "apple", "Banana", "cherry".
                Collections.sort(storeLocations, new Comparator<Store>() {
                    @Override
                    public int compare(Store s1, Store s2) {
                        return s1.getName().compareToIgnoreCase(s2.getName());
                    }
                });

                // Inserted after sorting, so the blank entry stays first instead of sorting in by
                // name.
                Store aStore = new Store();
                storeLocations.add(0, aStore);
            } else {
                storeLocations = null;
            }

            setupFavoriteStoresUI();

            mTask = null;
            runQueue();
        }

    }

    private class SearchStoreByState extends AsyncTask<Void, Void, Object> {
        String mStateProvince;
        List<Store> stores;
        private String mStoreGroupCode;

        public SearchStoreByState(final String stateProvince) {
            mStateProvince = stateProvince;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                }
                final String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).
                        getString("server_key", getString(R.string.server_selection_default));
                String[] store_group = getResources().getStringArray(R.array.favorite_store_group_code);
                final String[] server_list = getResources().getStringArray(R.array.server_url);

                if (store_group.length == 1) {
                    if (store_group[0].equals("999")) {
                        cancel(true);
                    }
                } else {

                    // Same server to store group lookup as the other store tasks.
                    if (server_key.equals(server_list[0])) {
                        mStoreGroupCode = store_group[0];
                    } else if (server_key.equals(server_list[1])) {
                        mStoreGroupCode = store_group[1];
                    } else if (server_key.equals(server_list[2])) {
                        mStoreGroupCode = store_group[2];
                    }
                }

                isSort = getResources().getBoolean(R.bool.issort);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            // The max stores setting is read as an int and widened to long for the API call.
            int mcnt = getResources().getInteger(R.integer.favorite_store_max_locations);

            try {
                // On IOException or PxException the error is only logged and the last value of
                // stores, possibly null, is returned.
                stores = AppUtil.sPxAPI.locationsForStateProvince(getApplicationContext(), (long) mcnt,
                        mStateProvince, null);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            }
            return stores;
        }


        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);
                mTask = null;
                runQueue();
                return;
            }
            gifDialog.dismiss();


            // A new list replaces storeLocations; with no list, the old one is emptied, so stale
            // stores from a previous state never show.
            if (result != null && result instanceof List) {
                storeLocations = (ArrayList) result;
            } else if (storeLocations != null) {
                storeLocations.clear();
            }

            List<String> list = new ArrayList<>();
            // The current favourite store text is cleared because the store list has just changed.
            favoriteStore.setText("");

            if (storeLocations != null && storeLocations.size() > 0) {
                for (int i = 0; i < storeLocations.size(); i++) {
                    list.add(storeLocations.get(i).getName());
                }

                // Drop duplicate store names before sorting
                Set<String> set = new HashSet<>();
                set.addAll(list);
                listFromSet = new ArrayList<>(set);

                Collections.sort(listFromSet);

                // The empty name goes in after sorting so it stays at index 0 as the "no
                // selection" row.
                listFromSet.add(0, "");


            } else {

                // With no stores, the list still holds the single empty row, so the picker is
                // never left without entries.
                listFromSet = new ArrayList<>();
                listFromSet.add(0, "");
            }

            setupFavoriteStoresUI();

            mTask = null;
            runQueue();
        }
    }

    /**
     * Class to load the enrollment configuration fields.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                } else {

                    if (mProgressDialog == null) {
                        mProgressDialog =
                                AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.edit_loading_label,
                                        R.string.edit_loading_text, this);
                        mProgressDialog.show();
                        mProgressDialog.setCancelable(false);
                    }
                }

                String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).getString("server_key", getString(R.string.server_selection_default));
                String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
                String[] server_list = getResources().getStringArray(R.array.server_url);

                // Same index pairing of server_url and card_template_code as in the custom
                // questions task.
                if (server_key.equals(server_list[0])) {
                    mCardTemplateCode = card_template_code[0];
                } else if (server_key.equals(server_list[1])) {
                    mCardTemplateCode = card_template_code[1];
                } else if (server_key.equals(server_list[2])) {
                    mCardTemplateCode = card_template_code[2];
                }
            }
        }

        /**
         * Dialog cleanup matches onPreExecute, showing one of the two loading dialogs.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();

            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            mTask = null;
        }

        /**
         * Errors are returned as the result object, not thrown.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivityDesign1.this, mCardTemplateCode);

            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {

            super.onPostExecute(result);

            // The loading indicator is dismissed before the isFinishing check, so it is closed
            // even when the activity is going away.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            if (isFinishing()) {
                return;
            }

            // A failed load shows the exception text and stops here; no fields, indicators or
            // hints are set up in that case.
            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);

                mTask = null;
                return;
            }

            // Any result that is neither an Exception nor an EnrollmentConfig leaves the config
            // null, which skips all form building below, including setHintBeforeLableForFields.
            if (result instanceof EnrollmentConfig) {
                enrollConfigFields = (EnrollmentConfig) result;
            } else {
                enrollConfigFields = null;
            }

            if (enrollConfigFields != null) {

                isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;

                // A config with no entries skips the form building but still reaches
                // setHintBeforeLableForFields.
                if (enrollConfigFields.getConfig() != null && enrollConfigFields.getConfig().length > 0) {

                    StringBuilder pageOneMandatoryBuilder = new StringBuilder();
                    StringBuilder pageOneOptionalBuilder = new StringBuilder();
                    StringBuilder pageTwoMandatoryBuilder = new StringBuilder();
                    StringBuilder pageTwoOptionalBuilder = new StringBuilder();
                    StringBuilder pageOneOrderBuilder = new StringBuilder();
                    StringBuilder pageTwoOrderBuilder = new StringBuilder();
                    String pageOneFields = getResources().getString(R.string.enrollment_sign_up_page_one);
                    String pageTwoFileds = getResources().getString(R.string.enrollment_sign_up_page_two);
                    // The page membership lists come from comma-separated string resources.
                    // contains() is an exact, case-sensitive match against the server field name,
                    // so the resource must spell each name exactly as the config does, for example
                    // "acceptTerms" and not "disclaimerOptIn".
                    List<String> pageOneFieldsList = Arrays.asList(pageOneFields.split(","));
                    List<String> pageTwoFieldsList = Arrays.asList(pageTwoFileds.split(","));

                    // Pass 1 of 6: required fields on page one. All six passes skip the same
                    // entries: "password", "username" when the email doubles as the user name, and
                    // "perks" of type "selection". Any change to that filter has to be made in all
                    // six passes.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            // The config's "acceptTerms" entry is stored under the key
                            // "disclaimerOptIn" in the field lists and label maps, so later
                            // lookups use that name.
                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    // Each name is added with a leading comma, which is stripped
                                    // once after the loop. For example, required firstName and
                                    // email give ",firstName,email", which becomes
                                    // "firstName,email".
                                    pageOneMandatoryBuilder.append(",");
                                    pageOneMandatoryBuilder.append("disclaimerOptIn");

                                    pageOneRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                        .getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                              .getMaxLengthField());
                                    // isdisclaimerOptInRequired is set by either page's required
                                    // pass, so it does not say which page holds the checkbox.
                                    isdisclaimerOptInRequired = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {

                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageOneMandatoryBuilder.append(",");
                                    pageOneMandatoryBuilder.append(enrollConfigFields.getConfig()[i].getField());

                                    pageOneRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }

                    }

                    // Pass 2: optional fields on page one. It mirrors pass 1, with isRequired
                    // negated.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageOneOptionalBuilder.append(",");
                                    pageOneOptionalBuilder.append("disclaimerOptIn");

                                    pageOneOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                         .getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                               .getMaxLengthField());
                                    isdisclaimerOptInOptional = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageOneOptionalBuilder.append(",");
                                    pageOneOptionalBuilder.append(enrollConfigFields.getConfig()[i].getField());

                                    pageOneOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }

                    // Pass 3: required fields on page two.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {

                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {
                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoMandatoryBuilder.append(",");
                                    pageTwoMandatoryBuilder.append("disclaimerOptIn");

                                    pageTwoRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                         .getLabel());
                                    pageTwoRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                               .getMaxLengthField());
                                    isdisclaimerOptInRequired = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {
                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoMandatoryBuilder.append(",");
                                    pageTwoMandatoryBuilder.append(enrollConfigFields.getConfig()[i].getField());

                                    pageTwoRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());

                                }
                            }
                        }
                    }

                    // Pass 4: optional fields on page two.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoOptionalBuilder.append(",");
                                    pageTwoOptionalBuilder.append("disclaimerOptIn");
                                    pageTwoOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                         .getLabel());
                                    pageTwoOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                               .getMaxLengthField());
                                    isdisclaimerOptInOptional = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoOptionalBuilder.append(",");
                                    pageTwoOptionalBuilder.append(enrollConfigFields.getConfig()[i].getField());
                                    pageTwoOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }

                    // Pass 5: the display order for page one. It includes every listed field,
                    // required or optional, in the order the config returns them.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {

                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOrderBuilder.append(",");
                                    pageOneOrderBuilder.append("disclaimerOptIn");
                                }
                            } else {
                                if (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOrderBuilder.append(",");
                                    pageOneOrderBuilder.append(enrollConfigFields.getConfig()[i].getField());
                                }
                            }
                        }
                    }

                    // Pass 6: the display order for page two, built the same way.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {

                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {
                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOrderBuilder.append(",");
                                    pageTwoOrderBuilder.append("disclaimerOptIn");
                                }
                            } else {
                                if (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOrderBuilder.append(",");
                                    pageTwoOrderBuilder.append(enrollConfigFields.getConfig()[i].getField());
                                }
                            }
                        }
                    }

                    themeOnePageOneRequiredFields = pageOneMandatoryBuilder.toString();
                    themeOnePageOneOptionalFields = pageOneOptionalBuilder.toString();
                    themeOnePageTwoRequiredFields = pageTwoMandatoryBuilder.toString();
                    themeOnePageTwoOptionalFields = pageTwoOptionalBuilder.toString();
                    themeOnePageOneOrderFields = pageOneOrderBuilder.toString();
                    themeOnePageTwoOrderFields = pageTwoOrderBuilder.toString();

                    // This removes the single leading comma added by the passes. An empty builder
                    // stays "" and is left as is.
                    if (themeOnePageOneRequiredFields != null && !themeOnePageOneRequiredFields.equalsIgnoreCase("")) {

                        themeOnePageOneRequiredFields = themeOnePageOneRequiredFields.substring(1);
                    }
                    if (themeOnePageOneOptionalFields != null && !themeOnePageOneOptionalFields.equalsIgnoreCase("")) {

                        themeOnePageOneOptionalFields = themeOnePageOneOptionalFields.substring(1);
                    }
                    if (themeOnePageTwoRequiredFields != null && !themeOnePageTwoRequiredFields.equalsIgnoreCase("")) {

                        themeOnePageTwoRequiredFields = themeOnePageTwoRequiredFields.substring(1);
                    }
                    if (themeOnePageTwoOptionalFields != null && !themeOnePageTwoOptionalFields.equalsIgnoreCase("")) {

                        themeOnePageTwoOptionalFields = themeOnePageTwoOptionalFields.substring(1);
                    }
                    if (themeOnePageOneOrderFields != null && !themeOnePageOneOrderFields.equalsIgnoreCase("")) {

                        themeOnePageOneOrderFields = themeOnePageOneOrderFields.substring(1);
                    }
                    if (themeOnePageTwoOrderFields != null && !themeOnePageTwoOrderFields.equalsIgnoreCase("")) {

                        themeOnePageTwoOrderFields = themeOnePageTwoOrderFields.substring(1);
                    }

                    // The checkbox helper is created here, before the hint loops below set the
                    // opt-in text.
                    optInHelper = new CheckBoxHelper(SignUpActivityDesign1.this, R.id.optIn);

                    if (themeOnePageOneRequiredFields != null && themeOnePageOneRequiredFields.trim().length() > 0) {
                        // The required-field hint loops run before the optional ones. A field is
                        // never in both lists, because each config entry is either required or
                        // not.
                        String pageOneRequiredFields[] = themeOnePageOneRequiredFields.split(",");

                        for (int i = 0; i < pageOneRequiredFields.length; i++) {
                            // When both birth-month flags are on, the required "dateOfBirth" entry
                            // is renamed "birthmonth" in this local array only. The renamed entry
                            // then no longer matches the dateOfBirth branch below or the label
                            // key. The stored field strings keep "dateOfBirth".
                            if (pageOneRequiredFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageOneRequiredFields[i] = pageOneRequiredFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageOneRequiredField : pageOneRequiredFields) {

                            // Required fields get the server label, or the capitalised field name
                            // if there is none, followed by " *" to mark them as required.
                            if (pageOneRequiredField.equalsIgnoreCase("salutation")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    salutation.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("firstName")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etfirstName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("lastName")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etlastName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("companyName")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etcompanyName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("phone")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etphone.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etmobilePhone.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("fax")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etfax.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("email")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etemail.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("username")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etuserName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    dateofbirth.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    anniversaryDate.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("address1")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etaddress1.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("address2")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etaddress2.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("city")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etcity.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("stateProvince")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    stateText.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("postalCode")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etpostalCode.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("country")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    country.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    favoriteStore.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("customerNumber")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etcustomerNumber.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("optIn")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    chkEmailOptin.setText(pageOneRequiredFieldLabel.get(pageOneRequiredField));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageOneRequiredField));
                                }
                            }
                        }

                        // Length limits are applied to text inputs only, and only for this subset
                        // of fields. Phone, mobilePhone, fax and the picker fields get none.
                        for (String requiredField : pageOneRequiredFields) {

                            if (requiredField.equalsIgnoreCase("firstName")) {
                                // A missing limit is skipped before unboxing, because unboxing a
                                // null Integer would throw.
                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    // A limit of zero or less means no limit is set. setFilters
                                    // replaces any filters the view already had.
                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("lastName")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("customerNumber")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("companyName")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("email")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("username")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address1")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address2")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("city")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("postalCode")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }

                    }
                    if (themeOnePageTwoRequiredFields != null && themeOnePageTwoRequiredFields.trim().length() > 0) {

                        // Page-two required fields use the same rules as page one, reading from
                        // the page-two label and max-length maps.
                        String pageTwoRequiredFields[] = themeOnePageTwoRequiredFields.split(",");

                        for (int i = 0; i < pageTwoRequiredFields.length; i++) {
                            if (pageTwoRequiredFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageTwoRequiredFields[i] = pageTwoRequiredFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageTwoRequiredField : pageTwoRequiredFields) {

                            if (pageTwoRequiredField.equalsIgnoreCase("salutation")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    salutation.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etfirstName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("lastName")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etlastName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("companyName")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etcompanyName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("phone")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etphone.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etmobilePhone.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("fax")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etfax.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("email")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etemail.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("username")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etuserName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    dateofbirth.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    anniversaryDate.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("address1")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etaddress1.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("address2")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etaddress2.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("city")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etcity.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    stateText.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("postalCode")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etpostalCode.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("country")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    country.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etcustomerNumber.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    favoriteStore.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("optIn")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    chkEmailOptin.setText(pageTwoRequiredFieldLabel.get(pageTwoRequiredField));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageTwoRequiredField));
                                }
                            }
                        }

                        for (String requiredField : pageTwoRequiredFields) {

                            if (requiredField.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("lastName")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("customerNumber")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("companyName")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("email")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("username")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address1")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address2")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("city")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("postalCode")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }
                    }

                    if (themeOnePageOneOptionalFields != null && themeOnePageOneOptionalFields.trim().length() > 0) {
                        // Optional fields get the plain label, without " *".
                        String pageOneOptionalFields[] = themeOnePageOneOptionalFields.split(",");

                        for (int i = 0; i < pageOneOptionalFields.length; i++) {
                            if (pageOneOptionalFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageOneOptionalFields[i] = pageOneOptionalFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageOneOptionalField : pageOneOptionalFields) {

                            if (pageOneOptionalField.equalsIgnoreCase("salutation")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    salutation.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etfirstName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("lastName")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etlastName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("companyName")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etcompanyName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("phone")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etphone.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etmobilePhone.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("fax")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etfax.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("email")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etemail.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("username")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etuserName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    dateofbirth.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    anniversaryDate.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("address1")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etaddress1.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("address2")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etaddress2.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("city")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etcity.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("stateProvince")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    stateText.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("postalCode")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etpostalCode.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("country")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    country.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("customerNumber")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etcustomerNumber.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    favoriteStore.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("optIn")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {

                                    chkEmailOptin.setText(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {

                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            }
                        }

                        // Optional fields follow the same length-limit rules as required ones.
                        for (String optionalField : pageOneOptionalFields) {

                            if (optionalField.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("lastName")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("customerNumber")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("companyName")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("email")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("username")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address1")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address2")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("city")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("postalCode")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }
                    }

                    if (themeOnePageTwoOptionalFields != null && themeOnePageTwoOptionalFields.trim().length() > 0) {
                        // Page-two optional fields are handled in the same way as page one.
                        String pageTwoOptionalFields[] = themeOnePageTwoOptionalFields.split(",");

                        for (int i = 0; i < pageTwoOptionalFields.length; i++) {
                            if (pageTwoOptionalFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageTwoOptionalFields[i] = pageTwoOptionalFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageTwoOptionalField : pageTwoOptionalFields) {

                            if (pageTwoOptionalField.equalsIgnoreCase("salutation")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    salutation.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etfirstName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("lastName")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etlastName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("companyName")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etcompanyName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("phone")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etphone.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etmobilePhone.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("fax")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etfax.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("email")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etemail.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("username")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etuserName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    dateofbirth.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    anniversaryDate.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("address1")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etaddress1.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("address2")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etaddress2.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("city")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etcity.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    stateText.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("postalCode")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etpostalCode.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("country")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    country.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etcustomerNumber.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    favoriteStore.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("optIn")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {

                                    chkEmailOptin.setText(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {

                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            }
                        }

                        for (String optionalField : pageTwoOptionalFields) {

                            if (optionalField.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("lastName")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("customerNumber")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("companyName")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("email")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("username")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address1")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address2")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("city")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("postalCode")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }
                    }

                    // The combined order puts page one first, then page two. For example,
                    // "firstName,email" and "city" give "firstName,email,city". If page one is
                    // empty, the result starts with a comma, and the first element after splitting
                    // is "".
                    themeOnePageOneOrderFields =
                        themeOnePageOneOrderFields + "," + themeOnePageTwoOrderFields;

                    // This joins with a comma even when one side is empty. For example, "" plus
                    // "city" gives ",city", and splitting that yields ["", "city"].
                    themeOneFirstPageFields = themeOnePageOneRequiredFields + ","
                        + themeOnePageOneOptionalFields;

                    themeOneFirstPageFieldNameList.addAll(Arrays.asList(themeOneFirstPageFields.split(",")));

                    for (String fielsName : themeOneFirstPageFieldNameList) {
                        // getIdentifier returns 0 for a name with no matching view id, such as ""
                        // or "disclaimerOptIn" when no view has that id. The id list therefore
                        // keeps one entry per name, in the same order as the name list.
                        int fieldId = getResources().getIdentifier(fielsName, "id", getPackageName());
                        themeOneFirstPageFieldIdsList.add(fieldId);
                    }

                    themeOneSecondPageFields = themeOnePageTwoRequiredFields + ","
                        + themeOnePageTwoOptionalFields;

                    themeOneSecondPageFieldNameList.addAll(Arrays.asList(themeOneSecondPageFields.split(",")));

                    for (String fielsName : themeOneSecondPageFieldNameList) {
                        int fieldId = getResources().getIdentifier(fielsName, "id", getPackageName());
                        themeOneSecondPageFieldIdsList.add(fieldId);
                    }
                    // The joined string always contains the separating comma, so this check always
                    // passes and page "1" is always listed.
                    if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                        totalPageList.add("1");
                    }
                    if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
                        totalPageList.add("2");
                    }
                    // Both alternatives reduce to isPlasticCard && !isAddCard. The reverse-enroll
                    // flag does not change whether page "3" is added.
                    if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        totalPageList.add("3");
                    }
                    // Page "4" is left out for the Facebook flow.
                    if (!isFb) {
                        totalPageList.add("4");
                    }

                    int countNumber = 0;
                    // There is one indicator per listed page. The visible number counts from 1,
                    // but the tag holds the page id. For example, pages "1","2","4" show 1, 2, 3,
                    // and the third indicator is tagged "4".
                    for (int i = 0; i < totalPageList.size(); i++) {
                        countNumber++;
                        titleCountText = new TextView(SignUpActivityDesign1.this);

                        AssetManager assets = SignUpActivityDesign1.this.getResources()
                                                                        .getAssets();
                        // The secondary font is opened and built again for every indicator. If it
                        // fails to load, the error is printed and the indicator keeps the default
                        // typeface.
                        String secondaryTypefaceString = getResources().getString(R.string.secondary_font);
                        if (!TextUtils.isEmpty(secondaryTypefaceString)) {
                            try {
                                isStreamSecondary = assets.open(secondaryTypefaceString);
                                if (isStreamSecondary != null) {
                                    secondaryTypeface =
                                        Typeface.createFromAsset(SignUpActivityDesign1.this.getAssets(),
                                            secondaryTypefaceString);
                                    titleCountText.setTypeface(secondaryTypeface);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        pageCountParentLay.addView(titleCountText);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first indicator starts highlighted, and tagPos records page 1 as the
                        // current page.
                        if (i == 0) {
                            tagPos = 1;
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_primary_color_design1);
                        } else {
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                        }
                        titleCountText.setGravity(Gravity.CENTER);
                        layoutParams.setMargins(leftRightSpace * 2, 0, 0, 0);
                        titleCountText.setTextSize(12);
                        titleCountText.setTag(totalPageList.get(i));
                        titleCountText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R
                            .color.white));
                        titleCountText.setLayoutParams(layoutParams);

                        titleCountText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                // Only earlier pages can be reopened, and only while no field shows an error
                                if(errorMap.size()==0)
                                {
                                    String tag = (String) view.getTag();
                                    boolean isSuccess = false;

                                    // The tag is one of "1" to "4", as set from totalPageList, so
                                    // parseInt does not fail here.
                                    int nextPage = Integer.parseInt(tag);

                                    // Only pages with a lower id than the current page respond, so
                                    // the indicators can only move the user back.
                                    if (nextPage < tagPos) {

                                        if (tag.equalsIgnoreCase("1")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            setadacircle();
                                            isSuccess = true;
                                            tagPos = 1;
                                            // Returning to page one also resets the next button's
                                            // text and accessibility label. The other pages leave
                                            // the button as it is.
                                            nextTextView.setText(getString(R.string.next_button));
                                            AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Next and move to " +
                                                "Account details screen", "button", false);
                                            pageTitleTextView.setText(getString(R.string.page_title_1));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        } else if (tag.equalsIgnoreCase("2")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            isSuccess = true;
                                            setadacircle();
                                            tagPos = 2;
                                            pageTitleTextView.setText(getString(R.string.page_title_2));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        } else if (tag.equalsIgnoreCase("3")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            isSuccess = true;
                                            setadacircle();
                                            tagPos = 3;
                                            pageTitleTextView.setText(getString(R.string.page_title_3));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        } else if (tag.equalsIgnoreCase("4")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            isSuccess = true;
                                            setadacircle();
                                            tagPos = 4;
                                            pageTitleTextView.setText(getString(R.string.page_title_4));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        }

                                        if (isSuccess) {
                                            // Every child of the indicator row is cast to
                                            // TextView, so the row must hold only these
                                            // indicators.
                                            LinearLayout parent = (LinearLayout) view.getParent();
                                            int count = parent.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                TextView view1 = (TextView) parent.getChildAt(i);
                                                if (tag.equals(view1.getTag())) {
                                                    view1.setBackgroundResource(R.drawable.circle_bg_primary_color_design1);
                                                } else {
                                                    view1.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });


                        titleCountText.setText(String.valueOf(countNumber));
                    }
                    // The other combinations of the two flags leave the skip button's visibility
                    // unchanged.
                    if (isPlasticCard && !isReverseEnrolled) {
                        skip.setVisibility(View.GONE);
                    } else if (!isPlasticCard && isReverseEnrolled) {
                        skip.setVisibility(View.VISIBLE);
                    }
                    // This is a case-sensitive substring check on the joined field names.
                    // "disclaimerOptIn" contains "OptIn" with a capital O, so on its own it does
                    // not trigger the default check.
                    if (getResources().getBoolean(R.bool.is_default_email_optin_checked) && (themeOneFirstPageFields + "," + themeOneSecondPageFields).contains("optIn")) {
                        chkEmailOptin.setChecked(true);
                    }
                    displayFirstPageFieldsAPI();

                    // The copy into an ArrayList is needed because Arrays.asList does not support
                    // remove.
                    List<String> orderedFieldsList = new ArrayList<>(Arrays.asList(themeOnePageOneOrderFields.split(",")));
                    // remove(Object) drops only the first "disclaimerOptIn", so the terms checkbox
                    // is left out of the ordering.
                    orderedFieldsList.remove("disclaimerOptIn");
                    StringBuilder orderFieldsBuilder = new StringBuilder();
                    String themeOneOrderFields;
                    // The same leading-comma pattern is used here, and it is stripped just below.
                    for (int i = 0; i < orderedFieldsList.size(); i++) {
                        orderFieldsBuilder.append(",");
                        orderFieldsBuilder.append(orderedFieldsList.get(i));
                    }

                    themeOneOrderFields = orderFieldsBuilder.toString();

                    if (themeOneOrderFields != null && !themeOneOrderFields.equalsIgnoreCase("")) {

                        themeOneOrderFields = themeOneOrderFields.substring(1);
                    }
                    AppUtil.orderFieldsThemeOne(SignUpActivityDesign1.this, themeOneOrderFields, R.id.fieldParentLay, getWrapperFields());
                    mTask = new CustomQuestionsTask().execute();
                }

                setHintBeforeLableForFields();
            }
            mTask = null;
        }

    }
}
