/*
 * Makes a line chart visible and assigns its data, then posts an InvalidateChartRunnable on the
 * main looper so the chart is redrawn one second later.
 */
package com.mc.miband1.ui.workouts;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

public class ShowChartRunnable implements Runnable {
    public final LineChart chart;
    public final LineData data;

    public ShowChartRunnable(LoadWorkoutChartsRunnable loader, LineChart chart, LineData data) {
        this.chart = chart;
        this.data = data;
    }

    @Override
    public void run() {
        chart.setVisibility(View.VISIBLE);
        chart.setData(data);
        new Handler(Looper.getMainLooper()).postDelayed(new InvalidateChartRunnable(this), 1000L);
    }
}
