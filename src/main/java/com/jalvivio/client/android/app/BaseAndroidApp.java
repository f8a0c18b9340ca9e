/*
 * Application subclass that sets up process-wide services at launch. It keeps itself in a static
 * Context for getAppContext, starts the Facebook and Firebase SDKs, sets isDebugBuild by comparing
 * signing-certificate hash codes with a fixed value, and starts PXManager with an app ID read from
 * resources. It also creates one Google Analytics Tracker per TrackerName on first request and
 * caches it. MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.jalvivio.client.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.evreren.msdk.ManagerReadyCallback;
import com.evreren.msdk.NewHeadersCallback;
import com.evreren.msdk.PXManager;

import java.util.HashMap;

public class BaseAndroidApp extends MultiDexApplication {

    private static final String TAG = "BaseAndroidApp";
    private static Context context;
    private static String EVREREN_APPID;
    public static boolean isDebugBuild = false;

    public void onCreate() {
        super.onCreate();


        // Assigned before anything else so that getAppContext returns this instance when the
        // PXManager app ID is read below; before onCreate runs, getAppContext returns null.
        context = this;
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The default FirebaseApp is built from two string resources, so only its application ID
        // and GCM sender ID are set.
        FirebaseApp.initializeApp(
                context,
                new FirebaseOptions.Builder()
                        .setApplicationId(getApplicationContext().getString(R.string.google_app_id))
                        .setGcmSenderId(getApplicationContext().getString(R.string.fcm_sender_id))
                        .build()
        );

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // isDebugBuild becomes true when any signing certificate's hashCode equals the fixed
            // constant. It is never set back to false here, and it stays false when the package
            // lookup fails.
            for (int i = 0; i < info.signatures.length; i++) {
                // Logging every hash lets the value for a given signing key be read from logcat.
                Log.d("AppSigHash", "" + info.signatures[i].hashCode());
                if (info.signatures[i].hashCode() == 16176627) {
                    isDebugBuild = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }

        // Read through getAppContext, which returns non-null here only because context was
        // assigned at the top of onCreate.
        EVREREN_APPID = getAppContext().getResources().getString(R.string.olo_evreRen_appId);


        // Both callbacks only print a line; the header maps they receive are not stored.
        PXManager.getInstance()
                .setNewHeadersCallback(new NewHeadersCallback() {

                    @Override
                    public void onNewHeaders(HashMap<String, String> headers) {
                        System.out.println("New headers called back");
                    }
                })
                .setManagerReadyCallback(new ManagerReadyCallback() {

                    @Override
                    public void onManagerReady(HashMap<String, String> headers) {
                        System.out.println("Manager ready called back");
                    }
                })
                .start(this,EVREREN_APPID);
    }

    public void onTerminate() {
        Log.i(TAG, "Terminating");
        super.onTerminate();
    }

    /**
     * MultiDex.install runs here, before onCreate, so that classes in secondary dex files can load
     * on devices older than Lollipop.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return context;
    }

    /*
 Enum used to identify the tracker that needs to be used for tracking.

 A single tracker is usually enough for most purposes. In case you do need multiple trackers,
 storing them all in Application object helps ensure that they are created only once per
 application instance.
  */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    /**
     * Cache that getTracker fills; it is accessed only through that synchronized method.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so that two first calls for the same TrackerName create only one Tracker.
     * APP_TRACKER is built from the tracking ID resource, while GLOBAL_TRACKER and
     * ECOMMERCE_TRACKER both take the else branch. For example, calling twice with APP_TRACKER
     * creates one tracker, and the second call returns the cached one.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(getResources().getString(R.string.google_analytics_tracking_id));
            } else {
                t = analytics.newTracker("");
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

}
