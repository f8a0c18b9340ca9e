package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

/**
 * The date picker of the date sheet: while the user scrolls it, the sheet around it does not take
 * the drag for itself.
 */
public class AppDatePicker extends DatePicker {

    public AppDatePicker(Context context) {
        super(context);
    }

    public AppDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On the first touch of each gesture, the parents are asked not to intercept the rest of
        // it, so the sheet does not move while the picker scrolls.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // False, so the picker's own wheels still receive the events.
        return false;
    }
}
