package app.spo2.edit;

import android.content.Context;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Base of chart data that splits readings into per-zone line series for a filled zone chart.
 */
public abstract class ZoneChartBase {

    /** The series to plot, with or without their zone fill. */
    public abstract List<ILineDataSet> createDataSets(Context context, boolean showFill);
}
