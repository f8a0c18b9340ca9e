/*
 * An image view that keeps its measured width and forces its height to six tenths of that width,
 * giving a fixed 10:6 shape.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division drops the remainder before scaling: a width of 205 gives 205 / 10 = 20,
        // and 20 × 6 = 120 instead of 123.
        setMeasuredDimension(width, width / 10 * 6);
    }
}
