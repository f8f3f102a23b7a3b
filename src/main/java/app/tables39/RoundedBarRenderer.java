/*
 * Draws each bar, or each segment of a stacked bar, as a path with rounded corners. drawDataSet
 * fills the per-set buffer with four pixel coordinates per bar and walks it, drawing an optional
 * shadow, the fill and an optional border. roundedPath builds every shape into the one reused
 * barPath, so each path must be drawn before the next one is built.
 */
package app.tables39;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer that draws each bar (each stack segment) with rounded top and/or bottom corners;
 * the radius in pixels is capped at half the bar's width and height.
 */
public class RoundedBarRenderer extends BarValueRenderer {

    public final float radius;
    public final boolean roundTop;
    public final boolean roundBottom;
    public final RectF barRect = new RectF();
    public final Path barPath = new Path();

    public RoundedBarRenderer(BarDataProvider provider, ChartAnimator animator, ViewPortHandler handler, int radius, boolean roundTop, boolean roundBottom) {
        super(provider, animator, handler);
        this.radius = radius;
        this.roundTop = roundTop;
        this.roundBottom = roundBottom;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet set, int index) {
        BarBuffer buffer = mBarBuffers[index];
        // Replaced when the set's size has changed, so the buffer holds exactly one group of four
        // floats per bar.
        if (buffer.size() != BarBuffer.sizeFor(set)) {
            buffer = new BarBuffer(BarBuffer.sizeFor(set));
            mBarBuffers[index] = buffer;
        }
        buffer.setPhases(mAnimator.getPhaseY());
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(set);
        // From here the four floats per bar are the left edge, one y end, the right edge and the
        // other y end, in screen pixels; min and max below put the two y ends in order.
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
            // Once a bar's left edge is past the content area the loop stops, on the basis that
            // later bars lie further right.
            if (!mViewPortHandler.isInBoundsRight(b[j])) {
                break;
            }
            if (mChart.isDrawBarShadowEnabled()) {
                barRect.set(b[j], mViewPortHandler.contentTop(), b[j + 2], mViewPortHandler.contentBottom());
                c.drawPath(roundedPath(barRect), mShadowPaint);
            }
            // Empty stack segments have no height and are skipped.
            barRect.set(b[j], Math.min(b[j + 1], b[j + 3]), b[j + 2], Math.max(b[j + 1], b[j + 3]));
            if (barRect.height() <= 0f) {
                continue;
            }
            Path path = roundedPath(barRect);
            // j / 4 is the bar's index, e.g. floats 8 to 11 belong to bar 2 and take colour 2.
            mRenderPaint.setColor(set.getColor(j / 4));
            c.drawPath(path, mRenderPaint);
            if (border) {
                c.drawPath(path, mBarBorderPaint);
            }
        }
    }

    /** The rectangle as a path whose chosen corners are rounded. */
    public final Path roundedPath(RectF rect) {
        // e.g. radius 12 on a bar 20 px wide and 10 px high gives min(12, 5) = 5, so the rounding
        // of opposite corners cannot overlap.
        float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2f);
        float top = roundTop ? r : 0f;
        float bottom = roundBottom ? r : 0f;
        barPath.reset();
        // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left;
        // corners not chosen get 0 and stay square.
        barPath.addRoundRect(rect, new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        return barPath;
    }
}
