/*
 * Draws two concentric filled circles: a background circle sized to the view height and a
 * foreground circle whose radius grows with a progress value from 0 to 100. Colours come from XML
 * attributes at construction and can be changed later. Each setter updates the stored colour and
 * its Paint, then requests a redraw. The Paints are released on detach and rebuilt lazily in
 * onDraw from the stored colours.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mc.mibandlite1.R;

public class CircleProgressView extends View {

    public int circleColor;
    public int circleColorBg;
    public int progress;
    public Paint circlePaint;
    public Paint circleBgPaint;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 50;
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Index 0 of the styleable is the foreground colour and index 1 the background; an
            // absent attribute gives 0.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CircleProgressView, 0, 0);
            try {
                circleColorBg = typedArray.getInteger(1, 0);
                circleColor = typedArray.getInteger(0, 0);
            } finally {
                typedArray.recycle();
            }
        }
        // The Paints are built even without attributes, using the current values of the colour
        // fields.
        circleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleBgPaint.setColor(circleColorBg);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
    }

    public void applyCircleColor(int circleColor, boolean repaint) {
        this.circleColor = circleColor;
        // The Paint is null after a detach; only the colour field is kept, and onDraw uses it when
        // it rebuilds the Paint.
        if (circlePaint != null)
            circlePaint.setColor(circleColor);
        if (repaint) {
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        circlePaint = null;
        circleBgPaint = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleBgPaint == null) {
            circleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circleBgPaint.setColor(circleColorBg);
        }
        if (circlePaint == null) {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(circleColor);
        }
        if (circlePaint != null && circleBgPaint != null) {
            // maxRadius uses integer division; with height 200 and progress 50, maxRadius is 100
            // and r is 50, so the background radius is 100 - 12.5 = 87.5 and the foreground radius
            // is 50 - 12.5 = 37.5.
            int maxRadius = getHeight() / 2;
            float r = (progress * maxRadius) / 100f;
            // The Paints keep their default fill style, so this value only shrinks both radii by
            // half of it.
            float strokeWidth = 25;
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - strokeWidth / 2, circleBgPaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, r - strokeWidth / 2, circlePaint);
        }
    }

    public void setCircleColor(int circleColor) {
        applyCircleColor(circleColor, true);
    }

    public void setCircleColorBg(int circleColorBg) {
        this.circleColorBg = circleColorBg;
        if (circleBgPaint != null) {
            circleBgPaint.setColor(circleColorBg);
        }
        invalidate();
        requestLayout();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100; setProgress(150) stores 100 and setProgress(-5) stores 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        invalidate();
        requestLayout();
    }

}
