package com.jalvivio.client.android.app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given typeface, so that one text may mix fonts.
 */
public class MultipleTypeFace extends TypefaceSpan {
    private final Typeface typeface;

    public MultipleTypeFace(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    /**
     * Both measuring and drawing use the typeface, so text is laid out at the widths it is drawn
     * with; a null typeface leaves the paint's font.
     */
    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
