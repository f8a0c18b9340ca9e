/*
 * Shows the products of one menu category and handles what follows a tap on one: it fetches the
 * product's modifiers, then routes to a quantity screen or a combo bottom sheet. It also adds
 * combo or cross-sell items to an open-dining basket and then opens the menu or basket screen.
 * Network calls go through ApiService with this activity as listener, and each reply comes back to
 * onResponse or onError keyed by a tag string. When a card number is present, a call first
 * requests an authorization grant and records its own tag in CURRENT_API_CALL, so the grant reply
 * can resume it. Selection state lives in the preferences store (product ID, selected modifiers
 * JSON, basket ID, cross-sell counters) and in public static maps of combo slot choices.
 * Cross-sell settings are fetched once per store, and after each add they decide whether a
 * suggestion sheet appears before navigating on.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.BottomSheetMethodCaller;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.MenuItemExpandableListAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.MenuItemsAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderValues;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.OrderCrossSell;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RestaurantCrossSell;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellBottomSheet;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellPopupBottomSheet;
import com.jalvivio.client.android.app.orderahead.bottomsheet.SkipBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItemsActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
		BottomSheetMethodCaller {

	RelativeLayout slideMenuLayout;
	ImageView slideMenuImageView;
	TextView slideMenuTitleTextView;
	ImageView slideMenuCartImageView;
	TextView slideMenuResetTextView;
	ImageView slideMenuFilterImageView;

	TextView titleTextView;
	RecyclerView itemsRecyclerView;
	ImageView newOrderListIconImageView;
	ImageView slideMenuHomeImageView;

	Integer restaurantId;
	Integer storeId;
	String storeName = "";
	/**
	 * Screen size in pixels, read once in onCreate and used to scale the header, icons, margins
	 * and list adapters.
	 */
	int width, height;
	boolean isgifavailable;
	/**
	 * Alternative loading indicator, used instead of mProgressDialog when newDesignEnabled and
	 * isgifavailable are both true.
	 */
	Dialog gifDialog;
	private static final String TAG = "Jalvivio";

	// ******* Item Selected Details *******//
	String selectedMenuId, selectedMenuImageUrl, selectedItemPrice, selectedItemCalories, selectedMenuName,
			selectedMenuDescription;
	/**
	 * Copied from the tapped product and passed to the quantity screens as item limits.
	 */
	private long minQuantity, maxQuantity;

	MenuItemsAdapter menuItemsAdapter;
	com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	String productID = "";
	String baseImageUrl;
	Category category;
	private Store store;


	Product product;

	ApiService apiService;
	/**
	 * Tag of the request waiting on an authorization grant. The get_auth_grant_tag reply reads it
	 * to pick the follow-up call, and it keeps its last value until another grant-backed call
	 * overwrites it.
	 */
	private String CURRENT_API_CALL = "";
	/**
	 * Set after one failed grant triggers a guest-token request. It is cleared on a successful
	 * grant, on a refresh error, or when a second grant failure shows the error.
	 */
	private boolean grantRetried;
	private ProgressDialog mProgressDialog;

	Modifiers modifiers;
	private static final float LETTER_SPACING = 1.2f;

	/**
	 * isComboItem and isSkipSteps are only set from an open-dining modifiers reply; otherwise they
	 * keep their earlier values, which start as false.
	 */
	boolean isComboItem = false, isSkipSteps = false, isUseDescriptions = false;
	public static final String STORE_ARG = "Store";
	public static final String SELECTED_ITEM = "SelectedItem";
	/**
	 * Points at the newest instance so showMenuScreen can finish it before the menu screen starts
	 * again.
	 */
	public static Activity menuItemsActivity;
	private boolean isCategoryGroup = false;
	private static final String PRODUCT_ID = "productid";
	private static final String QUANTITY = "quantity";
	private static final String BASKET_ID = "BasketID";
	private static final String STORE_ID = "StoreId";
	private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";
	private String categoryGroupName;

	private static final String SPECIAL_INSTRUCTION_ARG = "SpecialInstruction";
	boolean bottomsheetcheck = false;
	/**
	 * The combo skip sheet built by Callbottomsheetmethod; it is static, so it outlives this
	 * instance.
	 */
	public static BottomSheetDialog bottomSheetDialog;
	SkipBottomSheet skipBottomSheet;
	List<ItemSlot> itemSlots;
	/**
	 * Special instructions per combo slot, keyed by the slot index as a string; DesiredMethod
	 * sends them as the notes value of each slot.
	 */
	public static HashMap<String, String> specialInst = new HashMap<String, String>();
	/**
	 * Chosen combo item per slot: the key is the slot index and the value is the index of the item
	 * in that slot. It is static, so onCreate clears it for each new screen.
	 */
	public static HashMap<Integer, Integer> childCheckedState = new HashMap<Integer, Integer>();
	/**
	 * Per slot index, the chosen size name or option-group value; DesiredMethod sends it as size
	 * or as the options[...] value.
	 */
	public static HashMap<Integer, String> childselectedState1 = new HashMap<Integer, String>();
	private boolean isOloEnabled = false;
	String cateringItemRequest = "";
	ExpandableListView cateringExpandableView;
	LinearLayout layoutOrderProgressBar;
	private boolean isOrderNowClickedInMayWeSuggestFlow = false;
	private boolean isFromMayWesuggest;
	private static final String ORDER_OR_STORE_ID = "order_or_store_id";
	List<String> productUrl;
	/**
	 * Decides which branch addProductResponse takes for an open-dining add. DesiredMethod resets
	 * it to false for a combo add.
	 */
	public static boolean isCrossSellItemAdded = false;
	/**
	 * optionList, updatedOptionList and odOptionList are refilled together from a cross-sell
	 * product's option groups. odOptionList is then shrunk as groups are turned into order
	 * options.
	 */
	private  ArrayList<OptionGroup> optionList;
	private List<OptionGroup> updatedOptionList;
	List<Product> crossSellList = new ArrayList<>();
	/**
	 * Open-dining IDs of cross-sell products already added in this session; displayCrossSellPopup
	 * skips them, and the list sheet receives them.
	 */
	private List<String> crossSellItemIdList = new ArrayList<>();
	
    private double crossSellItemCost = 0.0;
	private String crossSellProductId = "";
	/**
	 * Order payload sent by addItemToExistingOpenDiningOrder, either directly or after the grant
	 * reply. It is rebuilt by DesiredMethod for combos and by
	 * findSelectedAndDefaultOrderItemOpenDining for cross-sell items.
	 */
	private AddOdOrderItems odOrderItems;
	private String strOptionLevelName = "";

	public static final String ORDER_ITEM_ID = "OrderItemID";
	private ArrayList<OptionGroup> odOptionList;
	private boolean isOpenDiningEnabled = false;
	/**
	 * True while a modifiers request is for a cross-sell product rather than the tapped one. It
	 * changes which ID the grant reply requests and how getModifiersResponse treats the reply.
	 */
	private boolean isCrossSellModifiersCalled = false;
	/**
	 * Name of the shown category, used to record which categories already received a cross-sell
	 * add; empty when the category has no usable name.
	 */
	private String categoryName = "";

	/**
	 * Modifier request for the non-open-dining path, sending the numeric product ID as a string.
	 * Without a network it shows the connection alert and nothing else.
	 */
	public void fetchModifierRequest(long id) {
		if (Utils.isNetworkAvailable(this)) {
			createProgressDialog();
			apiService.getModifiersForProduct(ApiBase.APP_API_KEY, id + "");
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

	/**
	 * Open-dining modifier request for the tapped product. It stores the ID in productID because
	 * the grant reply re-reads it, and it clears isCrossSellModifiersCalled so the reply is
	 * treated as the main product's.
	 */
	public void getModifiersForProductOenDining(String productId) {
		if (Utils.isNetworkAvailable(this)) {
			this.productID = productId;
			createProgressDialog();
			isCrossSellModifiersCalled = false;
			// A card number means the open-dining call needs a fresh authorization grant first;
			// the grant reply then calls getModifiersForProductOenDining with productID.
			if (AppUtil.sPxAPI.getCardNumber() != null
					&& !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
				ApiProvider.getInstance();
				ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
				CURRENT_API_CALL = "get_modifiers";
				apiService.makeRequestAuthorizationGrant(
						AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
						this.myPref.getStringValue("emailaddress"));
			} else {
				apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, this.productID);
			}
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

	/**
	 * Shows the gif dialog in the new design, else a non-cancelable classic progress dialog. A
	 * RuntimeException while showing, such as from a finishing window, is only logged.
	 */
	private void createProgressDialog() {
		if (newDesignEnabled && isgifavailable) {
			if (gifDialog != null)
				gifDialog.show();
		} else {
			try {
				mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label,
						R.string.loading_text_label);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides whichever indicator createProgressDialog chose. The classic dialog is dismissed only
	 * while the activity is neither finishing nor destroyed, and it is then set to null so later
	 * checks treat it as gone.
	 */
	private void dismissProgressDialog() {
		if (newDesignEnabled && isgifavailable) {
			if (gifDialog != null && gifDialog.isShowing())
				gifDialog.dismiss();
		} else {
			try {
				if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
					if (!isDestroyed()) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Order matters: setInitializeViews reads the intent extras and the gif flags before
	 * functionality uses category and may show a loading indicator, and setDynamicValues needs the
	 * views already found.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_items);
		myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(MenuItemsActivity.this);
		width = getWidth();
		height = getHeight();
		// childCheckedState is static and would otherwise carry slot choices over from a previous
		// screen.
		childCheckedState.clear();
		apiService = new ApiService(this, this, MenuItemsActivity.this.getClass().getSimpleName());
		isSoldoutEnabledForOpendining = getResources().getBoolean(R.bool.is_sold_out_enabled_for_open_dining);
		// Registers this instance so a later showMenuScreen can finish it.
		menuItemsActivity  = this;
		setInitializeViews();
		updateUIVisibility();
		setDynamicValues();
		setOnClickListeners();
		updateFontUI();
		functionality();
	}

	private String getBasketId() {
		return myPref.getStringValue(BASKET_ID);
	}

	private String getProductId() {
		return myPref.getStringValue(PRODUCT_ID);
	}

	/**
	 * Rebuilds modifiers from the JSON saved under SELECTED_ITEM and links each combo item to its
	 * full Product from the locally stored open-dining menu. It matches the item ID to the
	 * product's open-dining ID, ignoring case. Any parse failure is only logged and leaves
	 * modifiers as far as it got.
	 */
	private void setAdapter() {
		String obj = getSelectedItem();
		try {
			modifiers = ModifiersJSON.fromJSON(new JSONObject(obj));

			if (modifiers != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
				Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()),
						"mobile-app");
				if (menu.getCategories() != null && menu.getCategories().size() > 0) {
					for (int i = 0; i < menu.getCategories().size(); i++) {
						List<Product> productList = menu.getCategories().get(i).getProducts();
						if (productList != null && productList.size() > 0) {
							for (int ii = 0; ii < productList.size(); ii++) {
								String PId = productList.get(ii).getOdId();
								// itemSlots is set here only when the local menu holds at least
								// one product. validateItem and the skip sheet rely on this
								// assignment having run.
								itemSlots = modifiers.getItemSlots();
								if (itemSlots != null && itemSlots.size() > 0) {
									for (int i1 = 0; i1 < itemSlots.size(); i1++) {
										List<ComboItem> combiItems = itemSlots.get(i1).getComboItem();
										if (combiItems != null && combiItems.size() > 0) {
											for (int j1 = 0; j1 < combiItems.size(); j1++) {
												// Every matching product is attached, so a product
												// listed in several categories ends up as the last
												// one found.
												if (combiItems.get(j1).getItemId().equalsIgnoreCase(PId)) {
													modifiers.getItemSlots().get(i1).getComboItem().get(j1).setComboProduct(productList.get(ii));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getSelectedItem() {
		return myPref.getStringValue(SELECTED_ITEM);
	}

	/**
	 * set initialize Views
	 */
	private void setInitializeViews() {
		slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
		slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
		slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
		slideMenuCartImageView = (ImageView) findViewById(R.id.slideMenuCartImageView);
		slideMenuResetTextView = (TextView) findViewById(R.id.slideMenuResetTextView);
		slideMenuFilterImageView = (ImageView) findViewById(R.id.slideMenuFilterImageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		itemsRecyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
		newOrderListIconImageView = (ImageView) findViewById(R.id.newOrderListIconImageView);
		slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
		noProductsFoundTextView = (TextView) findViewById(R.id.noProductsFoundTextView);
		cateringExpandableView = (ExpandableListView) findViewById(R.id.cateringExpandableView);
		cateringExpandableView.setDividerHeight(10);
		cateringExpandableView.setChildDivider(getResources().getDrawable(R.drawable.order_take_out_list_dotted_line_divider));
		layoutOrderProgressBar = (LinearLayout) findViewById(R.id.layoutOrderProgressBar);

		// Reads the category, image base URL, store and category-group flags from the launch
		// intent; a missing deeplinkbackpresss extra leaves DeepLinkBackParams null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			category = (Category) extras.getSerializable("category");
			baseImageUrl = extras.getString("baseImageUrl");
			DeepLinkBackParams = extras.getString("deeplinkbackpresss");
			store = (Store) extras.getSerializable(STORE_ARG);
			isCategoryGroup = extras.getBoolean("fromCategoryGroup", false);
			categoryGroupName = extras.getString("categoryGroupName");
			// categoryName falls back from the category name to the open-dining group name, then
			// to the empty string.
			if (category != null) {
                if (category.getName() != null && !TextUtils.isEmpty(category.getName())){
					categoryName = category.getName();
				}
                else if (category.getOdGroupName() != null && !TextUtils.isEmpty(category.getOdGroupName())){
					categoryName = category.getOdGroupName();
				}else{
					categoryName = "";
				}
			} else {
				categoryName = "";
			}
		}
		// The header title uses category.getName() directly, so the category extra must be
		// present.
		slideMenuTitleTextView.setText(category.getName());
		slideMenuCartImageView.setVisibility(View.GONE);
		slideMenuResetTextView.setVisibility(View.GONE);
		slideMenuFilterImageView.setVisibility(View.GONE);
		titleTextView.setText("Pick your favorite menu.");
		AppUtil.setADALabelWithRoleAndHeading(titleTextView,getResources().getString(R.string.ada_combo__pickyourfavoritemenu_text),"",true);
		AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView,category.getName()," ",true);
		// These flags decide which loading indicator createProgressDialog and
		// dismissProgressDialog use, so they are set before functionality runs.
		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(this);
	}

	/**
	 * Dynamic Set Image Width and Height and margins
	 */
	private void setDynamicValues() {
		// Sizes come from screen fractions. For a 1080 by 1920 screen: header height 172, menu
		// icon 66, home and cart icons 93, side margins 39 and top margin 43 pixels, each
		// truncated by the int cast.
		int height1 = height;
		int width1 = width;
		int slideMenuImageViewWidthHeight = (int) (width1 * 0.0617);
		int slideMenuHomeImageViewWidthHeight = (int) (width1 * 0.0864);
		int slideMenuCartImageViewWidthHeight = (int) (width1 * 0.0864);
		int storeTitleTextViewMarginHorizontal = (int) (width1 * 0.037);
		int storeTitleTextViewMarginTop = (int) (height1 * 0.0224);

		// slide menu
		LinearLayout.LayoutParams slideMenuLayoutImageParams = (LinearLayout.LayoutParams) slideMenuLayout
				.getLayoutParams();
		slideMenuLayoutImageParams.height = (int) (height1 * 0.0899);
		slideMenuLayout.setLayoutParams(slideMenuLayoutImageParams);

		// Menu ICON in Slide menu
		RelativeLayout.LayoutParams menuImageParams = (RelativeLayout.LayoutParams) slideMenuImageView
				.getLayoutParams();
		menuImageParams.setMargins(storeTitleTextViewMarginHorizontal, 0, storeTitleTextViewMarginHorizontal, 0);
		menuImageParams.width = slideMenuImageViewWidthHeight;
		menuImageParams.height = slideMenuImageViewWidthHeight;
		slideMenuImageView.setLayoutParams(menuImageParams);
		// CART Icon
		LinearLayout.LayoutParams cartImageParams = (LinearLayout.LayoutParams) slideMenuCartImageView
				.getLayoutParams();
		cartImageParams.setMargins(0, 0, storeTitleTextViewMarginHorizontal, 0);
		cartImageParams.width = slideMenuCartImageViewWidthHeight;
		cartImageParams.height = slideMenuCartImageViewWidthHeight;
		slideMenuCartImageView.setLayoutParams(cartImageParams);

		// Title
		LinearLayout.LayoutParams modifiersTitleParams = (LinearLayout.LayoutParams) titleTextView
				.getLayoutParams();
		modifiersTitleParams.setMargins(storeTitleTextViewMarginHorizontal, storeTitleTextViewMarginTop,
				storeTitleTextViewMarginHorizontal, 0);
		titleTextView.setLayoutParams(modifiersTitleParams);

		LinearLayout.LayoutParams menuItemsRecyclerViewParams = (LinearLayout.LayoutParams) itemsRecyclerView
				.getLayoutParams();
		menuItemsRecyclerViewParams.setMargins(storeTitleTextViewMarginHorizontal, storeTitleTextViewMarginTop,
				storeTitleTextViewMarginHorizontal, storeTitleTextViewMarginTop);
		itemsRecyclerView.setLayoutParams(menuItemsRecyclerViewParams);
		// Draws the dotted divider between product rows, the same drawable the catering list uses
		// as its child divider.
		itemsRecyclerView
				.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider));

		LinearLayout.LayoutParams homeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView
				.getLayoutParams();
		homeImageViewParams.setMargins(storeTitleTextViewMarginHorizontal, 0, storeTitleTextViewMarginHorizontal, 0);
		homeImageViewParams.width = slideMenuHomeImageViewWidthHeight;
		homeImageViewParams.height = slideMenuHomeImageViewWidthHeight;
		slideMenuHomeImageView.setLayoutParams(homeImageViewParams);
		slideMenuHomeImageView.requestFocus();
		AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,getResources().getString(R.string.main_menu_home_icon_navigation_ada_text), " ",false);
	}

	/**
	 * click listener for all Views in activity
	 */
	private void setOnClickListeners() {
		slideMenuImageView.setOnClickListener(this);
		slideMenuCartImageView.setOnClickListener(this);
		slideMenuHomeImageView.setOnClickListener(this);
	}

	/**
	 * loads the cross-sell settings and fills the product list
	 */
	private void functionality() {
		// Prepares the option lists, fetches cross-sell settings for open dining, and fills either
		// the catering list or the product list. It also installs the tap handler that starts the
		// modifier fetch.
		optionList = new ArrayList<>();
		updatedOptionList = new ArrayList<>();
		odOptionList = new ArrayList<>();
		isOpenDiningEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
		if(isOpenDiningEnabled){

			// Restaurant cross-sell settings are fetched again only when they were never fetched,
			// or were fetched for another store ID than the one saved now.
			boolean isOdCrossSellApiCalled = myPref.getBooleanValue("is_od_restaurant_cross_sell_called");
			String storeId = myPref.getStringValue("is_od_cross_sell_restaurant_id");

			// The reply goes to getRestaurantCrossSellResponse, which sets both preferences this
			// check reads.
			if (!isOdCrossSellApiCalled || !storeId.equalsIgnoreCase(getLastStoreID())) {
				createProgressDialog();

				if (AppUtil.sPxAPI.getCardNumber() != null
						&& !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
					CURRENT_API_CALL = "get_od_restaurant_cross_sell_tag";
					apiService.makeRequestAuthorizationGrant(
							AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
							this.myPref.getStringValue("emailaddress"));
				} else {
					apiService.getRestaurantCrossSellOpenDining(getLastStoreID());
				}
			}
		}
		Utils.clearSelectedGiftCardAmount();
		Utils.clearGiftCardDetails();
		List<Product> productList = null;
		if (category != null) {
			Restaurant restaurant = getRestaurantObject();
		
			ApiProvider.getInstance();
			// The MM provider shows products in an expandable catering list instead of the
			// recycler.
			if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
				MenuItemExpandableListAdapter menuItemsAdapter = new MenuItemExpandableListAdapter(MenuItemsActivity.this,
						category.getProducts(), width, height, baseImageUrl, this.store,false);
				// Orders products by ascending sequence in place on the category's list.
				Collections.sort(category.getProducts(), new SortCategoryList());
				cateringExpandableView.setAdapter(menuItemsAdapter);
				// Returning true consumes group clicks, so groups cannot be collapsed.
				cateringExpandableView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						return true;
					}
				});
				int count = menuItemsAdapter.getGroupCount();
				// Expands every group: positions 1 to count expand groups 0 to count minus 1.
				for (int position = 1; position <= count; position++) {
					cateringExpandableView.expandGroup(position - 1);
				}
				itemsRecyclerView.setVisibility(View.GONE);
				cateringExpandableView.setVisibility(View.VISIBLE);
			} else {
				// filteredProducts is built for the adapter and the tap handler, which index it
				// when open dining is enabled.
				productList = category.getProducts();
				if (productList!= null){
					filteredProducts  = new ArrayList<>();
					for (Product product: productList){
						if (product != null){
							// A product is kept when it is active and orderable, and it is either
							// not combo-only with open dining enabled or the OLO configuration
							// flag is on.
							if (product.isActive() && product.isCanOrder()){
								if (!product.isComboOnly() && getResources().getBoolean(R.bool.is_open_dining_enabled)){
									filteredProducts.add(product);
								}else {
									if (getResources().getBoolean(R.bool.is_olo_configuration_enabled)){
										filteredProducts.add(product);
									}
								}
							}
								// Builds a display price from each price tag above zero, even for
								// products that the filter dropped. With a name, a tag adds the
								// colored name and price plus " , ". For example, tags Small 4.5
								// and Large 6 give "Small - ", " $ 4.50", " , ", "Large - ", " $
								// 6.00", each part wrapped in a font tag.
								if (product.getArrayList() != null) {
									String selectedPricePoint = "";
									for (PriceTag pricetag : product.getArrayList()) {
										if (pricetag.getPrice() > 0.0) {
											if (pricetag.getName() != null && !TextUtils.isEmpty(pricetag.getName()) &&
													String.valueOf(pricetag.getPrice()) != null
													&& !TextUtils.isEmpty(String.valueOf(pricetag.getPrice()))) {
												selectedPricePoint += convertColoredSpanned(pricetag.getName() + " - ", getResources().getColor(R.color.primary_color))
														+ convertColoredSpanned(" $ " + String.format("%.2f", pricetag.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";
											} else {
												if (pricetag.getName() != null &&
														!TextUtils.isEmpty(pricetag.getName())) {
													if (String.valueOf(pricetag.getPrice()) == null
															|| TextUtils.isEmpty(String.valueOf(pricetag.getPrice()))) {
														selectedPricePoint += pricetag.getName() + " - ";
													}
												} else {
													if (!Double.isNaN(pricetag.getPrice())) {
														selectedPricePoint += " $ " + String.format("%.2f", pricetag.getPrice()) + " - ";
													} else {
														selectedPricePoint += " $ " + String.format("%.2f", 0.00) + " - ";
													}
												}
											}
											// After every added tag, the product price is reset to
											// the string so far minus its last two characters, so
											// only the final value remains.
											if (selectedPricePoint.length() > 0)
												product.setPrice(selectedPricePoint.substring(0, selectedPricePoint.length() - 2));
										}
									}
								}

						}
					}
				}
				// Calories show only when the restaurant object exists and its ShowCalories flag
				// is true.
				boolean isCalorieEnable = restaurant != null && restaurant.getShowCalories() != null && restaurant.getShowCalories();
				// The adapter and the tap handler must choose the same list, or a tap position
				// would index a different product.
				menuItemsAdapter = new MenuItemsAdapter(MenuItemsActivity.this,
						getResources().getBoolean(R.bool.is_open_dining_enabled)? filteredProducts : category.getProducts(),
						isCalorieEnable, width, height,
						baseImageUrl);
				RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
				itemsRecyclerView.setLayoutManager(layoutManager);
				itemsRecyclerView.setAdapter(menuItemsAdapter);
				itemsRecyclerView.setVisibility(View.VISIBLE);
				cateringExpandableView.setVisibility(View.GONE);
			}
			// The listener is added in both provider branches, even though the MM branch hides the
			// recycler.
			itemsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(
					this, itemsRecyclerView, new RecyclerTouchListener.ClickListener() {
						@Override
						public void onClick(View view, final int position) {
							// position indexes filteredProducts when open dining is enabled,
							// otherwise the category's own product list.
							product = getResources().getBoolean(R.bool.is_open_dining_enabled)? filteredProducts.get(position) : category.getProducts()
									.get(position);
							String imagePath = null;
							if (product != null) {
								List<Image> images = product.getImageList();
								if (images != null && !images.isEmpty()) {
									// Uses the first image in the group mobile-app-large, ignoring
									// case; without one, the URL is just baseImageUrl.
									for (Image image : images) {
										if (!TextUtils.isEmpty(image.getGroupName())
												&& image.getGroupName().equalsIgnoreCase("mobile-app-large")) {
											imagePath = image.getFileName();
											break;
										}
									}
								}
								selectedMenuImageUrl = baseImageUrl + (TextUtils.isEmpty(imagePath)? "" : imagePath);
								selectedMenuName = product.getName();
								selectedMenuDescription = product.getDescription().replaceAll("\n", "");
								minQuantity = product.getMinimumQuantity();
								maxQuantity = product.getMaximumQuantity();
								isUseDescriptions = product.getUseStepDescription();

								// Open dining saves the open-dining ID and fetches modifiers by
								// it, unless sold-out checking is on and the product is sold out.
								// Other providers use the numeric ID.
								if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
									Log.e(TAG, "Selected id: " + product.getOdId() + "Selected name: " + product.getName());
									saveProductID(product.getOdId() + "");
									// A sold-out product only shows an alert, and no modifier
									// request is made.
									if (isSoldoutEnabledForOpendining && product.isSoldOut) {
										callShowDialog(getResources().getString(R.string.item_sold_out_alert_title), getResources().getString(R.string.item_sold_out_alert_description_for_menu));
									} else {
										getModifiersForProductOenDining(product.getOdId());
									}
								} else {
									saveProductID(product.getId() + "");
									fetchModifierRequest(product.getId());
								}

								// Open dining passes the display price string built above; other
								// providers pass the numeric cost as text.
								selectedItemPrice = getResources().getBoolean(R.bool.is_open_dining_enabled) ?
										product.getPrice() : String.valueOf(product.getCost());
								// Joins base calories, a separator and max calories, skipping any
								// value containing "null". The separator is added only when both
								// values exist, for example "250 - 400 ". With only a base of 250
								// the text is "250 ".
								String totalCalories = "";
								if (product.getBaseCalories() != null && !product.getBaseCalories().contains("null")) {
									totalCalories += product.getBaseCalories() + " ";
								}

								String maxCal = "";
								if (product.getMaxCalories() != null && !product.getMaxCalories().contains("null")) {
									maxCal += product.getMaxCalories() + " ";
								}
								String separator = "";
								if (!TextUtils.isEmpty(totalCalories) && !TextUtils.isEmpty(maxCal)) {
									if (product.getCaloriesSeparator() != null && !product.getCaloriesSeparator().contains("null")) {
										separator += product.getCaloriesSeparator() + " ";
									}
								}
								totalCalories += separator;
								totalCalories += maxCal;
								// If the string resource cannot format the calorie text, the
								// unformatted resource string is used instead.
								try {
									selectedItemCalories = !TextUtils.isEmpty(totalCalories) ? getResources().getString(R.string.menu_item_calories_text, totalCalories) : "";
								} catch (IllegalFormatConversionException exception) {
									selectedItemCalories = !TextUtils.isEmpty(totalCalories) ? getResources().getString(R.string.menu_item_calories_text) : "";
								}
							} else {
								Toast.makeText(MenuItemsActivity.this, "Product is not available",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onLongClick(View view, int position) {

						}
					}));
		}
	}
	/**
	 * Shows a titled alert whose single OK button only dismisses it.
	 */
	public  void callShowDialog(String title, String description) {
		CustomDialogModal.newInstance(this, title, description, getString(R.string.ok),CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
			@Override
			public void onClick(int id, Dialog dialogModal, String data) {
				if (id == R.id.okButton) {
					dialogModal.dismiss();
				}

			}
		});
	}
	/**
	 * Wraps text in an HTML font tag, writing the color as the decimal int that Resources.getColor
	 * returns.
	 */
	private String convertColoredSpanned(String text, int color) {
		return "<font color=" + color + ">" + text + "</font>";
	}

	/**
	 * Hides the back icon, shows the home icon, and marks Menu as the current step in the order
	 * progress bar.
	 */
	private void updateUIVisibility() {
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuHomeImageView.setVisibility(View.VISIBLE);
		Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
	}

	private void updateFontUI() {
		if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
			// Stretches the title glyphs by 1.2 horizontally through text scale X when the
			// letter-spacing flag is on.
			slideMenuTitleTextView.setTextScaleX(LETTER_SPACING);
		}
		Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
				slideMenuTitleTextView);
	}

	/**
	 * Handles a modifiers reply. For open dining it either shows the cross-sell options sheet or
	 * records combo and skip-step flags. For the main product it then saves the reply and routes
	 * on in a background task. An empty reply does nothing beyond closing the indicator.
	 */
	private void getModifiersResponse(String responseObj, boolean ERROR) {
		dismissProgressDialog();
		if (!ERROR) {
			if (!TextUtils.isEmpty(responseObj)) {

				if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
					try {
						Modifiers modifiers = ModifiersJSON.fromJSON(new JSONObject(responseObj));

						// A cross-sell reply saves that product's ID, refills the three option
						// lists, opens the options popup for crossSellProduct, and closes the
						// cross-sell list sheet.
						if (isCrossSellModifiersCalled){
							saveProductID(crossSellProductId);
							optionList.clear();
							updatedOptionList.clear();
							odOptionList.clear();

							if (modifiers.getOptionGroup() != null) {
								optionList.addAll(modifiers.getOptionGroup());
								updatedOptionList.addAll(modifiers.getOptionGroup());
								odOptionList.addAll(modifiers.getOptionGroup());
							}

							// Missing restaurant data leaves calories, recipient names and special
							// instructions off, with a character limit of 0.
							long specialInstrCharLimit = 0;
							boolean isCalorieVisible = false, isRecipientNameEnabled = false, isSpecialInstr = false;
							Restaurant restaurant = getRestaurantObject();
							if (restaurant != null) {
								 specialInstrCharLimit = restaurant.getSpecialInstructionsMaxLength();
								isCalorieVisible = (restaurant.getShowCalories() != null)? restaurant.getShowCalories() : false;
								isRecipientNameEnabled = (restaurant.getSupportsProductRecipientNames() != null)? restaurant.getSupportsProductRecipientNames() : false;
								isSpecialInstr = (restaurant.getSupportsSpecialInstructions() != null)? restaurant.getSupportsSpecialInstructions() : false;
							}

							popupBottomSheetDialog = new BottomSheetDialog(this);
							crossSellPopupBottomSheet = new OdCrossSellPopupBottomSheet();
							popupBottomSheetDialog = crossSellPopupBottomSheet.createCrossSellBottomSheet(this,crossSellProduct,modifiers,optionList,isCalorieVisible,isRecipientNameEnabled,isSpecialInstr,specialInstrCharLimit,crossSellList.size() == 1);
							popupBottomSheetDialog.show();

							// crossSellBottomSheetDialog is non-null here because
							// oDCrossSellValidation assigns it before calling
							// displayCrossSellPopup.
							if (crossSellBottomSheetDialog.isShowing()){
								crossSellBottomSheetDialog.dismiss();
							}

						}else {
							// A product counts as a combo when the reply has at least one item
							// slot.
							isComboItem = (modifiers.getItemSlots() != null && modifiers.getItemSlots().size() > 0) ? true
									: false;
							isSkipSteps = modifiers.getSkipSteps();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Only the main product's reply is saved and routed; a cross-sell reply stops at
				// the popup.
				if (!isCrossSellModifiersCalled) {
					// save the modifiers response in the background
					ProgressAsyncTask progressAsyncTask = new ProgressAsyncTask(responseObj);
					progressAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				// Reset on every non-empty reply, so the next modifiers request counts as the main
				// product unless it is set again.
				isCrossSellModifiersCalled = false;
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.slideMenuImageView) {
			onBackPressed();
		} else if (id == R.id.slideMenuCartImageView) {
			// the cart icon has no action here
		} else if (id == R.id.slideMenuHomeImageView) {
			Utils.showHomeScreen(MenuItemsActivity.this);
		}
	}
	/**
	 * Back is ignored while either open-dining cross-sell sheet is showing. When the screen was
	 * opened from a deep link, back goes to the home screen instead of finishing.
	 */
	@Override
	public void onBackPressed() {

		if (isOpenDiningEnabled) {
			if (crossSellBottomSheetDialog != null && crossSellBottomSheetDialog.isShowing()) {
				return;
			}
			if (popupBottomSheetDialog != null && popupBottomSheetDialog.isShowing()) {
				return;
			}
		}
		if (DeepLinkBackParams != null) {
			Utils.showHomeScreen(this);
		}else {
			MenuItemsActivity.this.finish();
		}

	}

	/**
	 * Dispatches replies by tag. The get_auth_grant_tag case saves the grant and replays the
	 * request named by CURRENT_API_CALL.
	 */
	@Override
	public <T> void onResponse(T response, String responseTag) {
		switch (responseTag) {
			case "get_modifiers":
				getModifiersResponse(response.toString(), false);
				break;
			case "get_menu":
				break;
			// The refreshed token info is stored, then the grant is requested again with the new
			// access token; a parse failure still retries with the old token.
			case "get_refresh_token_tag":
				try {
					AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				apiService.makeRequestAuthorizationGrant(
						AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
						this.myPref.getStringValue("emailaddress"));
				break;
			case "get_auth_grant_tag":
				grantRetried = false;
				try {
					JSONObject responseObject = new JSONObject(response.toString());
					this.myPref.setStringValue("saveODAccessToken",
							responseObject.getString("authorizationGrant"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The pending call is chosen by CURRENT_API_CALL, and its own reply arrives later
				// under that call's tag.
				if (CURRENT_API_CALL.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
					apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
				}else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")){
					apiService.makeBasketListRequestOD(getBasketId());
				}else if (CURRENT_API_CALL.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
					apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems,
							getBasketId(), this.myPref.getStringValue(ORDER_ITEM_ID));
				}else if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")) {
					ApiProvider.getInstance();
					ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
					apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, this.store.getCode());
				}else if (CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")){
					if (isCrossSellModifiersCalled) {
						apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, this.crossSellProductId);
					}else {
						apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, this.productID);
					}
				}else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_restaurant_cross_sell_tag")){
					apiService.getRestaurantCrossSellOpenDining(getLastStoreID());
				}else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_orders_cross_sell_tag")){
					apiService.getOrdersCrossSellOpenDining(getBasketId());
				}
				break;
			// A reply to an add, either direct or replayed after a grant, lands here.
			case "add_item_to_existing_order_open_dining_tag":
				dismissProgressDialog();
				addProductResponse(response.toString(), false);
				break;
			case "post_orders_list_tag":
				getOrderDetailListResponse(response.toString(), false);
				dismissProgressDialog();
				break;
			case "get_od_orders_cross_sell_tag":
				getOrdersCrossSellResponse(response.toString());
				break;
			case "get_od_restaurant_cross_sell_tag":
				getRestaurantCrossSellResponse(response.toString());
				break;
		}
		// Closes the classic progress dialog after every tagged reply, including a grant that only
		// starts a follow-up request; the gif dialog is not touched here.
		if (!isFinishing() && mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Handles the refreshed open-dining basket: it stores a basket count of 1 and opens the menu
	 * screen with total_amount, which is an empty string when absent.
	 */
	private void getOrderDetailListResponse(String responseObj, boolean ERROR) {
		dismissProgressDialog();
        if (!ERROR) {
            if (!TextUtils.isEmpty(responseObj)) {
	            try {
		            JSONObject jsonObject = new JSONObject(responseObj);
		            Utils.saveBasketProductListCount(this, getQuantityValue());
		            showMenuScreen(jsonObject.optString("total_amount"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles an add-item reply and picks the next screen by provider: MM saves the new basket,
	 * and open dining runs the cross-sell steps or opens the basket. Other providers either follow
	 * the may-we-suggest flow or open the menu or basket screen from the returned basket.
	 */
	private void addProductResponse(String responseObj, boolean ERROR) {
		dismissProgressDialog();
		// When isOloEnabled, an errors array with at least one entry shows its first error and
		// stops here.
		if (isOloEnabled) {
			try {
				JSONArray errorsJsonArray = new JSONObject(responseObj).optJSONArray("errors");
				if (errorsJsonArray != null && errorsJsonArray.length() > 0) {
					if (errorsJsonArray != null) {
						if (errorsJsonArray.length() > 0) {
							Utils.showServiceErrorMessage(this, errorsJsonArray.optJSONObject(0));
							return;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!ERROR) {
			if (!TextUtils.isEmpty(responseObj)) {
				try {
					JSONObject jsonObject = new JSONObject(responseObj);
					ApiProvider.getInstance();
					// MM saves the created basket and its ID, flags catering add-more, and stores
					// the pending catering request before clearing it.
					if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
						CreateBasket basket = CreateBasketJSON.fromJSON(jsonObject);
						Utils.saveMmCreateBasketResponse(this, basket);
						this.myPref.setStringValue(BASKET_ID, basket.getId());
						this.myPref.setBooleanValue("catering_add_more_clicked", true);
						this.myPref.setStringValue("catering_item_request", this.cateringItemRequest);
						cateringItemRequest = "";
					} else if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
						// After a cross-sell add, the category is appended to the comma-separated
						// list of categories that already got one, so crossSellImplementation
						// skips it next time.
						if (isCrossSellItemAdded) {
							String crossSellCategoryList = myPref.getStringValue("od_cross_sell_added_categories");
							if (TextUtils.isEmpty(crossSellCategoryList)) {
								crossSellCategoryList = categoryName;
							} else {
								if (!crossSellCategoryList.contains(categoryName)){
									crossSellCategoryList = crossSellCategoryList + ","+categoryName;
								}
							}
							myPref.setStringValue("od_cross_sell_added_categories",crossSellCategoryList);
							// A single suggestion moves on. With several, the added product ID is
							// recorded and the list sheet is shown again to offer the rest.
							if (crossSellList.size() == 1) {
								odCrossSellNavigation();
							} else {
								crossSellItemIdList.add(getProductId());
								crossSellPopupVisibility();
							}
						}else {
							// A normal add runs the cross-sell check unless DesiredMethod set
							// isShowBasketScreen, which goes straight to the basket.
							if (!isShowBasketScreen) {
								crossSellImplementation();
							} else {
								showBasketScreen();
							}
						}
					} else if (isFromMayWesuggest) {
						// This branch runs only when the provider is neither MM nor open dining.
						if (isOrderNowClickedInMayWeSuggestFlow) {
							MayWeSuggestActivity.getContext().finish();
							Intent orderNowIntent = new Intent(MenuItemsActivity.this, PlaceOrderActivity.class);
							orderNowIntent.putExtra(STORE_ARG, store);
							startActivity(orderNowIntent);
							MenuItemsActivity.this.finish();
						} else {
							MenuItemsActivity.this.finish();
						}
					} else {
						// Without a basket object in the reply, nothing further happens.
						JSONObject basketObj = jsonObject.optJSONObject("basket");
						if (basketObj != null) {
							CreateBasket basket = CreateBasketJSON.fromJSON(basketObj);
							if (!isShowBasketScreen) {
								Utils.saveBasketProductListCount(this, getQuantityValue());
								showMenuScreen(basket.getTotal());
							} else {
								showBasketScreen();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.d("OLORESULT", responseObj);
			Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Finishes this screen and the current MenuActivity, then starts a new menu screen with the
	 * review-basket button enabled and the basket total. The total is also saved as basketCost.
	 */
	private void showMenuScreen(String total) {
		int orderIdOrStoreId = 0;
		ApiProvider.getInstance();
		if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
			// The MM path requires the order_or_store_id preference to hold an integer string,
			// since parseInt throws otherwise.
			orderIdOrStoreId = Integer.parseInt(this.myPref.getStringValue(ORDER_OR_STORE_ID));
		} else {
			orderIdOrStoreId = 0;
		}
		// menuItemsActivity may point at this instance, which this.finish() below finishes anyway.
		if (MenuItemsActivity.menuItemsActivity != null) {
			MenuItemsActivity.menuItemsActivity.finish();
		}
		if (MenuActivity.menuActivity != null) {
			MenuActivity.menuActivity.finish();
		}
		this.myPref.setStringValue("basketCost", total);
		Intent intent = new Intent(MenuItemsActivity.this, MenuActivity.class);
		intent.putExtra("storeId", getLastStoreID());
		intent.putExtra("IsEnableReviewBasketButton", true);
		intent.putExtra("store", this.store);
		intent.putExtra("Price", total);
		intent.putExtra(ORDER_OR_STORE_ID, orderIdOrStoreId);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Always 1, the quantity used for the stored basket count.
	 */
	public int getQuantityValue() {
		return Integer.valueOf(1);
	}

	/**
	 * Opens the basket screen in item-quantity mode and finishes this screen.
	 */
	private void showBasketScreen() {
		Intent intent = new Intent(MenuItemsActivity.this, BasketActivity.class);
		intent.putExtra("storeId", getLastStoreID());
		intent.putExtra("store", this.store);
		intent.putExtra("IsItemQuantityScreen", true);
		startActivity(intent);
		this.finish();
	}

	public String getLastStoreID() {
		return this.myPref.getStringValue(STORE_ID);
	}

	/**
	 * Requests the open-dining basket list, through a grant first when a card number is present.
	 * The reply reaches getOrderDetailListResponse, which opens the menu screen.
	 */
	private void orderDetailListRequestOD() {
		if (Utils.isNetworkAvailable(this)) {
			createProgressDialog();
			ApiProvider.getInstance();
			ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
			if (AppUtil.sPxAPI.getCardNumber() != null
					&& !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
				CURRENT_API_CALL = "post_orders_list_tag";
				apiService.makeRequestAuthorizationGrant(
						AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
						this.myPref.getStringValue("emailaddress"));
			} else {
				apiService.makeBasketListRequestOD(getBasketId());
			}
		} else {
			Utils.showInternetConnectionAlertMsg(MenuItemsActivity.this);
		}
	}

	/**
	 * Per failed request tag, this closes the indicator and shows the error. A failed grant
	 * retries once through a guest token, and a failed order cross-sell lookup just moves on
	 * without suggestions.
	 */
	@Override
	public void onError(Object error, String responseTag) {
		if (responseTag.equalsIgnoreCase("get_menu")) {
			dismissProgressDialog();
		} else if (responseTag.equalsIgnoreCase("get_refresh_token_tag")) {
			// A failed token refresh ends the grant chain and allows a later grant to retry again.
			grantRetried = false;
			dismissProgressDialog();
		} else if (responseTag.equalsIgnoreCase("get_auth_grant_tag")) {
			// A grant that fails again after the token refresh ends the chain with the error.
			if (!grantRetried) {
				grantRetried = true;
				apiService.makeRequestGuestToken(this.myPref.getStringValue("emailaddress"),
						AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
			} else {
				grantRetried = false;
				dismissProgressDialog();
				Utils.showServiceErrorMessage(this, error);
			}
		}else if (responseTag.equalsIgnoreCase("get_modifiers")){
			dismissProgressDialog();
			Utils.showServiceErrorMessage(this, error.toString());
		}else if (responseTag.equalsIgnoreCase("post_orders_list_tag")) {
			dismissProgressDialog();
			Utils.showServiceErrorMessage(this,error);
		}else if (responseTag.equalsIgnoreCase("get_od_orders_cross_sell_tag")){
			// The add already succeeded, so navigation continues without suggestions.
			odCrossSellNavigation();
		}else if (responseTag.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")){
			dismissProgressDialog();
			Utils.showServiceErrorMessage(this, error);
			// After a failed cross-sell add, the popup closes and the list sheet or navigation
			// resumes.
			if (isCrossSellItemAdded) {
				crossSellPopupVisibility();
			}
		}else {
			dismissProgressDialog();
		}
	}

	/**
	 * Stores the current product ID in preferences; getProductId reads it back for combo IDs and
	 * order items.
	 */
	public void saveProductID(String productID) {
		this.myPref.setStringValue(PRODUCT_ID, productID);
	}

	/**
	 * Despite the parameter name, it holds the full modifiers JSON that setAdapter parses later.
	 */
	public void saveSelectedItem(String productID) {
		this.myPref.setStringValue(SELECTED_ITEM, productID);
	}
	/**
	 * Opens the combo quantity screen for a product whose skip_popup flag is set. It passes combo
	 * flags and the base image URL as background and saves the store as JSON under STORE_ARG
	 * first.
	 */
	public void callModifierActivity1(boolean isComboItem, boolean isUseDescriptions) {
		Intent intent = new Intent(MenuItemsActivity.this, ComboAddItemQuantityActivity.class);
		intent.putExtra("BackgroundImageUrl", baseImageUrl);
		intent.putExtra("MenuName", selectedMenuName);
		intent.putExtra("MenuDescription", selectedMenuDescription);
		intent.putExtra(STORE_ARG, store);
		intent.putExtra("itemprice", selectedItemPrice);
		intent.putExtra("itemminquantity", minQuantity);
		intent.putExtra("itemmaxquantity", maxQuantity);
		intent.putExtra("combo_enable", isComboItem);
		intent.putExtra("combo_skip_steps", isSkipSteps);
		intent.putExtra("use_step_description", isUseDescriptions);
		intent.putExtra("fromCategoryGroup", isCategoryGroup);
		intent.putExtra("categoryGroupName", categoryGroupName);
		intent.putExtra("menu_category_name", product.getCategoryName());
		Gson gson = new Gson();
		this.myPref.setStringValue(STORE_ARG, gson.toJson(store));
		intent.putExtra("category", category);
		dismissProgressDialog();
		startActivity(intent);

	}

	// *********************Desired Methods**********************//
	@Override
	public void DesiredMethod(boolean isSingleItem) {
		// Sheet callback that adds the current combo to the open-dining basket. isSingleItem false
		// leads to the basket screen after the add, true to the cross-sell check. modifiers must
		// already be parsed by setAdapter.
		if (Utils.isNetworkAvailable(this)) {

			odOrderItems = new AddOdOrderItems();

			// Cleared so addProductResponse treats this add as a normal combo, not a cross-sell
			// item.
			isShowBasketScreen = !isSingleItem;
			isCrossSellItemAdded = false;
			// validateItem also fills childCheckedState and childselectedState1, which the loop
			// below reads.
			boolean isValid = validateItem();

			if (isValid) {
				odOrderItems.setQuantity(1);
				odOrderItems.setComboId(getProductId());
				odOrderItems.setItemEdit(false);
				odOrderItems.setComboAdd(true);

				String slot_itemId = null, slot_comboId = null, slot_size = null, slot_notes = null, slot_optionGroupName = null;
				int slot_slotIndex = 0;
				List<String> slot_comboItems = new ArrayList<String>();

				// Entries come from the static map in hash order, so slot fragments are not
				// guaranteed to be in slot order.
				if (childCheckedState != null && childCheckedState.size() > 0) {
					// Builds one query-string fragment per checked slot. For example, slot 2 with
					// item "abc" and size "Large" gives
					// "size=Large&id=abc&combo_id=<product>&slot_index=2&notes=".
					for (Map.Entry<Integer, Integer> entry : childCheckedState.entrySet()) {
						slot_size = "";
						slot_optionGroupName = "";
						slot_slotIndex = entry.getKey();
						int itemIndex = entry.getValue();
						// Finds this slot's chosen name. With price tags it becomes the
						// URL-encoded size, with option groups the option value. When neither
						// applies or the name is empty, both stay empty, so "Large Fries" becomes
						// size "Large+Fries".
						for (Map.Entry<Integer, String> entry1 : childselectedState1.entrySet()) {
							if (slot_slotIndex == entry1.getKey()) {
								slot_size = entry1.getValue();
								if (!TextUtils.isEmpty(slot_size)) {

									// for price tags
									if (modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct() != null &&
											modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct().getArrayList() != null &&
											modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct().getArrayList().size() > 0) {
										try {
											slot_size = URLEncoder.encode(slot_size, "utf-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										slot_optionGroupName = "";
										break;

									}
									// for option group
									else if (modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct() != null &&
											modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct().getOptiongroup() != null &&
											modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct().getOptiongroup().size() > 0) {
										try {
											slot_optionGroupName = URLEncoder.encode(slot_size, "utf-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
											slot_optionGroupName = slot_size;
										}
										slot_size = "";
										break;
									}
								}
								// Reached when the name is empty or the combo product has neither
								// price tags nor option groups.
								slot_size = "";
								slot_optionGroupName = "";
								break;
							}
						}

						// itemIndex refers to the combo item list of the same slot index in
						// modifiers.
						slot_itemId = modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getItemId();
						slot_comboId = getProductId();

						slot_notes = "";
						String slotIndex = String.valueOf(slot_slotIndex);
						// Notes default to empty when no instruction was stored for this slot.
						if (specialInst != null && specialInst.containsKey(slotIndex)) {
							slot_notes = specialInst.get(slotIndex);
						}

						// for option group
						if (modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct() != null &&
								modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct().getOptiongroup() != null &&
								modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct().getOptiongroup().size() > 0) {
							// Only the first option group's name is used as the key; a group named
							// Dressing with value Ranch gives options[Dressing]=Ranch.
							String opGrp_name = modifiers.getItemSlots().get(slot_slotIndex).getComboItem().get(itemIndex).getComboProduct().getOptiongroup().get(0).getName();
							try {
								if (opGrp_name != null) {
									opGrp_name = URLEncoder.encode(opGrp_name, "utf-8");
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							String optionGrp_key = "options[" + opGrp_name + "]";
							slot_comboItems.add("size=" + slot_size + "&id=" + slot_itemId + "&combo_id=" + slot_comboId + "&slot_index=" + slot_slotIndex + "&" + optionGrp_key + "=" + slot_optionGroupName + "&notes=" + slot_notes);
						} else {
							slot_comboItems.add("size=" + slot_size + "&id=" + slot_itemId + "&combo_id=" + slot_comboId + "&slot_index=" + slot_slotIndex + "&notes=" + slot_notes);
						}
					}
				}
				// An empty list is sent when no slot was checked.
				odOrderItems.setComboItems(slot_comboItems);

				createProgressDialog();
				// With a card number, the add waits for a grant and is replayed from onResponse;
				// otherwise it is sent now.
				if (AppUtil.sPxAPI.getCardNumber() != null
						&& !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
					CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
					apiService.makeRequestAuthorizationGrant(
							AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
							this.myPref.getStringValue("emailaddress"));
				} else {
					apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Selects the first combo item of each slot and the first price tag name as its size, then
	 * reports whether every slot of modifiers has a selection. With no slots in modifiers the item
	 * is always valid.
	 */
	private boolean validateItem() {
		boolean item = false;
		// Drops the first entry of itemSlots before the loops below, so the remaining slots are
		// numbered from 0 again.
		itemSlots.remove(0);
		// Only index 0 of each slot is marked, overwriting any earlier choice in childCheckedState
		// for that key.
		for (int i = 0; i < itemSlots.size(); i++) {
			List<ComboItem> combItems = itemSlots.get(i).getComboItem();
			for (int j = 0; j < combItems.size(); j++) {
				if (j == 0) {
					childCheckedState.put(i, j);
					itemSlots.get(i).getComboItem().get(j).setItemSelected(true);
				}
			}
		}

		for (int m = 0; m < itemSlots.size(); m++) {
			List<ComboItem> combItems = itemSlots.get(m).getComboItem();
			for (int n = 0; n < Math.min(1, combItems.size()); n++) {
				// The slot's size is the first price tag name of its first combo item, the one
				// chosen above. A combo item without a resolved combo product is skipped.
				if (combItems.get(n).getComboProduct() == null) {
					continue;
				}
				List<PriceTag> priceTags = combItems.get(n).getComboProduct().getArrayList();
				for (int k = 0; k < Math.min(1, priceTags.size()); k++) {
					String name = priceTags.get(k).getName();
					childselectedState1.put(m, name);
				}
			}
		}

		// The slot count is compared with the number of checked keys. For example, three slots and
		// three entries pass, while three slots and two entries fail.
		if (modifiers == null || modifiers.getItemSlots() == null || modifiers.getItemSlots().size() <= 0) {
			item = true;
		} else if (childCheckedState != null && childCheckedState.size() > 0) {
			// Valid only when every slot in the modifiers has a checked entry.
			if (modifiers.getItemSlots().size() == childCheckedState.size()) {
				item = true;
			} else {
				item = false;
			}
		}
		return item;
	}

	/**
	 * Parses the saved modifiers and opens the combo skip sheet; bottomsheetcheck carries the
	 * product's skip-steps choice into the sheet.
	 */
	private void Callbottomsheetmethod() {
		dismissProgressDialog();
		// Must run before the sheet is built, because it sets modifiers and itemSlots.
		setAdapter();
		bottomSheetDialog = new BottomSheetDialog(this);
		skipBottomSheet = new SkipBottomSheet();
		bottomSheetDialog = skipBottomSheet.createSkipBottomSheet(this, itemSlots, product, productUrl, isComboItem,
				isUseDescriptions, bottomsheetcheck);
		bottomSheetDialog.show();

	}

	/**
	 * When true, an open-dining add goes to the basket screen instead of the cross-sell check and
	 * the menu screen.
	 */
	private boolean isShowBasketScreen;
	boolean newDesignEnabled;

	/**
	 * Non-null when the screen came from a deep link; back then goes to the home screen.
	 */
	String DeepLinkBackParams;
	/**
	 * The cross-sell list sheet and the single-product options popup; onBackPressed ignores back
	 * while either is showing.
	 */
	public  BottomSheetDialog crossSellBottomSheetDialog = null,popupBottomSheetDialog = null;
	OdCrossSellBottomSheet crossSellBottomSheet;
	OdCrossSellPopupBottomSheet crossSellPopupBottomSheet;
	boolean isSoldoutEnabledForOpendining;
	Product crossSellProduct;
	TextView noProductsFoundTextView;
	/**
	 * Products shown and tapped when open dining is enabled, in the same order as the adapter.
	 */
	List<Product> filteredProducts;

	/**
	 * Saves the modifiers reply to preferences off the main thread, then routes to the combo sheet
	 * or a quantity screen on the main thread.
	 */
	private class ProgressAsyncTask extends AsyncTask<Void, Void, Void> {

		String responseString;

		public ProgressAsyncTask(String responseString) {
			this.responseString = responseString;
			// The indicator is shown from the constructor, on the calling thread, before the task
			// starts.
			createProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * With native OLO, the reply is parsed with Gson. Any default option that carries nested
		 * modifiers is unchecked, at three nesting levels, and the result is saved; otherwise the
		 * raw reply is saved as is.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			if (MenuItemsActivity.this.getResources().getBoolean(R.bool.is_native_olo_enabled)) {

				Gson gson = new Gson();
				// The parse result is null for an empty reply, in which case nothing is saved on
				// this path.
				Modifiers modifiersResponse = gson.fromJson(responseString, Modifiers.class);
				if (modifiersResponse != null) {
					// default options that carry nested modifiers are unselected, three levels deep
					if (modifiersResponse.getOptionGroup() != null && modifiersResponse.getOptionGroup().size() > 0) {
						for (int o = 0; o < modifiersResponse.getOptionGroup().size(); o++) {
							if (modifiersResponse.getOptionGroup().get(o).getOptions() != null && modifiersResponse.getOptionGroup().get(o).getOptions().size() > 0) {
								for (int oi = 0; oi < modifiersResponse.getOptionGroup().get(o).getOptions().size(); oi++) {
									if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).isDefault()) {
										if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers() != null && modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().size() > 0) {
											modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).setDefault(false);
											modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).setChecked("");
										}
									}
									if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers() != null && modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().size() > 0) {

										for (int o1 = 0; o1 < modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().size(); o1++) {

											if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions() != null
													&& modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().size() > 0) {

												for (int oi1 = 0; oi1 < modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().size(); oi1++) {
													if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).isDefault()) {
														if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers() != null && modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().size() > 0) {
															modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).setDefault(false);
															modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).setChecked("");
														}
													}
													if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers() != null && modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().size() > 0) {

														for (int o2 = 0; o2 < modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().size(); o2++) {

															if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions() != null
																	&& modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions().size() > 0) {

																for (int oi2 = 0; oi2 < modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions().size(); oi2++) {
																	if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions().get(oi2).isDefault()) {
																		if (modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions().get(oi2).getModifiers() != null && modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions().get(oi2).getModifiers().size() > 0) {
																			modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions().get(oi2).setDefault(false);
																			modifiersResponse.getOptionGroup().get(o).getOptions().get(oi).getModifiers().get(o1).getOptions().get(oi1).getModifiers().get(o2).getOptions().get(oi2).setChecked("");
																		}
																	}
																}
															}

														}
													}
												}
											}

										}
									}
								}
							}
						}
					}

					MenuItemsActivity.this.saveSelectedItem(gson.toJson(modifiersResponse));
				}
			} else {
				MenuItemsActivity.this.saveSelectedItem(responseString);
			}
			// Runs on both paths after saving.
			LargeDataHandler.clearObject();
			return null;

		}

		/**
		 * Routes by combo state. Combos open the skip sheet unless skip_popup is set, which opens
		 * the combo quantity screen. bottomsheetcheck follows the product's skipSteps flag. Other
		 * products open the plain quantity screen.
		 */
		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			if (isComboItem) {
				if (!product.getSkip_popup() && !product.getSkipSteps()) {
					bottomsheetcheck = false;
					Callbottomsheetmethod();
				} else if (!product.getSkip_popup() && product.getSkipSteps()) {
					bottomsheetcheck = true;
					Callbottomsheetmethod();
				} else {
					callModifierActivity1(isComboItem, isUseDescriptions);
				}

			} else {
				callModifierActivity(AddItemQuantityActivity.class);
			}

		}

		/**
		 * Opens the quantity screen with the selected product's image, text, price, calories and
		 * limits, after saving the store as JSON under STORE_ARG.
		 */
		private void callModifierActivity(Class<AddItemQuantityActivity> addItemQuantityActivityClass) {
			Intent intent = new Intent(MenuItemsActivity.this, addItemQuantityActivityClass);
			intent.putExtra("BackgroundImageUrl", selectedMenuImageUrl);
			intent.putExtra("MenuName", selectedMenuName);
			intent.putExtra("MenuDescription", selectedMenuDescription);
			intent.putExtra(STORE_ARG, store);
			intent.putExtra("itemprice", selectedItemPrice);
			intent.putExtra("itemcalories", selectedItemCalories);
			intent.putExtra("itemminquantity", minQuantity);
			intent.putExtra("itemmaxquantity", maxQuantity);
			intent.putExtra("fromCategoryGroup", isCategoryGroup);
			intent.putExtra("categoryGroupName", categoryGroupName);
			intent.putExtra("category", category);
			intent.putExtra("od_item_price", product.getItemPrice());
			intent.putExtra("menu_category_name", product.getCategoryName());
			Gson gson = new Gson();
			MenuItemsActivity.this.myPref.setStringValue(STORE_ARG, gson.toJson(store));
			dismissProgressDialog();
			startActivity(intent);
		}

		/**
		 * Shows a titled alert with one OK button that only dismisses it.
		 */
		private void showDialog(String title, String description) {
			CustomDialogModal.newInstance(MenuItemsActivity.this, title, description, getString(R.string.ok),CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
				@Override
				public void onClick(int id, Dialog dialogModal, String data) {
					if (id == R.id.okButton) {
						dialogModal.dismiss();
					}

				}
			});
		}
	}

	/**
	 * Sorts products by ascending sequence value.
	 */
	class SortCategoryList implements Comparator<Product> {
		public int compare(Product left, Product right) {
			return left.getSequence() - right.getSequence();
		}
	}

	/**
	 * Stores the restaurant cross-sell settings for the current store, with both click counters
	 * added at 0. The feature is marked on when there is a category list or price-based
	 * suggestions are on. The added-category list is also cleared. Parse errors are only logged.
	 */
	private void getRestaurantCrossSellResponse(String responseObject) {

		dismissProgressDialog();
		if (!TextUtils.isEmpty(responseObject)){
			myPref.setBooleanValue("is_od_restaurant_cross_sell_called",true);
			myPref.setStringValue("is_od_cross_sell_restaurant_id",getLastStoreID());
			myPref.setStringValue("od_cross_sell_added_categories","");
			try {
				JSONObject jsonResponseObject = new JSONObject(responseObject);
				// These counters start at 0 inside the saved settings object, alongside the
				// separate counter preferences reset below.
				jsonResponseObject.putOpt("frequency_current_click", 0);
				jsonResponseObject.putOpt("display_current_count", 0);

				RestaurantCrossSell restaurantCrossSell = RestaurantCrossSellJSON.fromJSON(jsonResponseObject);
				myPref.setBooleanValue("is_od_cross_sell_enabled",restaurantCrossSell != null && ((restaurantCrossSell.getCategoryList() != null && !restaurantCrossSell.getCategoryList().isEmpty()) || restaurantCrossSell.isPriceBasedEnabled())? true:false);
				myPref.setIntValue("od_cross_sell_current_frequency_count",0);
				myPref.setIntValue("od_cross_sell_current_display_count",0);
				saveRestaurantCrossSellObject(jsonResponseObject);
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

    /**
     * Collects suggestion products for the tapped product's category from the saved settings. It
     * then either asks the server for a price-based suggestion or goes straight to
     * oDCrossSellValidation.
     */
    private void crossSellImplementation() {
        RestaurantCrossSell restaurantCrossSell = getRestaurantCrossSellObject();

        crossSellList.clear();
        boolean isItemAddedInCartCategory = true;
		// When the current category already got a cross-sell add, it is not searched again.
		if (myPref.getStringValue("od_cross_sell_added_categories") != null && !TextUtils.isEmpty(myPref.getStringValue("od_cross_sell_added_categories"))){
			List<String> categoryList = Arrays.asList(myPref.getStringValue("od_cross_sell_added_categories").split(","));
			for (String cartCategory: categoryList) {
				if (categoryName != null && !TextUtils.isEmpty(categoryName)){
					if (cartCategory.equalsIgnoreCase(categoryName)){
						isItemAddedInCartCategory = false;
						break;
					}
				}
			}
		}

		// Each entry in the category list is a list of strings: the first is a category name and
		// the rest are open-dining product IDs, as in Burgers followed by 101 and 205.
		if (restaurantCrossSell != null && restaurantCrossSell.getCategoryList() != null && !restaurantCrossSell.getCategoryList().isEmpty() && isItemAddedInCartCategory) {

			for (int i = 0; i < restaurantCrossSell.getCategoryList().size(); i++) {
				List<String> strings = restaurantCrossSell.getCategoryList().get(i);
				// Only the entry whose first string equals the tapped product's category name,
				// ignoring case, is used.
				if (this.product.getCategoryName().equalsIgnoreCase(strings.get(0))) {
					for (int j = 0; j < strings.size(); j++) {
						if (j != 0) {
							if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
								try {
									// The stored menu is parsed again for every candidate ID.
									Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
									if (menu.getCategories() != null && menu.getCategories().size() > 0) {
										for (int k = 0; k < menu.getCategories().size(); k++) {
											List<Product> productList = menu.getCategories().get(k).getProducts();
											if (productList != null && !productList.isEmpty()){
											for (Product pProduct: productList){



												if (pProduct != null){
													String ODId = pProduct.getOdId();
													if (!TextUtils.isEmpty(ODId) && strings.get(j).equalsIgnoreCase(ODId)){
														// Sold-out products are never suggested, and a
														// product listed in several menu categories is added
														// once per match.
														if (!pProduct.isSoldOut) {
															if (pProduct.getArrayList() != null && !pProduct.getArrayList().isEmpty()) {
																String selectedPricePoint = "";
																for (PriceTag pricetag : pProduct.getArrayList()) {
																	if (pricetag.getPrice() > 0.0) {
																		if (pricetag.getName() != null && !TextUtils.isEmpty(pricetag.getName()) &&
																				String.valueOf(pricetag.getPrice()) != null
																				&& !TextUtils.isEmpty(String.valueOf(pricetag.getPrice()))) {
																			selectedPricePoint += convertColoredSpanned(pricetag.getName() + " - ", getResources().getColor(R.color.primary_color))
																					+ convertColoredSpanned(" $ " + String.format("%.2f", pricetag.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";
																		} else {
																			if (pricetag.getName() != null &&
																					!TextUtils.isEmpty(pricetag.getName())) {
																				if (String.valueOf(pricetag.getPrice()) == null
																						|| TextUtils.isEmpty(String.valueOf(pricetag.getPrice()))) {
																					selectedPricePoint += pricetag.getName() + " - ";
																				}
																			} else {
																				if (!Double.isNaN(pricetag.getPrice())) {
																					selectedPricePoint += " $ " + String.format("%.2f", pricetag.getPrice()) + " - ";
																				} else {
																					selectedPricePoint += " $ " + String.format("%.2f", 0.00) + " - ";
																				}
																			}
																		}
																		if (selectedPricePoint.length() > 0)
																			pProduct.setPrice(selectedPricePoint.substring(0, selectedPricePoint.length() - 2));
																	}
																}
															}
															crossSellList.add(pProduct);
														}
													}
												}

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

			}
		}

		// Price-based suggestions add the server's choice in getOrdersCrossSellResponse, on top of
		// any category matches collected above.
		if (restaurantCrossSell != null && restaurantCrossSell.isPriceBasedEnabled() && isODCrossSellPopupEnabled()) {
			makeOrderCrossSellRequest();
		}else{
			// Resets the frequency counter when the popup is eligible or the category was already
			// served, so oDCrossSellValidation's increment leaves it at 1.
			if ((restaurantCrossSell != null && isODCrossSellPopupEnabled()) || !isItemAddedInCartCategory) {
				myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
			}
			oDCrossSellValidation();
		}

    }

	/**
	 * Asks for the order-based suggestion for the current basket, through a grant first when a
	 * card number is present.
	 */
	private void makeOrderCrossSellRequest() {
		if (AppUtil.sPxAPI.getCardNumber() != null
				&& !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
			CURRENT_API_CALL = "get_od_orders_cross_sell_tag";
			apiService.makeRequestAuthorizationGrant(
					AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
					this.myPref.getStringValue("emailaddress"));
		} else {
			apiService.getOrdersCrossSellOpenDining(getBasketId());
		}
	}

	/**
	 * Adds the product whose open-dining ID matches the server's suggestion, then runs the display
	 * check. A null reply or a parse failure moves straight on to navigation.
	 */
	private void getOrdersCrossSellResponse(String responseObject) {
    	if (responseObject != null){
    		try {
				OrderCrossSell orderCrossSell = OrderCrossSellJSON.fromJSON(new JSONObject(responseObject));
				if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
					try {
						Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
						if (menu.getCategories() != null && menu.getCategories().size() > 0) {
							for (int i = 0; i < menu.getCategories().size(); i++) {
								List<Product> productList = menu.getCategories().get(i).getProducts();
								if (productList != null && !productList.isEmpty()){

									for (Product product: productList){
										String ODId = product.getOdId();
										// The break leaves only the current category's loop, so a
										// product found in two categories is added twice.
										if (orderCrossSell.getItemId().equalsIgnoreCase(ODId)){

											if (product.getArrayList() != null ) {
												String selectedPricePoint = "";
												for (PriceTag pricetag : product.getArrayList()) {
													if (pricetag.getPrice() > 0.0) {
														if (pricetag.getName() != null && !TextUtils.isEmpty(pricetag.getName()) &&
																String.valueOf(pricetag.getPrice()) != null
																&& !TextUtils.isEmpty(String.valueOf(pricetag.getPrice()))) {
															selectedPricePoint += convertColoredSpanned(pricetag.getName() + " - ", getResources().getColor(R.color.primary_color))
																	+ convertColoredSpanned(" $ " + String.format("%.2f", pricetag.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";
														} else {
															if (pricetag.getName() != null &&
																	!TextUtils.isEmpty(pricetag.getName())) {
																if (String.valueOf(pricetag.getPrice()) == null
																		|| TextUtils.isEmpty(String.valueOf(pricetag.getPrice()))) {
																	selectedPricePoint += pricetag.getName() + " - ";
																}
															} else {
																if (!Double.isNaN(pricetag.getPrice())) {
																	selectedPricePoint += " $ " + String.format("%.2f", pricetag.getPrice()) + " - ";
																} else {
																	selectedPricePoint += " $ " + String.format("%.2f", 0.00) + " - ";
																}
															}
														}
														if (selectedPricePoint.length() > 0)
															product.setPrice(selectedPricePoint.substring(0, selectedPricePoint.length() - 2));
													}
												}
											}
											crossSellList.add(product);
											break;
										}

									}

								}
							}
						}
					}catch (Exception e){
						e.printStackTrace();
						odCrossSellNavigation();
					}
				}
				// Runs after the menu search, including after an inner failure.
				oDCrossSellValidation();
			} catch (Exception e) {
				e.printStackTrace();
				odCrossSellNavigation();
			}
		}else{
    		odCrossSellNavigation();
		}
	}

	/**
	 * Continues after an add: it refreshes the basket and then the menu screen, or opens the
	 * basket screen when isShowBasketScreen is set.
	 */
	public void odCrossSellNavigation() {
		if (!isShowBasketScreen) {
			orderDetailListRequestOD();
		} else {
			dismissProgressDialog();
			Intent intent = new Intent(MenuItemsActivity.this, BasketActivity.class);
			intent.putExtra("storeId", getLastStoreID());
			intent.putExtra("store", this.store);
			intent.putExtra("IsItemQuantityScreen", true);
			startActivity(intent);
			this.finish();
		}
	}

	/**
	 * Eligible when the feature is on and both limits allow it. The frequency passes when it is 0
	 * in config, the counter is 0, or the counter equals it. The display limit passes when it is 0
	 * or above the shown count. With frequency 3 and counter 3 it passes; with limit 2 and 2 shown
	 * it fails.
	 */
	public boolean isODCrossSellPopupEnabled(){
		boolean enabled = false;

		int frequencyClickCount = myPref.getIntValue("od_cross_sell_current_frequency_count");
		int displayCount = myPref.getIntValue("od_cross_sell_current_display_count");

		if (isODCrossSellEnabled()){
			RestaurantCrossSell restaurantCrossSell = getRestaurantCrossSellObject();
			// getRestaurantCrossSellObject must return settings whenever isODCrossSellEnabled is
			// true.
			if (restaurantCrossSell.getFrequencyCount() == 0 || frequencyClickCount == 0 || restaurantCrossSell.getFrequencyCount() == frequencyClickCount){
				if (restaurantCrossSell.getMaximumLimit() == 0 || (restaurantCrossSell.getMaximumLimit() > displayCount)){
					enabled = true;
				}
			}
		}
		return enabled;
	}

	/**
	 * Requests modifiers for a suggested product unless its ID is null or already added; the reply
	 * opens the options popup.
	 */
	public void displayCrossSellPopup(Product product){
		this.crossSellProduct = product;
		if (product.getOdId() != null && !crossSellItemIdList.contains(product.getOdId())) {
			crossSellProductId = product.getOdId();
			isCrossSellModifiersCalled = true;
			getModifiersForProductOenDining();
		}
	}

	/**
	 * Cross-sell variant that fetches modifiers for crossSellProductId; the grant reply checks
	 * isCrossSellModifiersCalled to choose the same ID.
	 */
	public void getModifiersForProductOenDining() {
		if (Utils.isNetworkAvailable(this)) {
			createProgressDialog();
			if (AppUtil.sPxAPI.getCardNumber() != null
					&& !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
				CURRENT_API_CALL = "get_modifiers";
				apiService.makeRequestAuthorizationGrant(
						AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
						this.myPref.getStringValue("emailaddress"));
			} else {
				apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, this.crossSellProductId);
			}
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

    /**
     * Navigates on when there is nothing to suggest or the popup is not eligible. Otherwise it
     * shows the list sheet for several products or fetches the single product's options directly.
     */
    private void oDCrossSellValidation(){
		if (!(isOpenDiningEnabled && !crossSellList.isEmpty() && isODCrossSellPopupEnabled())){
			odCrossSellNavigation();
		}else {
			// Showing resets the frequency counter and counts one more display.
			myPref.setIntValue("od_cross_sell_current_frequency_count",0);
			myPref.setIntValue("od_cross_sell_current_display_count",myPref.getIntValue("od_cross_sell_current_display_count")+1);

			// Assigned before branching so getModifiersResponse can call isShowing on it in the
			// single-product path.
			crossSellBottomSheetDialog = new BottomSheetDialog(this);

			if (crossSellList.size() > 1) {
				crossSellItemIdList.clear();
				crossSellBottomSheet = new OdCrossSellBottomSheet();
				crossSellBottomSheetDialog = crossSellBottomSheet.createCrossSellBottomSheet(this, crossSellList, crossSellItemIdList);
				crossSellBottomSheetDialog.show();
			} else {
				displayCrossSellPopup(crossSellList.get(0));
			}
		}
		// Every run adds one to the frequency counter. With frequency 3, the counter goes 0, 1, 2,
		// 3 across adds, so the popup shows on the first and then every third add.
		int frequencyClickCount =  myPref.getIntValue("od_cross_sell_current_frequency_count")+1;
		myPref.setIntValue("od_cross_sell_current_frequency_count",frequencyClickCount);
	}

	/**
	 * Closes the options popup and either navigates on for a single suggestion or shows the list
	 * sheet again with the updated added IDs. crossSellBottomSheet must exist from an earlier
	 * multi-item display.
	 */
	public void crossSellPopupVisibility(){
		if (popupBottomSheetDialog != null && popupBottomSheetDialog.isShowing()){
			popupBottomSheetDialog.dismiss();
		}
		if (crossSellList.size() ==1){
			odCrossSellNavigation();
		}else {
			// The list sheet receives crossSellItemIdList, which now includes the product just
			// added.
			crossSellBottomSheetDialog = crossSellBottomSheet.createCrossSellBottomSheet(this, crossSellList, crossSellItemIdList);
			crossSellBottomSheetDialog.show();
		}
	}

    /**
     * Adds the cross-sell product from the options popup. The instruction is saved first because
     * the order builder reads it back as notes. With isDefaultAdded false, the existing
     * odOrderItems is sent unchanged apart from the size.
     */
    public void openDiningAddItem(String specialInstruction, boolean isDefaultAdded) {
        saveSpecialInstruction(specialInstruction);
        if (isDefaultAdded) {
            findSelectedAndDefaultOrderItemOpenDining(optionList);
        }
		// The checked Size option sets the order's size and the recorded cost.
		Option sizeOption = findSelectedModiferSizeOption();
		if (odOrderItems != null && sizeOption != null) {
			odOrderItems.setSize(sizeOption.getName());
			crossSellItemCost = sizeOption.getPrice();
		}
		createProgressDialog();
        ApiProvider.getInstance();
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        if (AppUtil.sPxAPI.getCardNumber() != null
                && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
            apiService.makeRequestAuthorizationGrant(
                    AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    this.myPref.getStringValue("emailaddress"));
        } else {
            apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
        }
    }

	/**
	 * Returns the first option group described as Size, ignoring case, or null.
	 */
	private OptionGroup getModifierSize() {
		OptionGroup searchedMoedifier = null;
		for (OptionGroup optionGroup : updatedOptionList) {
			String modifierDescription = optionGroup.getDescription();
			if (modifierDescription.equalsIgnoreCase("Size")) {
				searchedMoedifier = optionGroup;
				return searchedMoedifier;
			}
		}
		return searchedMoedifier;
	}

	/**
	 * Returns the first option in the Size group whose checked value is "true", or null.
	 */
	private Option findSelectedModiferSizeOption() {
		Option sizeOption = null;
		OptionGroup size = getModifierSize();
		if (size != null && size.getOptions() != null) {
			for (Option o : size.getOptions()) {
				if (o.getChecked().equalsIgnoreCase(String.valueOf(true))) {
					sizeOption = o;
					return sizeOption;
				}
			}
		}
		return sizeOption;
	}

    /**
     * Builds a new order item from the saved product ID and instruction with quantity 1. Non-Size
     * groups add their chosen values, then groups left in odOptionList add their default options.
     */
    private void findSelectedAndDefaultOrderItemOpenDining(List<OptionGroup> optionGroups) {
        odOrderItems = new AddOdOrderItems();
        odOrderItems.setId(getProductId());
        odOrderItems.setQuantity(1);
        odOrderItems.setNotes(getSpecialInstruction());
        List<OdOrderOptions> odOrderOptions = new ArrayList<OdOrderOptions>();

        for (int i = 0; i < optionGroups.size(); i++) {
            OdOrderOptions optionView = new OdOrderOptions();
            List<Option> options = optionGroups.get(i).getOptions();
            List<OdOrderValues> values = new ArrayList<OdOrderValues>();

			// Size groups are skipped here because the size is set separately in
			// openDiningAddItem.
			boolean isSize = optionGroups.get(i).getDescription().equalsIgnoreCase("Size");
            if (!isSize) {
                for (int j = 0; j < optionGroups.get(i).getOptions().size(); j++) {
                    Option op = optionGroups.get(i).getOptions().get(j);
                	// Pizza options are sent when a side is set, with the side and doubling
                	// option.
                	if (optionGroups.get(i).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
						if (!op.getPizzaCustomizationSide().equalsIgnoreCase("")) {
							OdOrderValues v = new OdOrderValues();
							v.setName(op.getName());
							v.setQuantity(1);
							v.setPizzaSide(op.getPizzaCustomizationSide());
							v.setDoublingOption(op.getDoublingOption());
							values.add(v);
						}
					} else if (optionGroups.get(i).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
						// Quantity options send their current quantity; a default option never
						// touched, with isSelected null, is sent as 1.
						if (op.getCurrentQuantity() > 0) {
							OdOrderValues v = new OdOrderValues();
							v.setName(op.getName());
							v.setQuantity(op.getCurrentQuantity());
							values.add(v);
						} else if (op.isDefault() && op.isSelected() == null) {
							OdOrderValues v = new OdOrderValues();
							v.setName(op.getName());
							v.setQuantity(1);
							values.add(v);
						}
					} else {
						Log.e(TAG, " Option group name: " + optionGroups.get(i).getDescription() + " , option name: " + op.getName() + " ,checked: " + op.getChecked());
						if (!TextUtils.isEmpty(op.getChecked()) && op.getChecked().equalsIgnoreCase("true")) {
							OdOrderValues v = new OdOrderValues();
							v.setName(op.getName());
							v.setQuantity(1);

							strOptionLevelName = "";
							if (optionGroups.get(i).getOptionLevel() != null && optionGroups.get(i).getOptionLevel().getLevels() != null){
								List<Levels> optionLevels = new ArrayList<>(optionGroups.get(i).getOptionLevel().getLevels());
								// An option without a level position is sent with an empty
								// level name.
								if (optionLevels.size() != 0 && op.getOptionLevelDefaultPos() > -1){
									strOptionLevelName = optionLevels.get(op.getOptionLevelDefaultPos()).getName();
								}
							}
							v.setLevel(strOptionLevelName);
							values.add(v);
						}
					}
                }
                if (values.size() > 0) {
                    optionView.setCategory(optionGroups.get(i).getCategoryType());
                    optionView.setKey(optionGroups.get(i).getDescription());
                    optionView.setValue(values);
                }
                // The group is added even when no value was chosen, in which case its category,
                // key and value stay unset.
                odOrderOptions.add(optionView);
				String optionGroupDescription = optionGroups.get(i).getDescription();
				OptionGroup optionGroup = null;
				// Removes the handled group from odOptionList, so the pass below sees only groups
				// not handled here. The removal persists until the next cross-sell modifiers reply
				// refills the list.
				for(OptionGroup og : odOptionList)
				{
					if(og.getDescription().equalsIgnoreCase(optionGroupDescription)) {
						optionGroup = og;
						break;
					}
				}
				if (optionGroup != null){
					odOptionList.remove(optionGroup);
				}
            }
        }
		// Adds default options for leftover non-Size groups, skipping pizza and quantity groups.
		for (OptionGroup og : odOptionList) {
			OdOrderOptions optionView = new OdOrderOptions();
			List<Option> options = og.getOptions();
			List<OdOrderValues> values = new ArrayList<OdOrderValues>();

			boolean isSize = og.getDescription().equalsIgnoreCase("Size");
			if (isSize) {
			} else {
				for (Option op : options) {
					if (og != null && og.getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
						continue;
					} else if (og != null && og.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
						continue;
					} else {
						if (op.isDefault()) {
							OdOrderValues v = new OdOrderValues();
							v.setName(op.getName());
							v.setQuantity(1);
							// Uses the level name left by the last checked option above, or an
							// empty string.
							v.setLevel(strOptionLevelName);
							values.add(v);
						}
					}
				}
				if (values.size() > 0) {
					optionView.setCategory(og.getCategoryType());
					optionView.setKey(og.getDescription());
					optionView.setValue(values);
					odOrderOptions.add(optionView);
				}
			}
		}
        odOrderItems.setOptions(odOrderOptions);
    }

    /**
     * Stores the quantity as a string in preferences under the quantity key.
     */
    public void saveQuantity(String quantity) {
        this.myPref.setStringValue(QUANTITY, quantity);
    }

    public void saveSpecialInstruction(String specialInstruction) {
        this.myPref.setStringValue(SPECIAL_INSTRUCTION_ARG, specialInstruction);
    }

    public String getSpecialInstruction() {
    	return this.myPref.getStringValue(SPECIAL_INSTRUCTION_ARG);
	}

}
