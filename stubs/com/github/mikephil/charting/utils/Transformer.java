// Stand-in for MPAndroidChart's Transformer (not the real library).
package com.github.mikephil.charting.utils;

/**
 * Turns chart values into screen pixels and back for one axis pair: value to content-relative
 * pixel, then the viewport's zoom and scroll, then the content offset.
 */
public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    protected float mXChartMin;
    protected float mDeltaX = 1f;
    protected float mYChartMin;
    protected float mDeltaY = 1f;
    protected boolean mInverted;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the value ranges that map onto the content area. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
        mYChartMin = yChartMin;
    }

    /** An inverted y axis grows downwards. */
    public void prepareMatrixOffset(boolean inverted) {
        mInverted = inverted;
    }

    /** Converts x, y pairs of values to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        ViewPortHandler h = mViewPortHandler;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            float relX = (pts[i] - mXChartMin) / mDeltaX * h.contentWidth();
            float relY = (pts[i + 1] - mYChartMin) / mDeltaY * h.contentHeight();
            if (!mInverted) {
                relY = h.contentHeight() - relY;
            }
            pts[i] = h.contentLeft() + relX * h.getScaleX() + h.getTransX();
            pts[i + 1] = h.contentTop() + relY * h.getScaleY() + h.getTransY();
        }
    }

    /** Converts x, y pairs of pixels to values in place. */
    public void pixelsToValue(float[] pixels) {
        ViewPortHandler h = mViewPortHandler;
        float width = h.contentWidth() == 0f ? 1f : h.contentWidth();
        float height = h.contentHeight() == 0f ? 1f : h.contentHeight();
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            float relX = (pixels[i] - h.contentLeft() - h.getTransX()) / h.getScaleX();
            float relY = (pixels[i + 1] - h.contentTop() - h.getTransY()) / h.getScaleY();
            if (!mInverted) {
                relY = height - relY;
            }
            pixels[i] = mXChartMin + relX / width * mDeltaX;
            pixels[i + 1] = mYChartMin + relY / height * mDeltaY;
        }
    }

}
