package com.jalvivio.client.android.zipline.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The Zipline screens' preferences: the app's default preferences file, the same one that the
 * ordering screens' PreferencesManager and AppUtil use, so "emailaddress", "token" and
 * "sessionid" read back wherever they were saved.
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
        preferences.edit().putString(key, value).apply();
    }
}
