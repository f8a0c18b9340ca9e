package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.orderahead.adapter.StoreListAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewOrderActivity extends BaseActivity
		implements View.OnClickListener, NetworkListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OdCapacityInterface,
		ODResturantInterface {

	ImageView newOrderListIconImageView;
	private LocationRequest locationRequest;
	private GoogleApiClient mGoogleApiClient;
	private LocationSettingsRequest.Builder locationSettingsRequest;
	RelativeLayout searchLayout;
	EditText locationSearchEditText;
	ImageView clearSearchImageView;
	LinearLayout locationOptionsLinearLayout;
	RelativeLayout locationFilterRelativeLayout;
	TextView noLocationFoundTextView;
	ImageView locationFilterImageView, slideMenuImageView, slideMenuHomeImageView;
	ImageView currentPlaceMapImageView;
	RelativeLayout rl_maplistsetlayout;
	RelativeLayout slideMenuLayout;
	TextView slideMenuTitleTextView;
	GoogleMap map;
	MapView supportMapFragment;
	int width, height;
	private boolean isSideDrawerLocationEnable;
	private RelativeLayout splashRelativeLayout;
	private boolean isOloEnabled = false, isSignedIn = false;
	private boolean isOlOProviderEnabled = false, isMMProviderEnabled = false;
	private boolean isOpenDiningProvider = false;
	com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	LinearLayout mapLayout;
	boolean iscitysearchenabled, isstatecitysearchenabled;
	StoreListAdapter storeListAdapter;
	private String title = null;
	private String from = null;

	private String selectedOrderServiceType = "";
	private FrameLayout locationLayout;
	RecyclerView locationRecyclerView;
	LinearLayout layoutOrderProgressBar;
	private List<Store> mStores;
	private boolean isBasketTransferIntentIsClearActivityInStack, isBasketTransferForMM;
	FloatingActionButton favoriteDisableIconImageView;
	LinearLayout newOrderParentLinearLayout;

	ApiService apiService;
	private String CURRENT_API_CALL = "";

	CreateBasket basket;
	LinearLayout locationFilterOptionLinearLayout;
	private boolean isFromBasket = false;
	Restaurant restaurantOrderType = null;

	String finalDay;
	String finalTime;
	String orderingFor;
	private Date odSelectedDateInPicker;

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




	private HashMap<Marker, Integer> mHashMap = new HashMap<Marker, Integer>();
	Map<Marker, Store> mapMarker;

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
}
