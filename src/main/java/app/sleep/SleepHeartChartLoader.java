/*
 * Builds the heart-rate line, its min and max markers and optional SpO2 datasets for the
 * sleep-details chart of one sleep day, off the UI thread. It reads heart and SpO2 samples from
 * SleepDayData and switches to interval averages when the averaged-graph preference is on. It then
 * computes summary stats, shifts heart values by labelAdjust and sets up the right axis and
 * renderer. The finished datasets and summary numbers go to HeartRateViewUpdater on the UI thread.
 * Every x value is in seconds from startTime.
 */
package app.sleep;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import app.spo2.edit.Spo2ChartData;
import app.text2.HeartHelper;
import app.text2.Spo2Stats;
import app.tables39.LineValueRenderer;
import app.util.AppUtils;
import app.util.FallbackList;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.Spo2Data;
import com.mc.mibandlite1.R;

import java.util.List;

public class SleepHeartChartLoader implements Runnable {
    public final SleepFragment fragment;
    public final Context context;
    public final SleepDayData sleepDayData;
    /**
     * These interval bounds go to the averaged heart and SpO2 getters when the averaged-graph
     * preference is on.
     */
    public final List intervals;
    /**
     * This is the x origin of the chart; endTime is used only to place the closing point in
     * averaged mode.
     */
    public final long startTime;
    public final long endTime;
    public final LineChart chart;
    public final LineData lineData;

    public SleepHeartChartLoader(SleepFragment fragment, Context context, SleepDayData sleepDayData, List intervals, long startTime, long endTime, LineChart chart, LineData lineData) {
        this.fragment = fragment;
        this.context = context;
        this.sleepDayData = sleepDayData;
        this.intervals = intervals;
        this.startTime = startTime;
        this.endTime = endTime;
        this.chart = chart;
        this.lineData = lineData;
    }

