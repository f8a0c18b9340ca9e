/*
 * Draws a dashed line across the list's padded width at the bottom of each visible row, on top of
 * the rows, with one Paint set up in the constructor.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.R;

/**
 * A dotted line under each row of a list (transaction history).
 */
public class SimpleDottedDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleDottedDivider(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.list_divider));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // Dashes are 4 pixels drawn and 4 skipped, starting with no offset.
        paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Every attached child gets a line, the last row included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A 2-pixel stroke centred one pixel above the row's bottom edge covers the row's last
            // two pixel rows.
            float y = child.getBottom() - 1;
            canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
        }
    }
}
