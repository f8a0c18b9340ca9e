package com.jalvivio.client.android.app.activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomPhoneNumberFormattingTextWatcher;
import com.jalvivio.client.android.app.util.CustomTextWatcher;
import com.jalvivio.client.android.app.util.WorkQueue;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Sign-up screen for the design-1 layout. It builds the form, sizes each view from the screen
 * dimensions, and steps the user through numbered pages ("1" to "4").
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener{
    TextView Scrolltext;
    TextView address1LabelTV;
    RelativeLayout address1_lay;
    TextView address2LabelTV;
    RelativeLayout address2_lay;
    private TextView anniversaryDate;
    private DatePickerHelper anniversaryDateHelper;
    private DatePicker anniversaryDatePicker;
    private FrameLayout anniversaryDatePickerAlertLayout;
    RelativeLayout anniversaryDateWrapper;
    private TextView anniversaryPickerApplyTextView;
    private TextView anniversaryPickerCancelTextView;
    private TextView anniversaryPickerTitleAlert;
    private TextView anniversaryPickerTitleTextView;
    RelativeLayout birthmonth_lay;
    BottomSheetDialog bottomSheetCountryDialog;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetDialog bottomSheetPwdHintQuesDialog;
    BottomSheetDialog bottomSheetSalutateDialog;
    BottomSheetDialog bottomSheetStateDialog;
    BottomSheetDialog bottomsheetmonthdialog;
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
    RelativeLayout country_lay;
    TextView customerNumberLabelTV;
    RelativeLayout customerNumber_lay;
    private DatePickerHelper dateOfBirthHelper;
    RelativeLayout dateOfBirthWrapper;
    private DatePicker datePicker;
    private TextView datePickerAlertApplyTextView;
    private TextView datePickerAlertCancelTextView;
    private FrameLayout datePickerAlertLayout;
    private TextView datePickerAlertTitleTextView;
    private TextView datePickerTitleAlert;
    private TextView dateofbirth;
    private RelativeLayout disclaimerOptIn;
    TextView emailLabelTV;
    RelativeLayout email_lay;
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
    TextView favoriteStore;
    RelativeLayout favoriteStore_lay;
    TextView faxLabelTV;
    RelativeLayout fax_lay;
    private LinearLayout fieldParentLay;
    TextView firsNameLabelTV;
    RelativeLayout firstName_lay;
    String firstPageFields;
    private int height;
    boolean isStoringDobServer;
    InputStream isStreamSecondary;
    private boolean isTermsAndConditionChecked;
    private boolean isdisclaimerOptInOptional;
    TextView lastNameLabelTV;
    RelativeLayout lastName_lay;
    int leftRightSpace;
    private ListView listPerks;
    private GoogleApiClient mGoogleApiClient;
    private WorkQueue<AsyncTask<?, ?, ?>> mQ;
    private AsyncTask<?, ?, ?> mTask;
    TextView mobilePhoneLabelTV;
    RelativeLayout mobilePhone_lay;
    int month;
    private TextView nextTextView;
    private CheckBoxHelper optInHelper;
    RelativeLayout optIn_lay;
    private LinearLayout pageCountParentLay;
    private TextView pageTitleTextView;
    LinearLayout passwordComplexityLayout;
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
    private TextView plasticNextTextView;
    TextView postalCodeLabelTV;
    RelativeLayout postalCode_lay;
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
                String shorttxt = txtcontent.substring(0, 50) + "...";
                txtcontent = shorttxt;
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
}
