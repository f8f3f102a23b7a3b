// Stand-in for MPAndroidChart's BarChartRenderer (not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws bar data sets: one rectangle per bar or stack segment (from the buffers, which hold
 * pixels after drawing), value labels above (or below) the bars and highlighted bars.
 */
public class BarChartRenderer extends DataRenderer {

    protected BarDataProvider mChart;
    protected BarBuffer[] mBarBuffers;
    protected Paint mShadowPaint;
    protected Paint mBarBorderPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
        mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /** One buffer per data set, sized for its bars and stack segments. */
    @Override
    public void initBuffers() {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            mBarBuffers = null;
            return;
        }
        mBarBuffers = new BarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            mBarBuffers[i] = new BarBuffer(BarBuffer.sizeFor(barData.getDataSetByIndex(i)));
        }
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        if (mBarBuffers == null || mBarBuffers.length != barData.getDataSetCount()) {
            initBuffers();
        }
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet set, int index) {
        BarBuffer buffer = mBarBuffers[index];
        if (buffer.size() != BarBuffer.sizeFor(set)) {
            buffer = new BarBuffer(BarBuffer.sizeFor(set));
            mBarBuffers[index] = buffer;
        }
        // Only the y phase is applied; the library also passes the x animation phase, which limits
        // how many entries are drawn while animating.
        buffer.setPhases(mAnimator.getPhaseY());
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(set);
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(buffer.buffer);
        boolean border = set.getBarBorderWidth() > 0f;
        if (border) {
            mBarBorderPaint.setColor(set.getBarBorderColor());
            mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getBarBorderWidth()));
        }
        float[] b = buffer.buffer;
        for (int j = 0; j + 3 < b.length; j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(b[j + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(b[j])) {
                break;
            }
            if (mChart.isDrawBarShadowEnabled()) {
                c.drawRect(b[j], mViewPortHandler.contentTop(), b[j + 2], mViewPortHandler.contentBottom(), mShadowPaint);
            }
            mRenderPaint.setColor(set.getColor(j / 4));
            c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mRenderPaint);
            if (border) {
                c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mBarBorderPaint);
            }
        }
    }

    /**
     * Draws each bar's value (or each stack segment's value) centred over it: above the end of
     * positive bars, below the end of negative ones (the other way round when values sit inside).
     */
    @Override
    public void drawValues(Canvas c) {
        // Unlike the library, icons attached to entries are never drawn here, even when the set
        // enables them.
        BarData barData = mChart.getBarData();
        if (barData == null || mBarBuffers == null || !isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<IBarDataSet> sets = barData.getDataSets();
        float gap = Utils.convertDpToPixel(4.5f);
        for (int i = 0; i < sets.size() && i < mBarBuffers.length; i++) {
            IBarDataSet set = sets.get(i);
            float[] b = mBarBuffers[i].buffer;
            if (!shouldDrawValues(set) || set.getEntryCount() == 0 || b.length != BarBuffer.sizeFor(set)) {
                continue;
            }
            applyValueTextStyle(set);
            float textHeight = Utils.calcTextHeight(mValuePaint, "8");
            boolean above = mChart.isDrawValueAboveBarEnabled();
            float posOffset = above ? -gap : textHeight + gap;
            float negOffset = above ? textHeight + gap : -gap;
            if (mChart.isInverted(set.getAxisDependency())) {
                posOffset = -posOffset - textHeight;
                negOffset = -negOffset - textHeight;
            }
            int j = 0;
            for (int e = 0; e < set.getEntryCount(); e++) {
                BarEntry entry = set.getEntryForIndex(e);
                float[] vals = entry.getYVals() == null ? new float[]{entry.getY()} : entry.getYVals();
                for (float value : vals) {
                    float x = (b[j] + b[j + 2]) / 2f;
                    float y = value >= 0f ? b[j + 1] + posOffset : b[j + 3] + negOffset;
                    if (mViewPortHandler.isInBoundsX(x) && mViewPortHandler.isInBoundsY(y)) {
                        drawValue(c, set.getValueFormatter(), value, entry, i, x, y, set.getValueTextColor(e));
                    }
                    j += 4;
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /** Covers each highlighted bar with the set's highlight colour, half transparent. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        float half = barData.getBarWidth() / 2f;
        for (Highlight h : indices) {
            IBarDataSet set = barData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            // The whole bar is covered even for stacked entries; the library highlights only the
            // touched stack segment when the highlight carries a stack index.
            float[] r = {e.getX() - half, e.getPositiveSum() * mAnimator.getPhaseY(),
                    e.getX() + half, -e.getNegativeSum() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(r);
            // Alpha is fixed at 120, whereas the library uses the set's own highlight alpha, which
            // defaults to 120.
            mHighlightPaint.setColor((120 << 24) | (set.getHighLightColor() & 0xFFFFFF));
            c.drawRect(r[0], Math.min(r[1], r[3]), r[2], Math.max(r[1], r[3]), mHighlightPaint);
        }
    }
}
