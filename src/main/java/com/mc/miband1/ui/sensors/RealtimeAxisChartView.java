package com.mc.miband1.ui.sensors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Live chart of x, y, z sensor samples: one line per axis over the latest samples, scaled to their
 * range, with evenly spaced value labels.
 */
public class RealtimeAxisChartView extends View {

    /** Samples kept on screen; older ones scroll off to the left. */
    public static final int MAX_SAMPLES = 300;

    public final ArrayDeque<float[]> samples = new ArrayDeque<>();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public int[] colors;
    public int labelCount;
    public boolean released;

    public RealtimeAxisChartView(Context context) {
        super(context);
    }

    public RealtimeAxisChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One line colour per axis (x, y, z order), how many value labels to show, and their colour. */
    public void configure(int[] colors, int labelCount, int textColor) {
        this.colors = colors;
        this.labelCount = labelCount;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        textPaint.setColor(textColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics()));
        invalidate();
    }

    /** Appends samples (each at least one value per axis) and redraws; ignored after release. */
    public void addValues(List<float[]> values) {
        if (released) {
            return;
        }
        for (float[] v : values) {
            samples.addLast(v);
            if (samples.size() > MAX_SAMPLES) {
                samples.removeFirst();
            }
        }
        invalidate();
    }

    /** Drops the samples and stops taking new ones. */
    public void release() {
        released = true;
        samples.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors == null || samples.isEmpty()) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float[] v : samples) {
            for (int a = 0; a < colors.length && a < v.length; a++) {
                min = Math.min(min, v[a]);
                max = Math.max(max, v[a]);
            }
        }
        // A flat signal still gets a range, so it draws as a line across the middle.
        if (max - min < 1e-3f) {
            max += 1f;
            min -= 1f;
        }
        float width = getWidth();
        float height = getHeight();
        for (int i = 0; i < labelCount; i++) {
            float fraction = labelCount > 1 ? (float) i / (labelCount - 1) : 0f;
            float y = height - fraction * (height - textPaint.getTextSize()) - textPaint.descent();
            canvas.drawText(String.valueOf(Math.round(min + fraction * (max - min))), 0f, y, textPaint);
        }
        float step = width / (MAX_SAMPLES - 1);
        for (int a = 0; a < colors.length; a++) {
            path.reset();
            int i = 0;
            for (float[] v : samples) {
                if (a >= v.length) {
                    break;
                }
                float x = i * step;
                float y = height - (v[a] - min) / (max - min) * height;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                i++;
            }
            linePaint.setColor(colors[a]);
            canvas.drawPath(path, linePaint);
        }
    }
}
