// Stand-in for MPAndroidChart's BarDataSet (not the real library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Entries drawn as bars, plain or stacked. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int mStackSize = 1;
    private float mBarBorderWidth;
    private int mBarBorderColor;

    /**
     * Unlike MPAndroidChart, whose BarDataSet sets a black highlight colour and a black border
     * colour, this stub keeps the inherited orange highlight and a border colour of 0.
     */
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
        for (BarEntry e : mValues) {
            countStack(e);
        }
    }

    private void countStack(BarEntry e) {
        if (e.getYVals() != null && e.getYVals().length > mStackSize) {
            mStackSize = e.getYVals().length;
        }
    }

    /** A stacked bar counts its whole range: from minus its negative sum to its positive sum. */
    @Override
    protected void calcMinMax(BarEntry e) {
        if (e.getYVals() == null) {
            super.calcMinMax(e);
            return;
        }
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
        mYMin = Math.min(mYMin, -e.getNegativeSum());
        mYMax = Math.max(mYMax, e.getPositiveSum());
    }

    @Override
    public boolean addEntry(BarEntry entry) {
        if (entry != null) {
            countStack(entry);
        }
        return super.addEntry(entry);
    }

    @Override
    public boolean isStacked() {
        return mStackSize > 1;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    public void setBarBorderWidth(float width) {
        mBarBorderWidth = width;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }
}
