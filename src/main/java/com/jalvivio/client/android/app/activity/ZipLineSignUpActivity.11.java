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
import android.widget.EditText;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.api.exception.EnrollmentFailureException;
import com.jalvivio.client.android.api.exception.PxEmailRegistrationException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxUniquenessException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ThemeType;
import java.util.List;
import java.util.Map;

// This file shows one section of the ZipLineSignUpActivity class. The section holds the
// sign-up registration task, which registers the user and then routes to the next screen
// or shows the matching error. Members the section uses but that live in other sections:
//   private void loadWeb()
//   private void displayFieldLevelError(Map<String, List<String>> map)
//   private List<String> makeUniqueFieldsList()
//   private AccountFields makeAccountFields()
//   private UserFields makeUserFields()
//   public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object>
//   private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object>
//   private class SSOLoginTask extends AsyncTask<Void, Void, Void>
//   private class OloSSOLoginTask extends AsyncTask<Void, Void, Object>
public class ZipLineSignUpActivity extends DrawerActivity {
    private ProgressDialog mProgressDialog;
    private AsyncTask<?, ?, ?> mTask;
    private boolean isFb = false;
    private EditText ed_cardNumber;
    private Bundle state;
    boolean isgifavailable;
    Dialog gifDialog;
    private boolean isZipLineEnabled;
    boolean newDesignEnabled;

