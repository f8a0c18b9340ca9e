/*
 * Shows a rewards opt-in screen inside the inherited drawer frame, with Yes/No radio options and a
 * Continue button sized from the device's screen. onCreate runs a fixed sequence: measure and
 * store the screen size, inflate and find views, scale margins from that size, apply fonts, then
 * wire listeners, because each later step reads fields the earlier ones fill. Continue sends Yes
 * to the iFrame screen, and sends No either Home or, when a stored preference flag is set, through
 * a background account lookup whose subscription status and expiration date pick a subscription
 * screen. The flag is cleared when that lookup yields no account object and when the activity is
 * destroyed.
 */
package com.jalvivio.client.android.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener only for the two radio buttons; Continue gets its own anonymous
 * listener in addListenerOnButton.
 */
public class ZiplineRewardsActivity extends DrawerActivity implements View.OnClickListener {

    private RadioGroup radioChooseRewardGroup;
    private RadioButton radioChooseRewardButton;
    private Button btnContinue;
    private ImageView logoImageView;
    private TextView descriptionTextView;
    private RadioButton yesChooseRadioButton;
    private RadioButton noChooseRadioButton;
    /**
     * Reused by both navigation helpers and the subscribed branch, so it holds whichever Intent
     * was built last.
     */
    private Intent intent;
    /**
     * Set from the lookup result and passed as the subscription extra to the info screen and to
     * the subscribed details screen.
     */
    private SubscriptionAccountInfo subscriptionAccountInfoValue;
    /**
     * Together with strExpirationDate, holds the status and expiration date of the last entry in
     * the fetched subscription list, read by navigateToSubscriptionSignUp.
     */
    private String strSubscriptionStatus;
    private String strExpirationDate;
    /**
     * Same object as subscriptionAccountInfoValue once the list loop has run; sent to the details
     * screen.
     */
    private SubscriptionAccountInfo data;
    /**
     * Running lookup task, set when No starts a lookup and set back to null in onCancelled.
     */
    private AsyncTask<?, ?, ?> mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDynamicValues reads the width and height stored here and the views found by
        // initializeViews, and the listener setup needs btnContinue already found, so these calls
        // cannot be reordered.
        getScreenSize();
        initializeViews();
        setDynamicValues();
        checkFontStyle();
        setOnClickListener();
        addListenerOnButton();
    }

    /**
     * Left empty, so the back key never closes this screen; the user leaves only by choosing an
     * option and pressing Continue.
     */
    @Override
    public void onBackPressed() {

    }

    private void getScreenSize() {
        //get device's information
        Display display = getWindowManager().getDefaultDisplay();
        Point size = calculateDisplaySize(display);
        int width = size.x;
        int height = size.y;

        //save device's width in preferences
        AppUtil.saveIntegerToPrefs(this, "ScreenWidth", width);

        //save device's height in preferences
        AppUtil.saveIntegerToPrefs(this, "ScreenHeight", height);

        // Reads the saved values back into the inherited width and height fields that
        // setDynamicValues scales from.
        this.width = AppUtil.getIntegerToPrefs(this, "ScreenWidth");
        this.height = AppUtil.getIntegerToPrefs(this, "ScreenHeight");
    }

    //initialize views
    private void initializeViews() {
        // lock the drawer closed
        mDrawerLayout.setDrawerLockMode(1);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.zipline_rewards_activity, null, false);
        // Inflated without a parent, then inserted at index 0 of the inherited frame, beneath any
        // children added later.
        frameLayout.addView(view, 0);

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        // The drawer is locked, so its toggle icon is hidden as well.
        btn_drawerIcon.setVisibility(View.GONE);
        titleTextView.setTextColor(getResources().getColor(R.color.primary_color));
        titleTextView.setText(getString(R.string.rewards_title_text));
        // Caps the title at 24 characters.
        titleTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        logoImageView = findViewById(R.id.logoImageView);
        descriptionTextView = findViewById(R.id.descriptionTextView);
        yesChooseRadioButton = findViewById(R.id.yesChooseRadioButton);
        noChooseRadioButton = findViewById(R.id.noChooseRadioButton);
        btnContinue = findViewById(R.id.btnContinue);
    }

    private void setDynamicValues() {
        // Every size is a fixed fraction of the stored screen size; for a 1080 by 1920 screen,
        // paddingTop is 49, paddingRight 53, paddingBottom 57, the logo 399 by 214 and spaceWidth
        // 16.
        int paddingTop = (int) (height * 0.0259);
        int paddingRight = (int) (width * 0.0494);
        int paddingBottom = (int) (height * 0.0299);

        int imageWidth = (int) (width * 0.3703);
        int imageHeight = (int) (height * 0.1119);

        int spaceWidth = (int) (width * 0.0153);

        // Derived from width, not height: at 1080 wide this is 34, so each radio row is 136 tall
        // and Continue gets 17 of top and bottom padding.
        int buttonHeight = (int) (width * 0.032);
        int bottomLayoutRightPadding = spaceWidth;

        //setting paddings & margins to activity
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoImageView.getLayoutParams();
        // The top margin is twice paddingTop, so the logo sits further from the title than from
        // the description.
        layoutParams.setMargins(0, paddingTop * 2, 0, paddingTop);
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        logoImageView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParamsDescriptionTextView = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        layoutParamsDescriptionTextView.setMargins(paddingRight * 2, paddingBottom * 2, paddingRight * 2, paddingBottom);
        descriptionTextView.setLayoutParams(layoutParamsDescriptionTextView);

        LinearLayout.LayoutParams layoutParamsYesRadioButton = (LinearLayout.LayoutParams) yesChooseRadioButton.getLayoutParams();
        layoutParamsYesRadioButton.setMargins(paddingRight, 0, paddingRight, 0);
        yesChooseRadioButton.setPadding(paddingRight, 0, 0, 0);
        layoutParamsYesRadioButton.height = buttonHeight * 4;
        yesChooseRadioButton.setLayoutParams(layoutParamsYesRadioButton);

        LinearLayout.LayoutParams layoutParamsNoRadioButton = (LinearLayout.LayoutParams) noChooseRadioButton.getLayoutParams();
        layoutParamsNoRadioButton.setMargins(paddingRight, 0, paddingRight, bottomLayoutRightPadding);
        noChooseRadioButton.setPadding(paddingRight, 0, 0, 0);
        layoutParamsNoRadioButton.height = buttonHeight * 4;
        noChooseRadioButton.setLayoutParams(layoutParamsNoRadioButton);

        // Continue sits in a RelativeLayout, unlike the LinearLayout children above, so its params
        // must be cast to that type.
        RelativeLayout.LayoutParams layoutParamsButtonSkip = (RelativeLayout.LayoutParams) btnContinue.getLayoutParams();
        layoutParamsButtonSkip.setMargins(paddingRight, paddingBottom, paddingRight, paddingBottom * 2);
        btnContinue.setLayoutParams(layoutParamsButtonSkip);

        btnContinue.setPadding(0, buttonHeight / 2, 0, buttonHeight / 2);
    }

    private void checkFontStyle() {
        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, titleTextView, btnContinue);
        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, descriptionTextView, yesChooseRadioButton, noChooseRadioButton);
    }

    private void setOnClickListener() {
        yesChooseRadioButton.setOnClickListener(this);
        noChooseRadioButton.setOnClickListener(this);
    }

    // get the selected radio option
    public void addListenerOnButton() {

        // Found here rather than in initializeViews; the Continue listener reads the group on
        // every click.
        radioChooseRewardGroup = findViewById(R.id.radioChooseOptions);

        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int selectedId = radioChooseRewardGroup.getCheckedRadioButtonId();

                // A value of -1 means no option is checked, so the click does nothing.
                if (selectedId != -1) {
                    // find the radiobutton by returned id
                    radioChooseRewardButton = findViewById(selectedId);
                    // The choice is read from the button's visible label, so Yes is detected only
                    // while that label reads Yes in any letter case.
                    if ("Yes".equalsIgnoreCase(radioChooseRewardButton.getText().toString())) {
                        // Starts the next screen by an action string built from the package name,
                        // marks the source as rewards, and closes this screen.
                        Intent activityChangeIntent = new Intent(getPackageName() + ".ZiplineiFrameActivity");
                        activityChangeIntent.putExtra("iFrame", "fromRewards");
                        startActivity(activityChangeIntent);
                        finish();
                    } else {
                        // When this preference flag is set, the account must be fetched before
                        // deciding where to go; otherwise No goes straight Home.
                        if (AppUtil.getBoolToPrefs(ZiplineRewardsActivity.this, "isFromSubscriptionRegistration")) {
                            mTask = new getSubscriptionAccountInfoSignUp().execute();
                        } else {
                            Intent activityChangeIntent = new Intent(getPackageName() + ".HomeActivity");
                            // Home is asked to clear its adapter object and the store countdown.
                            activityChangeIntent.putExtra("IsNeedToClearAdapterObject", true);
                            activityChangeIntent.putExtra("clearStoreInfoCountDown", true);
                            startActivity(activityChangeIntent);
                            finish();
                        }
                    }
                }
            }
        });
    }

    //calculate screen size based on display dimension
    private Point calculateDisplaySize(Display display) {
        // Uses Display.getSize and falls back to the older getWidth and getHeight where that
        // method is missing at runtime.
        Point size = new Point();
        try {
            //Display Metrics
            display.getSize(size);
        } catch (NoSuchMethodError e) {
            //Display Metrics
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    @Override
    public void onClick(View v) {
        // Either option makes Continue look active and accept clicks; the two cases do the same
        // thing.
        switch (v.getId()) {
            case R.id.yesChooseRadioButton:
                btnContinue.setBackground(getDrawable(R.drawable.button_primary_color_bg_design1));
                btnContinue.setClickable(true);
                btnContinue.setEnabled(true);
                break;

            case R.id.noChooseRadioButton:
                btnContinue.setBackground(getDrawable(R.drawable.button_primary_color_bg_design1));
                btnContinue.setClickable(true);
                btnContinue.setEnabled(true);
                break;


        }
    }

    /**
     * Fetches subscription account info off the main thread; the result is the info object, a
     * caught exception object, or null.
     */
    public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {

        private ProgressDialog mProgressDialog;
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the GIF dialog when both inherited flags are set, otherwise creates a
            // non-cancellable progress dialog once.
            if(newDesignEnabled && isgifavailable ){
                gifDialog.show();
            }else{
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(ZiplineRewardsActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            // Without a connection the task cancels itself before background work starts;
            // onCancelled then runs instead of onPostExecute and closes the dialog.
            if (!AppUtil.isConnected(ZiplineRewardsActivity.this)) {
                AppUtil.showToast(ZiplineRewardsActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if(newDesignEnabled && isgifavailable ){
                gifDialog.dismiss();
            }else{
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            SubscriptionAccountInfo subscriptionAccountInfo = null;
            try {
                // Skips the API call if onPreExecute already cancelled the task, leaving the
                // result null.
                if (!isCancelled())
                    subscriptionAccountInfo = AppUtil.sPxAPI.getaccountsubcriptionInfo(ZiplineRewardsActivity.this);
            } catch (NumberFormatException nfe) {
                // NumberFormatException and PxException are returned as the result object, while
                // PxInvalidTokenException and IOException are only printed and fall through to
                // return null.
                return nfe;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return subscriptionAccountInfo;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Uses the same flag test as onPreExecute, so the dialog that was shown is the one
            // dismissed.
            if(newDesignEnabled && isgifavailable ){
                gifDialog.dismiss();
            }else{
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // an exception result is handled like no result
            if (result instanceof SubscriptionAccountInfo) {
                subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
                // An info object with an empty subscription list goes Home with CLEAR_TOP instead.
                if (subscriptionAccountInfoValue != null && subscriptionAccountInfoValue.getSubscriptions().size() > 0) {
                    // Each pass overwrites the fields, so after the loops they hold the last list
                    // entry's status and expiration date.
                    for (int i = 0; i < subscriptionAccountInfoValue.getSubscriptions().size(); i++) {
                        List<Subscriptions> subscriptionsList = subscriptionAccountInfoValue.getSubscriptions();
                        for (int k = 0; k < subscriptionsList.size(); k++) {
                            strSubscriptionStatus = subscriptionsList.get(k).getStrSubscriptionStatus();
                            strExpirationDate = subscriptionsList.get(k).getStrExpirationDate();
                            data = subscriptionAccountInfoValue;
                        }
                    }
                    navigateToSubscriptionSignUp();
                } else {
                    // Navigate to Home activity
                    Intent mIntent = new Intent(getPackageName() + ".HomeActivity");
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                }
            } else {
                // Clearing the flag means a later No press goes directly Home.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
            }
        }
    }

    public void navigateToSubscriptionSignUp() {
        // Today is formatted as yyyy-MM-dd so compareDatesSignUp can parse it with the same
        // pattern.
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todaysdate = destFormat.format(today);

        // Computed before the branches; for an empty expiration date parsing fails and the value
        // is 0.
        int casevalue = compareDatesSignUp(todaysdate, strExpirationDate);
        // Unsubscribed with no expiration date, or with one already passed (2), goes to the info
        // screen; unsubscribed with an expiration date today (3) or later (1) goes to details with
        // the enroll button hidden.
        if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && (strExpirationDate.equalsIgnoreCase(""))) {
            navigateToSubscriptionInfo();
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !(strExpirationDate.equalsIgnoreCase("")) && casevalue == 1) {
            navigateToSubscriptionDetails();
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !(strExpirationDate.equalsIgnoreCase("")) && casevalue == 2) {
            navigateToSubscriptionInfo();
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED") && !(strExpirationDate.equalsIgnoreCase("")) && casevalue == 3) {
            navigateToSubscriptionDetails();
        } else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {
            intent = new Intent(ZiplineRewardsActivity.this, SubscriptionDetailsActivityDesign1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
            currentPosition = -1;
            startActivity(intent);
            finish();
        }
    }

    private void navigateToSubscriptionInfo() {
        intent = new Intent(ZiplineRewardsActivity.this, SubscriptionAccountInfoDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "drawer");
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
        currentPosition = -1;
        startActivity(intent);
        // finishAffinity closes every activity in this task's affinity, not only this screen as
        // the other paths do.
        finishAffinity();
    }

    private void navigateToSubscriptionDetails() {
        intent = new Intent(ZiplineRewardsActivity.this, SubscriptionDetailsActivityDesign1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sends data, which the list loop set to the same object as subscriptionAccountInfoValue.
        intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
        intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
        currentPosition = -1;
        startActivity(intent);
        finish();
    }

    /**
     * Returns 1 when d1 is before d2, 3 when equal, 2 when after, and 0 when either string fails
     * to parse as yyyy-MM-dd; for example, today earlier than the expiration date gives compareTo
     * -1 and so 1. Both dates parse to midnight, so a same-day expiration compares as equal.
     */
    public int compareDatesSignUp(String d1, String d2) {
        int caseValue = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(d1);
            Date date2 = sdf.parse(d2);
            switch (date1.compareTo(date2)) {
                case -1:
                    caseValue = 1;
                    break;
                case 0:
                    caseValue = 3;
                    break;
                case 1:
                    caseValue = 2;
                    break;
                default:
                    caseValue = 0;
                    break;
            }
        } catch (ParseException e1) {
        }
        return caseValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so the registration flag does not carry over to the next visit.
        AppUtil.saveBoolToPrefs(this, "isFromSubscriptionRegistration", false);
    }
}
