/*
 * Reports changes in whether the text is shown cut short with an ellipsis. After the superclass
 * lays out the text, onLayout checks each line of the resulting Layout for an ellipsis count above
 * zero and compares the answer with the last one stored. Listeners added through
 * addEllipsesListener are called only when that answer differs.
 */
package com.jalvivio.client.android.app.util;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view that tells its listeners whenever its text starts or stops being cut short with an
 * ellipsis, after each layout.
 */
public class EllipsisTextView extends AppCompatTextView {

    public interface EllipsisListener {
        void ellipsisStateChanged(boolean ellipsized);
    }

    private final List<EllipsisListener> ellipsesListeners = new ArrayList<>();
    /**
     * Starts false, so a view first laid out without an ellipsis notifies nobody; the first call
     * comes when an ellipsis first appears.
     */
    private boolean ellipsized;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addEllipsesListener(EllipsisListener listener) {
        ellipsesListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        boolean now = false;
        // getLayout can return null before the text has a layout, and that case counts as not
        // ellipsized.
        if (layout != null) {
            for (int line = 0; line < layout.getLineCount(); line++) {
                if (layout.getEllipsisCount(line) > 0) {
                    now = true;
                    break;
                }
            }
        }
        if (now != ellipsized) {
            ellipsized = now;
            for (EllipsisListener listener : ellipsesListeners) {
                listener.ellipsisStateChanged(now);
            }
        }
    }
}