    /**
     * Registers the user in the background, then on the UI thread routes to the next screen or
     * shows an error. doInBackground returns null on success or the thrown exception, and
     * onPostExecute branches on that result's type.
     */
    private class RegisterTask extends AsyncTask<Void, Void, Object> {
        private UserFields mUserFields;
        private AccountFields mAccountFields;
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task is cancelled before any dialog is shown, so onCancelled
            // only finds a dialog if one was left over from before.
            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
                AppUtil.notConnectedToast(ZipLineSignUpActivity.this);
                cancel(true);
                return;
            }
            // isSignedIn is captured here on the UI thread. doInBackground and onPostExecute read
            // this value, not a fresh one, when they choose between register and createAndRegister
            // and pick the route.
            isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI
                    .isSignedIn();
            // Exactly one of the two loading indicators is used, chosen by the same condition that
            // onCancelled and onPostExecute use to dismiss it. The two checks must stay in step or
            // a dialog is left on screen.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // The progress dialog is only created when none exists, so a second run while one
                // is showing reuses it and does not stack dialogs.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(
                            ZipLineSignUpActivity.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
            // The field objects are built here, on the UI thread, because they read views. The
            // background thread then works only on these snapshots.
            mUserFields = makeUserFields();
            mAccountFields = makeAccountFields();
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
            String serverKey = prefs.getString("server_key", getString(R.string.server_selection_default));
            String[] cardTemplateCode = getResources().getStringArray(R.array.card_template_code);
            String[] serverKeyList = getResources().getStringArray(R.array.server_url);
            // The card template code is picked by the position of the saved server key in the
            // server_url array. The first three entries map to the first three template codes. An
            // unmatched key leaves mCardTemplateCode null, and that null is passed to
            // createAndRegister.
            if (serverKey.equals(serverKeyList[0]))
                mCardTemplateCode = cardTemplateCode[0];
            else if (serverKey.equals(serverKeyList[1]))
                mCardTemplateCode = cardTemplateCode[1];
            else if (serverKey.equals(serverKeyList[2]))
                mCardTemplateCode = cardTemplateCode[2];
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
            // Clearing mTask lets a new task be started after cancellation.
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Covers a cancel from onPreExecute: without a connection no API call is
                // attempted.
                if (isCancelled()) {
                    return null;
                }
                // A signed-in user who entered a card number is registered against an existing
                // account. Everyone else gets a new account created and registered with the chosen
                // template code. The card field is read off the UI thread here.
                if (isSignedIn && !TextUtils.isEmpty(ed_cardNumber
                        .getText().toString().trim())) {
                    AppUtil.sPxAPI.register(ZipLineSignUpActivity.this, mUserFields,
                            mAccountFields, makeUniqueFieldsList());
                } else {
                    AppUtil.sPxAPI.createAndRegister(
                            ZipLineSignUpActivity.this,
                            mUserFields, mAccountFields,
                            makeUniqueFieldsList(), mCardTemplateCode);

                }
            } catch (Exception e) {
                return e;
            }
            return null;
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
            // A null result means registration succeeded. The grant fields built here authenticate
            // the follow-up SSO login.
            if (result == null) {
                AppUtil.sPxAPI.updateDefaultIdentity(ZipLineSignUpActivity.this);
                GuestAuthenticationFields grantFields = new GuestAuthenticationFields();
                grantFields.setUsername(mUserFields.getUsername());

                // Facebook sign-ups have no password, so the printed card number from the API is
                // used in its place.
                if (isFb) {
                    grantFields.setPrintedCardNumber(AppUtil.sPxAPI
                            .getCardNumber());
                } else {
                    grantFields.setPassword(mUserFields.getPassword());
                }
                Resources res = getResources();
                state = new Bundle();

                // Both flags are needed to preload third-party SSO. Every deduplicated model is
                // first marked PROGRESS under its logged URL, falling back to the non-logged URL.
                // After that, one grant request runs per model from the full list.
                if (res.getBoolean(R.bool.is_third_party_sso_enabled) && getResources().getBoolean(R.bool.is_thirdparty_sso_preload_enabled)) {
                    if (!MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull().isEmpty()) {
                        for (MultiThirdPartySSOModel mModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModelsRemoveDeplicateAndNull()) {
                            String mUrl = "";
                            if (!TextUtils.isEmpty(mModel.getLoggedUrl()))
                                mUrl = mModel.getLoggedUrl();
                            else
                                mUrl = mModel.getNonLoggedUrl();
                            MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(mModel.getClientId(), mModel.getClientSecret(), mUrl, MultiThirdPartApiStatus.PROGRESS);
                        }

                        for (MultiThirdPartySSOModel mModel : MultiThirdPartApiDataHandler.GetInstance().getMultiThirdPartySSOModels()) {
                            new RequestAuthGrantProgress(mModel.getClientId(), mModel.getClientSecret(), mModel.getLoggedUrl()).execute();
                        }
                    }
                }

                // call pre load webview for Olo api for loggeduser
                if (res.getBoolean(R.bool.is_olo_configuration_enabled)
                        && AppUtil.validateOloUrl(ZipLineSignUpActivity.this, false, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                    // These tasks only start while mTask is non-null, meaning this register task
                    // is still tracked. After a cancel or reset, no SSO chain is started.
                    if (mTask != null) {
                        mTask = new OloSSOLoginTask(true).execute();
                    }
                }

                // Starting the SSO login replaces mTask, but the unconditional reset at the end of
                // this method clears it again.
                if (res.getBoolean((R.bool.is_sso_configured))) {
                    if (mTask != null) {
                        mTask = new SSOLoginTask(AppUtil.sPxAPI, grantFields)
                                .execute();
                    }
                }
                if (res.getBoolean(R.bool.is_third_party_sso_enabled)) {
                    loadWeb();
                }
                // call  webview for Olo api
                if (res.getBoolean(R.bool.is_olo_configuration_enabled)
                        && AppUtil.validateOloUrl(ZipLineSignUpActivity.this, true, getResources().getBoolean(R.bool.is_olo_configuration_enabled), getResources().getString(R.string.olo_loggedin_url), getResources().getString(R.string.olo_non_loggedin_url))) {
                    loadWeb();
                }
                // When Olo is enabled, no navigation happens here; the Olo webview flow set up
                // above is relied on instead.
                if (!getResources().getBoolean(R.bool.is_olo_configuration_enabled)) {
                    // Users who were already signed in only attached a card, so they go straight
                    // to the home or balance screen, and this activity is not finished.
                    if (isSignedIn) {
                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            String packageName = ZipLineSignUpActivity.this
                                    .getPackageName();
                            // Home is reached by an implicit intent action built from the package
                            // name. The extras ask it to reset its adapter and the store
                            // countdown.
                            String Activityn = packageName + ".HomeActivity";
                            Intent clearAdapterIntent = new Intent(Activityn);
                            clearAdapterIntent.putExtra("IsNeedToClearAdapterObject", true);
                            clearAdapterIntent.putExtra("clearStoreInfoCountDown", true);
                            startActivity(clearAdapterIntent);
                        } else {
                            startActivity(new Intent(
                                    ZipLineSignUpActivity.this, Balance.class));
                        }
                    } else {
                        // This preference routes sign-ups that began from subscription
                        // registration into fetching the subscription account info instead of
                        // navigating.
                        if (AppUtil.getBoolToPrefs(ZipLineSignUpActivity.this, "isFromSubscriptionRegistration")) {
                            mTask = new getSubscriptionAccountInfoSignUp().execute();
                        } else if (getResources().getBoolean(R.bool.isThemeOneWelcomeScreenEnable)) {
                            Intent intent = new Intent(ZipLineSignUpActivity.this, Welcome.class);
                            startActivity(intent);
                            finish();
                        } else {

                            // state was assigned a new Bundle above, so this is always true on
                            // this path and the else branch is not reached. The empty bundle is
                            // passed as loadWebview.
                            if (state != null) {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    // The second operand repeats the first, so only
                                    // isZipLineEnabled decides this branch.
                                    if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                        startActivity(new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class));
                                        finish();
                                    } else {
                                        /**  Need to Navigate based on Olo Config  **/
                                        if (isOloEnabled || isDesignOneEnabled) {
                                            AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
                                            finish();
                                        } else {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, Home.class).putExtra("loadWebview", state));
                                        }
                                        /** Need to Navigate based on Olo Config  **/
                                    }
                                } else {
                                    startActivity(new Intent(
                                            ZipLineSignUpActivity.this, Balance.class).putExtra("loadWebview", state));
                                }
                            } else {
                                if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                    //For ZipLine implementation
                                    if (isZipLineEnabled || (isZipLineEnabled && isDesignOneEnabled)) {
                                        startActivity(new Intent(ZipLineSignUpActivity.this, ZiplineRewardsActivity.class));
                                        finish();
                                    } else {
                                        /**  Need to Navigate based on Olo Config  **/
                                        if (isOloEnabled || isDesignOneEnabled) {
                                            // The user ID is stored under a key built from the
                                            // card number. A NullPointerException, for example
                                            // when sPxAPI is null, is logged and navigation
                                            // continues.
                                            try {
                                                AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this,
                                                        "fbId_usercard-" + AppUtil.sPxAPI.getCardNumber(), AppUtil.getStringToPrefs(ZipLineSignUpActivity.this, "user_ID"));

                                            } catch (NullPointerException error) {
                                                Log.e("CardNumber error", error.toString());
                                            }
                                            AppUtil.navigateHomeScreen(ZipLineSignUpActivity.this);
                                            finish();
                                        } else {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, Home.class));
                                        }
                                        /**  Need to Navigate based on Olo Config  **/
                                    }
                                } else {
                                    startActivity(new Intent(
                                            ZipLineSignUpActivity.this, Balance.class));
                                }
                            }
                        }
                    }
                }
            }
            // Each error branch clears mTask so the user can submit again. A uniqueness error
            // shows a toast only when the server named the conflicting field.
            if (result instanceof PxUniquenessException) {
                PxUniquenessException ex = (PxUniquenessException) result;
                if (!TextUtils.isEmpty(ex.getField())) {
                    String error = AppUtil.registerFormatUniquenessError(
                            ZipLineSignUpActivity.this, ex.getField());
                    AppUtil.showToast(ZipLineSignUpActivity.this, error, false);

                }
                mTask = null;

            } else if (result instanceof PxEmailRegistrationException) {
                CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " ", getResources().getString(R.string.email_validation_registration_alert_text),
                        getResources().getString(R.string.email_validation_registration_ok_text),
                        CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                            @Override
                            public void onClick(int which, Dialog dialog, String cardNumber) {
                                switch (which) {
                                    case R.id.okButton:
                                        dialog.dismiss();
                                        AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this, "SignInSignUp", "Email");
                                        if(AppUtil.themeType(ZipLineSignUpActivity.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, LoginActivityDesign2.class));
                                        }
                                        else if (isZipLineEnabled && isFb) {
                                            startActivity(new Intent(ZipLineSignUpActivity.this, LoginZiplineActivity.class));

                                        }
                                        finish();
                                        break;
                                        default:
                                            break;
                                }

                            }
                        });
                mTask = null;
            } else if (result instanceof EnrollmentFailureException) {
                String error = ((EnrollmentFailureException) result).getMessage();
                if (error != null && error.trim().length() > 0) {
                    // This exact server message, compared without regard to case, is treated as an
                    // email-verification requirement. Any other non-blank message is shown as a
                    // toast, and a blank one shows nothing.
                    if (error.equalsIgnoreCase("You must verify your email address to complete registration")) {
                        CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " ", getResources().getString(R.string.email_validation_registration_alert_text),
                                getResources().getString(R.string.email_validation_registration_ok_text),
                                CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                                    @Override
                                    public void onClick(int which, Dialog dialog, String cardNumber) {
                                        switch (which) {
                                            case R.id.okButton:
                                                dialog.dismiss();
                                                if (AppUtil.themeType(ZipLineSignUpActivity.this).equals(ThemeType.ThemeOneEnhancementWithZipLine)) {
                                                    AppUtil.saveStringToPrefs(ZipLineSignUpActivity.this, "SignInSignUp", "Email");
                                                    startActivity(new Intent(ZipLineSignUpActivity.this, LoginActivityDesign2.class));
                                                }
                                                finish();
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                });

                    } else {
                        AppUtil.showToast(ZipLineSignUpActivity.this, error, false);
                    }
                }
                mTask = null;

            } else if (result instanceof PxInvalidInputsException) {
                PxInvalidInputsException ex = (PxInvalidInputsException) result;
                // Per-field validation errors are shown next to their inputs rather than as a
                // toast.
                Map<String, List<String>> dErrorMap = ex.getErrorsByField();
                displayFieldLevelError(dErrorMap);
                mTask = null;
            } else if (result instanceof Exception) {
                String mappedError = AppUtil.mapError(
                        ZipLineSignUpActivity.this, ((Exception) result).getMessage());
                AppUtil.showToast(ZipLineSignUpActivity.this, mappedError, false);
                mTask = null;

            }
            // This runs on every path, including success, so a task started just above is no
            // longer tracked by mTask.
            mTask = null;
        }

    }



}
