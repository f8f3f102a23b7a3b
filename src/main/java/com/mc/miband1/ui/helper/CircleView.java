/*
 * Draws one filled circle whose diameter equals the view height, centred horizontally. The colour
 * comes from an XML attribute at construction and can be changed through setCircleColor or
 * setBackgroundColor. Both setters update the stored colour and the Paint, then request a redraw.
 * The Paint is dropped on detach and rebuilt in onDraw.
 */
package com.mc.miband1.ui.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mc.mibandlite1.R;

public class CircleView extends View {

    public int circleColor;
    public Paint circlePaint;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CircleView, 0, 0);
            try {
                // Styleable index 0 holds the circle colour; the value is 0 when the attribute is
                // absent.
                circleColor = typedArray.getInteger(0, 0);
            } finally {
                typedArray.recycle();
            }
        }
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        circlePaint = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 300 by 100 view gets centre (150, 50) and radius 50; a view narrower than
        // its height clips the circle at the sides.
        float maxRadius = getHeight() / 2f;
        if (circlePaint == null) {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(circleColor);
        }
        canvas.drawCircle(getWidth() / 2f, maxRadius, maxRadius, circlePaint);
    }

    @Override
    public void setBackgroundColor(int color) {
        circleColor = color;
        if (circlePaint != null) {
            circlePaint.setColor(circleColor);
        }
        invalidate();
        requestLayout();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        if (circlePaint != null) {
            circlePaint.setColor(circleColor);
        }
        invalidate();
        requestLayout();
    }

}
