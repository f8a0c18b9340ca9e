/*
 * Shows transaction history fetched through AppUtil.sPxAPI in a RecyclerView, and loads periods
 * further in the past as the user scrolls to the end. onCreate builds the screen and starts the
 * first GetTransactionHistory task for a start date from calculateDate. Each task runs the API
 * call off the main thread, then onPostExecute sorts and filters the result, builds a
 * wallet-code-to-name map and installs a new adapter. The shared fields tie these steps together:
 * mTask being null lets onResume and onRefresh start a fresh load, intervalCount chooses how far
 * back the next request reaches, and lastCallCount remembers where to scroll back to. Two swipe
 * containers take turns, so an empty result can still be pulled to refresh.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.TransactionHistory;
import com.jalvivio.client.android.api.Transactions;
import com.jalvivio.client.android.api.WalletInfo;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.ListDateComparator;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All the code related with Transaction History will be handled here
 */
public class TransactionHistoryDesign1 extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView lvTransactionHistory;
    TransactionHistory response;
    TransactionHistoryAdapter mAdapter;
    /**
     * Holds the running fetch task. It is null once a fetch finishes, is cancelled or ends in an
     * error, and onResume and onRefresh start a new fetch only while it is null.
     */
    private AsyncTask<?, ?, ?> mTask = null;
    /**
     * Page counter, starting at 1. calculateDate turns it into a start date; it goes up after a
     * response that has transactions and is reset to 1 on refresh and resume.
     */
    int intervalCount = 1;
    /**
     * Index of the last list row at the moment the next page was requested; the list scrolls back
     * to this row after the new adapter is installed.
     */
    int lastCallCount;
    /**
     * Upper limit for intervalCount when paging by scroll, read from the third entry of
     * transaction_history_config.
     */
    int totalIterations;
    TextView tvNoTransactions, tvnotrans;
    SwipeRefreshLayout swipeLayout, swipeLayoutEmptyList;
    boolean isLoading;
    /**
     * Start date for the first page. It is computed once in onCreate with interval 1 and reused by
     * every refresh and resume.
     */
    String getCurrentDate;
    public ProgressDialog mProgressDialog;
    Dialog gifDialog;
    /**
     * The GIF dialog replaces the ProgressDialog as the loading indicator only when both of these
     * are true.
     */
    boolean isgifavailable, newDesignEnabled;

    RelativeLayout rlnotransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the API object that onSaveInstanceState stored, so the static field is set
        // again when the activity is recreated, for example after the process was killed in the
        // background.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.activity_transaction_history, null, false);

        Intent mIntent = getIntent();
        // A caller may pass a "title" extra; without it the default transaction history title is
        // shown.
        if (mIntent.getStringExtra("title") != null) {
            titleTextView.setText(mIntent.getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.transaction_history_title));
        }

        // Index 0 makes the inflated content the first child of the inherited frame, drawn beneath
        // any other children.
        frameLayout.addView(contentView, 0);
        // The drawer icon is hidden and the drawer is locked closed, so the home button is the
        // only navigation on this screen.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        lvTransactionHistory = (RecyclerView) findViewById(R.id.lvHistory);
        swipeLayout = findViewById(R.id.swipe_container_account_history);
        ImageView imgtranhistory = findViewById(R.id.imageView1);

        rlnotransaction = (RelativeLayout) findViewById(R.id.rlnotransaction);

        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);

        // The empty-state image is square and half the screen width; for example, a 1080 px wide
        // screen gives 540 x 540.
        int imageSize = (int) (screenWidth * 0.5);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgtranhistory.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        imgtranhistory.setLayoutParams(layoutParams);

        swipeLayoutEmptyList = findViewById(R.id.container_account_history_empty);
        tvNoTransactions = (TextView) findViewById(R.id.tvNoTransactions);
        tvnotrans = (TextView) findViewById(R.id.tvnotrans);

        swipeLayout.setOnRefreshListener(this);
        swipeLayoutEmptyList.setOnRefreshListener(this);
        swipeLayout.setEnabled(true);

        lvTransactionHistory.addItemDecoration(new SimpleDottedDivider(this));

        // calculateDate reads the period unit from entry 0 and the units per page from entry 1;
        // entry 2 is the page limit. parseInt throws NumberFormatException if that entry is not an
        // integer.
        String[] iterations = getResources().getStringArray(R.array.transaction_history_config);
        totalIterations = Integer.parseInt(iterations[2]);

        getCurrentDate = calculateDate(intervalCount);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the inherited currentPosition, then opens the home screen by its action
                // name, with an extra that asks it to clear its adapter object.
                currentPosition = -1;
                Intent intent = new Intent(getPackageName() + ".HomeActivity");
                intent.putExtra("IsNeedToClearAdapterObject", true);
                startActivity(intent);
            }
        });

        // The first page starts here. mTask is non-null afterwards, so the onResume that follows
        // onCreate does not start a second fetch.
        mTask = new GetTransactionHistory(getCurrentDate).execute();

        lvTransactionHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // There is nothing to page from while the list is empty.
                if (lvTransactionHistory.getAdapter().getItemCount() == 0)
                    return;

                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = lvTransactionHistory.getAdapter().getItemCount();
                int lastVisibleItem = lm.findLastVisibleItemPosition();

                // Example: with 10 rows, lastItemIndex is 9, so the next page is requested when
                // row 9 is visible and scrolling stops. With totalIterations 3, requests continue
                // for intervalCount 2 and 3 and stop once it reaches 4.
                int lastItemIndex = (totalItemCount - 1);

                // load the next interval once the list rests at its last item
                if (intervalCount <= totalIterations && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= lastItemIndex) {
                    lastCallCount = lastItemIndex;
                    isLoading = true;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Applies the optional primary_font asset to the title and the empty-state text. Opening
        // the asset first sends a missing file into the catch, which leaves the default typeface
        // in place.
        String font = getResources().getString(R.string.primary_font);
        AssetManager am = getResources().getAssets();

        if (!TextUtils.isEmpty(font)) {
            try {
                InputStream is = am.open(font);
                if (is != null) {
                    Typeface face = Typeface.createFromAsset(getAssets(), font);
                    titleTextView.setTypeface(face);
                    tvnotrans.setTypeface(face);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the page for the current intervalCount and replaces mTask with the new task.
     */
    private void loadData() {
        String date = calculateDate(intervalCount);
        mTask = new GetTransactionHistory(date).execute();
    }

    /**
     * Performs one fetch from a given start date. The result, or the exception it caught, is
     * delivered to onPostExecute on the main thread.
     */
    private class GetTransactionHistory extends AsyncTask<Void, Void, Object> {

        TransactionHistory transactionsCall;
        String date;

        GetTransactionHistory(String date) {
            // This empty placeholder is returned as the result when AppUtil.sPxAPI is null.
            transactionsCall = new TransactionHistory();
            this.date = date;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a connection the task is cancelled before it loads, so onCancelled runs
            // instead of onPostExecute and resets the shared state.
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.showToast(TransactionHistoryDesign1.this, getResources().getString(R.string.not_connected), true);
                this.cancel(true);
            } else {

                // No dialog is shown during pull-to-refresh, because the swipe layout already
                // shows its own spinner.
                if (newDesignEnabled && isgifavailable && !swipeLayout.isRefreshing()) {
                    gifDialog.show();
                } else {
                    // The null check stops a second ProgressDialog from being created while one is
                    // already held.
                    if (mProgressDialog == null && !swipeLayout.isRefreshing()) {
                        mProgressDialog = AppUtil.showProgressDialog(TransactionHistoryDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                        mProgressDialog.show();
                        mProgressDialog.setCancelable(false);
                    }
                }
            }
        }

        /**
         * Clears the refresh spinner, the dialog, isLoading and mTask, so a later refresh or
         * resume can start a new fetch.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }
            }

            isLoading = false;

            mTask = null;

        }

        @Override
        protected Object doInBackground(Void... params) {
            // Exceptions are returned instead of thrown, so onPostExecute can tell them apart from
            // a TransactionHistory with instanceof.
            try {
                if (AppUtil.sPxAPI != null) {
                    transactionsCall = AppUtil.sPxAPI.getTransactionHistory(getApplicationContext(), date);
                }
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                return e;
            }
            return transactionsCall;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog = null;
                }
            }

            swipeLayout.setRefreshing(false);
            swipeLayoutEmptyList.setRefreshing(false);

            // An IO failure ends here.
            if (result instanceof IOException) {
                dismissPDialog();
                return;
            }

            // Other exceptions close the dialog and clear mTask through dismissPDialog. Only
            // PxInvalidTokenException returns; the rest reach the cast below, which throws
            // ClassCastException that the final catch prints.
            if (result instanceof PxException) {
                dismissPDialog();
            } else if (result instanceof Exception) {
                dismissPDialog();
            }

            if (result instanceof PxInvalidTokenException) {
                dismissPDialog();
                return;
            }

            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            mTask = null;

            try {
                if (result != null) {
                    response = (TransactionHistory) result;
                    if (response != null && response.getTransactions().size() > 0) {

                        swipeLayoutEmptyList.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);
                        tvNoTransactions.setVisibility(View.GONE);
                        rlnotransaction.setVisibility(View.GONE);
                        lvTransactionHistory.setVisibility(View.VISIBLE);
                        swipeLayoutEmptyList.setEnabled(false);
                        swipeLayout.setEnabled(true);

                        // The list is sorted with ListDateComparator, entries whose inner
                        // transaction list is null or empty are dropped, and the filtered list
                        // replaces the response's details. This way the adapter only sees groups
                        // that have rows.
                        List<Transactions> list = response.getTransactions();
                        Collections.sort(list, new ListDateComparator());
                        ArrayList<Transactions> newList = new ArrayList<Transactions>();

                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getTransactionsList() != null && list.get(i).getTransactionsList().size() > 0) {
                                newList.add(list.get(i));
                            }
                        }

                        response.setTransactionHistoryDetails(newList);
                        // Maps each wallet code to its name for the adapter; when a code repeats,
                        // the last name wins.
                        Map<Long, String> map = new HashMap<Long, String>();
                        for (int j = 0; j < response.getWalletInfo().size(); j++) {
                            map.put(response.getWalletInfo().get(j).getWalletCode(), response.getWalletInfo().get(j).getWalletName());
                        }

                        // Page 1 builds the list from scratch. Later pages rebuild the adapter
                        // from this response alone and scroll back to lastCallCount. In both
                        // cases, if filtering removed every entry, the empty-state view appears
                        // even though the response had transactions.
                        if (intervalCount == 1) {
                            if (newList.size() > 0) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                lvTransactionHistory.setLayoutManager(layoutManager);
                                mAdapter = new TransactionHistoryAdapter(getApplicationContext(), response, map);
                                lvTransactionHistory.addItemDecoration(new SimpleDottedDivider(getApplicationContext()));
                                lvTransactionHistory.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                swipeLayout.setVisibility(View.GONE);
                                swipeLayout.setEnabled(false);
                                swipeLayoutEmptyList.setEnabled(true);
                                rlnotransaction.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (newList.size() > 0) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                lvTransactionHistory.setLayoutManager(layoutManager);
                                mAdapter = new TransactionHistoryAdapter(getApplicationContext(), response, map);
                                // The scroll position is set before the adapter is attached. For
                                // example, paging from a 10-row list returns to row 9.
                                lvTransactionHistory.scrollToPosition(lastCallCount);
                                lvTransactionHistory.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                swipeLayout.setVisibility(View.GONE);
                                swipeLayout.setEnabled(false);
                                swipeLayoutEmptyList.setEnabled(true);
                                rlnotransaction.setVisibility(View.VISIBLE);
                            }
                        }

                        isLoading = false;

                        // The page advances whenever the response had transactions, even if
                        // filtering left none. An empty or failed response leaves intervalCount
                        // unchanged, so the next request asks for the same period.
                        intervalCount++;
                    } else {
                        // An empty response switches to the empty-state container, whose own swipe
                        // layout stays enabled so the user can pull to retry.
                        swipeLayout.setVisibility(View.GONE);
                        swipeLayout.setEnabled(false);
                        swipeLayoutEmptyList.setEnabled(true);
                        rlnotransaction.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(true);

        if (mTask == null) {
            Log.e("getCurrentDate", getCurrentDate);
            intervalCount = 1;
            mTask = new GetTransactionHistory(getCurrentDate).execute();
        }
    }

    /**
     * Returns a yyyy-MM-dd date counted back from today according to transaction_history_config.
     * Only the month unit scales with intervalCount: with "month" and 3, interval 2 gives six
     * months ago. The year and day units always go back the configured amount, and any unit text
     * other than month or year counts as days.
     */
    private String calculateDate(int intervalCount) {
        Calendar c = Calendar.getInstance();
        String[] iterations = getResources().getStringArray(R.array.transaction_history_config);
        if (iterations[0].contains("month")) {
            c.add(Calendar.MONTH, -(intervalCount * Integer.parseInt(iterations[1])));
        } else if (iterations[0].contains("year")) {
            c.add(Calendar.YEAR, -Integer.parseInt(iterations[1]));
        } else {
            c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(iterations[1]));
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        return df.format(c.getTime());
    }

    /**
     * Hides whichever loading dialog is in use and clears mTask, which also allows onResume or
     * onRefresh to start the next fetch.
     */
    public void dismissPDialog() {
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
    protected void onResume() {
        super.onResume();
        if (mTask == null) {
            Log.e("getCurrentDate", getCurrentDate);
            intervalCount = 1;
            mTask = new GetTransactionHistory(getCurrentDate).execute();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Stores the static API object as a Serializable so that onCreate can restore it.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Resets the inherited currentPosition when the user leaves with back.
        super.onBackPressed();
        currentPosition = -1;
    }
}
