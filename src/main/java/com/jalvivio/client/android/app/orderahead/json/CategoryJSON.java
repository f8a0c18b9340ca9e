/*
 * Builds a Category from its JSON object: id, name, description, price list, products and a single
 * image URL. GroupName is passed to each product and is also used to pick which image's file name
 * becomes the category image.
 */
package com.jalvivio.client.android.app.orderahead.json;

import android.text.TextUtils;

import com.jalvivio.client.android.app.orderahead.api.Category;
import com.jalvivio.client.android.app.orderahead.api.Image;
import com.jalvivio.client.android.app.orderahead.api.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryJSON {

    public static Category fromJSON(JSONObject jsonobject, String GroupName) {
        Category category = new Category();
        category.setId(JSONUtil.optLong(jsonobject, "id"));
        category.setName(JSONUtil.optString(jsonobject, "name"));
        category.setDescription(JSONUtil.optString(jsonobject, "description"));
        // "price_list" must hold an array, or length() fails. Entries are taken through optString,
        // so non-string values are stored as their text form in this raw list.
        JSONArray jsonarray = jsonobject.optJSONArray("price_list");
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < jsonarray.length(); i++) {
            arraylist.add(jsonarray.optString(i));
        }

        category.setPricelist(arraylist);
        JSONArray jsonarray1 = jsonobject.optJSONArray("products");
        JSONArray imagesArray = jsonobject.optJSONArray("images");
        List<Product> products = new ArrayList<>();
        // Products are optional, and a missing array leaves an empty list.
        if (jsonarray1 != null) {
            for (int j = 0; j < jsonarray1.length(); j++) {
                Product product = ProductJSON.fromJSON(jsonarray1.optJSONObject(j), GroupName);
                products.add(product);
            }
        }
        category.setProducts(products);
        List<Image> imageList = new ArrayList<>();

        // Stays "" when the category has no "images" array.
        String s = "";
        if (imagesArray != null) {

            // Prefer the image of the given group, otherwise fall back to the last image.
            Image image = null;
            for (int i = 0; i < imagesArray.length(); i++) {
                Image candidate = ImageJSON.fromJSON(imagesArray.optJSONObject(i));

                // The match is case-insensitive and is skipped when either group name is empty.
                // For images with groups "kiosk" and "web", GroupName "WEB" picks the second
                // image, and GroupName "app" or "" falls through to the last image, which is also
                // the second one.
                if (!TextUtils.isEmpty(GroupName) && !TextUtils.isEmpty(candidate.getGroupName())
                        && candidate.getGroupName().equalsIgnoreCase(GroupName)) {
                    image = candidate;
                    break;
                }
            }
            if (image == null) {
                image = ImageJSON.fromJSON(imagesArray.optJSONObject(imagesArray.length() - 1));
            }

            // imageList only ever holds this one chosen image, so index 0 is that image.
            imageList.add(image);
            s = imageList.get(0).getFileName();
        }

        category.setImageUrl(s);

        return category;
    }
}
