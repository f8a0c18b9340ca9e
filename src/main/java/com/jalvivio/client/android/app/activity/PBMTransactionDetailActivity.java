/*
 * Shows the details of one check passed in the launching intent: its items in a RecyclerView, the
 * table number, the date, and the subtotal, tax, tip and total, inside the drawer-based screen of
 * DrawerActivity with the drawer locked closed. onCreate runs a fixed sequence: it inflates and
 * looks up the views, sizes margins from the screen dimensions, wires clicks, fills the views from
 * the intent extras, then applies typefaces. The floating button opens a dialog that collects and
 * validates an email address. A valid address starts an AsyncTask that asks the payment API to
 * email a receipt for the stored mobile payment code, and the outcome is reported with a toast.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.HeaderInfo;
import com.jalvivio.client.android.api.TotalAmount;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PBMTransactionDetailAdapter;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PBMTransactionDetailActivity extends DrawerActivity implements View.OnClickListener {

    private TextView dateValueTextView, tableCodeTextView;
    private RecyclerView transactionDetailRecyclerView;
    private TextView tvSubTotal, tvSubTotalValue, tvTax, tvTaxValue, tvTip, tvTipValue, tvTotal, tvTotalValue;
    private TextView emailReceiptTextView;
    private FloatingActionButton fab;

    /**
     * Spacing units in pixels, derived from the screen size in setDynamicValues and used as
     * multiples for margins both on this screen and in the email dialog.
     */
    int leftRightSpace;
    int topBottomSpace;

    Check check;
    TotalAmount totals;
    HeaderInfo headerData;
    String date;

    /**
     * Stays null unless the intent extras carry it; it is the identifier sent with the receipt
     * request.
     */
    String mobilePaymentCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on this order: every later method uses view references that
        // findViews assigns, so findViews must run first.
        super.onCreate(savedInstanceState);
        findViews();
        setDynamicValues();
        setOnClickListeners();
        functionality();
        primaryFont();
        secondaryFont();
    }

    private void findViews() {
        LayoutInflater inflater1 = (LayoutInflater) PBMTransactionDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater1.inflate(R.layout.activity_pbm_transaction_detail, null, false);
        // The layout is inflated without a parent and inserted at index 0 of frameLayout, so it is
        // drawn beneath any other children of that container.
        frameLayout.addView(view, 0);

        // The drawer toggle is hidden and the drawer locked closed so it cannot be swiped open;
        // the home button takes its place.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        homeButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // A "title" extra overrides the default list title.
        if (intent.getStringExtra("title") != null) {
            titleTextView.setText(intent.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.pbm_transaction_list_title));
        }

        // getActionBar can return null, for example under a theme without an action bar, hence the
        // guard.
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        dateValueTextView = findViewById(R.id.dateValueTextView);
        tableCodeTextView = findViewById(R.id.tableCodeTextView);
        transactionDetailRecyclerView = findViewById(R.id.transactionDetailRecyclerView);

        tvSubTotal = findViewById(R.id.tvSubTotal);
        tvSubTotalValue = findViewById(R.id.tvSubTotalValue);

        tvTax = findViewById(R.id.tvTax);
        tvTaxValue = findViewById(R.id.tvTaxValue);

        tvTip = findViewById(R.id.tvTip);
        tvTipValue = findViewById(R.id.tvTipValue);

        tvTotal = findViewById(R.id.tvTotal);
        tvTotalValue = findViewById(R.id.tvTotalValue);

        fab = findViewById(R.id.fab);

        emailReceiptTextView = findViewById(R.id.emailReceiptTextView);

        AppUtil.ellipsizeTextWatcher(emailReceiptTextView, null, null, 27);

        AppUtil.ellipsizeTextWatcher(dateValueTextView, null, null, 17);
        AppUtil.ellipsizeTextWatcher(tableCodeTextView, null, null, 40);

        AppUtil.ellipsizeTextWatcher(tvSubTotalValue, null, null, 9);
        AppUtil.ellipsizeTextWatcher(tvTaxValue, null, null, 9);
        AppUtil.ellipsizeTextWatcher(tvTipValue, null, null, 9);
        AppUtil.ellipsizeTextWatcher(tvTotalValue, null, null, 9);

    }

    private void setDynamicValues() {
        // The casts truncate, so on a 1080x1920 screen leftRightSpace is (int) 16.524 = 16 and
        // topBottomSpace is (int) 17.088 = 17, giving the list 48px side margins and 34px top and
        // bottom margins.
        leftRightSpace = (int) (width * 0.0153);
        topBottomSpace = (int) (height * 0.0089);
        // The cast requires the RecyclerView's parent in the layout to be a RelativeLayout,
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) transactionDetailRecyclerView.getLayoutParams();
        rparams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, topBottomSpace * 2);
        transactionDetailRecyclerView.setLayoutParams(rparams);
    }

    private void primaryFont() {
        titleTextView.setTypeface(primaryTypeface);
        dateValueTextView.setTypeface(primaryTypeface);
        tableCodeTextView.setTypeface(primaryTypeface);
        tvSubTotal.setTypeface(primaryTypeface);
        tvTax.setTypeface(primaryTypeface);
        tvTip.setTypeface(primaryTypeface);
        tvTotal.setTypeface(primaryTypeface);
        emailReceiptTextView.setTypeface(primaryTypeface);
    }

    private void secondaryFont() {
        tvSubTotalValue.setTypeface(secondaryTypeface);
        tvTaxValue.setTypeface(secondaryTypeface);
        tvTipValue.setTypeface(secondaryTypeface);
        tvTotalValue.setTypeface(secondaryTypeface);
    }

    private void setOnClickListeners() {
        fab.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    private void functionality() {
        // Without extras nothing is filled in and check stays null.
        if (getIntent().getExtras() != null) {
            // fillData dereferences check at once, so extras without a "check" entry end in a
            // NullPointerException.
            check = (Check) getIntent().getExtras().get("check");
            date = getIntent().getExtras().getString("date");
            mobilePaymentCode = getIntent().getExtras().getString("mobilePaymentCode");
            fillData(check);
            if(!TextUtils.isEmpty(date)) {
                // Move the leading part of the dash-separated date to the end
                String[] datePart = date.split("-");
                // A value shaped like year-month-day becomes month/day/year. Parts beyond the
                // third are ignored, and fewer than three parts throw
                // ArrayIndexOutOfBoundsException.
                String mainDate = datePart[1] + "/" + datePart[2] + "/" + datePart[0];
                dateValueTextView.setText(mainDate);
            }
        }
    }

    private void fillData(Check check) {
        totals = check.getTotals();
        headerData = check.getHeaderInfo();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        transactionDetailRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the check's items together with the screen size, so row sizing
        // follows the same width and height used here.
        PBMTransactionDetailAdapter adapter = new PBMTransactionDetailAdapter(this, check.getItems(), secondaryTypeface, width, height);
        transactionDetailRecyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The table number is appended directly to the label string, with no separator added in
        // code.
        String header = getResources().getString(R.string.pbm_transaction_table_text) + headerData.getTableNumber();
        tableCodeTextView.setText(header);

        // Subtotal and tax are shown as the raw strings from the check, behind the currency sign,
        // while tip and total are reformatted below to two decimals.
        CharSequence getSubTotalText = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign), totals.getSubTotal());
        tvSubTotalValue.setText(getSubTotalText);

        // The total is recomputed rather than read from the check. For example "10.00" + "1.50" +
        // "0.875" gives 12.375, which "%.02f" renders as "12.38". A null or non-numeric part
        // throws, and the default locale decides the decimal separator.
        String finalAmount = String.format("%.02f", Double.parseDouble(totals.getSubTotal()) + Double.parseDouble(totals.getTipTotal()) + Double.parseDouble(totals.getTaxTotal()));
        CharSequence getTotalText = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign), finalAmount);
        tvTotalValue.setText(getTotalText);

        CharSequence getTaxText = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign), totals.getTaxTotal());
        tvTaxValue.setText(getTaxText);

        // A tip of "1.5" is shown as "1.50".
        String tipAmount = String.format("%.02f", Double.parseDouble(totals.getTipTotal()));
        CharSequence getTipText = TextUtils.concat(getResources().getString(R.string.pbm_currency_sign), tipAmount);
        tvTipValue.setText(getTipText);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by identity against the stored view references. Going home also
        // finishes this activity, so it leaves the back stack.
        if(v == homeButton) {
            AppUtil.navigateHomeScreen(PBMTransactionDetailActivity.this);
            finish();
        } else if (v == fab) {
            showDialog();
        }
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(PBMTransactionDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog; it closes only through the No
        // button or a valid Yes.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pbm_email_input_dialog);
        // The width is 56 spacing units, for example 16 * 56 = 896px. requireNonNull turns a
        // missing window into an immediate exception instead of a later null dereference.
        Objects.requireNonNull(dialog.getWindow()).setLayout(leftRightSpace * 56, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView view = dialog.findViewById(R.id.head);
        final EditText emailEditText = dialog.findViewById(R.id.emailEditText);
        final Button confirm_yes_btn =  dialog.findViewById(R.id.confirm_yes_btn);
        final Button confirm_no_btn =  dialog.findViewById(R.id.confirm_no_btn);
        final TextView emailErrorTextView =  dialog.findViewById(R.id.emailErrorTextView);

        AppUtil.ellipsizeTextWatcher(view, null, null, 50);
        // For the buttons the view goes in the third argument, where TextViews use the first.
        AppUtil.ellipsizeTextWatcher(null, null, confirm_yes_btn, 11);
        AppUtil.ellipsizeTextWatcher(null, null, confirm_no_btn, 11);

        // Unlike primaryFont, the dialog skips typefaces that are null.
        if(primaryTypeface != null) {
            view.setTypeface(primaryTypeface);
            confirm_yes_btn.setTypeface(primaryTypeface);
            confirm_no_btn.setTypeface(primaryTypeface);
        }

        if(secondaryTypeface != null) {
            emailEditText.setTypeface(secondaryTypeface);
            emailErrorTextView.setTypeface(secondaryTypeface);
        }

        // Each of these casts requires the view's parent in the dialog layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams tparams = (LinearLayout.LayoutParams) view.getLayoutParams();
        tparams.setMargins(leftRightSpace, topBottomSpace * 2, leftRightSpace, topBottomSpace);
        view.setLayoutParams(tparams);

        LinearLayout.LayoutParams eparams = (LinearLayout.LayoutParams) emailEditText.getLayoutParams();
        eparams.setMargins(leftRightSpace, topBottomSpace * 2, leftRightSpace, topBottomSpace * 2);
        emailEditText.setLayoutParams(eparams);

        LinearLayout.LayoutParams errParams = (LinearLayout.LayoutParams) emailErrorTextView.getLayoutParams();
        errParams.setMargins(leftRightSpace, 0, leftRightSpace, 0);
        emailErrorTextView.setLayoutParams(errParams);

        LinearLayout.LayoutParams yparams = (LinearLayout.LayoutParams) confirm_yes_btn.getLayoutParams();
        yparams.setMargins(leftRightSpace * 3, topBottomSpace, leftRightSpace * 2, topBottomSpace);
        confirm_yes_btn.setLayoutParams(yparams);
        confirm_yes_btn.setPadding(0, topBottomSpace, 0, topBottomSpace);

        LinearLayout.LayoutParams nparams = (LinearLayout.LayoutParams) confirm_no_btn.getLayoutParams();
        nparams.setMargins(leftRightSpace * 2, topBottomSpace, leftRightSpace * 3, topBottomSpace);
        confirm_no_btn.setLayoutParams(nparams);
        confirm_no_btn.setPadding(0, topBottomSpace, 0, topBottomSpace);

        // The saved "EmailId" preference pre-fills the field only if it contains "@"; otherwise
        // the field starts empty.
        String emailId = AppUtil.getStringToPrefs(PBMTransactionDetailActivity.this, "EmailId");
        if (emailId != null && !TextUtils.isEmpty(emailId)) {
            if (emailId.contains("@")) {
                emailEditText.setText(emailId);
            }
        }

        confirm_no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // An empty address and a malformed address each show their own message and keep the dialog
        // open. Only a valid address starts a request and closes the dialog.
        confirm_yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEditText.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    emailErrorTextView.setVisibility(View.VISIBLE);
                    emailErrorTextView.setText(getResources().getString(R.string.email_empty_alert));
                } else if (AppUtil.isEmailValid(email)) {
                    new sendEmailReceiptRequest(email).execute();
                    dialog.dismiss();
                } else {
                    emailErrorTextView.setVisibility(View.VISIBLE);
                    emailErrorTextView.setText(getResources().getString(R.string.email_format_alert));
                }
            }
        });

        // Any touch on the field hides the error message. Returning false leaves the touch
        // unconsumed, so the EditText still handles focus and cursor placement.
        emailEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailErrorTextView.setVisibility(View.GONE);
                return false;
            }
        });

        dialog.show();
    }

    /**
     * A new instance is created for every send, because an AsyncTask can execute only once.
     */
    private class sendEmailReceiptRequest extends AsyncTask<Void, Void, Object> {

        /**
         * doInBackground returns this same field, so the result passed to onPostExecute and
         * response always refer to the same object.
         */
        JSONObject response = null;
        String sEmail;

        sendEmailReceiptRequest(String email) {
            sEmail = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, the task is cancelled before the background step, so onCancelled runs
            // instead of onPostExecute and dismisses gifDialog.
            if (AppUtil.isConnected(getApplicationContext())) {
                gifDialog.show();
            } else {
                AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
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
                // Every exception is only logged and leaves response null, so a failed call
                // reaches onPostExecute as a null result.
                response = AppUtil.sPxAPI.requestEmailReceipt(PBMTransactionDetailActivity.this, mobilePaymentCode, sEmail, "EMAIL");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            } catch (PxInvalidTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("Exception", "exception"+e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            gifDialog.dismiss();
            // A null result shows no toast; the user only sees the progress dialog close.
            if (result != null) {
                try {
                    // A response without a "result" key throws JSONException, which is only
                    // printed, so no toast appears.
                    if (response.getString("result").equals("success")) {
                        AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.email_send_message), true);
                    } else {
                        // For any result other than "success", connectivity is checked again to
                        // choose between the offline message and the generic email error.
                        if (!AppUtil.isConnected(getApplicationContext()))
                            AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.not_connected), true);
                        else
                            AppUtil.showToast(PBMTransactionDetailActivity.this, getResources().getString(R.string.email_api_error_message), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
