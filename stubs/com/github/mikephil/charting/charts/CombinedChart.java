// Stand-in for MPAndroidChart's CombinedChart (not the real library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

import java.util.List;

/** A chart that draws bar data and line data together, in a set order. */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider {

    /** The kinds of data, in the order they can be drawn. */
    public enum DrawOrder {
        BAR, LINE
    }

    protected DrawOrder[] mDrawOrder;
    protected boolean mDrawValueAboveBar;
    protected boolean mDrawBarShadow;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.LINE};
        mDrawValueAboveBar = true;
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /** Sets the data and makes new sub-renderers for it (replacing any set by hand). */
    @Override
    public void setData(CombinedData data) {
        setData(data, true);
    }

    /** Sets the data; without createRenderers the current sub-renderers stay and only get new buffers. */
    public void setData(CombinedData data, boolean createRenderers) {
        super.setData(data);
        if (mRenderer instanceof CombinedChartRenderer) {
            if (createRenderers) {
                ((CombinedChartRenderer) mRenderer).createRenderers();
            }
            mRenderer.initBuffers();
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        List<BarLineScatterCandleBubbleData<?>> all = mData.getAllData();
        for (int i = 0; i < all.size(); i++) {
            best = nearest(all.get(i).getDataSets(), i, x, y, best);
        }
        return best;
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    /** Which kinds of data are drawn and in what order; takes effect with the next setData. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }
}
