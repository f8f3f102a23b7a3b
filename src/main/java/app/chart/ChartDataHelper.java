/*
 * Hands back the chart provider's data unchanged, returning whatever getData gives, typed as the
 * base ChartData.
 */
package app.chart;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;

/**
 * Helper class for chart data access.
 */
public final class ChartDataHelper {
    public static ChartData getChartData(BarLineScatterCandleBubbleDataProvider provider) {
        return provider.getData();
    }
}
