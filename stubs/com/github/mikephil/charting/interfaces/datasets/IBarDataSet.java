// Stand-in for MPAndroidChart's IBarDataSet (not the real library).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A bar data set: stacking and border styling. */
public interface IBarDataSet extends IDataSet<BarEntry> {

    boolean isStacked();

    float getBarBorderWidth();

    int getBarBorderColor();
}
