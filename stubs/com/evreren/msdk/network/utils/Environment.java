/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.network.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** What the app and the device run: package, version and platform. */
public final class Environment {
    private Environment() {
    }

    public static EnvironmentInfo getInfo(Context context) {
        EnvironmentInfo info = new EnvironmentInfo();
        info.packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            info.appVersion = "";
        }
        info.sdkInt = Build.VERSION.SDK_INT;
        return info;
    }

    public static class EnvironmentInfo {
        String packageName;
        String appVersion;
        int sdkInt;

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("package", packageName).put("app_version", appVersion)
                    .put("os_sdk", sdkInt);
        }
    }
}
