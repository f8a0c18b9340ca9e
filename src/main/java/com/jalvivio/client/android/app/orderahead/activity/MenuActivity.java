/*
 * Displays a store's menu as a two-column grid of categories, with the store's name and address
 * above it and a review-basket bar below. onCreate binds and sizes the views and reads the launch
 * intent. onResume reads the intent again and calls resumeMethod, which sets the basket bar and
 * ends in updateOrderServiceType; that method chooses the ApiProvider and loads the menu from the
 * Utils.menuLocalResponse cache or through ApiService. Replies reach onResponse and onError by tag
 * and end in getMenuResponse. With is_open_dining_enabled set, updateMenuSection adds
 * recommendations and addMenuCategories can regroup categories by the response's hierarchy.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.MenuListAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.SelectOrderServiceTypeAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderServiceSelectionJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ProductJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RecentOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceType;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.RecentOrderProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.StoreResponseDatabase;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.GridSpacingItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the details card, the basket bar and the home icon, and
 * passed to ApiService as its NetworkListener. Every API reply for this screen therefore arrives
 * in onResponse or onError, and a tag string there selects the handling.
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

	private static final String TAG = "Jalvivio";
	/**
	 * Used with setTextScaleX, so it widens the glyphs horizontally rather than adding space
	 * between letters: at 1.2 the text is drawn 20 percent wider. It is applied only when
	 * is_letter_spacing_applied is set.
	 */
	private static final float LETTER_SPACING = 1.2F;

	public static final String FROM_MENU = "fromMenu";
	public static final String DISTRIBUTION_TYPE = "distributionType";
	public static final String FULL_FILLMENT_DATE_AND_TIME = "fulfillmentDateTime";
	public static final String ADDRESSLINE1 = "addressLine1";
	public static final String ADDRESSLINE2 = "addressLine2";
	public static final String CITY = "addressCity";
	public static final String STATE = "addressState";
	public static final String ZIPCODE = "addressZipcode";

	public static final String NUMBER_OF_GUEST = "numberOfGuests";
	public static final String NAVIGATE_FROM_MENU_SCREEN = "navigate_from_menu_screen";
	public static final String IS_ENABLE_REVIEW_BASKET_BUTTON = "IsEnableReviewBasketButton";
	public static final String PRICE_ARG = "Price";
	private String price;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate, so other classes
	 * can reach this screen without a reference being passed to them.
	 */
	public static Activity menuActivity;
	private static final String BASKET_ID = "BasketID";
	public static final String STORE_ID = "storeId";
	public static final String SERVICE_CHANNEL_ID = "serviceChannelId";
	public static final String STORE = "store";
	public static final String ORDER_OR_STORE_ID = "order_or_store_id";
	ImageView slideMenuImageView, slideMenuCartImageView, slideMenuFilterImageView, slideMenuHomeImageView,
			menuBackgroundImageView;
	private ProgressDialog mProgressDialog;

	//Views
	TextView slideMenuTitleTextView, slideMenuResetTextView, detailNameTextView, detailAddressTextView, detailPinCodeTextView,
			detailTextView, reviewBasketTextView, descriptionTextView;
	RecyclerView detailRecyclerView, orderTypeSelectionRecyclerView;
	RelativeLayout slideMenuLayout;
	LinearLayout layoutOrderProgressBar;
	FrameLayout detailLayout;
	private GridLayoutManager gridLayoutManager;
	public static int FROMMENUACTIVITY = 1;
	private boolean isShowOrderTypeChange;
	private boolean isBasketTransferIntentIsClearActivityInStack;
	boolean isEnableReviewBasketButton;
	public static final String ORDER_SERVICE_TYPE_LIST = "order_service_type_list";
	/**
	 * Public and static, so it is shared by all instances and outlives any one of them.
	 * addMenuCategories replaces it with the result of setHierarchyList and may insert a
	 * recommendation entry at index 0.
	 */
	public static List<HierarchyItem> hierarchyList = new ArrayList<>();
	Dialog gifDialog;
	boolean isgifavailable;
	boolean newDesignEnabled;

	//API
	ApiService apiService;
	Restaurant restaurant;

	/**
	 * Builds the launch intent. orderOrStoreId goes in as an int, and fetchIntent reads it back
	 * with getIntExtra defaulting to 0. The clear flag is stored under IsClearActivityInStack so
	 * that onBackPressed can later route to NewOrderActivity. With the flag set,
	 * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MenuActivity in the task.
	 */
	public static void start(Context context, Store store, String storeId, int orderOrStoreId, boolean isClearActivityInStack) {
		Intent intent = new Intent(context, MenuActivity.class);
		intent.putExtra(STORE_ID, storeId);
		intent.putExtra(STORE, store);
		intent.putExtra(ORDER_OR_STORE_ID, orderOrStoreId);
		intent.putExtra("IsClearActivityInStack", isClearActivityInStack);
		if (isClearActivityInStack) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}

	int width, height;

	Store mStore;
	String storeOrOrderguideID;
	String storeId;
	String extStoreNumber = "";
	List<OrderServiceType> orderServiceTypeList = new ArrayList<>();
	JSONArray selectedRestaurantArray = new JSONArray();

	boolean isCateringSelected = false;

	com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	public static final String SELECTED_ORDER_SERVICE_TYPE = "selected_order_service_type";
	private String selectedOrderTypeValue = "";
	CardView detailContainerCardView, detailActionCardView;

	Menu menu;
	MenuListAdapter menuListAdapter;
	List<Category> menuCategoryList = new ArrayList<>();
	List<BasketProduct> recentProductList = new ArrayList<>();
	List<RecentOrderProduct> recentOrderProductList = new ArrayList<>();
	List<RecentOrderProduct> logicProductList = new ArrayList<>();
	List<Product> recommendedProductList = new ArrayList<>();

	/**
	 * Remembers why an authorization grant was requested. functionality sets it to get_menu before
	 * asking for the grant. The grant-success branch of onResponse continues with the menu request
	 * only while it holds that value.
	 */
	private String CURRENT_API_CALL = "";
	/**
	 * Limits grant recovery to one token refresh. onError sets it on the first grant failure; if
	 * the grant fails again while it is set, the error is shown instead of refreshing again. A
	 * grant success or a refresh failure resets it.
	 */
	private boolean isGrantRefreshAttempted = false;
	List<Category> tempMenuCategoryList = new ArrayList<>();
	public static final String BASKET_COST = "basketCost";
	private boolean isOloEnabled = false;
	private boolean isMMProviderEnabled = false;
	Boolean isMenuRecommendationAvailable = false;
	/**
	 * Holds the empty-menu alert built by setMenuAdapterFromLocal or updateMenuSection, so that
	 * onResume can dismiss it. It stays null until a menu with no categories has been handled.
	 */
	private CustomDialogModal menuAlertDialog = null;

	/**
	 * Order matters here. setInitializeViews must find the views before fetchIntent writes the
	 * store name and address into them. setDynamicValues sizes views from width and height read
	 * above, and a 0 value makes every derived size 0. The menu is not loaded here; onResume runs
	 * afterwards and starts the load through resumeMethod.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(MenuActivity.this);
		width = myPref.getIntValue("ScreenWidth");
		height = myPref.getIntValue("ScreenHeight");

		apiService = new ApiService(this, this, getClass().getSimpleName());
		// Creates the shared AppUtil.sPxAPI once. functionality and the token handlers read its
		// card number and token info, so it has to exist before any reply arrives.
		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
		}

		isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
		isMMProviderEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);

		menuActivity = this;
		setInitializeViews();
		fetchIntent();
		changeFontType();
		setDynamicValues();
		updatedMenuVisibility();
		setOnClickListeners();
	}

	/**
	 * Resolves mStore, storeId and storeOrOrderguideID from the stored restaurant and store
	 * objects, the intent and preferences, then fills the header text. It runs from onCreate and
	 * again on every onResume, so values left in fields by an earlier pass can shape later ones.
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		if (getIntent() != null){
			isBasketTransferIntentIsClearActivityInStack =  getIntent().getBooleanExtra("IsClearActivityInStack", false);
			isShowOrderTypeChange =  getIntent().getBooleanExtra("IsShowOrderTypeChange", false);
			// A store object already saved and returned by getStoreObject wins over the STORE
			// extra. The extra is read and saved only when nothing was stored.
			mStore = getStoreObject();
			if (mStore == null){
				mStore = (Store)intent.getSerializableExtra(STORE);
				if (mStore != null)
					saveStoreObject(mStore);
			}
			// This local variable shadows the restaurant field that updateOrderServiceType fills.
			// When the restaurant has a non-empty coText, that text is saved to preferences under
			// ODCustomThankyouDescription.
			Restaurant restaurant = getRestaurantObject();
			if (restaurant != null){
				if (restaurant.getcoText() != null && !TextUtils.isEmpty(restaurant.getcoText()))
				{
					Log.e("getcotext", ""+ restaurant.getcoText());
					AppUtil.saveStringToPrefs(getApplicationContext(), "ODCustomThankyouDescription", restaurant.getcoText());
				}
			}
			// With a restaurant id, that id becomes the store id. It is also the menu id when
			// ApiProvider reports isOlOEnabled or isOpenDining. Otherwise the menu id is the int
			// ORDER_OR_STORE_ID extra turned into text, so a missing extra gives "0".
			if (restaurant!=null && !TextUtils.isEmpty(restaurant.getId())){
				storeId = restaurant.getId();
				if (ApiProvider.isOlOEnabled || ApiProvider.isOpenDining){
					storeOrOrderguideID = restaurant.getId();
				}else {
					storeOrOrderguideID = String.valueOf(intent.getIntExtra(ORDER_OR_STORE_ID, 0));
					Log.d("mmstore", storeOrOrderguideID);
				}
			}else{
				storeId = intent.getStringExtra(STORE_ID);
				if (ApiProvider.isOlOEnabled ){
					storeOrOrderguideID = intent.getStringExtra(STORE_ID);
					setLastOrderGuideId(storeOrOrderguideID);
				}else {
					// Without a restaurant and outside OlO, an extra of 0 falls back to the
					// OrderGuideID preference. Example: an extra of 0 and an empty preference
					// leave the field empty, the isEmpty check sets it to "0", and the check below
					// replaces that with the STORE_ID extra. A non-zero extra is used only while
					// the field is still empty, so a repeat call from onResume keeps the earlier
					// value.
					int orderOrStoreIDArg = intent.getIntExtra(ORDER_OR_STORE_ID, 0);
					if (orderOrStoreIDArg == 0){
						storeOrOrderguideID = AppUtil.getStringToPrefs(getApplicationContext(), "OrderGuideID");
					}

					if(TextUtils.isEmpty(storeOrOrderguideID))
						storeOrOrderguideID = String.valueOf(orderOrStoreIDArg);
				}
			}

			// Both "0" and an empty text mean no usable menu id was found, so the STORE_ID extra
			// is used as the last source.
			if (storeOrOrderguideID.equalsIgnoreCase("0") || storeOrOrderguideID.isEmpty()){
				storeOrOrderguideID = intent.getStringExtra(STORE_ID);
			}

			// When neither the restaurant nor the intent supplied a store id, the StoreId
			// preference from getLastStoreID is used. If that is empty too, the id is the empty
			// string, so storeId is not left null.
			if (TextUtils.isEmpty(storeId) || storeId.length() == 0){
				if (TextUtils.isEmpty(getLastStoreID())){
					storeId = "";
				}else{
					storeId = getLastStoreID();
				}
			}

			Log.d(TAG, "StoreId"+ storeId);

			isEnableReviewBasketButton = intent.getBooleanExtra(IS_ENABLE_REVIEW_BASKET_BUTTON, false);
			price = intent.getStringExtra(PRICE_ARG);

			if (mStore != null){
				if (mStore.getName() != null)
					detailNameTextView.setText(mStore.getName());

				ViewCompat.setAccessibilityDelegate(detailNameTextView, new AccessibilityDelegateCompat() {
					@Override
					public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
						super.onInitializeAccessibilityNodeInfo(host, info);
						info.setHeading(true);
					}
				});

				// Joins the address parts with separators that depend on which parts are present.
				// With address1 A and city C the text is "A, C,"; with only C it is "C,"; with
				// only A it is "A, "; with neither it is empty. getAddress itself must return a
				// non-null object here.
				if (mStore.getAddress().getAddress1()!=null && mStore.getAddress().getCity()!=null){
					detailAddressTextView.setText(mStore.getAddress().getAddress1() + ", " + mStore.getAddress().getCity()+",");
				} else if (mStore.getAddress().getAddress1()==null && mStore.getAddress().getCity()!=null){
					detailAddressTextView.setText(mStore.getAddress().getCity()+",");
				} else if (mStore.getAddress().getAddress1()!=null && mStore.getAddress().getCity()==null){
					detailAddressTextView.setText(mStore.getAddress().getAddress1()+", ");
				} else if (mStore.getAddress().getAddress1()==null && mStore.getAddress().getCity()==null){
					detailAddressTextView.setText("");
				}
				// Country and postal code follow the same pattern, joined by a hyphen. Country X
				// and code Y give "X-Y", and either one alone is shown by itself.
				if (mStore.getAddress().getCountry()!=null && mStore.getAddress().getPostalCode()!=null){
					detailPinCodeTextView.setText(mStore.getAddress().getCountry() + "-" + mStore.getAddress().getPostalCode());
				} else if (mStore.getAddress().getCountry()==null && mStore.getAddress().getPostalCode()!=null){
					detailPinCodeTextView.setText(mStore.getAddress().getPostalCode());
				}else if (mStore.getAddress().getCountry()!=null && mStore.getAddress().getPostalCode()==null){
					detailPinCodeTextView.setText(mStore.getAddress().getCountry());
				}else if (mStore.getAddress().getCountry()==null && mStore.getAddress().getPostalCode()==null){
					detailPinCodeTextView.setText("");
				}
				// The store code copied here is the same value that functionality, getMenuResponse
				// and updateOrderServiceType read from mStore for cache keys and lookups.
				extStoreNumber = mStore.getCode();
			}
			Log.d(TAG," The extstore number: "+extStoreNumber);
		}
	}

	/**
	 * Binds every view by id and hides the cart, reset, filter and review-basket controls;
	 * resumeMethod and updateOrderServiceType later decide whether the basket bar shows. It also
	 * reads the gif and design flags that decide which loading dialog is used.
	 */
	private void setInitializeViews(){
		slideMenuLayout = findViewById(R.id.slideMenuLayout);
		slideMenuImageView = findViewById(R.id.slideMenuImageView);
		slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
		slideMenuCartImageView = findViewById(R.id.slideMenuCartImageView);
		slideMenuResetTextView = findViewById(R.id.slideMenuResetTextView);
		slideMenuFilterImageView = findViewById(R.id.slideMenuFilterImageView);
		slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
		detailLayout = findViewById(R.id.detailLayout);
		detailNameTextView = findViewById(R.id.detailNameTextView);
		detailAddressTextView = findViewById(R.id.detailAddressTextView);
		detailPinCodeTextView = findViewById(R.id.detailPinCodeTextView);
		detailTextView = findViewById(R.id.detailTextView);
		detailRecyclerView = findViewById(R.id.detailRecyclerView);
		reviewBasketTextView = findViewById(R.id.reviewBasketTextView);
		detailContainerCardView = findViewById(R.id.detailContainerCardView);
		detailActionCardView = findViewById(R.id.detailActionCardView);
		menuBackgroundImageView = findViewById(R.id.menuBackgroundImageView);
		orderTypeSelectionRecyclerView = findViewById(R.id.orderTypeSelectionRecyclerView);
		slideMenuTitleTextView.setText(getString(R.string.menu_title_text));
		slideMenuCartImageView.setVisibility(View.GONE);
		slideMenuResetTextView.setVisibility(View.GONE);
		slideMenuFilterImageView.setVisibility(View.GONE);
		reviewBasketTextView.setVisibility(View.GONE);
		isgifavailable = AppUtil.isGifAvaialble(MenuActivity.this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// The gif dialog is built once here and reused. functionality and createProgressDialog
		// show it, and getMenuResponse and dismissProgressDialog dismiss it, whenever
		// is_design1_enabled is set and a gif is available.
		gifDialog = AppUtil.showValidSelectionDialog(MenuActivity.this);

		// With isOloEnabled set and isMMProviderEnabled clear, the order-type selector is hidden.
		// updateOrderServiceType fills the selector only when isMMProviderEnabled is set.
		if (isOloEnabled && !isMMProviderEnabled){
			orderTypeSelectionRecyclerView.setVisibility(View.GONE);
		}
		layoutOrderProgressBar = findViewById(R.id.layoutOrderProgressBar);

		//Accesibility
		ViewCompat.setAccessibilityDelegate(slideMenuTitleTextView, new AccessibilityDelegateCompat() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.setHeading(true);
			}
		});

		AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.main_menu_home_icon_navigation_ada_text));

		if (mStore != null){
			if (mStore.getName()!=null)
				AppUtil.setADALabel(slideMenuTitleTextView, mStore.getName()+getString(R.string.menu_title_text));
		}

		AppUtil.setADALabelWithRoleAndHeading(detailActionCardView, getResources().getString(R.string.main_menu_store_details_button_ada_text), "button", false);
	}

	/**
	 * Sizes views as fixed fractions of the screen size stored in preferences, truncating to whole
	 * pixels. For a 1080 by 1920 screen, the top bar is 0.0899 × 1920 = 172 px high, its side
	 * margins are 0.037 × 1080 = 39 px, the menu icon is 0.0617 × 1080 = 66 px square, and the
	 * order-type margins are 0.1852 × 1080 = 200 px. Each LayoutParams cast must match the view's
	 * parent in the layout, or a ClassCastException is thrown.
	 */
	private void setDynamicValues(){
		int slideMenuLayoutHeight = (int) (0.0899 * height);
		int slideMenuMarginBothSide = (int) (0.037 * width);
		int slideMenuImageViewWidthHeight = (int) (0.0617 * width);
		int slideMenuCartImageViewWidthHeight = (int) (0.0864 * width);
		int detailLayoutMargingLeftRight = (int) (0.0247 * width);
		int detailLayoutHeight = (int) (0.329 * height);
		int cardContainerMarginLeftRight = (int) (0.0247 * width);
		int cardContainerMarginBottom = (int) (0.045 * height);
		int detailActionCardViewMarginRight = (int) (0.0247 * width);
		int detailActionCardViewRegularChange = (int) (0.0075 * height);
		int menuBackgroundImageViewHeight = (int) (0.266 * height);
		int slideMenuHomeImageViewWidthHeight = (int) (0.0864 * width);
		int detailContainerCardViewHeight = (int) (0.1307 * height);
		int reviewBasketTextViewHeight = (int) (0.085 * height);
		int orderTypeSelectionRecyclerViewMarginSide = (int) (0.1852* width);

		LinearLayout.LayoutParams slideMenuLayoutLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
		slideMenuLayoutLayoutParams.height = slideMenuLayoutHeight;
		slideMenuLayout.setLayoutParams(slideMenuLayoutLayoutParams);

		RelativeLayout.LayoutParams slideMenuImageViewParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
		slideMenuImageViewParams.setMargins(slideMenuMarginBothSide, 0, slideMenuMarginBothSide, 0);
		slideMenuImageViewParams.width = slideMenuImageViewWidthHeight;
		slideMenuImageViewParams.height = slideMenuImageViewWidthHeight;
		slideMenuImageView.setLayoutParams(slideMenuImageViewParams);

		LinearLayout.LayoutParams slideMenuCartImageViewParams = (LinearLayout.LayoutParams) slideMenuCartImageView.getLayoutParams();
		slideMenuCartImageViewParams.setMargins(0, 0, slideMenuMarginBothSide, 0);
		slideMenuCartImageViewParams.width = slideMenuCartImageViewWidthHeight;
		slideMenuCartImageViewParams.height = slideMenuCartImageViewWidthHeight;
		slideMenuCartImageView.setLayoutParams(slideMenuCartImageViewParams);

		RelativeLayout.LayoutParams detailLayoutParams = (RelativeLayout.LayoutParams) detailLayout.getLayoutParams();
		detailLayoutParams.setMargins(0, 0, 0, 0);
		detailLayoutParams.height = detailLayoutHeight;
		detailLayout.setLayoutParams(detailLayoutParams);

		LinearLayout.LayoutParams detailNameTextViewParams = (LinearLayout.LayoutParams) detailNameTextView.getLayoutParams();
		detailNameTextViewParams.setMargins(detailLayoutMargingLeftRight, 0, detailLayoutMargingLeftRight, 0);
		detailNameTextView.setLayoutParams(detailNameTextViewParams);

		LinearLayout.LayoutParams detailAddressTextViewParams = (LinearLayout.LayoutParams) detailAddressTextView.getLayoutParams();
		detailAddressTextViewParams.setMargins(detailLayoutMargingLeftRight, 0, detailLayoutMargingLeftRight, 0);
		detailAddressTextView.setLayoutParams(detailAddressTextViewParams);

		LinearLayout.LayoutParams detailPinCodeTextViewParams = (LinearLayout.LayoutParams) detailPinCodeTextView.getLayoutParams();
		detailPinCodeTextViewParams.setMargins(detailLayoutMargingLeftRight, 0, detailLayoutMargingLeftRight, 0);
		detailPinCodeTextView.setLayoutParams(detailPinCodeTextViewParams);

		detailTextView.setPadding(detailLayoutMargingLeftRight, 0, detailLayoutMargingLeftRight, 0);

		LinearLayout.LayoutParams detailRecyclerViewParams = (LinearLayout.LayoutParams) detailRecyclerView.getLayoutParams();
		detailRecyclerViewParams.setMargins(detailLayoutMargingLeftRight, 0, detailLayoutMargingLeftRight, 0);
		detailRecyclerView.setLayoutParams(detailRecyclerViewParams);

		LinearLayout.LayoutParams orderTypeSelectionRecyclerViewParams = (LinearLayout.LayoutParams) orderTypeSelectionRecyclerView.getLayoutParams();
		orderTypeSelectionRecyclerViewParams.setMargins(orderTypeSelectionRecyclerViewMarginSide, 0, orderTypeSelectionRecyclerViewMarginSide, 0);
		orderTypeSelectionRecyclerView.setLayoutParams(orderTypeSelectionRecyclerViewParams);

		RelativeLayout.LayoutParams reviewBasketTextViewParams = (RelativeLayout.LayoutParams) reviewBasketTextView.getLayoutParams();
		reviewBasketTextViewParams.height = reviewBasketTextViewHeight;
		reviewBasketTextView.setLayoutParams(reviewBasketTextViewParams);

		LinearLayout.LayoutParams slideMenuHomeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
		slideMenuHomeImageViewParams.setMargins(slideMenuMarginBothSide, 0, slideMenuMarginBothSide, 0);
		slideMenuHomeImageViewParams.width = slideMenuHomeImageViewWidthHeight;
		slideMenuHomeImageViewParams.height = slideMenuHomeImageViewWidthHeight;
		slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);
		// Gives the home icon initial focus, so keyboard navigation starts at it.
		slideMenuHomeImageView.requestFocus();

		LinearLayout.LayoutParams detailContainerCardViewParams = (LinearLayout.LayoutParams) detailContainerCardView.getLayoutParams();
		detailContainerCardViewParams.setMargins(cardContainerMarginLeftRight, 0, cardContainerMarginLeftRight, cardContainerMarginBottom);
		detailContainerCardView.setMinimumHeight(detailContainerCardViewHeight);
		detailContainerCardView.setLayoutParams(detailContainerCardViewParams);

		LinearLayout.LayoutParams detailActionCardViewParams = (LinearLayout.LayoutParams) detailActionCardView.getLayoutParams();
		detailActionCardViewParams.setMargins(0, 0, detailActionCardViewMarginRight, 0);
		// The action card gets the same inset both as view padding and as card content padding. On
		// a 1080 by 1920 screen the horizontal inset is 0.0247 × 1080 = 26, halved to 13 px, and
		// the vertical inset is 0.0075 × 1920 = 14 px.
		detailActionCardView.setPadding(detailActionCardViewMarginRight/2, detailActionCardViewRegularChange, detailActionCardViewMarginRight/2, detailActionCardViewRegularChange);
		detailActionCardView.setContentPadding(detailActionCardViewMarginRight/2, detailActionCardViewRegularChange, detailActionCardViewMarginRight/2, detailActionCardViewRegularChange);

		FrameLayout.LayoutParams menuBackgroundImageViewParams = (FrameLayout.LayoutParams) menuBackgroundImageView.getLayoutParams();
		menuBackgroundImageViewParams.height = menuBackgroundImageViewHeight;
		menuBackgroundImageView.setLayoutParams(menuBackgroundImageViewParams);
	}

	private void setOnClickListeners(){
		detailActionCardView.setOnClickListener(this);
		reviewBasketTextView.setOnClickListener(this);
		slideMenuHomeImageView.setOnClickListener(this);
	}

	public String getLastStoreID() {
		return myPref.getStringValue("StoreId");
	}

	/**
	 * Sends an analytics event through AppUtil, replacing a null action with "clicked" and a null
	 * label with "label" so that neither is passed on as null.
	 */
	public void setEventTracking(String actionLabel, String label) {
		AppUtil.setGoogleAnalyticsEventTracking(MenuActivity.this, 3, actionLabel == null ? "clicked" : actionLabel, label == null ? "label" : label);
	}

	/**
	 * Handles the three registered views. The details card opens StoreInfoActivity with the store,
	 * storeId and the menu id parsed back to an int; it needs a network connection and shows a
	 * toast otherwise. When DrawerActivity.orderingStoreValues equals "locations" in any case, the
	 * card just finishes this screen; a null value takes the StoreInfoActivity path.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.detailActionCardView) {
			setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.menu_details_button_action), detailTextView.getText().toString());
			if (DrawerActivity.orderingStoreValues!=null){
				if (DrawerActivity.orderingStoreValues.equalsIgnoreCase("locations")) {
					finish();
				}else {
					if (Utils.isNetworkAvailable(this)) {
						Intent intent = new Intent(MenuActivity.this, StoreInfoActivity.class);
						intent.putExtra(STORE, mStore);
						intent.putExtra(STORE_ID, storeId);
						intent.putExtra(ORDER_OR_STORE_ID, Utils.parseInt(storeOrOrderguideID));
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				if (Utils.isNetworkAvailable(this)) {
					Intent intent = new Intent(MenuActivity.this, StoreInfoActivity.class);
					intent.putExtra(STORE, mStore);
					intent.putExtra(STORE_ID, storeId);
					intent.putExtra(ORDER_OR_STORE_ID, Utils.parseInt(storeOrOrderguideID));
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (viewId == R.id.reviewBasketTextView) {
			// The basket screen receives the store id saved in the StoreId preference rather than
			// the storeId field, along with FROM_MENU set to true.
			Intent intentBasket = new Intent(MenuActivity.this, BasketActivity.class);
			intentBasket.putExtra(STORE, mStore);
			intentBasket.putExtra(STORE_ID, getLastStoreID());
			intentBasket.putExtra(FROM_MENU, true);
			startActivity(intentBasket);
		} else if (viewId == R.id.slideMenuHomeImageView) {
			Utils.showHomeScreen(this);
		}
	}

	/**
	 * Starts a network menu load. Without a connection it only shows a toast and opens no dialog.
	 * Otherwise it shows the loading dialog, which getMenuResponse or onError later dismisses, and
	 * sends the request. mStore must be non-null, because its code is stored and sent.
	 */
	private void functionality() {
		if (Utils.isNetworkAvailable(this)) {
			if (newDesignEnabled && isgifavailable){
				gifDialog.show();
			}else{
				mProgressDialog = Utils.showProgressDialog(MenuActivity.this, R.string.loading_title_label,R.string.loading_text_label);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}

			myPref.setStringValue("order_type_selected_store_id", mStore.getCode());

			// With is_open_dining_enabled, the provider is forced to OPENDINING. A user with a
			// card number first requests an authorization grant, and the menu request follows from
			// onResponse. Without a card number the tier menu is requested at once by store code.
			// Other configurations request the menu by storeOrOrderguideID.
			if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
				ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				if (AppUtil.sPxAPI.getCardNumber()!= null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())){
					CURRENT_API_CALL = "get_menu";
					apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
				}else{
					apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY,  mStore.getCode());
				}
			} else {
				apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, storeOrOrderguideID);
			}
		} else{
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies the headline and sub-headline fonts. The wider text scale is applied first, and only
	 * when is_letter_spacing_applied is set.
	 */
	private void changeFontType() {
		if (getResources().getBoolean(R.bool.is_letter_spacing_applied)){
			slideMenuTitleTextView.setTextScaleX(LETTER_SPACING);
			detailNameTextView.setTextScaleX(LETTER_SPACING);
			detailAddressTextView.setTextScaleX(LETTER_SPACING);
			detailPinCodeTextView.setTextScaleX(LETTER_SPACING);
		}
		Utils.convertTextViewFont(MenuActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, detailNameTextView,detailTextView);
		Utils.convertTextViewFont(MenuActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, detailAddressTextView, detailPinCodeTextView);
	}

	/**
	 * Swaps the slide-menu icon for the home icon and draws the order progress bar with the "Menu"
	 * label.
	 */
	private void updatedMenuVisibility(){
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuHomeImageView.setVisibility(View.VISIBLE);
		Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
	}

	/**
	 * Routes replies by tag. get_menu replies go to getMenuResponse. A refresh-token reply refills
	 * the token info of sPxAPI and asks for the grant again with the new access token; if that
	 * JSON fails to parse, the error is only printed and the grant is requested with the token
	 * info as it stands. Other tags are only logged.
	 */
	@Override
	public <T> void onResponse(T response, String tag) {
		// Token responses carry credentials, so their body is not logged
		if (tag.equals("get_refresh_token_tag") || tag.equals("get_auth_grant_tag")) {
			Log.e("success response for" + tag, "received");
		} else {
			Log.e("success response for" + tag, response.toString());
		}
		switch (tag){
			case "get_menu":
				getMenuResponse(response.toString(), false);
				break;
			case "get_refresh_token_tag":
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response.toString());
					AppUtil.sPxAPI.fillTokenInfo(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
				break;
			// A grant reply clears the retry flag and stores the grant under saveODAccessToken. If
			// the body lacks that field, the JSON error is only printed and nothing is stored.
			case "get_auth_grant_tag":
				isGrantRefreshAttempted = false;
				try {
					JSONObject authGrantJSONObject = new JSONObject(response.toString());
					String authorizationGrant = authGrantJSONObject.getString("authorizationGrant");
					myPref.setStringValue("saveODAccessToken", authorizationGrant);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This runs even when the grant could not be read, so the menu request is still
				// made in that case. The provider is set to OPENDINING again right before the
				// request.
				if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")) {
					ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
					apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY,  mStore.getCode());
				}
				break;
		}
	}

	/**
	 * A get_menu error goes to getMenuResponse with isError set, which dismisses the loading
	 * dialog. A failed refresh clears the retry flag and dismisses the dialog. A failed grant is
	 * retried once: the first failure keeps the dialog up and requests a guest token with the
	 * stored email, card number and refresh token, and a second failure while the flag is set
	 * shows the service error. Errors with other tags are ignored.
	 */
	@Override
	public void onError(Object message, String tag) {
		if (tag.equalsIgnoreCase("get_menu")) {
			getMenuResponse(message.toString(), true);
		} else if (tag.equalsIgnoreCase("get_refresh_token_tag")) {
			isGrantRefreshAttempted = false;
			dismissProgressDialog();
		} else if (tag.equalsIgnoreCase("get_auth_grant_tag")) {
			// A grant that fails again after a refresh ends the chain with an error message.
			if (isGrantRefreshAttempted) {
				isGrantRefreshAttempted = false;
				dismissProgressDialog();
				Utils.showServiceErrorMessage(this, message);
			} else {
				isGrantRefreshAttempted = true;
				apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"),
						AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
			}
		}
	}

	/**
	 * Handles a menu reply, whether success or error. It ends by dismissing whichever loading
	 * dialog is in use, also when the success body is empty or is not valid JSON.
	 */
	private void getMenuResponse(String response, boolean isError) {
		if (!isError) {
			if (!TextUtils.isEmpty(response)) {
				try {
					// The raw body is stored under menu_response before the menu is built.
					// addMenuCategories rereads that preference to build the category hierarchy
					// during setMenuAdapterFromLocal.
					myPref.setStringValue("menu_response", response);

					JSONObject jsonObject = new JSONObject(response);
					if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
						Utils.saveMenuResponse(mStore.getCode(), "ODMenuItems", response);
					}

					setMenuAdapterFromLocal(jsonObject);
					// Only a menu with at least one category is cached by store code: under
					// Catering for MM, ODMenuItems for OPENDINING and Takeout for any other
					// provider. An OPENDINING body has already been saved under ODMenuItems before
					// parsing, so it is kept even when it holds no categories.
					if (menu != null) {
						if (menu.getCategories() != null && menu.getCategories().size() > 0) {
							if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
								Utils.saveMenuResponse(mStore.getCode(), "Catering", response);
							} else if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
								Utils.saveMenuResponse(mStore.getCode(), "ODMenuItems", response);
							} else {
								Utils.saveMenuResponse(mStore.getCode(), "Takeout", response);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A non-empty error body is parsed with MenuJSON into menu, replacing the menu held
			// before; any exception is only printed. An empty or null body shows the generic error
			// toast.
			if (response!=null && response.length()>0){
				try {
					JSONObject jsonObject = new JSONObject(response);
					jsonObject.optString("message");
					menu = MenuJSON.fromJSON(jsonObject, "mobile-app");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		}

		// The dialog to dismiss is chosen by the same flags that chose which one to show, so only
		// the dialog actually shown is touched.
		if (newDesignEnabled && isgifavailable){
			if (gifDialog != null){
				gifDialog.dismiss();
			}
		}else{
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	public void showDevelopmentInProgressMsg() {
		Toast.makeText(getApplicationContext(), "Development in progress", Toast.LENGTH_SHORT).show();
	}

	public Store getStore() {
		return mStore;
	}

	/**
	 * Reads the same BasketID preference as getBasketId. resumeMethod uses it to decide whether
	 * the basket bar shows for OlO and OPENDINING.
	 */
	public String getBasketID() {
		return myPref.getStringValue(BASKET_ID);
	}

	/**
	 * Dismisses a progress dialog that is still open, so that its window does not outlive the
	 * activity. The gif dialog is not handled here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Dismisses any dialog left from a previous pass, then rereads the intent and runs
	 * resumeMethod before super.onResume, so a menu load is started on every return to this
	 * screen. The screen-tracking call is made only when AppUtil.getScreen finds a name.
	 */
	@Override
	protected void onResume() {
		if (mProgressDialog!=null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		if (menuAlertDialog != null){
			menuAlertDialog.dismissDialog();
		}

		fetchIntent();
		resumeMethod();
		super.onResume();
		if (AppUtil.getScreen(MenuActivity.this, 6, R.array.screens_array) != null){
			AppUtil.setGoogleAnalyticsScreenTracking(MenuActivity.this, AppUtil.getScreen(MenuActivity.this, 6, R.array.screens_array));
		}
	}

	/**
	 * Builds the review-basket text from the basketCost preference for the current provider, then
	 * hands over to updateOrderServiceType. The stored cost must be empty, the text "null", or
	 * text that Double.parseDouble accepts; any other text throws NumberFormatException. Empty and
	 * "null" are shown as 0, so the label ends in " - $ 0".
	 */
	void resumeMethod() {
		String cartTotal = myPref.getStringValue(BASKET_COST);
		if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM){
			Log.d("onResume mm basketcost ", cartTotal);
			myPref.getStringValue("cart_total_mm");
			// For MM the bar shows only while the basket has products, and
			// Utils.retriveMnCreateBasket runs before the label is built.
			if (cartTotal != "" && Utils.getBasketProductListCount(MenuActivity.this)>0) {
				Utils.retriveMnCreateBasket();
				String cartTotalStr = getString(R.string.menu_review_basket_text)+" - $ ";
				if (!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null")){
					cartTotalStr += Utils.convertToTwoDecimal(Double.parseDouble(cartTotal));
				}else {
					cartTotalStr += "0";
				}
				reviewBasketTextView.setText(cartTotalStr);

				if (cartTotalStr!="0") {
					reviewBasketTextView.setVisibility(View.VISIBLE);
				} else {
					reviewBasketTextView.setVisibility(View.VISIBLE);
				}

				Utils.convertTextViewFont(MenuActivity.this, Utils.HEADLINES_FONT_TYPE, reviewBasketTextView);

			} else {
				reviewBasketTextView.setVisibility(View.GONE);
			}
		}

		if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OlO) {
			Log.d("onResume olobasketcost ", cartTotal);
			String cartTotaloloStr = getString(R.string.menu_review_basket_text)+" - $ ";
			// OlO and OPENDINING need both a stored basket id and at least one basket product;
			// otherwise the bar is hidden.
			if (!TextUtils.isEmpty(getBasketID()) && Utils.getBasketProductListCount(MenuActivity.this)>0)   {
				reviewBasketTextView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null")){
					cartTotaloloStr += Utils.convertToTwoDecimal(Double.parseDouble(cartTotal));
				}else {
					cartTotaloloStr += "0";
				}
				reviewBasketTextView.setText(cartTotaloloStr);
				Utils.convertTextViewFont(MenuActivity.this, Utils.HEADLINES_FONT_TYPE, reviewBasketTextView);
			} else {
				reviewBasketTextView.setVisibility(View.GONE);
			}
		}

		if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
			Log.d("onResume odbasketcost ", cartTotal);
			String cartTotaloloStr = getString(R.string.menu_review_basket_text)+" - $ ";
			if (!TextUtils.isEmpty(getBasketID()) && Utils.getBasketProductListCount(MenuActivity.this)>0)   {
				reviewBasketTextView.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null")){
					cartTotaloloStr += Utils.convertToTwoDecimal(Double.parseDouble(cartTotal));
				}else {
					cartTotaloloStr += "0";
				}
				reviewBasketTextView.setText(cartTotaloloStr);
				reviewBasketTextView.setFocusable(true);
				// For OPENDINING the bar is made focusable and given a spoken label carrying the
				// same amount, so screen readers announce the total.
				AppUtil.setADALabel(reviewBasketTextView, getResources().getString(R.string.main_menu_review_basket_ada_text)+" $ "+(!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null") ? Utils.convertToTwoDecimal(Double.parseDouble(cartTotal)) : "0"));
				Utils.convertTextViewFont(MenuActivity.this, Utils.HEADLINES_FONT_TYPE, reviewBasketTextView);
			} else {
				reviewBasketTextView.setVisibility(View.GONE);
			}
		}

		// Runs last because it may switch the current provider and start the menu load. The bar
		// set above used the provider as it was on entry, and updateOrderServiceType may set the
		// bar again.
		updateOrderServiceType();
	}

	/**
	 * Opens MenuItemsActivity for the category whose name matches itemName, ignoring case. When
	 * several categories share that name, the products of the later ones are added with addAll to
	 * the first match's product list, so that list grows inside the held menu. With no match the
	 * category extra is null. menu must already be loaded.
	 */
	public void findMenuItem(String itemName) {
		Category category = null;
		for (Category item : menu.getCategories()) {
			if (itemName.equalsIgnoreCase(item.getName())) {
				if (category == null) {
					category = item;
				} else {
					category.getProducts().addAll(item.getProducts());
				}
			}
		}
		Intent intent = new Intent(MenuActivity.this, MenuItemsActivity.class);
		intent.putExtra("category", category);
		startActivity(intent);
	}

	/**
	 * A basket counts as present only when the BasketID preference is non-empty. clearBasketId
	 * stores an empty string, which makes this false.
	 */
	public boolean isBasketIdAvailable() {
		return !TextUtils.isEmpty(getBasketId());
	}

	public String getBasketId() {
		return myPref.getStringValue(BASKET_ID);
	}

	public void clearBasketId() {
		saveBasketID("");
	}

	public void saveBasketID(String id) {
		myPref.setStringValue(BASKET_ID, id);
	}

	/**
	 * Builds the grid from Utils.menuLocalResponse for the current provider: catering items for
	 * MM, open-dining items for OPENDINING and takeout items for any other. A null entry falls
	 * back to a network load through functionality. Cached text that is not valid JSON is only
	 * printed, which leaves the grid as it was and starts no request.
	 */
	private void loadMenuDataFromCache() {
		try {
			if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
				if (Utils.menuLocalResponse.getCateringMenuItems() != null) {
					setMenuAdapterFromLocal(new JSONObject(Utils.menuLocalResponse.getCateringMenuItems()));
				} else {
					functionality();
				}
			} else if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
				if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
					setMenuAdapterFromLocal(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()));
				} else {
					functionality();
				}
			} else if (Utils.menuLocalResponse.getTakeoutMenuItems() != null) {
				setMenuAdapterFromLocal(new JSONObject(Utils.menuLocalResponse.getTakeoutMenuItems()));
			} else {
				functionality();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the JSON into menu and fills the grid. With is_open_dining_enabled, every category is
	 * handed to updateMenuSection, which adds recommendations and merges categories by name.
	 * Otherwise the parsed categories go straight to a two-column MenuListAdapter, and nothing is
	 * shown when the menu has none.
	 */
	private void setMenuAdapterFromLocal(JSONObject localResponse){
		menu = MenuJSON.fromJSON(localResponse, "mobile-app");

		if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
			//Used for getting distinct sub category
			List<Category> localCategoriesList = new ArrayList<>();
			for (Category category : menu.getCategories()) {
				boolean isCategoryAvailable = false;
				for (Category singleCategory : localCategoriesList) {
					if (category.getName().equalsIgnoreCase(singleCategory.getName())) {
						isCategoryAvailable = true;
						break;
					}
				}
				if (!isCategoryAvailable) {
					localCategoriesList.add(category);
				}
			}
			updateMenuSection(menu.getCategories());
		}else{
			List<Category> localCategoriesList = new ArrayList<>();
			if (menu != null){
				if (menu.getCategories() != null && menu.getCategories().size() > 0){
					gridLayoutManager = new GridLayoutManager(MenuActivity.this, 2);
					detailRecyclerView.setLayoutManager(gridLayoutManager);
					menuListAdapter = new MenuListAdapter(MenuActivity.this, menu.getCategories(), width, height, menu.getImagePath(), storeId);

					//add logic for sorting
					if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
						// For MM, categories are ordered by ascending isSequence. The list has
						// already been passed to the adapter, and the sort happens before
						// setAdapter attaches it.
						Collections.sort(menu.getCategories(), new SortCategoryList());
					}

					detailRecyclerView.setAdapter(menuListAdapter);
					detailRecyclerView.setNestedScrollingEnabled(false);

					if (menu.getCategories().size() == 0){
						menuAlertDialog = CustomDialogModal.newInstance(MenuActivity.this, getResources().getString(R.string.theme_one_menu_empty_alert_message), "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
							@Override
							public void onClick(int action, Dialog dialog, String tag) {
								if (action == R.id.okButton) {
									dialog.dismiss();
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Orders categories by the int that isSequence returns, smallest first. Values 3 and 1 give 3
	 * - 1 = 2, so the category with 1 comes first.
	 */
	class SortCategoryList implements Comparator<Category> {
		@Override
		public int compare(Category o1, Category o2) {
			return o1.isSequence() - o2.isSequence();
		}
	}

	/**
	 * Spacing decoration that works in horizontal, vertical or grid mode. Each mode adds space
	 * around items but gives the trailing edge only to the last item, or to the last column and
	 * row in a grid.
	 */
	class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		public static final int VERTICAL = 1;
		public static final int GRID = 2;
		public static final int HORIZONTAL = 0;
		private final int spacing;
		private int displayMode;

		/**
		 * Passing -1 as the mode defers the choice to resolveDisplayMode on the first layout pass.
		 */
		public SpacesItemDecoration(int space) {
			this(space, -1);
		}

		public SpacesItemDecoration(int space, int displayMode) {
			this.spacing = space;
			this.displayMode = displayMode;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();
			int itemCount = state.getItemCount();
			setSpacingForDirection(outRect, parent.getLayoutManager(), itemPosition, itemCount);
		}

		/**
		 * Once resolved, displayMode is kept in the field, so a layout manager set later does not
		 * change the mode. Horizontal mode gives every item left, top and bottom space, and right
		 * space only to the last item. Vertical mode gives every item left, right and top space,
		 * and bottom space only to the last item.
		 */
		private void setSpacingForDirection(Rect outRect, RecyclerView.LayoutManager layoutManager, int position, int itemCount) {
			if (displayMode == -1) {
				displayMode = resolveDisplayMode(layoutManager);
			}
			switch (displayMode) {
				case HORIZONTAL:
					outRect.left = spacing;
					outRect.right = position == itemCount - 1 ? spacing : 0;
					outRect.bottom = outRect.top = spacing;
					break;
				case VERTICAL:
					outRect.left = spacing;
					outRect.right = spacing;
					outRect.top = spacing;
					outRect.bottom = position == itemCount - 1 ? spacing : 0;
					break;
				// Grid spacing uses the span count and the item count. With 2 columns and 5 items,
				// rows = 5 / 2 = 2. Position 3 is in column 1 and row 1, so it gets both right and
				// bottom space. Position 4 is in row 2, which is not rows - 1, so it gets no
				// bottom space. Grid mode with a non-grid manager leaves outRect unchanged.
				case GRID:
					if (layoutManager instanceof GridLayoutManager) {
						final int cols = ((GridLayoutManager) layoutManager).getSpanCount();
						final int rows = itemCount / cols;
						outRect.left = outRect.right = spacing;
						outRect.top = outRect.bottom = spacing;

						// Only the last column gets right spacing and only the last row gets bottom spacing
						outRect.right = position % cols == cols - 1 ? spacing : 0;
						outRect.bottom = position / cols == rows - 1 ? spacing : 0;
					}
					break;
			}
		}

		/**
		 * GridLayoutManager is checked first because it is also a LinearLayoutManager that can
		 * scroll horizontally. Any manager that cannot scroll horizontally counts as vertical.
		 */
		private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
			if (layoutManager instanceof GridLayoutManager) return GRID;
			if (layoutManager.canScrollHorizontally()) return HORIZONTAL;
			return VERTICAL;
		}
	}

	/**
	 * Back goes to the home screen after a deep link. When the screen was launched with
	 * IsClearActivityInStack or with the review-basket flag, it starts NewOrderActivity instead of
	 * popping; the review-basket case also turns off the store-info screen through
	 * Utils.saveDoesShowStoreInfoScreen. Otherwise the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (Splash_Screen.isDeepLinkingEnabled) {
			Utils.showHomeScreen(MenuActivity.this);
		}else if (isBasketTransferIntentIsClearActivityInStack || isEnableReviewBasketButton){
			if (isEnableReviewBasketButton)
				Utils.saveDoesShowStoreInfoScreen(false);
			NewOrderActivity.start(this, true);
		}else { super.onBackPressed();}
	}

	/**
	 * Chooses the provider and menu id, fills the order-type selector and starts the menu load,
	 * from cache or from the network. Only with isMMProviderEnabled set does it read the store's
	 * order service types. Without it, OPENDINING may use the cache, and every other case goes to
	 * the network.
	 */
	public void updateOrderServiceType() {
		if (isMMProviderEnabled) {
			// Finds the entry of NewOrderActivity.storeLocalResponseList whose store id equals the
			// store code, ignoring case, and takes its service types and catering flag. If no
			// entry matches, orderServiceTypeList, selectedRestaurantArray and isCateringSelected
			// keep their earlier values. mStore must be non-null.
			if (NewOrderActivity.storeLocalResponseList != null && !NewOrderActivity.storeLocalResponseList.isEmpty()) {
				for (int i = 0; i < NewOrderActivity.storeLocalResponseList.size(); i++) {
					StoreResponseDatabase lookUpServiceHoursResponseDatabases = NewOrderActivity.storeLocalResponseList.get(i);
					if (lookUpServiceHoursResponseDatabases != null && lookUpServiceHoursResponseDatabases.getStoreId().equalsIgnoreCase(mStore.getCode())) {
						selectedRestaurantArray = NewOrderActivity.storeLocalResponseList.get(i).getStoreResponse();
						orderServiceTypeList = OrderServiceSelectionJSON.fromType(selectedRestaurantArray);
						isCateringSelected = NewOrderActivity.storeLocalResponseList.get(i).isCateringEnabled();
						break;
					}
				}
				if(orderServiceTypeList != null && !orderServiceTypeList.isEmpty()) {
					// Picks the first type that fits the saved selection. When catering is not
					// enabled for the store and the saved type is not Catering, the first type in
					// the list wins whatever its provider: the selection becomes Takeout, the
					// provider OlO, and the restaurant id the menu id. When Catering is saved,
					// only a type with provider MM fits, and the menu id comes from the
					// OrderGuideID preference. If catering is enabled but another type is saved,
					// nothing fits and the provider stays unchanged.
					for (int i = 0; i < orderServiceTypeList.size(); i++) {
						OrderServiceType orderServiceType = orderServiceTypeList.get(i);
						final String apiProvider = orderServiceType.getApiProvider();

						restaurant = orderServiceType.getRestaurant();

						// Each candidate's restaurant is turned into JSON with Gson so that
						// setRestaurantObject can store it. The restaurant field holds the last
						// type examined, even when none fit.
						Gson gson = new Gson();
						String restaurantJson = gson.toJson(restaurant);
						JSONObject jo = new JSONObject();

						try {
							selectedOrderTypeValue = myPref.getStringValue(SELECTED_ORDER_SERVICE_TYPE);
							if (!isCateringSelected && !selectedOrderTypeValue.equalsIgnoreCase("Catering")) {
								myPref.setStringValue(SELECTED_ORDER_SERVICE_TYPE, "Takeout");
								ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
								storeOrOrderguideID = restaurant.getId();
								setRestaurantObject(new JSONObject(restaurantJson));
								setLastOrderGuideId(storeOrOrderguideID);
								break;
							} else if (selectedOrderTypeValue.equalsIgnoreCase("Catering") && apiProvider.equalsIgnoreCase("MM")) {
								ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.MM);
								// the order guide of the order type chosen on the catering details
								storeOrOrderguideID = AppUtil.getStringToPrefs(getApplicationContext(), "OrderGuideID");
								setRestaurantObject(new JSONObject(restaurantJson));
								setLastOrderGuideId(storeOrOrderguideID);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					SelectOrderServiceTypeAdapter selectOrderServiceTypeAdapter;
					int paddingLeft = 0;
					// A single type gets a one-column grid with 80 as the spacing argument; two or
					// more types share a two-column grid.
					if (orderServiceTypeList.size() == 1) {
						paddingLeft = 80;
						gridLayoutManager = new GridLayoutManager(MenuActivity.this, 1);
						orderTypeSelectionRecyclerView.setLayoutManager(gridLayoutManager);
						orderTypeSelectionRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, paddingLeft, false));
					} else {
						gridLayoutManager = new GridLayoutManager(MenuActivity.this, 2);
						orderTypeSelectionRecyclerView.setLayoutManager(gridLayoutManager);
						orderTypeSelectionRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, false));
					}

					// The selector adapter is attached only when the screen was not opened with
					// IsShowOrderTypeChange. It receives the saved selection along with the type
					// list and store.
					if (!isShowOrderTypeChange) {
						selectOrderServiceTypeAdapter = new SelectOrderServiceTypeAdapter(MenuActivity.this, orderServiceTypeList, myPref.getStringValue(SELECTED_ORDER_SERVICE_TYPE), mStore, width, height);
						orderTypeSelectionRecyclerView.setAdapter(selectOrderServiceTypeAdapter);
						selectOrderServiceTypeAdapter.notifyDataSetChanged();
					}

					// The cached menu is used only when it belongs to this store code. A cache for
					// another store is emptied for all three menu kinds, creditBasketResponse is
					// cleared, and the menu is fetched. Having no cache at all also leads to a
					// fetch.
					if (Utils.menuLocalResponse!= null){
						if (Utils.menuLocalResponse.getStoreid().equalsIgnoreCase(mStore.getCode())){
							loadMenuDataFromCache();
						} else {
							Utils.menuLocalResponse.setCateringMenuItems(null);
							Utils.menuLocalResponse.setTakeoutMenuItems(null);
							Utils.menuLocalResponse.setOpenDiningMenuItems(null);
							myPref.setStringValue("creditBasketResponse", null);
							functionality();
						}
					}else{
						functionality();
					}

					// After the load starts, the basket bar is set again for the provider just
					// chosen. MM shows it when catering_item_request is non-empty; OlO and
					// OPENDINING show it when the basket has products. The cost formatting is the
					// same as in resumeMethod.
					if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM){
						if (!myPref.getStringValue("catering_item_request").equals("") ) {
							String cartTotal = myPref.getStringValue(BASKET_COST);
							String cartTotalStr = getString(R.string.menu_review_basket_text)+" - $ ";
							if (!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null")){
								cartTotalStr += Utils.convertToTwoDecimal(Double.parseDouble(cartTotal));
							}else {
								cartTotalStr += "0";
							}
							reviewBasketTextView.setText(cartTotalStr);
							reviewBasketTextView.setVisibility(View.VISIBLE);
						} else {
							reviewBasketTextView.setVisibility(View.GONE);
						}
					}else if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OlO) {
						if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
							String cartTotal = myPref.getStringValue(BASKET_COST);
							String cartTotaloloStr = getString(R.string.menu_review_basket_text)+" - $ ";
							if (!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null")){
								cartTotaloloStr += Utils.convertToTwoDecimal(Double.parseDouble(cartTotal));
							}else {
								cartTotaloloStr += "0";
							}
							reviewBasketTextView.setText(cartTotaloloStr);
							reviewBasketTextView.setVisibility(View.VISIBLE);
						}else{
							reviewBasketTextView.setVisibility(View.GONE);
						}
					}else if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
						if (Utils.getBasketProductListCount(getApplicationContext()) > 0) {
							String cartTotal = myPref.getStringValue(BASKET_COST);
							String cartTotaloloStr = getString(R.string.menu_review_basket_text)+" - $ ";
							if (!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null")){
								cartTotaloloStr += Utils.convertToTwoDecimal(Double.parseDouble(cartTotal));
							}else {
								cartTotaloloStr += "0";
							}
							reviewBasketTextView.setText(cartTotaloloStr);
							reviewBasketTextView.setVisibility(View.VISIBLE);
							reviewBasketTextView.setFocusable(true);
							AppUtil.setADALabel(reviewBasketTextView, getResources().getString(R.string.main_menu_review_basket_ada_text)+" $ "+(!TextUtils.isEmpty(cartTotal) && !cartTotal.equalsIgnoreCase("null") ? Utils.convertToTwoDecimal(Double.parseDouble(cartTotal)) : "0"));
						}else{
							reviewBasketTextView.setVisibility(View.GONE);
						}
					}
				}
			}
		}else{
			// When isMMProviderEnabled is off, only OPENDINING can reuse the cache, and only while
			// is_sold_out_enabled_for_open_dining is off. With that flag on, or for any other
			// provider, the menu is fetched on each call.
			if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
				if (Utils.menuLocalResponse!= null && !getResources().getBoolean(R.bool.is_sold_out_enabled_for_open_dining)){
					if (Utils.menuLocalResponse.getStoreid().equalsIgnoreCase(mStore.getCode())){
						loadMenuDataFromCache();
					} else {
						Utils.menuLocalResponse.setCateringMenuItems(null);
						Utils.menuLocalResponse.setTakeoutMenuItems(null);
						Utils.menuLocalResponse.setOpenDiningMenuItems(null);
						myPref.setStringValue("creditBasketResponse", null);
						functionality();
					}
				}else{
					functionality();
				}
			}else{
				functionality();
			}
		}
	}

	/**
	 * Each of these getters returns the preference stored under the matching key constant declared
	 * above.
	 */
	public String getNumberOfGuest() {
		return myPref.getStringValue(NUMBER_OF_GUEST);
	}

	public String getAddress() {
		return myPref.getStringValue(ADDRESSLINE1);
	}

	public String getAddressline2() {
		return myPref.getStringValue(ADDRESSLINE2);
	}

	public String getCity() {
		return myPref.getStringValue(CITY);
	}

	public String getState() {
		return myPref.getStringValue(STATE);
	}

	public String getZipcode() {
		return myPref.getStringValue(ZIPCODE);
	}

	/**
	 * Saves the menu id under the same key as the ORDER_OR_STORE_ID intent extra. fetchIntent and
	 * updateOrderServiceType call it when they pick a new id.
	 */
	public void setLastOrderGuideId(String menuId){
		myPref.setStringValue(ORDER_OR_STORE_ID, menuId);
	}

	public String getLastOrderGuideId() {
		return myPref.getStringValue(ORDER_OR_STORE_ID);
	}

	/**
	 * Rebuilds the category list for the open-dining path. It builds an optional recommendation
	 * category from past orders, then the menu's categories merged by name, then optional category
	 * images, and finally a fresh two-column adapter. Every list is cleared first, so repeated
	 * loads from onResume do not duplicate entries.
	 */
	private void updateMenuSection(List<Category> localResponse) {
		menuCategoryList.clear();
		recentProductList.clear();
		recentOrderProductList.clear();
		logicProductList.clear();
		recommendedProductList.clear();
		tempMenuCategoryList.clear();

		boolean isMenuRecommendationEnabled = getResources().getBoolean(R.bool.is_menu_recommendation_enabled);
		boolean isOpenDining = getResources().getBoolean(R.bool.is_open_dining_enabled);

		// Recommendations are built only for signed-in users, meaning neither isguest nor
		// isODGuest is set, and only with is_menu_recommendation_enabled.
		if (isOpenDining && !AppUtil.getBoolToPrefs(MenuActivity.this, "isguest") && !AppUtil.getBoolToPrefs(MenuActivity.this, "isODGuest") && isMenuRecommendationEnabled) {
			List<OrderDetails> orderDetailsList = new ArrayList<>();
			//fetching default menu products
			String[] menuProductNameArray = getResources().getStringArray(R.array.menu_recommendation_default_product);

			String recentOrderJSONArray = "";
			if (!TextUtils.isEmpty(Utils.getRecentOrdersList())) {
				recentOrderJSONArray = Utils.getRecentOrdersList();
			}
			isMenuRecommendationAvailable = false;

			try {

				if (recentOrderJSONArray != null && recentOrderJSONArray.length() > 0) {
					if (isOpenDining) {
						orderDetailsList = RecentOrderJSON.fromJSONARRAY(recentOrderJSONArray);
					} else {
						JSONObject jsonObject = new JSONObject(recentOrderJSONArray);
						orderDetailsList = RecentOrderJSON.fromJSON(jsonObject);
					}
				}
				final List<Product> menuProductList = ProductJSON.productList((localResponse));
				int firstPriority = getResources().getInteger(R.integer.menu_recommendation_first_order_count);
				int secondPriority = getResources().getInteger(R.integer.menu_recommendation_second_order_count);
				int totalOrder = getResources().getInteger(R.integer.menu_recommendation_total_order_count);

				// Flattens every product of every recent order into recentProductList, with its
				// order's parsed time and favorite flag. Products of the first order get positions
				// 1, 2, 3 in list order, and all others get 1000, so the final sort puts the first
				// order's items ahead.
				if (orderDetailsList.size() > 0) {
					for (int m = 0; m < orderDetailsList.size(); m++) {
						OrderDetails orderDetails = orderDetailsList.get(m);
						if (orderDetails != null) {
							List<BasketProduct> products = orderDetails.getProducts();
							for (int l = 0; l < products.size(); l++) {
								BasketProduct myOrder = products.get(l);
								myOrder.setTimePlaced(setOrderPlacedTime(orderDetails.getTimePlaced()));
								myOrder.setFavorite(orderDetails.isFavoriteOrder());
								if (m == 0) {
									myOrder.setRecentOrderPosition(l + 1);
								} else {
									myOrder.setRecentOrderPosition(1000);
								}
								recentProductList.add(myOrder);
							}
						}
					}

					// recentOrderProductList ends with one entry per distinct product name that
					// also appears on the menu. updateRecentOrderProductList sets
					// isMenuRecommendationAvailable when at least one name matches.
					if (!menuProductList.isEmpty()) {
						if (!recentProductList.isEmpty()) {
							recentOrderProductList = updateRecentOrderProductList(recentProductList, menuProductList);
						}

						// Collections.sort is stable, so each sort keeps the previous order for
						// ties, and the last sort has the highest priority. The result is ordered
						// by recent-order position, then favorites first, then higher recommended
						// cost, then higher order count, then name. Each reverse also flips ties,
						// so count ties end in ascending name order.
						if (!recentOrderProductList.isEmpty()) {
							// Sort by name in reverse order
							Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
								@Override
								public int compare(RecentOrderProduct o1, RecentOrderProduct o2) {
									return o1.getProduct().getName().compareTo(o2.getProduct().getName());
								}
							});
							Collections.reverse(recentOrderProductList);

							// Sort by highest number of most ordered product first
							Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
								@Override
								public int compare(RecentOrderProduct o1, RecentOrderProduct o2) {
									return Double.compare(o1.getProductCount(), o2.getProductCount());
								}
							});
							Collections.reverse(recentOrderProductList);

							// Sort by highest price product first
							Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
								@Override
								public int compare(RecentOrderProduct a, RecentOrderProduct b) {
									return a.getProduct().getRecommendedItemCost() > b.getProduct().getRecommendedItemCost() ? -1 : a.getProduct().getRecommendedItemCost() < b.getProduct().getRecommendedItemCost() ? 1 : 0;
								}
							});

							//Put favorite ordered item first
							Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
								@Override
								public int compare(RecentOrderProduct a, RecentOrderProduct b) {
									return a.isFavoriteOrder() != b.isFavoriteOrder() ? a.isFavoriteOrder() ? -1 : 1 : 0;
								}
							});

							// Example: A and B from the latest order, at positions 1 and 2, and
							// older items C (a favorite) and D, both at 1000, end in the order A,
							// B, C, D.
							Collections.sort(recentOrderProductList, new Comparator<RecentOrderProduct>() {
								@Override
								public int compare(RecentOrderProduct a, RecentOrderProduct b) {
									return Double.compare(a.getRecentOrderPosition(), b.getRecentOrderPosition());
								}
							});
						}

						// Takes at most menu_recommendation_total_order_count entries from the
						// front. With a count of 3 and five candidates, the first three are kept
						// and the other two stay in recentOrderProductList.
						for (int i = 0; i < totalOrder; i++) {
							if (recentOrderProductList.size() > 0) {
								logicProductList.add(recentOrderProductList.get(0));
								recentOrderProductList.remove(0);
							}
						}
					}
				} else {
					isMenuRecommendationAvailable = false;
				}

				// The flag is reset to false before parsing and is set only by
				// updateRecentOrderProductList. With no recent orders, or no name matches, the
				// menu categories are added without a recommendation category.
				if (isMenuRecommendationAvailable) {
					if (!logicProductList.isEmpty()) {

					for (int o = 0; o < logicProductList.size(); o++) {
						recommendedProductList.add(logicProductList.get(o).getProduct());
					}

					// The recommendation category goes first in both lists, ahead of the
					// categories that addMenuCategories appends.
					Category category = new Category();
					category.setName(getResources().getString(R.string.menu_recommendation_title_text));
					category.setProducts(recommendedProductList);
					menuCategoryList.add(category);
					tempMenuCategoryList.add(category);
					addMenuCategories();

					//for temp image if product image is not load
					for (int product = 0; product < recommendedProductList.size(); product++) {
						// Sets the recommendation category's image. categoryImageUrl starts equal
						// to productImageUrl, so the check after the search passes for the first
						// recommended product whose first image is non-empty and not the text
						// "null", whether or not a menu category's first image matched it. A
						// product with an empty image list throws here; the menu categories were
						// already added just above.
						String productImageUrl = recommendedProductList.get(product).getImages().get(0);
						String categoryImageUrl = recommendedProductList.get(product).getImages().get(0);
						if (productImageUrl != null && !productImageUrl.equalsIgnoreCase("null")) {
							for (int m = 0; m < menu.getCategories().size(); m++) {
								if (menu.getCategories().get(m) != null && !menu.getCategories().get(m).getProducts().isEmpty()) {
									if (menu.getCategories().get(m).getProducts().get(0) != null && !menu.getCategories().get(m).getProducts().get(0).getImages().isEmpty()) {
										String categoryImageUrlRandom = menu.getCategories().get(m).getProducts().get(0).getImages().get(0);
										if (!TextUtils.isEmpty(productImageUrl) && !TextUtils.isEmpty(categoryImageUrlRandom) && categoryImageUrlRandom.equalsIgnoreCase(productImageUrl)) {
											categoryImageUrl = categoryImageUrlRandom;
											break;
										}
									}
								}
							}
							if (!TextUtils.isEmpty(categoryImageUrl) && categoryImageUrl.length() > 0) {
								if (categoryImageUrl.equalsIgnoreCase(productImageUrl)) {
									menuCategoryList.get(0).setImageUrl(categoryImageUrl);
									break;
								}
							}
						}
					}
				}else{
						addMenuCategories();
					}
				}else{
					addMenuCategories();
				}
			} catch (Exception e) {
				// Any exception in the recommendation work is only printed. If it happens before
				// addMenuCategories runs, the grid is built from whatever categories were added up
				// to that point.
				e.printStackTrace();
			}
		} else {
			addMenuCategories();
		}

		// With is_od_display_menu_category_image, each category other than the recommendation one
		// takes the first non-empty first image among its products. A category with no such image
		// keeps the image it already had.
		if (getResources().getBoolean(R.bool.is_od_display_menu_category_image)) {
			if (menuCategoryList.size() > 0){
				for (int i = 0 ; i < menuCategoryList.size() ; i++){
					String categoryName = menuCategoryList.get(i).getName();
					List<Product> list  = menuCategoryList.get(i).getProducts();
					if (!categoryName.equalsIgnoreCase(getResources().getString(R.string.menu_recommendation_title_text))){
						if (list != null && list.size() > 0){
							for (int j = 0; j < list.size(); j++){
								if (list.get(j).getImages() != null  && list.get(j).getImages().size() > 0) {
									String categoryImageUrl = list.get(j).getImages().get(0);
									if (categoryImageUrl != null && categoryImageUrl.length() > 0) {
										menuCategoryList.get(i).setImageUrl(categoryImageUrl);
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		// menu here is the one just parsed in setMenuAdapterFromLocal, and its image path is
		// passed to the adapter with the rebuilt list.
		gridLayoutManager = new GridLayoutManager(MenuActivity.this, 2);
		detailRecyclerView.setLayoutManager(gridLayoutManager);
		menuListAdapter = new MenuListAdapter(MenuActivity.this, menuCategoryList, width, height, menu.getImagePath(), storeId);
		detailRecyclerView.setAdapter(menuListAdapter);
		detailRecyclerView.setNestedScrollingEnabled(false);

		// An empty result builds the empty-menu alert and keeps it in menuAlertDialog so that
		// onResume can dismiss it.
		if (menuCategoryList.size() == 0){
			menuAlertDialog = CustomDialogModal.newInstance(MenuActivity.this, getResources().getString(R.string.theme_one_menu_empty_alert_message), "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
				@Override
				public void onClick(int action, Dialog dialog, String tag) {
					if (action == R.id.okButton) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Parses an order time, written as month/day/year with a 12-hour clock, seconds and an AM/PM
	 * marker in English, into epoch milliseconds. Text that does not parse gives 0.
	 */
	private long setOrderPlacedTime(String dateString) {
		long timestamp = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
		try {
			timestamp = sdf.parse(dateString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * Merges categories that share a name into one entry and appends them, in first-seen order, to
	 * both menuCategoryList and tempMenuCategoryList. Each same-named category contributes only
	 * its first product, which must exist. Example: Drinks(p1, p2), Sides(s1) and Drinks(p3)
	 * become Drinks(p1, p3) and Sides(s1), where the Drinks entry is the first Drinks object with
	 * its products replaced.
	 */
	private void addMenuCategories(){
		List<String> categoryNameList = new ArrayList<>();

		for (int i = 0; i < menu.getCategories().size(); i++) {
			String categoryName = menu.getCategories().get(i).getName();

			List<Product> products = new ArrayList<>();
			Category categoryDeleted = null;
			for (int t = 0; t < menu.getCategories().size(); t++) {
				if (categoryName.equalsIgnoreCase(menu.getCategories().get(t).getName())) {
					Product product = menu.getCategories().get(t).getProducts().get(0);
					products.add(product);
					if (categoryDeleted == null) {
						categoryDeleted = menu.getCategories().get(t);
					}
				}
			}

			if (!categoryNameList.contains(categoryName)) {
				categoryDeleted.setProducts(products);
				categoryNameList.add(categoryName);
				menuCategoryList.add(categoryDeleted);
				tempMenuCategoryList.add(categoryDeleted);
			}
		}

		// With open dining and the isCategoryGroupEnabled preference, the list is rebuilt from the
		// hierarchy in the stored menu_response. If setHierarchyList returns nothing, the merged
		// list built above is kept.
		if (getResources().getBoolean(R.bool.is_open_dining_enabled) && AppUtil.getBoolToPrefs(MenuActivity.this, "isCategoryGroupEnabled")) {
			if (!tempMenuCategoryList.isEmpty()){
				hierarchyList.clear();
				String menuResponse = myPref.getStringValue("menu_response");
				if (menuResponse != null) {
					try {
						JSONObject menuJsonObject = new JSONObject(menuResponse);
						hierarchyList = setHierarchyList(menuJsonObject, tempMenuCategoryList);
						if (hierarchyList != null && hierarchyList.size() > 0){
							// From here the grid order follows the hierarchy. A leading
							// recommendation category is copied with group type "category" and
							// gets a matching hierarchy entry with id "0" at position 0.
							menuCategoryList.clear();
							//for adding recommendation category
							if (tempMenuCategoryList.get(0).getName().equals(getResources().getString(R.string.menu_recommendation_title_text))){
								Category recommendationCategory = tempMenuCategoryList.get(0);
								Category  newRecommendationCategory = new Category();
								newRecommendationCategory.setId(recommendationCategory.getId());
								newRecommendationCategory.setName(recommendationCategory.getName());
								newRecommendationCategory.setProducts(recommendationCategory.getProducts());
								newRecommendationCategory.setOdGroupType("category");
								newRecommendationCategory.setOdGroupName(recommendationCategory.getName());
								menuCategoryList.add(newRecommendationCategory);

								HierarchyItem hierarchyItem = new HierarchyItem();
								hierarchyItem.setGroupName(recommendationCategory.getName());
								hierarchyItem.setProductList(recommendationCategory.getProducts());
								hierarchyItem.setPosition(0);
								hierarchyItem.setType("category");
								hierarchyItem.setId("0");
								hierarchyList.add(0, hierarchyItem);
							}

							// For each hierarchy entry, a group is added once, on the first pass
							// of the inner loop, built from the entry's name, image, id and
							// position. A category is added when its id equals a menu category's
							// menu id, and it copies that category's fields. Either way the
							// entry's type, name and image are recorded, and the inner loop stops
							// at the first addition. A category entry with no matching menu
							// category adds nothing.
							List<String> categoryIDListTemp = new ArrayList<>();
							for (int i = 0; i < hierarchyList.size(); i++){
								String hierarchyListCatID = hierarchyList.get(i).getId();
								for (int j = 0; j < tempMenuCategoryList.size(); j++){
									// A group is added once; a category when its id matches a menu category
									if ((!categoryIDListTemp.contains(hierarchyListCatID) && hierarchyList.get(i).getType().equals("group"))
											|| hierarchyListCatID.equals(tempMenuCategoryList.get(j).getMenuId())) {
										categoryIDListTemp.add(hierarchyListCatID);
										Category addedMenuCategory =  tempMenuCategoryList.get(j);
										Category categoryModel =  new Category();
										if (hierarchyList.get(i).getType().equals("category")) {
											categoryModel.setId(addedMenuCategory.getId());
											categoryModel.setName(addedMenuCategory.getName());
											categoryModel.setDescription(addedMenuCategory.getDescription());
											categoryModel.setProducts(addedMenuCategory.getProducts());
											categoryModel.setImageUrl(addedMenuCategory.getImageUrl());
											categoryModel.setOdId(addedMenuCategory.getOdId());
											categoryModel.setMenuId(addedMenuCategory.getMenuId());
										}else{
											categoryModel.setName(hierarchyList.get(i).getGroupName());
											categoryModel.setImageUrl(hierarchyList.get(i).getImage());
											categoryModel.setMenuId(hierarchyList.get(i).getId());
											categoryModel.setPosition(hierarchyList.get(i).getPosition());
										}
										categoryModel.setOdGroupType(hierarchyList.get(i).getType());
										categoryModel.setOdGroupName(hierarchyList.get(i).getGroupName());
										categoryModel.setOdGroupImage(hierarchyList.get(i).getImage());
										menuCategoryList.add(categoryModel);
										break;
									}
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
	 * Shows the gif dialog when is_design1_enabled is set and a gif is available. Otherwise it
	 * shows a new non-cancelable progress dialog kept in mProgressDialog; dismissProgressDialog
	 * closes whichever one was shown.
	 */
	private void createProgressDialog(){
		if (newDesignEnabled && isgifavailable){
			gifDialog.show();
		}else{
			mProgressDialog = Utils.showProgressDialog(MenuActivity.this, R.string.loading_title_label,R.string.loading_text_label);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}

	/**
	 * Clears mProgressDialog after dismissing it, so the null checks elsewhere treat it as closed.
	 */
	private void dismissProgressDialog(){
		if (newDesignEnabled && isgifavailable){
			if (gifDialog != null){
				gifDialog.dismiss();
			}
		}else{
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * Counts how often each recent product appears, keeping only names found on the menu. Each
	 * recent product is matched to the first menu product with the same name, ignoring case. A
	 * name seen before raises the existing entry's count by one; a new name adds an entry with
	 * count 1, its favorite flag and its first-seen position. Example: recent items Tea, Bun and
	 * tea, with Tea and Bun on the menu, give Tea with count 2 and Bun with count 1.
	 */
	private List<RecentOrderProduct> updateRecentOrderProductList(List<BasketProduct> recentProductList, List<Product> menuProductList){
		List<RecentOrderProduct> recentOrderProducts = new ArrayList<>();

		for (int i = 0 ; i < recentProductList.size(); i++){
			String productName = recentProductList.get(i).getName();
			for (int k = 0 ; k < menuProductList.size(); k++){
				//condition for getting repeat ordered product
				if (productName.equalsIgnoreCase(menuProductList.get(k).getName())){

					boolean isAvailable = true;

					isMenuRecommendationAvailable = true;
					long count = 0;
					long orderedPlacedTime = 0;

					RecentOrderProduct recentOrderProduct = new RecentOrderProduct();
					recentOrderProduct.setProduct(menuProductList.get(k));
					recentOrderProduct.setFavoriteOrder(recentProductList.get(i).isFavorite());
					recentOrderProduct.setRecentOrderPosition(recentProductList.get(i).getRecentOrderPosition());

					// The scan over existing entries stops at the first name match. isAvailable
					// ends false only when no entry has this name, and only then is a new entry
					// added.
					if (!recentOrderProducts.isEmpty()){
						for (int n = 0 ; n < recentOrderProducts.size(); n++){
							RecentOrderProduct recentOrderProductTemp = recentOrderProducts.get(n);
							if (productName.equalsIgnoreCase(recentOrderProductTemp.getProduct().getName())){
								isAvailable = true;
								count = recentOrderProductTemp.getProductCount();

								long orderPlacedTimeOnFirstProduct = recentOrderProductTemp.getTimePlaced();
								long orderPlacedTimeOnNewProduct = recentProductList.get(i).getTimePlaced();
								if (orderPlacedTimeOnNewProduct >= orderPlacedTimeOnFirstProduct){
									orderedPlacedTime = orderPlacedTimeOnNewProduct;
								}else{
									orderedPlacedTime = orderPlacedTimeOnFirstProduct;
								}

								recentOrderProduct.setTimePlaced(orderedPlacedTime);
								recentOrderProducts.get(n).setProductCount(count + 1);
								break;
							}else{
								isAvailable = false;
							}
						}
					}else{
						isAvailable = false;
						recentOrderProduct.setProductCount(1);
						recentOrderProduct.setTimePlaced(recentProductList.get(i).getTimePlaced());
					}
					if (!isAvailable){
						recentOrderProduct.setProductCount(count + 1);
						recentOrderProduct.setTimePlaced(recentProductList.get(i).getTimePlaced());
						recentOrderProducts.add(recentOrderProduct);
					}
					break;
				}
			}
		}
		return recentOrderProducts;
	}

	/**
	 * Turns the hierarchy array of a menu response into HierarchyItem entries tied to the given
	 * categories. It returns an empty list when isCategoryGroupEnabled is off or the response has
	 * no hierarchy array. Categories are matched on their menu id, groups are expanded recursively
	 * through hierarchyJSON, and entries of any other type are dropped.
	 */
	public List<HierarchyItem> setHierarchyList(JSONObject restMenuObj, List<Category> menuData) {
		boolean isCategoryGroupEnabled = AppUtil.getBoolToPrefs(MenuActivity.this, "isCategoryGroupEnabled");
		JSONArray menuArray;
		JSONArray hierarchyArry = restMenuObj.optJSONArray("hierarchy");
		menuArray = restMenuObj.optJSONArray("menu");
		List<Category> menuDataList = new ArrayList<>();
		List<HierarchyItem> hierarchyList = new ArrayList<>();
		if (isCategoryGroupEnabled) {
			if (hierarchyArry != null && hierarchyArry.length() > 0) {
				hierarchyList = new ArrayList<>();
				for (int i = 0; i < hierarchyArry.length(); i++) {
					JSONObject restMenu = hierarchyArry.optJSONObject(i);
					JSONArray contentArray = restMenu.optJSONArray("contents");
					HierarchyItem hierarchyItem = new HierarchyItem();
					hierarchyItem.setId(restMenu.optString("id"));
					hierarchyItem.setType(restMenu.optString("type"));
					hierarchyItem.setGroupName(restMenu.optString("name"));
					hierarchyItem.setImage(restMenu.optString("image"));
					hierarchyItem.setDescription(restMenu.optString("desc"));
					// Position is the entry's index in the raw array, including entries that are
					// later dropped, so kept positions can have gaps. If the first entry is
					// dropped, the next kept entry has position 1.
					hierarchyItem.setPosition(i);
					boolean isCategoryExist = false;
					// A top-level category is kept when some menu category has its id, even if
					// that category has no products. It then takes that category's products, name
					// and image in place of the values from the JSON.
					if (restMenu.optString("type").equalsIgnoreCase("category")) {
						hierarchyItem.setContentList(null);
						for (int j = 0; j < menuData.size(); j++){
							String type = restMenu.optString("type");
							String catId = menuData.get(j).getMenuId();
							String id = restMenu.optString("id");
							if (type.equals("category")) {
								if (id.equals(catId)) {
									isCategoryExist = true;
									hierarchyItem.setProductList(menuData.get(j).getProducts());
									hierarchyItem.setGroupName(menuData.get(j).getName());
									hierarchyItem.setImage(menuData.get(j).getImageUrl());
									break;
								}
							}
						}
					} else if (restMenu.optString("type").equalsIgnoreCase("group")) {
						// A group keeps only children that are categories with products or groups
						// with non-empty contents, and the group itself is kept only when at least
						// one child remains.
						if (contentArray != null && contentArray.length() > 0) {
							List<HierarchyItem> contentList = new ArrayList<>();
							for (int k = 0; k < contentArray.length(); k++) {
								HierarchyItem hierarchyItem1 = hierarchyJSON(contentArray.optJSONObject(k), menuData);
								if (hierarchyItem1 != null) {
									if (hierarchyItem1.getType().equals("category")) {
										if (hierarchyItem1.getProductList() != null && !hierarchyItem1.getProductList().isEmpty())
											contentList.add(hierarchyItem1);
									} else if (hierarchyItem1.getType().equals("group")) {
										if (hierarchyItem1.getContentList() != null && !hierarchyItem1.getContentList().isEmpty())
											contentList.add(hierarchyItem1);
									}
								}
							}
							hierarchyItem.setContentList(contentList);
						}else{
							hierarchyItem.setContentList(null);
						}
					} else {
						hierarchyItem.setContentList(null);
					}
					if (hierarchyItem.getType().equals("category") && isCategoryExist) {
						hierarchyList.add(hierarchyItem);
					} else if (hierarchyItem.getType().equals("group") && hierarchyItem.getContentList() != null && !hierarchyItem.getContentList().isEmpty()) {
						hierarchyList.add(hierarchyItem);
					}
				}
			}
		}
		return hierarchyList;
	}

	/**
	 * Builds one nested hierarchy node the same way, recursing once per nesting level of contents.
	 * A category with no matching menu category gets no product list assigned, and a group with no
	 * contents gets no content list assigned. The caller keeps a child only when the relevant list
	 * is non-null and non-empty.
	 */
	public static HierarchyItem hierarchyJSON(JSONObject restMenu, List<Category> menuData) {
		HierarchyItem hierarchyItem = new HierarchyItem();
		hierarchyItem.setId(restMenu.optString("id"));
		hierarchyItem.setType(restMenu.optString("type"));
		hierarchyItem.setGroupName(restMenu.optString("name"));
		hierarchyItem.setImage(restMenu.optString("image"));
		hierarchyItem.setDescription(restMenu.optString("desc"));
		JSONArray contentArray = restMenu.optJSONArray("contents");
		if (restMenu.optString("type").equalsIgnoreCase("category")) {
			hierarchyItem.setContentList(null);
			for (int i = 0; i < menuData.size(); i++){
				String type = restMenu.optString("type");
				String catId = menuData.get(i).getMenuId();
				String id = restMenu.optString("id");
				if (type.equals("category")) {
					if (id.equals(catId)) {
						hierarchyItem.setProductList(menuData.get(i).getProducts());
						hierarchyItem.setGroupName(menuData.get(i).getName());
						hierarchyItem.setImage(menuData.get(i).getImageUrl());
						break;
					}
				}
			}
		} else if (restMenu.optString("type").equalsIgnoreCase("group")) {
			if (contentArray != null && contentArray.length() > 0) {
				List<HierarchyItem> contentList = new ArrayList<>();
				contentList.clear();
				for (int i = 0; i < contentArray.length(); i++) {
					HierarchyItem hierarchyItem1 = hierarchyJSON(contentArray.optJSONObject(i), menuData);
					if (hierarchyItem1 != null) {
						if (hierarchyItem1.getType().equals("category")) {
							if (hierarchyItem1.getProductList() != null && !hierarchyItem1.getProductList().isEmpty())
								contentList.add(hierarchyItem1);
						} else if (hierarchyItem1.getType().equals("group")) {
							if (hierarchyItem1.getContentList() != null && !hierarchyItem1.getContentList().isEmpty())
								contentList.add(hierarchyItem1);
						}
					}
				}
				hierarchyItem.setContentList(contentList);
			}
		}
		return hierarchyItem;
	}
}
