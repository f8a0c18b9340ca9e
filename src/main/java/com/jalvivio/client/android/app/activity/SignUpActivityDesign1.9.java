package com.jalvivio.client.android.app.activity;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

    /**
     * The order sets the question numbers: position 0 is custom question 1, and so on.
     */
    public static final int[] CUSTOM_QUESTION_IDS = {R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3, R.id.Custom_Question_4, R.id.Custom_Question_5, R.id.Custom_Question_6};
    private ImageView pwdToggle;
    private ImageView confirmPwdToggle;

    private String pageOneRequiredField;
    private String pageTwoRequiredField;
    private int pageCount = 0;
    private TextView nextTextView;
    private TextView pageTitleTextView;
    private boolean isPlasticCard = false;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    private boolean isAddCard = false;
    private Integer sPhone;
    private Typeface secondaryTypeface;
    private AsyncTask<?, ?, ?> mTask;
    Map<String, String> errorMap = new HashMap<String, String>();
    boolean isFirstPageError = false;
    boolean isSecondPageError = false;
    private EditText printedCardNumber, etPassword, etConformPassword;
    private EditText etuserName, etmobilePhone, etphone;
    TextView tv_mobilePhone, tv_phone;
    String firstPageFields;
    String secondPageFields = "";
    String themeOnePageOneRequiredFields;
    String themeOnePageTwoRequiredFields;
    String themeOneFirstPageFields;
    String themeOneSecondPageFields;
    int pagenav;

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
}
