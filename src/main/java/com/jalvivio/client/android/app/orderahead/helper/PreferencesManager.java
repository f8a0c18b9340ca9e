/*
 * Wraps one SharedPreferences taken through the application context, so a passed Activity is not
 * held. Each setter opens an editor and calls apply, and missing keys read as "", false, 0 or 0L.
 * The address list and the order-type map are stored as Gson JSON text and read back through
 * TypeTokens that keep their element types.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The ordering screens' preferences: the app's default preferences file, so that values saved here
 * (such as "saveODAccessToken") are the ones AppUtil's string preferences read. Lists are kept as
 * JSON text.
 */
public class PreferencesManager {

    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        // apply returns before the disk write. A read made right after through another
        // PreferencesManager still sees the value, because the default SharedPreferences object is
        // shared in memory.
        preferences.edit().putString(key, value).apply();
    }

    public Boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return preferences.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Kept as the bits of the double, so the value reads back exactly.
     */
    public void setDoubleValue(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void setListValue(String key, List<ODAddress> addresses) {
        preferences.edit().putString(key, new Gson().toJson(addresses)).apply();
    }

    /**
     * Never null: nothing saved gives an empty list.
     */
    public List<ODAddress> getListValueOD(String key) {
        // Gson gives null both for stored "null" text, which toJson writes for a null list, and
        // for an empty string; the next line turns that null into an empty list.
        List<ODAddress> list = new Gson().fromJson(preferences.getString(key, "[]"),
                new TypeToken<ArrayList<ODAddress>>() { }.getType());
        return list != null ? list : new ArrayList<ODAddress>();
    }

    public void setListValueOrderType(String key, LinkedHashMap<String, Boolean> orderTypes) {
        preferences.edit().putString(key, new Gson().toJson(orderTypes)).apply();
    }

    public LinkedHashMap<String, Boolean> getListValueOrderType(String key) {
        // The TypeToken for LinkedHashMap makes Gson build that class, so the order types come
        // back in the order of the stored JSON.
        LinkedHashMap<String, Boolean> map = new Gson().fromJson(preferences.getString(key, "{}"),
                new TypeToken<LinkedHashMap<String, Boolean>>() { }.getType());
        return map != null ? map : new LinkedHashMap<String, Boolean>();
    }
}
