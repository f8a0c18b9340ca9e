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
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import android.content.ActivityNotFoundException;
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
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.util.CustomPhoneNumberFormattingTextWatcher;
import com.jalvivio.client.android.app.util.CustomTextWatcher;
import android.content.pm.PackageManager;
import com.google.android.gms.location.LocationListener;
import android.view.accessibility.AccessibilityManager;
import java.util.StringTokenizer;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import java.util.Iterator;
import android.view.ViewTreeObserver;
import java.util.Collections;
import android.view.ViewGroup;
import com.jalvivio.client.android.api.EnrollmentConfigEntryField;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.webkit.WebViewClient;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.database.PxDatabase;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import java.util.Arrays;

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
    private boolean isZipLineEnabled = false;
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
    private boolean isdisclaimerOptInOptional=false;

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

	@Override
	protected void onCreate(Bundle mSavedInstanceState) {
		// The values below are read before the layout is inflated. absorbe/absorbeConfig later
		// depend on them.
		super.onCreate(mSavedInstanceState);
		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog  = AppUtil.showValidSelectionDialog(this);
		isEmailUserNameEnabled = getResources().getBoolean(R.bool.is_email_as_username_enabled);

		mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(SignUpActivity.this);
		isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
		strMaxDistance = getResources().getString(R.string.favoritestore_maxdistacne);
		strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);
		// Both resource strings must hold numbers. Otherwise parseDouble/parseLong throws and the
		// screen fails to open.
		maxDistance = Double.parseDouble(strMaxDistance);
		maxLocations = Long.parseLong(strMaxLocations);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.signup_activity, null, false);
		// Inserted at index 0 so the sign-up content sits beneath any views the parent frame
		// already holds.
		frameLayout.addView(view, 0);

		btn_drawerIcon.setVisibility(View.GONE);

		isSignInRefreshEnabled = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);

		// When enrollment config is off, the field lists come from resources. Each page's list is
		// its required fields followed by its optional fields. When the config is on, these fields
		// stay unset here and absorbeConfig() fills the form instead.
		if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			pageOneRequiredField = getResources().getString(R.string.signup_required_fields_firstpage);
			pageOneOptionalField = getResources().getString(R.string.signup_optional_fields_firstpage);
			firstPageFields = pageOneRequiredField + pageOneOptionalField;
			pageTwoRequiredField = getResources().getString(R.string.signup_required_fields_secondpage);
			pageTwoOptionalField = getResources().getString(R.string.signup_optional_fields_secondpage);
			secondPageFields = pageTwoRequiredField + pageTwoOptionalField;
			isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);
		}

		titleTextView.setText(getString(R.string.new_register_title));

		if (isOloEnabled || isSignInRefreshEnabled) {
			titleTextView.setTextColor(getResources().getColor(R.color.high_contrast_color));
		}

		isPlasticCard = getResources().getBoolean(R.bool.is_plastic_card_enabled);

		Intent intent = getIntent();
		// Without extras both flags keep their false defaults.
		if (intent.getExtras() != null) {
			isFb = intent.getBooleanExtra("ISFB", false);
			isAddCard = intent.getBooleanExtra("Add card", false);
		}

		privacy_policy_button.setVisibility(View.GONE);
		privacy_policy_button.setTransformationMethod(null);

		// Clearing the toolbar's content insets lets the custom title bar span the full width.
		Toolbar parent = (Toolbar) v.getParent();
		parent.setContentInsetsAbsolute(0, 0);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.new_register_primary_color)));
		custom_titlebar.setBackgroundColor(ContextCompat.getColor(this,R.color.new_register_primary_color));

		mQ = new WorkQueue<AsyncTask<?, ?, ?>>();

		// restore session if it's been persisted
		if (mSavedInstanceState != null) {
			// A restored API object replaces the shared static one, so a recreated activity
			// continues the same session.
			if (mSavedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
				AppUtil.sPxAPI = (JalvivioAPI) mSavedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
			}
		}

		// A new API is created only when neither a saved state nor an earlier screen supplied one.
		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		isThemeOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// The order matters. Defaults and views must exist before absorbe/absorbeConfig fill the
		// form, and the hints are set last over the filled fields.
		initializeActivityDefaults();
		initializeUi();
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			absorbeConfig();
		} else {
			absorbe();
		}
		// Reset on every create, so no store list carries over from an earlier instance.
		storeLocations = new ArrayList<Store>();
		setHintBeforeLabelForFields();
		AppUtil.setADALabel(titleTextView, titleTextView.getText().toString().trim());
	}

	/**
	 * Runs only once passwordComplexity is set. While it is null, typing changes neither the
	 * button nor the error text.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			if (passwordComplexity != null) {
				HashMap<String, Boolean> mapRegexwithValdationResult = new HashMap<>();
				// Editables are compared by identity so the same watcher can serve both password
				// fields and update only the flag and layout of the field that changed.
				if (s == etPassword.getEditableText()) {
					mapRegexwithValdationResult = AppUtil.checkPasswordCompexityValidations(s.toString(), passwordComplexity);
					isPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SignUpActivity.this, width, height, passwordcomplexityLayout, mapRegexwithValdationResult, s.toString(), passwordComplexity);

				} else if (s == etConformPassword.getEditableText()) {
					mapRegexwithValdationResult = AppUtil.checkPasswordCompexityValidations(s.toString(), passwordComplexity);
					isConfirmPasswordFieldValidationSuccess = AppUtil.getValidationsResult(SignUpActivity.this, width, height, confirmPasswordComplexityLayout, mapRegexwithValdationResult, s.toString(), passwordComplexity);
				}

				String password = etPassword.getText().toString().trim();
				String confirmPassword = etConformPassword.getText().toString().trim();
				// Each flag holds the result from the last edit of its own field. Editing one
				// field does not re-check the other, so both must have been typed in at least once
				// before the button can turn on.
				if (isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
					// Passwords are compared after trimming, so "abc " and "abc" count as a match.
					if (password.equals(confirmPassword)) {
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
					// The mismatch error shows only when both fields are non-empty, so the user is
					// not warned while the second field is still blank.
					if (!(password.equals(confirmPassword)) && confirmPassword.length() > 0 && password.length() > 0) {
						confirmPasswordErrorText.setVisibility(View.VISIBLE);
						confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
						confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
						AppUtil.setADALabel(confirmPasswordErrorText, getResources().getString(R.string.ada_label_for_password_mismatch_error_text));
					} else {
						confirmPasswordErrorText.setVisibility(View.GONE);
						confirmPasswordErrorText.setText("");
					}
				}
				// The disclaimer check can only turn an enabled button off. It never enables a
				// button the password checks disabled. A visible opt-in blocks registration only
				// when it is unchecked and not optional.
				if (registerTextView.isEnabled()) {
					if (disclaimerOptIn.getVisibility() == View.VISIBLE && chkTermsAndConditions.isChecked()) {
						registerTextView.setEnabled(true);
						registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
					} else if (disclaimerOptIn.getVisibility() == View.GONE) {
						registerTextView.setEnabled(true);
						registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
					} else {
						if (isdisclaimerOptInOptional) {
							registerTextView.setEnabled(true);
							registerTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
						} else {
							registerTextView.setEnabled(false);
							registerTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						}
					}
				}
				// The accessibility label is rebuilt after every change so screen readers announce
				// the current enabled state.
				if (registerTextView.isEnabled()) {
					AppUtil.setADALabelWithRoleAndHeading(registerTextView, "Double tap to " + registerTextView.getText().toString().trim(), "", false);
				} else {
					AppUtil.setADALabelWithRoleAndHeading(registerTextView, registerTextView.getText().toString().trim() + " disabled", "", false);
				}
				setHintBeforeLabelForFields();
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

    private void initializeUi() {
        setLocationSetting();

        // The client is built and connected only once per activity instance, even if initializeUi
        // runs again.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {
                                // Location updates start once the Play services client connects.
                                @Override
                                public void onConnected(Bundle bundle) {
                                    startLocationUpdates();
                                }

                                // A suspended connection is simply reconnected. onConnected will
                                // then start updates again.
                                @Override
                                public void onConnectionSuspended(int i) {
                                    mGoogleApiClient.connect();
                                }
                            })
                    .addOnConnectionFailedListener(
                            new GoogleApiClient.OnConnectionFailedListener() {
                                // A failed connection still calls startLocationUpdates, so that
                                // method has to cope with a client that never connected.
                                @Override
                                public void onConnectionFailed(
                                        ConnectionResult connectionResult) {
                                    startLocationUpdates();
                                }
                            }).addApi(LocationServices.API).build();

            mGoogleApiClient.connect();
        }

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Field setup comes from one of two sources, chosen by this flag. The enrollment-config
        // task is used when it is true, and the custom-questions task otherwise. Later blocks
        // check the same flag to skip the static, resource-driven setup.
        boolean enableConfigurableFieldsInEnrollment = getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config);
        if (enableConfigurableFieldsInEnrollment) {
            mTask = new enrollmentFields().execute();
        } else {
            mTask = new CustomQuestionsTask().execute();
        }

        pageCountParentLay = (LinearLayout) findViewById(R.id.pageCountParentLay);
        titleParentLay = (LinearLayout) findViewById(R.id.titleParentLay);
        pageTitleTextView = (TextView) findViewById(R.id.pageTitleTextView);
        String titleColorBG = getResources().getString(R.string.regestration_title_color);
        // An empty color string leaves the title at its layout color. A non-empty value must be a
        // format Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(titleColorBG)) {
            Log.e("color", "" + titleColorBG);

            int bgColor = Color.parseColor(titleColorBG);
            pageTitleTextView.setTextColor(bgColor);
        }

        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        nextTextView = (TextView) findViewById(R.id.nextTextView);
        printedCardNumber = (EditText) findViewById(R.id.printedCardNumber);
        plasticNextTextView = (TextView) findViewById(R.id.plasticNextTextView);
        registerTextView = (TextView) findViewById(R.id.registerTextView);
        txtPerksLabel = (TextView) findViewById(R.id.perks_label);
        parentLay = (LinearLayout) findViewById(R.id.parentLay);
        View leftLine = findViewById(R.id.leftLine);
        View rightLine = findViewById(R.id.rightLine);
        passwordParentLay = (RelativeLayout) findViewById(R.id.passwordParentLay);
        existingCardParentLay = (RelativeLayout) findViewById(R.id.existingCardParentLay);
        fieldParentLay = (LinearLayout) findViewById(R.id.fieldParentLay);
        scrollViews = (ScrollView) findViewById(R.id.scroll);
        Scrolltext = (TextView) findViewById(R.id.nextTextView_new);

        imgSalute = (ImageView) findViewById(R.id.img_salutation);
        imgDob = (ImageView) findViewById(R.id.img_birthmonth);
        img_stateProvince = (ImageView) findViewById(R.id.img_stateProvince);
        img_country = (ImageView) findViewById(R.id.img_country);
        img_passwordHintQuestion = (ImageView) findViewById(R.id.img_passwordHintQuestion);
        img_favoriteStore = (ImageView) findViewById(R.id.img_favoriteStore);

        imgSalute.setPadding(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        img_stateProvince.setPadding(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        img_country.setPadding(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        img_passwordHintQuestion.setPadding(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        img_favoriteStore.setPadding(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        imgDob.setPadding(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);

        tv_salutation = (TextView) findViewById(R.id.tv_salutation);
        this.tv_firstName = (TextView) findViewById(R.id.tv_firstName);
        tv_lastName = (TextView) findViewById(R.id.tv_lastName);
        this.tv_email = (TextView) findViewById(R.id.tv_email);
        this.tv_phone = (TextView) findViewById(R.id.tv_phone);
        this.tv_fax = (TextView) findViewById(R.id.tv_fax);
        this.tv_mobilePhone = (TextView) findViewById(R.id.tv_mobilePhone);
        this.tv_dateOfBirth = (TextView) findViewById(R.id.tv_dateOfBirth);
        this.tv_anniversaryDate = (TextView) findViewById(R.id.tv_anniversaryDate);
        this.tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        this.tv_address1 = (TextView) findViewById(R.id.tv_address1);
        this.tv_address2 = (TextView) findViewById(R.id.tv_address2);
        this.tv_city = (TextView) findViewById(R.id.tv_city);
        tv_stateProvince = (TextView) findViewById(R.id.tv_stateProvince);
        this.tv_postalCode = (TextView) findViewById(R.id.tv_postalCode);
        this.tv_country = (TextView) findViewById(R.id.tv_country);
        this.tv_username = (TextView) findViewById(R.id.tv_username);
        this.tv_passwordHintQuestion = (TextView) findViewById(R.id.tv_passwordHintQuestion);
        this.tv_passwordHintAnswer = (TextView) findViewById(R.id.tv_passwordHintAnswer);
        this.tv_customerNumber = (TextView) findViewById(R.id.tv_customerNumber);
        this.tv_favoriteStore = (TextView) findViewById(R.id.tv_favoriteStore);
        this.tv_printedCardNumber = (TextView) findViewById(R.id.tv_printedCardNumber);
        this.tv_registrationCode = (TextView) findViewById(R.id.tv_registrationCode);
        this.tv_password = (TextView) findViewById(R.id.tv_password);
        this.tv_conformPassword = (TextView) findViewById(R.id.tv_conformPassword);
        this.tv_privacypolicy = (TextView) findViewById(R.id.tv_privacypolicy);
        tv_privacypolicy_new = (TextView) findViewById(R.id.tv_privacypolicy_new);
        this.privacy_button_card_number = (TextView) findViewById(R.id.privacy_button_card_number);
        this.privacy_button_password_screen = (TextView) findViewById(R.id.privacy_button_password_screen);
        termsAndConditionsText = (TextView) findViewById(R.id.terms_and_conditions_text);
        fbTermsAndConditionsText = findViewById(R.id.fb_terms_and_conditions_text);
        salutation_lay = (RelativeLayout) findViewById(R.id.salutation_lay);
        firstName_lay = (RelativeLayout) findViewById(R.id.firstName_lay);
        lastName_lay = (RelativeLayout) findViewById(R.id.lastName_lay);
        email_lay = (RelativeLayout) findViewById(R.id.email_lay);
        phone_lay = (RelativeLayout) findViewById(R.id.phone_lay);
        fax_lay = (RelativeLayout) findViewById(R.id.fax_lay);
        mobilePhone_lay = (RelativeLayout) findViewById(R.id.mobilePhone_lay);
        dateOfBirthWrapper = (RelativeLayout) findViewById(R.id.dateOfBirthWrapper);
        anniversaryDateWrapper = (RelativeLayout) findViewById(R.id.anniversaryDateWrapper);
        companyName_lay = (RelativeLayout) findViewById(R.id.companyName_lay);
        address1_lay = (RelativeLayout) findViewById(R.id.address1_lay);
        address2_lay = (RelativeLayout) findViewById(R.id.address2_lay);
        city_lay = (RelativeLayout) findViewById(R.id.city_lay);
        stateProvince_lay = (RelativeLayout) findViewById(R.id.stateProvince_lay);
        country_lay = (RelativeLayout) findViewById(R.id.country_lay);
        favoriteStore_lay = (RelativeLayout) findViewById(R.id.favoriteStore_lay);
        postalCode_lay = (RelativeLayout) findViewById(R.id.postalCode_lay);
        customerNumber_lay = (RelativeLayout) findViewById(R.id.customerNumber_lay);
        optIn_lay = (RelativeLayout) findViewById(R.id.optIn_lay);
        rlCardNumber = (RelativeLayout) findViewById(R.id.rlCardNumber);

        // Spacing units scale with the screen size. For example, width 1080 gives (int)(1080 *
        // 0.0153) = 16 px, and height 1920 gives (int)(1920 * 0.0089) = 17 px. The margins and
        // paddings set below are multiples of these two values.
        this.leftRightSpace = (int) (width * 0.0153d);
        this.topBottomSpace = (int) (height * 0.0089d);

        isStoringDobServer = getResources().getBoolean(
                R.bool.is_birthmonth_enabled);

        imgPassword = (ImageView) findViewById(R.id.pwdToggle);
        imgConfirmPswd = (ImageView) findViewById(R.id.confirmPwdToggle);

        AppUtil.setADALabel(imgPassword, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
        AppUtil.setADALabel(imgConfirmPswd, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));

        RelativeLayout.LayoutParams pageCountParentLayParams = (RelativeLayout.LayoutParams) pageCountParentLay
                .getLayoutParams();
        pageCountParentLayParams.setMargins(0, topBottomSpace * 4, 0,
                topBottomSpace);

        pageCountParentLay.setLayoutParams(pageCountParentLayParams);

        pageTitleTextView.setPadding(leftRightSpace, 0, leftRightSpace, 0);

        LinearLayout.LayoutParams leftLineParams = (LinearLayout.LayoutParams) leftLine
                .getLayoutParams();
        leftLineParams.setMargins(leftRightSpace * 2, 0, 0, 0);
        leftLine.setLayoutParams(leftLineParams);

        LinearLayout.LayoutParams rightLineParams = (LinearLayout.LayoutParams) rightLine
                .getLayoutParams();
        rightLineParams.setMargins(0, 0, leftRightSpace * 2, 0);
        rightLine.setLayoutParams(rightLineParams);

        LinearLayout.LayoutParams nextTextViewParams = (LinearLayout.LayoutParams) nextTextView
                .getLayoutParams();
        nextTextViewParams.setMargins(leftRightSpace * 2,
                topBottomSpace * 2, leftRightSpace * 2,
                topBottomSpace * 3);
        nextTextView.setLayoutParams(nextTextViewParams);

        RelativeLayout.LayoutParams plasticNextTextViewParams = (RelativeLayout.LayoutParams) plasticNextTextView
                .getLayoutParams();
        plasticNextTextViewParams.setMargins(leftRightSpace * 2, 0,
                leftRightSpace * 2, topBottomSpace * 3);
        plasticNextTextView.setLayoutParams(plasticNextTextViewParams);

        RelativeLayout.LayoutParams privacy_button_card_numberParams = (RelativeLayout.LayoutParams) privacy_button_card_number
                .getLayoutParams();
        privacy_button_card_numberParams.setMargins(leftRightSpace * 2, 0,
                leftRightSpace * 2, topBottomSpace * 3);
        privacy_button_card_number
                .setLayoutParams(privacy_button_card_numberParams);
        privacy_button_card_number.setPadding(0, 0, 0, topBottomSpace * 3);
        RelativeLayout.LayoutParams privacy_button_password_screenParams = (RelativeLayout.LayoutParams) privacy_button_password_screen
                .getLayoutParams();
        privacy_button_password_screenParams.setMargins(leftRightSpace * 2, 0,
                leftRightSpace * 2, topBottomSpace * 3);
        privacy_button_password_screen
                .setLayoutParams(privacy_button_password_screenParams);
        RelativeLayout.LayoutParams registerTextViewParams = (RelativeLayout.LayoutParams) registerTextView
                .getLayoutParams();
        registerTextViewParams.setMargins(leftRightSpace * 2, 0,
                leftRightSpace * 2, topBottomSpace * 3);
        registerTextView.setLayoutParams(registerTextViewParams);

        LinearLayout.LayoutParams ScrolltextParams = (LinearLayout.LayoutParams) Scrolltext
                .getLayoutParams();
        ScrolltextParams.setMargins(leftRightSpace * 2,
                topBottomSpace * 3, leftRightSpace * 2,
                topBottomSpace * 3);
        Scrolltext.setLayoutParams(ScrolltextParams);

        LinearLayout.LayoutParams tv_privacypolicy_newParams = (LinearLayout.LayoutParams) tv_privacypolicy_new
                .getLayoutParams();
        tv_privacypolicy_newParams.setMargins(leftRightSpace * 2,
                topBottomSpace * 3, leftRightSpace * 2,
                topBottomSpace * 3);
        tv_privacypolicy_new.setLayoutParams(tv_privacypolicy_newParams);

        LinearLayout.LayoutParams tv_privacypolicyParams = (LinearLayout.LayoutParams) tv_privacypolicy
                .getLayoutParams();
        tv_privacypolicyParams.setMargins(leftRightSpace * 3, 0,
                leftRightSpace * 3, topBottomSpace * 2);
        tv_privacypolicy.setLayoutParams(tv_privacypolicyParams);

        String privacyPolicy = getResources().getString(R.string.signup_termsofuse);
        String termsAndCondition = getResources().getString(R.string.terms_and_conditions);

        // Long privacy-policy labels are cut to their first 50 characters plus "...". A
        // 60-character string therefore becomes 53 characters.
        if (privacyPolicy.length() > 50) {
            privacyPolicy = privacyPolicy.substring(0, 50) + "...";
        }
        SpannableString ss = new SpannableString(privacyPolicy);
        SpannableString tc = new SpannableString(termsAndCondition);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                    // The intent is started only when some activity can handle it.
                    // ActivityNotFoundException is still caught, so either path ends in the same
                    // toast instead of a crash.
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    } else {
                        AppUtil.showToast(SignUpActivity.this, "Browser does not exist", false);
                    }
                } catch (ActivityNotFoundException e) {
                    AppUtil.showToast(SignUpActivity.this, "Browser does not exist", false);
                    e.printStackTrace();
                }

            }

            // Links are drawn bold with no underline. The super call keeps the default link color
            // before the span's own color applies.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        };

        ClickableSpan clickableSpanTc = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_and_conditions_url)));
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    } else {
                        AppUtil.showToast(SignUpActivity.this, "Browser does not exist", false);
                    }
                } catch (ActivityNotFoundException e) {
                    AppUtil.showToast(SignUpActivity.this, "Browser does not exist", false);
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
        // The span covers the whole text, so tapping anywhere on the label opens the privacy
        // policy. EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is added at either
        // end.
        ss.setSpan(clickableSpan, 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable spannable = new SpannableString(getResources().getString(R.string.i_agree_to));
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.secondary_color))), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditionsText.setText(spannable);

        fbTermsAndConditionsText.setText(spannable);
        tc.setSpan(clickableSpanTc, 0, tc.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tc.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.primary_color))), 0, tc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same span object is appended to both the normal and the Facebook terms labels, so
        // both open the same terms URL.
        termsAndConditionsText.append(tc);
        fbTermsAndConditionsText.append(tc);
        if (isOloEnabled) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.label_text_color))), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(getResources().getString(R.color.low_contrast_color))), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_privacypolicy.setText(ss);
        tv_privacypolicy_new.setText(ss);
        privacy_button_card_number.setText(ss);
        privacy_button_password_screen.setText(ss);

        // LinkMovementMethod is what makes ClickableSpan taps reach onClick. Without it, the spans
        // render but do nothing.
        tv_privacypolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacypolicy_new.setMovementMethod(LinkMovementMethod
                .getInstance());
        privacy_button_card_number.setMovementMethod(LinkMovementMethod
                .getInstance());
        privacy_button_password_screen.setMovementMethod(LinkMovementMethod
                .getInstance());
        termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
        fbTermsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
        nextTextView.setOnClickListener(this);
        Scrolltext.setOnClickListener(this);
        registercodes = (EditText) findViewById(R.id.registrationCode);
        registercodes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewBg(v);
                return false;
            }
        });
        plasticNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card number is trimmed, so input made only of spaces counts as empty.
                String cardNumber = printedCardNumber.getText().toString().trim();
                // In the Facebook flow, an empty card number creates the account directly. A typed
                // number goes through register instead.
                if (isFb) {
                    if (TextUtils.isEmpty(cardNumber)) {
                        createandregister();
                    } else {
                        register();
                    }
                } else {
                    // In the non-Facebook flow, an empty card number does nothing.
                    if (!TextUtils.isEmpty(cardNumber)) {
                        // Re-entering the card already attached to this session skips straight to
                        // page 4. Circle "3" is highlighted when page 2 exists; otherwise circle
                        // "2" stands in its place.
                        if (sExPlasticCard.equalsIgnoreCase(cardNumber)) {
                            if (totalPageList.contains("2")) {
                                circlePageBackground("3");
                            } else {
                                circlePageBackground("2");
                            }
                            pageNavigation(4);
                            pagenav = 4;
                            setadacircle();
                        } else {
                            // A different card replaces the earlier one. The identity stored for
                            // the old card is deleted, and the registration code field is hidden
                            // and cleared before registering the new number.
                            if (!TextUtils.isEmpty(sExPlasticCard)) {
                                AppUtil.sPxAPI.deleteIdentity(SignUpActivity.this);
                                registercodes.setVisibility(View.GONE);
                                registercodes.setText("");
                            }
                            register();
                        }
                    }
                }

            }
        });

        etPassword = (EditText) findViewById(R.id.password);
        etConformPassword = (EditText) findViewById(R.id.conformPassword);
        registerTextView
                .setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String pwd = etPassword.getText().toString()
                                .trim();
                        String conformpwd = etConformPassword.getText()
                                .toString().trim();
                        // Registration runs only when both password fields are non-empty after
                        // trimming. Whether the two match is not checked here.
                        if (!pwd.equals("") && !conformpwd.equals("")) {
                            createandregister();
                        }
                    }
                });

        listPerks = (ListView) findViewById(R.id.perks);
        listPerks.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        checked = new SparseBooleanArray();

        listPerks
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int position, long l) {
                        TextView perkLabel = view.findViewById(R.id.perkLabel);
                        int itemCount = listPerks.getCount();
                        // getCheckedItemPositions reflects the state after the tap in
                        // CHOICE_MODE_MULTIPLE mode. The label color therefore follows the new
                        // checked state of the tapped row only.
                        checked = listPerks.getCheckedItemPositions();
                        for (int selectedInt = 0; selectedInt < itemCount; selectedInt++) {
                            if (selectedInt == position) {
                                if (checked.get(selectedInt)) {
                                    perkLabel.setTextColor(
                                            ContextCompat
                                                    .getColor(SignUpActivity.this, R.color.perks_selected_item_text_color));
                                } else {
                                    perkLabel.setTextColor(
                                            ContextCompat
                                                    .getColor(SignUpActivity.this, R.color.perks_default_item_text_color));
                                }
                            }
                        }
                    }

                });

        etdateofBirth = (EditText) findViewById(R.id.dateOfBirth);
        dateOfBirthHelper = new DatePickerHelper(this, R.id.dateOfBirth);
        anniversaryDateHelper = new DatePickerHelper(this, R.id.anniversaryDate);

        RelativeLayout.LayoutParams etdateofBirthParams = (RelativeLayout.LayoutParams) etdateofBirth
                .getLayoutParams();
        etdateofBirthParams
                .setMargins(leftRightSpace * 2, leftRightSpace,
                        leftRightSpace * 2, leftRightSpace);

        etanniversaryDate = (EditText) findViewById(R.id.anniversaryDate);
        RelativeLayout.LayoutParams etanniversaryDateParams = (RelativeLayout.LayoutParams) etanniversaryDate
                .getLayoutParams();
        etanniversaryDateParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);
        etdateofBirth = (EditText) findViewById(R.id.dateOfBirth);
        etanniversaryDate = (EditText) findViewById(R.id.anniversaryDate);

        privacy_policy_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running field-loading task is cancelled before leaving for the browser, and
                // a fresh WorkQueue replaces the old one.
                if (mTask != null) {
                    mTask.cancel(true);
                }
                mQ = new WorkQueue<>();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                } else {
                    AppUtil.showToast(SignUpActivity.this, "Browser does not exist", false);
                }
            }
        });

        etdateofBirth.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // Only one date dialog stays open at a time. Focusing date of birth closes an open
                // anniversary dialog first.
                existDOBDialog = true;
                if (existAnniversaryDialog) {
                    dismissDialog(R.id.anniversaryDate);
                }
                existAnniversaryDialog = false;

                // The soft keyboard is forced hidden so the date picker is the only input for this
                // field.
                if (hasFocus) {
                    SignUpActivity.this.getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    showDialog(R.id.dateOfBirth);
                }
            }

        });

        etdateofBirth.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens on ACTION_UP, so a scroll that merely starts on the field does
                // not open it. Returning false lets the EditText still handle the touch normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Making the field non-focusable stops the keyboard and cursor from appearing
                    // on later taps. The dialog becomes the only way to set the date.
                    etdateofBirth.setFocusable(false);
                    etdateofBirth.setCursorVisible(false);
                    showDialog(R.id.dateOfBirth);
                    AppUtil.hideKeyboard(etdateofBirth,
                            SignUpActivity.this);
                }
                return false;
            }
        });

        etanniversaryDate.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    etanniversaryDate.setFocusable(false);
                    etanniversaryDate.setCursorVisible(false);
                    showDialog(R.id.anniversaryDate);
                    AppUtil.hideKeyboard(etanniversaryDate,
                            SignUpActivity.this);
                }
                return false;
            }
        });

        // Placeholder first entries are added to the spinners only for resource-driven fields.
        // Config-driven fields supply their own entries.
        if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            // Adding dummy entry as the first spinner value when default
            // value
            // from strings resource exists
            AppUtil.signUpAddDummyFirstEntryToSpinner(this, R.id.salutation,
                    R.string.salutation_label, R.array.salutation_array,
                    "salutation");
            AppUtil.signUpAddDummyFirstEntryToSpinner(this, R.id.stateProvince,
                    R.string.stateProvince_label,
                    R.array.stateProvinceWithFullName_array,
                    "stateProvince");
            AppUtil.signUpAddDummyFirstEntryToSpinner(this,
                    R.id.passwordHintQuestion, R.string.passwordHintQuestion_label,
                    R.array.passwordHintQuestion_array,
                    "passwordHintQuestion");
            AppUtil.signUpAddDummyFirstEntryToSpinner(this, R.id.country,
                    R.string.country_label, R.array.country_array,
                    "country");
            AppUtil.signUpAddDummyFirstEntryToSpinner(this, R.id.birthmonth,
                    R.string.birthmonthplaceholdertext, R.array.months_array,
                    "birthmonth");

        }

        dateOfBirthHelper = new DatePickerHelper(this, R.id.dateOfBirth);
        anniversaryDateHelper = new DatePickerHelper(this, R.id.anniversaryDate);


        // Field ordering from R.string.field_order and the opt-in helper apply only in
        // resource-driven mode.
        if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            optInHelper = new CheckBoxHelper(this, R.id.optIn);
            AppUtil.signUpOrderFields(this, R.string.field_order,
                    R.id.fieldParentLay, getWrapperFields());
        }

        externalIdentifier = getResources().getString(
                R.string.external_identifier);

        perks_lay = (RelativeLayout) findViewById(R.id.perks_lay);
        LinearLayout.LayoutParams perks_lay_param = (LinearLayout.LayoutParams) perks_lay
                .getLayoutParams();
        perks_lay_param.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        perks_lay.setLayoutParams(perks_lay_param);

        etfirstName = (EditText) findViewById(R.id.firstName);
        RelativeLayout.LayoutParams etfirstNameParams = (RelativeLayout.LayoutParams) etfirstName
                .getLayoutParams();
        etfirstNameParams
                .setMargins(leftRightSpace * 2, leftRightSpace,
                        leftRightSpace * 2, leftRightSpace);
        etfirstName.setOnFocusChangeListener(myFocusListener);
        etfirstName.addTextChangedListener(mTextWatcher);
        // Fields are prefilled from saved preferences only when a non-empty value exists.
        // Otherwise the layout's own text stays.
        String Firtname = AppUtil.getStringToPrefs(this, "user_FirstName");
        if (!TextUtils.isEmpty(Firtname)) {
            etfirstName.setText(Firtname);
        }

        etlastName = (EditText) findViewById(R.id.lastName);
        RelativeLayout.LayoutParams etlastNameParams = (RelativeLayout.LayoutParams) etlastName
                .getLayoutParams();
        etlastNameParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        String Lastname = AppUtil.getStringToPrefs(this, "user_Lastname");
        if (!TextUtils.isEmpty(Lastname)) {
            etlastName.setText(Lastname);
        }
        etlastName.setOnFocusChangeListener(myFocusListener);
        etlastName.addTextChangedListener(mTextWatcher);

        etemail = (EditText) findViewById(R.id.email);
        etemail.setOnFocusChangeListener(myFocusListener);
        etemail.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etemailParams = (RelativeLayout.LayoutParams) etemail
                .getLayoutParams();
        etemailParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        String Emailid = AppUtil.getStringToPrefs(this, "user_Email");
        if (!TextUtils.isEmpty(Emailid)) {
            etemail.setText(Emailid);
        }

        etdateofBirth = (EditText) findViewById(R.id.dateOfBirth);
        etdateofBirth.setOnFocusChangeListener(myFocusListener);

        etanniversaryDate.addTextChangedListener(mTextWatcher);
        etanniversaryDate.setOnFocusChangeListener(myFocusListener);

        etdateofBirth.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etDOBParams = (RelativeLayout.LayoutParams) etdateofBirth
                .getLayoutParams();
        etDOBParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        String birthday = AppUtil.getStringToPrefs(this, "user_Birthday");
        if (!TextUtils.isEmpty(birthday)) {
            etdateofBirth.setText(birthday);
        }

        RelativeLayout username_lay = (RelativeLayout) findViewById(R.id.username_lay);
        // When email doubles as the username, the username row is hidden.
        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            username_lay.setVisibility(View.GONE);
        } else {
            username_lay.setVisibility(View.VISIBLE);
        }


        etuserName = (EditText) findViewById(R.id.username);
        etuserName.setOnFocusChangeListener(myFocusListener);
        etuserName.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etuserNameParams = (RelativeLayout.LayoutParams) etuserName
                .getLayoutParams();
        etuserNameParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        String Username = AppUtil.getStringToPrefs(this, "user_Name");
        if (!TextUtils.isEmpty(Username)) {
            etuserName.setText(Username);
        }

        etcity = (EditText) findViewById(R.id.city);
        etcity.setOnFocusChangeListener(myFocusListener);
        etcity.addTextChangedListener(mTextWatcher);
        String location = AppUtil.getStringToPrefs(getApplicationContext(), "user_Location");
        if (!TextUtils.isEmpty(location)) {
            etcity.setText(location);
        }


        etaddress1 = (EditText) findViewById(R.id.address1);
        etaddress1.setOnFocusChangeListener(myFocusListener);
        etaddress1.addTextChangedListener(mTextWatcher);

        String address = AppUtil.getStringToPrefs(getApplicationContext(), "user_Address");
        if (!TextUtils.isEmpty(address)) {
            etaddress1.setText(address);
        }

        TextView tv_enroll_section_title = (TextView) findViewById(R.id.enroll_section_title);
        String tv_enroll_section_text = getString(
                R.string.enroll_section_new_title);
        tv_enroll_section_title.setText(tv_enroll_section_text);

        EditText faxEImage = (EditText) findViewById(R.id.fax);
        faxEImage.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        etmobilePhone = (EditText) findViewById(R.id.mobilePhone);
        etmobilePhone.setOnTouchListener(myTouchListener);
        etmobilePhone.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etmobilePhoneParams = (RelativeLayout.LayoutParams) etmobilePhone
                .getLayoutParams();
        etmobilePhoneParams
                .setMargins(leftRightSpace * 2, leftRightSpace,
                        leftRightSpace * 2, leftRightSpace);

        etfax = (EditText) findViewById(R.id.fax);
        etfax.setOnFocusChangeListener(myFocusListener);
        etfax.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etfaxParams = (RelativeLayout.LayoutParams) etfax
                .getLayoutParams();
        etfaxParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);

        etphone = (EditText) findViewById(R.id.phone);
        etphone.setOnTouchListener(myTouchListener);
        etphone.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etphoneParams = (RelativeLayout.LayoutParams) etphone
                .getLayoutParams();
        etphoneParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);

        etcompanyName = (EditText) findViewById(R.id.companyName);
        etcompanyName.setOnFocusChangeListener(myFocusListener);
        etcompanyName.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etcompanyNameParams = (RelativeLayout.LayoutParams) etcompanyName
                .getLayoutParams();
        etcompanyNameParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);

        RelativeLayout.LayoutParams etaddress1Params = (RelativeLayout.LayoutParams) etaddress1
                .getLayoutParams();
        etaddress1Params.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);

        etaddress2 = (EditText) findViewById(R.id.address2);
        etaddress2.setOnFocusChangeListener(myFocusListener);
        etaddress2.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etaddress2Params = (RelativeLayout.LayoutParams) etaddress2
                .getLayoutParams();
        etaddress2Params.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);

        RelativeLayout.LayoutParams etcityParams = (RelativeLayout.LayoutParams) etcity
                .getLayoutParams();
        etcityParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);

        etpostalCode = (EditText) findViewById(R.id.postalCode);
        etpostalCode.setOnFocusChangeListener(myFocusListener);
        etpostalCode.addTextChangedListener(mTextWatcher);
        RelativeLayout.LayoutParams etpostalCodeParams = (RelativeLayout.LayoutParams) etpostalCode
                .getLayoutParams();
        etpostalCodeParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);

        salutation = (Spinner) findViewById(R.id.salutation);
        monthspinner = (Spinner) findViewById(R.id.birthmonth);


        salutation.setOnTouchListener(myTouchListener);
        monthspinner.setOnTouchListener(myTouchListener);

        RelativeLayout.LayoutParams salutationParams = (RelativeLayout.LayoutParams) salutation
                .getLayoutParams();
        salutationParams
                .setMargins(leftRightSpace * 2, leftRightSpace,
                        leftRightSpace * 2, leftRightSpace);

        CustomArrayAdapter salutationArrayAdapter = new CustomArrayAdapter(
                this, R.layout.simple_spinner_item_loader
        );
        salutationArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        stateSpinner = (Spinner) findViewById(R.id.stateProvince);
        stateSpinner.setOnTouchListener(myTouchListener);


        stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Selecting the placeholder entry yields an empty value and is ignored, so the
                // stored state and the store list stay unchanged.
                if (!TextUtils
                        .isEmpty(AppUtil
                                .getSpinnerEntryWithDummyFirstEntry(
                                        SignUpActivity.this,
                                        R.id.stateProvince))) {
                    String spinnerValue = AppUtil
                            .getSpinnerEntryWithDummyFirstEntry(
                                    SignUpActivity.this, R.id.stateProvince);

                    stateNameValue = AppUtil.getSpinnerEntryWithDummyFirstEntry(SignUpActivity.this, R.id.stateProvince);

                    // With store-by-state enabled, the store list is cleared and reloaded for
                    // every state picked.
                    if (getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                        storeLocations.clear();
                        new SearchStoreByState(spinnerValue).execute();
                    }

                    // A null spinner value falls back to the spinner's prompt text. The same
                    // fallback appears in the salutation, country and favorite-store handlers.
                    if (stateNameValue == null) {
                        stateNameValue = stateSpinner.getPrompt().toString().trim();
                    }
                    // Field hints are recomputed after each selection, since a filled spinner
                    // changes what each label shows.
                    setHintBeforeLabelForFields();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        monthspinner.setOnTouchListener(myTouchListener);
        monthspinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (!TextUtils
                        .isEmpty(AppUtil
                                .getSpinnerEntryWithDummyFirstEntry(
                                        SignUpActivity.this,
                                        R.id.birthmonth))) {

                     strMonthValue = AppUtil.getSpinnerEntryWithDummyFirstEntry(SignUpActivity.this, R.id.birthmonth);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        salutation.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                salutationvalue = AppUtil.getSpinnerEntryWithDummyFirstEntry(SignUpActivity.this, R.id.salutation);
                if (salutationvalue == null) {
                    salutationvalue = salutation.getPrompt().toString().trim();
                }
                setHintBeforeLabelForFields();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        RelativeLayout.LayoutParams stateSpinnerParams = (RelativeLayout.LayoutParams) stateSpinner
                .getLayoutParams();
        stateSpinnerParams
                .setMargins(leftRightSpace * 2, leftRightSpace,
                        leftRightSpace * 2, leftRightSpace);

        countrySpinner = (Spinner) findViewById(R.id.country);
        countrySpinner.setOnTouchListener(myTouchListener);
        countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                countryNameValue = AppUtil
                        .getSpinnerEntryWithDummyFirstEntry(
                                SignUpActivity.this, R.id.country);
                if (countryNameValue == null) {
                    countryNameValue = countrySpinner.getPrompt().toString().trim();
                }
                setHintBeforeLabelForFields();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        RelativeLayout.LayoutParams countrySpinnerParams = (RelativeLayout.LayoutParams) countrySpinner
                .getLayoutParams();
        countrySpinnerParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);

        favoriteStore = (Spinner) findViewById(R.id.favoriteStore);
        favoriteStore.setOnTouchListener(myTouchListener);

        favoriteStore
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        favoriteLocationName = AppUtil
                                .getSpinnerEntryWithDummyFirstEntry(
                                        SignUpActivity.this,
                                        R.id.favoriteStore);

                        if (favoriteLocationName == null) {
                            favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                        }
                        setHintBeforeLabelForFields();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        RelativeLayout.LayoutParams favoriteStoreParams = (RelativeLayout.LayoutParams) favoriteStore
                .getLayoutParams();
        // The favorite-store spinner has no bottom margin, unlike the other fields.
        favoriteStoreParams
                .setMargins(leftRightSpace * 2, leftRightSpace,
                        leftRightSpace * 2, 0);

        passwordHintQuestion = (Spinner) findViewById(R.id.passwordHintQuestion);
        passwordHintQuestion.setOnTouchListener(myTouchListener);
        RelativeLayout.LayoutParams passwordHintQuestionParams = (RelativeLayout.LayoutParams) passwordHintQuestion
                .getLayoutParams();
        passwordHintQuestionParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);

        etpwdHintAns = (EditText) findViewById(R.id.passwordHintAnswer);
        etpwdHintAns.setOnFocusChangeListener(myFocusListener);
        RelativeLayout.LayoutParams etpwdHintAnsParams = (RelativeLayout.LayoutParams) etpwdHintAns
                .getLayoutParams();
        etpwdHintAnsParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);

        etcustomerNumber = (EditText) findViewById(R.id.customerNumber);
        etcustomerNumber.setOnFocusChangeListener(myFocusListener);
        RelativeLayout.LayoutParams etcustomerNumberParams = (RelativeLayout.LayoutParams) etcustomerNumber
                .getLayoutParams();
        etcustomerNumberParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);
        RelativeLayout.LayoutParams monthspinnerParams = (RelativeLayout.LayoutParams) monthspinner
                .getLayoutParams();
        monthspinnerParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);
        optIn_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the checkbox. The spoken label flips between "select"
                // and "deselect" to match the new state.
                if (chkEmailOptin.isChecked()) {
                    chkEmailOptin.setChecked(false);

                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to select  " + chkEmailOptin.getText().toString(), "", false);
                    // A non-breaking space as the checkbox's own description keeps the checkbox
                    // silent. The row layout carries the full label.
                    chkEmailOptin.setContentDescription("\u00a0");
                    // Clearing focus and then sending a focus event makes the screen reader
                    // re-announce the row with its updated label.
                    optIn_lay.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    optIn_lay.setFocusableInTouchMode(true);
                    optIn_lay.requestFocus();

                } else {
                    chkEmailOptin.setChecked(true);
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to deselect  " + chkEmailOptin.getText().toString(), "", false);
                    chkEmailOptin.setContentDescription("\u00a0");
                    optIn_lay.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    optIn_lay.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    optIn_lay.setFocusableInTouchMode(true);
                    optIn_lay.requestFocus();

                }
            }
        });
        chkEmailOptin = (CheckBox) findViewById(R.id.optIn);
        chkEmailOptin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the opt-in re-evaluates the required fields of the current page.
                // Config-driven mode uses the theme-one lists, and resource-driven mode uses the
                // per-page string resources. Pages other than 1 and 2 are not re-evaluated.
                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    if (pageCount == 1) {
                        identifyRequiredFieldsThemeOne(themeOnePageOneRequiredFields);
                    } else if (pageCount == 2) {
                        identifyRequiredFieldsThemeOne(themeOnePageTwoRequiredFields);
                    }

                } else {
                    if (pageCount == 1) {
                        identifyRequiredFields(R.string.signup_required_fields_firstpage);
                    } else if (pageCount == 2) {

                        identifyRequiredFields(R.string.signup_required_fields_secondpage);
                    }
                }


            }
        });
        RelativeLayout.LayoutParams optInParams = (RelativeLayout.LayoutParams) chkEmailOptin
                .getLayoutParams();
        optInParams.setMargins(leftRightSpace * 2, leftRightSpace,
                leftRightSpace * 2, leftRightSpace);
        fbChkTermsAndConditions = (CheckBox) findViewById(R.id.fb_terms_and_conditions);
        chkTermsAndConditions = (CheckBox) findViewById(R.id.terms_and_conditions);
        fb_termAndConditions_lay = (RelativeLayout) findViewById(R.id.fb_termAndConditions_lay);
        disclaimerOptIn = (RelativeLayout) findViewById(R.id.disclaimerOptIn);

        rl_checkboxterms = (RelativeLayout) findViewById(R.id.rl_checkboxterms);
        fb_rl_checkboxterms = (RelativeLayout) findViewById(R.id.fb_rl_checkboxterms);
        rl_agreetextlay = (RelativeLayout) findViewById(R.id.rl_agreetextlay);
        fb_rl_agreetextlay = (RelativeLayout) findViewById(R.id.fb_rl_agreetextlay);

        RelativeLayout.LayoutParams termsAndConditionParams = (RelativeLayout.LayoutParams) chkTermsAndConditions
                .getLayoutParams();

        termsAndConditionParams.setMargins(leftRightSpace * 3, topBottomSpace * 3, 0, topBottomSpace);
        RelativeLayout.LayoutParams fb_termsAndConditionParam = (RelativeLayout.LayoutParams) fbChkTermsAndConditions
                .getLayoutParams();
        fb_termsAndConditionParam.setMargins(leftRightSpace * 3, topBottomSpace * 3, 0, topBottomSpace);
        fbChkTermsAndConditions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches navigate to page 3. Only isTermsAndConditions and the spoken label
                // differ with the checkbox state.
                if (fbChkTermsAndConditions.isChecked()) {
                    isTermsAndConditions = true;
                    pageNavigation(3);
                    pagenav = 3;
                    setadacircle();

                    fbChkTermsAndConditions.setContentDescription("\u00a0");
                    AppUtil.setADALabelWithRoleAndHeading(fb_rl_checkboxterms, getResources().getString(R.string.i_agree_to)+" "+getResources().getString(R.string.terms_and_conditions)+"Double tap to deselect ", "", false);
                    fb_rl_checkboxterms.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    fb_rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    fb_rl_checkboxterms.setFocusableInTouchMode(true);
                    fb_rl_checkboxterms.requestFocus();
                } else {
                    isTermsAndConditions = false;
                    pageNavigation(3);
                    pagenav = 3;
                    setadacircle();

                    fbChkTermsAndConditions.setContentDescription("\u00a0");
                    AppUtil.setADALabelWithRoleAndHeading(fb_rl_checkboxterms, "Double tap to select " + getResources().getString(R.string.i_agree_to)+" "+getResources().getString(R.string.terms_and_conditions), "", false);
                    fb_rl_checkboxterms.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    fb_rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    fb_rl_checkboxterms.setFocusableInTouchMode(true);
                    fb_rl_checkboxterms.requestFocus();
                }
            }
        });
        chkTermsAndConditions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkTermsAndConditions.isChecked()) {
                    isTermsAndConditions = true;

                    String spwd = etPassword.getText().toString().trim();
                    String conformpwd = etConformPassword.getText()
                            .toString().trim();
                    // With terms accepted, the register button stays disabled while either
                    // password is blank. It is enabled only when both match. Mismatched, non-blank
                    // passwords leave the button in whatever state it was in.
                    if (spwd.equals("") || conformpwd.equals("")) {
                        registerTextView.setEnabled(false);
                        registerTextView
                                .setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    } else {
                        if (spwd.equals(conformpwd)) {

                            registerTextView.setEnabled(true);
                            registerTextView
                                    .setBackgroundResource(R.drawable.button_primary_color_bg);
                        }
                    }

                    chkTermsAndConditions.setContentDescription("\u00a0");
                    AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, getResources().getString(R.string.i_agree_to)+" "+getResources().getString(R.string.terms_and_conditions)+"Double tap to deselect ", "", false);
                    rl_checkboxterms.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    rl_checkboxterms.setFocusableInTouchMode(true);
                    rl_checkboxterms.requestFocus();
                } else {
                    isTermsAndConditions = false;
                    // Unchecking terms still leaves registration enabled when the disclaimer
                    // opt-in is optional and all fields are filled.
                    if (isdisclaimerOptInOptional && isAllFieldsFilled) {
                        registerTextView.setEnabled(true);
                        registerTextView
                                .setBackgroundResource(R.drawable.button_primary_color_bg);
                    } else {
                        registerTextView.setEnabled(false);
                        registerTextView
                                .setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    }
                    chkTermsAndConditions.setContentDescription("\u00a0");

                    AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, "Double tap to select " + getResources().getString(R.string.i_agree_to)+" "+getResources().getString(R.string.terms_and_conditions), "", false);
                    rl_checkboxterms.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    rl_checkboxterms.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    rl_checkboxterms.setFocusableInTouchMode(true);
                    rl_checkboxterms.requestFocus();

                }
            }
        });

        RelativeLayout.LayoutParams rl_agreetextParams = (RelativeLayout.LayoutParams) rl_agreetextlay.getLayoutParams();
        rl_agreetextParams.setMargins(0, topBottomSpace * 3, leftRightSpace, topBottomSpace);
        // Integer division applies to this top padding. For example, topBottomSpace 17 gives 17 /
        // 3 = 5 px.
        rl_agreetextlay.setPadding(0, topBottomSpace / 3, 0, 0);
        RelativeLayout.LayoutParams fb_rl_agreetextParams = (RelativeLayout.LayoutParams) fb_rl_agreetextlay.getLayoutParams();
        fb_rl_agreetextParams.setMargins(0, topBottomSpace * 3, leftRightSpace, topBottomSpace);
        fb_rl_agreetextlay.setPadding(0, topBottomSpace / 3, 0, 0);
        // An empty NumberOfDigitsForPhone string leaves sPhone null. Any other value must be a
        // plain integer, or Integer.valueOf throws NumberFormatException and initialization stops
        // here.
        sPhone = (!getResources().getString(R.string.NumberOfDigitsForPhone).equals("") ? Integer.valueOf(getResources().getString(R.string.NumberOfDigitsForPhone)) : null);
        // Only a configured length of exactly 14 keeps the formatting watcher. Any other
        // configured length switches both phone fields to CustomTextWatcher.
        if (sPhone != null && sPhone != 14) {

            ((EditText) findViewById(R.id.phone)).removeTextChangedListener(new CustomPhoneNumberFormattingTextWatcher((EditText) findViewById(R.id.phone)));
            ((EditText) findViewById(R.id.mobilePhone)).removeTextChangedListener(new CustomPhoneNumberFormattingTextWatcher((EditText) findViewById(R.id.mobilePhone)));
            ((EditText) findViewById(R.id.phone)).addTextChangedListener(new CustomTextWatcher((EditText) findViewById(R.id.phone)));
            ((EditText) findViewById(R.id.mobilePhone)).addTextChangedListener(new CustomTextWatcher((EditText) findViewById(R.id.mobilePhone)));
        } else {

            ((EditText) findViewById(R.id.phone)).removeTextChangedListener(new CustomTextWatcher((EditText) findViewById(R.id.phone)));
            ((EditText) findViewById(R.id.mobilePhone)).removeTextChangedListener(new CustomTextWatcher((EditText) findViewById(R.id.mobilePhone)));
            ((EditText) findViewById(R.id.phone)).addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher((EditText) findViewById(R.id.phone)));
            ((EditText) findViewById(R.id.mobilePhone)).addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher((EditText) findViewById(R.id.mobilePhone)));

        }
        // The configured digit count caps both phone fields. When it is absent, the cap falls back
        // to 14 characters.
        if (sPhone != null) {
            etphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sPhone)});
            etmobilePhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sPhone)});
        } else {
            etphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            etmobilePhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        }

        txtExistingCard = (TextView) findViewById(R.id.txtExistingCard);
        // A transparent theme color means no theme-specific color is set. The text then falls back
        // to the high-contrast color.
        if (ContextCompat.getColor(this, R.color.theme_one_existing_card_text_color) != ContextCompat.getColor(this, android.R.color.transparent)) {
            txtExistingCard.setTextColor(getResources()
                    .getColor(R.color.theme_one_existing_card_text_color));
        } else {
            txtExistingCard.setTextColor(getResources().getColor(R.color.high_contrast_color));

        }

        chkEmailOptin.setOnFocusChangeListener(myFocusListener);
        rlRegisterCode = (RelativeLayout) findViewById(R.id.registrationCode_lay);
        final RelativeLayout.LayoutParams registerCodeParams = (RelativeLayout.LayoutParams) registercodes
                .getLayoutParams();
        registerCodeParams.setMargins(leftRightSpace * 2,
                leftRightSpace, leftRightSpace * 2,
                leftRightSpace);
        isFacebookSignInEnabled = getResources().getBoolean(R.bool.isFacebookSignInEnabled);
        pwdConstrain = (ConstraintLayout) findViewById(R.id.pwdConstrain);
        pwdToggle = (ImageView) findViewById(R.id.pwdToggle);

        if(pwdToggle.isActivated() ){
            AppUtil.setADALabel(pwdToggle, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
        } else {

            AppUtil.setADALabel(pwdToggle, getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
        }
        ConstraintLayout.LayoutParams pwdParams = (ConstraintLayout.LayoutParams) etPassword.getLayoutParams();

        // The large right padding, 8 × topBottomSpace, keeps typed text clear of the visibility
        // toggle icon on the right.
        etPassword.setPadding(leftRightSpace * 2, topBottomSpace, 8 * topBottomSpace, topBottomSpace);

        etConformPassword = (EditText) findViewById(R.id.conformPassword);

        etConformPassword.addTextChangedListener(mTextWatcher);

        confirmPwdConstrain = (ConstraintLayout) findViewById(R.id.confirmPwdConstrain);
        confirmPwdToggle = (ImageView) findViewById(R.id.confirmPwdToggle);

        if(confirmPwdToggle.isActivated() ){
            AppUtil.setADALabel(confirmPwdToggle, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_hidden));
        } else  {
            AppUtil.setADALabel(confirmPwdToggle, getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));
        }

        ConstraintLayout.LayoutParams conformPwdParams = (ConstraintLayout.LayoutParams) etConformPassword.getLayoutParams();
        etConformPassword.setPadding(leftRightSpace * 2, topBottomSpace, 8 * topBottomSpace, topBottomSpace);

          printedCardNumber.addTextChangedListener(mTextWatcher);



        printedCardNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewBg(v);
                return false;
            }
        });


        // Touch listeners on the password and confirm password fields
        etPassword.addTextChangedListener(textWatcher);
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewBg(v);
                return false;
            }
        });

        etConformPassword = (EditText) findViewById(R.id.conformPassword);
        etConformPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setViewBg(v);
                return false;
            }
        });

        etConformPassword.addTextChangedListener(textWatcher);
        confirmPasswordErrorText = findViewById(R.id.confirmPasswordErrorText);
        RelativeLayout.LayoutParams paramsConfirmPwdErrorTxt = (RelativeLayout.LayoutParams) confirmPasswordErrorText.getLayoutParams();
        confirmPasswordErrorText.setPadding(leftRightSpace * 2, topBottomSpace, leftRightSpace * 2, 0);
        passwordcomplexityLayout = findViewById(R.id.new_password_complexity_layout);
        confirmPasswordComplexityLayout = findViewById(R.id.confirm_password_complexity_layout);

        // Any of these conditions holding is enough to switch the window to pan mode. The card
        // field is then pushed into view above the keyboard rather than the layout being resized.
        if (printedCardNumber.isFocusable() ||
        printedCardNumber.isClickable() ||
        printedCardNumber.isFocused() ||
        printedCardNumber.isFocusableInTouchMode()) {
            getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Pages are assembled only in resource-driven mode. Page "1" and page "2" appear when
        // their field lists are non-empty. Page "3" appears for a plastic card that is not being
        // added. Page "4" appears for every non-Facebook signup.
        if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            if (!TextUtils.isEmpty(firstPageFields)) {
                totalPageList.add("1");
            }
            if (!TextUtils.isEmpty(secondPageFields)) {
                totalPageList.add("2");
            }
            // Both halves require a plastic card and no add-card, and they differ only in
            // isReverseEnrolled. The condition therefore reduces to isPlasticCard && !isAddCard.
            if ((isPlasticCard && isReverseEnrolled && !isAddCard)
                    || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                totalPageList.add("3");
            }
            if (!isFb) {
                totalPageList.add("4");
            }

            // One numbered circle per registration page
            int pageCounter = 0;
            for (int pageIndex = 0; pageIndex < totalPageList.size(); pageIndex++) {
                pageCounter++;
                titleCountText = new TextView(this);
                AssetManager assets = getResources().getAssets();
                String secondaryFont = getResources().getString(R.string.secondary_font);
                if (!TextUtils.isEmpty(secondaryFont)) {
                    try {
                        // Opening the asset confirms the font file exists before it is loaded. Any
                        // failure leaves the circle in the default typeface.
                        isStreamSecondary = assets.open(secondaryFont);
                        if (isStreamSecondary != null) {
                            secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFont);
                            titleCountText.setTypeface(secondaryTypeface);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pageCountParentLay.addView(titleCountText);
                LinearLayout.LayoutParams titleCountParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first circle starts highlighted, and tagPos = 1 marks page one as current.
                if (pageIndex == 0) {
                    tagPos = 1;
                    titleCountText.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
                } else {
                    titleCountText.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                }
                titleCountText.setGravity(Gravity.CENTER);
                titleCountParams.setMargins(leftRightSpace * 4, 0, 0, 0);
                titleCountText.setTextSize(12.0f);
                // The tag holds the page id, while the text shows a 1-based position. For example,
                // pages ["1","3","4"] show 1, 2, 3 with tags "1", "3", "4".
                titleCountText.setTag(totalPageList.get(pageIndex));
                titleCountText.setTextColor(ContextCompat.getColor(this, R.color.white));
                titleCountText.setLayoutParams(titleCountParams);
                titleCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Circles navigate only while no field errors are recorded.
                        if (errorMap.size() == 0) {
                            String tag = (String) v.getTag();
                            int selectedPage = Integer.parseInt(tag);
                            // Only earlier pages can be reached this way, since a circle responds
                            // only when its id is lower than the current page id.
                            if (selectedPage < tagPos) {
                                boolean pageChanged = true;
                                if (tag.equalsIgnoreCase("1")) {
                                    pageNavigation(selectedPage);
                                    pagenav = selectedPage;
                                    setadacircle();
                                    tagPos = 1;
                                    nextTextView.setText(getString(R.string.next_button));
                                    pageTitleTextView.setText(getString(R.string.page_title_1));
                                } else if (tag.equalsIgnoreCase("2")) {
                                    pageNavigation(selectedPage);
                                    pagenav = selectedPage;
                                    setadacircle();
                                    tagPos = 2;
                                    pageTitleTextView.setText(getString(R.string.page_title_2));
                                } else if (tag.equalsIgnoreCase("3")) {
                                    pageNavigation(selectedPage);
                                    pagenav = selectedPage;
                                    setadacircle();
                                    tagPos = 3;
                                    pageTitleTextView.setText(getString(R.string.page_title_3));
                                } else if (tag.equalsIgnoreCase("4")) {
                                    pageNavigation(selectedPage);
                                    pagenav = selectedPage;
                                    setadacircle();
                                    tagPos = 4;
                                    pageTitleTextView.setText(getString(R.string.page_title_4));
                                } else {
                                    pageChanged = false;
                                }
                                // After a page change, exactly one circle, the one whose tag
                                // matches, is highlighted. Every child of the row is cast to
                                // TextView, so the row must hold only circles.
                                if (pageChanged) {
                                    LinearLayout parent = (LinearLayout) v.getParent();
                                    int childCount = parent.getChildCount();
                                    for (int child = 0; child < childCount; child++) {
                                        TextView childAt = (TextView) parent.getChildAt(child);
                                        if (tag.equals((String) childAt.getTag())) {
                                            childAt.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
                                        } else {
                                            childAt.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                titleCountText.setText("" + pageCounter);
            }

            // This holds when exactly one of isPlasticCard and isReverseEnrolled is true. Skip is
            // shown for reverse enrollment without a card and hidden for a card without reverse
            // enrollment.
            if ((isPlasticCard || isReverseEnrolled) && (!isPlasticCard || !isReverseEnrolled)) {
                if (!isPlasticCard && isReverseEnrolled) {
                    skip.setVisibility(View.VISIBLE);
                } else if (isPlasticCard && !isReverseEnrolled) {
                    skip.setVisibility(View.GONE);
                }
            }
        }

        skip = (TextView) findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFb) {
                    // With three pages, the final page is numbered second among the remaining
                    // circles, so circle "2" is highlighted. Otherwise circle "3" is.
                    if (totalPageList.size() == 3) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("3");
                    }
                    pageNavigation(4);
                    pagenav = 4;
                    setadacircle();
                    pageTitleTextView.setText(R.string.page_title_4);
                    registercodes.setVisibility(View.GONE);
                    registercodes.setText("");
                }
                // Opt-in is pre-checked on skip only when it is on by default and "optIn" is among
                // the configured fields of either page.
                if (getResources().getBoolean(R.bool.is_default_email_optin_checked)
                        && (firstPageFields + "," + secondPageFields).contains("optIn")) {
                    chkEmailOptin.setChecked(true);
                }
            }
        });
        // The spoken label for skip depends on whether it is clickable when this runs.
        if (skip.isClickable()) {
            AppUtil.setADALabelWithRoleAndHeading(skip, "Double tap to " + skip.getText().toString().trim(), "", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(skip, skip.getText().toString().trim() + " disabled", "", false);
        }

        checkFontStyle();

        // The inner checkbox and text are hidden from accessibility. Their wrapping rows carry the
        // labels, so each item is announced once.
        AppUtil.setNoAccessbility(disclaimerOptIn, chkTermsAndConditions, termsAndConditionsText,
                fbChkTermsAndConditions, fbTermsAndConditionsText);
        AppUtil.setAccessbility(rl_checkboxterms, fb_rl_checkboxterms, rl_agreetextlay, fb_rl_agreetextlay);
        if (chkTermsAndConditions.isChecked()) {
            AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions) + "Double tap to deselect", "", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(rl_checkboxterms, "Double tap to select" + getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions), "", false);
        }
        if (fbChkTermsAndConditions.isChecked()) {
            AppUtil.setADALabelWithRoleAndHeading(fb_rl_checkboxterms, getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions) + "Double tap to deselect", "", false);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(fb_rl_checkboxterms, "Double tap to select" + getResources().getString(R.string.i_agree_to) + " " + getResources().getString(R.string.terms_and_conditions), "", false);
        }
        AppUtil.setADALabelWithRoleAndHeading(rl_agreetextlay, "Double tap to " + getResources().getString(R.string.ada_read_our_terms_and_conditions) + " " + getResources().getString(R.string.terms_and_conditions), "", false);
        AppUtil.setADALabelWithRoleAndHeading(fb_rl_agreetextlay, "Double tap to " + getResources().getString(R.string.ada_read_our_terms_and_conditions) + " " + getResources().getString(R.string.terms_and_conditions), "", false);
        AppUtil.setADALabelWithRoleAndHeading(privacy_button_password_screen, " Double tap to read Our " + privacy_button_password_screen.getText().toString().trim(), "", false);

        // Each field's wrapper layout is made focusable and accessible as one unit. The inner
        // inputs and labels listed below are removed from accessibility so they are not announced
        // twice.
        AppUtil.setFocusForMultiViews(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay,
                fax_lay, mobilePhone_lay, dateOfBirthWrapper, anniversaryDateWrapper, companyName_lay, address1_lay,
                address2_lay, city_lay, stateProvince_lay, country_lay, favoriteStore_lay, postalCode_lay, rlCardNumber,
                pwdConstrain, confirmPwdConstrain, customerNumber_lay, optIn_lay);
        AppUtil.setAccessbility(salutation_lay, perks_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay,
                mobilePhone_lay, dateOfBirthWrapper, anniversaryDateWrapper, companyName_lay, address1_lay,
                address2_lay, city_lay, stateProvince_lay, country_lay, favoriteStore_lay, postalCode_lay, rlCardNumber,
                pwdConstrain, confirmPwdConstrain, customerNumber_lay, optIn_lay);

        View[] views = new View[]{
                salutation, favoriteStore, etfirstName, tv_firstName, etlastName, tv_lastName,
                etemail, etphone, etfax, etmobilePhone, etanniversaryDate, etcompanyName,
                etaddress1, etaddress2, etcity, stateSpinner, img_stateProvince, countrySpinner,
                img_country, favoriteStore, img_favoriteStore, etpostalCode, etpwdHintAns,
                etcustomerNumber, etuserName, etdateofBirth, printedCardNumber, etPassword,
                etConformPassword, passwordHintQuestion, tv_salutation, tv_firstName, tv_lastName,
                tv_email, tv_phone, tv_fax, tv_mobilePhone, tv_dateOfBirth, tv_anniversaryDate,
                tv_companyName, tv_address1, tv_address2, tv_city, tv_stateProvince, tv_postalCode,
                tv_country, tv_username, tv_printedCardNumber, tv_password, tv_passwordHintQuestion,
                tv_passwordHintAnswer, tv_customerNumber, tv_favoriteStore, tv_printedCardNumber,
                chkEmailOptin};
        AppUtil.setNoAccessbility(views);
    }



    /**
     * Asks for high-accuracy fixes about every 10 s, and accepts them as often as every 2 s when
     * another client produces them.
     */
    private void setLocationSetting() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
    }


    /**
     * Store loading falls back to StoreInformationTask when the client is not connected or either
     * location permission is missing. Both fine and coarse permissions are required to take the
     * location path.
     */
    private void startLocationUpdates() {
        if (!mGoogleApiClient.isConnected()) {
            mTask = new StoreInformationTask().execute();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, locationRequest, new LocationListener() {

                        @Override
                        public void onLocationChanged(Location location) {
                            // The listener keeps whichever fix has the better (smaller) accuracy
                            // radius. It then unregisters itself, so it handles at most one
                            // callback per request.
                            if (lastLocation == null || location.getAccuracy() < lastLocation.getAccuracy())
                                lastLocation = location;
                            LocationServices.FusedLocationApi.removeLocationUpdates(
                                    mGoogleApiClient, this);
                        }
                    }
            );
            // This runs right after the request is registered, without waiting for the listener.
            // It works from getLastLocation, which overwrites lastLocation and may return null.
            updateMyLocation();

        } else {
            mTask = new StoreInformationTask().execute();
        }

    }



    private void updateMyLocation() {
        try {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            // Only a fix with latitude and longitude both more than 0.1 from zero is used for the
            // nearby search. A null fix, or one within that on either axis, loads store
            // information instead.
            if (lastLocation != null && !(Math.abs(lastLocation.getLatitude()) <= 0.1) && !(Math.abs(lastLocation.getLongitude()) <= 0.1)) {
                // Now that we have location, load some stores and then load the right
                // screen.

                mTask = new GetNearbyLocations(lastLocation).execute();
            } else {
                mTask = new StoreInformationTask().execute();
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }


    /**
     * The dialog cannot be dismissed by the user, so it stays up until dismissProgressBar runs. An
     * existing instance is shown again rather than replaced.
     */
    private void createProgressBar() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } else {
                mProgressDialog.show();
            }
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    private void dismissProgressBar() {
        try {
            // Clearing the reference after dismissing means the next createProgressBar builds a
            // new dialog. A dialog that is not showing is kept as it is.
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }


    /**
     * Each font is optional. An empty resource name skips it, and a missing asset or a failed load
     * is only logged. One failure does not stop the other fonts from loading.
     */
    private void checkFontStyle() {

        headerFont = getResources().getString(R.string.header_font);
        strPrimaryFont = getResources().getString(R.string.primary_font);
        strSecondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();

        if (!TextUtils.isEmpty(strPrimaryFont)) {

            try {
                // Opening the asset only checks that it exists. The typeface itself is built from
                // the same path on the next line.
                isStreamPrimary = assetManager.open(strPrimaryFont);

                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(strSecondaryFont)) {
            try {
                isStreamSecondary = assetManager.open(strSecondaryFont);

                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), strSecondaryFont);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The header font is applied last and only when isOloEnabled is set. On that path it
        // replaces the primary typeface already set on titleTextView, nextTextView,
        // plasticNextTextView, registerTextView and skip.
        if (isOloEnabled) {
            if (!TextUtils.isEmpty(headerFont)) {
                try {
                    headerStreamSecondary = assetManager.open(headerFont);
                    if (headerStreamSecondary != null) {
                        headerTypeFace = Typeface.createFromAsset(getAssets(), headerFont);
                        setHeaderFont();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every view touched here must already be bound, or this throws. txtExistingCard gets a colour
     * here, not the header typeface.
     */
    private void setHeaderFont() {
        titleTextView.setTypeface(headerTypeFace);
        nextTextView.setTypeface(headerTypeFace);
        plasticNextTextView.setTypeface(headerTypeFace);
        registerTextView.setTypeface(headerTypeFace);
        skip.setTypeface(headerTypeFace);
        txtExistingCard.setTextColor(ContextCompat.getColor(this, R.color.label_text_color));
    }


    /**
     * Any view that is still null here throws a NullPointerException. The catch in checkFontStyle
     * only logs it, so the views after it keep their default typeface.
     */
    private void setPrimaryFont() {

        etfirstName.setTypeface(primaryTypeface);
        etlastName.setTypeface(primaryTypeface);
        etemail.setTypeface(primaryTypeface);
        etphone.setTypeface(primaryTypeface);
        etfax.setTypeface(primaryTypeface);
        etmobilePhone.setTypeface(primaryTypeface);
        etdateofBirth.setTypeface(primaryTypeface);
        etanniversaryDate.setTypeface(primaryTypeface);
        etcompanyName.setTypeface(primaryTypeface);
        etaddress1.setTypeface(primaryTypeface);
        etaddress2.setTypeface(primaryTypeface);
        etcity.setTypeface(primaryTypeface);
        etpostalCode.setTypeface(primaryTypeface);
        etpwdHintAns.setTypeface(primaryTypeface);
        etcustomerNumber.setTypeface(primaryTypeface);
        etuserName.setTypeface(primaryTypeface);

        chkEmailOptin.setTypeface(primaryTypeface);


        printedCardNumber.setTypeface(primaryTypeface);
        registercodes.setTypeface(primaryTypeface);

        etPassword.setTypeface(primaryTypeface);
        etConformPassword.setTypeface(primaryTypeface);
        titleTextView.setTypeface(primaryTypeface);
        nextTextView.setTypeface(primaryTypeface);
        plasticNextTextView.setTypeface(primaryTypeface);

        registerTextView.setTypeface(primaryTypeface);
        skip.setTypeface(primaryTypeface);
        tv_privacypolicy_new.setTypeface(primaryTypeface);
        tv_privacypolicy.setTypeface(primaryTypeface);

        privacy_button_card_number.setTypeface(primaryTypeface);

        txtExistingCard.setTypeface(primaryTypeface);
        privacy_button_password_screen.setTypeface(primaryTypeface);

    }

    private void setSecondaryFont() {

        Scrolltext.setTypeface(secondaryTypeface);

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
     * page is a zero-based child index given as text. For example, "1" with three children
     * highlights the second circle and dims the other two. If the index is out of range, every
     * circle is dimmed. Non-numeric text throws NumberFormatException. Every child of
     * pageCountParentLay must be a TextView.
     */
    private void circlePageBackground(String page) {
        TextView pageTextView = null;
        int intpage = Integer.parseInt(page);
        int childCount = pageCountParentLay.getChildCount();
        for (int i = 0; i < childCount; i++) {
            pageTextView = (TextView) pageCountParentLay.getChildAt(i);
            if (intpage == (i)) {
                pageTextView.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
            } else {
                pageTextView.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
            }
        }
    }

    /**
     * Builds the spoken labels for each field wrapper so a screen reader says whether the field is
     * empty or what it holds. Everything inside one try, so the first exception (a null hint,
     * prompt or selected value) stops the labels that come after it. Those wrappers keep whatever
     * label they had before.
     */
    private void setHintBeforeLabelForFields() {
        AccessibilityManager am =
                (AccessibilityManager) SignUpActivity.this.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isAccessibilityEnabled = am.isEnabled();
        try {

            // This runs even when accessibility is off, unlike the labels below. A selected value
            // equal to the trimmed prompt means nothing has been chosen yet.
            if (salutationvalue.equals(salutation.getPrompt().toString().trim())) {
                AppUtil.setADALabelWithRoleAndHeading(salutation_lay, " Double tap to select  " + salutation.getPrompt().toString().trim(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(salutation_lay, " You have chosen " + salutation.getPrompt().toString().trim() + " is " + salutationvalue, " Double tap to change", false);
            }


            // The remaining labels are only refreshed while accessibility is enabled.
            if (isAccessibilityEnabled == true) {


                if (!etfirstName.getText().toString().equals("") && !etfirstName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(firstName_lay, "your entered " + etfirstName.getHint().toString() + " is " + etfirstName.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(firstName_lay, " Double tap to enter  " + etfirstName.getHint().toString(), "", false);
                }

                if (!etlastName.getText().toString().equals("") && !etlastName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(lastName_lay, "your entered " + etlastName.getHint().toString() + " is " + etlastName.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(lastName_lay, " Double tap to enter  " + etlastName.getHint().toString(), "", false);
                }

                if (!etemail.getText().toString().equals("") && !etemail.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(email_lay, "your entered " + etemail.getHint().toString() + " is " + etemail.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(email_lay, " Double tap to enter  " + etemail.getHint().toString(), "", false);
                }


                if (!etphone.getText().toString().equals("") && !etphone.getText().toString().isEmpty()) {
                    // Replacing "" with " " puts a space between every character, so the number is
                    // read digit by digit. For example "5551234" becomes " 5 5 5 1 2 3 4 " and
                    // then "5 5 5 1 2 3 4" after trim.
                    AppUtil.setADALabelWithRoleAndHeading(phone_lay, "your entered " + etphone.getHint().toString() + " is " + etphone.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(phone_lay, " Double tap to enter  " + etphone.getHint().toString(), "", false);
                }

                if (!etfax.getText().toString().equals("") && !etfax.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(fax_lay, "your entered " + etfax.getHint().toString() + " is " + etfax.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(fax_lay, " Double tap to enter  " + etfax.getHint().toString(), "", false);
                }


                if (!etmobilePhone.getText().toString().equals("") && !etmobilePhone.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, "your entered " + etmobilePhone.getHint().toString() + " is " + etmobilePhone.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, " Double tap to enter  " + etmobilePhone.getHint().toString(), "", false);
                }

                if (!etdateofBirth.getText().toString().equals("") && !etdateofBirth.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(dateOfBirthWrapper, "your entered " + etdateofBirth.getHint().toString() + " is " + etdateofBirth.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(dateOfBirthWrapper, " Double tap to select  " + etdateofBirth.getHint().toString(), "", false);
                }

                if (!etanniversaryDate.getText().toString().equals("") && !etanniversaryDate.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(anniversaryDateWrapper, "your entered " + etanniversaryDate.getHint().toString() + " is " + etanniversaryDate.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(anniversaryDateWrapper, " Double tap to select  " + etanniversaryDate.getHint().toString(), "", false);
                }


                if (!etcompanyName.getText().toString().equals("") && !etcompanyName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(companyName_lay, "your entered " + etcompanyName.getHint().toString() + " is " + etcompanyName.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(companyName_lay, " Double tap to enter  " + etcompanyName.getHint().toString(), "", false);
                }

                if (!etaddress1.getText().toString().equals("") && !etaddress1.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(address1_lay, "your entered " + etaddress1.getHint().toString() + " is " + etaddress1.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(address1_lay, " Double tap to enter  " + etaddress1.getHint().toString(), "", false);
                }

                if (!etaddress2.getText().toString().equals("") && !etaddress2.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(address2_lay, "your entered " + etaddress2.getHint().toString() + " is " + etaddress2.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(address2_lay, " Double tap to enter  " + etaddress2.getHint().toString(), "", false);
                }

                if (!etcity.getText().toString().equals("") && !etcity.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(city_lay, "your entered " + etcity.getHint().toString() + " is " + etcity.getText().toString(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(city_lay, " Double tap to enter  " + etcity.getHint().toString(), "", false);
                }


                // The same prompt comparison applies to the state, country and favorite store
                // spinners: matching the prompt means no choice has been made.
                if (stateNameValue.equals(stateSpinner.getPrompt().toString().trim())) {
                    AppUtil.setADALabelWithRoleAndHeading(stateProvince_lay, " Double tap to select  " + stateSpinner.getPrompt().toString().trim(), "", false);

                } else {
                    AppUtil.setADALabelWithRoleAndHeading(stateProvince_lay, " You have chosen " + stateSpinner.getPrompt().toString().trim() + " is " + stateNameValue, " Double tap to change", false);
                }

                if (countryNameValue.equals(countrySpinner.getPrompt().toString().trim())) {
                    AppUtil.setADALabelWithRoleAndHeading(country_lay, " Double tap to select  " + countrySpinner.getPrompt().toString().trim(), "", false);

                } else {
                    AppUtil.setADALabelWithRoleAndHeading(country_lay, " You have chosen " + countrySpinner.getPrompt().toString().trim() + " is " + countryNameValue, " Double tap to change", false);
                }


                if (favoriteLocationName.equals(favoriteStore.getPrompt().toString().trim())) {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteStore_lay, " Double tap to select  " + favoriteStore.getPrompt().toString().trim(), "", false);

                } else {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteStore_lay, " You have chosen " + favoriteStore.getPrompt().toString().trim() + " is " + favoriteLocationName, " Double tap to change", false);
                }


                if (!etpostalCode.getText().toString().equals("") && !etpostalCode.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, "your entered " + etpostalCode.getHint().toString() + " is " + etpostalCode.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, " Double tap to enter  " + etpostalCode.getHint().toString(), " Double tap to change", false);
                }


                if (!etuserName.getText().toString().equals("") && !etuserName.getText().toString().isEmpty()) {
                    // The card wrapper gets a label here from the username check. The printed card
                    // number check further down labels the same wrapper again, and that later call
                    // wins.
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, "your entered " + printedCardNumber.getHint().toString() + printedCardNumber.getText().toString() , "Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, " Double tap to enter  " + printedCardNumber.getHint().toString(), "", false);
                }


                if (!etcustomerNumber.getText().toString().equals("") && !etcustomerNumber.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, "your entered " + etcustomerNumber.getHint().toString() + etcustomerNumber.getText().toString().replace("", " ").trim(), "Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, " Double tap to enter  " + etcustomerNumber.getHint().toString(), "Double tap to change", false);
                }


                // Runs after the username check above and overwrites its label on rlCardNumber, so
                // this is the one that stays.
                if (!printedCardNumber.getText().toString().equals("") && !printedCardNumber.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, "your entered " + printedCardNumber.getHint().toString() + " is " + printedCardNumber.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, " Double tap to enter  " + printedCardNumber.getHint().toString(), " ", false);
                }


                // Only the length is spoken, never the typed password. For example 8 typed
                // characters are read as "... 8 Characters".
                if (!etPassword.getText().toString().equals("") && !etPassword.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(pwdConstrain, "your entered " + etPassword.getHint().toString() + " " + Integer.toString(etPassword.getText().length()) + " Characters", " Double tap to change", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(pwdConstrain, " Double tap to enter  " + etPassword.getHint().toString(), "", false);
                }


                // Both tests are the same emptiness check, so the branches are swapped compared
                // with the other fields: the empty case comes first.
                if (etConformPassword.getText().toString().equals("") && etConformPassword.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(confirmPwdConstrain, etConformPassword.getHint().toString(), "Double tap to enter", false);
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(confirmPwdConstrain, "your entered " + etConformPassword.getHint().toString() + " " + Integer.toString(etConformPassword.getText().length()) + " Characters", " Double tap to change", false);
                }


                // The label names the action a double tap will take, so a checked box says
                // deselect.
                if (chkEmailOptin.isChecked()) {
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to deselect  " + chkEmailOptin.getText().toString(), "", false);

                } else {

                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to select  " + chkEmailOptin.getText().toString(), "", false);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters. Page one fields are shown first, then any saved errors, and only then are
     * page two fields hidden. The field lists come from string resources.
     */
    private void displayFirstPageFields() {
        //Showing required fields
        AppUtil.signUpDisplayFields(SignUpActivity.this, R.string.signup_required_fields_firstpage, true);

        //Showing optional fields
        AppUtil.signUpDisplayFields(SignUpActivity.this, R.string.signup_optional_fields_firstpage, false);

        // Errors are shown again only when page one last failed validation.
        if(isFirstPageError){
            displayError();
        }

        //HIDE 2nd page fields
        AppUtil.hideFieldsInSignUp(SignUpActivity.this, R.string.signup_required_fields_secondpage, false);
        AppUtil.hideFieldsInSignUp(SignUpActivity.this, R.string.signup_optional_fields_secondpage, false);

    }


    /**
     * Same sequence as displayFirstPageFields, but the field lists come from the themeOne strings
     * instead of resources. It also records whether the disclaimer opt-in is optional on page one.
     */
    private void displayFirstPageFieldsAPI() {
        //Showing required fields
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivity.this, themeOnePageOneRequiredFields, true);

        //Showing optional fields
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivity.this, themeOnePageOneOptionalFields, false);

        //disclaimerOptIn Optional check
        checkDisclaimerOptInOptionalThemeOne(themeOnePageOneOptionalFields);

        if(isFirstPageError){
            displayError();
        }

        //HIDE 2nd page fields
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivity.this, themeOnePageTwoRequiredFields, false);
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivity.this, themeOnePageTwoOptionalFields, false);

    }

    /**
     * Shows page two from string resources, then hides page one.
     */
    private void displaySecondPageFields() {
        //Showing required fields
        AppUtil.signUpDisplayFields(SignUpActivity.this, R.string.signup_required_fields_secondpage, true);

        //Showing optional fields
        AppUtil.signUpDisplayFields(SignUpActivity.this, R.string.signup_optional_fields_secondpage, false);

        checkDisclaimerOptInOptional(themeOnePageTwoOptionalFields);

        // Prefixing "" turns the resource text into a plain String for the contains checks below.
        String basicReq2ndPage = "" + getString(R.string.signup_required_fields_secondpage);
        String basicOpt2ndPage = "" +  getString(R.string.signup_optional_fields_secondpage);

        // contains is a substring match on the whole list, not a token match. For a Facebook
        // sign-up that has the disclaimer on this page, skip is hidden and the terms layout is
        // shown, so the user cannot leave without seeing it.
        if((basicReq2ndPage.contains("disclaimerOptIn") || basicOpt2ndPage.contains("disclaimerOptIn")) && isFb){
            //should not skip now
            skip.setVisibility(View.GONE);
            fb_termAndConditions_lay.setVisibility(View.VISIBLE);
        }
        // Errors are shown again only when page two last failed validation.
        if(isSecondPageError){
            displayError();
        }
        //HIDE First page fields
        AppUtil.hideFieldsInSignUp(SignUpActivity.this, R.string.signup_required_fields_firstpage, false);
        AppUtil.hideFieldsInSignUp(SignUpActivity.this, R.string.signup_optional_fields_firstpage, false);

    }


    /**
     * Theme one version of page two. The contains calls below need both page two strings to be
     * non-null.
     */
    private void displaySecondPageFieldsAPI() {
        //Showing required fields
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivity.this, themeOnePageTwoRequiredFields, true);

        //Showing optional fields
        AppUtil.signUpDisplayFieldsThemeOne(SignUpActivity.this, themeOnePageTwoOptionalFields, false);

        checkDisclaimerOptInOptionalThemeOne(themeOnePageTwoOptionalFields);

        String themeOnePageTwoReqStr = themeOnePageTwoRequiredFields;
        String themeOnePageTwoOptStr = themeOnePageTwoOptionalFields;

        // Same rule as on the resource page: when the disclaimer is present in a Facebook sign-up,
        // skip is removed and the terms layout is shown.
        if((themeOnePageTwoReqStr.contains("disclaimerOptIn") || themeOnePageTwoOptStr.contains("disclaimerOptIn")) && isFb){
            //should not skip now
            skip.setVisibility(View.GONE);
            fb_termAndConditions_lay.setVisibility(View.VISIBLE);
        }
        if(isSecondPageError){
            displayError();
        }
        //HIDE First page fields
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivity.this, themeOnePageOneRequiredFields, false);
        AppUtil.hideFieldsInSignUpThemeOne(SignUpActivity.this, themeOnePageOneOptionalFields, false);

    }



    /**
     * Sets isdisclaimerOptInOptional when the comma-separated list holds the exact token
     * "disclaimerOptIn". It only ever sets the flag to true and never clears it, so a true result
     * stays for the life of the activity. A null or blank list changes nothing.
     */
    private void checkDisclaimerOptInOptional(String optionalValue) {
        if (optionalValue != null && optionalValue.trim().length() > 0) {
            // StringTokenizer skips empty tokens, so "a,,b" gives 2 tokens. The array below is
            // sized to exactly that count.
            StringTokenizer st = new StringTokenizer(optionalValue, ",");
            String[] arrayfields = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
                arrayfields[i] = st.nextToken();
                i++;
            }
            for (int disc = 0; disc < arrayfields.length; disc++) {
                // Tokens are not trimmed. For example "email,disclaimerOptIn" matches, but "email,
                // disclaimerOptIn" does not, because of the leading space.
                if (arrayfields[disc].equals("disclaimerOptIn")) {
                    isdisclaimerOptInOptional = true;
                }
            }
        }
    }

    /**
     * Same rules as checkDisclaimerOptInOptional: exact, untrimmed token match, and the flag is
     * only ever set to true. It is used for the themeOne field lists.
     */
    private void checkDisclaimerOptInOptionalThemeOne(String optionalValue) {
        if (optionalValue != null && optionalValue.trim().length() > 0) {
            StringTokenizer st = new StringTokenizer(optionalValue, ",");
            String[] arrayfields = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
                arrayfields[i] = st.nextToken();
                i++;
            }
            for (int disc = 0; disc < arrayfields.length; disc++) {
                if (arrayfields[disc].equals("disclaimerOptIn")) {
                    isdisclaimerOptInOptional = true;
                }
            }
        }
    }


    /**
     * This shows one step of the sign-up flow. It sets pageCount and tagPos to the page number,
     * updates button text and privacy notices, and then applies the section visibilities in one
     * place at the end.
     */
    private void pageNavigation(int pageNumber) {
        isFirstPage = false;
        isSecondPage = false;
        // Every section starts hidden except the Next button. Each page turns on only what it
        // needs.
        int fieldParentVisibility = View.GONE, existingCardParentVisibility = View.GONE,
                passwordParentVisibility = View.GONE, nextLayoutVisibility = View.VISIBLE;


        if (pageNumber == 1) {
            pageCount = 1;
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                displayFirstPageFieldsAPI();
            }else{
                displayFirstPageFields();
            }
            nextTextView.setText(getString(R.string.next_button));
            isFirstPage = true;
            tagPos = 1;
            // A Facebook card-add that is reverse enrolled and has no plastic card still has a
            // page after this one. The privacy notice that matches the "scroll" preference is
            // hidden.
            if((isFb && !isPlasticCard && isReverseEnrolled && isAddCard)){
                nextTextView.setText(getString(R.string.next_button));
                Scrolltext.setText(getString(R.string.next_button));
                if(AppUtil.getBoolToPrefs(getApplicationContext(),"scroll")){
                    tv_privacypolicy_new.setVisibility(View.GONE);
                }
                else{
                    tv_privacypolicy.setVisibility(View.GONE);
                }

            }
            // With only one page in the flow, the first page is also the last, so its button
            // becomes Register and the privacy notice is shown.
            if (totalPageList.size()==1){
                nextTextView.setText(getString(R.string.register_button));
                Scrolltext.setText(getString(R.string.register_button));
                if(AppUtil.getBoolToPrefs(getApplicationContext(),"scroll")){
                    tv_privacypolicy_new.setVisibility(View.VISIBLE);
                }
                else{
                    tv_privacypolicy.setVisibility(View.VISIBLE);
                }

            }
            fieldParentVisibility = View.VISIBLE;
        } else if (pageNumber == 2) {
            pageCount = 2;
            nextTextView.setText(getString(R.string.next_button));
            Scrolltext.setText(getString(R.string.next_button));
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                displaySecondPageFieldsAPI();
            }else{
                displaySecondPageFields();
            }

            isSecondPage = true;
            fieldParentVisibility = View.VISIBLE;
            tagPos = 2;

            // The two alternatives differ only in isReverseEnrolled, so any Facebook card-add
            // without a plastic card registers from page two.
            if((isFb && !isPlasticCard && isReverseEnrolled && isAddCard) || (isFb && !isPlasticCard && !isReverseEnrolled && isAddCard)){
                nextTextView.setText(getString(R.string.register_button));
                Scrolltext.setText(getString(R.string.register_button));
                if(AppUtil.getBoolToPrefs(getApplicationContext(),"scroll")){
                    tv_privacypolicy_new.setVisibility(View.VISIBLE);
                }
                else{
                    tv_privacypolicy.setVisibility(View.VISIBLE);
                }
            }
        } else if (pageNumber == 3) {
            pageCount = 3;
            // The card page has its own buttons, so the shared Next button and both privacy
            // notices are hidden.
            nextLayoutVisibility = View.GONE;
            Scrolltext.setVisibility(View.GONE);
            tv_privacypolicy.setVisibility(View.GONE);
            tv_privacypolicy_new.setVisibility(View.GONE);
            existingCardParentVisibility = View.VISIBLE;
            tagPos = 3;
            if(isFb){

                // In the Facebook flow the skip button is disabled on the card page.
                skip.setEnabled(false);
                skip.setClickable(false);
                skip.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                privacy_button_card_number.setVisibility(View.VISIBLE);
                // When the terms row is visible, Register is enabled only if the terms were
                // accepted or the opt-in is optional.
                if(fb_termAndConditions_lay.getVisibility() ==  View.VISIBLE){
                   if(isTermsAndConditions){
                        plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        plasticNextTextView.setText(getString(R.string.register_button));
                        plasticNextTextView.setEnabled(true);
                    }else if(isdisclaimerOptInOptional){
                        plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        plasticNextTextView.setText(getString(R.string.register_button));
                        plasticNextTextView.setEnabled(true);
                    }else {
                        plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        plasticNextTextView.setText(getString(R.string.register_button));
                        plasticNextTextView.setEnabled(false);
                    }
                }else{
                    plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                    plasticNextTextView.setText(getString(R.string.register_button));
                }

                // This runs after the terms check. Without reverse enrolment, Register stays
                // disabled whatever the terms state.
                if(!isReverseEnrolled){
                    plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    plasticNextTextView.setEnabled(false);
                }

            }
        } else if (pageNumber == 4) {
            pageCount = 4;
            Scrolltext.setVisibility(View.GONE);
            passwordParentVisibility = View.VISIBLE;
            pageTitleTextView.setText(getString(R.string.page_title_4));
            nextLayoutVisibility = View.GONE;
            tagPos = 4;
        } else {
            // Unknown page: every section is shown
            fieldParentVisibility = View.VISIBLE;
            existingCardParentVisibility = View.VISIBLE;
            passwordParentVisibility = View.VISIBLE;
        }

        fieldParentLay.setVisibility(fieldParentVisibility);
        existingCardParentLay.setVisibility(existingCardParentVisibility);
        passwordParentLay.setVisibility(passwordParentVisibility);
        // The eye toggles and their containers follow the password section, so they appear only on
        // page 4 or on an unknown page.
        pwdToggle.setVisibility(passwordParentVisibility);
        confirmPwdToggle.setVisibility(passwordParentVisibility);
        pwdConstrain.setVisibility(passwordParentVisibility);
        confirmPwdConstrain.setVisibility(passwordParentVisibility);
        nextTextView.setVisibility(nextLayoutVisibility);
    }



    public void onPasswordToggle(View v){
        // The current state is detected by the class name of the transformation method. A subclass
        // or different masking method is treated as "shown", and the next tap masks the field
        // again.
        String transform = etPassword.getTransformationMethod().getClass().getSimpleName();
        if(transform.equals("PasswordTransformationMethod")){
            AppUtil.setADALabel( v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
            pwdToggle.setActivated(true);
            etPassword.setTransformationMethod(new SingleLineTransformationMethod());
        }
        else {
            AppUtil.setADALabel( v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
            pwdToggle.setActivated(false);
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        etPassword.setSelection(etPassword.getText().length());
    }

    public void onConfirmPasswordToggle(View v){
        String confirmPwdTransform = etConformPassword.getTransformationMethod().getClass().getSimpleName();
        if(confirmPwdTransform.equals("PasswordTransformationMethod")){
            confirmPwdToggle.setActivated(true);
            // The accessibility label is set on the toggle itself, not on the clicked view, unlike
            // onPasswordToggle.
            AppUtil.setADALabel( confirmPwdToggle,getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_hidden));
            etConformPassword.setTransformationMethod(new SingleLineTransformationMethod());
        }else{
            confirmPwdToggle.setActivated(false);
            AppUtil.setADALabel( confirmPwdToggle,getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));
            etConformPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // This restores the cursor to the end after the masking change, the same as for the
        // password field.
        etConformPassword.setSelection(etConformPassword.getText().length());
    }

    protected void initializeActivityDefaults() {
        // The full display size is read in pixels and kept in width and height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.nextTextView || id == R.id.nextTextView_new){
            // Phone lengths are checked on Next only when sPhone is 8. Any other value, or null,
            // lets the page advance without the digit count check.
            if(sPhone!=null && sPhone == 8){
                if(!validPhoneNumber()){return;}
            }
            if (pageCount == 1) {

                circlePageBackground("1");
                View mview = findViewById(R.id.signupRootLay);
                // The view scrolls back to the top of the form before the next page's fields are
                // shown.
                scrollViews.smoothScrollTo(0, mview.getTop());

                if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                    if(!TextUtils.isEmpty(themeOneSecondPageFields)){
                        pageNavigation(2);
                        pagenav = 2 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_2);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.account_details_event), getString(R.string.page_title_2));
                    }else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        pageNavigation(3);
                        pagenav = 3 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_3);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.existing_card_event), getString(R.string.page_title_3));
                    } else if (!isFb){
                        pageNavigation(4);
                        pagenav = 4 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }else{
                        createandregister();
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }

                }else{
                    // This branch follows the same order as the API-configured branch, but it uses
                    // the locally defined field lists.
                    if (!TextUtils.isEmpty(secondPageFields)) {
                        pageNavigation(2);
                        pagenav = 2 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_2);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.account_details_event), getString(R.string.page_title_2));
                    } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        pageNavigation(3);
                        pagenav = 3 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_3);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.existing_card_event), getString(R.string.page_title_3));
                    } else if (!isFb){
                        pageNavigation(4);
                        pagenav = 4 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }else{
                        createandregister();
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }
                }

            } else if (pageCount == 2) {
                if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                    if(!TextUtils.isEmpty(themeOneFirstPageFields)){
                        // The progress circle number depends on whether a first page of fields
                        // existed. Without one, this page is shown as step 1.
                        circlePageBackground("2");

                    }else{
                        circlePageBackground("1");
                    }
                }else{
                    if (!TextUtils.isEmpty(firstPageFields)) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                }
                // Both alternatives reduce to a plastic card that is not being added. Reverse
                // enrolment does not affect this choice.
                if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    pageNavigation(3);
                    pagenav = 3 ;
                    setadacircle();
                    pageTitleTextView.setText(R.string.page_title_3);
                    setGoogleAnalyticsEventTracking(getResources().getString(R.string.existing_card_event), getString(R.string.page_title_3));
                } else if (!isFb){
                    pageNavigation(4);
                    pagenav = 4 ;
                    setadacircle();
                    pageTitleTextView.setText(R.string.page_title_4);
                }
                // Registration on page two is triggered by the button's current text, which
                // pageNavigation may have just changed. The text is compared case-insensitively
                // with the literal "Register", so it has to match the displayed register_button
                // string.
                if(nextTextView.getText().toString().equalsIgnoreCase("Register")){
                    createandregister();
                    setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                }

            } else if (pageCount == 3) {
                // The card page always leads to the password page, with no further checks.
                circlePageBackground("3");
                pageNavigation(4);
                pagenav = 4 ;
                setadacircle();
                pageTitleTextView.setText(R.string.page_title_4);
                setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
            } else if (pageCount == 4) {
                pageTitleTextView.setText(R.string.page_title_4);
                setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
            }
        }
    }

    public void setGoogleAnalyticsEventTracking(String action, String label) {
        // Null arguments are replaced with "clicked" and "label", so the analytics call never gets
        // null text.
        String actionValue = action == null ? "clicked" : action;
        String labelValue = label == null ? "label" : label;
        AppUtil.setGoogleAnalyticsEventTracking(this, 0,actionValue,labelValue);
    }


    private void register() {
        GuestAuthenticationFields fields = makeFields();
        String printedCardNumber = this.printedCardNumber.getText().toString().trim();
        // A sign-in task is started only when a printed card number was entered. Otherwise a toast
        // asks for the value.
        if (printedCardNumber.length() > 0) {
            mTask = new SignInTask(fields).execute();
        } else {
            AppUtil.showToast(this, getString(R.string.valid_edit_text_required), false);
        }

    }

    private GuestAuthenticationFields makeFields() {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        String username = etuserName.getText().toString().trim();
        // Username and password are sent only when a username was typed. The card number and
        // registration code are always set.
        if (username.length() > 0) {
            fields.setUsername(AppUtil.getEditTextValue(this, R.id.username));
            fields.setPassword(AppUtil.getEditTextValue(this, R.id.password));
        }
        fields.setPrintedCardNumber(AppUtil.getEditTextValue(this, R.id.printedCardNumber));
		fields.setRegistrationCode(AppUtil.getEditTextValue(this, R.id.registrationCode));
        return fields;
    }


    private void createandregister() {
        // A true result from validateRequiredFields means a field failed, and registration stops
        // before any error state is cleared.
        if (validateRequiredFields()) return;
        if(errorMap!=null){
            Iterator it = errorMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry) it.next();
                String text = pair.getKey();
                // Views are found by naming convention. The input's id name equals the error key,
                // and its error label is named "tv_" plus the key. Keys with no matching views are
                // skipped.
                int errorTvId = getResources().getIdentifier("tv_"+text, "id", getPackageName());
                int editTextId = getResources().getIdentifier(text, "id", getPackageName());
                View view = findViewById(editTextId);
                TextView errorTv = (TextView) findViewById(errorTvId);
                if(view!=null && errorTv!=null){
                    view.setBackgroundResource(R.drawable.input_field_bg);
                    errorTv.setVisibility(View.GONE);
                }
            }
            // The map is cleared after the loop, not during it, so the iterator is never
            // invalidated.
            errorMap.clear();
            isFirstPageError = false;
            isSecondPageError = false;
        }
        // The running task is kept in mTask, replacing any earlier reference.
        mTask = new RegisterTask().execute();
    }


    private boolean validPhoneNumber() {

        // A configured phone length of "14" turns the length check off, and so does an empty
        // value. In both cases the method falls through to return true.
        boolean isPhoneLengthCheckOff = getResources().getString(R.string.NumberOfDigitsForPhone).equals("14");
        if (!isPhoneLengthCheckOff) {
            boolean isNeedToCheckPhone = !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone));

            if (isNeedToCheckPhone) {
                if (pageCount == 1) {
                    if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                        // With both phone fields on the page, both must pass. mobile() and phone()
                        // can each run twice here. That re-applies the error styling but never
                        // changes the result.
                        if (themeOneFirstPageFields.contains("phone") && themeOneFirstPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            // With only one phone field configured, only that field is checked,
                            // and only if its view exists.
                            if (themeOneFirstPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (themeOneFirstPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }else{
                        // This is the same rule as above, but it reads the locally defined
                        // page-one field list.
                        if (firstPageFields.contains("phone") && firstPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            if (firstPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (firstPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
                // This is not an else branch. When pageCount is neither 1 nor 2, no field is
                // checked and the method returns true.
                if (pageCount == 2) {
                    if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                        if (themeOneSecondPageFields.contains("phone") && themeOneSecondPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            if (themeOneSecondPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (themeOneSecondPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }else{
                        if (secondPageFields.contains("phone") && secondPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            if (secondPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (secondPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean phone() {
        String phoneStr = etphone.getText().toString();
        if (!TextUtils.isEmpty(phoneStr)) {
            String trimmedPhoneNumber = phoneStr.replaceAll("[^0-9]", "");
            // sPhone is unboxed here, so this path needs it to be non-null. Only digits are
            // counted, so "(555) 123-4567" counts as 10. An empty field always passes.
            if (trimmedPhoneNumber.length() != sPhone) {
                tv_phone.setText(getResources().getString(R.string.phonenumber_too_short));
                tv_phone.setVisibility(View.VISIBLE);
                etphone.setBackgroundResource(R.drawable.input_field_error_bg);
                etphone.setTextColor(getResources().getColor(R.color.high_contrast_color));
                etphone.setTypeface(secondaryTypeface);
                return false;
            }
        }
        return true;
    }

    private boolean mobile() {
        String mobilePhone = etmobilePhone.getText().toString();
        if (!TextUtils.isEmpty(mobilePhone)) {
            String trimmedPhoneNumber = mobilePhone.replaceAll("[^0-9]", "");
            // The digit counting rule is the same as in phone(): separators are stripped, and an
            // empty field passes.
            if (trimmedPhoneNumber.length() != sPhone) {
                tv_mobilePhone.setText(getResources().getString(R.string.mobilephone_too_short));
                tv_mobilePhone.setVisibility(View.VISIBLE);
                etmobilePhone.setBackgroundResource(R.drawable.input_field_error_bg);
                etmobilePhone.setTextColor(getResources().getColor(R.color.high_contrast_color));
                etmobilePhone.setTypeface(secondaryTypeface);
                return false;
            }
        }
        return true;
    }

    private boolean validateRequiredFields() {
        // Clears the "fromapi" flag on every validation pass, before any field is checked.
        AppUtil.saveBoolToPrefs(SignUpActivity.this, "fromapi", false);

        // The required-name string is the two page lists joined by a comma, taken from the
        // enrollment-config fields or the page fields depending on the flag. Every later check
        // builds the same string the same way, so the sources must change together.
        final List<String> requiredFields = AppUtil.signUpRequiredFields(SignUpActivity.this, getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config) ? themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields : pageOneRequiredField + "," + pageTwoRequiredField, getDateFields(), getCheckBoxFields(), getSpinnerFields(), getPhoneFields(), getListViewFields());

        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            // With email as the username, "Username" is dropped here so it never blocks submission
            // or appears in the toast.
            if (requiredFields.contains("Username"))
                requiredFields.remove("Username");
        }

        // Custom questions and the favorite store are appended after the standard check, so they
        // land at the end of the toast list and still take part in the page choice.
        validateRequiredCustomFields(requiredFields);// validate custom fields

        //validate favorite store spinner
        validateRequiredFavoriteStore(requiredFields);

        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            if (requiredFields.size() > 0) {
                boolean firstPage = false;
                final StringBuilder b = new StringBuilder(getString(R.string.required_fields_text));
                for (final String requiredField : requiredFields) {
                    b.append("\n");
                    b.append(requiredField);
                    // The check is a substring match against the whole first-page field string, so
                    // a missing field whose name appears anywhere in that string counts as a
                    // page-one field. Any one page-one hit sends the user to page 1, even when
                    // page-two fields are also missing.
                    if (themeOneFirstPageFields.contains(requiredField) == true) {
                        firstPage = true;
                    }
                }
                if (firstPage) {
                    navigatePage("1");
                } else {
                    navigatePage("2");
                }
                AppUtil.showToast(SignUpActivity.this, b.toString(), true);
                // Returning true means required fields are missing and the toast has been shown.
                // Returning false means the form may proceed.
                return true;
            }
        } else {
            if (requiredFields.size() > 0) {
                boolean firstPage = false;
                final StringBuilder b = new StringBuilder(getString(R.string.required_fields_text));
                for (final String requiredField : requiredFields) {
                    b.append("\n");
                    b.append(requiredField);
                    if (firstPageFields.contains(requiredField) == true) {
                        firstPage = true;
                    }
                }
                if (firstPage) {
                    navigatePage("1");
                } else {
                    navigatePage("2");
                }
                AppUtil.showToast(SignUpActivity.this, b.toString(), true);
                return true;
            }
        }
        return false;
    }


    private void validateRequiredFavoriteStore(List<String> requiredFields) {
        String requiredFieldNames;
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            requiredFieldNames = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
        } else {
            requiredFieldNames = pageOneRequiredField + "," + pageTwoRequiredField;
        }
        if (requiredFieldNames != null && requiredFieldNames.trim().length() > 0) {
            String[] requiredFieldArray = requiredFieldNames.split(",");
            ArrayList<String> requiredFieldList = new ArrayList<String>();
            for (String str : requiredFieldArray) {
                requiredFieldList.add(str.trim());
            }
            View view = findViewById(R.id.favoriteStore);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (view instanceof Spinner) {
                    Spinner spinner = (Spinner) view;
                    int selectedItem = spinner.getSelectedItemPosition();
                    // Position 0 holds the header label inserted at index 0 in
                    // setupFavoriteStoresUI, so position 0 counts as no store picked, the same as
                    // having no selection.
                    if (selectedItem == AdapterView.INVALID_POSITION || selectedItem == 0) {
                        // A hidden or absent spinner is never reported, even when "favoriteStore"
                        // is listed as required.
                        if (requiredFieldList.contains("favoriteStore")) {
                            requiredFields.add(getString(R.string.favorite_store));
                        }
                    }
                }
            }

        }
    }

    private List<String> getListViewFields() {
        final List<String> listViewFields = new ArrayList<String>();
        listViewFields.add("perks");
        return listViewFields;

    }

    private void validateRequiredCustomFields(List<String> requiredFields) {
        String requiredFieldNames;
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            requiredFieldNames = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
        } else {
            requiredFieldNames = pageOneRequiredField + "," + pageTwoRequiredField;
        }
        if (requiredFieldNames != null && requiredFieldNames.trim().length() > 0) {
            String[] requiredFieldArray = requiredFieldNames.split(",");
            ArrayList<String> requiredFieldList = new ArrayList<String>();
            for (String str : requiredFieldArray) {
                requiredFieldList.add(str.trim());
            }
            for (int i = 0; i < CUSTOM_QUESTION_IDS.length; i++) {
                boolean fillValue = false;
                View view = findViewById(CUSTOM_QUESTION_IDS[i]);

                if (view != null) {
                    // Array index i maps to the config name "custom" + (i + 1), so index 0 is
                    // "custom1". The toast uses the capitalised "Custom" + (i + 1) form.
                    String fieldName = "custom" + (i + 1);
                    if (view instanceof EditText) {
                        Log.v("validateRequiredFields", "Iteration: " + i + " EditText");
                        // This holds only a marker, "true" when the trimmed text is non-empty and
                        // null otherwise. The entered text is not kept.
                        String value = ((AppUtil.getEditTextValue(SignUpActivity.this, CUSTOM_QUESTION_IDS[i]) != null && !AppUtil.getEditTextValue(SignUpActivity.this, CUSTOM_QUESTION_IDS[i]).trim().equals("")) ? "true" : null);
                        if (value != null && value.trim().length() > 0)
                            fillValue = true;
                        else
                            fillValue = false;
                    } else if (view instanceof Spinner) {
                        Log.v("validateRequiredFields", "Iteration: " + i + " Spinner");

                        Spinner spinner = (Spinner) view;
                        int selectedItem = spinner.getSelectedItemPosition();
                        // Position 0 of a custom spinner is treated as a prompt row, the same as
                        // for the favorite store.
                        if (selectedItem == AdapterView.INVALID_POSITION || selectedItem == 0) {
                            fillValue = false;
                        } else
                            fillValue = true;
                    }

                    // A missing view is skipped entirely, so a question absent from the layout is
                    // never reported as required.
                    if (requiredFieldList.contains(fieldName) && !fillValue) {
                        requiredFields.add("Custom" + (i + 1));
                    }

                }
            }
        }

    }

    /*Setup method for spinner adapter for favorite store*/
    private void setupFavoriteStoresUI() {
        final Spinner declarativePaymentAddressSpinner = (Spinner) findViewById(R.id.favoriteStore);
        RelativeLayout LinearLayout = (RelativeLayout) findViewById(R.id.favoriteStore_lay);
        if (storeLocations != null) {

            String optionalFieldNames;
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                optionalFieldNames = themeOnePageOneOptionalFields + "," + themeOnePageTwoOptionalFields;
            } else {
                optionalFieldNames = pageOneOptionalField + "," + pageTwoOptionalField;
            }
            ArrayList<String> optionalFieldList = null;
            if (optionalFieldNames != null && optionalFieldNames.trim().length() > 0) {
                String[] optionalFieldArray = optionalFieldNames.split(",");

                if (optionalFieldArray != null && optionalFieldArray.length != 0) {
                    optionalFieldList = new ArrayList<String>();
                    for (int i = 0; i < optionalFieldArray.length; i++) {
                        optionalFieldList.add(optionalFieldArray[i].trim());
                    }
                }
            }
            String requiredFieldNames;
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                requiredFieldNames = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
            } else {
                requiredFieldNames = pageOneRequiredField + "," + pageTwoRequiredField;
            }
            ArrayList<String> requiredFieldList = null;
            if (requiredFieldNames != null && requiredFieldNames.trim().length() > 0) {
                String[] requiredFieldArray = requiredFieldNames.split(",");

                if (requiredFieldArray != null && requiredFieldArray.length != 0) {
                    requiredFieldList = new ArrayList<String>();
                    for (int i = 0; i < requiredFieldArray.length; i++) {
                        requiredFieldList.add(requiredFieldArray[i].trim());
                    }
                }
            }
            boolean isOptionalField = false, isRequiredField = false;
            if (optionalFieldList != null && optionalFieldList.contains("favoriteStore")) {
                isOptionalField = true;
            }
            if (requiredFieldList != null && requiredFieldList.contains("favoriteStore")) {
                isRequiredField = true;
            }

            if (isOptionalField || isRequiredField) {
                final ArrayList<String> storeNames = new ArrayList<String>();
                // Names are copied in storeLocations order. That order is kept when location
                // permission and GPS are both available; otherwise the names are sorted
                // alphabetically.
                for (int j = 0; j < storeLocations.size(); j++) {
                    storeNames.add(storeLocations.get(j).getName());
                }

                // The adapter is built over the same list that is mutated below, so the header and
                // the sort must be applied before setAdapter.
                CustomArrayAdapter favoriteStoreSpinnerAdapter = new CustomArrayAdapter(SignUpActivity.this, R.layout.simple_spinner_item_loader, storeNames);
                String required = "";
                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    if (AppUtil.getRequiredConfig(SignUpActivity.this, "favoriteStore", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields)) {
                        // The config path appends " *" with a leading space, while the other path
                        // appends "*" with no space.
                        required = " *";
                    }
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    //check getGPS status
                    isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean permission = false;
                    for (String permissionString : permissions) {
                        permission = (ContextCompat.checkSelfPermission(getApplicationContext(), permissionString) != PackageManager.PERMISSION_GRANTED) ? false : true;
                    }
                    if (permission && isGPSEnabled) {
                        // Header label precedence: page-one required, page-two required, page-one
                        // optional, page-two optional, and finally the default string. Only the
                        // required labels get the marker.
                        if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageTwoRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageOneOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneOptionalFieldLabel.get("favoriteStore"));
                        } else if (pageTwoOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoOptionalFieldLabel.get("favoriteStore"));
                        } else {
                            storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                        }
                    } else {
                        // The sort runs before the header is added at index 0, so the header
                        // always stays first and is never sorted in among the store names.
                        Collections.sort(storeNames);
                        if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageTwoRequiredFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoRequiredFieldLabel.get("favoriteStore") + required);
                        } else if (pageOneOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageOneOptionalFieldLabel.get("favoriteStore"));
                        } else if (pageTwoOptionalFieldLabel.containsKey("favoriteStore")) {
                            storeNames.add(0, pageTwoOptionalFieldLabel.get("favoriteStore"));
                        } else {
                            storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                        }
                    }
                } else {

                    if (AppUtil.getRequired(SignUpActivity.this, "favoriteStore")) {
                        required = "*";
                    }
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    //check getGPS status
                    isGPSEnabled = locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean permission = false;
                    for (String permissionString : permissions) {
                        permission = (ContextCompat.checkSelfPermission(getApplicationContext(), permissionString) != PackageManager.PERMISSION_GRANTED) ? false : true;
                    }
                    if (permission && isGPSEnabled) {

                        storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                    } else {
                        Collections.sort(storeNames);
                        storeNames.add(0, getString(R.string.favorite_store_spinner_default) + required);
                    }
                }
                favoriteStoreSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                declarativePaymentAddressSpinner.setAdapter(favoriteStoreSpinnerAdapter);
            } else {
                // The whole favorite-store row is hidden when the field is listed neither as
                // optional nor as required, or when no store list is loaded.
                LinearLayout.setVisibility(View.GONE);
            }
        } else {
            LinearLayout.setVisibility(View.GONE);
        }
    }


    public void checkScrollable() {
        // The listener is registered on each call and runs on every global layout pass, so the
        // visibility below is re-applied whenever the layout changes.
        scrollViews.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // heightDiff is the viewport height minus the content height. For example, 800 -
                // 1200 = -400, so a value of zero or less means the content fills or overflows the
                // view and the scroll button is shown instead of next.
                int heightDiff = scrollViews.getMeasuredHeight() - scrollViews.getChildAt(0).getHeight();
                if (heightDiff <= 0) {
                    // The "scroll" preference records whether the current page overflowed on the
                    // last layout.
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", true);
                    if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {

                        if (pageCount == 1) {
                            // An empty required list for the page gives the button the
                            // primary-color background. Otherwise its background is left as it
                            // was.
                            if (themeOnePageOneRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.VISIBLE);
                                Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.GONE);
                            } else {
                                Scrolltext.setVisibility(View.VISIBLE);
                                nextTextView.setVisibility(View.GONE);
                            }

                        } else if (pageCount == 2) {
                            if (themeOnePageTwoRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.VISIBLE);
                                Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.GONE);
                            } else {
                                Scrolltext.setVisibility(View.VISIBLE);
                                nextTextView.setVisibility(View.GONE);
                            }

                        }
                    } else {

                        if (pageCount == 1) {
                            if (pageOneRequiredField.equals("")) {
                                Scrolltext.setVisibility(View.VISIBLE);
                                Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.GONE);
                            } else {
                                Scrolltext.setVisibility(View.VISIBLE);
                                nextTextView.setVisibility(View.GONE);
                            }
                        } else if (pageCount == 2) {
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
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", false);

                    if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {

                        if (pageCount == 1) {
                            if (themeOnePageOneRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 2) {
                            if (themeOnePageTwoRequiredFields.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 3 || pageCount == 4) {
                            nextTextView.setVisibility(View.GONE);
                            Scrolltext.setVisibility(View.GONE);
                        }

                    } else {
                        if (pageCount == 1) {
                            if (pageOneRequiredField.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 2) {
                            if (pageTwoRequiredField.equals("")) {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                nextTextView.setVisibility(View.VISIBLE);
                            } else {
                                Scrolltext.setVisibility(View.GONE);
                                nextTextView.setVisibility(View.VISIBLE);
                            }
                        } else if (pageCount == 3 || pageCount == 4) {
                            nextTextView.setVisibility(View.GONE);
                            Scrolltext.setVisibility(View.GONE);
                        }
                    }
                }
                // Accessibility labels follow clickability: "Double tap to …" when clickable, "…
                // disabled" otherwise. They are refreshed on every layout pass.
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
        // etPassword must be assigned before the first onResume, since focus is requested on every
        // resume.
        etPassword.requestFocus();
    }


	/**
	 * Builds the perks list, password length limits and up to six custom questions from
	 * enrollConfig, then opens the first sign-up page that has content. With no config, only the
	 * container margins are set and the method returns before any page is chosen.
	 */
	private void setupCustomQuestionsUI() {
		LinearLayout customQuestionsLayout = (LinearLayout) findViewById(R.id.custom_questions_enroll_layout);
		// The container stays hidden until at least one custom field is found in the config.
		customQuestionsLayout.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customQuestionsLayout.getLayoutParams();
		params.setMargins(leftRightSpace, leftRightSpace, leftRightSpace, leftRightSpace);
		if (enrollConfig == null) {
			return;
		}
		String optionalField;
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			// Both page lists are joined into one comma list. If either part is null, Java string
			// concatenation inserts the text "null" as an entry rather than skipping it.
			optionalField = themeOnePageOneOptionalFields + "," + themeOnePageTwoOptionalFields;
		} else {
			optionalField = pageOneOptionalField + "," + pageTwoOptionalField;
		}
		String[] optionalFieldArray = null;

		ArrayList<String> optionalList = null;
		if (optionalField != null && optionalField.trim().length() > 0) {
			optionalFieldArray = optionalField.split(",");
			if (optionalFieldArray != null && optionalFieldArray.length != 0) {
				optionalList = new ArrayList<String>();
				for (int i = 0; i < optionalFieldArray.length; i++) {
					optionalList.add(optionalFieldArray[i].trim());
				}
			}
		}
		List<String> requiredList = null;

		String requiredField;

		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			requiredField = themeOnePageOneRequiredFields + "," + themeOnePageTwoRequiredFields;
		} else {
			requiredField = pageOneRequiredField + "," + pageTwoRequiredField;
		}
		String[] requiredFieldArray = null;
		if (requiredField != null && requiredField.trim().length() > 0) {
			requiredFieldArray = requiredField.split(",");
			if (requiredFieldArray != null && requiredFieldArray.length != 0) {
				requiredList = new ArrayList<String>();
				for (int i = 0; i < requiredFieldArray.length; i++) {
					requiredList.add(requiredFieldArray[i].trim());
				}
			}
		}

		// A field can match more than one of the checks below, so each check is independent rather
		// than an else-if chain.
		for (EnrollmentConfigField field : enrollConfig.getConfig()) {
			if (field.getField().equalsIgnoreCase("perks")) {
				if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("multi-selection")) {
					EnrollmentConfigSelectionField perksField = (EnrollmentConfigSelectionField) field;
					if (perksField != null && perksField.getValues() != null) {
						txtPerksLabel.setText(perksField.getLabel());
						for (EnrollmentConfigSelectionFieldValues value : perksField.getValues()) {
							PerksItem perksItem = new PerksItem(value.getCode(), value.getLabel());
							// Perks are added in config order. Each item keeps its code for
							// submission and its label for display.
							perksList.add(perksItem);
						}
						if (perksList.size() > 0) {
							listviewadapter = new PerksListViewAdapter(this, R.layout.perks_item, perksList, "new");
							listPerks.setAdapter(listviewadapter);
							txtPerksLabel.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			if (field.getField().equalsIgnoreCase("password")) {
				if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
					EnrollmentConfigEntryField enrollmentConfigEntryField = (EnrollmentConfigEntryField) field;
					// A positive max length limits both password boxes. Zero or a negative value
					// falls back to 60 characters.
					passwordFieldMaxLength = enrollmentConfigEntryField.getMaxLength().intValue();
					passwordComplexity = enrollmentConfigEntryField.getPasswordComplexity();
					if (passwordFieldMaxLength > 0) {
						etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
						etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordFieldMaxLength)});
					} else {
						etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
						etConformPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
					}
				}
			}

			if (field.getField().equalsIgnoreCase("custom1") || field.getField().equalsIgnoreCase("custom2") ||
					field.getField().equalsIgnoreCase("custom3") || field.getField().equalsIgnoreCase("custom4") ||
					field.getField().equalsIgnoreCase("custom5") || field.getField().equalsIgnoreCase("custom6")) {
				int index;
				try {
					// number after the "custom" prefix
					index = Integer.parseInt(field.getField().substring(6));
				} catch (Exception e) {
					Log.e("SignUp", "Unable to parse field from enrollment config to determine which custom question needs to be built.");
					continue;
				}
				// Converts the 1-based number in the field name to a 0-based slot in the six-entry
				// id arrays. For example, custom1 maps to slot 0 and custom6 to slot 5.
				index--;
				boolean isRequired = false;
				String xtra = " *";

				// A custom question is built only when it appears in the optional or the required
				// page lists. A question in neither list gets no view, although the container
				// below is still made visible.
				if (optionalField != null && optionalField.trim().length() > 0) {
					if (optionalList != null && optionalList.contains("custom" + (index + 1))) {
						isRequired = true;
					}
				}
				if (requiredList != null && requiredList.contains("custom" + (index + 1))) {
					isRequired = true;
				}
				float density = getResources().getDisplayMetrics().density;
				// Converts 10dp to pixels, rounding to the nearest pixel. At density 2.0 this
				// gives 10 * 2.0 + 0.5 = 20.5, which is cast to 20 px.
				int margin = (int) (10 * density + 0.5f);
				if (isRequired) {
					if (field instanceof EnrollmentConfigSelectionField && field.getType().equalsIgnoreCase("selection")) {
						EnrollmentConfigSelectionField spinnerField = (EnrollmentConfigSelectionField) field;
						String firstItem = getResources().getString(R.string.spinner_first_item_prefix);
						{
							// The " *" marker stays only when the field is in the required lists.
							// A field that is only optional shows its label without the marker.
							boolean isRequiredFields;
							if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
								isRequiredFields = AppUtil.getRequiredConfig(SignUpActivity.this, spinnerField.getField(), themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
							} else {
								isRequiredFields = AppUtil.getRequired(SignUpActivity.this, spinnerField.getField());
							}
							if (!isRequiredFields) {
								xtra = "";
							}
						}
						RelativeLayout spinnerLayout = new RelativeLayout(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, margin, 0, 0);
						// The layout, spinner and alert views take fixed ids from the arrays so
						// that other code can find each question by its slot.
						spinnerLayout.setId(CUSTOM_QUESTION_SPIN_LAY[index]);
						spinnerLayout.setLayoutParams(layoutParams);
						final Spinner spinner = new Spinner(this);
						RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						spinner.setBackgroundResource(R.drawable.input_field_bg);
						spinner.setId(CUSTOM_QUESTION_IDS[index]);
						spinner.setBackgroundResource(R.drawable.input_field_bg);
						if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
							if (spinnerField.getMaxLengthField() != null) {

								int MAX_CHARS = spinnerField.getMaxLengthField();
								if (MAX_CHARS > 0) {
									// The first call's result is discarded. Only the assignment on
									// the next line takes effect.
									setTextwithDots(spinnerField.getLabel(), MAX_CHARS);
									setEllipseLabel = setTextwithDots(spinnerField.getLabel(), MAX_CHARS);
								} else {
									setTextwithDots(spinnerField.getLabel(), 150);
									setEllipseLabel = setTextwithDots(spinnerField.getLabel(), 150);
								}
							} else {
								setTextwithDots(spinnerField.getLabel(), 150);
								setEllipseLabel = setTextwithDots(spinnerField.getLabel(), 150);
							}
						} else {
							setTextwithDots(spinnerField.getLabel(), 150);
							setEllipseLabel = setTextwithDots(spinnerField.getLabel(), 150);

						}
						final Spinner finalSpinner = spinner;
						CustomArrayAdapter adapter = new CustomArrayAdapter(this, R.layout.simple_spinner_item_loader);
						adapter.setDropDownViewResource(R.layout.simple_spinner_item_loader);
						if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
							if (spinnerField.getLabel() != null) {
								// The first adapter entry is the label prompt, so adapter
								// positions are one higher than positions in getValues(). For
								// example, position 1 corresponds to values[0].
								adapter.add(spinnerField.getLabel() + xtra);
							} else {
								adapter.add(AppUtil.firstLetterUpperCase(spinnerField.getField()) + xtra);
							}
						} else {
							// Without the config flag, the prompt is built from the prefix string
							// plus the label shortened to 150 characters.
							adapter.add(firstItem.trim() + setEllipseLabel + xtra);
						}
						for (EnrollmentConfigSelectionFieldValues value : spinnerField.getValues()) {
							adapter.add(value.getLabel());
						}
						spinner.setAdapter(adapter);
						spinnerParams.setMargins(leftRightSpace, 0, leftRightSpace, leftRightSpace);
						spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						spinner.setLayoutParams(spinnerParams);
						spinner.setPadding(leftRightSpace / 2, leftRightSpace * 2, leftRightSpace, leftRightSpace * 2);

						spinnerLayout.addView(spinner);
						final ImageView imageView = new ImageView(this);
						spinnerLayout.addView(imageView);
						RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
						imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						imageView.setBackgroundResource(R.drawable.ic_dropdown);
						imageParams.setMargins(leftRightSpace, leftRightSpace * 2, leftRightSpace, leftRightSpace);
						imageView.setPadding(0, margin, 0, 0);
						imageView.setLayoutParams(imageParams);
						alertText = new TextView(this);
						spinnerLayout.addView(alertText);
						RelativeLayout.LayoutParams alertTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						alertText.setId(CUSTOM_QUESTION_ALERT[index]);
						alertTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, spinner.getId());
						alertText.setTextSize(10);
						alertText.setTextColor(ContextCompat.getColor(this, R.color.new_register_primary_color));
						alertText.setLayoutParams(alertTextParams);
						alertText.setVisibility(View.GONE);
						alertText.setEllipsize(TextUtils.TruncateAt.END);
						// The spinner id is the key used to map a selected position back to the
						// config values for that question.
						customQuestionsConfig.put(CUSTOM_QUESTION_IDS[index], spinnerField.getValues());
						// The spinner row starts hidden and only becomes visible when its page is
						// shown.
						spinnerLayout.setVisibility(View.GONE);
						customQuestionsLayout.addView(spinnerLayout);
						AppUtil.setAccessbility(spinnerLayout);
						AppUtil.setNoAccessbility(alertText);
						// At this point the selected item is the prompt entry, so the
						// accessibility label announces the question itself.
						if (!(spinner.getSelectedItem().toString()).isEmpty()) {
							AppUtil.setADALabel(spinner, "Double tap to select" + " " + spinner.getSelectedItem().toString());
						}
						AppUtil.setNoAccessbility(alertText);
						final String spinnerName = spinnerField.getLabel() + xtra;
						final String finalXtra1 = xtra;
						spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> adapter, View v, int pos, long id) {
								// A selection that differs from the prompt text is read back as
								// the chosen answer. Otherwise the spinner is announced as still
								// waiting for a choice. In both cases focus is moved to the
								// spinner so the new label is spoken.
								if (!spinnerName.equals(finalSpinner.getSelectedItem().toString())) {
									AppUtil.setADALabel(finalSpinner, "you have chosen " + spinnerField.getLabel() + finalXtra1 + " " + "is" + " " + finalSpinner.getSelectedItem().toString());
									finalSpinner.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
									finalSpinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
									finalSpinner.setFocusableInTouchMode(true);
									finalSpinner.requestFocus();
								} else {
									AppUtil.setADALabel(finalSpinner, "Double tap to select " + finalSpinner.getSelectedItem().toString());
									finalSpinner.performAccessibilityAction(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, null);
									finalSpinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
									finalSpinner.setFocusableInTouchMode(true);
									finalSpinner.requestFocus();
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					} else if (field instanceof EnrollmentConfigEntryField && field.getType().equalsIgnoreCase("entry")) {
						EnrollmentConfigEntryField entryField = (EnrollmentConfigEntryField) field;
						RelativeLayout customQuestionsLay = new RelativeLayout(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(0, margin, 0, 0);
						customQuestionsLay.setLayoutParams(layoutParams);
						editText = new EditText(this);
						RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						editText.setId(CUSTOM_QUESTION_IDS[index]);
						editText.setTypeface(primaryTypeface);
						String hint = entryField.getLabel();
						// The marker is reset here because an earlier selection question may have
						// cleared it.
						xtra = " *";
						{
							boolean isRequiredFields;
							if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
								isRequiredFields = AppUtil.getRequiredConfig(SignUpActivity.this, entryField.getField(), themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
							} else {
								isRequiredFields = AppUtil.getRequired(SignUpActivity.this, entryField.getField());
							}

							if (!isRequiredFields) {
								xtra = "";
							}
						}
						if (hint != null && !hint.isEmpty()) {
							editText.setHint(hint + xtra);
						} else {
							editText.setHint(AppUtil.firstLetterUpperCase(entryField.getField()) + xtra);
						}
						// A positive max length from the config limits the entry. Otherwise the
						// entry is capped at 50 characters.
						if (entryField.getMaxLength() > 0) {
							InputFilter[] filterArray = new InputFilter[1];
							filterArray[0] = new InputFilter.LengthFilter(entryField.getMaxLength().intValue());
							editText.setFilters(filterArray);
						} else {
							InputFilter[] filterArray = new InputFilter[1];
							filterArray[0] = new InputFilter.LengthFilter(50);
							editText.setFilters(filterArray);
						}
						editText.setBackgroundResource(R.drawable.input_field_bg);
						editText.setPadding(leftRightSpace * 2, leftRightSpace * 2, leftRightSpace * 2, leftRightSpace * 2);
						editParams.setMargins(leftRightSpace, leftRightSpace, leftRightSpace, leftRightSpace);
						editText.setLayoutParams(editParams);
						// The entry starts hidden and is shown by the page that owns it.
						editText.setVisibility(View.GONE);
						customQuestionsLay.addView(editText);
						alertText = new TextView(this);
						customQuestionsLay.addView(alertText);
						RelativeLayout.LayoutParams alertTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						alertText.setId(CUSTOM_QUESTION_ALERT[index]);
						alertTextParams.setMargins(margin, 0, leftRightSpace, 0);
						// The alert text sits at the bottom of the question's layout, below the
						// entry.
						alertTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, editText.getId());
						alertText.setTextSize(50);
						alertText.setTextColor(ContextCompat.getColor(this, R.color.new_register_primary_color));
						alertText.setLayoutParams(alertTextParams);
						alertText.setVisibility(View.GONE);
						customQuestionsLayout.addView(customQuestionsLay);
						AppUtil.setAccessbility(editText);
						if (editText.getText().toString().isEmpty()) {
							AppUtil.setADALabel(editText, "Double tap to enter " + editText.getHint().toString());
						}
						AppUtil.setNoAccessbility(alertText);
						// the field is reassigned for every question, so the watcher keeps its own view
						final EditText watchedEditText = editText;
						editText.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								if (watchedEditText.getText().toString().length() > 0) {
									AppUtil.setADALabel(watchedEditText, "your entered " + watchedEditText.getHint().toString() + " is " + watchedEditText.getText().toString().trim() + " Double tap to change");
								} else {
									AppUtil.setADALabel(watchedEditText, "Double tap to enter " + watchedEditText.getHint().toString());
								}
							}
						});

					}
				}
				// This runs for every custom1–custom6 field, including ones that were skipped
				// because they are in neither list.
				customQuestionsLayout.setVisibility(View.VISIBLE);
			}
		}
		// The starting page is the first one that has fields. If neither field page has fields, a
		// plastic card that is not being added goes to page 3. Otherwise page 4 is shown, unless
		// isFb is set, in which case no page is chosen. Both reverse-enrolled branches lead to the
		// same page. pagenav must match the page shown so that setadacircle marks the right step.
		if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
			if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
				pageNavigation(1);
				pagenav = 1;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
			} else if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
				pageNavigation(2);
				pagenav = 2;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
			} else if (isPlasticCard && isReverseEnrolled && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else if (isPlasticCard && !(isReverseEnrolled) && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else {
				if (!isFb) {
					pageNavigation(4);
					pagenav = 4;
					setadacircle();
				}
			}

		} else {
			if (!TextUtils.isEmpty(firstPageFields)) {
				pageNavigation(1);
				pagenav = 1;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
			} else if (!TextUtils.isEmpty(secondPageFields)) {
				pageNavigation(2);
				pagenav = 2;
				setadacircle();
				pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
			} else if (isPlasticCard && isReverseEnrolled && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else if (isPlasticCard && !(isReverseEnrolled) && !isAddCard) {
				pageNavigation(3);
				pagenav = 3;
				setadacircle();
			} else {
				if (!isFb) {
					pageNavigation(4);
					pagenav = 4;
					setadacircle();
				}
			}
		}
	}

	/**
	 * Lists the field names of the two date inputs.
	 */
	private List<String> getWrapperFields() {
		List<String> wrapperFields = new ArrayList<>();
		wrapperFields.add("dateOfBirth");
		wrapperFields.add("anniversaryDate");
		return wrapperFields;
	}

	/**
	 * Keeps the first MAX_CHARS characters and appends "...". A text exactly MAX_CHARS long is
	 * also marked: 150 characters with a limit of 150 become 150 characters plus "...", for 153 in
	 * total. Null is returned unchanged.
	 */
	String setTextwithDots(String text, int MAX_CHARS) {
		if (text != null) {
			if (text.length() >= MAX_CHARS) {
				text = text.substring(0, MAX_CHARS) + "...";
			}
		}
		return text;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The flag passed to the picker is false for the dateOfBirth id and true for the
		// anniversaryDate id. Its meaning is decided by makeDatePickerDialog.
		boolean dateOfBirth = true;
		DatePickerHelper helper = null;
		if (id == R.id.dateOfBirth) {
			dateOfBirth = false;
			// Hides the soft keyboard only for the date-of-birth picker.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			helper = dateOfBirthHelper;
		}
		if (id == R.id.anniversaryDate) {
			dateOfBirth = true;
			helper = anniversaryDateHelper;
		}
		if (helper != null) {
			return helper.makeDatePickerDialog(this, dateOfBirth);
		} else {
			// Returns null for any other id, or when the matching helper is not set.
			return null;
		}
	}

	/**
	 * Runs queued tasks one at a time. A new task starts only while mTask is null, so mTask must
	 * be cleared when the current task finishes, or the rest of the queue never runs.
	 */
	private void runQueue() {
		if (mTask == null && !mQ.isEmpty()) {
			mTask = mQ.poll();
			mTask.execute();
		}
	}
	
	/**
	 * Registers a listener that runs after every layout pass of the root view, so it re-checks the
	 * current page's required fields each time. It also infers whether the soft keyboard is open
	 * and hides the next button while it is.
	 */
	private void absorbe()
	{
	    final View activityRootView = findViewById(R.id.signupRootLay);
	    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @SuppressWarnings("deprecation")
			@Override
	        public void onGlobalLayout()
	        {
	        	// pageCount selects which required-field list applies. Any other value, such as
	        	// the initial 0, skips the check and leaves the buttons as they are.
	        	if(pageCount == 1){
	        		identifyRequiredFields(R.string.signup_required_fields_firstpage);
	        	}else if(pageCount == 2){
	        		identifyRequiredFields(R.string.signup_required_fields_secondpage);
	        	}
	            Rect r = new Rect();
	            activityRootView.getWindowVisibleDisplayFrame(r);
	            // The root view's height minus the visible frame height is the part covered by the
	            // keyboard. For example, a root 1920 px tall with a visible frame of 1100 px gives
	            // a difference of 820, so the button is hidden.
	            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
	            if (heightDiff > 100) { // Value should be less than keyboard's height.
	            	nextTextView.setVisibility(View.GONE);
	            }else {
	               	if(isFirstPage || isSecondPage){
	               	 	// An empty required list means nothing blocks this page, so the button is
	               	 	// enabled without counting any fields.
	               	 	if( pageOneRequiredField.equals("") && pageCount == 1){
	               	 		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else if( pageTwoRequiredField.equals("") && pageCount == 2){
	           				nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else if (Scrolltext.getVisibility() != View.VISIBLE) { // a page that scrolls has its own Next
	           				nextTextView.setVisibility(View.VISIBLE);
	           			}
	           		}  
	               
	            }
	       }
	    });
	}
	
	/**
	 * Same keyboard and button logic as absorbe, but the required-field lists come from the
	 * theme-one strings instead of string resources.
	 */
	private void absorbeConfig()
	{
	    final View activityRootView = findViewById(R.id.signupRootLay);
	    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @SuppressWarnings("deprecation")
			@Override
	        public void onGlobalLayout()
	        {
	        	if(pageCount == 1){
	        		identifyRequiredFieldsThemeOne(themeOnePageOneRequiredFields);
	        	}else if(pageCount == 2){
	        		identifyRequiredFieldsThemeOne(themeOnePageTwoRequiredFields);
	        	}
	            Rect r = new Rect();
	            activityRootView.getWindowVisibleDisplayFrame(r);
	            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
	            if (heightDiff > 100) { // Value should be less than keyboard's height.
	            	nextTextView.setVisibility(View.GONE);
	            }else {
	               	if(isFirstPage || isSecondPage){
	               	 	// These strings are dereferenced here, so they must be non-null whenever
	               	 	// isFirstPage or isSecondPage is true on a matching page.
	               	 	if( themeOnePageOneRequiredFields.equals("") && pageCount == 1){
	               	 		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else if( themeOnePageTwoRequiredFields.equals("") && pageCount == 2){
	           				nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else if (Scrolltext.getVisibility() != View.VISIBLE) { // a page that scrolls has its own Next
	           				nextTextView.setVisibility(View.VISIBLE);
	           			}
	           		}  
	               
	            }
	       }
	    });
	}
	
	/**
	 * Enables the next and scroll buttons only when every comma-separated field id in the resource
	 * is filled in. A missing or blank resource enables them unconditionally.
	 */
	private void identifyRequiredFields(int resId){
		String requiredFields=null;
		 requiredFields=getString(resId);
		 if (!TextUtils.isEmpty(requiredFields) && (requiredFields.trim().length()>0)) {
	        	String[] requiredFieldsArr=requiredFields.split(",");
	        	int matchCount=0;
	        	for (int j = 0; j < requiredFieldsArr.length; j++) {
					// When birth-month entry is enabled, the dateOfBirth requirement is checked
					// against the birthmonth view. The match is exact and made before trimming, so
					// an entry with surrounding spaces is not renamed.
					if(requiredFieldsArr[j].equals("dateOfBirth") && getResources().getBoolean(R.bool.is_birthmonth_enabled))
					{
						requiredFieldsArr[j]=requiredFieldsArr[j].replaceAll("dateOfBirth", "birthmonth");
					}
				}
	        	boolean isDisclaimerFieldAvailable=false;
	        	for (String id : requiredFieldsArr) {
	        		id=id.trim();
	        		// The disclaimer opt-in is counted below as satisfied regardless of its view's
	        		// state.
	        		if(id.equals("disclaimerOptIn")) {
	        			isDisclaimerFieldAvailable=true;
	        		}
	        		int fieldId = 0;
	    			// getIdentifier returns 0 when no view id has this name. Such entries fall
	    			// through to the custom-question lookup.
	    			fieldId = getResources().getIdentifier(id,"id", getPackageName());
	    			if(fieldId!=0){
	    				View field=findViewById(fieldId);
	    				if(field!=null)
	    				{
	    					if(field instanceof EditText)
	    					{
	    						String entryFieldValue=((EditText) field).getText().toString().trim();
	    						if(!TextUtils.isEmpty(entryFieldValue))
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof Spinner)
	    					{
	    						// Position 0 is the placeholder entry, so only a real selection
	    						// counts.
	    						if(((Spinner)field).getSelectedItemPosition()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof CheckBox){
	    						Boolean isFieldChecked=((CheckBox)field).isChecked();
	    						if(isFieldChecked)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof RewardsListView)
	    					{
	    						// The perks list counts as filled when the checked-positions array
	    						// has any entry.
	    						if(listPerks.getCheckedItemPositions().size()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}
	    				}
	    			}else
	    			{
	    				if(id.contains("custom")){
		    				// The last character of the name picks the question. For example,
		    				// "custom3" gives index 2, which is CUSTOM_QUESTION_IDS[2]. A
		    				// non-digit last character throws NumberFormatException.
		    				int customQuestionId=Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1;
		    				if(customQuestionId>=0)
		    				{
		    					View customField=findViewById(CUSTOM_QUESTION_IDS[Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1]);
		    					if(customField!=null && (customField instanceof EditText))
			    				{
				    					String entryFieldValue=((EditText)customField).getText().toString();
				    					if(!TextUtils.isEmpty(entryFieldValue))
				    					{
					    					 matchCount+=1;
				    					}
			    				}else if(customField!=null && (customField instanceof Spinner)){
			    					if(((Spinner)customField).getSelectedItemPosition()>0)
		    						{
			    						matchCount+=1;
		    						}	
			    				} 
		    				}
	    				} 
	    				
	    			}
	    			
				}
	        	// Adds one for the disclaimer on top of any count from its view. A checked
	        	// disclaimer CheckBox therefore adds two.
	        	if(isDisclaimerFieldAvailable)
	        	{
	        		matchCount+=1;
	        	}
	        	// Each required entry must contribute exactly one match. An id that resolves to no
	        	// view keeps the count short, so the buttons stay disabled.
	        	if(matchCount==requiredFieldsArr.length) 
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        	Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
            		nextTextView.setClickable(true);
            		Scrolltext.setClickable(true);
	        	}else
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                	Scrolltext.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
            		nextTextView.setClickable(false);
            		Scrolltext.setClickable(false);
	        	}
	        }else
	        {
	        	nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
        		nextTextView.setClickable(true);
        		Scrolltext.setClickable(true);
	        }
	}
	
	/**
	 * Same check as identifyRequiredFields, but takes the comma-separated list directly. A null or
	 * blank list enables the buttons.
	 */
	private void identifyRequiredFieldsThemeOne(String sRequiredFields){
		String requiredFields=null;
		 requiredFields=sRequiredFields;
		 if (!TextUtils.isEmpty(requiredFields) && (requiredFields.trim().length()>0)) {
	        	String[] requiredFieldsArr=requiredFields.split(",");
	        	int matchCount=0;
	        	for (int j = 0; j < requiredFieldsArr.length; j++) {
					if(requiredFieldsArr[j].equals("dateOfBirth") && getResources().getBoolean(R.bool.is_birthmonth_enabled))
					{
						requiredFieldsArr[j]=requiredFieldsArr[j].replaceAll("dateOfBirth", "birthmonth");
					}
				}
	        	boolean isDisclaimerFieldAvailable=false;
	        	for (String id : requiredFieldsArr) {
	        		id=id.trim();
	        		if(id.equals("disclaimerOptIn")) {
	        			isDisclaimerFieldAvailable=true;
	        		}
	        		int fieldId = 0;
	    			fieldId = getResources().getIdentifier(id,"id", getPackageName());
	    			if(fieldId!=0){
	    				View field=findViewById(fieldId);
	    				if(field!=null)
	    				{
	    					if(field instanceof EditText)
	    					{
	    						String entryFieldValue=((EditText) field).getText().toString().trim();
	    						if(!TextUtils.isEmpty(entryFieldValue))
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof Spinner)
	    					{
	    						if(((Spinner)field).getSelectedItemPosition()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof CheckBox){
	    						Boolean isFieldChecked=((CheckBox)field).isChecked();
	    						if(isFieldChecked)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof RewardsListView)
	    					{
	    						if(listPerks.getCheckedItemPositions().size()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}
	    				}
	    			}else
	    			{
	    				if(id.contains("custom")){
		    				// The last digit selects the custom question, so "custom1" maps to
		    				// CUSTOM_QUESTION_IDS[0].
		    				int customQuestionId=Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1;
		    				if(customQuestionId>=0)
		    				{
		    					View customField=findViewById(CUSTOM_QUESTION_IDS[Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1]);
		    					if(customField!=null && (customField instanceof EditText))
			    				{
				    					String entryFieldValue=((EditText)customField).getText().toString();
				    					if(!TextUtils.isEmpty(entryFieldValue))
				    					{
					    					 matchCount+=1;
				    					}
			    				}else if(customField!=null && (customField instanceof Spinner)){
			    					if(((Spinner)customField).getSelectedItemPosition()>0)
		    						{
			    						matchCount+=1;
		    						}	
			    				} 
		    				}
	    				} 
	    				
	    			}
	    			
				}
	        	if(isDisclaimerFieldAvailable)
	        	{
	        		matchCount+=1;
	        	}
	        	// The buttons are enabled only when every listed field produced a match.
	        	if(matchCount==requiredFieldsArr.length) 
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        	Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
            		nextTextView.setClickable(true);
            		Scrolltext.setClickable(true);
	        	}else
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                	Scrolltext.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
            		nextTextView.setClickable(false);
            		Scrolltext.setClickable(false);
	        	}
	        }else
	        {
	        	nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
        		nextTextView.setClickable(true);
        		Scrolltext.setClickable(true);
	        }
	}	
	//loading Webview
    private void loadWeb()
    {
		// The WebView is built on the application context and is never attached here. It is used
		// only to load a page and capture its state.
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Reset so the next first finished load is handled again.
		redirect = false;
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, final String url,Bitmap bmap) {

				super.onPageStarted(view, url, bmap);
			}

			@Override
			public void onPageFinished(WebView view, final String urlLink) {
				super.onPageFinished(view, urlLink);

				// Handle only the first finished page load
				if (!redirect) {
					redirect = true;
					// Waits 2500 ms after the first page finishes before dismissing the loading
					// dialog and saving the page state.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// In the new design a GIF dialog may be shown in place of the progress
							// dialog, so the matching one is dismissed.
							if(newDesignEnabled)
							{
								if(isgifavailable)
								{
									gifDialog.dismiss();
								}
								else
								{
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
								}
							} else {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
							// The WebView state is written into the activity's state bundle. That
							// bundle is stored as a success only when the URL maps to a known
							// third-party key.
							webView.saveState(state);
							MultiThirdPartyKey result = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(urlLink);
							if (result != null) {
								MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(result, MultiThirdPartApiStatus.SUCCESS, state);
							}
						}
					}, 2500);
					
				}
			}

		});

	}

	/**
	 * Builds the account part of the enrollment from the customer number, the checked perks, the
	 * favorite store and an optional external account.
	 */
	private AccountFields makeAccountFields() 
	{
		AccountFields ret = new AccountFields();
		
		ArrayList<ExternalAccount> externalList = new ArrayList<ExternalAccount>();
		ExternalAccount externalFields = new ExternalAccount();
		
		ret.setCustomerNumber(AppUtil.getEditTextValue(this, R.id.customerNumber));
		
		int itemCount=listPerks.getCount();
		SparseBooleanArray checkedItems=listPerks.getCheckedItemPositions();
		StringBuilder selectedListStringBuilder = new StringBuilder();
		List<Perk> listPerksList =new ArrayList<Perk>();
		for (int i = 0; i < itemCount; i++) 
		{
			// Positions absent from the checked array read as false.
			boolean isChecked = checkedItems.get(i);
			if(isChecked)
			{
				selectedListStringBuilder.append(perksList.get(i).getCode())
				.append(" ").append(perksList.get(i).getLabel());
				
				Perk listPerksitem=new Perk();
				// Perk codes must be numeric strings. Otherwise parseLong throws and the fields
				// are not built.
				listPerksitem.setCode(Long.parseLong(perksList.get(i).getCode().trim().toString()));
				listPerksitem.setLabel(perksList.get(i).getLabel().trim().toString());
				listPerksList.add(listPerksitem);
				
			}
		}
		ret.setPerks(listPerksList);
		// Stays null unless the spinner's displayed text matches a store name, compared
		// case-insensitively. The first match wins.
		ret.setFavoriteStore(null);
		Spinner sp = (Spinner) findViewById(R.id.favoriteStore);
		if(sp != null)
		{
			TextView tv = (TextView) sp.getSelectedView();
			if(tv != null)
			{
				String favStore = tv.getText().toString();
				if(!TextUtils.isEmpty(favStore))
				{
					for (Store store : storeLocations) {
						String name = store.getName();
						if(name != null && favStore != null && name.equalsIgnoreCase(favStore))
						{
							ret.setFavoriteStore(store.getCode());
							break;
						}
					}
				}
			}
		}
		// An external account is attached only when a user id is stored in prefs. Otherwise the
		// list is sent empty.
		if(AppUtil.getStringToPrefs(getApplicationContext(), "user_ID")!=null)
		{
			externalFields.setAccessToken(AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken"));
			externalFields.setAccountCode(AppUtil.getStringToPrefs(getApplicationContext(), "user_ID"));
			externalFields.setIntegration(getResources().getString(R.string.external_identifier));
			externalList.add(externalFields);
		}
		
		ret.setExternalAccounts(externalList);
		
		return ret;
	}

	/**
	 * Builds the user part of the enrollment from the form views.
	 */
	private UserFields makeUserFields() 
	{
		UserFields ret = new UserFields();
		
		statesList=AppUtil.getStatesShortName(this);
		
		if(chkEmailOptin.isChecked()==true)
		{
			ret.setOptIn(true);
		}else
		{
			ret.setOptIn(false);
		}
		String selectedSalutation = AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.salutation);
		
		ret.setSalutation(selectedSalutation);
		
		ret.setFirstName(AppUtil.getEditTextValue(this, R.id.firstName));
		ret.setLastName(AppUtil.getEditTextValue(this, R.id.lastName));
		ret.setEmail(AppUtil.getEditTextValue(this, R.id.email));
		ret.setPhone(AppUtil.getPhoneValue(this, R.id.phone));
		ret.setFax(AppUtil.getPhoneValue(this, R.id.fax));
		ret.setMobilePhone(AppUtil.getPhoneValue(this, R.id.mobilePhone));
		
		// Depending on this flag, the date of birth is sent either from the selected birth month
		// or from the date picker.
		if(isStoringDobServer)
		{
			sendingDobtoserver(ret, strMonthValue);		
		}else
		{
			ret.setDateOfBirth(dateOfBirthHelper.asDate());
		}
		
		ret.setAnniversaryDate(anniversaryDateHelper.asDate());

		ret.setCompanyName(AppUtil.getEditTextValue(this, R.id.companyName));
		ret.setAddress1(AppUtil.getEditTextValue(this, R.id.address1));
		ret.setAddress2(AppUtil.getEditTextValue(this, R.id.address2));
		ret.setCity(AppUtil.getEditTextValue(this, R.id.city));
		// The spinner shows full state names; the server expects the short name
		ret.setStateProvince(statesList.get(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.stateProvince)));
		ret.setPostalCode(AppUtil.getEditTextValue(this, R.id.postalCode));
		ret.setCountry(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.country));
		
		// The username field is used only when email-as-username is off and the field is
		// non-empty. Otherwise the email becomes the username.
		ret.setUsername(!getResources().getBoolean(R.bool.is_email_as_username_enabled) && !TextUtils.isEmpty(AppUtil.getEditTextValue(this, R.id.username))?AppUtil.getEditTextValue(this, R.id.username):AppUtil.getEditTextValue(this, R.id.email));
		
		ret.setPassword(AppUtil.getEditTextValue(this, R.id.password));
		ret.setPasswordHintQuestion(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.passwordHintQuestion));
		ret.setPasswordHintAnswer(AppUtil.getEditTextValue(this, R.id.passwordHintAnswer));
		
		if(null!=enrollConfig)
		{
			String customQuestionString="";
			// Six matches the length of CUSTOM_QUESTION_IDS. Questions whose view is absent are
			// skipped and not set at all.
			for (int i = 0; i < 6; i++) 
			{
					View QuestionView = findViewById(CUSTOM_QUESTION_IDS[i]);
					if (QuestionView != null) 
					{
						if(QuestionView instanceof EditText)
						{
							Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " EditText");
							customQuestionString=AppUtil.getEditTextValue(this, CUSTOM_QUESTION_IDS[i]);
						}else if(QuestionView instanceof Spinner){
							Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " Spinner");
							AppUtil.getSpinnerEntryWithDummyFirstEntry(this, CUSTOM_QUESTION_IDS[i]);
							Spinner customQuestionSpinner=(Spinner)QuestionView;
							int customQuestionSpinnerPosition = customQuestionSpinner.getSelectedItemPosition();
							// Position 0 is the dummy first entry and INVALID_POSITION means no
							// selection. Both send null.
							if(customQuestionSpinnerPosition != AdapterView.INVALID_POSITION && customQuestionSpinnerPosition != 0)
							{
								EnrollmentConfigSelectionFieldValues[] customSubPanelSelectedQuestionValues =customQuestionsConfig.get(CUSTOM_QUESTION_IDS[i]);
								if(customSubPanelSelectedQuestionValues != null)
								{
									// The config values omit the dummy entry, so spinner position
									// 3 reads values[2].
									EnrollmentConfigSelectionFieldValues fieldValue = customSubPanelSelectedQuestionValues[customQuestionSpinnerPosition-1];
									customQuestionString=fieldValue.getCode();
								}else
								{
									customQuestionString=null;
								}
							}else
							{
								customQuestionString=null;
							}
						}
						// Custom question numbers are 1-based, so index 0 is question 1.
						ret.setCustomQuestion(customQuestionString, i+1);
					}
				
			}
		}
		return ret;
	}
	
	/**
	 * The unique-field keys come from R.string.unique_fields, using the typed field groups defined
	 * below.
	 */
	private List<String> makeUniqueFieldsList()
	{
		return AppUtil.uniqueFields(this, R.string.unique_fields, getDateFields(), getCheckBoxFields(), getSpinnerFields(), getPhoneFields(), false);
	}
	
	private List<String> getPhoneFields()
	{
		List<String> ret = new ArrayList<String>();
		ret.add("phone");
		ret.add("fax");
		ret.add("mobilePhone");
		return ret;
	}

	private List<String> getSpinnerFields() 
	{
		List<String> ret = new ArrayList<String>();
		ret.add("salutation");
		ret.add("stateProvince");
		ret.add("passwordHintQuestion");
		ret.add("country");
		return ret;
	}
	
	private Map<String, CheckBoxHelper> getCheckBoxFields()
	{
		Map<String, CheckBoxHelper> ret = new HashMap<String, CheckBoxHelper>();
		ret.put("optIn", optInHelper);
		return ret;
	}
	
	private Map<String, DatePickerHelper> getDateFields()
	{
		Map<String, DatePickerHelper> ret = new HashMap<String, DatePickerHelper>();
		ret.put("dateOfBirth", dateOfBirthHelper);
		// The anniversary key carries the "_edittext" suffix, unlike dateOfBirth.
		ret.put("anniversaryDate_edittext", anniversaryDateHelper);
		return ret;
	}

    @Override
    public void onBackPressed() {
        // Page 4 goes back to page 3 only when a plastic card is used and no card is being added.
        // Otherwise it skips to page 2, or to page 1 when the second page has no fields. The
        // enrollment-config flag decides which field strings are checked.
        if (pageCount == 4) {
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if ((isPlasticCard && isReverseEnrolled && !isAddCard ) || isPlasticCard && !isAddCard) {
                    pageNavigation(3);
                    pagenav =  3;

                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
                    // The circle index depends on how many pages come before: "2" when both
                    // earlier circles exist, otherwise "1".
                    if (totalPageList.contains("2") && totalPageList.contains("1")) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                } else {
                    if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("1");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }

                }
            } else {
                if ((isPlasticCard && isReverseEnrolled && !isAddCard ) || isPlasticCard && !isAddCard) {
                    pageNavigation(3);
                    pagenav =  3;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
                    if (totalPageList.contains("2") && totalPageList.contains("1")) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                } else {
                    if (!TextUtils.isEmpty(secondPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("1");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }
                }

            }
        } else if (pageCount == 3) {
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (!TextUtils.isEmpty(themeOneSecondPageFields) && !TextUtils.isEmpty(themeOneFirstPageFields)) {
                    pageNavigation(2);
                    pagenav =  2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    circlePageBackground("1");
                } else {
                    // When page 1 has no fields, page 2 is the first circle, so its index is "0".
                    if (!TextUtils.isEmpty(themeOneSecondPageFields) && TextUtils.isEmpty(themeOneFirstPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("0");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(secondPageFields) && !TextUtils.isEmpty(firstPageFields)) {
                    pageNavigation(2);
                    pagenav =  2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    circlePageBackground("1");
                } else {
                    if (!TextUtils.isEmpty(secondPageFields) && TextUtils.isEmpty(firstPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("0");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }
                }
            }

        } else if (pageCount == 2) {
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                    pageNavigation(1);
                    pagenav =  1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    circlePageBackground("0");
                } else {
                    // With no fields on page 1, page 2 is the first page, so back leaves the
                    // activity.
                    super.onBackPressed();
                }
            } else {
                if (!TextUtils.isEmpty(firstPageFields)) {
                    pageNavigation(1);
                    pagenav =  1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    circlePageBackground("0");
                } else {
                    super.onBackPressed();
                }
            }
        } else {

            super.onBackPressed();
        }
    }

    /**
     * This method will be invoked when field level errors are received
     *
     * @param errors contains map with error key and error messages
     */
    private void displayFieldLevelError(Map<String, List<String>> errors) {
        boolean isSecondPage = false;
        for (Object entry : errors.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            // Keys are expected to look like "prefix/field". The text after the first slash is the
            // field name, which must match both a view id and the "tv_" error-label id. A key with
            // no slash throws ArrayIndexOutOfBoundsException.
            String errorKey = pair.getKey().toString().split("/")[1];

            // Only the last message per key is kept, because each put replaces the one before. Any
            // username error other than username_exists, and every password error, is turned into
            // a fixed message key.
            for (String error : (List<String>) pair.getValue()) {
                if (errorKey.equalsIgnoreCase("username")) {
                    if (error.equalsIgnoreCase("username_exists")) {
                        errorMap.put(errorKey, "username_exists");
                    } else {
                        errorMap.put(errorKey, "user_name_too_short");
                    }
                }
                else if (errorKey.equalsIgnoreCase("password")) {
                    errorMap.put(errorKey, "password_too_short");
                } else {
                    errorMap.put(errorKey, error);
                }
            }
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // Fields are matched with a substring test against the page's field string, so a
                // short key can also match a longer field name. The page string must be non-null
                // here, otherwise contains throws.
                if (themeOneFirstPageFields.contains(errorKey)) {
                    isFirstPageError = true;
                }
                // Password errors never mark the second page. So when the only error is a password
                // error, displayError runs on the current page with no navigation.
                if (themeOneSecondPageFields.contains(errorKey) && !errorKey.equalsIgnoreCase("password")) {
                    isSecondPageError = true;
                    isSecondPage = true;
                }
            } else {
                if (firstPageFields.contains(errorKey)) {
                    isFirstPageError = true;
                }
                if (secondPageFields.contains(errorKey) && !errorKey.equalsIgnoreCase("password")) {
                    isSecondPageError = true;
                    isSecondPage = true;
                }
            }

        }
        // The first page takes priority. The error flags are fields and are never reset in this
        // method, so a first-page error from an earlier submit still sends the user to page 1.
        if (isFirstPageError) {
            navigatePage("1");
        }
        else if (isSecondPage) {
            navigatePage("2");
        } else {
            displayError();
        }
    }

    /**
     * This method will be used for set error for the fields.
     */
    private void displayError() {
        if (errorMap.size() > 0) {
            for (Map.Entry<String, String> entry : errorMap.entrySet()) {
                String errorKey = entry.getKey();
                String errorMessage = entry.getValue();
                // Views are found by name: "tv_<key>" is the error label and "<key>" is the input.
                // Both ids must exist in the layout, or getIdentifier returns 0 and nothing is
                // shown for that field.
                int resIdErrorField = getResources().getIdentifier("tv_" + errorKey, "id", this.getPackageName());
                int resIdEditField = getResources().getIdentifier(errorKey, "id", this.getPackageName());
                View resIdEditViewField = findViewById(resIdErrorField);
                View viewByIdListView = findViewById(resIdEditField);
                if (viewByIdListView instanceof RewardsListView) {
                    // For list fields, the message resource is named "<key>_<message>" and is
                    // shown as a toast. An unknown name falls back to uniqueness_other.
                    int resIdErrorMessage = getResources().getIdentifier(errorKey + "_" + errorMessage, "string", this.getPackageName());
                    if (resIdErrorMessage == 0) {
                        resIdErrorMessage = R.string.uniqueness_other;
                    }
                    AppUtil.showToast(SignUpActivity.this, getString(resIdErrorMessage), false);
                } else if (resIdEditViewField instanceof TextView) {
                    int resIdErrorMessage = getResources().getIdentifier(errorMessage, "string", this.getPackageName());
                    if (resIdErrorMessage == 0) {
                        resIdErrorMessage = R.string.uniqueness_other;
                    }
                    View viewById = findViewById(resIdEditField);
                    TextView textViewById = (TextView) findViewById(resIdErrorField);
                    if (viewById != null && textViewById != null) {
                        viewById.setBackgroundResource(R.drawable.input_field_error_bg);
                        textViewById.setVisibility(View.VISIBLE);
                        // The label is the key with its first letter capitalised, e.g. "firstname"
                        // becomes "Firstname". errorKey must not be empty, or substring throws.
                        String editTextLabel = errorKey.substring(0, 1).toUpperCase() + errorKey.substring(1).toLowerCase();

                        fromApi = AppUtil.getBoolToPrefs(getApplicationContext(), "fromapi");
                        if (fromApi) {
                            strfield = getString(resIdErrorMessage);
                        } else {
                            strfield = editTextLabel + " " + getString(resIdErrorMessage);
                        }
                        String errorMessageTemp = getString(resIdErrorMessage).toLowerCase();
                        String editTextLabelTemp = editTextLabel.toLowerCase();
                        // The label is not repeated when the message already names the field, e.g.
                        // a message containing "username" for the key "username" (spaces aside, as
                        // "Mobile phone" names mobilePhone).
                        if (errorMessageTemp.replace(" ", "").contains(editTextLabelTemp)) {
                            strFinalValue = getString(resIdErrorMessage);
                        }else if(editTextLabelTemp.equalsIgnoreCase("Anniversarydate")){
                            strFinalValue = getResources().getString(R.string.invalid_anniversary);
                        }else {
                            strFinalValue = strfield;
                        }

                        textViewById.setText(strFinalValue);
                    }
                    if (viewById instanceof EditText) {
                        EditText et = (EditText) viewById;
                        et.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        et.setTypeface(secondaryTypeface);
                    }
                }
            }
        }
    }

    /**
     * Sets the date of birth on the user fields from the selected month.
     *
     * @param userFields user fields that receive the date of birth
     * @param month selected month name, or null to clear the date of birth
     */
    private void sendingDobtoserver(UserFields userFields, String month) {

        if (month != null) {
            if (month.equals("January")) {
                // Each month maps to the last day of the month before it, e.g. "March" gives
                // 1924-02-29 because 1924 is a leap year. Only the month is chosen, so the year
                // and day are fixed values and are not real birth data.
                datetopass = "1923-12-31";
            } else if (month.equals("February")) {
                datetopass = "1924-01-31";
            } else if (month.equals("March")) {
                datetopass = "1924-02-29";
            } else if (month.equals("April")) {
                datetopass = "1924-03-31";
            } else if (month.equals("May")) {
                datetopass = "1924-04-30";
            } else if (month.equals("June")) {
                datetopass = "1924-05-31";
            } else if (month.equals("July")) {
                datetopass = "1924-06-30";
            } else if (month.equals("August")) {
                datetopass = "1924-07-31";
            } else if (month.equals("September")) {
                datetopass = "1924-08-31";
            } else if (month.equals("October")) {
                datetopass = "1924-09-30";
            } else if (month.equals("November")) {
                datetopass = "1924-10-31";
            } else if (month.equals("December")) {
                datetopass = "1924-11-30";
            }
            // The pattern has no explicit locale, but it holds only digits and hyphens. A month
            // name outside January to December leaves datetopass at its earlier value, or null on
            // the first call, and parse(null) would then fail before myDate is set.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date myDate = null;
            try {
                myDate = format.parse(datetopass);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, myDate stays null and this line throws a NullPointerException. The
            // catch block above only logs the error, so it does not stop the exception here.
            userFields.setDateOfBirth(new java.sql.Date(myDate.getTime()));
        } else {
            userFields.setDateOfBirth(null);
        }
    }

    /**
     * This method will handle page navigations.
     *
     * @param navigateToPage page number
     */
    private void navigatePage(String navigateToPage) {
        // The circle index is the page number minus one. Page 2 keeps the default value "1". Any
        // other page value falls through to an empty index, and parseInt then throws on text that
        // is not a number.
        String navigateToPageNumber = "1";
        if (navigateToPage.equalsIgnoreCase("1")) {
            nextTextView.setText(getString(R.string.next_button));
            pageTitleTextView.setText(getString(R.string.page_title_1));
            navigateToPageNumber = "0";
        } else if (navigateToPage.equalsIgnoreCase("2")) {
            pageTitleTextView.setText(getString(R.string.page_title_2));
        } else if (navigateToPage.equalsIgnoreCase("3")) {
            pageTitleTextView.setText(getString(R.string.page_title_3));
            navigateToPageNumber = "2";
        } else if (navigateToPage.equalsIgnoreCase("4")) {
            pageTitleTextView.setText(getString(R.string.page_title_4));
            navigateToPageNumber = "3";
        } else {
            navigateToPageNumber = "";
        }
        // pagenav must match the page shown before setadacircle runs, because it builds the
        // accessibility labels from pagenav.
        pageNavigation(Integer.parseInt(navigateToPage));
        pagenav =  Integer.parseInt(navigateToPage);
        setadacircle();

        circlePageBackground(navigateToPageNumber);
    }

    /**
     * This method will be called to reset the background to original state
     *
     * @param view contains the view object
     */
    private void setViewBg(View view) {
        int resId = view.getId();
        int paddingStart = 0;
        int paddingRight = 0;
        int paddingLeft = 0;
        int paddingEnd = 0;
        int mPadding = 0;
        String resName = getResources().getResourceEntryName(resId);
        if (!TextUtils.isEmpty(resName)) {
            int resIdErrorField = getResources().getIdentifier("tv_" + resName, "id", this.getPackageName());

            // Only views that have a "tv_" error label are reset. Their entry is removed from
            // errorMap so displayError does not show the error again.
            if (resIdErrorField > 0) {
                TextView textViewById = (TextView) findViewById(resIdErrorField);
                textViewById.setVisibility(View.GONE);
                errorMap.remove(resName);
                if (view instanceof EditText) {
                    EditText et = (EditText) view;
                    et.setTextColor(getResources().getColor(R.color.text_select_color));
                    et.setTypeface(primaryTypeface);
                }
                view.setBackgroundResource(R.drawable.input_field_bg);
                if (view instanceof Spinner) {
                    // The values are converted from dp to px with rounding. For example, 3dp at
                    // density 2.0 gives (int)(6.5) = 6 px. Spinners get 3dp of padding and all
                    // other fields get 10dp.
                    paddingStart = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    paddingEnd = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    paddingLeft = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    paddingRight = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    view.setPadding(paddingStart, paddingEnd, paddingLeft, paddingRight);
                } else {
                    mPadding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
                    view.setPadding(mPadding, mPadding, mPadding, mPadding);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(AppUtil.sPxAPI != null){
            if (AppUtil.sPxAPI.isSignedIn()) {
                AppUtil.sPxAPI.updateTokenInfo();
            }
        }
        // Only one dialog is dismissed. The GIF dialog is skipped whenever a progress dialog
        // exists.
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }else if(gifDialog != null){
            gifDialog.dismiss();
        }

        AppUtil.saveBoolToPrefs(this, "isFromSubscriptionRegistration", false);

    }


    private void navigateToSubscriptionInfo() {
        intent = new Intent(SignUpActivity.this, SubscriptionAccountInfoDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "drawer");
        intent.putExtra(SubscriptionAccountInfoDesign1.
                SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
        currentPosition = -1;
        startActivity(intent);
        // finishAffinity closes every activity in this task, not just this one, so the back button
        // cannot return to the sign-up flow.
        finishAffinity();

    }

    private void navigateToSubscriptionDetails() {
        intent = new Intent(SignUpActivity.this,
                SubscriptionDetailsActivityDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SubscriptionAccountInfoDesign1.
                SUBSCRIPTIONDATA, data);
        intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
        currentPosition = -1;
        startActivity(intent);
        // This path only finishes this activity, unlike navigateToSubscriptionInfo. It also passes
        // the data field, not subscriptionAccountInfoValue, and hides the enroll button on the
        // details page.
        finish();
    }


    /**
     * Compares two yyyy-MM-dd dates.
     *
     * @return 1 if date1 is earlier, 3 if equal, 2 if later, 0 otherwise or when parsing fails
     */
    public int compareDatesSignUp(final String date1, final String date2) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);

        try {

            final Date dateA = dateFormat.parse(date1);
            final Date dateB = dateFormat.parse(date2);
            // Date.compareTo returns only -1, 0 or 1, so these three cases cover every result.
            // This mapping gives 1 when date1 is earlier, 3 when equal and 2 when later, e.g.
            // "2023-01-05" against "2023-02-01" gives 1.
            final int comparison = dateA.compareTo(dateB);
            switch (comparison) {
                case -1:
                    // Lesser
                    return 1;
                case 0:
                    // Equal
                    return 3;
                case 1:
                    // Greater
                    return 2;
                default:
                    break;
            }

        } catch (final ParseException e) {
            return 0;
        }

        return 0;
    }

    public void navigateToSubscriptionSignUp() {
        final Date c = Calendar.getInstance().getTime();
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String formattedDate = df.format(c);

        final String formattedDateGiven = strExpirationDate;
        // Today is formatted in the default locale and compared as yyyy-MM-dd against the stored
        // expiration date. A result of 1 means today is before the expiration date.
        final int intValue = compareDatesSignUp(formattedDate, formattedDateGiven);

        // UNSUBSCRIBED with no expiration date opens the info page. A date still ahead (1) or
        // equal to today (3) opens details, and a past date (2) opens info. strExpirationDate must
        // be non-null whenever the status is UNSUBSCRIBED, or equalsIgnoreCase throws. Any other
        // status, or a compare result of 0, leaves the screen unchanged.
        if ((!TextUtils.isEmpty(strSubscriptionStatus)) && (strSubscriptionStatus != null) && strSubscriptionStatus
                .equalsIgnoreCase("UNSUBSCRIBED")
                && strExpirationDate.equalsIgnoreCase("")) {
            navigateToSubscriptionInfo();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus
                != null && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
                && !strExpirationDate.equalsIgnoreCase("") && intValue == 1) {
            navigateToSubscriptionDetails();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus != null &&
                strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
                && !strExpirationDate.equalsIgnoreCase("")
                && intValue == 2) {
            navigateToSubscriptionInfo();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus != null &&
                strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
                && !strExpirationDate.equalsIgnoreCase("")
                && intValue == 3) {
            navigateToSubscriptionDetails();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus != null &&
                strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {
            intent = new Intent(SignUpActivity.this, SubscriptionDetailsActivityDesign1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
            currentPosition = -1;
            startActivity(intent);
            finish();
        }

    }

    public void setadacircle(){
        int adaChildCount = pageCountParentLay.getChildCount();
        int adajj;
        int[] pageAdaTitle = new int[]{R.string.ada_page_title_1, R.string.ada_page_title_2, R.string.ada_page_title_3, R.string.ada_page_title_4};
        // The child count is the number of pages shown. Only the current page's circle gets a
        // plain title. The other circles get a "Double tap to select" hint, and pageAdaTitle only
        // supports up to four children.
        for(adajj=0; adajj< adaChildCount; adajj++) {
            TextView textView  = ((TextView)pageCountParentLay.getChildAt(adajj));
            if(pagenav == adajj + 1){
                if(pagenav == 1) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_1, pagenav, adaChildCount));
                }
                if(pagenav == 2) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_2, pagenav, adaChildCount));
                }
                if(pagenav == 3) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_3, pagenav, adaChildCount));
                }
                if(pagenav == 4) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_4, pagenav, adaChildCount));
                }
            }else if(pagenav != adajj + 1){
                String adaString =  " Double tap to select " + getResources().getString(pageAdaTitle[adajj], adajj + 1, adaChildCount);
                AppUtil.setADALabel(textView, adaString);
            }
        }
    }
	/**
	 * Looks up stores for one state or province and rebuilds the favorite-store spinner from their
	 * names.
	 */
	private class SearchStoreByState extends AsyncTask<Void, Void, Object> {

		private String mStoreGroupCode;
		String mStateProvince;
		List<Store> stores;
		public SearchStoreByState(String inputString) {
			this.mStateProvince = inputString;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				Log.e("Excep", "cancel2");
				cancel(true);
				return;
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();	
				} else {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(
								SignUpActivity.this, R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
					}
				}
			}

			// Runs after the connectivity check, so a cancelled task still reaches this point
			// before returning.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(SignUpActivity.this);
			String keyType = prefs.getString("server_key",
					getString(R.string.server_selection_default));

			// The store group code is picked by position. The index at which the saved
			// "server_key" value appears in server_url selects the entry at the same index in
			// favorite_store_group_code. With a single configured code no server matching is done,
			// and a lone "999" entry cancels the search.
			String[] storeGroupCodeArray = getResources().getStringArray(
					R.array.favorite_store_group_code);
			String[] serverUrlKey = getResources().getStringArray(
					R.array.server_url);
			if (storeGroupCodeArray.length == 1) {
				{
					if (storeGroupCodeArray[0].equals("999")) {
						Log.e("Excep", "cancel1");
						cancel(true);
					} 
				}
			} else if (keyType.equals(serverUrlKey[0]))
				mStoreGroupCode = storeGroupCodeArray[0];
			else if (keyType.equals(serverUrlKey[1]))
				mStoreGroupCode = storeGroupCodeArray[1];
			else if (keyType.equals(serverUrlKey[2]))
				mStoreGroupCode = storeGroupCodeArray[2];

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
			runQueue();
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			int storeCount = getResources().getInteger(
					R.integer.favorite_store_max_locations);


			try {
				stores = AppUtil.sPxAPI.locationsForStateProvince(
						getApplicationContext(), (long) storeCount, mStateProvince,
						null);
				Log.e("Excep", "try1");
			} catch (IOException ex) {
				Log.e("Excep", "ee" + ex.toString());
				ex.printStackTrace();
			} catch (PxException ex) {
				ex.printStackTrace();
				Log.e("Excep", "e" + ex.toString());
			}
			return stores;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			Log.e("Excep", "post1");
			if (result instanceof Exception) {
				AppUtil.showToast(SignUpActivity.this, result.toString(), true);
				mTask = null;
				runQueue();
				return;
			}
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			// A failed or empty lookup clears any list from an earlier search, so stale stores are
			// not shown.
			if (result != null && result instanceof List) {
				storeLocations = (ArrayList<Store>) result;
			} else if (storeLocations != null) {
				storeLocations.clear();
			}

			ArrayList<String> names = new ArrayList<String>();


			// " *" marks the spinner header as required. It is dropped when the config or the app
			// settings say favoriteStore is optional.
			String sMark = " *";
			if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
				if (!AppUtil.getRequiredConfig(SignUpActivity.this, "favoriteStore", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields))
					sMark = "";
			}
			else
			{
				if (!AppUtil.getRequired(SignUpActivity.this, "favoriteStore"))
					sMark = "";

			}
			// Detaches the old adapter so earlier entries disappear before the new list is built.
			spinner.setAdapter(null);
			if (storeLocations != null && storeLocations.size() > 0) {
				for (int i = 0; i < storeLocations.size(); i++) {
					names.add(storeLocations.get(i).getName());
				}
				// Names are de-duplicated and then sorted. For example, ["Main St", "Elm", "Main
				// St"] becomes ["Elm", "Main St"]. The header is then inserted at index 0, so the
				// first spinner item is always the prompt and never a store.
				Set<String> nameSet = new HashSet<String>();
				nameSet.addAll(names);

				listFromSet = new ArrayList<String>(nameSet);
				Collections.sort(listFromSet);
				// Header label precedence: page-one required, then page-two required, then
				// page-one optional, then page-two optional, then the default string. Only the
				// required labels get the mark.
				if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
					if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
						listFromSet.add(0, pageOneRequiredFieldLabel
								.get("favoriteStore")+sMark);

					} else if (pageTwoRequiredFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoRequiredFieldLabel
								.get("favoriteStore")+sMark);
					} else if (pageOneOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageOneOptionalFieldLabel
								.get("favoriteStore"));
					} else if (pageTwoOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoOptionalFieldLabel
								.get("favoriteStore"));
					} else {
						listFromSet.add(0,getString(R.string.favorite_store_spinner_default)+sMark);
					}


				} else {
					listFromSet.add(0,getString(R.string.favorite_store_spinner_default)
							+ sMark);
				}

			} else {
				// With no stores the spinner still gets a one-item list holding just the header.
				SignUpActivity.this.listFromSet = new ArrayList<String>();
				if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
					if (pageOneRequiredFieldLabel.containsKey("favoriteStore")) {
						listFromSet.add(0, pageOneRequiredFieldLabel.get("favoriteStore")+sMark);

					} else if (pageTwoRequiredFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoRequiredFieldLabel
								.get("favoriteStore")+sMark);
					} else if (pageOneOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageOneOptionalFieldLabel
								.get("favoriteStore"));
					} else if (pageTwoOptionalFieldLabel
							.containsKey("favoriteStore")) {

						listFromSet.add(0,pageTwoOptionalFieldLabel
								.get("favoriteStore"));
					} else {
						listFromSet.add(0,getString(R.string.favorite_store_spinner_default)+sMark);
					}


				}  else {
					listFromSet.add(0,getString(R.string.favorite_store_spinner_default)
							+ sMark);
				}

			}

			int count = listFromSet.size();
			listOfStrings = new ArrayList<String>(count);
			listOfStrings.addAll(listFromSet);
			Spinner storeSpinner = (Spinner) SignUpActivity.this
					.findViewById(R.id.favoriteStore);
			CustomArrayAdapter adapter = new CustomArrayAdapter(
					SignUpActivity.this, R.layout.simple_spinner_item_loader,
					listOfStrings);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if (listFromSet != null && listFromSet.size() > 0) {
				storeSpinner.setAdapter(adapter);
			}
			mTask = null;
			runQueue();
		}
	}

	/**
	 * Requests an authorization grant for a third-party client and loads the resulting URL in an
	 * off-screen WebView.
	 */
	private class RequestAuthGrantProgress extends
			AsyncTask<Void, Void, Object> {
		private String url;
		JSONObject response = null;
		String clientId;
		String clientSecret;

		RequestAuthGrantProgress(String clientId, String clientSecret, String urlString) {
			this.clientId = clientId;
			this.clientSecret = clientSecret;
			this.url = urlString;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				cancel(true);
				return;
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();	
				} else {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(
								SignUpActivity.this, R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
					}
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
				
					response = AppUtil.sPxAPI.requestAuthGrant(
							getApplicationContext(), clientId,clientSecret);

					AppUtil.showToast(SignUpActivity.this,
							"getClientID" + clientId, true);
			

			} catch (Resources.NotFoundException ex) {
				ex.printStackTrace();
			} catch (PxException ex) {
				// A PxException is returned rather than swallowed, so onPostExecute can show its
				// message. Other failures leave the result null.
				return ex;
			} catch (Exception ex) {

				ex.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mTask = null;
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			if (result instanceof PxException) {
				AppUtil.showToast(SignUpActivity.this,
						((PxException) result).getMessage(), false);
			}
			// Runs even after a PxException, since that result is also non-null. The null checks
			// on url and response below keep the grant substitution from running without a
			// response.
			if (result != null) {
				if (getResources().getBoolean(
						R.bool.is_third_party_sso_enabled)) {
					PxDatabase db = new PxDatabase(getApplicationContext());
					db.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
					MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler
							.GetInstance()
							.findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

					// the original request URL is kept for registering the web view
					String requestUrl = null;
					if (url != null && response != null) {
						// The original URL is saved before substitution. It is the key used with
						// putMultiThirdPartyApi, while the stored third-party key is updated with
						// the substituted URL.
						requestUrl = url;
						try {
							// Every "XXX" in the URL, matched case-insensitively, is replaced with
							// the response's "authorizationGrant" value. If that field is missing,
							// the URL stays unchanged.
							url = url.replaceAll(
									"(?i)XXX",
									response.getString("authorizationGrant"));
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}

					if (multiThirdPartyKey != null)

						MultiThirdPartApiDataHandler
								.GetInstance()
								.updateMultiThirdPartyKey(multiThirdPartyKey,
										url);
					webView = new WebView(getApplicationContext());

					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setDomStorageEnabled(true);
					webView.setWebViewClient(new WebViewController());
					// requesting for the URL
					webView.loadUrl(url);
					MultiThirdPartApiDataHandler.GetInstance()
							.putMultiThirdPartyApi(clientId, requestUrl, webView);
				}
			}
	
		}

	}

	/**
	 * Keeps every link navigation inside the same WebView instead of handing it to another app.
	 */
	public class WebViewController extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// url of clicked link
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
	 * Fetches subscription info and routes to subscription sign-up when any subscription exists,
	 * otherwise to HomeActivity.
	 */
	public class getSubscriptionAccountInfoSignUp extends
			AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this,
                            R.string.loading_title_label, R.string.loading_title_label, this);
                    // Set it so it can't be canceled
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
			// The dialog is shown before the connectivity check, so a cancel here relies on
			// onCancelled to dismiss it.
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(
						SignUpActivity.this,
						getResources().getString(R.string.not_connected),
						true);
				cancel(true);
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
			SubscriptionAccountInfo subAccInfo = null;
			try {
				// Returns early if the task was cancelled in onPreExecute, without making the
				// network call.
				if (isCancelled())
					return null;
				else {
					subAccInfo = AppUtil.sPxAPI
							.getaccountsubcriptionInfo(SignUpActivity.this);
				}
			} catch (NumberFormatException ex) {
				return ex;
			} catch (PxException ex) {
				return ex;
			} catch (PxInvalidTokenException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return subAccInfo;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			// A null result, from a cancelled task or a logged IO or token error, or a returned
			// exception only resets the "isFromSubscriptionRegistration" flag and leaves the
			// screen as it is.
			if (result instanceof SubscriptionAccountInfo) {
				subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
				if (subscriptionAccountInfoValue != null
						&& subscriptionAccountInfoValue.getSubscriptions()
								.size() > 0) {
					for (int i = 0; i < subscriptionAccountInfoValue
							.getSubscriptions().size(); i++) {
						List<Subscriptions> subData = subscriptionAccountInfoValue
								.getSubscriptions();
						// Both loops overwrite the same fields, so the status and expiration date
						// kept are those of the last subscription in the list.
						for (int j = 0; j < subData.size(); j++) {
							strSubscriptionStatus = subData.get(j)
									.getStrSubscriptionStatus();
							strExpirationDate = subData.get(j)
									.getStrExpirationDate();
						}
					}
					data = subscriptionAccountInfoValue;
					navigateToSubscriptionSignUp();
				} else {
					// With no subscriptions, HomeActivity is opened with CLEAR_TOP and this screen
					// is finished, so back navigation does not return here.
					Intent mIntent = new Intent(getPackageName()
							+ ".HomeActivity");
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					finish();
				}
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(),
						"isFromSubscriptionRegistration", false);
			}

		}
	}


    /**
     * SignInTask class is used to sign in with the PxApi instance on the server the user selected in his settings.
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {

        /**
         * Card template code determined based on server selection in settings
         */
        private String mCardTemplateCode;

        /**
         * Progress dialog displayed while the process is running
         */
        private ProgressDialog mProgressDialog;

        /**
         * The guest authentication fields used to sign in
         */
        private final GuestAuthenticationFields mFields;

        /**
         * Creates a SignInTask that will sign in to the current PxApi instance
         *
         * @param fields The guest authentication fields used to sign in
         */
        public SignInTask(final GuestAuthenticationFields fields) {
            mFields = fields;

            // A printed card number takes priority over a username: the username is cleared so
            // that signIn authenticates with the card only.
            if (!TextUtils.isEmpty(mFields.getPrintedCardNumber())) {
                mFields.setUsername(null);
            }

            // if PxAPI has not been initiated go and setup api
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignUpActivity.this);
            }
        }

        /**
         * Creates a SignInTask that will sign in to the JalvivioAPI passed in
         *
         * @param api    JalvivioAPI to sign into
         * @param fields The guest authentication fields used to sign in
         */
        public SignInTask(final JalvivioAPI api, final GuestAuthenticationFields fields) {
            mFields = fields;
            AppUtil.sPxAPI = api;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The task cancels itself before any dialog is shown, so onCancelled may run with no
            // progress dialog; its null check covers that case.
            if (!AppUtil.isConnected(SignUpActivity.this)) {
                AppUtil.showToast(SignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverKey = settings.getString("server_key",
                    getString(R.string.server_selection_default));

            String[] cardTemplateCodeValues = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrlValues = getResources().getStringArray(R.array.server_url);

            // The stored server key is matched against the first three server URLs to pick the
            // card template at the same index. If nothing matches, mCardTemplateCode stays null
            // and is still passed to the API.
            if (serverKey.equals(serverUrlValues[0])) {
                mCardTemplateCode = cardTemplateCodeValues[0];
            } else if (serverKey.equals(serverUrlValues[1])) {
                mCardTemplateCode = cardTemplateCodeValues[1];
            } else if (serverKey.equals(serverUrlValues[2])) {
                mCardTemplateCode = cardTemplateCodeValues[2];
            }

            if(newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // This dialog is stored in the task's own field, which hides the activity's
                // mProgressDialog, so only this task dismisses it.
                mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this, R.string.loading_title_label,
                        R.string.loading_title_label, SignInTask.this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if(newDesignEnabled && isgifavailable) {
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
        protected Object doInBackground(final Void... params) {
            try {
                // Cancellation is checked once before the call; a cancel that comes after the
                // request has started does not stop it.
                return !isCancelled() ? AppUtil.sPxAPI.signIn(SignUpActivity.this, mCardTemplateCode, mFields) : null;
            } catch (Exception sce) {
                // Any failure is returned as the result instead of being thrown, so it reaches
                // onPostExecute on the UI thread.
                return sce;
            }

        }

        @Override
        protected void onPostExecute(final Object data) {
            super.onPostExecute(data);
            mTask = null;

            if(newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

    }

    /**
     * Exchanges the current session for an Olo SSO access token, loads the logged-in page with
     * that token, and then chooses the next screen from the welcome, sign-in and theme flags.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

        boolean isWelcomeScreen;

        private String mCardTemplateCode;

        private String response;

        /**
         * isHomePage decides whether the welcome-screen navigation tree or the direct home/balance
         * route is used after login.
         */
        public OloSSOLoginTask(boolean isHomePage) {
            this.isWelcomeScreen = isHomePage;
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Check if active network connection exists
            if (!AppUtil.isConnected(SignUpActivity.this)) {
                AppUtil.showToast(SignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            // Fetch the card template code
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);

            String serverKey = settings.getString("server_key",
                    getString(R.string.server_selection_default));

            String[] cardTemplateCodeValues = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrlValues = getResources().getStringArray(R.array.server_url);

            if (serverKey.equals(serverUrlValues[0])) {
                mCardTemplateCode = cardTemplateCodeValues[0];
            } else if (serverKey.equals(serverUrlValues[1])) {
                mCardTemplateCode = cardTemplateCodeValues[1];
            } else if (serverKey.equals(serverUrlValues[2])) {
                mCardTemplateCode = cardTemplateCodeValues[2];
            }
        }

        @Override
        protected Object doInBackground(final Void... params) {

            // Only a PxException is returned as the result and reported to the user. Any other
            // exception is logged, and the method falls through and returns response, which is
            // still null.
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignUpActivity.this, mCardTemplateCode);
            } catch (PxException pxe) {
                return pxe;
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            // On success the result and the response field hold the same token; onPostExecute
            // reads the field.
            return response;
        }

        @Override
        protected void onPostExecute(final Object data) {
            // The progress dialog is dismissed here rather than before launching the next screen,
            // so the user cannot interact with the page while the token is applied and navigation
            // is chosen.
            super.onPostExecute(data);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
            if (data instanceof PxException) {
                AppUtil.showToast(SignUpActivity.this, ((PxException) data).getMessage(),
                        false);
            } else {
                // A null token skips loading the page but still navigates away below, so a failed
                // token request does not leave the user on this screen.
                if (response != null) {
                    AppUtil.updateOloAccessToken(SignUpActivity.this, response);

                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // The SSO token is sent as a request header when the logged-in page loads, so
                    // the WebView session starts signed in without a separate login step.
                    extraHeaders.put("X-Olo-ExternalToken", response);
                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);

                }
                if (isWelcomeScreen) {
                    if (!isSignedIn) {
                        if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {
                            Intent intent = new Intent(SignUpActivity.this, Welcome.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A saved instance state is forwarded as "loadWebview" to Home or
                            // Balance so those screens can restore it; when there is no state, the
                            // same targets start without the extra.
                            if (state != null) {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    // The second clause is always true whenever the first one is,
                                    // so this condition reduces to !isZipLineEnabled.
                                    if (!isZipLineEnabled && !(isZipLineEnabled && isDesignOneEnabled)) {
                                        if (isOloEnabled || isDesignOneEnabled) {

                                            AppUtil.navigateHomeScreen(SignUpActivity.this);
                                            finish();

                                        } else {
                                            Intent i = new Intent(SignUpActivity.this, Home.class);
                                            i.putExtra("loadWebview", state);
                                            startActivity(i);
                                        }
                                    } else {

                                        Intent i = new Intent(SignUpActivity.this, ZiplineRewardsActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                } else {
                                    Intent i = new Intent(SignUpActivity.this, Balance.class);
                                    i.putExtra("loadWebview", state);
                                    startActivity(i);
                                }
                            } else {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    if (!isZipLineEnabled && !(isZipLineEnabled && isDesignOneEnabled)) {

                                        if (isOloEnabled || isDesignOneEnabled) {
                                                // getCardNumber is guarded against a
                                                // NullPointerException because the API may not hold
                                                // a card number yet. On failure only the save is
                                                // skipped, and navigation still goes ahead.
                                                try {
                                                    AppUtil.saveStringToPrefs(SignUpActivity.this, "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(), AppUtil.getStringToPrefs(SignUpActivity.this, "user_ID"));
                                                }
                                                catch (NullPointerException e) {
                                                    Log.e("CardNumber error",e.toString());
                                                }
                                            AppUtil.navigateHomeScreen(SignUpActivity.this);
                                            finish();
                                        } else {
                                            Intent i = new Intent(SignUpActivity.this, Home.class);
                                            startActivity(i);
                                        }
                                    } else {

                                        Intent i = new Intent(SignUpActivity.this, ZiplineRewardsActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                } else {
                                    Intent i = new Intent(SignUpActivity.this, Balance.class);
                                    startActivity(i);
                                }
                            }
                        }
                    } else {
                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            if (isOloEnabled || isThemeOneEnabled) {
                                // The home activity is resolved by action name from the package
                                // name instead of by class, so the target comes from the manifest
                                // of the package that is installed.
                                String homeActivity = getPackageName() + ".HomeActivity";

                                Intent intent = new Intent(homeActivity);
                                intent.putExtra("IsNeedToClearAdapterObject", true);
                                intent.putExtra("clearStoreInfoCountDown", true);
                                startActivity(intent);
                            } else {
                                Intent i = new Intent(SignUpActivity.this, Home.class);
                                startActivity(i);
                            }
                        } else {
                            Intent i = new Intent(SignUpActivity.this, Balance.class);
                            startActivity(i);
                        }
                    }
                } else {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        if (isOloEnabled || isThemeOneEnabled) {
                            String homeActivity = getPackageName() + ".HomeActivity";

                            Intent intent = new Intent(homeActivity);
                            intent.putExtra("IsNeedToClearAdapterObject", true);
                            intent.putExtra("clearStoreInfoCountDown", true);
                            startActivity(intent);
                        } else {
                            Intent i = new Intent(SignUpActivity.this, Home.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(SignUpActivity.this, Balance.class);
                        startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * SSOLoginTask class is used to automatically sign in to SSO
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Card template code determined based on server selection in settings
         */
        private String mCardTemplateCode;

        /**
         * The guest authentication fields used to sign in
         */
        private final GuestAuthenticationFields mGuestFields;

        /**
         * Creates a SSOLoginTask that signs in to SSO with the shared JalvivioAPI
         *
         * @param api    JalvivioAPI (not used; the shared instance is used)
         * @param fields The guest authentication fields used to sign in
         */
        public SSOLoginTask(final JalvivioAPI api, final GuestAuthenticationFields fields) {
            mGuestFields = fields;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);

            String serverKey = settings.getString("server_key",
                    getString(R.string.server_selection_default));

            String[] cardTemplateCodeValues = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrlValues = getResources().getStringArray(R.array.server_url);

            if (serverKey.equals(serverUrlValues[0])) {
                mCardTemplateCode = cardTemplateCodeValues[0];
            } else if (serverKey.equals(serverUrlValues[1])) {
                mCardTemplateCode = cardTemplateCodeValues[1];
            } else if (serverKey.equals(serverUrlValues[2])) {
                mCardTemplateCode = cardTemplateCodeValues[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            runQueue();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            try {
                // The scope string asks only for account and user read access.
                AppUtil.sPxAPI.signInSSO(SignUpActivity.this, mCardTemplateCode, mGuestFields,
                        getString(R.string.sso_client_id), getString(R.string.sso_client_secret),
                        "account_read user_read");
            } catch (Exception pxe) {
                // A failed SSO sign-in is only logged; the queue continues as if it had succeeded.
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", pxe);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void data) {
            super.onPostExecute(data);
            mTask = null;
            runQueue();
        }

    }

    /**
     * First step of the Olo login chain: it requests an auth grant and, on success, starts
     * OloSSOLoginTask, passing on the same welcome-screen flag.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {

        JSONObject response = null;
        boolean isWelcomeScreen;

        RequestAuthGrant(boolean isWelcomeScreen) {
            this.isWelcomeScreen = isWelcomeScreen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivity.this)) {
                AppUtil.showToast(SignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            if(newDesignEnabled && isgifavailable){
                gifDialog.show();
            } else {
                // The shared dialog is reused if one is already showing, so a chained task does
                // not stack a second dialog over it.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, RequestAuthGrant.this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The gif dialog is used only when the new design is enabled and a gif is available;
            // otherwise the progress dialog is used. Every show and dismiss path must check the
            // same two flags.
            if(newDesignEnabled && isgifavailable){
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
        protected Object doInBackground(final Void... params) {

            try {
                // Empty strings are passed for both credential arguments; the grant is requested
                // for the session already held by sPxAPI.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), "", "");
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException pxe) {
                return pxe;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Object data) {
            super.onPostExecute(data);
            mTask = null;

            if (data instanceof PxException) {
                if(newDesignEnabled && isgifavailable){
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                AppUtil.showToast(SignUpActivity.this, ((PxException) data).getMessage(),
                        false);
            }
            // Runs even after a PxException: a failed grant leaves response null, so the else
            // branch dismisses the dialog a second time; the null checks keep that harmless.
            if (response != null) {
                // The progress dialog stays up on success and is handed over to OloSSOLoginTask,
                // whose onPostExecute or onCancelled dismisses it. mTask is reassigned so the
                // chain is tracked as a single running task.
                mTask = new OloSSOLoginTask(isWelcomeScreen).execute();
            } else {
                if(newDesignEnabled && isgifavailable){
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            }
        }
    }

	private class RegisterTask extends AsyncTask<Void,Void,Object> {
		private AccountFields mAccountFields;
		private String mCardTemplateCode;
		private UserFields mUserFields;

		@Override protected void onPreExecute() {
			super.onPreExecute();
			/**
			 * Check the network connectivity and show a toast if the network is not
			 * available.
			 */
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				// Cancelling here skips doInBackground and onPostExecute, and onCancelled then
				// hides the progress UI and runs the queue.
				cancel(true);
				return;
			}

			// Read before the background work starts so that doInBackground and onPostExecute both
			// use the same sign-in state, even if the call in between signs the user in.
			isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else {
				// A dialog that is already showing is reused, so a second registration attempt
				// does not stack another dialog on top of it.
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(
							SignUpActivity.this, R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}
			mUserFields = makeUserFields();
			mAccountFields = makeAccountFields();
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(SignUpActivity.this);
			String serverSelection = sharedPrefs.getString(
					"server_key",
					getString(R.string.server_selection_default));
			// card_template_code and server_url are matched by index, so both arrays must list
			// servers in the same order and hold at least three entries.
			String[] CardTypeArray = getResources().getStringArray(
					R.array.card_template_code);
			String[] ServerUrlArray = getResources().getStringArray(
					R.array.server_url);

			// Only the first three server_url entries are checked; any other saved server leaves
			// mCardTemplateCode null, and that null is passed to createAndRegister.
			if (serverSelection.equals(ServerUrlArray[0])) {
				mCardTemplateCode = CardTypeArray[0];
			} else if (serverSelection.equals(ServerUrlArray[1])) {
				mCardTemplateCode = CardTypeArray[1];
			} else if (serverSelection.equals(ServerUrlArray[2])) {
				mCardTemplateCode = CardTypeArray[2];
			}
		}

		@Override protected void onCancelled() {
			super.onCancelled();
			/**
			 * Hide the progress indicator when the registration is cancelled.
			 */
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

		/**
		 * Any exception is returned rather than thrown, so onPostExecute sees null on success and
		 * the exception object on failure, and picks its branch from that type.
		 */
		@Override protected Object doInBackground(Void... params) {
			try {
				if (!isCancelled()) {
					// Signed-out users get an account created and registered with the card
					// template code; signed-in users only register, and the template code is not
					// used.
					if (!isSignedIn) {
						AppUtil.sPxAPI.createAndRegister(SignUpActivity.this,mUserFields,
										mAccountFields, makeUniqueFieldsList(), mCardTemplateCode);
					} else {
						AppUtil.sPxAPI.register(SignUpActivity.this,mUserFields, mAccountFields,
										makeUniqueFieldsList());
					}
				}
				return null;
			} catch (Exception e) {
				// Catching Exception also catches PxUniquenessException, PxInvalidInputsException
				// and the others, which onPostExecute tells apart with instanceof.
				return e;
			}
		}

		@Override protected void onPostExecute(Object unused) {
			/**
			 * Hide the progress bar when the registration is success/failed.
			 */
			super.onPostExecute(unused);
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			
			// Null means the registration call returned without throwing.
			if (unused == null) {
				/** Update the default card identity. */
				AppUtil.sPxAPI.updateDefaultIdentity(SignUpActivity.this);

				GuestAuthenticationFields ssoFields;
				ssoFields = new GuestAuthenticationFields();
				ssoFields.setUsername(mUserFields.getUsername());
				// Facebook sign-ups have no password, so the SSO login uses the printed card
				// number as the second credential.
				if (isFb)
					ssoFields.setPrintedCardNumber(AppUtil.sPxAPI
							.getCardNumber());
				else
					ssoFields.setPassword(mUserFields.getPassword());

				Resources resources = SignUpActivity.this.getResources();
				state = new Bundle();
				if (resources
						.getBoolean(R.bool.is_third_party_sso_enabled)) {
					if (!MultiThirdPartApiDataHandler.GetInstance()
							.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()
							.isEmpty()) {
						// Every third-party SSO entry is first recorded as PROGRESS, using the
						// logged-in URL when it is set and the non-logged URL otherwise.
						for (MultiThirdPartySSOModel api : MultiThirdPartApiDataHandler
								.GetInstance()
								.getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
							String loggedUrl;

							if (!TextUtils.isEmpty(api.getLoggedUrl()))
								loggedUrl = api.getLoggedUrl();
							else
								loggedUrl = api.getNonLoggedUrl();

							MultiThirdPartApiDataHandler.GetInstance()
									.putMultiThirdPartyApi(
											api.getClientId(),
											api.getClientSecret(), loggedUrl,
											MultiThirdPartApiStatus.PROGRESS);
						}
						// This loop reads the full model list rather than the de-duplicated one,
						// and passes the non-logged URL when the logged one is empty.
						for (MultiThirdPartySSOModel api : MultiThirdPartApiDataHandler
								.GetInstance().getMultiThirdPartySSOModels()) {
							new RequestAuthGrantProgress(api.getClientId(),
									api.getClientSecret(),
									!TextUtils.isEmpty(api.getLoggedUrl()) ? api.getLoggedUrl() : api.getNonLoggedUrl()).execute();
						}
					}
				}

				if (resources
						.getBoolean(R.bool.is_olo_configuration_enabled)

				) {
					// The second argument is false here and true in the second validation further
					// down, where a valid result loads the web view.
					boolean valueOfIsValid = AppUtil.validateOloUrl(
							SignUpActivity.this,
							false,
							getResources().getBoolean(
									R.bool.is_olo_configuration_enabled),
							getResources()
									.getString(R.string.olo_loggedin_url),
							getResources().getString(
									R.string.olo_non_loggedin_url));

					if (valueOfIsValid) {
						if (mTask != null) {
							// This runs only while mTask is non-null; with no task in flight the
							// queue is drained instead and no access-token request is started
							// here.
							mTask = new NewAccessTokenFlow(true)
									.execute();
						} else {
							runQueue();
						}
					}
				}

				/**
				 * SSO login.
				 */
				if (resources.getBoolean(R.bool.is_sso_configured)) {
					if (mTask != null) {
						mTask = new SSOLoginTask(AppUtil.sPxAPI, ssoFields)
								.execute();
					} else {
						runQueue();
					}
				}
				if (resources
						.getBoolean(R.bool.is_third_party_sso_enabled)) {
					loadWeb();
				}

				if (resources
						.getBoolean(R.bool.is_olo_configuration_enabled)

				) {
					boolean valueOfIsValid = AppUtil.validateOloUrl(
							SignUpActivity.this,
							true,
							getResources().getBoolean(
									R.bool.is_olo_configuration_enabled),
							getResources()
									.getString(R.string.olo_loggedin_url),
							getResources().getString(
									R.string.olo_non_loggedin_url));

					if (valueOfIsValid)
						loadWeb();
				}

				// With OLO configured, navigation is left to NewAccessTokenFlow, so none of the
				// screen changes below run.
				if (!getResources().getBoolean(
						R.bool.is_olo_configuration_enabled)) {
					/**
					 * Navigate to the next screen based on the sign-in state and the
					 * app configuration.
					 */
					if (!isSignedIn) {
						if (AppUtil.getBoolToPrefs(SignUpActivity.this,
								"isFromSubscriptionRegistration")) {
							// Subscription Registrataion
							mTask = new getSubscriptionAccountInfoSignUp()
									.execute();
						} else if (getResources().getBoolean(
								R.bool.isThemeOneWelcomeScreenEnable)) {
							startActivity(new Intent(SignUpActivity.this,
									Welcome.class));
							finish();
						}
						else if (state != null) {
							if (getResources().getBoolean(
									R.bool.is_home_screen_enabled)) {
								// The second operand only holds when isZipLineEnabled is true, so
								// this condition is the same as isZipLineEnabled alone.
								if (isZipLineEnabled
										|| (isZipLineEnabled && isDesignOneEnabled)) {
									// navigate to ziplineAct
									Intent ziplineIntent = new Intent(
											SignUpActivity.this,
											ZiplineRewardsActivity.class);
									startActivity(ziplineIntent);
									finish();
								} else if (isOloEnabled || isDesignOneEnabled) {
									/**
									 * Olo or design one enabled: go to the main home screen.
									 */
									AppUtil.navigateHomeScreen(SignUpActivity.this);
									finish();
								} else {
									startActivity(new Intent(
											SignUpActivity.this, Home.class)
											.putExtra("loadWebview", state));
								}
							} else {
								startActivity(new Intent(SignUpActivity.this,
										Balance.class).putExtra("loadWebview",
										state));
							}
						} else if (getResources().getBoolean(
								R.bool.is_home_screen_enabled)) {
							if (isZipLineEnabled
									|| (isZipLineEnabled && isDesignOneEnabled)) {
								// navigate to ziplineAct
								Intent ziplineIntent = new Intent(
										SignUpActivity.this,
										ZiplineRewardsActivity.class);
								startActivity(ziplineIntent);
								finish();
							} else if (isOloEnabled || isDesignOneEnabled) {
								/**
								 * Save the user ID under the card number, then redirect
								 * to the main home screen.
								 */
								try {
									// The key depends on the card number, so a missing card number
									// is caught here and logged, and navigation still goes ahead.
									AppUtil.saveStringToPrefs(
											SignUpActivity.this,
											"fbId_usercard-"
													+ AppUtil.sPxAPI
															.getCardNumber(),
											AppUtil.getStringToPrefs(
													SignUpActivity.this,
													"user_ID"));
								} catch (NullPointerException e) {
									Log.e("CardNumber error", e.toString());
								}
								AppUtil.navigateHomeScreen(SignUpActivity.this);
								finish();
							} else {
								startActivity(new Intent(SignUpActivity.this,
										Home.class));
							}
						} else {
							startActivity(new Intent(SignUpActivity.this,
									Balance.class));
						}
					} else {
						if (getResources()
								.getBoolean(R.bool.is_home_screen_enabled)) {
							if (isOloEnabled || isThemeOneEnabled) {
								Intent i = new Intent(getPackageName()
										+ ".HomeActivity");
								// navigate to home screen when signed in and
								// olo or theme one is enabled
								i.putExtra("IsNeedToClearAdapterObject", true);
								i.putExtra("clearStoreInfoCountDown", true);
								startActivity(i);
							} else {
								startActivity(new Intent(SignUpActivity.this,
										Home.class));
							}
						} else
							startActivity(new Intent(SignUpActivity.this,
									Balance.class));
					}
				}
				return;
			} else if (unused instanceof PxUniquenessException) {
				PxUniquenessException ex = (PxUniquenessException) unused;
				String field = ex.getField();
				// With an empty field name no page change or toast happens, and the queue still
				// runs.
				if (!TextUtils.isEmpty(field)) {
					if (getResources().getBoolean(
							R.bool.is_enable_fields_from_enrollment_config)) {
						// The field name is matched by substring against the list of first-page
						// field names, so the form shows the page that holds the field that must
						// be unique.
						if (themeOneFirstPageFields.contains(field)) {
							navigatePage("1");
						} else {
							navigatePage("2");
						}
					} else {
						if (firstPageFields.contains(field)) {
							navigatePage("1");
						} else {
							navigatePage("2");
						}
					}
					AppUtil.showToast(
							SignUpActivity.this,
							AppUtil.registerFormatUniquenessError(
									SignUpActivity.this,
									ex.getField()), false);
				}
				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof PxEmailRegistrationException) {

				CustomDialogModal.newInstance(
						SignUpActivity.this,
						" ",
						SignUpActivity.this
								.getResources()
								.getString(
										R.string.email_validation_registration_alert_text),
						getResources().getString(
								R.string.email_validation_registration_ok_text),
						CustomDialogModal.DialogType.ALERT,
						new DialogClickListner() {

							@Override
							public void onClick(int viewId, Dialog dialog,
												String editTextValue) {
								if (viewId == R.id.okButton) {
									dialog.dismiss();
									finish();
									SignUpActivity.this.startActivity(new Intent(
											SignUpActivity.this,
											LoginActivity.class));

								}

							}
						});

				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof EnrollmentFailureException) {
				String errorMessage = ((EnrollmentFailureException) unused)
						.getMessage();

				// A null or blank message shows nothing to the user.
				if (errorMessage != null
						&& errorMessage.trim().length() > 0) {
					// This exact server message, compared without regard to case, is shown as the
					// same dialog used for PxEmailRegistrationException; other non-blank messages
					// appear as a toast.
					if (errorMessage
							.equalsIgnoreCase("You must verify your email address to complete registration")) {
						CustomDialogModal.newInstance(
								SignUpActivity.this,
								" ",
								SignUpActivity.this
										.getResources()
										.getString(
												R.string.email_validation_registration_alert_text),
								getResources()
										.getString(
												R.string.email_validation_registration_ok_text),
								CustomDialogModal.DialogType.ALERTTITLE,
								new DialogClickListner() {

									@Override
									public void onClick(int viewId,
														Dialog dialog, String editTextValue) {
										if (viewId == R.id.okButton) {
											dialog.dismiss();
											finish();
											SignUpActivity.this
													.startActivity(new Intent(
															SignUpActivity.this,
															LoginActivity.class));

										}

									}
								});
					} else {
						AppUtil.showToast(SignUpActivity.this, errorMessage,
								false);
					}
				}
				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof PxInvalidInputsException) {
				displayFieldLevelError(((PxInvalidInputsException) unused)
						.getErrorsByField());
				mTask = null;
				runQueue();
				return;
			} else if (unused instanceof Exception) {
				AppUtil.showToast(SignUpActivity.this, AppUtil.mapError(
						SignUpActivity.this,
						((Exception) unused).getMessage()), false);
				mTask = null;
				runQueue();
			}
			// Reached on this path only when the object is not an Exception; the other branches
			// return early.
			mTask = null;
			runQueue();
		}
	}

	private class NewAccessTokenFlow extends AsyncTask<Void,Void,Object> {
		private String response;
		private String mCardTemplateCode;
		boolean isWelcomeScreen;
		public NewAccessTokenFlow(boolean isWelcome) {
			isWelcomeScreen = isWelcome;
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
			// Unlike RegisterTask, cancelling here does not call runQueue.
			mTask = null;
		}

		@Override protected void onPreExecute() {
			super.onPreExecute();

			/**
			 * Check the network connectivity and show a toast if the network is not
			 * available.
			 */
			if (!AppUtil.isConnected(SignUpActivity.this)) {
				AppUtil.showToast(SignUpActivity.this, getResources()
						.getString(R.string.not_connected), true);
				cancel(true);
				return;
			}

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(SignUpActivity.this);
			String serverSelection = sharedPrefs.getString(
					"server_key",
					getString(R.string.server_selection_default));
			String[] CardTypeArray = getResources().getStringArray(
					R.array.card_template_code);
			String[] ServerUrlArray = getResources().getStringArray(
					R.array.server_url);

			// Uses the same index mapping as RegisterTask, and a server with no match leaves
			// mCardTemplateCode null.
			if (serverSelection.equals(ServerUrlArray[0])) {
				mCardTemplateCode = CardTypeArray[0];
			} else if (serverSelection.equals(ServerUrlArray[1])) {
				mCardTemplateCode = CardTypeArray[1];
			} else if (serverSelection.equals(ServerUrlArray[2])) {
				mCardTemplateCode = CardTypeArray[2];
			}
		}

		@Override protected Object doInBackground(Void... params) {
			try {
				response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(
						SignUpActivity.this, mCardTemplateCode);
			} catch (PxException e) {
				// PxException is returned for the UI to report; any other exception is logged and
				// leaves response at its previous value, normally null.
				return e;
			} catch (Exception e) {
				Log.e(toString(),
						"Exception thrown while trying to get SSO refresh token",
						e);
			}
			return response;
		}

		@Override protected void onPostExecute(Object result) { 							 // Hide the progress bar when the access token request is done.
			super.onPostExecute(result);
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
			// The response field is read directly, so a failed non-Px call (response null) skips
			// the token update and web loading, yet the navigation below still runs.
			if (result instanceof PxException) {
				AppUtil.showToast(SignUpActivity.this,
						((PxException) result).getMessage(), false);
			} else {
				if (response != null) {
					AppUtil.updateOloAccessToken(SignUpActivity.this, response);
					// loadWeb is expected to set webView, which the loadUrl calls below use.
					if(webView == null) {
						loadWeb();
					}
					if (getResources().getBoolean(
							R.bool.is_third_party_sso_enabled)) {
						Context context = getApplicationContext();
						PxDatabase mDatabse = new PxDatabase(context);
						String loggedUrl = mDatabse
								.getThirdPartyRefreshToken(AppUtil.sPxAPI
										.getCardNumber());
						String mLoggedInURL = getResources().getString(
								R.string.third_party_sso_loggedin_url);
						// The stored third-party refresh token goes in the code parameter, with a
						// fixed expires_in of 300.
						webView.loadUrl((mLoggedInURL + "?"
								+ "code" + "=" + loggedUrl
								+ "&" + "expires_in" + "=300"));
					} else {
						Map<String, String> extraHeadersLoggedIn = new HashMap<String, String>();
						extraHeadersLoggedIn.put(
								"X-Olo-ExternalToken", response);
						webView.loadUrl(getResources().getString(
								R.string.olo_loggedin_url), extraHeadersLoggedIn);
					}
				}
						// isWelcomeScreen is true for the call from RegisterTask, so there only
						// the home-screen flag decides between this branch and the Facebook
						// branch.
						if (isWelcomeScreen && getResources().getBoolean(
								R.bool.is_home_screen_enabled)) {
							AppUtil.saveBoolToPrefs(getApplicationContext(),
									"fromfb", false);
							// redirect to the home activity only when olo or design one is enabled
							if (isOloEnabled || isDesignOneEnabled) {
								if (AppUtil.getBoolToPrefs(SignUpActivity.this,
										"isFromSubscriptionRegistration")) {
									// Subscription Registrataion
									mTask = new getSubscriptionAccountInfoSignUp()
									.execute();
								}else {
									Intent i = new Intent(getPackageName()
											+ ".HomeActivity");
									startActivity(i);
									finish();
								}
							} else {
								Intent intent = new Intent(SignUpActivity.this, Home.class);
								startActivity(intent);
								finish();
							}
						}else if(isFb) {
							AppUtil.saveBoolToPrefs(getApplicationContext(),
									"fromfb", false);
							Intent i = new Intent(SignUpActivity.this,
									Balance.class);
							startActivity(i);
						}
			}
		}
	}

    private class StoreInformationTask extends AsyncTask<Void, Void, Object> {

        private String mStoreGroupCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task is cancelled before any preference or resource lookup.
            // doInBackground is then skipped, and onCancelled runs instead of onPostExecute.
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverKey = pref.getString("server_key",getString(R.string.server_selection_default));
            String[] storeGroupCodes = getResources().getStringArray(R.array.favorite_store_group_code);
            String[] serverUrls = getResources().getStringArray(R.array.server_url);
            // A single "999" entry means no store group is configured, so the lookup is skipped
            if (storeGroupCodes.length == 1) {
                if (storeGroupCodes[0].equals("999"))
                    this.cancel(true);
            } else {
                // The stored server key picks the index: whichever of the first three server URLs
                // it equals selects the store group code at that same index. If it matches none of
                // them, mStoreGroupCode stays null.
                if (serverKey.equals(serverUrls[0]))
                    mStoreGroupCode = storeGroupCodes[0];
                else if (serverKey.equals(serverUrls[1]))
                    mStoreGroupCode = storeGroupCodes[1];
                else if (serverKey.equals(serverUrls[2]))
                    mStoreGroupCode = storeGroupCodes[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation, from having no connection or no configured group, still hands control
            // to the queue. Without this the tasks queued behind this one would never run.
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getStoresByStoreGroup(SignUpActivity.this, mStoreGroupCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            // The background call returns the caught exception instead of throwing it. An
            // Exception result therefore means the request failed, and its text is shown as a
            // toast.
            if (data instanceof Exception) {
                AppUtil.showToast(SignUpActivity.this,
                        data.toString(), true);
                // mTask is cleared before runQueue() on every way out of this task, so the next
                // queued task can start whether the lookup succeeded or failed.
                mTask = null;
                runQueue();
                return;
            }

            // Any List result is taken as the store list. Any other non-exception result,
            // including null, clears storeLocations before the UI is rebuilt.
            if (data != null && data instanceof List<?>)
                storeLocations = (List<Store>) data;
            else
                storeLocations = null;
            setupFavoriteStoresUI();
            mTask = null;
            runQueue();
        }
    }

    private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
        private final Location mLocation;
        private String mStoreGroupCode;
        List<Store> mLocations = null;

        public GetNearbyLocations(Location location) {
            mLocation = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverkey = pref.getString("server_key",
                    getString(R.string.server_selection_default));
            String[] groupcode = getResources().getStringArray(
                    R.array.favorite_store_group_code);
            String[] servervalues = getResources().getStringArray(
                    R.array.server_url);
            // The same store group selection as StoreInformationTask: a single "999" entry cancels
            // the task, otherwise the server key picks the code by index.
            if (groupcode.length == 1) {
                if (groupcode[0].equals("999"))
                    this.cancel(true);
            } else {
                if (serverkey.equals(servervalues[0]))
                    mStoreGroupCode = groupcode[0];
                else if (serverkey.equals(servervalues[1]))
                    mStoreGroupCode = groupcode[1];
                else if (serverkey.equals(servervalues[2]))
                    mStoreGroupCode = groupcode[2];
            }
        }

        @Override
        protected Object doInBackground(Location... location) {
            try {
                // maxDistance and maxLocations are static, so every instance of the activity
                // shares them.
                mLocations = AppUtil.sPxAPI.nearbyLocations(SignUpActivity.this, mLocation.getLatitude(),
                        mLocation.getLongitude(), maxDistance, maxLocations,
                        mLocationStoreGroupCode);

            } catch (Exception e) {
                return e;
            }

            return mLocations;
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            // A failed nearby lookup is ignored silently. The current storeLocations and UI are
            // left as they were.
            if (data instanceof Exception) {
                return;
            }
            if (data != null && data instanceof List<?>)
                storeLocations = (List<Store>) data;
            else
                storeLocations = null;
            // This task does not touch mTask or runQueue(), so it runs outside the queue other
            // tasks use.
            setupFavoriteStoresUI();
        }
    }

    private class CustomQuestionsTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            // The animated dialog is used only when the new design is enabled and the GIF is
            // available. Otherwise a single progress dialog is created, and only if none is
            // already showing.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            }else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(
                        SignUpActivity.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                // The progress dialog cannot be dismissed by the user, so it stays up until
                // onPostExecute or onCancelled closes it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverkey = pref.getString("server_key",
                    getString(R.string.server_selection_default));
            String[] cardtemp = getResources().getStringArray(
                    R.array.card_template_code);
            String[] servervalues = getResources().getStringArray(
                    R.array.server_url);
            // The card template code is chosen by matching the server key against the first three
            // server URLs, using the same index. An unmatched key leaves mCardTemplateCode null.
            if (serverkey.equals(servervalues[0]))
                mCardTemplateCode = cardtemp[0];
            else if (serverkey.equals(servervalues[1]))
                mCardTemplateCode = cardtemp[1];
            else if (serverkey.equals(servervalues[2]))
                mCardTemplateCode = cardtemp[2];
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                // The same condition as in onPreExecute decides which dialog to close, so the
                // dialog that was shown is the one dismissed.
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivity.this, mCardTemplateCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }else {
                try {
                    if (mProgressDialog != null) {
                        // Dismissing a dialog whose activity has been destroyed would fail, so the
                        // dismiss is skipped in that case. The IllegalArgumentException catch
                        // covers a window that is already detached.
                        if (!SignUpActivity.this.isDestroyed()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is closed before the error check, so it never stays open after a failure.
            if (data instanceof Exception) {
                AppUtil.showToast(SignUpActivity.this, ((Exception) data).toString(), true);
                mTask = null;
                runQueue();
                return;
            }

            // A result that is not an EnrollmentConfig clears enrollConfig, and the custom
            // questions UI is rebuilt from null.
            if (data != null && data instanceof EnrollmentConfig)
                enrollConfig = (EnrollmentConfig) data;
            else
                enrollConfig = null;
            setupCustomQuestionsUI();

            // The scroll state is checked after the questions are laid out, because the added
            // views change the content height.
            checkScrollable();

            mTask = null;
            runQueue();

        }
    }

    /**
     * This task fetches the same enrollment config as CustomQuestionsTask but shows the edit
     * loading text; onPostExecute builds the form pages from it.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            }else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this,
                        R.string.edit_loading_label,
                        R.string.edit_loading_text,
                        this);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverkey = pref.getString("server_key",
                    getString(R.string.server_selection_default));
            String[] cardtemp = getResources().getStringArray(
                    R.array.card_template_code);
            String[] servervalues = getResources().getStringArray(
                    R.array.server_url);
            if (serverkey.equals(servervalues[0]))
                mCardTemplateCode = cardtemp[0];
            else if (serverkey.equals(servervalues[1]))
                mCardTemplateCode = cardtemp[1];
            else if (serverkey.equals(servervalues[2]))
                mCardTemplateCode = cardtemp[2];
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivity.this, mCardTemplateCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // Unlike the other tasks, this one clears mTask on cancel without calling runQueue().
            mTask = null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            // The loading indicator is dismissed before the isFinishing check so it is closed even
            // when the activity is going away.
            if (newDesignEnabled && isgifavailable)
                gifDialog.dismiss();
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // If the activity is finishing, the views below may already be torn down, so nothing
            // else is touched.
            if (isFinishing()) {
                return;
            }

            // A failed load arrives as an Exception object in place of a config. Its text is shown
            // as a toast and no form is built.
            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivity.this, result.toString(), true);
                mTask = null;
                return;
            }
            // Any result that is neither an Exception nor an EnrollmentConfig clears the config,
            // and the form-building block is skipped.
            if (result instanceof EnrollmentConfig) {
                enrollConfigFields = (EnrollmentConfig) result;
            } else {
                enrollConfigFields = null;
            }
            if (enrollConfigFields != null) {
                isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;

                // A config with a null or empty field array builds no pages, no indicator and no
                // custom questions.
                if (enrollConfigFields.getConfig() != null && enrollConfigFields.getConfig().length > 0) {

                    HashMap<String, String> allFieldLabels = new HashMap<String, String>();
                    StringBuilder pageOneRequiredFields = new StringBuilder();
                    StringBuilder pageOneOptionalFields = new StringBuilder();
                    StringBuilder pageTwoRequiredFields = new StringBuilder();
                    StringBuilder pageTwoOptionalFields = new StringBuilder();
                    StringBuilder pageOneOrderFields = new StringBuilder();
                    StringBuilder pageTwoOrderFields = new StringBuilder();
                    List<String> pageOneList = null;
                    List<String> pageTwoList = null;

                    // The resource strings decide which page a field belongs to. The lookup is a
                    // case-sensitive List.contains on the raw configured name, so a name that
                    // differs only in case is left off both pages. A field named in both resources
                    // appears on both pages.
                    String[] pageOne = getResources().getString(R.string.enrollment_sign_up_page_one).split(",");
                    String[] pageTwo = getResources().getString(R.string.enrollment_sign_up_page_two).split(",");
                    pageOneList = Arrays.asList(pageOne);
                    pageTwoList = Arrays.asList(pageTwo);
                    // page one required fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    // Each name is appended with a leading comma, and the first
                                    // comma is cut off later. For example, ",firstName,email"
                                    // becomes "firstName,email".
                                    pageOneRequiredFields.append(",").append("disclaimerOptIn");
                                    pageOneRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    // Labels and max lengths are keyed by the exact configured
                                    // name. The hint loops look them up with the split name, so
                                    // the casing must match, even though the branch test ignores
                                    // case.
                                    pageOneRequiredFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageOneRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page one optional fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            // Optional here means the config marks the field as not required. A
                            // field is therefore never both required and optional on the same
                            // page.
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOptionalFields.append(",").append("disclaimerOptIn");
                                    pageOneOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOptionalFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageOneOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page two required fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoRequiredFields.append(",").append("disclaimerOptIn");
                                    pageTwoRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoRequiredFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageTwoRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());

                                    pageTwoRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page two optional fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOptionalFields.append(",").append("disclaimerOptIn");
                                    pageTwoOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOptionalFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageTwoOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());

                                    pageTwoOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page one field order
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            // The order passes ignore required/optional and keep config order. The
                            // on-screen order follows the server array, not the resource lists.
                            if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageOneOrderFields.append(",").append("disclaimerOptIn");
                            }
                        } else {
                            if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageOneOrderFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                            }
                        }
                    }
                    // page two field order
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageTwoOrderFields.append(",").append("disclaimerOptIn");
                            }
                        } else {
                            if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageTwoOrderFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                            }
                        }
                    }
                    themeOnePageOneRequiredFields = pageOneRequiredFields.toString();
                    themeOnePageOneOptionalFields = pageOneOptionalFields.toString();
                    themeOnePageTwoRequiredFields = pageTwoRequiredFields.toString();
                    themeOnePageTwoOptionalFields = pageTwoOptionalFields.toString();

                    themeOnePageOneOrderFields = pageOneOrderFields.toString();
                    themeOnePageTwoOrderFields = pageTwoOrderFields.toString();

                    // This drops the leading comma added while building. An empty string is left
                    // as is, because substring(1) on an empty string would throw.
                    if (themeOnePageOneRequiredFields != null && !themeOnePageOneRequiredFields.equalsIgnoreCase(""))
                        themeOnePageOneRequiredFields = themeOnePageOneRequiredFields.substring(1);
                    if (themeOnePageOneOptionalFields != null && !themeOnePageOneOptionalFields.equalsIgnoreCase(""))
                        themeOnePageOneOptionalFields = themeOnePageOneOptionalFields.substring(1);
                    if (themeOnePageTwoRequiredFields != null && !themeOnePageTwoRequiredFields.equalsIgnoreCase(""))
                        themeOnePageTwoRequiredFields = themeOnePageTwoRequiredFields.substring(1);
                    if (themeOnePageTwoOptionalFields != null && !themeOnePageTwoOptionalFields.equalsIgnoreCase(""))
                        themeOnePageTwoOptionalFields = themeOnePageTwoOptionalFields.substring(1);

                    if (themeOnePageOneOrderFields != null && !themeOnePageOneOrderFields.equalsIgnoreCase(""))
                        themeOnePageOneOrderFields = themeOnePageOneOrderFields.substring(1);
                    if (themeOnePageTwoOrderFields != null && !themeOnePageTwoOrderFields.equalsIgnoreCase(""))
                        themeOnePageTwoOrderFields = themeOnePageTwoOrderFields.substring(1);

                    //opt in initialization
                    optInHelper = new CheckBoxHelper(SignUpActivity.this, R.id.optIn);

                    if (themeOnePageOneRequiredFields != null && themeOnePageOneRequiredFields.trim().length() > 0) {
                        String[] _pageOneRequredFieldName = themeOnePageOneRequiredFields.split(",");
                        for (int i = 0; i < _pageOneRequredFieldName.length; i++) {
                            // When both birth-month flags are true, dateOfBirth is renamed to
                            // birthmonth in this local array only. The dateOfBirth branch below is
                            // then never reached, and birthmonth has no branch here, so no hint is
                            // set for it in this loop. Its label comes from the spinner setup
                            // further down.
                            if (_pageOneRequredFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageOneRequredFieldName[i] = _pageOneRequredFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }
                        for (String aRequredFieldName : _pageOneRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("salutation")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    // A trailing " *" marks a required field. When the config
                                    // gives no label, the field name is shown with its first
                                    // letter capitalized.
                                    salutation.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etfirstName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etlastName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etcompanyName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("phone")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etphone.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etmobilePhone.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("fax")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etfax.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etemail.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etuserName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etdateofBirth.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etanniversaryDate.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etaddress1.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etaddress2.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etcity.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    stateSpinner.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                // The prompt text, including " *" when required, is kept in
                                // stateNameValue. Code that compares the selected spinner text
                                // with this value depends on it matching exactly.
                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etpostalCode.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etcustomerNumber.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("country")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    countrySpinner.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    favoriteStore.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("optIn")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    // The opt-in checkbox text gets no asterisk, even when the
                                    // field is required.
                                    chkEmailOptin.setText(pageOneRequiredFieldLabel.get(aRequredFieldName));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aRequredFieldName));
                                }
                            }
                        }
                        // Only these nine text fields get a length limit. The phone, fax, date and
                        // spinner fields keep whatever limit the layout sets.
                        for (String aRequredFieldName : _pageOneRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    // A max length of zero or less means no limit, and the
                                    // existing filters stay. A positive value replaces every
                                    // filter on the field with a single LengthFilter, so any
                                    // filter set earlier, such as in the layout, is dropped.
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }
                    // page two required fields: labels get an asterisk
                    if (themeOnePageTwoRequiredFields != null && themeOnePageTwoRequiredFields.trim().length() > 0) {
                        String[] _pageTwoRequredFieldName = themeOnePageTwoRequiredFields.split(",");

                        for (int i = 0; i < _pageTwoRequredFieldName.length; i++) {
                            if (_pageTwoRequredFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageTwoRequredFieldName[i] = _pageTwoRequredFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        // Same hint rules as page one: labeled if the config gives a label,
                        // otherwise the capitalized field name, with " *" appended.
                        for (String aRequredFieldName : _pageTwoRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("salutation")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    salutation.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etfirstName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etlastName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etcompanyName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("phone")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etphone.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etmobilePhone.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("fax")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etfax.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etemail.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etuserName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etdateofBirth.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etanniversaryDate.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etaddress1.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etaddress2.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etcity.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    stateSpinner.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");

                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etpostalCode.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etcustomerNumber.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("country")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    countrySpinner.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    favoriteStore.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("optIn")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    chkEmailOptin.setText(pageTwoRequiredFieldLabel.get(aRequredFieldName));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aRequredFieldName));
                                }
                            }
                        }
                        for (String aRequredFieldName : _pageTwoRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }

                    // Optional hints use the same label fallback but no asterisk. Optional pages
                    // run after required pages, so for a field named on both pages the last
                    // matching pass sets the final hint.
                    if (themeOnePageOneOptionalFields != null && themeOnePageOneOptionalFields.trim().length() > 0) {
                        String[] _pageOneOptionaldFieldName = themeOnePageOneOptionalFields.split(",");
                        for (int i = 0; i < _pageOneOptionaldFieldName.length; i++) {
                            if (_pageOneOptionaldFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageOneOptionaldFieldName[i] = _pageOneOptionaldFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String aOptionalFieldName : _pageOneOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("salutation")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    salutation.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfirstName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etlastName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcompanyName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("phone")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    etphone.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etmobilePhone.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("fax")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfax.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etemail.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etuserName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etdateofBirth.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etanniversaryDate.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress1.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress2.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcity.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    stateSpinner.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));

                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etpostalCode.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcustomerNumber.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("country")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    countrySpinner.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    favoriteStore.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("optIn")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    chkEmailOptin.setText(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            }
                        }
                        // Optional fields get the same positive-only length limits as required
                        // ones.
                        for (String aOptionalFieldName : _pageOneOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }


                    // Page-two optional fields are handled last. Their hints and limits overwrite
                    // any earlier ones for the same widget.
                    if (themeOnePageTwoOptionalFields != null && themeOnePageTwoOptionalFields.trim().length() > 0) {

                        String[] _pageTwoOptionaldFieldName = themeOnePageTwoOptionalFields.split(",");

                        for (int i = 0; i < _pageTwoOptionaldFieldName.length; i++) {
                            if (_pageTwoOptionaldFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageTwoOptionaldFieldName[i] = _pageTwoOptionaldFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String aOptionalFieldName : _pageTwoOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("salutation")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    salutation.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfirstName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etlastName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcompanyName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("phone")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    etphone.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etmobilePhone.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("fax")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfax.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etemail.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etuserName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etdateofBirth.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etanniversaryDate.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress1.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress2.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcity.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    stateSpinner.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etpostalCode.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcustomerNumber.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("country")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    countrySpinner.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    favoriteStore.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("optIn")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    chkEmailOptin.setText(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            }
                        }
                        for (String aOptionalFieldName : _pageTwoOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }

                    // Page-two order is joined onto page one, so a single list drives the
                    // on-screen field order. When page two is empty, this leaves a trailing empty
                    // entry that split(",") drops.
                    themeOnePageOneOrderFields = themeOnePageOneOrderFields + "," + themeOnePageTwoOrderFields;

                    // The page strings are required plus optional, joined with a comma. Because of
                    // that comma, the joined string is never empty, even when both halves are "".
                    themeOneFirstPageFields = themeOnePageOneRequiredFields + "," + themeOnePageOneOptionalFields;
                    themeOneSecondPageFields = themeOnePageTwoRequiredFields + "," + themeOnePageTwoOptionalFields;

                    if (themeOnePageOneRequiredFields != null) {
                        String[] _pageOneRequredFieldName = themeOnePageOneRequiredFields.split(",");
                        for (int i = 0; i < _pageOneRequredFieldName.length; i++) {
                            if (_pageOneRequredFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageOneRequredFieldName[i] = _pageOneRequredFieldName[i].replaceAll("dateOfBirth", "birthmonth");

                            }
                        }
                    }

                    // Each spinner gets a first placeholder entry, labeled from the config or from
                    // the capitalized key. Both required-field strings are passed so the helper
                    // can tell whether the spinner is required. The keys must match the configured
                    // names exactly, because allFieldLabels is a plain HashMap.
                    if (allFieldLabels.get("salutation") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.salutation, allFieldLabels.get("salutation"), R.array.salutation_array, "salutation", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.salutation, AppUtil.firstLetterUpperCase("salutation"), R.array.salutation_array, "salutation", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }

                    if (allFieldLabels.get("stateProvince") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.stateProvince, allFieldLabels.get("stateProvince"), R.array.stateProvinceWithFullName_array, "stateProvince", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.stateProvince, AppUtil.firstLetterUpperCase("stateProvince"), R.array.stateProvinceWithFullName_array, "stateProvince", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }

                    if (allFieldLabels.get("passwordHintQuestion") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.passwordHintQuestion, allFieldLabels.get("passwordHintQuestion"), R.array.passwordHintQuestion_array, "passwordHintQuestion", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.passwordHintQuestion, AppUtil.firstLetterUpperCase("passwordHintQuestion"), R.array.passwordHintQuestion_array, "passwordHintQuestion", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }
                    if (allFieldLabels.get("country") != null)
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.country, allFieldLabels.get("country"), R.array.country_array, "country", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    else
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.country, AppUtil.firstLetterUpperCase("country"), R.array.country_array, "country", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);


                    // birthmonth gets a label only if the config names a field "birthmonth". The
                    // renamed dateOfBirth entries above never reach allFieldLabels.
                    if (allFieldLabels.get("birthmonth") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.birthmonth, allFieldLabels.get("birthmonth"), R.array.months_array, "birthmonth", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.birthmonth, AppUtil.firstLetterUpperCase("birthmonth"), R.array.months_array, "birthmonth", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }

                    // The page list holds page ids, not positions. The ids are checked later by
                    // the indicator click handler and passed to pageNavigation.
                    if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                        totalPageList.add("1");
                    }

                    if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
                        totalPageList.add("2");
                    }

                    // Both halves differ only in isReverseEnrolled, so page 3 is added exactly
                    // when isPlasticCard is true and isAddCard is false.
                    if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        totalPageList.add("3");
                    }

                    // Page 4 is added only when isFb is false.
                    if (!isFb) {
                        totalPageList.add("4");
                    }

                    // The circle shows its position (1..n), while its tag holds the page id. For
                    // example, pages [1, 2, 4] show "1", "2", "3", with tags "1", "2", "4".
                    int pageCnt = 0;
                    for (int i = 0; i < totalPageList.size(); i++) {

                        titleCountText = new TextView(SignUpActivity.this);

                        AssetManager am = getResources().getAssets();
                        String secondaryFontName = getResources().getString(R.string.secondary_font);
                        if (!TextUtils.isEmpty(secondaryFontName)) {
                            try {
                                // The stream is opened only to confirm the font asset exists. A
                                // missing asset throws, is caught, and the circle keeps the
                                // default typeface.
                                isStreamSecondary = am.open(secondaryFontName);
                                if (isStreamSecondary != null) {
                                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontName);
                                    titleCountText.setTypeface(secondaryTypeface);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The circle is added to the row before its layout params are set. Its
                        // margin is four times leftRightSpace on the left.
                        pageCountParentLay.addView(titleCountText);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first circle starts highlighted, and tagPos is set to 1 to match the
                        // first page being shown.
                        if (i == 0) {
                            tagPos = 1;
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
                        } else {
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                        }
                        titleCountText.setGravity(Gravity.CENTER);
                        params.setMargins(4 * leftRightSpace, 0, 0, 0);
                        titleCountText.setTextSize(12);
                        titleCountText.setTag(totalPageList.get(i));
                        titleCountText.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.white));
                        titleCountText.setLayoutParams(params);
                        titleCountText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Circle taps navigate only while no field errors are recorded.
                                // They only go back: the tapped page id must be lower than tagPos.
                                if (errorMap.size() == 0) {

                                    boolean flag = false;

                                    // The tag is always one of "1" to "4" from totalPageList, so
                                    // parseInt does not fail here.
                                    int pos = Integer.parseInt((String) v.getTag());
                                    if (pos < tagPos) {

                                        if (((String) v.getTag()).equalsIgnoreCase("1")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            // tagPos is set to the page just opened. This keeps
                                            // later taps limited to pages before it.
                                            tagPos = 1;

                                            // Only the jump back to page 1 resets the button text
                                            // to "next". Other pages leave the button text as it
                                            // is.
                                            nextTextView.setText(getString(R.string.next_button));

                                            pageTitleTextView.setText(getString(R.string.page_title_1));

                                            flag = true;
                                        } else if (((String) v.getTag()).equalsIgnoreCase("2")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            tagPos = 2;

                                            pageTitleTextView.setText(getString(R.string.page_title_2));

                                            flag = true;
                                        } else if (((String) v.getTag()).equalsIgnoreCase("3")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            tagPos = 3;

                                            pageTitleTextView.setText(getString(R.string.page_title_3));
                                            flag = true;
                                        } else if (((String) v.getTag()).equalsIgnoreCase("4")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            tagPos = 4;
                                            pageTitleTextView.setText(getString(R.string.page_title_4));

                                            flag = true;
                                        }
                                        if (flag) {

                                            LinearLayout parentLayout = (LinearLayout) v.getParent();

                                            // Every child of the row is cast to TextView. The row
                                            // must therefore hold only these circles, or the cast
                                            // fails.
                                            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                                                TextView tv = (TextView) parentLayout.getChildAt(i);

                                                if (((String) v.getTag()).equals(tv.getTag())) {
                                                    tv.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
                                                } else {
                                                    tv.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });
                        // Pre-increment numbers the circles from 1, not 0.
                        titleCountText.setText(++pageCnt + "");
                    }

                    // Skip is shown only for reverse-enrolled users without a plastic card, and
                    // hidden only for plastic-card users without reverse enrollment. In the other
                    // two cases its visibility is left as it was.
                    if (!isPlasticCard && isReverseEnrolled) {
                        skip.setVisibility(View.VISIBLE);
                    } else if (isPlasticCard && !isReverseEnrolled) {
                        skip.setVisibility(View.GONE);
                    }


                    // This is a substring test on the joined page fields. A field whose name
                    // merely contains "optIn" also triggers the default check.
                    if (getResources().getBoolean(R.bool.is_default_email_optin_checked)
                            && (themeOneFirstPageFields + "," + themeOneSecondPageFields).contains("optIn")) {
                        chkEmailOptin.setChecked(true);
                    }

                    // The first page is shown before the order is applied, and the ordering helper
                    // rearranges the views inside fieldParentLay.
                    displayFirstPageFieldsAPI();
                    List<String> pageOneOrder = new ArrayList<String>(Arrays.asList(themeOnePageOneOrderFields.split(",")));
                    // disclaimerOptIn is left out of the ordering. List.remove(Object) drops only
                    // its first occurrence, so a second copy from page two would stay.
                    pageOneOrder.remove("disclaimerOptIn");
                    StringBuilder orderFields = new StringBuilder();
                    for (int i = 0; i < pageOneOrder.size(); i++) {
                        orderFields.append(",").append(pageOneOrder.get(i));
                    }
                    String orderFieldsText = orderFields.toString();
                    // This strips the leading comma before the order string is handed to the
                    // ordering helper.
                    if (orderFieldsText != null && !orderFieldsText.equalsIgnoreCase(""))
                        orderFieldsText = orderFieldsText.substring(1);
                    AppUtil.orderFieldsThemeOne(SignUpActivity.this, orderFieldsText, R.id.fieldParentLay, getWrapperFields());
                    // The custom questions load only after a config with fields has been applied.
                    mTask = new CustomQuestionsTask().execute();
                }
            }
            mTask = null;
        }
    }

}
