package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.Favorites;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceType;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.RecentOrderProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.ActivityCompat;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import java.text.DecimalFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityManager;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import android.app.Activity;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import org.json.JSONException;
import android.widget.Toast;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.Calendar;
import com.jalvivio.client.android.app.orderahead.api.json.ProductJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RecentOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import java.util.Collections;
import java.util.Comparator;
import java.util.IllegalFormatConversionException;
import java.util.Iterator;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import android.os.Build;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantsJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import java.util.LinkedHashMap;
import com.jalvivio.client.android.app.orderahead.api.json.OrderServiceSelectionJSON;
import android.app.AlertDialog;
import android.graphics.Color;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import android.content.IntentSender;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalvivio.client.android.api.GeoCodingCitySearchStatus;
import com.jalvivio.client.android.app.orderahead.json.FavoritesJSON;
import com.jalvivio.client.android.json.CitySearchDataParser;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import com.jalvivio.client.android.api.exception.PxException;
import java.io.IOException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.activity.GPMAgeVerificationActivity;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
public class NewOrderActivity extends BaseActivity implements
        View.OnClickListener, NetworkListener,
        LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OdCapacityInterface, ODResturantInterface {

    public static StoreResponseDatabase storeLocalResponse = new StoreResponseDatabase();
    public static List<StoreResponseDatabase> storeLocalResponseList = new ArrayList<>();

    private static final String MOBILE_NUMBER = "MobileNumber";
    private static final String PRODUCT_ID = "productid";
    private static final String EMAIL_ID = "EmailId";
    private static final String VENDOR_ID = "vendorid";
    private static final String TAG = "Jalvivio";
    public static final String BASKET_ID = "BasketID";
    public static final String STORE_ID = "StoreId";
    public static final String LOCATION_SCREEN = "Location";
    public static final String LAST_VISIBLE_SCREEN = "LastVisibleScreen";
    private static final String LOCATION_MAX_DISTANCE = "locationMaxDistance";
    public static final String LAST_SEARCH_LOCATION = "last_search_location";
    private static final float LETTER_SPACING = 1.2f;
    private static final String MAP_SCREEN = "Map";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";
    public static final String IS_NEED_TO_CALL_NEAR_BY_SERVICE = "IsNeedToCallNearByService";
    public static final String IS_SIDE_DRAWER_LOACTION_ENABLE = "isSideDrawerLocationEnable";
    private static final int DEFAULT_INTERVAL_TIME = 10000;
    private static final int INTERVAL_TIME = 1000;
    private String mLocationStoreGroupCode;
    public final static int REQUEST_LOCATION = 1;
    public final static int MULTIPLE_PERMISSIONS = 10;
    public static int MM_RESTAURANT_OBJECT = 1;
    public static int OLO_RESTAURANT_OBJECT = 0;
    public static final String FIRST_STORE_CODE = "FirstStoreCode";
    public static final String CHECKED_STORE_CODE = "CheckedStoreCode";
    public static boolean isBasketMaintain = false;
    static List<Store> storeGroupLocations;
    JSONObject addProductObj;
    ApiService apiService;
    String baseImageUrl;
    PreferencesManager myPref;
    ImageView newOrderListIconImageView, slideMenuImageView, slideMenuHomeImageView, slideMenuFilterImageView,
            slideMenuCartImageView, currentPlaceMapImageView;
    LinearLayout locationFilterOptionLinearLayout, locationOptionsLinearLayout;
    int width, height;
    TextView orderTypeTextView1, orderTypeTextView2, orderTypeTextView3;
    CompositeDisposable disposables;

    LinearLayout layoutOrderProgressBar;
    Dialog gifDialog;
    ProgressDialog mProgressDialog;

    GoogleMap map;
    Map<Marker, Store> mapMarker;
    private HashMap<Marker, Integer> mHashMap = new HashMap<>();

    MapView supportMapFragment;

    LinearLayout mapLayout, newOrderParentLinearLayout;
    BitmapDrawable mBitMapDrawable;
    Bitmap mBitMapIcon, mBitMapMarkerIcon;
    Marker markerLocal;

    private RelativeLayout splashRelativeLayout;

    private List<Store> mStores;
    private List<Store> tempStores;
    private AsyncTask<Void, Void, Object> mTask;
    String[] permissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION};

    List<Favorites> favorites = new ArrayList<>();
    ImageView clearSearchImageView;
    EditText locationSearchEditText;

    List<Restaurant> restaurants = new ArrayList<>();
    List<Restaurant> fav_restaurants = new ArrayList<>();

    ImageView locationFilterImageView;
    FloatingActionButton favoriteDisableIconImageView;

    boolean doesLocationReceived;
    boolean isGPSEnabled = false;
    Location l;

    String selectedMenuName, selectedMenuDescription, selectedMenuImageUrl, selectedItemCalories;
    private String curbside_lable_name;

    TextView slideMenuTitleTextView;
    TextView slideMenuResetTextView;
    TextView noLocationFoundTextView;
    RelativeLayout searchLayout, slideMenuLayout, locationFilterRelativeLayout, rl_maplistsetlayout;
    boolean isFloatingButtonEnabled = false;
    boolean isSearchNearByLocationEmpty;
    double nearByLocationDistance = 50;
    String distanceValue = "";
    // Shows the empty-list text and keeps the favorite toggle's label and tint in sync with the list
    private RecyclerView.AdapterDataObserver emptyAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = locationRecyclerView.getAdapter();
            if (adapter != null) {
                if (adapter.getItemCount() == 0) {
                    // An empty list is treated as an empty favorites view only while the toggle
                    // carries the focus tint; any other tint shows the generic no-locations text.
                    if (favoriteDisableIconImageView.getBackgroundTintList().getDefaultColor() == ContextCompat.getColor(NewOrderActivity.this, R.color.theme_one_color_favorite_bg_focus)) {
                        noLocationFoundTextView.setText(getResources().getString(R.string.no_favorites_text));
                    } else
                        noLocationFoundTextView.setText(getString(R.string.no_location_found_text));
                    noLocationFoundTextView.setVisibility(View.VISIBLE);
                    locationRecyclerView.setVisibility(View.GONE);
                } else {
                    noLocationFoundTextView.setVisibility(View.GONE);
                    // The list stays hidden while the map is visible even when it has items, so
                    // the map and list never show at the same time.
                    if (mapLayout.getVisibility() == View.VISIBLE) {
                        locationRecyclerView.setVisibility(View.GONE);
                    } else
                        locationRecyclerView.setVisibility(View.VISIBLE);
                }
                // The returned value is discarded; this call has no effect on the observer's
                // outcome.
                myPref.getStringValue(LAST_VISIBLE_SCREEN);
                // Runs after the empty-state branch on every change, so the toggle's accessibility
                // label and tint are recomputed from the current stores each time the adapter
                // reports a change.
                if (isFullListShown()) {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteDisableIconImageView, "Favorite Locations", " button", false);
                    favoriteDisableIconImageView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(NewOrderActivity.this, R.color.theme_one_color_favorite_bg_unfocus)));
                } else {
                    AppUtil.setADALabelWithRoleAndHeading(favoriteDisableIconImageView, "UnFavorite Locations", " button", false);
                    favoriteDisableIconImageView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(NewOrderActivity.this, R.color.theme_one_color_favorite_bg_focus)));
                }
            }
        }
    };
    RecyclerView locationRecyclerView;

    // The full list is shown when any store is not a favorite, or when the favorite toggle is unfocused
    private boolean isFullListShown() {
        // A single non-favorite store means the full list is shown, whatever the toggle tint. With
        // no stores, or only favorites, the answer falls to the tint check below.
        for (Store re : mStores) {
            if (!re.isFaveStore()) {
                return true;
            }
        }
        // Compares against the default color of the tint list; the tint must have been set, since
        // a missing tint list would throw here.
        return favoriteDisableIconImageView.getBackgroundTintList().getDefaultColor() == ContextCompat.getColor(this, R.color.theme_one_color_favorite_bg_unfocus);
    }

    List<Category> menuCategoryList = new ArrayList<>();
    List<Category> deepLinkingMenuCategoryList = new ArrayList<>();
    List<BasketProduct> recentProductList = new ArrayList<>();
    List<RecentOrderProduct> recentOrderProductList = new ArrayList<>();
    List<RecentOrderProduct> logicProductList = new ArrayList<>();
    List<Product> recommendedProductList = new ArrayList<>();
    List<HierarchyItem> hierarchyList = new ArrayList<>();
    List<Category> tempMenuCategoryList = new ArrayList<>();
    Boolean isMenuRecommendationAvailable = false;

    HierarchyItem hierarchyItem = null;

    CreateBasket basket;
    Menu menu;
    boolean isUseDescriptions = false;
    boolean isSoldoutEnabledForOpendining = false;
    boolean isCaloriesEnabled = false;
    Product product;
    Product originalProduct;
    String selectedItemPrice;
    String productID = "";
    Category categoryNew = null;
    Restaurant restaurant;
    Restaurant restaurantDeepLinking = null;
    CreateBasket deepLiningExistingBasket;
    String orderingFor;
    boolean isComboItem = false;
    private UserInformation userInfo = null;
    boolean isSkipSteps = false;
    boolean isCategoryGroup = false;
    private long minQuantity;
    private long maxQuantity;

    List<Product> filteredProducts;

    Restaurant restaurantOrderType = null;
    private int restaurantAdvanceOrderDays;

    // Filter
    int val;
    BottomSheetDialog orderServiceBottomSheet;
    private boolean isBottomsheetApplied = true;
    private String selectedOrderServiceType = "";
    private String vendorID;
    private LocationSettingsRequest.Builder locationSettingsRequest;
    private PendingResult<LocationSettingsResult> pendingResult;

    boolean isAccessibilityEnabled;

    // Store selection
    StoreListAdapter storeListAdapter;
    private Store store;
    private Store storeDeep;
    private boolean isBasketTransferForMM;
    private boolean isBasketTransferIntentIsClearActivityInStack;

    int maximumFilterValue = 0;
    JSONArray selectedRestaurantArray = new JSONArray();
    boolean isCurbsideEnabled, isDeliveryEnabled, isPickUpEnabled;
    List<OrderServiceType> orderServiceList = new ArrayList<>();
    private Location lastLocation;
    private FrameLayout locationLayout;
    private boolean isBasketNotCreatedForOD;
    private boolean isMerchantNotHavingCapacityManagement;
    private String CURRENT_API_CALL = "";
    private boolean isGrantRefreshAttempted = false;

    boolean iscitysearchenabled, isstatecitysearchenabled;
    String finalDay;
    String finalTime;
    private boolean isFromBasket = false;
    LocationManager locationManager;
    boolean isgifavailable;
    boolean newDesignEnabled;
    private boolean iseekBarValueChanged = false;
    boolean isAsapOnly = false;
    boolean isLaterOnly = false;
    boolean isAsapLaterEnable = false;
    boolean isFirst = false;
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    private boolean isOpenDiningProvider = false;

    private Date odSelectedDateInPicker;
    private LocationRequest locationRequest;
    private GoogleApiClient mGoogleApiClient;

    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();
    private JSONObject ODRestaurantObj;

    private boolean isMMCateringEnabled = true;
    private boolean isOloEnabled = false;
    private String from = null;
    private String title = null;
    private LocationListener gpsLocationListener;
    private LocationListener networkLocationListener;
    private boolean isOnCreateView = false;
    private boolean isSignedIn = false;
    private boolean isSideDrawerLocationEnable;
    private List<Store> storeLocations = null;

    /**
     * With isClearTask the activity is opened with CLEAR_TOP and NO_HISTORY, so activities above
     * an existing instance are removed and this one is not kept on the back stack after the user
     * leaves it.
     */
    public static void start(Context context, boolean isClearTask) {
        Intent intent = new Intent(context, NewOrderActivity.class);
        if (isClearTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    private void updateMyLocation() {
        try {
            // getLastLocation can return null when no fix is cached yet; that case clears the view
            // and falls back to live updates instead of searching.
            lastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (lastLocation != null) {
                // Runs the nearby search at most once per received location: doesLocationReceived
                // is set right after the task starts, and the search only runs when no search
                // location is set.
                if (!doesLocationReceived && isSearchNearByLocationEmpty) {
                    Log.d(TAG, " Location Longitude: " + lastLocation.getLongitude() + " ,Location Longitude: " + lastLocation.getLongitude());
                    new NewOrderActivity.GetNearbyLocations(lastLocation).execute();
                    doesLocationReceived = true;
                }
            } else {
                Log.d(TAG, " updateMyLocation: " + (mStores != null));
                // Stale stores are cleared before waiting for updates so the list and map never
                // show results for an old position.
                clearView();
                dismissProgressBar();
                startLocationUpdates();
            }
        } catch (SecurityException e) {
            // A missing location permission ends the update silently; no search runs and the
            // progress bar is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Only acts when mStores exists. tempStores is cleared along with it so a later filter cannot
     * bring back removed stores.
     */
    private void clearView() {
        if (mStores != null) {
            mStores.clear();
            if (tempStores != null) {
                tempStores.clear();
            }
            updateMapAndListUI();
            if (storeListAdapter != null) {
                // Scrolling is stopped and recycled views dropped before notifying, so no old row
                // view is rebound while the data set goes empty.
                locationRecyclerView.stopScroll();
                locationRecyclerView.getRecycledViewPool().clear();
                storeListAdapter.notifyDataSetChanged();
            }
        }
    }


    private void updateLatestLocation() {
        lastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        // With no cached fix, waits 2 seconds (2 * 1000 ms) once and then retries through
        // updateMyLocation, which starts live updates if the fix is still missing.
        if (lastLocation == null) {
            // No progress bar is shown on the deep-link path, where the splash layout is already
            // covering the screen.
            if (!Splash_Screen.isDeepLinkingEnabled)
                createProgressBar();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateMyLocation();
                }
            }, 2 * 1000);

        } else {
            updateMyLocation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up its attributes.
        setTheme(R.style.AppCompatTheme);
        setContentView(R.layout.activity_new_order);

        if (Splash_Screen.isDeepLinkingEnabled)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        myPref = new PreferencesManager(this);

        // Defaults the last visible screen to the location list on first launch; an existing value
        // is left as it is.
        if (TextUtils.isEmpty(myPref.getStringValue(LAST_VISIBLE_SCREEN))) {
            myPref.setStringValue(LAST_VISIBLE_SCREEN, LOCATION_SCREEN);
        }
        Log.d(TAG, " New order activity on create " + myPref.getStringValue(LAST_VISIBLE_SCREEN));
        width = getWidth();
        height = getHeight();
        // Both store lists are created here, before initializeViews, because the adapter observer
        // and clearView read mStores.
        mStores = new ArrayList<>();
        tempStores = new ArrayList<>();
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        isOlOProviderEnabled = getResources().getBoolean(R.bool.is_native_olo_enabled);
        isMMProviderEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        isOpenDiningProvider = getResources().getBoolean(R.bool.is_open_dining_enabled);
        int odOrderTypeSize = getResources().getInteger(com.jalvivio.client.android.app.R.integer.od_order_type_size);
        apiService = new ApiService(NewOrderActivity.this, NewOrderActivity.this, getClass().getSimpleName());
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mLocationStoreGroupCode = AppUtil.getLocationStoreGroupCode(this);

        // Restores the shared API object after process recreation; it is replaced only when the
        // saved state holds one.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
                AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
            }
        }

        if (getIntent() != null) {

            String orderTypeInfo = getIntent().getStringExtra("fromlocations");

            // Any non-empty "fromlocations" extra forces takeout as the order type.
            if (orderTypeInfo != null && !TextUtils.isEmpty(orderTypeInfo)) {
                myPref.setStringValue("ODOrderType", "takeout");
            }
            // When only one order type is configured, the vehicle manager is set to curbside if
            // that type is "Curbside". Any other value leaves its curbside flag untouched.
            if (odOrderTypeSize == 1) {
                if (myPref.getStringValue("configuredOrderType") != null &&
                        myPref.getStringValue("configuredOrderType").equalsIgnoreCase("Curbside")) {
                    VehicleManagerOD.getInstance(this).setIsCurbside(myPref.getStringValue("configuredOrderType").equalsIgnoreCase("Curbside"));
                }
            }
        }
        // This resource flag also forces takeout, overriding whatever the intent set above.
        if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled)) {
            myPref.setStringValue("ODOrderType", "takeout");
        }
        isFloatingButtonEnabled = false;
        // Filter bounds come from resources; the nearby search radius starts at the configured
        // default instead of the field initializer's 50.
        maximumFilterValue = getResources().getInteger(R.integer.new_order_filter_alert_maximum_miles_value);
        nearByLocationDistance = getResources().getInteger(R.integer.new_order_filter_alert_default_miles_value);
        initializeViews(savedInstanceState);

        // Runs after initializeViews, so view setup must not depend on sPxAPI being non-null when
        // it was not restored.
        if (AppUtil.sPxAPI == null) {
            AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
        }

        if (Splash_Screen.isDeepLinkingEnabled) {
            if (isOpenDiningProvider) {
                // Guest mode for this provider is tied to the sign-in state captured earlier in
                // onCreate.
                if (isSignedIn) {
                    AppUtil.saveBoolToPrefs(this, "isODGuest", false);
                } else {
                    AppUtil.saveBoolToPrefs(this, "isODGuest", true);
                }
            }
            // On a deep link the splash covers the screen while the location layout stays
            // INVISIBLE, not GONE, so it keeps its place in the layout.
            splashRelativeLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.INVISIBLE);

            deepLiningExistingBasket = Utils.retriveOpenDiningCreateBasket();

            // A stored basket is kept only when its restaurant matches the deep-linked store id,
            // compared without regard to case. Any other restaurant's basket is cleared. With no
            // stored basket, or one with no restaurant id, isBasketMaintain keeps its earlier
            // static value.
            if (deepLiningExistingBasket != null && deepLiningExistingBasket.getResturantId() != null) {
                if (deepLiningExistingBasket.getResturantId().equalsIgnoreCase(Splash_Screen.storeId)) {
                    isBasketMaintain = true;
                } else {
                    isBasketMaintain = false;
                    basketClearance();
                }
            }
            // The task is held in mTask so its reference outlives this method.
            mTask = new RetrieveUserInformation().execute();
        } else {
            splashRelativeLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
        }

        // These setup steps run after the deep-link branch, so they see the final visibility of
        // the splash and location layouts.
        changeFontType();
        setDynamicValues();
        setOnClickListeners();
        functionality();
    }

	/**
	 * Empties every stored basket preference and the Olo basket so that no earlier store or basket
	 * leaks into a new order.
	 */
	void basketClearance() {
		AppUtil.saveStringToPrefs(getApplicationContext(), "basketID", "");
		AppUtil.saveStringToPrefs(getApplicationContext(), "StoreId", "");
		AppUtil.saveStringToPrefs(getApplicationContext(), "basketCost", "");
		AppUtil.saveStringToPrefs(getApplicationContext(), "mayWeSuggestEnabledStore", "");
		AppUtil.saveBoolToPrefs(getApplicationContext(), "IsShowBasketScreen", false);
		AppUtil.clearOloBasket(this);
		AppUtil.saveStringToPrefs(getApplicationContext(), "CreateBasketForOpenDining", "");


		// The stored basket id is cleared only when one exists.
		if (isBasketIdAvailable()) {
			clearBasketId();
		}


	}


	@Override
	public void getDate(String finalDay) {
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date dateObj = null;
		try {
			// The input pattern uses Locale.ENGLISH so digits and parsing do not depend on the
			// device locale.
			dateObj = curFormater.parse(finalDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The parsed Date is kept as well as the reformatted string, so the picker's choice
		// survives in both forms.
		odSelectedDateInPicker = dateObj;
		SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		// If finalDay does not match yyyy-MM-dd, dateObj stays null and format throws, so callers
		// must pass that exact pattern; for example "2024-03-05" is turned into "03/05/2024" here.
		this.finalDay = postFormater.format(dateObj);

		if (Utils.isNetworkAvailable(this)) {
			// Only the Open Dining provider asks for allowed order times; for other providers a
			// picked date is stored but no request is made.
			if (isOpenDiningProvider) {
				createProgressBar();
				// When a card number is present, an authorization grant is requested first and
				// CURRENT_API_CALL records which request should follow once the grant answers;
				// without the tag the follow-up step cannot be chosen.
				if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
					// This tag must be set before the grant request starts, since the answer can
					// arrive at any time after the call.
					CURRENT_API_CALL = "get_allowed_order_time_tag";
					apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
				} else {
					// Without a card number the allowed times are fetched directly, which needs
					// restaurantOrderType and basket to be set already, or this line throws.
					apiService.getAllowedOrderTimeListForOpenDining(restaurantOrderType.getId(), getBasketId(), basket.getOrderType(), finalDay);
				}
			}
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}


	}

	@Override
	public void getODCapacityTime(String finalTime) {
		// The time is stored in a field because the grant path sends the update later, after the
		// token answer, and reads it from there.
		this.finalTime = finalTime;
		// The order is placed for a later time
		orderingFor = "later";


		if (Utils.isNetworkAvailable(this)) {
			createProgressBar();


			// Same two-step flow as getDate: with a card number the later-time update waits for
			// the authorization grant, tagged by CURRENT_API_CALL.
			if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
				CURRENT_API_CALL = "post_update_later_order_time";
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
			} else {
				// The order type sent with the later-time update follows the vehicle manager's
				// curbside flag; anything that is not curbside is sent as takeout.
				if (VehicleManagerOD.getInstance(this).isCurbside()) {
					// finalDay must already hold the MM/dd/yyyy value set by getDate, or a null or
					// stale day is sent.
					apiService.makeOrderTypeLaterTimeUpdate(getBasketId(), "Curbside", orderingFor, finalDay, this.finalTime);
				} else {
					apiService.makeOrderTypeLaterTimeUpdate(getBasketId(), "takeout", orderingFor, finalDay, this.finalTime);
				}
			}


		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}


	@Override
	public void getValue(boolean value) {
		// Only a true value opens the store info screen; false does nothing.
		if (value) {
			showStoreInfoScreen("", true, "", "Sorry");
		}
	}

	private void settEmailID(String emailID) {
		AppUtil.saveStringToPrefs(this, "EmailId", emailID);
	}

	private void setMobileNumber(String mobileNumber) {
		myPref.setStringValue("MobileNumber", mobileNumber);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView must receive lifecycle calls by hand, so its state is saved along with the
		// activity state.
		supportMapFragment.onSaveInstanceState(outState);
		// The API context is saved so it can be restored if the process is recreated.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
	}

	private void initializeViews(Bundle savedInstanceState) {
		Utils.setIsShowBackScreen(false);


		newOrderParentLinearLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.newOrderParentLinearLayout);
		slideMenuLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.slideMenuLayout);
		slideMenuImageView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.slideMenuImageView);
		slideMenuTitleTextView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.slideMenuTitleTextView);
		splashRelativeLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.splashRelativeLayout);
		locationLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.locationLayout);
		locationRecyclerView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.locationRecyclerView);
		mapLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.mapLayout);
		slideMenuHomeImageView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.slideMenuHomeImageView);

		// Accessibility labels for the view switch and filter buttons
		locationFilterOptionLinearLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.locationFilterOptionLinearLayout);
		locationFilterImageView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.locationFilterImageView);
		currentPlaceMapImageView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.currentPlaceMapImageView);
		AppUtil.setADALabelWithRoleAndHeading(currentPlaceMapImageView, "Switch to map view", "button", false);
		AppUtil.setADALabelWithRoleAndHeading(locationFilterImageView, "Filter store locations", "button", false);
		newOrderListIconImageView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.newOrderListIconImageView);
		searchLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.searchLayout);
		locationSearchEditText = findViewById(com.jalvivio.client.android.app.orderahead.R.id.locationSearchEditText);
		clearSearchImageView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.clearSearchImageView);
		locationOptionsLinearLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.locationOptionsLinearLayout);
		locationFilterRelativeLayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.locationFilterRelativeLayout);
		noLocationFoundTextView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.noLocationFoundTextView);
		favoriteDisableIconImageView = findViewById(com.jalvivio.client.android.app.orderahead.R.id.favoriteDisableIconImageView);
		layoutOrderProgressBar = findViewById(com.jalvivio.client.android.app.orderahead.R.id.layoutOrderProgressBar);
		rl_maplistsetlayout = findViewById(com.jalvivio.client.android.app.orderahead.R.id.rl_maplistsetlayout);


		MapsInitializer.initialize(this);
		supportMapFragment = findViewById(com.jalvivio.client.android.app.orderahead.R.id.map);
		isstatecitysearchenabled = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_citystate_search_enabled);
		iscitysearchenabled = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_city_search_enabled);


		try {
			// The MapView gets its own onCreate, fed the saved state; a RuntimeException here is
			// swallowed so the list view still works without a map.
			supportMapFragment.onCreate(savedInstanceState);
		} catch (RuntimeException e) {
			// A failure while creating the map view is ignored
		}
		supportMapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						// Unboxing throws if the marker was never put in mHashMap, so every marker
						// added to the map must be given an index there.
						int i = mHashMap.get(marker);
						// The index refers to a position in mStores, so markers and mStores must
						// be rebuilt together.
						if (mStores != null && mStores.size() > 0) {
							Store store = mStores.get(i);
							fetchRestaurantStoreNumber(store);
						}
					}
				});

			}
		});
		mapMarker = new HashMap<>();
		// Pooled views are dropped so no holder from an earlier adapter is reused with this one.
		locationRecyclerView.getRecycledViewPool().clear();
		// mStores may still be null here, so the adapter starts without stores until they are
		// loaded.
		storeListAdapter = new StoreListAdapter(this, mStores, width, height, getGPSstatus());
		RecyclerView.LayoutManager linearlayoutManager = new LinearLayoutManager(getApplicationContext());

		locationRecyclerView.setAdapter(storeListAdapter);
		locationRecyclerView.setLayoutManager(linearlayoutManager);

		// The observer is registered right after the adapter is created so the first data change
		// is already seen.
		storeListAdapter.registerAdapterDataObserver(emptyAdapterDataObserver);

		if (getIntent() != null) {
			title = getIntent().getStringExtra("title");
			from = getIntent().getStringExtra("from");
		}
		AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, "", "", true);

		if (isOloEnabled) {

			if (getIntent() != null) {
				isSideDrawerLocationEnable = getIntent().getBooleanExtra("isSideDrawerLocationEnable", false);
				isBasketTransferIntentIsClearActivityInStack = getIntent().getBooleanExtra("IsClearActivityInStack", false);
				isBasketTransferForMM = getIntent().getBooleanExtra("isBasketTransferForMM", false);
				selectedOrderServiceType = getIntent().getStringExtra("selected_order_service_type");
			}

			// With neither a title nor a source in the intent, the screen acts as a new order and
			// the store info screen is turned off.
			if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(from))) {
				title = getString(com.jalvivio.client.android.app.orderahead.R.string.new_order_title_text);
				Utils.saveDoesShowStoreInfoScreen(false);
			} else {
				// The locations title and store info screen appear only when the drawer feature is
				// on and the source is exactly "locations"; the Open Dining branch below compares
				// without case.
				if (doesSideDrawerMenuLocationActionFeatureEnabled() && "locations".equals(from)) {
					Utils.saveDoesShowStoreInfoScreen(true);
					title = getString(com.jalvivio.client.android.app.orderahead.R.string.locations_list_title);
				} else {
					title = getString(com.jalvivio.client.android.app.orderahead.R.string.new_order_title_text);
					Utils.saveDoesShowStoreInfoScreen(false);
				}
			}

			slideMenuTitleTextView.setText(title);
			slideMenuImageView.setVisibility(View.GONE);
			if (!isShowBasketScreen()) {
				slideMenuHomeImageView.setVisibility(View.VISIBLE);
			} else {
				slideMenuHomeImageView.setVisibility(View.GONE);
			}

			if (!isSignedIn) {
				favoriteDisableIconImageView.setVisibility(View.GONE);
			} else {
				if (!isOpenDiningProvider) {
					favoriteDisableIconImageView.setVisibility(View.VISIBLE);
				} else {
					favoriteDisableIconImageView.setVisibility(View.GONE);
				}
			}


			// Request the access token with the MM provider, then switch back to OlO unless MM was already current
			if (isMMProviderEnabled) {
				boolean isApiProviderMOVWB = false;

				createProgressBar();
				ApiProvider.getInstance();
				// The current provider is recorded before it is forced to MM, so it can be set
				// back afterwards.
				if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
					isApiProviderMOVWB = true;
				}
				ApiProvider.getInstance();
				// The token request is made while the provider is MM; OlO is put back only when
				// the provider was not MM before this block.
				ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
				apiService.makeNewAccessTokenRequest();
				if (!isApiProviderMOVWB) {
					ApiProvider.getInstance();
					// This runs as soon as the request starts, not when it finishes, so the
					// provider is already OlO again when the answer arrives.
					ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
				}
			}
		} else {
			favoriteDisableIconImageView.setVisibility(View.GONE);
			if (isOpenDiningProvider) {
				if (from != null) {
					if (from.equalsIgnoreCase("locations")) {
						Utils.saveDoesShowStoreInfoScreen(true);
						title = getString(com.jalvivio.client.android.app.orderahead.R.string.locations_list_title);
					} else {
						title = getString(com.jalvivio.client.android.app.orderahead.R.string.new_order_title_text);
						Utils.saveDoesShowStoreInfoScreen(false);
					}
				} else {
					title = getString(com.jalvivio.client.android.app.orderahead.R.string.new_order_title_text);
					Utils.saveDoesShowStoreInfoScreen(false);
				}

			} else {
				title = getString(com.jalvivio.client.android.app.orderahead.R.string.locations_list_title);
			}

			slideMenuHomeImageView.setVisibility(View.VISIBLE);
			slideMenuImageView.setVisibility(View.GONE);
			slideMenuTitleTextView.setText(title);

			newOrderParentLinearLayout.setBackground(getResources().getDrawable(com.jalvivio.client.android.app.orderahead.R.drawable.background));

		}
		Intent intent = getIntent();
		if (intent != null) {
			isFromBasket = intent.getBooleanExtra("isFromBasket", false);
		}
		Log.d("Jalvivio", " The last visible screen: " + myPref.getStringValue("LastVisibleScreen"));
		// The list is shown when no last screen is stored, when it was "Location", or when coming
		// from the basket; in every other case the map is shown.
		if (TextUtils.isEmpty(myPref.getStringValue("LastVisibleScreen")) || myPref.getStringValue("LastVisibleScreen").equalsIgnoreCase("Location") || isFromBasket) {
			newOrderListIconImageView.setVisibility(View.GONE);
			currentPlaceMapImageView.setVisibility(View.VISIBLE);
			locationRecyclerView.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.GONE);
		} else {
			newOrderListIconImageView.setVisibility(View.VISIBLE);
			currentPlaceMapImageView.setVisibility(View.GONE);
			mapLayout.setVisibility(View.VISIBLE);
			locationRecyclerView.setVisibility(View.GONE);
		}

		// The Google API client is built and connected only once
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			mGoogleApiClient.connect();

			// The location request is set up only along with the first client, so the permission
			// dialog is not shown again.
			setLocationSetting();
		}
	}


	public void getFavoriteLocationRequest() {

		if (Utils.isNetworkAvailable(this)) {
			// Favorites are loaded only from the OlO provider and not during an MM basket
			// transfer; the provider is set to OlO just before the call.
			if (!isBasketTransferForMM) {
				if (isOlOProviderEnabled) {
					ApiProvider.getInstance();
					ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
					apiService.getFavoriteLocationStore(Utils.getAuthToken(this));
				}
			}
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

	public void setLocationSetting() {

		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Updates come every 10 s (10 * 1000 ms), but may arrive as often as every 2 s when
		// another source supplies them.
		locationRequest.setInterval(10 * 1000);
		locationRequest.setFastestInterval(2 * 1000);
		locationSettingsRequest =
				new LocationSettingsRequest.Builder()
						.addLocationRequest(locationRequest);

		// During deep linking the permission dialog is skipped so the linked flow is not
		// interrupted.
		if (!Splash_Screen.isDeepLinkingEnabled) {
			showLocationPermissionDialog();
		}
	}

    /**
     * The search mode chooses between device location and the typed text.
     */
    private enum LocationType {
        NEAR_BY_LOCATION, POSTAL_CODE
    }

    /*
     * This method is used to change the dimensions of a view
     */
    private void setDynamicValues() {
        // Sizes are fractions of the screen's pixel width or height, truncated to int; for a width
        // of 1080, margins is 39, homeIconSize 93 and imageIconSize 66.
        int layoutHeight = (int) (height * 0.0899);
        int margins = (int) (width * 0.037);
        int homeIconSize = (int) (width * 0.0864);
        int imageIconSize = (int) (width * 0.0617);
        int listIconSize = (int) (height * 0.0075);
        int listIconMargins = (int) (width * 0.0123);
        int innerMarginss = (int) (height * 0.0075);
        int sizes = (int) (width * 0.0864);
        int curListIconSize = (int) (width * 0.0864);
        int mrgns = (int) (width * 0.037);
        int mrgns1 = (int) (width * 0.037);
        int closeSearchIcon = (int) (width * 0.0494);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        params.height = layoutHeight;
        slideMenuLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        imageParams.setMargins(margins, 0, margins, 0);
        imageParams.width = imageIconSize;
        imageParams.height = imageIconSize;
        slideMenuImageView.setLayoutParams(imageParams);

        LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) locationRecyclerView.getLayoutParams();
        recyclerParams.setMargins(mrgns1, listIconSize, mrgns1, listIconSize);
        locationRecyclerView.setLayoutParams(recyclerParams);

        // Each call adds another decoration to the list, so this method should run only once per
        // view setup or dividers will be drawn repeatedly.
        locationRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider) {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                Log.d("Jalvivio", " Child count is: " + childCount);
                // The loop stops one short of the child count, so no divider is drawn under the
                // last visible row; with 5 children on screen, 4 dividers are drawn.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each divider starts just below the child's bottom margin and is as tall as
                    // the drawable's intrinsic height, spanning the padded width of the list.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        });

        LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        homeParams.setMargins(margins, 0, margins, 0);
        homeParams.width = homeIconSize;
        homeParams.height = homeIconSize;
        slideMenuHomeImageView.setLayoutParams(homeParams);
        // Focus starts on the home icon, which is labelled as a button for screen readers.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,
                getResources().getString(R.string.ada_voice_note_for_home)
                , "button", false);

        locationFilterRelativeLayout.setPadding(listIconMargins, innerMarginss * 2, listIconMargins, innerMarginss * 2);
        locationFilterOptionLinearLayout.setPadding(listIconMargins, 0, listIconMargins, 0);

        LinearLayout.LayoutParams icParams = (LinearLayout.LayoutParams) locationFilterImageView.getLayoutParams();
        icParams.setMargins(mrgns / 2, 5, 0, 5);
        icParams.width = sizes;
        icParams.height = sizes;
        locationFilterImageView.setLayoutParams(icParams);

        RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) currentPlaceMapImageView.getLayoutParams();
        mapParams.setMargins(listIconMargins, 0, listIconMargins, 0);
        mapParams.width = curListIconSize;
        mapParams.height = curListIconSize;
        currentPlaceMapImageView.setLayoutParams(mapParams);

        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) newOrderListIconImageView.getLayoutParams();
        listParams.setMargins(listIconMargins, 0, listIconMargins, 0);
        listParams.width = curListIconSize;
        listParams.height = curListIconSize;
        newOrderListIconImageView.setLayoutParams(listParams);

        RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        searchLayoutParams.setMargins(margins, 0, 0, 0);
        searchLayout.setLayoutParams(searchLayoutParams);

        RelativeLayout.LayoutParams editTextParams = (RelativeLayout.LayoutParams) locationSearchEditText.getLayoutParams();
        editTextParams.setMargins(listIconMargins, innerMarginss, 0, innerMarginss);
        locationSearchEditText.setLayoutParams(editTextParams);
        locationSearchEditText.setPadding(0, locationSearchEditText.getPaddingTop(), 60, locationSearchEditText.getPaddingBottom());

        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) clearSearchImageView.getLayoutParams();
        cancelParams.setMargins(listIconMargins, 0, listIconMargins, 0);
        cancelParams.width = closeSearchIcon;
        cancelParams.height = closeSearchIcon;
        clearSearchImageView.setLayoutParams(cancelParams);
    }

    /**
     * Set onClick Listeners to the imageview and buttons
     */
    public void setOnClickListeners() {
        currentPlaceMapImageView.setOnClickListener(this);
        newOrderListIconImageView.setOnClickListener(this);
        locationFilterImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        clearSearchImageView.setOnClickListener(this);
        favoriteDisableIconImageView.setOnClickListener(this);

    }

    /**
     * Remove onClick Listeners to the imageview and buttons
     */
    public void removeClickListeners() {
        currentPlaceMapImageView.setOnClickListener(null);
        newOrderListIconImageView.setOnClickListener(null);
        locationFilterImageView.setOnClickListener(null);
        slideMenuHomeImageView.setOnClickListener(null);
        clearSearchImageView.setOnClickListener(null);
        favoriteDisableIconImageView.setOnClickListener(null);

    }

    /**
     * This method is used to set the font type to the text views
     */
    private void changeFontType() {
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2F);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, noLocationFoundTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, locationSearchEditText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locationFilterImageView) {
            showFilterPopupScreen();
        } else if (id == R.id.currentPlaceMapImageView) {
            // Sending a focus event to the search field moves screen reader attention there when
            // switching between map and list.
            locationSearchEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            favoriteDisableIconImageView.setVisibility(View.GONE);
            showStoreMapView();
        } else if (id == R.id.newOrderListIconImageView) {
            // The favourites button is shown only when Olo is enabled and the user is signed in;
            // the map view always hides it.
            if ((isOloEnabled) && (isSignedIn)) {
                favoriteDisableIconImageView.setVisibility(View.VISIBLE);
            }
            locationSearchEditText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            showStoreListView();
        } else if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        } else if (id == R.id.clearSearchImageView) {
            //clear the search editText
            locationSearchEditText.setText("");
            clearSearchImageView.setVisibility(View.GONE);
        } else if (id == R.id.favoriteDisableIconImageView) {
            // The floating button toggles between showing only favourites (primary tint) and the
            // full list (unfocused tint).
            if (!isFloatingButtonEnabled) {
                isFloatingButtonEnabled = true;
                favoriteDisableIconImageView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_color)));
                Log.e("isFloatingButtonEnabled", "" + isFloatingButtonEnabled);
                if (tempStores == null) {
                    tempStores = new ArrayList<Store>();
                }
                tempStores.clear();
                // A full copy of the current list is kept before the favourites filter changes
                // mStores, so turning the filter off can restore it; mStores must be non-null
                // here.
                tempStores.addAll(mStores);
                favoriteRestaurantList();
            } else {
                isFloatingButtonEnabled = false;
                favoriteDisableIconImageView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_one_color_favorite_bg_unfocus)));
                // Restoring relies on tempStores having been filled when the filter was switched
                // on; the visible list is replaced by that saved copy.
                mStores.clear();
                mStores.addAll(tempStores);
                if (storeListAdapter == null) {
                    storeListAdapter = new StoreListAdapter(this, mStores, width, height, getGPSstatus());
                    locationRecyclerView.setAdapter(storeListAdapter);
                } else {
                    // Scrolling is stopped and the recycled view pool is emptied before notifying,
                    // so holders bound to the old list are not reused with the new data.
                    locationRecyclerView.stopScroll();
                    locationRecyclerView.getRecycledViewPool().clear();
                    storeListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * This method is used to return the available nearby locations based on the input value given in the filter
     */
    private void applyFilterResults() {
        if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
            // The chosen distance is saved only when the seek bar was moved; the flag is reset
            // either way so a later call does not save it again.
            if (iseekBarValueChanged) {
                myPref.setStringValue("locationMaxDistance", distanceValue);
            }
            iseekBarValueChanged = false;
            if (locationSearchEditText.getText().toString().trim().length() > 0) {


                if (isstatecitysearchenabled) {


                    // With state/city search on, text is routed by shape: more than two non-digit
                    // characters go to city search, exactly two non-digit characters to state
                    // search, and anything else, such as an all-digit code, to postal code search.
                    // For example, "Boston" goes to the city search, "MA" to the state search and
                    // "02110" to the postal code search.
                    if (iscitysearchenabled && locationSearchEditText.getText().toString().trim().length() > 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString().trim())) {

                        initSearchbyCity(locationSearchEditText.getText().toString(), NewOrderActivity.this);


                    } else if (locationSearchEditText.getText().toString().length() == 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString())) {
                        new GetLocationsForState(locationSearchEditText.getText().toString().trim(), l).execute();
                    } else {
                        getStoreValuesRequest(LocationType.POSTAL_CODE);
                    }
                } else {
                    getStoreValuesRequest(LocationType.POSTAL_CODE);
                }
            } else {
                // A nearby search needs both location services on and fine location granted;
                // otherwise the store group list is loaded and the adapter is told GPS is off.
                if (getGPSstatus() && ContextCompat.checkSelfPermission(
                        NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getStoreValuesRequest(LocationType.NEAR_BY_LOCATION);
                } else if (!getGPSstatus() || ContextCompat.checkSelfPermission(
                        NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    storeListAdapter.setisGpsEnabled(false);
                    AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
                    new GetStoreGroupLocations().execute();
                }
            }
        } else {
            if (isOloEnabled) {
                Utils.showInternetConnectionAlertMsg(NewOrderActivity.this);
            } else {
                AppUtil.showToast(NewOrderActivity.this, getResources().getString(R.string.not_connected), false);
            }
        }

    }


    /*
     * This method is used to manage all functionality and event handling of views
     */
    private void functionality() {
        locationSearchEditText.setHint(getString(R.string.new_order_edit_text_hint));
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Location");

        locationSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clearView();
                    // The adapter's GPS flag is set from the current state before any search
                    // starts, so results are shown in line with it.
                    if (getGPSstatus() && ContextCompat.checkSelfPermission(
                            NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        storeListAdapter.setisGpsEnabled(true);
                    } else {
                        storeListAdapter.setisGpsEnabled(false);
                    }
                    if (locationSearchEditText.getText().toString().trim().length() > 0) {


                        if (isstatecitysearchenabled) {
                            // The same routing as in the filter path, but on trimmed text: over
                            // two non-digit characters searches by city, exactly two searches by
                            // state, otherwise by postal code.
                            if (iscitysearchenabled && locationSearchEditText.getText().toString().trim().length() > 2 && !TextUtils.isDigitsOnly(locationSearchEditText.getText().toString().trim())) {
                                slideMenuTitleTextView.setText(getString(R.string.new_order_choose_location_title_text));
                                // The "zipcity" preference is stored as true for city and postal
                                // code searches and false for state and store group searches.
                                AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", true);
                                initSearchbyCity(locationSearchEditText.getText().toString().trim(), NewOrderActivity.this);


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
                        // This check only excludes an explicit denial, while the filter path
                        // requires an explicit grant.
                        if (getGPSstatus() && ContextCompat.checkSelfPermission(
                                NewOrderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                            getStoreValuesRequest(LocationType.NEAR_BY_LOCATION);
                        } else {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "zipcity", false);
                            new GetStoreGroupLocations().execute();
                        }
                    }
                    // The keyboard is hidden after every search; this needs a focused view in the
                    // window.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                            0);
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        //add text change listener for the filter edit text
        locationSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Show the clear Search text view if the user enters any text to the edit field
                if (locationSearchEditText.length() > 0) {
                    clearSearchImageView.setVisibility(View.VISIBLE);
                } else {
                    clearSearchImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Convert a string to double and set it to nearByLocationDistance.
     */
    private void convertStringToDouble(String value) {
        try {
            // An empty string leaves nearByLocationDistance unchanged, which is 50 until it is
            // first set.
            if (value.length() > 0) {
                String distance = String.valueOf(value);
                // The value is parsed with DecimalFormat, so "25.5" gives 25.5. Text that cannot
                // be parsed, or a null value, lands in the catch and uses the default from
                // resources.
                nearByLocationDistance = new DecimalFormat("0.00").parse(distance).doubleValue();
                Log.e("seekbarvalue", "" + nearByLocationDistance);
            }
        } catch (Exception e) {
            nearByLocationDistance = getResources().getInteger(R.integer.new_order_filter_alert_default_miles_value);
            e.printStackTrace();
        }
    }

    /**
     * <p> Gets the Store values either using Location manager or using Post code </p>
     */
    private void getStoreValuesRequest(LocationType locationType) {
        if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = checkIfLocationOpened();
            // When location services are off, the nearby result is marked empty whatever type was
            // requested.
            if (!isGPSEnabled) {
                isSearchNearByLocationEmpty = true;
            }

            if (isGPSEnabled && locationType == LocationType.NEAR_BY_LOCATION) {
                List<String> permissionsToRequest = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(
                            this, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToRequest.add(permission);
                    }
                }

                // Only permissions not yet granted are requested; if both are already held, the
                // nearby search runs at once.
                if (!permissionsToRequest.isEmpty()) {
                    ActivityCompat.requestPermissions(this, permissionsToRequest
                            .toArray(new String[permissionsToRequest.size()]), MULTIPLE_PERMISSIONS);
                } else {
                    searchNearByLocation();
                }
            } else if (locationType == LocationType.POSTAL_CODE) {
                slideMenuTitleTextView.setText(getString(R.string.new_order_choose_location_title_text));
                new GetNearbyLocationsPostalCode(locationSearchEditText.getText().toString().trim()).execute();
            } else {
                // tempStores is cleared only when mStores exists, which assumes both lists were
                // created together.
                if (mStores != null) {
                    mStores.clear();
                    tempStores.clear();
                }

                locationRecyclerView.stopScroll();
                locationRecyclerView.getRecycledViewPool().clear();
                // The list is emptied on screen before the location disabled message is shown, so
                // stale nearby results are not left visible.
                storeListAdapter.notifyDataSetChanged();

                // Olo builds show an alert dialog; others show a toast instead.
                if (isOloEnabled) {
                    Utils.showLocationDisabledAlertMsg(NewOrderActivity.this);
                } else {
                    AppUtil.showToast(this, getResources().getString(R.string.locations_disabled_error_text), false);
                }
            }
        } else {
            if (isOloEnabled) {
                Utils.showInternetConnectionAlertMsg(this);
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.no_internet_text), true);
            }
        }


    }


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


    @Override
    protected void onStart() {
        // The client is connected before super.onStart(), and only when it exists, so a screen
        // without Play services location still starts.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        super.onStart();

    }


    public boolean isSideDrawerLocationEnable() {
        return isSideDrawerLocationEnable;
    }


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

                // The nearby search runs in the background and refreshes the list when it ends.
                new GetNearbyLocations(lastLocation).execute();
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
            // MULTIPLE_PERMISSIONS is the location permission request. Only the first result is
            // checked, so granting that first permission counts as success.
            case MULTIPLE_PERMISSIONS: {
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
                // The nearby search reads the stored radius and runs in the background, then
                // refreshes the store list.
                new GetNearbyLocations(lastLocation).execute();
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

    @Override
    public <T> void onResponse(T response, String type) {
        Log.d("Jalvivio"," New order response: "+type);
        switch (type){
               case "basket_transfer_tag":
                   dismissProgressBar();
                   try {
                       // The basket id is saved before the transfer response is handled, so later
                       // calls to getBasketId see the transferred basket. A malformed body is
                       // logged and the previous id is kept.
                       saveBasketID(new JSONObject(response.toString()).optJSONObject("basket").optString("id"));
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                   basketTransferResponse(response.toString());
                   break;
            case "get_restaurants":
                getCreateNetworkResponse(response.toString() , false);
                break;

            case "add_product_to_basket_tag":
                dismissProgressBar();
                basketTransferResponse(response.toString());
                break;
            case "restaurants_byref":
                getByRefResponse(response.toString(), false);
                break;
            case "get_favorite_location_tag":
                getFavoriteLocationResponse(response.toString(),false);
                break;
            case "get_refresh_token_tag":
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A refreshed token is followed at once by a new authorization grant, so the
                // replay in "get_auth_grant_tag" always runs with the newest access token.
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;
            case "get_auth_grant_tag":
                isGrantRefreshAttempted = false;
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // Stored before the replay below so the replayed request can read the new
                    // grant from preferences.
                    myPref.setStringValue("saveODAccessToken", json.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // CURRENT_API_CALL names the request that was paused to fetch a fresh
                // authorization grant. Once the grant is stored, this chain replays that request,
                // so any new tag routed through the grant step needs a branch here or it is
                // silently dropped.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_by_id_tag")) {
                    apiService.getRestaurantsByIdOpenDining(Splash_Screen.storeId);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")){
                    apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, store.getCode());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_recent_order_list_tag")){
                    apiService.getRecentOrderListForOpenDining();
                } else if(CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")) {
                    apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, productID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("restaurants_byref")) {
                    apiService.getRestaurantsWithStoreNumberOpenDining(store.getCode());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("validate_od_address_tag")) {
                    validateRestaurantDeliverytheAddress();
                } else if (CURRENT_API_CALL.equalsIgnoreCase("create_open_dining_order")) {
                    // Only delivery orders send an address. The first saved delivery address is
                    // used, and with none saved, empty strings are sent as for takeout.
                    if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                        List<ODAddress> list = myPref.getListValueOD("DeliveryAddress");
                        if (list != null && list.size() > 0) {
                            apiService.createEmptyOrderInOpenDining(vendorID, myPref.getStringValue("ODOrderType"),list.get(0).getAddress(),list.get(0).getAddress_line_2(),list.get(0).getZip());
                        } else {
                            apiService.createEmptyOrderInOpenDining(vendorID, myPref.getStringValue("ODOrderType"),"","","");
                        }
                    } else {
                        apiService.createEmptyOrderInOpenDining(vendorID, myPref.getStringValue("ODOrderType"),"","","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("update_delivery_address")) {
                    // During deep linking no spinner is shown here, because the deep-link flow
                    // manages its own progress display.
                    if (!Splash_Screen.isDeepLinkingEnabled) {
                        createProgressBar();
                    }
                    // The provider is switched to OPENDINING before the basket update, so the call
                    // goes to that backend whatever provider was active before.
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    List<ODAddress> list = myPref.getListValueOD("DeliveryAddress");
                    if (list != null && list.size() > 0) {
                        apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"),
                                list.get(0).getAddress(),list.get(0).getAddress_line_2(),list.get(0).getCity(),
                                list.get(0).getState(), list.get(0).getZip(), true);
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_tag")) {
                    apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("ODOrderType"),"","","");
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")) {

                    // finalDay arrives as "MM/dd/yyyy" and the allowed-times request takes
                    // "yyyy-MM-dd", for example 03/07/2024 becomes 2024-03-07. If parsing fails,
                    // date stays null and the request is sent without a day.
                    final SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    Date oneWayTripDate = null;
                    try {
                        oneWayTripDate = inputFormat.parse(finalDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String date = null;
                    if(oneWayTripDate!=null) {
                        date = targetFormat.format(oneWayTripDate);
                    }
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantOrderType.getId(), getBasketId(), basket.getOrderType(), date);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_single_order")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeSingle(getBasketId(), "Curbside", "", "","");
                    } else {
                        apiService.makeOrderTypeSingle(getBasketId(), "takeout", "", "","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultiple(getBasketId(), "Curbside", "","","");
                    } else {
                        apiService.makeOrderTypeMultiple(getBasketId(), "takeout", "","","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_single_order_time")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "Curbside", "now", "","");
                    } else {
                        apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "takeout", "now", "","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_multiple_order_time")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside", "now","","");
                    } else {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout", "now","","");
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_later_order_time")) {
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        // Curbside is always sent as "Curbside". Otherwise the basket's own order
                        // type is kept for the later-time update.
                        apiService.makeOrderTypeLaterTimeUpdate(getBasketId(), "Curbside",orderingFor, finalDay,finalTime);
                    } else {
                        apiService.makeOrderTypeLaterTimeUpdate(getBasketId(), basket.getOrderType(),orderingFor, finalDay,finalTime);
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_delivery_order")) {
                    apiService.makeOrderTypeDelivery(getBasketId(), "delivery", "", "","");
                }
                break;

            case "create_open_dining_order":
                // Cleared before the response is handled, so any code reached from
                // createOpenDiningBasketResponse sees a basket as existing.
                isBasketNotCreatedForOD = false;
                // While deep linking with a pending sub-menu, the spinner is left up so the next
                // deep-link step can keep it until it finishes.
                if(Splash_Screen.isDeepLinkingEnabled) {
                    if (Splash_Screen.subMenuString == null) {
                        dismissProgressBar();
                    }
                } else {
                    dismissProgressBar();
                }
                createOpenDiningBasketResponse(response);
                break;
            case "get_recent_order_list_tag":
                if (response != null) {
                    try {
                        Utils.saveRecentOrdersList(response.toString());
                        // A signed-in card holder needs an authorization grant before the menu can
                        // load. The grant response then replays "get_menu". Guests load the menu
                        // directly with the app key.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "get_menu";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, store.getCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "get_nearby_restaurants":
                getCreateNetworkResponse(response.toString() , false);
                break;
            case "get_restaurants_by_id_tag":
                getRestaurantByIdResponse(response.toString());
                break;
            // Reached only by its own tag; it saves the body as the access token and rebuilds
            // apiService.
            case "get_new_access_token_tag":
                dismissProgressBar();
                com.jalvivio.client.android.app.orderahead.api.helper.Utils.saveMMAccessToken(response.toString());
                apiService = new ApiService(this, this, getClass().getSimpleName());
                break;

            case "validate_od_address_tag":
                dismissProgressBar();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // Both flags must be the string "true" for the restaurant to be saved. Any
                    // other value, or a missing key, leads to an error alert or to the exception
                    // being logged.
                    if (json.getString("located").equalsIgnoreCase("true") && json.getString("can_deliver").equalsIgnoreCase("true")) {
                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                    } else {
                        List<ODAddress> list = myPref.getListValueOD("DeliveryAddress");
                        // With no saved delivery address, nothing is shown to the user.
                        if (list != null && list.size() > 0) {

                            // The out-of-range modal is used only when both the Open Dining and
                            // the out-of-range alert flags are on. Otherwise the rejected address
                            // is shown as "address, line 2, zip".
                            if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled)) {
                                if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_OD_show_outofrange_delivery_alert_in_location_enabled)) {

                                    CustomDialogModal.newInstance(NewOrderActivity.this, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.OD_delivery_out_of_range_text), "OK",
                                            CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                                                @Override
                                                public void onClick(int buttonType, final Dialog dialog, String message) {
                                                    if (buttonType == com.jalvivio.client.android.app.R.id.okButton) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                } else {
                                    showDialog("SORRY WE CAN'T DELIVER TO", list.get(0).getAddress() + ", " + list.get(0).getAddress_line_2() + ", " + list.get(0).getZip());
                                }
                            }else{
                                showDialog("SORRY WE CAN'T DELIVER TO", list.get(0).getAddress() + ", " + list.get(0).getAddress_line_2() + ", " + list.get(0).getZip());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "update_delivery_address":
                // Card holders get a fresh grant first, and "get_auth_grant_tag" then runs the
                // address validation. Guests validate at once.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "validate_od_address_tag";
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    validateRestaurantDeliverytheAddress();
                }
                break;
            case "post_create_basket_tag":
                dismissProgressBar();
                createBasketResponse(response,vendorID);
                break;
            case "post_update_order_tag":
                dismissProgressBar();
                try {
                    // A null restaurant object or a false "takeout" flag both lead to the
                    // no-pickup alert. A missing "takeout" key throws and is only logged.
                    if (ODRestaurantObj != null && ODRestaurantObj.getBoolean("takeout")) {
                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                    } else {
                        showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_support_pickup));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "get_menu":
                // A pending modifier deep link keeps the spinner up across the menu response.
                if (Splash_Screen.modifierString == null) {
                    dismissProgressBar();
                }
                getMenuResponse(response.toString(), false);
                break;

            case "get_modifiers":
                getModifiersResponse(response.toString(), false);
                break;

            // The three timing flags are reset on every response, so results from an earlier
            // restaurant or order type never carry over. At most one of them ends up true.
            case "post_update_single_order":
                dismissProgressBar();
                isAsapOnly=false;
                isLaterOnly=false;
                isAsapLaterEnable=false;
                // restaurantOrderType must already be set here, since its advanced-ordering,
                // advance-only and availability values decide whether the user gets ASAP only,
                // later only, a choice of both, or the no-ordering alert.
                boolean advancedOrderingEnabled=restaurantOrderType.getAdvancedOrderingEnabled();
                boolean advanceOnly=restaurantOrderType.getAdvanceOnly();
                // Advance-only restaurants offer "later" when the later option is enabled. When it
                // is not, they offer ASAP only if the restaurant is currently available.
                if(advancedOrderingEnabled){
                    if(advanceOnly){
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            isLaterOnly=true;
                        }else if(restaurantOrderType.getIsAvailable()){
                            isAsapOnly=true;
                        }else{
                            isAsapOnly=false;
                        }
                    }else{
                        // Advanced ordering without advance-only gives a choice of both when the
                        // later option is on and the restaurant is available, "later" only when it
                        // is on but the restaurant is closed, and ASAP only when it is off but the
                        // restaurant is available.
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            if(restaurantOrderType.getIsAvailable()) {
                                isAsapLaterEnable = true;
                            }else{
                                isLaterOnly=true;
                            }
                        }else if(restaurantOrderType.getIsAvailable()){
                            if(restaurantOrderType.getIsAvailable() && getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                                isAsapLaterEnable = true;
                            }else {
                                isAsapOnly=true;
                            }
                        }else{
                            isAsapOnly=false;
                        }
                    }
                }else{
                    // Without advanced ordering, only ASAP can be offered, and only while the
                    // restaurant is available.
                    if(restaurantOrderType.getIsAvailable()){
                        isAsapOnly=true;
                    }else{
                        isAsapOnly=false;
                    }
                }
                // ASAP sets the time to "now". Curbside is sent as "Curbside", and every other
                // pickup as "takeout". Card holders go through the grant step, which replays the
                // matching time-update tag.
                if(isAsapOnly){
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_single_order_time";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                            apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "Curbside","now", "","");
                        } else {
                            apiService.makeOrderTypeSingleTimeUpdate(getBasketId(), "takeout","now", "","");
                        }
                    }
                }else if(isLaterOnly){
                    laterFunctionality();
                }else if(isAsapLaterEnable){
                    asapLaterAlertPopUp();
                }else{
                    // Reached when no flag was set, meaning neither ASAP nor later ordering is
                    // possible.
                    noOrderAlertPopUp();
                }
                break;
            // Mirrors "post_update_single_order" decision for decision, but replays and sends the
            // multiple-order time update. Both cases need to be changed together.
            case "post_update_multiple_order":
                dismissProgressBar();
                isAsapOnly=false;
                isLaterOnly=false;
                isAsapLaterEnable=false;
                boolean advancedOrderingEnabled1=restaurantOrderType.getAdvancedOrderingEnabled();
                boolean advanceOnly1=restaurantOrderType.getAdvanceOnly();
                if(advancedOrderingEnabled1){
                    if(advanceOnly1){
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            isLaterOnly=true;
                        }else if(restaurantOrderType.getIsAvailable()){
                            isAsapOnly=true;
                        }else{
                            isAsapOnly=false;
                        }
                    }else{
                        if(getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            if(restaurantOrderType.getIsAvailable()) {
                                isAsapLaterEnable = true;
                            }else{
                                isLaterOnly=true;
                            }
                        }else if(restaurantOrderType.getIsAvailable()){
                            if(restaurantOrderType.getIsAvailable() && getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                                isAsapLaterEnable = true;
                            }else {
                                isAsapOnly=true;
                            }
                        }else{
                            isAsapOnly=false;
                        }
                    }
                }else{
                    if(restaurantOrderType.getIsAvailable()){
                        isAsapOnly=true;
                    }else{
                        isAsapOnly=false;
                    }
                }
                if(isAsapOnly){
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "post_update_multiple_order_time";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                            apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside","now","","");
                        } else {
                            apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout","now","","");
                        }
                    }
                }
                else if(isLaterOnly){
                    laterFunctionality();
                }else if(isAsapLaterEnable){
                    asapLaterAlertPopUp();
                }else{
                    noOrderAlertPopUp();
                }
                break;
            case "get_allowed_order_time_tag":
                dismissProgressBar();
                changeMinutesToTime(response.toString());
                break;
            // Every successful time update, whether ASAP or later, single or multiple, ends on the
            // menu screen.
            case "post_update_single_order_time":
                dismissProgressBar();
                menuScreen();
                break;
            case "post_update_multiple_order_time":
                dismissProgressBar();
                menuScreen();
                break;
            case "post_update_later_order_time":
                dismissProgressBar();
                menuScreen();
                break;
            case "post_update_delivery_order":
                dismissProgressBar();
                // After switching to delivery, the order-type screen reopens with these flags and
                // ids, so the user can go on with that basket and vendor.
                Intent backIntent = new Intent(NewOrderActivity.this, ODOrderTypeActivity.class);
                backIntent.putExtra("haveToHideOrderType", false);
                backIntent.putExtra("mutipleOrderTypeValues", true);
                backIntent.putExtra("onlyDeliveryOrderType", false);
                backIntent.putExtra("restuarent_id",restaurantOrderType.getId());
                backIntent.putExtra("basket_id",getBasketId());
                backIntent.putExtra("vendor_id",vendorID);
                startActivity(backIntent);
                break;
            case "post_orders_list_tag":
                dismissProgressBar();
                getBasketListResponse(response.toString(),false);
                break;
        }
    }

    /**
     * Shown when the restaurant allows neither ASAP nor later ordering. The OK button only closes
     * the dialog and starts no request.
     */
    private void noOrderAlertPopUp() {
        CustomDialogModal.newInstance(NewOrderActivity.this, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_both_asapLater_notAvailable_alert_message), getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_no_payment_option_alert_button),
                CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int buttonType, final Dialog dialog, String message) {
                        if (buttonType == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    void menuScreen() {
        Intent it = new Intent(this, MenuActivity.class);
        it.putExtra("storeId", vendorID);
        it.putExtra("store", store);
        startActivity(it);
    }

    void menuScreen(String id) {
        Intent it = new Intent(this, MenuActivity.class);
        it.putExtra("storeId", id);
        it.putExtra("store", store);
        startActivity(it);
    }

    /**
     * Parses the capacity reply. A "times" array means the merchant uses capacity management, and
     * its entries are minutes from midnight. A missing array means there is no capacity
     * management, so the restaurant's hours for the picked date are checked instead.
     */
    private void changeMinutesToTime(String result) {
        try {

            JSONObject rootObject = new JSONObject(result);
            JSONArray jsonArray = rootObject.optJSONArray("times");
            List<String> allowedTimesWithoutValidation = new ArrayList<>();
            if (jsonArray != null) {
                isMerchantNotHavingCapacityManagement = false;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Only values in 0..1439 are kept, so every entry is a minute of a single
                        // day. Each element is cast to int, so a non-integer entry throws
                        // ClassCastException, which this JSONException handler does not catch.
                        if ((int) jsonArray.get(i) >= 0 && (int) (jsonArray.get(i)) < 1440)
                            allowedTimesWithoutValidation.add(jsonArray.get(i).toString());
                    }
                    getTimes(allowedTimesWithoutValidation);
                } else {
                    String message = getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time);
                    AppUtil.showODCapacityLaterErrorDialog(this, message, height, width, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                }

            } else {
                // If allowed times is null then it means that merchant doesn't have capacity mangement. Hence we
                // further check if it has open hours.
                isMerchantNotHavingCapacityManagement = true;
                // Without a date from the picker there is nothing to check hours against, so no
                // dialog is shown.
                if (odSelectedDateInPicker != null) {
                    Restaurant vendor = getRestaurantObject();
                    if (vendor != null) {
                        // Delivery orders use the delivery holiday hours when there are any. Every
                        // other case uses the regular holiday hours, and when there are none of
                        // those it uses the plain open and close times.
                        if (basket.getOrderType().equalsIgnoreCase("delivery") && vendor.getDeliveryHolidayHoursArrayList().size() > 0) {
                            Utils.getHolidayHours(this, vendor.getDeliveryHolidayHoursArrayList(), vendor, odSelectedDateInPicker, basket);
                        } else {
                            if (vendor.getHolidayHoursArrayList().size() > 0) {
                                Utils.getHolidayHours(this, vendor.getHolidayHoursArrayList(), vendor, odSelectedDateInPicker, basket);
                            } else {
                                Utils.getOpenCloseTime(this, vendor, odSelectedDateInPicker, basket);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will loop through all the timing calculated from Minutes for valid state and calculate valid
     * future time slots, and provide to user to select suitable time slot.
     *
     * @param allowedTimesWithoutValidation - List of allowed time calculated from minutes
     */
    private void getTimes(final List<String> allowedTimesWithoutValidation) {
        // A new container is made on each call. Each subscription is added to it in onSubscribe,
        // so it can be disposed later.
        disposables = new CompositeDisposable();
        final ArrayList<String> times = new ArrayList<>();
        // The minute-to-text conversion runs on the io scheduler. Results come back on the main
        // thread because onComplete shows dialogs.
        Observable.fromIterable(allowedTimesWithoutValidation)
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
                    public void onNext(String value) {
                        times.add(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is not called after onError, so once the list is cleared no
                        // dialog appears.
                        times.clear();
                    }

                    @Override
                    public void onComplete() {
                        if (times.size() > 0) {
                            convertedAllowedTimeswithTimeValidation = new ArrayList<>();
                            // The earliest slot allowed is now plus the ASAP lead time. For
                            // example, at 10:00 with a lead of 15, a 10:15 AM slot is kept and a
                            // 10:10 AM slot is dropped.
                            Calendar cc = Calendar.getInstance();
                            cc.getTime();
                            cc.add(Calendar.MINUTE, basket.getAsap_lead_time());
                            Date currentDate = cc.getTime();
                            if (times != null && times.size() > 0) {
                                for (int i = 0; i < times.size(); i++) {
                                    // The pattern matches finalDay ("MM/dd/yyyy") joined to the
                                    // "h:mm AM/PM" text made by convertMinutesToTime. A slot that
                                    // does not parse is skipped without any message.
                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
                                    Date futureDate = null;
                                    try {
                                        futureDate = sdf.parse(finalDay + " " + times.get(i));
                                        // A slot exactly equal to the earliest allowed time is
                                        // still offered.
                                        if (currentDate.before(futureDate) || currentDate.equals(futureDate))
                                            convertedAllowedTimeswithTimeValidation.add(times.get(i));
                                    } catch (ParseException e) {
                                    }
                                }
                            }

                            // If every slot is too soon, a different message tells the user to
                            // change the date, rather than the one for no times at all.
                            if (convertedAllowedTimeswithTimeValidation.size() > 0)
                                AppUtil.showODTimeSelectionDialog(NewOrderActivity.this, "", convertedAllowedTimeswithTimeValidation, height, width, slideMenuTitleTextView.getText().toString());
                            else {
                                String message = getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value);
                                AppUtil.showODCapacityLaterErrorDialog(NewOrderActivity.this, message, height, width, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                            }
                        } else {
                            String message = getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time);
                            AppUtil.showODCapacityLaterErrorDialog(NewOrderActivity.this, message, height, width, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());

                        }
                    }
                });
    }

    /**
     * This method will convert the time in minutes to time
     *
     * @param minutes - Time in minutes
     */
    private String convertMinutesToTime(String minutes) {
        int min = Integer.valueOf(minutes);
        int hour = min / 60;
        // Hour 0 is shown as 12, so 0 gives "12:00 AM" and 45 gives "12:45 AM".
        int displayHour = (hour > 0) ? hour : 12;
        int remainedMin = min - 60 * hour;
        String displayValue;
        // Only hours from 13 up are reduced by 12, so hour 12 stays "12" with PM. For example, 750
        // gives "12:30 PM" and 805 gives "1:25 PM".
        displayValue = (hour > 12) ? displayHour - 12 + ":" : displayHour + ":";
        // Minutes are padded to two digits, so 545 gives "9:05 AM".
        displayValue += remainedMin == 0 ? "00" : remainedMin < 10 ? "0" + remainedMin : "" + remainedMin;
        displayValue = hour < 12 ? displayValue + " AM" : displayValue + " PM";
        System.out.println("THe displayValue is " + displayValue);
        return displayValue;
    }

    /**
     * On success the basket is parsed and the date picker opens using the restaurant's
     * advance-order days. restaurantOrderType must already be set. If it is not, the resulting
     * exception is caught and only printed, so no picker appears.
     */
    private void getBasketListResponse(String result, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    basket = CreateBasketJSON.fromJSON(json);
                    restaurantAdvanceOrderDays = (int) restaurantOrderType.getAdvanceOrderDays();
                    AppUtil.showODDateSelectionDialog(this, width, height, slideMenuTitleTextView.getText().toString(), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // On failure the server's "message" field is shown. An empty body falls back to the
            // generic error text.
            if (result != null && result.length() > 0) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    String message = rootObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Combo and skip-steps flags are read only when open dining is enabled. The background task
     * still runs either way, as long as the body is not empty.
     */
    private void getModifiersResponse(String result, boolean iserror) {
        if (!TextUtils.isEmpty(result)) {
            if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Modifiers modifiers = ModifiersJSON.fromJSON(jsonObject);
                    // An item counts as a combo only when it has at least one item slot.
                    isComboItem = modifiers.getItemSlots() != null && modifiers.getItemSlots().size() > 0;
                    isSkipSteps = modifiers.getSkipSteps();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            new ProgressAsyncTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Passes the current product state to the combo screen. product must be non-null here, because
     * its category name is read.
     */
    public void callModifierActivity1(boolean comboEnabled, boolean useStepDescription) {
        Intent ian = new Intent(this, ComboAddItemQuantityActivity.class);
        ian.putExtra("BackgroundImageUrl", baseImageUrl);
        ian.putExtra("MenuName", selectedMenuName);
        ian.putExtra("menu_category_name", product.getCategoryName());
        ian.putExtra("MenuDescription", selectedMenuDescription);
        ian.putExtra("Store", store);
        ian.putExtra("itemprice", selectedItemPrice);
        ian.putExtra("itemminquantity", minQuantity);
        ian.putExtra("itemmaxquantity", maxQuantity);
        ian.putExtra("combo_enable", comboEnabled);
        ian.putExtra("combo_skip_steps", isSkipSteps);
        ian.putExtra("use_step_description", useStepDescription);
        ian.putExtra("deeplinkbackpresss", "deeplinkbackpresss");
        ian.putExtra("fromCategoryGroup", isCategoryGroup);
        if (hierarchyItem != null && hierarchyItem.getGroupName() != null) {
            ian.putExtra("categoryGroupName", hierarchyItem.getGroupName());
        }
        // The store is also saved to preferences as JSON under "Store", in addition to being
        // passed as an extra.
        Gson gson1 = new Gson();
        String json1 = gson1.toJson(store);
        myPref.setStringValue("Store", json1);
        startActivity(ian);
    }

    private void getMenuResponse(String result, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // The raw reply is stored in preferences before parsing, so it is kept even
                    // when parsing fails.
                    myPref.setStringValue("menu_response", result);
                    JSONObject json = new JSONObject(result);
                    if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                        Utils.saveMenuResponse(store.getCode(), "ODMenuItems", result);
                    }
                    // This parses the menu into the menu field, which the checks below depend on.
                    setMenuAdapterFromLocal(json);
                    if (menu != null) {
                        // The provider-specific cache ("ODMenuItems" or "Takeout") is written only
                        // when the menu has at least one category.
                        if (menu.getCategories() != null && menu.getCategories().size() > 0) {
                            if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                                Utils.saveMenuResponse(store.getCode(), "ODMenuItems", result);
                            } else {
                                Utils.saveMenuResponse(store.getCode(), "Takeout", result);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (result != null && result.length() > 0) {
                try {
                    JSONObject rootObject = new JSONObject(result);
                    rootObject.optString("message");
                    menu = MenuJSON.fromJSON(rootObject, "mobile-app");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the menu from JSON and, when open dining is enabled, walks its categories.
     */
    private void setMenuAdapterFromLocal(JSONObject json) {
        menu = MenuJSON.fromJSON(json, "mobile-app");
        if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            List<Category> menuCategories = new ArrayList<Category>();
            // Categories are compared by name, ignoring case. Only the first category with a given
            // name goes into menuCategories.
            for (Category menuCategory : menu.getCategories()) {
                boolean isCategoryInitialized = false;
                for (Category tempCategory : menuCategories) {
                    if (menuCategory.getName().equalsIgnoreCase(tempCategory.getName())) {
                        isCategoryInitialized = true;
                        break;
                    }
                }

                if (!isCategoryInitialized)
                    menuCategories.add(menuCategory);
            }

            updateMenuSection(menu.getCategories());
        }
    }

	private void updateMenuSection(List<Category> categoryList) {
		// Every list this method fills is cleared first, so calling it again for a new menu does
		// not add to earlier results.
		menuCategoryList.clear();
		deepLinkingMenuCategoryList.clear();
		recentProductList.clear();
		recentOrderProductList.clear();
		logicProductList.clear();
		recommendedProductList.clear();
		tempMenuCategoryList.clear();
		boolean isRecommendationEnabled = getResources().getBoolean(R.bool.is_menu_recommendation_enabled);
		boolean isOpenDiningEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
       // Recommendations are built only when open dining and recommendations are both enabled and
       // the user is not a guest of either kind. In all other cases the plain menu categories are
       // used.
       if(isOpenDiningEnabled && !AppUtil.getBoolToPrefs(this, "isguest") && !AppUtil.getBoolToPrefs(this, "isODGuest") && isRecommendationEnabled) {
			List<OrderDetails> orderHistoryList = new ArrayList<OrderDetails>();
			getResources().getStringArray(R.array.menu_recommendation_default_product);
			String recentHistrotyOrderJson = "";
			if (!TextUtils.isEmpty(Utils.getRecentOrdersList())) {
				recentHistrotyOrderJson = Utils.getRecentOrdersList();
			}
		   isMenuRecommendationAvailable = false;
		   try {
			   if (recentHistrotyOrderJson != null && recentHistrotyOrderJson.length() > 0) {

				   if (isOpenDiningEnabled) {
					   orderHistoryList = RecentOrderJSON.fromJSONARRAY(recentHistrotyOrderJson);
				   } else {
					   JSONObject object = new JSONObject(recentHistrotyOrderJson);
					   orderHistoryList = RecentOrderJSON.fromJSON(object);
				   }
			   }
			   List<Product> productsList = ProductJSON.productList(categoryList);
			   getResources().getInteger(R.integer.menu_recommendation_first_order_count);
			   getResources().getInteger(R.integer.menu_recommendation_second_order_count);
			   int availableItemCount = getResources().getInteger(R.integer.menu_recommendation_total_order_count);
			   if (orderHistoryList.size() > 0) {
				   for (int i = 0; i < orderHistoryList.size(); i++) {
					   OrderDetails order = orderHistoryList.get(i);
					   if (order != null) {
						   List<BasketProduct> basketProductList = order.getProducts();
						   for (int j = 0; j < basketProductList.size(); j++) {
							   BasketProduct product = basketProductList.get(j);
							   product.setTimePlaced(setOrderPlacedTime(order.getTimePlaced()));
							   product.setFavorite(order.isFavoriteOrder());
							   // Only the first order in the history list gets real positions,
							   // starting at 1. Products from all other orders get 1000 so they
							   // sort after it, as long as that order has fewer than 1000 items.
							   if (i == 0) {
								   product.setRecentOrderPosition((j + 1));
							   } else {
								   product.setRecentOrderPosition(1000);
							   }
							   recentProductList.add(product);
						   }
					   }
				   }


				   if (productsList.size() > 0) {
					   //Recommended order
					   if (recentProductList.size() > 0) {
						   recentOrderProductList = updateRecentOrderProductList(recentProductList, productsList);
					   }
					   if (recentOrderProductList.size() > 0) {
						   //first sort based on product name
						   Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
							   @Override
							   public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
								   return lhs.getProduct().getName().compareTo(rhs.getProduct().getName());
							   }
						   });
						   // Collections.sort is stable, so each later sort in this chain takes
						   // precedence and earlier sorts only break ties. The final order is:
						   // recent-order position ascending, then favorites first, then cost
						   // descending, then count descending, then name ascending.
						   Collections.reverse(recentOrderProductList);
						   //second sort based on product count
						   Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
							   @Override
							   public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
								   return Double.compare(lhs.getProductCount(), rhs.getProductCount());

							   }
						   });
						   // Reversing after an ascending stable sort also reverses the tie order.
						   // The name order from the step above therefore ends up ascending among
						   // products with equal counts.
						   Collections.reverse(recentOrderProductList);
						   //third sort based on product cost
						   Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
							   @Override
							   public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
								   return (lhs.getProduct().getRecommendedItemCost() > rhs.getProduct().getRecommendedItemCost()) ? -1 : (lhs.getProduct().getRecommendedItemCost() < rhs.getProduct().getRecommendedItemCost()) ? 1 : 0;
							   }
						   });

						   //forth sort based favorite order
						   Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
							   @Override
							   public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
								   boolean f1 = lhs.isFavoriteOrder();
								   boolean f2 = rhs.isFavoriteOrder();
								   return f1 == f2 ? 0 : f1 ? -1 : 1;
							   }
						   });
						   //fifth sort based latest order
						   Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
							   @Override
							   public int compare(RecentOrderProduct lhs, RecentOrderProduct rhs) {
								   // This is the last and strongest key. Items from the first
								   // order in the history keep positions 1, 2, 3 and so on, so
								   // they come first in basket order. Every other item shares
								   // position 1000.
								   return Double.compare(lhs.getRecentOrderPosition(), rhs.getRecentOrderPosition());
							   }
						   });
					   }
					   // This takes up to availableItemCount items from the head of the sorted
					   // list. If the list is shorter, the remaining iterations add nothing. For
					   // example, a count of 4 with 2 candidates yields 2.
					   for (int i = 0; i < availableItemCount; i++) {
						   if (recentOrderProductList.size() > 0) {
							   logicProductList.add(recentOrderProductList.get(0));
							   recentOrderProductList.remove(0);
						   }
					   }
				   }

			   }
			   if (isMenuRecommendationAvailable) {
				   if (logicProductList.isEmpty()) {
					   // if we didn't find any recommended cases on the list hide the menu recommendation category.
					   addMenuCategories();
				   } else {
					   for (int i = 0; i < logicProductList.size(); i++) {
						   recommendedProductList.add(logicProductList.get(i).getProduct());
					   }
					   Category newCategory = new Category();
					   newCategory.setName(getResources().getString(R.string.menu_recommendation_title_text));
					   newCategory.setProducts(recommendedProductList);
					   menuCategoryList.add(newCategory);
					   deepLinkingMenuCategoryList.add(newCategory);
					   tempMenuCategoryList.add(newCategory);
					   addMenuCategories();
					   for (int i = 0; i < recommendedProductList.size(); i++) {
						   String imageNameLarge = recommendedProductList.get(i).getImages().get(0);
						   String imageNamedefault = recommendedProductList.get(i).getImages().get(0);
						   if (imageNameLarge != null && !imageNameLarge.equalsIgnoreCase("null")) {
							   // This looks for a menu category whose first product uses the same
							   // image name. It only checks categories with a non-null, non-empty
							   // first product that has images.
							   for (int j = 0; j < menu.getCategories().size(); j++) {
								   if ((menu.getCategories().get(j) != null) && (!menu.getCategories().get(j).getProducts().isEmpty()) && menu.getCategories().get(j).getProducts().get(0) != null && (!menu.getCategories().get(j).getProducts().get(0).getImages().isEmpty())) {
									   String imageNameMobileLarge = menu.getCategories().get(j).getProducts().get(0).getImages().get(0);
									   if (!TextUtils.isEmpty(imageNameLarge) && !TextUtils.isEmpty(imageNameMobileLarge)) {
										   if (imageNameMobileLarge.equalsIgnoreCase(imageNameLarge)) {
											   imageNamedefault = imageNameMobileLarge;
											   break;
										   }
									   }

								   }
							   }
							   if (!TextUtils.isEmpty(imageNamedefault) && imageNamedefault.length() > 0) {
								   if (imageNamedefault.equalsIgnoreCase(imageNameLarge)) {
									   // Index 0 is the recommendation category, because it was
									   // added to both lists before addMenuCategories. Only the
									   // first recommended product whose image matches a menu
									   // category's first product image sets the picture.
									   menuCategoryList.get(0).setImageUrl(imageNamedefault);
									   deepLinkingMenuCategoryList.get(0).setImageUrl(imageNamedefault);
									   break;
								   }
							   }
						   }
					   }
				   }

			   } else {
				   //Add menu option categories directly
				   addMenuCategories();
			   }
		   }catch (Exception ex){
			   ex.printStackTrace();
		   }
		}else{
			   addMenuCategories();
		}

  if(getResources().getBoolean(R.bool.is_od_display_menu_category_image) && menuCategoryList.size() > 0){
  	for (int i = 0 ; i < menuCategoryList.size() ; i++){
  		String categoryName = menuCategoryList.get(i).getName();
  		List<Product> products = menuCategoryList.get(i).getProducts();
  		// The recommendation category keeps the image set above. Every other category takes the
  		// first non-empty image among its products.
  		if(!categoryName.equalsIgnoreCase(getResources().getString(R.string.menu_recommendation_title_text)) && products != null && products.size() > 0){
  			for(int j = 0 ; j < products.size() ;j++) {
  				if ((products.get(j).getImages() != null) && (products.get(j).getImages().size() > 0)) {
  					String imageNameMobileLarge = products.get(j).getImages().get(0);
				 if (imageNameMobileLarge != null && imageNameMobileLarge.length() > 0) {
					 menuCategoryList.get(i).setImageUrl(imageNameMobileLarge);
					 break;
				 }
			 }
		 }
	 }

  }
  }

   if(deepLinkingMenuCategoryList != null && deepLinkingMenuCategoryList.size() > 0) {
	   for (int i = 0; i < deepLinkingMenuCategoryList.size(); i++) {
		   // The deep-link string is matched first against category names, ignoring case.
		   if (deepLinkingMenuCategoryList.get(i).getName().equalsIgnoreCase(Splash_Screen.subMenuString)) {
			   categoryNew = deepLinkingMenuCategoryList.get(i);
			   break;
		   }
	   }
   }
     // If no name matches, the string is treated as a product id. A match also stores the id as
     // the modifier target, which sends the flow to filterProducts below. The break only leaves
     // the product loop, so a later category containing a matching id replaces an earlier one.
     if(categoryNew == null){
		 if(deepLinkingMenuCategoryList != null && deepLinkingMenuCategoryList.size() > 0) {
			 for (int i = 0; i < deepLinkingMenuCategoryList.size(); i++) {
				 List<Product> products = deepLinkingMenuCategoryList.get(i).getProducts();
				 if(products != null && products.size() > 0){
					 for(int j = 0 ; j < products.size() ; j++){
						 if (products.get(j).getOdId().equalsIgnoreCase(Splash_Screen.subMenuString)) {
							 Splash_Screen.modifierString = products.get(j).getOdId();
							categoryNew = deepLinkingMenuCategoryList.get(i);
							 break;
						 }
					 }
				 }
			 }
		 }
	 }

	for(int i = 0 ; i < hierarchyList.size() ; i++){
		// The hierarchy item is passed to the group screen below. It stays null when no group name
		// matches.
		if(hierarchyList.get(i).getGroupName().equalsIgnoreCase(Splash_Screen.subMenuString)){
			hierarchyItem = hierarchyList.get(i);
			break;
		}
	}

	if(categoryNew != null && categoryNew.getOdGroupType() != null) {
		isCategoryGroup = categoryNew.getOdGroupType().equals("group");
	}

