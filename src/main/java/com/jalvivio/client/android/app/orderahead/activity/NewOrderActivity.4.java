package com.jalvivio.client.android.app.orderahead.activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface {

    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    EditText locationSearchEditText;
    RecyclerView locationRecyclerView;
    StoreListAdapter storeListAdapter;
    RelativeLayout rl_maplistsetlayout;
    private List<Store> mStores;
    private List<Store> tempStores;
    Location l;
    int width, height, val;
    double nearByLocationDistance = 50;
    String distanceValue="";
    int maximumFilterValue = 0;

    private enum LocationType {
        NEAR_BY_LOCATION,
        POSTAL_CODE;
    }

    private String mLocationStoreGroupCode;

    boolean isstatecitysearchenabled, iscitysearchenabled, isAccessibilityEnabled, isSearchNearByLocationEmpty;


    /**
     * Builds and shows the distance filter popup. width, height and maximumFilterValue must be set
     * before this runs, since every margin and the seek bar position depend on them.
     */
    private void showFilterPopupScreen() {

        final Dialog alertDialog = new Dialog(this, R.style.AlertDialog);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.filter_popup_screen, null);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        // The popup cannot be closed with Back or by tapping outside, so Apply and Cancel are the
        // only ways to leave it.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setContentView(view);
        alertDialog.show();

        // All margins and paddings are fractions of the screen size so the popup scales with the
        // device; on a 1080-pixel-wide screen this margin is 80 pixels.
        final int mainLayoutTopPadding = (int) (width * 0.0741);
        final int mainLayoutLeftPadding = (int) (width * 0.0494);
        final int TextViewTitleTopPadding = (int) (height * 0.0149);

        final int SeekBarBottomPadding = (int) (height * 0.0224);
        final int ApplyCancelButtonVerticalPadding = (int) (height * 0.0109);

        final int ApplyCancelButtonHorizontalPadding = (int) (width * 0.1681);


        FrameLayout mainLayout = (FrameLayout) view.findViewById(R.id.filterAlertMainLayout);
        RelativeLayout innerLayout = (RelativeLayout) view.findViewById(R.id.filterAlertLayout);
        TextView titleTextView = (TextView) view.findViewById(R.id.filterAlertTitleTextView);
        TextView milesTextView = (TextView) view.findViewById(R.id.filterAlertMilesTextView);
        final DiscreteSeekBar seekBar = (DiscreteSeekBar) view.findViewById(R.id.filterAlertMilesSeekBar);
        TextView minimumMileTextView = (TextView) view.findViewById(R.id.filterAlertMinimumMilesTextView);
        TextView maximumMileTextView = (TextView) view.findViewById(R.id.filterAlertMaximumMilesTextView);
        final TextView selectedMileTextView = (TextView) view.findViewById(R.id.filterAlertSelectedMilesTextView);
        TextView applyTextView = (TextView) view.findViewById(R.id.filterAlertApplyTextView);
        TextView cancelTextView = (TextView) view.findViewById(R.id.filterAlertCancelTextView);


        FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        mainLayoutParams.setMargins(mainLayoutTopPadding, 0, mainLayoutTopPadding, 0);
        innerLayout.setLayoutParams(mainLayoutParams);

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        titleLayoutParams.setMargins(mainLayoutLeftPadding, TextViewTitleTopPadding, mainLayoutLeftPadding, 0);
        titleTextView.setLayoutParams(titleLayoutParams);

        RelativeLayout.LayoutParams seekBarLayoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        seekBarLayoutParams.setMargins(mainLayoutLeftPadding, SeekBarBottomPadding, mainLayoutLeftPadding, 0);
        seekBar.setLayoutParams(seekBarLayoutParams);


        RelativeLayout.LayoutParams minimumTextViewParams = (RelativeLayout.LayoutParams) minimumMileTextView.getLayoutParams();
        minimumTextViewParams.setMargins(mainLayoutTopPadding, 0, 0, SeekBarBottomPadding);
        minimumMileTextView.setLayoutParams(minimumTextViewParams);


        RelativeLayout.LayoutParams maximumTextViewParams = (RelativeLayout.LayoutParams) maximumMileTextView.getLayoutParams();
        maximumTextViewParams.setMargins(0, 0, mainLayoutLeftPadding, SeekBarBottomPadding);
        maximumMileTextView.setLayoutParams(maximumTextViewParams);


        RelativeLayout.LayoutParams selectedMileTextViewParams = (RelativeLayout.LayoutParams) selectedMileTextView.getLayoutParams();
        selectedMileTextViewParams.setMargins(mainLayoutLeftPadding, 0, mainLayoutLeftPadding, TextViewTitleTopPadding);
        selectedMileTextView.setLayoutParams(selectedMileTextViewParams);

        LinearLayout.LayoutParams cancelButtonLayoutParams = (LinearLayout.LayoutParams) cancelTextView.getLayoutParams();
        cancelButtonLayoutParams.setMargins(0, TextViewTitleTopPadding, mainLayoutLeftPadding, TextViewTitleTopPadding);
        cancelButtonLayoutParams.width = ApplyCancelButtonHorizontalPadding;
        cancelTextView.setLayoutParams(cancelButtonLayoutParams);
        cancelTextView.setPadding(0, ApplyCancelButtonVerticalPadding, 0, ApplyCancelButtonVerticalPadding);

        LinearLayout.LayoutParams applyButtonLayoutParams = (LinearLayout.LayoutParams) applyTextView.getLayoutParams();
        applyButtonLayoutParams.setMargins(0, TextViewTitleTopPadding, mainLayoutLeftPadding, TextViewTitleTopPadding);
        applyButtonLayoutParams.width = ApplyCancelButtonHorizontalPadding;
        applyTextView.setLayoutParams(applyButtonLayoutParams);
        applyTextView.setPadding(0, ApplyCancelButtonVerticalPadding, 0, ApplyCancelButtonVerticalPadding);


        Utils.convertTextViewFont(NewOrderActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, titleTextView, milesTextView, selectedMileTextView, minimumMileTextView, maximumMileTextView);
        Utils.convertTextViewFont(NewOrderActivity.this, Utils.PRIMARY_FONT_TYPE, applyTextView, cancelTextView);


        String mileValue = myPref.getStringValue("locationMaxDistance");

        // Fall back to the default distance when none has been saved

        if (TextUtils.isEmpty(mileValue)) {
            mileValue = String.valueOf(getResources().getInteger(R.integer.new_order_filter_alert_default_miles_value));
        }


        // The saved distance becomes a 0–100 seek bar position as a share of maximumFilterValue;
        // with a 10-mile value and a 50-mile maximum the bar sits at 20. A maximumFilterValue of 0
        // gives an infinite or NaN quotient, and a saved value that is not a number throws
        // NumberFormatException.
        seekBar.setProgress((int) ((Double.parseDouble(mileValue) / Double.parseDouble("" + maximumFilterValue)) * 100));
        selectedMileTextView.setText("(Selected " + getResources().getInteger(R.integer.new_order_filter_alert_minimum_miles_value) + " - " + mileValue + " miles)");

        //for tts
        seekBar.requestFocus();
        seekBar.setContentDescription(mileValue + getResources().getString(R.string.new_order_filter_alert_miles_text) + "Adjustable");


        // Convert progress level into miles value

        if (seekBar.getProgress() == 100) {
            convertStringToDouble(String.valueOf(maximumFilterValue));
            distanceValue = String.valueOf(maximumFilterValue);
        }else{
            convertStringToDouble(String.valueOf(seekBar.getProgress()));
            // Below the top position the distance kept here is the raw progress value and is not
            // scaled by maximumFilterValue the way it is in onProgressChanged.
            distanceValue = String.valueOf(seekBar.getProgress());

        }


        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean b) {

                // This flag records that the user moved the bar while this dialog was open.
                iseekBarValueChanged = true;

                // The cast to float keeps value / 100 from becoming integer division, which would
                // give 0 for every position under 100. At position 35 with a 50-mile maximum this
                // gives 17.5 miles.
                double convertedMileValue = ((float) value / 100) * maximumFilterValue;

                // The cast truncates rather than rounds, so 17.5 becomes 17 and the label and
                // distanceValue always show whole miles.
                convertedMileValue = (int) convertedMileValue;


                convertStringToDouble(String.valueOf((int) convertedMileValue));
                distanceValue = String.valueOf((int) convertedMileValue);

                selectedMileTextView.setText("(Selected " + getResources().getInteger(R.integer.new_order_filter_alert_minimum_miles_value) + " - " + (int)convertedMileValue + " miles)");

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The spoken label is built from val, which this listener never updates, so it can
                // differ from the distance now shown.
                AppUtil.setADALabel(seekBar, val + getResources().getString(R.string.new_order_filter_alert_miles_text) + "Adjustable");
            }
        });


        applyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the filter runs, so it is already closed while
                // results are applied.
                alertDialog.dismiss();
                applyFilterResults();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }


    TextView slideMenuTitleTextView;
    MapView supportMapFragment;
    private String title=null;
    private Location lastLocation;
    private boolean isSignedIn = false;
    private LocationListener gpsLocationListener;
    private LocationListener networkLocationListener;
    LocationManager locationManager;
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onStart() {
        // The client is connected before super.onStart(), and only when it exists, so a screen
        // without Play services location still starts.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        super.onStart();

    }

    private boolean isSideDrawerLocationEnable;


    public boolean isSideDrawerLocationEnable() {
        return isSideDrawerLocationEnable;
    }

    PreferencesManager myPref;

    private boolean iseekBarValueChanged = false;
    private boolean isBasketNotCreatedForOD;


    //Override Methods
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen resets the order type to takeout.
        myPref.setStringValue("ODOrderType", "takeout");
        isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());
        supportMapFragment.onResume();

        isBasketNotCreatedForOD = false;

        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        isAccessibilityEnabled = am.isEnabled();
        // When touch exploration is on, the map and list toggle is hidden with INVISIBLE, so it
        // still keeps its space in the layout.
        if (isAccessibilityEnabled && am.isTouchExplorationEnabled()) {
            rl_maplistsetlayout.setVisibility(View.INVISIBLE);
        } else {
            rl_maplistsetlayout.setVisibility(View.VISIBLE);
        }

        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(this);

        // Checking GPS is enabled or not

        if (getGPSstatus()) {
            // The adapter is told GPS is on only when the provider is enabled and fine location is
            // granted; coarse permission alone is not enough.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                storeListAdapter.setisGpsEnabled(true);
            } else {
                storeListAdapter.setisGpsEnabled(false);

            }
        } else {
            storeListAdapter.setisGpsEnabled(false);
        }

        // A shared API client is created here if none exists, because the store requests below
        // depend on it.
        if (AppUtil.sPxAPI == null)
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(NewOrderActivity.this);
        // Load store list

        if (locationSearchEditText.getText().toString().trim().length() > 0) {

            if (isstatecitysearchenabled) {
                // Text longer than two characters that is not all digits counts as a city name,
                // and only when city search is enabled.
                if (iscitysearchenabled && locationSearchEditText.getText().toString().trim().length() > 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString().trim())) {
                    slideMenuTitleTextView.setText(getString(R.string.new_order_choose_location_title_text));

                    AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", true);
                    initSearchbyCity(locationSearchEditText.getText().toString().trim(), this);

                } else if (locationSearchEditText.getText().toString().trim().length() == 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString().trim())) {
                    slideMenuTitleTextView.setText(getString(R.string.new_order_choose_location_title_text));

                    AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
                    new GetLocationsForState(locationSearchEditText.getText().toString().trim(), l).execute();
                } else {
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", true);
                    getStoreValuesRequest(LocationType.POSTAL_CODE);
                }
            } else {
                AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", true);
                getStoreValuesRequest(LocationType.POSTAL_CODE);
            }
        } else {
            // A check result other than -1 (PERMISSION_DENIED) means the permission was granted.
            if (getGPSstatus() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != -1) {
                Log.e("Executing_", "Nearby");
                getStoreValuesRequest(LocationType.NEAR_BY_LOCATION);
            } else {
                // With no search text and no usable GPS, no store request is sent; only the flag
                // is cleared.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
            }
        }


        if(AppUtil.getScreen(this, 3, R.array.screens_array) !=null) {
            AppUtil.setGoogleAnalyticsScreenTracking(this, AppUtil.getScreen(this, 3, R.array.screens_array));
        }


    }


    /**
     * Uses the best known location when it is fresh enough, or clears it and waits for GPS and
     * network fixes when it is too old.
     */
    private void updateListUI() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastLocation = AppUtil.getBestLocation(this, locationManager);

            gpsLocationListener = createListener();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);

            if (AppUtil.locationTooOld(lastLocation)) {


                // The stale location is dropped, so only a callback from one of the listeners will
                // fill in the store list.
                lastLocation = null;
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                networkLocationListener = createListener();
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);

            } else {


                try {
                    mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(this);
                    // The nearby stores are appended to mStores without clearing it first, so a
                    // repeated call can add the same stores again.
                    mStores.addAll(AppUtil.sPxAPI.nearbyLocations(this, lastLocation.getLatitude(), lastLocation.getLongitude(), nearByLocationDistance, null, mLocationStoreGroupCode));

                } catch (Exception e) {
                    unregisterLocationListeners();
                }

                // Listeners are removed on both paths, so no update arrives after a location-based
                // load has been tried.
                unregisterLocationListeners();

                if (mStores != null && mStores.size() != 0)
                    getStoreListResponse(mStores);
            }
        }
    }


    /**
     * Each listener stops all updates on its first fix, so a store search runs only once per
     * registration, even when both GPS and network are registered.
     */
    private LocationListener createListener() {
        return new LocationListener() {
            // Called back when location changes

            public void onLocationChanged(Location location) {


                unregisterLocationListeners();

                lastLocation = location;

                AppUtil.updateMyLocation(getApplicationContext(), lastLocation.getLatitude(), lastLocation.getLongitude());

                try {
                    mStores.clear();
                    tempStores.clear();
                    // mStores and tempStores are cleared together and refilled from the same
                    // result, keeping tempStores as a copy of the full unfiltered list.
                    mStores.addAll(AppUtil.sPxAPI.nearbyLocations(NewOrderActivity.this, lastLocation.getLatitude(), lastLocation.getLongitude(), nearByLocationDistance, null, mLocationStoreGroupCode));
                    tempStores.addAll(mStores);

                } catch (Exception e) {
                    // If the lookup fails, both lists remain empty and the view is not refreshed.
                    return;
                }

                if (mStores != null && mStores.size() > 0) {
                    getStoreListResponse(mStores);
                    // Scrolling is stopped and recycled views are cleared before
                    // notifyDataSetChanged, so no old row view is reused with the new data.
                    locationRecyclerView.stopScroll();
                    locationRecyclerView.getRecycledViewPool().clear();
                    storeListAdapter.notifyDataSetChanged();
                }
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
    }


    // Runtime Permission
    private boolean hasLocationPermissionEnabled() {
        // Returns false as soon as the GPS provider is off, before any permission is checked.
        final LocationManager mLm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (mLm != null && !mLm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(NewOrderActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Request code 10 is the location permission request. Only the first result is
            // checked, so granting that first permission counts as success.
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (AppUtil.sPxAPI == null) {
                        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(NewOrderActivity.this);
                    }
                    // The card number is read right after the client is created, before any
                    // location work begins.
                    AppUtil.sPxAPI.getCardNumber();

                    lastLocation = AppUtil.getBestLocation(this, locationManager);

                    l = AppUtil.getMyLastLocation(this);

                    // Register listener to get GPS updates
                    gpsLocationListener = createListener();
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);

                    if (AppUtil.locationTooOld(lastLocation)) {
                        lastLocation = null;
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                        networkLocationListener = createListener();
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);

                    } else {
                        // Text in the search box takes priority over a nearby search.
                        if (!TextUtils.isEmpty(getLocationSearchEditTextValue())) {
                            getStoreValuesRequest(LocationType.POSTAL_CODE);
                        } else {
                            searchNearByLocation();
                        }
                    }
                    // The view is cleared and store groups are loaded whether the permission was
                    // granted or not.
                    clearView();

                    new NewOrderActivity.GetStoreGroupLocations().execute();

                } else {
                    clearView();

                    new NewOrderActivity.GetStoreGroupLocations().execute();

                }
                break;
            }

            // Other request codes return early, so "stopPopup" is stored only after request 10.
            default:
                return;
        }
        myPref.setBooleanValue("stopPopup", true);
    }


    //Http Networking
    public void searchNearByLocation() {
        try {
            // GPS Location
            lastLocation = AppUtil.getMyLastLocation(this);
            // The stored location is tried first; a new LocationManager and a GPS listener are set
            // up only when it is missing.
            if (lastLocation == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                lastLocation = AppUtil.getBestLocation(this, locationManager);

                gpsLocationListener = createListener(this);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
            }

            title = getString(R.string.new_order_title_text);
            slideMenuTitleTextView.setText(title);

            // The fused provider is asked last, and only while its client is connected.
            if (lastLocation == null && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }

            if (lastLocation == null) {
                // With no location from any source, the search is skipped and only this flag
                // records that it came back empty.
                isSearchNearByLocationEmpty = true;
            } else {
                // Load store list
                new GetNearbyLocations(lastLocation).execute();
            }
        } catch (Exception e) {
            // Any failure only hides the progress bar; the error is not otherwise reported.
            dismissProgressBar();
        }
    }

}
