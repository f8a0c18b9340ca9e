package com.jalvivio.client.android.app.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

    private EditText etfirstName, etlastName, etuserName, etphone, etcustomerNumber, etemail, etcity, etcompanyName,
            etaddress1, etpostalCode, etaddress2, etmobilePhone, etfax;
    private TextView dateofbirth, anniversaryDate, stateText, country;
    TextView favoriteStore;
    private AsyncTask<?, ?, ?> mTask;
    private TextView skip;
    private CheckBox chkEmailOptin;
    private boolean isdisclaimerOptInRequired, isdisclaimerOptInOptional;
    private LinearLayout pageCountParentLay, fieldParentLay;
    private List<String> themeOneFirstPageFieldNameList;
    private List<String> themeOneSecondPageFieldNameList;
    private List<Integer> themeOneFirstPageFieldIdsList;
    private List<Integer> themeOneSecondPageFieldIdsList;
    TextView titleCountText;
    private ProgressDialog mProgressDialog;
    private boolean isAcceptTermsAvailable;
    TextView salutation;
    private Typeface secondaryTypeface;
    InputStream isStreamSecondary;
    private TextView pageTitleTextView;
    private TextView nextTextView;
    private boolean isPlasticCard = false;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    private boolean isAddCard = false;
    boolean isEmailUserNameEnabled;
    boolean newDesignEnabled;
    boolean isgifavailable;
    Dialog gifDialog;
    List<String> totalPageList = new ArrayList<String>();
    private int tagPos = -1;
    Map<String, String> errorMap = new HashMap<String, String>();

    private CheckBoxHelper optInHelper;
    String themeOnePageOneRequiredFields, themeOnePageOneOptionalFields, themeOnePageOneOrderFields;
    String themeOnePageTwoRequiredFields, themeOnePageTwoOptionalFields, themeOnePageTwoOrderFields;
    String themeOneFirstPageFields, themeOneSecondPageFields;
    EnrollmentConfig enrollConfigFields;
    HashMap<String, String> pageOneRequiredFieldLabel;
    HashMap<String, String> pageTwoRequiredFieldLabel;
    HashMap<String, Integer> pageOneRequiredFieldLabelMaxLength;
    HashMap<String, Integer> pageTwoRequiredFieldLabelMaxLength;
    HashMap<String, String> pageOneOptionalFieldLabel;
    HashMap<String, String> pageTwoOptionalFieldLabel;
    HashMap<String, Integer> pageOneOptionalFieldLabelMaxLength;
    HashMap<String, Integer> pageTwoOptionalFieldLabelMaxLength;
    int pagenav;
    int leftRightSpace;

    /**
     * Background task callback that turns the enrollment configuration into the two-page sign-up
     * form: it builds the per-page field lists, sets hints and length limits, and creates the step
     * indicators.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPostExecute(Object result) {

            super.onPostExecute(result);

            // The loading indicator is dismissed before the isFinishing check, so it is closed
            // even when the activity is going away.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            if (isFinishing()) {
                return;
            }

            // A failed load shows the exception text and stops here; no fields, indicators or
            // hints are set up in that case.
            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);

                mTask = null;
                return;
            }

            // Any result that is neither an Exception nor an EnrollmentConfig leaves the config
            // null, which skips all form building below, including setHintBeforeLableForFields.
            if (result instanceof EnrollmentConfig) {
                enrollConfigFields = (EnrollmentConfig) result;
            } else {
                enrollConfigFields = null;
            }

            if (enrollConfigFields != null) {

                isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;

                // A config with no entries skips the form building but still reaches
                // setHintBeforeLableForFields.
                if (enrollConfigFields.getConfig() != null && enrollConfigFields.getConfig().length > 0) {

                    StringBuilder pageOneMandatoryBuilder = new StringBuilder();
                    StringBuilder pageOneOptionalBuilder = new StringBuilder();
                    StringBuilder pageTwoMandatoryBuilder = new StringBuilder();
                    StringBuilder pageTwoOptionalBuilder = new StringBuilder();
                    StringBuilder pageOneOrderBuilder = new StringBuilder();
                    StringBuilder pageTwoOrderBuilder = new StringBuilder();
                    String pageOneFields = getResources().getString(R.string.enrollment_sign_up_page_one);
                    String pageTwoFileds = getResources().getString(R.string.enrollment_sign_up_page_two);
                    // The page membership lists come from comma-separated string resources.
                    // contains() is an exact, case-sensitive match against the server field name,
                    // so the resource must spell each name exactly as the config does, for example
                    // "acceptTerms" and not "disclaimerOptIn".
                    List<String> pageOneFieldsList = Arrays.asList(pageOneFields.split(","));
                    List<String> pageTwoFieldsList = Arrays.asList(pageTwoFileds.split(","));

                    // Pass 1 of 6: required fields on page one. All six passes skip the same
                    // entries: "password", "username" when the email doubles as the user name, and
                    // "perks" of type "selection". Any change to that filter has to be made in all
                    // six passes.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            // The config's "acceptTerms" entry is stored under the key
                            // "disclaimerOptIn" in the field lists and label maps, so later
                            // lookups use that name.
                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    // Each name is added with a leading comma, which is stripped
                                    // once after the loop. For example, required firstName and
                                    // email give ",firstName,email", which becomes
                                    // "firstName,email".
                                    pageOneMandatoryBuilder.append(",");
                                    pageOneMandatoryBuilder.append("disclaimerOptIn");

                                    pageOneRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                        .getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                              .getMaxLengthField());
                                    // isdisclaimerOptInRequired is set by either page's required
                                    // pass, so it does not say which page holds the checkbox.
                                    isdisclaimerOptInRequired = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {

                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageOneMandatoryBuilder.append(",");
                                    pageOneMandatoryBuilder.append(enrollConfigFields.getConfig()[i].getField());

                                    pageOneRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }

                    }

                    // Pass 2: optional fields on page one. It mirrors pass 1, with isRequired
                    // negated.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageOneOptionalBuilder.append(",");
                                    pageOneOptionalBuilder.append("disclaimerOptIn");

                                    pageOneOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                         .getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                               .getMaxLengthField());
                                    isdisclaimerOptInOptional = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageOneOptionalBuilder.append(",");
                                    pageOneOptionalBuilder.append(enrollConfigFields.getConfig()[i].getField());

                                    pageOneOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }

                    // Pass 3: required fields on page two.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {

                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {
                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoMandatoryBuilder.append(",");
                                    pageTwoMandatoryBuilder.append("disclaimerOptIn");

                                    pageTwoRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                         .getLabel());
                                    pageTwoRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                               .getMaxLengthField());
                                    isdisclaimerOptInRequired = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {
                                if (enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoMandatoryBuilder.append(",");
                                    pageTwoMandatoryBuilder.append(enrollConfigFields.getConfig()[i].getField());

                                    pageTwoRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());

                                }
                            }
                        }
                    }

                    // Pass 4: optional fields on page two.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoOptionalBuilder.append(",");
                                    pageTwoOptionalBuilder.append("disclaimerOptIn");
                                    pageTwoOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                                         .getLabel());
                                    pageTwoOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i]
                                                                               .getMaxLengthField());
                                    isdisclaimerOptInOptional = true;
                                    isAcceptTermsAvailable = true;
                                }
                            } else {
                                if (!enrollConfigFields.getConfig()[i].isRequired()
                                    && (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField()))) {
                                    pageTwoOptionalBuilder.append(",");
                                    pageTwoOptionalBuilder.append(enrollConfigFields.getConfig()[i].getField());
                                    pageTwoOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(),
                                        enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }

                    // Pass 5: the display order for page one. It includes every listed field,
                    // required or optional, in the order the config returns them.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {

                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {

                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOrderBuilder.append(",");
                                    pageOneOrderBuilder.append("disclaimerOptIn");
                                }
                            } else {
                                if (pageOneFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOrderBuilder.append(",");
                                    pageOneOrderBuilder.append(enrollConfigFields.getConfig()[i].getField());
                                }
                            }
                        }
                    }

                    // Pass 6: the display order for page two, built the same way.
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {

                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")
                            || (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField()
                                                                                           .equalsIgnoreCase("username"))
                            || (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields
                                .getConfig()[i].getType().equalsIgnoreCase("selection"))) {

                        } else {
                            if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                                if (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOrderBuilder.append(",");
                                    pageTwoOrderBuilder.append("disclaimerOptIn");
                                }
                            } else {
                                if (pageTwoFieldsList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOrderBuilder.append(",");
                                    pageTwoOrderBuilder.append(enrollConfigFields.getConfig()[i].getField());
                                }
                            }
                        }
                    }

                    themeOnePageOneRequiredFields = pageOneMandatoryBuilder.toString();
                    themeOnePageOneOptionalFields = pageOneOptionalBuilder.toString();
                    themeOnePageTwoRequiredFields = pageTwoMandatoryBuilder.toString();
                    themeOnePageTwoOptionalFields = pageTwoOptionalBuilder.toString();
                    themeOnePageOneOrderFields = pageOneOrderBuilder.toString();
                    themeOnePageTwoOrderFields = pageTwoOrderBuilder.toString();

                    // This removes the single leading comma added by the passes. An empty builder
                    // stays "" and is left as is.
                    if (themeOnePageOneRequiredFields != null && !themeOnePageOneRequiredFields.equalsIgnoreCase("")) {

                        themeOnePageOneRequiredFields = themeOnePageOneRequiredFields.substring(1);
                    }
                    if (themeOnePageOneOptionalFields != null && !themeOnePageOneOptionalFields.equalsIgnoreCase("")) {

                        themeOnePageOneOptionalFields = themeOnePageOneOptionalFields.substring(1);
                    }
                    if (themeOnePageTwoRequiredFields != null && !themeOnePageTwoRequiredFields.equalsIgnoreCase("")) {

                        themeOnePageTwoRequiredFields = themeOnePageTwoRequiredFields.substring(1);
                    }
                    if (themeOnePageTwoOptionalFields != null && !themeOnePageTwoOptionalFields.equalsIgnoreCase("")) {

                        themeOnePageTwoOptionalFields = themeOnePageTwoOptionalFields.substring(1);
                    }
                    if (themeOnePageOneOrderFields != null && !themeOnePageOneOrderFields.equalsIgnoreCase("")) {

                        themeOnePageOneOrderFields = themeOnePageOneOrderFields.substring(1);
                    }
                    if (themeOnePageTwoOrderFields != null && !themeOnePageTwoOrderFields.equalsIgnoreCase("")) {

                        themeOnePageTwoOrderFields = themeOnePageTwoOrderFields.substring(1);
                    }

                    // The checkbox helper is created here, before the hint loops below set the
                    // opt-in text.
                    optInHelper = new CheckBoxHelper(SignUpActivityDesign1.this, R.id.optIn);

                    if (themeOnePageOneRequiredFields != null && themeOnePageOneRequiredFields.trim().length() > 0) {
                        // The required-field hint loops run before the optional ones. A field is
                        // never in both lists, because each config entry is either required or
                        // not.
                        String pageOneRequiredFields[] = themeOnePageOneRequiredFields.split(",");

                        for (int i = 0; i < pageOneRequiredFields.length; i++) {
                            // When both birth-month flags are on, the required "dateOfBirth" entry
                            // is renamed "birthmonth" in this local array only. The renamed entry
                            // then no longer matches the dateOfBirth branch below or the label
                            // key. The stored field strings keep "dateOfBirth".
                            if (pageOneRequiredFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageOneRequiredFields[i] = pageOneRequiredFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageOneRequiredField : pageOneRequiredFields) {

                            // Required fields get the server label, or the capitalised field name
                            // if there is none, followed by " *" to mark them as required.
                            if (pageOneRequiredField.equalsIgnoreCase("salutation")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    salutation.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("firstName")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etfirstName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("lastName")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etlastName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("companyName")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etcompanyName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("phone")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etphone.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etmobilePhone.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("fax")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etfax.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("email")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etemail.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("username")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etuserName.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    dateofbirth.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    anniversaryDate.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("address1")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etaddress1.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("address2")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etaddress2.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("city")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etcity.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("stateProvince")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    stateText.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("postalCode")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etpostalCode.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("country")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    country.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    favoriteStore.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("customerNumber")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    etcustomerNumber.setHint(pageOneRequiredFieldLabel.get(pageOneRequiredField) + " *");
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageOneRequiredField) + " *");
                                }
                            } else if (pageOneRequiredField.equalsIgnoreCase("optIn")) {
                                if (pageOneRequiredFieldLabel.get(pageOneRequiredField) != null) {
                                    chkEmailOptin.setText(pageOneRequiredFieldLabel.get(pageOneRequiredField));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageOneRequiredField));
                                }
                            }
                        }

                        // Length limits are applied to text inputs only, and only for this subset
                        // of fields. Phone, mobilePhone, fax and the picker fields get none.
                        for (String requiredField : pageOneRequiredFields) {

                            if (requiredField.equalsIgnoreCase("firstName")) {
                                // A missing limit is skipped before unboxing, because unboxing a
                                // null Integer would throw.
                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    // A limit of zero or less means no limit is set. setFilters
                                    // replaces any filters the view already had.
                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("lastName")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("customerNumber")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("companyName")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("email")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("username")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address1")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address2")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("city")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("postalCode")) {

                                if (pageOneRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageOneRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }

                    }
                    if (themeOnePageTwoRequiredFields != null && themeOnePageTwoRequiredFields.trim().length() > 0) {

                        // Page-two required fields use the same rules as page one, reading from
                        // the page-two label and max-length maps.
                        String pageTwoRequiredFields[] = themeOnePageTwoRequiredFields.split(",");

                        for (int i = 0; i < pageTwoRequiredFields.length; i++) {
                            if (pageTwoRequiredFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageTwoRequiredFields[i] = pageTwoRequiredFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageTwoRequiredField : pageTwoRequiredFields) {

                            if (pageTwoRequiredField.equalsIgnoreCase("salutation")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    salutation.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etfirstName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("lastName")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etlastName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("companyName")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etcompanyName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("phone")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etphone.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etmobilePhone.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("fax")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etfax.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("email")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etemail.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("username")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etuserName.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    dateofbirth.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    anniversaryDate.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("address1")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etaddress1.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("address2")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etaddress2.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("city")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etcity.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    stateText.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("postalCode")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etpostalCode.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("country")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    country.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    etcustomerNumber.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    favoriteStore.setHint(pageTwoRequiredFieldLabel.get(pageTwoRequiredField) + " *");
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageTwoRequiredField) + " *");
                                }
                            } else if (pageTwoRequiredField.equalsIgnoreCase("optIn")) {
                                if (pageTwoRequiredFieldLabel.get(pageTwoRequiredField) != null) {
                                    chkEmailOptin.setText(pageTwoRequiredFieldLabel.get(pageTwoRequiredField));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageTwoRequiredField));
                                }
                            }
                        }

                        for (String requiredField : pageTwoRequiredFields) {

                            if (requiredField.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("lastName")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("customerNumber")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("companyName")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("email")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("username")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address1")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("address2")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("city")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (requiredField.equalsIgnoreCase("postalCode")) {

                                if (pageTwoRequiredFieldLabelMaxLength.get(requiredField) != null) {

                                    int maxLength = pageTwoRequiredFieldLabelMaxLength.get(requiredField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }
                    }

                    if (themeOnePageOneOptionalFields != null && themeOnePageOneOptionalFields.trim().length() > 0) {
                        // Optional fields get the plain label, without " *".
                        String pageOneOptionalFields[] = themeOnePageOneOptionalFields.split(",");

                        for (int i = 0; i < pageOneOptionalFields.length; i++) {
                            if (pageOneOptionalFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageOneOptionalFields[i] = pageOneOptionalFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageOneOptionalField : pageOneOptionalFields) {

                            if (pageOneOptionalField.equalsIgnoreCase("salutation")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    salutation.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etfirstName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("lastName")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etlastName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("companyName")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etcompanyName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("phone")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etphone.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etmobilePhone.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("fax")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etfax.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("email")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etemail.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("username")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etuserName.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    dateofbirth.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    anniversaryDate.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("address1")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etaddress1.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("address2")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etaddress2.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("city")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etcity.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("stateProvince")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    stateText.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("postalCode")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etpostalCode.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("country")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    country.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("customerNumber")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    etcustomerNumber.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {
                                    favoriteStore.setHint(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            } else if (pageOneOptionalField.equalsIgnoreCase("optIn")) {
                                if (pageOneOptionalFieldLabel.get(pageOneOptionalField) != null) {

                                    chkEmailOptin.setText(pageOneOptionalFieldLabel.get(pageOneOptionalField));
                                } else {

                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageOneOptionalField));
                                }
                            }
                        }

                        // Optional fields follow the same length-limit rules as required ones.
                        for (String optionalField : pageOneOptionalFields) {

                            if (optionalField.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("lastName")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("customerNumber")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("companyName")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("email")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("username")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address1")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address2")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("city")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("postalCode")) {

                                if (pageOneOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageOneOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }
                    }

                    if (themeOnePageTwoOptionalFields != null && themeOnePageTwoOptionalFields.trim().length() > 0) {
                        // Page-two optional fields are handled in the same way as page one.
                        String pageTwoOptionalFields[] = themeOnePageTwoOptionalFields.split(",");

                        for (int i = 0; i < pageTwoOptionalFields.length; i++) {
                            if (pageTwoOptionalFields[i].equals("dateOfBirth") &&
                                getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                                pageTwoOptionalFields[i] = pageTwoOptionalFields[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String pageTwoOptionalField : pageTwoOptionalFields) {

                            if (pageTwoOptionalField.equalsIgnoreCase("salutation")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    salutation.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    salutation.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etfirstName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("lastName")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etlastName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("companyName")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etcompanyName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("phone")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etphone.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etmobilePhone.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("fax")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etfax.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("email")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etemail.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("username")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etuserName.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    dateofbirth.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    dateofbirth.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    anniversaryDate.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    anniversaryDate.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("address1")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etaddress1.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("address2")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etaddress2.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("city")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etcity.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    stateText.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    stateText.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("postalCode")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etpostalCode.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("country")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    country.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    country.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    etcustomerNumber.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {
                                    favoriteStore.setHint(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {
                                    favoriteStore.setHint(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            } else if (pageTwoOptionalField.equalsIgnoreCase("optIn")) {
                                if (pageTwoOptionalFieldLabel.get(pageTwoOptionalField) != null) {

                                    chkEmailOptin.setText(pageTwoOptionalFieldLabel.get(pageTwoOptionalField));
                                } else {

                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(pageTwoOptionalField));
                                }
                            }
                        }

                        for (String optionalField : pageTwoOptionalFields) {

                            if (optionalField.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etfirstName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("lastName")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etlastName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("customerNumber")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcustomerNumber.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("companyName")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcompanyName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("email")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etemail.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("username")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etuserName.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address1")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress1.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("address2")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etaddress2.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("city")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etcity.setFilters(FilterArray);
                                    }
                                }
                            } else if (optionalField.equalsIgnoreCase("postalCode")) {

                                if (pageTwoOptionalFieldLabelMaxLength.get(optionalField) != null) {

                                    int maxLength = pageTwoOptionalFieldLabelMaxLength.get(optionalField);

                                    if (maxLength > 0) {

                                        InputFilter[] FilterArray = new InputFilter[1];

                                        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

                                        etpostalCode.setFilters(FilterArray);
                                    }
                                }
                            }
                        }
                    }

                    // The combined order puts page one first, then page two. For example,
                    // "firstName,email" and "city" give "firstName,email,city". If page one is
                    // empty, the result starts with a comma, and the first element after splitting
                    // is "".
                    themeOnePageOneOrderFields =
                        themeOnePageOneOrderFields + "," + themeOnePageTwoOrderFields;

                    // This joins with a comma even when one side is empty. For example, "" plus
                    // "city" gives ",city", and splitting that yields ["", "city"].
                    themeOneFirstPageFields = themeOnePageOneRequiredFields + ","
                        + themeOnePageOneOptionalFields;

                    themeOneFirstPageFieldNameList.addAll(Arrays.asList(themeOneFirstPageFields.split(",")));

                    for (String fielsName : themeOneFirstPageFieldNameList) {
                        // getIdentifier returns 0 for a name with no matching view id, such as ""
                        // or "disclaimerOptIn" when no view has that id. The id list therefore
                        // keeps one entry per name, in the same order as the name list.
                        int fieldId = getResources().getIdentifier(fielsName, "id", getPackageName());
                        themeOneFirstPageFieldIdsList.add(fieldId);
                    }

                    themeOneSecondPageFields = themeOnePageTwoRequiredFields + ","
                        + themeOnePageTwoOptionalFields;

                    themeOneSecondPageFieldNameList.addAll(Arrays.asList(themeOneSecondPageFields.split(",")));

                    for (String fielsName : themeOneSecondPageFieldNameList) {
                        int fieldId = getResources().getIdentifier(fielsName, "id", getPackageName());
                        themeOneSecondPageFieldIdsList.add(fieldId);
                    }
                    // The joined string always contains the separating comma, so this check always
                    // passes and page "1" is always listed.
                    if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                        totalPageList.add("1");
                    }
                    if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
                        totalPageList.add("2");
                    }
                    // Both alternatives reduce to isPlasticCard && !isAddCard. The reverse-enroll
                    // flag does not change whether page "3" is added.
                    if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        totalPageList.add("3");
                    }
                    // Page "4" is left out for the Facebook flow.
                    if (!isFb) {
                        totalPageList.add("4");
                    }

                    int countNumber = 0;
                    // There is one indicator per listed page. The visible number counts from 1,
                    // but the tag holds the page id. For example, pages "1","2","4" show 1, 2, 3,
                    // and the third indicator is tagged "4".
                    for (int i = 0; i < totalPageList.size(); i++) {
                        countNumber++;
                        titleCountText = new TextView(SignUpActivityDesign1.this);

                        AssetManager assets = SignUpActivityDesign1.this.getResources()
                                                                        .getAssets();
                        // The secondary font is opened and built again for every indicator. If it
                        // fails to load, the error is printed and the indicator keeps the default
                        // typeface.
                        String secondaryTypefaceString = getResources().getString(R.string.secondary_font);
                        if (!TextUtils.isEmpty(secondaryTypefaceString)) {
                            try {
                                isStreamSecondary = assets.open(secondaryTypefaceString);
                                if (isStreamSecondary != null) {
                                    secondaryTypeface =
                                        Typeface.createFromAsset(SignUpActivityDesign1.this.getAssets(),
                                            secondaryTypefaceString);
                                    titleCountText.setTypeface(secondaryTypeface);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        pageCountParentLay.addView(titleCountText);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first indicator starts highlighted, and tagPos records page 1 as the
                        // current page.
                        if (i == 0) {
                            tagPos = 1;
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_primary_color_design1);
                        } else {
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                        }
                        titleCountText.setGravity(Gravity.CENTER);
                        layoutParams.setMargins(leftRightSpace * 2, 0, 0, 0);
                        titleCountText.setTextSize(12);
                        titleCountText.setTag(totalPageList.get(i));
                        titleCountText.setTextColor(ContextCompat.getColor(SignUpActivityDesign1.this, R
                            .color.white));
                        titleCountText.setLayoutParams(layoutParams);

                        titleCountText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                // Only earlier pages can be reopened, and only while no field shows an error
                                if(errorMap.size()==0)
                                {
                                    String tag = (String) view.getTag();
                                    boolean isSuccess = false;

                                    // The tag is one of "1" to "4", as set from totalPageList, so
                                    // parseInt does not fail here.
                                    int nextPage = Integer.parseInt(tag);

                                    // Only pages with a lower id than the current page respond, so
                                    // the indicators can only move the user back.
                                    if (nextPage < tagPos) {

                                        if (tag.equalsIgnoreCase("1")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            setadacircle();
                                            isSuccess = true;
                                            tagPos = 1;
                                            // Returning to page one also resets the next button's
                                            // text and accessibility label. The other pages leave
                                            // the button as it is.
                                            nextTextView.setText(getString(R.string.next_button));
                                            AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Next and move to " +
                                                "Account details screen", "button", false);
                                            pageTitleTextView.setText(getString(R.string.page_title_1));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        } else if (tag.equalsIgnoreCase("2")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            isSuccess = true;
                                            setadacircle();
                                            tagPos = 2;
                                            pageTitleTextView.setText(getString(R.string.page_title_2));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        } else if (tag.equalsIgnoreCase("3")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            isSuccess = true;
                                            setadacircle();
                                            tagPos = 3;
                                            pageTitleTextView.setText(getString(R.string.page_title_3));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        } else if (tag.equalsIgnoreCase("4")) {
                                            pageNavigation(nextPage);
                                            pagenav = nextPage;
                                            isSuccess = true;
                                            setadacircle();
                                            tagPos = 4;
                                            pageTitleTextView.setText(getString(R.string.page_title_4));
                                            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);

                                        }

                                        if (isSuccess) {
                                            // Every child of the indicator row is cast to
                                            // TextView, so the row must hold only these
                                            // indicators.
                                            LinearLayout parent = (LinearLayout) view.getParent();
                                            int count = parent.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                TextView view1 = (TextView) parent.getChildAt(i);
                                                if (tag.equals(view1.getTag())) {
                                                    view1.setBackgroundResource(R.drawable.circle_bg_primary_color_design1);
                                                } else {
                                                    view1.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });


                        titleCountText.setText(String.valueOf(countNumber));
                    }
                    // The other combinations of the two flags leave the skip button's visibility
                    // unchanged.
                    if (isPlasticCard && !isReverseEnrolled) {
                        skip.setVisibility(View.GONE);
                    } else if (!isPlasticCard && isReverseEnrolled) {
                        skip.setVisibility(View.VISIBLE);
                    }
                    // This is a case-sensitive substring check on the joined field names.
                    // "disclaimerOptIn" contains "OptIn" with a capital O, so on its own it does
                    // not trigger the default check.
                    if (getResources().getBoolean(R.bool.is_default_email_optin_checked) && (themeOneFirstPageFields + "," + themeOneSecondPageFields).contains("optIn")) {
                        chkEmailOptin.setChecked(true);
                    }
                    displayFirstPageFieldsAPI();

                    // The copy into an ArrayList is needed because Arrays.asList does not support
                    // remove.
                    List<String> orderedFieldsList = new ArrayList<>(Arrays.asList(themeOnePageOneOrderFields.split(",")));
                    // remove(Object) drops only the first "disclaimerOptIn", so the terms checkbox
                    // is left out of the ordering.
                    orderedFieldsList.remove("disclaimerOptIn");
                    StringBuilder orderFieldsBuilder = new StringBuilder();
                    String themeOneOrderFields;
                    // The same leading-comma pattern is used here, and it is stripped just below.
                    for (int i = 0; i < orderedFieldsList.size(); i++) {
                        orderFieldsBuilder.append(",");
                        orderFieldsBuilder.append(orderedFieldsList.get(i));
                    }

                    themeOneOrderFields = orderFieldsBuilder.toString();

                    if (themeOneOrderFields != null && !themeOneOrderFields.equalsIgnoreCase("")) {

                        themeOneOrderFields = themeOneOrderFields.substring(1);
                    }
                    AppUtil.orderFieldsThemeOne(SignUpActivityDesign1.this, themeOneOrderFields, R.id.fieldParentLay, getWrapperFields());
                    mTask = new CustomQuestionsTask().execute();
                }

                setHintBeforeLableForFields();
            }
            mTask = null;
        }
    }

}
