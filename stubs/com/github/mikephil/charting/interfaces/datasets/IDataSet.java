// Stand-in for MPAndroidChart's IDataSet (not the real library).
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

/** A labelled list of entries with its colours, value text style and axis side. */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is nearest to xValue, or null if there are none. */
    T getEntryForXValue(float xValue);

    boolean addEntry(T entry);

    void clear();

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    String getLabel();

    int getColor();

    int getColor(int index);

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);

    int getValueTextColor();

    int getValueTextColor(int index);

    void setValueTextColor(int color);

    float getValueTextSize();

    /** Size in dp. */
    void setValueTextSize(float size);

    Typeface getValueTypeface();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    boolean isDrawIconsEnabled();

    MPPointF getIconsOffset();

    YAxis.AxisDependency getAxisDependency();

    boolean isVisible();

    boolean isHighlightEnabled();

    int getHighLightColor();
}
