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
import android.widget.Spinner;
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

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {
    private ProgressDialog mProgressDialog;
    private boolean isPlasticCard = false;
    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    private Typeface secondaryTypeface;
    private CheckBoxHelper optInHelper;
    private AsyncTask<?, ?, ?> mTask;
    private LinearLayout fieldParentLay;
    Spinner salutation, countrySpinner, stateSpinner, favoriteStore, passwordHintQuestion;
    private EditText etfirstName, etlastName, etcompanyName, etphone, etmobilePhone, etfax, etemail, etuserName, etaddress1, etaddress2,
            etpostalCode, etcity, etcustomerNumber, etdateofBirth, etanniversaryDate;
    String favoriteLocationName, countryNameValue, stateNameValue;
    boolean isgifavailable;
    Dialog gifDialog;
    InputStream isStreamSecondary;
    List<String> totalPageList = new ArrayList<>();
    private TextView nextTextView;
    private TextView pageTitleTextView;
    TextView skip, titleCountText;

    private int tagPos = -1;
    private LinearLayout pageCountParentLay;
    int leftRightSpace;
    Map<String, String> errorMap = new HashMap<>();

    private boolean isAddCard = false;
    private CheckBox chkEmailOptin;
    boolean newDesignEnabled;

    String themeOnePageOneRequiredFields = null;
    String themeOnePageOneOptionalFields = null;
    String themeOnePageOneOrderFields = null;
    String themeOnePageTwoRequiredFields = null;
    String themeOnePageTwoOptionalFields = null;
    String themeOnePageTwoOrderFields = null;

    String themeOneFirstPageFields;
    String themeOneSecondPageFields = "";
    EnrollmentConfig enrollConfigFields = null;
    HashMap<String, String> pageOneRequiredFieldLabel = new HashMap<String, String>();
    HashMap<String, String> pageTwoRequiredFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> pageOneRequiredFieldLabelMaxLength = new HashMap<String, Integer>();
    HashMap<String, Integer> pageTwoRequiredFieldLabelMaxLength = new HashMap<String, Integer>();

    HashMap<String, String> pageOneOptionalFieldLabel = new HashMap<String, String>();
    HashMap<String, String> pageTwoOptionalFieldLabel = new HashMap<String, String>();
    HashMap<String, Integer> pageOneOptionalFieldLabelMaxLength = new HashMap<String, Integer>();
    HashMap<String, Integer> pageTwoOptionalFieldLabelMaxLength = new HashMap<String, Integer>();
    boolean isEmailUserNameEnabled;
    int pagenav = 1;

    /**
     * Runs after the enrollment configuration loads. It splits the configured fields between the
     * two form pages as required or optional, sets hints, prompts and length limits, builds the
     * page-step indicator, and then orders the fields on screen.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            // The loading indicator is dismissed before the isFinishing check so it is closed even
            // when the activity is going away.
            if (newDesignEnabled && isgifavailable)
                gifDialog.dismiss();
            else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            // If the activity is finishing, the views below may already be torn down, so nothing
            // else is touched.
            if (isFinishing()) {
                return;
            }

            // A failed load arrives as an Exception object in place of a config. Its text is shown
            // as a toast and no form is built.
            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivity.this, result.toString(), true);
                mTask = null;
                return;
            }
            // Any result that is neither an Exception nor an EnrollmentConfig clears the config,
            // and the form-building block is skipped.
            if (result instanceof EnrollmentConfig) {
                enrollConfigFields = (EnrollmentConfig) result;
            } else {
                enrollConfigFields = null;
            }
            if (enrollConfigFields != null) {
                isReverseEnrolled = enrollConfigFields.isReverseEnrollEnabled;

                // A config with a null or empty field array builds no pages, no indicator and no
                // custom questions.
                if (enrollConfigFields.getConfig() != null && enrollConfigFields.getConfig().length > 0) {

                    HashMap<String, String> allFieldLabels = new HashMap<String, String>();
                    StringBuilder pageOneRequiredFields = new StringBuilder();
                    StringBuilder pageOneOptionalFields = new StringBuilder();
                    StringBuilder pageTwoRequiredFields = new StringBuilder();
                    StringBuilder pageTwoOptionalFields = new StringBuilder();
                    StringBuilder pageOneOrderFields = new StringBuilder();
                    StringBuilder pageTwoOrderFields = new StringBuilder();
                    List<String> pageOneList = null;
                    List<String> pageTwoList = null;

                    // The resource strings decide which page a field belongs to. The lookup is a
                    // case-sensitive List.contains on the raw configured name, so a name that
                    // differs only in case is left off both pages. A field named in both resources
                    // appears on both pages.
                    String[] pageOne = getResources().getString(R.string.enrollment_sign_up_page_one).split(",");
                    String[] pageTwo = getResources().getString(R.string.enrollment_sign_up_page_two).split(",");
                    pageOneList = Arrays.asList(pageOne);
                    pageTwoList = Arrays.asList(pageTwo);
                    // page one required fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    // Each name is appended with a leading comma, and the first
                                    // comma is cut off later. For example, ",firstName,email"
                                    // becomes "firstName,email".
                                    pageOneRequiredFields.append(",").append("disclaimerOptIn");
                                    pageOneRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    // Labels and max lengths are keyed by the exact configured
                                    // name. The hint loops look them up with the split name, so
                                    // the casing must match, even though the branch test ignores
                                    // case.
                                    pageOneRequiredFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageOneRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page one optional fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            // Optional here means the config marks the field as not required. A
                            // field is therefore never both required and optional on the same
                            // page.
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOptionalFields.append(",").append("disclaimerOptIn");
                                    pageOneOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageOneOptionalFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageOneOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    pageOneOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page two required fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoRequiredFields.append(",").append("disclaimerOptIn");
                                    pageTwoRequiredFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoRequiredFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoRequiredFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageTwoRequiredFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());

                                    pageTwoRequiredFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page two optional fields
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOptionalFields.append(",").append("disclaimerOptIn");
                                    pageTwoOptionalFieldLabel.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getLabel());
                                    pageTwoOptionalFieldLabelMaxLength.put("disclaimerOptIn", enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        } else {
                            if (!enrollConfigFields.getConfig()[i].isRequired()) {
                                if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                    pageTwoOptionalFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                                    pageTwoOptionalFieldLabel.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());
                                    allFieldLabels.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getLabel());

                                    pageTwoOptionalFieldLabelMaxLength.put(enrollConfigFields.getConfig()[i].getField(), enrollConfigFields.getConfig()[i].getMaxLengthField());
                                }
                            }
                        }
                    }
                    // page one field order
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            // The order passes ignore required/optional and keep config order. The
                            // on-screen order follows the server array, not the resource lists.
                            if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageOneOrderFields.append(",").append("disclaimerOptIn");
                            }
                        } else {
                            if (pageOneList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageOneOrderFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                            }
                        }
                    }
                    // page two field order
                    for (int i = 0; i < enrollConfigFields.getConfig().length; i++) {
                        if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("password")) {
                            continue;
                        } else if (isEmailUserNameEnabled && enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("username")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("perks") && enrollConfigFields.getConfig()[i].getType().equalsIgnoreCase("selection")) {
                            continue;
                        } else if (enrollConfigFields.getConfig()[i].getField().equalsIgnoreCase("acceptTerms")) {
                            if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageTwoOrderFields.append(",").append("disclaimerOptIn");
                            }
                        } else {
                            if (pageTwoList.contains(enrollConfigFields.getConfig()[i].getField())) {
                                pageTwoOrderFields.append(",").append(enrollConfigFields.getConfig()[i].getField());
                            }
                        }
                    }
                    themeOnePageOneRequiredFields = pageOneRequiredFields.toString();
                    themeOnePageOneOptionalFields = pageOneOptionalFields.toString();
                    themeOnePageTwoRequiredFields = pageTwoRequiredFields.toString();
                    themeOnePageTwoOptionalFields = pageTwoOptionalFields.toString();

                    themeOnePageOneOrderFields = pageOneOrderFields.toString();
                    themeOnePageTwoOrderFields = pageTwoOrderFields.toString();

                    // This drops the leading comma added while building. An empty string is left
                    // as is, because substring(1) on an empty string would throw.
                    if (themeOnePageOneRequiredFields != null && !themeOnePageOneRequiredFields.equalsIgnoreCase(""))
                        themeOnePageOneRequiredFields = themeOnePageOneRequiredFields.substring(1);
                    if (themeOnePageOneOptionalFields != null && !themeOnePageOneOptionalFields.equalsIgnoreCase(""))
                        themeOnePageOneOptionalFields = themeOnePageOneOptionalFields.substring(1);
                    if (themeOnePageTwoRequiredFields != null && !themeOnePageTwoRequiredFields.equalsIgnoreCase(""))
                        themeOnePageTwoRequiredFields = themeOnePageTwoRequiredFields.substring(1);
                    if (themeOnePageTwoOptionalFields != null && !themeOnePageTwoOptionalFields.equalsIgnoreCase(""))
                        themeOnePageTwoOptionalFields = themeOnePageTwoOptionalFields.substring(1);

                    if (themeOnePageOneOrderFields != null && !themeOnePageOneOrderFields.equalsIgnoreCase(""))
                        themeOnePageOneOrderFields = themeOnePageOneOrderFields.substring(1);
                    if (themeOnePageTwoOrderFields != null && !themeOnePageTwoOrderFields.equalsIgnoreCase(""))
                        themeOnePageTwoOrderFields = themeOnePageTwoOrderFields.substring(1);

                    //opt in initialization
                    optInHelper = new CheckBoxHelper(SignUpActivity.this, R.id.optIn);

                    if (themeOnePageOneRequiredFields != null && themeOnePageOneRequiredFields.trim().length() > 0) {
                        String[] _pageOneRequredFieldName = themeOnePageOneRequiredFields.split(",");
                        for (int i = 0; i < _pageOneRequredFieldName.length; i++) {
                            // When both birth-month flags are true, dateOfBirth is renamed to
                            // birthmonth in this local array only. The dateOfBirth branch below is
                            // then never reached, and birthmonth has no branch here, so no hint is
                            // set for it in this loop. Its label comes from the spinner setup
                            // further down.
                            if (_pageOneRequredFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageOneRequredFieldName[i] = _pageOneRequredFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }
                        for (String aRequredFieldName : _pageOneRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("salutation")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    // A trailing " *" marks a required field. When the config
                                    // gives no label, the field name is shown with its first
                                    // letter capitalized.
                                    salutation.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etfirstName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etlastName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etcompanyName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("phone")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etphone.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etmobilePhone.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("fax")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etfax.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etemail.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etuserName.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etdateofBirth.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etanniversaryDate.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etaddress1.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etaddress2.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etcity.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    stateSpinner.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                // The prompt text, including " *" when required, is kept in
                                // stateNameValue. Code that compares the selected spinner text
                                // with this value depends on it matching exactly.
                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etpostalCode.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    etcustomerNumber.setHint(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("country")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    countrySpinner.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    favoriteStore.setPrompt(pageOneRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("optIn")) {
                                if (pageOneRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    // The opt-in checkbox text gets no asterisk, even when the
                                    // field is required.
                                    chkEmailOptin.setText(pageOneRequiredFieldLabel.get(aRequredFieldName));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aRequredFieldName));
                                }
                            }
                        }
                        // Only these nine text fields get a length limit. The phone, fax, date and
                        // spinner fields keep whatever limit the layout sets.
                        for (String aRequredFieldName : _pageOneRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    // A max length of zero or less means no limit, and the
                                    // existing filters stay. A positive value replaces every
                                    // filter on the field with a single LengthFilter, so any
                                    // filter set earlier, such as in the layout, is dropped.
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageOneRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }
                    // page two required fields: labels get an asterisk
                    if (themeOnePageTwoRequiredFields != null && themeOnePageTwoRequiredFields.trim().length() > 0) {
                        String[] _pageTwoRequredFieldName = themeOnePageTwoRequiredFields.split(",");

                        for (int i = 0; i < _pageTwoRequredFieldName.length; i++) {
                            if (_pageTwoRequredFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageTwoRequredFieldName[i] = _pageTwoRequredFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        // Same hint rules as page one: labeled if the config gives a label,
                        // otherwise the capitalized field name, with " *" appended.
                        for (String aRequredFieldName : _pageTwoRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("salutation")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    salutation.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etfirstName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etlastName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etcompanyName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("phone")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etphone.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etmobilePhone.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("fax")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etfax.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etemail.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etuserName.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etdateofBirth.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etanniversaryDate.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etaddress1.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etaddress2.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etcity.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    stateSpinner.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");

                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etpostalCode.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    etcustomerNumber.setHint(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                            } else if (aRequredFieldName.equalsIgnoreCase("country")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null)
                                    countrySpinner.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                else
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    favoriteStore.setPrompt(pageTwoRequiredFieldLabel.get(aRequredFieldName) + " *");
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aRequredFieldName) + " *");
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aRequredFieldName.equalsIgnoreCase("optIn")) {
                                if (pageTwoRequiredFieldLabel.get(aRequredFieldName) != null) {
                                    chkEmailOptin.setText(pageTwoRequiredFieldLabel.get(aRequredFieldName));
                                } else {
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aRequredFieldName));
                                }
                            }
                        }
                        for (String aRequredFieldName : _pageTwoRequredFieldName) {
                            if (aRequredFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aRequredFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName) != null) {
                                    int length = pageTwoRequiredFieldLabelMaxLength.get(aRequredFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }

                    // Optional hints use the same label fallback but no asterisk. Optional pages
                    // run after required pages, so for a field named on both pages the last
                    // matching pass sets the final hint.
                    if (themeOnePageOneOptionalFields != null && themeOnePageOneOptionalFields.trim().length() > 0) {
                        String[] _pageOneOptionaldFieldName = themeOnePageOneOptionalFields.split(",");
                        for (int i = 0; i < _pageOneOptionaldFieldName.length; i++) {
                            if (_pageOneOptionaldFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageOneOptionaldFieldName[i] = _pageOneOptionaldFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String aOptionalFieldName : _pageOneOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("salutation")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    salutation.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfirstName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etlastName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcompanyName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("phone")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    etphone.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etmobilePhone.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("fax")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfax.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etemail.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etuserName.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etdateofBirth.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etanniversaryDate.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress1.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress2.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcity.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    stateSpinner.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));

                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etpostalCode.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcustomerNumber.setHint(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("country")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    countrySpinner.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    favoriteStore.setPrompt(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("optIn")) {
                                if (pageOneOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    chkEmailOptin.setText(pageOneOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            }
                        }
                        // Optional fields get the same positive-only length limits as required
                        // ones.
                        for (String aOptionalFieldName : _pageOneOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageOneOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }


                    // Page-two optional fields are handled last. Their hints and limits overwrite
                    // any earlier ones for the same widget.
                    if (themeOnePageTwoOptionalFields != null && themeOnePageTwoOptionalFields.trim().length() > 0) {

                        String[] _pageTwoOptionaldFieldName = themeOnePageTwoOptionalFields.split(",");

                        for (int i = 0; i < _pageTwoOptionaldFieldName.length; i++) {
                            if (_pageTwoOptionaldFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageTwoOptionaldFieldName[i] = _pageTwoOptionaldFieldName[i].replaceAll("dateOfBirth", "birthmonth");
                            }
                        }

                        for (String aOptionalFieldName : _pageTwoOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("salutation")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    salutation.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    salutation.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfirstName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfirstName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etlastName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etlastName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcompanyName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcompanyName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("phone")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    etphone.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    etphone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("mobilePhone")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etmobilePhone.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etmobilePhone.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("fax")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etfax.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etfax.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etemail.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etemail.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etuserName.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etuserName.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("dateOfBirth")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etdateofBirth.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etdateofBirth.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("anniversaryDate")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etanniversaryDate.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etanniversaryDate.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress1.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress1.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etaddress2.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etaddress2.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcity.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcity.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("stateProvince")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    stateSpinner.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    stateSpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                stateNameValue = stateSpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etpostalCode.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etpostalCode.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    etcustomerNumber.setHint(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    etcustomerNumber.setHint(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            } else if (aOptionalFieldName.equalsIgnoreCase("country")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    countrySpinner.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    countrySpinner.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                countryNameValue = countrySpinner.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("favoriteStore")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null) {
                                    favoriteStore.setPrompt(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                } else {
                                    favoriteStore.setPrompt(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                                }
                                favoriteLocationName = favoriteStore.getPrompt().toString().trim();
                            } else if (aOptionalFieldName.equalsIgnoreCase("optIn")) {
                                if (pageTwoOptionalFieldLabel.get(aOptionalFieldName) != null)
                                    chkEmailOptin.setText(pageTwoOptionalFieldLabel.get(aOptionalFieldName));
                                else
                                    chkEmailOptin.setText(AppUtil.firstLetterUpperCase(aOptionalFieldName));
                            }
                        }
                        for (String aOptionalFieldName : _pageTwoOptionaldFieldName) {
                            if (aOptionalFieldName.equalsIgnoreCase("firstName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etfirstName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("lastName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etlastName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("customerNumber")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcustomerNumber.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("companyName")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcompanyName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("email")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etemail.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("username")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etuserName.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address1")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress1.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("address2")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etaddress2.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("city")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etcity.setFilters(filters);
                                    }
                                }
                            } else if (aOptionalFieldName.equalsIgnoreCase("postalCode")) {
                                if (pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName) != null) {
                                    int length = pageTwoOptionalFieldLabelMaxLength.get(aOptionalFieldName);
                                    if (length > 0) {
                                        InputFilter[] filters = new InputFilter[1];
                                        filters[0] = new InputFilter.LengthFilter(length);
                                        etpostalCode.setFilters(filters);
                                    }
                                }
                            }
                        }
                    }

                    // Page-two order is joined onto page one, so a single list drives the
                    // on-screen field order. When page two is empty, this leaves a trailing empty
                    // entry that split(",") drops.
                    themeOnePageOneOrderFields = themeOnePageOneOrderFields + "," + themeOnePageTwoOrderFields;

                    // The page strings are required plus optional, joined with a comma. Because of
                    // that comma, the joined string is never empty, even when both halves are "".
                    themeOneFirstPageFields = themeOnePageOneRequiredFields + "," + themeOnePageOneOptionalFields;
                    themeOneSecondPageFields = themeOnePageTwoRequiredFields + "," + themeOnePageTwoOptionalFields;

                    if (themeOnePageOneRequiredFields != null) {
                        String[] _pageOneRequredFieldName = themeOnePageOneRequiredFields.split(",");
                        for (int i = 0; i < _pageOneRequredFieldName.length; i++) {
                            if (_pageOneRequredFieldName[i].equals("dateOfBirth")) {
                                if (getResources().getBoolean(R.bool.is_birthmonth_enabled) && getResources().getBoolean(R.bool.is_Signin_refresh_enabled))
                                    _pageOneRequredFieldName[i] = _pageOneRequredFieldName[i].replaceAll("dateOfBirth", "birthmonth");

                            }
                        }
                    }

                    // Each spinner gets a first placeholder entry, labeled from the config or from
                    // the capitalized key. Both required-field strings are passed so the helper
                    // can tell whether the spinner is required. The keys must match the configured
                    // names exactly, because allFieldLabels is a plain HashMap.
                    if (allFieldLabels.get("salutation") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.salutation, allFieldLabels.get("salutation"), R.array.salutation_array, "salutation", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.salutation, AppUtil.firstLetterUpperCase("salutation"), R.array.salutation_array, "salutation", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }

                    if (allFieldLabels.get("stateProvince") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.stateProvince, allFieldLabels.get("stateProvince"), R.array.stateProvinceWithFullName_array, "stateProvince", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.stateProvince, AppUtil.firstLetterUpperCase("stateProvince"), R.array.stateProvinceWithFullName_array, "stateProvince", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }

                    if (allFieldLabels.get("passwordHintQuestion") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.passwordHintQuestion, allFieldLabels.get("passwordHintQuestion"), R.array.passwordHintQuestion_array, "passwordHintQuestion", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.passwordHintQuestion, AppUtil.firstLetterUpperCase("passwordHintQuestion"), R.array.passwordHintQuestion_array, "passwordHintQuestion", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }
                    if (allFieldLabels.get("country") != null)
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.country, allFieldLabels.get("country"), R.array.country_array, "country", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    else
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.country, AppUtil.firstLetterUpperCase("country"), R.array.country_array, "country", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);


                    // birthmonth gets a label only if the config names a field "birthmonth". The
                    // renamed dateOfBirth entries above never reach allFieldLabels.
                    if (allFieldLabels.get("birthmonth") != null) {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.birthmonth, allFieldLabels.get("birthmonth"), R.array.months_array, "birthmonth", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    } else {
                        AppUtil.signUpAddDummyFirstEntryToSpinnerConfig(SignUpActivity.this, R.id.birthmonth, AppUtil.firstLetterUpperCase("birthmonth"), R.array.months_array, "birthmonth", themeOnePageOneRequiredFields, themeOnePageTwoRequiredFields);
                    }

                    // The page list holds page ids, not positions. The ids are checked later by
                    // the indicator click handler and passed to pageNavigation.
                    if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                        totalPageList.add("1");
                    }

                    if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
                        totalPageList.add("2");
                    }

                    // Both halves differ only in isReverseEnrolled, so page 3 is added exactly
                    // when isPlasticCard is true and isAddCard is false.
                    if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        totalPageList.add("3");
                    }

                    // Page 4 is added only when isFb is false.
                    if (!isFb) {
                        totalPageList.add("4");
                    }

                    // The circle shows its position (1..n), while its tag holds the page id. For
                    // example, pages [1, 2, 4] show "1", "2", "3", with tags "1", "2", "4".
                    int pageCnt = 0;
                    for (int i = 0; i < totalPageList.size(); i++) {

                        titleCountText = new TextView(SignUpActivity.this);

                        AssetManager am = getResources().getAssets();
                        String secondaryFontName = getResources().getString(R.string.secondary_font);
                        if (!TextUtils.isEmpty(secondaryFontName)) {
                            try {
                                // The stream is opened only to confirm the font asset exists. A
                                // missing asset throws, is caught, and the circle keeps the
                                // default typeface.
                                isStreamSecondary = am.open(secondaryFontName);
                                if (isStreamSecondary != null) {
                                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontName);
                                    titleCountText.setTypeface(secondaryTypeface);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The circle is added to the row before its layout params are set. Its
                        // margin is four times leftRightSpace on the left.
                        pageCountParentLay.addView(titleCountText);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first circle starts highlighted, and tagPos is set to 1 to match the
                        // first page being shown.
                        if (i == 0) {
                            tagPos = 1;
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
                        } else {
                            titleCountText.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                        }
                        titleCountText.setGravity(Gravity.CENTER);
                        params.setMargins(4 * leftRightSpace, 0, 0, 0);
                        titleCountText.setTextSize(12);
                        titleCountText.setTag(totalPageList.get(i));
                        titleCountText.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.white));
                        titleCountText.setLayoutParams(params);
                        titleCountText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Circle taps navigate only while no field errors are recorded.
                                // They only go back: the tapped page id must be lower than tagPos.
                                if (errorMap.size() == 0) {

                                    boolean flag = false;

                                    // The tag is always one of "1" to "4" from totalPageList, so
                                    // parseInt does not fail here.
                                    int pos = Integer.parseInt((String) v.getTag());
                                    if (pos < tagPos) {

                                        if (((String) v.getTag()).equalsIgnoreCase("1")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            // tagPos is set to the page just opened. This keeps
                                            // later taps limited to pages before it.
                                            tagPos = 1;

                                            // Only the jump back to page 1 resets the button text
                                            // to "next". Other pages leave the button text as it
                                            // is.
                                            nextTextView.setText(getString(R.string.next_button));

                                            pageTitleTextView.setText(getString(R.string.page_title_1));

                                            flag = true;
                                        } else if (((String) v.getTag()).equalsIgnoreCase("2")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            tagPos = 2;

                                            pageTitleTextView.setText(getString(R.string.page_title_2));

                                            flag = true;
                                        } else if (((String) v.getTag()).equalsIgnoreCase("3")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            tagPos = 3;

                                            pageTitleTextView.setText(getString(R.string.page_title_3));
                                            flag = true;
                                        } else if (((String) v.getTag()).equalsIgnoreCase("4")) {

                                            pageNavigation(pos);
                                            pagenav = pos;
                                            setadacircle();
                                            tagPos = 4;
                                            pageTitleTextView.setText(getString(R.string.page_title_4));

                                            flag = true;
                                        }
                                        if (flag) {

                                            LinearLayout parentLayout = (LinearLayout) v.getParent();

                                            // Every child of the row is cast to TextView. The row
                                            // must therefore hold only these circles, or the cast
                                            // fails.
                                            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                                                TextView tv = (TextView) parentLayout.getChildAt(i);

                                                if (((String) v.getTag()).equals(tv.getTag())) {
                                                    tv.setBackgroundResource(R.drawable.circle_bg_with_secondary_color);
                                                } else {
                                                    tv.setBackgroundResource(R.drawable.circle_bg_with_low_contrast_color);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });
                        // Pre-increment numbers the circles from 1, not 0.
                        titleCountText.setText(++pageCnt + "");
                    }

                    // Skip is shown only for reverse-enrolled users without a plastic card, and
                    // hidden only for plastic-card users without reverse enrollment. In the other
                    // two cases its visibility is left as it was.
                    if (!isPlasticCard && isReverseEnrolled) {
                        skip.setVisibility(View.VISIBLE);
                    } else if (isPlasticCard && !isReverseEnrolled) {
                        skip.setVisibility(View.GONE);
                    }


                    // This is a substring test on the joined page fields. A field whose name
                    // merely contains "optIn" also triggers the default check.
                    if (getResources().getBoolean(R.bool.is_default_email_optin_checked)
                            && (themeOneFirstPageFields + "," + themeOneSecondPageFields).contains("optIn")) {
                        chkEmailOptin.setChecked(true);
                    }

                    // The first page is shown before the order is applied, and the ordering helper
                    // rearranges the views inside fieldParentLay.
                    displayFirstPageFieldsAPI();
                    List<String> orderOf1 = new ArrayList<String>(Arrays.asList(themeOnePageOneOrderFields.split(",")));
                    // disclaimerOptIn is left out of the ordering. List.remove(Object) drops only
                    // its first occurrence, so a second copy from page two would stay.
                    orderOf1.remove("disclaimerOptIn");
                    StringBuilder orderFields = new StringBuilder();
                    for (int i = 0; i < orderOf1.size(); i++) {
                        orderFields.append(",").append(orderOf1.get(i));
                    }
                    String orderFieldsText = orderFields.toString();
                    // This strips the leading comma before the order string is handed to the
                    // ordering helper.
                    if (orderFieldsText != null && !orderFieldsText.equalsIgnoreCase(""))
                        orderFieldsText = orderFieldsText.substring(1);
                    AppUtil.orderFieldsThemeOne(SignUpActivity.this, orderFieldsText, R.id.fieldParentLay, getWrapperFields());
                    // The custom questions load only after a config with fields has been applied.
                    mTask = new CustomQuestionsTask().execute();
                }
            }
            mTask = null;
        }
    }
}
