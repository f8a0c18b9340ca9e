/*
 * Shows the post-registration welcome screen with the card number taken from the shared static
 * AppUtil.sPxAPI, and routes the next button to a destination screen. The route depends on boolean
 * resource flags and on whether a "loadWebview" bundle came in the launching intent. The API
 * object is written to the instance state in onSaveInstanceState and read back at the start of
 * onCreate, before anything calls it. A background task fetches the user's first and last name and
 * stores them in preferences, reporting connection or API errors as toasts.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * this is for welcome screen
 **/
public class Welcome extends Activity {
    Button btn;
    TextView tvtitlebarText;
    TextView cardNumTextView;
    TextView tvwelcometext;
    TextView tvcardnumberdescription;
    TextView tvnextbutton;
    RelativeLayout rlWelcomeLayout;
    boolean isDesignOneEnabled;
    boolean isNewregistrationthemeenabled;
    boolean isOloEnabled;
    private boolean isZipLineEnabled;
    Bundle state;
    private UserInformation userInfo = null;
    private static final String TAG = "Patronix";

    /**
     * called when welcom screen launch
     *
     * @param savedInstanceState
     **/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Restoring here, ahead of the getCardNumber call further down, puts the saved API object
        // back into the static field that every later step of this screen reads.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }

        setContentView(R.layout.welcome);

        SignUpActivity.isRegisterd = true;

        if (getIntent().getExtras() != null) {
            // state stays null when the intent has no extras or no "loadWebview" entry; the click
            // handler branches on it and forwards it to Home or Balance.
            state = getIntent().getExtras().getParcelable("loadWebview");
        }

        cardNumTextView = (TextView) findViewById(R.id.printedCardNumber);
        cardNumTextView.setText(AppUtil.sPxAPI.getCardNumber());
        isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isNewregistrationthemeenabled = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
        btn = (Button) findViewById(R.id.welcome_button_next);
        tvtitlebarText = (TextView) findViewById(R.id.tvtitlewelcome);
        tvwelcometext = (TextView) findViewById(R.id.tvwelcometext);
        tvcardnumberdescription = (TextView) findViewById(R.id.tvcardnumberdescription);
        tvnextbutton = (TextView) findViewById(R.id.tvnextbutton);
        rlWelcomeLayout = (RelativeLayout) findViewById(R.id.rlwelcomelayout);

