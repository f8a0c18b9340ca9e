package com.jalvivio.client.android.app.orderahead.bottomsheet;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/**
 * The screen's size in pixels, which the bottom sheets use to set their heights.
 */
public class ScreenSize {
    public static Size getScreenSize(Context context) {
        // The size is in pixels, not dp, and follows the current orientation, so width and height
        // swap after rotation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
