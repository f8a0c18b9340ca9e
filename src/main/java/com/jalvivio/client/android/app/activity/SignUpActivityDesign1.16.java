package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {
    private ProgressDialog mProgressDialog;
    private SubscriptionAccountInfo subscriptionAccountInfoValue, data;
    private boolean isFb = false;
    private boolean isZipLineEnabled;
    private String strSubscriptionStatus, strExpirationDate;
    Dialog gifDialog;
    boolean isgifavailable;
    boolean newDesignEnabled;
    private AsyncTask<?, ?, ?> mTask;
    Bundle state;
    WebView webView;

    // Loads the account's subscription info and routes to subscription sign-up or home
    public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // When both flags are set the animated dialog is used and mProgressDialog is left
            // untouched, so every dismiss path must check the same condition to close the right
            // dialog.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // The null check keeps a second task from stacking a new dialog over one already
                // shown; the field is nulled on dismiss so the next task can create its own.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

            // The dialog is shown before the connectivity check, so cancelling here relies on
            // onCancelled to dismiss it again.
            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // dialog cleanup and runQueue below still happen.
                this.cancel(true);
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
            // Clearing mTask before runQueue lets the queue start the next task, since a non-null
            // mTask marks work still in progress.
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            // This local shadows the field of the same name; only onPostExecute writes the field.
            SubscriptionAccountInfo subscriptionAccountInfoValue = null;
            try {
                if (!isCancelled()) {
                    // If the task was cancelled before this point the call is skipped and null is
                    // returned.
                    subscriptionAccountInfoValue = AppUtil.sPxAPI.getaccountsubcriptionInfo(SignUpActivityDesign1.this);

                }
            } catch (NumberFormatException e) {
                // A NumberFormatException or PxException is returned as the result rather than
                // thrown, so onPostExecute can receive an exception object instead of account
                // info.
                return e;
            } catch (PxException e) {
                return e;
            } catch (PxInvalidTokenException e) {
                // Token and IO failures fall through and return null, which onPostExecute treats
                // as "no subscription data".
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return subscriptionAccountInfoValue;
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

            if (result != null) {
                // Any non-null result is cast here, so a returned PxException or
                // NumberFormatException would fail this cast.
                subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
                if (subscriptionAccountInfoValue != null && subscriptionAccountInfoValue.getSubscriptions().size() > 0) {
                    // The outer loop repeats the same inner pass once per subscription; after it
                    // finishes the status and expiration date hold the values of the last
                    // subscription in the list.
                    for (int i = 0; i < subscriptionAccountInfoValue.getSubscriptions().size(); i++) {
                        List<Subscriptions> objSubscriptions = subscriptionAccountInfoValue.getSubscriptions();
                        for (int j = 0; j < objSubscriptions.size(); j++) {
                            strSubscriptionStatus = objSubscriptions.get(j).getStrSubscriptionStatus();
                            strExpirationDate = objSubscriptions.get(j).getStrExpirationDate();
                            data = subscriptionAccountInfoValue;

                        }
                    }
                    // Any account with at least one subscription goes to subscription sign-up,
                    // whatever the stored status or expiration date.
                    navigateToSubscriptionSignUp();
                } else {
                    // With no subscriptions the user goes home; the action name is built from the
                    // package name, and CLEAR_TOP removes activities above an existing home
                    // instance.
                    Intent ii = new Intent(
                            getPackageName()
                                    + ".HomeActivity");
                    ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ii);
                    finish();
                }
            } else {
                // A null result clears the flag so later sign-in flows do not try to load
                // subscription info again.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "isFromSubscriptionRegistration", false);
            }
        }
    }

    private class RegisterTask extends
            AsyncTask<Void, Void, Object> {

        private UserFields mUserFields;
        private AccountFields mAccountFields;
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            // Analytics is recorded before the connectivity check, so an attempt made while
            // offline is still tracked.
            setGoogleAnalyticsEventTracking(getResources().getString(R.string.create_password_event), getString(R.string.page_title_4));
            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
                // Returning early skips the dialog and field setup; onCancelled handles cleanup
                // whether or not a dialog was shown.
                return;
            }
            // Recorded before the request so the later navigation can tell whether the user was
            // already signed in.
            isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }

            // Fields are read on the UI thread here, before doInBackground runs on a worker
            // thread.
            mUserFields = makeUserFields();
            mAccountFields = makeAccountFields();
            // Getting the server selected from Preference
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this);
            String getDefaultServer = sharedPref.getString("server_key", getString(R.string.server_selection_default));
            String[] servercode = getResources().getStringArray(R.array.card_template_code);
            String[] serverArray = getResources().getStringArray(R.array.server_url);

            // The selected server URL is matched by index against server_url, and the card
            // template code at the same index in card_template_code is used, so both arrays must
            // stay in the same order. A URL not among the first three leaves mCardTemplateCode
            // null.
            if (getDefaultServer.equals(serverArray[0])) {
                mCardTemplateCode = servercode[0];
            } else if (getDefaultServer.equals(serverArray[1])) {
                mCardTemplateCode = servercode[1];
            } else if (getDefaultServer.equals(serverArray[2])) {
                mCardTemplateCode = servercode[2];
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
            runQueue();
        }
    }

    /**
     * Runs the SSO sign-in in the background; failures are only logged, and the queue continues
     * either way.
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {
        private final GuestAuthenticationFields mGuestFields;
        private String mCardTemplateCode;

        public SSOLoginTask(final GuestAuthenticationFields guestFields) {
            mGuestFields = guestFields;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this);
            String getDefaultServer = sharedPref.getString("server_key", getString(R.string.server_selection_default));
            String[] servercode = getResources().getStringArray(R.array.card_template_code);
            String[] serverArray = getResources().getStringArray(R.array.server_url);

            // Same index match as in RegisterTask: position i of server_url selects position i of
            // card_template_code.
            if (getDefaultServer.equals(serverArray[0])) {
                mCardTemplateCode = servercode[0];
            } else if (getDefaultServer.equals(serverArray[1])) {
                mCardTemplateCode = servercode[1];
            } else if (getDefaultServer.equals(serverArray[2])) {
                mCardTemplateCode = servercode[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            mTask = null;

            runQueue();
        }

        @Override
        protected Void doInBackground(final Void... arg0) {
            try {
                //Make API call
                AppUtil.sPxAPI.signInSSO(SignUpActivityDesign1.this, mCardTemplateCode, mGuestFields, getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
            } catch (Exception e) {
                // Any failure, including a null sPxAPI, is logged and swallowed, so onPostExecute
                // still runs and the queue advances.
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mTask = null;

            runQueue();
        }
    }

    /**
     * Gets an Olo access token, loads the logged-in Olo page in the web view, then routes the user
     * based on sign-in state and screen flags.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {
        private String response;
        private String mCardTemplateCode;
        boolean isWelcomeScren;

        /**
         * The value decides whether welcome-screen routing or the Facebook routing runs after the
         * token is fetched.
         */
        public OloSSOLoginTask(boolean value) {
            isWelcomeScren = value;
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
            // Unlike the other tasks, cancellation here does not call runQueue, so queued tasks
            // wait for another trigger.
            mTask = null;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {

                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);

                this.cancel(true);

            } else {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this);
                String getDefaultServer = sharedPref.getString("server_key", getString(R.string.server_selection_default));
                String[] servercode = getResources().getStringArray(R.array.card_template_code);
                String[] serverArray = getResources().getStringArray(R.array.server_url);

                if (getDefaultServer.equals(serverArray[0])) {
                    mCardTemplateCode = servercode[0];
                } else if (getDefaultServer.equals(serverArray[1])) {
                    mCardTemplateCode = servercode[1];
                } else if (getDefaultServer.equals(serverArray[2])) {
                    mCardTemplateCode = servercode[2];
                }

            }

        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(SignUpActivityDesign1.this, mCardTemplateCode);
            } catch (PxException e) {
                // A PxException is returned so its message can be shown; other exceptions are
                // logged and whatever response holds (null if the call failed) is returned.
                return e;
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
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

            mTask = null;

            // A PxException only shows a toast; no navigation happens in that case.
            if (result instanceof PxException) {
                AppUtil.showToast(SignUpActivityDesign1.this, ((PxException) result).getMessage(), false);
            } else {
                // The web view loads only when a token came back, but the navigation below runs
                // either way.
                if (response != null) {

                    AppUtil.updateOloAccessToken(SignUpActivityDesign1.this, response);

                    Map<String, String> extraHeaders = new HashMap<String, String>();

                    // The token is sent as a request header for the logged-in URL rather than in
                    // the URL itself.
                    extraHeaders.put("X-Olo-ExternalToken", response);

                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);
                }

                if (isWelcomeScren) {
                    if (!isSignedIn) {

                        if (AppUtil.getBoolToPrefs(SignUpActivityDesign1.this, "isFromSubscriptionRegistration")) {
                            // The new task is stored in mTask so its own completion or
                            // cancellation clears it and keeps the queue state consistent.
                            mTask = new getSubscriptionAccountInfoSignUp().execute();
                        } else {

                            if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {

                                startActivity(new Intent(SignUpActivityDesign1.this, Welcome.class));
                                finish();

                            } else {
                                // A saved state Bundle is passed on as "loadWebview" only to Home
                                // or Balance; the other destinations ignore it.
                                if (state != null) {
                                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {

                                        // The second part is implied by the first, so only
                                        // isZipLineEnabled decides this branch.
                                        if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                            startActivity(new Intent(SignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                                            finish();
                                        } else if (isOloEnabled || isDesignOneEnabled) {
                                            AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
                                            finish();
                                        } else {
                                            startActivity(new Intent(SignUpActivityDesign1.this, Home.class).putExtra("loadWebview", state));
                                        }

                                    } else {
                                        startActivity(new Intent(SignUpActivityDesign1.this, Balance.class).putExtra("loadWebview", state));
                                    }
                                } else {

                                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                        if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                            startActivity(new Intent(SignUpActivityDesign1.this, ZiplineRewardsActivity.class));
                                            finish();
                                        } else if (isOloEnabled || isDesignOneEnabled) {
                                            // getCardNumber may throw a NullPointerException; it
                                            // is caught and logged so navigation still goes on
                                            // without the stored id.
                                            try {
                                                // Store the user id under a key built from the card number
                                                AppUtil.saveStringToPrefs(
                                                        SignUpActivityDesign1.this,
                                                        "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(),
                                                        AppUtil.getStringToPrefs(SignUpActivityDesign1.this, "user_ID"));
                                            } catch (NullPointerException e) {
                                                Log.e("CardNumber error", e.toString());
                                            }

                                            AppUtil.navigateHomeScreen(SignUpActivityDesign1.this);
                                            finish();

                                        } else {
                                            startActivity(new Intent(SignUpActivityDesign1.this, Home.class));
                                        }

                                    } else {
                                        startActivity(new Intent(SignUpActivityDesign1.this, Balance.class));
                                    }
                                }

                            }
                        }
                    } else {

                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            Intent ii = new Intent(
                                    getPackageName()
                                            + ".HomeActivity");
                            // An already signed-in user's home screen is told to clear its adapter
                            // object and store countdown state.
                            ii.putExtra("IsNeedToClearAdapterObject", true);

                            ii.putExtra("clearStoreInfoCountDown", true);
                            startActivity(ii);
                        } else {
                            startActivity(new Intent(SignUpActivityDesign1.this, Balance.class));
                        }

                    }

                } else if (isFb) {


                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {


                        Intent ii = new Intent(
                                getPackageName()
                                        + ".HomeActivity");
                        ii.putExtra("IsNeedToClearAdapterObject", true);

                        ii.putExtra("clearStoreInfoCountDown", true);
                        startActivity(ii);

                    } else {

                        startActivity(new Intent(SignUpActivityDesign1.this, Balance.class));

                    }

                }
            }

        }

    }

}
