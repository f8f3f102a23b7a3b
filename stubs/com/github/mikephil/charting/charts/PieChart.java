// Stand-in for MPAndroidChart's PieChart (not the real library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * A pie (or, with a hole, a ring) of one data set's slices, starting at the rotation angle and
 * going clockwise; values (optionally as percentages) and labels are drawn on the slices, a tap
 * selects a slice and moves it out.
 */
public class PieChart extends Chart<PieData> {

    private float mRotationAngle;
    private boolean mRotationEnabled;
    private boolean mUsePercentValues;
    private boolean mDrawHole;
    private boolean mDrawEntryLabels;
    private boolean mDrawCenterText;
    private float mHoleRadiusPercent;
    private float mTransparentCircleRadiusPercent;
    private Paint mSlicePaint;
    private Paint mHolePaint;
    private Paint mTransparentCirclePaint;
    private Paint mValuePaint;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRotationAngle = 270f;
        mRotationEnabled = true;
        mDrawHole = true;
        mDrawEntryLabels = true;
        mDrawCenterText = true;
        mHoleRadiusPercent = 50f;
        mTransparentCircleRadiusPercent = 55f;
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** The circle the pie fills: the view minus the extra offsets and the legend. */
    private RectF circleBox() {
        float left = mExtraLeftOffset;
        float top = mExtraTopOffset;
        float right = getWidth() - mExtraRightOffset;
        float bottom = getHeight() - mExtraBottomOffset - getLegendHeight();
        IPieDataSet set = mData.getDataSet();
        float shift = set == null ? 0f : set.getSelectionShift();
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty() || mData.getDataSet() == null) {
            return;
        }
        IPieDataSet set = mData.getDataSet();
        RectF box = circleBox();
        float radius = box.width() / 2f;
        float sum = mData.getYValueSum();
        Highlight selected = valuesToHighlight() ? mIndicesToHighlight[0] : null;
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum == 0f ? 0f : set.getEntryForIndex(i).getValue() / sum * 360f;
            float gap = radius == 0f ? 0f : (float) Math.toDegrees(set.getSliceSpace() / radius);
            if (sweep > 0f) {
                RectF slice = new RectF(box);
                if (selected != null && (int) selected.getX() == i) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    slice.offset((float) Math.cos(mid) * set.getSelectionShift(), (float) Math.sin(mid) * set.getSelectionShift());
                }
                mSlicePaint.setColor(set.getColor(i));
                canvas.drawArc(slice, angle + gap / 2f, Math.max(0f, sweep - gap), true, mSlicePaint);
            }
            angle += sweep;
        }
        float cx = box.centerX();
        float cy = box.centerY();
        if (mDrawHole) {
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mTransparentCirclePaint);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mHolePaint);
        }
        drawSliceTexts(canvas, set, cx, cy, radius, sum);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** Value (and label) text in the middle of each slice's visible ring. */
    private void drawSliceTexts(Canvas canvas, IPieDataSet set, float cx, float cy, float radius, float sum) {
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float textRadius = (radius + inner) / 2f;
        mValuePaint.setTypeface(set.getValueTypeface());
        mValuePaint.setTextSize(set.getValueTextSize());
        float lineHeight = Utils.calcTextHeight(mValuePaint, "Q");
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0f ? 0f : e.getValue() / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            angle += sweep;
            if (sweep == 0f) {
                continue;
            }
            boolean label = mDrawEntryLabels && e.getLabel() != null;
            // Values always sit inside their slice, because no outside-slice value position of the
            // data set is read. MPAndroidChart's pie data sets can place values and labels outside
            // the slice with connecting lines.
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? (sum == 0f ? 0f : e.getValue() / sum * 100f) : e.getValue();
                mValuePaint.setColor(set.getValueTextColor(i));
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler),
                        x, label ? y : y + lineHeight / 2f, mValuePaint);
            }
            if (label) {
                // Labels are always white and use the value text size. MPAndroidChart also starts
                // with white, but setEntryLabelColor can change it, and it draws labels with a
                // separate entry-label text size.
                mValuePaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), x, y + lineHeight * 1.5f, mValuePaint);
            }
        }
    }

    /** The slice under the touch point, or null when the touch is outside the pie. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty() || mData.getDataSet() == null) {
            return null;
        }
        RectF box = circleBox();
        float dx = x - box.centerX();
        float dy = y - box.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > box.width() / 2f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float angle = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount() && sum != 0f; i++) {
            start += set.getEntryForIndex(i).getValue() / sum * 360f;
            if (angle < start) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0, -1);
            }
        }
        return null;
    }

    /** Start angle of the first slice in degrees, clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /** Kept for the caller; this stand-in does not rotate by touch. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Show each value as its percentage of the sum. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the half-transparent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        int alpha = mTransparentCirclePaint.getAlpha();
        mTransparentCirclePaint.setColor(color);
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCirclePaint.setAlpha(alpha);
    }

    /** Whether slice labels are drawn under the values. */
    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** Kept for the caller; no centre text is ever set here, so nothing is drawn. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }
}
