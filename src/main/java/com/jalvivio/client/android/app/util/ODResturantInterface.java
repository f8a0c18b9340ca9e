package com.jalvivio.client.android.app.util;

/**
 * Told by the Open Dining capacity dialog when the user gives up choosing a time; true means no
 * time could be had.
 */
public interface ODResturantInterface {

    /**
     * False when the user gave up while times were on offer.
     */
    void getValue(boolean isError);
}
