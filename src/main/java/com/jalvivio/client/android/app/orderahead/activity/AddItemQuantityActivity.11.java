package com.jalvivio.client.android.app.orderahead.activity;

import android.text.TextUtils;
import android.view.View;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.AddItemQuantityAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.RestaurantCrossSell;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import org.json.JSONObject;

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        AlcoholAlertCall {

    private String CURRENT_API_CALL = "";
    ApiService apiService;
    AddItemQuantityAdapter addItemQuantityAdapter;
    BasketProduct product;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private List<Choice> choices;
    private BasketProduct basketProductOD;
    List<Product> crossSellList = new ArrayList<>();
    private double crossSellItemCost = 0d;
    private String categoryName = "";
    private String menuCategoryName = "";

    /**
     * Marks the options of a basket product being edited as preselected, so the screen opens with
     * its saved choices. Assumes basketProductOD and the adapter are set.
     */
    private void alterModifierForEdit(Modifiers modifiers) {

        List<HashMap<String, String>> preSelect = getPreselectedForOD(basketProductOD.getChoices());

        // Pizza menus are matched by side (whole, left, right); all other menus use the exact
        // group match in the else branch.
        if (modifiers.getPizzaGroup() != null && modifiers.getPizzaGroup().size() > 0) {
            if (modifiers.getOptionGroup() != null && preSelect != null) {
                for (int i = 0; i < preSelect.size(); i++) {
                    for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {

                        // These start as plain keywords and are replaced by the matching
                        // pizza-group entries below, so later matching compares against the full
                        // side names.
                        String strLeftDescription = "left";
                        String strRightDescription = "right";

                        HashMap<String, List<String>> mapPizzaGroup = modifiers.getPizzaGroup();
                        String strWholeDescription = "";

                        if (!TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getDescription()) && mapPizzaGroup.containsKey(modifiers.getOptionGroup().get(j).getDescription())) {

                            strWholeDescription = modifiers.getOptionGroup().get(j).getDescription();

                            List<String> listDescriptions = mapPizzaGroup.get(strWholeDescription);

                            if (listDescriptions != null) {

                                // Each match replaces the text the following entries are compared against
                                for (String strDescription : listDescriptions) {
                                    if (strDescription.toLowerCase().contains(strLeftDescription)) {
                                        strLeftDescription = strDescription;
                                    } else if (strDescription.toLowerCase().contains(strRightDescription)) {
                                        strRightDescription = strDescription;
                                    }
                                }

                            }
                        }

                        // A group matches when the saved group name contains the whole-pizza
                        // description or one of the resolved left or right side descriptions, so a
                        // saved selection can map onto several groups.
                        if ((preSelect.get(i).get("groupname").contains(modifiers.getOptionGroup().get(j).getDescription())
                                || preSelect.get(i).get("groupname").contains(strLeftDescription)
                                || preSelect.get(i).get("groupname").contains(strRightDescription)) && modifiers.getOptionGroup().get(j).getOptions() != null) {
                            for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {                                
                                if (modifiers.getOptionGroup().get(j).getOptions().get(k).getName().contains
                                        (!TextUtils.isEmpty(preSelect.get(i).get("optionName")) ? preSelect.get(i).get("optionName").contains("Double") ? preSelect.get(i).get("optionName").replace("Double", "").trim() : preSelect.get(i).get("optionName") : "")) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");

                                    if (!TextUtils.isEmpty(strWholeDescription)) {
                                        // Matching the whole-pizza group name records the side as
                                        // "whole"; otherwise the saved group name itself, such as
                                        // the left or right description, becomes the side.
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setPizzaCustomizationSide(preSelect.get(i).get("groupname").equalsIgnoreCase(strWholeDescription)
                                                ? "whole" : preSelect.get(i).get("groupname")
                                        );
                                    }
                                    // Carries the saved level, such as a doubling choice, onto the
                                    // option even when the level is null.
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDoublingOption(preSelect.get(i).get("optionLevel"));
                                }
                            }
                        }
                    }
                }
            }
        } else if (modifiers.getOptionGroup() != null && preSelect != null) {
            for (int i = 0; i < preSelect.size(); i++) {
                for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {
                    if (modifiers.getOptionGroup().get(j).isQuantities()) {
                        if (preSelect.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription()) ||
                                (preSelect.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                            for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                if (Objects.requireNonNull(preSelect.get(i).get("optionName")).equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {
                                    // The selection's "name" is expected to hold the quantity
                                    // after " x", as in "Bacon x3" giving 3; a name without " x"
                                    // throws ArrayIndexOutOfBoundsException and a non-numeric
                                    // suffix throws NumberFormatException.
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setCurrentQuantity(Integer.valueOf(Objects.requireNonNull((preSelect.get(i).get("name"))).split(" x")[1]));
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setSelected(true);
                                } else if (modifiers.getOptionGroup().get(j).getOptions().get(k).isSelected() == null) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setSelected(false);
                                }
                            }
                        }
                    } else if (preSelect.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription()) ||
                            (preSelect.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                        if (modifiers.getOptionGroup().get(j).getOptions() != null) {
                            for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                // An optional group is non-mandatory with no limit or a limit
                                // other than one; only non-optional groups have unmatched options
                                // cleared, so single-choice groups end with just the saved choice
                                // checked.
                                boolean isOptional = (!modifiers.getOptionGroup().get(j).isMandatory() && (TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getMaxSelects()) ||
                                        modifiers.getOptionGroup().get(j).getMaxSelects().equalsIgnoreCase("null") || (Utils.parseInt(modifiers.getOptionGroup().get(j).getMaxSelects()) != 1)));
                                if (preSelect.get(i).get("optionName").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {

                                    
                                    List<Levels> levels = (modifiers.getOptionGroup().get(j).getOptionLevel() != null) ? modifiers.getOptionGroup().get(j).getOptionLevel().getLevels() : null;

                                    if (levels != null && !levels.isEmpty()) {
                                        for (int l = 0; l < levels.size(); l++) {
                                            // Stores the index of the saved level so the level
                                            // picker opens on it; without a match the default
                                            // position is left unchanged.
                                            if (levels.get(l).getName().equalsIgnoreCase(preSelect.get(i).get("optionLevel"))) {
                                                modifiers.getOptionGroup().get(j).getOptions().get(k).setOptionLevelDefaultPos(l);
                                                break;
                                            }
                                        }
                                    }

                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");

                                } else if (preSelect.get(i).get("optionName").equalsIgnoreCase("No " + modifiers.getOptionGroup().get(j).getOptions().get(k).getName()) && modifiers.getOptionGroup().get(j).getOptions().get(k).isDefault()) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(false);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("false");
                                } else if (!isOptional) {
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(false);
                                    modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("false");
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs after the selection passes so the size group always reflects the basket size,
        // overriding anything set above; only a first group described "size" is treated this way.
        if (modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0) {
            if (modifiers.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
                for (int l = 0; l < modifiers.getOptionGroup().get(0).getOptions().size(); l++) {
                    if (modifiers.getOptionGroup().get(0).getOptions().get(l).getName().equalsIgnoreCase(basketProductOD.getSize())) {
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setDefault(true);
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setChecked("true");
                    } else {
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setDefault(false);
                        modifiers.getOptionGroup().get(0).getOptions().get(l).setChecked("false");
                    }
                }
            }
        }
    }

    /**
     * Flattens the saved basket choices into maps keyed "groupname", "optionName", "optionLevel"
     * and "name", skipping choices without a name, and registers each with the adapter as an edit
     * condition. Returns an empty list when there is no edited product; the parameter is not read.
     */
    private List<HashMap<String, String>> getPreselectedForOD(List<com.jalvivio.client.android.app.orderahead.api.model.Choice> preSelected) {

        List<HashMap<String, String>> map = new ArrayList<>();

        if (basketProductOD != null) {
            List<com.jalvivio.client.android.app.orderahead.api.model.Choice> preSelect = basketProductOD.getChoices();
            if (preSelect != null && preSelect.size() > 0) {
                for (int i = 0; i < preSelect.size(); i++) {
                    if (preSelect.get(i).getName() != null) {
                        HashMap<String, String> option = new HashMap<>();
                        option.put("groupname", preSelect.get(i).getGroupName());
                        option.put("optionName", preSelect.get(i).getOptionName());
                        option.put("optionLevel", preSelect.get(i).getLevel());
                        option.put("name", preSelect.get(i).getName());
                        map.add(option);
                        // Keeps only the text on each side of the first colon, trimmed, so "Size :
                        // Large" becomes "Size:Large"; a name with no colon throws
                        // ArrayIndexOutOfBoundsException.
                        addItemQuantityAdapter.addEditConditionOptions(preSelect.get(i).getName().split(":")[0].trim() + ":" + preSelect.get(i).getName().split(":")[1].trim());
                    }
                }
            }
        }
        return map;
    }

    /**
     * Stores the restaurant cross-sell settings from the response and resets the cross-sell counters.
     *
     * @param response the cross-sell response body
     */
    private void getRestaurantCrossSellResponse(String response) {

        // The dialog is dismissed before the empty check so it closes even when the response has
        // no body.
        dismissProgressDialog();

        if (!TextUtils.isEmpty(response)) {
            myPref.setBooleanValue("is_od_restaurant_cross_sell_called", true);
            // Records which store these settings belong to, and clears categories already offered
            // so none carry over from an earlier store.
            myPref.setStringValue("is_od_cross_sell_restaurant_id", getLastStoreID());
            myPref.setStringValue("od_cross_sell_added_categories", "");

            try {

                JSONObject orderAheadJSONObject = new JSONObject(response);
                // The per-session counters are added to the stored JSON as zero so every fresh
                // response starts counting from the beginning.
                orderAheadJSONObject.putOpt("frequency_current_click", 0);
                orderAheadJSONObject.putOpt("display_current_count", 0);
                RestaurantCrossSell restaurantCrossSell = RestaurantCrossSellJSON.fromJSON(orderAheadJSONObject);

                // Cross-sell is on when at least one category list exists or price-based
                // cross-sell is enabled.
                if (restaurantCrossSell != null && (restaurantCrossSell.getCategoryList() != null && !restaurantCrossSell.getCategoryList().isEmpty() || restaurantCrossSell.isPriceBasedEnabled())) {
                    myPref.setBooleanValue("is_od_cross_sell_enabled", true);
                } else {
                    myPref.setBooleanValue("is_od_cross_sell_enabled", false);
                }

                myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
                myPref.setIntValue("od_cross_sell_current_display_count", 0);
                saveRestaurantCrossSellObject(orderAheadJSONObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method will check if the cross sell for Open Dining needs to attached or not
     */
    private void crossSellImplementation() {

        // Rebuilds the cross-sell list from scratch on each call.
        RestaurantCrossSell restaurantCrossSell = getRestaurantCrossSellObject();
        crossSellList.clear();

        boolean isNewCategory = true;
        // The stored categories are one comma-separated string; the current category counts as new
        // unless it appears in it, ignoring case.
        if (myPref.getStringValue("od_cross_sell_added_categories") != null && !TextUtils.isEmpty(myPref.getStringValue("od_cross_sell_added_categories"))) {
            List<String> categoryList = Arrays.asList(myPref.getStringValue("od_cross_sell_added_categories").split(","));
            for (String category : categoryList) {
                if (categoryName != null && !TextUtils.isEmpty(categoryName) && category.equalsIgnoreCase(categoryName)) {
                    isNewCategory = false;
                    break;
                }
            }
        }

        if (restaurantCrossSell != null && restaurantCrossSell.getCategoryList() != null && !restaurantCrossSell.getCategoryList().isEmpty() && isNewCategory) {

            for (int i = 0; i < restaurantCrossSell.getCategoryList().size(); i++) {

                List<String> list = restaurantCrossSell.getCategoryList().get(i);

                // Each category list holds the menu category name first and cross-sell product ids
                // after it; position 0 is skipped below for this reason.
                if (menuCategoryName != null && menuCategoryName.equalsIgnoreCase(list.get(0))) {

                    int position = 0;
                    for (String str_cross_selling_product_id : list) {

                        if (position != 0 && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {

                            try {

                                // The stored menu is parsed again for every product id, and a
                                // parse failure skips only that id.
                                Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");

                                if (menu.getCategories() != null && menu.getCategories().size() > 0) {

                                    for (int j = 0; j < menu.getCategories().size(); j++) {

                                        List<Product> myItems = menu.getCategories().get(j).getProducts();

                                        if (myItems != null && !myItems.isEmpty()) {
                                            for (Product myItem : myItems) {

                                                if (myItem != null) {
                                                    String productId = myItem.getOdId();

                                                    // Sold-out products and products without an id are
                                                    // never offered.
                                                    if (!TextUtils.isEmpty(productId) && str_cross_selling_product_id.equalsIgnoreCase(productId) && !myItem.isSoldOut) {

                                                        if (myItem.getArrayList() != null && !myItem.getArrayList().isEmpty()) {

                                                            String priceList = "";

                                                            for (PriceTag tag : myItem.getArrayList()) {
                                                                // Only positive prices are listed, so the branches
                                                                // below that test for an empty price text do not add
                                                                // anything.
                                                                if (tag.getPrice() > 0) {

                                                                    if (tag.getName() != null && !TextUtils.isEmpty(tag.getName()) && String.valueOf(tag.getPrice()) != null && !TextUtils.isEmpty(String.valueOf(tag.getPrice()))) {
                                                                        priceList = priceList + convertColoredSpanned(tag.getName() + " - ", getResources().getColor(R.color.primary_color))
                                                                                + convertColoredSpanned(" $ " + String.format("%.2f", tag.getPrice()), getResources().getColor(R.color.low_contrast_color)) + " , ";

                                                                    } else if (tag.getName() != null && !TextUtils.isEmpty(tag.getName())) {
                                                                        if (String.valueOf(tag.getPrice()) == null || TextUtils.isEmpty(String.valueOf(tag.getPrice()))) {
                                                                            priceList = priceList + tag.getName() + " - ";
                                                                        }
                                                                    } else {

                                                                        if (!Double.isNaN(tag.getPrice())) {
                                                                            priceList = priceList + " $ " + String.format("%.2f", tag.getPrice()) + " - ";
                                                                        } else {
                                                                            priceList = priceList + " $ " + String.format("%.2f", 0.0) + " - ";
                                                                        }
                                                                    }

                                                                    if (priceList.length() > 0) {
                                                                        // Drops the trailing two characters of the
                                                                        // separator, so "Small - $ 2.00 , " is stored
                                                                        // without its final ", ".
                                                                        myItem.setPrice(priceList.substring(0, priceList.length() - 2));
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        crossSellList.add(myItem);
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
                        position++;
                    }
                }
            }
        }

        if (restaurantCrossSell != null && restaurantCrossSell.isPriceBasedEnabled() && isODCrossSellPopupEnabled()
                && crossSellItemCost >= restaurantCrossSell.getMinimumPrice().intValue()) {
            makeOrderCrossSellRequest();
        } else {

            // Resets the frequency counter when the price threshold is missed or the category was
            // already offered, before the popup checks run.
            if (restaurantCrossSell != null && isODCrossSellPopupEnabled() && (crossSellItemCost < restaurantCrossSell.getMinimumPrice().intValue() || !isNewCategory)) {
                myPref.setIntValue("od_cross_sell_current_frequency_count", 0);
            }

            oDCrossSellValidation();
        }
    }

    /**
     * This method will handle cross selling of products added to Open Dining
     */
    private void makeOrderCrossSellRequest() {
        // With a card number the request goes through an authorization grant first and
        // CURRENT_API_CALL marks the follow-up; without one the basket cross-sell is fetched
        // directly.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "get_od_orders_cross_sell_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.getOrdersCrossSellOpenDining(getBasketId());
        }
    }

}
