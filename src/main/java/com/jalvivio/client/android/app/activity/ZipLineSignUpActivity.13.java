package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Sets up the ZipLine Sign up for the user */

public class ZipLineSignUpActivity extends DrawerActivity {

    private TextView salutation, dateofbirth, country, favoriteStore,
            stateText, anniversaryDate;
    private EditText ed_userName, etFirstName, etLastName, etAddressLine1,
            etAddressLine2, etCity, etCompanyName, etPhoneNumber ,etEmailAddress, etZipCode,etFaxNumber,etMobileNumber;
    private CheckBox emailOptn;
    private EditText etcustomerNumber;
    private CheckBoxHelper optInHelper;
    private boolean  isReverseEnrolled = false;
    String zipLineRequiredFields = null;
    String zipLineOptionalFields = null;
    String zipLineOrderFields = null;
    EnrollmentConfig enrollConfigFields = null;
    HashMap<String, String> requiredFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> requiredFieldLabelMaxLength = new HashMap<String, Integer>();
    HashMap<String, String> optionalFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> optionalFieldLabelMaxLength = new HashMap<String, Integer>();
    private AsyncTask<?, ?, ?> mTask;
    private ProgressDialog mProgressDialog;
    Dialog gifDialog;
    boolean isgifavailable, newDesignEnabled, isEmailUserNameEnabled;


