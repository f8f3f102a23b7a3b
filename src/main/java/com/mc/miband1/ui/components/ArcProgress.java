/*
 * Draws everything in onDraw from the view's current size, so the gauge scales with its layout: it
 * centres the largest square that fits inside the padding, uses a twelfth of its side as the
 * stroke, and sweeps the arc clockwise from lower left to lower right, leaving a 90 degree gap at
 * the bottom. setProgress and setInnerColor only store a value and invalidate, so the change shows
 * on the next draw. The progress colour comes from the theme's colorAccent, with green when the
 * theme has none.
 */
package com.mc.miband1.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge: a 270 degree track whose coloured part shows a percentage (0-100, more fills the
 * whole arc), around a filled inner circle.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Percent, never negative; values above 100 are kept as given but drawn as 100.
     */
    private float progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        progressPaint.setColor(a.getColor(0, Color.rgb(0x4C, 0xAF, 0x50)));
        a.recycle();
        innerPaint.setColor(Color.TRANSPARENT);
    }

    public void setProgress(float percent) {
        // A negative percent is stored as 0.
        progress = Math.max(0f, percent);
        invalidate();
    }

    public void setProgress(int percent) {
        setProgress((float) percent);
    }

    public float getProgress() {
        return progress;
    }

    /** Colour of the circle inside the arc. */
    public void setInnerColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Side of the largest square inside the padding; when it is zero or less the view has no
        // room and nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Centres the square; a 300 px wide view without padding and a 200 px square gives left
        // 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Inset by half the stroke so the stroke's outer edge stays inside the square.
        bounds.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        // The radius size/2 - stroke reaches the inner edge of the track, whose centre line runs
        // at size/2 - stroke/2.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2f - stroke, innerPaint);
        // Canvas angles run clockwise from 3 o'clock: 90 + 45 = 135 starts at the lower left, and
        // the 270 degree sweep ends at 405, that is 45, the lower right.
        float start = 90f + (360f - ARC_ANGLE) / 2f;
        canvas.drawArc(bounds, start, ARC_ANGLE, false, trackPaint);
        // Progress 50 gives a sweep of 135 degrees; 150 is capped and gives the full 270.
        float sweep = ARC_ANGLE * Math.min(progress, 100f) / 100f;
        // A zero sweep is skipped so the round caps don't draw a lone dot at the start.
        if (sweep > 0f) {
            canvas.drawArc(bounds, start, sweep, false, progressPaint);
        }
    }
}
