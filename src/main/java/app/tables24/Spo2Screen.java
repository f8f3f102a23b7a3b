/*
 * Turns stored SpO2 readings into statistics pages. The load methods fill dayData (seven days of
 * the selected week), weekData (each week row of its month) and monthData (twelve months of its
 * year) with one DailyStat per slot, and loadSamples fills samples with one day's raw readings.
 * The bind, setup and show methods only read these fields, so the matching load must run first.
 * Bars, average lines and summary rows come from the aggregates, while the detail page draws
 * samples as a trend line, a four-zone pie and a deletable list. Deletions and the settings
 * screen's result both end in host.refresh().
 */
package app.tables24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.ui.stress.StressSettingsActivity;
import com.mc.mibandlite1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.IndexedValueFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables39.RoundedBarRenderer;
import app.query.SelectQuery;
import androidx.core.content.ContextCompat;
import app.spo2.edit.Spo2ChartData;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.Refreshable;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import app.util.AppUtils;
import stats.DailyStat;

/**
 * SpO2 (blood oxygen) data screen.
 */
public class Spo2Screen extends ChartPageBase {

    /**
     * Receives refresh() after a reading is deleted or the settings screen returns; other classes
     * reach it through getHost.
     */
    public final Refreshable host;

    /**
     * Seven entries, one per day from the week's first day; the day chart's x index equals the
     * list index.
     */
    public List<DailyStat> dayData;
    /**
     * One entry per week row of the selected month, in order; the first and last rows may reach
     * into the neighbouring month.
     */
    public List<DailyStat> weekData;
    /**
     * Twelve entries, January first, for the selected date's year.
     */
    public List<DailyStat> monthData;
    /**
     * Raw readings of the selected day in ascending time; showTrendChart may append one extra
     * reading, and showSamplesList shows a reversed copy.
     */
    public List<Spo2Data> samples;

    public Spo2Screen(Refreshable host) {
        this.host = host;
    }

