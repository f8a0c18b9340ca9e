/*
 * Supplies a WheelView with centred TextViews for the consecutive integers from minValue to
 * maxValue, one row per value. getItemsCount and getItemText are both worked out from the range,
 * so setRange only stores the new bounds and tells each registered observer. A WheelView's
 * observer then re-clamps its current item and rebuilds its rows. Row views are recycled, and each
 * call restyles whatever TextView it is handed.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items for the numbers from minValue to maxValue; subclasses show other text for each
 * index through getItemText.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private int minValue;
    private int maxValue;
    private int textStyle = Typeface.NORMAL;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** Changes the range, and the wheels showing it. */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Iterates over a copy so an observer may register or unregister during onChanged without
        // a ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public CharSequence getItemText(int index) {
        // Index 0 is minValue: with minValue 5, index 2 gives "7".
        return String.valueOf(minValue + index);
    }

    /** The typeface style of the items, e.g. Typeface.BOLD. */
    public void setTextStyle(int style) {
        textStyle = style;
    }

    @Override
    public int getItemsCount() {
        // A range of 5 to 9 gives 5 items; a maxValue below minValue gives 0 rather than a
        // negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        view.setText(getItemText(index));
        // Keeps the view's current typeface family and applies only the style.
        view.setTypeface(view.getTypeface(), textStyle);
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        // Blank rows pad the wheel past either end of the range; they get the same styling, so
        // they are as tall as real rows.
        view.setText("");
        return view;
    }

    private TextView textView(View cachedView) {
        // Any TextView handed back is reused and anything else is replaced; the styling below is
        // applied again in both cases.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 8 dp in pixels: at density 2.0 this is 16.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFF212121);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