if(Utils.isNetworkAvailable(this)){
	// The order of checks decides the screen. A product target wins, then a category with products
	// opens the item list, then a category with no products opens the group screen only if its
	// type is "group". In any other case an error toast is shown and the user is sent back to the
	// store menu.
	if(Splash_Screen.modifierString != null){
		filterProducts();
	}else if(categoryNew != null){
			if(categoryNew.getProducts() != null && !categoryNew.getProducts().isEmpty()) {
				Intent mIntent = new Intent(this, MenuItemsActivity.class);
				mIntent.putExtra("category", categoryNew);
				mIntent.putExtra("baseImageUrl", menu.getImagePath());
				mIntent.putExtra("deeplinkbackpresss", "deeplinkbackpresss");
				mIntent.putExtra("Store", store);
				startActivity(mIntent);
			}else {
				if (categoryNew.getOdGroupType().equals("group")) {
					Intent categoryIntent = new Intent(this, ODCategoryMenuActivity.class);
					categoryIntent.putExtra("category", categoryNew);
					categoryIntent.putExtra("baseImageUrl", menu.getImagePath());
					categoryIntent.putExtra("hierarchy", hierarchyItem);
					categoryIntent.putExtra("storeId", Splash_Screen.storeId);
					categoryIntent.putExtra("activityCount", 1);
					categoryIntent.putExtra("deeplinkbackpresss", "deeplinkbackpresss");
					categoryIntent.putExtra("Store", store);
					startActivity(categoryIntent);
				} else {
					Toast.makeText(NewOrderActivity.this, getString(R.string.sub_menu_not_available_error_message), Toast.LENGTH_SHORT).show();
					menuScreen(Splash_Screen.storeId);
				}
			}
		}else{
		Toast.makeText(NewOrderActivity.this,getString(R.string.sub_menu_not_available_error_message),Toast.LENGTH_SHORT).show();
		menuScreen(Splash_Screen.storeId);
	}
}else{
	Toast.makeText(NewOrderActivity.this,getResources().getString(R.string.no_internet_text),Toast.LENGTH_SHORT).show();
}


	}

  /**
   * This keeps only active, orderable products as candidates for the deep-linked product. Add-on
   * price text is still written onto every non-null product in the category, even inactive ones.
   */
  void filterProducts(){
	  baseImageUrl = menu.getImagePath();
	  restaurant = getRestaurantObject();
  if(categoryNew != null && categoryNew.getProducts().size() > 0) {
	  List<Product> products = categoryNew.getProducts();

	  if (products != null) {
		  filteredProducts = new ArrayList<Product>();
		  for (Product product : products) {
			  if (product != null) {
				  if (product.isActive() && product.isCanOrder()) {
					  filteredProducts.add(product);
				  }
				  if (product.getArrayList() != null) {
					  String arrayValue = "";
					  for (PriceTag addOn : product.getArrayList()) {
						  // Only add-ons priced above zero contribute. Each one appends "name - $
						  // price , " and rewrites the product price with the text accumulated so
						  // far.
						  if (addOn.getPrice() > 0.00) {
							  if (addOn.getName() != null && !TextUtils.isEmpty(addOn.getName()) && String.valueOf(addOn.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(addOn.getPrice()))) {
								  // The format "%.2f" rounds to two decimals, so 1.5 shows as
								  // "1.50".
								  arrayValue = arrayValue + convertColoredSpanned(addOn.getName() + " - ", getResources().getColor(R.color.primary_color)) + convertColoredSpanned(" $ " + String.format("%.2f", addOn.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";
							  } else if (addOn.getName() != null && !TextUtils.isEmpty(addOn.getName())) {
								  if (String.valueOf(addOn.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(addOn.getPrice()))) {
								  } else {
									  arrayValue = arrayValue + addOn.getName() + " - ";
								  }
							  } else {
								  if (!Double.isNaN(addOn.getPrice())) {
									  arrayValue = arrayValue + " $ " + String.format("%.2f", addOn.getPrice()) + " - ";
								  } else {
									  arrayValue = arrayValue + " $ " + String.format("%.2f", 0.0) + " - ";
								  }
							  }
							  if (arrayValue.length() > 0) {
								  // This drops the last two characters of the trailing " , ". For
								  // example, "<name> - $ 1.50 , " becomes "<name> - $ 1.50 " with
								  // one trailing space left.
								  product.setPrice(arrayValue.substring(0, arrayValue.length() - 2));
							  }
						  }
					  }

				  }
			  }
		  }
	  }

	  if(restaurant != null && restaurant.getShowCalories() != null && restaurant.getShowCalories()) {
		  isCaloriesEnabled = true;
	  }else {
		  isCaloriesEnabled = false;
	  }
	  // The match on the modifier id ignores case. If nothing matches, originalProduct keeps its
	  // previous value.
	  for (int i = 0; i < filteredProducts.size(); i++) {
		  if (filteredProducts.get(i).getOdId().equalsIgnoreCase(Splash_Screen.modifierString)) {
			  originalProduct = filteredProducts.get(i);
			  break;
		  }
	  }
	  modifiersEnable();
  }else{
	  Toast.makeText(this, "Product is not available", Toast.LENGTH_SHORT).show();
	  menuScreen(Splash_Screen.storeId);
  }
	}




	/**
	 * This wraps text in an HTML font tag using the raw int color. An ARGB color with the alpha
	 * bit set appears as a negative decimal number.
	 */
	private String convertColoredSpanned(String text, int color) {
		return "<font color=" + color + ">" + text + "</font>";
	}

	/**
	 * A product detail is shown only for the open dining provider with a matched product. In every
	 * other case the user is returned to the store menu with a toast.
	 */
	void modifiersEnable(){
		if (isOpenDiningProvider) {
			if (originalProduct != null) {
				product = originalProduct;
			} else {
				Toast.makeText(this, "Product is not available", Toast.LENGTH_SHORT).show();
				menuScreen(Splash_Screen.storeId);
				return;
			}
		} else {
			Toast.makeText(this, "Product is not available", Toast.LENGTH_SHORT).show();
			menuScreen(Splash_Screen.storeId);
			return;
		}
		isSoldoutEnabledForOpendining = getResources().getBoolean(R.bool.is_sold_out_enabled_for_open_dining);
		if (product != null) {
			String imageNameMobileLarge = null;
			List<Image> imageList = product.getImageList();
			if (imageList != null && !imageList.isEmpty()) {
				for (Image image : imageList) {
					if (!TextUtils.isEmpty(image.getGroupName())) {
						if (image.getGroupName().equalsIgnoreCase("mobile-app-large")) {
							imageNameMobileLarge = image.getFileName();
							break;
						}
					}
				}
			}

			// The image URL is the base path followed by the "mobile-app-large" file name, or just
			// the base path when no such image exists.
			String imageUrl = baseImageUrl + (TextUtils.isEmpty(imageNameMobileLarge) ? "" : imageNameMobileLarge);
			selectedMenuImageUrl = imageUrl;
			selectedMenuName = product.getName();
			selectedMenuDescription = product.getDescription().replaceAll("\n", "");
			minQuantity = product.getMinimumQuantity();
			maxQuantity = product.getMaximumQuantity();
			isUseDescriptions = product.getUseStepDescription();
			if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
				Log.e("OrderAheadApp", "Selected id: " + product.getOdId() + "Selected name: " + product.getName());
				saveProductID("" + product.getOdId());
				// A sold-out product shows an alert instead of loading its modifiers, but only
				// when the sold-out flag is enabled for open dining.
				if (isSoldoutEnabledForOpendining && product.isSoldOut) {
					callShowDialog(getResources().getString(R.string.item_sold_out_alert_description_for_menu));
				} else {
					getModifiersForProductOenDining(product.getOdId());
				}
			}

            selectedItemPrice = getResources().getBoolean(R.bool.is_open_dining_enabled) ? product.getPrice() :
                    String.valueOf(product.getCost());
			// A value of null or one containing "null" is dropped. A separator is kept only when
			// both base and max values exist. For example, 250, "-" and 500 give "250 - 500 ".
			String baseCals = (product.getBaseCalories() != null && !product.getBaseCalories().contains("null")) ? (product.getBaseCalories() + " ") : "";
			String maxCals = (product.getMaxCalories() != null && !product.getMaxCalories().contains("null")) ? (product.getMaxCalories() + " ") : "";
				String seperator = !TextUtils.isEmpty(baseCals) && !TextUtils.isEmpty(maxCals) && (product.getCaloriesSeparator() != null && !product.getCaloriesSeparator().contains("null")) ? product.getCaloriesSeparator() + " " : "";
				maxCals = seperator + maxCals;
			String cals = baseCals + maxCals;
			try {
				selectedItemCalories = (!TextUtils.isEmpty(cals)) ? getResources().getString(R.string.menu_item_calories_text, cals) : "";
			}catch (IllegalFormatConversionException ex){
			 	selectedItemCalories = "";
				if(!TextUtils.isEmpty(cals)) {
					selectedItemCalories =  getResources().getString(R.string.menu_item_calories_text);
				}
			}
		} else {
			Toast.makeText(this, "Product is not available", Toast.LENGTH_SHORT).show();
			menuScreen(Splash_Screen.storeId);
		}

	}

	/**
	 * Card holders need an authorization grant first, and the modifiers request follows under the
	 * "get_modifiers" tag. Guests request modifiers straight away with the app key.
	 */
	public void getModifiersForProductOenDining(String productID) {
		if (Utils.isNetworkAvailable(this)) {
			this.productID = productID;
			if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
				ApiProvider.getInstance();
				ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				CURRENT_API_CALL = "get_modifiers";
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
			} else {
				apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, this.productID);
			}
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

	public void saveProductID(String productID) {
		myPref.setStringValue("productid", productID);
	}

	/**
	 * Shows the message, then always reloads the menu for the splash screen's store.
	 */
	public void callShowDialog(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
		menuScreen(Splash_Screen.storeId);
	}

	/**
	 * Collapses menu categories with the same name (exact match here, case-insensitive in the
	 * inner scan) into one Category. That Category carries the first product of every same-named
	 * entry, in menu order. The first entry found supplies the id, name and other details.
	 */
	private void addMenuCategories() {

		List<String> existProductCategory = new ArrayList<String>();
		for (int i = 0; i < menu.getCategories().size(); i++) {

			String category = menu.getCategories().get(i).getName();
			List<Product> productList = new ArrayList<Product>();
			Category details = null;
			for (int j = 0; j < menu.getCategories().size(); j++) {
				if (category.equalsIgnoreCase(menu.getCategories().get(j).getName())) {
					// A category with no products adds nothing to the list.
					if (!menu.getCategories().get(j).getProducts().isEmpty()) {
						productList.add(menu.getCategories().get(j).getProducts().get(0));
					}
					if (details == null) {
						details = menu.getCategories().get(j);
					}
				}
			}

			// The dedupe check is case-sensitive while the grouping above is not. "Drinks" and
			// "drinks" would therefore both be added, each holding the other's first product.
			if (!existProductCategory.contains(category)) {
				details.setProducts(productList);
				existProductCategory.add(category);
				// The same Category instance is shared by all three lists, so later setProducts
				// calls on it show up in each of them.
				menuCategoryList.add(details);
				deepLinkingMenuCategoryList.add(details);
				tempMenuCategoryList.add(details);
			}
		}

		// Grouping only replaces menuCategoryList when Open Dining and category groups are both on
		// and a cached menu_response exists. Otherwise the flat deduped list stays as built.
		if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
			if (AppUtil.getBoolToPrefs(this, "isCategoryGroupEnabled") && !tempMenuCategoryList.isEmpty()) {
				hierarchyList.clear();
				if (myPref.getStringValue("menu_response") != null) {
					try {
						hierarchyList = setHierarchyList(new JSONObject(myPref.getStringValue("menu_response")), tempMenuCategoryList);

						if (hierarchyList != null && hierarchyList.size() > 0) {
							// The flat list is cleared only once a non-empty hierarchy is parsed.
							// If parsing fails, the catch below leaves the flat list in place.
							menuCategoryList.clear();

							// Keep the recommendation category on top of the grouped menu
							if (tempMenuCategoryList.get(0).getName().equals(getResources().getString(R.string.menu_recommendation_title_text))) {
								Category details = tempMenuCategoryList.get(0);
								Category filterProductAdapterModel = new Category();
								filterProductAdapterModel.setId(details.getId());
								filterProductAdapterModel.setName(details.getName());
								filterProductAdapterModel.setProducts(details.getProducts());
								filterProductAdapterModel.setOdGroupType("category");
								filterProductAdapterModel.setOdGroupName(details.getName());
								menuCategoryList.add(filterProductAdapterModel);

								HierarchyItem hierarchyItem = new HierarchyItem();
								hierarchyItem.setGroupName(details.getName());
								hierarchyItem.setProductList(details.getProducts());
								hierarchyItem.setPosition(0L);
								hierarchyItem.setType("category");
								hierarchyItem.setId("0");
								hierarchyList.add(0, hierarchyItem);
							}

							List<String> addedGroupId = new ArrayList<String>();
							for (int i = 0; i < hierarchyList.size(); i++) {
								String id = hierarchyList.get(i).getId();
								for (int j = 0; j < tempMenuCategoryList.size(); j++) {
									// An entry is skipped unless it is a not-yet-added group, or
									// its id equals this category's menu id. So a group is emitted
									// once, against the first temp category, while a category
									// matches only its own menu id.
									if ((addedGroupId.contains(id) || !hierarchyList.get(i).getType().equals("group")) && !id.equals(tempMenuCategoryList.get(j).getMenuId()))
										continue;

									addedGroupId.add(id);
									Category details = tempMenuCategoryList.get(j);

									Category filterProductAdapterModel = new Category();
									if (hierarchyList.get(i).getType().equals("category")) {
										filterProductAdapterModel.setId(details.getId());
										filterProductAdapterModel.setName(details.getName());
										filterProductAdapterModel.setDescription(details.getDescription());
										filterProductAdapterModel.setProducts(details.getProducts());
										filterProductAdapterModel.setImageUrl(details.getImageUrl());
										filterProductAdapterModel.setOdId(details.getOdId());
										filterProductAdapterModel.setMenuId(details.getMenuId());
									} else {
										filterProductAdapterModel.setName(hierarchyList.get(i).getGroupName());
										filterProductAdapterModel.setImageUrl(hierarchyList.get(i).getImage());
										filterProductAdapterModel.setMenuId(hierarchyList.get(i).getId());
										filterProductAdapterModel.setPosition(hierarchyList.get(i).getPosition());
									}
									filterProductAdapterModel.setOdGroupType(hierarchyList.get(i).getType());
									filterProductAdapterModel.setOdGroupName(hierarchyList.get(i).getGroupName());
									filterProductAdapterModel.setOdGroupImage(hierarchyList.get(i).getImage());
									menuCategoryList.add(filterProductAdapterModel);
									// Stops after the first emitted row, so each hierarchy entry
									// yields at most one menu row.
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Parses the top-level "hierarchy" array into items, keeping list order as the item position.
	 * A category is kept only when its id matches a loaded category's menu id. A group is kept
	 * only when at least one nested child is non-empty. Returns an empty list when grouping is off
	 * or the array is missing or empty. The "menu" array and products are not used.
	 */
	public List<HierarchyItem> setHierarchyList(JSONObject menuRootObject, final List<Category> tempMenuCategoryList) {
		boolean isCategoryGroupEnabled = AppUtil.getBoolToPrefs(this, "isCategoryGroupEnabled");

		JSONArray hierarchyJsonArray = menuRootObject.optJSONArray("hierarchy");
		JSONArray menuJsonArray = menuRootObject.optJSONArray("menu");
		List<Product> products = new ArrayList<>();
		List<HierarchyItem> contentsList = new ArrayList<>();
		List<HierarchyItem> hierarchyItems = new ArrayList<>();

		if (isCategoryGroupEnabled && hierarchyJsonArray != null && hierarchyJsonArray.length() > 0) {
			hierarchyItems = new ArrayList<>();

			boolean isCategoryAvailable;
			for (int i = 0; i < hierarchyJsonArray.length(); i++) {
				isCategoryAvailable = false;
				JSONObject jsonObjectGroup = hierarchyJsonArray.optJSONObject(i);
				// optJSONObject returns null for non-object entries, which would throw
				// NullPointerException on this line.
				JSONArray contentJsonArray = jsonObjectGroup.optJSONArray("contents");

				HierarchyItem hierarchyItem = new HierarchyItem();
				hierarchyItem.setId(jsonObjectGroup.optString("id"));
				hierarchyItem.setType(jsonObjectGroup.optString("type"));
				hierarchyItem.setGroupName(jsonObjectGroup.optString("name"));
				hierarchyItem.setImage(jsonObjectGroup.optString("image"));
				hierarchyItem.setDescription(jsonObjectGroup.optString("desc"));
				hierarchyItem.setPosition(i);

				// Type matching here is case-insensitive. The keep checks below use exact
				// "category" and "group", so an item typed "Category" is dropped.
				if (jsonObjectGroup.optString("type").equalsIgnoreCase("category")) {

					hierarchyItem.setContentList(null);
					for (int k = 0; k < tempMenuCategoryList.size(); k++) {
						String type = jsonObjectGroup.optString("type");
						String menuId = tempMenuCategoryList.get(k).getMenuId();
						String id = jsonObjectGroup.optString("id");

						if (type.equals("category") && id.equals(menuId)) {
							hierarchyItem.setProductList(tempMenuCategoryList.get(k).getProducts());
							hierarchyItem.setGroupName(tempMenuCategoryList.get(k).getName());
							hierarchyItem.setImage(tempMenuCategoryList.get(k).getImageUrl());
							isCategoryAvailable = true;
							break;
						}
					}
				} else if (jsonObjectGroup.optString("type").equalsIgnoreCase("group")
						&& contentJsonArray != null && contentJsonArray.length() > 0) {
					contentsList = new ArrayList<>();
					for (int j = 0; j < contentJsonArray.length(); j++) {
						JSONObject contentJsonObject = contentJsonArray.optJSONObject(j);
						HierarchyItem subGroupItem = hierarchyJSON(contentJsonObject, tempMenuCategoryList);
						if (subGroupItem != null) {
							boolean isValidItem = false;
							if (subGroupItem.getType().equals("category")) {
								isValidItem = subGroupItem.getProductList() != null && !subGroupItem.getProductList().isEmpty();
							} else if (subGroupItem.getType().equals("group")) {
								isValidItem = subGroupItem.getContentList() != null && !subGroupItem.getContentList().isEmpty();
							}
							if (isValidItem) {
								contentsList.add(subGroupItem);
							}
						}
					}
					hierarchyItem.setContentList(contentsList);
				} else {
					hierarchyItem.setContentList(null);
				}

				if (hierarchyItem.getType().equals("category") && isCategoryAvailable) {
					hierarchyItems.add(hierarchyItem);
				} else if (hierarchyItem.getType().equals("group") && hierarchyItem.getContentList() != null && !hierarchyItem.getContentList().isEmpty()) {
					hierarchyItems.add(hierarchyItem);
				}
			}
		}
		return hierarchyItems;
	}

	/**
	 * Recursively builds one hierarchy node. A category is filled from the first loaded category
	 * with the same menu id. A group holds only children that have products or non-empty contents.
	 * Returns the node even when nothing matched, so callers must check the product and content
	 * lists. Deep nesting recurses once per level.
	 */
	public static HierarchyItem hierarchyJSON(JSONObject jsonObject, final List<Category> tempMenuCategoryList) {
		HierarchyItem hierarchyItem = new HierarchyItem();
		hierarchyItem.setId(jsonObject.optString("id"));
		hierarchyItem.setType(jsonObject.optString("type"));
		hierarchyItem.setGroupName(jsonObject.optString("name"));
		hierarchyItem.setImage(jsonObject.optString("image"));
		hierarchyItem.setDescription(jsonObject.optString("desc"));
		JSONArray contentJsonArray = jsonObject.optJSONArray("contents");
		List<HierarchyItem> contentsList = new ArrayList<>();
		if (jsonObject.optString("type").equalsIgnoreCase("category")) {
			hierarchyItem.setContentList(null);

			for (int i = 0; i < tempMenuCategoryList.size(); i++) {
				String type = jsonObject.optString("type");
				String menuId = tempMenuCategoryList.get(i).getMenuId();
				String id = jsonObject.optString("id");
				if (type.equals("category") && id.equals(menuId)) {
					hierarchyItem.setProductList(tempMenuCategoryList.get(i).getProducts());
					hierarchyItem.setGroupName(tempMenuCategoryList.get(i).getName());
					hierarchyItem.setImage(tempMenuCategoryList.get(i).getImageUrl());
					break;
				}
			}
		} else if (jsonObject.optString("type").equalsIgnoreCase("group")) {
			if (contentJsonArray != null && contentJsonArray.length() > 0) {
				contentsList.clear();
				for (int j = 0; j < contentJsonArray.length(); j++) {
					JSONObject contentJsonObject = contentJsonArray.optJSONObject(j);
					// Nested groups are resolved recursively
					HierarchyItem subGroupItem = hierarchyJSON(contentJsonObject, tempMenuCategoryList);
					if (subGroupItem != null) {
						boolean isValidItem = false;
						if (subGroupItem.getType().equals("category")) {
							isValidItem = subGroupItem.getProductList() != null && !subGroupItem.getProductList().isEmpty();
						} else if (subGroupItem.getType().equals("group")) {
							isValidItem = subGroupItem.getContentList() != null && !subGroupItem.getContentList().isEmpty();
						}
						if (isValidItem) {
							contentsList.add(subGroupItem);
						}
					}
				}

				// A group with no "contents" keeps its default content list, which callers treat
				// as invalid unless it is non-empty.
				hierarchyItem.setContentList(contentsList);
			}
		}
		return hierarchyItem;
	}

	/**
	 * Replaces any stored basket id with the new order_id. A missing or empty order_id leaves no
	 * basket id stored. After that the menu flow goes on either way.
	 */
	private void createOpenDiningBasketResponse(Object response) {
		try {
			String orderID = new JSONObject(response.toString()).optString("order_id");
			if (isBasketIdAvailable()) {
				clearBasketId();
			}
			if (!TextUtils.isEmpty(orderID)) {
				saveBasketID(orderID);
			}
			if (Splash_Screen.isDeepLinkingEnabled) {
				if (Splash_Screen.subMenuString != null) {
					if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
						ApiProvider.getInstance();
						ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
						// When a card number is present, an authorization grant comes first.
						// CURRENT_API_CALL records the request to make once that grant succeeds.
						if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
							CURRENT_API_CALL = "get_recent_order_list_tag";
							apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
						} else if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
							apiService.getRecentOrderListForOpenDining();
						} else {
							apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, store.getCode());
						}
					}
				} else {
					menuScreen(Splash_Screen.storeId);

				}
			} else {
				showMenuScreen(vendorID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Object error, String url) {

		// Reset on every error, so it stays true only right after an order is rejected because the
		// restaurant is closed or not accepting orders.
		isBasketNotCreatedForOD = false;

		dismissProgressBar();
		if (url.equalsIgnoreCase("get_refresh_token_tag")) {
			isGrantRefreshAttempted = false;
			getCreateNetworkResponse(error.toString(), true);

			if (Splash_Screen.isDeepLinkingEnabled) {
				AppUtil.navigateHomeScreen(this);
			}
		} else if (url.equalsIgnoreCase("get_auth_grant_tag")) {
			dismissProgressBar();
			// A first failed grant starts the token refresh; a grant that fails again after a
			// refresh ends the chain with an error message.
			if (isGrantRefreshAttempted) {
				isGrantRefreshAttempted = false;
				Utils.showServiceErrorMessage(NewOrderActivity.this, error);
			} else {
				isGrantRefreshAttempted = true;
				apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
			}
		} else if (url.equalsIgnoreCase("get_nearby_restaurants")) {
			getCreateNetworkResponse(error.toString(), true);
		} else if (url.equalsIgnoreCase("get_restaurants")) {
			getCreateNetworkResponse(error.toString(), true);
		} else if (url.equalsIgnoreCase("restaurants_byref")) {
			getByRefResponse(error.toString(), true);
		} else if (url.equalsIgnoreCase("basket_transfer_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("post_create_basket_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("get_favorite_location_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("get_restaurants_by_id_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
			if (Splash_Screen.isDeepLinkingEnabled) {
				AppUtil.navigateHomeScreen(this);
			}
		} else if (url.equalsIgnoreCase("get_new_access_token_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("add_product_to_basket_tag")) {
			Utils.showToastMessage(NewOrderActivity.this, getString(R.string.catering_basket_transfer_error_text));
		} else if (url.equalsIgnoreCase("create_open_dining_order")) {
			if (Splash_Screen.isDeepLinkingEnabled) {
				Utils.showServiceErrorMessage(NewOrderActivity.this, error);
				AppUtil.navigateHomeScreen(this);
			} else if (error.toString().contains("not accepting orders")
					|| error.toString().contains("closed")) {
				isBasketNotCreatedForOD = true;
				Utils.showServiceErrorMessageRestaurant(NewOrderActivity.this, error);
			} else {
				Utils.showServiceErrorMessage(NewOrderActivity.this, error);
			}
		} else if (url.equalsIgnoreCase("validate_od_address_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("update_delivery_address")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("post_update_order_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("get_menu")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
			if (Splash_Screen.isDeepLinkingEnabled) {
				AppUtil.navigateHomeScreen(this);
			}
		} else if (url.equalsIgnoreCase("get_recent_order_list_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
			if (Splash_Screen.isDeepLinkingEnabled) {
				AppUtil.navigateHomeScreen(this);
			}
		} else if (url.equalsIgnoreCase("get_modifiers")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
			if (Splash_Screen.isDeepLinkingEnabled) {
				AppUtil.navigateHomeScreen(this);
			}
		} else if (url.equalsIgnoreCase("post_orders_list_tag")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("get_allowed_order_time_tag")) {
			dismissProgressBar();
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
			// A failed allowed-order-time call is treated as the merchant lacking capacity
			// management.
			isMerchantNotHavingCapacityManagement = true;
		} else if (url.equalsIgnoreCase("post_update_single_order")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("post_update_multiple_order")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("post_update_single_order_time")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		} else if (url.equalsIgnoreCase("post_update_multiple_order_time")) {
			Utils.showServiceErrorMessage(NewOrderActivity.this, error);
		}

	}

	/**
	 * The Open Dining errors read error.display_message. Other providers use message, then
	 * errorMessage, then a default string. The message shows only for the listed
	 * orderingStoreValues; for any other value nothing is shown. Empty, or non-JSON input that
	 * fails to parse, shows nothing.
	 */
	public void showErrorMsg(Context context, String error) {

		if (!TextUtils.isEmpty(error)) {
			try {
				String errorMsg = "";
				JSONObject errorObject = new JSONObject(error);
				if (ApiProvider.isOpenDiningProvider()) {
					errorObject = errorObject.optJSONObject("error");
					if (errorObject != null) {
						errorMsg = errorObject.optString("display_message");
					}
				} else {
					if (errorObject.optString("message").length() > 0) {
						errorMsg = errorObject.optString("message");
					} else if (errorObject.optString("errorMessage").length() > 0) {
						errorMsg = errorObject.optString("errorMessage");
					} else {
						errorMsg = context.getString(R.string.default_service_error_text);
					}
				}
				if (DrawerActivity.orderingStoreValues.equalsIgnoreCase("locationdetail_guest")) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				} else if (DrawerActivity.orderingStoreValues.equalsIgnoreCase("locations")
						|| DrawerActivity.orderingStoreValues.equalsIgnoreCase("locations_guest")) {
					showStoreInfoScreen("", true, errorMsg, "Sorry");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the recent-order list by keeping only basket products whose name matches a menu
	 * product, case-insensitively. Repeats of the same name collapse into one entry whose count
	 * goes up by one per repeat. Example: basket names "Latte", "latte", "Mocha" with both on the
	 * menu give Latte with count 2 and Mocha with count 1.
	 */
	private List<RecentOrderProduct> updateRecentOrderProductList(List<BasketProduct> basketProductArrayList, List<Product> menuProductList) {
		List<RecentOrderProduct> filteredRecentOrderProducts = new ArrayList<>();
		for (int i = 0; i < basketProductArrayList.size(); i++) {
			String basketProductName = basketProductArrayList.get(i).getName();
			for (int j = 0; j < menuProductList.size(); j++) {
				if (basketProductName.equalsIgnoreCase(menuProductList.get(j).getName())) {
					// This is set as soon as any basket product is found on the menu, even when it
					// is merged into an existing entry.
					isMenuRecommendationAvailable = true;
					boolean isSimilarProductAvailable = false;
					long count = 0L;
					RecentOrderProduct recentOrderProduct = new RecentOrderProduct();
					recentOrderProduct.setProduct(menuProductList.get(j));
					recentOrderProduct.setFavoriteOrder(basketProductArrayList.get(i).isFavorite());
					recentOrderProduct.setRecentOrderPosition(basketProductArrayList.get(i).getRecentOrderPosition());

					// Merge repeated products: bump the count and keep the latest placed time
					if (!filteredRecentOrderProducts.isEmpty()) {
						for (int k = 0; k < filteredRecentOrderProducts.size(); k++) {
							RecentOrderProduct filteredRecentOrderProduct = filteredRecentOrderProducts.get(k);
							if (basketProductName.equalsIgnoreCase(filteredRecentOrderProduct.getProduct().getName())) {
								isSimilarProductAvailable = true;
								count = filteredRecentOrderProduct.getProductCount();
								long itemTimePlaced = filteredRecentOrderProduct.getTimePlaced();
								long basketProductTimePlaced = basketProductArrayList.get(i).getTimePlaced();
								recentOrderProduct.setTimePlaced((basketProductTimePlaced >= itemTimePlaced) ? basketProductTimePlaced : itemTimePlaced);
								filteredRecentOrderProducts.get(k).setProductCount(count + 1L);
								break;
							}
						}
					} else {
						recentOrderProduct.setProductCount(1L);
						recentOrderProduct.setTimePlaced(basketProductArrayList.get(i).getTimePlaced());
					}
					// A first occurrence is added with count 0 + 1 = 1 and its own placed time.
					// The match is checked against the list as it stands, so order across the
					// basket decides which entry's favorite flag and position survive.
					if (!isSimilarProductAvailable) {
						recentOrderProduct.setProductCount(count + 1L);
						recentOrderProduct.setTimePlaced(basketProductArrayList.get(i).getTimePlaced());
						filteredRecentOrderProducts.add(recentOrderProduct);
					}
					// Only the first menu product with a matching name is used for each basket
					// product.
					break;
				}
			}
		}
		return filteredRecentOrderProducts;
	}

	/**
	 * Parses a US-style 12-hour timestamp such as "03/07/2024 01:05:09 PM" using English AM/PM
	 * markers in the device time zone. Unparseable input returns 0.
	 */
	private long setOrderPlacedTime(String orderPlacedTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
		Date date;
		long millis = 0L;
		try {
			date = dateFormat.parse(orderPlacedTime);
			millis = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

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
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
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

    /**
     * Handles a restaurant lookup response. When isOthermmOloResposne is false, the JSON in
     * response is parsed. When it is true, response is ignored and only the provider and flag
     * state picks the next step. With no network, nothing is parsed and only a toast is shown.
     */
    private void getByRefResponse(String response, boolean isOthermmOloResposne) {
        if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
            if (!isOthermmOloResposne) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject result;

                    try {
                        result = new JSONObject(response);
                        Log.d("Result", response);
                        JSONArray restaurants = result.optJSONArray("restaurants");
                        // OLO only (without MM) or Open Dining
                        if (isOloEnabled && !isMMProviderEnabled || isOpenDiningProvider) {
                            // Java gives && higher precedence than ||, so the branch above runs
                            // for OLO-without-MM, or for Open Dining regardless of the other
                            // flags.
                            String vendorID = null;
                            if (!isOpenDiningProvider) {
                                if (restaurants.length() > 0) {
                                    // Looks for the entry whose "extref" equals the store code,
                                    // ignoring case. If none matches, this.vendorID keeps its old
                                    // value, but the local vendorID holds the id of the last entry
                                    // scanned.
                                    for (int i = 0; i < restaurants.length(); i++) {
                                        JSONObject item = restaurants.optJSONObject(i);
                                        vendorID = item.optString("id");
                                        String externalStoreNumber = item.optString("extref");
                                        if (store != null && store.getCode().equalsIgnoreCase(externalStoreNumber)) {
                                            this.vendorID = vendorID;
                                            break;
                                        }
                                    }
                                }

                                saveRestaurantObjandID(result, vendorID);
                            } else {
                                // For Open Dining the response is a single restaurant object, not
                                // a "restaurants" array, so its own "id" is the vendor id.
                                vendorID = result.optString("id");
                                this.vendorID = vendorID;
                                ODRestaurantObj = result;
                                Restaurant restaurant = null;
                                try {
                                    ApiProvider.getInstance();
                                    restaurant = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), ODRestaurantObj);
                                    setRestaurantObject(result);
                                    // The "" default plus trim() means a missing or blank label
                                    // comes out as an empty string, never null. Such labels fall
                                    // back to the theme strings below.
                                    String deliveryLabelNames = result.optString("delivery_label", "").trim();
                                    String takeOutLabelName = result.optString("takeout_label", "").trim();
                                    result.optBoolean("accepting_orders");
                                    if (restaurant.getCurbsideOD() != null)
                                        curbside_lable_name = restaurant.getCurbsideOD().getLabel_text();
                                    if (takeOutLabelName == null || takeOutLabelName.isEmpty())
                                        myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                                    else
                                        myPref.setStringValue("takeout_label_name", takeOutLabelName);
                                    if (deliveryLabelNames == null || deliveryLabelNames.isEmpty()) {
                                        myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                                    } else
                                        myPref.setStringValue("delivery_label_name", deliveryLabelNames);

                                    if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                                        myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                                    } else
                                        myPref.setStringValue("curbside_lable_name", curbside_lable_name);

                                    // This second pass also replaces the local label variables,
                                    // not just the stored preference. The labels become map keys
                                    // below, so they must never be empty.
                                    if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                                        curbside_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                                        myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
                                    }
                                    if (deliveryLabelNames == null || deliveryLabelNames.isEmpty()) {
                                        deliveryLabelNames = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                                        myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
                                    }
                                    if (takeOutLabelName == null || takeOutLabelName.isEmpty()) {
                                        takeOutLabelName = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                                        myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
                                    }

                                    boolean takeout = result.optBoolean("takeout", false);
                                    boolean delivery = result.optBoolean("delivery", false);
                                    boolean carside = (restaurant != null && restaurant.getCurbsideOD() != null) ? restaurant.getCurbsideOD().isEn() : false;
                                    // A LinkedHashMap keeps insertion order, so order types are
                                    // stored as takeout, delivery, curbside. Curbside is only
                                    // offered when takeout is also on. If two labels are the same
                                    // text, they collapse into one entry.
                                    LinkedHashMap<String, Boolean> openDining = new LinkedHashMap<String, Boolean>();
                                    if (takeout)
                                        openDining.put(takeOutLabelName, takeout);
                                    if (delivery)
                                        openDining.put(deliveryLabelNames, delivery);
                                    if (carside && takeout)
                                        openDining.put(curbside_lable_name, carside);

                                    LinkedHashMap<String, Boolean> allOds = new LinkedHashMap<String, Boolean>();

                                    String[] orderTypesList = getResources().getStringArray(R.array.orderTypesListForOpenDining);
                                    int orderTypeCount = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
                                    myPref.getListValueOrderType("order_types");

                                    // orderTypeCount only sets the starting capacity; the list
                                    // still grows to the size of openDining.
                                    List<String> list = new ArrayList<String>(orderTypeCount);
                                    Iterator myVeryOwnIterator = openDining.entrySet().iterator();
                                    while (myVeryOwnIterator.hasNext()) {
                                        Map.Entry me2 = (Map.Entry) myVeryOwnIterator.next();
                                        Log.e("entry", "" + me2.getKey());
                                        list.add(String.valueOf(me2.getKey()));
                                    }
                                    //convert list to array
                                    String[] outputStrArr = list.toArray(new String[list.size()]);
                                    // For each configured order type, the first label that
                                    // contains it, or equals it ignoring case, is put into allOds.
                                    // The final write below replaces whatever is stored here.
                                    for (int i = 0; i < orderTypeCount; i++) {
                                        for (int j = 0; j < outputStrArr.length; j++) {
                                            if ((outputStrArr[j].contains(orderTypesList[i])) || ((outputStrArr[j].equalsIgnoreCase(orderTypesList[i]) && takeout))) {
                                                allOds.put(String.valueOf(outputStrArr[j]), takeout);
                                                break;
                                            } else if ((outputStrArr[j].contains(orderTypesList[i])) || ((outputStrArr[j].equalsIgnoreCase(orderTypesList[i]) && delivery))) {
                                                allOds.put(String.valueOf(outputStrArr[j]), delivery);
                                                break;
                                            } else if ((outputStrArr[j].contains(orderTypesList[i])) || ((outputStrArr[j].equalsIgnoreCase(orderTypesList[i]) && carside))) {
                                                allOds.put(String.valueOf(outputStrArr[j]), carside);
                                                break;
                                            } else {
                                                myPref.setListValueOrderType("order_types", allOds);
                                            }
                                        }
                                    }
                                    Log.e("Order_Type_Count11", "" + myPref.getListValueOrderType("order_types"));
                                    // The stored order types and their count come from openDining,
                                    // the types the restaurant actually enables. For example, with
                                    // takeout and curbside on and delivery off, the count is 2.
                                    myPref.setListValueOrderType("order_types", openDining);
                                    myPref.setIntValue("order_type_count_number", openDining.size());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // nothing more to do when the restaurant could not be parsed
                                if (restaurant == null)
                                    return;
                                // A basket exists for a stored store, so the flow depends on
                                // whether the user is reopening that same store.
                                if (!TextUtils.isEmpty(getBasketId()) && isStoreIdAvailable()) {
                                    String preStoreId = getLastStoreID();

                                    if (preStoreId.equalsIgnoreCase(vendorID)) {

                                        // Same store as the basket: the basket is only kept when
                                        // the store accepts orders and offers takeout or delivery.
                                        // Otherwise the progress bar is dismissed and the flow
                                        // stops with a toast.
                                        if (!ODRestaurantObj.optBoolean("accepting_orders")) {
                                            dismissProgressBar();
                                            Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_not_accepting_orders));
                                            return;
                                        } else if (ODRestaurantObj.optBoolean("takeout") || ODRestaurantObj.optBoolean("delivery")) {
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else {
                                            dismissProgressBar();
                                            Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_is_closed));
                                            return;
                                        }

                                    } else {
                                        // getBoolean throws if the key is missing. That exception
                                        // skips the save and lands in the outer catch. If neither
                                        // takeout nor delivery is set, "takeout" is the default
                                        // order type.
                                        if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("takeout")) {
                                            myPref.setStringValue("ODOrderType", "takeout");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("delivery")) {
                                            myPref.setStringValue("ODOrderType", "delivery");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        } else {
                                            myPref.setStringValue("ODOrderType", "takeout");
                                            saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                        }
                                    }

                                } else {
                                    if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("takeout")) {
                                        myPref.setStringValue("ODOrderType", "takeout");
                                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                    } else if ((ODRestaurantObj != null) && ODRestaurantObj.getBoolean("delivery")) {
                                        myPref.setStringValue("ODOrderType", "delivery");
                                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                    } else {
                                        myPref.setStringValue("ODOrderType", "takeout");
                                        saveRestaurantObjandID(ODRestaurantObj, vendorID);
                                    }
                                }
                            }
                            return;
                        } else if (isMMProviderEnabled) {
                            if (!isSideDrawerLocationEnable) {
                                if (isOlOProviderEnabled && !isMMProviderEnabled) {
                                    makeSelectedStoreRequest(result, new OrderServiceTypeObj());
                                    dismissProgressBar();
                                    return;
                                }
                                JSONObject resultJSObj = new JSONObject();
                                // A single restaurant object, not wrapped in "restaurants", is
                                // wrapped into a one-element array so the MM entry has the same
                                // shape as a list response.
                                if (restaurants == null && result.length() > 0) {
                                    JSONArray restaurantArray = new JSONArray();
                                    restaurantArray.put(result);
                                    resultJSObj.put("restaurants", restaurantArray);
                                }

                                ApiProvider.getInstance();
                                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                    result.put("apiProviderType", "" + ApiProvider.Provider.OlO);
                                    // JSONArray.put(index, value) pads lower indexes with null, so
                                    // the slot is fixed whichever provider answers first.
                                    selectedRestaurantArray.put(OLO_RESTAURANT_OBJECT, result);
                                    isMMCateringEnabled = false;
                                } else {
                                    // The MM entry is only recorded when the response reports
                                    // "status" true.
                                    if (result.optBoolean("status")) {
                                        if (isBasketTransferForMM) {
                                            vendorID = result.optString("id");
                                        }
                                        resultJSObj.put("apiProviderType", "" + ApiProvider.Provider.MM);
                                        selectedRestaurantArray.put(MM_RESTAURANT_OBJECT, resultJSObj);
                                    }
                                }

                                if (isMMProviderEnabled) {
                                    ApiProvider.getInstance();
                                    // MM lookup runs as a second pass: after the OLO answer, the
                                    // provider switches to MM and the same store is requested
                                    // again. That response re-enters this method. The return stops
                                    // the store being saved before both answers are in.
                                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                        ApiProvider.getInstance();
                                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                                        apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());
                                        return;
                                    }
                                }
                                saveStoreObject(store);

                                if (isMMProviderEnabled) {
                                    // Caches this store's combined OLO/MM result, keyed by store
                                    // code. A repeat of the same store adds another entry, because
                                    // nothing here checks for duplicates.
                                    storeLocalResponse = new StoreResponseDatabase(store.getCode(), isMMCateringEnabled, selectedRestaurantArray);
                                    storeLocalResponseList.add(storeLocalResponse);
                                }


                                checkStoreServiceType();

                            } else {
                                String vendorID = null;
                                ApiProvider.getInstance();
                                if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO) {
                                    // Only the first restaurant in the OLO list is used as the
                                    // vendor id.
                                    vendorID = restaurants.getJSONObject(0).optString("id");
                                }
                                showStoreInfoScreen(vendorID, false, null, "");
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO && isMMProviderEnabled) {
                if (isBasketIdAvailable()) {
                    clearBasketId();
                }
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                apiService.getRestaurantsWithStoreNumber(ApiBase.APP_API_KEY, store.getExternalStoreNumber());

            } else if (isFromBasket) {
                checkStoreServiceType();
            } else {
                showStoreInfoScreen("", true, null, "");
            }

        } else {
            Toast.makeText(NewOrderActivity.this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Saves the vendor id and restaurant object, then opens the next screen. An empty vendorID
     * only shows a toast and saves nothing.
     */
    private void saveRestaurantObjandID(JSONObject responseObj, String vendorID) {
        if (!TextUtils.isEmpty(vendorID)) {
            if (TextUtils.isEmpty(getBasketId()) || !isStoreIdAvailable()) {
                saveStoreID(vendorID);
                setRestaurantObject(responseObj);
                showNextScreen(vendorID);
            } else {
                // The previous id is read before saveStoreID replaces it, so the store-change
                // check below compares old with new.
                String preStoreId = getLastStoreID();

                saveStoreID(vendorID);
                setRestaurantObject(responseObj);


                // The store changed. Open Dining baskets are cleared, and the stored basket cost
                // is reset for every provider.
                if (!preStoreId.equalsIgnoreCase(vendorID)) {
                    if (isOpenDiningProvider) {
                        clearBasketDetails();
                    }

                    showNextScreen(vendorID);
                    myPref.setStringValue("basketCost", "");
                } else {
                    // Same store with an existing basket. Unless the basket screen is due, a deep
                    // link or the menu decides where to go. When it is due, the basket is
                    // transferred to this vendor.
                    if (!isShowBasketScreen()) {

                        if (Splash_Screen.isDeepLinkingEnabled) {
                            if (Splash_Screen.subMenuString != null) {
                                if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                                    ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                        CURRENT_API_CALL = "get_recent_order_list_tag";
                                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));

                                    } else if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                        apiService.getRecentOrderListForOpenDining();
                                    } else {
                                        apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, store.getCode());
                                    }

                                }

                            } else {
                                menuScreen(Splash_Screen.storeId);
                            }
                        } else {
                            showMenuScreen(this.vendorID);
                        }

                    } else {
                        makeTransferBasketRequest(vendorID);
                    }
                }
            }
        } else {
            Utils.showToastMessage(NewOrderActivity.this, "Store Id not found");
        }
    }

    /**
     * Clears the basket id, the item count, the balance, the coupon and the subtotal. Guest name
     * fields are only blanked when not signed in. Email is only kept for Open Dining when a card
     * number is present.
     */
    public void clearBasketDetails() {
        this.clearBasketId();
        Utils.clearBasketProductListCount(getApplicationContext());
        Utils.clearBalancePayable();
        Utils.clearBasketCoupon();
        Utils.clearGetSubTotal();
        if (!AppUtil.sPxAPI.isSignedIn()) {
            myPref.setStringValue("firstname", "");
            myPref.setStringValue("lastname", "");

        }
        if (isOpenDiningProvider) {
            if (AppUtil.sPxAPI.getCardNumber() == null && TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                myPref.setStringValue("emailaddress", "");
            }
        } else {
            myPref.setStringValue("emailaddress", "");

        }
        myPref.setStringValue("contactnumber", "");


    }

    private void validateOrderTypeandCanDeliver() {
        try {
            if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                if (null != ODRestaurantObj && ODRestaurantObj.getBoolean("delivery")) {
                    if (!Splash_Screen.isDeepLinkingEnabled)
                        createProgressBar();
                    CreateBasket basket1 = Utils.retriveOpenDiningCreateBasket();
                    // A saved basket whose order type differs from the one now chosen gets updated
                    // with the delivery address instead of being validated again.
                    if (null != basket1 && !basket1.getOrderType().equalsIgnoreCase(myPref.getStringValue("ODOrderType"))) {
                        // A signed-in user (non-empty card number) goes through an authorization
                        // grant first. CURRENT_API_CALL records which follow-up request the grant
                        // response should trigger, so it must be set before the grant call.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "update_delivery_address";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            List<ODAddress> myDeliveryAddList = myPref.getListValueOD("DeliveryAddress");
                            if (null != myDeliveryAddList && myDeliveryAddList.size() > 0) {
                                // Only the first saved delivery address is sent. With no saved
                                // address nothing is sent, and the progress bar started above
                                // stays up.
                                apiService.updateDeliveryAddressinBasket(myPref.getStringValue("BasketID"), myDeliveryAddList.get(0).getAddress(), myDeliveryAddList.get(0).getAddress_line_2(), myDeliveryAddList.get(0).getCity(), myDeliveryAddList.get(0).getState(), myDeliveryAddList.get(0).getZip(), true);
                            }
                        }
                    } else {

                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "validate_od_address_tag";
                            // The provider is set before the grant so that the request and its
                            // response use the Open Dining service.
                            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                        } else {
                            validateRestaurantDeliverytheAddress();

                        }

                    }
                } else {
                    dismissProgressBar();
                    if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled)) {

                        if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_OD_show_outofrange_delivery_alert_in_location_enabled)) {
                            CustomDialogModal.newInstance(NewOrderActivity.this, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.OD_delivery_out_of_range_text), "OK", CustomDialogModal.DialogType.ALERT,
                                    new DialogClickListner() {
                                        @Override
                                        public void onClick(int id, Dialog dialog, String number) {
                                            if (id == com.jalvivio.client.android.app.R.id.okButton) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                        } else {

                            showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_deliver_but_not_deliver_to_this_address));

                        }

                    } else {
                        showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_deliver_but_not_deliver_to_this_address));
                    }

                }
            } else {

                CreateBasket basket1 = Utils.retriveOpenDiningCreateBasket();
                // For non-delivery order types, an existing basket with a different type is
                // switched to the current type before anything else. Otherwise the restaurant is
                // saved, depending on whether it supports takeout or delivery.
                if (null != basket1 && !basket1.getOrderType().equalsIgnoreCase(myPref.getStringValue("ODOrderType"))) {
                    if (!Splash_Screen.isDeepLinkingEnabled)
                        createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                        CURRENT_API_CALL = "post_update_order_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                    } else {
                        apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("ODOrderType"), "", "", "");

                    }

                } else if (null != ODRestaurantObj && ODRestaurantObj.getBoolean("takeout")) {
                    saveRestaurantObjandID(ODRestaurantObj, vendorID);

                } else if (null != ODRestaurantObj && ODRestaurantObj.getBoolean("delivery")) {

                    myPref.setStringValue("ODOrderType", "delivery");
                    saveRestaurantObjandID(ODRestaurantObj, vendorID);

                } else {
                    showDialog("SORRY", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.restaurant_not_support_pickup));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the basket, this shows a simple alert that keeps the user on the current screen.
     * Otherwise the message is shown on the store info screen with no vendor ID.
     */
    private void showDialog(String title, String msg) {

        if (isFromBasket) {
            CustomDialogModal.newInstance(NewOrderActivity.this, title, msg, getString(com.jalvivio.client.android.app.orderahead.R.string.try_another), CustomDialogModal.DialogType.ALERTTITLE,
                    new DialogClickListner() {
                        @Override
                        public void onClick(int id, Dialog dialog, String number) {
                            if (id == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                                dialog.dismiss();

                            }
                        }
                    });
        } else {
            showStoreInfoScreen("", true, msg, title);
        }
    }

    /**
     * The request is sent only when at least one delivery address is saved, and only the first one
     * is validated.
     */
    private void validateRestaurantDeliverytheAddress() {
        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        List<ODAddress> myDeliveryAddList = myPref.getListValueOD("DeliveryAddress");
        if (null != myDeliveryAddList && myDeliveryAddList.size() > 0) {
            ODAddress odAddress = myDeliveryAddList.get(0);
            apiService.makeValidateAddressOpenDining(odAddress, myPref.getStringValue("saveODAccessToken"), true, vendorID);
        }

    }


    /**
     * Routes the selected store to the flow that matches its service type.
     */

    private void checkStoreServiceType() {


        // Every MM store selection appends a new entry to the shared static list, so a store
        // picked again is added again, and the list is never trimmed here.
        if (isMMProviderEnabled) {
            storeLocalResponse = new StoreResponseDatabase(store.getCode(), isMMCateringEnabled, selectedRestaurantArray);
            storeLocalResponseList.add(storeLocalResponse);
        }


        // A missing or empty restaurant array is treated the same as an unknown external store
        // number.
        if (selectedRestaurantArray != null && selectedRestaurantArray.length() > 0) {

            orderServiceList = OrderServiceSelectionJSON.fromType(selectedRestaurantArray);
            // For an MM basket transfer, the catering item saved earlier is added to the basket of
            // the new store, and the store is not routed to a menu.
            if (isBasketTransferForMM) {
                if (store.getExternalStoreNumber() != null) {
                    if (orderServiceList != null && !orderServiceList.isEmpty()) {
                        // The stored service type says "pickup", while the distribution type name
                        // from the server says "Pick Up", so the value is rewritten before the
                        // case-insensitive match below.
                        if (selectedOrderServiceType.equalsIgnoreCase("pickup")) {
                            selectedOrderServiceType = "Pick Up";
                        }
                        for (int i = 0; i < orderServiceList.size(); i++) {

                            if (orderServiceList.get(i).getServiceChannel() != null) {
                                if (orderServiceList.get(i).getServiceChannel().getDistributionTypes() != null) {
                                    int count = orderServiceList.get(i).getServiceChannel().getDistributionTypes().size();

                                    for (int distr = 0; distr < count; distr++) {
                                        String distributionName = orderServiceList.get(i).getServiceChannel().getDistributionTypes().get(distr).getDistributionTypeName();
                                        // Only the first order guide of each distribution type is
                                        // read; an empty order-guide list here throws before the
                                        // name is compared.
                                        String orderId = orderServiceList.get(i).getServiceChannel().getDistributionTypes().get(distr).getOrderGuides().get(0).getOrderGuideId();
                                        if (distributionName.equalsIgnoreCase(selectedOrderServiceType)) {
                                            myPref.setStringValue("order_or_store_id", orderId);
                                            // This break leaves only the inner loop, so the outer
                                            // loop keeps going over the remaining service
                                            // channels, and a later matching channel overwrites
                                            // "order_or_store_id".
                                            break;
                                        }
                                    }
                                }
                            }


                        }
                    }

                    String cateringItemRequest = myPref.getStringValue("catering_item_request");
                    try {
                        // The saved catering request must be valid JSON. A parse failure is only
                        // logged, the spinner stays up and no product is added.
                        addProductObj = new JSONObject(cateringItemRequest.toString());
                        addProductObj.put("storeId", store.getExternalStoreNumber());

                        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                        apiService.makeAddProductToBasket("", addProductObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    dismissProgressBar();
                    Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();

                }

            } else {


                if (orderServiceList != null && !orderServiceList.isEmpty()) {
                    dismissProgressBar();
                    if (storeLocalResponseList != null) {
                        saveStoreObject(store);

                        if (isStoreIdAvailable()) {
                            // Switching to a different store clears the basket ID, the product
                            // count, the cost and the chosen service type, so the old basket is
                            // not carried over to the new store.
                            if (!getLastStoreID().equalsIgnoreCase(store.getCode())) {
                                saveStoreID(store.getCode());
                                myPref.setStringValue("selected_order_service_type", "");


                                myPref.setStringValue("BasketID", "");
                                if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                                    Utils.saveBasketProductListCount(getApplicationContext(), 0);
                                }
                                myPref.setStringValue("basketCost", "");
                            }
                        } else {
                            saveStoreID(store.getCode());
                            myPref.setStringValue("selected_order_service_type", "");
                        }


                        // call Order and Pay MM Catering at first time
                        String selectedServiceType = myPref.getStringValue("selected_order_service_type");

                        if (isMMCateringEnabled && !selectedServiceType.equalsIgnoreCase("Catering")) {
                            myPref.setStringValue("selected_order_service_type", "Catering");
                            Intent intent = new Intent(this, CateringDetailsScreenActivity.class);
                            intent.putExtra("storeId", vendorID);
                            intent.putExtra("store", store);
                            startActivity(intent);

                        } else {

                            // call Order and Pay for OLO
                            if (isOloEnabled) {

                                if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen()) {
                                    showStoreInfoScreen(vendorID, false, null, "");
                                } else {
                                    Intent intent = new Intent(this, MenuActivity.class);
                                    intent.putExtra("storeId", vendorID);
                                    intent.putExtra("store", store);
                                    startActivity(intent);
                                }

                            }
                            // call Order and Pay for Open Dining
                            else if (isOpenDiningProvider) {

                                // The branches compare the location-screen flag with whether the
                                // store info screen should show. The store info screen also stays
                                // hidden during deep linking when the flag is off. Every other
                                // case ends in the order-type picker.
                                if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen()) {
                                    showStoreInfoScreen(vendorID, false, null, "");

                                } else if (!getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {

                                    showStoreInfoScreen(vendorID, false, null, "");

                                } else if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_location_screen_nav_enabled) && !Utils.doesShowStoreInfoScreen()) {
                                    Intent intent = new Intent(this, MenuActivity.class);
                                    intent.putExtra("storeId", vendorID);
                                    intent.putExtra("store", store);
                                    startActivity(intent);
                                } else {
                                    orderTypePopup();
                                }
                            }
                        }
                    } else {
                        Utils.showToastMessage(this, "Store Id not found");
                    }
                } else {
                    dismissProgressBar();
                    Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead. R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();

                }


            }


        } else {
            dismissProgressBar();
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead. R.string.external_store_number_not_found_text), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Works out which order types the restaurant supports. With exactly one type, the flow goes
     * straight on; with several, or with none, the user gets a list to choose from.
     */
    void orderTypePopup() {

        ApiProvider.getInstance();
        // The restaurant is parsed for the provider currently set, so the provider has to be set
        // before this method is called.
        restaurantOrderType = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), ODRestaurantObj);

        isDeliveryEnabled = restaurantOrderType.getCanDeliver();
        isPickUpEnabled = restaurantOrderType.getCanPickup();
        // Curbside counts as enabled only when pickup is allowed and the restaurant has a curbside
        // setting that is turned on.
        if (restaurantOrderType.getCanPickup()) {
            if (restaurantOrderType.getCurbsideOD() != null) {
                if (restaurantOrderType.getCurbsideOD().isEn()) {
                    isCurbsideEnabled = true;
                } else {
                    isCurbsideEnabled = false;
                }
            } else {
                isCurbsideEnabled = false;
            }
        } else {
            isCurbsideEnabled = false;
        }


        // Delivery only: the order type screen opens with just delivery and no vehicle details.
        // The basket is not updated here.
        if (isDeliveryEnabled && !isCurbsideEnabled && !isPickUpEnabled) {
            VehicleManagerOD.getInstance(this).setIsCurbside(false);
            Intent vehicleInfoAct = new Intent(this, ODOrderTypeActivity.class);
            vehicleInfoAct.putExtra("haveToHideOrderType", false);
            vehicleInfoAct.putExtra("onlyDeliveryOrderType", true);
            vehicleInfoAct.putExtra("mutipleOrderTypeValues", false);
            vehicleInfoAct.putExtra("restuarent_id", restaurantOrderType.getId());
            vehicleInfoAct.putExtra("basket_id", getBasketId());
            vehicleInfoAct.putExtra("vendor_id", vendorID);
            startActivity(vehicleInfoAct);
        } else if (!isDeliveryEnabled && isCurbsideEnabled && !isPickUpEnabled) {
            VehicleManagerOD.getInstance(this).setIsCurbside(true);
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                CURRENT_API_CALL = "post_update_single_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

            } else {
                apiService.makeOrderTypeSingle(getBasketId(), "Curbside", "", "", "");

            }
        } else if (!isDeliveryEnabled && !isCurbsideEnabled && isPickUpEnabled) {
            VehicleManagerOD.getInstance(this).setIsCurbside(false);
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                CURRENT_API_CALL = "post_update_single_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

            } else {
                apiService.makeOrderTypeSingle(getBasketId(), "takeout", "", "", "");
            }
        } else {
            int orderTypeItemCount = getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.orderTypeCountForOpenDining);
            String[] orderTypeValues = getResources().getStringArray(com.jalvivio.client.android.app.orderahead.R.array.orderTypesListForOpenDining);
            ArrayList<String> orderTypeList = new ArrayList<>();
            // The resource count sets how many configured entries are read, so it must not be
            // larger than the array length. The list follows the configured order, not the
            // restaurant's, and uses the label names saved in preferences.
            for (int i = 0; i < orderTypeItemCount; i++) {
                if (orderTypeValues[i].equalsIgnoreCase("Pickup") && isPickUpEnabled) {
                    orderTypeList.add(myPref.getStringValue("takeout_label_name"));
                }
                if (orderTypeValues[i].equalsIgnoreCase("Delivery") && isDeliveryEnabled) {
                    orderTypeList.add(myPref.getStringValue("delivery_label_name"));
                }
                if (orderTypeValues[i].equalsIgnoreCase("Curbside") && isCurbsideEnabled) {
                    orderTypeList.add(myPref.getStringValue("curbside_lable_name"));
                }

            }
            orderTypeAlertPopUp(orderTypeList);
        }


    }

    /**
     * Builds and shows the order type chooser. All sizes are fractions of the stored screen width
     * and height, so width and height must be set before this is called; if they are 0, every
     * margin, padding and icon size is 0. Example: with width 1080, the close icon is (int)(1080 *
     * 0.0617) = 66 px square and the type icons are 21 x 43 px. restaurantOrderType must be
     * non-null, because it is read to derive the ASAP and later flags.
     */
    public void orderTypeAlertPopUp(ArrayList<String> orderTypes) {
        int alert_dialog_padding = (int) (width * 0.037);
        int alert_dialog_padding_two = (int) (width * 0.03);
        int close_image_width = (int) (width * 0.0617);
        int close_image_height = (int) (width * 0.0617);
        int order_type_image_width = (int) (width * 0.02);
        int order_type_image_height = (int) (width * 0.04);

//		height
        int layout_margin_top = (int) (height * 0.0224);
        int layout_margin_bottom = (int) (height * 0.0149);
        int layout_divider_margin = (int) (height * 0.0075);

//		width
        int layout_margin_start = (int) (width * 0.0988);
        int layout_margin__end = (int) (width * 0.0988);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewOrderActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View alertView = inflater.inflate(R.layout.order_type_layout, null);
        alertDialogBuilder.setView(alertView);

        final AlertDialog alert = alertDialogBuilder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup cannot be cancelled by back or an outside touch; the close image or one of the
        // type rows is the only way out.
        alert.setCancelable(false);

        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) alertView.findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) alertView.findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) alertView.findViewById(R.id.closeImageView);

        RelativeLayout orderTypeLayout1 = (RelativeLayout) alertView.findViewById(R.id.orderTypeLayout1);
        RelativeLayout orderTypeLayout2 = (RelativeLayout) alertView.findViewById(R.id.orderTypeLayout2);
        RelativeLayout orderTypeLayout3 = (RelativeLayout) alertView.findViewById(R.id.orderTypeLayout3);

        orderTypeTextView1 = (TextView) alertView.findViewById(R.id.orderTypeTextView1);
        orderTypeTextView2 = (TextView) alertView.findViewById(R.id.orderTypeTextView2);
        orderTypeTextView3 = (TextView) alertView.findViewById(R.id.orderTypeTextView3);

        ImageView orderTypeImageView1 = (ImageView) alertView.findViewById(R.id.orderTypeImageView1);
        ImageView orderTypeImageView2 = (ImageView) alertView.findViewById(R.id.orderTypeImageView2);
        ImageView orderTypeImageView3 = (ImageView) alertView.findViewById(R.id.orderTypeImageView3);

        TextView orderTypeDividerTextView1 = (TextView) alertView.findViewById(R.id.orderTypeDividerTextView1);
        TextView orderTypeDividerTextView2 = (TextView) alertView.findViewById(R.id.orderTypeDividerTextView2);
        TextView orderTypeDividerTextView3 = (TextView) alertView.findViewById(R.id.orderTypeDividerTextView3);

        RelativeLayout.LayoutParams orderTypeAlertRelativeLayoutParam = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        orderTypeAlertRelativeLayoutParam.setMargins(layout_margin_start, layout_margin_top, layout_margin__end, layout_margin_bottom);
        orderTypeAlertRelativeLayout.setLayoutParams(orderTypeAlertRelativeLayoutParam);
        // The left padding is twice the right padding; with width 1080 that is 78 px on the left
        // and 39 px on the right.
        orderTypeAlertRelativeLayout.setPadding(alert_dialog_padding * 2, 0, alert_dialog_padding, layout_margin_top);

        // The existing layout params are set back unchanged, and only the right padding is
        // applied.
        orderTypeLayout1.setLayoutParams((RelativeLayout.LayoutParams) orderTypeLayout1.getLayoutParams());
        orderTypeLayout1.setPadding(0, 0, alert_dialog_padding_two, 0);

        orderTypeLayout2.setLayoutParams((RelativeLayout.LayoutParams) orderTypeLayout2.getLayoutParams());
        orderTypeLayout2.setPadding(0, 0, alert_dialog_padding_two, 0);

        orderTypeLayout3.setLayoutParams((RelativeLayout.LayoutParams) orderTypeLayout3.getLayoutParams());
        orderTypeLayout3.setPadding(0, 0, alert_dialog_padding_two, 0);

        RelativeLayout.LayoutParams orderTypeAlertTitleTextViewParam = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        orderTypeAlertTitleTextViewParam.setMargins(0, layout_margin_top, 0, layout_margin_bottom);
        orderTypeAlertTitleTextView.setLayoutParams(orderTypeAlertTitleTextViewParam);

        RelativeLayout.LayoutParams closeImageViewParam = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        closeImageViewParam.width = close_image_width;
        closeImageViewParam.height = close_image_height;
        closeImageView.setLayoutParams(closeImageViewParam);

        RelativeLayout.LayoutParams orderTypeImageView1Param = (RelativeLayout.LayoutParams) orderTypeImageView1.getLayoutParams();
        orderTypeImageView1Param.width = order_type_image_width;
        orderTypeImageView1Param.height = order_type_image_height;
        orderTypeImageView1.setLayoutParams(orderTypeImageView1Param);

        RelativeLayout.LayoutParams orderTypeImageView2Param = (RelativeLayout.LayoutParams) orderTypeImageView2.getLayoutParams();
        orderTypeImageView2Param.width = order_type_image_width;
        orderTypeImageView2Param.height = order_type_image_height;
        orderTypeImageView2.setLayoutParams(orderTypeImageView2Param);

        RelativeLayout.LayoutParams orderTypeImageView3Param = (RelativeLayout.LayoutParams) orderTypeImageView3.getLayoutParams();
        orderTypeImageView3Param.width = order_type_image_width;
        orderTypeImageView3Param.height = order_type_image_height;
        orderTypeImageView3.setLayoutParams(orderTypeImageView3Param);

        RelativeLayout.LayoutParams orderTypeDividerTextView1Param = (RelativeLayout.LayoutParams) orderTypeDividerTextView1.getLayoutParams();
        orderTypeDividerTextView1Param.setMargins(0, layout_divider_margin, alert_dialog_padding_two, layout_divider_margin);
        orderTypeDividerTextView1.setLayoutParams(orderTypeDividerTextView1Param);

        RelativeLayout.LayoutParams orderTypeDividerTextView2Param = (RelativeLayout.LayoutParams) orderTypeDividerTextView2.getLayoutParams();
        orderTypeDividerTextView2Param.setMargins(0, layout_divider_margin, alert_dialog_padding_two, layout_divider_margin);
        orderTypeDividerTextView2.setLayoutParams(orderTypeDividerTextView2Param);

        RelativeLayout.LayoutParams orderTypeDividerTextView3Param = (RelativeLayout.LayoutParams) orderTypeDividerTextView3.getLayoutParams();
        orderTypeDividerTextView3Param.setMargins(0, layout_divider_margin, alert_dialog_padding_two, layout_divider_margin);
        orderTypeDividerTextView3.setLayoutParams(orderTypeDividerTextView3Param);

        Utils.convertTextViewFont(NewOrderActivity.this, Utils.PRIMARY_FONT_TYPE, orderTypeAlertTitleTextView);
        Utils.convertTextViewFont(NewOrderActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderTypeTextView1, orderTypeTextView2, orderTypeTextView3);

        // All three flags are cleared before each evaluation so a previous popup's result cannot
        // leak into this one; at most one of them ends up true.
        isAsapOnly = false;
        isLaterOnly = false;
        isAsapLaterEnable = false;

        // The flags are derived from three inputs: advanced ordering enabled, advance-only, and
        // the is_od_later_option_enabled resource. Where a branch does not set isLaterOnly or
        // isAsapLaterEnable, they keep the false given just above. Example: advanced ordering on,
        // advance-only off, later option on and restaurant available gives isAsapLaterEnable; the
        // same case with the restaurant unavailable gives isLaterOnly.
        boolean asapLaterStatus0 = restaurantOrderType.getAdvancedOrderingEnabled();
        boolean asapLaterStatus1 = restaurantOrderType.getAdvanceOnly();

        if (asapLaterStatus0) {
            if (asapLaterStatus1) {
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
                        isAsapLaterEnable = true;
                    } else {
                        isLaterOnly = true;
                    }
                } else {
                    if (restaurantOrderType.getIsAvailable()) {
                        // This inner test can never pass here, because this branch is only reached
                        // when is_od_later_option_enabled is false, so an available restaurant
                        // always ends up isAsapOnly.
                        if (restaurantOrderType.getIsAvailable() && getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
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

        AppUtil.setADALabel(orderTypeAlertTitleTextView, getResources().getString(R.string.theme_one_order_type_popup_title_text));
        // The close description takes slideMenuTitleTextView's current text, so that view must be
        // set up before this popup is opened.
        AppUtil.setADALabel(closeImageView, "Double tap " + "close" + " and go back to " + slideMenuTitleTextView.getText().toString());

        // Nothing is shown when orderTypes is null or empty; only the close button is wired. Any
        // size other than 2 takes the three-row branch, which reads index 2, so a list of exactly
        // one entry would throw IndexOutOfBoundsException.
        if (orderTypes != null && orderTypes.size() > 0) {
            if (orderTypes.size() == 2) {
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(orderTypes.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(orderTypes.get(0));
                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(orderTypes.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(orderTypes.get(1));
                orderTypeDividerTextView2.setVisibility(View.VISIBLE);

                orderTypeLayout3.setVisibility(View.GONE);
                orderTypeDividerTextView3.setVisibility(View.GONE);

                AppUtil.setADALabel(orderTypeLayout1, "Double tap to select " + orderTypeTextView1.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString());

                final AlertDialog dialog = alert;

                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the order type action runs, so a progress
                        // bar or a new activity opened by that action is not covered by the popup.
                        dialog.dismiss();

                        // The row's tag, not its displayed text, is compared, because the text may
                        // be shortened by OrderTypepopupMaxLimit while the tag keeps the full
                        // label. The tag must match the stored preference label exactly; a label
                        // matching none of the three keys dismisses the dialog and does nothing
                        // else.
                        if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

            } else {
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(orderTypes.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(orderTypes.get(0));
                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(orderTypes.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(orderTypes.get(1));
                orderTypeDividerTextView2.setVisibility(View.VISIBLE);

                orderTypeLayout3.setVisibility(View.VISIBLE);
                orderTypeTextView3.setText(orderTypes.get(2));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView3, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView3.setTag(orderTypes.get(2));
                orderTypeDividerTextView3.setVisibility(View.VISIBLE);

                AppUtil.setADALabel(orderTypeLayout1, "Double tap to select " + orderTypeTextView1.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString());
                AppUtil.setADALabel(orderTypeLayout3, "Double tap to select " + orderTypeTextView3.getTag().toString());

                final AlertDialog dialog = alert;

                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView1.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView2.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });

                orderTypeLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if ((orderTypeTextView3.getTag()).equals((myPref.getStringValue("takeout_label_name")))) {
                            pickUpOrderType();
                        } else if ((orderTypeTextView3.getTag()).equals((myPref.getStringValue("curbside_lable_name")))) {
                            curbsideOrderType();
                        } else if ((orderTypeTextView3.getTag()).equals((myPref.getStringValue("delivery_label_name")))) {
                            deliveryOrderType();
                        }
                    }
                });
            }
        }

        final AlertDialog dialog = alert;

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /*Pickup order type*/
    public void pickUpOrderType() {
        VehicleManagerOD.getInstance(NewOrderActivity.this).setIsCurbside(false);
        createProgressBar();
        // A card number marks a signed-in account. In that case the order type change is sent
        // through an authorization grant first, and CURRENT_API_CALL records which step the
        // network response belongs to. Otherwise the basket is updated directly as takeout.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(getBasketId(), "takeout", "", "", "");
        }
    }

    /* Curbside order type */
    public void curbsideOrderType() {
        VehicleManagerOD.getInstance(NewOrderActivity.this).setIsCurbside(true);
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "post_update_multiple_order";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeMultiple(getBasketId(), "Curbside", "", "", "");
        }
    }

    /*Delivery order type*/
    public void deliveryOrderType() {
        VehicleManagerOD.getInstance(NewOrderActivity.this).setIsCurbside(false);
        Intent i = new Intent(NewOrderActivity.this, ODOrderTypeActivity.class);
        i.putExtra("haveToHideOrderType", false);
        i.putExtra("mutipleOrderTypeValues", true);
        i.putExtra("onlyDeliveryOrderType", false);
        i.putExtra("restuarent_id", restaurantOrderType.getId());
        i.putExtra("basket_id", getBasketId());
        i.putExtra("vendor_id", vendorID);
        startActivity(i);
    }

    public void asapLaterAlertPopUp() {
        // All sizes are fractions of the screen. For example, with width 1080, pixel is 39, pixel3
        // is 32, pixel4 is 66, and the vehicle icon is 21 by 43. The (int) casts truncate rather
        // than round.
        int pixel = (int) (width * 0.037);
        int pixel3 = (int) (width * 0.03);
        int pixel4 = (int) (width * 0.0617);
        int vehicleWidth = (int) (width * 0.02);
        int vehicleHeight = (int) (width * 0.04);
        // The vertical values are fractions of height. With height 1920, newTruck is 28,
        // closeImage is 14, margin is 43 and restaurantNameMargin is 28.
        int newTruck = (int) (height * 0.0149);
        int closeImage = (int) (height * 0.0075);

        int margin = (int) (height * 0.0224);
        int restaurantNameMargin = (int) (height * 0.0149);
        int margin1 = (int) (width * 0.0988);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View orderTypeDialog = getLayoutInflater().inflate(R.layout.order_type_later_layout, null);
        dialogBuilder.setView(orderTypeDialog);
        AlertDialog alertDialog1 = dialogBuilder.create();
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being non-cancelable, the dialog can only be left through the ASAP, Later or close
        // controls. Each of their listeners dismisses it first.
        alertDialog1.setCancelable(false);
        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) orderTypeDialog.findViewById(R.id.orderTypeAlertRelativeLayout);
        TextView orderTypeAlertTitleTextView = (TextView) orderTypeDialog.findViewById(R.id.orderTypeAlertTitleTextView);
        ImageView closeImageView = (ImageView) orderTypeDialog.findViewById(R.id.closeImageView);
        final AlertDialog alert = alertDialog1;


        RelativeLayout asapLayout = (RelativeLayout) orderTypeDialog.findViewById(R.id.asapLayout);
        RelativeLayout laterLayout = (RelativeLayout) orderTypeDialog.findViewById(R.id.laterLayout);
        TextView asapTextView = (TextView) orderTypeDialog.findViewById(R.id.asapTextView);
        TextView laterTextView = (TextView) orderTypeDialog.findViewById(R.id.laterTextView);
        ImageView asapImageView = (ImageView) orderTypeDialog.findViewById(R.id.asapImageView);
        ImageView laterImageView = (ImageView) orderTypeDialog.findViewById(R.id.laterImageView);
        TextView asapDividerTextView = (TextView) orderTypeDialog.findViewById(R.id.asapDividerTextView);
        TextView laterDividerTextView = (TextView) orderTypeDialog.findViewById(R.id.laterDividerTextView);

        RelativeLayout.LayoutParams alertParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        alertParams.setMargins(margin1, margin, margin1, restaurantNameMargin);
        orderTypeAlertRelativeLayout.setLayoutParams(alertParams);
        orderTypeAlertRelativeLayout.setPadding(pixel * 2, 0, pixel, margin);
        asapLayout.setLayoutParams((RelativeLayout.LayoutParams) asapLayout.getLayoutParams());
        asapLayout.setPadding(0, 0, pixel3, 0);

        laterLayout.setLayoutParams((RelativeLayout.LayoutParams) laterLayout.getLayoutParams());
        laterLayout.setPadding(0, 0, pixel3, 0);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        titleParams.setMargins(0, margin, 0, newTruck);
        orderTypeAlertTitleTextView.setLayoutParams(titleParams);
        RelativeLayout.LayoutParams crsClseImgLayout = (RelativeLayout.LayoutParams) closeImageView.getLayoutParams();
        crsClseImgLayout.width = pixel4;
        crsClseImgLayout.height = pixel4;
        closeImageView.setLayoutParams(crsClseImgLayout);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)
                asapImageView.getLayoutParams();
        textParams.width = vehicleWidth;
        textParams.height = vehicleHeight;
        asapImageView.setLayoutParams(textParams);
        RelativeLayout.LayoutParams laterImageLayoutParams = (RelativeLayout.LayoutParams)
                laterImageView.getLayoutParams();
        laterImageLayoutParams.width = vehicleWidth;
        laterImageLayoutParams.height = vehicleHeight;
        laterImageView.setLayoutParams(laterImageLayoutParams);
        RelativeLayout.LayoutParams createAccAsapDividerTextViewParams = (RelativeLayout.LayoutParams) asapDividerTextView.getLayoutParams();
        createAccAsapDividerTextViewParams.setMargins(0, closeImage, pixel3, closeImage);
        asapDividerTextView.setLayoutParams(createAccAsapDividerTextViewParams);
        RelativeLayout.LayoutParams createAccLaterDividerTextViewParams = (RelativeLayout.LayoutParams) laterDividerTextView.getLayoutParams();
        createAccLaterDividerTextViewParams.setMargins(0, closeImage, pixel3, closeImage);
        laterDividerTextView.setLayoutParams(createAccLaterDividerTextViewParams);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, orderTypeAlertTitleTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, asapTextView, laterTextView);

        // The dialog reads restaurantOrderType without a null check, so it must be set before this
        // method is called or the call throws.
        boolean isLaterEnable = restaurantOrderType.getAdvancedOrderingEnabled();
        boolean isASAPDisabled = restaurantOrderType.getAdvanceOnly();

        // Later is shown only when advanced ordering is on and the is_od_later_option_enabled flag
        // is true. When the flag is off, ASAP is shown even for an advance-only restaurant, so at
        // least one option always stays visible.
        if (isLaterEnable) {
            if (isASAPDisabled) {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    asapLayout.setVisibility(View.GONE);
                    asapDividerTextView.setVisibility(View.GONE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);
                } else {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }
            } else {
                if (getResources().getBoolean(R.bool.is_od_later_option_enabled)) {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.VISIBLE);
                    laterDividerTextView.setVisibility(View.VISIBLE);
                } else {
                    asapLayout.setVisibility(View.VISIBLE);
                    asapDividerTextView.setVisibility(View.VISIBLE);
                    laterLayout.setVisibility(View.GONE);
                    laterDividerTextView.setVisibility(View.GONE);
                }
            }
        } else {
            asapLayout.setVisibility(View.VISIBLE);
            asapDividerTextView.setVisibility(View.VISIBLE);
            laterLayout.setVisibility(View.GONE);
            laterDividerTextView.setVisibility(View.GONE);
        }
        AppUtil.setADALabel(orderTypeAlertTitleTextView, getResources().getString(R.string.theme_one_when_order_type_popup_title_text));
        AppUtil.setADALabel(closeImageView,
                "Double tap close and go back to " + slideMenuTitleTextView.getText().toString());
        AppUtil.setADALabel(asapLayout,
                "Double tap to select " + getResources().getString(R.string.theme_one_when_order_type_popup_asap_text));
        AppUtil.setADALabel(laterLayout,
                "Double tap to select " + getResources().getString(R.string.theme_one_when_order_type_popup_later_text));

        asapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                createProgressBar();
                // A signed-in user with a card number needs a fresh authorization grant first.
                // CURRENT_API_CALL records which request to resume once that grant returns, so it
                // must be set before the grant call.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "post_update_multiple_order_time";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    // Without a card number, the order time is set to "now" directly. The mode
                    // string is "Curbside" or "takeout", depending on the vehicle manager's
                    // current choice.
                    if (VehicleManagerOD.getInstance(NewOrderActivity.this).isCurbside()) {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "Curbside", "now", "", "");
                    } else {
                        apiService.makeOrderTypeMultipleTimeUpdate(getBasketId(), "takeout", "now", "", "");
                    }
                }
            }
        });
        laterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                laterFunctionality();
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * This follows the same pattern as ASAP. Signed-in users go through the authorization grant
     * with "post_orders_list_tag" set as the pending call. Other users request the basket list
     * directly, with no progress bar shown.
     */
    void laterFunctionality() {
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            createProgressBar();
            CURRENT_API_CALL = "post_orders_list_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeBasketListRequestOD(getBasketId());
        }
    }

    /**
     * This resolves the store id for the chosen provider and sets the current ApiProvider to
     * match. It then either starts a fresh basket or reuses the existing one, depending on whether
     * the saved store id changed.
     */
    public void makeSelectedStoreRequest(final JSONObject restaurantJsonObject, final OrderServiceTypeObj orderServiceTypeObj) {
        String strStoreId = "";
        boolean isOLO;
        // On the pure OLO path, restaurantJsonObject must hold a "restaurants" array, because
        // there is no null check before length(). vendorID is set only when an entry's extref
        // matches the store code, ignoring case.
        if (isOlOProviderEnabled && !isMMProviderEnabled) {
            isOLO = true;
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            setRestaurantObject(restaurantJsonObject);
            JSONArray jsonArray = restaurantJsonObject.optJSONArray("restaurants");

            if (jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                    // strStoreId is overwritten on every pass through the loop. If no extref
                    // matches, it ends as the last entry's id while vendorID keeps its earlier
                    // value.
                    strStoreId = jsonObject.optString("id");
                    String extRef = jsonObject.optString("extref");
                    if (store != null && store.getCode().equalsIgnoreCase(extRef)) {
                        vendorID = strStoreId;
                        break;
                    }
                }
            }
        } else {
            if (restaurantJsonObject != null && restaurantJsonObject.length() > 0) {
                setRestaurantObject(restaurantJsonObject);
            }
            // On the mixed or MM path, orderServiceTypeObj and store must be non-null. OLO is used
            // only when the provider is "OlO" and the restaurant's extref matches the store code;
            // everything else falls to MM.
            Restaurant restaurant = orderServiceTypeObj.getRestaurant();
            if (orderServiceTypeObj.getApiProvider().equalsIgnoreCase("OlO") && restaurant.getExtRef().equalsIgnoreCase(store.getCode())) {
                isOLO = true;
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
                strStoreId = restaurant.getId();
                vendorID = restaurant.getId();
            } else {
                isOLO = false;
                ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
                strStoreId = restaurant.getId();
                vendorID = restaurant.getId();
            }
        }


        // An empty id at this point, for example from an empty restaurants array, only shows a
        // toast, and no navigation happens.
        if (!TextUtils.isEmpty(strStoreId)) {
            if (isOLO) {
                if (isStoreIdAvailable()) {
                    // Switching to a different store discards the old basket. That means clearing
                    // the basket id, the item count and the cached cost before the new id is
                    // saved.
                    if (!getLastStoreID().equalsIgnoreCase(strStoreId)) {
                        myPref.setStringValue("BasketID", "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                        saveStoreID(strStoreId);
                        showNextScreen(strStoreId);
                        myPref.setStringValue("basketCost", "");
                    } else {
                        // For the same store, the saved basket is kept. It is transferred only
                        // when the basket screen is flagged to show; otherwise the menu opens.
                        if (!isShowBasketScreen()) {
                            showMenuScreen(strStoreId);
                        } else {
                            makeTransferBasketRequest(strStoreId);
                        }
                    }
                } else {
                    saveStoreID(strStoreId);
                    showNextScreen(strStoreId);
                }
            } else {
                if (isStoreIdAvailable()) {
                    // On the MM path a store switch also resets the catering state and stores an
                    // empty CreateBasket, so no earlier basket data carries over.
                    if (!getLastStoreID().equalsIgnoreCase(strStoreId)) {
                        myPref.setStringValue("BasketID", "");
                        if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
                            Utils.saveBasketProductListCount(getApplicationContext(), 0);
                        }
                        myPref.setBooleanValue("catering_add_more_clicked", false);
                        myPref.setStringValue("catering_item_request", "");
                        Utils.saveMmCreateBasketResponse(NewOrderActivity.this, new CreateBasket());
                        saveStoreID(strStoreId);
                        Utils.clearGetSubTotal();
                        myPref.setStringValue("basketCost", "");
                    }
                } else {
                    saveStoreID(strStoreId);
                }
                // The order service type is saved as JSON before navigation so later screens can
                // read it back.
                saveOrderServiceTypeObject(new Gson().toJson(orderServiceTypeObj));
                // The catering flag was just reset to false if the store changed, so a store
                // switch always leads to the catering details screen.
                if (!myPref.getBooleanValue("catering_add_more_clicked")) {
                    Intent mIntent = new Intent(NewOrderActivity.this, CateringDetailsScreenActivity.class);
                    mIntent.putExtra("storeId", vendorID);
                    mIntent.putExtra("store", store);
                    startActivity(mIntent);
                } else {
                    // parseInt throws if "OrderGuideID" is missing or not numeric.
                    int orderID = Integer.parseInt(AppUtil.getStringToPrefs(getApplicationContext(), "OrderGuideID"));
                    Intent intent = new Intent(NewOrderActivity.this, MenuActivity.class);
                    intent.putExtra("storeId", vendorID);
                    intent.putExtra("store", store);
                    intent.putExtra("order_or_store_id", orderID);
                    startActivity(intent);
                }

            }
        } else {
            Utils.showToastMessage(NewOrderActivity.this, "Store Id not found");
        }

    }

    /**
     * Open Dining creates an empty order, using the first saved delivery address when the order
     * type is delivery. All other providers create an OLO basket with the app key and auth token.
     */
    public void makeCreateBasketID(String storeId) {
        myPref.setStringValue("mayWeSuggestEnabledStore", "");
        vendorID = storeId;
        if (isOpenDiningProvider) {
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            // The progress bar is skipped during deep linking, but only on the Open Dining path.
            if (!Splash_Screen.isDeepLinkingEnabled) {
                createProgressBar();
            }
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "create_open_dining_order";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else if (myPref.getStringValue("ODOrderType").equalsIgnoreCase("delivery")) {
                List<ODAddress> addressList = myPref.getListValueOD("DeliveryAddress");
                if (addressList != null && addressList.size() > 0)
                    apiService.createEmptyOrderInOpenDining(storeId, myPref.getStringValue("ODOrderType"), addressList.get(0).getAddress(), addressList.get(0).getAddress_line_2(), addressList.get(0).getZip());
                else
                    apiService.createEmptyOrderInOpenDining(storeId, myPref.getStringValue("ODOrderType"), "", "", "");
            } else {
                apiService.createEmptyOrderInOpenDining(storeId, myPref.getStringValue("ODOrderType"), "", "", "");
            }
        } else {
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            createProgressBar();
            apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, storeId, Utils.getAuthToken(this));
        }

        // When this method is finished, the provider is never MM; an MM provider is switched to
        // OlO.
        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM)
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
    }

    public void showStoreInfoScreen(String strOrderOrStoreID, boolean isDeeplinking, String sourceOfDeeplink, String returnTransactionID) {
        // The stored store id is cleared when no basket exists, so the store info screen does not
        // assume an old selection.
        if (TextUtils.isEmpty(myPref.getStringValue("BasketID"))) {
            myPref.setStringValue("storeId", "");
        }
        StoreInfoActivity.start(this, store, strOrderOrStoreID, vendorID,
                isBottomsheetApplied, isSideDrawerLocationEnable, isDeeplinking, isFromBasket,
                sourceOfDeeplink, returnTransactionID, isBasketNotCreatedForOD);
    }

    /**
     * The progress bar is dismissed first, so the no-network toast and the order-type popup appear
     * without a spinner. When neither OLO nor Open Dining is enabled, this method does nothing
     * after dismissing.
     */
    private void showMenuScreen(String strOrderOrStoreID) {
        dismissProgressBar();
        if (isOloEnabled) {
            if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
                if (doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    showStoreInfoScreen(strOrderOrStoreID, false, null, "");
                } else {
                    Intent intent = new Intent(this, MenuActivity.class);
                    intent.putExtra("storeId", strOrderOrStoreID);
                    intent.putExtra("store", store);
                    startActivity(intent);
                }
            } else
                Toast.makeText(NewOrderActivity.this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        } else if (isOpenDiningProvider) {
            if (Utils.isNetworkAvailable(NewOrderActivity.this)) {
                // The store info screen is shown whenever doesShowStoreInfoScreen holds and no
                // deep link is active, whatever is_od_location_screen_nav_enabled says. The menu
                // opens directly only with that flag on and the info screen off. Every other case
                // falls to the order-type popup.
                if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    showStoreInfoScreen(strOrderOrStoreID, false, null, "");
                } else if (!getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    showStoreInfoScreen(strOrderOrStoreID, false, null, "");
                } else if (getResources().getBoolean(R.bool.is_od_location_screen_nav_enabled) && !Utils.doesShowStoreInfoScreen() && !Splash_Screen.isDeepLinkingEnabled) {
                    Intent intent = new Intent(this, MenuActivity.class);
                    intent.putExtra("storeId", strOrderOrStoreID);
                    intent.putExtra("store", store);
                    startActivity(intent);
                } else {
                    orderTypePopup();
                }

            } else
                Toast.makeText(NewOrderActivity.this, getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void makeTransferBasketRequest(String storeId) {
        JSONObject mJson = new JSONObject();
        try {
            // JSONObject.put throws only for invalid keys or values such as NaN, so this string
            // put normally succeeds. If it did fail, the transfer would still be sent with an
            // empty body.
            mJson.put("vendorid", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.makeBasketTransferRequest(getBasketId(), mJson);
    }

    /**
     * Opening the menu or creating a basket happens only when no basket transfer is pending. MM
     * and Open Dining use vendorID, which was set earlier in makeSelectedStoreRequest, while OLO
     * uses the storeId passed in.
     */
    public void showNextScreen(String storeId) {
        if (!isShowBasketScreen()) {
            if (isMMProviderEnabled) {
                showMenuScreen(vendorID);
            } else if (isOpenDiningProvider) {
                makeCreateBasketID(vendorID);
            } else {
                makeCreateBasketID(storeId);
            }
        } else {
            makeTransferBasketRequest(storeId);
        }
    }

    private void basketTransferResponse(String response) {
        dismissProgressBar();
        saveStoreObject(store);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // This line runs before the response is parsed. If addProductObj is null, the
            // exception is caught and no basket response is saved, but navigation to the basket
            // still goes ahead.
            myPref.setStringValue("catering_item_request", addProductObj.toString());
            CreateBasket mmCreateBasket = CreateBasketJSON.fromJSON(jsonObject);
            Utils.saveMmCreateBasketResponse(NewOrderActivity.this, mmCreateBasket);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The basket-screen flag is cleared so the next store selection does not trigger another
        // transfer.
        saveIsBasketScreen(false);
        if (ApiProvider.getInstance().isMMProvider()) {
            // For MM, vendorID is replaced by the saved "order_or_store_id", and the same id is
            // written into the saved basket address so the basket screen uses it.
            vendorID = myPref.getStringValue("order_or_store_id");
            SaveMmBasket basketAddress = Utils.retriveMmAddress();
            basketAddress.setStoreId(vendorID);
            Utils.saveMmBasketAddress(getApplicationContext(), basketAddress);
        }

        Intent intent = new Intent(this, BasketActivity.class);
        intent.putExtra("store", store);
        intent.putExtra("storeId", vendorID);
        intent.putExtra("IsItemQuantityScreen", true);
        intent.putExtra("isBasketTransferForMM", isBasketTransferForMM);
        // With the clear-stack option, FLAG_ACTIVITY_CLEAR_TOP is set and this activity finishes
        // before the basket opens, so back navigation does not return here.
        if (isBasketTransferIntentIsClearActivityInStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        }
        startActivity(intent);
    }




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
     * dialog is shown. The result comes back with request code MULTIPLE_PERMISSIONS.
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
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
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
     * dialog is shown and its result comes back as REQUEST_LOCATION in onActivityResult. A failure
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
                        status.startResolutionForResult(NewOrderActivity.this, REQUEST_LOCATION);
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
        // REQUEST_LOCATION is the location-settings dialog. If the user accepts and permission is
        // still missing, the permission dialog follows. If the user declines, the stores are
        // loaded and sorted by name.
        if (requestCode == REQUEST_LOCATION) {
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
                convertStringToDouble(myPref.getStringValue("locationMaxDistance"));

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

                convertStringToDouble(myPref.getStringValue("locationMaxDistance"));

                final List<Store> storeList = AppUtil.sPxAPI.nearbyLocations(NewOrderActivity.this,
                        mLocation.getLatitude(), mLocation.getLongitude(), nearByLocationDistance, null, mLocationStoreGroupCode);

                Log.d("Jalvivio", " Latitude: " + mLocation.getLatitude() + " ,Longitude: " + mLocation.getLongitude() + " storeList: " + storeList);

                if (storeList != null && !storeList.isEmpty()) {
                    // The first store returned is saved as "FirstStoreCode"; nothing is saved when
                    // the list is empty.
                    myPref.setStringValue("FirstStoreCode", storeList.get(0).getCode());
                    return storeList;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }
            // Success returns the store list, or null when none are found; onPostExecute adds it
            // to mStores.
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
            if (result instanceof List) {
                mStores.addAll((List<Store>) result);
                tempStores.addAll((List<Store>) result);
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


    /**
     * Saves the selected item off the UI thread, clears the large data holder, and then opens the
     * combo modifier screen or the quantity screen.
     */
    private class ProgressAsyncTask extends AsyncTask<Void, Void, Void> {

        String response;
        public ProgressAsyncTask(String resp) {
            this.response = resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The save has to come before the clear, because the clear discards the data that the
            // saved item depends on.
            saveSelectedItem(response);
            LargeDataHandler.clearObject();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dismissProgressBar();
            if (isComboItem) {
                callModifierActivity1(isComboItem, isUseDescriptions);
            } else {
                callModifierActivity(AddItemQuantityActivity.class);
            }
        }

        private void callModifierActivity(Class<AddItemQuantityActivity> classType) {


            Intent iqty = new Intent(NewOrderActivity.this, classType);

            iqty.putExtra("BackgroundImageUrl", selectedMenuImageUrl);
            iqty.putExtra("MenuName", selectedMenuName);
            iqty.putExtra("menu_category_name", product.getCategoryName());
            iqty.putExtra("MenuDescription", selectedMenuDescription);
            iqty.putExtra("Store", store);
            iqty.putExtra("itemprice", selectedItemPrice);
            iqty.putExtra("itemcalories", selectedItemCalories);
            iqty.putExtra("itemminquantity", minQuantity);
            iqty.putExtra("itemmaxquantity", maxQuantity);
            iqty.putExtra("deeplinkbackpresss", "deeplinkbackpresss");
            iqty.putExtra("fromCategoryGroup", isCategoryGroup);
            if (hierarchyItem != null && hierarchyItem.getGroupName() != null) {
                iqty.putExtra("categoryGroupName", hierarchyItem.getGroupName());
            }

            // The store is also written to preferences as JSON so later screens can read it
            // without the intent extra.
            Gson gson = new Gson();
            String storeIn = gson.toJson(store);
            myPref.setStringValue("Store", storeIn);

            startActivity(iqty);
        }
    }

    /**
     * To get User Information
     */
    public class RetrieveUserInformation extends AsyncTask<Void, Void, Object> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Cancelling here skips doInBackground; onCancelled then runs instead of
            // onPostExecute, so nothing else reacts to the missing connection.
            if (!AppUtil.isConnected(NewOrderActivity.this)) {

                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected Object doInBackground(Void... takeOutStr) {

            // Exceptions are returned instead of thrown so onPostExecute, which runs on the UI
            // thread, can choose the toast and navigation for each failure type.
            UserInformation userInformation;
            try {

                if (!isCancelled()) {
                    // The username comes from the cached token when present, otherwise from the
                    // fallback token lookup; a NullPointerException from either path is returned
                    // as a result rather than thrown.
                    userInformation = AppUtil.sPxAPI.getUserInformation(NewOrderActivity.this, AppUtil.sPxAPI.getTokenInfo() != null ? AppUtil.sPxAPI.getTokenInfo().getUsername() : AppUtil.sPxAPI.getTokenIfNull(NewOrderActivity.this).username);
                    return userInformation;
                }
                return null;

            } catch (IOException e) {
                return e;
            } catch (PxException e) {

                return e;
            } catch (PxInvalidTokenException e) {

                return e;
            } catch (NullPointerException ex) {

                return ex;
            }

        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // Results that arrive after the activity has begun finishing are dropped, so no toast,
            // navigation or preference write happens on a closing screen.
            if (isFinishing()) {
                return;
            }
            if (object instanceof IOException) {
                dismissProgressBar();
                // With Olo enabled the user stays on this screen after an error; otherwise the
                // error is shown and the app returns to the home screen.
                if (isOloEnabled) {
                    Toast.makeText(NewOrderActivity.this, ((IOException) object).getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtil.showToast(NewOrderActivity.this, ((Exception) object).getMessage(), true);
                    AppUtil.navigateHomeScreen(NewOrderActivity.this);
                }

            } else if (object instanceof PxException) {
                dismissProgressBar();
                if (isOloEnabled) {
                    Toast.makeText(NewOrderActivity.this, ((PxException) object).getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtil.showToast(NewOrderActivity.this, ((Exception) object).getMessage(), true);
                    AppUtil.navigateHomeScreen(NewOrderActivity.this);
                }

            } else if (object instanceof PxInvalidTokenException) {
                dismissProgressBar();
                AppUtil.navigateHomeScreen(NewOrderActivity.this);

            } else {
                // The background task returns either a UserInformation, a caught exception or null
                // (when cancelled before the call), so the cast only fails for an unexpected type;
                // a null result leaves userInfo at its previous value.
                try {
                    userInfo = (UserInformation) object;
                } catch (ClassCastException ex) {
                    dismissProgressBar();
                    ex.printStackTrace();
                }
                if (userInfo != null) {
                    userInfo = (UserInformation) object;
                    GPMAgeVerificationActivity.getUserModel(userInfo, getApplicationContext());
                    final String fName = userInfo.getFields().getFirstName();
                    final String lName = userInfo.getFields().getLastName();
                    settEmailID(userInfo.getFields().getEmail());
                    // The phone number is copied only on the first sign-in seen for Open Dining;
                    // the flag keeps later lookups from overwriting a number set since.
                    if (isOpenDiningProvider && !myPref.getBooleanValue("isUserAlreadySignedIn")) {
                        setMobileNumber(userInfo.getFields().getPhone());
                        myPref.setBooleanValue("isUserAlreadySignedIn", true);
                    }
                    myPref.setStringValue("userFirstName", fName);
                    myPref.setStringValue("userLastName", lName);
                    myPref.setStringValue("firstname", fName);
                    myPref.setStringValue("lastname", lName);
                    // The stored "emailaddress" is the email or the username depending on the
                    // build flag; it is later sent with the authorization grant request.
                    myPref.setStringValue("emailaddress", getResources().getBoolean(R.bool.is_email_as_username_enabled) ?
                            userInfo.getFields().getEmail() : userInfo.getFields().getUsername());
                    myPref.setStringValue("odemailaddress", userInfo.getFields().getEmail());
                    myPref.setStringValue("contactnumber", userInfo.getFields().getMobilePhone());
                    AppUtil.setUserNameValue(NewOrderActivity.this, userInfo.getFields().getUsername());

                    // The mobile number is cached only for builds whose home button shows a QR
                    // code or barcode and that enable mobile numbers; an empty phone is stored as
                    // null.
                    if ((getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("qrcode")
                            || getResources().getString(R.string.homescreen_button_feature).equalsIgnoreCase("barcode")) && getResources().getBoolean(R.bool.is_mobile_number_enabled)) {

                        if (userInfo.getFields().getMobilePhone() != null && !userInfo.getFields().getMobilePhone().equals("")) {
                            AppUtil.saveStringToPrefs(NewOrderActivity.this, "mobile_number", userInfo.getFields().getMobilePhone());

                        } else {
                            AppUtil.saveStringToPrefs(NewOrderActivity.this, "mobile_number", null);

                        }
                    }

                }
                // Open Dining users who are neither guests nor signed in go to the store info
                // screen; everyone else switches the API provider to Open Dining before loading
                // restaurants.
                if(isOpenDiningProvider) {
                    if (!AppUtil.getBoolToPrefs(NewOrderActivity.this, "isODGuest") && !isSignedIn) {
                        showStoreInfoScreen("", false, null ,"");
                    } else {
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        // A card number selects the authorization grant flow, tagged through
                        // CURRENT_API_CALL so the network callback can tell which response it
                        // receives; without one the restaurant is fetched by the splash screen's
                        // store id.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "get_restaurants_by_id_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.getRestaurantsByIdOpenDining(Splash_Screen.storeId);
                        }
                    }
                }
            }
        }


    }

    /**
     * To get store object using store code
     */
    private class GetStoreDetailsOD extends AsyncTask<Void, Void, Object> {
        private String code;

        GetStoreDetailsOD(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is created before the connectivity check, so a cancelled task
            // leaves it for the home screen navigation in onCancelled.
            createProgressBar();


            if (!AppUtil.isConnected(NewOrderActivity.this)) {

                AppUtil.notConnectedToast(NewOrderActivity.this);
                cancel(true);

            }
        }

        /**
         * Cancellation happens only when there is no connection here; the task reference is
         * released and the user is sent home.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
            AppUtil.navigateHomeScreen(NewOrderActivity.this);
        }

        @Override
        protected Object doInBackground(Void... unUsedHere) {

            try {
                // Any failure, including a runtime one, is returned as a result so onPostExecute
                // handles it on the UI thread.
                return AppUtil.sPxAPI.getStoresByCodeNumber(NewOrderActivity.this, code);
            } catch (Exception ex) {

                return ex;
            }

        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);

            // On error the message is shown, the task reference is cleared and the user returns
            // home.
            if (object instanceof Exception) {
                dismissProgressBar();
                Toast.makeText(NewOrderActivity.this, ((Exception) object).getMessage(), Toast.LENGTH_LONG).show();
                mTask = null;
                AppUtil.navigateHomeScreen(NewOrderActivity.this);
            } else {
                storeDeep = (Store) object;
                // A store without a code is treated as not found and leads home, the same as an
                // error.
                if (storeDeep != null && storeDeep.getCode() != null) {

                    // The fetched store is saved and becomes the current store before any deep
                    // link restaurant data is stored.
                    saveStoreObject(storeDeep);
                    mTask = null;
                    store = storeDeep;

                    // For a deep-linked restaurant the order type is set to takeout and the
                    // restaurant object and vendor id are saved; a failure there is only logged,
                    // leaving the store already saved.
                    if (restaurantDeepLinking != null) {

                        try {
                            myPref.setStringValue("ODOrderType", "takeout");
                            saveRestaurantObjandID(ODRestaurantObj, vendorID);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    mTask = null;
                    AppUtil.navigateHomeScreen(NewOrderActivity.this);
                }

            }
        }
    }
}
