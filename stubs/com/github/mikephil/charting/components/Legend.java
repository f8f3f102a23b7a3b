// Stand-in for MPAndroidChart's Legend (not the real library).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** The row of colour boxes and data set labels drawn below the chart. */
public class Legend extends ComponentBase {

    /** Where the row of entries goes below the chart. */
    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private float mFormSize = Utils.convertDpToPixel(8f);
    private float mXEntrySpace = Utils.convertDpToPixel(6f);

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    /** Size of the colour box, in pixels. */
    public float getFormSize() {
        return mFormSize;
    }

    /** Size of the colour box, in dp. */
    public void setFormSize(float size) {
        mFormSize = Utils.convertDpToPixel(size);
    }

    /** Space between entries, in pixels. */
    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    /** Space between entries, in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = Utils.convertDpToPixel(space);
    }
}
