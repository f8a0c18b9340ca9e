/*
 * Shows a configured web page in a WebView inside the drawer activity's frame, with a bottom tab
 * bar and full-screen video support. onCreate builds the layout and the WebView, then starts one
 * of two background tasks that build the page URL. When the user is signed in and SSO is
 * configured, the task fetches an SSO token and puts it and the printed card number into the URL
 * template before loading it. A "loginssoFromFinger" preference picks the fingerprint variant once
 * and is then cleared. The static AppUtil.sPxAPI session is read by both tasks and is saved to and
 * restored from the instance-state bundle.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.FingerPrintAuthetication;

import java.io.IOException;

public class EmbeddedBrowser extends DrawerActivity {

    //region Properties

    private static final String TAG = "EmbeddedBrowser";

    /**
     * Read from a resource in initialUISetup, before any reader runs; when true, the WebView is
     * paused, resumed, reloaded and destroyed with the activity, and loading stops when the user
     * leaves through a tab.
     */
    private Boolean isEmbeddedUrlVideo;
    /**
     * Set in onCreate and again in tabUI on every resume; the URL tasks read it on their worker
     * thread to decide whether to add SSO values.
     */
    boolean isSignedIn;
    /**
     * The embedded-browser tab button, held pressed and not clickable so it stays marked as the
     * current tab.
     */
    private static ToggleButton select;

    // webview
    private WebView webView;
    /**
     * Receives the full-screen toggle callback set in setupBrowser.
     */
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Shown while a page loads, unless the gif dialog is used instead.
     */
    ProgressBar pBar;
    //gif
    Dialog gifDialog;
    Context mContext;
    /**
     * Together with newDesignEnabled, picks gifDialog over pBar in the page-load callbacks; both
     * are set in onCreate after those callbacks are installed but before any URL load starts.
     */
    boolean isgifavailable;
    boolean newDesignEnabled;
    //endregion

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Computed before the saved session is restored below, so after recreation it reflects
        // sPxAPI as it was at that moment; tabUI recomputes it in onResume.
        isSignedIn = (AppUtil.sPxAPI != null) && AppUtil.sPxAPI.isSignedIn();

        currentPosition = -1;

        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            // Replaces the static session with the one serialized by onSaveInstanceState.
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }

        custom_titlebar.setBackground(ContextCompat.getDrawable(this, R.drawable.titlebar_background));

        // setup UI
        initialUISetup();

        // Runs after initialUISetup has added the embedded_browser layout to the frame, so the
        // views looked up by id here are already in the hierarchy.
        setupBrowser();

        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Created once here and shown or dismissed by the page callbacks on every load.
        gifDialog = AppUtil.showValidSelectionDialog(this);

        // The fingerprint variant runs once, and the flag is cleared at once so later loads use
        // the plain LoadURL task.
        if (AppUtil.getBoolToPrefs(EmbeddedBrowser.this, "loginssoFromFinger")) {
            new LoadURLFinger().execute();
            AppUtil.saveBoolToPrefs(this, "loginssoFromFinger", false);
        }
        else
            new LoadURL().execute();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupBrowser() {
        pBar = findViewById(R.id.progressBar1);
        webView = findViewById(R.id.webView);
        // The page needs JavaScript and DOM storage; both are set before any URL is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Setting a WebViewClient keeps link navigation inside this WebView; the overrides only
        // switch the loading indicator on and off.
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The same condition appears in onPageFinished, so each indicator that is shown is
                // the one later hidden.
                if (newDesignEnabled && isgifavailable)
                    gifDialog.show();
                else
                    pBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                if (newDesignEnabled && isgifavailable)
                    gifDialog.dismiss();
                else
                pBar.setVisibility(View.GONE);
            }
        });

        // Initialize the VideoEnabledWebChromeClient and set event handlers
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
        // The chrome client gets the normal layout, the video container, a loading view and the
        // WebView; the callback below reacts when it enters or leaves full screen.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView);

        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
        {
            @Override
            public void toggledFullscreen(boolean fullscreen)
            {
                // In full screen, hide the status bar and keep the screen on
                if (fullscreen)
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Flags are ORed in so other window flags already set stay in place.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    // The attributes are a copy until set back on the window.
                    getWindow().setAttributes(attrs);
                    //noinspection all
                    getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                else
                {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // AND with the complement clears only these two flags and leaves the rest.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    //noinspection all
                    getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_VISIBLE);
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initialUISetup() {

        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pageView = inflator.inflate(R.layout.embedded_browser, null, false);
        // Inserted at index 0 of the inherited frame, so it is drawn beneath any children added
        // after it.
        frameLayout.addView(pageView, 0);

        titleTextView.setText(R.string.embedded_browser_label);

        // The bottom bar is shown only when this resource enables it.
        if(getResources().getBoolean(R.bool.is_bottombar_button_enabled)){
            LinearLayout bottombar = findViewById(R.id.bottombar);
            bottombar.setVisibility(View.VISIBLE);
        }

        isEmbeddedUrlVideo = getResources().getBoolean(R.bool.is_embedded_browser_url_video);
        Button embeddedbrowserbtn = findViewById(R.id.embeddedbrowserbtn);
        embeddedbrowserbtn.setVisibility(View.VISIBLE);

        // Same view as embeddedbrowserbtn above, now kept as the highlighted current tab.
        select = findViewById(R.id.embeddedbrowserbtn);
        select.setPressed(true);
        select.setClickable(false);

        Button btn = findViewById(R.id.locationbtn);

        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The "locations_tab" preference picks the locations screen: "2" opens the map,
                // "3" the details, and any other value, null included, the list.
                String locations_tabs = AppUtil.getStringToPrefs(EmbeddedBrowser.this, "locations_tab");
                if ("2".equals(locations_tabs)) {
                    // REORDER_TO_FRONT brings an existing instance of the screen forward instead
                    // of stacking a new one.
                    startActivity(new Intent(EmbeddedBrowser.this, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                } else if ("3".equals(locations_tabs)) {
                    startActivity(new Intent(EmbeddedBrowser.this, LocationsDetails.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                } else {
                    startActivity(new Intent(EmbeddedBrowser.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
                // In video mode the current load is stopped when the user leaves for another tab.
                if (isEmbeddedUrlVideo)
                    webView.stopLoading();
            }
        });
    }

    /**
     * Refreshes isSignedIn from the shared session; signed in, it shows the account tab and wires
     * the account and home buttons, otherwise it calls tab_Preferences and hides the account tab.
     */
    public void tabUI() {
        isSignedIn = (AppUtil.sPxAPI != null) && AppUtil.sPxAPI.isSignedIn();
        if (isSignedIn) {
            Button accountbtn = findViewById(R.id.accountbtn);
            accountbtn.setVisibility(View.VISIBLE);

            accountbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(EmbeddedBrowser.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            });
            Button homebtn = findViewById(R.id.homebtn);
            homebtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    startActivity(new Intent(EmbeddedBrowser.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    if (isEmbeddedUrlVideo)
                        webView.stopLoading();
                }
            });
        } else {
            AppUtil.tab_Preferences(EmbeddedBrowser.this,true);
            Button accountbtn = findViewById(R.id.accountbtn);
            accountbtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The session must be Serializable; onCreate casts it back to JalvivioAPI on restore.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change forces portrait orientation again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() {
        currentPosition = -1;
        super.onResume();

        // Runs before any load below so the tasks see an up-to-date isSignedIn.
        tabUI();

        // onPause stops loading in video mode, so the page is loaded again on each resume.
        if (isEmbeddedUrlVideo) {
            try {
                webView.onResume();

                if (AppUtil.getBoolToPrefs(EmbeddedBrowser.this, "loginssoFromFinger")) {
                    new LoadURLFinger().execute();
                    AppUtil.saveBoolToPrefs(this, "loginssoFromFinger", false);
                }
                else
                    new LoadURL().execute();
            } catch (Exception ex) {
                Log.e(TAG + ".onResume", ex.getMessage(), ex);
            }
        }

        // LoadURL stores "PCN" only after a token is obtained, so while signed in with no stored
        // card number each resume tries again.
        if(isSignedIn && (AppUtil.getStringToPrefs(getApplicationContext(), "PCN") == null)){
            new LoadURL().execute();
        }
        loadMenu(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only in video mode is the WebView paused and its load stopped when the activity leaves
        // the foreground.
        if (isEmbeddedUrlVideo) {
            try {
                webView.onPause();
                webView.stopLoading();
            } catch (Exception ex) {
                Log.e(TAG + ".onPause", ex.getMessage(), ex);
            }
        }
    }
    @Override
    public void onDestroy() {
        if (isEmbeddedUrlVideo) {
            if (webView != null) {
                // The WebView is detached from its parent before destroy so the view tree no
                // longer holds it.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
            }
        }
        super.onDestroy();
    }



    //region URL loading tasks

    /**
     * AsyncTask that builds the embedded browser URL, filling in the SSO token and card number when signed in.
     */
    private class LoadURL extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelling here means onPostExecute is not called, so no URL is loaded while
            // offline; a toast tells the user.
            if (!AppUtil.isConnected(EmbeddedBrowser.this)) {// internet connection not available
                AppUtil.showToast(EmbeddedBrowser.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            }
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                // The template may contain "$OAUTH" and "$PCN" placeholders; a template without
                // them is returned unchanged.
                String url = getString(R.string.embedded_browser_url);
                boolean ssoEnabled = getResources().getBoolean(R.bool.is_sso_configured);
                // When signed out or with SSO off, the template is returned as is, without a
                // token.
                if (isSignedIn && ssoEnabled) {

                    // Both values come from the shared session, whose token info supplies the
                    // printed card number.
                    String pcn = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
                    String token = AppUtil.sPxAPI.ssoAccessToken(
                            EmbeddedBrowser.this,
                            pcn,
                            getString(R.string.sso_client_id),
                            getString(R.string.sso_client_secret));

                    // Saved only after a token is obtained, which ends the retry in onResume.
                    AppUtil.saveStringToPrefs(EmbeddedBrowser.this.getApplicationContext(), "PCN", pcn);

                    // For example "…token=$OAUTH&card=$PCN" with token "abc" and card "123"
                    // becomes "…token=abc&card=123".
                    url = url.replace("$OAUTH",token);
                    url = url.replace("$PCN",pcn);
                }
                Log.d(TAG + "LoadURL.doInBackground", "ssoEnabled: "+ssoEnabled);
                return url;

            } catch (Exception ex) {
                Log.e(TAG + ".LoadURL.doInBackground", ex.getMessage(), ex);
            }
            // Any failure above is logged and yields an empty result, which onPostExecute reports
            // with a toast.
            return "";
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            String url = "";

            // An empty or null result shows a toast, but loading still goes ahead below with the
            // resolved string.
            if (result == null || (result instanceof String && (String) result == "")) {
                Log.e(TAG + "LoadURL.onPostExecute", "url was null or empty. App was probably misconfigured. Loading blank page.");
                AppUtil.showToast(EmbeddedBrowser.this,
                        "Could not load this webpage. The app may have been misconfigured.",
                        false);
            }

            // A non-String result leaves url as the empty string.
            if (result instanceof String) {
                url = (String) result;
            } else {
                Log.e(TAG + ".LoadURL.onPostExecute", "url returned was not an instance of a String. Loading blank page.");
                AppUtil.showToast(EmbeddedBrowser.this,
                        "Could not load this webpage. The app may have been misconfigured.",
                        false);
            }

            // load URL into webview

            webView.loadUrl(url);
        }
    }

    /**
     * AsyncTask that builds the embedded browser URL after a fingerprint login, using the stored third-party SSO token.
     */
    private class LoadURLFinger extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(EmbeddedBrowser.this)) {// internet connection not available
                AppUtil.showToast(EmbeddedBrowser.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            }
        }

        @Override
        protected Object doInBackground(Void... params) {

            try {
                String url = getString(R.string.embedded_browser_url);
                boolean ssoEnabled = getResources().getBoolean(R.bool.is_sso_configured);

                if (isSignedIn && ssoEnabled) {

                    // The token and card number are filled in only when a fingerprint record with
                    // a third-party SSO token exists; otherwise the template is returned
                    // unchanged.
                    FingerPrintAuthetication mFingerPrintAuthetication = AppUtil.sPxAPI.getFingerprintAutheticate(EmbeddedBrowser.this);
                    if(mFingerPrintAuthetication != null && mFingerPrintAuthetication.getThirdPartySSOToken() != null) {

                        // These checked failures are printed and the template is returned without
                        // substitution; "PCN" is stored only on success.
                        try {
                            String pcn = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
                            String token = AppUtil.sPxAPI.ssoAccessTokenForLoginFinger(
                                    EmbeddedBrowser.this,
                                    pcn,
                                    getString(R.string.sso_client_id),
                                    getString(R.string.sso_client_secret));

                            AppUtil.saveStringToPrefs(EmbeddedBrowser.this.getApplicationContext(), "PCN", pcn);

                            url = url.replace("$OAUTH", token);
                            url = url.replace("$PCN", pcn);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (PxException e) {
                            e.printStackTrace();
                        } catch (PxInvalidTokenException e) {
                            e.printStackTrace();
                        } catch (PxInsufficientTokenScopeException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return url;

            } catch (Exception ex) {
                // fall through and load a blank page
            }
            // Reached only when an unchecked failure escapes the code above.
            return "";
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            String url = "";

            // Same handling as in LoadURL, without the log lines.
            if (result == null || (result instanceof String && (String) result == "")) {
                AppUtil.showToast(EmbeddedBrowser.this,
                        "Could not load this webpage. The app may have been misconfigured.",
                        false);
            }

            if (result instanceof String) {
                url = (String) result;
            } else {
               AppUtil.showToast(EmbeddedBrowser.this,
                        "Could not load this webpage. The app may have been misconfigured.",
                        false);
            }

            // load URL into webview

            webView.loadUrl(url);
        }
    }

    //endregion
}
