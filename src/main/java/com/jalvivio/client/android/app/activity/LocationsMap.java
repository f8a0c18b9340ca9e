/*
 * Shows stores on a Google map. onCreate reads the last known position and, if there is one,
 * fetches nearby stores on a background task, while onResume asks the map fragment for its map
 * each time. Both paths end in showStores, which returns early until the map exists, so whichever
 * of map and store list arrives second draws the markers. mStores and myLocation are shared
 * between the activity and the task. Each marker carries its Store as its tag, which the info
 * window click reads back.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The map tab of the locations screens ("locations_tab" 2): the stores near the last known
 * position as markers; a marker's info window opens LocationsDetails for that store. A
 * "storeCode" extra centres the map on that store.
 */
public class LocationsMap extends DrawerActivity implements OnMapReadyCallback {
    private GoogleMap map;
    private List<Store> mStores = new ArrayList<>();
    private Location myLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.locations_map, null, false);
        frameLayout.addView(view, 0);
        titleTextView.setText(getString(R.string.locations_map_title));
        // Written in both onCreate and onResume, so coming back to this screen also records the
        // map tab.
        AppUtil.saveStringToPrefs(this, "locations_tab", "2");
        myLocation = AppUtil.getMyLastLocation(this);
        if (myLocation != null) {
            // Without a position nothing is fetched, the map stays empty and showStores has no
            // focus to move to.
            new GetNearbyLocations().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentPosition = -1;
        AppUtil.saveStringToPrefs(this, "locations_tab", "2");
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        showStores();
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag was set in showStores, so every marker added there carries its Store.
                Store store = (Store) marker.getTag();
                Intent details = new Intent(LocationsMap.this, LocationsDetails.class);
                details.putExtra("store", store);
                if (myLocation != null) {
                    details.putExtra("last_location_long", myLocation.getLongitude());
                    details.putExtra("last_location_lat", myLocation.getLatitude());
                }
                startActivity(details);
            }
        });
    }

    private void showStores() {
        if (map == null) {
            return;
        }
        // Clearing first keeps markers from doubling, since onMapReady runs again after each
        // onResume and the task's result also calls this method.
        map.clear();
        String storeCode = getIntent().getStringExtra("storeCode");
        LatLng focus = myLocation == null ? null : new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        for (Store store : mStores) {
            LatLng position = new LatLng(store.getLatitude(), store.getLongitude());
            Marker marker = map.addMarker(new MarkerOptions().position(position).title(store.getName()));
            marker.setTag(store);
            // The focus starts at the user's position. With no position, the first store becomes
            // the focus, and a store whose code matches the "storeCode" extra always wins.
            // Example: no position, stores A, B and C, storeCode "B": focus goes to A, then to B,
            // and the camera centres on B at zoom 11.
            if (focus == null || (storeCode != null && storeCode.equals(store.getCode()))) {
                focus = position;
            }
        }
        if (focus != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(focus, 11));
        }
    }

    private class GetNearbyLocations extends AsyncTask<Void, Void, List<Store>> {
        @Override
        protected List<Store> doInBackground(Void... params) {
            try {
                // The radius is the first entry of R.array.distance_array, parsed as a number; any
                // failure, a non-numeric entry included, is caught and yields null.
                return AppUtil.sPxAPI.nearbyLocations(LocationsMap.this, myLocation.getLatitude(),
                        myLocation.getLongitude(),
                        Double.valueOf(getResources().getStringArray(R.array.distance_array)[0]), null, AppUtil.getLocationStoreGroupCode(LocationsMap.this));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Store> stores) {
            // A null result keeps the previous store list and markers.
            if (stores != null) {
                mStores = stores;
                showStores();
            }
        }
    }
}
