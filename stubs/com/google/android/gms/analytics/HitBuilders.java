/*
 * Stand-in (not Google's library): the hit builders of the analytics stand-in, see
 * GoogleAnalytics. They build empty hits, as the trackers keep nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    @SuppressWarnings("unchecked")
    protected static class HitBuilder<T extends HitBuilder> {

        public T setNewSession() {
            return (T) this;
        }

        public T setCampaignParamsFromUrl(String url) {
            return (T) this;
        }

        /**
         * Always empty here; Google's builder returns the parameters set on it.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }
    }
}
