// Stand-in for MPAndroidChart's BarLineChartBase (not the real library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A chart with an x axis and a left and a right y axis. onDraw lays out the content area (room
 * for axis labels, legend and extra offsets), draws grid, axis lines, data, selection, values
 * and labels. It can be zoomed and scrolled horizontally through its viewport.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected Paint mGridBackgroundPaint;
    protected int mMaxVisibleCount = 100;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mDrawGridBackground;
    protected boolean mCustomViewPortEnabled;
    protected float mVisibleXRangeMaximum;
    protected float mVisibleXRangeMinimum;
    protected float mPendingMoveX = Float.NaN;
    protected float mPendingZoomX = 1f;
    protected float mPendingZoomY = 1f;
    protected float mPendingCenterX = Float.NaN;
    protected float mPendingCenterY;
    protected YAxis.AxisDependency mPendingZoomAxis;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        mData.notifyDataChanged();
        calcMinMax();
        invalidate();
    }

    /** Sets the axes' ranges from the data. */
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Content area: the view minus room for y labels, x labels, legend and the extra offsets. */
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            return;
        }
        Paint paint = new Paint();
        float left = mExtraLeftOffset;
        float right = mExtraRightOffset;
        float top = mExtraTopOffset;
        // Legend room always goes to the bottom here; MPAndroidChart reserves it on the side the
        // legend is placed, top, bottom, left or right.
        float bottom = mExtraBottomOffset + getLegendHeight();
        if (mAxisLeft.needsOffset()) {
            left += mAxisLeft.getRequiredWidthSpace(paint);
        }
        if (mAxisRight.needsOffset()) {
            right += mAxisRight.getRequiredWidthSpace(paint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = mXAxis.mLabelHeight + mXAxis.getYOffset() * 2f;
            // Any position but BOTTOM takes room at the top here; in MPAndroidChart BOTH_SIDED
            // takes it at top and bottom, and the inside positions take none.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        // A fixed 10 dp minimum here; MPAndroidChart's minimum offset defaults to 15 dp and can be
        // changed with setMinOffset.
        float min = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top), Math.max(min, right), Math.max(min, bottom));
    }

    protected void prepareTransformers() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixOffset(mAxisRight.isInverted());
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixOffset(mAxisLeft.isInverted());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty() || mRenderer == null) {
            return;
        }
        calcMinMax();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        calculateOffsets();
        if (mXAxis.mAxisRange > 0f) {
            if (mVisibleXRangeMaximum > 0f) {
                mViewPortHandler.setMinimumScaleX(mXAxis.mAxisRange / mVisibleXRangeMaximum);
            }
            if (mVisibleXRangeMinimum > 0f) {
                mViewPortHandler.setMaximumScaleX(mXAxis.mAxisRange / mVisibleXRangeMinimum);
            }
        }
        prepareTransformers();
        applyPendingJobs();
        mXAxisRenderer.computeAxis(getLowestVisibleX(), getHighestVisibleX(), false);

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);

        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawLegend(canvas);
        // No limit lines or markers are drawn here, unlike MPAndroidChart's onDraw, which renders
        // each axis's limit lines and ends with the highlight markers.
        drawDescription(canvas);
    }

    /** Runs the zoom and move asked for before the chart had its size and data ranges. */
    protected void applyPendingJobs() {
        if (!mViewPortHandler.hasChartDimens()) {
            return;
        }
        ViewPortHandler h = mViewPortHandler;
        if (!Float.isNaN(mPendingCenterX)) {
            h.setTouch(h.getScaleX() * mPendingZoomX, h.getScaleY() * mPendingZoomY, h.getTransX(), h.getTransY());
            YAxis axis = getAxis(mPendingZoomAxis);
            float[] pt = {mPendingCenterX - mXAxis.mAxisRange / h.getScaleX() / 2f,
                    mPendingCenterY + axis.mAxisRange / h.getScaleY() / 2f};
            getTransformer(mPendingZoomAxis).pointValuesToPixel(pt);
            h.setTouch(h.getScaleX(), h.getScaleY(), h.getTransX() - (pt[0] - h.contentLeft()), h.getTransY() - (pt[1] - h.contentTop()));
            mPendingZoomX = 1f;
            mPendingZoomY = 1f;
            mPendingCenterX = Float.NaN;
        }
        if (!Float.isNaN(mPendingMoveX)) {
            float[] pt = {mPendingMoveX, 0f};
            mLeftAxisTransformer.pointValuesToPixel(pt);
            h.setTouch(h.getScaleX(), h.getScaleY(), h.getTransX() - (pt[0] - h.contentLeft()), h.getTransY());
            mPendingMoveX = Float.NaN;
        }
    }

    /**
     * The nearest entry to the touch: nearest in x over all highlightable sets, ties broken by the
     * distance in y.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        return nearest(mData.getDataSets(), -1, x, y, null);
    }

    /** Picks the nearest entry among the sets, keeping best unless a set has a nearer one. */
    protected Highlight nearest(List<? extends IDataSet<? extends Entry>> sets, int dataIndex, float x, float y, Highlight best) {
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        if (best != null) {
            float[] pt = {best.getX(), best.getY()};
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pt);
            bestDx = Math.abs(pt[0] - x);
            bestDy = Math.abs(pt[1] - y);
        }
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float[] value = {x, y};
            trans.pixelsToValue(value);
            Entry e = set.getEntryForXValue(value[0]);
            if (e == null) {
                continue;
            }
            float[] pt = {e.getX(), e.getY()};
            trans.pointValuesToPixel(pt);
            float dx = Math.abs(pt[0] - x);
            float dy = Math.abs(pt[1] - y);
            // No distance limit applies here, so a touch anywhere picks the nearest entry;
            // MPAndroidChart returns no highlight when it lies beyond the chart's max highlight
            // distance.
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                bestDx = dx;
                bestDy = dy;
                best = new Highlight(e.getX(), e.getY(), i, dataIndex);
            }
        }
        return best;
    }

    /** Scrolls by dX pixels (kept within the data) and redraws. */
    public void translateX(float dX) {
        mViewPortHandler.setTouch(mViewPortHandler.getScaleX(), mViewPortHandler.getScaleY(),
                mViewPortHandler.getTransX() + dX, mViewPortHandler.getTransY());
        invalidate();
    }

    /**
     * Multiplies the zoom by the factors and centres the view on the value point (xValue,
     * yValue) of the given axis; done on the next draw.
     */
    public void zoom(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis) {
        mPendingZoomX *= scaleX;
        mPendingZoomY *= scaleY;
        mPendingCenterX = xValue;
        mPendingCenterY = yValue;
        mPendingZoomAxis = axis;
        invalidate();
    }

    /** Zooms all the way out (as far as the visible range limits allow) and redraws. */
    public void fitScreen() {
        mViewPortHandler.setTouch(1f, 1f, 0f, 0f);
        invalidate();
    }

    /** Same as fitScreen. */
    public void resetZoom() {
        fitScreen();
    }

    /** Scrolls so that xValue is at the left edge; done on the next draw. */
    public void moveViewToX(float xValue) {
        mPendingMoveX = xValue;
        invalidate();
    }

    /** The widest x range shown at once: the chart zooms in so no more is shown. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** The narrowest x range shown at once: zooming in stops there. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Fixed content offsets in dp instead of computed ones. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mViewPortHandler.restrainViewPort(Utils.convertDpToPixel(left), Utils.convertDpToPixel(top),
                Utils.convertDpToPixel(right), Utils.convertDpToPixel(bottom));
        invalidate();
    }

    @Override
    public float getLowestVisibleX() {
        float[] pt = {mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pt);
        return Math.max(mXAxis.mAxisMinimum, pt[0]);
    }

    @Override
    public float getHighestVisibleX() {
        float[] pt = {mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pt);
        return Math.min(mXAxis.mAxisMaximum, pt[0]);
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return getAxis(axis).isInverted();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    @Override
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Kept for the caller; this stand-in zooms only through zoom and fitScreen. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** Kept for the caller; this stand-in has no pinch zoom. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** Kept for the caller; this stand-in has no double-tap zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Kept for the caller; a drag here scrolls and never selects. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }
}
