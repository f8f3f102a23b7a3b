// Stand-in for MPAndroidChart's LineChartRenderer (not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Draws line data sets: the line (straight or smoothed), the fill under it, circles on
 * the points, value labels above them and highlight cross lines. Sets are drawn straight onto the
 * chart canvas; mDrawBitmap and mBitmapCanvas are there for subclasses that draw off-screen.
 */
public class LineChartRenderer extends DataRenderer {

    protected LineDataProvider mChart;
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    protected Paint mCirclePaintInner;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(0xFFFFFFFF);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    /** The set's points in pixels, as x, y pairs. */
    protected float[] toPixels(ILineDataSet set) {
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            // Only the y animation phase is applied and every entry is converted; the library also
            // limits the points by the x phase and the visible x range.
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        if (set.getEntryCount() < 1) {
            return;
        }
        float[] pts = toPixels(set);
        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            float px = pts[i - 2];
            float py = pts[i - 1];
            float x = pts[i];
            float y = pts[i + 1];
            // Every mode but LINEAR is drawn as this horizontal Bézier; the library draws STEPPED
            // as steps and CUBIC_BEZIER as a smoothed cubic curve.
            if (set.getMode() == LineDataSet.Mode.LINEAR) {
                line.lineTo(x, y);
            } else {
                float midX = (px + x) / 2f;
                line.cubicTo(midX, py, midX, y, x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            drawFill(c, set, line, pts);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setPathEffect(set instanceof LineDataSet ? ((LineDataSet) set).getDashPathEffect() : null);
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setPathEffect(null);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    /** Fills from the line down (or up) to the zero line, kept inside the content area. */
    protected void drawFill(Canvas c, ILineDataSet set, Path line, float[] pts) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float[] zero = {0f, 0f};
        trans.pointValuesToPixel(zero);
        // The fill always ends at the pixel of value 0, clamped to the content area; the library
        // asks the set's fill formatter where the fill line is.
        float base = Math.min(Math.max(zero[1], mViewPortHandler.contentTop()), mViewPortHandler.contentBottom());
        Path fill = new Path(line);
        fill.lineTo(pts[pts.length - 2], base);
        fill.lineTo(pts[0], base);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            c.save();
            c.clipPath(fill);
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            drawable.draw(c);
            c.restore();
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xFFFFFF));
            c.drawPath(fill, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null || !isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ILineDataSet> sets = lineData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!shouldDrawValues(set) || set.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(set);
            float offset = Utils.convertDpToPixel(set.getCircleRadius()) * 1.75f;
            if (!set.isDrawCirclesEnabled()) {
                offset /= 2f;
            }
            float[] pts = toPixels(set);
            for (int j = 0; j < pts.length; j += 2) {
                float x = pts[j];
                float y = pts[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                Entry e = set.getEntryForIndex(j / 2);
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, x, y - offset, set.getValueTextColor(j / 2));
            }
        }
    }

    /** Draws the circles on the points of sets that have them. */
    @Override
    public void drawExtras(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            float holeRadius = Utils.convertDpToPixel(set.getCircleHoleRadius());
            float[] pts = toPixels(set);
            for (int j = 0; j < pts.length; j += 2) {
                if (!mViewPortHandler.isInBoundsX(pts[j]) || !mViewPortHandler.isInBoundsY(pts[j + 1])) {
                    continue;
                }
                mRenderPaint.setColor(set.getCircleColor(j / 2));
                c.drawCircle(pts[j], pts[j + 1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && holeRadius < radius) {
                    // The hole is always white here; the library fills it with the set's circle
                    // hole colour.
                    c.drawCircle(pts[j], pts[j + 1], holeRadius, mCirclePaintInner);
                }
            }
        }
    }

    /** Draws a vertical and a horizontal line through each highlighted point. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (Highlight h : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            float[] pt = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
            if (!mViewPortHandler.isInBoundsX(pt[0])) {
                continue;
            }
            // The stroke stays at the 2-pixel width from DataRenderer with no dash; the library
            // takes the width and dash from the set's highlight line settings.
            mHighlightPaint.setColor(set.getHighLightColor());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], mHighlightPaint);
            }
        }
    }
}
