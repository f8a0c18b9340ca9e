/*
 * Checks network reachability through the platform ConnectivityManager.
 */
package com.jalvivio.client.android.zipline.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static String IS_MM_ACCESS_TOKEN_VALID = "";
    private static final Object LOCK = new Object();

    /**
     * For checking Network Available or Not
     * @param context instance
     * @return true or false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false; a network that is still
        // connecting already counts, so true does not promise a finished connection.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }


}
