package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.List;

public class SignUpActivity extends DrawerActivity implements
        View.OnClickListener {

    private static double maxDistance;
    private static Long maxLocations;
    Dialog gifDialog;
    boolean isgifavailable;
    private String mLocationStoreGroupCode;
    private ProgressDialog mProgressDialog;
    private AsyncTask<?, ?, ?> mTask;
    boolean newDesignEnabled;
    private List<Store> storeLocations = null;
    private EnrollmentConfig enrollConfig = null;

    private class StoreInformationTask extends AsyncTask<Void, Void, Object> {

        private String mStoreGroupCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task is cancelled before any preference or resource lookup.
            // doInBackground is then skipped, and onCancelled runs instead of onPostExecute.
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverKey = pref.getString("server_key",getString(R.string.server_selection_default));
            String[] storeGroupCodes = getResources().getStringArray(R.array.favorite_store_group_code);
            String[] serverUrls = getResources().getStringArray(R.array.server_url);
            // A single "999" entry means no store group is configured, so the lookup is skipped
            if (storeGroupCodes.length == 1) {
                if (storeGroupCodes[0].equals("999"))
                    this.cancel(true);
            } else {
                // The stored server key picks the index: whichever of the first three server URLs
                // it equals selects the store group code at that same index. If it matches none of
                // them, mStoreGroupCode stays null.
                if (serverKey.equals(serverUrls[0]))
                    mStoreGroupCode = storeGroupCodes[0];
                else if (serverKey.equals(serverUrls[1]))
                    mStoreGroupCode = storeGroupCodes[1];
                else if (serverKey.equals(serverUrls[2]))
                    mStoreGroupCode = storeGroupCodes[2];
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancellation, from having no connection or no configured group, still hands control
            // to the queue. Without this the tasks queued behind this one would never run.
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getStoresByStoreGroup(SignUpActivity.this, mStoreGroupCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            // The background call returns the caught exception instead of throwing it. An
            // Exception result therefore means the request failed, and its text is shown as a
            // toast.
            if (data instanceof Exception) {
                AppUtil.showToast(SignUpActivity.this,
                        data.toString(), true);
                // mTask is cleared before runQueue() on every way out of this task, so the next
                // queued task can start whether the lookup succeeded or failed.
                mTask = null;
                runQueue();
                return;
            }

            // Any List result is taken as the store list. Any other non-exception result,
            // including null, clears storeLocations before the UI is rebuilt.
            if (data != null && data instanceof List<?>)
                storeLocations = (List<Store>) data;
            else
                storeLocations = null;
            setupFavoriteStoresUI();
            mTask = null;
            runQueue();
        }
    }

    private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
        private final Location mLocation;
        private String mStoreGroupCode;
        List<Store> mLocations = null;

        public GetNearbyLocations(Location location) {
            mLocation = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverkey = pref.getString("server_key",
                    getString(R.string.server_selection_default));
            String[] groupcode = getResources().getStringArray(
                    R.array.favorite_store_group_code);
            String[] servervalues = getResources().getStringArray(
                    R.array.server_url);
            // The same store group selection as StoreInformationTask: a single "999" entry cancels
            // the task, otherwise the server key picks the code by index.
            if (groupcode.length == 1) {
                if (groupcode[0].equals("999"))
                    this.cancel(true);
            } else {
                if (serverkey.equals(servervalues[0]))
                    mStoreGroupCode = groupcode[0];
                else if (serverkey.equals(servervalues[1]))
                    mStoreGroupCode = groupcode[1];
                else if (serverkey.equals(servervalues[2]))
                    mStoreGroupCode = groupcode[2];
            }
        }

        @Override
        protected Object doInBackground(Location... location) {
            try {
                // maxDistance and maxLocations are static, so every instance of the activity
                // shares them.
                mLocations = AppUtil.sPxAPI.nearbyLocations(SignUpActivity.this, mLocation.getLatitude(),
                        mLocation.getLongitude(), maxDistance, maxLocations,
                        mLocationStoreGroupCode);

            } catch (Exception e) {
                return e;
            }

            return mLocations;
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            // A failed nearby lookup is ignored silently. The current storeLocations and UI are
            // left as they were.
            if (data instanceof Exception) {
                return;
            }
            if (data != null && data instanceof List<?>)
                storeLocations = (List<Store>) data;
            else
                storeLocations = null;
            // This task does not touch mTask or runQueue(), so it runs outside the queue other
            // tasks use.
            setupFavoriteStoresUI();
        }
    }

    private class CustomQuestionsTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            // The animated dialog is used only when the new design is enabled and the GIF is
            // available. Otherwise a single progress dialog is created, and only if none is
            // already showing.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            }else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(
                        SignUpActivity.this, R.string.loading_title_label,
                        R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                // The progress dialog cannot be dismissed by the user, so it stays up until
                // onPostExecute or onCancelled closes it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverkey = pref.getString("server_key",
                    getString(R.string.server_selection_default));
            String[] cardtemp = getResources().getStringArray(
                    R.array.card_template_code);
            String[] servervalues = getResources().getStringArray(
                    R.array.server_url);
            // The card template code is chosen by matching the server key against the first three
            // server URLs, using the same index. An unmatched key leaves mCardTemplateCode null.
            if (serverkey.equals(servervalues[0]))
                mCardTemplateCode = cardtemp[0];
            else if (serverkey.equals(servervalues[1]))
                mCardTemplateCode = cardtemp[1];
            else if (serverkey.equals(servervalues[2]))
                mCardTemplateCode = cardtemp[2];
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                // The same condition as in onPreExecute decides which dialog to close, so the
                // dialog that was shown is the one dismissed.
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivity.this, mCardTemplateCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }else {
                try {
                    if (mProgressDialog != null) {
                        // Dismissing a dialog whose activity has been destroyed would fail, so the
                        // dismiss is skipped in that case. The IllegalArgumentException catch
                        // covers a window that is already detached.
                        if (!SignUpActivity.this.isDestroyed()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is closed before the error check, so it never stays open after a failure.
            if (data instanceof Exception) {
                AppUtil.showToast(SignUpActivity.this, ((Exception) data).toString(), true);
                mTask = null;
                runQueue();
                return;
            }

            // A result that is not an EnrollmentConfig clears enrollConfig, and the custom
            // questions UI is rebuilt from null.
            if (data != null && data instanceof EnrollmentConfig)
                enrollConfig = (EnrollmentConfig) data;
            else
                enrollConfig = null;
            setupCustomQuestionsUI();

            // The scroll state is checked after the questions are laid out, because the added
            // views change the content height.
            checkScrollable();

            mTask = null;
            runQueue();

        }
    }

    /**
     * This task fetches the same enrollment config as CustomQuestionsTask but shows the edit
     * loading text. It has no onPostExecute, so its result is not applied.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AppUtil.isConnected(SignUpActivity.this) == false) {
                AppUtil.showToast(
                        SignUpActivity.this,
                        getResources()
                                .getString(R.string.not_connected), true);
                this.cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            }else if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(SignUpActivity.this,
                        R.string.edit_loading_label,
                        R.string.edit_loading_text,
                        this);
                mProgressDialog.show();
                mProgressDialog.setCancelable(false);
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SignUpActivity.this);
            String serverkey = pref.getString("server_key",
                    getString(R.string.server_selection_default));
            String[] cardtemp = getResources().getStringArray(
                    R.array.card_template_code);
            String[] servervalues = getResources().getStringArray(
                    R.array.server_url);
            if (serverkey.equals(servervalues[0]))
                mCardTemplateCode = cardtemp[0];
            else if (serverkey.equals(servervalues[1]))
                mCardTemplateCode = cardtemp[1];
            else if (serverkey.equals(servervalues[2]))
                mCardTemplateCode = cardtemp[2];
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivity.this, mCardTemplateCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            }else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // Unlike the other tasks, this one clears mTask on cancel without calling runQueue().
            mTask = null;
        }
    }
}
