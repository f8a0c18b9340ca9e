/*
 * Shows a password-reset form inside the drawer activity's frame and submits it through the shared
 * AppUtil.sPxAPI. The submit handler reads the username, printed card number and email fields,
 * counts the non-blank visible fields, and starts a ResetPasswordTask only when exactly one field
 * is filled. The task calls resetPassword on a background thread and returns either the reply or
 * the caught exception. onPostExecute branches on the type of that result. A PxException message
 * without a colon is shown as a question in a dialog, and the dialog's answer starts a new task
 * carrying the hint answer. mTask blocks repeated submits until a finished, failed or cancelled
 * task clears it.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.ResetPasswordReply;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Allows user to reset their password by entering a username, printed card number
 * or email address.
 */
public class ResetPassword extends DrawerActivity {
    /**
     * User name entered during runtime
     */
    private String username = null;

    /**
     * Printed card number entered during runtime
     */
    private String printedCardNumber = null;

    /**
     * Email address entered during runtime
     */
    private String emailAddress = null;

    /**
     * Email address entered during runtime
     */
    private String emailAddress1 = null;

    private CharSequence getPasswordHintQuest = null;

    /**
     * Set to true only by makeBottomBarVisible.
     */
    private boolean chkvalue = false;
    /**
     * Computed in initialUISetup from AppUtil.sPxAPI; when false it locks the drawer or shows the
     * bottom bar, depending on IsSignInRefreshEnable.
     */
    private boolean isSignedIn;
    /**
     * Read from a boolean resource in onCreate before initialUISetup runs, because initialUISetup
     * branches on it.
     */
    private boolean IsSignInRefreshEnable;
    private LinearLayout llUsernameAndEmail;
    /**
     * Row hidden when email-as-username mode is on; a hidden row is skipped by
     * getAllEditTextValues, so its fields never count as filled.
     */
    private LinearLayout llEmailAndPcn;

    private TextView emailAsUsernameTitleResetPasswordLabel;
    private EditText usernameTitleResetPasswordLabelEdittext;
    private TextView usernameOrLabel;
    private EditText emailAddressEdittext;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JalvivioAPI sPxAPICreated = null;

