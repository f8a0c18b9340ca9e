/*
 * Shows a settings screen with two checkboxes, one for location-based geofencing and one for
 * notifications, and stores each choice as a "true" or "false" string in preferences. onCreate
 * reads the GPS provider state, and setupUI then inflates the layout into the drawer frame and
 * restores both checkboxes from the "gcm_checkbox_mode" and "location_geofence" preferences;
 * onResume repeats that sync each time the screen returns. While "location_geofence" is "false", a
 * one-second Timer polls GPS and writes the "location_service" and "location_geofence" flags,
 * which checkSettings and locationServices then read to choose the checkbox state. Granted
 * permissions start GetRegions, a background fetch that shows the geofence rows only when at least
 * one region is defined. The timer is stopped in onPause, and the geofence-on paths of setupUI and
 * onResume stop it as well.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvivio.client.android.api.GeoRegions;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses the titleTextView, frameLayout and currentPosition fields inherited from DrawerActivity.
 */
public class LocationSettings extends DrawerActivity {
    /**
     * Cached GPS provider state, refreshed in onCreate, in onResume and on every timer tick;
     * onCheckboxClicked and checkSettings read this cached value instead of querying the
     * LocationManager again.
     */
    private boolean isGPSEnabled = false;
    private LocationManager locationManager;

    private CheckBox chk_location_settings;
    private CheckBox gcm_notification_checkbox;
    /**
     * Raw preference string; only "true" and "false" change the checkbox, so any other stored
     * value leaves the checkbox as the layout defines it.
     */
    private String gcm_checkbox_State;

    private LinearLayout geofencetextLayout;
    private LinearLayout geofencetoggleLayout;
    private static final String TAG = LocationSettings.class.getSimpleName();
    /**
     * One request code serves both the full permission request and the background-only request in
     * checkBackgroundLocationPermissionAPI30, so onRequestPermissionsResult tells them apart by
     * their results.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Requested as a whole whenever checkPermission finds neither location permission granted or
     * finds background access still missing.
     */
    String[] permissions = CustomPermissionManager.getPermissionTags();


    /**
     * Null means no polling is running; startTimerTask and stopTimerTask keep this invariant so
     * that at most one Timer exists.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Read before setupUI because checkSettings, reached from setupUI, copies isGPSEnabled
        // into the checkbox.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // The Integer 3 is stored both in the static AppUtil.accountSubScreen and in the
        // preferences under "location_settings".
        AppUtil.accountSubScreen = 3;
        AppUtil.saveIntegerToPrefs(getApplicationContext(), "location_settings", 3);
        // Restores the API object written in onSaveInstanceState, so a recreated activity still
        // has AppUtil.sPxAPI for GetRegions.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }
        setupUI();
    }

    public void setupUI() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(
                R.layout.location_settings, null, false);
        RelativeLayout layoutInput = (RelativeLayout) view
                .findViewById(R.id.location_set_header);
        layoutInput.setVisibility(View.GONE);

        Intent i = getIntent();
        // Title comes from the launching intent's "title" extra and is null when that extra is
        // absent.
        titleTextView.setText(i.getStringExtra("title"));

        LinearLayout bottombar = (LinearLayout) view.findViewById(R.id.bottombar);
        bottombar.setVisibility(View.GONE);
        // The inflated view must be attached before the findViewById calls below, because they
        // search the activity's hierarchy and not the detached view.
        frameLayout.addView(view, 0);
        chk_location_settings = findViewById(R.id.location_setting_checkbox);
        geofencetextLayout = findViewById(R.id.layout_geofencetext);
        geofencetoggleLayout = findViewById(R.id.layout_geofence);
        gcm_notification_checkbox = findViewById(R.id.gcm_notification_checkbox);


        if (AppUtil.getStringToPrefs(this, "gcm_checkbox_mode") != null) {
            gcm_checkbox_State = AppUtil.getStringToPrefs(this, "gcm_checkbox_mode");
            if (gcm_checkbox_State.equals("true")) {
                gcm_notification_checkbox.setChecked(true);
            }
            if (gcm_checkbox_State.equals("false")) {
                gcm_notification_checkbox.setChecked(false);
            }
        }

        // "false" means the user switched geofencing off, so polling starts to catch GPS being
        // switched on later; any other stored value stops polling and ticks the box. With no
        // stored value, neither branch runs.
        if (AppUtil.getStringToPrefs(this, "location_geofence") != null) {
            if (AppUtil.getStringToPrefs(this, "location_geofence").equals("false")) {

                startTimerTask();
                checkSettings();

            } else {
                stopTimerTask();
                chk_location_settings.setChecked(true);
            }
        }
    }


    /**
     * Stores the clicked checkbox's new state under "gcm_checkbox_mode", which setupUI reads back
     * on the next creation.
     */
    public void ongcmCheckboxClicked(View view) {
        gcm_notification_checkbox = (CheckBox) view;
        if (gcm_notification_checkbox.isChecked()) {
            AppUtil.saveStringToPrefs(this, "gcm_checkbox_mode", "true");
        } else {
            AppUtil.saveStringToPrefs(this, "gcm_checkbox_mode", "false");
        }
    }

