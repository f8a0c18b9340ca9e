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
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    EditText specialInstructionEditText, recipientNameEditText;

    TextView quantityValueTextView;
    public static TextView slideMenuTitleTextView;
    TextView headerTitleTextView;
    ImageView menuImageView;
    ImageView slideMenuImageView, slideMenuHomeImageView, plusButtonImageView, minusButtonImageView;
    TextView quantityTitleTextView, specialInstructionTitleTextView, priceAndCaloriesTextView,
            alocoholContentAlertTextView;
    public static TextView descriptionTextView, itemPriceTextView, itemHintTextView;
    ExpandableListView itemQuantityRecyclerView;
    Button addItemButtonTextView, buyNowButtonTextView, updateButtonTextView, comboAddItemButtonTextView;
    LinearLayout quantityTitleLayout,
            layoutOrderProgressBar, menuImageBackgroundLinearLayout;
    private Button addToOrderButton, orderNowButton;
    private ArrayList<OptionGroup> optionList;
    ODComboAddItemAdapter addItemQuantityAdapter;
    private boolean isScreenMinimized = false;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    TextView optionCreditText;
    ApiService apiService;
    CreateBasket basket;
    private boolean isAddItemServiceRunning = false;
    private BasketProduct basketProductOD;
    JSONObject jsonObjectOLO;
    private boolean isOloEnabled = false;
    private AddOdOrderItems odOrderItems;
    private String CURRENT_API_CALL = "";
    private CompositeDisposable compositeDisposable = null;
    private Store store;
    ComboItem comboItem;
    List<Option> options = new ArrayList<>();
    List<Option> editFlowOptions = new ArrayList<>();
    public static TextView useDescription;

    private void castComboEditViews() {
        if (basketProductOD != null) {
            basketProductOD.getSpecialInstructions();
        }
        String modifierJSON = getSelectedItem();
        try {
            Modifiers m = ModifiersJSON.fromJSON(new JSONObject(modifierJSON));
            if (m != null) {
                List<OptionGroup> optionGroupList = m.getOptionGroup();

                if (optionGroupList != null && optionGroupList.size() > 0) {
                     editFlowOptions.clear();
                     // Only the first option group of the selected item feeds the edit flow; later
                     // groups are not considered.
                     editFlowOptions.addAll(optionGroupList.get(0).getOptions());
                    for (Option option : options) {
                        if (option != null) {
                            Log.e("Option_o", "" + option.getName());
                            Log.e("Option_o", "" + option.getPrice());
                        }
                    }
                }
            }

            // The combo restriction lookup needs the cached menu response, so without it options
            // stay as they were and no filtering runs.
            if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                doEditComboFlow();
            }
        } catch (Exception e) {
            Log.e("castComboEditViews", "" + e.toString());
        }
    }

    private void doEditComboFlow() {
        ComboItem combo = getRestrictedList();
        getFilteredList(combo);
        setPriceTag();
    }

    private void getFilteredList(ComboItem combo) {
        // options is always cleared first, so a call with no usable data leaves it holding either
        // the unfiltered edit options or nothing, never stale entries.
        options.clear();
        // Filtering only applies when the combo lists at least one size and there are edit
        // options; otherwise every edit option is kept. For example, sizes ["Small","Large"]
        // against options Small, Medium and Large keeps Small and Large.
        if (combo != null && combo.getSize() != null &&
                !combo.getSize().isEmpty() && editFlowOptions != null && !editFlowOptions.isEmpty()) {
            for (Option option : editFlowOptions) {
                // Matching is by exact option name against the combo's size list, so names
                // differing only in case are dropped.
                if (option != null && combo.getSize().contains(option.getName()))
                    options.add(option);
            }
        } else if (editFlowOptions != null) {
            options.addAll(editFlowOptions);
        }
    }

    private ComboItem getRestrictedList() {
        String itemID = getComboItemID();
        // slot_index is parsed before the try below, so a null or non-numeric index throws here
        // and is caught only by the caller's catch in castComboEditViews, which then skips the
        // rest of the edit flow.
        int slot = Integer.parseInt(basketProductOD.getSlot_index());
        String menuItem = basketProductOD.getMenuitem();
        try {
            if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                JSONObject jsonObject = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems());
                Menu menuItems = MenuJSON.fromJSON(jsonObject, "mobile-app");
                if (menuItems.getCategories() != null && menuItems.getCategories().size() > 0) {
                    for (int k = 0; k < menuItems.getCategories().size(); k++) {
                        List<Product> productList = menuItems.getCategories().get(k).getProducts();
                        if (productList != null && productList.size() > 0) {
                            for (int l = 0; l < productList.size(); l++) {
                                String odId = productList.get(l).getOdId();
                                // Product ids are matched case-insensitively against the combo's
                                // item id; an empty item id from getComboItemID never matches
                                // because empty odIds are skipped first.
                                if (odId != null && !TextUtils.isEmpty(odId) && odId.equalsIgnoreCase(itemID)) {
                                    Log.e("productList_name", "" + productList.get(l).getName());

                                    List<ItemSlot> itemSlots = productList.get(l).getItemSlot();

                                    if (itemSlots != null && !itemSlots.isEmpty()) {
                                        // The parsed slot is used directly as a list index; an
                                        // index past the end throws inside the try and the method
                                        // returns null, which makes getFilteredList fall back to
                                        // every option.
                                        ItemSlot currentSlot = itemSlots.get(slot);
                                        if (currentSlot != null) {
                                            List<ComboItem> comboItemList = currentSlot.getComboItem();

                                            if (comboItemList != null) {
                                                for (ComboItem comboItem :
                                                        comboItemList) {
                                                    // Returns the first combo item in this slot whose id
                                                    // matches the basket product's menu item, ignoring
                                                    // case; a null item id on a listed combo item throws
                                                    // and ends the search with null.
                                                    if (comboItem != null && comboItem.getItemId().equalsIgnoreCase(menuItem)) {
                                                        return comboItem;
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setPriceTag() {
        if (options != null && options.size() > 0) {
            if (!options.isEmpty()) {

            }
        }
    }

    /**
     * Resolves the basket product's combo id to the combo's item id through the basket's combo
     * details; returns an empty string when the product, its combo id, the basket or a matching
     * detail is absent.
     */
    private String getComboItemID() {
        String comboID = "";
        if (basketProductOD != null && basketProductOD.getCombo_id() != null) {
            comboID = basketProductOD.getCombo_id();
        }
        String itemID = "";
        if (basket != null && basket.getComboDetail() != null && !basket.getComboDetail().isEmpty() && !TextUtils.isEmpty(comboID)) {
            for (ComboDetail comboDetail : basket.getComboDetail()) {
                // A combo detail with a null id throws here, since no null check guards getId.
                if (comboDetail.getId().equalsIgnoreCase(comboID)) {
                    itemID = comboDetail.getComboItemId();
                    break;
                }
            }
        }
        return itemID;
    }

    public void updateBackgroundImage(String imageUrl) {
        menuImageBackgroundLinearLayout.setBackground(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.high_contrast_color));
            Utils.loadImageInModifiers(this, imageUrl, menuImageView,
                    R.drawable.add_item_image);
        }
    }

    public void changeBackgroundImage(String imageUrl) {
        menuImageBackgroundLinearLayout.setBackground(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.high_contrast_color));
            Utils.loadImageInModifiers(this, imageUrl, menuImageView,
                    R.drawable.add_item_image);
        }
    }

    private void expandAllChildView() {
        // Groups are expanded by zero-based position; with a group count of 3 the loop expands 0,
        // 1 and 2.
        int lstSize = addItemQuantityAdapter.getGroupCount();
        for (int i = 1; i <= lstSize; i++) {
            itemQuantityRecyclerView.expandGroup(i - 1);
        }
    }

    private void collapseAllChildView() {
        int lstSize = addItemQuantityAdapter.getGroupCount();
        for (int i = 1; i <= lstSize; i++) {
            itemQuantityRecyclerView.collapseGroup(i - 1);
        }
    }

    private void changeFontType() {
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE ,
                slideMenuTitleTextView, buyNowButtonTextView, addItemButtonTextView, updateButtonTextView,
                addToOrderButton, orderNowButton, comboAddItemButtonTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE,
                quantityTitleTextView, quantityValueTextView,
                headerTitleTextView, specialInstructionTitleTextView, itemPriceTextView,
                alocoholContentAlertTextView, optionCreditText);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                descriptionTextView, recipientNameEditText, specialInstructionEditText,
                priceAndCaloriesTextView, itemHintTextView, useDescription);
        if (isOloEnabled) {
            descriptionTextView.setTextColor(getResources().getColor(R.color.secondary_color));
            priceAndCaloriesTextView.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }
    }

    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        quantityTitleLayout.setFocusable(true);
        quantityTitleLayout.setFocusableInTouchMode(true);
        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
        AppUtil.setADALabel(quantityTitleLayout, getResources().getString(R.string.item_quantity_screen_quantity_title_ada_text));
        AppUtil.setADALabel(minusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_decrement_title_ada_text));
        AppUtil.setADALabel(plusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_increment_title_ada_text));
        AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)
                + quantityValueTextView.getText().toString());
        AppUtil.setADALabel(addItemButtonTextView, getResources().getString(R.string.item_quantity_screen_add_item_ada_text)
                + getResources().getString(R.string.main_menu_title_ada_text));
        AppUtil.setADALabel(buyNowButtonTextView, getResources().getString(R.string.item_quantity_screen_buy_now_ada_text));
    }

    private void showMenuScreen(String orderAheadPrice) {
        ApiProvider.getInstance();
        int storeOrOrderID = 0;
        // Only the MM provider carries a numeric store or order id; for other providers 0 is
        // passed on. A non-numeric saved value throws NumberFormatException.
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM)
            storeOrOrderID = Integer.parseInt(myPref.getStringValue("order_or_store_id"));
        // Existing menu screens are finished first so that the new MenuActivity started below is
        // the only one left on the back stack.
        if (MenuItemsActivity.menuItemsActivity!=null){
            MenuItemsActivity.menuItemsActivity.finish();
        }
        if (MenuActivity.menuActivity != null) {
            MenuActivity.menuActivity.finish();
        }
        // The basket cost is saved to preferences as well as passed in the intent, so later
        // screens can read it without this intent.
        myPref.setStringValue("basketCost", orderAheadPrice);
        Intent menuScreenIntent = new Intent(this, MenuActivity.class);
        menuScreenIntent.putExtra("storeId", getLastStoreID());
        menuScreenIntent.putExtra("IsEnableReviewBasketButton", true);
        menuScreenIntent.putExtra("store", store);
        menuScreenIntent.putExtra("Price", orderAheadPrice);
        menuScreenIntent.putExtra("order_or_store_id", storeOrOrderID);
        startActivity(menuScreenIntent);
        finish();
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
        // The disposable is cleared only when open dining is enabled; with it enabled,
        // compositeDisposable must have been created by then or this throws.
        if (getResources().getBoolean(R.bool.is_open_dining_enabled))
            compositeDisposable.clear();
        // The image view is released on stop, so returning to this screen without a rebuild leaves
        // menuImageView null for later image loads.
        clearView();
    }

    private void clearView() {
        if (menuImageView != null) {
            menuImageView.setBackground(null);
            menuImageView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearView();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onResponse(T response, String apiTag) {
        Log.e("Jalvivio", " Response: " + response.toString());
        switch (apiTag) {
            case "get_refresh_token_tag":

                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // After a refresh token is stored, an authorization grant is requested with the
                // new access token; its response then retries the call recorded in
                // CURRENT_API_CALL.
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;
            case "get_auth_grant_tag":
                try {
                    myPref.setStringValue("saveODAccessToken",
                            new JSONObject(response.toString()).getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Replays the open dining call that needed the grant, chosen by the tag saved in
                // CURRENT_API_CALL; any other value results in no further request.
                if (CURRENT_API_CALL.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
                    apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
                    apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems, getBasketId(),
                            basketProductOD.getItemId());
                }

                break;

            case "get_modifiers":
                dismissProgressDialog();
                getModifiersResponse(response.toString(), false);
                break;
            case "add_product_to_basket_tag":
                dismissProgressDialog();
                // The busy flag is reset before the response is handled so that a new add can
                // start even if handling fails.
                isAddItemServiceRunning = false;
                addProductResponse(response.toString(), false);
                break;
            case "post_create_basket_tag":
                dismissProgressDialog();
                createBasketResponse(response, getLastStoreID());
                break;
            case "add_item_to_existing_order_open_dining_tag":
                dismissProgressDialog();
                addProductResponse(response.toString(), false);
                break;
            case "post_orders_list_tag":
                getOrderDetailListResponse(response.toString(), false);
                dismissProgressDialog();
                break;
            case "put_update_basket_item_open_dining_tag":
                Log.d("update response", response.toString());
                dismissProgressDialog();
                addProductResponse(response.toString(), false);
                break;
            case "edit_product_to_basket_tag":
                Log.d("update response", response.toString());
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(response.toString(), false);
                break;

        }
    }

    @Override
    public void onError(Object error, String apiTag) {
        Log.d("Jalvivio", " The error message: " + error.toString());
        dismissProgressDialog();
        if (apiTag.equalsIgnoreCase("get_refresh_token_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("get_auth_grant_tag")) {
            // A failed grant falls back to requesting a guest token with the saved email, the card
            // number and the refresh token.
            apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"),
                    AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
        } else if (apiTag.equalsIgnoreCase("add_product_to_basket_tag") || apiTag.equalsIgnoreCase("delete_basket_item_tag")) {
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("post_create_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (apiTag.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("post_orders_list_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        }else if (apiTag.equalsIgnoreCase("edit_product_to_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        }
    }

    private void createBasketResponse(Object response, String storeID) {
        dismissProgressDialog();
        try {
            CreateBasket basket = CreateBasketJSON.fromJSON(new JSONObject(response.toString()));
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(this);
            // Any old basket id is cleared before the new one is saved; if the new id is empty,
            // the product is then added with an empty basket id.
            if (isBasketIdAvailable()) {
                clearBasketId();
            }
            if (!TextUtils.isEmpty(basket.getId())) {
                saveBasketID(basket.getId());
            }
            // A new progress dialog is opened for the follow-up add request, because the creation
            // dialog was dismissed above.
            createProgressDialog();
            apiService.makeAddProductToBasket(getBasketId(), jsonObjectOLO);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveBasketID(String basketID) {
        myPref.setStringValue("BasketID", basketID);
    }

    public void clearBasketId() {
        // Clearing stores an empty string instead of removing the key, so the stored basket id is
        // reset to empty.
        saveBasketID("");
    }

    private void getModifiersResponse(String modifiersString, boolean isAPIError) {
        dismissProgressDialog();
        if (!isAPIError) {
            if (!TextUtils.isEmpty(modifiersString)) {
                try {
                    JSONObject jsResult = new JSONObject(modifiersString);
                    Log.d("Result", modifiersString);
                    Modifiers modifiers = ModifiersJSON.fromJSON(jsResult);
                    // The list and adapter are replaced only when at least one option group
                    // arrives, so an empty result keeps the previous groups on screen.
                    if (modifiers.getOptionGroup().size() > 0) {
                        optionList.clear();
                        optionList.addAll(modifiers.getOptionGroup());
                        addItemQuantityAdapter.notifyDataSetChanged();
                        // Groups are expanded after the adapter is notified so that the new group
                        // count is used.
                        expandAllChildView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.error_text),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
