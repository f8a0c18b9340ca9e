package com.jalvivio.client.android.app.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Multi-page sign-up screen. Each page's fields come either from the enrollment config lists (the
 * themeOne lists) or from the default lists, and the boolean resource
 * is_enable_fields_from_enrollment_config picks which set every method uses.
 */
public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {
    private ProgressDialog mProgressDialog;
    int pagenav;
    private LinearLayout pageCountParentLay;

    // Error fields contains key is field id and value is string id
    Map<String, String> errorMap = new HashMap<>();
    private List<Integer> firstPageFieldIdsList, secondPageFieldIdsList;
    private List<String> firstPageFieldNameList, secondPageFieldNameList;
    private List<Integer> errorFieldIdList;
    private List<String> errorFieldNameList;

    Dialog gifDialog;

    private Typeface secondaryTypeface;
    TextView Scrolltext;

    private List<Integer> themeOneFirstPageFieldIdsList;
    private List<String> themeOneFirstPageFieldNameList;
    String themeOneFirstPageFields;
    private List<Integer> themeOneSecondPageFieldIdsList;
    private List<String> themeOneSecondPageFieldNameList;
    String themeOneSecondPageFields;
    String firstPageFields;
    String secondPageFields = "";
    boolean isFirstPageError = false;
    boolean isSecondPageError = false;
    private TextView nextTextView;
    private TextView pageTitleTextView;
    private TextView plasticNextTextView;
    String strFinalValue;
    private String strfield;
    private boolean fromApi = false;

    private void displayFieldLevelError(Map<String, List<String>> fieldLevelError) {
        boolean isSecondPageFieldError = false;
        for (Map.Entry<String, List<String>> entry : fieldLevelError.entrySet()) {
            //the key format will be something like user/firstname
            String id = entry.getKey().split("/")[1];
            List<String> msgList = entry.getValue();
            // With several messages for one field, each put overwrites the last, so only the final
            // message per field survives in errorMap.
            for (String msg : msgList) {
                if (id.equalsIgnoreCase("username")) {
                    if (msg.equalsIgnoreCase("username_exists")) {
                        errorMap.put(id, "username_exists");
                    } else {
                        errorMap.put(id, "user_name_too_short");
                    }
                } else if (id.equalsIgnoreCase("password")) {
                    errorMap.put(id, "password_too_short");
                } else {
                    errorMap.put(id, msg);
                }
            }

            // Page membership is tested with String.contains on the configured field string, so an
            // id that is a substring of another field name also counts as a match.
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (themeOneFirstPageFields.contains(id)) {
                    isFirstPageError = true;
                }
                if (themeOneSecondPageFields.contains(id)) {
                    // A password error alone never sends the user to page two; it still gets shown
                    // through displayError on the current page.
                    if (!id.equalsIgnoreCase("password")){
                        isSecondPageError = true;
                        isSecondPageFieldError = true;
                    }
                }
            } else {
                if (firstPageFields.contains(id)) {
                    isFirstPageError = true;
                }
                if (secondPageFields.contains(id)) {
                    if (!id.equalsIgnoreCase("password")){
                        isSecondPageError = true;
                        isSecondPageFieldError = true;
                    }
                }
            }

        }

        // A first page error wins over a second page error; displayError runs directly only when
        // neither page has to be navigated to.
        if (isFirstPageError) {
            navigatePage("1");
        } else if (isSecondPageFieldError) {
            navigatePage("2");
        } else {
            displayError();
        }
    }

    /**
     * Shows every entry in errorMap against its view. A field id's error label is looked up by the
     * resource name "tv_" plus the field id, so the layout must follow that naming or the error is
     * skipped.
     */
    private void displayError() {
        boolean isError = false;
        // The error lists are rebuilt from errorMap on every call, so they only ever reflect the
        // current map.
        errorFieldIdList.clear();
        errorFieldNameList.clear();
        if (errorMap.size() > 0) {
            // Display an error for every field in the error map
            for (Map.Entry<String, String> entry : errorMap.entrySet()) {
                String feildid = entry.getKey();
                String keyValue = entry.getValue();
                int error_tv_id = getResources().getIdentifier("tv_" + feildid, "id", getPackageName());
                int field_id = getResources().getIdentifier(feildid, "id", getPackageName());

                //to get the error tv textview which displays the error
                View error_tv = findViewById(error_tv_id);

                View field = findViewById(field_id);
                // List fields have no inline label, so their error is shown as a toast using the
                // string named "<field>_<error>", with uniqueness_other as the fallback.
                if (field instanceof RewardsListView) {
                    int msg_id = getResources().getIdentifier(feildid + "_" + keyValue, "string", getPackageName());
                    if (msg_id == 0) {
                        msg_id = R.string.uniqueness_other;
                    }
                    AppUtil.showToast(this, getString(msg_id), false);

                } else if (error_tv instanceof TextView) {
                    // getIdentifier returns 0 when no string has the error key as its name;
                    // uniqueness_other then covers unknown server error codes.
                    int msg_id = getResources().getIdentifier(keyValue, "string", getPackageName());
                    if (msg_id == 0) {
                        msg_id = R.string.uniqueness_other;;
                    }
                    //to get the field
                    View field1 = findViewById(field_id);
                    //to get the error tv textview which displays the error
                    TextView error_tv1 = (TextView) findViewById(error_tv_id);
                    if (field1 != null && error_tv1 != null) {
                        field1.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                        error_tv1.setVisibility(View.VISIBLE);
                        // Capitalizes the id for display, e.g. "firstname" becomes "Firstname".
                        // This assumes a non-empty id; substring(0, 1) throws on an empty one.
                        feildid = feildid.substring(0, 1).toUpperCase() + feildid.substring(1).toLowerCase();
                        fromApi = AppUtil.getBoolToPrefs(getApplicationContext(), "fromapi");
                        if (fromApi) {
                            strfield = getString(msg_id);
                        } else {
                            strfield = feildid + " " + getString(msg_id);
                        }

                        String stringfile = getString(msg_id).toLowerCase();
                        String fieldLower = feildid.toLowerCase();
                        // If the message already names the field, it is shown alone so the field
                        // name is not repeated.
                        if (stringfile.contains(fieldLower)) {
                            strFinalValue = getString(msg_id);
                        } else if (fieldLower.equalsIgnoreCase("Anniversarydate")) {
                            strFinalValue = getResources().getString(R.string.invalid_anniversary);
                        } else if (fieldLower.equalsIgnoreCase("dateOfBirth")) {
                            strFinalValue = getResources().getString(R.string.invalid_anniversary);
                        } else {
                            strFinalValue = strfield;
                        }
                        error_tv1.setText(strFinalValue);
                        isError = true;
                    }
                    // The field is recorded as in error even when its label lookup failed above,
                    // as long as the field view exists.
                    if (field1 instanceof EditText) {
                        errorFieldIdList.add(field_id);
                        errorFieldNameList.add(feildid);
                        EditText et = (EditText) field1;
                        et.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        et.setTypeface(secondaryTypeface);
                        isError = true;
                    } else if (field1 instanceof TextView) {
                        errorFieldIdList.add(field_id);
                        errorFieldNameList.add(feildid);
                        TextView tv = (TextView) field1;
                        tv.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        tv.setTypeface(secondaryTypeface);
                        isError = true;
                    }
                }

            }
            // Next stays disabled until updateNextButtonUI finds no error left on the current
            // page.
            if (isError) {
                disableNextButton();
            }
            enableAllOtherEditTextUI();
        }
    }

    /**
     * Restores normal styling on every known field that is not in errorFieldNameList. Names are
     * compared case-insensitively because errorFieldNameList holds the capitalized form.
     */
    private void enableAllOtherEditTextUI() {
        List<String> enableFieldNameList = new ArrayList<>();
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            // Check if there is any other key name left in themeOneFirstPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : themeOneFirstPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
            // Check if there is any other key name left in themeOneSecondPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : themeOneSecondPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
        } else {
            // Check if there is any other key name left in firstPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : firstPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
            // Check if there is any other key name left in secondPageFieldNameList then add it to enableFieldNameList
            for (String allFieldKey : secondPageFieldNameList) {
                boolean isFieldAvailable = true;
                for (String errorFieldId : errorFieldNameList) {
                    if (errorFieldId.equalsIgnoreCase(allFieldKey)) {
                        isFieldAvailable = false;
                    }
                }
                if (isFieldAvailable) {
                    enableFieldNameList.add(allFieldKey);
                }
            }
        }

        // Enable all fields from enableFieldNameList
        for (String fieldName : enableFieldNameList) {
            int field_id = getResources().getIdentifier(fieldName, "id", getPackageName());
            // getIdentifier returns 0 for names that have no view id, so configured names without
            // a matching view are skipped.
            if (field_id > 0) {
                // find the field
                if (!fieldName.equals("disclaimerOptIn")) {
                    View field = findViewById(field_id);
                    if (field != null && field instanceof EditText) {
                        EditText et = (EditText) field;
                        et.setTextColor(getResources().getColor(R.color.secondary_color));
                        et.setTypeface(secondaryTypeface);
                        field.setBackgroundResource(R.drawable.register_input_field_bg_design1);
                    }
                }
            }
        }
    }

    private void disableNextButton() {
        nextTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.button_low_contrast_color_bg));
        nextTextView.setEnabled(false);
        Scrolltext.setBackground(ContextCompat.getDrawable(this, R.drawable.button_low_contrast_color_bg));
        Scrolltext.setEnabled(false);

    }

    private void enableNextButton() {
        nextTextView.setEnabled(true);
        nextTextView.setBackground(ContextCompat.getDrawable(this, R.drawable.button_primary_color_bg));
        Scrolltext.setEnabled(true);
        Scrolltext.setBackground(ContextCompat.getDrawable(this, R.drawable.button_primary_color_bg));
    }

    /**
     * Removes only the first occurrence of fieldId. Duplicates can appear because displayError may
     * add a field twice, so a stale copy can keep Next disabled.
     */
    private void updateNextButtonUI(int fieldId) {
        // Remove field id from error field id list
        Iterator<Integer> iterator = errorFieldIdList.iterator();
        while (iterator.hasNext()) {
            // Auto-unboxed Integer compared with an int, so this compares values and not
            // references.
            if (iterator.next() == fieldId) {
                iterator.remove();
                break;
            }
        }
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            // Any field that is not on the first page is treated as a second page field, including
            // fields on later pages.
            if (isFirstPageField(fieldId)) {
                // Enable next button only if all first page fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : themeOneFirstPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            } else {
                // Enable next button if all second page field/fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : themeOneSecondPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            }
        } else {
            if (isFirstPageField(fieldId)) {
                // Enable next button only if all first page fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : firstPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            } else {
                // Enable next button if all second page field/fields are valid
                boolean isAnyFieldInError = false;
                for (int fId : secondPageFieldIdsList) {
                    for (int fId1 : errorFieldIdList) {
                        if (fId == fId1) {
                            isAnyFieldInError = true;
                        }
                    }
                }

                if (!isAnyFieldInError) {
                    enableNextButton();
                }
            }
        }

    }

    /**
     * Returns false for an unknown id, so callers handle such fields as second page fields.
     */
    private boolean isFirstPageField(int fieldId) {
        if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
            for (int firstFieldId : themeOneFirstPageFieldIdsList) {
                if (fieldId == firstFieldId) {
                    return true;
                }
            }
        } else {
            for (int firstFieldId : firstPageFieldIdsList) {
                if (fieldId == firstFieldId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * pageNo must be a numeric string or parseInt throws. Only "1" to "4" set a title;
     * backgrundPageNo is zero-based, e.g. "2" gives "1".
     */
    private void navigatePage(String pageNo) {
        String backgrundPageNo = "";
        if (pageNo.equalsIgnoreCase("1")) {
            // Only page one resets the Next label; the other pages leave whatever text it already
            // has.
            nextTextView.setText(getString(R.string.next_button));
            AppUtil.setADALabelWithRoleAndHeading(nextTextView, nextTextView.getText().toString(), "button", false);
            pageTitleTextView.setText(getString(R.string.page_title_1));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "0";

        } else if (pageNo.equalsIgnoreCase("2")) {
            pageTitleTextView.setText(getString(R.string.page_title_2));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "1";
        } else if (pageNo.equalsIgnoreCase("3")) {
            pageTitleTextView.setText(getString(R.string.page_title_3));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "2";

        } else if (pageNo.equalsIgnoreCase("4")) {
            pageTitleTextView.setText(getString(R.string.page_title_4));
            AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
            backgrundPageNo = "3";

        }

        // pagenav has to be set before setadacircle, which reads it to find the active indicator.
        pageNavigation(Integer.parseInt(pageNo));
        pagenav = Integer.parseInt(pageNo);
        setadacircle();
        circlePageBackground(backgrundPageNo);
    }


    /**
     * Any count other than 1 or 2 uses the third-screen phrase.
     */
    private String getADAVoice(int pageCount) {
        if (pageCount == 1) {
            return getString(R.string.first_screen_ada) + " " + plasticNextTextView.getText().toString();
        } else if (pageCount == 2) {
            return getString(R.string.second_screen_ada) + " " + plasticNextTextView.getText().toString();
        } else {
            return getString(R.string.third_screen_ada_next) + " " + plasticNextTextView.getText().toString();
        }
    }

    /**
     * Clears the inline error for v. It needs v to have a resource id, because
     * getResourceEntryName throws for views without one.
     */
    private void setViewBg(View v) {
        int id = v.getId();
        // Find error label view
        String fieldNameStr = getResources().getResourceEntryName(id);
        if (!TextUtils.isEmpty(fieldNameStr)) {
            int errorViewId = getResources().getIdentifier("tv_" + fieldNameStr, "id", getPackageName());
            if (errorViewId > 0) {
                TextView errorView = findViewById(errorViewId);
                errorView.setVisibility(View.GONE);
                errorMap.remove(fieldNameStr);
                // This empties the whole error map, not just this field's entry, so the other
                // pending errors are dropped as well.
                errorMap.clear();
                if (v instanceof EditText) {
                    EditText et = (EditText) v;
                    et.setTextColor(getResources().getColor(R.color.secondary_color));
                    et.setTypeface(secondaryTypeface);
                }
                // EditText is a TextView subclass, so an EditText gets styled by both branches;
                // the result is the same.
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(getResources().getColor(R.color.secondary_color));
                    tv.setTypeface(secondaryTypeface);
                }
                v.setBackgroundResource(R.drawable.register_input_field_bg_design1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only one dialog is dismissed; if both exist, gifDialog is left showing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        } else if (gifDialog != null) {
            gifDialog.dismiss();
        }
        // The token refresh only runs while the shared API client is signed in.
        if (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn()) {
            AppUtil.sPxAPI.updateTokenInfo();
        }
        // Clears the subscription-registration flag when the screen goes away.
        AppUtil.saveBoolToPrefs(SignUpActivityDesign1.this, "isFromSubscriptionRegistration", false);

    }

    /**
     * Sets accessibility labels on the page indicators. Every child of pageCountParentLay must be
     * a TextView, and there can be at most four, because titleRes has four entries and a fifth
     * child would overflow the array.
     */
    public void setadacircle() {
        int count = pageCountParentLay.getChildCount();
        int[] titleRes = {
                R.string.ada_page_title_1, R.string.ada_page_title_2, R.string.ada_page_title_3,
                R.string.ada_page_title_4};

        for (int i = 0; i < count; i++) {
            TextView childStatusTextView = (TextView) pageCountParentLay.getChildAt(i);
            if (pagenav == (i + 1)) {

                if (pagenav == 1) {
                    // The page title string formats the current page number and the total page
                    // count, e.g. page 2 of 3.
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_1, pagenav, count));
                }
                if (pagenav == 2) {
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_2, pagenav, count));
                }
                if (pagenav == 3) {
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_3, pagenav, count));
                }
                if (pagenav == 4) {
                    AppUtil.setADALabel(childStatusTextView, getResources().getString(R.string.ada_page_title_4, pagenav, count));
                }
            } else {
                if (pagenav != (i + 1)) {
                    AppUtil.setADALabel(childStatusTextView, " Double tap to select " + getResources().getString(titleRes[i], i + 1, count));
                }
            }
        }
    }

    /**
     * Keeps link navigation inside the WebView by loading every URL in place instead of handing it
     * to another app.
     */
    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
