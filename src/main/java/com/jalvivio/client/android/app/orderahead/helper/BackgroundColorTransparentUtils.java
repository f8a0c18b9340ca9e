package com.jalvivio.client.android.app.orderahead.helper;

/**
 * Makes the see-through overlay colours of the ordering alerts.
 */
public class BackgroundColorTransparentUtils {

    /**
     * The colour with the given opacity in percent (0 to 100, out-of-range values clamped), as
     * "#AARRGGBB" text for Color.parseColor: e.g. white at 50 gives "#80FFFFFF".
     */
    public static String convertIntoColor(int color, int opacityPercent) {
        int percent = Math.max(0, Math.min(100, opacityPercent));
        // Rounded, not truncated: 50 gives 127.5, so 128 (0x80).
        int alpha = Math.round(percent * 255 / 100f);
        // The mask discards any alpha that color already carries.
        return String.format("#%02X%06X", alpha, color & 0xFFFFFF);
    }
}
