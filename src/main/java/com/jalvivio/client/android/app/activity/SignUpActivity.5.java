package com.jalvivio.client.android.app.activity;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.StringTokenizer;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {

    private ConstraintLayout pwdConstrain, confirmPwdConstrain;
    private RelativeLayout anniversaryDateWrapper, fb_termAndConditions_lay;
    private RelativeLayout address1_lay, address2_lay, city_lay, companyName_lay, country_lay, customerNumber_lay,
            dateOfBirthWrapper, email_lay, favoriteStore_lay, fax_lay, firstName_lay, lastName_lay, mobilePhone_lay,
            optIn_lay, phone_lay, postalCode_lay, rlCardNumber, salutation_lay, stateProvince_lay;
    private EditText etanniversaryDate, etdateofBirth;
    private EditText etConformPassword, etPassword, etaddress1, etaddress2, etcity, etcompanyName, etcustomerNumber,
            etemail, etfax, etfirstName, etlastName, etmobilePhone, etphone, etpostalCode, etuserName,
            printedCardNumber;
    private CheckBox chkEmailOptin;
    Spinner countrySpinner, favoriteStore, salutation, stateSpinner;
    String countryNameValue, favoriteLocationName, salutationvalue, stateNameValue;
    private boolean isFb = false;
    TextView skip;
    boolean isFirstPageError = false, isSecondPageError = false;
    private boolean isdisclaimerOptInOptional;

    String themeOnePageOneRequiredFields = null;
    String themeOnePageOneOptionalFields = null;
    String themeOnePageTwoRequiredFields = null;
    String themeOnePageTwoOptionalFields = null;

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

}
