package com.jalvivio.client.android.app.bottomsheet;

/**
 * Told when the chosen item of a WheelView changes, with the old and new item indexes.
 */
public interface OnWheelChangedListener {
    /**
     * Both values are indexes into the adapter's items. The wheel calls this only when they
     * differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
