// Stand-in for MPAndroidChart's ViewPortHandler (not the real library).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * The chart's size, its content rectangle (the chart minus offsets) and its touch matrix: the
 * horizontal and vertical zoom and scroll that the transformers apply inside the content area.
 */
public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();
    protected final Matrix mMatrixTouch = new Matrix();
    protected float mChartWidth;
    protected float mChartHeight;
    protected float mScaleX = 1f;
    protected float mScaleY = 1f;
    protected float mTransX;
    protected float mTransY;
    protected float mMinScaleX = 1f;
    protected float mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        float left = offsetLeft();
        float top = offsetTop();
        float right = offsetRight();
        float bottom = offsetBottom();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    /** Sets the content rectangle from the space kept free on each side. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        limitTransAndScale();
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        x = (float) ((int) (x * 100.f)) / 100.f;
        return mContentRect.right >= x - 1;
    }

    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }

    public boolean isInBoundsTop(float y) {
        return mContentRect.top <= y;
    }

    public boolean isInBoundsBottom(float y) {
        y = (float) ((int) (y * 100.f)) / 100.f;
        return mContentRect.bottom >= y;
    }

    /** The zoom and scroll as a matrix; change a copy of it and hand it to refresh. */
    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Takes the scale and translation of newMatrix (kept within bounds) and redraws the chart if asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        mScaleX = values[Matrix.MSCALE_X];
        mScaleY = values[Matrix.MSCALE_Y];
        mTransX = values[Matrix.MTRANS_X];
        mTransY = values[Matrix.MTRANS_Y];
        limitTransAndScale();
        if (invalidate && chart != null) {
            chart.invalidate();
        }
        return mMatrixTouch;
    }

    /** Sets scale and translation directly, kept within bounds. */
    public void setTouch(float scaleX, float scaleY, float transX, float transY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        mTransX = transX;
        mTransY = transY;
        limitTransAndScale();
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(xScale, 1f);
        limitTransAndScale();
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
        limitTransAndScale();
    }

    /** Keeps the scale between its limits (never below 1) and the content inside the viewport. */
    protected void limitTransAndScale() {
        mScaleX = Math.min(Math.max(mMinScaleX, mScaleX), mMaxScaleX);
        mScaleY = Math.max(1f, mScaleY);
        float maxTransX = -contentWidth() * (mScaleX - 1f);
        float maxTransY = -contentHeight() * (mScaleY - 1f);
        mTransX = Math.min(Math.max(mTransX, maxTransX), 0f);
        mTransY = Math.min(Math.max(mTransY, maxTransY), 0f);
        float[] values = new float[9];
        values[Matrix.MSCALE_X] = mScaleX;
        values[Matrix.MSCALE_Y] = mScaleY;
        values[Matrix.MTRANS_X] = mTransX;
        values[Matrix.MTRANS_Y] = mTransY;
        values[Matrix.MPERSP_2] = 1f;
        mMatrixTouch.setValues(values);
    }
}
