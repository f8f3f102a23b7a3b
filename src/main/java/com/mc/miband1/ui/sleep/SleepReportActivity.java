/*
 * Shows a scrollable report of the last 30 nights, one card per night with its date, sleep
 * quality, total and deep durations, and a chart of sleep phases. reloadData derives a nightly
 * time window from the start and end hours kept in PrefsStore, queries the sleep intervals of each
 * window on a worker thread, and hands the resulting SleepDayItem list to the UI thread. The
 * adapter shares that same list and, on bind, turns every interval into a filled block on a
 * LineChart, with x in minutes since the window start and height set by phase type. The menu time
 * pickers change either hour, store it and run reloadData again.
 */
package com.mc.miband1.ui.sleep;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.mibandlite1.R;

import app.query.SelectQuery;

import app.util.AppUtils;

import app.file.PrefsStore;

import app.text2.TooltipHelper;

import v8.DialogHelper;

import app.tables39.DateAxisFormatter;

import app.tables39.FormattedXAxisRenderer;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepReportActivity extends AppCompatActivity {

    /**
     * Same list instance the adapter reads; it is cleared and refilled only on the UI thread, each
     * time followed by notifyDataSetChanged.
     */
    private List<SleepDayItem> days;
    private SleepReportAdapter adapter;
    /** Incremented on the UI thread by each reloadData call; only the latest load is shown. */
    private int reloadGeneration;

    private int lightSleepColor;
    private int deepSleepColor;
    private int awakeSleepColor;
    private int remSleepColor;
    private int walkingSleepColor;
    private int backgroundCardColor;

    /**
     * Hours of the nightly window; with both at 21 the window spans a whole day ending at that
     * hour. onCreate replaces these defaults with the stored values.
     */
    private int startHour = 21;
    private int endHour = 21;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.util.AppUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_sleep_report);

        startHour = PrefsStore.getInstance().getIntWithDefault(getApplicationContext(), "sleepReportStartHour", 21);
        endHour = PrefsStore.getInstance().getIntWithDefault(getApplicationContext(), "sleepReportEndHour", 21);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.sleep_report_title));

        int colorPrimary = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimary);
        toolbar.setBackgroundColor(colorPrimary);

        lightSleepColor = ContextCompat.getColor(getApplicationContext(), R.color.light_sleep);
        deepSleepColor = ContextCompat.getColor(getApplicationContext(), R.color.deep_sleep);
        awakeSleepColor = ContextCompat.getColor(getApplicationContext(), R.color.awake_sleep);
        remSleepColor = ContextCompat.getColor(getApplicationContext(), R.color.rem_sleep);
        walkingSleepColor = ContextCompat.getColor(getApplicationContext(), R.color.walking_sleep);

        ContextCompat.getColor(getApplicationContext(), R.color.light_sleep_week);
        ContextCompat.getColor(getApplicationContext(), R.color.deep_sleep_week);
        ContextCompat.getColor(getApplicationContext(), R.color.awake_sleep_week);
        ContextCompat.getColor(getApplicationContext(), R.color.walking_sleep_week);
        backgroundCardColor = ContextCompat.getColor(getApplicationContext(), R.color.backgroundCardColor);
        ContextCompat.getColor(getApplicationContext(), R.color.white);

        days = new ArrayList<>();
        // The adapter keeps this reference, not a copy, so later changes to days show up after a
        // notify call.
        adapter = new SleepReportAdapter(this, days);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.home_recycler_divider);
        // The divider is added only when its drawable resolves, inset by 4dp on both sides.
        if (drawable != null) {
            int s_4dp = AppUtils.dpToPx(this, 4);
            InsetDrawable insetDrawable = new InsetDrawable(drawable, s_4dp, 0, s_4dp, 0);
            dividerItemDecoration.setDrawable(insetDrawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        // Loading runs on a worker thread, so the toast is shown before the list fills in.
        Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_LONG).show();
        reloadData();

        // One-time hint: 3 s after launch, a tooltip naming the start and end time settings points
        // at the overflow button. The flag is written at once, so the hint is not scheduled again
        // even if no overflow button was found.
        if (!PrefsStore.getInstance().getBoolean2(this, "3a3e797e-61b4-4b2e-8055-367079e92cae")) {
            toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View menuView = DialogHelper.getInstance().findOverflowButton(toolbar);
                    if (menuView != null)
                        TooltipHelper.show(SleepReportActivity.this, menuView, getString(R.string.setting_sleep_time_start) + "\n" + getString(R.string.setting_sleep_time_end), 3, null);
                }
            }, 3000);
            PrefsStore.getInstance().putBoolean(this, "3a3e797e-61b4-4b2e-8055-367079e92cae", true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sleepreport, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles share, up navigation and the two hour pickers; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_share:
                AppUtils.shareView(findViewById(R.id.recyclerView), SleepReportActivity.this);
                return true;
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_sleep_repeat_start:
                // The picker opens at the current start hour with minute 0; only hourOfDay is kept
                // and the chosen minute is ignored.
                TimePickerDialog timePickerDialogGoal = new TimePickerDialog(this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startHour = hourOfDay;
                        PrefsStore.getInstance().putInt(SleepReportActivity.this.getApplicationContext(), "sleepReportStartHour", startHour);
                        // Reload after storing so the list is rebuilt with the new window.
                        reloadData();
                    }
                }, startHour, 0, DateFormat.is24HourFormat(this));
                timePickerDialogGoal.show();
                return true;
            case R.id.action_sleep_repeat_end:
                TimePickerDialog timePickerDialogGoal2 = new TimePickerDialog(this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endHour = hourOfDay;
                        PrefsStore.getInstance().putInt(SleepReportActivity.this.getApplicationContext(), "sleepReportEndHour", endHour);
                        reloadData();
                    }
                }, endHour, 0, DateFormat.is24HourFormat(this));
                timePickerDialogGoal2.show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One night: its sleep data plus the window bounds in millis used for the query. The adapter
     * uses startTime as the chart's x origin and endTime to pick the date shown.
     */
    class SleepDayItem {
        SleepDayData dayData;
        long startTime;
        long endTime;
        SleepDayItem(SleepDayData dayData, long startTime, long endTime) {
            this.dayData = dayData;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /**
     * Makes the chart a static picture with no touch, drag, zoom, legend or description. Only the
     * bottom x axis is drawn; the left y axis is hidden and starts at 1, above the 0 used for each
     * block's bottom edge.
     */
    private void styleChart(LineChart lineChart) {
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText("");
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setExtraBottomOffset(4);

        lineChart.getLegend().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(1f);

        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Builds one dataset per interval. The line and circles are transparent and the fill is fully
     * opaque, so only a solid block in the phase color shows. Type maps to color as 4 light, 5
     * deep, 7 awake, 8 REM, 11 walking, 9 card background; any other type keeps the library's
     * default fill.
     */
    private LineDataSet createSleepDataSet(ArrayList<Entry> lineEntries, SleepIntervalData sleepIntervalData) {

        // The interval start time in the label keeps each dataset's label distinct.
        LineDataSet lineDataSet = new LineDataSet(lineEntries, "sleep_" + sleepIntervalData.getStartDateTime());

        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setValueTextSize(0f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillAlpha(255);
        lineDataSet.setCircleColor(Color.TRANSPARENT);
        lineDataSet.setHighLightColor(ContextCompat.getColor(getApplicationContext(), R.color.primaryTextHighContrastColor));
        lineDataSet.setColor(Color.TRANSPARENT);
        if (sleepIntervalData.getType() == 4) {
            lineDataSet.setFillColor(lightSleepColor);
        } else if (sleepIntervalData.getType() == 5) {
            lineDataSet.setFillColor(deepSleepColor);
        } else if (sleepIntervalData.getType() == 7) {
            lineDataSet.setFillColor(awakeSleepColor);
        } else if (sleepIntervalData.getType() == 8) {
            lineDataSet.setFillColor(remSleepColor);
        } else if (sleepIntervalData.getType() == 11) {
            lineDataSet.setFillColor(walkingSleepColor);
        } else if (sleepIntervalData.getType() == 9) {
            lineDataSet.setFillColor(backgroundCardColor);
        }
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSet;
    }

    private class SleepReportAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final List<SleepDayItem> days;

        SleepReportAdapter(Context context, List<SleepDayItem> days) {
            inflater = LayoutInflater.from(context);
            this.days = days;
        }

        @Override
       public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.row_sleep_report, parent, false);
            return new SleepRowHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            SleepRowHolder rowHolder = (SleepRowHolder) viewHolder;

            SleepDayItem item = days.get(position);
            List<SleepIntervalData> sleepIntervalDataList = item.dayData.getIntervalsCached(getApplicationContext());
            long startTime = item.startTime;
            long endTime = item.endTime;

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

            // The date shown is the calendar day of the window end: a window from 21:00 Monday to
            // the next evening is listed as Tuesday.
            rowHolder.dateView.setText(SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM).format(AppUtils.startOfDayMillis(endTime)));

            if (userPreferences.isHideSleepQuality()) {
                rowHolder.smileView.setVisibility(View.GONE);
                rowHolder.qualityView.setVisibility(View.GONE);
            } else {
                // Quality icon and total both follow the same preference on whether awake minutes
                // count.
                rowHolder.smileView.setImageResource(item.dayData.getSleepQualityDrawableId(userPreferences.isSleepIncludeAwakeMinutes()));
                rowHolder.qualityView.setText(item.dayData.getSleepQualityText(SleepReportActivity.this));
            }

            rowHolder.deepMinutesView.setText(String.valueOf(app.util.AppUtils.formatDurationText((SleepReportActivity.this), item.dayData.getTotalDeep())));
            rowHolder.totalMinutesView.setText(String.valueOf(app.util.AppUtils.formatDurationText((SleepReportActivity.this), item.dayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()))));
            LineData lineData = new LineData();
            lineData.setDrawValues(false);

            // Width of the x axis in minutes; it stays 0 for a night without intervals, so such a
            // chart has an axis from 0 to 0.
            int minutes = 0;

            if (sleepIntervalDataList.size() > 0) {
                // A 10-hour window gives 36,000,000 ms / 60,000 = 600 minutes.
                long difference = endTime - startTime;
                minutes = (int) (difference / (60 * 1000));
            }

            // Intervals arrive sorted by start. One starting before the end of the last interval
            // processed overlaps it and is skipped, so blocks never stack. The marker also
            // advances on types that draw nothing.
            long previousTimestamp = 0;

            for (SleepIntervalData sleepInterval : sleepIntervalDataList) {

                if (sleepInterval.getStartDateTime() < previousTimestamp)
                    continue;

                ArrayList<Entry> lineEntries = new ArrayList<>();
                // Minute offsets from the window start, truncated: an interval starting 90.5
                // minutes in gets x = 90.
                int startX = (int) ((sleepInterval.getStartDateTime() - startTime) / (60 * 1000));
                int endX = (int) ((sleepInterval.getEndDateTime() - startTime) / (60 * 1000));

                // Each block is four points, up at startX, across, and down at endX, forming a
                // rectangle. Height encodes phase: deep 120, REM 160, and light, awake and walking
                // 200. Other types add no dataset.
                if (sleepInterval.getType() == 5) {
                    lineEntries.add(new Entry(startX, 0, sleepInterval));
                    lineEntries.add(new Entry(startX, 120, sleepInterval));
                    lineEntries.add(new Entry(endX, 120, sleepInterval));
                    lineEntries.add(new Entry(endX, 0, sleepInterval));

                    lineData.addDataSet(createSleepDataSet(lineEntries, sleepInterval));
                } else if (sleepInterval.getType() == 8) {
                    lineEntries.add(new Entry(startX, 0, sleepInterval));
                    lineEntries.add(new Entry(startX, 160, sleepInterval));
                    lineEntries.add(new Entry(endX, 160, sleepInterval));
                    lineEntries.add(new Entry(endX, 0, sleepInterval));

                    lineData.addDataSet(createSleepDataSet(lineEntries, sleepInterval));
                } else if (sleepInterval.getType() == 4) {
                    lineEntries.add(new Entry(startX, 0, sleepInterval));
                    lineEntries.add(new Entry(startX, 200, sleepInterval));
                    lineEntries.add(new Entry(endX, 200, sleepInterval));
                    lineEntries.add(new Entry(endX, 0, sleepInterval));

                    lineData.addDataSet(createSleepDataSet(lineEntries, sleepInterval));
                } else if (sleepInterval.getType() == 7) {
                    lineEntries.add(new Entry(startX, 0, sleepInterval));
                    lineEntries.add(new Entry(startX, 200, sleepInterval));
                    lineEntries.add(new Entry(endX, 200, sleepInterval));
                    lineEntries.add(new Entry(endX, 0, sleepInterval));

                    lineData.addDataSet(createSleepDataSet(lineEntries, sleepInterval));
                } else if (sleepInterval.getType() == 11) {
                    lineEntries.add(new Entry(startX, 0, sleepInterval));
                    lineEntries.add(new Entry(startX, 200, sleepInterval));
                    lineEntries.add(new Entry(endX, 200, sleepInterval));
                    lineEntries.add(new Entry(endX, 0, sleepInterval));

                    lineData.addDataSet(createSleepDataSet(lineEntries, sleepInterval));
                }
                previousTimestamp = sleepInterval.getEndDateTime();
            }
            LineChart lineChart = rowHolder.sleepChart;

            // Styling and axis setup are redone on every bind because holders are recycled between
            // nights with different windows.
            styleChart(lineChart);

            // The formatter gets the window and a unit of 60,000 ms, so it can map minute x values
            // back to clock times.
            DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(SleepReportActivity.this.getApplicationContext(), startTime, endTime, 60 * 1000, true, true, true);
            XAxis xAxis = lineChart.getXAxis();
            // The x range covers exactly the window, 0 to minutes, matching the offsets computed
            // above.
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(minutes);
            // Label count comes from the formatter and is forced, so labels fall at evenly spaced
            // positions.
            xAxis.setLabelCount(dateAxisFormatter.getLabelCount(SleepReportActivity.this.getApplicationContext()), true);
            xAxis.setValueFormatter(dateAxisFormatter);
            FormattedXAxisRenderer xAxisRenderer = new FormattedXAxisRenderer(lineChart.getViewPortHandler(),
                    xAxis, lineChart.getTransformer(YAxis.AxisDependency.LEFT));
            lineChart.setXAxisRenderer(xAxisRenderer);
            // Data is set last, after axis range, formatter and renderer are in place.
            lineChart.setData(lineData);

        }

        @Override
       public long getItemId(int position) {
            // Ids equal positions, which change whenever the list is rebuilt.
            return position;
        }

        @Override
       public int getItemCount() {
            return days.size();
        }

        /**
         * Caches the row's views once per inflated layout so binding does not repeat the lookups.
         */
        public class SleepRowHolder
                extends RecyclerView.ViewHolder {

            public final LineChart sleepChart;
            public final TextView dateView;
            public final ImageView smileView;
            public final TextView qualityView;
            public final TextView totalMinutesView;
            public final TextView deepMinutesView;
            SleepRowHolder(View itemView) {
                super(itemView);
                sleepChart = (LineChart) itemView.findViewById(R.id.sleepDetailsChart);


                dateView = (TextView) itemView.findViewById(R.id.textViewDate);
                smileView = (ImageView) itemView.findViewById(R.id.imageViewSmile);
                qualityView = (TextView) itemView.findViewById(R.id.textViewSleepQualityText);
                totalMinutesView = (TextView) itemView.findViewById(R.id.textViewTotalMinutes);
                deepMinutesView = (TextView) itemView.findViewById(R.id.textViewDeepMinutes);
            }
        }


    }

    /**
     * Empties the list and notifies at once so old nights vanish, then builds 30 nights on a
     * worker thread and adds them on the UI thread.
     */
    private void reloadData() {
        final int generation = ++reloadGeneration;
        days.clear();
        adapter.notifyDataSetChanged();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Both bounds are placed on today at the chosen hours, using the current time.
                long startDateTime = AppUtils.endOfHourMillis(System.currentTimeMillis(), startHour);
                long endDateTime = AppUtils.endOfHourMillis(System.currentTimeMillis(), endHour);
                // An end hour not after the start hour means the night crosses midnight, so the
                // end moves one day on, less one second. With start 21 and end 7, the end goes
                // from today's 7 o'clock bound to tomorrow's; with both at 21 the window is one
                // day long.
                if (endHour <= startHour)
                    endDateTime += 24 * 60 * 60 * 1000 - 1000;
                // The current night is not over yet: start from the previous one
                if (endDateTime > System.currentTimeMillis()) {
                    // If the window's end has not passed yet, the report begins with the night
                    // before, so the newest card is always a finished night.
                    startDateTime -= 24*60*60*1000;
                    endDateTime -= 24*60*60*1000;
                }

                List<SleepDayItem> dayItems = new ArrayList<>();
                // Each pass moves the window back one day, so the list runs from the newest night
                // to the oldest.
                for (int i = 0; i < 30; i++) {
                    // Only intervals lying strictly inside the window match. Ascending start order
                    // is what the adapter's overlap skip depends on.
                    ArrayList<SleepIntervalData> sleepIntervalDataList = ContentProviderDB.queryAllPaged(SleepReportActivity.this, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e", new SelectQuery()
                            .whereGreaterThan("startDateTime", startDateTime).and()
                            .whereLessThan("endDateTime", endDateTime)
                            .orderByAsc("startDateTime"), SleepIntervalData.class);
                    // The night is keyed to the start of the day its window ends on.
                    SleepDayData sleepDayData = new SleepDayData(AppUtils.startOfDayMillis(endDateTime), sleepIntervalDataList);
                    // Called on the worker thread, before the item reaches the adapter, which
                    // later reads intervals through getIntervalsCached during binding.
                    sleepDayData.getSleepDataIntervals(getApplicationContext());
                    SleepDayItem item = new SleepDayItem(sleepDayData, startDateTime, endDateTime);
                    dayItems.add(item);
                    startDateTime -= 24*60*60*1000;
                    endDateTime -= 24*60*60*1000;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread can finish after the activity is gone; in that case the
                        // results are dropped instead of touching the adapter. Results of a load
                        // superseded by a newer reloadData call are dropped too.
                        if (isDestroyed() || generation != reloadGeneration) {
                            return;
                        }
                        days.addAll(dayItems);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }
}
