package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.Image;

import org.json.JSONObject;

/**
 * Used to parse Image data
 */
public class ImageJSON {

    /**
     * Used to parse Image from JSONObject
     *
     * @param jsonObj
     *         JSONObject
     *
     * @return Image object added Image data parsed from jsonObj
     */
    public static Image fromJSON(JSONObject jsonObj) {
        Image image = new Image();
        // JSONUtil returns null for blank values, so url and description fall back to "" rather
        // than null.
        image.setUrl(JSONUtil.optString(jsonObj, URL) != null ? JSONUtil.optString(jsonObj, URL) : "");
        image.setDescription(JSONUtil.optString(jsonObj, DESCRIPTION) != null ? JSONUtil.optString(jsonObj, DESCRIPTION) : "");
        // May be null when isdefault is absent, unlike org.json optBoolean, which returns false.
        image.setIsDefault(JSONUtil.optBoolean(jsonObj, IS_DEFAULT));
        // File and group names stay null when blank or missing.
        image.setFileName(JSONUtil.optString(jsonObj, FILE_NAME));
        image.setGroupName(JSONUtil.optString(jsonObj, GROUP_NAME));
        return image;
    }

    /** Image parameters names */
    private static final String URL = "url";
    private static final String DESCRIPTION = "description";
    private static final String IS_DEFAULT = "isdefault";
    private static final String FILE_NAME = "filename";
    private static final String GROUP_NAME = "groupname";
}
