package com.jalvivio.client.android.app.orderahead.activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.jalvivio.client.android.api.GeoCodingCitySearchStatus;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.Favorites;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.json.FavoritesJSON;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import com.jalvivio.client.android.json.CitySearchDataParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store-finder screen for ordering ahead. It lists store-group locations, handles location
 * permission and settings prompts, searches stores by city, and creates a basket for the chosen
 * restaurant. Server replies arrive as raw strings through NetworkListener and are parsed here.
 */
public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface, ODResturantInterface{
    List<Favorites> favorites = new ArrayList<>();
    List<Restaurant> fav_restaurants = new ArrayList<>();
    static List<Store> storeGroupLocations;
    private boolean isOloEnabled = false;
    private boolean isSignedIn = false;
    boolean isFirst=false;
    MapView supportMapFragment;
    GoogleMap map;
    RecyclerView locationRecyclerView;
    EditText locationSearchEditText;

    TextView noLocationFoundTextView;


    String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};


    StoreListAdapter storeListAdapter;
    private List<Store> mStores;
    private List<Store> tempStores;
    ApiService apiService;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    CreateBasket basket;
    Restaurant restaurant;
    private AsyncTask<Void, Void, Object> mTask;
    private String vendorID;
    private boolean isOpenDiningProvider = false;
    Restaurant restaurantDeepLinking =  null;
    private JSONObject ODRestaurantObj;
    private boolean isBasketTransferIntentIsClearActivityInStack;
    private Location lastLocation;
    private LocationRequest locationRequest;
    private LocationSettingsRequest.Builder locationSettingsRequest;
    private GoogleApiClient mGoogleApiClient;
    private PendingResult<LocationSettingsResult> pendingResult;
    private Store store;




    /**
     * Loads every store in the configured store group off the main thread. A failure comes back as
     * the Exception object rather than being thrown, so onPostExecute has to check the result type
     * first.
     */
    private class GetStoreGroupLocations extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a connection the task is cancelled before doInBackground runs. onPostExecute
            // is then never called, so no progress bar is opened that would need dismissing.
            if (!AppUtil.isConnected(NewOrderActivity.this)) {
                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);

            } else {
                // During deep linking no progress bar is shown.
                if (!Splash_Screen.isDeepLinkingEnabled)
                    createProgressBar();
                // Both store lists are cleared before the request, so a failed or empty load
                // leaves an empty list instead of stale stores.
                mStores.clear();
                tempStores.clear();
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    return AppUtil.sPxAPI.getStoresByStoreGroup(NewOrderActivity.this, AppUtil.getLocationStoreGroupCode(NewOrderActivity.this));

                }
            } catch (Exception e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The exception text is shown to the user as it is, and the store list stays empty.
            if (result instanceof Exception) {
                dismissProgressBar();
                Toast.makeText(NewOrderActivity.this, ((Exception) result).toString(),
                        Toast.LENGTH_LONG).show();
                return;
            } else if (result != null && (result instanceof List<?>)) {
                // Kept in a static field, so the last loaded list outlives this activity instance.
                storeGroupLocations = (List<Store>) result;
                // without GPS or location permission the stores are listed by name
                if (!getGPSstatus()||ContextCompat.checkSelfPermission(NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED){
                    // Sorts in place by name, ignoring case. A store with a null name would throw
                    // here.
                    Collections.sort(storeGroupLocations, new Comparator<Store>() {
                        @Override
                        public int compare(Store store, Store store1) {

                            return store.getName().compareToIgnoreCase(store1.getName());

                        }
                    });
                    // onPostExecute already runs on the UI thread, so this Runnable runs right
                    // away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mStores.clear();
                                noLocationFoundTextView.setVisibility(View.GONE);
                                mStores.addAll(storeGroupLocations);
                                if (storeListAdapter != null) {
                                    // Scrolling is stopped and the recycled views are dropped
                                    // before notifying, so no old row view is reused against the
                                    // replaced data.
                                    locationRecyclerView.stopScroll();
                                    locationRecyclerView.getRecycledViewPool().clear();
                                    storeListAdapter.notifyDataSetChanged();
                                }
                                getStoreListResponse(mStores);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // A null or non-list result clears the cached store list.
                storeGroupLocations = null;
            }
            dismissProgressBar();
        }
    }



    /**
     * Runs only when the search box is empty or holds only whitespace. On the first empty search
     * without location access the permission dialog is shown and no stores load. On later calls
     * the stores load by name.
     */
    private void loadlocationData() {
        clearView();
        if (TextUtils.isEmpty(locationSearchEditText.getText().toString().trim()) || locationSearchEditText.getText().length() == 0) {
            if (getGPSstatus()&&ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                new GetStoreGroupLocations().execute();
                isFirst =  true;
            }else{
                // The "zipcity" flag is cleared whenever location cannot be used.
                AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
                if (isFirst){
                    new GetStoreGroupLocations().execute();
                }else {
                    isFirst =  true;
                    showAppRuntimePermissionDialog();
                }

            }
        }
    }

    /**
     * Handles the reply to create-basket. Any older basket id is replaced by the new one before
     * the menu opens. Only a JSONException is caught, so a null response or a null restaurant
     * object would throw out of this method.
     */
    private void createBasketResponse(Object response, String orderType) {
        dismissProgressBar();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            CreateBasket basket = CreateBasketJSON.fromJSON(jsonObject);
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(NewOrderActivity.this);
            // Guest details are dropped only for a guest using an Olo-enabled setup.
            if (isOloEnabled && !isSignedIn) {
                Utils.clearGuestinfo();
            }
            if (isBasketIdAvailable()) {
                clearBasketId();
            }

            if (!TextUtils.isEmpty(basket.getId())) {

                saveBasketID(basket.getId());
            }
            Restaurant restaurant = getRestaurantObject();

            boolean canCurbSide = restaurant.getCanPickup();
            boolean isDelivery = restaurant.getCanDeliver();

            if (!isDelivery) {
                boolean supportsDispatch = restaurant.getSupportsDispatch();
            }
            boolean supportsCurbside = restaurant.getSupportsCurbside();

            // The curbside delivery mode is posted only when the restaurant supports curbside and
            // the app resource turns it on by default. The menu screen opens without waiting for
            // that request to finish.
            if (supportsCurbside) {
                boolean isCurbsideVisible = getResources().getBoolean(R.bool.is_curbside_default);
                if (isCurbsideVisible) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("deliverymode", "curbside");
                    apiService.setParams(params);
                    apiService.makeAddDeliveryModeRequest(basket.getId());
                }
            }

            showMenuScreen(orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


 /**
  * Parses the favourite locations. If there are any, the restaurant list is requested next and the
  * progress bar stays open for that call. Otherwise the UI is refreshed and the bar is closed.
  * Every path that does not start another request closes the progress bar.
  */
 private void getFavoriteLocationResponse(String response, boolean error){
     if (!error){
         if (!TextUtils.isEmpty(response)) {
             try {
                 JSONObject restaurantObject = new JSONObject(response);
                 Log.d("Result", response);

                 JSONArray restaurantArray = restaurantObject.optJSONArray("favelocations");

                 // Both lists are rebuilt from scratch, so repeated replies do not add duplicates.
                 favorites.clear();
                 fav_restaurants.clear();
                 // optJSONArray returns null when "favelocations" is missing. The
                 // NullPointerException that follows is not caught by the JSONException handler.
                 for (int i = 0; i < restaurantArray.length(); i++) {
                     Favorites fav_res = FavoritesJSON.fromJSON(restaurantArray.optJSONObject(i));
                     favorites.add(fav_res);
                 }
                 if (favorites != null && !favorites.isEmpty()) {
                     apiService.getRestaurantsList(ApiBase.APP_API_KEY);
                 }else{
                     //favorites will be empty at this point
                     updateMapAndListUI();
                     dismissProgressBar();
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
                 dismissProgressBar();
             }
         }else{
             dismissProgressBar();
         }

     }else{
         dismissProgressBar();
         Toast.makeText(getApplicationContext(),getString(R.string.error_text),Toast.LENGTH_SHORT).show();
     }
 }



    /**
     * Adds the fetched restaurant to the favourites list. For the Open Dining provider it also
     * parses the restaurant again with the current provider name and looks up the matching store
     * code. During deep linking, a missing store code or an empty reply sends the user back to the
     * home screen.
     */
    private void getRestaurantByIdResponse(String response) {
        dismissProgressBar();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject restaurantObject = new JSONObject(response);

                Log.d("Result", response);

                Restaurant restaurant = RestaurantJSON.fromJSON("", restaurantObject);

                fav_restaurants.add(restaurant);
                if (isOpenDiningProvider) {
                    vendorID = restaurantObject.optString("id");
                    ODRestaurantObj = restaurantObject;
                    try {
                        ApiProvider.getInstance();
                        restaurantDeepLinking = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(),ODRestaurantObj);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (restaurantDeepLinking != null && restaurantDeepLinking.getPxStoreCode() != null) {
                        mTask = new GetStoreDetailsOD(restaurantDeepLinking.getPxStoreCode()).execute();

                    }else if (Splash_Screen.isDeepLinkingEnabled){
                        AppUtil.navigateHomeScreen(NewOrderActivity.this);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (Splash_Screen.isDeepLinkingEnabled){
            AppUtil.navigateHomeScreen(NewOrderActivity.this);
        }
    }

    /**
     * Orders stores by distance, nearest first. A pair where either distance is null compares as
     * equal, so stores with no distance keep an arbitrary position in the sorted list.
     */
    public class ListComparator implements Comparator<Store> {
        @Override
        public int compare(Store obj1, Store obj2) {
            if(obj1.getDistance()!=null&&obj2.getDistance()!=null) {
                Double left = obj1.getDistance().doubleValue();
                Double right = obj2.getDistance().doubleValue();
                return left.compareTo(right);
            }else{
                return 0;
            }
        }
    }







    /**
     * Asks only for the location permissions not yet granted. If both are already granted, no
     * dialog is shown. The result comes back with request code 10.
     */
    private void showAppRuntimePermissionDialog() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10);
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        supportMapFragment.onLowMemory();
        System.gc();
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            double latitude = location.getLatitude();
            Log.i("Jalvivio", "Location lat" + location.getLongitude() + latitude);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the device location settings. If they can be fixed by the user, the system settings
     * dialog is shown and its result comes back with request code 1 in onActivityResult. A failure
     * to send that dialog is ignored.
     */
    public void showLocationPermissionDialog() {
        pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, locationSettingsRequest.build());
        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                com.google.android.gms.common.api.Status status = result.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult(NewOrderActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The return value is not used.
        LocationSettingsStates.fromIntent(data);
        // Request code 1 is the location-settings dialog. If the user accepts and permission is
        // still missing, the permission dialog follows. If the user declines, the stores are
        // loaded and sorted by name.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (!hasLocationPermissionEnabled()) {
                    showAppRuntimePermissionDialog();
                }
            } else if (resultCode == RESULT_CANCELED) {
                new GetStoreGroupLocations().execute();
            }
        }
    }

    /**
     * Does nothing unless the Google API client is connected. Listening stops after the first fix,
     * so the comparison with lastLocation only matters when a fix is already stored from an
     * earlier request.
     */
    protected void startLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // keep the most accurate fix, then stop listening
                    if (lastLocation == null || location.getAccuracy() < lastLocation.getAccuracy()) {
                        lastLocation = location;
                    }
                    updateLatestLocation();
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                }
            });
        }
    }

    private boolean checkIfLocationOpened() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void saveIsBasketScreen(boolean isShow) {
        myPref.setBooleanValue("IsShowBasketScreen", isShow);
    }

    public String getBasketId() {
        return myPref.getStringValue("BasketID");
    }

    public boolean isBasketIdAvailable() {
        return !TextUtils.isEmpty(getBasketId());
    }

    public boolean isStoreIdAvailable() {
        return !TextUtils.isEmpty(getLastStoreID());
    }

    public boolean isShowBasketScreen() {
        return myPref.getBooleanValue("IsShowBasketScreen");
    }

    public String getLastStoreID() {
        return myPref.getStringValue("StoreId");
    }

    /**
     * An empty string counts as no basket, because isBasketIdAvailable uses TextUtils.isEmpty.
     */
    public void clearBasketId() {
        saveBasketID("");
    }

    public void saveStoreID(String storeId) {
        myPref.setStringValue("StoreId", storeId);
    }

    public void saveSelectedItem(String selectedItem) {
        myPref.setStringValue("SelectedItem", selectedItem);
    }

    public void saveBasketID(String basketId) {
        myPref.setStringValue("BasketID", basketId);
    }

    /**
     * An activity started by a basket transfer that cleared the stack returns to the basket.
     * During deep linking, or for a signed-in user with no home screen in the stack, it goes to
     * home. Otherwise back acts normally.
     */
    @Override
    public void onBackPressed() {
        if (isBasketTransferIntentIsClearActivityInStack) {
            BasketActivity.start(this, true);
        } else if (Splash_Screen.isDeepLinkingEnabled) {
            Utils.showHomeScreen(this);
        } else if (!Utils.isHomeScreenAvailable() && isSignedIn) {
            Utils.showHomeScreen(this);
        } else {
            super.onBackPressed();
        }
    }

    private void initSearchbyCity(String query, Context context) {
        if (AppUtil.isConnected(this)) {
            new SearchCity(context).execute(query);
        } else {
            AppUtil.showToast(this, getResources().getString(com.jalvivio.client.android.app.R.string.not_connected), true);
        }
    }

    /**
     * True when either the GPS or the network provider is enabled, not only GPS. Returns false if
     * the location service is not available.
     */
    private boolean getGPSstatus() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isEnabled = false;
        if (locationManager != null) {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                isEnabled = true;
            }
        }
        return isEnabled;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    /**
     * Geocodes a city or zip query, then loads the stores near the location it finds. As with the
     * store load, the task is cancelled early when offline.
     */
    private class SearchCity extends AsyncTask<String, Void, String> {
        private Context context;

        SearchCity(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(NewOrderActivity.this)) {
                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);
            } else {
                mStores.clear();
                tempStores.clear();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String search1= getResources().getString(R.string.search_key_1);
            String search2= getResources().getString(R.string.search_key_2);
            String query = params[0];
            // The API key is stored as two string resources that are joined here.
            return AppUtil.sPxAPI.getCitySearch(NewOrderActivity.this, query, search1 + search2);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The connection is checked again after the call, and the offline case is recorded in
            // the "getCitySearchStatus" preference.
            if (!AppUtil.isConnected(NewOrderActivity.this)){
                AppUtil.saveBoolToPrefs(getApplicationContext(),"getCitySearchStatus",true);

            }
            GeoCodingCitySearchStatus geoCodingCitySearchStatus = new GeoCodingCitySearchStatus();
            CitySearchDataParser parse = new CitySearchDataParser(NewOrderActivity.this);
            geoCodingCitySearchStatus = parse.getCityLocation(result);

            if (geoCodingCitySearchStatus != null && geoCodingCitySearchStatus.getCitySearchStatus() != null &&
                    geoCodingCitySearchStatus.getCityLocation() != null) {
                // A reply that has a location but a status other than OK changes nothing on
                // screen: the list stays cleared and the "no location" text keeps its current
                // state.
                if (geoCodingCitySearchStatus.getCitySearchStatus().contains("OK")) {
                    noLocationFoundTextView.setVisibility(View.GONE);
                    new GetNearbyLocations(geoCodingCitySearchStatus.getCityLocation()).execute();
                }
            } else {
                noLocationFoundTextView.setVisibility(View.VISIBLE);
            }
        }

    }


}
