// Stand-in for MPAndroidChart's BarData (not the real library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The bar data sets of a bar chart and the bar width in x units (0.85 unless set). */
public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /** Width of one group: every set's bar and bar space, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Places the i-th entries of all sets side by side in group i, starting at fromX; each entry's
     * x is moved to the centre of its bar.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        List<IBarDataSet> sets = getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            IBarDataSet set = sets.get(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = fromX + i * groupWidth + groupSpace / 2f
                        + j * (mBarWidth + barSpace) + barSpace / 2f + mBarWidth / 2f;
                set.getEntryForIndex(i).setX(x);
            }
        }
        notifyDataChanged();
    }
}
