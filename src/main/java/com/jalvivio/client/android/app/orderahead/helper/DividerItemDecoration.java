/*
 * Adds a 10 px gap below RecyclerView items and, during onDraw, paints a drawable divider across
 * the parent's padded width under each attached child. The drawable comes from a resource id or
 * from the theme's listDivider attribute.
 */
package com.jalvivio.client.android.app.orderahead.helper;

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
    public Drawable divider;


    private final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int resId) {
        this.context=context;
        divider = ContextCompat.getDrawable(context, resId);
    }



    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        this.context=context;
        // ATTRS holds one attribute, so index 0 is listDivider; recycle returns the TypedArray
        // only after the drawable has been read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getViewAdapterPosition gives -1 for an item with no adapter position, which is still
        // below any count, so only a position at or past the state's item count gets no offset.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
            // leave space below the item
            outRect.set(0, 0, 0, 10);
        } else {
            // no offset
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        Log.d(TAG, " Child count is: " + childCount);

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider is placed below the child's bottom margin at its own intrinsic height,
            // independent of the fixed 10 px offset; child bottom 200, margin 0 and intrinsic
            // height 2 give bounds from 200 to 202.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);

            divider.draw(canvas);
        }
    }

}
