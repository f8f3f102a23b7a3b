/*
 * Draws the pattern as one horizontal strip, scaling each duration to a share of the view's width
 * and alternating the vibrate and pause colors by index. setVibratePattern stores the array and
 * invalidates, so onDraw runs with it. onSizeChanged supplies the width and height that drawing
 * scales to. A null or empty pattern is drawn as a single bar in the disabled color.
 */
package com.mc.miband1.ui.customVibration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.util.AppUtils;

import java.util.List;

public class CustomVibrationBar extends View {

    public final int vibrateColor = Color.parseColor("#0088ff");
    public final int pauseColor = Color.parseColor("#ff5900");
    public final int disabledColor;
    public Paint paint;
    public int barWidth;
    public int barHeight;

    /**
     * Starts empty, so the first draw shows the disabled bar until a pattern is set.
     */
    public int[] vibratePattern = new int[0];

    public CustomVibrationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        disabledColor = ContextCompat.getColor(context, R.color.disabled);
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setStrokeWidth(0);
        if (vibratePattern != null && vibratePattern.length > 0) {
            int x1 = 0;
            final int y1 = 0;
            int total = 0;
            for (int vp : vibratePattern) {
                total += vp;
            }
            // +1 keeps the divisor above zero for an all-zero pattern
            float scale = barWidth * 1f / (total + 1);

            // Segment edges come from the running total, so each rect starts where the previous
            // one ended, leaving no gaps. Example: width 300 and pattern [100, 50] give a scale of
            // 300/151 and edges at 0, 198 and 298.
            int i = 0;
            int runningTotal = 0;
            int x2 = 0;
            for (int vp : vibratePattern) {
                x1 = (int) (runningTotal * scale);
                runningTotal += vp;
                x2 = (int) (runningTotal * scale);

                if (i % 2 == 0) {
                    paint.setColor(vibrateColor);
                } else {
                    paint.setColor(pauseColor);
                }
                canvas.drawRect(x1, y1, x2, barHeight, paint);
                i++;
            }
        } else {
            paint.setColor(disabledColor);
            canvas.drawRect(0, 0, barWidth, barHeight, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = w;
        barHeight = h;
    }

    public void setVibratePattern(int[] pattern) {
        vibratePattern = pattern;
        invalidate();
    }

    public void setVibratePattern(List<Integer> pattern) {
        setVibratePattern(AppUtils.toIntArrayFromList(pattern));
    }
}
