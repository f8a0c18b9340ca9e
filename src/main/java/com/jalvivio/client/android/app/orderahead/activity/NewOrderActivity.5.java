package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import io.reactivex.disposables.CompositeDisposable;
import java.util.List;
import java.util.Map;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface {

    Map<Marker, Store> mapMarker;
    LocationManager locationManager;
    double nearByLocationDistance = 50.0;
    private List<Store> mStores;
    private List<Store> tempStores;
    private Location lastLocation;
    GoogleMap map;

    TextView noLocationFoundTextView;
    StoreListAdapter storeListAdapter;
    RecyclerView locationRecyclerView;
    private boolean isBasketTransferForMM;
    EditText locationSearchEditText;
    private boolean isOloEnabled = false;
    private boolean isSignedIn = false;
    private boolean isOlOProviderEnabled = false;
    private boolean isOpenDiningProvider = false;

    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private String mLocationStoreGroupCode;

    private GoogleApiClient mGoogleApiClient;
    CompositeDisposable disposables;

    private LocationListener gpsLocationListener;
    private LocationListener networkLocationListener;
    private LocationListener createListener(final Activity activity) {
        return new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
            @Override
            public void onProviderEnabled(String provider) {
            }
            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {
                //Unregister from Gps and Network listener when fixed the latest/last location.
                unregisterLocationListeners();
                lastLocation = location;
                //Update local store variable for later use of LocationRequest.
                AppUtil.updateMyLocation(activity.getApplicationContext(), lastLocation.getLatitude(), lastLocation.getLongitude());
                String locationMaxDistance;
                try {
                    locationMaxDistance = myPref.getStringValue("locationMaxDistance");
                    convertStringToDouble(locationMaxDistance);
                    //Clear the existing values.
                    mStores.clear();
                    tempStores.clear();
                    // The search radius comes from nearByLocationDistance, which
                    // convertStringToDouble is expected to set from the stored preference;
                    // otherwise it stays at its default of 50.0.
                    mStores.addAll(AppUtil.sPxAPI.nearbyLocations(activity.getApplicationContext(), lastLocation.getLatitude(), lastLocation.getLongitude(), nearByLocationDistance, null, mLocationStoreGroupCode));
                    tempStores.addAll(mStores);
                }
                catch (Exception e){
                    Log.e("Exception", ""+e.getMessage());
                    return;
                }
                // An empty result leaves the list and map untouched in this path;
                // getStoreListResponse handles the empty case only when called with an empty list
                // from elsewhere.
                if (mStores!=null && mStores.size()>0) {
                    getStoreListResponse(mStores);
                    //Refresh the store list
                    if (storeListAdapter != null) {
                        // Scrolling is stopped and recycled views dropped before notifying, so no
                        // stale row from the old store list is rebound during the refresh.
                        locationRecyclerView.stopScroll();
                        locationRecyclerView.getRecycledViewPool().clear();
                        storeListAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
    }
    /**
     * Safe to call repeatedly: each listener is nulled after removal, so a second call does
     * nothing.
     */
    private void unregisterLocationListeners() {
        if (locationManager == null) {
            return;
        }
        if (gpsLocationListener != null) {
            locationManager.removeUpdates(gpsLocationListener);
            gpsLocationListener = null;
        }
        if (networkLocationListener!= null) {
            locationManager.removeUpdates(networkLocationListener);
            networkLocationListener = null;
        }
    }
    private String getLocationSearchEditTextValue() {
        return locationSearchEditText.getText().toString().trim();
    }
    private void getStoreListResponse(List<Store> storeList) {
        if (storeList.size() > 0) {
            // Favorites are fetched first only for a signed-in user with the ordering provider
            // enabled, outside basket transfer and the open-dining provider; every other case
            // draws the map and list directly.
            if (isOloEnabled && isOlOProviderEnabled && isSignedIn && !isBasketTransferForMM && !isOpenDiningProvider) {
                getFavoriteLocationRequest();
            } else {
                updateMapAndListUI();
            }
        } else {
            locationRecyclerView.stopScroll();
            locationRecyclerView.getRecycledViewPool().clear();
            storeListAdapter.notifyDataSetChanged();
            noLocationFoundTextView.setVisibility(View.VISIBLE);
            if (map != null) {
                map.clear();
            }
            mapMarker.clear();
        }
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // Clearing this value records that the screen is no longer visible.
        myPref.setStringValue("LastVisibleScreen", null);
        super.onStop();
        // Pending subscriptions are cleared after the superclass stop, so their results are not
        // delivered while the screen is stopped; the container stays usable for later ones.
        if (disposables != null) {
            disposables.clear();
        }
    }
}
