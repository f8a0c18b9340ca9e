package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener {

    /**
     * True when plastic card enrollment is enabled.
     */
    private boolean isPlasticCard = false;

    private boolean isReverseEnrolled = false;

    private boolean isAddCard = false;

    private TextView pageTitleTextView, nextTextView;

    private LinearLayout pageCountParentLay;

    /**
     * strfield contains the error text built for a field, strFinalValue the text finally shown
     */
    private String strfield;
    String strFinalValue;

    /**
     * Typefaces for input fields: primary for the normal state, secondary for the error state.
     */
    private Typeface primaryTypeface, secondaryTypeface;

    /**
     * firstPageFields string contains the dynamic form fields for first page
     */
    String firstPageFields;
    /**
     * secondPageFields string contains the dynamic form fields for second page
     */
    String secondPageFields = "";
    String themeOneFirstPageFields;
    String themeOneSecondPageFields = "";
    /**
     * List totalPageList list contains the no.of pages for sign form
     */
    List<String> totalPageList = new ArrayList<String>();
    /**
     * Read from the "fromapi" preference; when true, field errors are shown without the field label.
     */
    private boolean fromApi = false;

    Map<String, String> errorMap = new HashMap<>();
    boolean isFirstPageError = false;
    boolean isSecondPageError = false;

    private int pageCount = 0;
    int pagenav = 1;

    String datetopass;

    Dialog gifDialog;
    private ProgressDialog mProgressDialog;

    private SubscriptionAccountInfo subscriptionAccountInfoValue;
    private String strExpirationDate;
    private String strSubscriptionStatus;

    @Override
    public void onBackPressed() {
        // Page 4 goes back to page 3 only when a plastic card is used and no card is being added.
        // Otherwise it skips to page 2, or to page 1 when the second page has no fields. The
        // enrollment-config flag decides which field strings are checked.
        if (pageCount == 4) {
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if ((isPlasticCard && isReverseEnrolled && !isAddCard ) || isPlasticCard && !isAddCard) {
                    pageNavigation(3);
                    pagenav =  3;

                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
                    // The circle index depends on how many pages come before: "2" when both
                    // earlier circles exist, otherwise "1".
                    if (totalPageList.contains("2") && totalPageList.contains("1")) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                } else {
                    if (!TextUtils.isEmpty(themeOneSecondPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("1");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }

                }
            } else {
                if ((isPlasticCard && isReverseEnrolled && !isAddCard ) || isPlasticCard && !isAddCard) {
                    pageNavigation(3);
                    pagenav =  3;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_3));
                    if (totalPageList.contains("2") && totalPageList.contains("1")) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                } else {
                    if (!TextUtils.isEmpty(secondPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("1");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;

                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }
                }

            }
        } else if (pageCount == 3) {
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (!TextUtils.isEmpty(themeOneSecondPageFields) && !TextUtils.isEmpty(themeOneFirstPageFields)) {
                    pageNavigation(2);
                    pagenav =  2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    circlePageBackground("1");
                } else {
                    // When page 1 has no fields, page 2 is the first circle, so its index is "0".
                    if (!TextUtils.isEmpty(themeOneSecondPageFields) && TextUtils.isEmpty(themeOneFirstPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("0");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }
                }
            } else {
                if (!TextUtils.isEmpty(secondPageFields) && !TextUtils.isEmpty(firstPageFields)) {
                    pageNavigation(2);
                    pagenav =  2;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                    circlePageBackground("1");
                } else {
                    if (!TextUtils.isEmpty(secondPageFields) && TextUtils.isEmpty(firstPageFields)) {
                        pageNavigation(2);
                        pagenav =  2;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_2));
                        circlePageBackground("0");
                    } else {
                        pageNavigation(1);
                        pagenav =  1;
                        setadacircle();
                        pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                        circlePageBackground("0");
                    }
                }
            }

        } else if (pageCount == 2) {
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                if (!TextUtils.isEmpty(themeOneFirstPageFields)) {
                    pageNavigation(1);
                    pagenav =  1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    circlePageBackground("0");
                } else {
                    // With no fields on page 1, page 2 is the first page, so back leaves the
                    // activity.
                    super.onBackPressed();
                }
            } else {
                if (!TextUtils.isEmpty(firstPageFields)) {
                    pageNavigation(1);
                    pagenav =  1;
                    setadacircle();
                    pageTitleTextView.setText(getResources().getString(R.string.page_title_1));
                    circlePageBackground("0");
                } else {
                    super.onBackPressed();
                }
            }
        } else {

            super.onBackPressed();
        }
    }

    /**
     * This method will be invoked when field level errors are received
     *
     * @param errors contains map with error key and error messages
     */
    private void displayFieldLevelError(Map<String, List<String>> errors) {
        boolean isSecondPage = false;
        for (Object entry : errors.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            // Keys are expected to look like "prefix/field". The text after the first slash is the
            // field name, which must match both a view id and the "tv_" error-label id. A key with
            // no slash throws ArrayIndexOutOfBoundsException.
            String errorKey = pair.getKey().toString().split("/")[1];

            // Only the last message per key is kept, because each put replaces the one before. Any
            // username error other than username_exists, and every password error, is turned into
            // a fixed message key.
            for (String error : (List<String>) pair.getValue()) {
                if (errorKey.equalsIgnoreCase("username")) {
                    if (error.equalsIgnoreCase("username_exists")) {
                        errorMap.put(errorKey, "username_exists");
                    } else {
                        errorMap.put(errorKey, "user_name_too_short");
                    }
                }
                else if (errorKey.equalsIgnoreCase("password")) {
                    errorMap.put(errorKey, "password_too_short");
                } else {
                    errorMap.put(errorKey, error);
                }
            }
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                // Fields are matched with a substring test against the page's field string, so a
                // short key can also match a longer field name. The page string must be non-null
                // here, otherwise contains throws.
                if (themeOneFirstPageFields.contains(errorKey)) {
                    isFirstPageError = true;
                }
                // Password errors never mark the second page. So when the only error is a password
                // error, displayError runs on the current page with no navigation.
                if (themeOneSecondPageFields.contains(errorKey) && !errorKey.equalsIgnoreCase("password")) {
                    isSecondPageError = true;
                    isSecondPage = true;
                }
            } else {
                if (firstPageFields.contains(errorKey)) {
                    isFirstPageError = true;
                }
                if (secondPageFields.contains(errorKey) && !errorKey.equalsIgnoreCase("password")) {
                    isSecondPageError = true;
                    isSecondPage = true;
                }
            }

        }
        // The first page takes priority. The error flags are fields and are never reset in this
        // method, so a first-page error from an earlier submit still sends the user to page 1.
        if (isFirstPageError) {
            navigatePage("1");
        }
        else if (isSecondPage) {
            navigatePage("2");
        } else {
            displayError();
        }
    }

    /**
     * This method will be used for set error for the fields.
     */
    private void displayError() {
        if (errorMap.size() > 0) {
            for (Map.Entry<String, String> entry : errorMap.entrySet()) {
                String errorKey = entry.getKey();
                String errorMessage = entry.getValue();
                // Views are found by name: "tv_<key>" is the error label and "<key>" is the input.
                // Both ids must exist in the layout, or getIdentifier returns 0 and nothing is
                // shown for that field.
                int resIdErrorField = getResources().getIdentifier("tv_" + errorKey, "id", this.getPackageName());
                int resIdEditField = getResources().getIdentifier(errorKey, "id", this.getPackageName());
                View resIdEditViewField = findViewById(resIdErrorField);
                View viewByIdListView = findViewById(resIdEditField);
                if (viewByIdListView instanceof RewardsListView) {
                    // For list fields, the message resource is named "<key>_<message>" and is
                    // shown as a toast. An unknown name falls back to uniqueness_other.
                    int resIdErrorMessage = getResources().getIdentifier(errorKey + "_" + errorMessage, "string", this.getPackageName());
                    if (resIdErrorMessage == 0) {
                        resIdErrorMessage = R.string.uniqueness_other;
                    }
                    AppUtil.showToast(SignUpActivity.this, getString(resIdErrorMessage), false);
                } else if (resIdEditViewField instanceof TextView) {
                    int resIdErrorMessage = getResources().getIdentifier(errorMessage, "string", this.getPackageName());
                    if (resIdErrorMessage == 0) {
                        resIdErrorMessage = R.string.uniqueness_other;
                    }
                    View viewById = findViewById(resIdEditField);
                    TextView textViewById = (TextView) findViewById(resIdErrorField);
                    if (viewById != null && textViewById != null) {
                        viewById.setBackgroundResource(R.drawable.input_field_error_bg);
                        textViewById.setVisibility(View.VISIBLE);
                        // The label is the key with its first letter capitalised, e.g. "firstname"
                        // becomes "Firstname". errorKey must not be empty, or substring throws.
                        String editTextLabel = errorKey.substring(0, 1).toUpperCase() + errorKey.substring(1).toLowerCase();

                        fromApi = AppUtil.getBoolToPrefs(getApplicationContext(), "fromapi");
                        if (fromApi) {
                            strfield = getString(resIdErrorMessage);
                        } else {
                            strfield = editTextLabel + " " + getString(resIdErrorMessage);
                        }
                        String errorMessageTemp = getString(resIdErrorMessage).toLowerCase();
                        String editTextLabelTemp = editTextLabel.toLowerCase();
                        // The label is not repeated when the message already names the field, e.g.
                        // a message containing "username" for the key "username".
                        if (errorMessageTemp.contains(editTextLabelTemp)) {
                            strFinalValue = getString(resIdErrorMessage);
                        }else if(editTextLabelTemp.equalsIgnoreCase("Anniversarydate")){
                            strFinalValue = getResources().getString(R.string.invalid_anniversary);
                        }else {
                            strFinalValue = strfield;
                        }

                        textViewById.setText(strFinalValue);
                    }
                    if (viewById instanceof EditText) {
                        EditText et = (EditText) viewById;
                        et.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        et.setTypeface(secondaryTypeface);
                    }
                }
            }
        }
    }

    /**
     * Sets the date of birth on the user fields from the selected month.
     *
     * @param data1 user fields that receive the date of birth
     * @param month selected month name, or null to clear the date of birth
     */
    private void sendingDobtoserver(UserFields data1, String month) {

        if (month != null) {
            if (month.equals("January")) {
                // Each month maps to the last day of the month before it, e.g. "March" gives
                // 1924-02-29 because 1924 is a leap year. Only the month is chosen, so the year
                // and day are fixed values and are not real birth data.
                datetopass = "1923-12-31";
            } else if (month.equals("February")) {
                datetopass = "1924-01-31";
            } else if (month.equals("March")) {
                datetopass = "1924-02-29";
            } else if (month.equals("April")) {
                datetopass = "1924-03-31";
            } else if (month.equals("May")) {
                datetopass = "1924-04-30";
            } else if (month.equals("June")) {
                datetopass = "1924-05-31";
            } else if (month.equals("July")) {
                datetopass = "1924-06-30";
            } else if (month.equals("August")) {
                datetopass = "1924-07-31";
            } else if (month.equals("September")) {
                datetopass = "1924-08-31";
            } else if (month.equals("October")) {
                datetopass = "1924-09-30";
            } else if (month.equals("November")) {
                datetopass = "1924-10-31";
            } else if (month.equals("December")) {
                datetopass = "1924-11-30";
            }
            // The pattern has no explicit locale, but it holds only digits and hyphens. A month
            // name outside January to December leaves datetopass at its earlier value, or null on
            // the first call, and parse(null) would then fail before myDate is set.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date myDate = null;
            try {
                myDate = format.parse(datetopass);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, myDate stays null and this line throws a NullPointerException. The
            // catch block above only logs the error, so it does not stop the exception here.
            data1.setDateOfBirth(new java.sql.Date(myDate.getTime()));
        } else {
            data1.setDateOfBirth(null);
        }
    }

    /**
     * This method will handle page navigations.
     *
     * @param navigateToPage page number
     */
    private void navigatePage(String navigateToPage) {
        // The circle index is the page number minus one. Page 2 keeps the default value "1". Any
        // other page value falls through to an empty index, and parseInt then throws on text that
        // is not a number.
        String navigateToPageNumber = "1";
        if (navigateToPage.equalsIgnoreCase("1")) {
            nextTextView.setText(getString(R.string.next_button));
            pageTitleTextView.setText(getString(R.string.page_title_1));
            navigateToPageNumber = "0";
        } else if (navigateToPage.equalsIgnoreCase("2")) {
            pageTitleTextView.setText(getString(R.string.page_title_2));
        } else if (navigateToPage.equalsIgnoreCase("3")) {
            pageTitleTextView.setText(getString(R.string.page_title_3));
            navigateToPageNumber = "2";
        } else if (navigateToPage.equalsIgnoreCase("4")) {
            pageTitleTextView.setText(getString(R.string.page_title_4));
            navigateToPageNumber = "3";
        } else {
            navigateToPageNumber = "";
        }
        // pagenav must match the page shown before setadacircle runs, because it builds the
        // accessibility labels from pagenav.
        pageNavigation(Integer.parseInt(navigateToPage));
        pagenav =  Integer.parseInt(navigateToPage);
        setadacircle();

        circlePageBackground(navigateToPageNumber);
    }

    /**
     * This method will be called to reset the background to original state
     *
     * @param view contains the view object
     */
    private void setViewBg(View view) {
        int resId = view.getId();
        int paddingStart = 0;
        int paddingRight = 0;
        int paddingLeft = 0;
        int paddingEnd = 0;
        int mPadding = 0;
        String resName = getResources().getResourceEntryName(resId);
        if (!TextUtils.isEmpty(resName)) {
            int resIdErrorField = getResources().getIdentifier("tv_" + resName, "id", this.getPackageName());

            // Only views that have a "tv_" error label are reset. Their entry is removed from
            // errorMap so displayError does not show the error again.
            if (resIdErrorField > 0) {
                TextView textViewById = (TextView) findViewById(resIdErrorField);
                textViewById.setVisibility(View.GONE);
                errorMap.remove(resName);
                if (view instanceof EditText) {
                    EditText et = (EditText) view;
                    et.setTextColor(getResources().getColor(R.color.text_select_color));
                    et.setTypeface(primaryTypeface);
                }
                view.setBackgroundResource(R.drawable.input_field_bg);
                if (view instanceof Spinner) {
                    // The values are converted from dp to px with rounding. For example, 3dp at
                    // density 2.0 gives (int)(6.5) = 6 px. Spinners get 3dp of padding and all
                    // other fields get 10dp.
                    paddingStart = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    paddingEnd = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    paddingLeft = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    paddingRight = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
                    view.setPadding(paddingStart, paddingEnd, paddingLeft, paddingRight);
                } else {
                    mPadding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
                    view.setPadding(mPadding, mPadding, mPadding, mPadding);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(AppUtil.sPxAPI != null){
            if (AppUtil.sPxAPI.isSignedIn()) {
                AppUtil.sPxAPI.updateTokenInfo();
            }
        }
        // Only one dialog is dismissed. The GIF dialog is skipped whenever a progress dialog
        // exists.
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }else if(gifDialog != null){
            gifDialog.dismiss();
        }

        AppUtil.saveBoolToPrefs(this, "isFromSubscriptionRegistration", false);

    }

    /**
     * Subscription data passed on to the subscription details page.
     */
    private SubscriptionAccountInfo data;


    private void navigateToSubscriptionInfo() {
        intent = new Intent(SignUpActivity.this, SubscriptionAccountInfoDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "drawer");
        intent.putExtra(SubscriptionAccountInfoDesign1.
                SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
        currentPosition = -1;
        startActivity(intent);
        // finishAffinity closes every activity in this task, not just this one, so the back button
        // cannot return to the sign-up flow.
        finishAffinity();

    }

    private void navigateToSubscriptionDetails() {
        intent = new Intent(SignUpActivity.this,
                SubscriptionDetailsActivityDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SubscriptionAccountInfoDesign1.
                SUBSCRIPTIONDATA, data);
        intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
        currentPosition = -1;
        startActivity(intent);
        // This path only finishes this activity, unlike navigateToSubscriptionInfo. It also passes
        // the data field, not subscriptionAccountInfoValue, and hides the enroll button on the
        // details page.
        finish();
    }


    /**
     * Compares two yyyy-MM-dd dates.
     *
     * @return 1 if date1 is earlier, 3 if equal, 2 if later, 0 otherwise or when parsing fails
     */
    public int compareDatesSignUp(final String date1, final String date2) {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);

        try {

            final Date dateA = dateFormat.parse(date1);
            final Date dateB = dateFormat.parse(date2);
            // Date.compareTo returns only -1, 0 or 1, so these three cases cover every result.
            // This mapping gives 1 when date1 is earlier, 3 when equal and 2 when later, e.g.
            // "2023-01-05" against "2023-02-01" gives 1.
            final int comparison = dateA.compareTo(dateB);
            switch (comparison) {
                case -1:
                    // Lesser
                    return 1;
                case 0:
                    // Equal
                    return 3;
                case 1:
                    // Greater
                    return 2;
                default:
                    break;
            }

        } catch (final ParseException e) {
            return 0;
        }

        return 0;
    }

    public void navigateToSubscriptionSignUp() {
        final Date c = Calendar.getInstance().getTime();
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String formattedDate = df.format(c);

        final String formattedDateGiven = strExpirationDate;
        // Today is formatted in the default locale and compared as yyyy-MM-dd against the stored
        // expiration date. A result of 1 means today is before the expiration date.
        final int intValue = compareDatesSignUp(formattedDate, formattedDateGiven);

        // UNSUBSCRIBED with no expiration date opens the info page. A date still ahead (1) or
        // equal to today (3) opens details, and a past date (2) opens info. strExpirationDate must
        // be non-null whenever the status is UNSUBSCRIBED, or equalsIgnoreCase throws. Any other
        // status, or a compare result of 0, leaves the screen unchanged.
        if ((!TextUtils.isEmpty(strSubscriptionStatus)) && (strSubscriptionStatus != null) && strSubscriptionStatus
                .equalsIgnoreCase("UNSUBSCRIBED")
                && strExpirationDate.equalsIgnoreCase("")) {
            navigateToSubscriptionInfo();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus
                != null && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
                && !strExpirationDate.equalsIgnoreCase("") && intValue == 1) {
            navigateToSubscriptionDetails();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus != null &&
                strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
                && !strExpirationDate.equalsIgnoreCase("")
                && intValue == 2) {
            navigateToSubscriptionInfo();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus != null &&
                strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
                && !strExpirationDate.equalsIgnoreCase("")
                && intValue == 3) {
            navigateToSubscriptionDetails();
        }
        else if ((!TextUtils.isEmpty(strSubscriptionStatus)) && strSubscriptionStatus != null &&
                strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {
            intent = new Intent(SignUpActivity.this, SubscriptionDetailsActivityDesign1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
            currentPosition = -1;
            startActivity(intent);
            finish();
        }

    }

    public void setadacircle(){
        int adaChildCount = pageCountParentLay.getChildCount();
        int adajj;
        int[] pageAdaTitle = new int[]{R.string.ada_page_title_1, R.string.ada_page_title_2, R.string.ada_page_title_3, R.string.ada_page_title_4};
        // The child count is the number of pages shown. Only the current page's circle gets a
        // plain title. The other circles get a "Double tap to select" hint, and pageAdaTitle only
        // supports up to four children.
        for(adajj=0; adajj< adaChildCount; adajj++) {
            TextView textView  = ((TextView)pageCountParentLay.getChildAt(adajj));
            if(pagenav == adajj + 1){
                if(pagenav == 1) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_1, pagenav, adaChildCount));
                }
                if(pagenav == 2) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_2, pagenav, adaChildCount));
                }
                if(pagenav == 3) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_3, pagenav, adaChildCount));
                }
                if(pagenav == 4) {
                    AppUtil.setADALabel(textView, getResources().getString(R.string.ada_page_title_4, pagenav, adaChildCount));
                }
            }else if(pagenav != adajj + 1){
                String adaString =  " Double tap to select " + getResources().getString(pageAdaTitle[adajj], adajj + 1, adaChildCount);
                AppUtil.setADALabel(textView, adaString);
            }
        }
    }

}
