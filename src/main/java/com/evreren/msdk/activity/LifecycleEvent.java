/*
 * Builds an event describing the device: screen size, SIM presence, hardware features, OS version,
 * model, generated device IDs, a persisted event counter, root and test-key signs, and the
 * trigger. The constructor gathers every value once into final fields, then calls sendData to put
 * them into the inherited payload. Construction also stores a fresh session ID and resets the
 * shared idle count. A failed send is retried with the same captured values.
 */
package com.evreren.msdk.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evreren.msdk.network.utils.Environment;
import com.evreren.msdk.network.utils.Hashing;
import com.evreren.msdk.network.utils.Ids;
import com.evreren.msdk.network.utils.PXLogger;
import com.evreren.msdk.network.utils.Prefs;
import com.evreren.msdk.network.Keys;
import com.evreren.msdk.network.SdkCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;

public class LifecycleEvent extends BaseActivity {
    /**
     * Checked in order by checkSuFiles; any one of them existing counts as a sign of root.
     */
    private final static String[] SU_PATHS = new String[]{"/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"};
    private final PXLogger logger;
    private final Environment.EnvironmentInfo environment;
    private final boolean hasSim;
    private final DisplayMetrics metrics;
    private final long storedId;
    private final int counter;
    private final String osVersion;
    private final String deviceModel;
    /**
     * Seconds since the epoch, from milliseconds divided by 1000 with truncation, so 5999 ms
     * becomes 5.
     */
    private final Long timestamp;
    private final String rooted;
    private final String testBuild;
    /**
     * Filled in the constructor with a generated ID, the upper-cased text before the first dash of
     * a second generated ID, and a hash of the model joined with both.
     */
    private final String[] deviceIds;
    private final boolean hasGps;
    private final boolean hasGyroscope;
    private final boolean hasAccelerometer;
    private final boolean hasEthernet;
    private final boolean hasTouchscreen;
    private final boolean hasNfc;
    private final boolean hasWifi;
    private final LifecycleEventType trigger;

    public LifecycleEvent(LifecycleEventType trigger) {
        super(Keys.LIFECYCLE_TYPE);
        logger = PXLogger.forTag(LifecycleEvent.class.getSimpleName());
        this.deviceIds = new String[3];
        SdkCore sdk = SdkCore.getInstance();
        sdk.initialize();

        Context c = sdk.getContext();
        getAppLabel(c);
        metrics = getDisplayMetrics(c);
        hasSim = hasSimCard(c);
        environment = Environment.getInfo(c);

        PackageManager pm = c.getPackageManager();

        hasGps = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        hasGyroscope = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        hasAccelerometer = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        hasEthernet = pm.hasSystemFeature(PackageManager.FEATURE_ETHERNET);
        hasTouchscreen = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        hasNfc = pm.hasSystemFeature(PackageManager.FEATURE_NFC);
        hasWifi = pm.hasSystemFeature(PackageManager.FEATURE_WIFI);

        osVersion = System.getProperty("os.version");
        timestamp = System.currentTimeMillis() / 1000L;

        deviceIds[0] = Ids.GENERATOR.generate().toString();
        // A separate generate call is made, so this prefix does not come from deviceIds[0]; an ID
        // with no dash is kept whole by split.
        deviceIds[1] = Ids.GENERATOR.generate().toString().split("-")[0].toUpperCase();
        deviceIds[2] = Hashing.hash(Build.MODEL + deviceIds[0] + deviceIds[1]);

        // The persisted counter advances once per event constructed, including events created by a
        // failed challenge's retry.
        counter = nextCounter();
        // Resetting here makes idle numbering start at 1 again for the new session.
        AppIdleActivity.resetIdleCount();

        Prefs pref = Prefs.getInstance(c);

        storedId = pref.getStoredId();

        this.trigger = trigger;

        String m = Build.MODEL.trim();

        if (TextUtils.isEmpty(m))
            m = UNKNOWN_MODEL;

        deviceModel = m;

        // Each lifecycle event replaces the session ID in the shared session store with a newly
        // generated one.
        sdk.getSessionStore().setId(Ids.GENERATOR.generate().toString());
        // Root and test-key results are kept as the strings "true" or "false", not as booleans.
        rooted = Boolean.toString(isRooted());
        testBuild = Boolean.toString(isTestBuild());
        sendData();
    }

