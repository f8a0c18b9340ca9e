/*
 * Callback with a single no-argument method that implementers run when notified.
 */
package com.jalvivio.client.android.app.orderahead.helper;

public interface RemainderInterface {
    void RemainderUpdate();
}
