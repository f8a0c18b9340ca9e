/*
 * Callback with one method that passes a single boolean action flag to the implementer.
 */
package com.jalvivio.client.android.app.orderahead;

public interface BottomSheetMethodCaller {
    void DesiredMethod(boolean action);
}
