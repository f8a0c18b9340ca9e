package com.jalvivio.client.android.app.orderahead.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NewOrderActivity
        extends BaseActivity
        implements View.OnClickListener,
        NetworkListener,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OdCapacityInterface,
        ODResturantInterface {


    int height;
    int width;
    Location l;
    private Location lastLocation;
    RecyclerView locationRecyclerView;
    GoogleMap map;
    Map<Marker, Store> mapMarker;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    TextView noLocationFoundTextView;
    StoreListAdapter storeListAdapter;
    private boolean isOloEnabled = false;

    boolean isGPSEnabled = false;
    /**
     * Radius passed to the nearby searches until convertStringToDouble reads the
     * "locationMaxDistance" preference.
     */
    double nearByLocationDistance = 50L; //Default Distance
    private List<Store> mStores;
    private String mLocationStoreGroupCode;

    private enum LocationType {
        NEAR_BY_LOCATION,
        POSTAL_CODE
    }

    private class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private List<Store> list;
        private final View customView;

        MapInfoWindowAdapter(List<Store> list) {
            this.list = list;
            customView = getLayoutInflater().inflate(R.layout.new_order_custom_info_content, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // One inflated view is reused for every marker, so fields not set in render keep their
            // earlier values.
            render(marker, customView);
            return customView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here lets getInfoWindow's full custom view replace the default frame.
            return null;
        }

        private void render(Marker marker, View view) {

            // The marker snippet holds the store's index in the list
            int id = Integer.parseInt(marker.getSnippet());

            // Margins and icon size scale with the screen; for a width of 1080 this gives a 43 px
            // margin, a 32 px icon width and a 64 px icon height.
            final int marEightWidth = (int) (width * 0.04);
            final int marFiveHeight = (int) (height * 0.015);
            final int infoInconWidth = (int) (width * 0.03);
            final int infoIconHeight = (int) (width * 0.06);


            LinearLayout infoWindowLinearLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
            TextView infoNameTextView = (TextView) view.findViewById(R.id.infoNameTextView);
            TextView infoAddressTextView = (TextView) view.findViewById(R.id.infoAddressTextView);
            TextView infoDistanceTextView = (TextView) view.findViewById(R.id.infoDistanceTextView);
            LinearLayout infoIconLayout = (LinearLayout) view.findViewById(R.id.infoIconLayout);
            ImageView infoIconImageView = (ImageView) view.findViewById(R.id.infoIconImageView);


            infoWindowLinearLayout.setPadding(0, marFiveHeight, 0, marFiveHeight);

            RelativeLayout.LayoutParams infoNameTextViewRelativeLayoutParams = (RelativeLayout.LayoutParams) infoNameTextView.getLayoutParams();
            infoNameTextViewRelativeLayoutParams.setMargins(marEightWidth, 0, 0, 0);
            infoNameTextView.setLayoutParams(infoNameTextViewRelativeLayoutParams);


            RelativeLayout.LayoutParams infoAddressTextViewRelativeLayoutParams = (RelativeLayout.LayoutParams) infoAddressTextView.getLayoutParams();
            infoAddressTextViewRelativeLayoutParams.setMargins(marEightWidth, 0, 0, 0);
            infoAddressTextView.setLayoutParams(infoAddressTextViewRelativeLayoutParams);


            RelativeLayout.LayoutParams infoDistanceTextViewRelativeLayoutParams = (RelativeLayout.LayoutParams) infoDistanceTextView.getLayoutParams();
            infoDistanceTextViewRelativeLayoutParams.setMargins(marEightWidth, 0, 0, 0);
            infoDistanceTextView.setLayoutParams(infoDistanceTextViewRelativeLayoutParams);

            LinearLayout.LayoutParams infoIconLinearLayoutParams = (LinearLayout.LayoutParams) infoIconLayout.getLayoutParams();
            infoIconLinearLayoutParams.setMargins(marEightWidth, 0, marEightWidth / 2, 0);
            infoIconLayout.setLayoutParams(infoIconLinearLayoutParams);

            LinearLayout.LayoutParams infoIconImageViewLinearLayoutParams = (LinearLayout.LayoutParams) infoIconImageView.getLayoutParams();
            infoIconImageViewLinearLayoutParams.height = infoIconHeight;
            infoIconImageViewLinearLayoutParams.width = infoInconWidth;
            infoIconImageView.setLayoutParams(infoIconImageViewLinearLayoutParams);

            // With an empty list the views keep whatever text the shared customView showed for the
            // previous marker.
            if (list.size() > 0) {

                if (list.get(id).getName() != null) {
                    infoNameTextView.setVisibility(View.VISIBLE);
                    infoNameTextView.setText(list.get(id).getName().trim());
                    Utils.convertTextViewFont(NewOrderActivity.this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, infoNameTextView);
                }
                if (list.get(id).getAddress().getAddress1() != null) {
                    infoAddressTextView.setVisibility(View.VISIBLE);
                    infoAddressTextView.setText(list.get(id).getAddress().getAddress1().trim());
                    Utils.convertTextViewFont(NewOrderActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, infoAddressTextView);
                }
                if (list.get(id).getDistance() != null) {
                    infoDistanceTextView.setVisibility(View.VISIBLE);
                    // One decimal place at most, e.g. 2.46 shows as "2.5 mi" and 3.0 as "3 mi".
                    DecimalFormat format = new DecimalFormat("#.#");
                    String distance = format.format(list.get(id).getDistance());
                    infoDistanceTextView.setText(distance + " mi");
                    Utils.convertTextViewFont(NewOrderActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, infoDistanceTextView);
                }


            }

        }

    }


    public class ListComparator implements Comparator<Store> {

        @Override
        public int compare(Store object1, Store object2) {

            // When either distance is null the pair counts as equal, so the ordering is only
            // consistent if every store has a distance, as the state search ensures before
            // sorting.
            if (null != object1.getDistance() && null != object2.getDistance()) {

                Double distance1 = object1.getDistance().doubleValue();
                Double distance2 = object2.getDistance().doubleValue();

                if (distance1.compareTo(distance2) < 0) {
                    return -1;
                } else if (distance1.compareTo(distance2) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else
                return 0; // a distance is missing
        }

    }


    /**
     * Shared by all instances; when null the state search keeps no stores, since filtering needs
     * this list.
     */
    static List<Store> storeGroupLocations;


    private List<Store> tempStores;
    private List<Store> storeLocations = null;

    private Store store;

    private class GetLocationsForState extends AsyncTask<Void, Void, Object> {
        private String mStateProvince;
        private String mStoreGroupCode;
        Location l;

        private GetLocationsForState(String stateProvince, Location l) {
            mStateProvince = stateProvince;
            this.l = l;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no connection the task is cancelled before any work, so no progress bar is
            // shown and doInBackground does not run.
            if (!AppUtil.isConnected(NewOrderActivity.this)) {
                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);
                return;
            } else {
                // No progress bar while a deep link is being handled, but dismissProgressBar is
                // still called afterwards.
                if (!Splash_Screen.isDeepLinkingEnabled) {
                    createProgressBar();
                }
            }

            // The location handed to the constructor is replaced here; the background query itself
            // reads lastLocation.
            l = AppUtil.getMyLastLocation(NewOrderActivity.this);

            noLocationFoundTextView.setVisibility(View.GONE);

            mStores.clear();
            tempStores.clear();


        }


        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected Object doInBackground(Void... voids) {
            List<Store> storeList;
            try {
                int MAX_NUMBER_OF_LOCATIONS_TO_RETURN = getResources().getInteger(com.jalvivio.client.android.app.R.integer.favorite_store_max_locations);
                if (!isCancelled()) {

                    isGPSEnabled = getGPSstatus();

                    // Without GPS or the fine location permission the query is sent with 0.0, 0.0
                    // as coordinates, so any distances it returns are not from the user.
                    if (isGPSEnabled && (ContextCompat.checkSelfPermission(NewOrderActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                        // lastLocation must be set before this task runs when GPS is on and
                        // permission granted, or this line throws and the task yields the
                        // exception.
                        storeList = AppUtil.sPxAPI.locationsForStateProvinceList(NewOrderActivity.this, lastLocation.getLatitude(), lastLocation.getLongitude(), (long) MAX_NUMBER_OF_LOCATIONS_TO_RETURN, mStateProvince.toUpperCase(), null);
                    } else {
                        storeList = AppUtil.sPxAPI.locationsForStateProvinceList(NewOrderActivity.this, 0.0, 0.0, (long) MAX_NUMBER_OF_LOCATIONS_TO_RETURN, mStateProvince.toUpperCase(), null);
                    }

                    if (storeList != null && !storeList.isEmpty()) {
                        // These lists are filled on the background thread while the adapter may
                        // read them on the UI thread; onPostExecute then replaces mStores with the
                        // filtered result.
                        mStores.addAll(storeList);
                        tempStores.addAll(storeList);
                    }
                } else {
                    storeList = null;
                }

                // Null means the task was cancelled; onPostExecute then shows the no-location
                // text.
                return storeList;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissProgressBar();
            // PxException is an Exception, so this branch handles it too and the next branch is
            // never reached.
            if (result instanceof Exception) {
                if (mStores != null) {
                    mStores.clear();
                    tempStores.clear();
                }
                locationRecyclerView.stopScroll();
                locationRecyclerView.getRecycledViewPool().clear();
                storeListAdapter.notifyDataSetChanged();
                if (map != null) {
                    map.clear();
                }
                mapMarker.clear();

                return;
            } else if (result instanceof PxException) {
                if (mStores != null) {
                    mStores.clear();
                    tempStores.clear();
                }
                locationRecyclerView.stopScroll();
                locationRecyclerView.getRecycledViewPool().clear();
                storeListAdapter.notifyDataSetChanged();
                if (map != null) {
                    map.clear();
                }
                mapMarker.clear();


                return;
            } else if (result != null && result instanceof List) {

                List<Store> storeList = (List<Store>) result;

                // Keep only the stores that belong to the store group
                storeLocations = new ArrayList<>();
                if (storeGroupLocations != null) {
                    if (storeList != null) {
                        for (int i = 0; i < storeList.size(); i++) {

                            for (int j = 0; j < storeGroupLocations.size(); j++) {
                                // The same store code can match more than one group entry, so a
                                // store may be added once per match; codes are compared after
                                // trimming on both sides.
                                if (storeGroupLocations.get(j).getCode().trim().equals(storeList.get(i).getCode().trim())) {
                                    Store storeTest = storeList.get(i);
                                    // Stores without a distance are given 0 so the info window and
                                    // list always have a value; they then sort ahead of every
                                    // store with a positive distance.
                                    if (storeTest.getDistance() == null) {
                                        storeTest.setDistance(Double.valueOf(0));
                                    }
                                    storeLocations.add(storeTest);
                                }
                            }
                        }
                    }
                }

                // Sorts nearest first by distance; ties and equal distances keep their server
                // order because Collections.sort is stable.
                Collections.sort(storeLocations, new ListComparator());

                mStores.clear();
                mStores.addAll(storeLocations);

                // The adapter is refreshed only if it exists, then the sorted list is handed to
                // getStoreListResponse.
                if (storeListAdapter != null) {
                    locationRecyclerView.stopScroll();
                    locationRecyclerView.getRecycledViewPool().clear();
                    storeListAdapter.notifyDataSetChanged();
                }
                getStoreListResponse(mStores);
            } else {
                noLocationFoundTextView.setVisibility(View.VISIBLE);
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetNearbyLocationsPostalCode extends AsyncTask<Void, Void, Object> {

        String searchValue = "";

        public GetNearbyLocationsPostalCode(String searchValue) {
            this.searchValue = searchValue;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(NewOrderActivity.this)) {
                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);
                return;
            } else {
                if (!Splash_Screen.isDeepLinkingEnabled) {
                    createProgressBar();
                }
            }


            mStores.clear();
            tempStores.clear();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissProgressBar();
        }

        @Override
        protected Object doInBackground(Void... voids) {

            try {

                // Updates nearByLocationDistance from the stored preference before the radius is
                // used in the query.
                String mStringValue = myPref.getStringValue("locationMaxDistance");
                convertStringToDouble(mStringValue);

                if (AppUtil.sPxAPI != null) {
                    Log.d("Jalvivio", " mStores object: " + String.valueOf(mStores));
                    List<Store> pxStores = AppUtil.sPxAPI.nearbyLocationsForPostalCode(NewOrderActivity.this, searchValue, nearByLocationDistance, null, mLocationStoreGroupCode);


                    if (pxStores != null && !pxStores.isEmpty()) {
                        mStores.addAll(pxStores);
                        tempStores.addAll(pxStores);
                    }
                }
            } catch (IOException e) {
                return e;
            } catch (PxException e) {
                return e;
            }

            // Returns the shared list itself, not a copy; onPostExecute reads mStores directly.
            return mStores;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissProgressBar();
            if (result instanceof Exception) {

                // Matches on the exception text, so any message containing "invalid" is reported
                // as a bad postal code.
                if (result.toString().contains("invalid")) {
                    // Olo builds show a platform AlertDialog; others use the app's
                    // CustomDialogModal.
                    if (isOloEnabled) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewOrderActivity.this);
                        builder.setMessage("Error:Invalid zipcode or unrecognized postal code");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                //Do nothing
                            }
                        }).show();
                    } else {
                        CustomDialogModal.newInstance(NewOrderActivity.this, "Error", "Invalid zipcode or unrecognized postal code", "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int i, Dialog dialog, String s) {
                                if (i == R.id.okButton) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }

                    locationRecyclerView.stopScroll();
                    locationRecyclerView.getRecycledViewPool().clear();
                    storeListAdapter.notifyDataSetChanged();
                    if (map != null) {
                        map.clear();
                    }
                    mapMarker.clear();
                    // The lists are cleared after notifyDataSetChanged, so the adapter is
                    // refreshed before they empty.
                    if (mStores != null && mStores.size() > 0) {
                        mStores.clear();
                        tempStores.clear();
                    }

                } else if (result instanceof IOException) {
                    String msg = ((IOException) result).getMessage();

                    if(isOloEnabled){
                        Toast.makeText(NewOrderActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }else{
                        // getMessage may be null, in which case msg.toString() throws here.
                        AppUtil.showToast(NewOrderActivity.this,msg.toString(),false);
                    }
                }
                return;
            }
            // An empty result clears the map markers and list instead of calling
            // getStoreListResponse.
            if (mStores != null && mStores.size() != 0) {

                getStoreListResponse(mStores);
            } else {
                if (map != null) {
                    map.clear();
                }
                mapMarker.clear();
                locationRecyclerView.stopScroll();
                locationRecyclerView.getRecycledViewPool().clear();
                storeListAdapter.notifyDataSetChanged();
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
        private final Location mLocation;

        public GetNearbyLocations(Location location) {
            mLocation = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(NewOrderActivity.this)) {
                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);
                return;
            } else {
                if (!Splash_Screen.isDeepLinkingEnabled) {
                    createProgressBar();
                }
            }

            mStores.clear();
            tempStores.clear();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissProgressBar();
        }

        @Override
        protected Object doInBackground(Location... locations) {
            try {

                String mStringValue = myPref.getStringValue("locationMaxDistance");
                convertStringToDouble(mStringValue);

                final List<Store> storeList = AppUtil.sPxAPI.nearbyLocations(NewOrderActivity.this,
                        mLocation.getLatitude(), mLocation.getLongitude(), nearByLocationDistance, null, mLocationStoreGroupCode);

                Log.d("Jalvivio", " Latitude: " + mLocation.getLatitude() + " ,Longitude: " + mLocation.getLongitude() + " storeList: " + storeList);

                if (storeList != null && !storeList.isEmpty()) {
                    // The first store returned is saved as "FirstStoreCode"; nothing is saved when
                    // the list is empty.
                    myPref.setStringValue("FirstStoreCode", storeList.get(0).getCode());
                    mStores.addAll(storeList);
                    tempStores.addAll(storeList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }
            // Success returns null; results are read from mStores, filled above.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissProgressBar();
            if (result instanceof Exception) {
                if (mStores != null) {
                    mStores.clear();
                    tempStores.clear();
                }
                locationRecyclerView.stopScroll();
                locationRecyclerView.getRecycledViewPool().clear();
                storeListAdapter.notifyDataSetChanged();
                if (map != null) {
                    map.clear();
                }
                mapMarker.clear();
                return;
            }
            // onPostExecute already runs on the UI thread, so this Runnable is posted to run after
            // it.
            runOnUiThread(() -> {
                try {
                    if (mStores != null) {
                        getStoreListResponse(mStores);
                        if (storeListAdapter != null) {
                            locationRecyclerView.stopScroll();
                            locationRecyclerView.getRecycledViewPool().clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        locationRecyclerView.stopScroll();
                        locationRecyclerView.getRecycledViewPool().clear();
                        storeListAdapter.notifyDataSetChanged();
                        if (map != null) {
                            map.clear();
                        }
                        mapMarker.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }

    }


}
