package com.jalvivio.client.android.app.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Sign-up screen: gates the sign-up button on required fields, password rules and the disclaimer
 * checkbox, and fills date fields from wheel pickers.
 */
public class ZipLineSignUpActivity extends DrawerActivity {

    /**
     * Slots for custom questions 1 to 6. A required field name containing "custom" has its last
     * digit used as a 1-based index into this array, so "custom3" maps to the third entry.
     */
    public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1, R.id.Custom_Question_2,
            R.id.Custom_Question_3, R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};
    private TextView anniversaryDate;
    private CheckBox chkTermsAndConditions;
    private TextView confirmPasswordErrorText;
    private TextView country;
    private TextView dateofbirth;
    private RelativeLayout disclaimerOptIn;
    private String displayRequiredFields;
    private EditText ed_userName;
    private EditText edtConfirmPassword;
    private EditText edtPassword;
    private EditText etAddressLine1;
    private EditText etAddressLine2;
    private EditText etCity;
    private EditText etCompanyName;
    private EditText etEmailAddress;
    private EditText etFaxNumber;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etMobileNumber;
    private EditText etPhoneNumber;
    private EditText etZipCode;
    private EditText etcustomerNumber;
    private TextView favoriteStore;
    private boolean isAllFieldsFilled;
    private boolean isdisclaimerOptInOptional;
    private ListView listPerks;
    private TextView salutation;
    private TextView stateText;
    private TextView tvSignUp;
    private TextView tv_8charPwdFormat;
    private TextView tv_lowerCasePwdFormat;
    private TextView tv_numericPwdFormat;
    private TextView tv_specialchPwdFormat;
    private TextView tv_upperCasePwdFormat;
    /**
     * When true, the password and confirm-password checks are skipped in identifyRequiredFields
     * and only the required-field count gates the button.
     */
    private boolean isFb = false;
    private MyTouchListener myTouchListener = new MyTouchListener();
    /**
     * These two flags are read but never set in this class. identifyRequiredFields keeps the
     * button disabled while either one is false.
     */
    boolean isPasswordFieldValidationSuccess = false;
    boolean isConfirmPasswordFieldValidationSuccess = false;

    /**
     * A null action becomes "clicked" and a null label becomes "label", so the analytics call
     * always receives non-null strings.
     */
    public void setEventTracking(String action, String eventLabel) {
        if (action == null)
            action = "clicked";
        if (eventLabel == null)
            eventLabel = "label";
        AppUtil.setGoogleAnalyticsEventTracking(this, 0, action, eventLabel);
    }
    
    /**
     * Each rule label turns the secondary color when the password meets that rule and the
     * low-contrast color otherwise. The labels only give feedback and never block sign-up.
     */
    private void setPassWordDescColor(String password) {
        if (password.matches(".*[A-Z].*")) {
            tv_upperCasePwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_upperCasePwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        if (password.matches(".*[a-z].*")) {
            tv_lowerCasePwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_lowerCasePwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        // Special characters include whitespace (space, tab, CR, LF), so a password holding only
        // letters and a space still passes this rule. The hyphen is last in the class so it is
        // read literally.
        if (password.matches(".*[!#$%&(){|}~:;<=>?@*+,./^_`\\'\\\" \\t\\r\\n-]+.*")) {
            tv_specialchPwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_specialchPwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        if(password.length() >= 8) {
            tv_8charPwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_8charPwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }

        if (password.matches(".*[0-9].*")) {
            tv_numericPwdFormat.setTextColor(getResources().getColor(R.color.secondary_color));
        } else {
            tv_numericPwdFormat.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }
    }

    /**
     * Opens a wheel date picker and writes the chosen anniversary as MM-dd-yyyy into
     * anniversaryDate. The text change then reaches the shared watcher.
     */
    private void clickBottomSheetAnniversaryDate() {
        DateBottomSheet myBottomSheet = new DateBottomSheet();
        myBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void  OnApplyListener(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth,
                                        int newYear, boolean isDateSelected) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", oldDay, oldMonth, oldYear, newDay, newMonth, newYear));

                if (isDateSelected) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker gives a 1-based month while Calendar expects 0-based, so June
                    // arrives as 6 and is set as 5. Time-of-day fields keep the current time, but
                    // the format drops them.
                    calendar.set(newYear, newMonth-1, newDay);

                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    anniversaryDate.setText(""+dateMM_YYYY);
                } else {
                    // With no date selected, today's date is written instead, so the field never
                    // stays blank once the sheet is applied.
                    Calendar calendar = Calendar.getInstance();
                    // Setting today's year, month and day onto a calendar that is already today
                    // changes nothing, so this step just formats the current date.
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    anniversaryDate.setText(""+dateMM_YYYY);
                }

            }

        });

        // updateTitle and configureDateBottomSheet run after show(), so they act on the sheet once
        // it is displayed.
        myBottomSheet.show(this);
        myBottomSheet.updateTitle("SELECT ANNIVERSARY DATE");
        // The minimum age in years and the alert text come from resources, so the age limit can
        // change without touching this code.
        AppUtil.configureDateBottomSheet(myBottomSheet,
                getResources().getInteger(R.integer.anniversary_date_minimum_years),
                getResources().getString(R.string.anniversary_date_alert_title),
                getResources().getString(R.string.anniversary_date_alert_message));
    }

    /**
     * Same flow as the anniversary picker, but it writes to dateofbirth and uses the date-of-birth
     * minimum years and alert strings.
     */
    private void clickBottomSheetDate() {
        DateBottomSheet myBottomSheet = new DateBottomSheet();
        myBottomSheet.setOnApplyListener(new DateBottomSheet.ApplyListener() {
            @Override
            public void  OnApplyListener(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth,
                                         int newYear, boolean isDateSelected) {

                Log.i("WHEEL_APP", String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d", oldDay, oldMonth, oldYear, newDay, newMonth, newYear));

                if (isDateSelected) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(newYear, newMonth-1, newDay);

                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    dateofbirth.setText(""+dateMM_YYYY);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String dateMM_YYYY = simpleDateFormat.format(date);
                    dateofbirth.setText(""+dateMM_YYYY);
                }

            }

        });

        myBottomSheet.show(this);
        myBottomSheet.updateTitle("CHOOSE D.O.B");
        AppUtil.configureDateBottomSheet(myBottomSheet, getResources().getInteger(R.integer.dob_minimum_years),
                getResources().getString(R.string.date_of_birth_alert_title),
                getResources().getString(R.string.date_of_birth_alert_message));
    }

    /**
     * Ordinary fields share mTextWatcher. Password, confirm password and customer number use
     * textWatcher instead, so their changes take a different path.
     */
    private void setTextWatcher() {
        salutation.addTextChangedListener(mTextWatcher);
        etFirstName.addTextChangedListener(mTextWatcher);
        etLastName.addTextChangedListener(mTextWatcher);
        etCity.addTextChangedListener(mTextWatcher);
        etCompanyName.addTextChangedListener(mTextWatcher);
        etAddressLine1.addTextChangedListener(mTextWatcher);
        etAddressLine2.addTextChangedListener(mTextWatcher);
        etEmailAddress.addTextChangedListener(mTextWatcher);
        etFaxNumber.addTextChangedListener(mTextWatcher);
        etZipCode.addTextChangedListener(mTextWatcher);
        etPhoneNumber.addTextChangedListener(mTextWatcher);
        etMobileNumber.addTextChangedListener(mTextWatcher);
        dateofbirth.addTextChangedListener(mTextWatcher);
        anniversaryDate.addTextChangedListener(mTextWatcher);
        stateText.addTextChangedListener(mTextWatcher);
        country.addTextChangedListener(mTextWatcher);
        favoriteStore.addTextChangedListener(mTextWatcher);
        ed_userName.addTextChangedListener(mTextWatcher);
        edtPassword.addTextChangedListener(textWatcher);
        etcustomerNumber.setOnTouchListener(myTouchListener);
        etcustomerNumber.addTextChangedListener(textWatcher);
        edtConfirmPassword.addTextChangedListener(textWatcher);
        // The button also watches its own text, so relabelling it triggers the same handling as a
        // field edit.
        tvSignUp.addTextChangedListener(mTextWatcher);
    }

    /**
     * Chooses the required-field list by the config flag: zipLineRequiredFields when the
     * enrollment config is on, displayRequiredFields otherwise. An empty list enables the button
     * at once. Each list must be non-null before this runs or equals() throws.
     */
    private void checkFieldsForEmptyValues() {
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            if (zipLineRequiredFields.equals("")) {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                tvSignUp.setClickable(true);
                tvSignUp.setEnabled(true);
            } else {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);
            }
        }
        else {
            if (displayRequiredFields.equals("")) {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                tvSignUp.setClickable(true);
                tvSignUp.setEnabled(true);
            } else {
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);
            }
        }
    }

    /**
     * Comma-separated field names from the enrollment config. Null until assigned, so both
     * checkFieldsForEmptyValues and identifyRequiredFields need it set first when the config flag
     * is on.
     */
    String zipLineRequiredFields = null;

    //Identify Required fields mentioned in config and update signup btn status based on filled required fields
    private void identifyRequiredFields() {
        String dlText = "";
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            String password = edtPassword.getText().toString().trim();
            String confirmPassword = edtConfirmPassword.getText().toString().trim();
            // The button is looked up again on every call, so tvSignUp always points at the
            // current layout's view.
            tvSignUp = (TextView) findViewById(R.id.tv_signup);
            if (!TextUtils.isEmpty(zipLineRequiredFields) && zipLineRequiredFields.trim().length() > 0) {
                String requiredFieldArr[] = zipLineRequiredFields.split(",");
                int totalRequiredFields = 0;
                boolean isRequired = false;

                for (String requiredField : requiredFieldArr) {
                    requiredField = requiredField.trim();
                    // "disclaimerOptIn" is counted once here, after the loop, whatever the
                    // checkbox state. The checkbox itself is checked in the disclaimer block
                    // below. If that name also resolves to a checked view, it is counted twice.
                    if (requiredField.equals("disclaimerOptIn")) {
                        isRequired = true;
                    }

                    // Names that match a view id are checked by widget type. getIdentifier returns
                    // 0 for unknown names, which sends them to the custom-question branch.
                    int resourceId = getResources().getIdentifier(requiredField, "id", getPackageName());

                    if (resourceId != 0) {
                        // Handle resource ID
                        View view = findViewById(resourceId);
                        if (view != null) {
                            // The order of these checks matters. CheckBox and RewardsListView are
                            // TextView or other View subclasses, so they must be tested before the
                            // generic TextView case.
                            if (view instanceof EditText) {
                                EditText editText = (EditText) view;
                                String str = editText.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else if (view instanceof CheckBox) {
                                CheckBox checkBoxToCheck = (CheckBox) view;
                                if (!checkBoxToCheck.isChecked()) {
                                    continue;
                                }
                            } else if(view instanceof RewardsListView){
                                // A perks list counts as filled only when at least one item is
                                // checked. This reads listPerks, not the view found by id.
                                int selectedItem = listPerks.getCheckedItemPositions().size();
                                if(selectedItem <= 0){
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                String str = tv.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else {
                                // A view of any other type, or a missing view, is never counted,
                                // so listing it keeps the button disabled.
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        if (requiredField.contains("custom")) {
                            // Only the last character is read, so "custom12" maps to slot 2. A
                            // non-digit ending throws NumberFormatException, and a digit above 6
                            // runs past the end of the array.
                            String lastChar = String.valueOf(requiredField.charAt(requiredField.length() - 1));
                            int integerRequired = Integer.parseInt(lastChar) - 1;
                            // "custom0" gives -1 and is skipped, so it can never count as filled.
                            if (integerRequired < 0) {
                                continue;
                            }
                            View view = findViewById(CUSTOM_QUESTION_IDS[integerRequired]);
                            if (view instanceof EditText) {
                                // Unlike the id-based branch, custom answers are not trimmed, so a
                                // value of only spaces counts as filled.
                                if (TextUtils.isEmpty(((EditText) view).getText().toString())) {
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                if (TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    totalRequiredFields++;
                }
                if (isRequired) {
                    totalRequiredFields++;
                }
                // Social sign-up needs only the field count. Every other path also needs both
                // password flags set and matching, non-empty passwords.
                if (isFb) {
                    // Equality with the list length means every entry counted. With duplicates or
                    // unknown names in the list, the count falls short and the button stays
                    // disabled.
                    if (totalRequiredFields == requiredFieldArr.length) {
                        // isAllFieldsFilled is only ever set to true here and never reset when a
                        // field is cleared.
                        isAllFieldsFilled = true;
                        tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                        tvSignUp.setClickable(true);
                        tvSignUp.setEnabled(true);
                    } else {
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        tvSignUp.setClickable(false);
                        tvSignUp.setEnabled(false);
                    }
                } else {
                    if (isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
                        if (totalRequiredFields == requiredFieldArr.length && password.equals(confirmPassword)
                                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                            isAllFieldsFilled = true;
                            tvSignUp.setEnabled(true);
                            tvSignUp.setClickable(true);
                            tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        } else {
                            tvSignUp.setEnabled(false);
                            tvSignUp.setClickable(false);
                            tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                            // The mismatch message appears only when both password fields hold
                            // text and differ. An empty field hides it rather than showing an
                            // error.
                            if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                                confirmPasswordErrorText.setVisibility(View.VISIBLE);
                                confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                                confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                                dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                                AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                            } else {
                                confirmPasswordErrorText.setVisibility(View.GONE);
                                confirmPasswordErrorText.setText("");
                            }
                        }
                    } else {
                        tvSignUp.setEnabled(false);
                        tvSignUp.setClickable(false);
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                            confirmPasswordErrorText.setVisibility(View.VISIBLE);
                            confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                            confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                            dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                            AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                        } else {
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        }
                    }
                }
            } else {
                // With no required-field list, the button is enabled for social sign-up or when
                // both password fields are non-empty. Matching and the validation flags are not
                // checked on this path.
                if (isFb || (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword))) {
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                    tvSignUp.setClickable(true);
                    tvSignUp.setEnabled(true);
                } else {
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    tvSignUp.setClickable(false);
                    tvSignUp.setEnabled(false);
                }
            }

            //Disclaimer Opt In
            if (tvSignUp.isEnabled()) {
                if ((disclaimerOptIn.getVisibility() == View.VISIBLE) && chkTermsAndConditions.isChecked()) {
                    tvSignUp.setEnabled(true);
                    // This block changes the background and enabled state but not clickability, so
                    // clickable keeps whatever value was set above.
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (disclaimerOptIn.getVisibility() == View.GONE) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (isdisclaimerOptInOptional) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else {
                    tvSignUp.setEnabled(false);
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            }
        } else {
            String password = edtPassword.getText().toString().trim();
            String confirmPassword = edtConfirmPassword.getText().toString().trim();
            tvSignUp = (TextView) findViewById(R.id.tv_signup);
            if (!TextUtils.isEmpty(displayRequiredFields) && displayRequiredFields.trim().length() > 0) {
                String requiredFieldArr[] = displayRequiredFields.split(",");
                int totalRequiredFields = 0;
                boolean isRequired = false;

                for (String requiredField : requiredFieldArr) {
                    requiredField = requiredField.trim();
                    if (requiredField.equals("disclaimerOptIn")) {
                        isRequired = true;
                    }

                    int resourceId = getResources().getIdentifier(requiredField, "id", getPackageName());

                    if (resourceId != 0) {
                        // Handle resource ID
                        View view = findViewById(resourceId);
                        if (view != null) {
                            if (view instanceof EditText) {
                                EditText editText = (EditText) view;
                                String str = editText.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else if (view instanceof CheckBox) {
                                CheckBox checkBoxToCheck = (CheckBox) view;
                                if (!checkBoxToCheck.isChecked()) {
                                    continue;
                                }
                            } else if(view instanceof RewardsListView){
                                int selectedItem = listPerks.getCheckedItemPositions().size();
                                if(selectedItem <= 0){
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                String str = tv.getText().toString().trim();
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        if (requiredField.contains("custom")) {
                            String lastChar = String.valueOf(requiredField.charAt(requiredField.length() - 1));
                            int integerRequired = Integer.parseInt(lastChar) - 1;
                            if (integerRequired < 0) {
                                continue;
                            }
                            View view = findViewById(CUSTOM_QUESTION_IDS[integerRequired]);
                            if (view instanceof EditText) {
                                if (TextUtils.isEmpty(((EditText) view).getText().toString())) {
                                    continue;
                                }
                            } else if (view instanceof TextView) {
                                if (TextUtils.isEmpty(((TextView) view).getText().toString())) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    totalRequiredFields++;
                }
                if (isRequired) {
                    totalRequiredFields++;
                }
                if (isFb) {
                    if (totalRequiredFields == requiredFieldArr.length) {
                        isAllFieldsFilled = true;
                        tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                        tvSignUp.setClickable(true);
                        tvSignUp.setEnabled(true);
                    } else {
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        tvSignUp.setClickable(false);
                        tvSignUp.setEnabled(false);
                    }
                } else {
                    if (isPasswordFieldValidationSuccess && isConfirmPasswordFieldValidationSuccess) {
                        if (totalRequiredFields == requiredFieldArr.length && password.equals(confirmPassword)
                                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                            isAllFieldsFilled = true;
                            tvSignUp.setEnabled(true);
                            tvSignUp.setClickable(true);
                            tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        } else {
                            tvSignUp.setEnabled(false);
                            tvSignUp.setClickable(false);
                            tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                            if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                                confirmPasswordErrorText.setVisibility(View.VISIBLE);
                                confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                                confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                                dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                                AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                            } else {
                                confirmPasswordErrorText.setVisibility(View.GONE);
                                confirmPasswordErrorText.setText("");
                            }
                        }
                    } else {
                        tvSignUp.setEnabled(false);
                        tvSignUp.setClickable(false);
                        tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        if (!password.equals(confirmPassword) && confirmPassword.length() > 0 && password.length() > 0) {
                            confirmPasswordErrorText.setVisibility(View.VISIBLE);
                            confirmPasswordErrorText.setText(getResources().getString(R.string.pwdComplexityMismatchErrorTxt));
                            confirmPasswordErrorText.setTextColor(getResources().getColor(R.color.primary_color));
                            dlText = getResources().getString(R.string.ada_label_for_password_mismatch_error_text);
                            AppUtil.setADALabel(confirmPasswordErrorText, dlText);
                        } else {
                            confirmPasswordErrorText.setVisibility(View.GONE);
                            confirmPasswordErrorText.setText("");
                        }
                    }
                }
            } else {
                if (isFb || (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword))) {
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
                    tvSignUp.setClickable(true);
                    tvSignUp.setEnabled(true);
                } else {
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    tvSignUp.setClickable(false);
                    tvSignUp.setEnabled(false);
                }
            }

            //Disclaimer Opt In
            if (tvSignUp.isEnabled()) {
                if ((disclaimerOptIn.getVisibility() == View.VISIBLE) && chkTermsAndConditions.isChecked()) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (disclaimerOptIn.getVisibility() == View.GONE) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else if (isdisclaimerOptInOptional) {
                    tvSignUp.setEnabled(true);
                    tvSignUp.setBackgroundResource(R.drawable.button_primary_color_bg);
                } else {
                    tvSignUp.setEnabled(false);
                    tvSignUp.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                }
            }
        }

        // The accessibility label follows the final enabled state, so it must run after every
        // branch above has settled that state.
        if (tvSignUp.isEnabled()) {
            dlText = "Double tap to " + tvSignUp.getText().toString().trim();
            AppUtil.setADALabelWithRoleAndHeading(tvSignUp, dlText, "button", false);
        } else {
            dlText = tvSignUp.getText().toString().trim();
            AppUtil.setADALabelWithRoleAndHeading(tvSignUp, dlText, "button disabled", false);
        }

        // Refreshed on every validation pass, so field hints stay ahead of their labels for screen
        // readers.
        setHintBeforeLabelForFieldsADA();
    }

}