    @Override
    public void run() {
        List<Entry> lineEntries = new FallbackList<>(new Entry());

        List<Entry> heartMinMax = new FallbackList<>(new Entry());

        try {
            UserPreferences userPreferences = UserPreferences.getInstance(this.context);

            List<HeartMonitorData> items = sleepDayData.getSleepHeartData(context, UserPreferences.getInstance(fragment.getContext()).getIdleAlertConfig());

            List<Spo2Data> itemsSpo2 = sleepDayData.getSleepSpo2Data(context, null);

            // In averaged mode the raw samples are replaced by one value per interval, so the
            // stats below come from the averages.
            if (userPreferences != null && userPreferences.isSleepGraphDetailsHeartAvgMode()) {
                items = sleepDayData.getSleepAvgIntervalsHeartData(context, intervals, UserPreferences.getInstance(context).getIdleAlertConfig());
            }

            // The result is read by index: 0, 1 and 2 are max, average and min; 3 and 4 are the
            // timestamps of the min and the max.
            long[] heartStats = HeartHelper.getInstance().computeStats(items);

            int maxHeart = (int) heartStats[0];
            int avgHeart = (int) heartStats[1];
            int minHeart = (int) heartStats[2];

            int labelAdjust;

            // labelAdjust shifts every plotted heart value down, and the right-axis formatter adds
            // it back so the labels show real bpm. With SpO2 samples the shift is -30, which lifts
            // the curve by 30. Otherwise a minimum of 62 gives a shift of 22, so 62 plots at 40.
            // The Math.max keeps this shift from going negative.
            if (itemsSpo2.size() > 0) {
                labelAdjust = -30;
            } else {
                labelAdjust = Math.max(0, minHeart - 40);
            }

            // Markers are added only when the maximum is positive. The two entries are ordered by
            // timestamp because line datasets expect their entries sorted by x.
            if (maxHeart > 0) {

                long tsMin = heartStats[3];

                long tsMax = heartStats[4];

                HeartMonitorData hdMin = new HeartMonitorData(tsMin, minHeart);

                HeartMonitorData hdMax = new HeartMonitorData(tsMax, maxHeart);

                if (tsMin < tsMax) {
                    // A min sample taken 90,000 ms after startTime gives x 90, and its y is the
                    // bpm minus labelAdjust.
                    heartMinMax.add(new Entry((int) ((hdMin.getTimestamp() - startTime) / 1000), minHeart - labelAdjust, hdMin));
                    heartMinMax.add(new Entry((int) ((hdMax.getTimestamp() - startTime) / 1000), maxHeart - labelAdjust, hdMax));
                } else {
                    heartMinMax.add(new Entry((int) ((hdMax.getTimestamp() - startTime) / 1000), maxHeart - labelAdjust, hdMax));
                    heartMinMax.add(new Entry((int) ((hdMin.getTimestamp() - startTime) / 1000), minHeart - labelAdjust, hdMin));
                }
            }

            // These track raw, unshifted bpm for the renderer. With no samples, minVisibleY stays
            // Integer.MAX_VALUE and maxVisibleY stays 0.
            int minVisibleY = Integer.MAX_VALUE;
            int maxVisibleY = 0;

            for (HeartMonitorData data : items) {
                float y = (float) (data.getIntensity() - labelAdjust);
                minVisibleY = Math.min(minVisibleY, data.getIntensity());
                maxVisibleY = Math.max(maxVisibleY, data.getIntensity());
                int x = (int) ((data.getTimestamp() - startTime) / 1000);
                lineEntries.add(new Entry(x, y, data));
            }

            // Averaged mode pads the line with copies of the first and last values at x 0 and at
            // the window end, so the line spans the full window. An 8-hour window ends at x 28800.
            if (userPreferences != null && userPreferences.isSleepGraphDetailsHeartAvgMode() && lineEntries.size() > 0) {
                lineEntries.add(0, new Entry(0, lineEntries.get(0).getY(), lineEntries.get(0).getData()));
                lineEntries.add(new Entry((endTime - startTime) / 1000, lineEntries.get(lineEntries.size() - 1).getY(), lineEntries.get(lineEntries.size() - 1).getData()));
            }

            LineDataSet itemsLine = new LineDataSet(lineEntries, "SleepHeart");

            itemsLine.setCubicIntensity(0.2f);

            itemsLine.setDrawCircles(false);
            itemsLine.setLineWidth(1.9f);
            itemsLine.setCircleRadius(1.1f);

            itemsLine.setCircleColor(fragment.whiteColor);

            itemsLine.setColor(SleepFragment.redColor);
            itemsLine.setFillColor(SleepFragment.redColor);
            itemsLine.setFillAlpha(240);
            itemsLine.setDrawFilled(false);
            itemsLine.setDrawHorizontalHighlightIndicator(true);
            itemsLine.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

            itemsLine.setValueTextSize(10);
            itemsLine.setValueTextColor(ContextCompat.getColor(context, R.color.sleep_heart_value));
            itemsLine.setDrawValues(false);

            itemsLine.setAxisDependency(YAxis.AxisDependency.RIGHT);

            // The axis maximum is taken from the unshifted maximum: 100 bpm gives 140.
            chart.getAxisRight().setAxisMaximum(maxHeart * 1.4f);

            // The formatter adds labelAdjust back, so with labelAdjust 22 an axis value of 40 is
            // labelled 62. labelAdjust is assigned once in each branch, which keeps it effectively
            // final and capturable here.
            chart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return String.valueOf((int) (value + labelAdjust));
                }
            });

            // The marker dataset draws a transparent, zero-width line, so only its circles and
            // value labels show. Highlighting is disabled so that touches select the heart line.
            LineDataSet itemsLineHeartMinMAx = new LineDataSet(heartMinMax, "SleepHeartMinMax");

            itemsLineHeartMinMAx.setDrawCircles(true);
            itemsLineHeartMinMAx.setLineWidth(0);
            itemsLineHeartMinMAx.setCircleRadius(2.1f);
            itemsLineHeartMinMAx.setCircleColor(fragment.whiteColor);

            itemsLineHeartMinMAx.setColor(Color.TRANSPARENT);
            itemsLineHeartMinMAx.setDrawFilled(false);
            itemsLineHeartMinMAx.setHighlightEnabled(false);


            itemsLineHeartMinMAx.setValueTextSize(10);
            itemsLineHeartMinMAx.setValueTextColor(ContextCompat.getColor(context, R.color.sleep_heart_value));
            itemsLineHeartMinMAx.setDrawValues(true);
            itemsLineHeartMinMAx.setAxisDependency(YAxis.AxisDependency.RIGHT);

            // The renderer is configured only when the chart uses LineValueRenderer, and it
            // receives the raw heart range found above along with one more than the current
            // dataset count.
            if (chart.getRenderer() instanceof LineValueRenderer) {
                ((LineValueRenderer) chart.getRenderer()).configure(lineData.getDataSetCount() + 1, true, false, minVisibleY, maxVisibleY, AppUtils.dpToPx(context, 14f), 0, true, true);
            }

            int spo2Avg = 0, spo2Max = 0, spo2Min = 0;

            List<ILineDataSet> lineDataSetsSpo2 = null;

            // SpO2 summary and datasets need more than two samples. With one or two samples,
            // labelAdjust is still -30, while the SpO2 values stay 0 and the dataset list stays
            // null.
            if (itemsSpo2.size() > 2) {
                long[] spo2Data = Spo2Stats.getInstance().calculateSummary(itemsSpo2);

                spo2Max = (int) spo2Data[0];
                spo2Avg = (int) spo2Data[1];
                spo2Min = (int) spo2Data[2];

                // The average is stored before any switch to interval averages, so it reflects the
                // raw SpO2 samples.
                sleepDayData.updateSpo2Avg(context, spo2Avg);

                if (userPreferences != null && userPreferences.isSleepGraphDetailsHeartAvgMode()) {
                    itemsSpo2 = sleepDayData.getSleepAvgIntervalsSpo2Data(context, intervals, UserPreferences.getInstance(context).getIdleAlertConfig());
                }

                Spo2ChartData spo2ChartData = new Spo2ChartData(startTime, 1, 50);

                spo2ChartData.addData(itemsSpo2);

                lineDataSetsSpo2 = spo2ChartData.createDataSets(context, false);

                for (ILineDataSet dataSet : lineDataSetsSpo2) {
                    if (dataSet instanceof LineDataSet) {

                        LineDataSet lineDataSet = (LineDataSet) dataSet;
                        lineDataSet.setFillAlpha(255);
                        // SpO2 sets go on the left axis and heart on the right, so each keeps its
                        // own scale.
                        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

                    }
                }
            }
            // When the fragment is detached the results are dropped. Any exception above also ends
            // the task without updating the chart.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new HeartRateViewUpdater(this, itemsLine, itemsLineHeartMinMAx, lineDataSetsSpo2, maxHeart, avgHeart, minHeart, spo2Avg, spo2Max, spo2Min));
            }
        } catch (Exception ex) {
        }
    }
}
