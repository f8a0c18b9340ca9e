/*
 * Loads region definitions from the server and registers them as geofences with the Play services
 * location APIs. Setup starts with startGeofence, which checks background location permission on
 * Android 10 and later, then initGeoFencing, which reads the printed card number and launches
 * GetRegions. GetRegions' onPostExecute stores the regions and the event token. When
 * location_settings is true, it fills mGeofenceList through createGeofences and connects a
 * GoogleApiClient. The connection callback looks up a location and then adds the collected
 * geofences, with a broadcast PendingIntent to GeofenceBroadcastReceiver that carries the token
 * and card number. The listeners are bound to curr_con through a cast, so curr_con must be an
 * Activity.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.GeoRegions;
import com.jalvivio.client.android.api.RegionDefinitions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.GeofenceBroadcastReceiver;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Geofencing implements LocationListener {

    private static final String TAG = Geofencing.class.getSimpleName();
    /**
     * Created empty in initGeoFencing and appended to by createGeofences; it stays null until
     * initGeoFencing runs.
     */
    ArrayList<Geofence> mGeofenceList;
    private GoogleApiClient mGoogleApiClient;
    PendingIntent mGeofencePendingIntent;
    LocationRequest mLocationRequest;
    private Context curr_con;
    Context ctx;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Chooses what onPostExecute does with the loaded regions: register geofences when true,
     * disconnect any existing client when false.
     */
    private boolean location_settings = false;
    LocationListener locationListener;
    /**
     * Written asynchronously by the last-location listener and by the one-shot update callback in
     * onConnected.
     */
    Location location = null;
    double currentLatitude, currentLongitude;
    /**
     * Set in onPostExecute and iterated by createGeofences, so createGeofences has nothing to read
     * before the regions have loaded.
     */
    private List<GeoRegions> geoRegions;
    /**
     * Region event token from the loaded definitions. It is put into the broadcast intent under
     * the "accessToken" key, which GeofenceIntentService reads.
     */
    private String resultEventAccessToken;
    private GeofencingClient geofencingClient;
    private String printedCardNumber;


    /**
     * Both location clients are created once per instance and reused by all later calls.
     */
    public Geofencing(Context context, boolean location_settings) {
        this.curr_con = context;
        this.location_settings = location_settings;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        geofencingClient = LocationServices.getGeofencingClient(context);

    }

    public void startGeofence() {
        try {
            // On Android 10 and later, nothing is started without ACCESS_BACKGROUND_LOCATION. No
            // permission request is made here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int backgroundPermissionCheckResult =
                        ActivityCompat.checkSelfPermission(curr_con,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                if (backgroundPermissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                    initGeoFencing();
                }
            } else {
                initGeoFencing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGeoFencing() {
        Log.e("initGeoFencing", "GeoFencing_Started");
        try {
            // Needs AppUtil.sPxAPI to be set already. Any failure is swallowed, and
            // printedCardNumber keeps its previous value, which is null on the first run.
            printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGeofenceList = new ArrayList<>();
        // High accuracy with a 1000 ms interval. This request is used only for the one-shot update
        // in onConnected.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1 * 1000)
                .setFastestInterval(1 * 1000);

        // The region fetch runs off the main thread. The rest of the setup continues in
        // onPostExecute on the main thread.
        new GetRegions().execute();

    }


    /**
     * Once connected, obtains the current location and registers the collected geofences.
     */
    private GoogleApiClient.ConnectionCallbacks connectionAddListener =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    Log.i(TAG, "onConnected");

                    // The location lookup runs only when both location permissions are granted; the cast
                    // requires curr_con to be an Activity.
                    if (ActivityCompat.checkSelfPermission(curr_con, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(curr_con, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mFusedLocationClient.getLastLocation()
                                .addOnSuccessListener((Activity) curr_con, new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location l) {
                                        location = l;

                                    }
                                });


                        // The getLastLocation listener runs later on the main thread, so this
                        // check sees the value location held when onConnected started.
                        if (location == null) {

                            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                    new LocationCallback() {
                                        @Override
                                        public void onLocationResult(LocationResult locationResult) {
                                            // Removing updates at the first result turns the 1000
                                            // ms request into a single fix.
                                            mFusedLocationClient.removeLocationUpdates(this);
                                            onLocationChanged(locationResult.getLastLocation());
                                            location = locationResult.getLastLocation();
                                            // The returned PendingIntent is not used here.
                                            getGeofencePendingIntent();
                                        }
                                    },
                                    Looper.myLooper());

                        } else {
                            currentLatitude = location.getLatitude();
                            currentLongitude = location.getLongitude();
                            Log.i(TAG, "" + currentLatitude + " WORKS " + currentLongitude);
                            createGeofences();
                        }
                    }
                    // Register the collected geofences
                    if (mGeofenceList != null && mGeofenceList.size() > 0) {
                        try {
                            geofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                                    .addOnSuccessListener((Activity) curr_con, new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void v) {

                                        }
                                    })
                                    .addOnFailureListener((Activity) curr_con, new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {

                                        }
                                    });
                        } catch (SecurityException securityException) {
                            // addGeofences throws SecurityException when fine location permission
                            // is missing; the registration is then dropped and only logged.
                            Log.e(TAG, "Error");
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onConnectionSuspended(int flag) {
                    Log.e(TAG, "onConnectionSuspended");
                }
            };

    public void initGoogleAPIClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(curr_con)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(connectionAddListener)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();
        // connect returns at once; onConnected or onConnectionFailed is called later.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location arg0) {

    }


    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener =
            new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    Log.e(TAG, "onConnectionFailed");
                }
            };

    /**
     * Create a PendingIntent that delivers geofence transitions to GeofenceBroadcastReceiver.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Returns the cached intent when one is set; otherwise a new broadcast PendingIntent is
        // built on every call.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }

        Intent intent = new Intent(curr_con, GeofenceBroadcastReceiver.class);
        intent.putExtra("accessToken", resultEventAccessToken);
        intent.putExtra("printedCardNumber", printedCardNumber);
        // Request code 0 with FLAG_UPDATE_CURRENT: the same broadcast PendingIntent is updated
        // with the latest token and card number. It is mutable because Location Services adds
        // the transition to it.
        return PendingIntent.getBroadcast(curr_con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // Geofences the device is already inside fire ENTER as soon as they are added, not only on
        // a later crossing.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(mGeofenceList);
        return builder.build();
    }


    /**
     * Builds into a local list that shadows the field, so mGeofenceList is left unchanged. Unlike
     * createGeofences, it keeps regions with zero radius or an empty store code.
     */
    private void run_geofence() {
        ArrayList<Geofence> mGeofenceList = new ArrayList<>();
        for (GeoRegions geoRegion : geoRegions) {
            Coordinates coordinates = geoRegion.getCoordinates();
            // longValue drops the fraction before widening to float, so a radius of 120.9 becomes
            // 120f.
            float radius = geoRegion.getRadius().longValue();
            mGeofenceList.add(new Geofence.Builder()
                    // Set the request ID of the geofence. This is a string to identify this
                    // geofence.
                    .setRequestId(geoRegion.getStoreCode())
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setCircularRegion(
                            coordinates.getLatitude(),
                            coordinates.getLongitude(),
                            radius
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build());
        }

        // When at least one region exists, it refreshes the extras of the request-code-0 broadcast
        // PendingIntent with the current token and card number; the PendingIntent itself is not
        // kept.
        if (mGeofenceList.size() > 0) {
            Intent intent = new Intent(curr_con, GeofenceBroadcastReceiver.class);
            intent.putExtra("accessToken", resultEventAccessToken);
            intent.putExtra("printedCardNumber", printedCardNumber);
            PendingIntent.getBroadcast(curr_con, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }


    }

    /**
     * Loads the region definitions in the background.
     */
    public class GetRegions extends AsyncTask<Void, Void, Object> {
        /**
         * Stays null when the fetch throws, so doInBackground then returns null.
         */
        public RegionDefinitions regionDefinitions;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                regionDefinitions = AppUtil.sPxAPI.getRegionDefinitions(curr_con);
            } catch (IOException e) {
                Log.e(TAG + ".GetRegionDefinitions.doInBackground", e.getMessage(), e); // need to log exception for any bugs
            } catch (PxException pe) {
                Log.e(TAG + ".GetRegionDefinitions.doInBackground", pe.getMessage(), pe); // need to log exception for any bugs
            } catch (PxInvalidTokenException pit) {
                Log.e(TAG + ".GetRegionDefinitions.doInBackground", pit.getMessage(), pit); // need to log exception for any bugs
            }
            // Only a RegionDefinitions or null can be returned, because every exception is caught
            // above.
            return regionDefinitions;
        }

        @Override
        protected void onPostExecute(Object aObject) {

            super.onPostExecute(aObject);

            boolean isPxException;
            if (aObject instanceof PxException) {
                isPxException = true;
            } else isPxException = aObject instanceof PxInvalidTokenException;
            boolean isIOException = (aObject instanceof IOException);

            // A null result from a failed fetch skips all setup, so no geofences are registered.
            if (aObject != null) {
                try {
                    RegionDefinitions regionDefinitions = (RegionDefinitions) aObject;
                    geoRegions = regionDefinitions.getGeoRegions();
                    if (geoRegions != null) {
                        resultEventAccessToken = regionDefinitions.getRegionEventAccessToken();
                        // With location_settings false, no geofences are built and an already
                        // connected client is disconnected.
                        if (location_settings) {
                            createGeofences();
                            initGoogleAPIClient();
                        } else {
                            if (mGoogleApiClient != null)
                                mGoogleApiClient.disconnect();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }


    /**
     * Appends one geofence per usable region to mGeofenceList and never clears it. Called a second
     * time, as in onConnected, it adds another copy of each region. A null geoRegions or
     * mGeofenceList throws inside the try and is only printed.
     */
    public void createGeofences() {
        try {
            for (GeoRegions geoRegion : geoRegions) {
                Coordinates coordinates = geoRegion.getCoordinates();
                float radius = geoRegion.getRadius().longValue();
                // Regions with a radius that truncates to 0 are skipped; for example 0.5 becomes
                // 0f. Regions without a store code are skipped too, because the store code is the
                // request id.
                if (radius == 0f || TextUtils.isEmpty(geoRegion.getStoreCode()))
                    continue;

                Geofence mGeofence = new Geofence.Builder()
                        // Set the request ID of the geofence. This is a string to identify this
                        // geofence.
                        .setRequestId(geoRegion.getStoreCode())
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .setCircularRegion(
                                coordinates.getLatitude(),
                                coordinates.getLongitude(),
                                radius
                        )
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .build();

                mGeofenceList.add(mGeofence);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
