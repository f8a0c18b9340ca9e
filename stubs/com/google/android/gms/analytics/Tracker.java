/*
 * Stand-in (not Google's library): a tracker of the analytics stand-in, see GoogleAnalytics.
 */
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
