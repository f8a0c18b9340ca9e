package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.RecentOrderProduct;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handles ordering flows: fetching modifiers, building recent-order and menu category lists,
// parsing the category hierarchy, and reacting to service errors.
public class NewOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		OdCapacityInterface, ODResturantInterface {

	ApiService apiService;
	private boolean isBasketNotCreatedForOD;
	private boolean isMerchantNotHavingCapacityManagement;
	Location l;

	Menu menu;
	com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	Product product;

	private Store store;
	private String vendorID;

	private String CURRENT_API_CALL = "";

	List<Category> menuCategoryList = new ArrayList<Category>();
	List<Category> deepLinkingMenuCategoryList = new ArrayList<Category>();

	List<HierarchyItem> hierarchyList = new ArrayList<HierarchyItem>();
	List<Category> tempMenuCategoryList = new ArrayList<Category>();

	Boolean isMenuRecommendationAvailable = false;

	String productID = "";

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
					// Assumes every category has at least one product; an empty product list
					// throws IndexOutOfBoundsException here.
					productList.add(menu.getCategories().get(j).getProducts().get(0));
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
			getCreateNetworkResponse(error.toString(), true);

			if (Splash_Screen.isDeepLinkingEnabled) {
				AppUtil.navigateHomeScreen(this);
			}
		} else if (url.equalsIgnoreCase("get_auth_grant_tag")) {
			dismissProgressBar();
			apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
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
}
