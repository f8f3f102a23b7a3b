// Stand-in for MPAndroidChart's CombinedChartRenderer (not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a combined chart with one sub-renderer per kind of data, in the chart's draw order; each
 * sub-renderer gets only the highlights of its own data.
 */
public class CombinedChartRenderer extends DataRenderer {

    protected List<DataRenderer> mRenderers = new ArrayList<>();
    protected final CombinedChart mChart;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        createRenderers();
    }

    /** Makes a bar or line renderer for each part of the chart's data, in draw order. */
    public void createRenderers() {
        mRenderers.clear();
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            if (order == CombinedChart.DrawOrder.BAR && mChart.getBarData() != null) {
                // Only bar and line renderers are made here; the library also makes scatter,
                // candle and bubble renderers for those draw orders.
                mRenderers.add(new BarChartRenderer(mChart, mAnimator, mViewPortHandler));
            } else if (order == CombinedChart.DrawOrder.LINE && mChart.getLineData() != null) {
                mRenderers.add(new LineChartRenderer(mChart, mAnimator, mViewPortHandler));
            }
        }
    }

    /** The live list of sub-renderers; changing it changes what is drawn. */
    public List<DataRenderer> getSubRenderers() {
        return mRenderers;
    }

    public void setSubRenderers(List<DataRenderer> renderers) {
        mRenderers = renderers;
    }

    @Override
    public void initBuffers() {
        for (DataRenderer renderer : mRenderers) {
            renderer.initBuffers();
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawExtras(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData data = mChart.getData();
        if (data == null) {
            return;
        }
        List<BarLineScatterCandleBubbleData<?>> all = data.getAllData();
        for (DataRenderer renderer : mRenderers) {
            Object part = null;
            if (renderer instanceof BarChartRenderer) {
                part = data.getBarData();
            } else if (renderer instanceof LineChartRenderer) {
                part = data.getLineData();
            }
            int dataIndex = all.indexOf(part);
            List<Highlight> own = new ArrayList<>();
            for (Highlight h : indices) {
                // A highlight is passed on only when its data index equals the part's index; the
                // library also passes on highlights whose data index is -1.
                if (h.getDataIndex() == dataIndex) {
                    own.add(h);
                }
            }
            renderer.drawHighlighted(c, own.toArray(new Highlight[0]));
        }
    }
}
