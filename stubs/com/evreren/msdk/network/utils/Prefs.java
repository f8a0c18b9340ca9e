/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored values, in its own shared preferences. */
public class Prefs {
    private static Prefs instance;
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("msdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context.getApplicationContext());
        }
        return instance;
    }

    public long getStoredId() {
        return preferences.getLong("stored_id", 0L);
    }

    public void setStoredId(long id) {
        preferences.edit().putLong("stored_id", id).apply();
    }

    public int getCounter() {
        return preferences.getInt("counter", 0);
    }

    public void setCounter(int counter) {
        preferences.edit().putInt("counter", counter).apply();
    }
}
