package com.jalvivio.client.android.app.activity;

/**
 * A pager adapter that repeats its pages without end: getRealCount is the number of distinct
 * pages, which LoopingCirclePageIndicator shows as dots.
 */
public interface LoopingPagerAdapter {
    /**
     * Zero makes the indicator draw no dots.
     */
    int getRealCount();
}
