// Stand-in for MPAndroidChart's ChartTouchListener (not the real library).
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A chart's touch handling: a tap selects the nearest value (tapping it again clears the
 * selection), a horizontal drag scrolls a zoomed-in chart; the gesture listener hears of both.
 */
public class ChartTouchListener implements View.OnTouchListener {

    /** The last gesture performed. */
    public enum ChartGesture {
        /**
         * Only three gestures here; the library's enum also covers zooms, double tap, long press,
         * fling and rotation.
         */
        NONE, DRAG, SINGLE_TAP
    }

    protected final Chart<?> mChart;
    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected Highlight mLastHighlighted;
    private float mStartX;
    private float mStartY;
    private float mLastX;

    public ChartTouchListener(Chart<?> chart) {
        mChart = chart;
    }

    /**
     * Handles just taps and horizontal drags: this method never detects pinch zoom, double tap,
     * long press or fling, so it never calls those listener methods, and drags always report dY as
     * 0.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mLastX = mStartX;
                mLastGesture = ChartGesture.NONE;
                if (listener != null) {
                    listener.onChartGestureStart(event, mLastGesture);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (mLastGesture != ChartGesture.DRAG && Math.abs(event.getX() - mStartX) > slop
                        && Math.abs(event.getX() - mStartX) > Math.abs(event.getY() - mStartY)
                        && mChart instanceof BarLineChartBase && ((BarLineChartBase<?>) mChart).isDragEnabled()) {
                    mLastGesture = ChartGesture.DRAG;
                    ViewParent parent = v.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mLastGesture == ChartGesture.DRAG) {
                    float dX = event.getX() - mLastX;
                    ((BarLineChartBase<?>) mChart).translateX(dX);
                    if (listener != null) {
                        listener.onChartTranslate(event, dX, 0f);
                    }
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (mLastGesture != ChartGesture.DRAG) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (listener != null) {
                        listener.onChartSingleTapped(event);
                    }
                    performHighlight(mChart.getHighlightByTouchPoint(event.getX(), event.getY()));
                }
                if (listener != null) {
                    listener.onChartGestureEnd(event, mLastGesture);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onChartGestureEnd(event, mLastGesture);
                }
                return true;
            default:
                return true;
        }
    }

    /** Selects h, or clears the selection when h is nothing or the value already selected. */
    protected void performHighlight(Highlight h) {
        if (h == null || h.equalTo(mLastHighlighted)) {
            mChart.highlightValue(null, true);
            mLastHighlighted = null;
        } else {
            mChart.highlightValue(h, true);
            mLastHighlighted = h;
        }
    }
}
