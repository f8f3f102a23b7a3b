/*
 * Redraws the chart held by a ShowChartRunnable; it is posted one second after that runnable
 * assigns the chart's data.
 */
package com.mc.miband1.ui.workouts;

public class InvalidateChartRunnable implements Runnable {
    public final ShowChartRunnable showChartRunnable;

    public InvalidateChartRunnable(final ShowChartRunnable showChartRunnable) {
        this.showChartRunnable = showChartRunnable;
    }

    @Override
    public void run() {
        this.showChartRunnable.chart.invalidate();
    }
}
