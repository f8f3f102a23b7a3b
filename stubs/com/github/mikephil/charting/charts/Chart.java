// Stand-in for MPAndroidChart's Chart (not the real library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Base of all charts: a view holding the data, its components (x axis, legend, description),
 * the viewport, the data renderer, the selected values and the listeners. Without data (or with
 * no entries) it shows the no-data text.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup implements ChartInterface {

    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected DataRenderer mRenderer;
    protected ChartTouchListener mChartTouchListener = new ChartTouchListener(this);
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected Highlight[] mIndicesToHighlight;
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected float mExtraLeftOffset;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected Paint mLegendPaint;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** Sets the data and redraws; null clears it. */
    public void setData(T data) {
        mData = data;
        if (data != null) {
            notifyDataSetChanged();
        } else {
            invalidate();
        }
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the selection and redraws. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Call after the data changed: recomputes ranges and buffers and redraws. */
    public abstract void notifyDataSetChanged();

    @Override
    protected void onDraw(Canvas canvas) {
        if (isEmpty()) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size goes to the viewport, zero included, and the data is not re-notified.
        // MPAndroidChart instead skips zero or oversized dimensions here and calls
        // notifyDataSetChanged.
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Empty body, so child views added to this chart are never laid out. MPAndroidChart lays each
     * child over the chart's whole bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    /** Draws the description text in the bottom-right corner when it has text. */
    protected void drawDescription(Canvas c) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        c.drawText(text, getWidth() - mViewPortHandler.offsetRight() - mDescription.getXOffset(),
                getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset(), mDescPaint);
    }

    /** Height the legend needs below the chart, 0 when it draws nothing. */
    protected float getLegendHeight() {
        if (!mLegend.isEnabled() || mData == null || mData.getDataSetCount() == 0) {
            return 0f;
        }
        mLegendPaint.setTextSize(mLegend.getTextSize());
        return Math.max(mLegend.getFormSize(), Utils.calcTextHeight(mLegendPaint, "ABC")) + mLegend.getYOffset() * 2f;
    }

    /** Draws one colour box and label per labelled data set, in a row at the bottom. */
    protected void drawLegend(Canvas c) {
        if (getLegendHeight() == 0f) {
            return;
        }
        mLegendPaint.setTypeface(mLegend.getTypeface());
        mLegendPaint.setTextSize(mLegend.getTextSize());
        float box = mLegend.getFormSize();
        float space = Utils.convertDpToPixel(4f);
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        float width = 0f;
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() != null) {
                width += box + space + mLegendPaint.measureText(set.getLabel()) + mLegend.getXEntrySpace();
            }
        }
        // Only the horizontal end of the position name is read. The legend is always a single
        // bottom row of square boxes that never wraps. MPAndroidChart also honours vertical
        // alignment, orientation, form shapes and word wrapping.
        String name = mLegend.getPosition().name();
        float x = name.endsWith("CENTER") ? (getWidth() - width) / 2f
                : name.endsWith("RIGHT") ? getWidth() - width - mLegend.getXOffset() : mLegend.getXOffset();
        float bottom = getHeight() - mLegend.getYOffset();
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null) {
                continue;
            }
            mLegendPaint.setColor(set.getColor());
            c.drawRect(x, bottom - box, x + box, bottom, mLegendPaint);
            x += box + space;
            mLegendPaint.setColor(mLegend.getTextColor());
            c.drawText(set.getLabel(), x, bottom, mLegendPaint);
            x += mLegendPaint.measureText(set.getLabel()) + mLegend.getXEntrySpace();
        }
    }

    /** The value nearest to a touch point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * Selects the given value (null clears the selection) and redraws; with callListener the
     * selection listener hears of it.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) {
                mSelectionListener.onValueSelected(e, high);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    /** Selects these values (null or empty clears the selection) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
        }
    }

    public MPPointF getCenterOfView() {
        return MPPointF.getInstance(getWidth() / 2f, getHeight() / 2f);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Kept for the caller; this stand-in has no fling, so it has no effect. */
    public void setDragDecelerationFrictionCoef(float coef) {
        // Stored as given. MPAndroidChart clamps the coefficient to at least 0 and below 1.
        mDragDecelerationFrictionCoef = coef;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    /** Extra space around the content in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = Utils.convertDpToPixel(left);
        mExtraTopOffset = Utils.convertDpToPixel(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        mExtraBottomOffset = Utils.convertDpToPixel(bottom);
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** No animation here: the data is shown at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** No animation here: the data is shown at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    public int getMaxVisibleCount() {
        // Fixed at 100 for every chart, with no setter. In MPAndroidChart, bar and line charts
        // start at 100, but setMaxVisibleValueCount can change it.
        return 100;
    }
}
