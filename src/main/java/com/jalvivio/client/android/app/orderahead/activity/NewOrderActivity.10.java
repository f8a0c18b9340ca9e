package com.jalvivio.client.android.app.orderahead.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationListener;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.Favorites;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantsJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OdCapacityInterface, ODResturantInterface {

    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    LinearLayout mapLayout;
    ImageView currentPlaceMapImageView, newOrderListIconImageView;
    TextView noLocationFoundTextView;
    RecyclerView locationRecyclerView;
    StoreListAdapter storeListAdapter;
    EditText locationSearchEditText;
    private List<Store> mStores;
    BitmapDrawable mBitMapDrawable;
    Bitmap mBitMapIcon;
    Bitmap mBitMapMarkerIcon;
    ProgressDialog mProgressDialog;
    MapView supportMapFragment;
    GoogleMap map;
    Map<Marker, Store> mapMarker;
    CompositeDisposable disposables;
    private GoogleApiClient mGoogleApiClient;
    Marker markerLocal;
    Dialog gifDialog;
    boolean isgifavailable, newDesignEnabled;
    public static List<StoreResponseDatabase> storeLocalResponseList = new ArrayList<>();
    List<Favorites> favorites = new ArrayList<>();
    List<Restaurant> restaurants = new ArrayList<>();
    Restaurant restaurant;
    List<Restaurant> fav_restaurants = new ArrayList<>();
    ApiService apiService;
    private Store store;
    JSONArray selectedRestaurantArray = new JSONArray();
    private HashMap<Marker, Integer> mHashMap = new HashMap<>();
    private boolean isOloEnabled = false;
    private boolean isSignedIn = false;
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false, isOpenDiningProvider = false;
    private boolean isMMCateringEnabled = true;
    private String CURRENT_API_CALL = "";
    private boolean isFromBasket = false;

    /**
     * Handles the restaurant lookup response. On success it replaces the restaurant list and
     * recomputes favorites. An empty success body does nothing, and the progress dialog stays up
     * in that case.
     */
    private void getCreateNetworkResponse(String networkResponse, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(networkResponse)) {
                try {
                    JSONObject jsonObject = new JSONObject(networkResponse);
                    Log.d("Result", networkResponse);
                    // The restaurant list is cleared before it is refilled, so a repeated response
                    // does not duplicate entries.
                    restaurants.clear();
                    restaurants.addAll(RestaurantsJSON.fromJSON(jsonObject));
                    compareFavAndRestaurantList();
                    dismissProgressBar();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block guarantees the dialog is dismissed even when parsing
                    // throws. The earlier dismiss is redundant but harmless because
                    // dismissProgressBar checks isShowing.
                    dismissProgressBar();
                }
            }
        } else {
            // On error the list is redrawn with its current data and a generic error toast is
            // shown.
            dismissProgressBar();
            locationRecyclerView.stopScroll();
            // Clearing the recycled view pool forces rows to be re-bound from scratch instead of
            // reusing stale holders.
            locationRecyclerView.getRecycledViewPool().clear();
            storeListAdapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(),
                    getString(com.jalvivio.client.android.app.orderahead.R.string.error_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches favorites to restaurants by numeric restaurant id against the favorite's vendor id,
     * then flags every store whose code equals a matched restaurant's extRef, ignoring case. The
     * list is not filtered, so all stores stay visible.
     */
    private void compareFavAndRestaurantList() throws Exception {
        Log.d("Jalvivio", " The fave list size: " + favorites.size() + " ,"
                + "store list size: " + mStores.size() + " ,"
                + "restaurant size: " + restaurants.size());
        for (Favorites fav : favorites) {
            for (Restaurant restaurant : restaurants) {
                // Restaurants without an id or extRef are skipped. This also guarantees
                // getExtRef() is non-empty when it is compared with store codes further down.
                if (!TextUtils.isEmpty(restaurant.getId()) && !TextUtils.isEmpty(restaurant.getExtRef())) {
                    // -1 marks an id that would not parse as an int, and such a restaurant never
                    // matches. A real id of -1 would be ignored the same way.
                    int restaurantCondition = -1;
                    try {
                        restaurantCondition = Integer.parseInt(restaurant.getId());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    Log.d("Jalvivio", " restaurant condition: " + restaurantCondition + " vendor id: " + fav.getVendorId());
                    // fav_restaurants is never cleared here, so repeated responses keep appending,
                    // and duplicates only re-set the same flag.
                    if (restaurantCondition != -1 && fav.getVendorId() == restaurantCondition)
                        fav_restaurants.add(restaurant);
                }
            }
        }

        for (Store store : mStores) {
            for (Restaurant res : fav_restaurants) {
                if (res.getExtRef().equalsIgnoreCase(store.getCode())) {
                    store.setFaveStore(true);
                }
            }
        }
        updateMapAndListUI();
    }

    /**
     * Same matching as compareFavAndRestaurantList, but afterwards it removes every non-favorite
     * store from mStores, so the list shrinks to favorites only.
     */
    private void favoriteRestaurantList() {
        for (Favorites fav : favorites) {
            for (Restaurant restaurant : restaurants) {
                if (!TextUtils.isEmpty(restaurant.getId()) && !TextUtils.isEmpty(restaurant.getExtRef())) {

                    int restaurantCondition = -1;
                    try {
                        restaurantCondition = Integer.parseInt(restaurant.getId());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    Log.d("Jalvivio", " restaurant condition: " + restaurantCondition
                            + " vendor id: " + fav.getVendorId());
                    if (restaurantCondition != -1 && fav.getVendorId() == restaurantCondition)
                        fav_restaurants.add(restaurant);
                }
            }
        }

        for (Store store : mStores) {
            for (Restaurant res : fav_restaurants) {
                if (res.getExtRef().equalsIgnoreCase(store.getCode())) {
                    store.setFaveStore(true);
                }
            }
        }

        // An explicit Iterator is used so stores can be removed while walking the list without a
        // ConcurrentModificationException.
        for (Iterator<Store> iterator = mStores.iterator(); iterator.hasNext();) {
            Store store = iterator.next();
            if (!store.isFaveStore()) {
                iterator.remove();
            }
        }

        updateMapAndListUI();
    }

    /**
     * Redraws whichever view was last shown. The map is drawn unless the preference says
     * "Location". An empty or missing value falls into the list branch.
     */
    private void updateMapAndListUI(){
        String lastVisibleScreen = myPref.getStringValue("LastVisibleScreen");
        if (!TextUtils.isEmpty(lastVisibleScreen) && !lastVisibleScreen.equalsIgnoreCase("Location")) {
            noLocationFoundTextView.setVisibility(View.GONE);

            // display map.

            if (mStores != null && mStores.size() > 0) {
                // The first store is used as the focused one, and the camera centres on it.
                setMarker(mStores.get(0));
            }
        } else {

            locationRecyclerView.stopScroll();
            locationRecyclerView.getRecycledViewPool().clear();
            storeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mGoogleApiClient may still be null here, so callbacks are unregistered only when it
        // exists.
        locationRecyclerView.getRecycledViewPool().clear();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionCallbacks(NewOrderActivity.this);
            mGoogleApiClient.unregisterConnectionFailedListener(NewOrderActivity.this);
        }
        supportMapFragment.onPause();
        unregisterLocationListeners();
        myPref.setBooleanValue("stopPopup", false);
        dismissProgressBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposables != null) {
            disposables.dispose();
        }

        // Unlike onPause, this call has no null check, so mGoogleApiClient must have been created
        // before the activity is destroyed.
        mGoogleApiClient.disconnect();
        supportMapFragment.onDestroy();
        myPref.setBooleanValue("stopPopup", false);
        // Clearing the last screen makes the next launch of this activity start in list mode, as
        // updateMapAndListUI treats an empty value that way.
        myPref.setStringValue("LastVisibleScreen", null);
        removeClickListeners();
        dismissProgressBar();
    }

    private void showStoreListView() {
        myPref.setStringValue("LastVisibleScreen", "Location");

        currentPlaceMapImageView.setVisibility(View.VISIBLE);
        newOrderListIconImageView.setVisibility(View.GONE);
        locationRecyclerView.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.GONE);
        locationSearchEditText.setHint(getString(com.jalvivio.client.android.app.orderahead.R.string.new_order_edit_text_hint));
        // The search box is anchored left of the map icon in list mode, and left of the list icon
        // in map mode, because only one of the two is visible at a time.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationSearchEditText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, currentPlaceMapImageView.getId());
        locationSearchEditText.setLayoutParams(layoutParams);
        if (mStores != null) {
            locationRecyclerView.stopScroll();
            locationRecyclerView.getRecycledViewPool().clear();
            storeListAdapter.notifyDataSetChanged();
        }
    }

    private void showStoreMapView() {
        myPref.setStringValue("LastVisibleScreen", "Map");
        currentPlaceMapImageView.setVisibility(View.GONE);
        newOrderListIconImageView.setVisibility(View.VISIBLE);

        locationRecyclerView.setVisibility(View.GONE);
        mapLayout.setVisibility(View.VISIBLE);
        locationSearchEditText.setEnabled(true);
        locationSearchEditText.setHint(getString(com.jalvivio.client.android.app.orderahead.R.string.new_order_edit_text_hint));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationSearchEditText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, newOrderListIconImageView.getId());
        locationSearchEditText.setLayoutParams(layoutParams);
        if (mStores != null && mStores.size() > 0) {
            setMarker(mStores.get(0));
            noLocationFoundTextView.setVisibility(View.GONE);
        }
    }

    public void setMarker(Store store) {
        // No map is ready yet, so nothing is drawn. Markers are placed on a later call.
        if (map == null) {
            return;
        }
        map.clear();
        mapMarker.clear();
        mHashMap.clear();
        Marker openedMarker = null;
        mBitMapDrawable = (BitmapDrawable) ContextCompat.getDrawable(this,
                com.jalvivio.client.android.app.orderahead.R.drawable.new_order_location_icon);
        mBitMapIcon = mBitMapDrawable.getBitmap();
        // Scales the marker icon to a fixed 100x100 bitmap with no filtering, once per call, and
        // the same bitmap is shared by every marker placed below.
        mBitMapMarkerIcon = Bitmap.createScaledBitmap(mBitMapIcon, 100, 100, false);
        int pos = 0;

        // Places one marker per store. The marker for the store passed in is remembered as
        // openedMarker so its info window can be opened after the loop.
        for (Store noodd : mStores) {
            if (noodd.getCode().equals(store.getCode())) {
                try {
                    markerLocal = map.addMarker(new MarkerOptions()
                            .position(new LatLng(noodd.getLatitude(), noodd.getLongitude())));
                    openedMarker = markerLocal;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    markerLocal = map.addMarker(new MarkerOptions()
                            .position(new LatLng(noodd.getLatitude(), noodd.getLongitude())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If addMarker threw just above, markerLocal still holds the previous store's marker.
            // That marker would then be remapped to this store, so the maps stay consistent only
            // while addMarker succeeds.
            try {
                mapMarker.put(markerLocal, noodd);
                mHashMap.put(markerLocal, pos);
                markerLocal.setIcon(BitmapDescriptorFactory.fromBitmap(mBitMapMarkerIcon));
                // The snippet carries the store's index in mStores as text, for example "0" for
                // the first store. It matches the value stored in mHashMap, so the list order must
                // not change while the markers are shown.
                markerLocal.setSnippet(pos + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            pos++;
        }

        //noinspection ConstantConditions
        map.setInfoWindowAdapter(new MapInfoWindowAdapter(mStores));

        LatLng latLng;

        try {
            latLng = new LatLng(store.getLatitude(), store.getLongitude());

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setMyLocationEnabled needs a location permission, so it is only enabled when both the
        // fine and coarse permissions are granted. Below API 23 the permissions are granted at
        // install.
        if (canAccessLocation()) {
            map.setMyLocationEnabled(true);
        }

        final Marker finalMarkerLocal = openedMarker;
        if (finalMarkerLocal != null) {
            // Opening the info window is deferred by 100 ms on the main looper rather than done
            // immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalMarkerLocal.showInfoWindow();
                }
            }, 100);
        }
    }

    private boolean canAccessLocation() {
        return (Build.VERSION.SDK_INT < 23
                || (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * this function is using to show progress dailog.
     */
    private void createProgressBar() {
        // The gif dialog is used only when the new design is on and a gif is available. The
        // isDestroyed check avoids showing a window on a dead activity.
        if (newDesignEnabled && isgifavailable && !isDestroyed()) {
            if (gifDialog != null) {
                gifDialog.show();
            }
        } else {
            try {
                if (mProgressDialog == null) {
                    mProgressDialog = Utils.showProgressDialog(NewOrderActivity.this,
                            com.jalvivio.client.android.app.orderahead.R.string.loading_title_label,
                            com.jalvivio.client.android.app.orderahead.R.string.loading_text_label);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                } else {
                    mProgressDialog.show();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * this function is using to dismiss progress dailog.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Clearing the reference makes the next createProgressBar build a fresh
                    // dialog.
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes the selected store to the active ordering provider, in this priority: OlO, then Open
     * Dining, then MM. Without a network connection or a store, only a toast is shown.
     */
    public void fetchRestaurantStoreNumber(Store s) {
        this.store = s;
        if (Utils.isNetworkAvailable(NewOrderActivity.this) && s != null) {
            if (!isFromBasket) {
                saveStoreObject(s);
            }

            if (isOloEnabled) {
                // OlO ordering requires either guest mode or a signed-in user. Otherwise only the
                // store info screen is shown.
                if (AppUtil.getBoolToPrefs(this, "isguest") || isSignedIn) {
                    createProgressBar();
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, s.getCode());
                } else {
                    showStoreInfoScreen("", false, null, "");
                }
            } else {
                if (isOpenDiningProvider) {
                    if (!AppUtil.getBoolToPrefs(this, "isODGuest") && !isSignedIn) {
                        showStoreInfoScreen("", false, null, "");
                    } else {
                        // No progress dialog is shown during deep-link flows.
                        if (!Splash_Screen.isDeepLinkingEnabled) {
                            createProgressBar();
                        }
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            // With a card number, the restaurant lookup is preceded by an
                            // authorization grant. CURRENT_API_CALL records which request should
                            // follow once the grant succeeds.
                            CURRENT_API_CALL = "restaurants_byref";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.getRestaurantsWithStoreNumberOpenDining(s.getCode());
                        }
                    }
                } else {
                    if (isMMProviderEnabled) {
                        fetchRestaurentStoreNumberIfMMenabled();
                    } else {
                        showStoreInfoScreen("", false, null, "");
                    }
                }
            }
        } else {
            AppUtil.showToast(this,
                    getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text),
                    false);
        }
    }

    /**
     * Uses cached MM store responses when the selected store's code is in storeLocalResponseList,
     * compared without regard to case. Otherwise it falls back to a provider request or to the
     * info screen. The empty-cache branch repeats the not-found logic.
     */
    private void fetchRestaurentStoreNumberIfMMenabled() {
        if (storeLocalResponseList != null && storeLocalResponseList.size() > 0) {

            boolean isContain = false;

            int pos = -1;
            for (int idx = 0; idx < storeLocalResponseList.size(); idx++) {
                if (storeLocalResponseList.get(idx).getStoreId().equalsIgnoreCase(store.getCode())) {
                    pos = idx;
                    isContain = true;
                    // The catering flag comes from the cached entry. Stores that are not cached
                    // default to catering enabled.
                    isMMCateringEnabled = storeLocalResponseList.get(idx).isCateringEnabled();
                    break;
                }
            }
            if (isContain) {
                selectedRestaurantArray = storeLocalResponseList.get(pos).getStoreResponse();
                saveStoreObject(store);
                checkStoreServiceType();
            } else {
                isMMCateringEnabled = true;
                if (isOloEnabled) {
                    selectedRestaurantArray = new JSONArray();
                    if (isOlOProviderEnabled) {
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                        saveStoreObject(store);
                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
                    } else {
                        if (isMMProviderEnabled) {
                            ApiProvider.getInstance();
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                            // The MM provider is queried by the external store number, whereas OlO
                            // uses the store code.
                            apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                        } else {
                            saveStoreObject(store);
                            showStoreInfoScreen("", false, null, "");
                        }
                    }
                } else {
                    saveStoreObject(store);
                    showStoreInfoScreen("", false, null, "");
                }
            }
        } else {
            if (isOloEnabled) {
                selectedRestaurantArray = new JSONArray();
                if (isOlOProviderEnabled) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                    saveStoreObject(store);
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
                } else {
                    if (isMMProviderEnabled) {
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                    } else {
                        saveStoreObject(store);
                        showStoreInfoScreen("", false, null, "");
                    }
                }
            } else {
                saveStoreObject(store);
                showStoreInfoScreen("", false, null, "");
            }
        }
    }
}
