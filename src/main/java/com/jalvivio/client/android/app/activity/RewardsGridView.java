/*
 * Subclasses GridView to measure with a very large AT_MOST height, so every row is laid out and
 * the grid reports its full content height. It then copies that measured height into its layout
 * params so the parent sizes the grid to fit all rows.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class RewardsGridView extends GridView {

    private static final String TAG = RewardsListView.class.getSimpleName();
    private static final int WIDE_HEIGHT = -2147483218;

    public RewardsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RewardsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardsGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a large AT_MOST height so that all rows are laid out.
        int newMeasureSpec = 0;
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onMeasure, widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec=" +
                    heightMeasureSpec);
            Log.d(TAG, "onMeasure, set heightMeasureSpec=" +  WIDE_HEIGHT);
        }
        // The AT_MOST bound replaces the incoming height spec, so any height limit the parent
        // imposed is ignored and the grid measures all of its content.
        newMeasureSpec = View.MeasureSpec.makeMeasureSpec(16777215, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newMeasureSpec);

        // Set the layout height to the measured height
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Writes the measured full height back to the layout params, so later layout passes use
        // that fixed height.
        lp.height = getMeasuredHeight();
    }

}
