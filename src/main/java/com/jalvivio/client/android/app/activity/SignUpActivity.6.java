package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener{

    private EditText etuserName, printedCardNumber, etmobilePhone, etPassword, etConformPassword;

    private TextView pageTitleTextView,  nextTextView, plasticNextTextView;

    private LinearLayout fieldParentLay;

    private RelativeLayout existingCardParentLay;

    private AsyncTask<?, ?, ?> mTask;

    private ImageView pwdToggle, confirmPwdToggle;


    private int  width, height;
    private int pageCount = 0;

    private boolean isPlasticCard = false, isReverseEnrolled = false, isFb=false;

    private Typeface secondaryTypeface;
    private Integer sPhone;
    private EditText etphone;
    ScrollView scrollViews;
    private ConstraintLayout pwdConstrain, confirmPwdConstrain;
    private RelativeLayout passwordParentLay;

    List<String> totalPageList = new ArrayList<String>();
    private int tagPos = -1;
    Map<String,String> errorMap = new HashMap<String, String>();
    boolean isFirstPageError = false, isSecondPageError = false, isTermsAndConditions, isFirstPage, isSecondPage;
    String firstPageFields, themeOneFirstPageFields;
    String themeOneSecondPageFields = "";
    String secondPageFields = "";

    private boolean isAddCard = false;
    private RelativeLayout fb_termAndConditions_lay;
    private boolean isdisclaimerOptInOptional=false;
    int pagenav = 1;
    TextView privacy_button_card_number;TextView skip;
    TextView Scrolltext;
    TextView tv_privacypolicy_new;
    TextView tv_phone;
    TextView tv_mobilePhone;
    TextView tv_privacypolicy;


    /**
     * This shows one step of the sign-up flow. It sets pageCount and tagPos to the page number,
     * updates button text and privacy notices, and then applies the section visibilities in one
     * place at the end.
     */
    private void pageNavigation(int pageNumber) {
        isFirstPage = false;
        isSecondPage = false;
        // Every section starts hidden except the Next button. Each page turns on only what it
        // needs.
        int fieldParentVisibility = View.GONE, existingCardParentVisibility = View.GONE,
                passwordParentVisibility = View.GONE, nextLayoutVisibility = View.VISIBLE;


        if (pageNumber == 1) {
            pageCount = 1;
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                displayFirstPageFieldsAPI();
            }else{
                displayFirstPageFields();
            }
            nextTextView.setText(getString(R.string.next_button));
            isFirstPage = true;
            tagPos = 1;
            // A Facebook card-add that is reverse enrolled and has no plastic card still has a
            // page after this one. The privacy notice that matches the "scroll" preference is
            // hidden.
            if((isFb && !isPlasticCard && isReverseEnrolled && isAddCard)){
                nextTextView.setText(getString(R.string.next_button));
                Scrolltext.setText(getString(R.string.next_button));
                if(AppUtil.getBoolToPrefs(getApplicationContext(),"scroll")){
                    tv_privacypolicy_new.setVisibility(View.GONE);
                }
                else{
                    tv_privacypolicy.setVisibility(View.GONE);
                }

            }
            // With only one page in the flow, the first page is also the last, so its button
            // becomes Register and the privacy notice is shown.
            if (totalPageList.size()==1){
                nextTextView.setText(getString(R.string.register_button));
                Scrolltext.setText(getString(R.string.register_button));
                if(AppUtil.getBoolToPrefs(getApplicationContext(),"scroll")){
                    tv_privacypolicy_new.setVisibility(View.VISIBLE);
                }
                else{
                    tv_privacypolicy.setVisibility(View.VISIBLE);
                }

            }
            fieldParentVisibility = View.VISIBLE;
        } else if (pageNumber == 2) {
            pageCount = 2;
            nextTextView.setText(getString(R.string.next_button));
            Scrolltext.setText(getString(R.string.next_button));
            if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                displaySecondPageFieldsAPI();
            }else{
                displaySecondPageFields();
            }

            isSecondPage = true;
            fieldParentVisibility = View.VISIBLE;
            tagPos = 2;

            // The two alternatives differ only in isReverseEnrolled, so any Facebook card-add
            // without a plastic card registers from page two.
            if((isFb && !isPlasticCard && isReverseEnrolled && isAddCard) || (isFb && !isPlasticCard && !isReverseEnrolled && isAddCard)){
                nextTextView.setText(getString(R.string.register_button));
                Scrolltext.setText(getString(R.string.register_button));
                if(AppUtil.getBoolToPrefs(getApplicationContext(),"scroll")){
                    tv_privacypolicy_new.setVisibility(View.VISIBLE);
                }
                else{
                    tv_privacypolicy.setVisibility(View.VISIBLE);
                }
            }
        } else if (pageNumber == 3) {
            pageCount = 3;
            // The card page has its own buttons, so the shared Next button and both privacy
            // notices are hidden.
            nextLayoutVisibility = View.GONE;
            Scrolltext.setVisibility(View.GONE);
            tv_privacypolicy.setVisibility(View.GONE);
            tv_privacypolicy_new.setVisibility(View.GONE);
            existingCardParentVisibility = View.VISIBLE;
            tagPos = 3;
            if(isFb){

                // In the Facebook flow the skip button is disabled on the card page.
                skip.setEnabled(false);
                skip.setClickable(false);
                skip.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                privacy_button_card_number.setVisibility(View.VISIBLE);
                // When the terms row is visible, Register is enabled only if the terms were
                // accepted or the opt-in is optional.
                if(fb_termAndConditions_lay.getVisibility() ==  View.VISIBLE){
                   if(isTermsAndConditions){
                        plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        plasticNextTextView.setText(getString(R.string.register_button));
                        plasticNextTextView.setEnabled(true);
                    }else if(isdisclaimerOptInOptional){
                        plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                        plasticNextTextView.setText(getString(R.string.register_button));
                        plasticNextTextView.setEnabled(true);
                    }else {
                        plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                        plasticNextTextView.setText(getString(R.string.register_button));
                        plasticNextTextView.setEnabled(false);
                    }
                }else{
                    plasticNextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                    plasticNextTextView.setText(getString(R.string.register_button));
                }

                // This runs after the terms check. Without reverse enrolment, Register stays
                // disabled whatever the terms state.
                if(!isReverseEnrolled){
                    plasticNextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                    plasticNextTextView.setEnabled(false);
                }

            }
        } else if (pageNumber == 4) {
            pageCount = 4;
            Scrolltext.setVisibility(View.GONE);
            passwordParentVisibility = View.VISIBLE;
            pageTitleTextView.setText(getString(R.string.page_title_4));
            nextLayoutVisibility = View.GONE;
            tagPos = 4;
        } else {
            // Unknown page: every section is shown
            fieldParentVisibility = View.VISIBLE;
            existingCardParentVisibility = View.VISIBLE;
            passwordParentVisibility = View.VISIBLE;
        }

        fieldParentLay.setVisibility(fieldParentVisibility);
        existingCardParentLay.setVisibility(existingCardParentVisibility);
        passwordParentLay.setVisibility(passwordParentVisibility);
        // The eye toggles and their containers follow the password section, so they appear only on
        // page 4 or on an unknown page.
        pwdToggle.setVisibility(passwordParentVisibility);
        confirmPwdToggle.setVisibility(passwordParentVisibility);
        pwdConstrain.setVisibility(passwordParentVisibility);
        confirmPwdConstrain.setVisibility(passwordParentVisibility);
        nextTextView.setVisibility(nextLayoutVisibility);
    }



    public void onPasswordToggle(View v){
        // The current state is detected by the class name of the transformation method. A subclass
        // or different masking method is treated as "shown", and the next tap masks the field
        // again.
        String transform = etPassword.getTransformationMethod().getClass().getSimpleName();
        if(transform.equals("PasswordTransformationMethod")){
            AppUtil.setADALabel( v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_hidden));
            pwdToggle.setActivated(true);
            etPassword.setTransformationMethod(new SingleLineTransformationMethod());
        }
        else {
            AppUtil.setADALabel( v,getResources().getString(R.string.ada_label_for_password_complexity_eye_icon_is_shown));
            pwdToggle.setActivated(false);
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        etPassword.setSelection(etPassword.getText().length());
    }

    public void onConfirmPasswordToggle(View v){
        String confirmPwdTransform = etConformPassword.getTransformationMethod().getClass().getSimpleName();
        if(confirmPwdTransform.equals("PasswordTransformationMethod")){
            confirmPwdToggle.setActivated(true);
            // The accessibility label is set on the toggle itself, not on the clicked view, unlike
            // onPasswordToggle.
            AppUtil.setADALabel( confirmPwdToggle,getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_hidden));
            etConformPassword.setTransformationMethod(new SingleLineTransformationMethod());
        }else{
            confirmPwdToggle.setActivated(false);
            AppUtil.setADALabel( confirmPwdToggle,getResources().getString(R.string.ada_label_for_confirm_password_complexity_eye_icon_is_shown));
            etConformPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // This restores the cursor to the end after the masking change, the same as for the
        // password field.
        etConformPassword.setSelection(etConformPassword.getText().length());
    }

    protected void initializeActivityDefaults() {
        // The full display size is read in pixels and kept in width and height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.nextTextView || id == R.id.nextTextView_new){
            // Phone lengths are checked on Next only when sPhone is 8. Any other value, or null,
            // lets the page advance without the digit count check.
            if(sPhone!=null && sPhone == 8){
                if(!validPhoneNumber()){return;}
            }
            if (pageCount == 1) {

                circlePageBackground("1");
                View mview = findViewById(R.id.signupRootLay);
                // The view scrolls back to the top of the form before the next page's fields are
                // shown.
                scrollViews.smoothScrollTo(0, mview.getTop());

                if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                    if(!TextUtils.isEmpty(themeOneSecondPageFields)){
                        pageNavigation(2);
                        pagenav = 2 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_2);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.account_details_event), getString(R.string.page_title_2));
                    }else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        pageNavigation(3);
                        pagenav = 3 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_3);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.existing_card_event), getString(R.string.page_title_3));
                    } else if (!isFb){
                        pageNavigation(4);
                        pagenav = 4 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }else{
                        createandregister();
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }

                }else{
                    // This branch follows the same order as the API-configured branch, but it uses
                    // the locally defined field lists.
                    if (!TextUtils.isEmpty(secondPageFields)) {
                        pageNavigation(2);
                        pagenav = 2 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_2);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.account_details_event), getString(R.string.page_title_2));
                    } else if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                        pageNavigation(3);
                        pagenav = 3 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_3);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.existing_card_event), getString(R.string.page_title_3));
                    } else if (!isFb){
                        pageNavigation(4);
                        pagenav = 4 ;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }else{
                        createandregister();
                        setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                    }
                }

            } else if (pageCount == 2) {
                if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                    if(!TextUtils.isEmpty(themeOneFirstPageFields)){
                        // The progress circle number depends on whether a first page of fields
                        // existed. Without one, this page is shown as step 1.
                        circlePageBackground("2");

                    }else{
                        circlePageBackground("1");
                    }
                }else{
                    if (!TextUtils.isEmpty(firstPageFields)) {
                        circlePageBackground("2");
                    } else {
                        circlePageBackground("1");
                    }
                }
                // Both alternatives reduce to a plastic card that is not being added. Reverse
                // enrolment does not affect this choice.
                if ((isPlasticCard && isReverseEnrolled && !isAddCard) || (isPlasticCard && !isReverseEnrolled && !isAddCard)) {
                    pageNavigation(3);
                    pagenav = 3 ;
                    setadacircle();
                    pageTitleTextView.setText(R.string.page_title_3);
                    setGoogleAnalyticsEventTracking(getResources().getString(R.string.existing_card_event), getString(R.string.page_title_3));
                } else if (!isFb){
                    pageNavigation(4);
                    pagenav = 4 ;
                    setadacircle();
                    pageTitleTextView.setText(R.string.page_title_4);
                }
                // Registration on page two is triggered by the button's current text, which
                // pageNavigation may have just changed. The text is compared case-insensitively
                // with the literal "Register", so it has to match the displayed register_button
                // string.
                if(nextTextView.getText().toString().equalsIgnoreCase("Register")){
                    createandregister();
                    setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
                }

            } else if (pageCount == 3) {
                // The card page always leads to the password page, with no further checks.
                circlePageBackground("3");
                pageNavigation(4);
                pagenav = 4 ;
                setadacircle();
                pageTitleTextView.setText(R.string.page_title_4);
                setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
            } else if (pageCount == 4) {
                pageTitleTextView.setText(R.string.page_title_4);
                setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
            }
        }
    }

    public void setGoogleAnalyticsEventTracking(String action, String label) {
        // Null arguments are replaced with "clicked" and "label", so the analytics call never gets
        // null text.
        String actionValue = action == null ? "clicked" : action;
        String labelValue = label == null ? "label" : label;
        AppUtil.setGoogleAnalyticsEventTracking(this, 0,actionValue,labelValue);
    }


    private void register() {
        GuestAuthenticationFields fields = makeFields();
        String printedCardNumber = this.printedCardNumber.getText().toString().trim();
        // A sign-in task is started only when a printed card number was entered. Otherwise a toast
        // asks for the value.
        if (printedCardNumber.length() > 0) {
            mTask = new SignInTask(fields).execute();
        } else {
            AppUtil.showToast(this, getString(R.string.valid_edit_text_required), false);
        }

    }

    private GuestAuthenticationFields makeFields() {
        GuestAuthenticationFields fields = new GuestAuthenticationFields();
        String username = etuserName.getText().toString().trim();
        // Username and password are sent only when a username was typed. The card number and
        // registration code are always set.
        if (username.length() > 0) {
            fields.setUsername(AppUtil.getEditTextValue(this, R.id.username));
            fields.setPassword(AppUtil.getEditTextValue(this, R.id.password));
        }
        fields.setPrintedCardNumber(AppUtil.getEditTextValue(this, R.id.printedCardNumber));
		fields.setRegistrationCode(AppUtil.getEditTextValue(this, R.id.registrationCode));
        return fields;
    }


    private void createandregister() {
        // A true result from validateRequiredFields means a field failed, and registration stops
        // before any error state is cleared.
        if (validateRequiredFields()) return;
        if(errorMap!=null){
            Iterator it = errorMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry) it.next();
                String text = pair.getKey();
                // Views are found by naming convention. The input's id name equals the error key,
                // and its error label is named "tv_" plus the key. Keys with no matching views are
                // skipped.
                int errorTvId = getResources().getIdentifier("tv_"+text, "id", getPackageName());
                int editTextId = getResources().getIdentifier(text, "id", getPackageName());
                View view = findViewById(editTextId);
                TextView errorTv = (TextView) findViewById(errorTvId);
                if(view!=null && errorTv!=null){
                    view.setBackgroundResource(R.drawable.input_field_bg);
                    errorTv.setVisibility(View.GONE);
                }
            }
            // The map is cleared after the loop, not during it, so the iterator is never
            // invalidated.
            errorMap.clear();
            isFirstPageError = false;
            isSecondPageError = false;
        }
        // The running task is kept in mTask, replacing any earlier reference.
        mTask = new RegisterTask().execute();
    }


    private boolean validPhoneNumber() {

        // A configured phone length of "14" turns the length check off, and so does an empty
        // value. In both cases the method falls through to return true.
        boolean noDigits = getResources().getString(R.string.NumberOfDigitsForPhone).equals("14");
        if (!noDigits) {
            boolean isNeedToCheckPhone = !TextUtils.isEmpty(getResources().getString(R.string.NumberOfDigitsForPhone));

            if (isNeedToCheckPhone) {
                if (pageCount == 1) {
                    if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                        // With both phone fields on the page, both must pass. mobile() and phone()
                        // can each run twice here. That re-applies the error styling but never
                        // changes the result.
                        if (themeOneFirstPageFields.contains("phone") && themeOneFirstPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            // With only one phone field configured, only that field is checked,
                            // and only if its view exists.
                            if (themeOneFirstPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (themeOneFirstPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }else{
                        // This is the same rule as above, but it reads the locally defined
                        // page-one field list.
                        if (firstPageFields.contains("phone") && firstPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            if (firstPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (firstPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
                // This is not an else branch. When pageCount is neither 1 nor 2, no field is
                // checked and the method returns true.
                if (pageCount == 2) {
                    if(getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
                        if (themeOneSecondPageFields.contains("phone") && themeOneSecondPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            if (themeOneSecondPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (themeOneSecondPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }else{
                        if (secondPageFields.contains("phone") && secondPageFields.contains("mobilePhone")) {
                            if (mobile() || phone()) {
                                if (mobile() && phone()) {
                                    return true;
                                }
                                return false;
                            }else{
                                return false;
                            }
                        } else {
                            if (secondPageFields.contains("phone")) {
                                if(etphone != null){
                                    if (!phone()) {
                                        return false;
                                    }
                                }
                            }
                            if (secondPageFields.contains("mobilePhone")) {
                                if(etmobilePhone != null){
                                    if (!mobile()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean phone() {
        String phoneStr = etphone.getText().toString();
        if (!TextUtils.isEmpty(phoneStr)) {
            String trimmedPhoneNumber = phoneStr.replaceAll("[^0-9]", "");
            // sPhone is unboxed here, so this path needs it to be non-null. Only digits are
            // counted, so "(555) 123-4567" counts as 10. An empty field always passes.
            if (trimmedPhoneNumber.length() != sPhone) {
                tv_phone.setText(getResources().getString(R.string.phonenumber_too_short));
                tv_phone.setVisibility(View.VISIBLE);
                etphone.setBackgroundResource(R.drawable.input_field_error_bg);
                etphone.setTextColor(getResources().getColor(R.color.high_contrast_color));
                etphone.setTypeface(secondaryTypeface);
                return false;
            }
        }
        return true;
    }

    private boolean mobile() {
        String mobilePhone = etmobilePhone.getText().toString();
        if (!TextUtils.isEmpty(mobilePhone)) {
            String trimmedPhoneNumber = mobilePhone.replaceAll("[^0-9]", "");
            // The digit counting rule is the same as in phone(): separators are stripped, and an
            // empty field passes.
            if (trimmedPhoneNumber.length() != sPhone) {
                tv_mobilePhone.setText(getResources().getString(R.string.mobilephone_too_short));
                tv_mobilePhone.setVisibility(View.VISIBLE);
                etmobilePhone.setBackgroundResource(R.drawable.input_field_error_bg);
                etmobilePhone.setTextColor(getResources().getColor(R.color.high_contrast_color));
                etmobilePhone.setTypeface(secondaryTypeface);
                return false;
            }
        }
        return true;
    }

}
