/*
 * Shows one store on a Google map and, when its info window is tapped, resolves the store to a
 * restaurant id through the ordering back end that the boolean resources select (OlO, MM or
 * OPENDINING). It then creates, transfers or reuses a basket and opens the menu, catering, store
 * info or order type screens. Every request goes through ApiService and returns to onResponse or
 * onError keyed by a service code string, so the flow is a chain of request, handler and next
 * request. Users with a card number first need an authorization grant, and CURRENT_API_CALL
 * remembers which request to send when the grant arrives. Progress is carried in fields such as
 * vendorID, ODRestaurantObj, basket and restaurantOrderType, and in preferences holding the store
 * id, basket id and order type labels.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceType;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoActivity extends BaseActivity
        implements View.OnClickListener, NetworkListener, OdCapacityInterface, ODResturantInterface {

    /**
     * Intent extra key for the side-drawer flag read in initializeViews. When true, the MM branch
     * of getByRefResponse sends the user to the store info screen instead of resolving order
     * services. The flag is also forwarded to StoreInfoActivity.
     */
    public static final String IS_SIDE_DRAWER_LOACTION_ENABLE = "isSideDrawerLocationEnable";
    private static final String TAG = "Jalvivio";
    /**
     * Preference keys. BASKET_ID holds the current basket or OPENDINING order id. STORE_ID holds
     * the last chosen restaurant id or store code. IS_SHOW_BASKET_SCREEN says whether a selection
     * should transfer the basket instead of opening a menu. SELECTED_ITEM is cleared together with
     * the basket id.
     */
    private static final String BASKET_ID = "BasketID";
    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";
    private static final String STORE_ID = "StoreId";
    private static final String SELECTED_ITEM = "SelectedItem";
    /**
     * Intent extra key. When true, showMenuScreen does not route to the store info screen and goes
     * on to the menu or the order type popup.
     */
    public static final String IS_STORE_INFO_PREVIOUS_SCREEN = "IsStoreInfoPreviousScreen";
    /**
     * Preference key for the basket total. It is emptied whenever a different restaurant is
     * chosen, so an old total is not kept for a new basket.
     */
    public static final String BASKET_COST = "basketCost";
    /**
     * Slot indexes into selectedRestaurantArray. The OlO lookup result goes to index 0 and the
     * wrapped MM result to index 1, so one store can hold both before OrderServiceSelectionJSON
     * reads the array.
     */
    public static int OLO_RESTAURANT_OBJECT = 0;
    public static int MM_RESTAURANT_OBJECT = 1;
    /**
     * Name of the only field in the JSON body of a basket transfer request; it holds the target
     * restaurant id.
     */
    private static final String VENDOR_ID = "vendorid";


    /**
     * Loader used when the GIF design is off. Each createProgressBar call replaces it and
     * dismissal nulls it, so it is null whenever no loader of this kind is up.
     */
    ProgressDialog mProgressDialog;

    /**
     * Loader used instead of mProgressDialog when newDesignEnabled and isgifavailable are both
     * true. It is created once in initializeViews and afterwards only shown or dismissed.
     */
    Dialog gifDialog;

    LinearLayout locationInfoParentLinearLayout;
    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView;
    TextView slideMenuTitleTextView;
    ImageView slideMenuFilterImageView;
    TextView slideMenuResetTextView;
    ImageView slideMenuHomeImageView;
    LinearLayout mapLayout;
    LinearLayout layoutOrderProgressBar;

    ImageView slideMenuCartImageView;
    /**
     * Raw OPENDINING restaurant JSON from the by-ref lookup. Its takeout, delivery and
     * accepting_orders flags decide the order type and whether the flow goes on, and it is passed
     * to saveRestaurantObjandID after any address or order type checks.
     */
    private JSONObject ODRestaurantObj;
    /**
     * Null until onMapReady runs. setMarker dereferences it, so setMarker may only run from the
     * map-ready callback.
     */
    GoogleMap map;
    BitmapDrawable mBitMapDrawable;
    /**
     * Marker icon: the drawable's bitmap scaled to 100 by 100 pixels in setMarker and applied
     * after a short delay.
     */
    Bitmap mBitMapIcon, mBitMapMarkerIcon;
    private Store store;

    /**
     * Screen size in pixels, filled in onCreate before any layout sizing. Every margin and icon
     * size here is a truncated fraction of one of these.
     */
    int width, height;

    LocationManager locationManager;
    /**
     * Restaurant id resolved by the last lookup. It is used for basket creation and for the menu,
     * catering and store info screens, and it is compared with STORE_ID to tell whether the user
     * changed restaurant.
     */
    private String vendorID;
    /**
     * Set true when the allowed-times response has no times array or the request fails; set false
     * when the array is present.
     */
    private boolean isMerchantNotHavingCapacityManagement;
    /**
     * Day chosen in the date dialog, parsed by getDate. changeMinutesToTime uses it to work out
     * open or holiday hours when no capacity times come back. It stays null if the incoming text
     * does not parse.
     */
    private Date odSelectedDateInPicker;
    /**
     * Number of days ahead the date dialog allows. It is copied from restaurantOrderType in
     * getBasketListResponse and reused by the error dialogs.
     */
    private int restaurantAdvanceOrderDays;
    /**
     * Basket parsed from the basket list response. getDate, getODCapacityTime, changeMinutesToTime
     * and getTimes read its order type and ASAP lead time, so getBasketListResponse must have run
     * first.
     */
    CreateBasket basket;
    /**
     * finalDay holds the chosen day as MM/dd/yyyy. curbside_lable_name holds the curbside label
     * from the response, or the default string.
     */
    String finalDay, curbside_lable_name;
    /**
     * Chosen time-of-day text, sent together with finalDay in the later-time update.
     */
    String finalTime;
    /**
     * Set to "later" when a time is picked, and sent as the ordering mode in the later-time
     * update.
     */
    String orderingFor;
    /**
     * Rows of the order type popup. Each row's tag holds its label and is matched against the
     * stored label preferences when the row is tapped.
     */
    TextView orderTypeTextView1, orderTypeTextView2, orderTypeTextView3;
    /**
     * Order types the restaurant allows, set in orderTypePopup. Curbside counts only when pickup
     * is also allowed and the curbside data is enabled.
     */
    boolean isPickUpEnabled, isDeliveryEnabled, isCurbsideEnabled;
    BottomSheetDialog orderServiceBottomSheet;
    /**
     * Passed unchanged to StoreInfoActivity.start.
     */
    private boolean isBottomSheet;
    private boolean isOloEnabled = false;
    private boolean isSignedIn = false;
    /**
     * Sends every network request; every result comes back to onResponse or onError with a service
     * code string.
     */
    ApiService apiService;
    PreferencesManager myPref;
    /**
     * Lookup results for the current store, laid out by OLO_RESTAURANT_OBJECT and
     * MM_RESTAURANT_OBJECT. It is reset before a fresh OlO lookup, filled from the cache on a hit,
     * and read by checkStoreServiceType.
     */
    JSONArray selectedRestaurantArray = new JSONArray();
    private boolean isOlOProviderEnabled = false;

    private boolean isMMProviderEnabled = false;
    private boolean isOpenDiningProvider = false;
    List<OrderServiceType> orderServiceList = new ArrayList<>();
    /**
     * Whether the selected store leads to the catering screen. It is reset to true before a fresh
     * lookup, taken from the cache entry on a hit, and set false once an OlO response is stored.
     */
    private boolean isMMCateringEnabled = true;
    private boolean isStoreInfoPreviousScreen;
    private boolean isSideDrawerLocationEnable;
    boolean newDesignEnabled;
    boolean isgifavailable;
    /**
     * Holds the subscriptions from getTimes. A new container is created on each call; it is
     * cleared in onStop, disposed in onDestroy, and null until the first call.
     */
    CompositeDisposable disposables;
    /**
     * Service code of the request to send once an authorization grant succeeds. Each path that
     * asks for a grant sets it just before makeRequestAuthorizationGrant, and the
     * get_auth_grant_tag handler dispatches on it. It is never cleared.
     */
    private String CURRENT_API_CALL = "";
    /**
     * True after one grant failure has triggered a guest token request, so a second grant failure
     * shows an error instead of refreshing again.
     */
    private boolean isGrantRefreshAttempted = false;
    /**
     * Timing mode flags: ASAP only, later only, or both. orderTypeAlertPopUp resets all three to
     * false before setting them; the post_update order handlers set them without resetting.
     */
    boolean isAsapOnly = false;
    boolean isLaterOnly = false;
    boolean isAsapLaterEnable = false;
    /**
     * Set when the restaurant is not accepting orders, or when order creation failed with a "not
     * accepting orders" or "closed" message. It is forwarded to StoreInfoActivity with every store
     * info navigation.
     */
    boolean isBasketNotCreatedForOD;
    /**
     * Time strings from getTimes that are no earlier than now plus the ASAP lead time. This list
     * is what the time dialog offers.
     */
    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();
    /**
     * Restaurant read from the saved restaurant object in orderTypePopup. The popups and the order
     * type and basket list handlers read it, so they depend on orderTypePopup having run.
     */
    Restaurant restaurantOrderType = null;
    /**
     * Evaluated when the activity object is constructed, before onCreate. The shown methods call
     * getRestaurantObject() again when they need the current restaurant.
     */
    Restaurant restaurant = getRestaurantObject();

    /**
     * Launches this screen for one store. The store travels as a Serializable extra that
     * initializeViews reads back. FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task
     * receive the intent, with the activities above it closed.
     */
    public static void start(Context context, Store store,
            boolean isStoreInfoPreviousScreen, boolean isSideDrawerLocationEnable) {
        Intent starter = new Intent(context, LocationInfoActivity.class);
        starter.putExtra("store", store);
        starter.putExtra(IS_STORE_INFO_PREVIOUS_SCREEN, isStoreInfoPreviousScreen);
        starter.putExtra(IS_SIDE_DRAWER_LOACTION_ENABLE, isSideDrawerLocationEnable);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * Both permissions must be granted before hasLocationPermissionEnabled returns true.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Order matters here. Preferences and screen size are read before any view sizing.
     * initializeViews must find the views before setDynamicValues changes their layout parameters.
     * functionality shows the loader that setMarker later dismisses once the map is ready.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_info);
        myPref = new PreferencesManager(this);
        width = getWidth();
        height = getHeight();
        // sPxAPI may be null here, in which case the user is treated as not signed in.
        if (AppUtil.sPxAPI != null) {
            isSignedIn = AppUtil.sPxAPI.isSignedIn();
        }
        // Four resource flags pick the ordering back end. fetchRestaurantStoreNumber checks
        // isOloEnabled first, then isOpenDiningProvider, then isMMProviderEnabled.
        isOloEnabled = getResources()
                .getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isOlOProviderEnabled = getResources().getBoolean(R.bool.is_native_olo_enabled);
        isMMProviderEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        isOpenDiningProvider = getResources().getBoolean(R.bool.is_open_dining_enabled);
        // The activity itself is passed in as the NetworkListener, so every request's result lands
        // in onResponse or onError on this instance.
        apiService = new ApiService(this, LocationInfoActivity.this, getClass().getSimpleName());
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        initializeViews();
        changeFontType();
        setDynamicValues();
        setOnClickListeners();
        functionality();
    }

    /**
     * Reads the intent extras, sets up the title and requests the map asynchronously. store must
     * be set before the map callback fires, because setMarker reads it.
     */
    private void initializeViews() {
        locationInfoParentLinearLayout = (LinearLayout) findViewById(
                R.id.locationInfoParentLinearLayout);
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
        store = (Store) getIntent().getSerializableExtra("store");
        isStoreInfoPreviousScreen = getIntent()
                .getBooleanExtra(IS_STORE_INFO_PREVIOUS_SCREEN, false);
        isSideDrawerLocationEnable = getIntent()
                .getBooleanExtra(IS_SIDE_DRAWER_LOACTION_ENABLE, false);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback may run after onCreate returns; until then map is null and nothing may
        // touch it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                Log.e(TAG, " Lat: " + store.getName() + " ,Lon: " + store.getLongitude());
                setMarker(store);
            }
        });

        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, "", "", true);

        // With OlO or OPENDINING the title is the location info text; otherwise it is the maps
        // title over the plain background.
        if (isOloEnabled || isOpenDiningProvider) {
            slideMenuTitleTextView
                    .setText(getString(R.string.location_info_title_text));
        } else {
            slideMenuTitleTextView.setText(getString(R.string.locations_map_title));
            locationInfoParentLinearLayout
                    .setBackground(getResources().getDrawable(R.drawable.background));
        }
        // The menu icon is hidden and only the home icon is shown; onClick handles only the home
        // icon.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Built here so createProgressBar can show it later without building it again.
        gifDialog = AppUtil.showValidSelectionDialog(LocationInfoActivity.this);
        layoutOrderProgressBar = (LinearLayout) findViewById(R.id.layoutOrderProgressBar);
    }

    /**
     * Sizes the header from the screen size; the casts truncate. On a 1080 by 1920 screen the
     * header is 172 pixels tall (1920 × 0.0899 = 172.6), the side margin is 39 pixels (1080 ×
     * 0.037 = 39.96) and each icon is 93 pixels square (1080 × 0.0864 = 93.3).
     */
    private void setDynamicValues() {
        int slideLayoutHeight = (int) (height * 0.0899);
        int side_margin = (int) (width * 0.037);
        int slideMenuImageWidthHeight = (int) (width * 0.0864);
        // The casts depend on the parent layouts in activity_location_info. A different parent
        // type makes getLayoutParams return another class, and the cast throws.
        LinearLayout.LayoutParams slideMenuCartImageParams = (LinearLayout.LayoutParams) slideMenuLayout
                .getLayoutParams();
        slideMenuCartImageParams.height = slideLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuCartImageParams);

        RelativeLayout.LayoutParams slideMenuMenuImageParams = (RelativeLayout.LayoutParams) slideMenuImageView
                .getLayoutParams();
        slideMenuMenuImageParams.setMargins(side_margin, 0, side_margin, 0);
        slideMenuMenuImageParams.width = slideMenuImageWidthHeight;
        slideMenuMenuImageParams.height = slideMenuImageWidthHeight;
        slideMenuImageView.setLayoutParams(slideMenuMenuImageParams);

        LinearLayout.LayoutParams slideMenuHomeImageParams = (LinearLayout.LayoutParams) slideMenuHomeImageView
                .getLayoutParams();
        slideMenuHomeImageParams.setMargins(side_margin, 0, side_margin, 0);
        slideMenuHomeImageParams.width = slideMenuImageWidthHeight;
        slideMenuHomeImageParams.height = slideMenuImageWidthHeight;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageParams);

        // Focus goes to the home icon, which also gets an accessibility label with a button role.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,
                getResources().getString(R.string.ada_voice_note_for_home), "button", false);
    }

    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
    }

    /**
     * Only the home icon registers this listener, so any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
    }

    private void changeFontType() {
        // Stretches the title horizontally by 20 percent when the letter spacing resource is on.
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2F);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
    }

    /**
     * Handles both a newly created basket and a transferred one. The previous basket id is cleared
     * and the new id saved when present, so an empty id leaves BASKET_ID empty.
     * IS_SHOW_BASKET_SCREEN is cleared before showMenuScreen runs; otherwise showMenuScreen would
     * see it set and send another transfer request. A parse failure only prints the trace.
     */
    private void createBasketResponse(Object response, String restaurantID) {
        CreateBasket basket;
        try {
            basket = CreateBasketJSON.fromJSON(new JSONObject(response.toString()));
            // Marks the basket screen as a first visit and zeroes the stored item count for the
            // new basket.
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(LocationInfoActivity.this);
            // Guest details are discarded only for OlO users who are not signed in.
            if (isOloEnabled && !isSignedIn) {
                Utils.clearGuestinfo();
            }
            if (isBasketIdAvailable())
                clearBasketId();
            if (!TextUtils.isEmpty(basket.getId()))
                saveBasketID(basket.getId());
            saveIsBasketScreen(false);
            showMenuScreen(restaurantID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the step indicator and a blocking loader until setMarker closes it from the map
     * callback. When offline, no loader is shown and only a message appears; setMarker's dismissal
     * then finds nothing to close.
     */
    private void functionality() {
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Location");
        if (Utils.isNetworkAvailable(this)) {
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        } else {
            if (isOloEnabled) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), false);
            }
        }


    }

    /**
     * Dismisses the first loader, drops a marker on the store, centres the camera at zoom 15 and
     * wires the info window tap to the restaurant lookup. The custom icon and the open info window
     * are applied 100 ms later through a Handler on the calling thread's looper. Any exception,
     * including one from a null map, is printed and the rest of the setup is skipped.
     */
    public void setMarker(final Store store) {
        final Marker markerLocal;
        try {
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null) {
                    gifDialog.dismiss();
                }
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // The marker starts with the default pin; the scaled icon replaces it in the delayed
            // runnable below.
            markerLocal = map.addMarker(new MarkerOptions()
                    .position(new LatLng(store.getLatitude(), store.getLongitude())));
            mBitMapDrawable = (BitmapDrawable) ContextCompat
                    .getDrawable(this, R.drawable.new_order_location_icon);
            mBitMapIcon = mBitMapDrawable.getBitmap();
            // The drawable must be a BitmapDrawable, or the cast above throws into the catch and
            // no listeners are set.
            mBitMapMarkerIcon = Bitmap.createScaledBitmap(mBitMapIcon, 100, 100, false);

            map.setInfoWindowAdapter(new MapInfoWindowAdapter(store));
            LatLng latLng = new LatLng(store.getLatitude(), store.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

            // setMyLocationEnabled throws a SecurityException without location permission. The
            // my-location layer is therefore turned on only when GPS is on and both permissions
            // are granted.
            if (hasLocationPermissionEnabled() && canAccessLocation()) {
                map.setMyLocationEnabled(true);
            }
            // The only way forward from this screen: tapping the info window starts the lookup
            // that leads to the menu, catering, basket or store info screens.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    fetchRestaurantStoreNumber(store);
                }
            });

            // addMarker can return null, in which case the icon swap and the info window are
            // skipped.
            if (markerLocal != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markerLocal.setIcon(BitmapDescriptorFactory.fromBitmap(mBitMapMarkerIcon));
                        markerLocal.showInfoWindow();
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the GPS provider is off, or when either permission in permissions is not
     * granted. A null LocationManager skips the provider check, leaving only the permission
     * checks.
     */
    private boolean hasLocationPermissionEnabled() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return false;

        for (String permission : permissions) {
            if (ContextCompat
                    .checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

        }
        return true;
    }

    /**
     * Since && binds tighter than ||, this reads as "API 24 or lower, or both permissions
     * granted". On API 24 and below it returns true without checking, and
     * hasLocationPermissionEnabled does the permission test.
     */
    @SuppressLint("NewApi")
    private boolean canAccessLocation() {
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) || checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Receives a day as yyyy-MM-dd. It keeps the parsed Date for changeMinutesToTime and stores
     * the same day as MM/dd/yyyy in finalDay. Only OPENDINING then requests the allowed times; on
     * the grant path the handler converts finalDay back to yyyy-MM-dd before sending. Both paths
     * read restaurantOrderType and basket, so orderTypePopup and getBasketListResponse must have
     * run.
     */
    @Override
    public void getDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = sdf.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        odSelectedDateInPicker = date;
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        finalDay = sdf1.format(date);

        if (Utils.isNetworkAvailable(this)) {
            if (isOpenDiningProvider) {
                // The loader is shown before the card check, so both the grant path and the direct
                // request run with it up.
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                        .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));
                } else {
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantOrderType.getId(), getBasketId(),
                            basket.getOrderType(), selectedDate);
                }
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * Receives the chosen time. It records the time and the "later" mode, then sends the
     * later-time update. The direct path sends the basket's order type; after a grant, the handler
     * sends "Curbside" when VehicleManagerOD reports curbside. Success opens the menu through the
     * post_update_later_order_time case.
     */
    @Override
    public void getODCapacityTime(String getSelectedTime) {
        this.finalTime = getSelectedTime;
        this.orderingFor = "later";
        if (Utils.isNetworkAvailable(this)) {
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_update_later_order_time";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeOrderTypeLaterTimeUpdate(getBasketId(), basket.getOrderType(), orderingFor, finalDay, finalTime);
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    /**
     * clear cancels any running time conversion but keeps the container usable; onDestroy disposes
     * it for good.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null)
            disposables.clear();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Entry point from the marker's info window. It saves the store, then picks the lookup by
     * flag: isOloEnabled first, then isOpenDiningProvider, then isMMProviderEnabled, otherwise
     * straight to store info. Users who are neither signed in nor flagged as guests go to store
     * info instead of a lookup. Results arrive in onResponse under restaurants_byref and go to
     * getByRefResponse.
     */
    public void fetchRestaurantStoreNumber(Store store) {
        saveStoreObject(store);
        if (isOloEnabled) {
            ApiProvider.getInstance();
            // OlO looks up by store code and MM by external store number; with any other current
            // provider nothing is requested.
            if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                if (AppUtil.getBoolToPrefs(this, "isguest") || isSignedIn) {
                    createProgressBar();
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
                } else {
                    showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
                }

            } else {
                ApiProvider.getInstance();
                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
                    createProgressBar();
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                            store.getExternalStoreNumber());
                }
            }
        } else if (isOpenDiningProvider) {
            if (AppUtil.getBoolToPrefs(this, "isODGuest") || isSignedIn) {
                createProgressBar();
                ApiProvider.getInstance();
                // The provider is set before the request, so the response is parsed and routed as
                // OPENDINING.
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                // With a non-empty card number the request waits for an authorization grant.
                // CURRENT_API_CALL tells the grant handler to send the by-ref lookup once the
                // grant arrives.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                        .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "restaurants_byref";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));
                } else {
                    apiService.getRestaurantsWithStoreNumberOpenDining(store.getCode());
                }
            } else {
                showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
            }

        } else if (isMMProviderEnabled) {
            fetchRestaurentStoreNumberIfMMenabled();
        } else {
            showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
        }

    }

    /**
     * Resolves the store for the MM set-up, using NewOrderActivity.storeLocalResponseList as a
     * cache keyed by store code. A hit reuses the cached lookup array and catering flag and goes
     * straight to checkStoreServiceType without a request. A miss or an empty cache starts a fresh
     * lookup, whose result getByRefResponse adds to the cache. When offline, or with no store,
     * only a message is shown.
     */
    private void fetchRestaurentStoreNumberIfMMenabled() {

        this.store = store;
        if (Utils.isNetworkAvailable(this) && store != null) {
            if (NewOrderActivity.storeLocalResponseList != null
                    && NewOrderActivity.storeLocalResponseList.size() > 0) {
                boolean isStoreIdExistInLocalCache = false;
                int position = -1;
                // Store codes are compared ignoring case, and the first match wins.
                for (int k = 0; k < NewOrderActivity.storeLocalResponseList.size(); k++) {
                    if (NewOrderActivity.storeLocalResponseList.get(k).getStoreId()
                            .equalsIgnoreCase(store.getCode())) {
                        isMMCateringEnabled = NewOrderActivity.storeLocalResponseList.get(k)
                                .isCateringEnabled();
                        position = k;
                        isStoreIdExistInLocalCache = true;
                        break;
                    }
                }
                if (isStoreIdExistInLocalCache) {
                    selectedRestaurantArray = NewOrderActivity.storeLocalResponseList.get(position)
                            .getStoreResponse();
                    saveStoreObject(store);
                    checkStoreServiceType();
                } else {
                    createProgressBar();
                    // A fresh lookup starts with catering on; getByRefResponse turns it off if an
                    // OlO result is stored.
                    isMMCateringEnabled = true;
                    if (isOloEnabled) {
                        // Emptied before the OlO request so that slots from a previously selected
                        // store are not read together with this store's results.
                        selectedRestaurantArray = new JSONArray();
                        if (isOlOProviderEnabled) {
                            ApiProvider.getInstance();
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                            if (AppUtil.getBoolToPrefs(this, "isguest")
                                    || isSignedIn) {
                                saveStoreObject(store);
                                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                                        store.getCode());
                            } else {
                                showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
                            }
                        } else if (isMMProviderEnabled) {
                            ApiProvider.getInstance();
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                            apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                                    store.getExternalStoreNumber());
                        } else {
                            saveStoreObject(store);
                            showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
                        }
                    } else {
                        // The loader shown just above is closed before leaving for store info.
                        dismissProgressBar();
                        showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
                    }
                }
            } else {
                createProgressBar();
                saveStoreObject(store);
                if (isOloEnabled) {
                    selectedRestaurantArray = new JSONArray();
                    if (isOlOProviderEnabled) {
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                                store.getCode());
                    } else if (isMMProviderEnabled) {
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                                store.getExternalStoreNumber());
                    } else {
                        showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
                    }

                } else {
                    showStoreInfoScreen("", false, null,"",isBasketNotCreatedForOD);
                }
            }


        } else {
            if (isOloEnabled) {
                Utils.showInternetConnectionAlertMsg(this);
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), false);
            }
        }
    }

    /**
     * Starts a by-ref lookup for the current store. OPENDINING goes through a grant when a card
     * number is present, otherwise directly by external store number. Any other set-up uses OlO by
     * store code. When offline only a message is shown.
     */
    private void fetchRestaurantStoreNumberApiCall() {
        if (Utils.isNetworkAvailable(this) && store != null) {
            createProgressBar();
            saveStoreObject(store);
            if (isOpenDiningProvider) {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                        .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "restaurants_byref";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));
                } else {
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                            store.getExternalStoreNumber());
                }
            } else {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getCode());
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loader for the active design. A still-showing progress dialog is dismissed and
     * replaced, so repeated calls do not stack windows. A RuntimeException from creating or
     * showing it is printed, and the caller still sends its request.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null) {
                gifDialog.show();
            }
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
                mProgressDialog = Utils
                        .showProgressDialog(this, R.string.loading_title_label,
                                R.string.loading_text_label);

                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when no loader is up. Nulling mProgressDialog makes the next createProgressBar
     * build a fresh dialog.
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
                    mProgressDialog = null;
                }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Handles the restaurants_byref result for every provider; isError marks the error route from
     * onError. OlO-only and OPENDINING results pass through saveRestaurantObjandID. MM results are
     * collected into selectedRestaurantArray and may chain a second lookup. When offline only a
     * message is shown, and any exception while parsing is printed and ends the flow.
     */
    private void getByRefResponse(String response, boolean isError) {

        if (Utils.isNetworkAvailable(this)) {
            if (!isError) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        Log.d("Result", response);
                        JSONArray restaurantsArray = responseJson.optJSONArray("restaurants");
                        // Reads as (isOloEnabled && !isMMProviderEnabled) || isOpenDiningProvider,
                        // so OPENDINING takes this branch whatever the other flags say.
                        if (isOloEnabled && !isMMProviderEnabled || isOpenDiningProvider) {
                            if (!isOpenDiningProvider) {
                                // For OlO the id is that of the first entry in the restaurants
                                // array. With no entries vendorID stays as before, and the empty
                                // local id makes saveRestaurantObjandID show "Store Id not found".
                                String vendorID = "";
                                if (restaurantsArray.length() > 0 && restaurantsArray != null) {
                                    vendorID = restaurantsArray.optJSONObject(0).optString("id");
                                    this.vendorID = vendorID;
                                }
                                saveRestaurantObjandID(responseJson, vendorID);
                            } else {
                                // For OPENDINING the response is the restaurant itself, so the id
                                // sits at the top level.
                                this.vendorID = responseJson.optString("id");
                                ODRestaurantObj = responseJson;
                                Restaurant restaurant = null;
                                String takeout_label = null, delivery_label = null;
                                try {
                                    ApiProvider.getInstance();
                                    // Parsed with the current provider name. A parse failure skips
                                    // the label and order type setup below, and the null
                                    // restaurant then skips the basket decision as well.
                                    restaurant = RestaurantJSON
                                            .fromJSON(ApiProvider.getApiCurrentProvider().toString(), ODRestaurantObj);
                                    takeout_label = responseJson.optString("takeout_label", "");
                                    takeout_label = takeout_label.trim();
                                    delivery_label = responseJson.optString("delivery_label", "")
                                            .trim();
                                    delivery_label = delivery_label.trim();
                                    responseJson.optBoolean("accepting_orders");


                                    if (restaurant.getCurbsideOD() != null) {
                                        curbside_lable_name = restaurant.getCurbsideOD()
                                                .getLabel_text();
                                    }

                                    // Labels from the response are saved when non-empty, otherwise
                                    // the default strings. The second group below repeats the
                                    // fallback for the local variables too, so the map keys built
                                    // afterwards use the defaults when the response has no labels.
                                    if (takeout_label != null && !takeout_label.isEmpty()) {
                                        myPref.setStringValue("takeout_label_name", takeout_label);
                                    } else {
                                        myPref.setStringValue("takeout_label_name",
                                                getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                                    }
                                    if (delivery_label != null && !delivery_label.isEmpty()) {
                                        myPref.setStringValue("delivery_label_name", delivery_label);
                                    } else {
                                        myPref.setStringValue("delivery_label_name",
                                                getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                                    }

                                    if (curbside_lable_name != null && !curbside_lable_name
                                            .isEmpty()) {
                                        myPref.setStringValue("curbside_lable_name",
                                                curbside_lable_name);
                                    } else {
                                        myPref.setStringValue("curbside_lable_name",
                                                getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                                    }

                                    if (curbside_lable_name == null || TextUtils
                                            .isEmpty(curbside_lable_name)) {
                                        curbside_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                                        myPref.setStringValue("curbside_lable_name",
                                                getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                                    }

                                    if (delivery_label == null || TextUtils
                                            .isEmpty(delivery_label)) {
                                        delivery_label = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                                        myPref.setStringValue("delivery_label_name",
                                                getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                                    }

                                    if (takeout_label == null || TextUtils
                                            .isEmpty(takeout_label)) {
                                        takeout_label = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                                        myPref.setStringValue("takeout_label_name",
                                                getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                                    }

                                    Boolean takeoutbool = responseJson.optBoolean("takeout", false);
                                    Boolean deliverybool = responseJson
                                            .optBoolean("delivery", false);
                                    // A restaurant without curbside data has curbside disabled.
                                    Boolean curbsideBool = restaurant.getCurbsideOD() != null
                                            && restaurant.getCurbsideOD().isEn();


                                    // Entries are inserted in the order takeout, delivery,
                                    // curbside, and curbside is added only together with takeout.
                                    // Example: takeout true, delivery false and curbside enabled
                                    // give two entries and an order_type_count_number of 2. Equal
                                    // labels share one key, so the count can be lower than the
                                    // number of enabled types.
                                    LinkedHashMap<String, Boolean> orderTypeValues = new LinkedHashMap<>();

                                    if (takeoutbool) {
                                        orderTypeValues.put(takeout_label, takeoutbool);
                                    }
                                    if (deliverybool) {
                                        orderTypeValues.put(delivery_label, deliverybool);
                                    }

                                    if (curbsideBool && takeoutbool) {
                                        orderTypeValues.put(curbside_lable_name, curbsideBool);
                                    }

                                    myPref.setListValueOrderType("order_types", orderTypeValues);
                                    myPref.setIntValue("order_type_count_number",
                                            orderTypeValues.size());

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Chooses ODOrderType and hands over to saveRestaurantObjandID.
                                // For the restaurant that owns the stored basket, the stored order
                                // type is kept, and nothing proceeds when the restaurant is not
                                // accepting orders or offers neither takeout nor delivery. For any
                                // other restaurant, takeout is preferred, then delivery, and
                                // takeout is the default. getBoolean throws when a key is absent,
                                // and the catch then ends the flow.
                                try {
                                    if (restaurant != null) {
                                        if (!TextUtils.isEmpty(getBasketId())
                                                && isStoreIdAvailable()) {
                                            if (getLastStoreID()
                                                    .equalsIgnoreCase(vendorID)) {
                                                if (!ODRestaurantObj.optBoolean("accepting_orders")) {
                                                    dismissProgressBar();
                                                    Utils.showToastMessage(this,
                                                            getResources().getString(R.string.theme_one_restaurant_not_accepting_orders));
                                                } else if (!ODRestaurantObj.optBoolean("takeout")
                                                        && !ODRestaurantObj.optBoolean("delivery")) {
                                                    dismissProgressBar();
                                                    Utils.showToastMessage(this,
                                                            getResources().getString(R.string.theme_one_restaurant_is_closed));
                                                } else {
                                                    saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                                }
                                            } else if (ODRestaurantObj != null && ODRestaurantObj
                                                    .getBoolean("takeout")) {
                                                myPref.setStringValue("ODOrderType", "takeout");
                                                saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                            } else if (ODRestaurantObj != null && ODRestaurantObj
                                                    .getBoolean("delivery")) {
                                                myPref.setStringValue("ODOrderType", "delivery");
                                                saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                            } else {
                                                myPref.setStringValue("ODOrderType", "takeout");
                                                saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                            }
                                        } else if (ODRestaurantObj != null && ODRestaurantObj
                                                .getBoolean("takeout")) {
                                            myPref.setStringValue("ODOrderType", "takeout");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else if (ODRestaurantObj != null && ODRestaurantObj
                                                .getBoolean("delivery")) {
                                            myPref.setStringValue("ODOrderType", "delivery");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else {
                                            myPref.setStringValue("ODOrderType", "takeout");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        } else if (isMMProviderEnabled) {
                            // With the side-drawer flag set, no lookup data is kept and the user
                            // goes to store info.
                            if (!isSideDrawerLocationEnable) {
                                if (isOlOProviderEnabled) {
                                    if (!isMMProviderEnabled) {
                                        makeSelectedStoreRequest(responseJson, new OrderServiceTypeObj());
                                        dismissProgressBar();
                                        return;
                                    }
                                }

                                // A response without a restaurants array is wrapped as
                                // {"restaurants":[response]}, so the MM slot has the same shape as
                                // a list response.
                                JSONObject providerType = new JSONObject();
                                if (restaurantsArray == null && responseJson.length() > 0) {
                                    JSONArray restaurantsList = new JSONArray();
                                    restaurantsList.put(responseJson);
                                    providerType.put("restaurants", restaurantsList);
                                }
                                ApiProvider.getInstance();
                                // Which slot is filled depends on the provider current when the
                                // response arrives. An OlO result is tagged, stored at slot 0 and
                                // turns catering off. An MM result is stored at slot 1 only when
                                // its status is true.
                                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                    responseJson.put("apiProviderType", "" + ApiProvider.Provider.OlO);
                                    selectedRestaurantArray.put(OLO_RESTAURANT_OBJECT, responseJson);
                                    isMMCateringEnabled = false;
                                } else if (responseJson.optBoolean("status")) {
                                    providerType
                                            .put("apiProviderType", "" + ApiProvider.Provider.MM);
                                    selectedRestaurantArray.put(MM_RESTAURANT_OBJECT, providerType);
                                }

                                // After an OlO result the provider is switched to MM and a second
                                // lookup is sent by external store number. Its response comes back
                                // through this method and fills slot 1. Only that second pass
                                // reaches checkStoreServiceType and the cache.
                                if (isMMProviderEnabled) {
                                    ApiProvider.getInstance();
                                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                        ApiProvider.getInstance();
                                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                                                store.getExternalStoreNumber());
                                        return;
                                    }
                                }

                                checkStoreServiceType();
                                // Each fresh lookup appends a cache entry. Cache hits never reach
                                // here, so a store is added once per miss.
                                if (isMMProviderEnabled) {
                                    NewOrderActivity.storeLocalResponse = new StoreResponseDatabase(
                                            store.getCode(), isMMCateringEnabled,
                                            selectedRestaurantArray);
                                    NewOrderActivity.storeLocalResponseList
                                            .add(NewOrderActivity.storeLocalResponse);
                                }
                            } else {
                                showStoreInfoScreen(null, false, null,"",isBasketNotCreatedForOD);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A failed OlO lookup falls back to MM when MM is enabled; otherwise the store
                // info screen opens with its alert flag on.
                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO
                        && isMMProviderEnabled) {
                    createProgressBar();
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                    apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY,
                            store.getExternalStoreNumber());
                } else {
                    showStoreInfoScreen("", true, null,"",isBasketNotCreatedForOD);
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the ODOrderType preference against the restaurant and the saved OPENDINING basket
     * before going on. Delivery needs a restaurant that delivers. If the saved basket has another
     * order type, its delivery address is updated first, and the update_delivery_address response
     * then triggers address validation; otherwise the address is validated directly. Other order
     * types update the basket's order type when it differs, or else check takeout support.
     */
    private void validateOrderTypeandCanDeliver() {

        try {
            // JSON failures from getBoolean below are caught at the end and end the check.
            if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                if (ODRestaurantObj != null && ODRestaurantObj.getBoolean("delivery")) {
                    CreateBasket basket = Utils.retriveOpenDiningCreateBasket();

                    createProgressBar();

                    if (basket != null && !basket.getOrderType()
                            .equalsIgnoreCase(myPref.getStringValue("ODOrderType"))) {
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                                .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "update_delivery_address";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                    myPref.getStringValue("emailaddress"));
                        } else {
                            List<ODAddress> deliveryAddressList = myPref
                                    .getListValueOD("DeliveryAddress");
                            // The first saved delivery address is the one sent; with none saved,
                            // no request is made.
                            if (deliveryAddressList != null && deliveryAddressList.size() > 0) {
                                apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"),
                                        deliveryAddressList.get(0).getAddress(),
                                        deliveryAddressList.get(0).getAddress_line_2(),
                                        deliveryAddressList.get(0).getCity(),
                                        deliveryAddressList.get(0).getState(),
                                        deliveryAddressList.get(0).getZip(), true);
                            }
                        }
                    } else {
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                                .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "validate_od_address_tag";
                            ApiProvider.getInstance();
                            ApiProvider
                                    .setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                    myPref.getStringValue("emailaddress"));
                        }else{
                            validateRestaurantDeliverytheAddress();
                        }

                    }

                } else {
                    // Two resource flags choose between the out-of-range alert on this screen and
                    // the store info screen with a sorry message.
                    if (getResources().getBoolean(R.bool.is_open_dining_enabled) && getResources()
                            .getBoolean(R.bool.is_OD_show_outofrange_delivery_alert_in_location_enabled)) {
                        CustomDialogModal.newInstance(LocationInfoActivity.this,
                                getResources().getString(R.string.OD_delivery_out_of_range_text),
                                "OK", CustomDialogModal.DialogType.ALERT,
                                new DialogClickListner() {
                                    @Override
                                    public void onClick(int selectedButtonId, Dialog currentDialog,
                                            String value) {
                                        if (selectedButtonId == com.jalvivio.client.android.app.R.id.okButton) {
                                            currentDialog.dismiss();
                                        }
                                    }
                                });
                    } else {
                        showDialog("SORRY",
                                getResources().getString(R.string.restaurant_deliver_but_not_deliver_to_this_address));
                    }

                }
            } else {
                CreateBasket basket = Utils.retriveOpenDiningCreateBasket();
                if (basket != null && !basket.getOrderType()
                        .equalsIgnoreCase(myPref.getStringValue("ODOrderType"))) {
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                            .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_order_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                myPref.getStringValue("emailaddress"));
                    } else {
                    apiService.makeOrderTypeUpdateOD(getBasketId(),
                            myPref.getStringValue("ODOrderType"), "", "", "");
                    }
                } else {
                    if (ODRestaurantObj != null && ODRestaurantObj.getBoolean("takeout")) {
                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                    } else {
                        showDialog("SORRY",
                                getResources().getString(R.string.restaurant_not_support_pickup));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides what to do with a resolved restaurant id; an empty id only shows a message. When a
     * basket exists and the stored store id matches, the menu opens, or the basket is transferred
     * if IS_SHOW_BASKET_SCREEN is set. A different restaurant clears the OPENDINING basket, stores
     * the new id and restaurant object, resets the cost and calls showNextScreen. With no basket
     * or store id yet, the id and object are stored and showNextScreen runs.
     */
    private void saveRestaurantObjandID(JSONObject responseJson, String vendorID) {
        if (!TextUtils.isEmpty(vendorID)) {
            if (!TextUtils.isEmpty(getBasketId()) && isStoreIdAvailable()) {
                // Store ids are compared ignoring case.
                if (getLastStoreID().equalsIgnoreCase(vendorID)) {
                    if (!isShowBasketScreen()) {
                        // The flag follows accepting_orders and is later forwarded to
                        // StoreInfoActivity.
                        if (responseJson.optBoolean("accepting_orders")) {
                            isBasketNotCreatedForOD = false;
                        } else {
                            isBasketNotCreatedForOD = true;
                        }
                        showMenuScreen(vendorID);
                    } else {
                        makeTransferBasketRequest(vendorID);
                    }
                } else {
                    if (isOpenDiningProvider) {
                        clearBasketDetails();
                    }
                    saveStoreID(vendorID);
                    showNextScreen(vendorID);
                    setRestaurantObject(responseJson);
                    myPref.setStringValue(BASKET_COST, "");
                }
            } else {
                saveStoreID(vendorID);
                setRestaurantObject(responseJson);
                showNextScreen(vendorID);
            }
        } else {
            Utils.showToastMessage(this, "Store Id not found");
        }
    }


    /**
     * Clears the basket id and selected item together with the product count, balance, coupon and
     * subtotal. Clearing only the id would leave the totals of the old basket in place.
     */
    public void clearBasketDetails() {

        clearBasketId();
        Utils.clearBasketProductListCount(getApplicationContext());
        Utils.clearBalancePayable();
        Utils.clearBasketCoupon();
        Utils.clearGetSubTotal();

    }

    /**
     * Not an Android dialog: the title and message are shown by the store info screen, which is
     * opened with its alert flag on.
     */
    private void showDialog(String title, String message) {
        showStoreInfoScreen("", true, message, title,isBasketNotCreatedForOD);
    }

    /**
     * Uses the collected lookup array to choose between catering and the menu; an empty array or
     * empty service list only shows a "not found" message. When the store code differs from
     * STORE_ID, the basket id, product count, cost and chosen service type are reset and the code
     * is stored. With catering on and the chosen type not yet "Catering", the type is set to it
     * and catering opens; otherwise the menu opens. So a second tap on the same catering store
     * goes to the menu.
     */
    private void checkStoreServiceType() {
        if (selectedRestaurantArray != null && selectedRestaurantArray.length() > 0) {
            orderServiceList = OrderServiceSelectionJSON.fromType(selectedRestaurantArray);
            if (orderServiceList != null && !orderServiceList.isEmpty()) {
                saveStoreObject(store);
                if (isStoreIdAvailable()) {
                    if (!getLastStoreID().equalsIgnoreCase(store.getCode())) {
                        myPref.setStringValue(BASKET_ID, "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0)
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);

                        myPref.setStringValue(BASKET_COST, "");
                        saveStoreID(store.getCode());
                        myPref.setStringValue("selected_order_service_type", "");
                    }
                } else {
                    saveStoreID(store.getCode());
                    myPref.setStringValue("selected_order_service_type", "");
                }
                String selectedServiceType = myPref
                        .getStringValue("selected_order_service_type");
                if (isMMCateringEnabled && !selectedServiceType.equalsIgnoreCase("Catering")) {
                    myPref.setStringValue("selected_order_service_type",
                            "Catering");
                    Intent cateringIntent = new Intent(this, CateringDetailsScreenActivity.class);
                    cateringIntent.putExtra("storeId", vendorID);
                    cateringIntent.putExtra("store", store);
                    startActivity(cateringIntent);
                } else {
                    Intent menuIntent = new Intent(this, MenuActivity.class);
                    menuIntent.putExtra("storeId", vendorID);
                    menuIntent.putExtra("store", store);
                    startActivity(menuIntent);
                }
                dismissProgressBar();
            } else {
                dismissProgressBar();
                Toast.makeText(getApplicationContext(),
                        getString(R.string.external_store_number_not_found_text),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            dismissProgressBar();
            Toast.makeText(getApplicationContext(),
                    getString(R.string.external_store_number_not_found_text),
                    Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Picks the restaurant id from either an OlO list response or an OrderServiceTypeObj and moves
     * to the next screen. OlO results go through the stored-id checks and then to the menu, basket
     * creation or a transfer. MM results reset catering and basket state on a restaurant change,
     * save obj as JSON and open the catering screen. An empty id only shows "Store Id not found".
     */
    public void makeSelectedStoreRequest(JSONObject restaurantJson, OrderServiceTypeObj obj) {
        String restaurantId = "";
        boolean isOlo = false;
        if (isOlOProviderEnabled && !isMMProviderEnabled) {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            setRestaurantObject(restaurantJson);
            JSONArray restaurantsArray = restaurantJson.optJSONArray("restaurants");
            if (restaurantsArray.length() > 0) {
                // Entries are matched by extref against the store code, ignoring case. vendorID
                // changes only on a match, while restaurantId keeps the id of the last entry read;
                // without a match, the last entry's id is used below.
                for (int i = 0; i < restaurantsArray.length(); i++) {
                    JSONObject restaurantObject = restaurantsArray.optJSONObject(i);
                    restaurantId = restaurantObject.optString("id");
                    String extref = restaurantObject.optString("extref");
                    if (store != null && store.getCode().equalsIgnoreCase(extref)) {
                        vendorID = restaurantId;
                        break;
                    }
                }
            }
            isOlo = true;
        } else {
            if (restaurantJson != null && restaurantJson.length() > 0)
                setRestaurantObject(restaurantJson);
            Restaurant mRestaurant = obj.getRestaurant();
            // The OlO path is taken only when the provider string is "OlO" in any case and the
            // restaurant's extref equals the store code; anything else is treated as MM.
            if (obj.getApiProvider().equalsIgnoreCase("OlO") && mRestaurant.getExtRef()
                    .equalsIgnoreCase(store.getCode())) {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
                restaurantId = mRestaurant.getId();
                vendorID = mRestaurant.getId();
                isOlo = true;
            } else {
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                restaurantId = mRestaurant.getId();
                vendorID = mRestaurant.getId();
            }
        }
        if (!TextUtils.isEmpty(restaurantId)) {
            if (isOlo) {
                if (isStoreIdAvailable()) {
                    // showNextScreen runs before BASKET_ID and the cost are cleared, so a transfer
                    // started there still uses the previous basket id.
                    if (!getLastStoreID().equalsIgnoreCase(restaurantId)) {
                        saveStoreID(restaurantId);
                        showNextScreen(restaurantId);
                        myPref.setStringValue(BASKET_COST, "");
                        myPref.setStringValue(BASKET_ID, "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0)
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                    } else {
                        if (!isShowBasketScreen()) {
                            showMenuScreen(restaurantId);
                        } else {
                            makeTransferBasketRequest(restaurantId);
                        }
                    }
                } else {
                    saveStoreID(restaurantId);
                    showNextScreen(restaurantId);
                }
            } else {
                if (isStoreIdAvailable()) {
                    if (!getLastStoreID().equalsIgnoreCase(restaurantId)) {
                        // Catering choices and the MM basket from the previous restaurant are
                        // reset, so the new restaurant starts empty.
                        myPref.setBooleanValue("catering_add_more_clicked", false);
                        myPref.setStringValue("catering_item_request", "");
                        Utils.saveMmCreateBasketResponse(this, new CreateBasket());
                        saveStoreID(restaurantId);
                        Utils.clearGetSubTotal();
                        myPref.setStringValue(BASKET_ID, "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                        myPref.setStringValue(BASKET_COST, "");
                    }
                } else {
                    saveStoreID(restaurantId);
                }
                // The selected service object is stored as JSON through saveOrderServiceTypeObject
                // before the catering screen starts.
                Gson gson = new Gson();
                String json = gson.toJson(obj);
                saveOrderServiceTypeObject(json);
                Intent intent = new Intent(this, CateringDetailsScreenActivity.class);
                intent.putExtra("storeId", vendorID);
                intent.putExtra("store", store);
                startActivity(intent);
            }
        } else {
            Utils.showToastMessage(this, "Store Id not found");
        }
    }

    /**
     * Routes after a store id is saved. With IS_SHOW_BASKET_SCREEN set, the basket is transferred
     * to location. Otherwise MM opens the menu and OPENDINING creates an order, both using
     * vendorID rather than the argument, and any other set-up creates a basket for location.
     */
    public void showNextScreen(String location) {
        if (!isShowBasketScreen()) {
            if (isMMProviderEnabled) {
                showMenuScreen(vendorID);
            } else if (isOpenDiningProvider) {
                makeCreateBasketID(vendorID);
            }else{
                makeCreateBasketID(location);
            }
        } else {
            makeTransferBasketRequest(location);
        }
    }

    /**
     * Stores vendorID for the response handlers, then creates an OPENDINING order or an OlO
     * basket. OPENDINING with a card number goes through a grant with create_open_dining_order
     * pending. A delivery order sends the first saved address's first line, second line and zip,
     * or empty strings when none is saved. The responses reach createOpenDiningBasketResponse or
     * createBasketResponse through onResponse.
     */
    public void makeCreateBasketID(String vendorID) {
        // The mayWeSuggestEnabledStore preference is emptied for every new basket.
        myPref.setStringValue("mayWeSuggestEnabledStore", "");
        this.vendorID = vendorID;
        createProgressBar();
        if (isOpenDiningProvider) {
            createProgressBar();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                    .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "create_open_dining_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
            } else {
                if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                    List<ODAddress> deliveryAddressList = myPref
                            .getListValueOD("DeliveryAddress");
                    if (deliveryAddressList != null && deliveryAddressList.size() > 0) {
                        apiService.createEmptyOrderInOpenDining(vendorID,
                                myPref.getStringValue("ODOrderType"),
                                deliveryAddressList.get(0).getAddress(),
                                deliveryAddressList.get(0).getAddress_line_2(),
                                deliveryAddressList.get(0).getZip());
                    } else {
                        apiService.createEmptyOrderInOpenDining(vendorID,
                                myPref.getStringValue("ODOrderType"), "", "", "");
                    }

                } else {
                    apiService.createEmptyOrderInOpenDining(vendorID,
                            myPref.getStringValue("ODOrderType"), "", "", "");
                }

            }
        } else {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            createProgressBar();
            apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, vendorID,
                    Utils.getAuthToken(this));
        }
    }

    /**
     * Opens store info with this screen's store, vendorID and flags; storeId, the alert flag, the
     * message and the title come from the caller.
     */
    private void showStoreInfoScreen(String storeId, boolean isAlertRequired, String contentText,
            String titleText,boolean isBasketNotCreatedForODValue) {
        StoreInfoActivity
                .start(this, store, storeId, vendorID, isBottomSheet, isSideDrawerLocationEnable,
                        isAlertRequired, false, contentText, titleText,isBasketNotCreatedForODValue);
    }

    /**
     * Decides where to go once a basket or order exists. With IS_SHOW_BASKET_SCREEN set, the
     * basket is transferred. OlO shows store info when the side-drawer feature and the store info
     * setting are on and the user did not come from store info, else the menu. OPENDINING checks
     * two resource flags and the previous screen as below. Any other set-up does nothing here.
     * When offline only a message is shown.
     */
    private void showMenuScreen(String location) {
        if (Utils.isNetworkAvailable(this)) {
            if (isShowBasketScreen()) {
                makeTransferBasketRequest(location);
            } else if (isOloEnabled) {
                if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen()
                        && !isStoreInfoPreviousScreen) {
                    showStoreInfoScreen(location, false, null,"",isBasketNotCreatedForOD);
                } else {
                    Intent menuIntent = new Intent(this, MenuActivity.class);
                    menuIntent.putExtra("storeId", location);
                    menuIntent.putExtra("store", store);
                    startActivity(menuIntent);
                }
            } else if (isOpenDiningProvider) {
                // Cases in order: navigation flag on, store info wanted and no store info before
                // goes to store info. The flag off with the same two conditions does too. The flag
                // on without store info wanted goes to the menu. Everything else opens the order
                // type popup. Example: flag on, store info wanted, coming from store info: the
                // first two fail on the previous screen and the third fails because store info is
                // wanted, so the popup opens.
                if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !isStoreInfoPreviousScreen) {
                    showStoreInfoScreen(location, false, null,"",isBasketNotCreatedForOD);

                }else if (!getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !isStoreInfoPreviousScreen) {
                    showStoreInfoScreen(location, false, null,"",isBasketNotCreatedForOD);
                }else if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && !Utils.doesShowStoreInfoScreen()){
                    Intent menuIntent = new Intent(this, MenuActivity.class);
                    menuIntent.putExtra("storeId", location);
                    menuIntent.putExtra("store", store);
                    startActivity(menuIntent);
                }else {

                    orderTypePopup();
                }

            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the saved restaurant, which must not be null, and works out which order types it
     * allows. A single type skips the popup: delivery goes to ODOrderTypeActivity, while pickup or
     * curbside sends a single order type update whose response decides ASAP or later. Otherwise
     * the labels of the allowed types are listed in the order of the resource array and shown in
     * the popup.
     */
    void orderTypePopup() {
        restaurantOrderType = getRestaurantObject();

        isDeliveryEnabled = restaurantOrderType.getCanDeliver();
        isPickUpEnabled = restaurantOrderType.getCanPickup();
        // Curbside needs pickup as well as curbside data that is enabled.
        isCurbsideEnabled =
                restaurantOrderType.getCanPickup() && restaurantOrderType.getCurbsideOD() != null
                        && restaurantOrderType.getCurbsideOD().isEn();

        if (isDeliveryEnabled && !isCurbsideEnabled && !isPickUpEnabled) {
            VehicleManagerOD.getInstance(LocationInfoActivity.this).setIsCurbside(false);
            Intent intent = new Intent(LocationInfoActivity.this, ODOrderTypeActivity.class);
            intent.putExtra("haveToHideOrderType", false);
            intent.putExtra("onlyDeliveryOrderType", true);
            intent.putExtra("mutipleOrderTypeValues", false);
            intent.putExtra("restuarent_id", restaurantOrderType.getId());
            intent.putExtra("basket_id", getBasketId());
            intent.putExtra("vendor_id", vendorID);
            startActivity(intent);
        } else if (!isDeliveryEnabled && isCurbsideEnabled && !isPickUpEnabled) {
            VehicleManagerOD.getInstance(LocationInfoActivity.this).setIsCurbside(true);
            // The loader comes first, then the request; the post_update_single_order response
            // closes it.
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                    .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_update_single_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
            } else {
            apiService.makeOrderTypeSingle(getBasketId(), "Curbside", "", "", "");
            }
        } else if (!isDeliveryEnabled && !isCurbsideEnabled && isPickUpEnabled) {
            VehicleManagerOD.getInstance(LocationInfoActivity.this).setIsCurbside(false);
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                    .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_update_single_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
            } else {
            apiService.makeOrderTypeSingle(getBasketId(), "takeout", "", "", "");
            }

        } else {
            // The count must not exceed the array length. Example: an array of Pickup, Delivery,
            // Curbside with count 3, where pickup and curbside are allowed, gives the takeout
            // label then the curbside label, which is a two-row popup.
            int count = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
            String[] orderTypesArray = getResources()
                    .getStringArray(R.array.orderTypesListForOpenDining);
            ArrayList<String> orderTypeList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (orderTypesArray[i].equalsIgnoreCase("Pickup") && isPickUpEnabled) {
                    orderTypeList.add(myPref.getStringValue("takeout_label_name"));
                }
                if (orderTypesArray[i].equalsIgnoreCase("Delivery") && isDeliveryEnabled) {
                    orderTypeList.add(myPref.getStringValue("delivery_label_name"));
                }
                if (orderTypesArray[i].equalsIgnoreCase("Curbside") && isCurbsideEnabled) {
                    orderTypeList.add(myPref.getStringValue("curbside_lable_name"));
                }
            }
            orderTypeAlertPopUp(orderTypeList);
        }
    }

    /**
     * Builds the non-cancelable order type popup, sizes it from the screen, sets the ASAP and
     * later flags, and fills two or three rows from orderTypesList. Tapping a row dismisses the
     * popup and starts the pickup, curbside or delivery flow.
     */
    public void orderTypeAlertPopUp(ArrayList<String> orderTypesList) {

        // All sizes are truncated fractions of the screen. On a 1080 by 1920 screen they are 21,
        // 32, 39, 43 and 66 pixels across, 14, 28 and 43 pixels down, and a side margin of 106
        // pixels (1080 × 0.0988 = 106.7).
        int spacing_2_7_width = (int) (width * 0.02);
        int spacing_3_7_width = (int) (width * 0.03);

        int spacing_3_7_width_right = (int) (width * 0.037);

        int spacing_4_7_width = (int) (width * 0.04);
        int spacing_6_7_width = (int) (width * 0.0617);

        int spacing_0_6_7_height = (int) (height * 0.0075);
        int spacing_1_6_7_height = (int) (height * 0.0149);
        int spacing_2_6_7_height = (int) (height * 0.0224);

        int side_margin = (int) (width * 0.0988);


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View orderTypalertDialog = getLayoutInflater().inflate(R.layout.order_type_layout, null);
        builder.setView(orderTypalertDialog);
        final AlertDialog orderTypeDialog = builder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        orderTypeDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderTypeDialog.setCancelable(false);


        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) orderTypalertDialog.findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) orderTypalertDialog.findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) orderTypalertDialog.findViewById(R.id.closeImageView);


        RelativeLayout orderTypeLayout1 = (RelativeLayout) orderTypalertDialog.findViewById(R.id.orderTypeLayout1);
        RelativeLayout orderTypeLayout2 = (RelativeLayout) orderTypalertDialog.findViewById(R.id.orderTypeLayout2);
        RelativeLayout orderTypeLayout3 = (RelativeLayout) orderTypalertDialog.findViewById(R.id.orderTypeLayout3);
        orderTypeTextView1 = (TextView) orderTypalertDialog.findViewById(R.id.orderTypeTextView1);
        orderTypeTextView2 = (TextView) orderTypalertDialog.findViewById(R.id.orderTypeTextView2);
        orderTypeTextView3 = (TextView) orderTypalertDialog.findViewById(R.id.orderTypeTextView3);
        ImageView orderTypeImageView1 = (ImageView) orderTypalertDialog.findViewById(R.id.orderTypeImageView1);
        ImageView orderTypeImageView2 = (ImageView) orderTypalertDialog.findViewById(R.id.orderTypeImageView2);
        ImageView orderTypeImageView3 = (ImageView) orderTypalertDialog.findViewById(R.id.orderTypeImageView3);
        TextView orderTypeDividerTextView1 = (TextView) orderTypalertDialog.findViewById(R.id.orderTypeDividerTextView1);
        TextView orderTypeDividerTextView2 = (TextView) orderTypalertDialog.findViewById(R.id.orderTypeDividerTextView2);
        TextView orderTypeDividerTextView3 = (TextView) orderTypalertDialog.findViewById(R.id.orderTypeDividerTextView3);

        //setting the layout parameters

        RelativeLayout.LayoutParams orderTypeRelativeLayoutParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        orderTypeRelativeLayoutParams
                .setMargins(side_margin, spacing_2_6_7_height, side_margin, spacing_1_6_7_height);
        orderTypeAlertRelativeLayout.setLayoutParams(orderTypeRelativeLayoutParams);
        // The left padding is twice the right padding.
        orderTypeAlertRelativeLayout
                .setPadding(spacing_3_7_width_right * 2, 0, spacing_3_7_width_right, spacing_2_6_7_height);


        RelativeLayout.LayoutParams orderTypeLayout1Params = (RelativeLayout.LayoutParams) orderTypeLayout1.getLayoutParams();
        orderTypeLayout1.setLayoutParams(orderTypeLayout1Params);
        orderTypeLayout1.setPadding(0, 0, spacing_3_7_width, 0);

        RelativeLayout.LayoutParams orderTypeLayout2Params = (RelativeLayout.LayoutParams) orderTypeLayout2.getLayoutParams();
        orderTypeLayout2.setLayoutParams(orderTypeLayout2Params);
        orderTypeLayout2.setPadding(0, 0, spacing_3_7_width, 0);

        RelativeLayout.LayoutParams orderTypeLayout3Params = (RelativeLayout.LayoutParams) orderTypeLayout3.getLayoutParams();
        orderTypeLayout3.setLayoutParams(orderTypeLayout3Params);
        orderTypeLayout3.setPadding(0, 0, spacing_3_7_width, 0);


        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        textViewParams.setMargins(0, spacing_2_6_7_height, 0, spacing_1_6_7_height);
        orderTypeAlertTitleTextView.setLayoutParams(textViewParams);


        RelativeLayout.LayoutParams closeImageViewParams = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        closeImageViewParams.width = spacing_6_7_width;
        closeImageViewParams.height = spacing_6_7_width;
        closeImageView.setLayoutParams(closeImageViewParams);


        RelativeLayout.LayoutParams orderTypeImageViewParams1 = (RelativeLayout.LayoutParams) orderTypeImageView1.getLayoutParams();
        orderTypeImageViewParams1.width = spacing_2_7_width;
        orderTypeImageViewParams1.height = spacing_4_7_width;
        orderTypeImageView1.setLayoutParams(orderTypeImageViewParams1);

        RelativeLayout.LayoutParams orderTypeImageViewParams2 = (RelativeLayout.LayoutParams) orderTypeImageView2.getLayoutParams();
        orderTypeImageViewParams2.width = spacing_2_7_width;
        orderTypeImageViewParams2.height = spacing_4_7_width;
        orderTypeImageView2.setLayoutParams(orderTypeImageViewParams2);

        RelativeLayout.LayoutParams orderTypeImageViewParams3 = (RelativeLayout.LayoutParams) orderTypeImageView3.getLayoutParams();
        orderTypeImageViewParams3.width = spacing_2_7_width;
        orderTypeImageViewParams3.height = spacing_4_7_width;
        orderTypeImageView3.setLayoutParams(orderTypeImageViewParams3);


        RelativeLayout.LayoutParams orderTypeDividerTextViewParams1 = (RelativeLayout.LayoutParams) orderTypeDividerTextView1.getLayoutParams();
        orderTypeDividerTextViewParams1
                .setMargins(0, spacing_0_6_7_height, spacing_3_7_width, spacing_0_6_7_height);
        orderTypeDividerTextView1.setLayoutParams(orderTypeDividerTextViewParams1);

        RelativeLayout.LayoutParams orderTypeDividerTextViewParams2 = (RelativeLayout.LayoutParams) orderTypeDividerTextView2.getLayoutParams();
        orderTypeDividerTextViewParams2
                .setMargins(0, spacing_0_6_7_height, spacing_3_7_width, spacing_0_6_7_height);
        orderTypeDividerTextView2.setLayoutParams(orderTypeDividerTextViewParams2);

        RelativeLayout.LayoutParams orderTypeDividerTextViewParams3 = (RelativeLayout.LayoutParams) orderTypeDividerTextView3.getLayoutParams();
        orderTypeDividerTextViewParams3
                .setMargins(0, spacing_0_6_7_height, spacing_3_7_width, spacing_0_6_7_height);
        orderTypeDividerTextView3.setLayoutParams(orderTypeDividerTextViewParams3);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, orderTypeAlertTitleTextView);

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderTypeTextView1,
                orderTypeTextView2, orderTypeTextView3);

        // The flags are reset and then set from the restaurant's advance ordering settings and the
        // later-option resource, and they carry over into the order type response handlers.
        // Advance-only orders become later-only when the later option is on, else ASAP-only if the
        // restaurant is available. Mixed advance ordering gives both when the restaurant is
        // available and the later option is on, later-only when it is not available, and ASAP-only
        // when it is available without the later option. Without advance ordering, the result is
        // ASAP-only when available.
        boolean advanceOrdering = restaurantOrderType.getAdvancedOrderingEnabled();
        boolean advanceOnly = restaurantOrderType.getAdvanceOnly();

        isAsapOnly = false;
        isLaterOnly = false;
        isAsapLaterEnable = false;
        if (advanceOrdering) {
            if (advanceOnly) {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    isLaterOnly = true;

                } else {
                    if (restaurantOrderType.getIsAvailable()) {
                        isAsapOnly = true;
                    } else {
                        isAsapOnly = false;
                    }
                }


            } else {

                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    if (restaurantOrderType.getIsAvailable()) {
                        //Open Asap and Later
                        isAsapLaterEnable = true;
                    } else {
                        //Open Our Later (Hide ASAP)
                        isLaterOnly = true;
                    }
                } else {
                    // Send me Now (Asap Only Flow)
                    if (restaurantOrderType.getIsAvailable()) {

                        if (restaurantOrderType.getIsAvailable() && getResources()
                                .getBoolean(R.bool.is_od_later_option_enabled)) {
                            //Open Asap and Later
                            isAsapLaterEnable = true;
                        } else {
                            isAsapOnly = true;
                        }
                    } else {
                        isAsapOnly = false;
                    }
                }

            }

        } else {
            if (restaurantOrderType.getIsAvailable()) {
                isAsapOnly = true;
            } else {
                isAsapOnly = false;
            }

        }

        AppUtil.setADALabel(orderTypeAlertTitleTextView, getResources()
                .getString(R.string.theme_one_order_type_popup_title_text));
        AppUtil.setADALabel(closeImageView,
                "Double tap close and go back to " + slideMenuTitleTextView.getText().toString());

        // Exactly two entries fill two rows and hide the third. Any other non-empty size fills
        // three rows from indexes 0 to 2, so the list must hold two or three entries. An empty or
        // null list leaves the rows as the layout defines them and sets no row listeners.
        if (orderTypesList != null && orderTypesList.size() > 0) {


            if (orderTypesList.size() == 2) {

                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(orderTypesList.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(orderTypesList.get(0));

                orderTypeDividerTextView1.setVisibility(View.VISIBLE);
                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(orderTypesList.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(orderTypesList.get(1));

                orderTypeDividerTextView2.setVisibility(View.VISIBLE);
                orderTypeLayout3.setVisibility(View.GONE);

                orderTypeDividerTextView3.setVisibility(View.GONE);

                AppUtil.setADALabel(orderTypeLayout1,
                        "Double tap to select " + orderTypeTextView1.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout2,
                        "Double tap to select " + orderTypeTextView2.getTag().toString());

                // The tag is compared with the stored labels in the order takeout, curbside,
                // delivery, so if two labels are equal the first match wins. A tag that matches
                // none only closes the popup.
                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeDialog.dismiss();
                        if (orderTypeTextView1.getTag()
                                .equals(myPref.getStringValue("takeout_label_name"))) {
                            pickUpOrderType();
                        }else if(orderTypeTextView1.getTag()
                        .equals(myPref.getStringValue("curbside_lable_name"))) {
                            curbsideOrderType();
                        }else if (orderTypeTextView1.getTag()
                                .equals(myPref.getStringValue("delivery_label_name"))) {
                            deliveryOrderType();
                        }
                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeDialog.dismiss();
                        if (orderTypeTextView2.getTag()
                                .equals(myPref.getStringValue("takeout_label_name"))) {
                            pickUpOrderType();
                        }else if(orderTypeTextView2.getTag()
                                .equals(myPref.getStringValue("curbside_lable_name"))) {
                            curbsideOrderType();
                        }else if (orderTypeTextView2.getTag()
                                .equals(myPref.getStringValue("delivery_label_name"))) {
                            deliveryOrderType();
                        }
                    }
                });


            } else {

                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(orderTypesList.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(orderTypesList.get(0));

                orderTypeDividerTextView1.setVisibility(View.VISIBLE);
                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(orderTypesList.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(orderTypesList.get(1));

                orderTypeDividerTextView2.setVisibility(View.VISIBLE);
                orderTypeLayout3.setVisibility(View.VISIBLE);
                orderTypeTextView3.setText(orderTypesList.get(2));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView3, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView3.setTag(orderTypesList.get(2));

                orderTypeDividerTextView3.setVisibility(View.VISIBLE);

                AppUtil.setADALabel(orderTypeLayout1,
                        "Double tap to select " + orderTypeTextView1.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout2,
                        "Double tap to select " + orderTypeTextView2.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout3,
                        "Double tap to select " + orderTypeTextView3.getTag().toString());

                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeDialog.dismiss();
                        if (orderTypeTextView1.getTag()
                                .equals(myPref.getStringValue("takeout_label_name"))) {
                            pickUpOrderType();
                        }else if(orderTypeTextView1.getTag()
                                .equals(myPref.getStringValue("curbside_lable_name"))) {
                            curbsideOrderType();
                        } else if (orderTypeTextView1.getTag()
                                .equals(myPref.getStringValue("delivery_label_name"))) {
                            deliveryOrderType();
                        }


                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeDialog.dismiss();
                        if (orderTypeTextView2.getTag()
                                .equals(myPref.getStringValue("takeout_label_name"))) {
                            pickUpOrderType();
                        }else if(orderTypeTextView2.getTag()
                                .equals(myPref.getStringValue("curbside_lable_name"))) {
                            curbsideOrderType();
                        }
                        else if (orderTypeTextView2.getTag()
                                .equals(myPref.getStringValue("delivery_label_name"))) {
                            deliveryOrderType();
                        }

                    }
                });

                orderTypeLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeDialog.dismiss();
                        if (orderTypeTextView3.getTag()
                                .equals(myPref.getStringValue("takeout_label_name"))) {
                            pickUpOrderType();
                        }else if(orderTypeTextView3.getTag()
                                .equals(myPref.getStringValue("curbside_lable_name"))) {
                            curbsideOrderType();
                        } else if (orderTypeTextView3.getTag()
                                .equals(myPref.getStringValue("delivery_label_name"))) {
                            deliveryOrderType();
                        }

                    }
                });

            }
        }


        // Closing the popup leaves the basket's order type unchanged.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderTypeDialog.dismiss();
            }
        });


        orderTypeDialog.show();
    }

    /**
     * Records that the order is not curbside, which later responses read to send "takeout", then
     * sends the multiple order type update, through a grant when a card number is present. Its
     * response decides ASAP, later or both.
     */
    public void pickUpOrderType() {
        VehicleManagerOD.getInstance(LocationInfoActivity.this).setIsCurbside(false);
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(getBasketId(), "takeout", "", "", "");
        }

    }

    /**
     * Same as pickUpOrderType but records curbside, so the later time updates send "Curbside".
     */
    public void curbsideOrderType() {
        VehicleManagerOD.getInstance(LocationInfoActivity.this).setIsCurbside(true);
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(getBasketId(), "Curbside", "", "", "");
        }
    }

    /**
     * Delivery is finished on ODOrderTypeActivity. The extras mark that several order types were
     * offered and carry the restaurant, basket and vendor ids.
     */
    public void deliveryOrderType() {
        VehicleManagerOD.getInstance(LocationInfoActivity.this).setIsCurbside(false);
        Intent intent = new Intent(LocationInfoActivity.this, ODOrderTypeActivity.class);
        intent.putExtra("haveToHideOrderType", false);
        intent.putExtra("mutipleOrderTypeValues", true);
        intent.putExtra("onlyDeliveryOrderType", false);
        intent.putExtra("restuarent_id", restaurantOrderType.getId());
        intent.putExtra("basket_id", getBasketId());
        intent.putExtra("vendor_id", vendorID);
        startActivity(intent);
    }


    /**
     * Builds the ASAP or later popup for the chosen order type. Which rows appear depends on
     * advance ordering, the later-option resource and whether the current method can be served
     * now. When neither applies in the ASAP-only flows, noOrderAlertPopUp is shown and this dialog
     * is still shown after it. ASAP sends a "now" time update; later starts date selection through
     * laterFunctionality.
     */
    public void asapLaterAlertPopUp() {

        int spacing_2_7_width = (int) (width * 0.02);
        int spacing_3_7_width = (int) (width * 0.03);

        int spacing_3_7_width_right = (int) (width * 0.037);

        int spacing_4_7_width = (int) (width * 0.04);
        int spacing_6_7_width = (int) (width * 0.0617);

        int spacing_0_6_7_height = (int) (height * 0.0075);
        int spacing_1_6_7_height = (int) (height * 0.0149);
        int spacing_2_6_7_height = (int) (height * 0.0224);

        int side_margin = (int) (width * 0.0988);


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View orderTypalertDialog = getLayoutInflater()
                .inflate(R.layout.order_type_later_layout, null);
        builder.setView(orderTypalertDialog);
        final AlertDialog asapLaterAlertDialog = builder.create();
        asapLaterAlertDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        asapLaterAlertDialog.setCancelable(false);


        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) orderTypalertDialog
                .findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) orderTypalertDialog
                .findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) orderTypalertDialog
                .findViewById(R.id.closeImageView);


        RelativeLayout asapLayout = (RelativeLayout) orderTypalertDialog
                .findViewById(R.id.asapLayout);
        RelativeLayout laterLayout = (RelativeLayout) orderTypalertDialog
                .findViewById(R.id.laterLayout);
        TextView asapTextView = (TextView) orderTypalertDialog
                .findViewById(R.id.asapTextView);
        TextView laterTextView = (TextView) orderTypalertDialog
                .findViewById(R.id.laterTextView);
        ImageView asapImageView = (ImageView) orderTypalertDialog
                .findViewById(R.id.asapImageView);
        ImageView laterTextViewImageView = (ImageView) orderTypalertDialog
                .findViewById(R.id.laterImageView);
        TextView orderTypeDividerTextView2 = (TextView) orderTypalertDialog
                .findViewById(R.id.asapDividerTextView);
        TextView orderTypeDividerTextView3 = (TextView) orderTypalertDialog
                .findViewById(R.id.laterDividerTextView);

        //setting the layout parameters

        RelativeLayout.LayoutParams orderTypeRelativeLayoutParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout
                .getLayoutParams();
        orderTypeRelativeLayoutParams
                .setMargins(side_margin, spacing_2_6_7_height, side_margin, spacing_1_6_7_height);
        orderTypeAlertRelativeLayout.setLayoutParams(orderTypeRelativeLayoutParams);
        orderTypeAlertRelativeLayout
                .setPadding(spacing_3_7_width_right * 2, 0, spacing_3_7_width_right,
                        spacing_2_6_7_height);


        RelativeLayout.LayoutParams orderTypeLayout1Params = (RelativeLayout.LayoutParams) asapLayout
                .getLayoutParams();
        asapLayout.setLayoutParams(orderTypeLayout1Params);
        asapLayout.setPadding(0, 0, spacing_3_7_width, 0);

        RelativeLayout.LayoutParams orderTypeLayout2Params = (RelativeLayout.LayoutParams) laterLayout
                .getLayoutParams();
        laterLayout.setLayoutParams(orderTypeLayout2Params);
        laterLayout.setPadding(0, 0, spacing_3_7_width, 0);


        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView
                .getLayoutParams();
        textViewParams.setMargins(0, spacing_2_6_7_height, 0, spacing_1_6_7_height);
        orderTypeAlertTitleTextView.setLayoutParams(textViewParams);


        RelativeLayout.LayoutParams closeImageViewParams = (RelativeLayout.LayoutParams) closeImageView
                .getLayoutParams();
        closeImageViewParams.width = spacing_6_7_width;
        closeImageViewParams.height = spacing_6_7_width;
        closeImageView.setLayoutParams(closeImageViewParams);


        RelativeLayout.LayoutParams orderTypeImageViewParams1 = (RelativeLayout.LayoutParams) asapImageView
                .getLayoutParams();
        orderTypeImageViewParams1.width = spacing_2_7_width;
        orderTypeImageViewParams1.height = spacing_4_7_width;
        asapImageView.setLayoutParams(orderTypeImageViewParams1);

        RelativeLayout.LayoutParams orderTypeImageViewParams2 = (RelativeLayout.LayoutParams) laterTextViewImageView
                .getLayoutParams();
        orderTypeImageViewParams2.width = spacing_2_7_width;
        orderTypeImageViewParams2.height = spacing_4_7_width;
        laterTextViewImageView.setLayoutParams(orderTypeImageViewParams2);


        RelativeLayout.LayoutParams orderTypeDividerTextViewParams1 = (RelativeLayout.LayoutParams) orderTypeDividerTextView2
                .getLayoutParams();
        orderTypeDividerTextViewParams1
                .setMargins(0, spacing_0_6_7_height, spacing_3_7_width, spacing_0_6_7_height);
        orderTypeDividerTextView2.setLayoutParams(orderTypeDividerTextViewParams1);

        RelativeLayout.LayoutParams orderTypeDividerTextViewParams2 = (RelativeLayout.LayoutParams) orderTypeDividerTextView3
                .getLayoutParams();
        orderTypeDividerTextViewParams2
                .setMargins(0, spacing_0_6_7_height, spacing_3_7_width, spacing_0_6_7_height);
        orderTypeDividerTextView3.setLayoutParams(orderTypeDividerTextViewParams2);


        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, orderTypeAlertTitleTextView);

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, asapTextView,
                laterTextView);

        boolean advanceOrdering = restaurantOrderType.getAdvancedOrderingEnabled();
        boolean advanceOnly = restaurantOrderType.getAdvanceOnly();

        // Ordering now is possible when the restaurant can deliver now, or has enabled curbside
        // and is available, or allows pickup and is available; the first rule that matches wins.
        boolean isMethodEnabled = false;

        if (restaurantOrderType.getCanDeliver() && restaurantOrderType.getCanDeliverNow()) {
            isMethodEnabled = true;
        } else if (restaurantOrderType.getCurbsideOD() != null && restaurantOrderType.getCurbsideOD().isEn()
                && restaurantOrderType.getIsAvailable()) {
            isMethodEnabled = true;
        } else if (restaurantOrderType.getCanPickup() && restaurantOrderType.getIsAvailable()) {
            isMethodEnabled = true;
        } else {
            isMethodEnabled = false;
        }

        // Advance-only orders show a single row: later when the later-option resource is on, ASAP
        // otherwise. Mixed advance ordering with the later option always shows later, and shows
        // ASAP only when ordering now is possible. In the remaining cases ASAP alone is shown when
        // possible, otherwise the no-order alert appears.
        if (advanceOrdering) {
            if (advanceOnly) {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {

                    asapLayout.setVisibility(View.GONE);
                    orderTypeDividerTextView2.setVisibility(View.GONE);
                    laterLayout.setVisibility(View.VISIBLE);
                    orderTypeDividerTextView3.setVisibility(View.VISIBLE);

                } else {
                    asapLayout.setVisibility(View.VISIBLE);
                    orderTypeDividerTextView2.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    orderTypeDividerTextView3.setVisibility(View.GONE);
                }


            } else {

                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    asapLayout.setVisibility(isMethodEnabled ? View.VISIBLE : View.GONE);
                    orderTypeDividerTextView2.setVisibility(isMethodEnabled ? View.VISIBLE : View.GONE);
                    laterLayout.setVisibility(View.VISIBLE);
                    orderTypeDividerTextView3.setVisibility(View.VISIBLE);
                } else {

                    // Send me Now (Asap Only Flow)

                    if (isMethodEnabled) {
                        asapLayout.setVisibility(View.VISIBLE);
                        orderTypeDividerTextView2.setVisibility(View.VISIBLE);
                        laterLayout.setVisibility(View.GONE);
                        orderTypeDividerTextView3.setVisibility(View.GONE);
                    } else {
                        noOrderAlertPopUp();
                    }

                }

            }

        } else {

            if (isMethodEnabled) {
                asapLayout.setVisibility(View.VISIBLE);
                orderTypeDividerTextView2.setVisibility(View.VISIBLE);
                laterLayout.setVisibility(View.GONE);
                orderTypeDividerTextView3.setVisibility(View.GONE);
            } else {
                noOrderAlertPopUp();
            }
        }

        AppUtil.setADALabel(orderTypeAlertTitleTextView, getResources()
                .getString(R.string.theme_one_when_order_type_popup_title_text));
        AppUtil.setADALabel(closeImageView,
                "Double tap close and go back to " + slideMenuTitleTextView.getText().toString());
        AppUtil.setADALabel(asapLayout, "Double tap to select " + getResources()
                .getString(R.string.theme_one_when_order_type_popup_asap_text));
        AppUtil.setADALabel(laterLayout, "Double tap to select " + getResources()
                .getString(R.string.theme_one_when_order_type_popup_later_text));

        asapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asapLaterAlertDialog.dismiss();
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                        .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "post_update_multiple_order_time";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));
                } else {
                    // The curbside flag recorded when the order type was picked decides between
                    // "Curbside" and "takeout".
                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside", "now", "",
                                "");
                    } else {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout", "now", "",
                                "");
                    }
                }

            }
        });

        laterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asapLaterAlertDialog.dismiss();
                laterFunctionality();
            }
        });


        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asapLaterAlertDialog.dismiss();
            }
        });


        asapLaterAlertDialog.show();

    }

    /**
     * Fetches the basket first; its response stores the basket with its ASAP lead time and opens
     * the date dialog. With a card number the fetch waits for a grant and shows a loader; the
     * direct fetch shows none.
     */
    void laterFunctionality() {
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            createProgressBar();
            CURRENT_API_CALL = "post_orders_list_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeBasketListRequestOD(getBasketId());
        }
    }

    /**
     * Moves the current basket to selectedID with the JSON body {"vendorid": selectedID}. The
     * basket_transfer_tag response goes through createBasketResponse, like a new basket.
     */
    private void makeTransferBasketRequest(String selectedID) {
        JSONObject transferJson = new JSONObject();
        try {
            transferJson.put(VENDOR_ID, selectedID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        createProgressBar();
        apiService.makeBasketTransferRequest(getBasketId(), transferJson);
    }

    private void showToastMessage(String toastMessage) {
        Toast.makeText(LocationInfoActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Single entry point for successful requests, keyed by service code. The loader is closed
     * first for every code, and handlers that start another request reopen it only where they call
     * createProgressBar. Codes not listed are ignored.
     */
    @Override
    public <T> void onResponse(T responseObjectFromAPI, String serviceCode) {
        dismissProgressBar();
        switch (serviceCode) {
            // vendorID was stored by makeCreateBasketID before the request, so the menu opens for
            // that restaurant.
            case "post_create_basket_tag":
                dismissProgressBar();
                createBasketResponse(responseObjectFromAPI, vendorID);
                break;

            // The refreshed token is stored and the grant is requested again. CURRENT_API_CALL is
            // unchanged, so the request that was waiting for the grant still runs afterwards.
            case "get_refresh_token_tag":
                try {
                    AppUtil.sPxAPI.fillTokenInfo(
                            new JSONObject(responseObjectFromAPI.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
                break;

            // The grant is stored under saveODAccessToken, which
            // validateRestaurantDeliverytheAddress sends later, and the refresh flag is reset so a
            // later grant failure may refresh again. The branch matching CURRENT_API_CALL then
            // sends the waiting request; an unknown value sends nothing.
            case "get_auth_grant_tag":
                isGrantRefreshAttempted = false;
                try {
                    myPref.setStringValue("saveODAccessToken",
                            new JSONObject(responseObjectFromAPI.toString()).getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (CURRENT_API_CALL.equalsIgnoreCase("restaurants_byref")) {
                    // After the grant, the by-ref lookup goes by store code.
                    apiService.getRestaurantsWithStoreNumberOpenDining(store.getCode());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("create_open_dining_order")) {

                    if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                        List<ODAddress> deliveryAddressList = myPref
                                .getListValueOD("DeliveryAddress");
                        if (deliveryAddressList != null && deliveryAddressList.size() > 0) {
                            apiService.createEmptyOrderInOpenDining(vendorID,
                                    myPref.getStringValue("ODOrderType"),
                                    deliveryAddressList.get(0).getAddress(),
                                    deliveryAddressList.get(0).getAddress_line_2(),
                                    deliveryAddressList.get(0).getZip());
                        } else {
                            apiService.createEmptyOrderInOpenDining(vendorID,
                                    myPref.getStringValue("ODOrderType"), "", "", "");
                        }

                    } else {
                        apiService.createEmptyOrderInOpenDining(vendorID,
                                myPref.getStringValue("ODOrderType"), "", "", "");
                    }

                } else if (CURRENT_API_CALL.equalsIgnoreCase("update_delivery_address")) {

                    createProgressBar();
                    ApiProvider.getInstance();
                    ApiProvider
                            .setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

                    List<ODAddress> deliveryAddressList = myPref
                            .getListValueOD("DeliveryAddress");
                    if (deliveryAddressList != null && deliveryAddressList.size() > 0) {
                        apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"),
                                deliveryAddressList.get(0).getAddress(),
                                deliveryAddressList.get(0).getAddress_line_2(),
                                deliveryAddressList.get(0).getCity(),
                                deliveryAddressList.get(0).getState(),
                                deliveryAddressList.get(0).getZip(), true);
                    }

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_tag")) {

                    apiService.makeOrderTypeUpdateOD(getBasketId(),
                            myPref.getStringValue("ODOrderType"), "", "", "");

                } else if (CURRENT_API_CALL.equalsIgnoreCase("validate_od_address_tag")) {

                    validateRestaurantDeliverytheAddress();

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {

                    apiService.makeBasketListRequestOD(getBasketId());

                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")) {

                    // finalDay holds MM/dd/yyyy but the time list request takes yyyy-MM-dd; a
                    // parse failure sends a null day.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    Date date = null;
                    try {
                        date = sdf.parse(finalDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String selectedDay = null;
                    if (date != null) {
                        selectedDay = sdf1.format(date);
                    }

                    apiService.getAllowedOrderTimeListForOpenDining(restaurantOrderType.getId(), getBasketId(), basket.getOrderType(), selectedDay);

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_single_order")) {

                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService.makeOrderTypeSingle(getBasketId(), "Curbside", "", "", "");
                    } else {
                        apiService.makeOrderTypeSingle(getBasketId(), "takeout", "", "", "");
                    }

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order")) {

                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultiple(getBasketId(), "Curbside", "", "", "");
                    } else {
                        apiService.makeOrderTypeMultiple(getBasketId(), "takeout", "", "", "");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_single_order_time")) {

                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "Curbside", "now", "",
                                "");
                    } else {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "takeout", "now", "",
                                "");
                    }

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order_time")) {

                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside", "now", "",
                                "");
                    } else {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout", "now", "",
                                "");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_later_order_time")) {

                    // When the order is not curbside, the basket's order type is sent, so basket
                    // must already be set.
                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService
                                .makeOrderTypeLaterTimeUpdate(getBasketId(), "Curbside", orderingFor, finalDay, finalTime);
                    } else {
                        apiService
                                .makeOrderTypeLaterTimeUpdate(getBasketId(), basket.getOrderType(), orderingFor, finalDay, finalTime);
                    }

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_delivery_order")) {
                    apiService.makeOrderTypeDelivery(getBasketId(), "delivery", "", "", "");
                }

                break;

            // Delivery details are finished on ODOrderTypeActivity, as in deliveryOrderType.
            case "post_update_delivery_order":
                dismissProgressBar();

                Intent intent = new Intent(LocationInfoActivity.this, ODOrderTypeActivity.class);
                intent.putExtra("haveToHideOrderType", false);
                intent.putExtra("mutipleOrderTypeValues", true);
                intent.putExtra("onlyDeliveryOrderType", false);
                intent.putExtra("restuarent_id", restaurantOrderType.getId());
                intent.putExtra("basket_id", getBasketId());
                intent.putExtra("vendor_id", vendorID);
                startActivity(intent);

                break;

            // Every successful time update, whether later or now, ends on the menu.
            case "post_update_later_order_time":

                dismissProgressBar();
                menuScreen();
                break;

            case "post_update_multiple_order_time":

                dismissProgressBar();
                menuScreen();

                break;

            case "post_update_single_order_time":

                dismissProgressBar();
                menuScreen();

                break;

            case "post_update_multiple_order":

                dismissProgressBar();


                // Recomputes the timing flags as orderTypeAlertPopUp does, but without resetting
                // them first, so a true value left from earlier still counts. Example: advance
                // ordering on, not advance-only, later option off and restaurant available:
                // isAsapOnly becomes true and a "now" time update is sent.
                boolean advanceOrdering1 = restaurantOrderType.getAdvancedOrderingEnabled();
                boolean advanceOnly1 = restaurantOrderType.getAdvanceOnly();
                if (advanceOrdering1) {
                    if (advanceOnly1) {
                        if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                            isLaterOnly = true;

                        } else {
                            if (restaurantOrderType.getIsAvailable()) {
                                isAsapOnly = true;
                            } else {
                                isAsapOnly = false;
                            }
                        }

                    } else {

                        if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                            if (restaurantOrderType.getIsAvailable()) {
                                //Open Asap and Later
                                isAsapLaterEnable = true;
                            } else {
                                //Open Our Later (Hide ASAP)
                                isLaterOnly = true;
                            }
                        } else {
                            // Send me Now (Asap Only Flow)
                            if (restaurantOrderType.getIsAvailable()) {

                                if (restaurantOrderType.getIsAvailable() && getResources()
                                        .getBoolean(R.bool.is_od_later_option_enabled)) {
                                    isAsapLaterEnable = true;
                                } else {
                                    isAsapOnly = true;
                                }
                            } else {
                                isAsapOnly = false;
                            }
                        }
                    }
                } else {
                    if (restaurantOrderType.getIsAvailable()) {
                        isAsapOnly = true;
                    } else {
                        isAsapOnly = false;
                    }
                }

                // Priority: ASAP-only sends a "now" update; later-only starts date selection; both
                // shows the ASAP or later popup; none shows the no-order alert.
                if (isAsapOnly) {
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                            .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_multiple_order_time";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                myPref.getStringValue("emailaddress"));
                    } else {
                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside", "now", "",
                                "");
                    } else {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout", "now", "",
                                "");
                    }
                    }
                } else {

                    if (isLaterOnly) {
                        laterFunctionality();
                    } else if (isAsapLaterEnable) {
                        asapLaterAlertPopUp();
                    } else {
                        noOrderAlertPopUp();
                    }
                }

                break;

            case "post_update_single_order":


                dismissProgressBar();

                // Same decision as the multiple case, except that with the later option off the
                // ASAP flag takes the restaurant's availability directly.
                boolean advanceOrdering2 = restaurantOrderType.getAdvancedOrderingEnabled();
                boolean advanceOnly2 = restaurantOrderType.getAdvanceOnly();
                if (advanceOrdering2) {
                    if (advanceOnly2) {
                        if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                            isLaterOnly = true;

                        } else {
                            if (restaurantOrderType.getIsAvailable()) {
                                isAsapOnly = true;
                            } else {
                                isAsapOnly = false;
                            }
                        }

                    } else {

                        if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                            if (restaurantOrderType.getIsAvailable()) {
                                //Open Asap and Later
                                isAsapLaterEnable = true;
                            } else {
                                //Open Our Later (Hide ASAP)
                                isLaterOnly = true;
                            }
                        } else {
                            // Send me Now (Asap Only Flow)
                            if (restaurantOrderType.getIsAvailable() && getResources()
                                    .getBoolean(R.bool.is_od_later_option_enabled)) {
                                isAsapLaterEnable = true;
                            } else {
                                isAsapOnly = restaurantOrderType.getIsAvailable();
                            }
                        }
                    }
                } else {
                    if (restaurantOrderType.getIsAvailable()) {
                        isAsapOnly = true;
                    } else {
                        isAsapOnly = false;
                    }
                }

                if (isAsapOnly) {
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                            .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_single_order_time";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                myPref.getStringValue("emailaddress"));
                    }else{

                    if (VehicleManagerOD.getInstance(LocationInfoActivity.this).isCurbside()) {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "Curbside", "now", "",
                                "");
                    } else {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "takeout", "now", "",
                                "");
                    }
                    }
                } else {

                    if (isLaterOnly) {
                        laterFunctionality();
                    } else if (isAsapLaterEnable) {
                        asapLaterAlertPopUp();
                    } else {
                        noOrderAlertPopUp();
                    }
                }


                break;

            // Success needs both "located" and "can_deliver" to read as "true", ignoring case.
            // Otherwise the out-of-range alert appears, or the store info screen shows the first
            // saved address as first line, second line and zip joined by commas. With no saved
            // address that read throws and is caught.
            case "validate_od_address_tag":
                try {
                    JSONObject jsonObject = new JSONObject(responseObjectFromAPI.toString());
                    if (jsonObject.getString("located").equalsIgnoreCase("true")
                            && jsonObject.getString("can_deliver").equalsIgnoreCase("true")) {
                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                    } else {
                        List<ODAddress> deliveryAddressList = myPref
                                .getListValueOD("DeliveryAddress");
                        if (getResources().getBoolean(R.bool.is_open_dining_enabled) && getResources()
                                .getBoolean(R.bool.is_OD_show_outofrange_delivery_alert_in_location_enabled)) {
                            CustomDialogModal.newInstance(LocationInfoActivity.this,
                                    getResources().getString(R.string.OD_delivery_out_of_range_text),
                                    "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                                        @Override
                                        public void onClick(int selectedButtonId, Dialog currentDialog,
                                                String value) {
                                            if (selectedButtonId == com.jalvivio.client.android.app.R.id.okButton) {
                                                currentDialog.dismiss();
                                            }
                                        }
                                    });
                        } else {
                            showDialog("SORRY WE CAN'T DELIVER TO",
                                    deliveryAddressList.get(0).getAddress() + ", "
                                            + deliveryAddressList.get(0).getAddress_line_2()
                                            + ", " + deliveryAddressList.get(0).getZip());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "restaurants_byref":
                // The same handler runs on error with isError true.
                getByRefResponse(responseObjectFromAPI.toString(), false);
                break;

            case "basket_transfer_tag":
                createBasketResponse(responseObjectFromAPI, vendorID);
                break;

            case "create_open_dining_order":

                createOpenDiningBasketResponse(responseObjectFromAPI);
                break;

            // Once the basket's address is updated, the address itself is validated, through a
            // grant when a card number is present.
            case "update_delivery_address":
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils
                        .isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "validate_od_address_tag";
                    ApiProvider.getInstance();
                    ApiProvider
                            .setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));
                }else{
                validateRestaurantDeliverytheAddress();
                }

                break;

            // After the order type update, the flow goes on only if the restaurant offers takeout.
            case "post_update_order_tag":
                dismissProgressBar();
                try {
                    if (ODRestaurantObj != null && ODRestaurantObj.getBoolean("takeout")) {
                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                    } else {
                        showDialog("SORRY",
                                getResources().getString(R.string.restaurant_not_support_pickup));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "post_orders_list_tag":
                dismissProgressBar();
                getBasketListResponse(responseObjectFromAPI.toString(), false);
                break;

            case "get_allowed_order_time_tag":
                dismissProgressBar();
                changeMinutesToTime(responseObjectFromAPI.toString());
                break;
        }

    }

    /**
     * Tells the user that neither ASAP nor later ordering is possible; OK only closes the dialog.
     */
    private void noOrderAlertPopUp() {
        CustomDialogModal.newInstance(LocationInfoActivity.this,
                getResources()
                        .getString(R.string.od_both_asapLater_notAvailable_alert_message),
                getResources()
                        .getString(R.string.od_no_payment_option_alert_button),
                CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int selectedButtonId, Dialog currentDialog,
                            String value) {
                        if (selectedButtonId == com.jalvivio.client.android.app.R.id.okButton) {
                            currentDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Opens the menu for vendorID and the current store.
     */
    void menuScreen() {
        Intent menuIntent = new Intent(LocationInfoActivity.this, MenuActivity.class);
        menuIntent.putExtra("storeId", vendorID);
        menuIntent.putExtra("store", store);
        startActivity(menuIntent);
    }

    /**
     * The times array holds minutes after midnight. Values from 0 to 1439 are kept, since a day
     * has 1440 minutes, and converted in getTimes; an empty array shows the no-time dialog. A
     * missing array means the merchant has no capacity management, so hours for the picked date
     * are worked out. Delivery holiday hours are used for delivery baskets when any exist, then
     * general holiday hours, then regular hours.
     */
    private void changeMinutesToTime(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray timeArray = jsonObject.optJSONArray("times");

            List<String> allowedTimes = new ArrayList<>();
            if (timeArray != null) {
                isMerchantNotHavingCapacityManagement = false;
                if (timeArray.length() > 0) {
                    for (int i = 0; i < timeArray.length(); i++) {
                        // Each entry is cast straight to Integer, so it must be a JSON integer
                        // within int range; anything else throws outside the JSONException catch.
                        int minutesInADay = (int) timeArray.get(i);
                        if (minutesInADay >= 0 && minutesInADay < 1440) {
                            allowedTimes.add(timeArray.get(i).toString());
                        }
                    }
                    getTimes(allowedTimes);

                } else {
                    AppUtil.showODCapacityLaterErrorDialog(LocationInfoActivity.this,
                            getResources().getString(
                                    R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                            height, width, slideMenuTitleTextView.getText().toString(),
                            restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                }
            } else {

                isMerchantNotHavingCapacityManagement = true;
                if (odSelectedDateInPicker != null) {
                    Restaurant restaurant = getRestaurantObject();
                    if (restaurant != null) {

                        Log.e("-=-=", "-=-="+basket.getOrderType());

                        if (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getDeliveryHolidayHoursArrayList().size() > 0) {
                            Utils.getHolidayHours(this, restaurant.getDeliveryHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                        } else if(restaurant.getHolidayHoursArrayList().size() > 0) {
                            Utils.getHolidayHours(this, restaurant.getHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                        }else {
                            Utils.getOpenCloseTime(this, restaurant, odSelectedDateInPicker, basket);
                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts minute values to display times on the io scheduler and collects them on the main
     * thread. On completion it keeps only the times at or after now plus the basket's ASAP lead
     * time, then shows the time dialog or the empty-value error dialog. If no values reached this
     * step, the no-time dialog appears instead. An error clears the list and shows nothing, since
     * onComplete does not follow onError.
     */
    private void getTimes(List<String> list) {
        disposables = new CompositeDisposable();
        final ArrayList<String> allowedTimeList = new ArrayList<>();
        Observable.fromIterable(list)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return convertMinutesToTime(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        allowedTimeList.add(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        allowedTimeList.clear();
                    }

                    @Override
                    public void onComplete() {


                        //Keep only the times at or after the ASAP lead time

                        if (allowedTimeList.size() > 0) {

                            convertedAllowedTimeswithTimeValidation = new ArrayList<>();

                            // Example: with a 20-minute lead time at 10:50 AM the cut-off is 11:10
                            // AM. On the same day 11:00 AM is dropped and 11:15 AM kept; on a
                            // later day every time is kept.
                            Calendar cal = Calendar.getInstance();

                            cal.add(Calendar.MINUTE, basket.getAsap_lead_time());

                            Date asapLeadTime = cal.getTime();




                            if (allowedTimeList != null && allowedTimeList.size() > 0) {
                                for (int i = 0; i < allowedTimeList.size(); i++) {
                                    try {
                                        // SimpleDateFormat ignores the pattern width when parsing
                                        // numbers, so an unpadded hour such as "1:45 PM" still
                                        // parses. An entry that fails to parse is skipped.
                                        Date dateObj = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH)
                                                .parse(finalDay + " " + allowedTimeList
                                                        .get(i));

                                        if (asapLeadTime.before(dateObj) || asapLeadTime
                                                .equals(dateObj)) {
                                            convertedAllowedTimeswithTimeValidation
                                                    .add(allowedTimeList.get(i));
                                        }

                                    } catch (ParseException e) {

                                    }
                                }
                            }

                            if (convertedAllowedTimeswithTimeValidation.size() > 0) {
                                AppUtil.showODTimeSelectionDialog(LocationInfoActivity.this, "",
                                        convertedAllowedTimeswithTimeValidation, height, width,
                                        slideMenuTitleTextView.getText().toString());
                            } else {
                                AppUtil.showODCapacityLaterErrorDialog(LocationInfoActivity.this,
                                        getResources().getString(
                                                R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value),
                                        height, width, slideMenuTitleTextView.getText().toString(),
                                        restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                            }

                        } else {
                            AppUtil.showODCapacityLaterErrorDialog(LocationInfoActivity.this,
                                    getResources().getString(
                                            R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                                    height, width, slideMenuTitleTextView.getText().toString(),
                                    restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                        }


                    }
                });
    }


    /**
     * Turns minutes after midnight into a 12-hour clock string with an unpadded hour. Examples: 0
     * gives "12:00 AM", 545 gives "9:05 AM", 750 gives "12:30 PM" and 825 gives "1:45 PM". A
     * non-numeric string throws NumberFormatException, which reaches the observer's onError in
     * getTimes.
     */
    private String convertMinutesToTime(String s) {
        int minutes = Integer.valueOf(s);
        int hour = minutes / 60;
        int hour12;
        // Hour 0 shows as 12; hours 13 to 23 have 12 taken off below, while hour 12 stays 12.
        if (hour > 0) {
            hour12 = hour;

        } else {
            hour12 = 12;
        }
        int minute = minutes - (hour * 60);
        String displayValue = "";

        if (hour > 12) {
            displayValue = (hour12 - 12) + ":";
        } else {
            displayValue = hour12 + ":";
        }

        if (minute == 0) {
            displayValue += "00";
        } else if (minute < 10) {
            displayValue += "0" + minute;
        } else {
            displayValue += minute + "";
        }
        // AM for hours 0 to 11, PM for 12 and later.
        if (hour < 12) {
            displayValue += " AM";
        } else {
            displayValue += " PM";
        }
        System.out.println("THe displayValue is " + displayValue);

        return displayValue;
    }

    /**
     * Parses the fetched basket, copies the advance order days from restaurantOrderType, and opens
     * the date dialog bounded by them and the ASAP lead time. On the error route the server's
     * message is shown, or a generic error when the body is empty. Any parse failure is printed
     * and no dialog opens.
     */
    private void getBasketListResponse(String responseObjectFromAPI, boolean isError) {
        String response = responseObjectFromAPI;
        if (!isError) {
            if (!TextUtils.isEmpty(responseObjectFromAPI)) {
                try {
                    JSONObject basketJson = new JSONObject(response);

                    basket = CreateBasketJSON.fromJSON(basketJson);
                    restaurantAdvanceOrderDays = (int) restaurantOrderType.getAdvanceOrderDays();

                    AppUtil.showODDateSelectionDialog(LocationInfoActivity.this,
                            width, height,
                            slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays,
                            basket.getAsap_lead_time());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (response != null && response.length() > 0) {
                try {
                    String message = new JSONObject(response).optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validates the first saved delivery address against vendorID using the stored grant; with no
     * saved address no request is made. The result arrives as validate_od_address_tag.
     */
    private void validateRestaurantDeliverytheAddress() {
        ApiProvider.getInstance();
        ApiProvider
                .setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

        List<ODAddress> deliveryAddressList = myPref
                .getListValueOD("DeliveryAddress");
        if (deliveryAddressList != null && deliveryAddressList.size() > 0) {
            ODAddress address = deliveryAddressList.get(0);
            apiService
                    .makeValidateAddressOpenDining(address,
                            myPref.getStringValue("saveODAccessToken"), true, vendorID);
        }


    }

    /**
     * The OPENDINING order id becomes the basket id and replaces any stored id; an empty id leaves
     * BASKET_ID empty. showMenuScreen then chooses between store info, the menu and the order type
     * popup.
     */
    private void createOpenDiningBasketResponse(Object responseObject) {
        try {
            JSONObject odBasketResponseStage1 = new JSONObject(responseObject.toString());
            String orderID = odBasketResponseStage1.optString("order_id");

            if (isBasketIdAvailable())
                clearBasketId();
            if (!TextUtils.isEmpty(orderID))
                saveBasketID(orderID);
            showMenuScreen(vendorID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Errors dismiss the loader and mostly show the server message. A first failed authorization
     * grant falls back to a guest token request that uses the refresh token, whose success
     * re-requests the grant; a grant that fails again after a refresh shows the server message.
     */
    @Override
    public void onError(Object errorObjectFromAPI, String serviceCode) {
        dismissProgressBar();

        if (serviceCode.equalsIgnoreCase("get_refresh_token_tag")) {
            // A failed token refresh ends the chain; a later grant failure may refresh again.
            isGrantRefreshAttempted = false;
        } else if (serviceCode.equalsIgnoreCase("get_auth_grant_tag")) {
            if (isGrantRefreshAttempted) {
                isGrantRefreshAttempted = false;
                Utils.showServiceErrorMessage(this, errorObjectFromAPI);
            } else {
                isGrantRefreshAttempted = true;
                createProgressBar();
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"),
                        AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
            }
        } else if (serviceCode.equalsIgnoreCase("restaurants_byref")) {
            // Lookup errors go through the same handler with isError true, which may fall back to
            // MM.
            getByRefResponse(errorObjectFromAPI.toString(), true);
        } else if (serviceCode.equalsIgnoreCase("basket_transfer_tag")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_create_basket_tag")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("create_open_dining_order")) {
            // Matching is done on the error text. Either phrase marks the restaurant as not taking
            // orders, which is forwarded to store info, and a restaurant-specific message is
            // shown.
            if (errorObjectFromAPI.toString().contains("not accepting orders") || errorObjectFromAPI
                    .toString().contains("closed")) {
                isBasketNotCreatedForOD = true;
                Utils.showServiceErrorMessageRestaurant(this, errorObjectFromAPI);

            } else {
                Utils.showServiceErrorMessage(this, errorObjectFromAPI);
            }
        } else if (serviceCode.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("add_coupons_to_order_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("update_delivery_address")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("validate_od_address_tag")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_update_order_tag")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_orders_list_tag")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("get_allowed_order_time_tag")) {
            dismissProgressBar();
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
            // A failed time list request is treated as no capacity management.
            isMerchantNotHavingCapacityManagement = true;
        } else if (serviceCode.equalsIgnoreCase("post_update_single_order")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_update_multiple_order")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_update_single_order_time")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_update_multiple_order_time")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_update_later_order_time")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        } else if (serviceCode.equalsIgnoreCase("post_update_delivery_order")) {
            Utils.showServiceErrorMessage(this, errorObjectFromAPI);
        }
    }

    /**
     * Stores the chosen restaurant id, or the store code in checkStoreServiceType; getLastStoreID
     * is compared against this to detect a restaurant change.
     */
    public void saveStoreID(String id) {
        myPref.setStringValue(STORE_ID, id);
    }

    public void saveBasketID(String id) {
        myPref.setStringValue(BASKET_ID, id);
    }

    /**
     * When true, choosing a restaurant transfers the current basket instead of opening the menu;
     * createBasketResponse sets it back to false.
     */
    public boolean isShowBasketScreen() {
        return myPref.getBooleanValue(IS_SHOW_BASKET_SCREEN);
    }

    public void saveIsBasketScreen(boolean isChecked) {
        myPref.setBooleanValue(IS_SHOW_BASKET_SCREEN, isChecked);
    }

    public String getLastStoreID() {
        return myPref.getStringValue(STORE_ID);

    }

    /**
     * True for any non-empty stored basket id, including an OPENDINING order id.
     */
    public boolean isBasketIdAvailable() {
        return !TextUtils.isEmpty(getBasketId());
    }

    /**
     * Callers treat an empty value as having no basket.
     */
    public String getBasketId() {
        return myPref.getStringValue(BASKET_ID);
    }

    public boolean isStoreIdAvailable() {
        return !TextUtils.isEmpty(getLastStoreID());
    }

    /**
     * Clears the stored basket id, and the SELECTED_ITEM preference with it.
     */
    public void clearBasketId() {
        saveBasketID("");
        saveSelectedItem("");
    }


    public void saveSelectedItem(String selectedItem) {
        myPref.setStringValue(SELECTED_ITEM, selectedItem);
    }

    /**
     * finish() runs on key down for Back, and the event is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Interface callback: an error sends the user to store info with the alert flag on, the title
     * "Sorry" and an empty message. Without an error it does nothing.
     */
    @Override
    public void getValue(boolean isError) {
        if (isError) {
            showStoreInfoScreen("", true, "", "Sorry",isBasketNotCreatedForOD);
        }
    }

    /**
     * Provides the marker's info window. getInfoWindow returns the whole custom view, so the Maps
     * library does not ask getInfoContents, which returns null. The view is inflated once per
     * adapter, and its margins and text are set again on each call.
     */
    public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View customView;
        private Store store;
        private Activity activity;
        private TextView infoNameTextView;

        public MapInfoWindowAdapter(Store store) {
            this.store = store;
            customView = getLayoutInflater()
                    .inflate(R.layout.location_info_custom_content, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            if (marker != null) {
                // On a 1080 by 1920 screen the name gets 43-pixel side margins and 28-pixel top
                // and bottom margins (1920 × 0.015 = 28.8).
                int spacing_4_64_width = (int) (width * 0.04);
                int spacing_5_4_height = (int) (height * 0.015);

                LinearLayout customInfoLayout = (LinearLayout) customView
                        .findViewById(R.id.customInfoLayout);
                TextView infoNameTextView = (TextView) customView
                        .findViewById(R.id.infoNameTextView);


                LinearLayout.LayoutParams infoNameTextView_layoutParams = (LinearLayout.LayoutParams) infoNameTextView
                        .getLayoutParams();
                infoNameTextView_layoutParams
                        .setMargins(spacing_4_64_width, spacing_5_4_height, spacing_4_64_width,
                                spacing_5_4_height);
                infoNameTextView.setLayoutParams(infoNameTextView_layoutParams);

                infoNameTextView.setText(store.getName());
                Utils.convertTextViewFont(LocationInfoActivity.this, Utils.HEADLINES_FONT_TYPE,
                        infoNameTextView);

            }
            return customView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    }
}
