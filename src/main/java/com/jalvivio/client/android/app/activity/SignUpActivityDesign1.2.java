package com.jalvivio.client.android.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.HashMap;

/**
 * Sign-up screen with a card-number step, a password step with complexity and confirmation checks,
 * and an optional terms checkbox that gates the register button.
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

    private TextView plasticNextTextView, registerTextView;
    private EditText etPassword, printedCardNumber, etConformPassword;
    private CheckBox chkTermsAndConditions;
    private TextView skip;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    private boolean isAcceptTermsAvailable;
    private boolean isTermsAndConditionChecked, isdisclaimerOptInRequired, isdisclaimerOptInOptional;
    private RelativeLayout disclaimerOptIn;

    /**
     * firstNext and fourthNext hold the same text.
     */
    private final String firstNext = "Next and move to Account details screen";
    private String secondNext = "";
    private final String thirdNext = "Next and move to Create Password screen";
    private final String fourthNext = "Next and move to Account details screen";

    PasswordComplexity passwordComplexity = null;
    LinearLayout confirmPasswordComplexityLayout, passwordComplexityLayout;
    TextView confirmPasswordErrorText;
    boolean isPasswordFieldValidationSuccess = false, isConfirmPasswordFieldValidationSuccess = false, isAllFieldsFilled = false;
    String themeOnePageOneRequiredFields = null, themeOnePageOneOptionalFields = null, themeOnePageOneOrderFields = null;
    String themeOnePageTwoRequiredFields = null, themeOnePageTwoOptionalFields = null, themeOnePageTwoOrderFields = null;
    String themeOneSecondPageFields = "";

    EnrollmentConfig enrollConfigFields = null;
    HashMap<String, String> pageOneRequiredFieldLabel = new HashMap<String, String>(),
            pageTwoRequiredFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> pageOneRequiredFieldLabelMaxLength = new HashMap<String, Integer>(),
            pageTwoRequiredFieldLabelMaxLength = new HashMap<String, Integer>();
    HashMap<String, String> pageOneOptionalFieldLabel = new HashMap<String, String>(),
            pageTwoOptionalFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> pageOneOptionalFieldLabelMaxLength = new HashMap<String, Integer>(),
            pageTwoOptionalFieldLabelMaxLength = new HashMap<String, Integer>();
    private boolean isAcceptTermsRequired = false;
    private int width, height;
    /**
     * pagenav starts at 1, the first page of the sign-up flow.
     */
    int pagenav = 1;

    // Updates the register, next and skip buttons and their accessibility labels as the fields change
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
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

    // Validates password complexity and the password match, and updates the register button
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

}
