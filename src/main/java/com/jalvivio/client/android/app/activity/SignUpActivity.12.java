package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class SignUpActivity extends DrawerActivity implements
        View.OnClickListener {

    private boolean isZipLineEnabled;

    private ProgressDialog mProgressDialog;
    private AsyncTask<?, ?, ?> mTask;
    Bundle state;

    WebView webView;
    Dialog gifDialog;
    boolean isgifavailable;

    boolean newDesignEnabled, isThemeOneEnabled;


    /**
     * SignInTask class is used to sign in with the PxApi instance on the server the user selected in his settings.
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {

        /**
         * Card template code determined based on server selection in settings
         */
        private String mCardTemplateCode;

        /**
         * Progress dialog displayed while the process is running
         */
        private ProgressDialog mProgressDialog;

        /**
         * The guest authentication fields used to sign in
         */
        private final GuestAuthenticationFields mFields;

        /**
         * Creates a SignInTask that will sign in to the current PxApi instance
         *
         * @param fields The guest authentication fields used to sign in
         */
        public SignInTask(final GuestAuthenticationFields fields) {
            mFields = fields;

            // A printed card number takes priority over a username: the username is cleared so
            // that signIn authenticates with the card only.
            if (!TextUtils.isEmpty(mFields.getPrintedCardNumber())) {
                mFields.setUsername(null);
            }

            // if PxAPI has not been initiated go and setup api
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignUpActivity.this);
            }
        }

        /**
         * Creates a SignInTask that will sign in to the JalvivioAPI passed in
         *
         * @param api    JalvivioAPI to sign into
         * @param fields The guest authentication fields used to sign in
         */
        public SignInTask(final JalvivioAPI api, final GuestAuthenticationFields fields) {
            mFields = fields;
            AppUtil.sPxAPI = api;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The task cancels itself before any dialog is shown, so onCancelled may run with no
            // progress dialog; its null check covers that case.
            if (!AppUtil.isConnected(SignUpActivity.this)) {
                AppUtil.showToast(SignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverKey = settings.getString("server_key",
                    getString(R.string.server_selection_default));

            String[] cardTemplateCodeValues = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrlValues = getResources().getStringArray(R.array.server_url);

            // The stored server key is matched against the first three server URLs to pick the
            // card template at the same index. If nothing matches, mCardTemplateCode stays null
            // and is still passed to the API.
            if (serverKey.equals(serverUrlValues[0])) {
                mCardTemplateCode = cardTemplateCodeValues[0];
            } else if (serverKey.equals(serverUrlValues[1])) {
                mCardTemplateCode = cardTemplateCodeValues[1];
            } else if (serverKey.equals(serverUrlValues[2])) {
                mCardTemplateCode = cardTemplateCodeValues[2];
            }

            if(newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // This dialog is stored in the task's own field, which hides the activity's
                // mProgressDialog, so only this task dismisses it.
                mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this, R.string.loading_title_label,
                        R.string.loading_title_label, SignInTask.this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if(newDesignEnabled && isgifavailable) {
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
        protected Object doInBackground(final Void... params) {
            try {
                // Cancellation is checked once before the call; a cancel that comes after the
                // request has started does not stop it.
                return !isCancelled() ? AppUtil.sPxAPI.signIn(SignUpActivity.this, mCardTemplateCode, mFields) : null;
            } catch (Exception sce) {
                // Any failure is returned as the result instead of being thrown, so it reaches
                // onPostExecute on the UI thread.
                return sce;
            }

        }

        @Override
        protected void onPostExecute(final Object data) {
            super.onPostExecute(data);
            mTask = null;

            if(newDesignEnabled && isgifavailable) {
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
     * Exchanges the current session for an Olo SSO access token, loads the logged-in page with
     * that token, and then chooses the next screen from the welcome, sign-in and theme flags.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

        boolean isWelcomeScreen;

        private String mCardTemplateCode;

        private String response;

        /**
         * isHomePage decides whether the welcome-screen navigation tree or the direct home/balance
         * route is used after login.
         */
        public OloSSOLoginTask(boolean isHomePage) {
            this.isWelcomeScreen = isHomePage;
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

            // Check if active network connection exists
            if (!AppUtil.isConnected(SignUpActivity.this)) {
                AppUtil.showToast(SignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            // Fetch the card template code
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);

            String serverKey = settings.getString("server_key",
                    getString(R.string.server_selection_default));

            String[] cardTemplateCodeValues = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrlValues = getResources().getStringArray(R.array.server_url);

            if (serverKey.equals(serverUrlValues[0])) {
                mCardTemplateCode = cardTemplateCodeValues[0];
            } else if (serverKey.equals(serverUrlValues[1])) {
                mCardTemplateCode = cardTemplateCodeValues[1];
            } else if (serverKey.equals(serverUrlValues[2])) {
                mCardTemplateCode = cardTemplateCodeValues[2];
            }
        }

        @Override
        protected Object doInBackground(final Void... params) {

            // Only a PxException is returned as the result and reported to the user. Any other
            // exception is logged, and the method falls through and returns response, which is
            // still null.
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignUpActivity.this, mCardTemplateCode);
            } catch (PxException pxe) {
                return pxe;
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            // On success the result and the response field hold the same token; onPostExecute
            // reads the field.
            return response;
        }

        @Override
        protected void onPostExecute(final Object data) {
            // The progress dialog is dismissed here rather than before launching the next screen,
            // so the user cannot interact with the page while the token is applied and navigation
            // is chosen.
            super.onPostExecute(data);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;
            if (data instanceof PxException) {
                AppUtil.showToast(SignUpActivity.this, ((PxException) data).getMessage(),
                        false);
            } else {
                // A null token skips loading the page but still navigates away below, so a failed
                // token request does not leave the user on this screen.
                if (response != null) {
                    AppUtil.updateOloAccessToken(SignUpActivity.this, response);

                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // The SSO token is sent as a request header when the logged-in page loads, so
                    // the WebView session starts signed in without a separate login step.
                    extraHeaders.put("X-Olo-ExternalToken", response);
                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);

                }
                if (isWelcomeScreen) {
                    if (!isSignedIn) {
                        if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {
                            Intent intent = new Intent(SignUpActivity.this, Welcome.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A saved instance state is forwarded as "loadWebview" to Home or
                            // Balance so those screens can restore it; when there is no state, the
                            // same targets start without the extra.
                            if (state != null) {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    // The second clause is always true whenever the first one is,
                                    // so this condition reduces to !isZipLineEnabled.
                                    if (!isZipLineEnabled && !(isZipLineEnabled && isDesignOneEnabled)) {
                                        if (isOloEnabled || isDesignOneEnabled) {

                                            AppUtil.navigateHomeScreen(SignUpActivity.this);
                                            finish();

                                        } else {
                                            Intent i = new Intent(SignUpActivity.this, Home.class);
                                            i.putExtra("loadWebview", state);
                                            startActivity(i);
                                        }
                                    } else {

                                        Intent i = new Intent(SignUpActivity.this, ZiplineRewardsActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                } else {
                                    Intent i = new Intent(SignUpActivity.this, Balance.class);
                                    i.putExtra("loadWebview", state);
                                    startActivity(i);
                                }
                            } else {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    if (!isZipLineEnabled && !(isZipLineEnabled && isDesignOneEnabled)) {

                                        if (isOloEnabled || isDesignOneEnabled) {
                                                // getCardNumber is guarded against a
                                                // NullPointerException because the API may not hold
                                                // a card number yet. On failure only the save is
                                                // skipped, and navigation still goes ahead.
                                                try {
                                                    AppUtil.saveStringToPrefs(SignUpActivity.this, "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(), AppUtil.getStringToPrefs(SignUpActivity.this, "user_ID"));
                                                }
                                                catch (NullPointerException e) {
                                                    Log.e("CardNumber error",e.toString());
                                                }
                                            AppUtil.navigateHomeScreen(SignUpActivity.this);
                                            finish();
                                        } else {
                                            Intent i = new Intent(SignUpActivity.this, Home.class);
                                            startActivity(i);
                                        }
                                    } else {

                                        Intent i = new Intent(SignUpActivity.this, ZiplineRewardsActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                } else {
                                    Intent i = new Intent(SignUpActivity.this, Balance.class);
                                    startActivity(i);
                                }
                            }
                        }
                    } else {
                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            if (isOloEnabled || isThemeOneEnabled) {
                                // The home activity is resolved by action name from the package
                                // name instead of by class, so the target comes from the manifest
                                // of the package that is installed.
                                String homeActivity = getPackageName() + ".HomeActivity";

                                Intent intent = new Intent(homeActivity);
                                intent.putExtra("IsNeedToClearAdapterObject", true);
                                intent.putExtra("clearStoreInfoCountDown", true);
                                startActivity(intent);
                            } else {
                                Intent i = new Intent(SignUpActivity.this, Home.class);
                                startActivity(i);
                            }
                        } else {
                            Intent i = new Intent(SignUpActivity.this, Balance.class);
                            startActivity(i);
                        }
                    }
                } else {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        if (isOloEnabled || isThemeOneEnabled) {
                            String homeActivity = getPackageName() + ".HomeActivity";

                            Intent intent = new Intent(homeActivity);
                            intent.putExtra("IsNeedToClearAdapterObject", true);
                            intent.putExtra("clearStoreInfoCountDown", true);
                            startActivity(intent);
                        } else {
                            Intent i = new Intent(SignUpActivity.this, Home.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(SignUpActivity.this, Balance.class);
                        startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * SSOLoginTask class is used to automatically sign in to SSO
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Card template code determined based on server selection in settings
         */
        private String mCardTemplateCode;

        /**
         * The guest authentication fields used to sign in
         */
        private final GuestAuthenticationFields mGuestFields;

        /**
         * Creates a SSOLoginTask that signs in to SSO with the shared JalvivioAPI
         *
         * @param api    JalvivioAPI (not used; the shared instance is used)
         * @param fields The guest authentication fields used to sign in
         */
        public SSOLoginTask(final JalvivioAPI api, final GuestAuthenticationFields fields) {
            mGuestFields = fields;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);

            String serverKey = settings.getString("server_key",
                    getString(R.string.server_selection_default));

            String[] cardTemplateCodeValues = getResources().getStringArray(R.array.card_template_code);
            String[] serverUrlValues = getResources().getStringArray(R.array.server_url);

            if (serverKey.equals(serverUrlValues[0])) {
                mCardTemplateCode = cardTemplateCodeValues[0];
            } else if (serverKey.equals(serverUrlValues[1])) {
                mCardTemplateCode = cardTemplateCodeValues[1];
            } else if (serverKey.equals(serverUrlValues[2])) {
                mCardTemplateCode = cardTemplateCodeValues[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            runQueue();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            try {
                // The scope string asks only for account and user read access.
                AppUtil.sPxAPI.signInSSO(SignUpActivity.this, mCardTemplateCode, mGuestFields,
                        getString(R.string.sso_client_id), getString(R.string.sso_client_secret),
                        "account_read user_read");
            } catch (Exception pxe) {
                // A failed SSO sign-in is only logged; the queue continues as if it had succeeded.
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", pxe);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void data) {
            super.onPostExecute(data);
            mTask = null;
            runQueue();
        }

    }

    /**
     * First step of the Olo login chain: it requests an auth grant and, on success, starts
     * OloSSOLoginTask, passing on the same welcome-screen flag.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {

        JSONObject response = null;
        boolean isWelcomeScreen;

        RequestAuthGrant(boolean isWelcomeScreen) {
            this.isWelcomeScreen = isWelcomeScreen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivity.this)) {
                AppUtil.showToast(SignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            if(newDesignEnabled && isgifavailable){
                gifDialog.show();
            } else {
                // The shared dialog is reused if one is already showing, so a chained task does
                // not stack a second dialog over it.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, RequestAuthGrant.this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The gif dialog is used only when the new design is enabled and a gif is available;
            // otherwise the progress dialog is used. Every show and dismiss path must check the
            // same two flags.
            if(newDesignEnabled && isgifavailable){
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
        protected Object doInBackground(final Void... params) {

            try {
                // Empty strings are passed for both credential arguments; the grant is requested
                // for the session already held by sPxAPI.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), "", "");
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException pxe) {
                return pxe;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(final Object data) {
            super.onPostExecute(data);
            mTask = null;

            if (data instanceof PxException) {
                if(newDesignEnabled && isgifavailable){
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                AppUtil.showToast(SignUpActivity.this, ((PxException) data).getMessage(),
                        false);
            }
            // Runs even after a PxException: a failed grant leaves response null, so the else
            // branch dismisses the dialog a second time; the null checks keep that harmless.
            if (response != null) {
                // The progress dialog stays up on success and is handed over to OloSSOLoginTask,
                // whose onPostExecute or onCancelled dismisses it. mTask is reassigned so the
                // chain is tracked as a single running task.
                mTask = new OloSSOLoginTask(isWelcomeScreen).execute();
            } else {
                if(newDesignEnabled && isgifavailable){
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
}
