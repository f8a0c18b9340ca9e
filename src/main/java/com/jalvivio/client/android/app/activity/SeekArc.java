/*
 * Draws a full circle track and a progress arc in a square centred in the view, and maps touches
 * to a step from 0 to max by the finger's angle around the centre. Touches and setProgress both go
 * through updateProgress, which clamps the value, tells the listener and redraws. A touch sequence
 * is bracketed by onStartTrackingTouch and onStopTrackingTouch.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar for a survey's rating scale: the arc runs clockwise from the start angle
 * (0 is the top) over 360 degrees, split into max steps; touching the arc sets the step under the
 * finger. Every progress change is told to the listener.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;
    private int startAngle;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.DKGRAY);
        setArcWidth(14);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setArcWidth(int width) {
        arcPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setMax(int max) {
        // Kept at least 1, so the divisions by max in onDraw and progressAt never divide by zero.
        this.max = Math.max(max, 1);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // Clamped to 0..max. The listener hears every call, even when the value is unchanged.
        progress = Math.max(0, Math.min(value, max));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        // Inset by a full stroke width on each side, so the stroke, which is centred on the oval's
        // edge, stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        // Canvas angles start at three o'clock, so subtracting 90 puts startAngle 0 at the top;
        // both arcs run clockwise.
        canvas.drawArc(arcRect, startAngle - 90, 360, false, arcPaint);
        // The sweep is progress's share of the circle, e.g. progress 25 of max 100 sweeps 90
        // degrees.
        canvas.drawArc(arcRect, startAngle - 90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // Progress is set on touch down, so a tap alone picks a step.
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    private int progressAt(float x, float y) {
        // atan2 of the x offset against the upward y offset gives the clockwise angle from the
        // top, between −180 and 180, before startAngle is taken off.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y)) - startAngle;
        // Adding 720 lifts negative angles before the modulo, giving 0 to under 360 for start
        // angles up to 540.
        angle = (angle + 720) % 360;
        // Example: max 10, startAngle 0, a touch straight right of centre: 90 degrees, 90 / 360 ×
        // 10 = 2.5, which rounds to 3. Angles just under 360 round to max, and updateProgress
        // clamps anything beyond.
        return (int) Math.round(angle / 360 * max);
    }
}
