package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.OdCrossSellPopupBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing an item's options and quantity before adding it to a basket, and for editing
 * an item already in the basket. It also drives the cross-sell popup that follows an Open Dining
 * add. Network replies arrive through onResponse and onError, keyed by a service tag string.
 */
public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    public static TextView descriptionTextView;
    public static TextView itemHintTextView;
    public static TextView itemPriceTextView;
    public static TextView slideMenuTitleTextView;
    Button addItemButtonTextView;
    private Button addToOrderButton;
    private BasketProduct basketProductOD;
    Button buyNowButtonTextView;
    TextView headerTitleTextView;
    boolean isItemNameEnabled;
    boolean isSpecialInsEnabled;
    ExpandableListView itemQuantityRecyclerView;
    JSONObject jsonObjectOLO;
    LinearLayout layoutOrderProgressBar;
    ImageView minusButtonImageView;
    private AddOdOrderItems odOrderItems;
    private Button orderNowButton;
    ImageView plusButtonImageView;
    TextView priceAndCaloriesTextView;
    LinearLayout quantityTitleLayout;
    TextView quantityTitleTextView;
    TextView quantityValueTextView;
    EditText recipientNameEditText;
    ImageView slideMenuHomeImageView;
    ImageView slideMenuImageView;
    long specialInsMaxLenght;
    EditText specialInstructionEditText;
    TextView specialInstructionTitleTextView;
    Button updateButtonTextView;
    private boolean isScreenMinimized = false;

    private Store store;
    private boolean isAddItemServiceRunning = false;
    private boolean isOloEnabled = false;
    /**
     * Holds the tag of the request that was waiting on an authorization grant. The
     * get_auth_grant_tag branch reads it to decide which request to send again, so it must be set
     * before a grant refresh starts.
     */
    private String CURRENT_API_CALL = "";
    private CompositeDisposable compositeDisposable = null;
    private boolean isOpenDiningEnabled = false;
    ApiService apiService;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private boolean isCategoryGroup = false;
    private String categoryGroupName;

    private TextView alocoholContentAlertTextView;

    /**
     * Static, so the flag outlives this instance and is shared with every other screen that reads
     * it. onError checks it to decide whether a failed Open Dining add should bring the cross-sell
     * popup back.
     */
    public static boolean isCrossSellItemAdded = false;

    /**
     * Group positions run from 0 to count - 1, and the loop offsets by one to match. A count of 3
     * expands groups 0, 1 and 2. An empty adapter expands nothing.
     */
    private void expandAllChildView() {
        int count = addItemQuantityAdapter.getGroupCount();
        for (int position = 1; position <= count; position++)
            itemQuantityRecyclerView.expandGroup(position - 1);
    }

    private void collapseAllChildView() {
        int count = addItemQuantityAdapter.getGroupCount();
        for (int position = 1; position <= count; position++)
            itemQuantityRecyclerView.collapseGroup(position - 1);
    }

    private void changeFontType() {
        if (this.getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, buyNowButtonTextView, addItemButtonTextView, updateButtonTextView, addToOrderButton,orderNowButton);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, quantityTitleTextView, quantityValueTextView, headerTitleTextView, specialInstructionTitleTextView, itemPriceTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, descriptionTextView, recipientNameEditText, specialInstructionEditText, priceAndCaloriesTextView, itemHintTextView, alocoholContentAlertTextView);

        if (isOloEnabled || isOpenDiningEnabled) {
            descriptionTextView.setTextColor(getResources().getColor(R.color.secondary_color));
            priceAndCaloriesTextView.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }
    }

    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        if (isCategoryGroup) {
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.od_category_group_menu_icon));
            AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.navigation_to_ada_text) + categoryGroupName);

        } else {
            slideMenuHomeImageView.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_home_icon));
            AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.main_menu_home_icon_navigation_ada_text));
        }
        quantityTitleLayout.setFocusable(true);
        quantityTitleLayout.setFocusableInTouchMode(true);

        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
        AppUtil.setADALabel(quantityTitleLayout, getResources().getString(R.string.item_quantity_screen_quantity_title_ada_text));
        AppUtil.setADALabel(minusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_decrement_title_ada_text));
        AppUtil.setADALabel(plusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_increment_title_ada_text));
        AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + quantityValueTextView.getText().toString());
        AppUtil.setADALabel(addItemButtonTextView, getResources().getString(R.string.item_quantity_screen_add_item_ada_text) + getResources().getString(R.string.main_menu_title_ada_text));
        AppUtil.setADALabel(buyNowButtonTextView, getResources().getString(R.string.item_quantity_screen_buy_now_ada_text));

    }

    /**
     * Closes any open menu screens before opening a fresh MenuActivity, then finishes this one, so
     * the back stack holds only one menu. Only the MM provider stores an order or store id, and
     * parseInt throws if that preference is not a number. For other providers the extra stays 0.
     */
    private void showMenuScreen(final String price) {
        ApiProvider.getInstance();
        int orderOrStoreId = 0;
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
            orderOrStoreId = Integer.parseInt(myPref.getStringValue("order_or_store_id"));
        }
        if (MenuItemsActivity.menuItemsActivity != null) {
            MenuItemsActivity.menuItemsActivity.finish();
        }
        if (MenuActivity.menuActivity != null) {
            MenuActivity.menuActivity.finish();
        }

        dismissProgressDialog();

        // The basket cost is saved to preferences as well as passed as an extra, so screens
        // started later can read it without the intent.
        myPref.setStringValue("basketCost",
                price);
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("storeId", getLastStoreID());
        intent.putExtra("IsEnableReviewBasketButton", true);
        intent.putExtra("store", store);
        intent.putExtra("Price", price);
        intent.putExtra("order_or_store_id", orderOrStoreId);
        startActivity(intent);
        finish();

    }

    /**
     * Removes the background and drops the image view reference so the drawable is not held after
     * the screen stops. Because the field is set to null, updateBackgroundImage or
     * changeBackgroundImage after onStop passes a null target to the image loader.
     */
    private void clearView() {
        if (menuImageView != null) {
            menuImageView.setBackground(null);
            menuImageView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isScreenMinimized = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        isScreenMinimized = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The disposable is cleared only when Open Dining is enabled. If the field was never
        // assigned, this call throws.
        if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            compositeDisposable.clear();
        }
        clearView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearView();
    }

    @Override
    public <T> void onResponse(T data, String callingService) {

        Log.e("AppLog", " Response: " + data.toString());

        switch (callingService) {
            // Token refresh is the first step of a two-step chain. It stores the new tokens, then
            // asks for an authorization grant, even if parsing failed and the old token info is
            // still in place.
            case "get_refresh_token_tag":
                try {
                    JSONObject tokenObject = new JSONObject(data.toString());
                    AppUtil.sPxAPI.fillTokenInfo(tokenObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;

            // The grant is saved before the pending call is replayed, so the replayed request runs
            // with it. If CURRENT_API_CALL matches none of the tags, nothing is replayed.
            case "get_auth_grant_tag":
                try {
                    JSONObject grantObject = new JSONObject(data.toString());
                    myPref.setStringValue("saveODAccessToken", grantObject.getString("authorizationGrant"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Repeat the call that was waiting for a fresh authorization grant.
                if (CURRENT_API_CALL.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
                    apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());

                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());

                } else if (CURRENT_API_CALL.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
                    apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems
                            , getBasketId()
                            , basketProductOD.getItemId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_orders_cross_sell_tag")) {
                    apiService.getOrdersCrossSellOpenDining(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")) {
                    apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, crossSellProductId);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_od_restaurant_cross_sell_tag")) {
                    apiService.getRestaurantCrossSellOpenDining(getLastStoreID());
                }
                break;
            case "get_modifiers":
                dismissProgressDialog();
                getModifiersResponse(data.toString(), false);
                break;
            // The running flag is cleared before the response is handled, so another add can start
            // even if handling the response fails.
            case "add_product_to_basket_tag":
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(data.toString(), false);
                break;

            case "post_create_basket_tag":
                dismissProgressDialog();
                createBasketResponse(data, getLastStoreID());
                break;

            case "add_item_to_existing_order_open_dining_tag":
                dismissProgressDialog();
                addProductResponse(data.toString(), false);
                break;

            case "post_orders_list_tag":
                getOrderDetailListResponse(data.toString(), false);
                break;

            case "put_update_basket_item_open_dining_tag":
                Log.d("update response", data.toString());
                dismissProgressDialog();
                addProductResponse(data.toString(), false);
                break;

            case "edit_product_to_basket_tag":
                Log.d("update response", data.toString());
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(data.toString(), false);
                break;

            case "get_od_orders_cross_sell_tag":
                getOrdersCrossSellResponse(data.toString());
                break;
            case "get_od_restaurant_cross_sell_tag":
                getRestaurantCrossSellResponse(data.toString());
                break;

        }
    }

    @Override
    public void onError(Object error, String callingService) {

        Log.d("AppLog", " The error message: " + error.toString());
        dismissProgressDialog();

        // On a refresh failure the chain stops here. On a grant failure it falls back to
        // requesting a guest token with the stored refresh token.
        if (callingService.equalsIgnoreCase("get_refresh_token_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (callingService.equalsIgnoreCase("get_auth_grant_tag")) {
            apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
        } else if (callingService.equalsIgnoreCase("add_product_to_basket_tag") || callingService.equalsIgnoreCase("delete_basket_item_tag")) {
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (callingService.equalsIgnoreCase("post_create_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (callingService.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            if (isCrossSellItemAdded) {
                crossSellPopupVisibility();
            }

        } else if (callingService.equalsIgnoreCase("post_orders_list_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (callingService.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (callingService.equalsIgnoreCase("edit_product_to_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (callingService.equalsIgnoreCase("get_od_orders_cross_sell_tag")) {
            odCrossSellNavigation();
        } else if (callingService.equalsIgnoreCase("get_modifiers")) {
            getModifiersResponse(error.toString(), true);
        }

    }

    /**
     * Replaces any stored basket id with the new one, resets the local basket count, then adds the
     * pending product held in jsonObjectOLO. That JSON must already be built before basket
     * creation is requested. If the reply has an empty id, the id stays cleared, and the add goes
     * out with an empty basket id.
     */
    private void createBasketResponse(Object jsonData, String storeId) {
        dismissProgressDialog();
        try {
            CreateBasket basket = CreateBasketJSON.fromJSON(new JSONObject(jsonData.toString()));
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(AddItemQuantityActivity.this);
            if (isBasketIdAvailable()) {
                clearBasketId();
            }

            if (!TextUtils.isEmpty(basket.getId())) {
                saveBasketID(basket.getId());
            }
            createProgressDialog();
            apiService.makeAddProductToBasket(getBasketId(), jsonObjectOLO);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void saveBasketID(final String id) {
        myPref.setStringValue("BasketID", id);
    }

    /**
     * A cleared basket is stored as an empty id, not removed, so readers must treat an empty
     * string as having no basket.
     */
    public void clearBasketId() {
        saveBasketID("");
    }


    public BottomSheetDialog bottomSheetDialog = null;
    public BottomSheetDialog popupBottomSheetDialog = null;
    OdCrossSellPopupBottomSheet crossSellPopupBottomSheet;
    Product crossSellProduct;
    List<Product> crossSellList = new ArrayList<>();
    private String crossSellProductId = "";
    /**
     * Rebuilds the option lists from the modifiers of the cross-sell product and opens its popup.
     * optionList and updatedOptionList are cleared first, but odOptionList is not, so it collects
     * groups across calls. Passing crossSellList.size() == 1 tells the popup whether this is the
     * only suggestion. The popup opens before the cross-sell list sheet is dismissed.
     * bottomSheetDialog must be non-null here, or the isShowing call throws.
     */
    private void getModifiersResponse(String result, boolean isFail) {

        dismissProgressDialog();
        if (!isFail) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Modifiers modifiers = ModifiersJSON.fromJSON(jsonObject);
                    // The cross-sell product becomes the current product id, so later basket calls
                    // use it.
                    saveProductID(crossSellProductId);
                    optionList.clear();
                    updatedOptionList.clear();

                    if (modifiers.getOptionGroup() != null) {
                        optionList.addAll(modifiers.getOptionGroup());
                        odOptionList.addAll(modifiers.getOptionGroup());
                        updatedOptionList.addAll(modifiers.getOptionGroup());
                    }
                    popupBottomSheetDialog = new BottomSheetDialog(this);
                    crossSellPopupBottomSheet = new OdCrossSellPopupBottomSheet();
                    popupBottomSheetDialog = crossSellPopupBottomSheet.createCrossSellBottomSheet(this, crossSellProduct, modifiers, optionList, isCaloriesEnabled, isItemNameEnabled, isSpecialInsEnabled, specialInsMaxLenght, crossSellList.size() == 1);
                    popupBottomSheetDialog.show();
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    AddItemQuantityAdapter addItemQuantityAdapter;
    private ArrayList<OptionGroup> optionList;
    private ArrayList<OptionGroup> odOptionList;

    ImageView menuImageView;
    boolean isCaloriesEnabled;

    LinearLayout menuImageBackgroundLinearLayout;
    private List<OptionGroup> updatedOptionList;


    /**
     * The old background is always removed. The contrast color and image load only when a URL is
     * given, so an empty URL leaves the background blank.
     */
    public void updateBackgroundImage(String menuImageUrl) {

        menuImageBackgroundLinearLayout.setBackground(null);

        if (!TextUtils.isEmpty(menuImageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(AddItemQuantityActivity.this, R.color.high_contrast_color));
            Utils.loadImageInModifiers(AddItemQuantityActivity.this, menuImageUrl, menuImageView, R.drawable.add_item_image);
        }

    }

    public void changeBackgroundImage(String imageUrl) {

        menuImageBackgroundLinearLayout.setBackground(null);

        if (!TextUtils.isEmpty(imageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(AddItemQuantityActivity.this, R.color.high_contrast_color));
            Utils.loadImageInModifiers(AddItemQuantityActivity.this, imageUrl, menuImageView, R.drawable.add_item_image);
        }
    }
}
