/*
 * Callback for a selected item, passing the item, its position and a string flag.
 */
package com.jalvivio.client.android.app.orderahead.custominterface;

public interface ODCurbsideClickListener<T> {

    void onItemSelected(T name, int pos, String flag);
}
