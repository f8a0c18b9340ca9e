/*
 * Shows a survey invitation screen inside the drawer activity's frame, filled from the survey
 * details and message passed in the launching intent. onCreate first inflates and sizes the views,
 * then wires the click handlers, then applies fonts from assets. The handlers and the font code
 * both use views found during setup, so this order matters. The home, take-survey, not-now and
 * back actions each save the message code under "surveyMessageCode" in preferences. Taking the
 * survey passes the same three extras on to the survey list screen.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.InputStream;
import java.util.Objects;

public class SurveyHomeDesign1 extends DrawerActivity {

    //buttons
    Button btnTakesurvey;
    //TextView
    private TextView tvSurveyMessage, tvSurveyDescription, tvSurveyNotNow;
    //custom typefaces
    private Typeface headerTypeFace, primaryTypeface, secondaryTypeface;
    //In-stream object declarations
    InputStream isStreamPrimary, headerStreamSecondary, isStreamSecondary;
    //SurveyDetails &  SurveyMessage
    private SurveyDetails surveyDetails;
    /**
     * Read from the intent extras and dereferenced by every save of "surveyMessageCode", so it
     * must be set before any of the click handlers fire.
     */
    private Message surveyMessage;
    //set strings
    String fromScreen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUISetUp uses inherited fields such as frameLayout, mDrawerLayout and
        // titleTextView, so it runs only after the parent's onCreate.
        super.onCreate(savedInstanceState);
        initializeUISetUp();
        // functionality reads surveyDetails, surveyMessage and the views found in
        // initializeUISetUp, and checkFontStyle sets typefaces on those same views, so both must
        // follow the setup.
        functionality();
        checkFontStyle();
    }

    /**
     * initializing all views and set view properties as needed in this class.
     */
    @SuppressWarnings("ConstantConditions")
    private void initializeUISetUp() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then inserted at index 0 of frameLayout, so
        // it sits beneath any children the parent activity added earlier.
        View contentView = inflater.inflate(R.layout.activity_survey_home_design1, null, false);
        frameLayout.addView(contentView, 0);
        // lock the drawer closed
        mDrawerLayout.setDrawerLockMode(1);
        //set the title
        Intent intent = getIntent();
        // A "title" extra overrides the default survey page title resource.
        if (intent.getStringExtra("title") != null) {
            titleTextView.setText(intent.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.survey_page_title_design1));
        }
        homeButton.setVisibility(View.VISIBLE);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        btn_drawerIcon.setVisibility(View.GONE);
        // Margins and the button height are scaled from these units, which are fractions of the
        // inherited screen width and height. For example, a width of 1080 gives (int) 16.524 = 16,
        // and a height of 1920 gives (int) 17.088 = 17.
        int unitWidth = (int) (width * 0.0153);
        int unitHeight = (int) (height * 0.0089);
        // These instances are replaced below by the intent extras. If the intent has no extras
        // bundle, Objects.requireNonNull throws there, and a missing key leaves the field null.
        surveyDetails = new SurveyDetails();
        surveyMessage = new Message();
        //buttons
        btnTakesurvey = (Button) contentView.findViewById(R.id.btnTakesurvey);
        //TextViews
        tvSurveyMessage = (TextView) contentView.findViewById(R.id.tvSurveyMessage);
        tvSurveyDescription = (TextView) contentView.findViewById(R.id.tvSurveyDescription);
        tvSurveyNotNow = (TextView) contentView.findViewById(R.id.tvSurveyNotNow);
        AppUtil.setADALabelWithRoleAndHeading(tvSurveyNotNow, tvSurveyNotNow.getText().toString(), "button", false);
        //Image Views
        ImageView imgSurvey = (ImageView) contentView.findViewById(R.id.imgSurvey);
        //set details
        surveyDetails = (SurveyDetails) Objects.requireNonNull(getIntent().getExtras()).get("surveyDetails");
        surveyMessage = (Message) Objects.requireNonNull(getIntent().getExtras()).get("surveyMessage");
        // May be null; it is forwarded unchanged to the next screen.
        fromScreen = getIntent().getStringExtra("screen");

        // These sizes come from stored preferences, not from the width and height fields used for
        // the unit sizes above.
        int widthEt = AppUtil.getIntegerToPrefs(this, "width");
        int heightEt = AppUtil.getIntegerToPrefs(this, "height");
        //set Layout params
        LinearLayout.LayoutParams params;
        //Image View
        int imageWidthTens = (int) (widthEt * 0.04);
        // Values are truncated before multiplying by 10, e.g. heightEt 1920 gives imageHeightTens = 38 and
        // height 380, not 384.
        int imageHeightTens = (int) (heightEt * 0.02);
        // The width is truncated the same way as the height: widthEt 1080 gives (int) 43.2 = 43,
        // so the image is 430 wide.
        params = (LinearLayout.LayoutParams) imgSurvey.getLayoutParams();
        // With unitHeight 17, the image gets a top margin of 238 and a bottom margin of 34.
        params.setMargins(0, unitHeight * 14, 0, unitHeight * 2);
        params.width = imageWidthTens * 10;
        params.height = imageHeightTens * 10;
        imgSurvey.setLayoutParams(params);
        //TextView
        params = (LinearLayout.LayoutParams) tvSurveyMessage.getLayoutParams();
        params.setMargins(unitWidth * 5, unitHeight * 12, unitWidth * 5, unitHeight * 2);
        tvSurveyMessage.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) tvSurveyDescription.getLayoutParams();
        params.setMargins(unitWidth * 5, unitHeight * 3, unitWidth * 5, 0);
        tvSurveyDescription.setLayoutParams(params);
        //Button
        params = (LinearLayout.LayoutParams) btnTakesurvey.getLayoutParams();
        params.setMargins(unitWidth * 5, 0, unitWidth * 5, 0);
        // The button height follows the width unit, so unitWidth 16 gives a height of 128.
        params.height = (unitWidth * 8);
        btnTakesurvey.setLayoutParams(params);
    }

    /**
     * Set The Font style from String resource and convert the determined font into typeface
     * format.
     */
    private void checkFontStyle() {
        String headerFont, primaryFont, secondaryFont;
        headerFont = getResources().getString(R.string.header_font);
        primaryFont = getResources().getString(R.string.primary_font);
        secondaryFont = getResources().getString(R.string.secondary_font);
        AssetManager assetManager = getResources().getAssets();
        //check for primary font
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                isStreamPrimary = assetManager.open(primaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //Check for secondary font
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                isStreamSecondary = assetManager.open(secondaryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFont);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //check For olo, Header font is only dedicated to olo
        if (isOloEnabled) {
            if (!TextUtils.isEmpty(headerFont)) {
                try {
                    headerStreamSecondary = assetManager.open(headerFont);
                    if (headerStreamSecondary != null) {
                        headerTypeFace = Typeface.createFromAsset(getAssets(), headerFont);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reached only after primaryTypeface has been created from its asset. It styles the title and
     * the take-survey button.
     */
    private void setPrimaryFont() {
        if (isOloEnabled) {
            titleTextView.setTypeface(headerTypeFace);
        } else {
            titleTextView.setTypeface(primaryTypeface);
        }
        titleTextView.setTypeface(primaryTypeface);
        btnTakesurvey.setTypeface(primaryTypeface);

    }

    /**
     * Reached only after secondaryTypeface has been created. It styles the message, the
     * description and the not-now text.
     */
    private void setSecondaryFont() {
        tvSurveyMessage.setTypeface(secondaryTypeface);
        tvSurveyDescription.setTypeface(secondaryTypeface);
        tvSurveyNotNow.setTypeface(secondaryTypeface);
    }

    /**
     * Sends an analytics event, falling back to defaults for missing values.
     *
     * @param action event action, "clicked" when null
     * @param label  event label, "label" when null
     */
    public void setEventTracking(String action, String label) {
        // For example, setEventTracking(null, "Take") sends the action "clicked" with the label
        // "Take". The fixed 4 is passed to AppUtil unchanged.
        String Action = "clicked";
        String Label = "label";
        if (action != null) {
            Action = action;
        }
        if (label != null) {
            Label = label;
        }
        AppUtil.setGoogleAnalyticsEventTracking(this, 4, Action, Label);
    }

    /**
     * This Method used for Handling the events which performed by user.
     */
    private void functionality() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPosition is static state shared through DrawerActivity, so this reset is
                // seen by other drawer screens.
                DrawerActivity.currentPosition = -1;
                AppUtil.navigateHomeScreen(SurveyHomeDesign1.this);
                AppUtil.saveStringToPrefs(getApplicationContext(), "surveyMessageCode", String.valueOf(surveyMessage.getCode()));
            }
        });
        btnTakesurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Google Analytics Event Tracking
                setEventTracking(getResources().getString(R.string.take_survey_action), btnTakesurvey.getText().toString());
                // String.valueOf stores the code as text, so a code of 3 is saved as "3". It is
                // saved before the next screen starts.
                AppUtil.saveStringToPrefs(getApplicationContext(), "surveyMessageCode", String.valueOf(surveyMessage.getCode()));
                // This screen is not finished here, so it stays beneath the survey list screen and
                // receives the same details, message and origin screen.
                Intent i = new Intent(SurveyHomeDesign1.this, TakeSurveyListDesign1.class);
                i.putExtra("surveyDetails", surveyDetails);
                i.putExtra("surveyMessage", surveyMessage);
                i.putExtra("screen", fromScreen);
                startActivity(i);
            }
        });

        tvSurveyNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.saveStringToPrefs(getApplicationContext(), "surveyMessageCode", String.valueOf(surveyMessage.getCode()));
                // The message code is saved before this screen closes.
                finish();
            }
        });
        // set title and description here in view
        if (surveyDetails != null) {
            tvSurveyMessage.setText(surveyDetails.getTitle());
            tvSurveyDescription.setText(surveyDetails.getDescription());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The save runs after super.onBackPressed returns, so the code is stored even though the
        // back press has already been handled.
        AppUtil.saveStringToPrefs(getApplicationContext(), "surveyMessageCode", String.valueOf(surveyMessage.getCode()));
    }
}
