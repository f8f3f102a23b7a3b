// Stand-in for MPAndroidChart's ChartInterface (not the real library).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

/** What renderers ask of any chart. */
public interface ChartInterface {

    ChartData getData();

    /** Above this many entries (times the zoom) value labels are not drawn. */
    int getMaxVisibleCount();
}
