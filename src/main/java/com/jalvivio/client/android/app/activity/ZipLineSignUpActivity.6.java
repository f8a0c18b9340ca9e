package com.jalvivio.client.android.app.activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ZipLineSignUpActivity extends DrawerActivity {

    /**
     * The array order fixes which custom question number each view fills, so reordering it remaps
     * the answers.
     */
    public static final int[] CUSTOM_QUESTION_IDS = new int[] {R.id.Custom_Question_1,  R.id.Custom_Question_2,  R.id.Custom_Question_3,
            R.id.Custom_Question_4,  R.id.Custom_Question_5,  R.id.Custom_Question_6};

    private CheckBox emailOptn;
    private ListView listPerks;

    private EnrollmentConfig  enrollConfig = null;
    private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig = new SparseArray<>(); // For spinner backing data
    private ArrayList<Store> storeLocations = null; // To store the stores
    private List<PerksItem> perksList=new ArrayList<>();

    private Map<String,String> statesList;
    boolean isStoringDobServer;

    String datetopass;

    /**
     * Builds the account part of the enrollment request from the form: card number, checked perks,
     * favorite store and any linked external login.
     */
    private AccountFields makeAccountFields() {
        AccountFields accountFields = new AccountFields();
        ExternalAccount externalAccounts;
        ArrayList<ExternalAccount> externalAccountsList = new ArrayList<>();

        externalAccounts = new ExternalAccount();

        final String cardNumber = AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.customerNumber);
        accountFields.setCustomerNumber(cardNumber);

        Perk perk;
        final int totalCount = listPerks.getCount();
        SparseBooleanArray selectedPerks = listPerks.getCheckedItemPositions();
        List<Perk> perksSelectedLst = new ArrayList<>();
        // Checked positions line up with perksList by index, so the list adapter must be built
        // from perksList in the same order. Perk codes must be numeric text, and surrounding
        // spaces are trimmed before parsing.
        for (int i = 0; i < totalCount; i++) {
            if (selectedPerks.get(i)) {
                perk  = new Perk();
                perk.setCode(Long.parseLong(perksList.get(i).getCode().trim()));
                perk.setLabel(perksList.get(i).getLabel().trim());
                perksSelectedLst.add(perk);
            }
        }

        accountFields.setPerks(perksSelectedLst);

        //Favorite Store.
        Store theStore = null;
        final String favStore = AppUtil.getTextValue(this, R.id.favoriteStore);

        // The favorite store is found by comparing names case-insensitively, and the first match
        // wins. With no selection or no match, a null store code is sent.
        if(!TextUtils.isEmpty(favStore)) {
            for (Store store : storeLocations) {
                String storeName = store.getName();
                if (storeName != null && storeName.equalsIgnoreCase(favStore)) {
                    theStore = store;
                    break;
                }
            }
        }
        accountFields.setFavoriteStore(theStore != null ? theStore.getCode() : null);

        // An external account is attached only when a user id is in prefs. Otherwise an empty list
        // is sent, not null.
        if ( AppUtil.getStringToPrefs(getApplicationContext(), "user_ID") != null ) {
            externalAccounts.setAccessToken(AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken"));
            externalAccounts.setAccountCode(AppUtil.getStringToPrefs(getApplicationContext(), "user_ID"));
            externalAccounts.setIntegration(getResources().getString(R.string.external_identifier));
            externalAccountsList.add(externalAccounts);
        }
        accountFields.setExternalAccounts(externalAccountsList);

        return accountFields;
    }

    /**
     * Builds the user part of the enrollment request. Blank or unparseable dates become null, and
     * custom questions are filled only when an enrollment config is loaded.
     */
    private UserFields makeUserFields() {
        final UserFields userFields = new UserFields();

        if (emailOptn.isChecked()){
            userFields.setOptIn(true);
        }else{
            userFields.setOptIn(false);
        }

        //DateOfBirth - Make sure it exists, otherwise, send in null.
        final String dob = AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.dateOfBirth);
        java.sql.Date dateOfBirth = null;
        Date withTime = null;
        // SimpleDateFormat is lenient by default, so an input such as 13-01-2000 rolls over into
        // the next year instead of failing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        // An empty or unparseable date is sent as null. A parse failure is only logged, so sign-up
        // carries on without the date.
        if(!TextUtils.isEmpty(dob)){
            try {
                withTime = dateFormat.parse(dob);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //If you have date, then send it to the api, otherwise set it as null
        if (withTime != null){
            dateOfBirth = new java.sql.Date(withTime.getTime());
        }else{
            dateOfBirth = null;
        }

        //Anniversary
        final String anniversary = AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.anniversaryDate);
        java.sql.Date annivDate = null;
        Date annivWithTime = null;
        SimpleDateFormat annivFormat = new SimpleDateFormat("MM-dd-yyyy");
        if(!TextUtils.isEmpty(anniversary)){
            try {
                annivWithTime = annivFormat.parse(anniversary);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //If you have date, then send it to the api, otherwise set it as null
        if (annivWithTime != null){
            annivDate = new java.sql.Date(annivWithTime.getTime());
        }else{
            annivDate = null;
        }

        userFields.setSalutation(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.salutation));
        userFields.setFirstName(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.firstName));
        userFields.setLastName(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.lastName));
        userFields.setEmail(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.email));
        userFields.setPhone(AppUtil.getPhoneValue(ZipLineSignUpActivity.this, R.id.phone));
        userFields.setFax(AppUtil.getPhoneValue(ZipLineSignUpActivity.this, R.id.fax));
        userFields.setMobilePhone(AppUtil.getPhoneValue(ZipLineSignUpActivity.this, R.id.mobilePhone));
        userFields.setAnniversaryDate(annivDate);
        userFields.setCompanyName(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.companyName));
        userFields.setAddress1(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.address1));
        userFields.setAddress2(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.address2));
        userFields.setCity(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.city));

        if( statesList != null ) {
            // The state shown is a display label. It is turned into its code through statesList,
            // and a label not in the map gives null.
            userFields.setStateProvince(statesList.get(AppUtil.getTextValue(ZipLineSignUpActivity.this,R.id.stateProvince)));
        } else {
            userFields.setStateProvince(null);
        }

        userFields.setPostalCode(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.postalCode));
        userFields.setCountry(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.country));

        boolean isEmailAsUserNameEnabled = getResources().getBoolean(R.bool.is_email_as_username_enabled);
        // The username is taken from the email field unless email-as-username is turned off and a
        // username was typed. An empty username field also falls back to the email.
        if(!isEmailAsUserNameEnabled && !TextUtils.isEmpty(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.username)) ) {
            userFields.setUsername(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.username));
        }else {
            userFields.setUsername(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.email));
        }

        userFields.setPasswordHintQuestion(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.passwordHintQuestion));
        userFields.setPasswordHintAnswer(AppUtil.getTextValue(ZipLineSignUpActivity.this, R.id.passwordHintAnswer));
        userFields.setPassword(AppUtil.getEditTextValue(ZipLineSignUpActivity.this, R.id.password));

        // Only one date-of-birth path runs. In month-only mode the parsed dateOfBirth from above
        // is ignored.
        if (isStoringDobServer) {
            sendingDobtoserver(userFields);
        }
        else {
            userFields.setDateOfBirth(dateOfBirth);
        }

        //If you have custom question answers add it resp. fields.
        String customQuestionAnswer = "";
        if ( enrollConfig != null ) {
            for (int ii = 0; ii < ZipLineSignUpActivity.CUSTOM_QUESTION_IDS.length; ii++) {
                final View view = findViewById(ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                if( view != null) {
                    // EditText is checked first because it extends TextView. Otherwise every
                    // free-text answer would take the multiple-choice branch.
                    if (view instanceof EditText) {
                        //Editable answer. Get String.
                        Log.v("Enroll.makeUserFIelds", "Iteration: " + ii + " EditText" );
                        customQuestionAnswer = AppUtil.getEditTextValue(ZipLineSignUpActivity.this, ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                    } else if( view instanceof TextView) {
                        //Multiple choice answer. Get Code.
                        Log.v("Enroll.makeUserFIelds", "Iteration: " + ii + " Spinner" );
                        // Spinner-style answers are sent as the choice code, not the label shown.
                        // The label is matched case-insensitively against the config for this
                        // question id. If no label matches, the value from
                        // getTextEntryWithDummyFirstEntry is kept.
                        customQuestionAnswer = AppUtil.getTextEntryWithDummyFirstEntry(ZipLineSignUpActivity.this, ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                        String selectedAnswer = ((TextView) view).getText().toString();
                        if (!TextUtils.isEmpty(selectedAnswer)) {
                            EnrollmentConfigSelectionFieldValues[] customQuestChoices = customQuestionsConfig.get(ZipLineSignUpActivity.CUSTOM_QUESTION_IDS[ii]);
                            if (customQuestChoices != null) {
                                for (EnrollmentConfigSelectionFieldValues choice : customQuestChoices) {
                                    if (selectedAnswer.equalsIgnoreCase(choice.getLabel())) {
                                        customQuestionAnswer = choice.getCode();
                                        break;
                                    }
                                }
                            } else {
                                // With no stored choices, or nothing selected, the question is
                                // sent as null rather than as the label text.
                                customQuestionAnswer = null;
                            }
                        } else {
                            customQuestionAnswer = null;
                        }
                    }
                    // Question slots are numbered from 1, so CUSTOM_QUESTION_IDS[0] fills custom
                    // question 1. Ids with no view in the layout are skipped and leave their slot
                    // unset.
                    userFields.setCustomQuestion(customQuestionAnswer, (ii+1));
                }
            }
        }
        return userFields;
    }

    /**
     * Sets the date of birth from a month-only picker. A null field sends a null date of birth.
     */
    private void sendingDobtoserver(UserFields userFields) {

        final String dob2 = AppUtil.getTextValue(this, R.id.dateOfBirth);
        java.sql.Date dateOfBirth;
        Date anniversarywithTime = null;
        if (dob2!=null){
            // The date-of-birth field holds a month name here, not a full date. Each month maps to
            // the last day of the month before it, e.g. "March" gives 1924-02-29, since 1924 is a
            // leap year, and "January" rolls back to 1923-12-31.
            switch (dob2) {
                case "January":
                    datetopass = "1923-12-31";
                    break;
                case "February":
                    datetopass = "1924-01-31";
                    break;
                case "March":
                    datetopass = "1924-02-29";
                    break;
                case "April":
                    datetopass = "1924-03-31";
                    break;
                case "May":
                    datetopass = "1924-04-30";
                    break;
                case "June":
                    datetopass = "1924-05-31";
                    break;
                case "July":
                    datetopass = "1924-06-30";
                    break;
                case "August":
                    datetopass = "1924-07-31";
                    break;
                case "September":
                    datetopass = "1924-08-31";
                    break;
                case "October":
                    datetopass = "1924-09-30";
                    break;
                case "November":
                    datetopass = "1924-10-31";
                    break;
                case "December":
                    datetopass = "1924-11-30";
                    break;
            }
            // The pattern must match the "yyyy-MM-dd" strings set above. It differs from the
            // "MM-dd-yyyy" form used for typed dates in makeUserFields.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                anniversarywithTime = dateFormat.parse(datetopass);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            // The stored value is a java.sql.Date built from the parsed instant, so it carries the
            // device's default time zone.
            dateOfBirth = new java.sql.Date(anniversarywithTime.getTime());
            userFields.setDateOfBirth(dateOfBirth);
        } else {
            userFields.setDateOfBirth(null);
        }
    }
}
