package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.PxDatabase;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivityDesign1 extends DrawerActivity implements
        View.OnClickListener {

    /**
     * The currently running background task.
     */
    private AsyncTask<?, ?, ?> mTask;
    /**
     * Progress dialog shown during log in.
     */
    private ProgressDialog mProgressDialog;

    private boolean isFb = false;

    private TextView pageTitleTextView;

    boolean isgifavailable;
    boolean newDesignEnabled;
    Dialog gifDialog;


    private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object> {

        JSONObject response = null;
        String getClientID;
        String getClientSecret;
        private String url;

        RequestAuthGrantProgress(String getClientID, String getClientSecret, String url) {
            this.getClientID = getClientID;
            this.getClientSecret = getClientSecret;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this,
                        getResources().getString(R.string.not_connected), true);
                // Cancelling here means doInBackground is skipped and onCancelled clears mTask
                // instead of onPostExecute.
                cancel(true);
                return;
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // The progress dialog is created only when none exists, so a dialog left over from
                // an earlier grant request is reused rather than stacked.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(
                            SignUpActivityDesign1.this, R.string.loading_title_label,
                            R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... arg0) {

            try {

                // The grant JSON is also kept in the response field because onPostExecute reads it
                // after a PxException or other failure has replaced the returned object.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), getClientID, getClientSecret);

                AppUtil.showToast(SignUpActivityDesign1.this, "getClientID" + getClientID, true);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                // A PxException is returned rather than thrown so onPostExecute on the UI thread
                // can tell it apart from a grant response by type.
                return e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object responseResult) {
            super.onPostExecute(responseResult);
            mTask = null;
            // The loading indicator is dismissed only on the PxException path; on success it stays
            // shown by this task.
            if (responseResult instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                PxException exception = (PxException) responseResult;
                AppUtil.showToast(SignUpActivityDesign1.this, exception.getMessage(), false);
            }

            // A PxException is also non-null, so after the error toast this branch still runs; in
            // that case response is null and the placeholder is never replaced.
            if (responseResult != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {

                    PxDatabase pxDatabase = new PxDatabase(SignUpActivityDesign1.this
                            .getApplicationContext());

                    pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI
                            .getCardNumber());

                    MultiThirdPartyKey multiThirdPartyKey = MultiThirdPartApiDataHandler
                            .GetInstance()
                            .findMultiThirdPartyKeyByRequestAuthGrantUrl(url);

                    // the url as requested, kept only when a grant response is present
                    String requestedUrl = null;

                    if (url != null) {
                        if (response != null) {
                            requestedUrl = url;
                            try {
                                url = url.replaceAll("(?i)XXX",
                                        response.getString("authorizationGrant"));
                            } catch (final JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }

                    if (multiThirdPartyKey != null) {
                        MultiThirdPartApiDataHandler.GetInstance()
                                .updateMultiThirdPartyKey(multiThirdPartyKey,
                                        url);
                    }

                    // A new WebView replaces the activity field on every successful grant; the
                    // same instance is registered with the handler below.
                    webView = new WebView(getApplicationContext());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    WebViewController c = new WebViewController();
                    webView.setWebViewClient(c);
                    webView.loadUrl(url);

                    MultiThirdPartApiDataHandler.GetInstance()
                            .putMultiThirdPartyApi(getClientID,
                                    requestedUrl,
                                    SignUpActivityDesign1.this.webView);
                }

            }
        }
    }

    private class SignInTask extends AsyncTask<Void, Void, Object> {

        /**
         * The fields required for logging in.
         */
        private final GuestAuthenticationFields mFields;

        /**
         * Progress dialog shown during log in.
         */
        private ProgressDialog mProgressDialog;

        /**
         * The card template code, chosen according to the selected server.
         */
        private String mCardTemplateCode;

        /**
         * Constructs the sign in task, initializing the fields.
         *
         * @param fields The full set of authentication fields provided so far.
         */
        public SignInTask(final GuestAuthenticationFields fields) {
            mFields = fields;
            // With a printed card number, the username is cleared so sign-in uses only the card
            // fields.
            if (!TextUtils.isEmpty(mFields.getPrintedCardNumber())) {
                // clear the username when a printed card number is given
                mFields.setUsername(null);
            }
            // The shared API client is created lazily so sign-in works even when no earlier screen
            // built it.
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(SignUpActivityDesign1.this);
            }
        }

        /**
         * Gets the server and sets the UI for progress.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this,
                        getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }

            final SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(SignUpActivityDesign1.this);
            final String serverKey = preferences.getString("server_key",
                    getString(R.string.server_selection_default));

            final String[] cardTemplateCodes = getResources()
                    .getStringArray(R.array.card_template_code);
            final String[] serverUrls = getResources().getStringArray(
                    R.array.server_url);

            // The card template code follows the position of the stored server key in server_url;
            // a key matching none of the first three entries leaves mCardTemplateCode null.
            if (serverKey.equals(serverUrls[0])) {
                mCardTemplateCode = cardTemplateCodes[0];
            } else if (serverKey.equals(serverUrls[1])) {
                mCardTemplateCode = cardTemplateCodes[1];
            } else if (serverKey.equals(serverUrls[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                // This progress dialog is the task's own field, shadowing the activity-level one,
                // so dismissing it here leaves the grant task's dialog untouched.
                mProgressDialog = AppUtil.showProgressDialog(
                        SignUpActivityDesign1.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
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

        /**
         * Attempt to sign in on the background thread.
         */
        @Override
        protected Object doInBackground(final Void... params) {

            try {
                // A cancel that lands before the background step starts yields null, which
                // onPostExecute ignores; any exception is returned so the UI thread can branch on
                // its type.
                return !isCancelled() ? AppUtil.sPxAPI.signIn(
                        SignUpActivityDesign1.this, mCardTemplateCode, mFields, false) : null;
            } catch (final Exception e) {
                return e;
            }

        }

        /**
         * Handle the result from the background thread.
         */
        @Override
        protected void onPostExecute(final Object returnedData) {
            super.onPostExecute(returnedData);
            mTask = null;
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            mTask = null;

            if (returnedData instanceof PxInsufficientAuthInfoException) {
                final PxInsufficientAuthInfoException ex = (PxInsufficientAuthInfoException) returnedData;

                final List<AuthenticationMethod> authenticationMethods = ex
                        .getAuthenticationMethods();

                boolean isUserNameDisplayed = false;
                if (authenticationMethods != null) {
                    for (AuthenticationMethod authenticationMethod : authenticationMethods) {

                        Log.i(this.toString(), "Required Fields: "
                                + authenticationMethod.getRequiredFields());

                        // A method that asks for a username means the card is already registered;
                        // other methods have their required fields added to the sign-up form.
                        if (authenticationMethod.getRequiredFields().contains("username")) {
                            isUserNameDisplayed = true;
                        } else {
                            AppUtil.signUpdisplayFields(SignUpActivityDesign1.this,
                                    authenticationMethod.getRequiredFields());
                        }
                    }
                }
                // Once any method needed a username, the already-registered message wins over the
                // more-fields message.
                if (isUserNameDisplayed) {
                    AppUtil.showToast(SignUpActivityDesign1.this,
                            getString(R.string.already_registered_card), false);
                } else {
                    AppUtil.showToast(SignUpActivityDesign1.this,
                            getString(R.string.more_auth_fields_required), false);
                }
            } else if (returnedData instanceof PxInvalidInputsException) {
                displayFieldLevelError(((PxInvalidInputsException) returnedData).getErrorsByField());
            } else if (returnedData instanceof PxException) {
                // Any other API error, including an inactive card, shows the same registration
                // error dialog.
                CustomDialogModal.newInstance(SignUpActivityDesign1.this, " ",
                        getResources().getString(R.string.in_active_card_registration_error_message),
                        getString(R.string.ok),
                        null, new DialogClickListner() {
                            @Override
                            public void onClick(int id, Dialog dialog, String message) {
                                switch (id) {
                                    case R.id.okButton:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else if (returnedData instanceof JSONObject) {
                String accessToken = ((JSONObject) returnedData).optString("access_token");
                // optString returns an empty string for a missing token, so a response without
                // access_token is treated as a failed registration.
                if (accessToken.isEmpty()) {
                    CustomDialogModal.newInstance(SignUpActivityDesign1.this, " ",
                            getResources().getString(R.string.in_active_card_registration_error_message),
                            getString(R.string.ok),
                            null, new DialogClickListner() {
                                @Override
                                public void onClick(int id, Dialog dialog, String message) {
                                    switch (id) {
                                        case R.id.okButton:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    // Page advance happens only outside the Facebook flow; with three pages in
                    // totalPageList the second indicator is marked, otherwise the third.
                    if (!isFb) {
                        if (totalPageList.size() == 3) {
                            circlePageBackground("2");
                        } else {
                            circlePageBackground("3");
                        }
                        pageNavigation(4);
                        pagenav = 4;
                        setadacircle();
                        pageTitleTextView.setText(R.string.page_title_4);
                        // The page title is ellipsized at 40 characters.
                        AppUtil.ellipsizeTextWatcher(pageTitleTextView, null, null, 40);
                    }
                }

            }
        }

    }

    public class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false lets the touch continue to the view's normal handling after the
            // background is updated.
            setViewBg(view);

            return false;
        }
    }

    public class MyFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(final View view, boolean hasFocus) {
            if (view instanceof EditText) {
                // Any EditText gaining focus forces the soft keyboard to stay visible for the
                // window.
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            setViewBg(view);
            // The next-button update is posted so it runs after the focus change has been applied
            // to the view.
            view.post(new Runnable() {
                public void run() {
                    updateNextButtonUI(view.getId());
                }
            });

        }
    }


    /**
     * The number of entries decides which page indicator is highlighted after a successful
     * sign-in.
     */
    List<String> totalPageList = new ArrayList<>();

    public class WebViewController extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // Loading every redirect in the same view and returning true keeps navigation inside
            // this WebView instead of handing it to another app.
            view.loadUrl(urlNewString);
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

    WebView webView;

    int pagenav;

}
