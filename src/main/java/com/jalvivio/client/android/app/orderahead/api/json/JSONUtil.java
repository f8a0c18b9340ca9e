package com.jalvivio.client.android.app.orderahead.api.json;

import java.math.BigDecimal;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to parse JSON data
 */
public class JSONUtil {

    /**
     * Used to parse String value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return String value by key
     */
    public static String optString(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return null;
        }
        String value = jsonObj.optString(key);
        // Blank or whitespace-only values become null, and other values are trimmed, e.g. "  ab "
        // gives "ab".
        return value != null && !(value.trim().length() == 0) ? value.trim() : null;
    }

    /**
     * Used to parse Boolean value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return Boolean value by key
     */
    public static Boolean optBoolean(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return null;
        }
        // Returns null only when the key is absent; any other value goes through org.json
        // optBoolean.
        return jsonObj.opt(key) == null ? null : jsonObj.optBoolean(key);
    }

    /**
     * Used to parse Integer value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return Integer value by key
     */
    public static Integer optInteger(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return null;
        }
        String valueString = jsonObj.optString(key);
        if (valueString != null && !(valueString.trim().length() == 0)) {
            try {
                valueString = valueString.trim();
                // Non-integer text such as "1.5" fails to parse and gives null, with no rounding.
                int value = Integer.valueOf(valueString);
                return value;
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Used to parse int value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return Integer value by key
     */
    public static int optInt(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return 0;
        }
        String valueString = jsonObj.optString(key);
        if (valueString != null && !(valueString.trim().length() == 0)) {
            try {
                valueString = valueString.trim();
                // Same rules as optInteger, but returns 0 instead of null for null input, blank or
                // bad values.
                var value = Integer.valueOf(valueString);
                return value;
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Used to parse Long value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return Long value by key
     */
    public static Long optLong(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return null;
        }
        String valueString = jsonObj.optString(key);
        if (valueString != null && !(valueString.trim().length() == 0)) {
            try {
                valueString = valueString.trim();
                long value = Long.valueOf(valueString);
                return value;
            } catch (NumberFormatException e) {
                // Decimal text falls back to a double and is truncated, e.g. "7.9" gives 7.
                Double d = optDouble(jsonObj, key);
                return d != null ? d.longValue() : null;
            }
        } else {
            // A blank or missing value gives -1, not null, unlike the other helpers here; only
            // null jsonObj or unparseable text gives null.
            return -1L;
        }
    }

    /**
     * Used to parse BigDecimal value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return BigDecimal value by key
     */
    public static BigDecimal optBigDecimal(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return null;
        }
        String valueString = jsonObj.optString(key);
        if (valueString != null && !(valueString.trim().length() == 0)) {
            try {
                BigDecimal value = new BigDecimal(valueString.trim());
                return value;
            } catch (NumberFormatException e) {
                // Unlike the other helpers, bad numeric text is rethrown as NumberFormatException
                // instead of returning null.
                throw e;
            }
        } else {
            return null;
        }
    }

    /**
     * Used to parse Date value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return Date value by key
     */
    public static Date optDate(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return null;
        }
        String valueString = jsonObj.optString(key);
        if (valueString != null && !(valueString.trim().length() == 0)) {
            try {
                // Only the yyyy-[m]m-[d]d form is accepted; anything else gives null.
                java.sql.Date value = java.sql.Date.valueOf(valueString.trim());
                return value;
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Used to parse Double value from json data
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     *
     * @return Double value by key
     */
    public static Double optDouble(JSONObject jsonObj, String key) {
        if (jsonObj == null) {
            return null;
        }
        String valueString = jsonObj.optString(key);
        if (valueString != null && !(valueString.trim().length() == 0)) {
            try {
                double value = Double.valueOf(valueString.trim());
                return value;
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * Put object to json data by key
     *
     * @param jsonObj
     *         JSONObject
     * @param key
     *         key
     * @param value
     *         value
     *
     * @throws JSONException
     */
    public static void putOptTyped(JSONObject jsonObj, String key, Object value) throws JSONException {
        if (value == null) {
            return;
        }
        // A non-null value is always stored wrapped in a one-element array, and a null value
        // leaves jsonObj unchanged.
        JSONArray arr = new JSONArray();
        arr.put(value);
        jsonObj.put(key, arr);
    }

}
