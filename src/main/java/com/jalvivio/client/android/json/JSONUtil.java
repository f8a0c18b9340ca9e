/*
 * Null-tolerant readers that fetch a key as text, trim it and convert it, treating a null object,
 * missing key or blank text as null. Also holds a writer that wraps a value in a one-element
 * array. Every reader except optBoolean starts from org.json's optString, so numeric JSON values
 * are parsed from their string form.
 */
package com.jalvivio.client.android.json;

import java.math.BigDecimal;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * Example: "  abc " gives "abc", while "   " or an absent key gives null, since org.json's
	 * optString returns an empty string for a missing key.
	 */
	public static String optString(JSONObject json, String key) {

		if (json == null) {
			return null;
		}
		String value = json.optString(key);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		return value.trim();
	}

	/**
	 * The presence check makes an absent key null. Otherwise org.json's optBoolean is used, which
	 * turns a value it cannot read as a boolean into false.
	 */
	public static Boolean optBoolean(JSONObject json, String key) {

		if (json == null) {
			return null;
		}
		Object obj = json.opt(key);
		if (obj == null) {
			return null;
		}
		return json.optBoolean(key);

	}

	/**
	 * Example: " 42 " gives 42, while "4.2" or a value beyond the int range fails Integer.valueOf
	 * and gives null.
	 */
	public static Integer optInteger(JSONObject json, String key) {

		if (json == null) {
			return null;
		}
		String value = json.optString(key);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Unlike the other numeric readers, malformed text such as "1,5" passes a
	 * NumberFormatException to the caller instead of giving null.
	 */
	public static BigDecimal optBigDecimal(JSONObject json, String key) {

		if (json == null) {
			return null;
		}
		String value = json.optString(key);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Text must fit the year-month-day pattern of java.sql.Date.valueOf; anything else gives null.
	 */
	public static Date optDate(JSONObject json, String key) {

		if (json == null) {
			return null;
		}
		String value = json.optString(key);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return Date.valueOf(value.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}

	}

	public static Double optDouble(JSONObject json, String key) {

		if (json == null) {
			return null;
		}
		String value = json.optString(key);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * A null value writes nothing. Otherwise the key holds a one-element array, so a value of 5
	 * becomes [5].
	 */
	public static void putOptTyped(JSONObject json, String key, Object value) throws JSONException {
		if (value == null) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(value);
		json.put(key, jsonArray);
	}

	/**
	 * Example: "9223372036854775808" overflows Long and gives null, as does "3.5".
	 */
	public static Long optLong(JSONObject json, String key) {

		if (json == null) {
			return null;
		}
		String value = json.optString(key);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