    /**
     * Static accessor used by DeleteConfirmListener to reach the host through a RowsRunnable's
     * screen reference.
     */
    public static Refreshable getHost(Spo2Screen screen) {
        return screen.host;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public boolean hasData() {
        return true;
    }

    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Milliseconds per x unit on the trend chart: timestamp differences are divided by this, so a
     * reading 90 000 ms after the first lands at x = 90.
     */
    public int getInterval() {
        return 1000;
    }

    @Override
    public void onStartDateSet(Context context, Calendar selectedDay) {
        // Replaced rather than appended to, so a reload never mixes old and new days.
        dayData = new ArrayList<>();
        // Starts from the first day of the week containing selectedDay, so the seven slots cover
        // the whole week whichever weekday was picked.
        long dayTimestamp = AppUtils.startOfWeekMillis(selectedDay.getTimeInMillis());
        for (int i = 0; i < 7; i++) {
            // The window is rebuilt from the current dayTimestamp each pass, bounding the query to
            // that calendar day.
            long dayStart = AppUtils.startOfDayMillis(dayTimestamp);
            long dayEnd = AppUtils.endOfDayMillis(dayTimestamp);
            // Query rule shared by every load here: timestamps strictly inside the window, only
            // values above 1, oldest first, with the same fixed identifier string as the other
            // queries.
            List<Spo2Data> stats =
                    ContentProviderDB.queryAllPaged(
                            context,
                            "769f2a05-9ccb-4983-bd11-30ea9a219fab",
                            new SelectQuery()
                                    .whereGreaterThan("timestamp", dayStart)
                                    .and()
                                    .whereLessThan("timestamp", dayEnd)
                                    .and()
                                    .whereGreaterThan("value", 1)
                                    .orderByAsc("timestamp"),
                            Spo2Data.class);
            // Added even when stats is empty, so the list always has seven entries and chart
            // positions stay aligned with weekdays.
            dayData.add(Spo2Data.buildDayData(context, dayStart, stats));
            // Steps one calendar day from this day's start, so 23- and 25-hour days still land on
            // the next date; the next pass normalises it to that day's start and end.
            dayTimestamp = AppUtils.nextTimeOfDayMillis(dayStart, 0, 0, 0);
        }
    }

    @Override
    public void onDateChanged(Context context, Calendar selectedDay) {
        weekData = new ArrayList<>();
        // Cloned so moving through the weeks never changes the caller's selectedDay.
        Calendar cal = (Calendar) selectedDay.clone();
        // Number of week rows the month spans under this calendar's week rules, typically 4 to 6;
        // one DailyStat is built per row.
        int nrMaxWeeks = cal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // Moves to the month's first week row, which may begin in the previous month.
        cal.set(Calendar.WEEK_OF_MONTH, 1);
        for (int i = 1; i <= nrMaxWeeks; i++) {
            Calendar startCal = (Calendar) cal.clone();
            // Snaps to the calendar's first weekday so every window begins on a week boundary.
            startCal.set(Calendar.DAY_OF_WEEK, startCal.getFirstDayOfWeek());
            long dayStart = AppUtils.setToStartOfDay(startCal);
            // Seven days after the week start; the query's upper bound is the start of the day
            // after the seventh day.
            startCal.add(Calendar.DAY_OF_YEAR, 7);
            long dayEnd = AppUtils.setToStartOfDay(startCal);
            List<Spo2Data> stats =
                    ContentProviderDB.queryAllPaged(
                            context,
                            "769f2a05-9ccb-4983-bd11-30ea9a219fab",
                            new SelectQuery()
                                    .whereGreaterThan("timestamp", dayStart)
                                    .and()
                                    .whereLessThan("timestamp", dayEnd)
                                    .and()
                                    .whereGreaterThan("value", 1)
                                    .orderByAsc("timestamp"),
                            Spo2Data.class);
            weekData.add(Spo2Data.buildDayData(context, dayStart, stats));
            // add() carries into month and year fields, so stepping one week at a time works
            // across month and year ends.
            cal.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    @Override
    public void onEndDateSet(Context context, Calendar endDate) {
        monthData = new ArrayList<>();
        // Cloned because the loop advances this calendar month by month.
        Calendar cal = (Calendar) endDate.clone();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        // Forces January of the same year, so the twelve slots cover the whole year whichever
        // month endDate fell in.
        cal.set(Calendar.MONTH, 0);
        for (int i = 0; i < 12; i++) {
            // startCal is the same object as cal, not a copy, so the month advance at the end of
            // the loop also moves the next window; endCal is a real copy.
            Calendar startCal = cal;
            Calendar endCal = (Calendar) startCal.clone();
            // First day of the next month with the time fields kept, so the window covers the
            // month's last day, e.g. February 29th in a leap year.
            endCal.add(Calendar.MONTH, 1);
            List<Spo2Data> stats =
                    ContentProviderDB.queryAllPaged(
                            context,
                            "769f2a05-9ccb-4983-bd11-30ea9a219fab",
                            new SelectQuery()
                                    .whereGreaterThan("timestamp", startCal.getTimeInMillis())
                                    .and()
                                    .whereLessThan("timestamp", endCal.getTimeInMillis())
                                    .and()
                                    .whereGreaterThan("value", 1)
                                    .orderByAsc("timestamp"),
                            Spo2Data.class);
            monthData.add(Spo2Data.buildDayData(context, startCal.getTimeInMillis(), stats));
            cal.add(Calendar.MONTH, 1);
        }
    }

    @Override
    public void onawayTimestampSelected(Context context, long selectedDay) {
        // One day of raw readings with the same filter as the aggregates, ascending so the first
        // and last elements give the trend chart's time span.
        samples =
                ContentProviderDB.queryAllPaged(
                        context,
                        "769f2a05-9ccb-4983-bd11-30ea9a219fab",
                        new SelectQuery()
                                .whereGreaterThan("timestamp", AppUtils.startOfDayMillis(selectedDay))
                                .and()
                                .whereLessThan("timestamp", AppUtils.endOfDayMillis(selectedDay))
                                .and()
                                .whereGreaterThan("value", 1)
                                .orderByAsc("timestamp"),
                        Spo2Data.class);
    }

    @Override
    public void prepareChart(Context context, final CombinedChart c) {
        // post queues this on the chart's thread to run after this method, clearing any selection
        // carried over from earlier data.
        c.post(new Runnable() {
            @Override
            public void run() {
                c.highlightValues(null);
            }
        });
        // Bars and line points are collected separately but share one x counter.
        List<BarEntry> entries = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();

        Calendar today = GregorianCalendar.getInstance();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int x = 0;
        // x is the position in dayData, so bar x, line x and the axis range all use list indices,
        // not timestamps.
        for (DailyStat stat : dayData) {
            today.setTimeInMillis(stat.getTimestamp());

            // Only days with a positive average get a line point, so days without readings leave a
            // gap instead of dropping the line to zero.
            if (stat.getAverage() > 0) {
                lineEntries.add(new Entry(x, (float) stat.getAverage()));
            }

            BarEntry e;
            // Empty days still get a bar of five zeros so later days keep their x position.
            if (stat.isEmpty()) {
                e = new BarEntry(x, new float[]{0f, 0f, 0f, 0f, 0f}, stat);
            } else {
                // Five stacked segments from getSpo2BarX; their order matches the five colours set
                // below.
                float[] values = Spo2Data.getSpo2BarX(stat);
                e = new BarEntry(x, values, stat);
            }

            // The DailyStat rides on the entry so the tap listener from setupDayChart can read its
            // timestamp.
            e.setData(stat);
            entries.add(e);
            x++;
        }

        LineDataSet set = new LineDataSet(lineEntries, context.getString(R.string.average));
        BarDataSet set2 = new BarDataSet(entries, context.getString(R.string.spo2));

        // One colour per stack segment in order; the first segment uses the background colour, so
        // it blends into the chart behind the coloured segments above it.
        set2.setColors(ContextCompat.getColor(context, R.color.background),
                ContextCompat.getColor(context, R.color.weight_result_red),
                ContextCompat.getColor(context, R.color.weight_result_yellow),
                ContextCompat.getColor(context, R.color.weight_result_green),
                ContextCompat.getColor(context, R.color.weight_result_bluelight));

        // Bar value labels stay on for the day chart and go through the formatter below.
        set2.setValueTextSize(12f);
        set2.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        set.setColors(new int[]{ContextCompat.getColor(context, R.color.steps)});
        set.setLineWidth(4f);
        set.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        set.setCircleRadius(6f);
        set.setFillColor(ContextCompat.getColor(context, R.color.steps));
        // Line points cannot be highlighted; only bar entries carry a DailyStat for the tap
        // listener.
        set.setHighlightEnabled(false);

        BarData barData = new BarData(set2);
        // Bars take 0.6 of each one-unit slot, leaving 0.4 between neighbours.
        barData.setBarWidth(0.6f);

        LineData lineData = new LineData(set);

        CombinedData combinedData = new CombinedData();

        // For a stacked bar, a segment's label is the running sum of its own and all lower
        // segments, i.e. its top edge: yVals {85, 5, 4, 3, 2} label 85, 90, 94, 97, 99 from bottom
        // to top. The int accumulator truncates each addition. A sum of 0 gives an empty label, so
        // all-zero bars show nothing; any other entry shows its value truncated to int.
        IValueFormatter valueFormatter = new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int valueIndex, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof BarEntry) {
                    float[] values = ((BarEntry) entry).getYVals();
                    if (values.length >= valueIndex) {
                        int val = 0;
                        for (int i = 0; i <= valueIndex; i++) {
                            val += values[i];
                        }
                        if (val == 0) {
                            return "";
                        }
                        return String.valueOf(val);
                    }
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        };

        // The axis runs from -0.4 (two thirds of the bar width) to size minus 0.3, e.g. -0.4 to
        // 6.7 for seven days, so the outer bars are not cut off at the chart edges.
        c.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        c.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2f);

        // One BarData and one LineData; CombinedChart's default draw order paints the line over
        // the bars.
        combinedData.setData(barData);
        combinedData.setData(lineData);

        // Set after both setData calls so the formatter reaches the bar and the line data.
        combinedData.setValueFormatter(valueFormatter);

        c.setData(combinedData);

        RoundedBarRenderer barRenderer = new RoundedBarRenderer(c, c.getAnimator(), c.getViewPortHandler(), 100, true, true);
        barRenderer.attachToCombinedChart();
        // postInvalidate schedules the redraw on the UI thread and may be called from any thread.
        c.postInvalidate();

    }

    /**
     * Same construction as bindDayChart, over weekData with one bar per week row.
     */
    @Override
    public void setupAxes(Context context, final CombinedChart c) {
        c.post(new Runnable() {
            @Override
            public void run() {
                c.highlightValues(null);
            }
        });
        List<BarEntry> entries = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();

        Calendar today = GregorianCalendar.getInstance();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int x = 0;
        for (DailyStat stat : weekData) {
            today.setTimeInMillis(stat.getTimestamp());

            if (stat.getAverage() > 0) {
                lineEntries.add(new Entry(x, (float) stat.getAverage()));
            }

            BarEntry e;
            if (stat.isEmpty()) {
                e = new BarEntry(x, new float[]{0f, 0f, 0f, 0f, 0f}, stat);
            } else {
                float[] values = Spo2Data.getSpo2BarX(stat);
                e = new BarEntry(x, values, stat);
            }

            e.setData(stat);
            entries.add(e);
            x++;
        }

        LineDataSet set = new LineDataSet(lineEntries, context.getString(R.string.average));
        BarDataSet set2 = new BarDataSet(entries, context.getString(R.string.spo2));

        set2.setColors(ContextCompat.getColor(context, R.color.background),
                ContextCompat.getColor(context, R.color.weight_result_red),
                ContextCompat.getColor(context, R.color.weight_result_yellow),
                ContextCompat.getColor(context, R.color.weight_result_green),
                ContextCompat.getColor(context, R.color.weight_result_bluelight));

        set2.setValueTextSize(12f);
        set2.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        // Unlike the day chart, bar labels are off here, so only the average line shows numbers.
        set2.setDrawValues(false);

        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        set.setColors(new int[]{ContextCompat.getColor(context, R.color.steps)});
        set.setLineWidth(4f);
        set.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        set.setCircleRadius(6f);
        set.setFillColor(ContextCompat.getColor(context, R.color.steps));
        set.setHighlightEnabled(false);

        BarData barData = new BarData(set2);
        barData.setBarWidth(0.6f);

        LineData lineData = new LineData(set);

        CombinedData combinedData = new CombinedData();

        IValueFormatter valueFormatter = new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int valueIndex, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Only segments 0, 1 and 3 get running sums here; segments 2 and 4 fall through to
                // the plain truncated value.
                if (entry instanceof BarEntry && (valueIndex == 0 || valueIndex == 1 || valueIndex == 3)) {
                    float[] values = ((BarEntry) entry).getYVals();
                    if (values.length >= valueIndex) {
                        int val = 0;
                        for (int i = 0; i <= valueIndex; i++) {
                            val += values[i];
                        }
                        if (val == 0) {
                            return "";
                        }
                        return String.valueOf(val);
                    }
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        };

        c.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        c.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2f);

        combinedData.setData(barData);
        combinedData.setData(lineData);

        combinedData.setValueFormatter(valueFormatter);

        c.setData(combinedData);

        RoundedBarRenderer barRenderer = new RoundedBarRenderer(c, c.getAnimator(), c.getViewPortHandler(), 100, true, true);
        barRenderer.attachToCombinedChart();
        c.postInvalidate();
    }

