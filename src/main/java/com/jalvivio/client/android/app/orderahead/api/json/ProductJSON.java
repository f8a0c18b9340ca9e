/*
 * Converts one menu product JSON object into a Product, choosing among three key layouts by the
 * current API provider. The MM layout has grouped items; the OpenDining layout has option groups,
 * item slots and price tags; the default layout has calories, quantity limits, images and menu
 * labels. Nested pieces go to per-type converters such as GroupItemsJSON, ComboOptionGroupJSON,
 * ItemSlotJSON, ImageJSON and MenuItemLabelJSON, and SortItemList orders the MM group items.
 * productList separately flattens the products of a list of categories.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import android.text.TextUtils;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.ComboOptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.MenuItemLabel;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductJSON {
    /**
     * Orders group items by ascending sequence by returning the difference: sequences 3 and 5 give
     * -2, so 3 sorts first.
     */
    static class SortItemList implements Comparator<GroupItems> {
        @Override
        public int compare(GroupItems groupItems, GroupItems t1) {
            return groupItems.getSequence() - t1.getSequence();
        }
    }

    /**
     * Fills a Product from one product object. employeeGroupName only affects image choice in the
     * default layout, and strSelectedCat is stored as the category name only in the OpenDining
     * layout.
     */
    public static Product fromJSON(JSONObject json, String employeeGroupName,String strSelectedCat) {
        Product product = new Product();

        ApiProvider.getInstance();
        ApiProvider.Provider providerType = ApiProvider.getApiCurrentProvider();
        // Only this layout reads an int id and an "items" object. OpenDining stores a string id
        // and the default layout a long id, through different setters.
        if (providerType == ApiProvider.Provider.MM) {

            product.setId(json.optInt("id"));
            product.setName(json.optString("name"));
            product.setDescription(json.optString("description"));
            product.setActive(json.optBoolean("isActive"));
            product.setImageFileName(json.optString("image"));
            product.setAbbreviation(json.optString("abbreviation"));
            product.setAlias(json.optString("alias"));
            product.setSequence(json.optInt("sequence"));


            JSONObject MonkeyItemsJSONObj = json.optJSONObject("items");
            if (MonkeyItemsJSONObj != null) {
                JSONArray item = null;
                JSONArray parent = null;
                List<GroupItems> itemList = new ArrayList<>();
                item = MonkeyItemsJSONObj.optJSONArray("item");
                if (item != null) {

                    for (int j = 0; j < item.length(); j++) {
                        // Entries of "item" are kept only when "availableOnline" is true; a
                        // missing flag reads as false and drops the entry.
                        if (item.optJSONObject(j).optBoolean("availableOnline")) {
                            GroupItems groupItems = GroupItemsJSON.fromJSON(item.optJSONObject(j), "item");
                            itemList.add(groupItems);
                        }
                    }
                }
                parent = MonkeyItemsJSONObj.optJSONArray("parent");
                if (parent != null) {

                    for (int j = 0; j < parent.length(); j++) {
                        GroupItems groupItems = GroupItemsJSON.fromJSON(parent.optJSONObject(j), "parent");
                        // Parent groups are kept only when they carry at least one child item.
                        if(groupItems.getItems() != null && groupItems.getItems().size() >0)
                            itemList.add(groupItems);
                    }
                }
                // Items and parents are merged and sorted together by sequence. Collections.sort
                // is stable, so when sequences are equal, items stay ahead of parents and keep
                // their array order.
                Collections.sort(itemList, new SortItemList());
                product.setItemList(itemList);
            }

        } else if (ApiProvider.isOpenDiningProvider()) {
            product.setOdId(json.optString("id"));
            product.setName(json.optString("name"));
            product.setDescription(json.optString("description"));
            // isNull is also true for a missing key, so images are read only when "images" holds a
            // value. Each element is stored as text.
            if (!json.isNull("images")) {
                JSONArray imageJsonArray = json.optJSONArray("images");
                List<String> imageList = new ArrayList<>();
                for (int i = 0; i < imageJsonArray.length(); i++) {
                    imageList.add(imageJsonArray.optString(i));

                }
                product.setImages(imageList);
            }

            if (json.has("option_groups")) {
                JSONArray OptionGroup = json.optJSONArray("option_groups");
                if (OptionGroup != null && OptionGroup.length() > 0) {
                    List<ComboOptionGroup> optionGroupsList = new ArrayList<>();
                    for (int i = 0; i < OptionGroup.length(); i++) {
                        try {
                            // getJSONObject throws for an element that is not an object. That
                            // element is logged and skipped while the rest are still added.
                            ComboOptionGroup comboOptionGroup = ComboOptionGroupJSON.fromJSON(OptionGroup.getJSONObject(i));
                            optionGroupsList.add(comboOptionGroup);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    product.setOptiongroup(optionGroupsList);
                }
            }

            // These flags are set only when their key exists; otherwise the Product default is
            // left in place.
            if (json.has("alcohol")) {
                boolean isAlcohol = json.optBoolean("alcohol");
                product.setAlcoholContent(isAlcohol);
            }
            if (json.has("is_sold_out")) {
                boolean isSlodOut = json.optBoolean("is_sold_out");
                product.setSoldOut(isSlodOut);
            }

            if (json.has("can_order")) {
                boolean canOrder = json.optBoolean("can_order");
                product.setCanOrder(canOrder);
            }
            if (json.has("active")) {
                int active = json.optInt("active");
                // "active" is numeric here: 1 means active and any other number means inactive.
                product.setActive(active == 1 ? true : false);
            }


            JSONArray item_slots = json.optJSONArray("item_slots");
            // Item slots are set only for a non-empty array.
            if (item_slots != null && item_slots.length() > 0) {
                List<ItemSlot> itemSlots = new ArrayList<>();
                for (int i = 0; i < item_slots.length(); i++) {
                    ItemSlot itemSlot = ItemSlotJSON.fromJSON(item_slots.optJSONObject(i));
                    itemSlots.add(itemSlot);
                }
                product.setItemSlot(itemSlots);

            }


            if (json.has("prices")) {
                JSONArray prices = json.optJSONArray("prices");
                StringBuilder stringBuilder1 = new StringBuilder();
                StringBuilder stringBuilder2 = new StringBuilder();

                ArrayList<PriceTag> priceTaglist = null;
                if (prices != null && prices.length() >= 1) {
                    priceTaglist = new ArrayList<>();
                    for (int i = 0; i < prices.length(); i++) {
                        JSONObject priceJosnObject = prices.optJSONObject(i);
                        // Only positive prices become price tags. The value is rounded to two
                        // places through a US-locale format so that the decimal point parses back:
                        // 3.456 becomes "3.46" and then 3.46.
                        if (priceJosnObject.optDouble("price") > 0) {
                            double price = Double.parseDouble(String.format(Locale.US, "%.2f", priceJosnObject.optDouble("price")));
                            String priceTagName = priceJosnObject.optString("name");
                            PriceTag priceTag = new PriceTag(priceTagName, price);
                            // setItemPrice runs for every positive price, so the last positive
                            // entry decides. Prices 5.0 then 7.0 leave an item price of 0, while
                            // 5.0 then 0 leave 5.0.
                            priceTaglist.add(priceTag);
                            // only the first price becomes the item price
                            if (i == 0)
                                product.setItemPrice(price);
                            else
                                product.setItemPrice(0);
                        }
                    }
                    // The tag list is stored even when no price was positive, in which case it is
                    // empty.
                    product.setArrayList(priceTaglist);
                } else if (prices != null) {
                    for (int i = 0; i < prices.length(); i++) {
                        try {
                            JSONObject priceJosnObject = (JSONObject) prices.get(i);
                            String price = priceJosnObject.optDouble("price") > 0 ? "$ " + priceJosnObject.optDouble("price") : "";
                            product.setPrice(price);
                            product.setRecommendedItemCost(priceJosnObject.optDouble("price") > 0 ? priceJosnObject.optDouble("price") : 0.0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The combo, step, popup and step-description flags default to false when their key is
            // missing.
            if (json.has("combo_only")) {
                product.setComboOnly(json.optBoolean("combo_only"));
            } else {
                product.setComboOnly(false);
            }

            if (json.has("skip_steps")) {
                product.setSkipSteps(json.optBoolean("skip_steps"));
            } else {
                product.setSkipSteps(false);
            }

            if (json.has("skip_popup")) {
                product.setSkip_popup(json.optBoolean("skip_popup"));
            } else {
                product.setSkip_popup(false);
            }

            if (json.has("use_step_description")) {
                product.setUseStepDescription(json.optBoolean("use_step_description"));
            } else {
                product.setUseStepDescription(false);
            }

            // The caller's selected category is stored unchanged.
            product.setCategoryName(strSelectedCat);
        } else {
            // In the default layout ids are longs, and calorie text, display id, hours and
            // quantity limits are read straight from their keys.
            product.setId(json.optLong("id"));
            product.setName(json.optString("name"));

            product.setDescription(json.optString("description"));
            product.setBaseCalories(json.optString("basecalories") != null ? json.optString("basecalories") : "");

            product.setCaloriesSeparator(json.optString("caloriesseparator") != null ? json.optString("caloriesseparator") : "");
            product.setChainProductId(json.optLong("chainproductid"));
            product.setCost(json.optDouble("cost"));
            product.setDisplayId(json.optString("displayid") != null ? json.optString("displayid") : "");
            product.setEndHour(json.optLong("endhour"));
            product.setImageFileName(json.optString("imagefilename"));
            product.setMaxCalories(json.optString("maxcalories") != null ? json.optString("maxcalories") : "");
            product.setMaximumQuantity(json.optLong("maximumquantity"));
            product.setMinimumQuantity(json.optLong("minimumquantity"));
            product.setStartHour(json.optLong("starthour"));

            List<Image> imageList = new ArrayList<>();
            // All images are stored in order, and a missing array stores an empty list.
            JSONArray images = json.optJSONArray("images");
            if (images != null) {
                for (int i = 0; i < images.length(); i++) {
                    imageList.add(ImageJSON.fromJSON(images.optJSONObject(i)));
                }
            }
            product.setImageList(imageList);
            // The URL suffix is the file name of the first image whose group name equals
            // employeeGroupName, ignoring case. For example, group "Staff" with images grouped
            // "Guest" and "staff" picks the second. If nothing matches, or either name is empty,
            // the product's own image file name is used.
            if(images != null) {
                // image of the employee group, if any; otherwise the default file name
                Image imageItem = null;
                for (int i = 0; i < images.length(); i++) {
                    Image image = ImageJSON.fromJSON(images.optJSONObject(i));
                    boolean isEmployeeGroup = (!TextUtils.isEmpty(employeeGroupName) && !TextUtils.isEmpty(image.getGroupName())) ? employeeGroupName.equalsIgnoreCase(image.getGroupName()) : false;
                    if(isEmployeeGroup){
                        imageItem = image;
                        break;
                    }
                }
                product.setImageUrlSuffix(imageItem == null ? product.getImageFileName(): imageItem.getFileName());
            }

            // Menu item labels are stored in array order, and a missing array stores an empty
            // list.
            List<MenuItemLabel> menuItemLabels = new ArrayList<>();
            JSONArray jsonItem = json.optJSONArray("menuitemlabels");
            if (jsonItem != null && jsonItem.length() > 0) {
                for (int i = 0; i < jsonItem.length(); i++) {
                    MenuItemLabel menuItemLabel = MenuItemLabelJSON.fromJSON(jsonItem.optJSONObject(i));
                    menuItemLabels.add(menuItemLabel);
                }
            }
            product.setMenuItemLabels(menuItemLabels);
        }
        return product;
    }

    /**
     * Concatenates the products of each category, in category order, into one new list; the
     * categories' own lists are not changed.
     */
    public static List<Product> productList(List<Category> categories) {
        List<Product> productList = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            products = categories.get(i).getProducts();
            for (int j = 0; j < products.size(); j++) {
                productList.add(products.get(j));
            }
        }
        return productList;
    }

}
