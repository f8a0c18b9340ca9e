package com.jalvivio.client.android.app.activity;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.io.InputStream;

public class ZipLineSignUpActivity extends DrawerActivity {

    private EditText ed_userName, edtPassword, ed_cardNumber, edtConfirmPassword, etCompanyName, etAddressLine1,
            etAddressLine2, etCity, ed_registrationCode, etZipCode, etPhoneNumber, etMobileNumber, etFaxNumber,
            etEmailAddress, etcustomerNumber;
    private TextView tv_password, tv_numericPwdFormat, tv_specialchPwdFormat, tv_lowerCasePwdFormat,
            tv_upperCasePwdFormat, tv_8charPwdFormat, confirmPasswordErrorText, favoriteStore, country, stateText,
            tvSignUp, termsAndConditionsText, tv_firstName, tv_lastName, tv_email, tv_phone, tv_fax, tv_mobilePhone,
            tv_dateOfBirth, tv_anniversaryDate, tv_companyName, tv_address1, tv_address2, tv_city, tv_stateProvince,
            tv_postalCode, tv_country, tv_username, tv_passwordHintQuestion, tv_passwordHintAnswer, tv_customerNumber,
            tv_favoriteStore, tv_registrationCode, tv_salutation, tv_confirmPassword;
    private AppCompatTextView tv_printedCardNumber;
    private CheckBox emailOptn;
    private EditText etFirstName, etLastName, etpwdHintAns;

    private TextView salutation, anniversaryDate, dateofbirth, passwordHintQuestion;
    private RelativeLayout salutation_lay, country_lay, favoriteStore_lay, firstName_lay, lastName_lay, postalCode_lay,
            mobilePhone_lay, phone_lay, fax_lay, customerNumber_lay, email_lay, username_lay, companyName_lay, address1_lay, address2_lay,
            city_lay, stateProvince_lay, password_lay, confirmPassword_lay, dateOfBirth_lay, anniversaryDate_lay, optIn_lay;
    private ConstraintLayout card_layout_new;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private String strPrimaryFont;
    private TextView pageTitleTextView;
    private TextView txtExistingCard;

    /**
     * This flag starts false and is only ever set to true by the optional-field checks. Once set,
     * it stays true for the rest of the activity.
     */
    private boolean isdisclaimerOptInOptional;
    /**
     * When true, displayError runs after the fields have been laid out.
     */
    boolean isDisplayPageError = false;
    /**
     * This holds the comma-separated required field list from the ZipLine configuration. While it
     * is null, the display helper receives null.
     */
    String zipLineRequiredFields = null;
    /**
     * This holds the comma-separated optional field list from the ZipLine configuration. The
     * disclaimer check also scans it for "disclaimerOptIn".
     */
    String zipLineOptionalFields = null;

