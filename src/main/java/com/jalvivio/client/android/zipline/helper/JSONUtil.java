/*
 * Lenient readers that take a key from a JSONObject as a typed value; most go through the trimmed
 * string form, so a null object, an absent or blank value, or unparsable text gives null or a
 * default instead of an exception, while putOptTyped writes a value wrapped in a one-element
 * JSONArray.
 */
package com.jalvivio.client.android.zipline.helper;

import java.math.BigDecimal;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    public static String optString(JSONObject json, String key) {
        // isNull is true for both an absent key and JSON null, so neither reaches optString; "
        // abc " comes back as "abc", "   " as null.
        if (json == null || json.isNull(key))
            return null;
        String val = json.optString(key);
        if (val == null || val.trim().length() == 0)
            return null;
        else
            return val.trim();
    }

    public static Boolean optBoolean(JSONObject json, String key) {
        if (json == null)
            return null;
        // opt gives null only for an absent key; otherwise optBoolean reads Boolean or
        // "true"/"false" text and gives false for anything else, including JSON null and "yes".
        if (json.opt(key) == null)
            return null;
        return json.optBoolean(key);
    }

    public static Integer optInteger(JSONObject json, String key) {
        if (json == null)
            return null;
        // Reading the string form means 42 and "42" both give 42, while "4.5" or "x" fail parsing
        // and give null.
        String val = json.optString(key);
        if (val == null || val.trim().length() == 0)
            return null;
        else
            try {
                return new Integer(val.trim());
            } catch (NumberFormatException e) {
                return null;
            }
    }

    /**
     * Same parsing as optInteger, but every failure gives primitive 0, which cannot be told apart
     * from a stored zero.
     */
    public static int optInt(JSONObject json, String key) {
        if (json == null)
            return 0;
        String val = json.optString(key);
        if (val == null || val.trim().length() == 0)
            return 0;
        else
            try {
                return new Integer(val.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
    }

    public static BigDecimal optBigDecimal(JSONObject json, String key) {
        if (json == null)
            return null;

        String val = json.optString(key);
        if (val == null || val.trim().length() == 0)
            return null;
        else
            try {
                // Unlike the other readers, unparsable text such as "abc" reaches the caller as a
                // NumberFormatException.
                return new BigDecimal(val.trim());
            } catch (NumberFormatException e) {
                throw e;
            }

    }

    public static Date optDate(JSONObject json, String key) {
        if (json == null)
            return null;

        String val = json.optString(key);
        if (val == null || val.trim().length() == 0)
            return null;
        else
            try {
                // Date.valueOf accepts only the year-month-day escape form; any other text gives
                // null.
                return Date.valueOf(val.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }

    }

    public static Double optDouble(JSONObject json, String key) {
        if (json == null)
            return null;

        String val = json.optString(key);
        if (val == null || val.trim().length() == 0)
            return null;
        else
            try {
                return new Double(val.trim());
            } catch (NumberFormatException e) {
                return null;
            }

    }

    public static void putOptTyped(JSONObject jsonObject, String key, Object value) throws JSONException {
        // A null value leaves any existing entry untouched; otherwise the entry is replaced by an
        // array, so 5 is stored as [5].
        if (value == null)
            return;

        JSONArray itemArray = new JSONArray();
        itemArray.put(value);
        jsonObject.put(key, itemArray);

    }

    public static Long optLong(JSONObject json, String key) {
        if (json == null)
            return null;

        String val = json.optString(key);
        // Blank or absent gives -1L, whereas a null json gives null.
        if (val == null || val.trim().length() == 0)
            return -1L;
        else
            try {
                return Long.valueOf(val.trim());
            } catch (NumberFormatException e) {
                // Decimal text falls back here: "12.9" gives 12 and "-3.7" gives -3 by truncation,
                // "1e20" saturates to Long.MAX_VALUE, and text neither parser reads gives null.
                Double d = optDouble(json, key);
                if (d != null) {
                    return d.longValue();
                } else {
                    return null;
                }
            }
    }
}
