package com.jalvivio.client.android.app.activity;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZipLineSignUpActivity extends DrawerActivity {

    private ScrollView scrollViews;
    public LinearLayout titleParentLay;
    private TextView pageTitleTextView;

    private EditText etFirstName, etEmailAddress, etAddressLine1, etAddressLine2, edtPassword, edtConfirmPassword, etZipCode, etpwdHintAns,
            ed_userName, ed_cardNumber, etFaxNumber, etMobileNumber, etCompanyName, etLastName, etPhoneNumber, etcustomerNumber, etCity;

    private ImageView imgPassword, imgConfirmPswd;
    private TextView stateText, tv_firstName, tv_lastName, tv_email, tv_phone, tv_fax, tv_mobilePhone, tv_dateOfBirth, tv_anniversaryDate, tv_companyName, tv_address1,
            tv_address2, tv_city, tv_postalCode, tv_country, tv_passwordHintQuestion, tv_passwordHintAnswer,
            tv_customerNumber, tv_favoriteStore, tv_password, tv_confirmPassword, tv_registrationCode, tv_salutation;
    private AppCompatTextView tv_printedCardNumber;
    private TextView country, dateofbirth, anniversaryDate, salutation, passwordHintQuestion, favoriteStore;
    private TextView tvSignUp, skip;
    private TextView termsAndConditionsText;
    private CheckBox emailOptn, chkTermsAndConditions;
    private RelativeLayout rl_agreetextlay, state_lay, anniversaryDate_lay, dateOfBirth_lay;
    RelativeLayout perks_lay;
    private RelativeLayout rl_checkboxterms, optIn_lay, disclaimerOptIn;

    private ArrayList<String> stateNameList;
    List<String> listFromSet;

    private ConstraintLayout cardLayoutNew;
    private ListView listPerks;
    private SparseBooleanArray checked;
    private int height, width, leftRightSpace, topBottomSpace;

    private BottomSheetDialog bottomSheetDialog, bottomSheetStateDialog, bottomSheetCountryDialog, bottomSheetSalutateDialog, bottomSheetPwdHintQuesDialog, bottomsheetmonthdialog;

    private boolean isTermsAndConditions, isAllFieldsFilled, isdisclaimerOptInOptional;
    boolean isStoringDobServer;
    private String displayOptionalFields, displayRequiredFields;
    private String mLocationStoreGroupCode;
    private String externalIdentifier;
    private Integer sPhone;

    private String pageOneRequiredField, pageTwoRequiredField, pageOneOptionalField, pageTwoOptionalField;
    private String strMaxDistance;
    private String strMaxLocations;
    private static double maxDistance;
    private static Long maxLocations;
    private TextView confirmPasswordErrorText;
    private EditText ed_registrationCode;
    private AsyncTask<?, ?, ?> mTask;
    private GoogleApiClient mGoogleApiClient;
    private ConstraintLayout card_layout_new;
    private RelativeLayout plastic_card_layout, companyName_lay, firstName_lay, lastName_lay, fax_lay, customerNumber_lay, phone_lay, postalCode_lay, country_lay, stateProvince_lay, city_lay, address1_lay, address2_lay, email_lay, mobilePhone_lay, password_lay, confirmPassword_lay, salutation_lay, favoriteStore_lay;
    public LinearLayout topLayout;
    private LinearLayout pwdFormatLay;
    private TextView tv_lowerCasePwdFormat, tv_numericPwdFormat, tv_8charPwdFormat;
    LinearLayout passwordComplexityLayout, confirmPasswordComplexityLayout;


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
            // Pages are joined with commas, so "a,b" and "c" give "a,b,c". An empty page string
            // leaves an empty entry, for example "a,,c".
            displayRequiredFields = pageOneRequiredField + "," + pageTwoRequiredField;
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
        layoutParamsRegistrationCode.setMargins(0, 2 * topBottomSpace, 0, 2 * topBottomSpace);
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
        ListBottomSheet stateListBottomSheetBuilder = new ListBottomSheet();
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


}
