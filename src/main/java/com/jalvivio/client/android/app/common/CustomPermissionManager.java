package com.jalvivio.client.android.app.common;

import android.Manifest;
import android.os.Build;

/**
 * The location permissions the app asks for: fine and coarse location, and on Android 10 and
 * later background location, which geofencing needs.
 */
public class CustomPermissionManager {

    public static String[] getPermissionTags() {
        // ACCESS_BACKGROUND_LOCATION exists from API 29. Before that, the foreground location
        // permissions also cover background use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }
}
