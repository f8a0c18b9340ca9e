/*
 * Shows a full-screen intro about background location and then routes the user to the next screen.
 * onCreate takes one of two paths. If the "MisConfigureTheme" extra is true, it hides the content
 * and the continue button. Otherwise it records in prefs that the screen was shown, copies the
 * sign-in state and resource flags into fields, sizes the views from the display, and applies
 * labels and fonts. Only that second path attaches the continue listener, so nextScreen only ever
 * runs with those fields filled in. nextScreen then uses the fields and the theme type to start
 * one activity and finish this one.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ThemeType;

import java.io.InputStream;

public class BackgroundLocationScreenDesign1 extends Activity implements View.OnClickListener {
    TextView continueTextView;
    TextView descriptionTextView;
    TextView screenNameTextView;
    ImageView headerImage;

    /**
     * Display size in pixels, filled by calculateScreenSize; both stay 0 until it runs.
     */
    int height;
    int width;

    /**
     * These are read once in onCreate. Changes made later in the session are not seen by
     * nextScreen.
     */
    boolean isSignedIn = false;
    boolean isBottomBarEnabled;
    boolean isSignInRefreshEnable;
    boolean isOloEnabled;
    boolean isDesignOneEnabled;
    boolean isOpenDiningProvider = false;
    boolean isZipLineEnabled = false;
    boolean isFromPushNotification;
    boolean gAnalyticsEnabled;

    Typeface primaryTypeface;
    Typeface secondaryTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_location_screen_design1);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // In this branch no click listener is attached, so nothing on the screen leads to
        // nextScreen.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("MisConfigureTheme", false)) {
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_ll);
            TextView mDoneButton = (TextView) findViewById(R.id.continueTextView);
            mainLayout.setVisibility(View.GONE);
            mDoneButton.setVisibility(View.GONE);
        } else {
            // Hides the navigation bar, and the immersive flag keeps it hidden until the user
            // swipes from the edge.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // The flag is written as soon as the screen is shown, before the user taps continue.
            AppUtil.saveBoolToPrefs(this, "BackgroundScreenDisable", true);
            // If sPxAPI is null, the user is treated as signed out.
            isSignedIn = (AppUtil.sPxAPI != null) && AppUtil.sPxAPI.isSignedIn();

            isBottomBarEnabled = getResources().getBoolean(R.bool.is_bottombar_button_enabled);
            isSignInRefreshEnable = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
            isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
            isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
            isOpenDiningProvider = getResources().getBoolean(R.bool.is_open_dining_enabled);
            isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
            isFromPushNotification = AppUtil.getBoolToPrefs(this, "from_push_notification");
            gAnalyticsEnabled = getResources().getBoolean(R.bool.is_google_analytics_enabled);

            calculateScreenSize();
            // The button height comes from the screen height, but the margin comes from the width.
            // For 1080x1920: 0.06*1920=115.2 gives 115 px, and 0.03*1080=32.4 gives 32 px.
            int doneButtonHeight = (int) (0.06 * height);
            int marginHeight = (int) (0.03 * width);
            continueTextView = (TextView) findViewById(R.id.continueTextView);

            // The cast holds only while the button's parent in the layout is a RelativeLayout; any
            // other parent throws ClassCastException.
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) continueTextView.getLayoutParams();
            relParams.height = doneButtonHeight;
            continueTextView.setLayoutParams(relParams);

            screenNameTextView = (TextView) findViewById(R.id.screenNameTextView);
            descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
            screenNameTextView.setText(getResources().getString(R.string.is_background_screen_heading));
            headerImage = (ImageView) findViewById(R.id.headerImage);

            // The heading gets the margin below it and the description gets it above, so
            // 2*marginHeight separates them. Both casts require a LinearLayout parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) screenNameTextView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, marginHeight);
            screenNameTextView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
            layoutParams.setMargins(0, marginHeight, 0, 0);
            descriptionTextView.setLayoutParams(layoutParams);

            descriptionTextView.setText(getResources().getString(R.string.is_background_screen_description));


            continueTextView.setOnClickListener(this);

            // The accessibility labels reuse the same string resources as the visible text, so the
            // two stay in step.
            AppUtil.setADALabelWithRoleAndHeading(continueTextView, getResources().getString(R.string.is_background_screen_continue_button), "button", false);
            AppUtil.setADALabelWithRoleAndHeading(screenNameTextView, getResources().getString(R.string.is_background_screen_heading), "", false);
            AppUtil.setADALabelWithRoleAndHeading(descriptionTextView, getResources().getString(R.string.is_background_screen_description), "", false);
            AppUtil.setADALabelWithRoleAndHeading(headerImage, getResources().getString(R.string.is_background_screen_ADA_Image), "", false);

            // This must run after the findViewById calls above, because setPrimaryFont and
            // setSecondaryFont use those fields.
            checkFontStyle();
        }

    }

    private void calculateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = getDisplaySize(display);
        width = point.x;
        height = point.y;

    }

    /**
     * The NoSuchMethodError catch falls back to the older getWidth/getHeight calls on platforms
     * that lack Display.getSize.
     */
    private Point getDisplaySize(Display display) {

        Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Each font name comes from a string resource. An empty name skips that font. If the asset is
     * missing, open throws, the exception is printed, and the views keep their default typeface.
     * The stream is opened only to check that the asset exists.
     */
    private void checkFontStyle() {
        final String primaryFont = getResources().getString(R.string.primary_font);
        final AssetManager fontAsset = getResources().getAssets();
        InputStream isStreamPrimary;
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                isStreamPrimary = fontAsset.open(primaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(this.getAssets(), primaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String secondaryFont = getResources().getString(R.string.secondary_font);
        final AssetManager fontAssetSecondary = getResources().getAssets();
        InputStream isStreamSecondary;
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                isStreamSecondary = fontAssetSecondary.open(secondaryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(this.getAssets(), secondaryFont);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The primary font goes to the button and heading; the secondary font goes only to the
     * description.
     */
    void setPrimaryFont() {
        continueTextView.setTypeface(primaryTypeface);
        screenNameTextView.setTypeface(primaryTypeface);
    }

    void setSecondaryFont() {
        descriptionTextView.setTypeface(secondaryTypeface);
    }

    @Override
    public void onClick(View v) {
        // Only the continue button is registered with this listener.
        switch (v.getId()) {
            case R.id.continueTextView:
                nextScreen();
                break;
        }
    }

    /**
     * Every branch calls finish(), so this screen does not stay on the back stack.
     */
    void nextScreen() {
        // A signed-in user in an OLO configuration is sent to the home screen.
        if (isSignedIn) {
            if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                if (getResources().getBoolean(R.bool.boudin) || getResources().getBoolean(R.bool.is_home_screen_enabled)) {

                    // In a non-OLO configuration with a home screen, any of these three flags
                    // sends the user through AppUtil.navigateHomeScreen. Otherwise the choice is
                    // between Balance and Home.
                    if (isOloEnabled || isDesignOneEnabled || (isZipLineEnabled)) {
                        AppUtil.navigateHomeScreen(this);
                        finish();
                    } else {

                        // A pending push notification opens Balance once. Clearing the pref means
                        // the next pass goes to Home.
                        if(isFromPushNotification){
                            startActivity(new Intent(this, Balance.class));
                            AppUtil.saveBoolToPrefs(this, "from_push_notification", false);
                            finish();
                        }else{
                            startActivity(new Intent(this, Home.class));
                            finish();
                        }
                    }
                } else {
                    // Without boudin or a home screen, a signed-in user always lands on Balance.
                    startActivity(new Intent(this, Balance.class));
                    finish();
                }
            } else {
                AppUtil.navigateHomeScreen(this);
                finish();
            }

        } else {
            // The theme type picks the sign-in flow. Both ThemeOneEnhancement variants go to
            // Design2. Both ThemeOne variants go to Design1. SignInRefresh goes to HomeScreen.
            // Other, and any type not listed, goes to SocialLogin.
            Intent intent;
            if(AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancement) || AppUtil.themeType(this).equals(ThemeType.ThemeOneEnhancementWithZipLine)){
                intent = new Intent(this, SignInSignUpActivityDesign2.class);
            } else if(AppUtil.themeType(this).equals(ThemeType.ThemeOne) || AppUtil.themeType(this).equals(ThemeType.ThemeOneWithZipLine)){
                intent = new Intent(this, SignInSignUpActivityDesign1.class);
            } else if(AppUtil.themeType(this).equals(ThemeType.ThemeOneWithSignInRefresh)) {
                intent = new Intent(this, HomeScreen.class);
            } else if(AppUtil.themeType(this).equals(ThemeType.Other)) {
                intent = new Intent(this, SocialLogin.class);
            } else {
                intent = new Intent(this, SocialLogin.class);
            }
            startActivity(intent);
            finish();
        }
    }
}
