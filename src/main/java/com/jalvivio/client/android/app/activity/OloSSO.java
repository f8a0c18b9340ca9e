/*
 * Hosts a single-sign-on page in a WebView and picks one of two setups from a boolean resource. In
 * the third-party setup, the URLs and client credentials come from the
 * MultiThirdPartApiDataHandler singleton at a position passed in the intent. In the other setup,
 * the URLs are string resources. onCreate runs initialUISetup, which resolves that setup, the
 * titles and the bottom-bar buttons, and then setUpBrowser, which decides what to load. Signed-in
 * users first get a token, either a grant from RequestAuthGrant or an access token from
 * OloSSOLoginTask; signed-out users get the non-logged URL after cookies are wiped. A WebView
 * preloaded in the handler can be adopted instead, and WebViewController falls back to a fresh
 * grant if that view fails.
 */
package com.jalvivio.client.android.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiPartyWebview;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.common.MultiThirdPartyValues;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits frameLayout, custom_titlebar, titleTextView, webViewState, gifDialog, newDesignEnabled,
 * isgifavailable, currentPosition and intent, which are used below but not declared here.
 */
public class OloSSO extends DrawerActivity {
    private static final String TAG = "Jalvivio";
    View contentView;
    Bundle state;
    /**
     * Access token written by OloSSOLoginTask.doInBackground; that task's onPostExecute loads the
     * logged-in page only when this is non-null.
     */
    String response;
    RelativeLayout webParentLay, videoLayout;
    private static ToggleButton select;
    boolean isSignedIn;
    private WebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * The running background task, or null. Each task clears it when it finishes or is cancelled,
     * RequestAuthGrant replaces it when chaining to OloSSOLoginTask, and WebViewController
     * replaces it on fallback.
     */
    private AsyncTask<?, ?, ?> mTask = null;
    /**
     * Shared by both tasks. It is created only while null, so a dialog still showing from one task
     * is reused by the next, and whoever dismisses it also nulls it.
     */
    ProgressDialog mProgressDialog;
    /**
     * WebView found in the handler for loggedUrl. When present, setUpBrowser may show it in place
     * of webView, and onResume resumes it instead of webView.
     */
    private WebView loadedWebview;
    View nonVideoLayout;
    private MultiThirdPartApiStatus multiThirdPartApiStatus;
    Boolean isThirdpartySSOConfiguration;
    ProgressBar pBar;
    String loggedUrl, nonLoggedUrl, title, clientId, clientSecret;
    /**
     * Index into the handler's third-party entries, read from the intent. -1 means none was
     * passed: the credentials and URLs then stay unset, and RequestAuthGrant uses the
     * third_party_sso_loggedin_url resource.
     */
    private int multiThiredParySsoApiPosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSignedIn is read before the saved JalvivioAPI is restored below, so after process
        // recreation it reflects whatever sPxAPI held at that moment, not the restored instance.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();

        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }
        // Order matters here. initialUISetup fills webView, webParentLay, the URLs and clientId
        // that setUpBrowser reads, and setUpBrowser assigns videoLayout, which the else branch
        // below needs.
        initialUISetup();
        setUpBrowser();
        custom_titlebar.setBackground(ContextCompat.getDrawable(this, R.drawable.titlebar_background));

        if (getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
            LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottombar);
            bottombar.setVisibility(View.VISIBLE);
        } else {
            // videoLayout and webParentLay are both looked up by R.id.nonVideoLayout, and all four
            // margins of each are set to zero when the bottom bar is off.
            RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayoutParams.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(videoLayoutParams);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webParentLay.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            webParentLay.setLayoutParams(layoutParams);
        }
        // Logs the handler's whole key-to-values map on every creation.
        Log.d(TAG, " The map value: " + MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartyKeyMultiThirdPartyValuesHashMap());
    }

    /**
     * Setup the object references for the UI widgets.
     */
    private void initialUISetup() {
        // If no inflater service is returned, setup stops here and none of the views or intent
        // values below are read.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (inflater == null)
            return;
        // Added at index 0 of frameLayout, so it is drawn beneath any children already there.
        contentView = inflater.inflate(R.layout.activity_olo_sso_browser, null, false);
        frameLayout.addView(contentView, 0);
        // webView is found through the activity after the content is attached, while the other
        // views are found through contentView directly.
        webView = (WebView) findViewById(R.id.oloWebView);
        webParentLay = (RelativeLayout) contentView.findViewById(R.id.nonVideoLayout);
        TextView titleTxt = (TextView) contentView.findViewById(R.id.titlebar_textview);
        // This flag chooses between the third-party flow and the resource-URL flow for the titles,
        // the buttons and setUpBrowser.
        isThirdpartySSOConfiguration = getResources().getBoolean(R.bool.is_third_party_sso_enabled);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            multiThiredParySsoApiPosition = intent.getIntExtra("MultiThiredParySsoApiPositionArg", -1);
            boolean isApiDataHandlerUsed = false;
            // A non-negative position pulls credentials and URLs from the handler's model for that
            // entry. If no model exists at that index, these fields stay null.
            if(multiThiredParySsoApiPosition>=0) {
                MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(multiThiredParySsoApiPosition);
                if (multiThirdPartySSOModel != null) {
                    clientId = multiThirdPartySSOModel.getClientId();
                    clientSecret = multiThirdPartySSOModel.getClientSecret();
                    loggedUrl = multiThirdPartySSOModel.getLoggedUrl();
                    nonLoggedUrl = multiThirdPartySSOModel.getNonLoggedUrl();
                }
                // isApiDataHandlerUsed records whether the handler supplied the status and bundle.
                // The inherited webViewState is copied into state only when it did not.
                MultiThirdPartyValues multiThirdPartyValues = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyValuesByPosition(multiThiredParySsoApiPosition);
                if (multiThirdPartyValues != null) {
                    isApiDataHandlerUsed = true;
                    multiThirdPartApiStatus = multiThirdPartyValues.getMultiThirdPartApiStatus();
                    state = multiThirdPartyValues.getBundle();
                }
            }
            multiThiredParySsoApiPosition = intent.getIntExtra("MultiThiredParySsoApiPositionArg", -1);
            // Looks up a preloaded WebView keyed by the loggedUrl read just above, which is still
            // null if no model was found. When the WebView is found, its clientId replaces the
            // model's.
            if(multiThiredParySsoApiPosition>=0){
                MultiPartyWebview multiPartyWebview = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByURLWebview(loggedUrl);
                if(multiPartyWebview!=null){
                    clientId = multiPartyWebview.getClientId();
                    loadedWebview = multiPartyWebview.getWebView();
                }
            }
            if (!isApiDataHandlerUsed) {
                if (webViewState != null) {
                    // The Bundle copy constructor gives state its own mapping table rather than
                    // sharing webViewState's.
                    state = new Bundle(webViewState);
                }
            }
        }
        // The intent's "title" extra wins. Otherwise thirdpartysso_title or olo_title is used,
        // depending on the configuration flag.
        if (isThirdpartySSOConfiguration) {
            if (title != null) {
                titleTextView.setText(title);
            } else {
                titleTextView.setText(R.string.thirdpartysso_title);
            }
        } else {
            if (title != null) {
                titleTextView.setText(title);
            } else {
                titleTextView.setText(R.string.olo_title);
            }
        }
        // The content's own title bar is set only for signed-out users, always from the
        // configuration default and never from the intent title.
        if (!isSignedIn) {
            if (isThirdpartySSOConfiguration) {
                titleTxt.setText(getResources().getString(R.string.thirdpartysso_title));
            } else {
                titleTxt.setText(getResources().getString(R.string.olo_title));
            }
        }
        // Signed-in users get the account and home buttons. REORDER_TO_FRONT brings an existing
        // instance of the target activity forward instead of stacking a new one.
        if (isSignedIn) {
            final Button balance = (Button) findViewById(R.id.accountbtn);
            balance.setVisibility(View.VISIBLE);
            balance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(OloSSO.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

                }
            });

            final Button home = (Button) findViewById(R.id.homebtn);
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OloSSO.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            });

        } else {

            // For signed-out users the account button is set to GONE, so it takes no layout space.
            AppUtil.tab_Preferences(OloSSO.this, true);
            Button balance = (Button) findViewById(R.id.accountbtn);
            //To disable the buttons, In case if client needs to disable.
            balance.setVisibility(View.GONE);
        }
        Button tgReward = (Button) findViewById(R.id.tgRewardYourself);
        // The rewards button is shown only when its flag is on and the user is signed in.
        // Otherwise the slot shows a non-interactive button chosen by configuration.
        if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled) && AppUtil.sPxAPI.isSignedIn()) {
            tgReward.setVisibility(View.VISIBLE);
            tgReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OloSSO.this, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

                }
            });
        } else {
            if (isThirdpartySSOConfiguration) {
                // In the third-party configuration, btnThirdPartySso is made visible but
                // unclickable.
                Button btnTransparant = (Button) findViewById(R.id.btnThirdPartySso);
                btnTransparant.setVisibility(View.VISIBLE);
                btnTransparant.setClickable(false);
            } else {
                final Button embeddedBrowser = (Button) findViewById(R.id.embeddedbrowserbtn);
                final Button oloSSO = (Button) findViewById(R.id.olossobtn);
                final boolean isEmbeddedBrowserEnabled = getResources().getBoolean(R.bool.embedded_browser_enabled);

                // When this flag is on, olossobtn is shown, held pressed and made unclickable; the
                // same view is also stored in the static select field.
                if (getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                    //This is only for Clients have Olo SSO
                    oloSSO.setVisibility(View.VISIBLE);
                    select = (ToggleButton) findViewById(R.id.olossobtn);
                    select.setPressed(true);
                    select.setClickable(false);
                } else {
                    // Otherwise the embedded browser button appears only if enabled. On tap, the
                    // multi-SSO configuration opens MultiSSO without URL validation; else
                    // EmbeddedBrowser opens only when validateUrl returns true, and nothing
                    // happens when it returns false.
                    if (isEmbeddedBrowserEnabled) {
                        embeddedBrowser.setVisibility(View.VISIBLE);
                        embeddedBrowser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                URLValidation valUrl = new URLValidation(OloSSO.this);
                                if (getResources().getBoolean(R.bool.is_multisso_configured)) {
                                    startActivity(new Intent(OloSSO.this, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                                } else if (valUrl.validateUrl()) {
                                    Intent intent = new Intent(OloSSO.this, EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        }

        final Button location = (Button) findViewById(R.id.locationbtn);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored "locations_tab" value picks the screen: "2" opens LocationsMap, "3"
                // opens LocationsDetails, and anything else, including a missing value, opens
                // LocationsList. Calling equals on the literal keeps a null preference from
                // throwing.
                final String getPrefStatus = AppUtil.getStringToPrefs(OloSSO.this, "locations_tab");
                if ("2".equals(getPrefStatus)) {
                    startActivity(new Intent(OloSSO.this, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                } else if ("3".equals(getPrefStatus)) {
                    startActivity(new Intent(OloSSO.this, LocationsDetails.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                } else {
                    startActivity(new Intent(OloSSO.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Setup the Web View elements
    private void setUpBrowser() {
        // The progress bar starts hidden. The page client below shows and hides it unless the GIF
        // dialog is in use.
        pBar = (ProgressBar) findViewById(R.id.progressBar1);
        pBar.setVisibility(View.GONE);
        // JavaScript and DOM storage are enabled before any load, so the first page already has
        // them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Third-party flow: nothing loads unless validateOloUrl accepts the URLs and clientId is
        // non-empty. After that, signed-in users get the preloaded view or a grant request, and
        // signed-out users get nonLoggedUrl.
        if (isThirdpartySSOConfiguration) {
            if (AppUtil.validateOloUrl(this, true,
                    getResources().getBoolean(R.bool.is_third_party_sso_enabled),
                    loggedUrl,
                    nonLoggedUrl)) {
                if (!TextUtils.isEmpty(clientId)) {
                    if (isSignedIn) {
                        // The preloaded view is adopted only when it exists and the preload
                        // resource flag is on; otherwise a fresh grant is requested.
                        if (loadedWebview != null && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                            // A View can have only one parent, and addView throws if the child
                            // already has one, so the preloaded view is first detached from its
                            // current parent.
                            if (loadedWebview.getParent() != null) {
                                ViewGroup parent = (ViewGroup) loadedWebview.getParent();
                                parent.removeView(loadedWebview);
                            }
                            loadedWebview.getSettings().setJavaScriptEnabled(true);
                            loadedWebview.getSettings().setDomStorageEnabled(true);
                            // WebViewController replaces any client the preloaded view had, so its
                            // links stay inside it and its load failures fall back to webView.
                            // webView is then hidden in its favour.
                            loadedWebview.setWebViewClient(new WebViewController());
                            webParentLay.addView(loadedWebview);
                            webView.setVisibility(View.GONE);
                            loadedWebview.setVisibility(View.VISIBLE);
                        } else {
                            mTask = new RequestAuthGrant(clientId, clientSecret).execute();
                        }
                    } else {
                        // Signed out: the cache, the history and all cookies are cleared before
                        // loading, so the page starts without data left from an earlier session.
                        webView.clearCache(true);
                        webView.clearHistory();

                        CookieManager cookieManger = CookieManager.getInstance();
                        cookieManger.removeAllCookie();
                        cookieManger.removeSessionCookie();
                        webView.loadUrl(nonLoggedUrl);

                    }
                }

            }

        } else {
            // Resource-URL flow: the two string-resource URLs are validated instead. Signed-in
            // users get the saved webViewState restored if there is one; otherwise OloSSOLoginTask
            // fetches a token.
            if (AppUtil.validateOloUrl(this, true,
                    getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                    getResources().getString(R.string.olo_loggedin_url),
                    getResources().getString(R.string.olo_non_loggedin_url))) {
                if (isSignedIn) {
                    if (webViewState != null) {
                        webView.restoreState(webViewState);
                    } else {
                        mTask = new OloSSOLoginTask().execute();
                    }
                } else {
                    webView.clearCache(true);
                    webView.clearHistory();

                    CookieManager cookieManger = CookieManager.getInstance();
                    cookieManger.removeAllCookie();
                    cookieManger.removeSessionCookie();
                    webView.loadUrl(getResources().getString(R.string.olo_non_loggedin_url));
                }

            }
        }

        // This client only drives the loading indicator: gifDialog when newDesignEnabled and
        // isgifavailable, otherwise pBar. It is set on webView only, so an adopted preloaded view,
        // which uses WebViewController, shows no indicator.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {

                    pBar.setVisibility(View.VISIBLE);
                }


            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (newDesignEnabled && isgifavailable) {

                    gifDialog.dismiss();
                } else {
                    pBar.setVisibility(View.GONE);
                }

            }
        });

        // Modify the webview to support HTML5 Video
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = (RelativeLayout) nonVideoLayout;
        ViewGroup videoContainer = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.webview_fullscreen, null);
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoContainer, loadingView, webView);
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen ORs FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON into the current
                // window flags and sets low-profile system UI. Leaving clears just those two bits
                // with AND-NOT and keeps every other flag as it was.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);


    }

    /**
     * Serializes the shared AppUtil.sPxAPI under PXCONTEXT_EXTRA, which onCreate reads back when a
     * saved state is passed in.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save state of model
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA,
                AppUtil.sPxAPI);

        super.onSaveInstanceState(outState);
    }

    /*
     * It is used to avoid the orientation change
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change delivered here requests portrait orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /*
     * OnResume
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // currentPosition is reset before super.onResume runs.
        currentPosition = -1;
        super.onResume();

        // The inherited intent field is refreshed from getIntent on every resume.
        intent = getIntent();
        // Resume the webview that is shown
        try {
            // Whichever WebView is in use gets resumed. An exception is only logged, so loadMenu
            // below still runs.
            if (loadedWebview!=null)
                loadedWebview.onResume();
            else
                webView.onResume();

        } catch (Exception e) {
            Log.e("OloSSO.onResume", e.getMessage(), e);
        }

        //allow the dynamic menu to show the first time it is shown. After that
        //the onResume is automatically called but the menu items are kept intact
        loadMenu(false);
    }

    /*
     * OnPause
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

        // webView is paused and stops loading. Exceptions are logged rather than rethrown, so the
        // pause continues.
        try {
            // Pause the webview
            webView.onPause();
            webView.stopLoading();
        } catch (Exception e) {
            Log.e("OloSSO.onPause", e.getMessage(), e);
        }
    }

    /*
     * OnDestroy
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {

        // webView is removed from its parent and its history cleared before destroy, and
        // super.onDestroy runs after that.
        if (webView != null) {

            // Detach the webview from its parent before destroying it
            ViewGroup webViewContainer = (ViewGroup) webView.getParent();
            if (webViewContainer != null)
                webViewContainer.removeView(webView);

            //Reset the web history if any
            webView.clearHistory();

            webView.destroy();

        }

        super.onDestroy();
    }

    /*
     * OloSSOLoginTask
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

        /**
         * Card template code picked in onPreExecute from the selected server and passed to the
         * token call. It stays null if the stored server matches none of the first three entries.
         */
        private String mCardTemplateCode;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When offline, a toast is shown and the task is cancelled before the background work
            // runs, so onCancelled, which clears mTask, is called instead of onPostExecute.
            if (AppUtil.isConnected(OloSSO.this) == false) {
                AppUtil.showToast(OloSSO.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    if (mProgressDialog == null) {
                        mProgressDialog = AppUtil.showProgressDialog(OloSSO.this, R.string.loading_title_label, R.string.loading_title_label, this);

                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        //Show it!
                        mProgressDialog.show();
                    }
                }


                // The server preference defaults to server_selection_default. server_url and
                // card_template_code are parallel arrays matched by index: if the stored server
                // equals serverURLs[1], mCardTemplateCode becomes cardTempCodes[1].
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(OloSSO.this);
                // Grab the prefs
                String currentServer = sharedPref.getString("server_key", getString(R.string.server_selection_default));
                String[] cardTempCodes = getResources().getStringArray(R.array.card_template_code);
                String[] serverURLs = getResources().getStringArray(R.array.server_url);
                if (currentServer.equals(serverURLs[0])) {
                    mCardTemplateCode = cardTempCodes[0];
                } else if (currentServer.equals(serverURLs[1])) {
                    mCardTemplateCode = cardTempCodes[1];
                } else if (currentServer.equals(serverURLs[2])) {
                    mCardTemplateCode = cardTempCodes[2];
                }

            }
        }

        @Override
        protected Object doInBackground(Void... unused) {

            try {

                // The token is stored in the activity's response field rather than a local, and
                // onPostExecute reads that field.
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(OloSSO.this, mCardTemplateCode);

            } catch (PxException pxe) {
                // A PxException becomes the result so onPostExecute can show its message. Any
                // other exception is only logged, and the method returns whatever response already
                // held.
                return pxe;
            } catch (Exception ex) {
                Log.e(this.toString(), "Exception thrown while trying to get SSO refresh token", ex);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // mTask is cleared before the branches run, so a later call can start another task.
            mTask = null;

            //If we got an exception, handle it here
            if (result instanceof PxException) {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    pBar.setVisibility(View.GONE);
                }
                // Error path: the exception's message is shown as a toast.
                AppUtil.showToast(OloSSO.this, ((PxException) result).getMessage(), false);
            } else if (response != null) {

                // Success path: the token is stored through AppUtil and is also sent as the
                // X-Olo-ExternalToken header on the logged-in page request.
                AppUtil.updateOloAccessToken(OloSSO.this,response);

                Map<String, String> header = new HashMap<String, String>();
                header.put("X-Olo-ExternalToken", response);

                webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), header);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    pBar.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Requests an authorization grant with the given credentials. With the third-party flag on, it
     * loads the logged-in URL with the grant substituted; otherwise it chains to OloSSOLoginTask.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {

        /**
         * Task-local JSON result. Inside this class it shadows the activity's String response.
         */
        JSONObject  response = null;
        String clientId;
        String clientSecret;

        RequestAuthGrant(String clientId, String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same offline check as OloSSOLoginTask. Cancellation sends control to onCancelled
            // below, which also dismisses any dialog.
            if (AppUtil.isConnected(OloSSO.this) == false) {
                AppUtil.showToast(OloSSO.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    if (mProgressDialog == null) {
                        mProgressDialog = AppUtil.showProgressDialog(OloSSO.this, R.string.loading_title_label, R.string.loading_title_label, this);

                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        //Show it!
                        mProgressDialog.show();
                    }
                }


            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... unused) {
            try {
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);

            } catch (PxException pxe) {
                // Returning the exception lets onPostExecute show it. On any exception response
                // stays null, which routes onPostExecute into its final branch.
                return pxe;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return response;
        }


        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            //reset task so it can be used again
            mTask = null;
            //If we got an exception, handle it here
            if (result instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                AppUtil.showToast(OloSSO.this, ((PxException) result).getMessage(), false);
            }

            // The branch is chosen from the task's response field, not result. After a
            // PxException, response is still null, so control reaches the final else, whose
            // dismissal is skipped because mProgressDialog was already nulled.
            if (response != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {

                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    String loadUrl;
                    // A handler entry position selects the model's loggedUrl; with none, the
                    // third_party_sso_loggedin_url resource is used.
                    if(multiThiredParySsoApiPosition>=0) {
                        loadUrl = loggedUrl;
                    }else{
                        loadUrl = getResources().getString(R.string.third_party_sso_loggedin_url);
                    }
                    // The key is looked up with the URL still holding its placeholder, before
                    // substitution.
                    MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(loadUrl);
                    try {
                        String authorizationGrant = response.getString("authorizationGrant");
                        // Every case-insensitive "XXX" becomes the grant: a URL ending in
                        // "grant=xxx" with the grant "abc" becomes "grant=abc". If
                        // authorizationGrant is missing, the catch prints the error and the URL
                        // loads with the placeholder unchanged.
                        loadUrl = loadUrl.replaceAll("(?i)XXX", authorizationGrant);
                        if(multiThirdPartyKey!=null){
                            // The handler entry is updated to point at the substituted URL.
                            MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(multiThirdPartyKey,loadUrl);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl(loadUrl);

                } else {
                    // The progress dialog is not dismissed on this path. OloSSOLoginTask's
                    // onPreExecute finds mProgressDialog non-null and keeps it, and its
                    // onPostExecute dismisses it.
                    mTask = new OloSSOLoginTask().execute();


                }

            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

            }
        }
    }


    /**
     * Client for the preloaded WebView. Every link is loaded in the same view, and a load error of
     * the page itself drops the preloaded entry and falls back to a fresh auth grant in webView.
     */
    public class WebViewController extends WebViewClient {
        /**
         * Returning true after loading the URL itself keeps every navigation inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * This fires for subresource failures as well as the main page; only a main page failure
         * triggers the fallback and starts another grant request.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame())
                return;
            // Drops the handler's preloaded entry for loggedUrl, swaps visibility back to webView,
            // and starts a new grant task with the activity's clientId and clientSecret.
            MultiThirdPartApiDataHandler.GetInstance().removeMultiThirdPartyKeyByURLWebview(loggedUrl);
            loadedWebview.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            mTask = new RequestAuthGrant(clientId, clientSecret).execute();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (!request.isForMainFrame())
                return;
            // Same fallback for an HTTP error status on the main page.
            MultiThirdPartApiDataHandler.GetInstance().removeMultiThirdPartyKeyByURLWebview(loggedUrl);
            loadedWebview.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            mTask = new RequestAuthGrant(clientId, clientSecret).execute();
        }

        /**
         * There is no main-frame check here: any SSL error, including one on a subresource, takes
         * the same fallback.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            MultiThirdPartApiDataHandler.GetInstance().removeMultiThirdPartyKeyByURLWebview(loggedUrl);
            loadedWebview.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            mTask = new RequestAuthGrant(clientId, clientSecret).execute();
        }

    }
}
