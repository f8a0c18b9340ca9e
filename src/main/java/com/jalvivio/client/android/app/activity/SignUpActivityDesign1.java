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
    private SubscriptionAccountInfo data;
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
    InputStream inputStreamSecondary;
    private boolean isAcceptTermsAvailable;
    boolean isAccessibilityEnabled;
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
    private SubscriptionAccountInfo subscriptionAccountInfoValue;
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
    private final String firstNext;
    private String secondNext;
    private final String thirdNext;
    private final String fourthNext;
    PasswordComplexity passwordComplexity;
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
    String themeOneSecondPageFields;
    EnrollmentConfig enrollConfigFields;
    HashMap<String, String> pageOneRequiredFieldLabel;
    HashMap<String, String> pageTwoRequiredFieldLabel;
    HashMap<String, Integer> pageOneRequiredFieldLabelMaxLength;
    HashMap<String, Integer> pageTwoRequiredFieldLabelMaxLength;
    HashMap<String, String> pageOneOptionalFieldLabel;
    HashMap<String, String> pageTwoOptionalFieldLabel;
    HashMap<String, Integer> pageOneOptionalFieldLabelMaxLength;
    HashMap<String, Integer> pageTwoOptionalFieldLabelMaxLength;
    private boolean isAcceptTermsRequired;
    int pagenav;
    private TextWatcher mTextWatcher;
    TextWatcher textWatcher;
}