    /**
     * Rebuilds the accessibility label of every sign-up row from the field's current text. An
     * empty field gets a "Double tap to enter" or "Double tap to select" prompt, and a filled
     * field reads back its value. Call it again after any value changes so the spoken label
     * matches the screen.
     */
    private void setHintBeforeLabelForFieldsADA() {
        try {
            if (salutation.getText().toString().equals("")
                    && salutation.getText().toString().isEmpty()) {
                AppUtil.setADALabel(salutation_lay, "Double tap to select" + salutation.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(salutation_lay, "You have chosen" + salutation.getHint().toString().trim() + "is" + salutation.getText().toString().trim() + "and double tap to change");
            }
            if (country.getText().toString().equals("") && country.getText().toString().isEmpty()) {
                AppUtil.setADALabel(country_lay, "Double tap to select" + country.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(country_lay, "You have chosen" + country.getHint().toString().trim() + "is" + country.getText().toString().trim() + "and double tap to change");
            }
            if (favoriteStore.getText().toString().equals("") && favoriteStore.getText().toString().isEmpty()) {
                AppUtil.setADALabel(favoriteStore_lay, "Double tap to select" + favoriteStore.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(favoriteStore_lay, "You have chosen" + favoriteStore.getHint().toString().trim() + "is" + favoriteStore.getText().toString().trim() + "and double tap to change");
            }
            if (etFirstName.getText().toString().equals("") && etFirstName.getText().toString().isEmpty()) {
                AppUtil.setADALabel(firstName_lay, "Double tap to enter" + etFirstName.getHint().toString().trim() + etFirstName.getText().toString().trim());

            } else {
                AppUtil.setADALabel(firstName_lay, "Your entered" + etFirstName.getHint().toString().trim() + "is " + etFirstName.getText().toString().trim() + "Double tap to change");
            }
            if (etLastName.getText().toString().equals("") && etLastName.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(lastName_lay, "Double tap to enter" + etLastName.getHint().toString().trim() + etLastName.getText().toString().trim(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(lastName_lay, "Your entered" + etLastName.getHint().toString().trim() + "is " + etLastName.getText().toString().trim(), "Double tap to change", false);
            }
            if (etZipCode.getText().toString().equals("") && etZipCode.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, "Double tap to enter" + etZipCode.getHint().toString().trim() + etZipCode.getText().toString().trim(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(postalCode_lay, "Your entered" + etZipCode.getHint().toString().trim() + "is " + etZipCode.getText().toString().trim(), "Double tap to change", false);
            }
            if (etMobileNumber.getText().toString().equals("") && etMobileNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, " Double tap to enter  " + etMobileNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(mobilePhone_lay, "Your entered" + etMobileNumber.getHint().toString() + etMobileNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etPhoneNumber.getText().toString().equals("") && etPhoneNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(phone_lay, " Double tap to enter  " + etPhoneNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(phone_lay, "Your entered" + etPhoneNumber.getHint().toString() + etPhoneNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etFaxNumber.getText().toString().equals("") && etFaxNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(fax_lay, " Double tap to enter  " + etFaxNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(fax_lay, "Your entered" + etFaxNumber.getHint().toString() + etFaxNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etcustomerNumber.getText().toString().equals("") && etcustomerNumber.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, " Double tap to enter  " + etcustomerNumber.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(customerNumber_lay, "Your entered" + etcustomerNumber.getHint().toString() + etcustomerNumber.getText().toString().trim(), " Double tap to change", false);
            }
            if (etEmailAddress.getText().toString().equals("") && etEmailAddress.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(email_lay, " Double tap to enter  " + etEmailAddress.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(email_lay, "Your entered" + etEmailAddress.getHint().toString() + etEmailAddress.getText().toString(), " Double tap to change", false);
            }
            if (ed_userName.getText().toString().equals("") && ed_userName.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(username_lay, " Double tap to enter  " + ed_userName.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(username_lay, "Your entered" + ed_userName.getHint().toString() + ed_userName.getText().toString(), " Double tap to change", false);
            }
            if (etCompanyName.getText().toString().equals("") && etCompanyName.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(companyName_lay, " Double tap to enter  " + etCompanyName.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(companyName_lay, "Your entered" + etCompanyName.getHint().toString() + etCompanyName.getText().toString(), " Double tap to change", false);
            }
            if (etAddressLine1.getText().toString().equals("") && etAddressLine1.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(address1_lay, " Double tap to enter  " + etAddressLine1.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(address1_lay, "Your entered" + etAddressLine1.getHint().toString() + etAddressLine1.getText().toString(), " Double tap to change", false);
            }
            if (etAddressLine2.getText().toString().equals("") && etAddressLine2.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(address2_lay, " Double tap to enter  " + etAddressLine2.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(address2_lay, "Your entered" + etAddressLine2.getHint().toString() + etAddressLine2.getText().toString(), " Double tap to change", false);
            }
            if (etCity.getText().toString().equals("") && etCity.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(city_lay, " Double tap to enter  " + etCity.getHint().toString(), "", false);

            } else {
                AppUtil.setADALabelWithRoleAndHeading(city_lay, "Your entered" + etCity.getHint().toString() + etCity.getText().toString(), " Double tap to change", false);
            }
            if (ed_cardNumber.getText().toString().equals("") && ed_cardNumber.getText().toString().isEmpty()) {
                // The card number label is set on the enclosing card layout rather than on a
                // separate row layout.
                AppUtil.setADALabelWithRoleAndHeading(card_layout_new, " Double tap to enter  " + ed_cardNumber.getHint().toString(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(card_layout_new, "Your entered" + ed_cardNumber.getHint().toString() + ed_cardNumber.getText().toString(), " Double tap to change", false);
            }

            if (edtPassword.getText().toString().equals("") && edtPassword.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(password_lay, " Double tap to enter  " + edtPassword.getHint().toString(), "", false);

            } else {
                // The password label reads out only the hint and the character count, never the
                // typed text, so a screen reader does not speak the password aloud; for example,
                // eight typed characters give the hint, then " 8 Characters".
                AppUtil.setADALabelWithRoleAndHeading(password_lay, edtPassword.getHint().toString() + " " + Integer.toString(edtPassword.getText().length()) + " Characters", " Double tap to change", false);
            }
            if (edtConfirmPassword.getText().toString().equals("") && edtConfirmPassword.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(confirmPassword_lay, " Double tap to enter  " + edtConfirmPassword.getHint().toString(), "", false);

            } else {
                // The confirm field follows the same rule as the password: only its length is
                // spoken, never its contents.
                AppUtil.setADALabelWithRoleAndHeading(confirmPassword_lay, edtConfirmPassword.getHint().toString() + " " + Integer.toString(edtConfirmPassword.getText().length()) + " Characters", " Double tap to change", false);
            }

            if (stateText.getText().toString().equals("") && stateText.getText().toString().isEmpty()) {
                AppUtil.setADALabel(stateProvince_lay, "Double tap to select" + stateText.getHint().toString().trim());
            } else {
                AppUtil.setADALabel(stateProvince_lay, "You have chosen" + stateText.getHint().toString().trim() + "is" + stateText.getText().toString().trim() + "and double tap to change");
            }

            if (dateofbirth.getText().toString().equals("") && dateofbirth.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(dateOfBirth_lay, " Double tap to select  " + dateofbirth.getHint().toString(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(dateOfBirth_lay, " You have chosen " + dateofbirth.getHint().toString() + " is " + dateofbirth.getText().toString(), " Double tap to change", false);
            }

            if (anniversaryDate.getText().toString().equals("") && anniversaryDate.getText().toString().isEmpty()) {
                AppUtil.setADALabelWithRoleAndHeading(anniversaryDate_lay, " Double tap to select  " + anniversaryDate.getHint().toString(), "", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(anniversaryDate_lay, " You have chosen " + anniversaryDate.getHint().toString() + " is " + anniversaryDate.getText().toString(), " Double tap to change", false);
            }

            // The opt-in row announces the checkbox text plus the action that toggling will
            // perform, so the action wording flips with the checked state.
            if (emailOptn.isChecked()) {
                AppUtil.setADALabelWithRoleAndHeading(optIn_lay, emailOptn.getText().toString(), "Double tap to deselect", false);
            } else {
                AppUtil.setADALabelWithRoleAndHeading(optIn_lay, emailOptn.getText().toString(), "Double tap to Select", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the primary and secondary typefaces from asset files named in string resources. An
     * empty name leaves that typeface unset and its views unchanged. Each font is tried
     * separately, so a missing or unreadable primary font file does not stop the secondary one
     * from loading.
     */
    private void checkFontStyle() {
        strPrimaryFont = getResources().getString(R.string.primary_font);
        String secondaryFontName = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();

        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                // Opening the asset first makes a missing file throw here, so the catch below
                // skips both the typeface and the font-setting step.
                InputStream inputStream = assetManager.open(strPrimaryFont);
                if (inputStream != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), strPrimaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                InputStream inputStream = assetManager.open(secondaryFontName);

                if (inputStream != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontName);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Applies the primary typeface to the sign-up button and both title views. It is only reached
     * after primaryTypeface was created.
     */
    private void setPrimaryFont() {
        tvSignUp.setTypeface(primaryTypeface);
        titleTextView.setTypeface(primaryTypeface);
        pageTitleTextView.setTypeface(primaryTypeface);
    }

    /**
     * Applies the secondary typeface to every input, label and password-rule view. Each view must
     * already be bound before this runs, because only tv_printedCardNumber is null-checked.
     */
    private void setSecondaryFont() {
        salutation.setTypeface(secondaryTypeface);
        etFirstName.setTypeface(secondaryTypeface);
        etLastName.setTypeface(secondaryTypeface);
        ed_userName.setTypeface(secondaryTypeface);
        edtPassword.setTypeface(secondaryTypeface);
        edtConfirmPassword.setTypeface(secondaryTypeface);
        txtExistingCard.setTypeface(secondaryTypeface);
        ed_cardNumber.setTypeface(secondaryTypeface);
        emailOptn.setTypeface(secondaryTypeface);
        termsAndConditionsText.setTypeface(secondaryTypeface);
        ed_registrationCode.setTypeface(secondaryTypeface);
        etCity.setTypeface(secondaryTypeface);
        etCompanyName.setTypeface(secondaryTypeface);
        etAddressLine1.setTypeface(secondaryTypeface);
        etAddressLine2.setTypeface(secondaryTypeface);
        etEmailAddress.setTypeface(secondaryTypeface);
        etFaxNumber.setTypeface(secondaryTypeface);
        etpwdHintAns.setTypeface(secondaryTypeface);
        etZipCode.setTypeface(secondaryTypeface);
        etPhoneNumber.setTypeface(secondaryTypeface);
        etMobileNumber.setTypeface(secondaryTypeface);
        etcustomerNumber.setTypeface(secondaryTypeface);
        dateofbirth.setTypeface(secondaryTypeface);
        anniversaryDate.setTypeface(secondaryTypeface);
        stateText.setTypeface(secondaryTypeface);
        country.setTypeface(secondaryTypeface);
        favoriteStore.setTypeface(secondaryTypeface);
        passwordHintQuestion.setTypeface(secondaryTypeface);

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
        // This view is the only one checked for null, so the printed card number label may be
        // absent from the layout.
        if (tv_printedCardNumber != null) {
            tv_printedCardNumber.setTypeface(secondaryTypeface);
        }
        tv_registrationCode.setTypeface(secondaryTypeface);
        tv_password.setTypeface(secondaryTypeface);
        tv_confirmPassword.setTypeface(secondaryTypeface);


        tv_numericPwdFormat.setTypeface(secondaryTypeface);
        tv_specialchPwdFormat.setTypeface(secondaryTypeface);
        tv_lowerCasePwdFormat.setTypeface(secondaryTypeface);
        tv_upperCasePwdFormat.setTypeface(secondaryTypeface);
        tv_8charPwdFormat.setTypeface(secondaryTypeface);
        confirmPasswordErrorText.setTypeface(secondaryTypeface);
    }

    /**
     * Shows the fields listed in the string resources for both sign-up pages, passing true for
     * required fields and false for optional ones. The opt-in check reads only the second-page
     * optional list.
     */
    private void displayFields() {
        AppUtil.signUpDisplayFields(this, R.string.signup_required_fields_firstpage, true);
        AppUtil.signUpDisplayFields(this, R.string.signup_optional_fields_firstpage, false);
        AppUtil.signUpDisplayFields(this, R.string.signup_required_fields_secondpage, true);
        AppUtil.signUpDisplayFields(this, R.string.signup_optional_fields_secondpage, false);
        checkDisclaimerOptInOptional(R.string.signup_optional_fields_secondpage);
        // The page error is shown only after all fields have been laid out, so it appears on the
        // final set of visible views.
        if (isDisplayPageError) {
            displayError();
        }
    }

    // Shows the required and optional fields from the ZipLine field configuration.
    private void displayZipLineFields() {
        // The required list is applied before the optional one. If a field appears in both, the
        // optional pass runs last.
        AppUtil.signUpDisplayOrderFieldsZipLine(this, zipLineRequiredFields, true);
        AppUtil.signUpDisplayOrderFieldsZipLine(this, zipLineOptionalFields, false);

        checkDisclaimerOptInOptionalConfig(zipLineOptionalFields);
        // As on the resource-driven path, the page error is shown only once every field has been
        // placed.
        if (isDisplayPageError) {
            displayError();
        }
    }

    /**
     * Sets isdisclaimerOptInOptional when the comma-separated list in the given string resource
     * contains the entry "disclaimerOptIn". The flag is only ever set to true here, never cleared.
     * A null or blank string leaves it unchanged.
     */
    private void checkDisclaimerOptInOptional(int optionalfields) {
        String optionalField = getResources().getString(optionalfields);
        if (optionalField != null && optionalField.trim().length() > 0) {
            // Entries are compared exactly and without trimming, so an entry with surrounding
            // spaces, such as "a, disclaimerOptIn", does not match.
            String[] optionalFieldSplit = optionalField.split(",");
            for (int i = 0; i < optionalFieldSplit.length; i++) {
                if (optionalFieldSplit[i].equals("disclaimerOptIn")) {
                    isdisclaimerOptInOptional = true;
                }
            }
        }
    }

    // Marks the disclaimer opt-in as optional when it is listed in the comma-separated optional fields.
    private void checkDisclaimerOptInOptionalConfig(String optionalfields) {
        // A null or blank configuration leaves the flag unchanged, so it keeps any true value set
        // earlier.
        if (optionalfields != null && optionalfields.trim().length() > 0) {
            // Entries are not trimmed, so a space after a comma stops "disclaimerOptIn" from
            // matching.
            String[] optionalFieldSplit = optionalfields.split(",");
            for (int i = 0; i < optionalFieldSplit.length; i++) {
                if (optionalFieldSplit[i].equals("disclaimerOptIn")) {
                    isdisclaimerOptInOptional = true;
                }
            }
        }
    }
}
