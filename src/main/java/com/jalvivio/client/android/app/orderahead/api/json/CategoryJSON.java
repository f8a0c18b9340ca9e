/*
 * Builds a Category and its products from a menu JSON object, with the key layout chosen by the
 * current ApiProvider. For the MM provider, products come from the groups array. For the
 * OPENDINING provider, the category object itself goes to ProductJSON as a single product, and the
 * menu id and image URL come from the caller. For any other provider, products come from the
 * products array and one image is picked from the images array by group name.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import android.text.TextUtils;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryJSON
{

    /**
     * All branches pass groupName to ProductJSON, and the last branch also uses it to pick the
     * image; menuId and odImageUrl are used only for the OPENDINING provider.
     */
    public static Category fromJSON(JSONObject json, String groupName, String menuId, String odImageUrl)
    {
        Category category = new Category();
        JSONArray jsonArray = null;
        if (ApiProvider.getInstance().isMMProvider()) {
            category.setId(json.optLong("id"));
            category.setName(json.optString("name"));
            category.setAbbreviation(json.optString("abbreviation"));
            category.setActive(json.optBoolean("isActive"));
            category.setAvailableOnline(json.optBoolean("availableOnline"));
            category.setAlias(json.optString("alias"));
            category.setSequence(json.optInt("sequence"));
            category.setImageUrl(json.optString("image"));

            jsonArray = json.optJSONArray("groups");
            List<Product> products = new ArrayList<>();
            if (jsonArray != null)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    products.add(ProductJSON.fromJSON(jsonArray.optJSONObject(i),groupName,""));
                }
            }
            category.setProducts(products);
        } else if (ApiProvider.getInstance().isOpenDiningProvider()) {
            Product products =null;
            category.setOdId(json.optString("id"));
            category.setName(json.optString("category"));
            category.setDescription(json.optString("description"));
            category.setMenuId(menuId);
            category.setImageUrl(odImageUrl);
            List<Product> productList = new ArrayList<>();
                // The third argument is the category name, whereas the other branches pass an
                // empty string.
                products=ProductJSON.fromJSON(json, groupName, json.optString("category"));
                productList.add(products);
            category.setProducts(productList);
        } else
        {
            category.setId(json.optLong("id"));
            category.setName(json.optString("name"));
            category.setDescription(json.optString("description"));
            jsonArray = json.optJSONArray("products");
            JSONArray jsonArray1 = json.optJSONArray("images");
            // filename stays empty when there is no images array, so the category then gets an
            // empty image URL.
            String filename = "";
            Image image = null;
            List<Image> list = new ArrayList<>();
            if (jsonArray1 != null) {
               // use the image of the matching group, otherwise the last one
               for(int i=0;i<jsonArray1.length();i++){
                   image = ImageJSON.fromJSON(jsonArray1.optJSONObject(i));
                   // A match needs both names to be non-empty and ignores case, so group Lunch
                   // matches an image grouped as LUNCH.
                   if(!TextUtils.isEmpty(groupName)&&!TextUtils.isEmpty(image.getGroupName()) && image.getGroupName().equalsIgnoreCase(groupName)){
                        break;
                   }

               }
                image = (image==null) ? ImageJSON.fromJSON(jsonArray1.optJSONObject(jsonArray1.length()-1)) :image;
                list.add(image);
                // At most one image is added, so the first list entry is the chosen image.
                filename = list.get(0).getFileName();
            }
            category.setImageUrl(filename);

            List<Product> products = new ArrayList<>();
            if (jsonArray != null)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    products.add(ProductJSON.fromJSON(jsonArray.optJSONObject(i),groupName,""));
                }
            }
            category.setProducts(products);
        }
        return category;
    }
}
