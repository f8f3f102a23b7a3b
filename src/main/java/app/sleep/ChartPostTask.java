/*
 * Carries the heart-rate chart bounds and line data from HeartRateChartLoader onto the UI thread,
 * then schedules a ChartRefreshTask on the chart view 200 ms later to apply them.
 */
package app.sleep;

import com.github.mikephil.charting.data.LineData;

public class ChartPostTask implements Runnable {

    public final HeartRateChartLoader loader;
    public final float minValue;
    public final float maxValue;
    public final LineData lineData;

    public ChartPostTask(HeartRateChartLoader heartRateChartLoader, float min, float max, LineData lineData) {
        this.loader = heartRateChartLoader;
        this.minValue = min;
        this.maxValue = max;
        this.lineData = lineData;
    }

    public void run() {
        this.loader.chart.postDelayed(new ChartRefreshTask(this), 200);
    }
}
