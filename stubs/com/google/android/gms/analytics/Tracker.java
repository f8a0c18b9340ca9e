/*
 * Stand-in (not Google's library): a tracker of the analytics stand-in, see GoogleAnalytics. It
 * keeps nothing it is sent and reports it nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    /**
     * Drops the hit; Google's tracker sends it.
     */
    public void send(Map<String, String> hit) {
    }
}
