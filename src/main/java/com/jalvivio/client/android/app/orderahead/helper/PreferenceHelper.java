/*
 * Wraps one SharedPreferences file with typed save and read helpers. Each write opens its own
 * editor and calls commit(), which writes synchronously. Readers fall back to fixed defaults,
 * except the OrMissing variants, which return sentinels. String lists are stored as one
 * comma-joined string and split again on read.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceHelper {

    /**
     * File used by the one-argument constructor; instances built with another name read and write
     * a separate file.
     */
    public static final String PREFERENCE_NAME_MAIN = "com.jk.android_pref_main";

    public static final String DEFAULT_STRING_VALUE = "";
    public static final int DEFAULT_INT_VALUE = 0;
    /**
     * Sentinel for getIntValuesOrMissing, so a caller can tell "never stored" from a stored zero.
     */
    public static final int MISSING_INT_VALUE = -1;
    /**
     * Sentinel for getStringValuesOrMissing, so a caller can tell "never stored" (null) from a stored
     * empty string.
     */
    public static final String MISSING_STRING_VALUE = null;
    public static final boolean DEFAULT_BOOLEAN_VALUE = false;
    public static final float DEFAULT_FLOAT_VALUE = 0;

    /**
     * Set once in the constructor; every method below goes through this instance, so they all act
     * on the same file.
     */
    private SharedPreferences preference;
    private Context context;

    public PreferenceHelper(Context context, String pref_name) {
        this.context = context;
        preference = this.context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
    }

    public PreferenceHelper(Context context) {
        this.context = context;
        preference = this.context.getSharedPreferences(PREFERENCE_NAME_MAIN, Context.MODE_PRIVATE);
    }

    /**
     * commit() blocks until the value is on disk and returns a success flag, which all the save
     * helpers discard.
     */
    public void saveStringValues(String name, String value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public void saveIntValues(String name, int value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public void saveBooleanValues(String name, boolean value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public void saveLongValues(String name, long value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public void saveFloatValues(String name, float value) {
        SharedPreferences.Editor editor = preference.edit();
        editor.putFloat(name, value);
        editor.commit();
    }

    /**
     * Entries are joined with commas and not escaped, so an entry that contains a comma comes back
     * as several entries; for example, ["a","b,c"] is stored as "a,b,c" and read back as three
     * items.
     */
    public void setListValue(String name, ArrayList<String> value) {
        preference.edit().putString(name, TextUtils.join(",", value)).commit();
    }

    public ArrayList<String> getListValue(String name) {
        ArrayList<String> values = new ArrayList<>();
        // The "" default means a missing key gives an empty string, and TextUtils.split returns an
        // empty array for it, so the result is an empty list rather than null.
        String saved = preference.getString(name, "");
        if (saved != null) {
            values.addAll(Arrays.asList(TextUtils.split(saved, ",")));
        }
        return values;
    }

    public void remove(String key) {
        preference.edit().remove(key).commit();
    }


    public String getStringValues(String name) {
        return preference.getString(name, DEFAULT_STRING_VALUE);
    }

    /**
     * Returns null when the key was never stored, so a caller can tell that case apart from a
     * stored empty string.
     */
    public String getStringValuesOrMissing(String name) {
        return preference.getString(name, MISSING_STRING_VALUE);
    }

    public int getIntValues(String name) {
        return preference.getInt(name, DEFAULT_INT_VALUE);
    }

    public int getIntValuesOrMissing(String name) {
        return preference.getInt(name, MISSING_INT_VALUE);
    }

    public boolean getBooleanValues(String name) {
        return preference.getBoolean(name, DEFAULT_BOOLEAN_VALUE);
    }

    public long getLongValues(String name) {
        return preference.getLong(name, 0L);
    }

    public float getFloatValues(String name) {
        return preference.getFloat(name, DEFAULT_FLOAT_VALUE);
    }

    /**
     * Removes every key in this preference file only; other files opened under another name are
     * left as they are.
     */
    public void clearAll() {
        preference.edit().clear().commit();
    }

    /**
     * Unlike remove(), this does nothing for a null or empty key.
     */
    public void removeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            preference.edit().remove(key).commit();
        }
    }
}
