/*
 * Loads the user's completed mobile payments on a background task and either lists them in a
 * RecyclerView or shows the empty-state text and image. onCreate fixes the order: it inflates and
 * looks up the views first, sizes the list from the stored screen height, wires the home button,
 * and only then starts the fetch, because the task's result handler writes to those views.
 * getTransactionCode, given one payment item, starts a second task that fetches that payment's
 * closed check and opens PBMTransactionDetailActivity with it. Both tasks share the same pattern:
 * a connectivity check that can cancel the task, a progress dialog, and errors caught in the
 * background so they arrive as a null result.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Check;
import com.jalvivio.client.android.api.CompletedMobilePayment;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PBMTransactionListRecyclerAdapter;
import com.jalvivio.client.android.app.common.DividerItemDecoration;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.json.PBMMobilePaymentJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PBMTransactionListActivity extends DrawerActivity implements View.OnClickListener {


    // UI References
    private RecyclerView recentOrderRecyclerView;
    private TextView noRecentOrderFoundTextView;
    private ImageView noRecentOrderFoundImageView;
    /**
     * Refilled in place on each successful load, so the adapter built from it always holds this
     * same list instance.
     */
    ArrayList<CompletedMobilePayment> completedPaymentsTransList = new ArrayList<CompletedMobilePayment>();
    /**
     * Holds the last result of getClosedCheck; it is null when that lookup failed.
     */
    Check check;
    int width,height;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setDynamicValues, which derives the list padding from height; both
        // values are also handed to the adapter.
        width=screenWidth;
        height=screenHeight;
        // findViews has to run first, since setDynamicValues and the task's onPostExecute both
        // dereference recentOrderRecyclerView.
        findViews();
        setDynamicValues();
        setOnClickListeners();
        functionality();
    }

    /**
     * This method initialize all views to passed layout and also find its
     * resource id.
     *
     */
    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and inserted at index 0 of the drawer's frameLayout, so it sits
        // beneath any other children already there.
        View view = inflater.inflate(
                R.layout.activity_pbm_transaction_list, null, false);
        frameLayout.addView(view, 0);
        // The drawer is hidden and locked closed, which leaves the home button as the only way out
        // of this screen.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // A "title" extra from the launching intent overrides the default title string.
        if(null!=intent.getStringExtra("title")){
            titleTextView.setText(intent.getStringExtra("title"));
        }
        else{
            titleTextView.setText(getResources().getString(R.string.pbm_transaction_list_title));
        }

        // getActionBar returns null when the theme has no action bar, so the transparent
        // background is only set when one exists.
        if(getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        recentOrderRecyclerView = (RecyclerView) findViewById(R.id.recentOrderRecyclerView);
        noRecentOrderFoundTextView = (TextView) findViewById(R.id.noRecentOrderFoundTextView);
        noRecentOrderFoundImageView = (ImageView) findViewById(R.id.noRecentOrderFoundImageView);

        titleTextView.setTypeface(primaryTypeface);
        noRecentOrderFoundTextView.setTypeface(primaryTypeface);

    }

    /**
     * Use this method if stuffs have to be done dynamically.
     *
     */
    private void setDynamicValues() {
        // The horizontal padding is 3.49% of the screen height, truncated by the int cast: a 1920
        // px screen gives 67.008, so 67 px on the left and right.
        int padding =(int) ((0.0349)*height);

        recentOrderRecyclerView.setPadding(padding,0,padding,0);
         //set custom divider
        recentOrderRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divided_dotted_line));


    }

    /**
     * This method make out the functionality for the widgets and are validated.
     *
     */
    private void functionality() {

        // This is the only call that starts the list load, so it runs once per onCreate.
        new GetCompletedOrders().execute();
    }

    /**
     * Gives functionality to the button on form submission and button click
     *
     */
    private void setOnClickListeners() {
        homeButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // homeButton is the only view given this listener; finish() keeps this screen from staying
        // on the back stack after going home.
        if (v == homeButton) {
            AppUtil.navigateHomeScreen(this);
            finish();
        }
    }

    private class GetCompletedOrders extends AsyncTask<Void, Void, Object> {
        JSONObject rechargeHistory = null;
        JSONArray arr = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a connection the task is cancelled before any work, so doInBackground's
            // isCancelled check skips the request.
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.showToast(PBMTransactionListActivity.this, getResources()
                        .getString(R.string.not_connected), true);
                cancel(true);
            } else {
                // The dialog is not shown while the activity is finishing, because its window is
                // being torn down.
                if (isgifavailable && !isFinishing()) {
                    gifDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Dismissal here also requires newDesignEnabled, unlike in onPostExecute.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Every exception is caught and printed, so a failed request leaves rechargeHistory
            // null and is shown as the empty state.
            try {
                if (!isCancelled()) {
                    rechargeHistory = AppUtil.sPxAPI.getCompletedOrders(PBMTransactionListActivity.this);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rechargeHistory;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isgifavailable) {
                gifDialog.dismiss();
            }
            // The empty state appears in three cases: a null result, a response without a
            // "completed" array (getJSONArray throws and arr stays null), or an empty array.
            if (result != null) {
                rechargeHistory = (JSONObject) result;
                try {
                    arr = rechargeHistory.getJSONArray("completed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (arr != null) {
                    if (0 == arr.length()) {
                        setVisibility();
                    } else {
                        recentOrderRecyclerView.setVisibility(View.VISIBLE);
                        noRecentOrderFoundTextView.setVisibility(View.GONE);
                        noRecentOrderFoundImageView.setVisibility(View.GONE);


                        // The parser is given the whole response object, not the "completed" array
                        // extracted above.
                        List<CompletedMobilePayment> completedPaymentList = PBMMobilePaymentJSON.fromJSON(rechargeHistory);
                        // Clearing and then adding keeps the same list instance; a new adapter and
                        // layout manager are still attached on every load.
                        completedPaymentsTransList.clear();
                        completedPaymentsTransList.addAll(completedPaymentList);
                        PBMTransactionListRecyclerAdapter recentOrderAdapter = new PBMTransactionListRecyclerAdapter(PBMTransactionListActivity.this, completedPaymentsTransList ,width, height);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recentOrderRecyclerView.setLayoutManager(layoutManager);
                        recentOrderRecyclerView.setAdapter(recentOrderAdapter);
                    }
                } else {
                    setVisibility();
                }
            } else {
                setVisibility();
            }
        }
    }

    /**
     * Hides the list and shows the empty-state text and image, the opposite of the non-empty
     * branch in onPostExecute.
     */
    private void setVisibility() {
        recentOrderRecyclerView.setVisibility(View.GONE);
        noRecentOrderFoundTextView.setVisibility(View.VISIBLE);
        noRecentOrderFoundImageView.setVisibility(View.VISIBLE);
    }


    /**
     * Public entry point that takes one payment and starts the closed-check lookup with its code
     * and date.
     */
    public void getTransactionCode(CompletedMobilePayment item) {
        String date=item.getDate();
        String orderCode=item.getCode();
        new getClosedCheck(orderCode,date).execute();
    }

    /**
     * Carries the payment code and date from construction to onPostExecute, which forwards them to
     * the detail screen.
     */
    private class getClosedCheck extends AsyncTask<Void, Void, Object> {

        String paymentCode;
        String orderDate;

        private getClosedCheck(String code, String date) {
            this.paymentCode=code;
            this.orderDate=date;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.showToast(PBMTransactionListActivity.this, getResources()
                        .getString(R.string.not_connected), true);
                cancel(true);
            } else {
                if (isgifavailable && !isFinishing()) {
                    gifDialog.show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Any exception is only logged, so a failed lookup returns null and ends in the error
            // toast.
            Check obj = null;
            try {
                if (!isCancelled()) {
                    obj = AppUtil.sPxAPI.getClosedCheckDetails(PBMTransactionListActivity.this,paymentCode);
                }
            } catch (Exception e) {
                Log.e("Exception", "Exception"+e);
            }
            return obj;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isgifavailable) {
                gifDialog.dismiss();
            }

            // Putting Check in an Intent compiles only because it is Serializable or Parcelable;
            // the detail screen receives it with the "date" and "mobilePaymentCode" extras.
            check= (Check)result;
            if(check!=null){
                Intent welcomeIntent = new Intent(PBMTransactionListActivity.this, PBMTransactionDetailActivity.class);
                welcomeIntent.putExtra("check", check);
                welcomeIntent.putExtra("date", orderDate);
                welcomeIntent.putExtra("mobilePaymentCode", paymentCode);
                startActivity(welcomeIntent);
            }
            else{
                AppUtil.showToast(PBMTransactionListActivity.this, getResources().getString(R.string.pbm_transaction_detail_api_error_text),true);
            }
        }
    }

}
