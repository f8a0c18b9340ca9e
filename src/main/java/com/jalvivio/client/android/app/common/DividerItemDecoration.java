/*
 * Draws a drawable divider under each visible RecyclerView row and reserves a 10-pixel gap below
 * rows. The drawable comes either from the theme's listDivider attribute or from a given resource
 * id.
 */
package com.jalvivio.client.android.app.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "Jalvivio";
    private Context context;
    private final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;

    /**
     * Reads the theme's android:listDivider drawable; the TypedArray is recycled once the drawable
     * has been taken from it.
     */
    public DividerItemDecoration(Context context) {
        this.context = context;
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    public DividerItemDecoration(Context context, int resId) {
        this.context = context;
        divider = ContextCompat.getDrawable(context,resId);
    }

    /**
     * Rows whose adapter position is below the current item count get a 10-pixel bottom inset; any
     * other row gets none.
     */
    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (position < state.getItemCount()) {
            outRect.set(0, 0, 0, 10);
        } else {
            outRect.setEmpty();
        }
    }

    /**
     * Spans the parent's width inside its horizontal padding and, for each attached child, starts
     * just below the child's bottom margin and extends by the drawable's intrinsic height.
     */
    @Override
    public void onDraw( Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        Log.d(TAG," Child count is: "+childCount);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
