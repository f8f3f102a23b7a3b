/*
 * Contract for chart data built from heart readings: feed readings with zone metrics, then create
 * styled line data sets and read the time mapping and the intensity extremes.
 */
package app.tables33;

import android.content.Context;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.model2.HeartMonitorData;

import java.util.List;

import app.model2.IntMetrics;

public interface HeartZoneDataSource {
    void addData(List<HeartMonitorData> list, IntMetrics intMetrics);

    List<ILineDataSet> createDataSets(Context context, boolean showMinValues);

    int getSecondsFromStart(long timestamp);

    int getMinValue();

    int getMaxValue();
}
