package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {

	private static final int DEFAULT_INTERVAL_TIME = 10000;
	/**
	 * Store group code compared against a store group code, handled here as the no-store-group
	 * case.
	 */
	private static final String NO_STORE_GROUP_CODE = "999";

    /**
     * The three arrays are parallel: index i in each belongs to the same custom question, so they
     * must keep the same length and order.
     */
    public static final int[] CUSTOM_QUESTION_IDS = { R.id.Custom_Question_1,
            R.id.Custom_Question_2, R.id.Custom_Question_3,
            R.id.Custom_Question_4, R.id.Custom_Question_5,
            R.id.Custom_Question_6 };
    private static final int[] CUSTOM_QUESTION_ALERT = {
            R.id.Custom_Question_Alert_1, R.id.Custom_Question_Alert_2,
            R.id.Custom_Question_Alert_3, R.id.Custom_Question_Alert_4,
            R.id.Custom_Question_Alert_5, R.id.Custom_Question_Alert_6 };
    private static final int[] CUSTOM_QUESTION_SPIN_LAY = {
            R.id.Custom_Spin_Lay_1, R.id.Custom_Spin_Lay_2,
            R.id.Custom_Spin_Lay_3, R.id.Custom_Spin_Lay_4,
            R.id.Custom_Spin_Lay_5, R.id.Custom_Spin_Lay_6 };

    /**
     * Static, so the registered flag is shared by all instances and outlives this screen's
     * lifecycle.
     */
    public static boolean isRegisterd = false;
    private EditText etfirstName;
    private EditText etlastName;
    private EditText etPassword;
    private EditText etConformPassword;
    private EditText registercodes;
    private EditText etanniversaryDate;
    private EditText etaddress1;
    private EditText etaddress2;
    private EditText etcity;
    private EditText etdateofBirth;
    private EditText etemail;
    private EditText etuserName;
    private EditText etmobilePhone;
    private EditText etphone;
    private EditText etpostalCode;
    private EditText etcustomerNumber;
    private EditText printedCardNumber;
    private EditText etfax;
    private EditText etcompanyName;
    private EditText etpwdHintAns;

    private TextView plasticNextTextView;
    TextView skip;
    private RelativeLayout disclaimerOptIn;
    private RelativeLayout rl_checkboxterms;
    private TextView nextTextView;
    private TextView registerTextView;
    private TextView pageTitleTextView;
    private CheckBox chkTermsAndConditions;
    private CheckBox chkEmailOptin;
    private TextView termsAndConditionsText;
    private CheckBoxHelper optInHelper;

    private RelativeLayout rlCardNumber;
    private RelativeLayout rlRegisterCode;
    private LinearLayout fieldParentLay;
    private LinearLayout pageCountParentLay;

    private RelativeLayout fb_termAndConditions_lay;
    private RelativeLayout fb_rl_checkboxterms;
    private RelativeLayout fb_rl_agreetextlay;

    private CheckBox fbChkTermsAndConditions;
    private TextView fbTermsAndConditionsText;
    private RelativeLayout rl_agreetextlay;
    private RelativeLayout existingCardParentLay;

    public LinearLayout titleParentLay;
    private LinearLayout parentLay;

    private DatePickerHelper dateOfBirthHelper;
    private RelativeLayout dateOfBirthWrapper;
    ImageView imgDob;

    private DatePickerHelper anniversaryDateHelper;
    private RelativeLayout anniversaryDateWrapper;

    private RelativeLayout email_lay;

    private RelativeLayout password_lay;
    private ImageView pwdToggle;
    private ImageView confirmPwdToggle;
    private ImageView imgPassword;
    private ImageView imgConfirmPswd;
    private ConstraintLayout pwdConstrain ;
    private ConstraintLayout confirmPwdConstrain ;
    private int passwordFieldMaxLength;

    private RelativeLayout firstName_lay;
    private RelativeLayout lastName_lay;

    private RelativeLayout salutation_lay;
    Spinner salutation;
    String salutationvalue;
    ImageView imgSalute;

    private RelativeLayout country_lay;
    Spinner countrySpinner;
    String countryNameValue;
    ImageView img_country;

    private RelativeLayout city_lay;
    private RelativeLayout postalCode_lay;
    private RelativeLayout address1_lay;
    private RelativeLayout address2_lay;
    private RelativeLayout stateProvince_lay;
    Spinner stateSpinner;
    String stateNameValue;
    ImageView img_stateProvince;
    private Map<String, String> statesList;

    private RelativeLayout customerNumber_lay;
    private RelativeLayout companyName_lay;
    private RelativeLayout phone_lay;
    private RelativeLayout fax_lay;
    private RelativeLayout mobilePhone_lay;
    private RelativeLayout favoriteStore_lay;
    Spinner favoriteStore;
    String favoriteLocationName;
    ImageView img_favoriteStore;

    private RelativeLayout optIn_lay;
    RelativeLayout perks_lay;
    private ListView listPerks;
    TextView txtPerksLabel;

    Spinner passwordHintQuestion;
    ImageView img_passwordHintQuestion;

    Spinner monthspinner;

    private ProgressDialog mProgressDialog;
    private SubscriptionAccountInfo data;

    String strMaxLocations;
    String strMaxDistance;
    /**
     * Static fields shared by all instances of this activity, not reset per screen.
     */
    private static double maxDistance;
    private static Long maxLocations;
    String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
    private String mLocationStoreGroupCode;
    private WorkQueue<AsyncTask<?, ?, ?>> mQ;
    private List<Store> storeLocations = null;
    private EnrollmentConfig enrollConfig = null;
    private List<PerksItem> perksList = new ArrayList<PerksItem>();
    private PerksListViewAdapter listviewadapter;
    /**
     * Selection values for each custom question, keyed by an int rather than listed in order, so
     * questions without values have no entry.
     */
    private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<EnrollmentConfigSelectionFieldValues[]>();
    private int pageCount = 0;
    private boolean isPlasticCard = false;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    private SubscriptionAccountInfo subscriptionAccountInfoValue;
    private RelativeLayout passwordParentLay;
    private String strExpirationDate;
    private String strSubscriptionStatus;


    String strFinalValue;
    String strMonthValue;
    private String strfield;
    TextView Scrolltext;
    TextView alertText;
    TextView confirmPasswordErrorText;
    private AsyncTask<?, ?, ?> mTask;
    ScrollView scrollViews;
    TextView titleCountText;
    TextView tv_firstName,tv_lastName,tv_username,tv_password,tv_conformPassword,tv_salutation,tv_address1,tv_address2,
            tv_city,tv_country,tv_stateProvince,tv_postalCode,tv_dateOfBirth,tv_anniversaryDate,tv_customerNumber,
            tv_companyName,tv_phone,tv_fax,tv_mobilePhone,tv_email,tv_favoriteStore,tv_passwordHintQuestion,tv_passwordHintAnswer,
            tv_printedCardNumber,tv_registrationCode,tv_privacypolicy,tv_privacypolicy_new;
    TextView privacy_button_card_number;
    TextView privacy_button_password_screen;

    private TextView txtExistingCard ;

    EditText editText;
    boolean isThemeOneEnabled;
    boolean newDesignEnabled;
    WebView webView;
    private static final int INTERVAL_TIME = 1000;
    boolean redirect = false;
    private int tagPos = -1;
    /**
     * Holds up to four page titles. Longer input would overflow this fixed array.
     */
    String[] title = new String[4];
    List<String> totalPageList = new ArrayList<String>();
    private String strPrimaryFont;
    private String strSecondaryFont;
    private String headerFont;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private Typeface headerTypeFace;
    private String externalIdentifier;
    private boolean isFacebookSignInEnabled = false;
    boolean existDOBDialog = false;
    private boolean existAnniversaryDialog = false;
    Dialog gifDialog;
    InputStream isStreamPrimary,isStreamSecondary,headerStreamSecondary;
    private String sExPlasticCard = "";
    Bundle state;
    /**
     * Field errors keyed by field name, collected while validating before they are shown.
     */
    Map<String, String> errorMap = new HashMap<String, String>();
    boolean isFirstPageError = false;
    boolean isSecondPageError = false;
    MyFocusListener myFocusListener = new MyFocusListener();
    MyTouchListener myTouchListener = new MyTouchListener();
    private int height;
    private int width;
    LinearLayout passwordcomplexityLayout;
    LinearLayout confirmPasswordComplexityLayout;
    boolean isFirstPage;
    boolean isSecondPage;
    int topBottomSpace;
    int leftRightSpace;
    boolean isgifavailable;
    boolean isStoringDobServer;
    private boolean fromApi = false;
    private boolean isZipLineEnabled;
    private LocationRequest locationRequest;

    private LocationManager locationManager;
    public boolean isGPSEnabled = false;
    private Location lastLocation;
    private GoogleApiClient mGoogleApiClient;
    String datetopass;
    private boolean isAddCard = false;
    PasswordComplexity passwordComplexity = null;
    boolean isPasswordFieldValidationSuccess = false;
    boolean isConfirmPasswordFieldValidationSuccess = false;
    private boolean isAllFieldsFilled = false;
    String firstPageFields;
    String secondPageFields = "";
    String themeOneFirstPageFields;
    String themeOneSecondPageFields = "";
    String themeOnePageOneRequiredFields = null;
    String themeOnePageOneOptionalFields = null;
    String themeOnePageOneOrderFields = null;
    String themeOnePageTwoRequiredFields = null;
    String themeOnePageTwoOptionalFields = null;
    String themeOnePageTwoOrderFields = null;
    private String pageOneRequiredField;
    private String pageOneOptionalField;
    private String pageTwoRequiredField;
    private String pageTwoOptionalField;
    /**
     * Label and max-length maps are kept separately per page and for required versus optional
     * fields. A field name's entry must go in the map for its own page and kind.
     */
    HashMap<String, String> pageOneRequiredFieldLabel = new HashMap<String, String>();
    HashMap<String, String> pageTwoRequiredFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> pageOneRequiredFieldLabelMaxLength = new HashMap<String, Integer>();
    HashMap<String, Integer> pageTwoRequiredFieldLabelMaxLength = new HashMap<String, Integer>();
    HashMap<String, String> pageOneOptionalFieldLabel = new HashMap<String, String>();
    HashMap<String, String> pageTwoOptionalFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> pageOneOptionalFieldLabelMaxLength = new HashMap<String, Integer>();
    HashMap<String, Integer> pageTwoOptionalFieldLabelMaxLength = new HashMap<String, Integer>();
    boolean isEmailUserNameEnabled;
    String setEllipseLabel;
    EnrollmentConfig enrollConfigFields = null;
    private boolean isSignInRefreshEnabled = false;
    boolean isTermsAndConditions;
    private SparseBooleanArray checked;
    List<String> listFromSet;
    ArrayList<String> listOfStrings;
    int pagenav = 1;
    private boolean isdisclaimerOptInOptional;

    private Integer sPhone;

    /**
     * Shared focus listener for form inputs. It reacts only when focus is gained and ignores focus
     * loss.
     */
    public class MyFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View focusID, boolean hasFocus) {
            // The keyboard mode is forced only for EditText. The background update applies to any
            // view that gains focus.
            if (hasFocus) {
                // keep the keyboard shown while an input field has focus
                if(focusID instanceof EditText)
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                setViewBg(focusID);
            }
        }
    }

    /**
     * Applies the same background update on touch as on focus.
     */
    public class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View idView, MotionEvent event) {
            setViewBg(idView);
            // Returns false so the touch is not consumed and the view still handles clicks and
            // focus normally.
            return false;
        }
    }

    /**
     * Watcher on the password, confirm password and card number inputs that controls the register,
     * next and skip buttons.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence c, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence c, int start, int count,
                                      int after) {
        }

        // Re-derives every button state from the current field contents on any edit, so the result
        // never depends on which field fired or in what order edits arrived.
        public void afterTextChanged(Editable c) {
            String strPassword = etPassword.getText().toString().trim();
            String strConfirmPassword = etConformPassword.getText().toString().trim();
            String strCardNumber = printedCardNumber.getText().toString().trim();

            // Trimmed values are compared, so a field holding only spaces counts as empty and
            // keeps the register button disabled.
            if (strPassword.equals("") || strConfirmPassword.equals("")) {
                registerTextView.setEnabled(false);
                registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
            } else {
                // The comparison ignores case, so passwords differing only in letter case still
                // enable the register button.
                if (strPassword.equalsIgnoreCase(strConfirmPassword)) {
                    registerTextView.setEnabled(true);
                    registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else {
                    registerTextView.setEnabled(false);
                    registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            }

            if(!strCardNumber.equals("")){
                plasticNextTextView.setEnabled(true);
                plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                if(!isReverseEnrolled)
                    skip.setVisibility(View.GONE);
                else {
                    skip.setEnabled(false);
                    skip.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            }else if(strCardNumber.equals("")){
                // The skip view is looked up again before use on this path. Every later branch
                // then sets its visibility and enabled state explicitly.
                skip = (TextView) findViewById(R.id.skip);
                skip.setVisibility(View.VISIBLE);
                skip.setEnabled(false);
                // Without reverse enrollment there is no way past this step without a card number,
                // so both skip and next stay unavailable.
                if(!isReverseEnrolled) {
                    skip.setVisibility(View.GONE);
                    plasticNextTextView.setEnabled(false);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                } else {
                    // For the social sign-in path, next stays enabled with an empty card number,
                    // so skip is hidden and unneeded.
                    if (isFb){
                        skip.setVisibility(View.GONE);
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
            }

            // Gate on the disclaimer opt-in. This only runs once next is enabled by the card
            // number rules above, so it can keep or revoke that state but never enables next from
            // a disabled state.
            if(plasticNextTextView.isEnabled()){
                // Next stays enabled when the disclaimer is shown and its box is checked, when the
                // disclaimer is hidden, or when it is optional. A visible, required, unchecked
                // disclaimer disables it.
                if(disclaimerOptIn.getVisibility()==View.VISIBLE && fbChkTermsAndConditions.isChecked()){
                    plasticNextTextView.setEnabled(true);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                }else if(disclaimerOptIn.getVisibility()==View.GONE){
                    plasticNextTextView.setEnabled(true);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if(isdisclaimerOptInOptional){
                    plasticNextTextView.setEnabled(true);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                }else{
                    plasticNextTextView.setEnabled(false);
                    plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            }
            // Accessibility labels are refreshed after the enabled states settle, so each label
            // matches the state just computed. Enabled buttons get a "Double tap to" prefix.
            if(plasticNextTextView.isEnabled()) {
                AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView,"Double tap to "+plasticNextTextView.getText().toString().trim(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(plasticNextTextView,plasticNextTextView.getText().toString().trim(),"", false);
            }
            if(registerTextView.isEnabled()) {
                AppUtil.setADALabelWithRoleAndHeading(registerTextView,"Double tap to "+registerTextView.getText().toString().trim(),"",false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(registerTextView,registerTextView.getText().toString().trim(),"",false);
            }
            // This relies on skip having been assigned, either by the empty card number branch
            // above or before this watcher runs.
            if(skip.isEnabled()) {
                AppUtil.setADALabelWithRoleAndHeading(skip,"Double tap to "+skip.getText().toString().trim(),"",false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(skip,skip.getText().toString().trim(),"",false);
            }

            // Runs after every edit, so hint and label presentation follows the text now in the
            // fields.
            setHintBeforeLabelForFields();
        }
    };

}
