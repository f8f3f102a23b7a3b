/*
 * Binds sleep days to list rows, and each row shows a date, a heart-rate line chart and max,
 * average and min figures. getView styles and clears the row's chart and tags it with the day. It
 * then starts a thread that loads the day's samples, computes the stats and calls populateChart,
 * which places samples into chart entries by minute. Chart data and stats reach the UI through the
 * weakly held activity, and each update checks the chart's tag first so a recycled row does not
 * show an older day's results.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import app.text2.HeartHelper;
import app.tables6.AppVerifier;
import app.tables39.DateAxisFormatter;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SleepChartAdapter extends ArrayAdapter<SleepDayData> {

    /**
     * colorRed is used for the chart line and fill and colorAccent for the circles; both are
     * static and shared by every adapter instance.
     */
    public static int colorRed = Color.parseColor("#F44336");
    public static int colorAccent = Color.parseColor("#FF1744");
    /**
     * This is the same list handed to the superclass; getItem and getView read it directly.
     */
    public final List<SleepDayData> items;
    public final int layoutResource;
    /**
     * The activity is held weakly so rows and background threads do not keep it alive; once the
     * reference is cleared, UI updates are dropped and sharing does nothing.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * May be null; every use checks it first.
     */
    public final SleepLightFragment.SleepLightListener callback;

    public SleepChartAdapter(Context context, int resource, List<SleepDayData> items, Activity activity, SleepLightFragment.SleepLightListener callback) {
        super(context, resource, items);
        this.items = items;
        this.layoutResource = resource;
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    /**
     * Static accessor that DialogActionListener uses to reach the activity for sharing.
     */
    public static WeakReference<Activity> getActivityRef(SleepChartAdapter adapter) {
        return adapter.activityRef;
    }

    @Override
    public SleepDayData getItem(int position) {
        return items.get(position);
    }

    /**
     * Applies tap handling and axis settings to a chart. getView calls it on every bind, so a
     * recycled chart gets a fresh listener each time.
     */
    public final void styleChart(Context context, LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // When AppVerifier's refreshIfDue result equals this table entry, a tap only shows
                // the pro_only message and no heart value.
                if (AppVerifier.getInstance().refreshIfDue(getContext()) == AppVerifier.primaryTable[107]) {
                    if (callback != null)
                        callback.showMessage(context.getString(R.string.pro_only), -1);
                    return;
                }

                // populateChart stores each HeartMonitorData sample as its entry's data, so this
                // cast holds for those entries; an entry without data is ignored.
                HeartMonitorData data = (HeartMonitorData) e.getData();
                if (data == null) return;
                if (callback != null)
                    callback.showMessage(data.getTime(getContext()) + " - " + data.getIntensity() + " " + context.getString(R.string.heart_bpm), 0);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.no_data_found));
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        // Each axis is shown or hidden depending on whether refreshIfDue matches a different
        // primaryTable entry; both y axes start at zero.
        if (AppVerifier.getInstance().refreshIfDue(context) == AppVerifier.primaryTable[127])
            xAxis.setEnabled(false);
        else {
            xAxis.setEnabled(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        }

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        if (AppVerifier.getInstance().refreshIfDue(context) == AppVerifier.primaryTable[117])
            leftAxis.setEnabled(false);
        else {
            leftAxis.setEnabled(true);
        }

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        if (AppVerifier.getInstance().refreshIfDue(context) == AppVerifier.primaryTable[0])
            rightAxis.setEnabled(false);
        else {
            rightAxis.setEnabled(true);
        }
    }

    /**
     * Turns a day's heart samples into one chart line and hands it to the UI thread. With more
     * than 10 samples the x range runs from the first sample's timestamp to the last one's;
     * otherwise it is the sleep day's own start and end. Null or empty input returns at once and
     * leaves the chart as getView cleared it.
     */
    public final void populateChart(LineChart lineChart, SleepDayData sleepDayData, List<HeartMonitorData> heartMonitorDataList) {
        if (heartMonitorDataList == null || heartMonitorDataList.size() == 0) return;

        long start = sleepDayData.getStartDateTime();
        long end = sleepDayData.getEndDateTime();
        if (heartMonitorDataList.size() > 10) {
            start = heartMonitorDataList.get(0).getTimestamp();
            end = heartMonitorDataList.get(heartMonitorDataList.size() - 1).getTimestamp();
        }

        ArrayList<Entry> values = new ArrayList<>();
        try {
            // j starts past every sample timestamped before start, counted over the whole list.
            // The stepping loop then runs in one-minute steps from 0 to end - start + 60000, so a
            // three-minute range gives five steps.
            int j = 0;
            for (int i = 0; i < heartMonitorDataList.size(); i++) {
                if (heartMonitorDataList.get(i).getTimestamp() < start) j++;
            }
            // step through the range one minute at a time, taking at most one sample per step
            for (int i = 0; i <= (end - start + 60000); i += 60000) {
                // A sample is taken when its timestamp is no later than two minutes past this
                // step's start, and that test also covers the one-minute window test. Example with
                // start 0 and samples at 30 s, 45 s and 150 s: step 0 takes 30 s, step 60 s takes
                // 45 s and step 120 s takes 150 s. The x index is whole minutes after start, so
                // the first two samples land on 0 and the third on 2.
                if (heartMonitorDataList.size() > j && (((heartMonitorDataList.get(j).getTimestamp() >= start + i) && (heartMonitorDataList.get(j).getTimestamp() <= start + i + 60000)) || heartMonitorDataList.get(j).getTimestamp() <= start + i + 2 * 60000)) {
                    float rate = heartMonitorDataList.get(j).getIntensity();
                    int index = (int) ((heartMonitorDataList.get(j).getTimestamp() - start) / (60 * 1000));

                    values.add(new Entry(index, rate, heartMonitorDataList.get(j)));
                    j++;
                }
            }
        } catch (Exception e) {
            // If building the entries fails, the failure is reported and the entries collected so
            // far are still charted.
            AppUtils.reportThrowable(e);
        }

        // The formatter gets the same start and end, and the 60000 ms step, that the entry x
        // values are based on; it also supplies the forced x label count.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(getContext(), start, end, 60000);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(dateAxisFormatter.computeLabelCount(getContext(), true), true);
        xAxis.setValueFormatter(dateAxisFormatter);

        LineDataSet dataSet;

        // create a dataset
        dataSet = new LineDataSet(values, "NightHeart");
        dataSet.setCubicIntensity(0.1f);
        dataSet.setDrawCircles(false);

        dataSet.setLineWidth(1.4f);
        dataSet.setCircleRadius(1.6f);
        dataSet.setCircleColor(colorAccent);
        dataSet.setColor(colorRed);
        dataSet.setFillColor(colorRed);
        dataSet.setFillAlpha(180);
        dataSet.setDrawFilled(true);
        dataSet.setDrawHorizontalHighlightIndicator(true);
        dataSet.setHighLightColor(Color.WHITE);

        // create a data object with the data sets
        LineData data = new LineData(dataSet);
        data.setValueTextSize(9f);
        data.setDrawValues(false);


        // The chart is only changed on the UI thread; if the activity is gone, the built data is
        // dropped.
        Activity activity = activityRef.get();
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Object boundDay = lineChart.getTag(R.id.sleep_heart_chart);
                    // Skips the update when the chart has since been tagged with another day; an
                    // untagged chart still accepts the data.
                    if (boundDay != null && boundDay != sleepDayData) return;
                    // set data
                    lineChart.setData(data);

                    lineChart.invalidate();
                }
            });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row is reused as is. Its chart is restyled, cleared and refilled below.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);

        try {
            final SleepDayData sleepDayData = items.get(position);

            TextView textView = (TextView) view.findViewById(R.id.sleepDate);
            textView.setText(String.valueOf(sleepDayData.getDateShort(getContext())));

            final LineChart chart;
            chart = (LineChart) view.findViewById(R.id.sleep_heart_chart);
            styleChart(getContext(), chart);
            // clear removes the previous day's data, and the tag is set right after so late
            // results for the old day fail the tag checks.
            chart.clear();
            chart.setTag(R.id.sleep_heart_chart, sleepDayData);

            final View finalView = view;
            // Sample loading and stats run off the UI thread; a new thread starts on every bind,
            // including a rebind of the same position.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<HeartMonitorData> nightHeartData = sleepDayData.getSleepHeartData(getContext(), UserPreferences.getInstance(getContext()).getIdleAlertConfig());
                    // Indexes 0, 1 and 2 of the stats are read as the max, average and min shown
                    // in the row.
                    final long[] nightHeartStats = HeartHelper.getInstance().computeStats(nightHeartData);
                    final int heartMaxRate = (int) nightHeartStats[0];
                    final int heartAvgRate = (int) nightHeartStats[1];
                    final int heartMinRate = (int) nightHeartStats[2];
                    populateChart(chart, sleepDayData, nightHeartData);

                    Activity activity = activityRef.get();
                    if (activity != null)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This check is stricter than the one in populateChart: the stats
                                // are written only while the chart is tagged with this exact day.
                                if (chart.getTag(R.id.sleep_heart_chart) != sleepDayData) return;
                                // When refreshIfDue matches this table entry, all three fields
                                // show the pro_only text instead of the rates.
                                if (AppVerifier.getInstance().refreshIfDue(getContext()) == AppVerifier.primaryTable[10]) {
                                    ((TextView) finalView.findViewById(R.id.textViewHeartMaxRateValue)).setText(getContext().getString(R.string.pro_only));
                                    ((TextView) finalView.findViewById(R.id.textViewHeartAvgRateValue)).setText(getContext().getString(R.string.pro_only));
                                    ((TextView) finalView.findViewById(R.id.textViewHeartMinRateValue)).setText(getContext().getString(R.string.pro_only));
                                } else {
                                    ((TextView) finalView.findViewById(R.id.textViewHeartMaxRateValue)).setText(String.valueOf(heartMaxRate + " " + getContext().getString(R.string.heart_bpm)));
                                    ((TextView) finalView.findViewById(R.id.textViewHeartAvgRateValue)).setText(String.valueOf(heartAvgRate + " " + getContext().getString(R.string.heart_bpm)));
                                    ((TextView) finalView.findViewById(R.id.textViewHeartMinRateValue)).setText(String.valueOf(heartMinRate + " " + getContext().getString(R.string.heart_bpm)));
                                }
                            }
                        });
                }
            });

            thread.start();

            // A new click listener on each bind ties the row to its current day and replaces any
            // listener from an earlier use of the recycled view.
            view.setOnClickListener(new ItemClickListener(this, sleepDayData, view));
        } catch (Exception ex) {

        }

        return view;
    }
}
