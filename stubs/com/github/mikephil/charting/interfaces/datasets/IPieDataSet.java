// Stand-in for MPAndroidChart's IPieDataSet (not the real library).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

/** A pie data set: the gap between slices and how far a selected slice moves out. */
public interface IPieDataSet extends IDataSet<PieEntry> {

    float getSliceSpace();

    float getSelectionShift();
}
