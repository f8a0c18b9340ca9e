package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

/**
 * Sign-up form screen. Each field sits in its own wrapper layout, and the accessibility labels are
 * attached to those wrappers.
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

    /**
     * These are the form inputs. Each one is read by setHintBeforeLableForFields when labels are
     * built.
     */
    private EditText registercodes, printedCardNumber,
            etfirstName, etlastName, etemail, etaddress1, etaddress2, etcompanyName, etphone, etfax,
            etmobilePhone, etcity, etcustomerNumber, etuserName,
            etpostalCode, etpwdHintAns,
            etPassword, etConformPassword;
    private TextView country, stateText, dateofbirth, anniversaryDate;
    private CheckBox chkEmailOptin;
    TextView favoriteStore, salutation;
    /**
     * The popup window may be null. isShowingPopupWindow checks for null before dismissing it.
     */
    private PopupWindow popupWindow;
    TextView passwordHintQuestion;
    private DatePicker datePicker, anniversaryDatePicker;
    /**
     * The parent of all fields. Its touch listener decides whether form input is blocked while a
     * picker is shown.
     */
    private LinearLayout fieldParentLay;
    private FrameLayout datePickerAlertLayout, anniversaryDatePickerAlertLayout;
    private TextView datePickerAlertTitleTextView, anniversaryPickerTitleTextView;
    RelativeLayout salutation_lay, optIn_lay, companyName_lay, firstName_lay, lastName_lay, email_lay, phone_lay, fax_lay, dateOfBirthWrapper, anniversaryDateWrapper, address2_lay, mobilePhone_lay, country_lay, stateProvince_lay, city_lay, postalCode_lay, address1_lay, passwordHintQuestion_lay, favoriteStore_lay, passwordHintAnswer_lay, customerNumber_lay, username_lay, rlCardNumber;

    private ConstraintLayout pwdConstrain, confirmPwdConstrain;

    /**
     * Sets the spoken description of each field's wrapper layout, not of the field itself, so the
     * whole row is announced as one item. The third argument is the extra hint text, and it may be
     * empty.
     */
    private void setHintBeforeLableForFields()
    {
        AccessibilityManager am = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);

        if (am.isEnabled()) {
            try {
                // The whole chain runs only while an accessibility service is on. Each field gets
                // one of two labels: a prompt to act when it is empty, or a readout of the current
                // value when it is not. Run this again after any field changes, or the spoken
                // label will describe the old value.
                if (salutation.getText().toString().equals("") && salutation.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(salutation_lay, " Double tap to select  " + salutation.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(salutation_lay, " You have chosen " + salutation.getHint().toString() + " is " + salutation.getText().toString(), " Double tap to change", false);
                }

                if (etfirstName.getText().toString().equals("") && etfirstName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(firstName_lay, " Double tap to enter  " + etfirstName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(firstName_lay, " Your entered " + etfirstName.getHint().toString() + " is " + etfirstName.getText().toString(), " Double tap to change", false);
                }

                if (etlastName.getText().toString().equals("") && etlastName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(lastName_lay, " Double tap to enter  " + etlastName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(lastName_lay, " Your entered " + etlastName.getHint().toString() + " is " + etlastName.getText().toString(), " Double tap to change", false);
                }

                if (etemail.getText().toString().equals("") && etemail.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(email_lay, " Double tap to enter  " + etemail.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(email_lay, " Your entered " + etemail.getHint().toString() + " is " + etemail.getText().toString(), " Double tap to change", false);
                }

                if (etphone.getText().toString().equals("") && etphone.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(phone_lay, " Double tap to enter  " + etphone.getHint().toString(), "", false);
                }
                else {
                    // replace("", " ") puts a space between every character, and trim() removes
                    // the spaces at both ends. For example, "5551234" becomes "5 5 5 1 2 3 4", so
                    // the screen reader reads the digits one at a time instead of as one large
                    // number.
                    AppUtil.setADALabelWithRoleAndHeading(phone_lay, " Your entered " + etphone.getHint().toString() + " is " + etphone.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (etfax.getText().toString().equals("") && etfax.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(fax_lay, " Double tap to enter  " + etfax.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(fax_lay, " Your entered " + etfax.getHint().toString() + " is " + etfax.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (etmobilePhone.getText().toString().equals("") && etmobilePhone.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, " Double tap to enter  " + etmobilePhone.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, " Your entered " + etmobilePhone.getHint().toString() + " is " + etmobilePhone.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (dateofbirth.getText().toString().equals("") && dateofbirth.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(dateOfBirthWrapper, " Double tap to select  " + dateofbirth.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(dateOfBirthWrapper, " You have chosen " + dateofbirth.getHint().toString() + " is " + dateofbirth.getText().toString(), " Double tap to change", false);
                }

                if (anniversaryDate.getText().toString().equals("") && anniversaryDate.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(anniversaryDateWrapper, " Double tap to select  " + anniversaryDate.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(anniversaryDateWrapper, " You have chosen " + anniversaryDate.getHint().toString() + " is " + anniversaryDate.getText().toString(), " Double tap to change", false);
                }

                if (etcompanyName.getText().toString().equals("") && etcompanyName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(companyName_lay, " Double tap to enter  " + etcompanyName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(companyName_lay, " Your entered " + etcompanyName.getHint().toString() + " is " + etcompanyName.getText().toString(), " Double tap to change", false);
                }

                if (etaddress1.getText().toString().equals("") && etaddress1.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(address1_lay, " Double tap to enter  " + etaddress1.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(address1_lay, " Your entered " + etaddress1.getHint().toString() + " is " + etaddress1.getText().toString(), " Double tap to change", false);
                }

                // Address2_lay

                if (etaddress2.getText().toString().equals("") && etaddress2.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(address2_lay, " Double tap to enter  " + etaddress2.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(address2_lay, " Your entered " + etaddress2.getHint().toString() + " is " + etaddress2.getText().toString(), " Double tap to change", false);
                }

                // City_lay

                if (etcity.getText().toString().equals("") && etcity.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(city_lay, " Double tap to enter  " + etcity.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(city_lay, " Your entered " + etcity.getHint().toString() + " is " + etcity.getText().toString(), " Double tap to change", false);
                }

                // State Or Province

                if (stateText.getText().toString().equals("") && stateText.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(stateProvince_lay, " Double tap to select  " + stateText.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(stateProvince_lay, " You have chosen " + stateText.getHint().toString() + " is " + stateText.getText().toString(), " Double tap to change", false);
                }

                // Postal Code

                if (etpostalCode.getText().toString().equals("") && etpostalCode.getText().toString().isEmpty()) {
                    // Unlike most fields, the empty postal code also carries "Double tap to
                    // change" as its extra hint.
                    AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, " Double tap to enter  " + etpostalCode.getHint().toString(), " Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, " Your entered " + etpostalCode.getHint().toString() + " is " + etpostalCode.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                // Country

                if (country.getText().toString().equals("") && country.getText().toString().isEmpty()) {
                    // The empty country label carries "Double tap to change" as its extra hint,
                    // with no leading space.
                    AppUtil.setADALabelWithRoleAndHeading(country_lay, " Double tap to select  " + country.getHint().toString(), "Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(country_lay, " Your have chosen " + country.getHint().toString() + " is " + country.getText().toString(), "Double tap to change", false);
                }


                if (etuserName.getText().toString().equals("") && etuserName.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(username_lay, " Double tap to enter  " + etuserName.getHint().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(username_lay, " Your entered " + etuserName.getHint().toString() + " is " + etuserName.getText().toString(), "Double tap to change", false);
                }

                // Password Hint Question

                if (passwordHintQuestion.getText().toString().equals("") && passwordHintQuestion.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintQuestion_lay, " Double tap to enter  " + passwordHintQuestion.getHint().toString(), "Double tap to change", false);
                }
                else {
                    // When a hint question has been chosen, its extra hint is left empty, so no
                    // action prompt is read.
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintQuestion_lay, " Your entered " + passwordHintQuestion.getHint().toString() + " is " + passwordHintQuestion.getText().toString(), "", false);
                }

                // Hint Answer

                if (etpwdHintAns.getText().toString().equals("") && etpwdHintAns.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintAnswer_lay, " Double tap to enter  " + etpwdHintAns.getHint().toString(), "Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(passwordHintAnswer_lay, " Your entered " + etpwdHintAns.getHint().toString() + " is " + etpwdHintAns.getText().toString(), "Double tap to change", false);
                }

                // Customer Id

                if (etcustomerNumber.getText().toString().equals("") && etcustomerNumber.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, " Double tap to enter  " + etcustomerNumber.getHint().toString(), "Double tap to change", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, " Your entered " + etcustomerNumber.getHint().toString() + " is " + etcustomerNumber.getText().toString().replace("", " ").trim(), "Double tap to change", false);
                }

                // Favourite Store

                if (favoriteStore.getText().equals("") && favoriteStore.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteStore_lay, " Double tap to select  " + favoriteStore.getHint().toString(), " ", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteStore_lay, " You have chosen " + favoriteStore.getHint().toString() + " is " + favoriteStore.getText().toString(), " Double tap to change", false);
                }

                if (printedCardNumber.getText().toString().equals("") && printedCardNumber.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, " Double tap to enter  " + printedCardNumber.getHint().toString(), " ", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(rlCardNumber, " Your entered " + printedCardNumber.getHint().toString() + " is " + printedCardNumber.getText().toString().replace("", " ").trim(), " Double tap to change", false);
                }

                if (etPassword.getText().toString().equals("") && etPassword.getText().toString().isEmpty()) {
                    AppUtil.setADALabelWithRoleAndHeading(pwdConstrain, " Double tap to enter  " + etPassword.getHint().toString(), "", false);
                }
                else {
                    // Only the password's length is spoken, never its characters. For example,
                    // "abc12" is announced as the hint followed by "5 Characters".
                    AppUtil.setADALabelWithRoleAndHeading(pwdConstrain, " Your entered " + etPassword.getHint().toString() + " " + Integer.toString(etPassword.getText().length()) + " Characters", " Double tap to change", false);
                }

                if (etConformPassword.getText().toString().equals("") && etConformPassword.getText().toString().isEmpty()) {
                    // When empty, the label is just the hint text, and the action prompt moves
                    // into the extra-hint argument.
                    AppUtil.setADALabelWithRoleAndHeading(confirmPwdConstrain, etConformPassword.getHint().toString(), "Double tap to enter", false);
                }
                else {
                    // As with the first password field, only the character count is read out here.
                    AppUtil.setADALabelWithRoleAndHeading(confirmPwdConstrain, " Your entered " + etConformPassword.getHint().toString() + " " + Integer.toString(etConformPassword.getText().length()) + " Characters", " Double tap to enter", false);
                }

                // The label tells the user the action a double tap will take. When the box is
                // checked, that action is to deselect it.
                if (chkEmailOptin.isChecked()) {
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to deselect  " + chkEmailOptin.getText().toString(), "", false);
                }
                else {
                    AppUtil.setADALabelWithRoleAndHeading(optIn_lay, " Double tap to select  " + chkEmailOptin.getText().toString(), "", false);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides at most one date-picker layout per call, checking the birth-date layout first. Then it
     * dismisses the popup window if one is open. The show methods call this first so that only one
     * overlay is visible at a time.
     */
    private void isShowingPopupWindow() {
        if (datePickerAlertLayout.getVisibility() == View.VISIBLE) {
            datePickerAlertLayout.setVisibility(View.GONE);
        }
        else if (anniversaryDatePickerAlertLayout.getVisibility() == View.VISIBLE) {
            anniversaryDatePickerAlertLayout.setVisibility(View.GONE);
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Restores accessibility on every form field, including both date fields. Then it swaps in a
     * touch listener that returns false, so touches are no longer consumed and reach the child
     * views again.
     */
    private void EnableAccessibilityMethod() {
        AppUtil.setAccessbility(salutation, etfirstName, etlastName, etemail, etphone, etfax, etmobilePhone, dateofbirth, anniversaryDate, stateText, country, etcompanyName, etaddress1, etaddress2, etcity, etpostalCode, passwordHintQuestion, etpwdHintAns, favoriteStore, etcustomerNumber, etuserName, chkEmailOptin, printedCardNumber, registercodes, etPassword, etConformPassword);

        fieldParentLay.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) { // Lets touch events reach the form fields again

                return false;
            }
        });
    }

    /**
     * Opens the anniversary picker overlay and keeps the rest of the form out of reach until
     * EnableAccessibilityMethod runs.
     */
    private void showAnniversaryDatePickerPopUp()
    {
        // Any other open picker or popup is closed first so that two overlays never stack.
        isShowingPopupWindow();
        anniversaryDatePickerAlertLayout.setVisibility(View.VISIBLE);

        // Focus is taken off the field that opened the picker. Without this, the screen reader
        // would stay on that field behind the overlay.
        anniversaryDate.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        anniversaryDate.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);

        // Every field except anniversaryDate is hidden from accessibility. The birth-date field is
        // part of this list.
        AppUtil.setNoAccessbility(salutation, etfirstName, etlastName, etemail, etphone, etfax, etmobilePhone, dateofbirth, stateText, country, etcompanyName, etaddress1, etaddress2, etcity, etpostalCode, passwordHintQuestion, etpwdHintAns, favoriteStore, etcustomerNumber, etuserName, chkEmailOptin, printedCardNumber, registercodes, etPassword, etConformPassword);

        fieldParentLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // To disable all the user interactivity except datepicker alert
                return true;
            }
        });

        // The title is made focusable and then given input focus and accessibility focus, so the
        // screen reader starts reading at the picker's title.
        anniversaryPickerTitleTextView.requestFocus();
        anniversaryPickerTitleTextView.setFocusable(true);
        anniversaryPickerTitleTextView.setFocusableInTouchMode(true);
        anniversaryPickerTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        anniversaryPickerTitleTextView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);

        // The minimum years, title and message come from resources. The limit can therefore change
        // per build without code changes.
        AppUtil.configureDatePickerAlert(anniversaryDatePicker, getResources().getInteger(R.integer.anniversary_date_minimum_years),getResources().getString( R.string.anniversary_date_alert_title), getResources().getString(R.string.anniversary_date_alert_message));

    }
    /**
     * Opens the birth-date picker overlay. It follows the same order as the anniversary picker:
     * close other overlays, clear focus on the field, hide the form from accessibility, block
     * touches, then move focus to the title.
     */
    private void showDatePickerPopUp()
    {
        isShowingPopupWindow();
        datePickerAlertLayout.setVisibility(View.VISIBLE);
        dateofbirth.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        dateofbirth.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        // Every field except dateofbirth is hidden from accessibility. The anniversary field is
        // part of this list.
        AppUtil.setNoAccessbility(salutation,etfirstName ,etlastName,etemail ,etphone,etfax ,etmobilePhone , anniversaryDate,stateText,country,
                etcompanyName,etaddress1,etaddress2,etcity,etpostalCode,passwordHintQuestion,etpwdHintAns,favoriteStore,etcustomerNumber,
                etuserName,chkEmailOptin,printedCardNumber,registercodes,etPassword,etConformPassword);

        fieldParentLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // To disable all the user interactivity except datepicker alert

                return true;
            }
        });

        datePickerAlertTitleTextView.requestFocus();
        datePickerAlertTitleTextView.setFocusable(true);
        datePickerAlertTitleTextView.setFocusableInTouchMode(true);
        datePickerAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        datePickerAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
        // The birth-date limit comes from dob_minimum_years, which is separate from the
        // anniversary limit.
        AppUtil.configureDatePickerAlert(datePicker, getResources().getInteger(R.integer.dob_minimum_years), getResources().getString(R.string.date_of_birth_alert_title), getResources().getString(R.string.date_of_birth_alert_message));


    }
}
