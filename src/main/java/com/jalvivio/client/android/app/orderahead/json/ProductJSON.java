/*
 * Turns one product JSON object into a Product by copying scalar fields, then parsing every images
 * entry through ImageJSON and every menuitemlabels entry through MenuItemLabelJSON. The caller
 * passes an image group name, and the image URL suffix is taken from the first image whose group
 * matches it case-insensitively. When no image matches, the suffix falls back to the product's
 * plain image file name. The suffix is set only when an images array exists.
 */
package com.jalvivio.client.android.app.orderahead.json;

import android.text.TextUtils;

import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.MenuItemLabel;
import com.jalvivio.client.android.app.orderahead.api.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductJSON {

    public static Product fromJSON(JSONObject jsonObj, String imageGroupName) {
        Product product = new Product();
        product.setId(jsonObj.optLong("id"));
        product.setName(jsonObj.optString("name"));
        product.setDescription(jsonObj.optString("description"));
        // A missing key makes optString return an empty string, so these calorie and display
        // fields end up empty rather than null.
        product.setBaseCalories(jsonObj.optString("basecalories") != null ? jsonObj.optString("basecalories") : "");
        product.setCaloriesSeparator(jsonObj.optString("caloriesseparator") != null ? jsonObj.optString("caloriesseparator") : "");
        product.setChainProductId(jsonObj.optLong("chainproductid"));
        // Cost has no fallback, so an absent or non-numeric cost becomes NaN.
        product.setCost(jsonObj.optDouble("cost"));
        product.setDisplayId(jsonObj.optString("displayid") != null ? jsonObj.optString("displayid") : "");
        product.setEndHour(jsonObj.optLong("endhour"));
        // The file name must be stored before the image loop, because the fallback below reads it
        // back through getImageFileName.
        product.setImageFileName(jsonObj.optString("imagefilename"));
        product.setMaxCalories(jsonObj.optString("maxcalories") != null ? jsonObj.optString("maxcalories") : "");
        product.setMaximumQuantity(jsonObj.optLong("maximumquantity"));
        product.setMinimumQuantity(jsonObj.optLong("minimumquantity"));
        product.setStartHour(jsonObj.optLong("starthour"));

        List<Image> imageList = new ArrayList<Image>();
        JSONArray imagesArray = jsonObj.optJSONArray("images");
        if(imagesArray != null){
        	for (int idx = 0; idx < imagesArray.length(); idx++){
           	 	imageList.add(ImageJSON.fromJSON(imagesArray.optJSONObject(idx)));
        	}
        }
       product.setImageList(imageList);
        /* Use the image of the requested group, otherwise fall back to the product's image file name */
       if(imagesArray != null){
	        int idx;
	        Image imageResponse = null;
	        for(idx = 0; idx < imagesArray.length(); idx++){
	        	Image image = ImageJSON.fromJSON(imagesArray.optJSONObject(idx));
	        	// An image is skipped when either group name is empty, so an empty imageGroupName
	        	// never matches and always leads to the fallback; for example, group "large"
	        	// matches an image group "LARGE", and the loop stops at that first hit.
	        	if(TextUtils.isEmpty(imageGroupName) || TextUtils.isEmpty(image.getGroupName())){
	        		continue;
	        	}else if(imageGroupName.equalsIgnoreCase(image.getGroupName())){
	        		imageResponse = image;
					break;
	        	}
	        }
	        if(imageResponse != null)
				product.setImageUrlSuffix(imageResponse.getFileName());
	        else
	        	product.setImageUrlSuffix(product.getImageFileName());
       }
       List<MenuItemLabel> menuItemLabels = new ArrayList<MenuItemLabel>();
       JSONArray menuItemsLabelsJSON = jsonObj.optJSONArray("menuitemlabels");
       // Labels keep their array order; an absent or empty array gives an empty list.
       if(menuItemsLabelsJSON != null && menuItemsLabelsJSON.length() > 0){
    	   for(int i=0; i < menuItemsLabelsJSON.length(); i++){
    		   menuItemLabels.add(MenuItemLabelJSON.fromJSON(menuItemsLabelsJSON.optJSONObject(i)));
    	   }
       }
       product.setMenuItemLabels(menuItemLabels);
       return product;
    }
}
