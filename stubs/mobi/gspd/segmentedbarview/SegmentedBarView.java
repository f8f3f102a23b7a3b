// Stand-in for SegmentedBarView's SegmentedBarView (not the real library).
package mobi.gspd.segmentedbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.slider.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar split into colored segments, with a marker above the segment that holds the
 * value; drawn plainly: segment labels inside the bar, descriptions under it, the value text in
 * the marker.
 */
public class SegmentedBarView extends View {

    private final List<Segment> segments = new ArrayList<>();
    private Float value;
    private String valueSegmentText;
    private int valueSignColor = Color.DKGRAY;
    private float descriptionTextSize;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SegmentedBarView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no XML attributes and fixes the sign and bar heights, unlike the library's
     * SegmentedBarView, which takes such sizes and styles from attributes and setters.
     */
    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        descriptionTextSize = sp(12);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(Float value) {
        this.value = value;
        invalidate();
    }

    public void setSegments(List<Segment> segments) {
        this.segments.clear();
        if (segments != null) {
            this.segments.addAll(segments);
        }
        requestLayout();
        invalidate();
    }

    public void setValueSegmentText(String valueSegmentText) {
        this.valueSegmentText = valueSegmentText;
        invalidate();
    }

    public void setValueSignColor(int valueSignColor) {
        this.valueSignColor = valueSignColor;
        invalidate();
    }

    public void setDescriptionTextSize(int descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
        requestLayout();
        invalidate();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float signHeight() {
        return sp(24);
    }

    private float barHeight() {
        return sp(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (getPaddingTop() + signHeight() + barHeight() + descriptionTextSize * 1.5f + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segments.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float segmentWidth = width / segments.size();
        float barTop = getPaddingTop() + signHeight();
        float barBottom = barTop + barHeight();

        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            float x = left + i * segmentWidth;
            fillPaint.setColor(segment.getColor());
            rect.set(x, barTop, x + segmentWidth, barBottom);
            canvas.drawRect(rect, fillPaint);

            float centerX = x + segmentWidth / 2f;
            if (segment.getLabel() != null) {
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(barHeight() * 0.6f);
                canvas.drawText(segment.getLabel(), centerX, barBottom - barHeight() * 0.3f, textPaint);
            }
            if (segment.getDescriptionText() != null) {
                textPaint.setColor(Color.GRAY);
                textPaint.setTextSize(descriptionTextSize);
                canvas.drawText(segment.getDescriptionText(), centerX, barBottom + descriptionTextSize * 1.2f, textPaint);
            }
        }

        if (value != null) {
            float markerX = markerPosition(left, segmentWidth);
            fillPaint.setColor(valueSignColor);
            float signTop = getPaddingTop();
            rect.set(markerX - segmentWidth / 2f, signTop, markerX + segmentWidth / 2f, barTop - sp(4));
            canvas.drawRoundRect(rect, sp(4), sp(4), fillPaint);
            if (valueSegmentText != null) {
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(signHeight() * 0.5f);
                canvas.drawText(valueSegmentText, markerX, barTop - sp(4) - signHeight() * 0.3f, textPaint);
            }
        }
    }

    /** Where the value falls: inside its segment, in proportion to the segment's range. */
    private float markerPosition(float left, float segmentWidth) {
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            boolean last = i == segments.size() - 1;
            if (value >= segment.getMinValue() && (value < segment.getMaxValue() || last)) {
                float range = segment.getMaxValue() - segment.getMinValue();
                float fraction = range > 0 ? Math.min(1f, (value - segment.getMinValue()) / range) : 0.5f;
                return left + (i + fraction) * segmentWidth;
            }
        }
        return value < segments.get(0).getMinValue() ? left : left + segments.size() * segmentWidth;
    }
}
