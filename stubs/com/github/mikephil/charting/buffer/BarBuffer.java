// Stand-in for MPAndroidChart's BarBuffer (not the real library).
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bar rectangles as left, top, right, bottom values: four floats per bar, or per segment of a
 * stacked bar (positive segments stacked up from zero, negative ones down from zero).
 */
public class BarBuffer extends AbstractBuffer<IBarDataSet> {

    protected float mBarWidth = 1f;
    protected float mPhaseY = 1f;

    public BarBuffer(int size) {
        super(size);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public void setPhases(float phaseY) {
        mPhaseY = phaseY;
    }

    /** Floats a data set needs: four for each bar or stack segment. */
    public static int sizeFor(IBarDataSet set) {
        int size = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float[] vals = set.getEntryForIndex(i).getYVals();
            size += vals == null ? 4 : vals.length * 4;
        }
        return size;
    }

    @Override
    public void feed(IBarDataSet data) {
        reset();
        float half = mBarWidth / 2f;
        for (int i = 0; i < data.getEntryCount(); i++) {
            BarEntry e = data.getEntryForIndex(i);
            float x = e.getX();
            float[] vals = e.getYVals();
            if (vals == null) {
                float y = e.getY();
                add(x - half, Math.max(y, 0f), x + half, Math.min(y, 0f));
            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (float value : vals) {
                    float from;
                    float to;
                    if (value >= 0f) {
                        from = posY;
                        to = posY + value;
                        posY = to;
                    } else {
                        from = negY;
                        to = negY + Math.abs(value);
                        negY = to;
                    }
                    add(x - half, Math.max(from, to), x + half, Math.min(from, to));
                }
            }
        }
    }

    private void add(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top * mPhaseY;
        buffer[index++] = right;
        buffer[index++] = bottom * mPhaseY;
    }
}
