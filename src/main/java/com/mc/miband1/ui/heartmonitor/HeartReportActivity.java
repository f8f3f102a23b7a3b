/*
 * Shows a scrollable report of heart-rate readings for the last 30 days, one row per day, each
 * limited to an hour-of-day window the user picks from the menu. loadData queries the content
 * provider on a background thread and wraps each day's samples in a DaySummary with its stats. It
 * then hands the list to the UI thread, which appends it to the items list that ReportAdapter
 * shares with the activity. The adapter computes one y range across all days so rows share a
 * scale, and each bound row builds its chart through setupChart and a HeartZoneDataSource chosen
 * from user preferences.
 */
package com.mc.miband1.ui.heartmonitor;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.mibandlite1.R;

import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.NumberAxisFormatter;
import app.util.AppUtils;
import app.tables33.HeartMonitorFragment;
import app.tables33.HeartZoneData;
import app.tables33.HeartZoneDataSource;
import app.tables33.RangeChartSource;
import app.tables33.ZoneChartSource;
import locale.LocaleHelper;
import app.file.PrefsStore;
import app.query.SelectQuery;
import app.text2.HeartHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * Activity showing a list (one row per day) of heart rate charts.
 */
public class HeartReportActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Hour-of-day bounds of the daily window, loaded from preferences in onCreate and updated by
     * the time pickers; the background loader and onBindViewHolder both read them at the moment
     * they run.
     */
    public int startHour = 0, endHour = 24;
    /**
     * Same list instance the adapter holds as days, so it is changed only on the UI thread and
     * followed by a notify call.
     */
    public List<DaySummary> items;
    public ReportAdapter adapter;
    private int loadGeneration = 0;

    // -----------------------------------------------------------------------
    // Data carrier
    // -----------------------------------------------------------------------

    public static class DaySummary {
        /**
         * Samples for one window, in the order the query returned them; the same list is later
         * passed to the downsampling step and to the chart.
         */
        public final List<HeartMonitorData> samples;
        public final int maximum, average, minimum;
        /**
         * Window bounds in epoch milliseconds that were used for the query, kept so the row can
         * rebuild its axis range.
         */
        public final long startTime, endTime;

        public DaySummary(List<HeartMonitorData> samples, long startTime, long endTime) {
            this.samples = samples;
            this.startTime = startTime;
            this.endTime = endTime;
            // Stats come from the full sample list, before loadData applies any downsampling, so
            // the row labels reflect every reading in the window; the first three array elements
            // are read as maximum, average and minimum, in that order.
            long[] hrMinMaxAvg = HeartHelper.getInstance().computeStats(samples);
            maximum = (int) hrMinMaxAvg[0];
            average = (int) hrMinMaxAvg[1];
            minimum = (int) hrMinMaxAvg[2];
        }
    }

    // -----------------------------------------------------------------------
    // Activity lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyStoredLocale(this);
        setContentView(R.layout.activity_heart_report);

        // Defaults of 0 and 24 make the window cover the whole day until the user picks other
        // hours.
        startHour = PrefsStore.getInstance().getIntWithDefault(getApplicationContext(), "heartReportStartHour", 0);
        endHour = PrefsStore.getInstance().getIntWithDefault(getApplicationContext(), "heartReportEndHour", 24);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.heart_report_title));

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference rather than a copy.
        items = new ArrayList<>();
        adapter = new ReportAdapter(this, items);

        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Divider
        DividerItemDecoration div = new DividerItemDecoration(rv.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.home_recycler_divider);
        if (drawable != null) {
            // The divider is inset 4 dp on the left and right and is added only when the drawable
            // resource resolves.
            int insets = AppUtils.dpToPx(this, 4.0f);
            div.setDrawable(new InsetDrawable(drawable, insets, 0, insets, 0));
            rv.addItemDecoration(div);
        }

        // Shown up front because rows appear only after the background load has finished.
        Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_LONG).show();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu resource is shared with the sleep report; its repeat start and end items are
        // reused here as the heart window's start and end hours.
        inflater.inflate(R.menu.menu_sleepreport, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:
                AppUtils.shareView(findViewById(R.id.recyclerView), this);
                return true;
            case R.id.action_sleep_repeat_start:
                // The picker opens at the current hour with minutes at 0; the picked minute is
                // ignored, so the window always starts and ends on whole hours.
                new TimePickerDialog(this, R.style.DialogDefaultTheme,
                        (TimePicker view, int hourOfDay, int minute) -> {
                            // The hour is saved before reloading so the next launch reads the same
                            // window back in onCreate.
                            startHour = hourOfDay;
                            PrefsStore.getInstance().putInt(getApplicationContext(), "heartReportStartHour", hourOfDay);
                            loadData();
                        }, startHour, 0, DateFormat.is24HourFormat(this)).show();
                return true;
            case R.id.action_sleep_repeat_end:
                new TimePickerDialog(this, R.style.DialogDefaultTheme,
                        (TimePicker view, int hourOfDay, int minute) -> {
                            endHour = hourOfDay;
                            PrefsStore.getInstance().putInt(getApplicationContext(), "heartReportEndHour", hourOfDay);
                            loadData();
                        }, endHour, 0, DateFormat.is24HourFormat(this)).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // -----------------------------------------------------------------------
    // Data loading (background thread)
    // -----------------------------------------------------------------------

    public final void loadData() {
        // Clearing first empties the screen while the new 30 days load, since results are only
        // appended later on the UI thread.
        items.clear();
        adapter.notifyDataSetChanged();
        final int generation = ++loadGeneration;

        // Load 30 days of heart-rate data and display the most recent days first.
        new Thread(() -> {
            // Today's window bounds are derived from the current time and the chosen hours; each
            // later iteration steps these back one day.
            long start = AppUtils.endOfHourMillis(System.currentTimeMillis(), startHour);
            long end   = AppUtils.endOfHourInclusive(System.currentTimeMillis(), endHour);
            // Range wraps past midnight: extend the end into the next day
            if (endHour <= startHour) end += 86399000L;

            // Example of the wrap above: startHour 22 and endHour 6 push end forward by 86,399,000
            // ms, one day minus one second, so the window runs from evening into the next morning;
            // equal hours also trigger it and give a window of about a day.
            int daysCount = 30;
            List<DaySummary> summaries = new ArrayList<>();
            for (int i = 0; i < daysCount; i++) {
                // Selects samples whose timestamp lies between start and end and whose intensity
                // is greater than 1.
                List<HeartMonitorData> samples = ContentProviderDB.queryAllPaged(getApplicationContext(),
                        "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                        new SelectQuery().whereGreaterThan("timestamp", start).and().whereLessThan("timestamp", end).and().whereGreaterThan("intensity", 1),
                        HeartMonitorData.class);
                // Index 0 is today's window and each later index is one day earlier, so the list
                // is ordered newest first.
                summaries.add(new DaySummary(samples, start, end));
                try {
                    // Any failure while downsampling is printed and the day is still kept with its
                    // already computed stats.
                    HeartMonitorFragment.downsampleHeartData(samples, 200);
                } catch (Exception e) { e.printStackTrace(); }
                // Both bounds move together, so every day uses the same window length and the same
                // wrap decision.
                start -= 24 * DateUtils.HOUR_IN_MILLIS;
                end   -= 24 * DateUtils.HOUR_IN_MILLIS;
            }

            // Results are published on the UI thread because RecyclerView and the shared items
            // list must not be touched from this worker thread.
            runOnUiThread(() -> {
                // If the activity was destroyed or a newer load started while loading, the results
                // are dropped instead of updating a dead adapter or mixing windows.
                if (isDestroyed() || generation != loadGeneration) return;
                items.addAll(summaries);
                // The shared y range must be recomputed before notifying, since onBindViewHolder
                // reads yMin and yMax for every row.
                adapter.computeYRange();
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    // -----------------------------------------------------------------------
    // RecyclerView Adapter
    // -----------------------------------------------------------------------

    public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final List<DaySummary> days;
        public final LayoutInflater inflater;
        public final String avgTitle;
        /**
         * Start values that the first comparison in computeYRange always replaces; rows bound
         * before that call get whatever range was last computed.
         */
        public int yMin = Integer.MAX_VALUE;
        public int yMax = 0;

        public ReportAdapter(Context ctx, List<DaySummary> days) {
            this.inflater = LayoutInflater.from(ctx);
            this.days = days;
            String avgStr = getString(R.string.workout_current_avg_short);
            // Normalizes the label's case, e.g. "AVG" becomes "Avg".
            avgStr = avgStr.substring(0, 1).toUpperCase() + avgStr.substring(1).toLowerCase();
            this.avgTitle = avgStr;
        }

        /**
         * Finds one y range covering all days so rows are drawn on the same scale. Example: daily
         * minimums 55 and 60 with maximums 140 and 120 give yMin = (int)(55 × 0.9) = 49 and yMax =
         * (int)(140 × 1.1) = 154.
         */
        public void computeYRange() {
            yMin = Integer.MAX_VALUE;
            yMax = 0;
            for (DaySummary day : days) {
                // A day with both minimum and maximum at 0 is treated as having no readings and
                // does not widen the range.
                if (day.minimum == 0 && day.maximum == 0) continue;
                yMin = Math.min(yMin, day.minimum);
                yMax = Math.max(yMax, day.maximum);
            }
            // When every day is empty, the range collapses to 0–0 rather than keeping the sentinel
            // value.
            if (yMin == Integer.MAX_VALUE) yMin = 0;
            yMin = (int) (yMin * 0.9);
            yMax = (int) (yMax * 1.1);
        }

        @Override
        public int getItemCount() { return days.size(); }

        /**
         * Ids are positions, so they change whenever the list is reloaded.
         */
        @Override
        public long getItemId(int position) { return position; }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.row_heart_report, parent, false);
            return new ReportViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReportViewHolder vh = (ReportViewHolder) holder;
            DaySummary ds = days.get(position);
            List<HeartMonitorData> samples = ds.samples;

            // The window bounds are rebuilt from the stored times using the current start and end
            // hours, and the chart's x axis counts seconds from this start.
            long start = AppUtils.endOfHourMillis(ds.startTime, startHour);
            long end   = AppUtils.endOfHourInclusive(ds.endTime, endHour);
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

            // The date shown is the start of the day on which the window ends, so a window that
            // wraps past midnight is labelled with the following day.
            vh.dateView.setText(SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM)
                    .format(AppUtils.startOfDayMillis(end)));
            vh.avgTitleView.setText(avgTitle);
            vh.avgView.setText(String.valueOf(ds.average));
            vh.maxView.setText(String.valueOf(ds.maximum));
            vh.minView.setText(String.valueOf(ds.minimum));

            // Build chart data
            final HeartZoneDataSource heartZoneDataSource;
            // Graph type 2 selects HeartZoneData and 3 selects ZoneChartSource; type 1 and any
            // other value use RangeChartSource.
            if (userPreferences.getHeartGraphType() == 1)
                heartZoneDataSource = new RangeChartSource(start);
            else if (userPreferences.getHeartGraphType() == 2)
                heartZoneDataSource = new HeartZoneData(start);
            else if (userPreferences.getHeartGraphType() == 3)
                heartZoneDataSource = new ZoneChartSource(start);
            else
                heartZoneDataSource = new RangeChartSource(start);

            heartZoneDataSource.addData(samples, userPreferences);

            LineChart lc = vh.chart;
            // The tag tells the selection listener in setupChart to build the average, maximum and
            // minimum toast text.
            lc.setTag("average");
            setupChart(lc);

            // setupChart runs first, so its y axis settings are overridden below by the adapter's
            // shared range.
            DateAxisFormatter xAxisFormatter = new DateAxisFormatter(HeartReportActivity.this, start, end, 1000, true, false, false);
            XAxis xAxis = lc.getXAxis();
            xAxis.setLabelCount(xAxisFormatter.getLabelCount(HeartReportActivity.this), true);
            xAxis.setValueFormatter(xAxisFormatter);
            xAxis.setAxisMinimum(0f);
            // X values are seconds from start, so the axis ends just past the window length.
            // Example: a window of 86,399,000 ms gives (86,399,000 + 2,000) / 1000 = 86,401.
            xAxis.setAxisMaximum(((end - start) + 2000) / 1000);
            lc.setXAxisRenderer(new FormattedXAxisRenderer(lc.getViewPortHandler(), xAxis, lc.getTransformer(YAxis.AxisDependency.LEFT)));

            AxisBase yAxis = lc.getAxisLeft();
            // These calls come after setupChart, so the shared range replaces both the
            // preference-based range filter and the zero minimum set there.
            yAxis.setAxisMinimum(yMin);
            yAxis.setAxisMaximum(yMax);

            List<ILineDataSet> dataSets = heartZoneDataSource.createDataSets(HeartReportActivity.this, false);

            // The average line is drawn only when the user enables it; it uses the day's average,
            // so it matches the number in the row's label.
            if (userPreferences.isHeartGraphShowAverageLine()) {
                final String LABEL_AVERAGE = "HeartAvg";
                final int INTENSITY_AVERAGE = ds.average;
                ArrayList<Entry> averageLineValues = new ArrayList<>();
                if (samples.size() > 0) {
                    // Two points at the x positions of the first and last samples give a flat line
                    // across the span of readings; with no samples the data set stays empty. These
                    // entries carry no data object, so selecting them shows no toast.
                    averageLineValues.add(new Entry(heartZoneDataSource.getSecondsFromStart(samples.get(0).getTimestamp()), INTENSITY_AVERAGE));
                    averageLineValues.add(new Entry(heartZoneDataSource.getSecondsFromStart(samples.get(samples.size() - 1).getTimestamp()), INTENSITY_AVERAGE));
                }
                LineDataSet averageLine = new LineDataSet(averageLineValues, LABEL_AVERAGE);
                averageLine.setDrawCircles(false);
                averageLine.setLineWidth(2f);
                averageLine.setColor(ContextCompat.getColor(HeartReportActivity.this, R.color.heartZone5Default));
                // Dashes are 18 long with 12-wide gaps and no phase offset.
                averageLine.enableDashedLine(18, 12, 0);
                dataSets.add(averageLine);
            }

            LineData lineData = new LineData(dataSets);
            lineData.setValueTextSize(9f);
            lineData.setDrawValues(false);

            // If setting the data throws, the error is printed and the row keeps whatever the
            // chart showed before.
            try {
                lc.setData(lineData);
                lc.invalidate();
            } catch (Exception e) { e.printStackTrace(); }
        }

        // ViewHolder --------------------------------------------------------

        public class ReportViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views looked up once from row_heart_report and reused each time the row is rebound.
             */
            public final LineChart chart;
            public final TextView dateView;
            public final TextView avgTitleView;
            public final TextView avgView;
            public final TextView maxView;
            public final TextView minView;

            public ReportViewHolder(View v) {
                super(v);
                chart        = v.findViewById(R.id.heartChart);
                dateView     = v.findViewById(R.id.textViewDate);
                avgTitleView = v.findViewById(R.id.textViewAvgTitle);
                avgView      = v.findViewById(R.id.textViewAvg);
                maxView      = v.findViewById(R.id.textViewMax);
                minView      = v.findViewById(R.id.textViewMin);
            }
        }
    }

    // -----------------------------------------------------------------------
    // Chart configuration
    // -----------------------------------------------------------------------

    public final void setupChart(LineChart lineChart) {
        // Tapping a point whose entry carries a HeartMonitorData shows a toast with its time and
        // value; the chart tag picks between average-style text with optional max and min and a
        // single measured value.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() instanceof HeartMonitorData) {
                    HeartMonitorData heartData = (HeartMonitorData) e.getData();
                    String text = "";
                    if (lineChart.getTag().toString().equals("average")) {
                        text = heartData.getDateTimeShort(HeartReportActivity.this) + " "
                                + getString(R.string.main_heart_monitor_toast_average) + " "
                                + heartData.getIntensity();
                        // Maximum and minimum are appended only when positive, so samples that
                        // lack them show just the average.
                        if (heartData.getIntensityMax() > 0)
                            text += " - " + getString(R.string.maximum) + " " + heartData.getIntensityMax();
                        if (heartData.getIntensityMin() > 0)
                            text += " - " + getString(R.string.minimum) + " " + heartData.getIntensityMin();
                    } else {
                        text = heartData.getDateTimeShort(HeartReportActivity.this) + " "
                                + getString(R.string.main_heart_monitor_toast_measured) + " "
                                + heartData.getIntensity();
                    }
                    Toast.makeText(HeartReportActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected() {}
        });

        // Describes shared chart styling: no description or legend, dragging and scaling enabled
        // but no pinch zoom, and an x axis along the bottom with no grid lines.
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(getString(R.string.loading));
        lineChart.setTouchEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.getLegend().setEnabled(false);
        lineChart.setExtraBottomOffset(4);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // With the range filter on, each configured bound is applied only when greater than 0;
        // with it off, the axis starts at 0. onBindViewHolder overrides both bounds afterwards.
        if (userPreferences != null && userPreferences.isHeartMonitorRangeFilter()) {
            if (userPreferences.getHeartMonitorRangeFilterStart() > 0)
                leftAxis.setAxisMinimum(userPreferences.getHeartMonitorRangeFilterStart());
            if (userPreferences.getHeartMonitorRangeFilterEnd() > 0)
                leftAxis.setAxisMaximum(userPreferences.getHeartMonitorRangeFilterEnd());
        } else {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        // Only the left axis is shown, and it is the one the adapter sets to the shared range.
        lineChart.getAxisRight().setEnabled(false);
    }
}
