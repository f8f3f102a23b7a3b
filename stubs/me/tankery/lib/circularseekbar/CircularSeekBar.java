// Stand-in for CircularSeekBar's CircularSeekBar (not the real library).
package me.tankery.lib.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle whose arc shows the progress out of a maximum of 100; the user can drag the arc
 * unless touch is disabled.
 */
public class CircularSeekBar extends View {

    /**
     * Fixed at 100 here, unlike the library, whose maximum can be set in code or XML.
     */
    private float max = 100f;
    private float progress;
    private boolean disableTouch;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the progress, kept between 0 and the maximum. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(max, progress));
        invalidate();
    }

    /** With touch disabled the bar only shows its progress. */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableTouch || !isEnabled()) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        // A drag only stores the progress here; the library also tells its change listener, which
        // this stub lacks.
        setProgress((float) (angle / 360 * max));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = circlePaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);

        circlePaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, circlePaint);
        circlePaint.setColor(Color.rgb(0xFF, 0x57, 0x22));
        canvas.drawArc(oval, -90, 360f * progress / max, false, circlePaint);
    }
}