        // Restores the API object written by onSaveInstanceState and puts it back into the shared
        // static before initialUISetup reads the sign-in state from it.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            sPxAPICreated = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            AppUtil.sPxAPI = sPxAPICreated;
        }

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then inserted at index 0 of the frameLayout inherited from
        // DrawerActivity.
        final View v = inflater.inflate(R.layout.reset_password, null, false);
        titleTextView.setText(getResources().getString(R.string.reset_password_title));
        frameLayout.addView(v, 0);

        IsSignInRefreshEnable = getResources().getBoolean(R.bool.is_Signin_refresh_enabled);
        initialUISetup();

        // Optional "username" and "cardnumber" extras prefill the matching fields, so a caller can
        // open the form already filled.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("username")) {
                final EditText userNameText = (EditText) this.findViewById(R.id.username_title_reset_password_label_edittext);
                userNameText.setText(extras.getString("username"));
            }
            if (extras.containsKey("cardnumber")) {
                final EditText cardNumberText = (EditText) this.findViewById(R.id.printed_card_number_title_label_edittext);
                cardNumberText.setText(extras.getString("cardnumber"));
            }
        }

        // These three values are read later by ResetPasswordTask to choose between the shared gif
        // dialog and a per-task progress dialog. gifDialog is created once here and reused by
        // every task.
        isgifavailable = AppUtil.isGifAvaialble(ResetPassword.this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(ResetPassword.this);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the value is in place when the parent's resume code runs.
        currentPosition = -1;
        super.onResume();
    }

    boolean isgifavailable, newDesignEnabled;
    Dialog gifDialog;

    /**
     * Inflates the bottom bar and removes it from the
     * reset password layout.
     */
    private void bottombarLayout() {
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.reset_password);
        final LayoutInflater infat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // apply the custom bottom_bar layout.
        final View childView = infat.inflate(R.layout.bottombar, (ViewGroup) findViewById(R.id.bottombar), true);
        linearLayout.removeView(childView);
    }

    /**
     * Used to layout and initialize the variables and widgets
     */
    public void initialUISetup() {
        llUsernameAndEmail = (LinearLayout) findViewById(R.id.llUsernameAndEmail);
        llEmailAndPcn = (LinearLayout) findViewById(R.id.llEmailAndPcn);

        emailAsUsernameTitleResetPasswordLabel = (TextView) findViewById(R.id.username_title_reset_password_label);
        usernameTitleResetPasswordLabelEdittext = (EditText) findViewById(R.id.username_title_reset_password_label_edittext);
        usernameOrLabel = (TextView) findViewById(R.id.username_or_label);
        emailAddressEdittext = (EditText) findViewById(R.id.email_address_edittext);

        // Email-as-username mode hides the card-number and email row and the separate email field,
        // and relabels the username field so a single field takes the email.
        if (getResources().getBoolean(R.bool.is_email_as_username_enabled)) {
            llEmailAndPcn.setVisibility(View.GONE);
            emailAsUsernameTitleResetPasswordLabel.setText(getResources().getString(R.string.email_as_username_title_reset_password_label));
            usernameTitleResetPasswordLabelEdittext.setHint("Email Address");
            usernameOrLabel.setVisibility(View.GONE);
            emailAddressEdittext.setVisibility(View.GONE);
        }

        // Reads as not signed in when no API object exists yet, for example on a first launch
        // without saved state.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();

        // Signed-in users reach neither branch, so the drawer and layout stay as the parent set
        // them.
        if (IsSignInRefreshEnable) {
            if (!isSignedIn) {
                // lock the drawer closed
                mDrawerLayout.setDrawerLockMode(1);
                btn_drawerIcon.setVisibility(View.GONE);
            }
        } else if (!isSignedIn) {
            bottombarLayout();
            makeBottomBarVisible();
        }

        final Button loginButton = (Button) this.findViewById(R.id.submit_reset_password_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // obtain the username from the widget
                final EditText usernameEditText = (EditText) findViewById(R.id.username_title_reset_password_label_edittext);
                // Each field is trimmed, so text made only of spaces counts as empty here and also
                // in getAllEditTextValues.
                ResetPassword.this.username = usernameEditText.getText().toString().trim();

                final EditText printed_card_number_edittext = (EditText) findViewById(R.id.printed_card_number_title_label_edittext);
                ResetPassword.this.printedCardNumber = printed_card_number_edittext.getText().toString().trim();
                // Email address used to reset password
                final EditText emailE = (EditText) findViewById(R.id.email_address_edittext);
                // Reset on every click so an email from an earlier click cannot carry into this
                // request. The primary email field takes precedence, and email_address1 is used
                // only when the primary field is blank.
                ResetPassword.this.emailAddress = null;
                if ((emailE.getText().toString().trim()).length() > 0) {
                    ResetPassword.this.emailAddress = emailE.getText().toString().trim();
                } else {
                    final EditText emialE1 = (EditText) findViewById(R.id.email_address1_edittext);
                    if (emialE1.getText().toString().trim().length() > 0) {
                        emailAddress = emialE1.getText().toString().trim();
                        emailAddress1 = emialE1.getText().toString().trim();
                    }
                }
                //Check the textbox values
                final int passcount = getAllEditTextValues();
                //If the entered value count greater than 1
                if (passcount > 1) {
                    AppUtil.showToast(ResetPassword.this, "Unable to submit your information. Please do not fill in more than one field on this page.", true);
                } else if (passcount == 1) {
                    // A non-null mTask means a request is still in flight, so further clicks are
                    // ignored until that task clears the field.
                    if (mTask == null) {
                        // No hint answer on the first attempt; a hint answer is only supplied by
                        // the dialog from openAlertDialog.
                        mTask = new ResetPasswordTask(printedCardNumber, username, emailAddress, null).execute();
                    }
                } else {
                    //If there is no value in any text box
                    AppUtil.showToast(ResetPassword.this, "Unable to submit your information. Please fill in a maximum of one field on this page.", true);
                }
            }
        });
        // Runs last in setup, once the submit button's listener is in place.
        applyGenericImage();
    }

    private void makeBottomBarVisible() {
        chkvalue = true;
        // The bottom-bar tabs are built only when this resource flag is on; "4" and the
        // reset_password id are passed through to AppUtil.tab_UI as they stand.
        if (this.getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
            final String fragmentname = "4";
            final int activityId = R.id.reset_password;
            AppUtil.tab_UI(ResetPassword.this, fragmentname, activityId);
        }
    }

    private void applyGenericImage() {
        final Resources r = getResources();
        Drawable drawable = null;
        boolean isLogo = false;
        try {
            final Button submitButton = (Button) findViewById(R.id.submit_reset_password_button);
            // The drawable is looked up by name at runtime. If no drawable with that name exists,
            // getIdentifier returns 0 and getDrawable throws NotFoundException. That exception is
            // caught below, and the button keeps its default background.
            drawable = r.getDrawable(r.getIdentifier("generic_button_image", "drawable", getPackageName()));
            isLogo = true;
            if (isLogo) {
                (submitButton).setBackgroundDrawable(drawable);
            }
        } catch (Resources.NotFoundException notFoundException) {
            isLogo = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Lets onCreate restore the API object, and with it the sign-in state, after the activity
        // is recreated; this requires the object to be Serializable.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // keep the screen in portrait orientation
        super.onConfigurationChanged(newConfig);
        // Called on every configuration change, so the screen returns to portrait whatever
        // orientation the change brought.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Checks all the EditText values of the screen
     *
     * @return int count of entered values
     */
    private int getAllEditTextValues() {
        // Looks one level deep only: direct LinearLayout children of linear_reset_password that
        // are VISIBLE, and the EditTexts directly inside them. EditTexts nested further down, or
        // sitting directly in the outer group, are not counted. Example: two visible rows with one
        // non-blank EditText each returns 2.
        int count = 0;
        final ViewGroup vwGrp = (ViewGroup) this.findViewById(R.id.linear_reset_password);
        final int vwGroupLen = vwGrp.getChildCount();
        for (int i = 0; i < vwGroupLen; i++) {
            final View innerView = vwGrp.getChildAt(i);
            if ((innerView instanceof LinearLayout) && (innerView.getVisibility() == View.VISIBLE)) {
                final int len2 = ((ViewGroup) innerView).getChildCount();
                for (int j = 0; j < len2; j++) {
                    final View innerView2 = ((ViewGroup) innerView).getChildAt(j);
                    if (innerView2 instanceof EditText) {
                        if ((((EditText) innerView2).getText().toString().trim()).length() > 0) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * A handle to our current asynchronous task so that we can prevent multiple clicks of
     * the submit button.
     */
    private AsyncTask<?, ?, ?> mTask;

    /**
     * Represents an asynchronous task used to reset a user's password.
     */
    private class ResetPasswordTask extends AsyncTask<Void, Void, Object> {
        /**
         * Progress dialog to show user that system is reseting the password.
         */
        private ProgressDialog mProgressDialog;
        /**
         * Fields captured at construction, so later edits to the form do not change a request
         * already started.
         */
        private final String mPrintedCardNumber;
        private final String mUsername;
        private final String mPasswordHintAnswer;
        private final String mEmail;

        public ResetPasswordTask(String printedCardNumber, String username, String email, String passwordHintAnswer) {
            this.mPrintedCardNumber = printedCardNumber;
            this.mUsername = username;
            this.mPasswordHintAnswer = passwordHintAnswer;
            this.mEmail = email;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Make sure we are still connected to the internet.
            if (!AppUtil.isConnected(ResetPassword.this)) {
                AppUtil.showToast(ResetPassword.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();
                } else {
                    // The task itself is handed to AppUtil.showProgressDialog along with the title
                    // and message resources.
                    this.mProgressDialog = AppUtil.showProgressDialog(ResetPassword.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    this.mProgressDialog.show();
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The same design flags as in onPreExecute decide which dialog to dismiss, so the one
            // that was shown is the one closed.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (this.mProgressDialog != null) {
                    this.mProgressDialog.dismiss();
                    this.mProgressDialog = null;
                }
            }
            mTask = null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Object doInBackground(final Void... params) {
            try {
                // Exceptions are returned as values instead of thrown, so onPostExecute can branch
                // on the result's type on the UI thread.
                return !isCancelled() ? AppUtil.sPxAPI.resetPassword(ResetPassword.this, this.mPrintedCardNumber, this.mUsername, this.mEmail, this.mPasswordHintAnswer) : null;
            } catch (final IOException e) {
                Log.e(ResetPasswordTask.this.toString(), e.getMessage());
                return e;
            } catch (final PxException e) {
                Log.e(ResetPasswordTask.this.toString(), e.getMessage());
                return e;
            } catch (final PxInvalidInputsException e) {
                Log.e(ResetPasswordTask.this.toString(), e.getMessage());
                return e;
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPostExecute(final Object result) {
            // The dialog is dismissed before any result handling, so it closes whatever the
            // outcome.
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                // Remove the progress dialog once the request has finished.
                if (this.mProgressDialog != null) {
                    this.mProgressDialog.dismiss();
                    this.mProgressDialog = null;
                }
            }
            if (result == null) {
                // Only logged; no toast or dialog is shown for a null result.
                Log.e("ResetPassword.ResetPasswordTask", "Null was passed into onPostExecute event");
            } else if (result instanceof IOException) {
                final CharSequence message = ((IOException) result).getMessage();
                AppUtil.showToast(ResetPassword.this, message.toString(), true);
                mTask = null;
            } else if (result instanceof PxException) {
                final CharSequence message = ((PxException) result).getMessage();
                JSONObject responseObject = null;
                try {
                    // The exception's response body is parsed as JSON, and a parse failure is only
                    // printed.
                    responseObject = new JSONObject((((PxException) result).getResponse()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String resetmessage = message.toString();
                // A message containing a colon is treated as a status: only the text after the
                // first colon is shown. Example: "E1:Card not found" shows "Card not found". With
                // nothing after the colon, as in "abc:", the whole message is shown. Without a
                // colon, the message is treated as a hint question and opened in the answer
                // dialog.
                if (resetmessage.contains(":")) {
                    StringTokenizer tokens = new StringTokenizer(resetmessage, ":");
                    String token1 = tokens.hasMoreTokens() ? tokens.nextToken() : "";
                    String token2 = tokens.hasMoreTokens() ? tokens.nextToken() : resetmessage;
                    AppUtil.showToast(ResetPassword.this, token2, true);
                } else {
                    openAlertDialog(resetmessage);
                }
                mTask = null;
            } else if (result instanceof PxInvalidInputsException) {
                final CharSequence message = ((PxInvalidInputsException) result).getMessage();
                AppUtil.showToast(ResetPassword.this, message.toString(), true);
                mTask = null;
            } else {
                // The default success text is used unless the reply carries an email; in that case
                // the toastmessageresetpassword text, a space and that email are shown instead.
                String message = getString(R.string.successful_password_reset);
                if (result instanceof ResetPasswordReply) {
                    final ResetPasswordReply reply = (ResetPasswordReply) result;
                    if (reply.getEmail() != null) {
                        message = getResources().getString(R.string.toastmessageresetpassword) + " " + reply.getEmail();
                    }
                }
                AppUtil.showToast(ResetPassword.this, message, true);
                mTask = null;
            }
        }
    }

    /**
     * The title is the hint question from a PxException message.
     */
    private void openAlertDialog(CharSequence title) {
        final Dialog dialog = new Dialog(ResetPassword.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Hide the title bar
        dialog.setContentView(R.layout.reset_password_hint_dialog);
        final TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_password_hint_question);
        dialogTitle.setText(title);
        dialog.show();
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_submit_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first and then reading the answer works because the dialog's views
                // remain reachable after dismiss.
                dialog.dismiss();
                final EditText hintanswer = (EditText) dialog.findViewById(R.id.dialog_password_hint_answer);
                final String answer = hintanswer.getText().toString().trim();
                // Re-sends the fields stored by the last submit, together with the trimmed answer.
                // This new task is not assigned to mTask.
                new ResetPasswordTask(printedCardNumber, username, emailAddress, answer).execute();
            }
        });
    }
}
