// Stand-in for MPAndroidChart's Highlight (not the real library).
package com.github.mikephil.charting.highlight;

/**
 * A selected value: its x and y, the data set it belongs to, the data object inside combined
 * data (-1 otherwise) and, for stacked bars, the segment (-1 otherwise).
 */
public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private final int mDataIndex;
    private final int mStackIndex;

    public Highlight(float x, float y, int dataSetIndex, int dataIndex, int stackIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mDataIndex = dataIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    /** Same set, same data object, same x and same segment. */
    public boolean equalTo(Highlight h) {
        return h != null && h.mDataSetIndex == mDataSetIndex && h.mDataIndex == mDataIndex
                && h.mX == mX && h.mStackIndex == mStackIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex;
    }
}
