package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Image;
import com.jalvivio.client.android.app.orderahead.api.model.MenuItemLabel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It serves as a Converter which provides the functionality to convert json object to java object.
 */
public class MenuItemLabelJSON {
    /**
     * Converts the provided json object to MenuItemLabel java object
     *
     * @param jsonObj
     *         json object which contains all the details in key value pairs
     *
     * @return MenuItemLabel object which holds the details converted from json object
     */
    public static MenuItemLabel fromJSON(JSONObject jsonObj) {
        MenuItemLabel label = new MenuItemLabel();
        label.setCode(JSONUtil.optString(jsonObj, CODE));
        label.setName(JSONUtil.optString(jsonObj, NAME));
        // "images" may be absent, in which case the list stays empty.
        JSONArray imageArray = jsonObj.optJSONArray(IMAGES);
        List<Image> imageList = new ArrayList<Image>();
        // Each image keeps its position from the JSON array.
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                imageList.add(ImageJSON.fromJSON(imageArray.optJSONObject(i)));
            }
        }
        label.setImages(imageList);
        return label;
    }

    /** MenuItemLabel parameters names */
    private final static String CODE = "code";
    private final static String NAME = "name";
    private final static String IMAGES = "images";
}
