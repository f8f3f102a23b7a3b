/*
 * Adds heart-rate lines to the sleep chart. For each sleep day, one content-provider call returns
 * an int array whose second value is an average and whose third is a minimum. Positive values
 * become points at the day's x index, and their extremes are tracked. Preferences decide which of
 * the two lines enter the LineData, and so which ranges set the axis. The result reaches the UI
 * thread through ChartPostRunnable, which later writes it into the CombinedData shared with
 * SleepChartLoader.
 */
package app.health.chart;

import android.app.Activity;
import android.os.Bundle;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.text2.SafeRunnable;

public class SleepHeartRateLoader extends SafeRunnable {
    public final SleepChartLoader loader;
    public final List<SleepDayData> sleepDays;
    public final CombinedData combinedData;

    public SleepHeartRateLoader(SleepChartLoader loader, List<SleepDayData> sleepDays, CombinedData combinedData) {
        this.loader = loader;
        this.sleepDays = sleepDays;
        this.combinedData = combinedData;
    }

    @Override
    public void execute() {
        ArrayList<Entry> avgHeartRateList = new ArrayList<>();
        ArrayList<Entry> minHeartRateList = new ArrayList<>();

        // Any exception, whether from the provider call or from reading the returned array, ends
        // the run and leaves the chart as it was.
        try {
            Bundle args;
            // position follows the index in sleepDays, so the line points stay aligned with that
            // list even when a day yields no value.
            int position = 0;
            float maxAverage = 0;
            // The extremes start at 0 and Float.MAX_VALUE, so the first positive value replaces
            // both.
            float minAverage = Float.MAX_VALUE;

            float maxMinimum = 0;
            float minMinimum = Float.MAX_VALUE;
            for (SleepDayData sleepDayData : sleepDays) {
                args = new Bundle();
                args.putParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", sleepDayData);
                Bundle bundleRes = ContentProviderDB.callWithRetry(loader.host.getContext(), ContentProviderDB.contentUri,
                        "d40cdba5-7519-45c5-a4c1-c4eb6f89a3ee", null, args);
                // A null result counts as all zeros and yields no point for that day.
                int[] minAverageMax = new int[]{0, 0, 0};
                if (bundleRes != null) {
                    minAverageMax = bundleRes.getIntArray("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                }
                int avg = minAverageMax[1];
                int min = minAverageMax[2];
                // Zero or negative values are left out, so the lines skip those days and the axis
                // range ignores them.
                if (avg > 0) {
                    avgHeartRateList.add(new Entry(position, avg));
                    maxAverage = Math.max(maxAverage, avg);
                    minAverage = Math.min(minAverage, avg);
                }
                if (min > 0) {
                    minHeartRateList.add(new Entry(position, min));
                    maxMinimum = Math.max(maxMinimum, min);
                    minMinimum = Math.min(minMinimum, min);
                }
                position++;
            }

            LineDataSet heartAvgDataSet = new LineDataSet(avgHeartRateList, this.loader.host.getString(R.string.main_sleep_export_column_avg_heart_rate_sleep));
            heartAvgDataSet.setColors(ContextCompat.getColor(this.loader.host.getContext(), R.color.heart));
            heartAvgDataSet.setLineWidth(3.5f);
            heartAvgDataSet.setCircleColor(ContextCompat.getColor(this.loader.host.getContext(), R.color.heart));
            heartAvgDataSet.setCircleRadius(6f);
            heartAvgDataSet.setFillColor(ContextCompat.getColor(this.loader.host.getContext(), R.color.heart));
            heartAvgDataSet.setDrawValues(true);
            heartAvgDataSet.setValueTextSize(11);
            heartAvgDataSet.setValueTextColor(ContextCompat.getColor(this.loader.host.getContext(), R.color.sleep_days_heart_value));
            heartAvgDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            heartAvgDataSet.setHighlightEnabled(false);

            LineDataSet heartMinDataSet = new LineDataSet(minHeartRateList, this.loader.host.getString(R.string.main_sleep_export_column_min_heart_rate_sleep));
            heartMinDataSet.setColors(ContextCompat.getColor(this.loader.host.getContext(), R.color.weightBg));
            heartMinDataSet.setLineWidth(3.5f);
            heartMinDataSet.setCircleColor(ContextCompat.getColor(this.loader.host.getContext(), R.color.weightBg));
            heartMinDataSet.setCircleRadius(6f);
            heartMinDataSet.setFillColor(ContextCompat.getColor(this.loader.host.getContext(), R.color.weightBg));
            heartMinDataSet.setDrawValues(true);
            heartMinDataSet.setValueTextSize(11);
            heartMinDataSet.setValueTextColor(ContextCompat.getColor(this.loader.host.getContext(), R.color.sleep_days_heart_value));
            heartMinDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            heartMinDataSet.setHighlightEnabled(false);
            // Nothing is posted when neither list has a point, so the chart keeps its earlier
            // data.
            if (avgHeartRateList.size() > 0 || minHeartRateList.size() > 0) {
                LineData lineData = new LineData();
                UserPreferences userPreferences = UserPreferences.getInstance(loader.host.getContext());
                // The axis range widens only by the lines actually added. With averages 52..60,
                // minimums 48..55 and both lines on, it becomes 48..60.
                float localMinAxis = Float.MAX_VALUE;
                float localMaxAxis = 0;
                // The average line is added unless isSleepGraphDayHeartDisable is set; the minimum
                // line is added only when isSleepGraphDayHeartMin is set.
                if (!userPreferences.isSleepGraphDayHeartDisable()) {
                    lineData.addDataSet(heartAvgDataSet);
                    localMinAxis = Math.min(localMinAxis, minAverage);
                    localMaxAxis = Math.max(localMaxAxis, maxAverage);
                }
                if (userPreferences.isSleepGraphDayHeartMin()) {
                    lineData.addDataSet(heartMinDataSet);
                    localMinAxis = Math.min(localMinAxis, minMinimum);
                    localMaxAxis = Math.max(localMaxAxis, maxMinimum);
                }
                // getActivity returns null once the fragment has left its activity, and in that
                // case the update is dropped.
                Activity activity = loader.host.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(
                            new ChartPostRunnable(this, localMinAxis, localMaxAxis, lineData)
                    );
                }
            }

        } catch (Exception ignored) {

        }

    }
}
