/*
 * Splash activity that resets per-launch preferences, reads an open-dining deep link if one
 * arrived, and then decides which screen the user lands on. After a configurable delay,
 * CheckSavedCards looks for a saved card in the background. With a card,
 * SignInWithExistingCardTask signs in, may preload third-party SSO pages and start Olo or SSO
 * token tasks, then routes to the deep link, the background-location screen or a home/balance
 * screen. Without a card, the user is routed by theme to a sign-in screen. The inner AsyncTasks
 * share this activity's fields (mTask, the two dialogs, webView, state and the flags set in
 * onCreate), so onCreate must fill them before any task finishes.
 */
package com.jalvivio.client.android.app.activity;

import static com.jalvivio.client.android.app.util.AppUtil.themeType;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.AppKillService;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ThemeType;
import com.jalvivio.client.android.database.PxDatabase;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes below are non-static, so they read and write these fields directly;
 * their callbacks run on the main thread.
 */
public class Splash_Screen extends Activity {
    /**
     * Delay in milliseconds before CheckSavedCards starts. It is read when postDelayed is called
     * in onCreate, so the deep-link branch must set it to 0 before that call.
     */
    int SPLASH_DISPLAY_LENGTH = 3000;
    boolean gAnalyticsEnabled;
    /**
     * Lets only the first onPageFinished after loadWeb schedule the delayed state capture; loadWeb
     * resets it to false.
     */
    boolean redirect = false;
    WebView webView;
    /**
     * Bundle that receives the preloaded WebView state. SignInWithExistingCardTask assigns a new
     * one just before loadWeb, so it is null until a registered sign-in reaches that point.
     */
    Bundle state;
    /**
     * Read from boolean resources in onCreate, except isFromPushNotification, which comes from the
     * "from_push_notification" preference.
     */
    boolean isBottomBarEnabled, isOloEnabled, isDesignOneEnabled, isFromPushNotification, isSignInRefreshEnable;
    private RelativeLayout splashRelativeLayout;
    private boolean isOpenDiningProvider = false;
    /**
     * True only when open dining is enabled and the launching intent carries a data URI. Being
     * public static, the value outlives this activity instance.
     */
    public static boolean isDeepLinkingEnabled;
    /**
     * permissionCheck sets this in onCreate, and every routing branch reads it before the home or
     * sign-in screens.
     */
    boolean isBackgroundScreen = false; //boolean for background screen
    private PreferencesManager preferencesManager;
    /**
     * Filled from the deep link in onCreate. storeId is not cleared there, so a link with fewer
     * than two path segments leaves whatever value it already held in this process (null on first
     * launch).
     */
    public static String storeId, subMenuString, modifierString, deepLinkUrl;
    /**
     * JSON text of the saved open-dining basket, read from the "CreateBasketForOpenDining"
     * preference.
     */
    public String basketValue = null;
    /**
     * Handle to the most recently started sign-in chain task; the tasks set it back to null when
     * they finish or are cancelled.
     */
    private AsyncTask<?, ?, ?> mTask;
    /**
     * Every cleanup path dismisses this only when non-null and then nulls it, so several tasks can
     * run the same cleanup in turn without a second dismiss.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created in onCreate. It is dismissed instead of mProgressDialog whenever newDesignEnabled
     * and isgifavailable are both true.
     */
    Dialog gifDialog;
    boolean newDesignEnabled, isgifavailable;
    /**
     * Boxed flag computed only in the no-saved-card branch of CheckSavedCards; false when no API
     * object exists.
     */
    Boolean isSignedIn;
    Intent mainIntent;
    /**
     * Name of the private preferences file for curbside vehicle details. The three key constants
     * below and isCurbsideFlow are the entries clearData removes from it.
     */
    private static final String vechicleDetailsOD = "vechicleDetailsOD";
    private SharedPreferences sharedPreferences;
    private static final String isCurbsideFlow = "isCurbsideFlow";
    private static final String vMakePref = "vMakePref";
    private static final String vModelPref = "vModelPref";
    private static final String vColorPref = "vColorPref";
    private boolean isZipLineEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen);
        // Runs first so isBackgroundScreen is known before any task finishes and routes.
        permissionCheck();
        preferencesManager = new PreferencesManager(this);

        splashRelativeLayout = (RelativeLayout) findViewById(R.id.splashRelativeLayout);
        // Resets "stopPopup" to false on every launch.
        AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", false);
        isBottomBarEnabled = getResources().getBoolean(R.bool.is_bottombar_button_enabled);
        isSignInRefreshEnable = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isDesignOneEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        isOpenDiningProvider = getResources().getBoolean(R.bool.is_open_dining_enabled);
        isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
        isFromPushNotification = AppUtil.getBoolToPrefs(this, "from_push_notification");
        gAnalyticsEnabled = getResources().getBoolean(R.bool.is_google_analytics_enabled);
        // Opened before the deep-link block because clearData, called from that block, edits this
        // file.
        sharedPreferences = getSharedPreferences(vechicleDetailsOD, MODE_PRIVATE);

        // When the white-background option is on, the layout's background drawable is removed and
        // replaced with plain white.
        if (getResources().getBoolean(R.bool.order_takeout_white_background_enable)) {
            splashRelativeLayout.setBackground(null);
            splashRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        }


        // Deep links are parsed only for the open-dining provider; otherwise the flag is false and
        // the order type is reset to takeout.
        if (isOpenDiningProvider) {

            Uri uri = getIntent().getData();
            if (uri != null) {
                isDeepLinkingEnabled = true;
                // A delay of 0 still runs CheckSavedCards only after onCreate returns, because the
                // Runnable is posted to the main looper.
                SPLASH_DISPLAY_LENGTH = 0;
                // For a link whose path is /x/57 and whose fragment is Kids-Menu!, the segments
                // are ["x","57"], storeId becomes "57" and subMenuString becomes "Kids Menu ".
                List<String> parameters = uri.getPathSegments();
                subMenuString = null;
                modifierString = null;
                deepLinkUrl = uri.toString();
                deepLinkUrl = null;
                deepLinkUrl = uri.toString();
                if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
                    // split drops trailing empty strings, so a URL ending in '#' yields one
                    // element and subMenuString stays null. With two or more '#', only the text
                    // between the first and second '#' is used.
                    String deepLinkUrlArray[] = deepLinkUrl.split("#");
                    if (deepLinkUrlArray.length > 1) {
                        subMenuString = deepLinkUrlArray[1];
                        // \P{Alnum} matches any character that is not an ASCII letter or digit;
                        // each such character becomes one space, so "Kids-Menu!" gives "Kids Menu
                        // ".
                        subMenuString = subMenuString.replaceAll("\\P{Alnum}", " ");
                    }
                }
                if (parameters != null && parameters.size() > 1) {
                    storeId = parameters.get(1);
                }
                basketValue = null;
                // Saved basket JSON decides whether curbside vehicle details survive this deep
                // link.
                basketValue = preferencesManager.getStringValue("CreateBasketForOpenDining");
                // The vehicle details are cleared and ODOrderType is set to takeout when there is
                // no saved basket, no "products" array, an empty one, or a different restaurant.
                // Only a non-empty basket for the same restaurant keeps them.
                if (basketValue != null && !basketValue.equalsIgnoreCase("")) {
                    try {
                        JSONObject savedBasket = new JSONObject(basketValue);
                        JSONArray productArray = savedBasket.optJSONArray("products");
                        if (productArray != null) {
                            if (!(productArray.length() > 0)) {
                                clearData();
                                preferencesManager.setStringValue("ODOrderType", "takeout");
                            }
                        } else {
                            clearData();
                            preferencesManager.setStringValue("ODOrderType", "takeout");
                        }

                        // optString returns "" when "resturantId" is missing.
                        // equalsIgnoreCase(null) is false, so a null storeId always triggers
                        // clearing.
                        String storeIDfromBasket = savedBasket.optString("resturantId");
                        if (!storeIDfromBasket.equalsIgnoreCase(storeId)) {
                            clearData();
                            preferencesManager.setStringValue("ODOrderType", "takeout");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    clearData();
                    preferencesManager.setStringValue("ODOrderType", "takeout");
                }
            } else
                isDeepLinkingEnabled = false;
        } else {
            // Without open dining, the order type is reset to takeout on every launch.
            isDeepLinkingEnabled = false;
            preferencesManager.setStringValue("ODOrderType", "takeout");
        }

        // Started on every launch, before any routing.
        startService(new Intent(this, AppKillService.class));
        AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
        AppUtil.saveBoolToPrefs(getApplicationContext(), "appOpen", true);
        AppUtil.saveBoolToPrefs(getApplicationContext(), "appOpen", true);
        AppUtil.saveStringToPrefs(getApplicationContext(), "CheckInCode", "");
        AppUtil.saveBoolToPrefs(getApplicationContext(), "IsTimerRunning", false);
        AppUtil.saveStringToPrefs(getApplicationContext(), "FirstStoreCode", "");

        // Clears the Olo/open-dining basket keys on a normal launch. A deep-link launch keeps them
        // so the saved basket checked above can be reused.
        if ((isOloEnabled || isOpenDiningProvider) && !isDeepLinkingEnabled) {
            AppUtil.saveStringToPrefs(getApplicationContext(), "basketID", "");
            AppUtil.saveStringToPrefs(getApplicationContext(), "StoreId", "");
            AppUtil.saveStringToPrefs(getApplicationContext(), "basketCost", "");
            AppUtil.saveStringToPrefs(getApplicationContext(), "mayWeSuggestEnabledStore", "");
            AppUtil.saveBoolToPrefs(getApplicationContext(), "IsShowBasketScreen", false);
            AppUtil.clearOloBasket(this);
            AppUtil.saveStringToPrefs(getApplicationContext(), "CreateBasketForOpenDining", "");
        }
        // Resets catering, order-type, e-gift-card and cross-sell counters so each launch starts
        // from zero.
        AppUtil.saveBoolToPrefs(getApplicationContext(), "catering_add_more_clicked", false);
        AppUtil.saveStringToPrefs(getApplicationContext(), "selected_order_service_type", "");
        AppUtil.saveBoolToPrefs(this, "isRecentOrderCalled", false);
        AppUtil.saveStringToPrefs(this, "EGiftCardSelectedItems", null);
        AppUtil.saveStringToPrefs(this, "EGiftCardPaymentDetails", null);
        AppUtil.saveBoolToPrefs(this, "is_od_restaurant_cross_sell_called", false);
        AppUtil.saveStringToPrefs(this, "is_od_cross_sell_restaurant_id", "");
        AppUtil.saveIntegerToPrefs(this, "od_cross_sell_current_frequency_count", 0);
        AppUtil.saveIntegerToPrefs(this, "od_cross_sell_current_display_count", 0);
        AppUtil.saveStringToPrefs(this, "od_cross_sell_added_categories", "");



        // The no-argument Handler binds to the main looper, so run() executes on the main thread.
        // It then starts CheckSavedCards on the thread pool, where it can run alongside other
        // tasks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CheckSavedCards().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, SPLASH_DISPLAY_LENGTH);
        // These flags and gifDialog are set after postDelayed, but still before CheckSavedCards
        // can finish, because the posted Runnable cannot run until onCreate returns.
        isgifavailable = AppUtil.isGifAvaialble(Splash_Screen.this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(Splash_Screen.this);
        // Fetches an FCM token only when none is stored yet.
        updateFireBaseToken();

        // Each analytics feature needs both the global flag and its own resource flag.
        if (gAnalyticsEnabled && getResources().getBoolean(R.bool.is_analytics_session_tracking_enabled)) {
            AppUtil.setGoogleAnalyticsSessions(this);
        }
        if (gAnalyticsEnabled && getResources().getBoolean(R.bool.is_analytics_campaign_enabled)) {
            AppUtil.setCampaignData(this);
        }
    }


    /**
     * Removes the curbside flag and the make, color and model entries from the vehicle-details
     * file. The editor is applied and then committed, and commit blocks until the write completes.
     */
    public void clearData() {
        if (sharedPreferences != null) {
            SharedPreferences.Editor spe = sharedPreferences.edit();
            spe.remove(isCurbsideFlow);
            spe.remove(vMakePref);
            spe.remove(vColorPref);
            spe.remove(vModelPref);
            spe.apply();
            spe.commit();
        }
    }

    /**
     * && binds tighter than ||, so the flag is set when (fine and coarse are both denied) or
     * background location is still needed. For example, on API 30 with fine location granted but
     * background denied, isBackgroundScreen becomes true. Below API 26 it is never set.
     */
    void permissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED ||
                    isNeedToCheckBackGroundPermission()) {

                isBackgroundScreen = true;
            }

        }


    }

    /**
     * Android 10 (API 29) made background location a separate permission. Below that, this returns
     * false.
     */
    boolean isNeedToCheckBackGroundPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    } //created to have a check on background permission

    /**
     * getInstance throws IllegalStateException when the default Firebase app has not been
     * initialized; that case is only logged.
     */
    private void updateFireBaseToken() {
        try {
            if (TextUtils.isEmpty(AppUtil.getFCMNotificationToken())) {
                // Registering the listener with the activity scopes it, so it is removed if the
                // activity stops before the token arrives. The token is then fetched again on a
                // later launch.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String newToken = instanceIdResult.getToken();
                                Log.e("newToken: ", newToken);
                                AppUtil.saveFCMNotificationToken(newToken);
                            }
                        });
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the hidden WebView with the application context, JavaScript and DOM storage, but
     * loads nothing. OloSSOLoginTask.onPostExecute later calls loadUrl on it. Both run on the main
     * thread and this is called right after that task starts, so webView is set before the task
     * can use it.
     */
    private void loadWeb() {

        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        redirect = false;
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Only the first finished page after loadWeb is handled; later redirects or reloads
            // are ignored because redirect stays true.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!redirect) {
                    redirect = true;
                    // Waits 2500 ms after the page finishes before dismissing the dialog and
                    // capturing the WebView state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            // Writes the WebView's back/forward state into the Bundle created by
                            // SignInWithExistingCardTask.
                            webView.saveState(state);


                            // Looks up the third-party entry by the URL that finished loading. If
                            // none matches, nothing is recorded as SUCCESS.
                            MultiThirdPartyKey key = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(url);
                            if (key != null)
                                MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(key, MultiThirdPartApiStatus.SUCCESS, state);

                            hideKeyboard();

                        }
                    }, 2500);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard only when some view currently has focus; otherwise there is no
     * window token to use.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Signs in with the device's default card, then routes. onPreExecute gets the card number and
     * checks connectivity, doInBackground calls the API, and onPostExecute starts the follow-up
     * token tasks and chooses the next screen.
     */
    private class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {
        private String mCardNum;
        String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates the shared API object lazily when CheckSavedCards has not already created
            // it.
            if (AppUtil.sPxAPI == null)
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(Splash_Screen.this);

            mCardNum = AppUtil.sPxAPI.getDefaultCardNumber(Splash_Screen.this);

            // Cancelling here means onCancelled runs instead of onPostExecute, so no navigation
            // happens and the splash screen stays up.
            if (!AppUtil.isConnected(Splash_Screen.this)) {
                AppUtil.showToast(Splash_Screen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);

                return;
            }

            // Maps the stored server key to a card template by index. For example, a key equal to
            // server_url[1] selects card_template_code[1]. Only the first three entries are
            // compared; with no match, mCardTemplateCode stays null.
            String registeredServerKey = PreferenceManager.getDefaultSharedPreferences(
                    Splash_Screen.this).getString("server_key", getString(R.string.server_selection_default));
            String[] alltemplateCodeStrings = getResources().getStringArray(R.array.card_template_code);
            String[] allserverKeyStrings = getResources().getStringArray(R.array.server_url);

            if (registeredServerKey.equals(allserverKeyStrings[0])) {
                mCardTemplateCode = alltemplateCodeStrings[0];

            } else if (registeredServerKey.equals(allserverKeyStrings[1])) {
                mCardTemplateCode = alltemplateCodeStrings[1];
            } else if (registeredServerKey.equals(allserverKeyStrings[2])) {
                mCardTemplateCode = alltemplateCodeStrings[2];
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                // Exceptions are returned as the result rather than thrown, so onPostExecute can
                // show their message on the main thread.
                return isCancelled() ? null : AppUtil.sPxAPI.signInWithExistingCard(Splash_Screen.this, mCardNum);
            } catch (Exception e) {
                return e;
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
        protected void onPostExecute(final Object response) {
            super.onPostExecute(response);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }


            // A failed sign-in only shows a toast; the user stays on the splash screen.
            if (response instanceof Exception) {
                AppUtil.showToast(Splash_Screen.this, ((Exception) response).getMessage(), false);
                mTask = null;
            } else {
                AccountInformation mAccInfo = (AccountInformation) response;
                // Registered accounts get the token and preload work below. Unregistered ones go
                // to the theme-based sign-in routing.
                if (mAccInfo.isRegistered()) {
                    GuestAuthenticationFields fields = new GuestAuthenticationFields();
                    fields.setUsername(mAccInfo.getUsername());
                    fields.setPrintedCardNumber(mCardNum);
                    Resources resources = getResources();
                    // Must exist before loadWeb schedules saveState into it.
                    state = new Bundle();

                    // Preloading third-party SSO pages needs both resource flags.
                    if (resources.getBoolean(R.bool.is_third_party_sso_enabled) && resources.getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {

                        if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                            List<MultiThirdPartySSOModel> multiThirdPartySSOModelList = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull();
                            if (multiThirdPartySSOModelList != null && multiThirdPartySSOModelList.size() > 0) {
                                // Each model is marked PROGRESS under its logged-in URL, or under
                                // its non-logged URL when the logged-in one is empty.
                                for (MultiThirdPartySSOModel multiThirdPartySSOModel : multiThirdPartySSOModelList) {
                                    String url = "";
                                    if (!TextUtils.isEmpty(multiThirdPartySSOModel.getLoggedUrl())) {
                                        url = multiThirdPartySSOModel.getLoggedUrl();

                                    } else {
                                        url = multiThirdPartySSOModel.getNonLoggedUrl();
                                    }
                                    MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(multiThirdPartySSOModel.getClientId(), multiThirdPartySSOModel.getClientSecret(), url, MultiThirdPartApiStatus.PROGRESS);
                                }

                            }


                            // This loop walks the unfiltered model list and starts one
                            // RequestAuthGrantProgress per model, using the same URL choice.
                            // execute() uses AsyncTask's default serial executor, so these run one
                            // after another.
                            List<MultiThirdPartySSOModel> list = MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels();
                            if (list.size() > 0) {
                                for (MultiThirdPartySSOModel m : list) {
                                    String clientId = m.getClientId();
                                    String clientSecret = m.getClientSecret();
                                    String loggedUrl = !TextUtils.isEmpty(m.getLoggedUrl()) ? m.getLoggedUrl() : m.getNonLoggedUrl();
                                    new RequestAuthGrantProgress(clientId, clientSecret, loggedUrl).execute();
                                }
                            }


                        }
                    }

                    // Set when OloSSOLoginTask starts, because that task does its own routing; the
                    // home/balance branch below is then skipped.
                    boolean isOloLoginStarted = false;
                    if (resources.getBoolean(R.bool.is_olo_configuration_enabled)) {
                        if (AppUtil.validateOloUrl(Splash_Screen.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {

                            Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                            if (!isCancelled()) {
                                // Runs on the thread pool so it does not wait behind the serial
                                // RequestAuthGrantProgress tasks.
                                mTask = new OloSSOLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                isOloLoginStarted = true;
                            } else {
                                mTask = null;
                            }

                            // Called whether or not the Olo task started, so webView and its
                            // page-finished handler exist before any Olo response arrives.
                            loadWeb();
                        }
                    }

                    // Fetches an SSO refresh token only when none is stored for this card.
                    // SSOLoginTask does not navigate, and it replaces mTask.
                    if (resources.getBoolean(R.bool.is_sso_configured)) {
                        PxDatabase pxDatabase = new PxDatabase(Splash_Screen.this);
                        String ssoTokenDB = pxDatabase.getSingleSsoRefreshToken(mCardNum);

                        if (ssoTokenDB == null) {
                            Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                            if (!isCancelled()) {
                                mTask = new SSOLoginTask(fields).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                mTask = null;
                            }
                        }
                    }
                    // Navigation order is: deep link first, then the background-location screen,
                    // then the home or balance screens. The last group is reached only when no
                    // OloSSOLoginTask was started, because that task navigates otherwise.
                    if (isDeepLinkingEnabled) {
                        // Builds an implicit-intent action string from the package name, not a
                        // component, so the target is whichever activity declares that action.
                        String orderLocationPackage = getPackageName() + ".NewOrderActivity";
                        Intent intent = new Intent(orderLocationPackage);
                        intent.putExtra("title", "Locations");
                        intent.putExtra("from", "locations");
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else if (isBackgroundScreen && !(AppUtil.getBoolToPrefs(Splash_Screen.this, "BackgroundScreenDisable"))) {  //check for background screen if it is there in shared preference we are not show it
                        Intent backgroundScreenIntent = new Intent(Splash_Screen.this, BackgroundLocationScreenDesign1.class);
                        if (themeType(Splash_Screen.this).equals(ThemeType.Other)) {
                            backgroundScreenIntent.putExtra("MisConfigureTheme", true);
                        }
                        startActivity(backgroundScreenIntent);
                        finish();
                    } else if (!isOloLoginStarted) {
                        if (resources.getBoolean(R.bool.boudin) || resources.getBoolean(R.bool.is_home_screen_enabled)) {
                            // Re-reads the same resource into a local that shadows the field;
                            // unlike OloSSOLoginTask, zipline here also selects
                            // navigateHomeScreen.
                            boolean isZipLineEnabled = getResources().getBoolean(R.bool.is_zipline_enabled);
                            if (isOloEnabled || isDesignOneEnabled || isZipLineEnabled) {
                                AppUtil.navigateHomeScreen(Splash_Screen.this);
                            } else {
                                // A push-notification launch opens Balance and clears the flag so
                                // the next launch takes the normal path.
                                if (isFromPushNotification) {
                                    startActivity(new Intent(Splash_Screen.this, Balance.class));
                                    AppUtil.saveBoolToPrefs(Splash_Screen.this, "from_push_notification", false);
                                    finish();
                                } else {
                                    // Unlike the Balance branch just above, this does not finish
                                    // the splash activity.
                                    startActivity(new Intent(Splash_Screen.this, Home.class));
                                }
                            }
                        } else {
                            startActivity(new Intent(Splash_Screen.this, Balance.class));
                        }
                    }
                    mTask = null;
                } else {
                    // Unregistered account: routing is by theme, and the activity always finishes
                    // afterwards.
                    mTask = null;
                    if (isBackgroundScreen && !(AppUtil.getBoolToPrefs(Splash_Screen.this, "BackgroundScreenDisable"))) {  //check for background screen if it is there in shared preference we are not show it
                        Intent backgroundScreenIntent = new Intent(Splash_Screen.this, BackgroundLocationScreenDesign1.class);
                        if (themeType(Splash_Screen.this).equals(ThemeType.Other)) {
                            backgroundScreenIntent.putExtra("MisConfigureTheme", true);
                        }
                        startActivity(backgroundScreenIntent);
                        finish();
                    } else if (themeType(Splash_Screen.this).equals(ThemeType.ThemeOneEnhancement) || themeType(Splash_Screen.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                        startActivity(new Intent(Splash_Screen.this, SignInSignUpActivityDesign2.class));
                    } else if (themeType(Splash_Screen.this).equals(ThemeType.ThemeOne) || themeType(Splash_Screen.this).equals(ThemeType.ThemeOneWithZipLine)) {
                        startActivity(new Intent(Splash_Screen.this, SignInSignUpActivityDesign1.class));
                    }else if (themeType(Splash_Screen.this).equals(ThemeType.ThemeOneWithSignInRefresh)){
                        startActivity(new Intent(Splash_Screen.this, HomeScreen.class));
                    } else if (themeType(Splash_Screen.this).equals(ThemeType.Other)) {
                        Intent backgroundScreenIntent = new Intent(Splash_Screen.this, BackgroundLocationScreenDesign1.class);
                        backgroundScreenIntent.putExtra("MisConfigureTheme", true);
                        startActivity(backgroundScreenIntent);
                    } else {
                        // Fallback when no theme branch matches.
                        startActivity(new Intent(Splash_Screen.this, SocialLogin.class));
                    }
                    finish();
                }
            }
        }
    }

    /**
     * First task in the chain, started after SPLASH_DISPLAY_LENGTH. It decides between signing in
     * with the saved card and the no-card routing.
     */
    private class CheckSavedCards extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // May create the shared API object on this background thread.
            if (AppUtil.sPxAPI == null)
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(Splash_Screen.this);
            return AppUtil.sPxAPI.hasSavedCard(Splash_Screen.this);
        }

        @Override
        protected void onPostExecute(Boolean hasSavedCard) {
            super.onPostExecute(hasSavedCard);

            // gifDialog is dismissed here even though onCreate created it without any task running
            // yet.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            if (hasSavedCard) {
                // Records whether a saved card existed, for later screens that read
                // "isUserAlreadySignedIn".
                AppUtil.saveBoolToPrefs(getApplicationContext(), "isUserAlreadySignedIn", true);
                new SignInWithExistingCardTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "isUserAlreadySignedIn", false);
                // Resets the drawer's logout flag when no card is saved.
                DrawerActivity.isLogout = false;
                isSignedIn = AppUtil.sPxAPI == null ? false : AppUtil.sPxAPI.isSignedIn();
                // Same order as the unregistered-account routing in SignInWithExistingCardTask,
                // plus the deep-link branch first.
                if (isDeepLinkingEnabled) {
                    String orderLocationPackage = getPackageName() + ".NewOrderActivity";
                    Intent intent = new Intent(orderLocationPackage);
                    intent.putExtra("title", "Locations");
                    intent.putExtra("from", "locations");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else if (isBackgroundScreen && !(AppUtil.getBoolToPrefs(Splash_Screen.this, "BackgroundScreenDisable"))) {  //check for background screen if it is there in shared preference we are not show it
                    Intent backgroundScreenIntent = new Intent(Splash_Screen.this, BackgroundLocationScreenDesign1.class);
                    if (themeType(Splash_Screen.this).equals(ThemeType.Other)) {
                        backgroundScreenIntent.putExtra("MisConfigureTheme", true);
                    }
                    startActivity(backgroundScreenIntent);
                    finish();
                } else if (themeType(Splash_Screen.this).equals(ThemeType.ThemeOneEnhancement) || themeType(Splash_Screen.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                    startActivity(new Intent(Splash_Screen.this, SignInSignUpActivityDesign2.class));
                } else if (themeType(Splash_Screen.this).equals(ThemeType.ThemeOne) || themeType(Splash_Screen.this).equals(ThemeType.ThemeOneWithZipLine)) {
                    startActivity(new Intent(Splash_Screen.this, SignInSignUpActivityDesign1.class));
                }else if (themeType(Splash_Screen.this).equals(ThemeType.ThemeOneWithSignInRefresh)) {
                        startActivity(new Intent(Splash_Screen.this, HomeScreen.class));
                } else if (themeType(Splash_Screen.this).equals(ThemeType.Other)) {
                    Intent backgroundScreenIntent = new Intent(Splash_Screen.this, BackgroundLocationScreenDesign1.class);
                    backgroundScreenIntent.putExtra("MisConfigureTheme", true);
                    startActivity(backgroundScreenIntent);
                } else {
                    startActivity(new Intent(Splash_Screen.this, SocialLogin.class));
                }

                // Every branch except the two that already finished ends here with finish().
                finish();

            }
        }
    }

    /**
     * Fetches an SSO refresh token for the signed-in card in the background. Failures are only
     * logged, and on success or failure it just cleans up the dialogs and mTask, without
     * navigating.
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

        private GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        public SSOLoginTask(GuestAuthenticationFields fields) {
            mFields = fields;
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
        protected void onPreExecute() {
            super.onPreExecute();

            // Offline: cancelled before doInBackground, so only onCancelled runs.
            if (!AppUtil.isConnected(Splash_Screen.this)) {
                AppUtil.showToast(Splash_Screen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);

                return;
            }


            // Same index mapping as in SignInWithExistingCardTask; with no matching server key,
            // null is passed to signInSSO.
            String registeredServerKey = PreferenceManager.getDefaultSharedPreferences(
                    Splash_Screen.this).getString("server_key", getString(R.string.server_selection_default));
            String[] alltemplateCodeStrings = getResources().getStringArray(R.array.card_template_code);
            String[] allserverKeyStrings = getResources().getStringArray(R.array.server_url);

            if (registeredServerKey.equals(allserverKeyStrings[0])) {
                mCardTemplateCode = alltemplateCodeStrings[0];
            } else if (registeredServerKey.equals(allserverKeyStrings[1])) {
                mCardTemplateCode = alltemplateCodeStrings[1];
            } else if (registeredServerKey.equals(allserverKeyStrings[2])) {
                mCardTemplateCode = alltemplateCodeStrings[2];
            }
        }

        @Override
        protected Void doInBackground(final Void... unused) {
            try {
                // Requests the "account_read user_read" scopes. Any exception is logged and
                // swallowed, so the chain carries on.
                AppUtil.sPxAPI.signInSSO(Splash_Screen.this, mCardTemplateCode, mFields, getString(R.string.sso_client_id),
                        getString(R.string.sso_client_secret), "account_read user_read");
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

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
    }

    /**
     * Gets an Olo access token, loads the Olo logged-in page into the hidden webView with that
     * token, then routes. It is started when Olo configuration validates in
     * SignInWithExistingCardTask, and by RequestAuthGrant.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;
        private String response;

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
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(Splash_Screen.this)) {
                AppUtil.showToast(Splash_Screen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            String registeredServerKey = PreferenceManager.getDefaultSharedPreferences(
                    Splash_Screen.this).getString("server_key", getString(R.string.server_selection_default));
            String[] alltemplateCodeStrings = getResources().getStringArray(R.array.card_template_code);
            String[] allserverKeyStrings = getResources().getStringArray(R.array.server_url);

            if (registeredServerKey.equals(allserverKeyStrings[0])) {
                mCardTemplateCode = alltemplateCodeStrings[0];
            } else if (registeredServerKey.equals(allserverKeyStrings[1])) {
                mCardTemplateCode = alltemplateCodeStrings[1];
            } else if (registeredServerKey.equals(allserverKeyStrings[2])) {
                mCardTemplateCode = alltemplateCodeStrings[2];
            }
        }

        /**
         * Returns a PxException for onPostExecute to show. Any other exception is logged and the
         * result is the token string or null.
         */
        @Override
        protected Object doInBackground(final Void... unused) {
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(Splash_Screen.this, mCardTemplateCode);
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);

            // On a PxException it shows a toast and stops without routing.
            if (result instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                mTask = null;
                AppUtil.showToast(Splash_Screen.this, ((PxException) result).getMessage(), false);

            } else {
                // Uses the response field, not result. When a token exists it is stored and sent
                // as the X-Olo-ExternalToken header; loadWeb's client then captures the page state
                // 2500 ms after it finishes.
                if (response != null) {
                    AppUtil.updateOloAccessToken(Splash_Screen.this, response);

                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-Olo-ExternalToken", response);

                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), headers);
                }

                // Unlike SignInWithExistingCardTask, this routing has no deep-link branch and does
                // not check the zipline flag. Where that task already went on to the deep link or
                // the background-location screen, the splash screen is finishing and stays there.
                if (isFinishing()) {
                    // Stops here so a second screen is not started on top of the one already
                    // chosen.
                    return;
                }
                if (isBackgroundScreen && !(AppUtil.getBoolToPrefs(Splash_Screen.this, "BackgroundScreenDisable"))) {  //check for background screen if it is there in shared preference we are not show it
                    Intent backgroundScreenIntent = new Intent(Splash_Screen.this, BackgroundLocationScreenDesign1.class);
                    if (themeType(Splash_Screen.this).equals(ThemeType.Other)) {
                        backgroundScreenIntent.putExtra("MisConfigureTheme", true);
                    }
                    startActivity(backgroundScreenIntent);
                    finish();
                } else

                if (getResources().getBoolean(R.bool.boudin) || getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                    // Zipline is not checked here, so a zipline-only build goes to the
                    // push-notification or Home branch.
                    if (isOloEnabled || isDesignOneEnabled) {
                        AppUtil.navigateHomeScreen(Splash_Screen.this);
                    } else {
                        if (isFromPushNotification) {
                            startActivity(new Intent(Splash_Screen.this, Balance.class));
                            AppUtil.saveBoolToPrefs(Splash_Screen.this, "from_push_notification", false);
                            finish();
                        } else {
                            // Does not finish the splash activity, as in the matching
                            // SignInWithExistingCardTask branch.
                            startActivity(new Intent(Splash_Screen.this, Home.class));
                        }
                    }
                } else {
                    startActivity(new Intent(Splash_Screen.this, Balance.class));
                }
            }
        }


    }

    /**
     * Requests an authorization grant for one client and, when a grant comes back, chains into
     * OloSSOLoginTask.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
        String clientId, clientSecret;
        JSONObject response = null;

        RequestAuthGrant(String clientId, String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline: cancel here makes onCancelled run the dialog cleanup.
            if (!AppUtil.isConnected(Splash_Screen.this)) {
                AppUtil.showToast(Splash_Screen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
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
        protected Object doInBackground(Void... voids) {
            try {
                // Returns the grant as JSON. PxException is returned as the result, and other
                // exceptions are logged, leaving response null.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                Log.d(toString(), "getClientID" + clientId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            // mTask is cleared first; a new OloSSOLoginTask below may replace it.
            mTask = null;
            if (result instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                AppUtil.showToast(Splash_Screen.this, ((PxException) result).getMessage(), false);

            }
            // Decided by the response field, so after a PxException (response null) the dialogs
            // are dismissed again. The second dismiss finds mProgressDialog already null.
            if (response != null) {
                mTask = new OloSSOLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }

    /**
     * Preloads one third-party SSO page. It fetches a grant for the client, puts the grant into
     * the client's URL, loads that URL in a new hidden WebView, and registers the view with
     * MultiThirdPartApiDataHandler. The task is started once per model by
     * SignInWithExistingCardTask.
     */
    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {
        String clientId, clientSecret, url;
        JSONObject response = null;

        RequestAuthGrantProgress(String clientId, String clientSecret, String webUrl) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.url = webUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline: cancel here means only onCancelled runs, and it only clears mTask.
            if (!AppUtil.isConnected(Splash_Screen.this)) {
                AppUtil.showToast(Splash_Screen.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            }
        }

        /**
         * Does not touch the dialogs, since these preloads run beside the main sign-in flow.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                // Same call as RequestAuthGrant. The result is the grant JSON, a PxException, or
                // null after any other exception.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
                Log.d(toString(), "getClientID" + clientId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            mTask = null;
            // A PxException shows a toast but is also non-null, so it still reaches the WebView
            // setup below.
            if (result instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                AppUtil.showToast(Splash_Screen.this, ((PxException) result).getMessage(), false);

            }
            // Both a grant and a PxException pass this check. For a PxException, response is null,
            // so webUrl becomes null and the unfilled URL is still loaded and registered.
            if (result != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    PxDatabase pxDatabase = new PxDatabase(getApplicationContext());

                    pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());

                    // Looked up by the unfilled request URL, before the grant is put in.
                    MultiThirdPartyKey key = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

                    // webUrl keeps the original URL; the field receives the URL with the grant filled in
                    String webUrl = url;

                    if (webUrl != null && response != null) {
                        try {
                            // Replaces every "XXX", in any letter case, with the grant. For
                            // example, a URL ending "grant=xxx" with grant "abc" becomes
                            // "grant=abc". A JSON without "authorizationGrant" leaves url
                            // unchanged.
                            url = webUrl.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null webUrl is what gets registered when no grant arrived.
                        webUrl = null;
                    }

                    // Stores the grant-filled URL against the key found above.
                    if (key != null)
                        MultiThirdPartApiDataHandler.GetInstance().updateMultiThirdPartyKey(key, url);

                    // Local WebView built with the application context; it shadows the activity's
                    // webView field, which is left unchanged.
                    WebView webView = new WebView(getApplicationContext());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    // WebViewController keeps every navigation inside this hidden view.
                    webView.setWebViewClient(new WebViewController());
                    webView.loadUrl(url);

                    // The view is registered under the client id and the original, unfilled URL.
                    MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(clientId, webUrl, webView);
                }


            }
        }
    }

    /**
     * Client for the preloaded third-party views. Every link and redirect loads in the same
     * WebView, and returning true stops the system from opening it elsewhere.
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