        // Restyling happens when either theme flag is set; otherwise the layout's own styles and
        // fonts are kept.
        if (isDesignOneEnabled || isNewregistrationthemeenabled) {
            // The one-argument setTextAppearance overload exists only from API 23 (M), so older
            // devices use the Context-taking form with the same styles.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tvtitlebarText.setTextAppearance(getApplicationContext(), R.style.Welcome_TitlebarText);
                cardNumTextView.setTextAppearance(getApplicationContext(), R.style.DetailTexttheme1);


            } else {
                tvtitlebarText.setTextAppearance(R.style.Welcome_TitlebarText);
                cardNumTextView.setTextAppearance(R.style.DetailTexttheme1);
            }
            btn.setTextColor(getResources().getColor(R.color.high_contrast_color));
            btn.setBackground(getResources().getDrawable(R.drawable.titlebar_button_theme1));
            setfont();


        }
        /**
         * called when next button click
         * @param v
         **/
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both outer branches pick the same destinations, and every route calls finish()
                // so this screen does not stay on the back stack. The zipline condition is true
                // exactly when isZipLineEnabled is true. Example: home screen enabled, zipline
                // off, OLO off, design one on leads to navigateHomeScreen.
                if (state != null) {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                            startActivity(new Intent(Welcome.this, ZiplineRewardsActivity.class));
                            finish();
                        } else if (isOloEnabled || isDesignOneEnabled) {
                            AppUtil.navigateHomeScreen(Welcome.this);
                            finish();
                        } else {
                            // Only Home and Balance receive the incoming bundle; the zipline and
                            // navigateHomeScreen routes do not pass it on.
                            startActivity(new Intent(Welcome.this, Home.class).putExtra("loadWebview", state));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(Welcome.this, Balance.class).putExtra("loadWebview", state));
                        finish();
                    }

                } else {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                            startActivity(new Intent(Welcome.this, ZiplineRewardsActivity.class));
                            finish();
                        } else if (isOloEnabled || isDesignOneEnabled) {
                            // Unlike the state branch, this path first records the user_ID
                            // preference under a key built from the card number, so card "123"
                            // gives key "fbId_usercard-123".
                            try {
                                AppUtil.saveStringToPrefs(Welcome.this, "fbId_" + "usercard" + "-" + AppUtil.sPxAPI.getCardNumber(), AppUtil.getStringToPrefs(Welcome.this, "user_ID"));
                            } catch (NullPointerException e) {
                                Log.e("CardNumber error", e.toString());
                            }
                            AppUtil.navigateHomeScreen(Welcome.this);
                            finish();
                        } else {
                            startActivity(new Intent(Welcome.this, Home.class));
                            finish();
                        }
                    } else {

                        startActivity(new Intent(Welcome.this, Balance.class));
                        finish();
                    }
                }
            }
        });

        // fetch the user's first and last name and store them in preferences
        new RetrieveUserInformationName().execute();

        // These labels are set after setContentView and after the card number text is filled in,
        // so they read the final text.
        AppUtil.setADALabelWithRoleAndHeading(tvtitlebarText, tvtitlebarText.getText().toString(), "", true);
        AppUtil.setADALabelWithRoleAndHeading(tvwelcometext, tvwelcometext.getText().toString(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(tvcardnumberdescription, tvcardnumberdescription.getText().toString(), "", false);
        // replace("", " ") puts a space between every character and at both ends, and trim drops
        // the ends, so "1234" becomes "1 2 3 4" and the label spells the number one character at a
        // time.
        AppUtil.setADALabelWithRoleAndHeading(cardNumTextView, cardNumTextView.getText().toString().replace("", " ").trim(), "", false);
        AppUtil.setADALabelWithRoleAndHeading(btn, getResources().getString(R.string.theme_one_enhancement_double_tap_ada_text) + "proceed", "", false);

    }

    /**
     * Setting font to textview
     */
    private void setfont() {
        String primaryFontName = getResources().getString(R.string.primary_font);
        String secondaryFontName = getResources().getString(R.string.secondary_font);
        String secondaryBoldFontName = getResources().getString(R.string.secondary_font_bold);

        AssetManager mngr = this.getResources().getAssets();
        // Each font is applied only when its resource name is non-empty. If the asset is missing,
        // open throws, the exception is printed, and those views keep their current typeface.
        // Primary goes to the title and button, secondary to the description and next text, and
        // secondary bold to the welcome text and card number.
        if (!TextUtils.isEmpty(primaryFontName)) {
            try {
                InputStream stream = mngr.open(primaryFontName);
                if (stream != null) {
                    Typeface font_primary = Typeface.createFromAsset(this.getAssets(), primaryFontName);
                    tvtitlebarText.setTypeface(font_primary);
                    btn.setTypeface(font_primary);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                InputStream stream = mngr.open(secondaryFontName);
                if (stream != null) {
                    Typeface font_secondary = Typeface.createFromAsset(this.getAssets(), secondaryFontName);
                    tvcardnumberdescription.setTypeface(font_secondary);
                    tvnextbutton.setTypeface(font_secondary);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondaryBoldFontName)) {
            try {
                InputStream stream = mngr.open(secondaryBoldFontName);
                if (stream != null) {
                    Typeface font_secondary_bold = Typeface.createFromAsset(this.getAssets(), secondaryBoldFontName);
                    tvwelcometext.setTypeface(font_secondary_bold);
                    cardNumTextView.setTypeface(font_secondary_bold);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * called to save state before the activity may be destroyed
     *
     * @param outState
     **/
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate. JalvivioAPI is stored as a Serializable, so it has
        // to remain one.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity after the default handling finishes this activity and those below it with
        // the same affinity, so back leaves the task instead of returning to earlier screens.
        finishAffinity();
    }

    /**
     * onPreExecute runs on the UI thread and ensures the API object exists. It cancels the task
     * when there is no connection; a cancelled AsyncTask delivers onCancelled instead of
     * onPostExecute, so no error toast follows the offline one.
     */
    public class RetrieveUserInformationName extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(Welcome.this);
            }
            if (!AppUtil.isConnected(Welcome.this)) {
                AppUtil.showToast(Welcome.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                // The isCancelled check skips the network call when onPreExecute already cancelled
                // the task. Each checked exception is returned as the result rather than thrown,
                // so onPostExecute can report it on the UI thread.
                return isCancelled() ? null : AppUtil.sPxAPI.getUserInformation(Welcome.this,
                        AppUtil.sPxAPI.getTokenInfo().getUsername());
            } catch (IOException e) {
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Any result that is not one of the three exception types is treated as the fetched
            // UserInformation. An invalid token is deliberately silent.
            if (result instanceof IOException) {

                IOException exception = (IOException) result;
                AppUtil.showToast(Welcome.this, exception.getMessage(), true);

            } else if (result instanceof PxException) {
                PxException exception = (PxException) result;
                AppUtil.showToast(Welcome.this, exception.getMessage(), true);
            } else if (result instanceof PxInvalidTokenException) {
                // nothing to do for an invalid token

            } else {
                userInfo = (UserInformation) result;

                String fName = userInfo.getFields().getFirstName();
                String lastName = userInfo.getFields().getLastName();
                Log.d(TAG, " Welcome response the first name: " + fName);
                // Stored under "userFirstName" and "userLastName" so other screens can read them
                // from preferences later.
                AppUtil.saveStringToPrefs(Welcome.this, "userFirstName", fName);
                AppUtil.saveStringToPrefs(Welcome.this, "userLastName", lastName);

            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait is requested again on each configuration change this activity receives.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
