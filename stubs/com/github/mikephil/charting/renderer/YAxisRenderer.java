// Stand-in for MPAndroidChart's YAxisRenderer (not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a y axis: labels outside the content area, horizontal grid lines and the axis line. */
public class YAxisRenderer extends AxisRenderer {

    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /** The labels' pixel y positions. */
    private float[] positions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = mYAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        float x;
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            x = mViewPortHandler.offsetLeft() - mYAxis.getXOffset();
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            x = mViewPortHandler.contentRight() + mYAxis.getXOffset();
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        }
        float offset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();
        float[] positions = positions();
        for (int i = 0; i < positions.length; i += 2) {
            float y = positions[i + 1];
            // Labels outside the content height, give or take 1 pixel, are skipped, and only
            // outside-chart placement exists; the library can also place labels inside the chart.
            if (y >= mViewPortHandler.contentTop() - 1 && y <= mViewPortHandler.contentBottom() + 1) {
                c.drawText(mYAxis.getFormattedLabel(i / 2), x, y + offset, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mYAxis.getGridColor());
        // No dash effect or zero line is drawn here, unlike the library.
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(mYAxis.getGridLineWidth()));
        float[] positions = positions();
        for (int i = 0; i < positions.length; i += 2) {
            float y = positions[i + 1];
            if (mViewPortHandler.isInBoundsY(y)) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(mYAxis.getAxisLineWidth()));
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
