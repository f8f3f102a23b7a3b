// Stand-in for DecoView's DecoView (not the real library).
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;

import java.util.ArrayList;
import java.util.List;

/** Draws its series as arcs, one over the other, each filled in proportion to its value. */
public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private int totalAngle = 360;
    private int rotateAngle;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a series and returns its index. */
    public int addSeries(SeriesItem seriesItem) {
        series.add(seriesItem);
        invalidate();
        return series.size() - 1;
    }

    /** Sets the angle the arcs span and where they start (0 is the top). */
    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startAngle = -90f + rotateAngle + (360 - totalAngle) / 2f;
        for (SeriesItem item : series) {
            float half = item.getLineWidth() / 2f;
            PointF inset = item.getInset();
            float insetX = inset != null ? inset.x : 0f;
            float insetY = inset != null ? inset.y : 0f;
            oval.set(getPaddingLeft() + half + insetX, getPaddingTop() + half + insetY,
                    getWidth() - getPaddingRight() - half - insetX, getHeight() - getPaddingBottom() - half - insetY);
            float range = item.getMaxValue() - item.getMinValue();
            // The arc always shows the series' initial value, with no animation; the library's
            // DecoView animates its arcs and moves them through events added with addEvent.
            float fraction = range > 0 ? (item.getInitialValue() - item.getMinValue()) / range : 0f;
            fraction = Math.max(0f, Math.min(1f, fraction));
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            canvas.drawArc(oval, startAngle, totalAngle * fraction, false, paint);
        }
    }
}
