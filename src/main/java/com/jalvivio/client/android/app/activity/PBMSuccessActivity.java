/*
 * Shows the payment-success screen inside the inherited drawer frame and lets the user ask for an
 * emailed receipt. onCreate makes sure the shared AppUtil.sPxAPI exists before initializeUI
 * inflates the layout, derives spacing from the inherited width and height, and wires the floating
 * button to showDialog. showDialog collects and checks an email address and starts
 * sendEmailReceiptRequest. That task shows gifDialog, calls requestEmailReceipt off the UI thread
 * with mobilePaymentCode, and reports the outcome with toasts. Back and home both leave for the
 * home screen rather than returning to the previous screen.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the PBM Success Activity
 */
public class PBMSuccessActivity extends DrawerActivity {
    /**
     * Filled from the launch intent's "mobilePaymentCode" extra in initializeUI and sent with
     * every receipt request; it stays "" when the intent has no extras.
     */
    String mobilePaymentCode = "";
    private TextView emailReceiptTextView, thankyouTextView, descriptionTextView, getEmailInfoTextView;
    private FrameLayout buttonframeLayout;
    private ImageView emailIconImageView, tickImg;
    private FloatingActionButton fab;
    private boolean newDesignEnabled;
    /**
     * Built once in initializeUI and shared by every receipt task: shown in onPreExecute,
     * dismissed in onCancelled or onPostExecute.
     */
    private Dialog gifDialog;
    private boolean isgifavailable;
    /**
     * Spacing units in pixels, derived in initializeUI and reused as multiples in showDialog, so
     * showDialog depends on initializeUI having run first.
     */
    private int leftRightSpace, topBottomSpace;
    private LinearLayout thanksContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved API object replaces the static one on recreation; the key check keeps a bundle
        // without it from overwriting sPxAPI with null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);

            }
        }
        // Falls back to building a new API object when neither the static field nor the saved
        // state supplied one, so the receipt task never starts with sPxAPI unset.
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        }
        initializeUI();
    }

    private void initializeUI() {
        btn_drawerIcon.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root and inserted at index 0, so it sits beneath any views the drawer
        // frame already holds.
        View pbmSuccessScreen = inflater.inflate(R.layout.pbm_success_screen, null, false);
        frameLayout.addView(pbmSuccessScreen, 0);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        if (getIntent().getExtras() != null) {
            // getString returns null when the extras exist but lack this key, so mobilePaymentCode
            // can end up null rather than "".
            mobilePaymentCode = getIntent().getExtras().getString("mobilePaymentCode");
        }
        titleTextView.setText(getResources().getString(R.string.pbm_success_page_title));
        // 1 = locked closed
        mDrawerLayout.setDrawerLockMode(1);
        isgifavailable = AppUtil.isGifAvaialble(PBMSuccessActivity.this);
        homeButton.setVisibility(View.VISIBLE);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(PBMSuccessActivity.this);

        // With width 1080 and height 1920, leftRightSpace = (int) 16.524 = 16 and topBottomSpace =
        // (int) 17.088 = 17; the casts truncate toward zero.
        leftRightSpace = (int) (0.0153 * width);
        topBottomSpace = (int) (0.0089 * height);
        // A square tick sized from screen width: 0.155 * 1080 = 167.4, giving 167 pixels each way.
        int tickSize = (int) (0.155 * width);
        thanksContentLayout = (LinearLayout) findViewById(R.id.thanksContentLayout);
        tickImg = (ImageView) findViewById(R.id.tickImg);
        thankyouTextView = (TextView) findViewById(R.id.thankyouTextView);
        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
        getEmailInfoTextView = (TextView) findViewById(R.id.getEmailInfoTextView);
        emailReceiptTextView = (TextView) findViewById(R.id.emailReceiptTextView);
        fab = (FloatingActionButton) findViewById(R.id.fab);


        // These casts require each view's parent in pbm_success_screen to be a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tickImg.getLayoutParams();
        params.setMargins(0, 0, 0, topBottomSpace * 3);
        params.width = tickSize;
        params.height = tickSize;
        tickImg.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        params1.setMargins(0, topBottomSpace, 0, 0);
        descriptionTextView.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) getEmailInfoTextView.getLayoutParams();
        params2.setMargins(0, 0, 0, topBottomSpace * 2);
        getEmailInfoTextView.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) emailReceiptTextView.getLayoutParams();
        params3.setMargins(0, 0, 0, topBottomSpace * 3);
        emailReceiptTextView.setLayoutParams(params3);

        AppUtil.ellipsizeTextWatcher(thankyouTextView, null, null, 26);
        AppUtil.ellipsizeTextWatcher(descriptionTextView, null, null, 34);
        AppUtil.ellipsizeTextWatcher(emailReceiptTextView, null, null, 27);
        // Typefaces are only applied when the inherited fields are set; otherwise the views keep
        // the font from the layout.
        if (primaryTypeface != null) {
            thankyouTextView.setTypeface(primaryTypeface);
            descriptionTextView.setTypeface(primaryTypeface);
            emailReceiptTextView.setTypeface(primaryTypeface);
            titleTextView.setTypeface(primaryTypeface);

        }
        if (secondaryTypeface != null) {
            getEmailInfoTextView.setTypeface(secondaryTypeface);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = -1;
                AppUtil.navigateHomeScreen(PBMSuccessActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes this screen on its own; it launches an
        // implicit intent whose action is the package name plus ".HomeActivity" and passes the
        // IsNeedToClearAdapterObject flag.
        Intent intent = new Intent(getPackageName()
                + ".HomeActivity");
        intent.putExtra("IsNeedToClearAdapterObject", true);
        startActivity(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each tap builds a fresh dialog; because it is not cancelable, back presses and outside
     * touches leave it open, and only the two buttons close it.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(PBMSuccessActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pbm_email_input_dialog);
        // Width scales with screen width: with leftRightSpace 16 the dialog is 16 * 56 = 896
        // pixels wide, and its height wraps its content.
        dialog.getWindow().setLayout(leftRightSpace * 56, WindowManager.LayoutParams.WRAP_CONTENT);
        // A fully transparent window background lets the dialog layout's own background show
        // without the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView head = (TextView) dialog.findViewById(R.id.head);
        final EditText emailEditText = (EditText) dialog.findViewById(R.id.emailEditText);
        LinearLayout confirm_layout = (LinearLayout) dialog.findViewById(R.id.confirm_layout);
        Button confirm_yes_btn = (Button) dialog.findViewById(R.id.confirm_yes_btn);
        Button confirm_no_btn = (Button) dialog.findViewById(R.id.confirm_no_btn);
        final TextView emailErrorTextView = (TextView) dialog.findViewById(R.id.emailErrorTextView);
        AppUtil.ellipsizeTextWatcher(head, null, null, 50);
        AppUtil.ellipsizeTextWatcher(null, null, confirm_yes_btn, 11);
        AppUtil.ellipsizeTextWatcher(null, null, confirm_no_btn, 11);
        if (primaryTypeface != null) {
            head.setTypeface(primaryTypeface);
            confirm_yes_btn.setTypeface(primaryTypeface);
            confirm_no_btn.setTypeface(primaryTypeface);
        }
        if (secondaryTypeface != null) {
            emailEditText.setTypeface(secondaryTypeface);
            emailErrorTextView.setTypeface(secondaryTypeface);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) head.getLayoutParams();
        params.setMargins(leftRightSpace, topBottomSpace * 2, leftRightSpace, topBottomSpace);
        head.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) emailEditText.getLayoutParams();
        params1.setMargins(leftRightSpace, topBottomSpace * 2, leftRightSpace, topBottomSpace * 2);
        emailEditText.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) emailErrorTextView.getLayoutParams();
        params2.setMargins(leftRightSpace, 0, leftRightSpace, 0);
        emailErrorTextView.setLayoutParams(params2);

        LinearLayout.LayoutParams yes_btnparams = (LinearLayout.LayoutParams) confirm_yes_btn.getLayoutParams();
        yes_btnparams.setMargins(leftRightSpace * 3, topBottomSpace, leftRightSpace * 2, topBottomSpace);
        confirm_yes_btn.setLayoutParams(yes_btnparams);
        confirm_yes_btn.setPadding(0, topBottomSpace, 0, topBottomSpace);

        LinearLayout.LayoutParams no_btnparams = (LinearLayout.LayoutParams) confirm_no_btn.getLayoutParams();
        no_btnparams.setMargins(leftRightSpace * 2, topBottomSpace, leftRightSpace * 3, topBottomSpace);
        confirm_no_btn.setLayoutParams(no_btnparams);
        confirm_no_btn.setPadding(0, topBottomSpace, 0, topBottomSpace);

        // Prefills the field only when a stored value is non-empty and contains "@"; otherwise the
        // field keeps the layout's initial content.
        String emailId = AppUtil.getStringToPrefs(PBMSuccessActivity.this, "EmailId");
        if (emailId != null && !TextUtils.isEmpty(emailId)) {
            if (emailId.contains("@")) {
                emailEditText.setText(emailId);
            }

        }
        AppUtil.setADALabelWithRoleAndHeading(head, "", "", true);
        confirm_no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_yes_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: an empty field shows the empty-email message, then a bad
                // format shows the format message, and either way the dialog stays open for
                // correction.
                String emailId = emailEditText.getText().toString();
                if (TextUtils.isEmpty(emailId)) {
                    emailErrorTextView.setVisibility(View.VISIBLE);
                    emailErrorTextView.setText(getResources().getString(R.string.email_empty_alert));
                } else if (!AppUtil.isEmailValid(emailId)) {
                    emailErrorTextView.setVisibility(View.VISIBLE);
                    emailErrorTextView.setText(getResources().getString(R.string.email_format_alert));
                } else {
                    // The request is started and the dialog closed at once; success or failure is
                    // reported later by the task's toasts, not in this dialog.
                    new sendEmailReceiptRequest(emailId).execute();
                    dialog.dismiss();

                }

            }
        });
        emailEditText.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the field hides a shown error; returning false lets the EditText still
            // handle the touch for focus and cursor placement.
            public boolean onTouch(View v, MotionEvent event) {
                emailErrorTextView.setVisibility(View.GONE);
                return false;
            }
        });

        dialog.show();
    }

    /**
     * Carries one email address per run; response is filled in doInBackground and read again in
     * onPostExecute.
     */
    private class sendEmailReceiptRequest extends AsyncTask<Void, Void, Object> {
        JSONObject response = null;
        String sEmail;

        sendEmailReceiptRequest(String sEmail) {
            this.sEmail = sEmail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, a toast is shown and the task cancels itself, so under AsyncTask's
            // contract doInBackground is skipped and onCancelled runs instead of onPostExecute.
            if (AppUtil.isConnected(getApplicationContext())) {
                gifDialog.show();
            } else {
                AppUtil.notConnectedToast(getApplicationContext());
                this.cancel(true);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            gifDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Any thrown exception is only logged, leaving response null, which onPostExecute
                // treats as no result.
                response = AppUtil.sPxAPI.requestEmailReceipt(PBMSuccessActivity.this, mobilePaymentCode, sEmail, "EMAIL");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("Exception", "exception" + e);
            }
            return response;

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            gifDialog.dismiss();
            // A null result, from any failed call, ends here with gifDialog closed and no message
            // shown.
            if (o != null) {
                try {
                    // A "result" of "success" gives the sent toast. Otherwise connectivity is
                    // checked again to pick the offline toast or the generic error. A response
                    // without "result" throws JSONException and shows nothing.
                    if (response.getString("result").toString().equals("success")) {
                        Toast.makeText(PBMSuccessActivity.this,
                                getResources().getString(R.string.email_send_message), Toast.LENGTH_SHORT).show();

                    } else if (!AppUtil.isConnected(getApplicationContext())) {
                        AppUtil.notConnectedToast(getApplicationContext());

                    } else {
                        Toast.makeText(PBMSuccessActivity.this,
                                getResources().getString(R.string.email_api_error_message), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
