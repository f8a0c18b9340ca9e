package com.jalvivio.client.android.app.orderahead.helper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Holds the bottom sheet that shows the order service type grid, so that a tap in
 * OrderServiceTypeGridAdapter can close it.
 */
public class GridBottomSheet {

    /**
     * Static: the dialog and its context stay reachable until this field is reassigned.
     */
    public static BottomSheetDialog bottomSheetDialog;
}
