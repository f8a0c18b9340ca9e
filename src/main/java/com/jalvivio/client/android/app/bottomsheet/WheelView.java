/*
 * Lays out visibleItems rows vertically. For each index around currentItem it asks the adapter for
 * an item view, or for an empty view where the index falls outside the adapter, and then draws
 * gradients over the outer rows. Changes to the current item, the visible count or the adapter
 * data rebuild the rows through buildRows, which passes the previous children back as cached
 * views. Touch handling turns vertical drag distance into whole-row steps fed to setCurrentItem,
 * which clamps the index and notifies the changing listeners.
 */
package com.jalvivio.client.android.app.bottomsheet;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvivio.client.android.app.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a column of the adapter's items with the chosen one in the middle row. Dragging
 * up or down turns the wheel one item per row height; tapping a row turns it to that row. The
 * rows above and below fade under the shadow colours.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int[] shadowsColors = {0xEEFFFFFF, 0x00FFFFFF};
    private float lastY;
    private float dragged;
    private boolean moved;

    /**
     * setCurrentItem re-clamps currentItem to the new count, notifying listeners if that moves it.
     * buildRows follows because setCurrentItem returns early, without rebuilding, when the adapter
     * is empty.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
            buildRows();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered so that its later changes no longer rebuild this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Clamped without notifying listeners; with no items, min(currentItem, -1) is -1 and the
        // result is 0.
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        buildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to the item (kept within the items), telling the listeners of a change. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Index 12 with 10 items becomes 9; a negative index becomes 0.
        int item = Math.max(0, Math.min(index, count - 1));
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
        buildRows();
    }

    /** How many rows show; an even count shows one more, so there is a middle row. */
    public void setVisibleItems(int count) {
        // Setting the lowest bit rounds even counts up: 4 becomes 5, 5 stays 5 and 0 becomes 1.
        // The max keeps negative counts at 1.
        visibleItems = Math.max(1, count | 1);
        buildRows();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setShadowsColors(int... colors) {
        // A single colour becomes a gradient from that colour to the same colour with its alpha
        // byte cleared, which is fully transparent.
        shadowsColors = colors.length == 1 ? new int[]{colors[0], colors[0] & 0x00FFFFFF} : colors;
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private void buildRows() {
        // Children are collected before removeAllViews so they can be handed back to the adapter
        // as cached views, row by row.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            // With 5 visible rows half is 2, so currentItem 0 fills rows 0 and 1 with empty items
            // (indexes -2 and -1) and rows 2 to 4 with items 0 to 2.
            int index = currentItem - half + row;
            View cached = row < old.size() ? old.get(row) : null;
            View view = index >= 0 && index < itemsCount()
                    ? viewAdapter.getItem(index, cached, this) : viewAdapter.getEmptyItem(cached, this);
            if (view == null) {
                // A null view leaves its row out, so the child count can be below visibleItems;
                // row height and shadows are based on the child count.
                continue;
            }
            view.setSelected(row == half);
            view.setAlpha(row == half ? 1f : 0.5f);
            final int target = index;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an empty row passes an out-of-range index, which setCurrentItem
                    // clamps to the first or last item.
                    setCurrentItem(target);
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Rows are clickable and take ACTION_DOWN, so a drag that starts over a row is reset here
        // rather than in onTouchEvent.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragged = 0;
            moved = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // lastY is not updated here, so the 8 pixel threshold is measured from the down point;
            // once past it, the wheel takes the gesture from the row.
            return Math.abs(event.getY() - lastY) > 8;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A height of 500 with 5 rows gives 100; the max keeps it at least 1, so the division
        // below is never by zero.
        int rowHeight = getChildCount() > 0 ? Math.max(1, getHeight() / getChildCount()) : 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Truncates toward zero: a drag of 250 gives 2 steps and leaves 50, and a drag of
                // -150 gives -1 and leaves -50. Dragging down moves to lower indexes.
                int steps = (int) (dragged / rowHeight);
                if (steps != 0) {
                    moved = true;
                    dragged -= steps * rowHeight;
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that never turned the wheel counts as a click.
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With fewer than 3 rows there are no outer rows to shade.
        if (getChildCount() < 3) {
            return;
        }
        // Row height times the rows on one side of the middle: 500 / 5 * 2 = 200, so each gradient
        // covers the two outer rows.
        int shadowHeight = getHeight() / getChildCount() * (getChildCount() / 2);
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowsColors);
        top.setBounds(0, 0, getWidth(), shadowHeight);
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowsColors);
        bottom.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottom.draw(canvas);
    }
}