    /**
     * Same construction as bindWeekChart, over monthData with one bar per month.
     */
    @Override
    public void clearChart(Context context, final CombinedChart c) {
        c.post(new Runnable() {
            @Override
            public void run() {
                c.highlightValues(null);
            }
        });
        List<BarEntry> entries = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();

        Calendar today = GregorianCalendar.getInstance();

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int x = 0;
        for (DailyStat stat : monthData) {
            today.setTimeInMillis(stat.getTimestamp());
            // Months starting after now are dropped, so x counts only past and current months;
            // viewing the current year in its fifth month yields five bars.
            if (today.getTimeInMillis() > System.currentTimeMillis()) {
                continue;
            }

            if (stat.getAverage() > 0) {
                lineEntries.add(new Entry(x, (float) stat.getAverage()));
            }

            BarEntry e;
            if (stat.isEmpty()) {
                e = new BarEntry(x, new float[]{0f, 0f, 0f, 0f, 0f}, stat);
            } else {
                float[] values = Spo2Data.getSpo2BarX(stat);
                e = new BarEntry(x, values, stat);
            }

            e.setData(stat);
            entries.add(e);
            x++;
        }

        LineDataSet set = new LineDataSet(lineEntries, context.getString(R.string.average));
        BarDataSet set2 = new BarDataSet(entries, context.getString(R.string.spo2));

        set2.setColors(ContextCompat.getColor(context, R.color.background),
                ContextCompat.getColor(context, R.color.weight_result_red),
                ContextCompat.getColor(context, R.color.weight_result_yellow),
                ContextCompat.getColor(context, R.color.weight_result_green),
                ContextCompat.getColor(context, R.color.weight_result_bluelight));

        set2.setValueTextSize(12f);
        set2.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        set2.setDrawValues(false);

        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        set.setColors(new int[]{ContextCompat.getColor(context, R.color.steps)});
        set.setLineWidth(4f);
        set.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        set.setCircleRadius(6f);
        set.setFillColor(ContextCompat.getColor(context, R.color.steps));
        set.setHighlightEnabled(false);

        BarData barData = new BarData(set2);
        barData.setBarWidth(0.6f);

        LineData lineData = new LineData(set);

        CombinedData combinedData = new CombinedData();

        IValueFormatter valueFormatter = new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int valueIndex, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof BarEntry && (valueIndex == 0 || valueIndex == 1 || valueIndex == 3)) {
                    float[] values = ((BarEntry) entry).getYVals();
                    if (values.length >= valueIndex) {
                        int val = 0;
                        for (int i = 0; i <= valueIndex; i++) {
                            val += values[i];
                        }
                        if (val == 0) {
                            return "";
                        }
                        return String.valueOf(val);
                    }
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        };

