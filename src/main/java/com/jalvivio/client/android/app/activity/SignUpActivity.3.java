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
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomPhoneNumberFormattingTextWatcher;
import com.jalvivio.client.android.app.util.CustomTextWatcher;
import com.jalvivio.client.android.app.util.WorkQueue;
import java.io.InputStream;

public class SignUpActivity extends DrawerActivity implements OnClickListener {

    private int width, height;


    private Integer sPhone;
    private Typeface secondaryTypeface;
    private TextView registerTextView, plasticNextTextView,
            nextTextView;

    TextView privacy_button_card_number, privacy_button_password_screen,
            Scrolltext;

    TextView skip;

    TextView titleCountText;

    private TextView pageTitleTextView, termsAndConditionsText,
            fbTermsAndConditionsText;

    TextView confirmPasswordErrorText;

    TextView tv_address1, tv_address2, tv_anniversaryDate, tv_city,
            tv_companyName, tv_conformPassword, tv_country,
            tv_customerNumber, tv_dateOfBirth, tv_email, tv_favoriteStore,
            tv_fax, tv_firstName, tv_lastName, tv_mobilePhone, tv_password,
            tv_passwordHintAnswer, tv_phone;

    private EditText printedCardNumber, registercodes;

    private EditText etConformPassword, etPassword, etaddress1, etaddress2,
            etanniversaryDate, etcity, etcompanyName, etcustomerNumber,
            etdateofBirth, etemail, etfax, etfirstName, etlastName,
            etmobilePhone, etphone, etpostalCode, etpwdHintAns, etuserName;

    private RelativeLayout optIn_lay, lastName_lay, email_lay, phone_lay,
            fax_lay, mobilePhone_lay, dateOfBirthWrapper,
            anniversaryDateWrapper, customerNumber_lay, postalCode_lay,
            stateProvince_lay, country_lay, favoriteStore_lay, city_lay,
            address1_lay, address2_lay, companyName_lay, firstName_lay,
            salutation_lay, rlCardNumber;

    RelativeLayout perks_lay;

    private RelativeLayout disclaimerOptIn, fb_rl_agreetextlay,
            fb_rl_checkboxterms, fb_termAndConditions_lay, rl_agreetextlay,
            rl_checkboxterms, passwordParentLay;

    private LinearLayout fieldParentLay;

    private LinearLayout pageCountParentLay;

    int leftRightSpace, topBottomSpace;

    public LinearLayout titleParentLay;

    String salutationvalue, countryNameValue, stateNameValue,
            favoriteLocationName,strMonthValue;

    String firstPageFields;

    Spinner salutation, passwordHintQuestion, monthspinner, favoriteStore,
            stateSpinner, countrySpinner;

    ScrollView scrollViews;

    ImageView imgSalute, imgDob, img_stateProvince, img_country,
            img_passwordHintQuestion, img_favoriteStore;

    private ImageView imgPassword, imgConfirmPswd;

    private CheckBox chkEmailOptin, chkTermsAndConditions,
            fbChkTermsAndConditions;

    private CheckBoxHelper optInHelper;

    private DatePickerHelper dateOfBirthHelper, anniversaryDateHelper;

    private ListView listPerks;

    private GoogleApiClient mGoogleApiClient;

    private String externalIdentifier;

    boolean isStoringDobServer;
    boolean isTermsAndConditions;

    private LinearLayout parentLay;

    private RelativeLayout existingCardParentLay;

    InputStream isStreamSecondary;

    private AsyncTask<?, ?, ?> mTask;
    private WorkQueue<AsyncTask<?, ?, ?>> mQ;
    private RelativeLayout rlRegisterCode;

    private ConstraintLayout pwdConstrain, confirmPwdConstrain;
    private ImageView pwdToggle, confirmPwdToggle;

    LinearLayout passwordcomplexityLayout, confirmPasswordComplexityLayout;
    private SparseBooleanArray checked;
    private boolean isdisclaimerOptInOptional;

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
}
