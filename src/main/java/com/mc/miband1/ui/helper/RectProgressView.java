/*
 * Draws a horizontal progress bar: a background rectangle across the whole view and a foreground
 * rectangle from the left edge whose width is progress percent of the view width. Colours come
 * from XML attributes at construction and can be changed through the setters. Each setter updates
 * the stored colour and its Paint, then requests a redraw. The Paints are released on detach and
 * rebuilt in onDraw from the stored colours.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mc.mibandlite1.R;

public class RectProgressView extends View {

    public int rectColor;
    public int rectColorBg;
    public int progress;
    public Paint rectPaint;
    public Paint rectBgPaint;

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts half full; setProgress keeps the value within 0..100.
        progress = 50;
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.RectProgressView, 0, 0);
            try {
                // Styleable index 1 is the background colour and index 0 the bar colour; an absent
                // attribute gives 0.
                rectColorBg = typedArray.getInteger(1, 0);
                rectColor = typedArray.getInteger(0, 0);
            } finally {
                typedArray.recycle();
            }
        }
        rectBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectBgPaint.setColor(rectColorBg);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(rectColor);
    }

    public void applyRectColor(int circleColor, boolean repaint) {
        this.rectColor = circleColor;
        // Null after a detach; onDraw then builds a new Paint from rectColor.
        if (rectPaint != null)
            rectPaint.setColor(circleColor);
        if (repaint) {
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rectPaint = null;
        rectBgPaint = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectBgPaint == null) {
            rectBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rectBgPaint.setColor(rectColorBg);
        }
        if (rectPaint == null) {
            rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rectPaint.setColor(rectColor);
        }
        if (rectPaint != null && rectBgPaint != null) {
            float max = 1f * getWidth();
            // For example, width 300 and progress 40 give a bar 120 pixels wide. The background is
            // drawn first, so the bar sits on top.
            float currentWidth = (max * progress) / 100f;
            canvas.drawRect(0, 0, getWidth(), getHeight(), rectBgPaint);
            canvas.drawRect(0, 0, currentWidth, getHeight(), rectPaint);
        }
    }

    public void setProgress(int progress) {
        // setProgress(120) stores 100 and setProgress(-3) stores 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        invalidate();
        requestLayout();
    }

    public void setRectColor(int rectColor) {
        applyRectColor(rectColor, true);
    }

    public void setRectColorBg(int rectColorBg) {
        this.rectColorBg = rectColorBg;
        if (rectBgPaint != null) {
            rectBgPaint.setColor(rectColorBg);
        }
        invalidate();
        requestLayout();
    }

}
