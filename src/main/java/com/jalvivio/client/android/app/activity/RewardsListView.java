package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list that lays out all its rows at full height, so it can sit inside a scrolling form (the
 * perks list of the sign-up and account forms). RewardsGridView does the same for grids.
 */
public class RewardsListView extends ListView {

    public RewardsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RewardsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardsListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in its low 30 bits, so MAX_VALUE >> 2 is the largest size it
        // can hold. AT_MOST with that size lets the list measure every row, not just one screen's
        // worth.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
