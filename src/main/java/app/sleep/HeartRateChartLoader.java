/*
 * Builds the per-day sleep heart-rate chart. For each sleep day it asks ContentProviderDB for
 * heart figures and keeps the positive average and minimum values as line entries, using the day's
 * position as x. It then styles two line data sets and picks which to show from user preferences.
 * The chosen LineData and its value bounds go to the fragment's activity through runOnUiThread as
 * a ChartPostTask, which later posts a ChartRefreshTask that fills the shared chart and
 * combinedData. Nothing is posted when no day has a positive value or the fragment has no
 * activity.
 */
package app.sleep;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HeartRateChartLoader implements Runnable {

    public final SleepFragment fragment;
    /**
     * Iterated in order; each element is cast to SleepDayData, and its position becomes the x
     * value.
     */
    public final List sleepDays;
    /**
     * Only its size is read, to scale the value-label text.
     */
    public final List dayList;
    public final CombinedChart chart;
    /**
     * Shared with ChartRefreshTask, which puts the new line data into it and sets it on the chart.
     */
    public final CombinedData combinedData;

    public HeartRateChartLoader(SleepFragment fragment, List sleepDays, List dayList, CombinedChart chart, CombinedData combinedData) {
        this.fragment = fragment;
        this.sleepDays = sleepDays;
        this.dayList = dayList;
        this.chart = chart;
        this.combinedData = combinedData;
    }

    public void run() {
        ArrayList<Entry> avgEntries = new ArrayList<>();
        ArrayList<Entry> minEntries = new ArrayList<>();
        try {
            Iterator it = this.sleepDays.iterator();
            // maxFloor stays 0 and serves as the lower bound for the maxima.
            float maxFloor = 0.0f;
            // X position of the current day. It advances for every day, including days with no
            // readings, so gaps keep their slot.
            int i = 0;
            // Initialize min/max trackers to extreme values
            float minAvg = Float.MAX_VALUE;
            float minHr = Float.MAX_VALUE;
            float maxAvg = 0.0f;
            float maxHr = 0.0f;
            while (it.hasNext()) {
                SleepDayData day = (SleepDayData) it.next();
                Bundle bundle = new Bundle();
                bundle.putParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", day);
                Bundle providerResult = ContentProviderDB.callWithRetry(this.fragment.getContext(), ContentProviderDB.contentUri, "d40cdba5-7519-45c5-a4c1-c4eb6f89a3ee", null, bundle);
                // Starts as zeros, so a null provider result leaves both readings at 0 and the day
                // adds no points.
                int[] heartValues = new int[3];
                if (providerResult != null) {
                    heartValues = providerResult.getIntArray("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                }
                int avgHeartRate = heartValues[1]; // average heart rate (sleep)
                int minHeartRate = heartValues[2]; // minimum heart rate (sleep)
                // Only positive readings become points and update the bounds; e.g. a day with
                // average 0 and minimum 48 adds a point only to the minimum line.
                if (avgHeartRate > 0) {
                    float avgValue = (float) avgHeartRate;
                    avgEntries.add(new Entry((float) i, avgValue));
                    maxAvg = Math.max(maxAvg, avgValue);
                    minAvg = Math.min(minAvg, avgValue);
                }
                if (minHeartRate > 0) {
                    float minValue = (float) minHeartRate;
                    minEntries.add(new Entry((float) i, minValue));
                    // maxHr and minHr track only the range of the minimum-rate line, not of all
                    // heart values.
                    maxHr = Math.max(maxHr, minValue);
                    minHr = Math.min(minHr, minValue);
                }
                i++;
            }
            LineDataSet averageSet = new LineDataSet(avgEntries, this.fragment.getString(R.string.main_sleep_export_column_avg_heart_rate_sleep));
            averageSet.setColors(new int[]{ContextCompat.getColor(this.fragment.getContext(), R.color.heart)});
            averageSet.setLineWidth(2.5f);
            averageSet.setCircleColor(ContextCompat.getColor(this.fragment.getContext(), R.color.heart));
            averageSet.setCircleRadius(5.0f);
            averageSet.setFillColor(ContextCompat.getColor(this.fragment.getContext(), R.color.heart));
            averageSet.setDrawValues(true);
            // Label text shrinks as more days are shown: up to 7 days use 14, up to 15 use 9, and
            // more use 6; e.g. 10 days give 9.
            if (this.dayList.size() <= 7) {
                averageSet.setValueTextSize(14.0f);
            } else if (this.dayList.size() <= 15) {
                averageSet.setValueTextSize(9.0f);
            } else {
                averageSet.setValueTextSize(6.0f);
            }
            averageSet.setValueTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.sleep_days_heart_value));
            // Both sets plot on the right axis, whose bounds ChartRefreshTask sets from the values
            // computed here.
            averageSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            averageSet.setHighlightEnabled(false);
            LineDataSet minSet = new LineDataSet(minEntries, this.fragment.getString(R.string.main_sleep_export_column_min_heart_rate_sleep));
            minSet.setColors(new int[]{ContextCompat.getColor(this.fragment.getContext(), R.color.weightBg)});
            minSet.setLineWidth(2.5f);
            minSet.setCircleColor(ContextCompat.getColor(this.fragment.getContext(), R.color.weightBg));
            minSet.setCircleRadius(5.0f);
            minSet.setFillColor(ContextCompat.getColor(this.fragment.getContext(), R.color.weightBg));
            minSet.setDrawValues(true);
            if (this.dayList.size() <= 7) {
                minSet.setValueTextSize(14.0f);
            } else if (this.dayList.size() <= 15) {
                minSet.setValueTextSize(9.0f);
            } else {
                minSet.setValueTextSize(6.0f);
            }
            minSet.setValueTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.sleep_days_heart_value));
            minSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            minSet.setHighlightEnabled(false);
            // When neither line has a point, nothing is posted and the chart keeps its earlier
            // data.
            if (avgEntries.size() > 0 || minEntries.size() > 0) {
                LineData lineData = new LineData();
                UserPreferences userPreferences = UserPreferences.getInstance(this.fragment.getContext());
                if (!userPreferences.isSleepGraphDayHeartDisable()) {
                    lineData.addDataSet(averageSet);
                    // With the average line shown, its own range becomes the starting bounds.
                    minAvg = Math.min(Float.MAX_VALUE, minAvg);
                    maxAvg = Math.max(maxFloor, maxAvg);
                } else {
                    // Hiding the average line resets the bounds, so only the minimum line, when
                    // enabled, sets them.
                    minAvg = Float.MAX_VALUE;
                    maxAvg = maxFloor;
                }
                // The minimum line widens the bounds to cover its range; e.g. averages 55–70 and
                // minimums 48–60 give bounds of 48 and 70.
                if (userPreferences.isSleepGraphDayHeartMin()) {
                    lineData.addDataSet(minSet);
                    minAvg = Math.min(minAvg, minHr);
                    maxAvg = Math.max(maxAvg, maxHr);
                }
                // getActivity returns null once the fragment is detached, and in that case the
                // result is dropped.
                Activity lifecycleActivity = this.fragment.getActivity();
                if (lifecycleActivity != null) {
                    lifecycleActivity.runOnUiThread(new ChartPostTask(this, minAvg, maxAvg, lineData));
                }
            }
        } catch (Exception e) {
        }
    }
}
