package com.jalvivio.client.android.app.orderahead.api.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences of the ordering API layer (the stored catering access token); the app's default
 * preferences file.
 */
public class PreferencesManagerOlOAPI {

    private final SharedPreferences preferences;

    public PreferencesManagerOlOAPI(Context context) {
        // Uses the application context so this object never keeps an Activity alive.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getStringValue(String key) {
        // An absent key comes back as the empty string, so callers cannot tell an unset key from a
        // stored empty one.
        return preferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
