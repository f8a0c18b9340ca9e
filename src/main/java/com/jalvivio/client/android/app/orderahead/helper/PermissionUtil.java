/*
 * Checks the grant results of an Android permission request. It returns true only when the array
 * has at least one entry and every entry equals PERMISSION_GRANTED.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {

    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
