package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.location.LocationListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.json.ProductJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RecentOrderJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.HierarchyItem;
import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.RecentOrderProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.ODResturantInterface;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IllegalFormatConversionException;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class NewOrderActivity extends BaseActivity implements
		View.OnClickListener, NetworkListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks ,GoogleApiClient.OnConnectionFailedListener , OdCapacityInterface,ODResturantInterface {

	private boolean isOpenDiningProvider = false;
	List<Category> menuCategoryList = new ArrayList<Category>();
	List<Category> deepLinkingMenuCategoryList = new ArrayList<Category>();
 List<BasketProduct> recentProductList = new ArrayList<BasketProduct>();
	List<RecentOrderProduct> recentOrderProductList = new ArrayList<RecentOrderProduct>();
	List<RecentOrderProduct> logicProductList = new ArrayList<RecentOrderProduct>();
	List<Product> recommendedProductList = new ArrayList<Product>();

	List<HierarchyItem> hierarchyList = new ArrayList<HierarchyItem>();
	List<Category> tempMenuCategoryList = new ArrayList<Category>();
	Boolean isMenuRecommendationAvailable = false;
	Category categoryNew = null;
	HierarchyItem hierarchyItem = null;
	boolean isUseDescriptions = false;
	boolean isSoldoutEnabledForOpendining = false;
	Product originalProduct;

	boolean isCaloriesEnabled = false;

	boolean isCategoryGroup = false;

	private Store store;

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
					   OrderDetails order = (OrderDetails) orderHistoryList.get(i);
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
    Product product;
    String selectedMenuImageUrl,selectedMenuName,selectedItemPrice,selectedMenuDescription,selectedItemCalories;
    String baseImageUrl;
	private long minQuantity;
	private long maxQuantity;
	 Menu menu;
	List<Product> filteredProducts;
	Restaurant restaurant;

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
		String input = "<font color=" + color + ">" + text + "</font>";
		return input;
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

}
