package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {
    TextView Scrolltext;
    private TextView anniversaryDate;
    private FrameLayout anniversaryDatePickerAlertLayout;
    private CheckBox chkEmailOptin;
    TextView confirmPasswordErrorText;
    private ConstraintLayout confirmPwdConstrain;
    private ImageView confirmPwdToggle;
    private TextView country;
    private FrameLayout datePickerAlertLayout;
    private TextView dateofbirth;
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
    private LinearLayout fieldParentLay;
    InputStream headerStreamSecondary;
    private Typeface headerTypeFace;
    private int height;
    boolean isFirstPage;
    boolean isSecondPage;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    private TextView nextTextView;
    private LinearLayout pageCountParentLay;
    private TextView pageTitleTextView;
    TextView passwordHintQuestion;
    private RelativeLayout passwordParentLay;
    private TextView plasticNextTextView;
    private Typeface primaryTypeface;
    private EditText printedCardNumber;
    TextView privacy_button_card_number;
    TextView privacy_button_password_screen;
    private ConstraintLayout pwdConstrain;
    private ImageView pwdToggle;
    private TextView registerTextView;
    private EditText registercodes;
    TextView salutation;
    private Typeface secondaryTypeface;
    private TextView skip;
    private TextView stateText;
    private String strPrimaryFont;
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
    private int width;
    private int pageCount = 0;
    private boolean isPlasticCard = false;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    List<String> totalPageList = new ArrayList<>();
    private int tagPos = -1;
    boolean isFirstPageError = false;
    boolean isSecondPageError = false;
    private boolean isAddCard = false;
    private String secondNext;
    String themeOnePageOneRequiredFields;
    String themeOnePageOneOptionalFields;
    String themeOnePageTwoRequiredFields;
    String themeOnePageTwoOptionalFields;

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

}
