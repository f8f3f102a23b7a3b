/*
 * Runs on the UI thread once the sleep heart-rate lines are built. It then defers the chart update
 * by 200 ms through the fragment's main handler, handing itself to ChartUpdateRunnable, which
 * reads the axis range and line data back through its post field.
 */
package app.health.chart;

import com.github.mikephil.charting.data.LineData;

public class ChartPostRunnable implements Runnable {
    public final SleepHeartRateLoader parent;
    public final float minValue;
    public final float maxValue;
    public final LineData lineData;

    public ChartPostRunnable(SleepHeartRateLoader parent, float minValue, float maxValue, LineData lineData) {
        this.parent = parent;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.lineData = lineData;
    }

    @Override
    public void run() {
        FitnessFragment.getMainHandler(parent.loader.host).postDelayed(new ChartUpdateRunnable(this), 200);
    }
}