        c.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        // entries.size() is the number of months kept, which can be fewer than twelve.
        c.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2f);

        combinedData.setData(barData);
        combinedData.setData(lineData);

        combinedData.setValueFormatter(valueFormatter);

        c.setData(combinedData);

        RoundedBarRenderer barRenderer = new RoundedBarRenderer(c, c.getAnimator(), c.getViewPortHandler(), 100, true, true);
        barRenderer.attachToCombinedChart();
        c.postInvalidate();
    }

    /**
     * Wires the day chart once: a tap on a bar opens that day unless it has no readings, the left
     * axis starts at 75, and the legend and right axis are hidden.
     */
    @Override
    public void refreshChart(Context context, final WeekStatsFragment fragment, final CombinedChart c) {
        c.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // Only entries carrying a DailyStat react; the average line's entries are created
                // without data.
                if (e.getData() instanceof DailyStat) {
                    DailyStat stat = (DailyStat) e.getData();
                    // Empty slots ignore taps, so no empty day can be opened from the chart.
                    if (stat.isEmpty()) {
                        return;
                    }
                    fragment.getListener().onDayNext(stat.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        c.getDescription().setEnabled(false);
        // Shown until a bind call supplies data.
        c.setNoDataText(context.getString(R.string.loading));
        c.setTouchEnabled(true);
        // With pinch zoom off, drag and scale still work but the x and y axes scale separately.
        c.setPinchZoom(false);
        c.setDragDecelerationFrictionCoef(0.9f);
        c.setDragEnabled(true);
        c.setScaleEnabled(true);
        c.setDrawGridBackground(false);
        c.setHighlightPerDragEnabled(true);

        Legend legend = c.getLegend();
        legend.setEnabled(false);

        // Extra space below the bottom axis labels.
        c.setExtraBottomOffset(4f);

        XAxis xAxis = c.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxisPosition.BOTTOM);

        YAxis leftAxis = c.getAxisLeft();
        // Fixed floor at 75 so bars and the average line use the upper part of the SpO2 range.
        leftAxis.setAxisMinimum(75f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        // Whole-number axis labels, zero decimals.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = c.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Same setup as setupDayChart; a tap on a non-empty week bar calls openWeek with that stat's
     * timestamp.
     */
    @Override
    public void updateSummary(Context context, final MonthNavigator navigator, final CombinedChart c) {
        c.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat stat = (DailyStat) e.getData();
                    if (stat.isEmpty()) {
                        return;
                    }
                    navigator.getListener().onDayPrevious(stat.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        c.getDescription().setEnabled(false);
        c.setNoDataText(context.getString(R.string.loading));
        c.setTouchEnabled(true);
        c.setPinchZoom(false);
        c.setDragDecelerationFrictionCoef(0.9f);
        c.setDragEnabled(true);
        c.setScaleEnabled(true);
        c.setDrawGridBackground(false);
        c.setHighlightPerDragEnabled(true);

        Legend legend = c.getLegend();
        legend.setEnabled(false);

        c.setExtraBottomOffset(4f);

        XAxis xAxis = c.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxisPosition.BOTTOM);

        YAxis leftAxis = c.getAxisLeft();
        leftAxis.setAxisMinimum(75f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = c.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Same setup as setupDayChart; a tap on a non-empty month bar calls openMonth with that stat's
     * timestamp.
     */
    @Override
    public void updateChartData(Context context, final YearStatsFragment fragment, final CombinedChart c) {
        c.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat stat = (DailyStat) e.getData();
                    if (stat.isEmpty()) {
                        return;
                    }
                    fragment.getListener().onDaySelected(stat.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        c.getDescription().setEnabled(false);
        c.setNoDataText(context.getString(R.string.loading));
        c.setTouchEnabled(true);
        c.setPinchZoom(false);
        c.setDragDecelerationFrictionCoef(0.9f);
        c.setDragEnabled(true);
        c.setScaleEnabled(true);
        c.setDrawGridBackground(false);
        c.setHighlightPerDragEnabled(true);

        Legend legend = c.getLegend();
        legend.setEnabled(false);

        c.setExtraBottomOffset(4f);

        XAxis xAxis = c.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxisPosition.BOTTOM);

        YAxis leftAxis = c.getAxisLeft();
        leftAxis.setAxisMinimum(75f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = c.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Rebuilds the day list on the container's thread: one row per non-empty day with its label,
     * min to max range plus Spo2Data.getText for the max, change from the previous day and the
     * rounded average. Tapping a row opens that day.
     */
    @Override
    public void attachSummaryViews(final Context context, final WeekStatsFragment fragment, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                // Cleared first so repeated calls replace rows instead of stacking duplicates.
                container.removeAllViews();

                for (int i = 0; i < dayData.size(); i++) {
                    final DailyStat stat = dayData.get(i);
                    if (stat.isEmpty()) {
                        continue;
                    }
                    View row = View.inflate(context, R.layout.list_row_week_info, null);
                    ((TextView) row.findViewById(R.id.textViewDate)).setText(stat.formatLabel(context));

                    ((TextView) row.findViewById(R.id.textViewValue)).setText(
                            stat.getMinRounded() + " - " +
                                    stat.getMaxRounded() + "%" +
                                    " " + Spo2Data.getText(context, stat.getMaxRounded()));

                    TextView gain = ((TextView) row.findViewById(R.id.textViewGain));
                    gain.setText("");

                    // The first entry keeps an empty change label; others compare with the entry
                    // at i - 1 only when that entry has readings.
                    if (i > 0 && !dayData.get(i - 1).isEmpty()) {
                        // Change relative to the current average, not the previous one: averages
                        // of 96 now and 94 before give (96 - 94) / 96 ≈ 0.0208, passed on as 2.08.
                        double delta = (1.0d * (stat.getAverage() - dayData.get(i - 1).getAverage()) / stat.getAverage());
                        gain.setText(AppUtils.formatDeltaWithUnit(100d * delta, "%"));
                        // Any drop is red; no change or a rise is green.
                        if (delta < 0) {
                            gain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            gain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    Glide.with(context).load(R.drawable.average).into((ImageView) row.findViewById(R.id.imageViewInfo1));
                    ((TextView) row.findViewById(R.id.textViewInfo1)).setText(String.valueOf(stat.getAverageRounded()));

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.getListener().onDayNext(stat.getTimestamp());
                        }
                    });

                    container.addView(row);
                }
            }
        });
    }

    /**
     * Same row layout as showDayRows over weekData, with a date-range label and a tap that opens
     * the week.
     */
    @Override
    public void addDetailViews(Context context, final MonthNavigator navigator, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();

                Calendar cal = GregorianCalendar.getInstance();

                // Short month names in the default locale; one formatter and one builder are
                // reused for every row.
                SimpleDateFormat format = new SimpleDateFormat("MMM");
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < weekData.size(); i++) {
                    final DailyStat stat = weekData.get(i);
                    if (stat.isEmpty()) {
                        continue;
                    }
                    View row = View.inflate(context, R.layout.list_row_week_info, null);
                    // Date
                    cal.setTimeInMillis(stat.getTimestamp());
                    // Snaps the stat's timestamp to the first weekday, then six days are added
                    // below, so the label spans the whole week.
                    cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                    int day1 = cal.get(Calendar.DAY_OF_MONTH);
                    String month1 = format.format(cal.getTime());
                    sb.setLength(0);

                    cal.add(Calendar.DATE, 6);
                    String month2 = format.format(cal.getTime());

                    // The month is printed once when both ends share it, as in "5 - 11 Mar", and
                    // on both ends otherwise, as in "28 Jan - 3 Feb".
                    sb.append(String.valueOf(day1)).
                            append(month1.equals(month2) ? "" : " " + month1).
                            append(" - ").
                            append(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))).
                            append(" ").
                            append(month2);

                    ((TextView) row.findViewById(R.id.textViewDate)).setText(sb.toString());

                    ((TextView) row.findViewById(R.id.textViewValue)).setText(
                            stat.getMinRounded() + " - " +
                                    stat.getMaxRounded() + "%" +
                                    " " + Spo2Data.getText(context, stat.getMaxRounded()));

                    TextView gain = ((TextView) row.findViewById(R.id.textViewGain));
                    gain.setText("");

                    if (i > 0 && !weekData.get(i - 1).isEmpty()) {
                        double delta = (1.0d * (stat.getAverage() - weekData.get(i - 1).getAverage()) / stat.getAverage());
                        gain.setText(AppUtils.formatDeltaWithUnit(100d * delta, "%"));
                        if (delta < 0) {
                            gain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            gain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    Glide.with(context).load(R.drawable.average).into((ImageView) row.findViewById(R.id.imageViewInfo1));
                    ((TextView) row.findViewById(R.id.textViewInfo1)).setText(String.valueOf(stat.getAverageRounded()));

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigator.getListener().onDayPrevious(stat.getTimestamp());
                        }
                    });

                    container.addView(row);
                }
            }
        });
    }

    /**
     * Same row layout as showDayRows over monthData, labelled by month and opening the month on
     * tap.
     */
    @Override
    public void attachItemViews(final Context context, final YearStatsFragment fragment, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();

                Calendar cal = GregorianCalendar.getInstance();

                // Full month name followed by the four-digit year, in the default locale.
                SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");

                for (int i = 0; i < monthData.size(); i++) {
                    final DailyStat stat = monthData.get(i);
                    if (stat.isEmpty()) {
                        continue;
                    }
                    View row = View.inflate(context, R.layout.list_row_week_info, null);
                    // Date
                    cal.setTimeInMillis(stat.getTimestamp());
                    ((TextView) row.findViewById(R.id.textViewDate)).setText(format.format(cal.getTime()));

                    ((TextView) row.findViewById(R.id.textViewValue)).setText(
                            stat.getMinRounded() + " - " +
                                    stat.getMaxRounded() + "%" +
                                    " " + Spo2Data.getText(context, stat.getMaxRounded()));

                    TextView gain = ((TextView) row.findViewById(R.id.textViewGain));
                    gain.setText("");

                    if (i > 0 && !monthData.get(i - 1).isEmpty()) {
                        double delta = (1.0d * (stat.getAverage() - monthData.get(i - 1).getAverage()) / stat.getAverage());
                        gain.setText(AppUtils.formatDeltaWithUnit(100d * delta, "%"));
                        if (delta < 0) {
                            gain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            gain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    Glide.with(context).load(R.drawable.average).into((ImageView) row.findViewById(R.id.imageViewInfo1));
                    ((TextView) row.findViewById(R.id.textViewInfo1)).setText(String.valueOf(stat.getAverageRounded()));

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.getListener().onDaySelected(stat.getTimestamp());
                        }
                    });

                    container.addView(row);
                }
            }
        });
    }

    /**
     * Draws one day's samples on the trend line chart and fills the zone panel; with no samples it
     * only hides the data container.
     */
    @Override
    public void onLineChartReady(Context context, View view, LineChart chart) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // With no readings the container is hidden on the UI thread and nothing is bound; the
        // chart keeps whatever it showed before.
        if (samples.size() == 0) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.findViewById(R.id.containerData).setVisibility(View.GONE);
                }
            });

            return;
        }

        // A single reading is duplicated one minute later (60 000 ms) with the same value so the
        // line has two points to join; this changes samples itself.
        if (samples.size() == 1) {
            Spo2Data src = samples.get(0);
            samples.add(Spo2Data.makeSpo2Manual(src.getTimestamp() + 60000L, src.getValue()));
        }

        // Shown again, since an earlier empty day may have hidden it.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.containerData).setVisibility(View.VISIBLE);
            }
        });

        List<Entry> entries = new ArrayList<>();

        long firstTimestamp = 0;
        long lastTimestamp = 0;

        if (samples.size() > 0) {
            firstTimestamp = samples.get(0).getTimestamp();
            lastTimestamp = samples.get(samples.size() - 1).getTimestamp();
        }

        int interval = getInterval();

        int x = 0;
        for (Spo2Data stat : samples) {
            // x is seconds since the first reading, e.g. a reading 150 000 ms after it gets x =
            // 150.
            x = (int) ((stat.getTimestamp() - firstTimestamp) / interval);
            int y = stat.getValue();
            entries.add(new Entry(x, y, stat));
            int pct = stat.getValue();
        }

        // Turns x values back into times from firstTimestamp and the interval; the axis label
        // count comes from the same formatter.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(context, firstTimestamp, lastTimestamp, interval, true, false, false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelCount(dateAxisFormatter.getLabelCount(context), true);
        xAxis.setValueFormatter(dateAxisFormatter);

        chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));

        // Spo2ChartData, built from firstTimestamp and samples, supplies the data sets that are
        // drawn.
        Spo2ChartData chartData = new Spo2ChartData(firstTimestamp);

        chartData.addData(samples);

        List<ILineDataSet> dataSets = chartData.createDataSets(context, false);

        LineData mData = new LineData(dataSets);

        mData.setValueTextSize(9f);
        // Per-point value labels are off for the trend line.
        mData.setDrawValues(false);

        long seconds = (lastTimestamp - firstTimestamp) / (10L * 60000L);

        // The pie and min, average and max figures come from the same samples.
        bindZoneStats(context, view);

        final float ratio = ((float) 0) / 2f;
        // Data is set on the chart's thread; fitScreen clears any earlier zoom, and a zoom factor
        // of 1 leaves the scale unchanged.
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.setData(mData);
                chart.fitScreen();
                chart.zoom(1f, 1f, ratio, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());
                chart.invalidate();
            }
        });
    }

    /**
     * Donut style for the zone pie: percent values, no slice labels or legend, a white translucent
     * ring slightly wider than the hole (61 vs 58 percent of the radius), and touch rotation.
     */
    public final void setupZonesPie(Context context, PieChart chart) {
        chart.setDrawEntryLabels(false);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(ContextCompat.getColor(context, R.color.backgroundCardColor));

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Computes zone percentages and summary figures from samples and shows them in the pie and
     * text views under root.
     */
    public final void bindZoneStats(Context context, final View root) {
        // Four zone percentages in the same order as the labels and colours below; slot i of data,
        // states and colors must stay aligned.
        int[] data = Spo2Data.getZonesPerc(samples);
        // Index 0 is the maximum, 1 the average and 2 the minimum, each cast to int for display.
        long[] stats = Spo2Data.getStats(samples);

        int maxValue = (int) stats[0];
        int averageValue = (int) stats[1];
        int minValue = (int) stats[2];
        long hypoxicTime = stats[3];
        long moderateZone2Time = stats[4];

        final List<String> states = new ArrayList<>();

        states.add(context.getString(R.string.bmi_zone2_title));
        states.add(context.getString(R.string.stress_mild));
        states.add(context.getString(R.string.stress_moderate));
        states.add(context.getString(R.string.hypoxic));

        List<PieEntry> entries = new ArrayList<>();

        // Exactly four slices, one per zone, in label order.
        for (int i = 0; i < 4; i++) {
            entries.add(new PieEntry(data[i], states.get(i)));
        }

        PieDataSet dataSet = new PieDataSet(entries, context.getString(R.string.spo2));

        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();

        // Colours follow label order: light blue for the first zone, then green, yellow and red.
        colors.add(ContextCompat.getColor(context, R.color.weight_result_bluelight));
        colors.add(ContextCompat.getColor(context, R.color.weight_result_green));
        colors.add(ContextCompat.getColor(context, R.color.weight_result_yellow));
        colors.add(ContextCompat.getColor(context, R.color.weight_result_red));
        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        // With setUsePercentValues from setupZonesPie, each slice is labelled by its share of the
        // pie total.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        // Posted to the main looper so every view update happens on the UI thread whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((TextView) root.findViewById(R.id.textViewValueNormal)).setText(String.valueOf(data[0] + context.getString(R.string.perc)));
                ((TextView) root.findViewById(R.id.textViewValueMild)).setText(String.valueOf(data[1] + context.getString(R.string.perc)));
                ((TextView) root.findViewById(R.id.textViewValueModerate)).setText(String.valueOf(data[2] + context.getString(R.string.perc)));
                ((TextView) root.findViewById(R.id.textViewValueHypoxic)).setText(String.valueOf(data[3] + context.getString(R.string.perc)));

                ((TextView) root.findViewById(R.id.textViewSpo2TitleAvg)).setText(AppUtils.capitalize(context.getString(R.string.workout_current_avg_short)));

                ((TextView) root.findViewById(R.id.textViewSpo2Avg)).setText(String.valueOf(averageValue));
                ((TextView) root.findViewById(R.id.textViewSpo2Max)).setText(String.valueOf(maxValue));
                ((TextView) root.findViewById(R.id.textViewSpo2Min)).setText(String.valueOf(minValue));

                // Looked up under root at this point, so setupDetailView must already have
                // inflated the zone layout into it.
                PieChart chart = (PieChart) root.findViewById(R.id.chartSpo2Zones);
                chart.setData(pieData);
                chart.highlightValues(null);
                chart.invalidate();
            }
        });
    }

    /**
     * Lists the day's readings newest first.
     */
    @Override
    public void createLegend(Context context, final ViewGroup container) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Reversed copy, so samples keeps ascending order for the trend chart.
        List<Spo2Data> reversed = new ArrayList<>(samples);
        Collections.reverse(reversed);
        container.post(new RowsRunnable(this, container, reversed, context));
    }

    /**
     * Adds the zone panel at the top of containerData, sets the trend chart's floor and styles the
     * pie; it must run before bindZoneStats looks up the pie.
     */
    @Override
    public void bindLineChart(Context context, final ChartCallback callback, View view, LineChart c) {

        ViewGroup parentLayout = (ViewGroup) view.findViewById(R.id.containerData);

        LayoutInflater inflater = LayoutInflater.from(context);
        View mainDetailView = inflater.inflate(R.layout.spo2_zones, parentLayout, false);
        // Index 0 puts the panel above whatever containerData already holds.
        parentLayout.addView(mainDetailView, 0);

        c.getAxisLeft().setAxisMinimum(75f);

        // Found through view because the panel was added to its subtree just above.
        PieChart chart = (PieChart) view.findViewById(R.id.chartSpo2Zones);

        setupZonesPie(context, chart);

    }

    @Override
    public void onActivityResultFromRef(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFromRef(requestCode, resultCode, data);
        // 10147 is the request code used in onActivityBound; the host reloads whatever the
        // resultCode.
        if (requestCode == 10147) {
            host.refresh();
        }
    }

    @Override
    public void configureMenu(Menu menu) {
        // Makes the settings item visible on this page.
        menu.findItem(R.id.action_settings).setVisible(true);
    }

    @Override
    public void onActivityBound(Activity activity) {
        // Opens StressSettingsActivity with request code 10147, so its return reaches
        // handleActivityResult and triggers a refresh.
        activity.startActivityForResult(new Intent(activity, StressSettingsActivity.class), 10147);
    }
}
