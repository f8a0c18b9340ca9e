package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {

    /**
     * Shared across all instances of this activity, and used as the radius and count limits for
     * the nearby store search.
     */
    private static Long maxLocations;
    private static double maxDistance;

    private String mLocationStoreGroupCode;
    private ProgressDialog mProgressDialog;
    private AsyncTask<?, ?, ?> mTask;
    TextView favoriteStore;
    Dialog gifDialog;

    //Variable for new design
    boolean newDesignEnabled;
    boolean isgifavailable;

    boolean isSort;
    List<String> listFromSet;
    private ArrayList<String> stateNameList;
    private Map<String, String> statesList;
    private ArrayList<Store> storeLocations = null;
    private EnrollmentConfig enrollConfig = null;
    EnrollmentConfig enrollConfigFields;

    /**
     * Class for GetNearbyLocations task.
     */
    private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
        private final Location mLocation;
        List<Store> mLocations = null;

        String mStoreGroupCode;

        public GetNearbyLocations(final Location location) {
            mLocation = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // With no connection the task is cancelled before doInBackground, so onCancelled runs
            // instead of onPostExecute.
            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {

                final String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).
                        getString("server_key", getString(R.string.server_selection_default));
                String[] store_group = getResources().getStringArray(R.array.favorite_store_group_code);
                final String[] server_list = getResources().getStringArray(R.array.server_url);

                // A single-entry group array holding "999" stops the task before any request; with
                // one entry that is not "999", no group code is picked.
                if (store_group.length == 1) {
                    if (store_group[0].equals("999")) {
                        cancel(true);
                    }
                } else {

                    // The server_url array and the favorite_store_group_code array are matched by
                    // index, so both must list servers in the same order. A server_key matching
                    // none of the first three entries leaves the code null.
                    if (server_key.equals(server_list[0])) {
                        mStoreGroupCode = store_group[0];
                    } else if (server_key.equals(server_list[1])) {
                        mStoreGroupCode = store_group[1];
                    } else if (server_key.equals(server_list[2])) {
                        mStoreGroupCode = store_group[2];
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Location... params) {
            // Any failure is returned as the result, not thrown, so onPostExecute can tell errors
            // from a store list by type.
            try {
                mLocations = AppUtil.sPxAPI.nearbyLocations(SignUpActivityDesign1.this, mLocation.getLatitude(),
                        mLocation.getLongitude(), maxDistance,
                        maxLocations, mLocationStoreGroupCode);

            } catch (Exception e) {
                return e;
            }
            return mLocations;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // An error result returns without touching storeLocations or the favourite store UI.
            if (result instanceof Exception) {
                return;
            } else if (result != null && result instanceof List) {
                // A blank Store is put at index 0 so the picker's first row is an empty choice;
                // callers that read the list must skip or allow for this entry.
                storeLocations = (ArrayList) result;
                Store aStore = new Store();
                storeLocations.add(0, aStore);
            } else {
                storeLocations = null;
            }
            setupFavoriteStoresUI();
        }

    }
    private class CustomQuestionsTask extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling here skips the fetch; onCancelled then hides any dialog and moves the
            // queue on.
            if (!AppUtil.isConnected(SignUpActivityDesign1.this)) {
                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
            } else {
                // The animated dialog is used only when both flags are set; otherwise one shared
                // progress dialog is created if none is showing.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                } else {
                    if (mProgressDialog == null) {
                        mProgressDialog =
                                AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.loading_title_label,
                                        R.string.loading_title_label, this);
                        // The dialog cannot be dismissed by the user, so it stays up until
                        // onPostExecute or onCancelled closes it.
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                }

                String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).getString("server_key", getString(R.string.server_selection_default));
                String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
                String[] server_list = getResources().getStringArray(R.array.server_url);

                // card_template_code is matched to server_url by index in the same way; a key
                // outside the first three leaves the template code null.
                if (server_key.equals(server_list[0])) {
                    mCardTemplateCode = card_template_code[0];
                } else if (server_key.equals(server_list[1])) {
                    mCardTemplateCode = card_template_code[1];
                } else if (server_key.equals(server_list[2])) {
                    mCardTemplateCode = card_template_code[2];
                }
            }
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Hides whichever of the two loading dialogs onPreExecute showed, then clears mTask so
            // runQueue can start the next task.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
            runQueue();
        }

        /**
         * Errors come back as the returned object, so onPostExecute checks the type before using
         * it.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivityDesign1.this, mCardTemplateCode);

            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);


            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();

            } else {

                try {
                    // The dialog is only dismissed while the activity is alive;
                    // IllegalArgumentException from a detached window is caught and logged so the
                    // callback still reaches runQueue.
                    if (mProgressDialog != null && !isDestroyed()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // On failure the error text is shown and the queue still advances, so later tasks are
            // not blocked by this one.
            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);
                mTask = null;
                runQueue();
                return;
            } else if (result != null && result instanceof EnrollmentConfig) {
                enrollConfig = (EnrollmentConfig) result;

                if (enrollConfigFields.getConfig() != null && enrollConfigFields.getConfig().length > 0) {
                    for (EnrollmentConfigField aField : enrollConfig.getConfig()) {
                        String sField = aField.getField();
                        // Only a selection-type "stateProvince" field fills the state name list
                        // and the short-name map.
                        if (sField.equalsIgnoreCase("stateProvince")) {
                            if (aField instanceof EnrollmentConfigSelectionField && aField.getType().equalsIgnoreCase("selection")) {
                                EnrollmentConfigSelectionField manager = (EnrollmentConfigSelectionField) aField;
                                if (manager.getValues() != null) {
                                    for (EnrollmentConfigSelectionFieldValues aFieldValues : manager.getValues()) {
                                        stateNameList.add(aFieldValues.getLabel());
                                        statesList = AppUtil.getStatesShortNameFromAPI(SignUpActivityDesign1.this, manager);
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                enrollConfig = null;
            }

            // Both UI steps run even when enrollConfig is null, so they must handle a missing
            // configuration.
            setupCustomQuestionsUI();
            checkScrollable();

            // mTask is cleared before runQueue so the next queued task can start.
            mTask = null;
            runQueue();
        }
    }

    /**
     * Class to get information for the StoreGroup
     */
    private class StoreInformationTask extends AsyncTask<Void, Void, Object> {
        private String mStoreGroupCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {


                final String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).
                        getString("server_key", getString(R.string.server_selection_default));
                String[] store_group = getResources().getStringArray(R.array.favorite_store_group_code);
                final String[] server_list = getResources().getStringArray(R.array.server_url);

                if (store_group.length == 1) {
                    if (store_group[0].equals("999")) {
                        cancel(true);
                    }
                } else {

                    // Same index pairing as in GetNearbyLocations; the "999" single entry cancels
                    // the task instead.
                    if (server_key.equals(server_list[0])) {
                        mStoreGroupCode = store_group[0];
                    } else if (server_key.equals(server_list[1])) {
                        mStoreGroupCode = store_group[1];
                    } else if (server_key.equals(server_list[2])) {
                        mStoreGroupCode = store_group[2];
                    }
                }
            }
        }

        /**
         * A cancelled lookup still clears mTask and runs the queue, so the remaining tasks go on.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getStoresByStoreGroup(SignUpActivityDesign1.this, mStoreGroupCode);
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);
                mTask = null;
                runQueue();
                return;
            } else if (result != null && result instanceof List) {
                storeLocations = (ArrayList) result;

                // Stores are sorted by name ignoring case, e.g. "apple", "Banana", "cherry".
                Collections.sort(storeLocations, new Comparator<Store>() {
                    @Override
                    public int compare(Store s1, Store s2) {
                        return s1.getName().compareToIgnoreCase(s2.getName());
                    }
                });

                // Inserted after sorting, so the blank entry stays first instead of sorting in by
                // name.
                Store aStore = new Store();
                storeLocations.add(0, aStore);
            } else {
                storeLocations = null;
            }

            setupFavoriteStoresUI();

            mTask = null;
            runQueue();
        }

    }

    private class SearchStoreByState extends AsyncTask<Void, Void, Object> {
        String mStateProvince;
        List<Store> stores;
        private String mStoreGroupCode;

        public SearchStoreByState(final String stateProvince) {
            mStateProvince = stateProvince;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {

                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                }
                final String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).
                        getString("server_key", getString(R.string.server_selection_default));
                String[] store_group = getResources().getStringArray(R.array.favorite_store_group_code);
                final String[] server_list = getResources().getStringArray(R.array.server_url);

                if (store_group.length == 1) {
                    if (store_group[0].equals("999")) {
                        cancel(true);
                    }
                } else {

                    // Same server to store group lookup as the other store tasks.
                    if (server_key.equals(server_list[0])) {
                        mStoreGroupCode = store_group[0];
                    } else if (server_key.equals(server_list[1])) {
                        mStoreGroupCode = store_group[1];
                    } else if (server_key.equals(server_list[2])) {
                        mStoreGroupCode = store_group[2];
                    }
                }

                isSort = getResources().getBoolean(R.bool.issort);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            runQueue();
        }

        @Override
        protected Object doInBackground(Void... params) {
            // The max stores setting is read as an int and widened to long for the API call.
            int mcnt = getResources().getInteger(R.integer.favorite_store_max_locations);

            try {
                // On IOException or PxException the error is only logged and the last value of
                // stores, possibly null, is returned.
                stores = AppUtil.sPxAPI.locationsForStateProvince(getApplicationContext(), (long) mcnt,
                        mStateProvince, null);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            }
            return stores;
        }


        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result instanceof Exception) {
                AppUtil.showToast(SignUpActivityDesign1.this, result.toString(), true);
                mTask = null;
                runQueue();
                return;
            }
            gifDialog.dismiss();


            // A new list replaces storeLocations; with no list, the old one is emptied, so stale
            // stores from a previous state never show.
            if (result != null && result instanceof List) {
                storeLocations = (ArrayList) result;
            } else if (storeLocations != null) {
                storeLocations.clear();
            }

            List<String> list = new ArrayList<>();
            // The current favourite store text is cleared because the store list has just changed.
            favoriteStore.setText("");

            if (storeLocations != null && storeLocations.size() > 0) {
                for (int i = 0; i < storeLocations.size(); i++) {
                    list.add(storeLocations.get(i).getName());
                }

                // Drop duplicate store names before sorting
                Set<String> set = new HashSet<>();
                set.addAll(list);
                listFromSet = new ArrayList<>(set);

                Collections.sort(listFromSet);

                // The empty name goes in after sorting so it stays at index 0 as the "no
                // selection" row.
                listFromSet.add(0, "");


            } else {

                // With no stores, the list still holds the single empty row, so the picker is
                // never left without entries.
                listFromSet = new ArrayList<>();
                listFromSet.add(0, "");
            }

            setupFavoriteStoresUI();

            mTask = null;
            runQueue();
        }
    }

    /**
     * Class to load the enrollment configuration fields.
     */
    private class enrollmentFields extends AsyncTask<Void, Void, Object> {
        private String mCardTemplateCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!AppUtil.isConnected(SignUpActivityDesign1.this))
            {
                AppUtil.showToast(SignUpActivityDesign1.this,getResources().getString(R.string.not_connected),true);
                cancel(true);
            }
            else {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.show();

                } else {

                    if (mProgressDialog == null) {
                        mProgressDialog =
                                AppUtil.showProgressDialog(SignUpActivityDesign1.this, R.string.edit_loading_label,
                                        R.string.edit_loading_text, this);
                        mProgressDialog.show();
                        mProgressDialog.setCancelable(false);
                    }
                }

                String server_key = PreferenceManager.getDefaultSharedPreferences(SignUpActivityDesign1.this).getString("server_key", getString(R.string.server_selection_default));
                String[] card_template_code = getResources().getStringArray(R.array.card_template_code);
                String[] server_list = getResources().getStringArray(R.array.server_url);

                // Same index pairing of server_url and card_template_code as in the custom
                // questions task.
                if (server_key.equals(server_list[0])) {
                    mCardTemplateCode = card_template_code[0];
                } else if (server_key.equals(server_list[1])) {
                    mCardTemplateCode = card_template_code[1];
                } else if (server_key.equals(server_list[2])) {
                    mCardTemplateCode = card_template_code[2];
                }
            }
        }

        /**
         * Dialog cleanup matches onPreExecute, showing one of the two loading dialogs.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();

            } else if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }

            mTask = null;
        }

        /**
         * Errors are returned as the result object, not thrown.
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                return AppUtil.sPxAPI.getEnrollmentConfig(SignUpActivityDesign1.this, mCardTemplateCode);

            } catch (Exception e) {
                return e;
            }
        }

    }


}
