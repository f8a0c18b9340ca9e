package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

    String titleText;
    private int pickersTextFontColor;
    private String mLocationStoreGroupCode;
    private List<String> firstPageFieldNameList;
    private List<Integer> firstPageFieldIdsList;
    private ArrayList<Store> storeLocations = null;

    private List<String> secondPageFieldNameList;
    private List<Integer> secondPageFieldIdsList;

    private List<String> themeOneFirstPageFieldNameList;
    private List<Integer> themeOneFirstPageFieldIdsList;

    private List<String> themeOneSecondPageFieldNameList;
    private List<Integer> themeOneSecondPageFieldIdsList;


    private boolean isReverseEnrolled = false;
    private boolean isFb = false;
    private boolean isAddCard = false;
    boolean isEmailUserNameEnabled, newDesignEnabled;

    private List<String> errorFieldNameList;
    private List<Integer> errorFieldIdList;

    private boolean isPlasticCard = false;

    private DatePicker datePicker;
    private DatePicker anniversaryDatePicker;

    private boolean isZipLineEnabled;
    String firstPageFields, secondPageFields = "";
    private String pageOneRequiredField, pageOneOptionalField, pageTwoRequiredField, pageTwoOptionalField;
    private boolean isDateValid = true;
    private String secondNext;
    private WorkQueue<AsyncTask<?, ?, ?>> mQ;


    BottomSheetDialog bottomSheetDialog;

    boolean favoriteSelFirstTime, salutationSelFirstTime, birthMonthSelFirstTime, stateSelFirstTime, countrySelFirstTime, custQuesSelFirstTime, hintSelFirstTime;
    private static Long maxLocations;
    String strMaxDistance, strMaxLocations;
    private static double maxDistance;
    AccessibilityManager am;
    Dialog gifDialog;
    PreferencesManager myPref;
    boolean isgifavailable;
    boolean isStoringDobServer;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        am= (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
        bottomSheetDialog = new BottomSheetDialog(this);
        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(this);


        strMaxDistance  = getResources().getString(R.string.favoritestore_maxdistacne);
        strMaxLocations = getResources().getString(R.string.favoritestore_maxlocations);
        isEmailUserNameEnabled = getResources().getBoolean(R.bool.is_email_as_username_enabled);

        // These resource strings must parse as numbers, or onCreate throws a
        // NumberFormatException. Both values are stored in static fields shared by all instances.
        maxDistance = Double.parseDouble(strMaxDistance);
        maxLocations = Long.parseLong(strMaxLocations);


        errorFieldNameList = new ArrayList<>();
        errorFieldIdList = new ArrayList<>();

        firstPageFieldIdsList = new ArrayList<>();
        themeOneFirstPageFieldIdsList = new ArrayList<>();
        secondPageFieldIdsList = new ArrayList<>();
        themeOneSecondPageFieldIdsList = new ArrayList<>();

        firstPageFieldNameList= new ArrayList<>();
        themeOneFirstPageFieldNameList = new ArrayList<>();
        secondPageFieldNameList = new ArrayList<>();
        themeOneSecondPageFieldNameList = new ArrayList<>();

        storeLocations = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewMenu = inflater.inflate(R.layout.signup_activity_design1, null, false);
        // The inflated content goes in at index 0, so it sits beneath any views DrawerActivity
        // already added to frameLayout.
        frameLayout.addView(viewMenu, 0);
        secondNext="Next and move to Existing" + getResources().getString(R.string.app_name) + " Card screen";


        btn_drawerIcon.setVisibility(View.GONE);

        myPref = new PreferencesManager(SignUpActivityDesign1.this);

      isStoringDobServer=  getResources().getBoolean(R.bool.is_birthmonth_enabled);

        // The four page field lists are filled only when fields don't come from the enrollment
        // config. Otherwise they stay empty, and reverse enrollment keeps its default of false.
        if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)){
            pageOneRequiredField= getResources().getString(R.string.signup_required_fields_firstpage);
            pageOneOptionalField= getResources().getString(R.string.signup_optional_fields_firstpage);
            firstPageFields = pageOneRequiredField + pageOneOptionalField;
            // Required and optional names are joined with no separator, so the required string
            // must end with a comma for the last required name to split off correctly. An empty
            // combined string yields one empty name.
            firstPageFieldNameList.addAll(Arrays.asList(firstPageFields.split(",")));

            for (String filedName : firstPageFieldNameList) {
                // getIdentifier returns 0 for a name with no matching view id. The ids list
                // therefore keeps one entry per name, index-aligned with firstPageFieldNameList,
                // including zeros.
                int fieldId=     getResources().getIdentifier(filedName, "id",
                        getPackageName());
                firstPageFieldIdsList.add(fieldId);
            }


            pageTwoRequiredField= getResources().getString(R.string.signup_required_fields_secondpage);
            pageTwoOptionalField= getResources().getString(R.string.signup_optional_fields_secondpage);

            secondPageFields = pageTwoRequiredField + pageTwoOptionalField;
            secondPageFieldNameList.addAll(Arrays.asList(secondPageFields.split(",")));

            for (String filedName : secondPageFieldNameList) {
                int fieldId=     getResources().getIdentifier(filedName, "id",
                        getPackageName());
                secondPageFieldIdsList.add(fieldId);
            }

            isReverseEnrolled = getResources().getBoolean(R.bool.is_reverse_enroll_enabled);

        }


        titleTextView.setText(getString(R.string.new_register_title));
        titleTextView.setVisibility(View.VISIBLE);


        isgifavailable=AppUtil.isGifAvaialble(this);


        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

        gifDialog= AppUtil.showValidSelectionDialog(this);


        isPlasticCard = getResources().getBoolean(R.bool.is_plastic_card_enabled);

        if (getIntent().getExtras() != null) {
            isFb = getIntent().getBooleanExtra("ISFB", false);
            isAddCard=getIntent().getBooleanExtra("Add card",false);
        }
        privacy_policy_button.setVisibility(View.GONE);
        privacy_policy_button.setTransformationMethod(null);
        Toolbar parent = (Toolbar) v.getParent();
        // Removing the toolbar's content insets lets the custom title view span the full width.
        parent.setContentInsetsAbsolute(0, 0);
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));

        // The title depends on where sign-up was entered from. Any other value keeps
        // new_register_title, set above.
        if (AppUtil.getStringToPrefs(SignUpActivityDesign1.this, "from").equals("fromLogin")) {
            titleText = getResources().getString(R.string.signup_with_email_title_design1);
            titleTextView.setText(titleText);

        } else if (AppUtil.getStringToPrefs(SignUpActivityDesign1.this, "from").equals("fromFinger")) {
            titleText = getResources().getString(R.string.signup_with_finger_title_design1);
            titleTextView.setText(titleText);
        }
        titleTextView.setTextSize(30);
        AppUtil.setADALabelWithRoleAndHeading(titleTextView, "", "", false);
        mQ = new WorkQueue<>();
        // A JalvivioAPI saved with the instance state replaces the shared static one. A new API
        // is built only when none exists afterwards.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);

        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        }

        initializeActivityDefaults();

        initializeUi();

        // The first-selection flags are reset to true every time the activity is created,
        // including after a configuration change.
        favoriteSelFirstTime = true;
        salutationSelFirstTime = true;
        birthMonthSelFirstTime = true;
        stateSelFirstTime = true;
        countrySelFirstTime = true;
        custQuesSelFirstTime = true;
        hintSelFirstTime = true;
        isDateValid=true;
        pickersTextFontColor= getResources().getColor(R.color.high_contrast_color);

        // pickersTextFontColor must be assigned before these calls, because the reflection code
        // paints with it. Moving this line below them would leave the color at 0.
        setFontForDatePicker(SignUpActivityDesign1.this,datePicker);
        setFontForDatePicker(SignUpActivityDesign1.this,anniversaryDatePicker);



        setHintBeforeLableForFields();

        // The keyboard starts hidden, so no field opens it before the user taps.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);


    }

    private void setFontForDatePicker(SignUpActivityDesign1 signUpActivityDesign1, DatePicker datePicker) {



        // The picker's range runs from now to one year ahead. On LOLLIPOP and earlier, the minimum
        // is set one second before the current time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            datePicker.setMinDate(System.currentTimeMillis());
        }else{
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        initLollipop(signUpActivityDesign1,datePicker);

    }

    // Colors the date picker's spinners through reflection; falls back to the system number pickers.
    private void initLollipop(SignUpActivityDesign1 signUpActivityDesign1, DatePicker datePicker) {

        try {

            // DatePicker keeps its spinner widgets in a private delegate, so reflection is the
            // only way to reach them. A NoSuchFieldException here, when the field names differ on
            // a platform version, sends control to the fallback in the catch block.
            Field finalDelegate = datePicker.getClass().getDeclaredField("mDelegate");
            finalDelegate.setAccessible(true);
            Object datePickerSpinnerDelegate = new Object();

            datePickerSpinnerDelegate = finalDelegate.get(datePicker);

            Field mDaySpinner = datePickerSpinnerDelegate.getClass().getDeclaredField("mDaySpinner");
            setFont(signUpActivityDesign1, datePickerSpinnerDelegate, mDaySpinner);

            Field mMonthSpinner = datePickerSpinnerDelegate.getClass().getDeclaredField("mMonthSpinner");
            setFont(signUpActivityDesign1, datePickerSpinnerDelegate, mMonthSpinner);

            Field mYearSpinner = datePickerSpinnerDelegate.getClass().getDeclaredField("mYearSpinner");
            setFont(signUpActivityDesign1, datePickerSpinnerDelegate, mYearSpinner);

        } catch (Exception e) {
            Log.e("Jalvivio", "initLollipop: ",e );
            // Only a missing field triggers the fallback. Any other reflection failure is logged
            // and leaves the picker's default colors.
            if (e instanceof NoSuchFieldException) {
                // The fallback finds the spinners by the framework's own "day", "month" and "year"
                // ids. A failed lookup yields null, which setNumberPickerFont tolerates. The API
                // 29 branch calls methods on these spinners directly.
                NumberPicker dayPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                NumberPicker monthPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
                NumberPicker yearPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));
                // NumberPicker.setTextColor exists from API 29 on. Older versions need the wheel
                // Paint set through reflection instead.
                if (Build.VERSION.SDK_INT >= 29) {
                    dayPicker.setTextColor(pickersTextFontColor);
                    monthPicker.setTextColor(pickersTextFontColor);
                    yearPicker.setTextColor(pickersTextFontColor);

                }else{
                    setNumberPickerFont(dayPicker);
                    setNumberPickerFont(monthPicker);
                    setNumberPickerFont(yearPicker);
                }

            }
        }
    }

    private void setFont(Activity signUpActivityDesign1, Object datePickerSpinnerDelegate, Field mDaySpinner) throws Exception {
        mDaySpinner.setAccessible(true);

        Object mDaySpinnerObj = new Object();
        mDaySpinnerObj = mDaySpinner.get(datePickerSpinnerDelegate);

        View daySpinner = (View) mDaySpinnerObj;
        daySpinner.setVisibility(View.VISIBLE);
        // Negative horizontal padding pulls the three spinners closer together inside the picker.
        daySpinner.setPadding(-2, 0, -2, 0);

        int monthId = Resources.getSystem().getIdentifier("month", "id", "android");
        ViewGroup monthSpinner = (ViewGroup) signUpActivityDesign1.findViewById(monthId);
        // The mInputText field is looked up on the month spinner's class but read from the day
        // spinner object. Both are NumberPicker instances, so the same Field works on either.
        Field mMonthText = monthSpinner.getClass().getDeclaredField("mInputText");
        mMonthText.setAccessible(true);

        Object mMonthTextObj = new Object();
        // Each call recolors the input text of the spinner passed in, not the month spinner whose
        // class was used for the lookup.
        mMonthTextObj = mMonthText.get(mDaySpinnerObj);

        Field mSelectorWheelPaintField = monthSpinner.getClass()
                .getDeclaredField("mSelectorWheelPaint");
        mSelectorWheelPaintField.setAccessible(true);

        Object mSelectorWheelPaintObj = new Object();
        mSelectorWheelPaintObj = mSelectorWheelPaintField.get(mDaySpinnerObj);

        ((Paint) mSelectorWheelPaintObj).setColor(pickersTextFontColor);
        ((TextView) mMonthTextObj).setTextColor(pickersTextFontColor);
        AppUtil.setADALabel(((TextView) mMonthTextObj), ((TextView) mMonthTextObj).getText().toString());

    }

    private void setNumberPickerFont(NumberPicker numberPickerField) {
        if (numberPickerField != null) {
            Log.d("Jalvivio","initLollipopTimePicker: Time Picker not null");
            try {

                Field selectorWheelPaintField = numberPickerField.getClass()

                        .getDeclaredField("mSelectorWheelPaint");

                selectorWheelPaintField.setAccessible(true);

                ((Paint)selectorWheelPaintField.get(numberPickerField)).setColor(pickersTextFontColor);

            } catch (Exception nfe) {
                Log.e("Jalvivio", "setNumberPickerFont: ",nfe );
            }


            final int count = numberPickerField.getChildCount();

            for(int i = 0; i < count; i++){

                final View child = numberPickerField.getChildAt(i);

                if(child instanceof EditText){

                    ((EditText) child).setTextColor(pickersTextFontColor);
                }
            }



            // The Paint was changed outside the view's normal setters, so a redraw has to be
            // requested.
            numberPickerField.invalidate();
        }else{
            Log.d("Jalvivio","initLollipopTimePicker: Time Picker is null");

        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
