/*
 * Stand-in (not Google's library): play-services-analytics-impl is not served by the registry,
 * so this holds the members the app calls. Its trackers keep nothing and report nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    /**
     * A new object each call; Google's returns one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
