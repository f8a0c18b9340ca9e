package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AuthenticationMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientAuthInfoException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.database.FingerPrintAuthetication;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class ZipLineSignUpActivity extends DrawerActivity {

    /* Tasks */
    private AsyncTask<?, ?, ?> mTask;
    private ProgressDialog mProgressDialog;
    Dialog gifDialog;
    boolean isgifavailable;
    boolean newDesignEnabled;

    private BottomSheetDialog syncCardBottomSheet = null;
    private AppCompatEditText cardNumberBottomSheet;
    private AppCompatEditText registrationCodeBottomSheet;
    private AppCompatTextView tv_printedCardNumber;
    private AppCompatTextView errorRegistrationCode;
    private EditText ed_cardNumber;

    public class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            setViewBg(view);
            return false;
        }

    }

    public class MyFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (view instanceof EditText) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

                setViewBg(view);
            }
        }
    }

    /**
     * Enrollment config
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
                AppUtil.showToast(ZipLineSignUpActivity.this, getResources().getString(R.string.not_connected), true);
                // cancel(true) here stops doInBackground from starting and routes to onCancelled,
                // which hides whichever loading UI is in use and clears mTask.
                cancel(true);
                return;
            }

            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.show();
            } else {
                // Uses the activity-level dialog and only creates one when none exists, so a
                // repeated run does not stack dialogs. onCancelled clears it back to null.
                if (mProgressDialog == null) {
                    mProgressDialog = AppUtil.showProgressDialog(ZipLineSignUpActivity.this, R.string.edit_loading_label, R.string.edit_loading_text, this);
                    mProgressDialog.show();
                    mProgressDialog.setCancelable(false);
                }
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
            String prefKey = prefs.getString("server_key", getString(R.string.server_selection_default));

            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] keys = getResources().getStringArray(R.array.server_url);

            // The selected server key is matched against the first three server_url entries, and
            // the template code at the same index is chosen. If nothing matches, mCardTemplateCode
            // stays null and is passed on as null.
            if (prefKey.equals(keys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];

            } else if (prefKey.equals(keys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];

            } else if (prefKey.equals(keys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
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
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(ZipLineSignUpActivity.this, mCardTemplateCode);

            } catch (Exception e) {
                // The exception is returned, not thrown. No onPostExecute is shown in this class,
                // so the result (config or exception) is not consumed here.
                return e;
            }
        }
    }

    /**
     * Sign in, also used for card sync
     */
    private class SignInTask extends AsyncTask<Void, Void, Object> {
        private final GuestAuthenticationFields mFields;
        private String mCardTemplateCode;

        /**
         * This shadows the activity's mProgressDialog. The dialog shown and dismissed by this task
         * is never the one that enrollmentFields manages.
         */
        private ProgressDialog mProgressDialog;

        public SignInTask(GuestAuthenticationFields fields) {
            mFields = fields;
            // With a printed card number present, the username is cleared so the sign-in goes by
            // card rather than by username. This mutates the caller's fields object.
            if (!TextUtils.isEmpty(mFields.getPrintedCardNumber())) {
                mFields.setUsername(null);
            }
            // Builds the shared API instance lazily so doInBackground and onPostExecute can
            // dereference it.
            if(AppUtil.sPxAPI==null){
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(ZipLineSignUpActivity.this);
            }
        }

        public SignInTask(JalvivioAPI jalvivioAPI, GuestAuthenticationFields fields) {
            mFields = fields;
            // Replaces the process-wide API instance, which affects every later user of
            // AppUtil.sPxAPI, not just this task.
            AppUtil.sPxAPI = jalvivioAPI;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
                AppUtil.showToast(ZipLineSignUpActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
            String prefKey = prefs.getString("server_key", getString(R.string.server_selection_default));

            String[] cardTemplateCodes = getResources().getStringArray(R.array.card_template_code);
            String[] keys = getResources().getStringArray(R.array.server_url);

            // Same index mapping as in enrollmentFields: a server_url entry at position i selects
            // card_template_code at position i. An unmatched key leaves mCardTemplateCode null.
            if (prefKey.equals(keys[0])) {
                mCardTemplateCode = cardTemplateCodes[0];

            } else if (prefKey.equals(keys[1])) {
                mCardTemplateCode = cardTemplateCodes[1];

            } else if (prefKey.equals(keys[2])) {
                mCardTemplateCode = cardTemplateCodes[2];
            }
            // The show and dismiss branches must test the same two flags. If either flag changes
            // while the task runs, the dialog that was shown may not be the one dismissed.
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.show();
            } else {

                mProgressDialog = AppUtil.showProgressDialog(ZipLineSignUpActivity.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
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
        protected Object doInBackground(Void... params) {
            try {
                // Cancellation can land between onPreExecute and here; returning null then skips
                // the network call. Failures come back as the exception object instead of being
                // thrown, so onPostExecute tells success from error by checking the result's type.
                return isCancelled() ? null : AppUtil.sPxAPI.signIn(ZipLineSignUpActivity.this, mCardTemplateCode, mFields, false);

            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;
            if (newDesignEnabled && isgifavailable) { // If new Design and gif available
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

                  FingerPrintAuthetication fingerPrintAuthetication = AppUtil.sPxAPI.getFingerprintAutheticate(getApplicationContext());
            // Both fingerprint flags are reset on every result, including errors.
            // isFingerPrintEnable is then set back to true only when stored fingerprint data
            // exists.
            AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isEnableFingerPrint", false);
            AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isFingerPrintEnable", false);
            if (fingerPrintAuthetication != null) {
                AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isFingerPrintEnable", true);
            }

            mTask = null;

            // The server asked for more authentication data. A method that requires "username"
            // means the card is already tied to an account, so that method is skipped for field
            // display and triggers the already-registered toast instead.
            if (result instanceof PxInsufficientAuthInfoException) {
                List<AuthenticationMethod> authenticationMethods = ((PxInsufficientAuthInfoException) result).getAuthenticationMethods();
                boolean showExistingCardErr = false;

                if (authenticationMethods != null) {
                    for (AuthenticationMethod am : authenticationMethods) {
                        Log.i(this.toString(), "Required Fields: " + am.getRequiredFields());
                        if (am.getRequiredFields().contains("username")) {
                            showExistingCardErr = true;
                            continue;
                        } else {
                            List<String> reqFields = am.getRequiredFields();

                            if (reqFields != null && reqFields.size() > 0) {
                                for (String field : reqFields) {
                                    // The registration-code input is revealed only while the
                                    // sync-card sheet is open. The break stops after the first
                                    // matching field.
                                    if (!TextUtils.isEmpty(field) && field.contains("registrationCode") && syncCardBottomSheet != null && syncCardBottomSheet.isShowing() && registrationCodeBottomSheet != null) {
                                        registrationCodeBottomSheet.setText("");
                                        registrationCodeBottomSheet.setVisibility(View.VISIBLE);
                                        break;

                                    }
                                }
                            }
                        }

                        // Runs for every method that does not require a username, after any
                        // registration-code handling.
                        AppUtil.signUpdisplayFields(ZipLineSignUpActivity.this, am.getRequiredFields());
                    }
                }

                if (showExistingCardErr) {
                    AppUtil.showToast(ZipLineSignUpActivity.this, getString(R.string.already_registered_card), false);

                } else {
                    AppUtil.showToast(ZipLineSignUpActivity.this, getString(R.string.more_auth_fields_required), false);
                }

            } else if (result instanceof PxInvalidInputsException) {
                // Errors go both to the generic field display and to the bottom-sheet inputs
                // below. Only printedCardNumber and registrationCode keys are shown in the sheet,
                // and matching uses substring containment.
                displayFieldLevelError(((PxInvalidInputsException) result).getErrorsByField());
                boolean isdisplayedFieldError = false;
                Map<String, List<String>> errByField = ((PxInvalidInputsException) result).getErrorsByField();
                if (errByField != null) {
                    for (Map.Entry<String, List<String>> entry : errByField.entrySet()) {
                        String field = entry.getKey();
                        if (field != null && (field.contains("printedCardNumber") || field.contains("registrationCode"))) {
                            List<String> fieldValue = entry.getValue();
                            // Every message for a field is written to the same label, so only the
                            // last message stays visible.
                            for (String values : fieldValue) {
                                if (field.contains("printedCardNumber")) {
                                    String printedCardError = "Printed Card Number " + values;
                                    if (cardNumberBottomSheet != null && tv_printedCardNumber != null) {
                                        cardNumberBottomSheet.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                                        cardNumberBottomSheet.setTextColor(getResources().getColor(R.color.high_contrast_color));
                                        tv_printedCardNumber.setText(printedCardError);
                                        tv_printedCardNumber.setVisibility(View.VISIBLE);
                                    }
                                    isdisplayedFieldError = true;
                                }
                                if (field.contains("registrationCode")) {
                                    String registrationCodeError = "registrationCode " + values;
                                    if (registrationCodeBottomSheet != null && errorRegistrationCode != null) {
                                        registrationCodeBottomSheet.setBackgroundResource(R.drawable.input_field_error_bg_design1);
                                        registrationCodeBottomSheet.setTextColor(getResources().getColor(R.color.high_contrast_color));
                                        errorRegistrationCode.setText(registrationCodeError);
                                        errorRegistrationCode.setVisibility(View.VISIBLE);
                                    }
                                    isdisplayedFieldError = true;
                                }
                            }
                        }
                    }
                }
                // If no card or registration-code error could be shown, the sync sheet is closed,
                // so those errors are not left hidden behind it.
                if (!isdisplayedFieldError) {
                    if (syncCardBottomSheet != null && syncCardBottomSheet.isShowing()) {
                        syncCardBottomSheet.dismiss();
                    }
                }

            } else if (result instanceof PxException) {
                CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " "
                        , getResources().getString(R.string.in_active_card_registration_error_message),
                        getString(R.string.ok), null, new DialogClickListner() {
                            @Override
                            public void onClick(int which, Dialog dialog, String context) {
                                if (which == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });

            } else if (result instanceof JSONObject && ((JSONObject) result).optString("access_token").isEmpty()) {
                CustomDialogModal.newInstance(ZipLineSignUpActivity.this, " ", getResources().getString(R.string.in_active_card_registration_error_message), getString(R.string.ok), null, new DialogClickListner() {
                    @Override
                    public void onClick(int which, Dialog dialog, String context) {
                        if (which == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });

            } else {
                // Covers success and also a null result from a cancelled run. The sheet's card
                // number is copied to the main field only when the API reports a signed-in state
                // and the sheet is open.
                boolean isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();

                if (isSignedIn && syncCardBottomSheet != null && syncCardBottomSheet.isShowing()) {
                    ed_cardNumber.setText(cardNumberBottomSheet.getText().toString().trim());
                    cardNumberBottomSheet.setText("");
                    syncCardBottomSheet.dismiss();
                }

            }
        }
    }
}