    private String getAppLabel(Context c) {
        ApplicationInfo itemInfo = c.getApplicationInfo();
        int labelRes = itemInfo.labelRes;
        // A labelRes of 0 means there is no label resource, so the non-localized label is used
        // instead.
        return labelRes == 0 ? itemInfo.nonLocalizedLabel.toString() : c.getString(labelRes);
    }

    private DisplayMetrics getDisplayMetrics(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    private static boolean isTestBuild() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private boolean hasSimCard(Context c) {
        TelephonyManager manager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than absent, such as unknown or locked, counts as having a SIM.
        return manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    // Increments and persists the number of lifecycle events created
    private synchronized int nextCounter() {
        SdkCore core = SdkCore.getInstance();
        Prefs pref = Prefs.getInstance(core.getContext());
        // A stored 4 is written back as 5 and returned.
        int count = pref.getCounter();
        count++;
        pref.setCounter(count);
        return count;
    }

    public static boolean isRooted() {
        // Short-circuit OR: the shell command runs only when none of the listed su files exists.
        return checkSuFiles() || checkSuBinary();
    }

    // Asks "which" for an su binary on the path
    private static boolean checkSuBinary() {
        boolean exists = false;
        Process process = null;

        try {
            // Only one line of output is read: any line means su was found, while no output or any
            // exception gives false.
            process = Runtime.getRuntime().exec("/system/xbin/which su");
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            exists = in.readLine() != null;
        } catch (Throwable t) {
            if (process != null)
                process.destroy();

            return false;
        }

        // The process is destroyed on the normal path too, not only after an exception.
        if (process != null)
            process.destroy();

        return exists;
    }

    private static boolean checkSuFiles() {
        File f;
        for (String p : SU_PATHS) {
            try {
                f = new File(p);

                // Returns at the first existing path, so later paths are not checked.
                if (f.exists())
                    return true;
            } catch (NullPointerException e) {
                continue;
            }
        }

        return false;
    }

    @Override
    public void sendData() {
        try {
            // On a retry the same keys are put again with the same final-field values, replacing
            // the earlier ones.
            payload.put(Keys.WIDTH, metrics.widthPixels)
                    .put(Keys.HEIGHT, metrics.heightPixels)
                    .put(Keys.HAS_SIM, hasSim)
                    .put(Keys.COUNTER, counter)
                    .put(Keys.STORED_ID, storedId)
                    .put(Keys.ENVIRONMENT, environment.toJson())
                    .put(Keys.SDK_VERSION, SdkCore.sdkVersion)
                    .put(Keys.OS_VERSION, osVersion)
                    .put(Keys.DEVICE_MODEL, deviceModel)
                    .put(Keys.TIMESTAMP, timestamp)
                    .put(Keys.DEVICE_ID, deviceIds[0])
                    .put(Keys.DEVICE_ID_PREFIX, deviceIds[1])
                    .put(Keys.DEVICE_ID_HASH, deviceIds[2])
                    .put(Keys.HAS_GPS, hasGps)
                    .put(Keys.HAS_GYROSCOPE, hasGyroscope)
                    .put(Keys.HAS_ACCELEROMETER, hasAccelerometer)
                    .put(Keys.HAS_ETHERNET, hasEthernet)
                    .put(Keys.HAS_TOUCHSCREEN, hasTouchscreen)
                    .put(Keys.HAS_NFC, hasNfc)
                    .put(Keys.HAS_WIFI, hasWifi)
                    .put(Keys.TRIGGER, trigger.getValue())
                    .put(Keys.ROOTED, rooted)
                    .put(Keys.TEST_BUILD, testBuild);
        } catch (JSONException ex) {
            logger.log(5, "Failed to build app init activity")
                    .log(5, ex);
        }

        super.sendData();
    }

    @Override
    public void onFailure(IOException ex) {
        int retryIn = SdkCore.getInstance().getRetryDelay(this.activityType, this.retryConfig);

        // The send is retried only for a delay above -1; otherwise the failure is left without
        // action.
        if (retryIn > -1) {
            logger.log(6, "Creating app init activity failed. Will retry...");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendData();
                }
            }, retryIn);

            cancel();
        }
    }

    /**
     * getValue gives the string sent under the trigger key; START is the type used when a failed
     * challenge restarts the session.
     */
    public enum LifecycleEventType {
        START("new_session"), FOREGROUND("bg_to_fg"),
        WAKEUP("wakeup");
        private String value;

        LifecycleEventType(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }
    }
}
