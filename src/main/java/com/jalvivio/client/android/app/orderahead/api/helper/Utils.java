/*
 * Static helpers: checking network connectivity, storing an access token parsed from a JSON
 * response into preferences, and reading an API key from the manifest metadata.
 */
package com.jalvivio.client.android.app.orderahead.api.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;

import org.json.JSONObject;

public class Utils {
    private static final Object LOCK = new Object();
    public static String  IS_MM_ACCESS_TOKEN_VALID = "";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts a network that is still connecting as available, not only one that is fully
            // connected.
            return (networkInfo != null && networkInfo.isConnectedOrConnecting());
        }
        return false;
    }

    /**
     * Parses msg as JSON and stores its access_token field; a missing field stores an empty
     * string, and malformed JSON is caught so nothing is saved.
     */
    public static void saveMMAccessToken (String msg){

        PreferencesManagerOlOAPI mPreferencesManager = new PreferencesManagerOlOAPI(BaseAndroidApp.getAppContext());
        try {
            JSONObject responseJson = new JSONObject (msg);
            String mAccessToken = responseJson.optString("access_token");
            mPreferencesManager.setStringValue(ApiBase.MM_ACCESS_TOKEN_VALUE, mAccessToken);

        }catch (Exception e){

        }
    }


    public static String findGoogleApiKey(Context context) {
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            key = metaData.getString(ApiBase.GOOGLE_API_KEY, null);
        }
        catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return key;
    }


}