    /**
     * A tick with GPS off shows an alert, unticks the box on OK and leaves the preference
     * unchanged; a tick with GPS on starts geofencing and saves "true". Unticking saves "false",
     * clears "location_service", stops geofencing and starts polling.
     */
    public void onCheckboxClicked(View view) {
        chk_location_settings = (CheckBox) view;
        if (chk_location_settings.isChecked()) {

            if (!isGPSEnabled) {


                // A boolean resource chooses between the custom dialog and the stock AlertDialog;
                // both untick the box when OK is pressed.
                if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                    CustomDialogModal.newInstance(this,getResources().getString(R.string.location_settings_alert_title),getResources().getString(R.string.location_settings_alert_message), "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                        @Override
                        public void onClick(int btnId, Dialog dialog, String response) {
                            switch (btnId){
                                case R.id.okButton :
                                    chk_location_settings.setChecked(false);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });

                } else {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(LocationSettings.this);
                    alertDialog.setTitle(R.string.location_settings_alert_title);
                    alertDialog.setMessage(R.string.location_settings_alert_message);

                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    chk_location_settings.setChecked(false);


                                }
                            });


                    alertDialog.show();
                }
                // Runs straight away, not after the alert closes, because neither dialog blocks.
                startGeofence(false);
            } else {
                startGeofence(true);

                AppUtil.saveStringToPrefs(this, "location_geofence", String.valueOf(chk_location_settings.isChecked()));
            }


        } else {
            AppUtil.saveStringToPrefs(this, "location_geofence", String.valueOf(chk_location_settings.isChecked()));
            // Clearing this flag re-arms auto-enable: while GPS stays off, the next tick sets it
            // to "true", and a later tick with GPS on then sets "location_geofence" to "true",
            // which onResume treats as switched on.
            AppUtil.saveStringToPrefs(this,"location_service",null);
            startGeofence(false);


            if (timer == null) {
                startTimerTask();
            }

        }
    }


    /**
     * Builds a new Geofencing object on each call, passing the requested on or off state.
     */
    public void startGeofence(boolean value) {
        new Geofencing(this, value).startGeofence();
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopTimerTask();
        // Reset to false so the next onResume runs AppUtil.checkPermission;
        // onRequestPermissionsResult sets it to true, so a resume that follows a permission result
        // skips the check.
        AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppUtil.getBoolToPrefs(getApplicationContext(), "stopPopup"))
            AppUtil.checkPermission(this);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The checkbox first mirrors GPS, then checkSettings below may override it from the stored
        // flags.
        chk_location_settings.setChecked(isGPSEnabled);

        if (AppUtil.getStringToPrefs(this, "location_geofence") != null) {
            if (AppUtil.getStringToPrefs(this, "location_geofence").equals("false")) {
                if (timer == null) {
                    startTimerTask();
                }
                checkSettings();

            } else {
                // Geofencing is stored as on, so polling is no longer needed.
                stopTimerTask();

                chk_location_settings.setChecked(isGPSEnabled);
                checkSettings();
            }
        }
    }

    /**
     * Returning early when a timer exists prevents two timers from polling at once.
     */
    public void startTimerTask() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        try {
            // Runs timerTask immediately, then once every 1000 ms on the Timer's own background
            // thread. Each start schedules a fresh wrapper around timerTask, because a TimerTask
            // cannot be scheduled again once its Timer has been cancelled.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, 0, 1000);
        } catch (Exception e) {

        }
    }


    public void stopTimerTask() {

        if (timer != null) {
            // cancel drops any pending runs; nulling the field lets the next startTimerTask build
            // a new Timer.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * With "location_service" set to "true" the checkbox shows the GPS state; otherwise
     * locationServices picks it from "location_geofence".
     */
    public void checkSettings() {
        CheckBox chk_location_settings = findViewById(R.id.location_setting_checkbox);
        if (AppUtil.getStringToPrefs(this, "location_service") != null) {
            if (AppUtil.getStringToPrefs(this, "location_service").equals("true")) {
                chk_location_settings.setChecked(isGPSEnabled);

            } else {
                locationServices();
            }
        } else {
            locationServices();
        }
    }

    /**
     * "false" unticks the box; any other value, or no stored value, ticks it.
     */
    private void locationServices() {
        if (AppUtil.getStringToPrefs(this, "location_geofence") != null) {
            if (AppUtil.getStringToPrefs(this, "location_geofence").equals("false")) {
                chk_location_settings.setChecked(false);
            } else {
                chk_location_settings.setChecked(true);
            }
        } else {
            chk_location_settings.setChecked(true);
        }
    }


    // Polls the GPS provider state every second and records it in the preferences
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            locationManager = (LocationManager) getApplicationContext()
                    .getSystemService(LOCATION_SERVICE);
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            // GPS off and box unticked marks "location_service" true; GPS on and box unticked with
            // that mark set promotes "location_geofence" to true; every other combination writes
            // nothing.
            if (!isGPSEnabled && !chk_location_settings.isChecked()) {
                AppUtil.saveStringToPrefs(LocationSettings.this, "location_service", "true");
            } else {
                if (isGPSEnabled && !chk_location_settings.isChecked()) {
                    if (AppUtil.getStringToPrefs(LocationSettings.this, "location_service") != null) {
                        if (AppUtil.getStringToPrefs(LocationSettings.this, "location_service").trim().equals("true")) {
                            AppUtil.saveStringToPrefs(LocationSettings.this, "location_geofence", "true");
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so that the value is in the bundle the platform keeps and onCreate
        // restores.
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
        super.onSaveInstanceState(outState);
        Log.e("onSaveInstanceState", "onSaveInstanceState");
    }

    @Override
    public void onBackPressed() {
        // Cleared before the drawer activity handles back navigation.
        currentPosition = -1;
        super.onBackPressed();
    }

    /**
     * Checks the location permissions and requests them if they are missing
     */

    private boolean checkPermission(Activity context) {
        List<String> listpermissionsNeeded = new ArrayList<String>();

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && !isNeedToCheckBackGroundPermission()) {
            new GetRegions().execute();
            if (isGPSEnabled) {
                chk_location_settings.setChecked(true);
                startGeofence(true);
            } else {
                chk_location_settings.setChecked(false);
                startGeofence(false);
            }
        } else {

            listpermissionsNeeded.addAll(Arrays.asList(permissions));
        }
        if (!listpermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listpermissionsNeeded.toArray(new String[listpermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only on Android 10 (API 29) or later when background location is not granted; older
     * versions have no separate background permission, so the result there is false.
     */
    boolean isNeedToCheckBackGroundPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // The first result decides the case: if it is granted, regions load, geofencing
                // follows GPS, and a background-access prompt follows if that grant is still
                // missing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GetRegions().execute();
                    if (isGPSEnabled) {
                        chk_location_settings.setChecked(true);
                        startGeofence(true);
                    } else {
                        chk_location_settings.setChecked(false);
                        startGeofence(false);
                    }
                    checkBackgroundLocationPermissionAPI30();
                } else if (grantResults.length > 0 && (this.permissions[0] == Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startGeofence(true);
                    } else {
                        Log.e("TAG", "ACCESS_BACKGROUND_LOCATION PERMISSION not GRANTED ");
                    }
                }
                break;
        }
        // Set whatever the request code, so the resume that follows does not prompt for
        // permissions again.
        AppUtil.saveBoolToPrefs(getApplicationContext(), "stopPopup", true);
    }

    /**
     * Loads the region definitions and shows the geofence options only when regions exist
     */
    public class GetRegions extends AsyncTask<Void, Void, Object> {
        /**
         * Stays null if any of the three exceptions is thrown, and onPostExecute then leaves the
         * geofence rows as they were.
         */
        public RegionDefinitions regionDefinitions;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Runs on the AsyncTask worker thread through the shared AppUtil.sPxAPI instance.
                regionDefinitions = AppUtil.sPxAPI.getRegionDefinitions(LocationSettings.this);
            } catch (IOException e) {
                Log.e(TAG + ".GetRegionDefinitions.doInBackground", e.getMessage(), e);
            } catch (PxException e) {
                Log.e(TAG + ".GetRegionDefinitions.doInBackground", e.getMessage(), e);
            } catch (PxInvalidTokenException e) {
                Log.e(TAG + ".GetRegionDefinitions.doInBackground", e.getMessage(), e);

            }
            return regionDefinitions;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (result instanceof PxException || result instanceof PxInvalidTokenException) {
            } else if (result instanceof IOException) {
            }
            if (result != null) {
                List<GeoRegions> geoRegions = ((RegionDefinitions) result).getGeoRegions();
                // For example, two regions make both geofence rows visible, while an empty or null
                // list hides both.
                if (geoRegions != null && geoRegions.size() > 0) {

                    geofencetextLayout.setVisibility(View.VISIBLE);
                    geofencetoggleLayout.setVisibility(View.VISIBLE);
                } else {
                    geofencetextLayout.setVisibility(View.GONE);
                    geofencetoggleLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    private void checkBackgroundLocationPermissionAPI30() {
        // Returns early when background location is already granted, so the explanation dialog
        // appears only when it is missing.
        if (checkSinglePermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) return;

        CustomDialogModal.newInstance(this, getResources().getString(R.string.no_background_locations_found_tile), getResources().getString(R.string.no_background_locations_found), "OK", "CANCEL", CustomDialogModal.DialogType.ALERTCONFIRMATION
                , new DialogClickListner() {
                    @Override
                    public void onClick(int btnId, Dialog dialog, String response) {
                        switch (btnId) {
                            case R.id.confirm_yes_btn:
                                dialog.dismiss();
                                // Reuses MULTIPLE_PERMISSIONS, so the answer returns to the same
                                // case in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(LocationSettings.this,new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, MULTIPLE_PERMISSIONS);
                                break;

                            case R.id.confirm_no_btn:
                                dialog.dismiss();
                                break;
                        }
                        // Also closes the dialog for any button the switch does not list.
                        dialog.dismiss();
                    }
                });


    }

    private boolean checkSinglePermission(String permission) {

        return ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED;
    }


}
