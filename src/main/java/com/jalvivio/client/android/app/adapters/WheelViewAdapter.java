package com.jalvivio.client.android.app.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel picker; cachedView may be a recycled view to reuse, or null.
 */
public interface WheelViewAdapter {
    /**
     * Returns the number of items in the wheel view
     */
    public int getItemsCount();

    /**
     * Returns the item view in you own format
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Returns the empty item
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
