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
}