    /**
     * Background task that loads the enrollment configuration and builds the sign-up form from it.
     * It turns the config entries into comma-separated required, optional and ordered field lists,
     * lays the fields out in that order, and sets each field's hint and length limit.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The progress UI is dismissed before the isFinishing check, so the dialog is closed
            // even when the activity is going away.
            if (newDesignEnabled && isgifavailable){
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // If the activity is finishing, stop here so no views of a closing screen are touched.
            if (isFinishing()) {
                return;
            }

            // A failed load arrives as an Exception result. Its text is shown as a toast and no
            // form is built.
            if (result instanceof Exception) {
                AppUtil.showToast(ZipLineSignUpActivity.this, result.toString(), true);
                mTask = null;
                return;
            }

            // Any result that is not an EnrollmentConfig is treated like a missing config. Nothing
            // below runs in that case.
            if (result instanceof EnrollmentConfig) {
                enrollConfigFields = (EnrollmentConfig) result;
            } else {
                enrollConfigFields = null;
            }

            if (enrollConfigFields != null) {
                isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;
                if (enrollConfigFields.getConfig() != null) {
                    // An empty config array builds no fields, so the hints, filters and custom
                    // questions are all skipped.
                    if (enrollConfigFields.getConfig().length > 0) {
                        /** Getting Required fields from the enroll config webcall **/
                        StringBuilder sbRequired = new StringBuilder();
                        /** Getting Optional fields from the enroll config webcall **/
                        StringBuilder sbOpetional = new StringBuilder();
                        /** Getting Ordered fields from the enroll config webcall **/
                        StringBuilder sbOrdered = new StringBuilder();
                        for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                            // These fields never appear on this form: password, nickname,
                            // textCampaignOptIn, avatarCode and passcode. Username is skipped when
                            // email-as-username is on, and perks is skipped when its type is
                            // "selection". The same filter is repeated in all three loops, so all
                            // three must be changed together or the lists will disagree.
                            if (!enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("nickname") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("textCampaignOptIn") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("avatarCode") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("passcode") && 
                                    !(isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) && 
                                    !(enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                                // An acceptTerms entry is stored under the key "disclaimerOptIn".
                                // Its label and max length are stored under that key as well.
                                if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                    if (enrollConfigFields.getConfig()[i].isRequired()) {
                                        // Each entry gets a leading comma, which is stripped once
                                        // after the loop. For example, firstName and email give
                                        // ",firstName,email", which becomes "firstName,email".
                                        sbRequired.append(",");
                                        sbRequired.append("disclaimerOptIn");

                                        requiredFieldLabel.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getLabel());

                                        requiredFieldLabelMaxLength.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getMaxLengthField());
                                    }
                                } else if (enrollConfigFields.getConfig()[i].isRequired()) {
                                    sbRequired.append(",");
                                    sbRequired.append(enrollConfigFields.getConfig()[i].getField());

                                    requiredFieldLabel.put(enrollConfigFields.getConfig()[i]
                                                    .getField(),
                                            enrollConfigFields.getConfig()[i].getLabel());
                                    requiredFieldLabelMaxLength.put(enrollConfigFields
                                                    .getConfig()[i].getField(),
                                            enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }

                        // Second pass over the same entries. It collects only the non-required
                        // ones, so a field goes into either the required list or the optional
                        // list, never both.
                        for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                            if (!enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("nickname") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("textCampaignOptIn") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("avatarCode") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("passcode") && 
                                    !(isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) && 
                                    !(enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection"))) {
                                if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                    if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                        sbOpetional.append(",");
                                        sbOpetional.append("disclaimerOptIn");

                                        optionalFieldLabel.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getLabel());

                                        optionalFieldLabelMaxLength.put("disclaimerOptIn",
                                                enrollConfigFields.getConfig()[i].getMaxLengthField());
                                    }
                                } else if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                    sbOpetional.append(",");
                                    sbOpetional.append(enrollConfigFields.getConfig()[i].getField());
                                    optionalFieldLabel.put(enrollConfigFields.getConfig()[i]
                                                    .getField(),
                                            enrollConfigFields.getConfig()[i].getLabel());
                                    optionalFieldLabelMaxLength.put(enrollConfigFields
                                                    .getConfig()[i].getField(),
                                            enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }

						/** Building the ordered fields list **/
                        for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                            if (!enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("nickname") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("textCampaignOptIn") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("avatarCode") &&
                                    !enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("passcode") &&
                                    !(isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) && 
                                    !(enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection"))) {
                                if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                    sbOrdered.append(",");
                                    sbOrdered.append("disclaimerOptIn");
                                } else {
                                    sbOrdered.append(",");
                                    sbOrdered.append(enrollConfigFields.getConfig()[i].getField());
                                }
                            }
                        }

                        zipLineRequiredFields = sbRequired.toString(); // required fields
                        zipLineOptionalFields = sbOpetional.toString(); // optional fields
                        zipLineOrderFields = sbOrdered.toString(); // ordered fields at a time

                        // Drops the single leading comma. An empty builder stays "", because
                        // substring(1) on "" would throw.
                        if ((zipLineRequiredFields != null)
                                && (!zipLineRequiredFields.equalsIgnoreCase(""))){
                            zipLineRequiredFields = zipLineRequiredFields.substring(1);
                        }

                        if ((zipLineOptionalFields != null)
                                && (!zipLineOptionalFields.equalsIgnoreCase(""))) {
                            zipLineOptionalFields = zipLineOptionalFields.substring(1);
                        }

                        if ((zipLineOrderFields != null) && (!zipLineOrderFields.equalsIgnoreCase(""))) {
                            zipLineOrderFields = zipLineOrderFields.substring(1);
                        }

                        displayZipLineFields();

                        // order fields
                        List<String> listOrdered = new ArrayList<String>(Arrays.asList(zipLineOrderFields.split(",")));
                        // disclaimerOptIn is left out of the order passed to
                        // orderFieldsEditAccount. List.remove(Object) removes only the first
                        // match, which is the only one because acceptTerms maps to a single entry.
                        listOrdered.remove("disclaimerOptIn");
                        StringBuilder commaSepOrdered=new StringBuilder();
                        for(int iOrdered = 0;iOrdered< listOrdered.size();iOrdered++) {
                            commaSepOrdered.append(",");
                            commaSepOrdered.append(listOrdered.get(iOrdered));
                        }

                        String orderedFields =commaSepOrdered.toString();
                        // Strips the leading comma in the same way as above. For example,
                        // "firstName,disclaimerOptIn,email" gives ",firstName,email", which
                        // becomes "firstName,email".
                        if (!(orderedFields == null || orderedFields.equalsIgnoreCase(""))) {
                            orderedFields = orderedFields.substring(1);
                        } 

                        // Reorders the child views of fieldParentLay to follow orderedFields.
                        AppUtil.orderFieldsEditAccount(ZipLineSignUpActivity.this,
                                orderedFields,
                                R.id.fieldParentLay,
                                getWrapperFields());
                        // The helper is created after the fields are laid out.
                        optInHelper = new CheckBoxHelper(ZipLineSignUpActivity.this, R.id.optIn);
                        // default opt in for email
                        if(getResources().getBoolean(R.bool.is_default_email_optin_checked)) {
                            // The email opt-in box is pre-checked only if the resource flag is set
                            // and optIn is one of the fields shown.
                            if(zipLineOrderFields.contains("optIn")) {
                                emailOptn.setChecked(true);
                            }
                        }

                        // Required Fields
                        if ((zipLineRequiredFields != null)
                                && (zipLineRequiredFields.trim().length() > 0)) {
                            // The required list can be empty. The trim check above ensures that
                            // split is never run on an empty string.
                            String[] array = zipLineRequiredFields.split(",");
                            for (int i = 0; i < array.length; i++) {
                                // When both the birth-month flag and the sign-in refresh flag are
                                // set, a dateOfBirth entry is renamed to "birthmonth" in the local
                                // array only. The stored labels keep the original key.
                                if (array[i].equals("dateOfBirth")
                                        && getResources().getBoolean(
                                        R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {// get the enable birth month
                                    // config
                                    array[i] = array[i].replaceAll("dateOfBirth",
                                            "birthmonth"); // rename the birth date
                                    // to birth month
                                }
                            }
                            // Required fields get the server label followed by " *". If there is
                            // no label, the field key with its first letter in upper case is used,
                            // so "city" becomes "City *".
                            for (String value : array) {
                                if (value.equalsIgnoreCase("salutation")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        salutation.setHint(requiredFieldLabel.get(value) + " *");

                                    } else {
                                        salutation.setHint(AppUtil.firstLetterUpperCase(value) + " *");
                                    }
                                } else if (value.equalsIgnoreCase("firstName")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etFirstName.setHint(requiredFieldLabel.get(value) + " *");
                                    } else {
                                        etFirstName.setHint(AppUtil.firstLetterUpperCase(value) + " *");
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etLastName.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etLastName.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etCompanyName.setHint(requiredFieldLabel.get(value)
                                                + " *");
                                    } else {
                                        etCompanyName.setHint(AppUtil.firstLetterUpperCase(value)
                                                + " *");
                                    }
                                } else if (value.equalsIgnoreCase("phone")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etPhoneNumber.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etPhoneNumber.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("mobilePhone")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etMobileNumber.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etMobileNumber.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("fax")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etFaxNumber.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etFaxNumber.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etEmailAddress.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etEmailAddress.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        ed_userName.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        ed_userName.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("dateOfBirth")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        dateofbirth.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        dateofbirth.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("anniversaryDate")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        anniversaryDate.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        anniversaryDate.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etAddressLine1.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etAddressLine1.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etAddressLine2.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etAddressLine2.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etCity.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etCity.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("stateProvince")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        stateText.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        stateText.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etZipCode.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        etZipCode.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("country")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        country.setHint(requiredFieldLabel.get(value) + " *");
                                    } else {
                                        country.setHint(AppUtil.firstLetterUpperCase(value) + " *");
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        etcustomerNumber.setHint(requiredFieldLabel.get(
                                                value)+ " *");
                                    } else {
                                        etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(
                                                value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("favoriteStore")) {
                                    if (requiredFieldLabel.get(value) != null) {
                                        favoriteStore.setHint(requiredFieldLabel.get(value)+ " *");
                                    } else {
                                        favoriteStore.setHint(AppUtil.firstLetterUpperCase(value)+ " *");
                                    }
                                } else if (value.equalsIgnoreCase("optIn")) {
                                    // optIn is a checkbox, so its label becomes the box text
                                    // rather than a hint, and no " *" is added.
                                    if (requiredFieldLabel.get(value) != null) {
                                        emailOptn.setText(requiredFieldLabel.get(value));
                                    } else {
                                        emailOptn.setText(AppUtil.firstLetterUpperCase(value));
                                    }
                                }
                            }
                            // Setting the  maximum limit of EditText.
                            for (String value : array) {
                                if (value.equalsIgnoreCase("firstName")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        // The null check above runs before this line, which
                                        // prevents a NullPointerException when the Integer is
                                        // unboxed.
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etFirstName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etLastName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etCompanyName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etcustomerNumber.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etEmailAddress.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            ed_userName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etAddressLine1.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etAddressLine2.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etCity.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (requiredFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = requiredFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(CommentLength);
                                            etZipCode.setFilters(fArray);
                                        }
                                    }
                                }
                            }
                        }
                        // Optional Fields
						/* case: Setting the fields hints */
                        if ((zipLineOptionalFields != null)
                                && (zipLineOptionalFields.trim().length() > 0)) {
                            // Optional fields follow the same steps as required fields but without
                            // the " *". The dateOfBirth rename applies here too.
                            String optionalfields[] = zipLineOptionalFields.split(",");
                            for (int i = 0; i < optionalfields.length; i++) {
                                if (optionalfields[i].equals("dateOfBirth")
                                        && getResources().getBoolean(
                                        R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {// get the enable
                                    // birth
                                    // month
                                    // config
                                    optionalfields[i] = optionalfields[i].replaceAll(
                                            "dateOfBirth", "birthmonth");// rename the birth date to birth month
                                }
                            }
                            // This loop runs after the required loop, but the two lists never
                            // share a field, so neither loop overwrites a hint set by the other.
                            for (String value : optionalfields) {
                                if (value.equalsIgnoreCase("salutation")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        salutation.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        salutation.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("firstName")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etFirstName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etFirstName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etLastName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etLastName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etCompanyName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etCompanyName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("phone")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etPhoneNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etPhoneNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("mobilePhone")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etMobileNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etMobileNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("fax")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etFaxNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etFaxNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etEmailAddress.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etEmailAddress.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        ed_userName.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        ed_userName.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("dateOfBirth")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        dateofbirth.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        dateofbirth.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("anniversaryDate")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        anniversaryDate.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        anniversaryDate.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etAddressLine1.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etAddressLine1.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etAddressLine2.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etAddressLine2.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etcustomerNumber.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etCity.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etCity.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("stateProvince")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        stateText.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        stateText.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        etZipCode.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        etZipCode.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("country")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        country.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        country.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("favoriteStore")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        favoriteStore.setHint(optionalFieldLabel.get(value));
                                    } else {
                                        favoriteStore.setHint(AppUtil.firstLetterUpperCase(value));
                                    }
                                } else if (value.equalsIgnoreCase("optIn")) {
                                    if (optionalFieldLabel.get(value) != null) {
                                        emailOptn.setText(optionalFieldLabel.get(value));
                                    } else {
                                        emailOptn.setText(AppUtil.firstLetterUpperCase(value));
                                    }
                                } 
                            }
                            // Setting the  maximum limit of EditText.
                            for (String value : optionalfields) {
                                if (value.equalsIgnoreCase("firstName")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etFirstName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("lastName")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etLastName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("companyName")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etCompanyName.setFilters(fArray);
                                        }
                                    }
                                } else if (value.equalsIgnoreCase("customerNumber")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etcustomerNumber.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("email")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etEmailAddress.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("username")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            ed_userName.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("address1")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etAddressLine1.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("address2")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etAddressLine2.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("city")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etCity.setFilters(fArray);
                                        } 
                                    }
                                } else if (value.equalsIgnoreCase("postalCode")) {
                                    if (optionalFieldLabelMaxLength.get(value) != null) {
                                        int CommentLength = optionalFieldLabelMaxLength.get(value);
                                        if (CommentLength > 0) {
                                            InputFilter[] fArray = new InputFilter[1];
                                            fArray[0] = new InputFilter.LengthFilter(
                                                    CommentLength);
                                            etZipCode.setFilters(fArray);
                                        } 
                                    }
                                }
                            }
                        }

                        // Runs only after all hints and filters are set, because these checks
                        // depend on the finished form.
                        checkFieldsForEmptyValues();
                        identifyRequiredFields();
                        // Custom questions are loaded only after a non-empty config has been
                        // processed.
                        mTask = new CustomQuestionsTask().execute();
                    }
                }
            }
            mTask = null;
        }
    }
}
