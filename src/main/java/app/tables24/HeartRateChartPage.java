/*
 * Loads heart-rate data through the content provider and turns it into charts and list rows for a
 * day, week, month or year view. Each load method fills one public list field, and the matching
 * draw/fill, configure and populate methods later read that field, so a load must finish before
 * the methods that use its data. Day data is a list of raw monitor samples, drawn as a line chart
 * and summarised as a pie of heart zones. Week, month and year data are DailyStat summaries, drawn
 * as floating min–max bars with an average line and listed as tappable rows. Loads run on the
 * caller's thread, while view changes are posted to run later on the view's own thread.
 */
package app.tables24;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.mibandlite1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.battery.ValueEntry;
import app.tables39.CachedLineRenderer;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.HeartLineData;
import app.tables39.IndexedValueFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables39.RoundedBarRenderer;
import app.text2.HeartHelper;
import app.tables33.HeartZoneData;
import app.tables33.HeartZoneDataSource;
import app.tables33.RangeChartSource;
import app.tables33.ZoneChartSource;
import app.query.SelectQuery;
import stats.DailyStat;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;

/**
 * Heart-rate page of the statistics screens. Every override either loads one period into a field
 * or builds chart and list views from a field that was filled earlier.
 */
public class HeartRateChartPage extends ChartPageBase {

    @Override
    public boolean hasData() {
        return true;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Samples for one day, in ascending timestamp order, filled by loadDay. drawDayChart may add
     * padding points to this same list, and populateHeartZones reads the list afterwards, so the
     * two methods share whatever is in it.
     */
    public List<HeartMonitorData> dayRecords;

    /**
     * One DailyStat per day of the loaded week, at most seven. A day whose provider call returns
     * nothing is left out, so a position in this list is not always the weekday offset.
     */
    public List<DailyStat> weekDays;
    /**
     * One DailyStat per calendar week that touches the loaded month, in week order. Weeks with no
     * returned stat are left out, so the list can be shorter than the month's week count.
     */
    public List<DailyStat> monthWeeks;
    /**
     * Always twelve monthly summaries, January first, filled by loadYear. fillYearChart later
     * drops months that lie in the future.
     */
    public List<DailyStat> yearMonths;

    /**
     * Width in milliseconds of one x-axis unit on the day chart. With 1000, a sample taken 90,500
     * ms after the first sample gets x = 90, because integer division drops the remainder.
     */
    public int getBucketMillis() {
        return 1000;
    }

    @Override
    public void onawayTimestampSelected(Context context, long dayStart) {
        // Reads every stored sample for the day as a paged query. Samples must lie strictly
        // between the start and end of that day and have an intensity above 1. Ascending order
        // matters: drawDayChart takes the first element as the minimum time and the last element
        // as the maximum time.
        dayRecords = ContentProviderDB.queryAllPaged(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                new SelectQuery().whereGreaterThan("timestamp", AppUtils.startOfDayMillis(dayStart))
                        .and().whereLessThan("timestamp", AppUtils.endOfDayMillis(dayStart))
                        .and().whereGreaterThan("intensity", 1)
                        .orderByAsc("timestamp"), HeartMonitorData.class);
    }

    @Override
    public void onStartDateSet(Context context, Calendar day) {
        // A new list is built on every call, so data from an earlier load never stays behind.
        weekDays = new ArrayList<>();
        // Works from the first day of the week that holds the given day and moves forward one
        // calendar day at a time, one step for each of the seven days.
        long nextWeek = AppUtils.startOfWeekMillis(day.getTimeInMillis());
        for (int i = 0; i < 7; i++) {
            // Both bounds are normalised from the same instant, so each request covers exactly one
            // calendar day.
            long startOfDay = AppUtils.startOfDayMillis(nextWeek);
            long endOfDay = AppUtils.endOfDayMillis(nextWeek);
            Bundle args = new Bundle();
            args.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", startOfDay);
            args.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", endOfDay);
            // One provider call per day. The argument bundle holds that day's start and end in
            // milliseconds, and the result bundle carries a single DailyStat.
            Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e271bfe1-0ad1-4cea-bdfc-180aeccbe432", null, args);
            if (result != null) {
                // The bundle has to be given the class loader of DailyStat before getParcelable,
                // because otherwise Android cannot recreate the parcelled object.
                result.setClassLoader(DailyStat.class.getClassLoader());
                DailyStat dailyStat = result.getParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                // When the result is null, or holds no stat, the day is skipped without an error,
                // and the list simply gets shorter.
                if (dailyStat != null) weekDays.add(dailyStat);
            }
            // Advances to the next day. This runs even when the call failed, so the remaining days
            // keep their correct offsets.
            nextWeek = AppUtils.nextTimeOfDayMillis(nextWeek, 0, 0, 0);
        }
    }

    @Override
    public void onDateChanged(Context context, Calendar month) {
        // Rebuilt on every call, so a month with fewer weeks never keeps stale weeks from the
        // month before.
        monthWeeks = new ArrayList<>();

        // Works on a clone so the caller's Calendar is not changed by the set and add calls below.
        Calendar startCalendar = (Calendar) month.clone();
        // The number of week rows the month spans under the calendar's first-day-of-week rule. A
        // month that starts late in a week and has 31 days can span six rows.
        int maxWeeks = startCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // Moves to the first week of the month while keeping the rest of the date, so the loop
        // starts from the week that holds day 1.
        startCalendar.set(Calendar.WEEK_OF_MONTH, 1);

        for (int i = 1; i <= maxWeeks; i++) {
            Calendar startWeek = (Calendar) startCalendar.clone();
            // Snaps the copy back to the calendar's first day of the week. The first week can
            // therefore start in the previous month, and the last week can run into the next
            // month.
            startWeek.set(Calendar.DAY_OF_WEEK, startWeek.getFirstDayOfWeek());
            long startTime = AppUtils.setToStartOfDay(startWeek);
            startWeek.add(Calendar.DAY_OF_YEAR, 6);
            // The end bound is the end of the day six days after the week's first day, worked
            // out on the same copy after the add.
            long endTime = AppUtils.endOfDayMillis(AppUtils.setToStartOfDay(startWeek));
            Bundle args = new Bundle();
            args.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", startTime);
            args.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", endTime);
            // Same provider call as in loadWeek, only with week bounds. The result is unpacked the
            // same way and skipped in the same way when it is empty.
            Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e271bfe1-0ad1-4cea-bdfc-180aeccbe432", null, args);
            if (result != null) {
                result.setClassLoader(DailyStat.class.getClassLoader());
                DailyStat dailyStat = result.getParcelable("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (dailyStat != null) monthWeeks.add(dailyStat);
            }
            // Steps the base calendar one week forward for the next row, whatever happened to the
            // call.
            startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    @Override
    public void onEndDateSet(Context context, Calendar year) {
        yearMonths = new ArrayList<>();

        // The clone keeps the caller's Calendar unchanged. Only its year is really used, because
        // month, day and time are all overwritten below.
        Calendar startCalendar = (Calendar) year.clone();
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        // The millisecond field is set to 1, so every month's start time is one millisecond after
        // midnight on the 1st.
        startCalendar.set(Calendar.MILLISECOND, 1);
        // The month is set last, after the day is already 1, so moving to January cannot spill
        // over from a day that January lacks.
        startCalendar.set(Calendar.MONTH, Calendar.JANUARY);

        for (int i = 0; i < 12; i++) {
            // The number of days in the month being processed. For example it is 28 or 29 for
            // February, depending on the year.
            int maxDays = startCalendar.getActualMaximum(Calendar.DATE);
            long startTime = startCalendar.getTimeInMillis();
            Bundle args = new Bundle();
            args.putLong("startDay", startTime);
            args.putInt("days", maxDays);
            // A single call returns daily stats for the whole month. The call is given the month's
            // start time and its length in days.
            Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "308e1f3a-410f-432d-9361-e8cd036b05c7", null, args);

            // Turns the parcelled list in the result bundle back into DailyStat objects.
            ArrayList<DailyStat> listDailyStat = ContentProviderDB.parcelableListFromBundle(result, DailyStat.class);
            // Merges the month's daily stats into one DailyStat, stamped with the month's start
            // time, so later code can treat months and days the same way.
            DailyStat monthlyStat = DailyStat.summarize(context, startTime, listDailyStat);
            // The summary is added whatever the call returned, so the list always ends up with
            // twelve entries.
            yearMonths.add(monthlyStat);
            // Adding one month keeps day 1 and the time of day, so the next loop pass starts on
            // the next month's first day.
            startCalendar.add(Calendar.MONTH, 1);
        }
    }

    @Override
    public void onLineChartReady(Context context, View rootView, LineChart chart) {
        UserPreferences pref = UserPreferences.getInstance(context);
        // The chart needs at least two points
        if (dayRecords.size() == 0) {
            // No samples gives two zero-value points, at now and now + 1 ms. These points go into
            // dayRecords itself, so populateHeartZones will see them too if it runs after this
            // method.
            dayRecords.add(new HeartMonitorData(new Date().getTime(), 0));
            dayRecords.add(new HeartMonitorData(new Date().getTime() + 1, 0));
        } else if (dayRecords.size() == 1) {
            HeartMonitorData heartMonitorDataFirst = this.dayRecords.get(0);
            // A single sample is copied 60,000 ms later with the same intensity, so the line has a
            // one-minute flat segment to draw.
            this.dayRecords.add(new HeartMonitorData(heartMonitorDataFirst.getDateTime() + 60_000, heartMonitorDataFirst.getIntensity()));
        }

        ArrayList<Entry> valuesAll = new ArrayList<>();

        long minimumTimestamp = 0;
        long maximumTimestamp = 0;

        // Always true after the padding above. The first and last timestamps give the range the
        // axis covers, and this needs the ascending order that loadDay uses.
        if (dayRecords.size() > 0) {
            minimumTimestamp = dayRecords.get(0).getDateTime();
            maximumTimestamp = dayRecords.get(dayRecords.size() - 1).getDateTime();
        }
        int sliceTime = getBucketMillis();

        for (HeartMonitorData heartMonitorData : dayRecords) {
            ValueEntry entry = (ValueEntry) heartMonitorData;
            int xValue = (int) ((entry.getDateTime() - minimumTimestamp) / sliceTime);
            valuesAll.add(new Entry(xValue, (float) entry.getValue(), entry));

            entry.getValue();
        }

        // The formatter turns bucket indexes back into clock times. It uses the first timestamp as
        // x = 0 and the last timestamp as the end of the range.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(context, minimumTimestamp, maximumTimestamp, sliceTime, true, false, false);

        XAxis xAxis = chart.getXAxis();
        // Forcing the label count lets the formatter decide how many ticks fit. The custom axis
        // renderer uses the transformer of the left axis to place them.
        xAxis.setLabelCount(dateAxisFormatter.getLabelCount(context), true);
        xAxis.setValueFormatter(dateAxisFormatter);
        chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));

        HeartZoneDataSource heartZoneDataSource;
        // Picks how the day's samples are turned into line datasets from the user's graph type.
        // Type 2 uses RangeChartSource, type 3 uses ZoneChartSource, and type 1 or any other value
        // uses HeartZoneData. Every source is anchored at the first timestamp, so its x values
        // line up with the axis formatter.
        if (pref.getHeartGraphType() == 1) {
            heartZoneDataSource = new HeartZoneData(minimumTimestamp);
        } else if (pref.getHeartGraphType() == 2) {
            heartZoneDataSource = new RangeChartSource(minimumTimestamp);
        } else if (pref.getHeartGraphType() == 3) {
            heartZoneDataSource = new ZoneChartSource(minimumTimestamp);
        } else {
            heartZoneDataSource = new HeartZoneData(minimumTimestamp);
        }

        // The source reads the samples together with the preferences and then creates the datasets
        // that are actually drawn.
        heartZoneDataSource.addData(dayRecords, pref);

        List<ILineDataSet> dataSets = heartZoneDataSource.createDataSets(context, false);

        // The chart data keeps the base timestamp and the raw records next to the datasets, so
        // they travel with the data the chart receives.
        HeartLineData dataAll = new HeartLineData(dataSets, minimumTimestamp, dayRecords);
        dataAll.setValueTextSize(9f);
        // Value labels are switched off. With many samples in a day, a number above every point
        // would not be readable.
        dataAll.setDrawValues(false);

        int intervalFirst = 0;
        long intervalLast = (maximumTimestamp - minimumTimestamp) / 600_000L;

        // intervalFirst is 0, so the zoom centre x is 0.
        float centerX = intervalFirst / 2f;
        // The data is applied in a posted runnable, so the chart is changed on its own view thread
        // after the current work, not during the load.
        chart.post(() -> {
            chart.setData(dataAll);
            // fitScreen clears any earlier zoom or pan. The zoom call that follows uses a factor
            // of 1 on both axes, so the scale stays unchanged.
            chart.fitScreen();
            chart.zoom(1f, 1f, centerX, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());
            chart.invalidate();
        });
    }

    @Override
    public void bindLineChart(Context context, ChartCallback chart, View rootView, LineChart heartChart) {
        UserPreferences.getInstance(context);
        // Puts in the custom line renderer before any day data is drawn. Its arguments are the
        // chart's animator and viewport handler, the number 140 and false.
        heartChart.setRenderer(new CachedLineRenderer(context, heartChart,
                heartChart.getAnimator(), heartChart.getViewPortHandler(), 140, false));
    }

    @Override
    public void prepareChart(Context context, CombinedChart chart) {
        // Clears any highlighted bar once the chart's queue runs, so a selection from an older
        // dataset is not left showing on the new one.
        chart.post(() -> chart.highlightValues(null));
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Entry> valuesLine = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences pref = UserPreferences.getInstance(context);

        int index = 0;
        // Each stat becomes one x slot in list order, from index 0 upward. The average line and
        // the bar share that slot.
        for (DailyStat dailyStat : weekDays) {
            calendar.setTimeInMillis(dailyStat.getTimestamp());
            valuesLine.add(new Entry(index, (float) dailyStat.getAverage()));
            BarEntry barEntry;
            // Bars are stacked and float. The first segment runs from 0 up to the minimum and is
            // drawn in the background colour, and the second runs from the minimum to the maximum.
            // For example, min 55 and max 120 gives {55, 65}, so a visible bar spans 55 to 120. An
            // empty day gets all zeros.
            if (dailyStat.isEmpty()) {
                barEntry = new BarEntry(index, new float[]{0, 0, 0, 0});
            } else if (pref.isHighlightWeekendsDayCharts() && AppUtils.isDayEnabled(calendar)) {
                barEntry = new BarEntry(index, new float[]{0, 0, (float) dailyStat.getMin(), (float) (dailyStat.getMax() - dailyStat.getMin())});
            } else {
                barEntry = new BarEntry(index, new float[]{(float) dailyStat.getMin(), (float) (dailyStat.getMax() - dailyStat.getMin()), 0, 0});
            }
            // The stat is attached to the bar so the selection listener in configureWeekChart can
            // read its timestamp and whether it is empty.
            barEntry.setData(dailyStat);
            values.add(barEntry);
            index++;
        }
        LineDataSet setAverage;


        setAverage = new LineDataSet(valuesLine, context.getString(R.string.average));


        BarDataSet set1;

        set1 = new BarDataSet(values, context.getString(R.string.main_tab_heart_monitor));

        // The four colours belong to the four stack slots in order: hidden base, heart range,
        // hidden base, highlighted range.
        set1.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.heart), ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.heartBg));

        set1.setValueTextSize(12f);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        setAverage.setDrawValues(true);
        setAverage.setValueTextSize(12f);
        setAverage.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        setAverage.setColors(new int[]{ContextCompat.getColor(context, R.color.steps)});
        setAverage.setLineWidth(4f);
        setAverage.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        setAverage.setCircleRadius(6f);
        setAverage.setFillColor(ContextCompat.getColor(context, R.color.steps));
        // Only bars can be tapped. Average points carry no DailyStat, and the listener needs one
        // to open a day.
        setAverage.setHighlightEnabled(false);


        BarData dataStepsByHour = new BarData(set1);
        // Bars take 0.6 of each x unit, which leaves a gap of 0.4 between neighbouring days.
        dataStepsByHour.setBarWidth(0.6f);

        LineData dataStepsAverage = new LineData(setAverage);

        CombinedData combinedData = new CombinedData();

        // The axis starts at -(2 × 0.6)/3 = -0.4 and ends at count − 0.3, which is 6.7 for seven
        // days. This keeps the outer bars whole inside the plot area.
        chart.getXAxis().setAxisMinimum(-((2.f * dataStepsByHour.getBarWidth()) / 3));
        chart.getXAxis().setAxisMaximum(values.size() - (dataStepsByHour.getBarWidth() / 2));
        combinedData.setData(dataStepsByHour);
        combinedData.setData(dataStepsAverage);
        // Labels on a stacked bar show a running total over the segments up to the labelled one.
        // For {55, 65}, segment 0 is labelled 55 and segment 1 is labelled 120, which is the top
        // of the range. If the running total is 0, an empty label is returned, so empty days show
        // no numbers.
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof BarEntry) {
                    float[] vals = ((BarEntry) entry).getYVals();
                    if (vals.length >= index) {
                        int total = 0;
                        for (int i = 0; i <= index; i++) {
                            // total is an int, so each add drops the fraction. Labels are whole
                            // beats per minute.
                            total += vals[i];
                        }
                        if (total == 0) return "";
                        return String.valueOf(total);
                    }
                    return String.valueOf((int) value);
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Values that are not stacked, such as the average line, are shown cut down to a
                // whole number.
                return String.valueOf((int) value);
            }
        });
        chart.setData(combinedData);

        RoundedBarRenderer barChartRenderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), 100, false, false);
        barChartRenderer.attachToCombinedChart();
        chart.postInvalidate();
    }

    @Override
    public void setupAxes(Context context, CombinedChart chart) {
        // Same chart build as fillWeekChart, but over monthWeeks with one bar per week. Weeks have
        // no weekend highlight, so each bar has only two stack slots: the hidden base and the
        // min–max range.
        chart.post(() -> chart.highlightValues(null));
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Entry> valuesLine = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences pref = UserPreferences.getInstance(context);

        int index = 0;
        // The index counts only weeks that were returned. A week missing from monthWeeks shifts
        // every later bar one slot to the left.
        for (DailyStat dailyStat : monthWeeks) {
            calendar.setTimeInMillis(dailyStat.getTimestamp());
            valuesLine.add(new Entry(index, (float) dailyStat.getAverage()));
            BarEntry barEntry;
            if (dailyStat.isEmpty()) {
                barEntry = new BarEntry(index, new float[]{0, 0});
            } else {
                barEntry = new BarEntry(index, new float[]{(float) dailyStat.getMin(), (float) (dailyStat.getMax() - dailyStat.getMin())});
            }
            barEntry.setData(dailyStat);
            values.add(barEntry);
            index++;
        }
        LineDataSet setAverage;


        setAverage = new LineDataSet(valuesLine, context.getString(R.string.average));


        BarDataSet set1;

        set1 = new BarDataSet(values, context.getString(R.string.main_tab_heart_monitor));

        // Two colours for the two stack slots: the hidden base up to the minimum, then the
        // heart-coloured range.
        set1.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.heart));

        set1.setValueTextSize(12f);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        setAverage.setDrawValues(true);
        setAverage.setValueTextSize(12f);
        setAverage.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        setAverage.setColors(new int[]{ContextCompat.getColor(context, R.color.steps)});
        setAverage.setLineWidth(4f);
        setAverage.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        setAverage.setCircleRadius(6f);
        setAverage.setFillColor(ContextCompat.getColor(context, R.color.steps));
        setAverage.setHighlightEnabled(false);


        BarData dataStepsByHour = new BarData(set1);
        dataStepsByHour.setBarWidth(0.6f);

        LineData dataStepsAverage = new LineData(setAverage);

        CombinedData combinedData = new CombinedData();

        chart.getXAxis().setAxisMinimum(-((2.f * dataStepsByHour.getBarWidth()) / 3));
        // For the usual 5 or 6 weeks, the axis runs from -0.4 up to 4.7 or 5.7.
        chart.getXAxis().setAxisMaximum(values.size() - (dataStepsByHour.getBarWidth() / 2));
        combinedData.setData(dataStepsByHour);
        combinedData.setData(dataStepsAverage);
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // A running total is shown only for segment indexes 0, 1 and 3. Any other index is
                // labelled with its raw value cut down to a whole number.
                if ((index == 0 || index == 1 || index == 3) && (entry instanceof BarEntry)) {
                    float[] vals = ((BarEntry) entry).getYVals();
                    if (vals.length >= index) {
                        int total = 0;
                        for (int i = 0; i <= index; i++) {
                            total += vals[i];
                        }
                        if (total == 0) return "";
                        return String.valueOf(total);
                    }
                    return String.valueOf((int) value);
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });
        chart.setData(combinedData);

        RoundedBarRenderer barChartRenderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), 100, false, false);
        barChartRenderer.attachToCombinedChart();
        chart.postInvalidate();
    }

    @Override
    public void clearChart(Context context, CombinedChart chart) {
        // Same chart build as fillMonthChart, but with one bar per month from yearMonths.
        chart.post(() -> chart.highlightValues(null));
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Entry> valuesLine = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences pref = UserPreferences.getInstance(context);

        int index = 0;
        for (DailyStat dailyStat : yearMonths) {
            calendar.setTimeInMillis(dailyStat.getTimestamp());
            // Months that start after the current time are skipped before index is increased. Bars
            // stay next to each other, and the axis ends at the current month.
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) continue;
            valuesLine.add(new Entry(index, (float) dailyStat.getAverage()));
            BarEntry barEntry;
            if (dailyStat.isEmpty()) {
                barEntry = new BarEntry(index, new float[]{0, 0});
            } else {
                barEntry = new BarEntry(index, new float[]{(float) dailyStat.getMin(), (float) (dailyStat.getMax() - dailyStat.getMin())});
            }
            barEntry.setData(dailyStat);
            values.add(barEntry);
            index++;
        }
        LineDataSet setAverage;
        setAverage = new LineDataSet(valuesLine, context.getString(R.string.average));


        BarDataSet set1;

        set1 = new BarDataSet(values, context.getString(R.string.main_tab_heart_monitor));

        set1.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.heart));

        set1.setValueTextSize(12f);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        setAverage.setDrawValues(true);
        setAverage.setValueTextSize(12f);
        setAverage.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        setAverage.setColors(new int[]{ContextCompat.getColor(context, R.color.steps)});
        setAverage.setLineWidth(4f);
        setAverage.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        setAverage.setCircleRadius(6f);
        setAverage.setFillColor(ContextCompat.getColor(context, R.color.steps));
        setAverage.setHighlightEnabled(false);


        BarData dataStepsByHour = new BarData(set1);
        dataStepsByHour.setBarWidth(0.6f);

        LineData dataStepsAverage = new LineData(setAverage);

        CombinedData combinedData = new CombinedData();

        chart.getXAxis().setAxisMinimum(-((2.f * dataStepsByHour.getBarWidth()) / 3));
        // values.size() counts only the months kept, so in a year still in progress the axis ends
        // just after the current month and not after December.
        chart.getXAxis().setAxisMaximum(values.size() - (dataStepsByHour.getBarWidth() / 2));
        combinedData.setData(dataStepsByHour);
        combinedData.setData(dataStepsAverage);
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if ((index == 0 || index == 1 || index == 3) && (entry instanceof BarEntry)) {
                    float[] vals = ((BarEntry) entry).getYVals();
                    if (vals.length >= index) {
                        int total = 0;
                        for (int i = 0; i <= index; i++) {
                            total += vals[i];
                        }
                        if (total == 0) return "";
                        return String.valueOf(total);
                    }
                    return String.valueOf((int) value);
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });
        chart.setData(combinedData);

        RoundedBarRenderer barChartRenderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), 100, false, false);
        barChartRenderer.attachToCombinedChart();
        chart.postInvalidate();

    }

    @Override
    public void refreshChart(Context context, WeekStatsFragment listener, CombinedChart chart) {
        // Tapping a day bar opens that day. The tap is ignored for entries with no DailyStat
        // attached, and for empty days, which have no data to open.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat dailyStat = (DailyStat) e.getData();
                    if (dailyStat.isEmpty()) return;
                    listener.getListener().onDayNext(dailyStat.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chart.getDescription().setEnabled(false);
        // Shown until fill*Chart sets the data.
        chart.setNoDataText(context.getString(R.string.loading));
        chart.setTouchEnabled(true);
        // Pinch zoom is off, which means each axis is scaled on its own. Scale and drag stay on so
        // the user can still zoom and pan.
        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        // Dragging across the bars moves the highlight with the finger, and every highlighted bar
        // fires onValueSelected.
        chart.setHighlightPerDragEnabled(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // With the range filter on, the left axis uses the filter bounds, each one only when it is
        // above 0, and any bound that is not positive is left for the library to choose. With the
        // filter off, only the minimum is fixed at 0 bpm.
        if (userPreferences != null && userPreferences.isHeartMonitorRangeFilter()) {
            if (userPreferences.getHeartMonitorRangeFilterStart() > 0)
                leftAxis.setAxisMinimum(userPreferences.getHeartMonitorRangeFilterStart());
            if (userPreferences.getHeartMonitorRangeFilterEnd() > 0)
                leftAxis.setAxisMaximum(userPreferences.getHeartMonitorRangeFilterEnd());
        } else {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        // Axis labels are shown as numbers, with the formatter given 0.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is shown, so bars and the average line share one heart-rate scale.
        rightAxis.setEnabled(false);
    }

    @Override
    public void updateChartData(Context context, YearStatsFragment listener, CombinedChart chart) {
        // Same setup as configureWeekChart, except that a tap on a non-empty month bar opens that
        // month using the month's start timestamp.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat dailyStat = (DailyStat) e.getData();
                    if (dailyStat.isEmpty()) return;
                    listener.getListener().onDaySelected(dailyStat.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.loading));
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Same range rule as in the week chart, so the year view uses the same heart-rate scale as
        // the other views.
        if (userPreferences != null && userPreferences.isHeartMonitorRangeFilter()) {
            if (userPreferences.getHeartMonitorRangeFilterStart() > 0)
                leftAxis.setAxisMinimum(userPreferences.getHeartMonitorRangeFilterStart());
            if (userPreferences.getHeartMonitorRangeFilterEnd() > 0)
                leftAxis.setAxisMaximum(userPreferences.getHeartMonitorRangeFilterEnd());
        } else {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public void updateSummary(Context context, MonthNavigator listener, CombinedChart chart) {
        // Same setup as configureWeekChart, except that a tap on a non-empty week bar opens that
        // week using the stat's timestamp.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat dailyStat = (DailyStat) e.getData();
                    if (dailyStat.isEmpty()) return;
                    listener.getListener().onDayPrevious(dailyStat.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.loading));
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences != null && userPreferences.isHeartMonitorRangeFilter()) {
            if (userPreferences.getHeartMonitorRangeFilterStart() > 0)
                leftAxis.setAxisMinimum(userPreferences.getHeartMonitorRangeFilterStart());
            if (userPreferences.getHeartMonitorRangeFilterEnd() > 0)
                leftAxis.setAxisMaximum(userPreferences.getHeartMonitorRangeFilterEnd());
        } else {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public void attachSummaryViews(Context context, WeekStatsFragment listener, ViewGroup containerView) {
        // The list is rebuilt inside a posted runnable, which runs on the view's thread.
        // removeAllViews comes first, so filling the list again does not add rows twice.
        containerView.post(() -> {
            containerView.removeAllViews();
            for (int i = 0; i < weekDays.size(); i++) {
                DailyStat dailyStat = weekDays.get(i);
                // Empty days get no row. The delta below still takes the element at i - 1, though,
                // which can be an empty day that got no row.
                if (dailyStat.isEmpty()) continue;
                View row = View.inflate(context, R.layout.list_row_week_info, null);
                TextView textViewDate = row.findViewById(R.id.textViewDate);
                textViewDate.setText(dailyStat.formatLabel(context));
                TextView textViewValue = (TextView) row.findViewById(R.id.textViewValue);
                // The range is shown as the rounded minimum and maximum, followed by the bpm unit
                // string.
                textViewValue.setText(dailyStat.getMinRounded() + " - " + dailyStat.getMaxRounded() + " " + context.getString(R.string.heart_bpm));
                TextView textViewGain = (TextView) row.findViewById(R.id.textViewGain);
                textViewGain.setText("");
                if (i > 0) {
                    DailyStat prevDailyStat = weekDays.get(i - 1);
                    // The change in average is a percentage of the current average, not of the
                    // previous one. For example, 70 now and 63 before gives (70 − 63) / 70 × 100 =
                    // 10%.
                    double delta = (dailyStat.getAverage() - prevDailyStat.getAverage()) * 1. / dailyStat.getAverage() * 100;
                    textViewGain.setText(AppUtils.formatDeltaWithUnit(delta, "%"));

                    // A negative change is shown in dark red, and zero or any rise is shown in
                    // dark green.
                    if (delta < 0)
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                    else
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                }
                ImageView imageViewInfo1 = (ImageView) row.findViewById(R.id.imageViewInfo1);
                // Glide loads the fixed average icon into the row's image view.
                Glide.with(context).
                        load(R.drawable.average)
                        .into(imageViewInfo1);
                TextView textViewInfo1 = (TextView) row.findViewById(R.id.textViewInfo1);
                textViewInfo1.setText(String.valueOf(dailyStat.getAverageRounded()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens the same day view as tapping its bar.
                        listener.getListener().onDayNext(dailyStat.getTimestamp());
                    }
                });
                containerView.addView(row);
            }
        });
    }

    @Override
    public void addDetailViews(Context context, MonthNavigator listener, ViewGroup containerView) {
        containerView.post(() -> {
            containerView.removeAllViews();
            // One Calendar and one formatter are shared by every row. The formatter uses the
            // device's default locale for short month names.
            Calendar calendarWeek = GregorianCalendar.getInstance();
            SimpleDateFormat monthFormatWeek = new SimpleDateFormat("MMM");
            for (int i = 0; i < monthWeeks.size(); i++) {
                DailyStat dailyStat = monthWeeks.get(i);
                if (dailyStat.isEmpty()) continue;
                View row = View.inflate(context, R.layout.list_row_week_info, null);

                calendarWeek.setTimeInMillis(dailyStat.getTimestamp());
                // Moves to the first day of that stat's week, so the row label starts on the same
                // day as the week that loadMonth asked for.
                calendarWeek.set(Calendar.DAY_OF_WEEK, calendarWeek.getFirstDayOfWeek());
                int beginDay = calendarWeek.get(Calendar.DATE);
                String beginMonth = monthFormatWeek.format(calendarWeek.getTime());
                calendarWeek.add(Calendar.DAY_OF_YEAR, 6);
                String endMonth = monthFormatWeek.format(calendarWeek.getTime());
                // The first month name is written only when the week crosses into another month. A
                // week from the 29th of one month to the 4th of the next reads "29 <month> - 4
                // <next month>", while a week inside one month reads "5 - 11 <month>".
                String dateText = beginDay + (beginMonth.equals(endMonth) ? "" : (" " + beginMonth)) + " - " + calendarWeek.get(Calendar.DATE) + " " + endMonth;
                TextView textViewDate = row.findViewById(R.id.textViewDate);
                textViewDate.setText(dateText);
                TextView textViewValue = row.findViewById(R.id.textViewValue);
                textViewValue.setText(dailyStat.getMinRounded() + " - " + dailyStat.getMaxRounded() + " " + context.getString(R.string.heart_bpm));
                TextView textViewGain = row.findViewById(R.id.textViewGain);
                textViewGain.setText("");
                if (i > 0) {
                    DailyStat prevDailyStat = monthWeeks.get(i - 1);
                    // The percentage change is worked out against the current week's average, just
                    // as in populateWeekList.
                    double delta = (dailyStat.getAverage() - prevDailyStat.getAverage()) * 1. / dailyStat.getAverage() * 100;
                    textViewGain.setText(AppUtils.formatDeltaWithUnit(delta, "%"));
                    if (delta < 0)
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                    else
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                }
                ImageView imageViewInfo1 = (ImageView) row.findViewById(R.id.imageViewInfo1);
                Glide.with(context).
                        load(R.drawable.average)
                        .into(imageViewInfo1);
                TextView textViewInfo1 = (TextView) row.findViewById(R.id.textViewInfo1);
                textViewInfo1.setText(String.valueOf(dailyStat.getAverageRounded()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.getListener().onDayPrevious(dailyStat.getTimestamp());
                    }
                });
                containerView.addView(row);
            }
        });
    }

    @Override
    public void attachItemViews(Context context, YearStatsFragment listener, ViewGroup containerView) {
        containerView.post(() -> {
            containerView.removeAllViews();
            Calendar monthlyCalendar = GregorianCalendar.getInstance();
            // Each row is labelled with the full month name and the year, for example "<Month>
            // <yyyy>".
            SimpleDateFormat monthlyFormat = new SimpleDateFormat("MMMM yyyy");
            for (int i = 0; i < yearMonths.size(); i++) {
                DailyStat monthlyStat = yearMonths.get(i);
                // Empty months are skipped. Future months are usually empty, so they normally get
                // no row even though the list still holds them.
                if (monthlyStat.isEmpty()) continue;
                View row = View.inflate(context, R.layout.list_row_week_info, null);
                monthlyCalendar.setTimeInMillis(monthlyStat.getTimestamp());
                TextView textViewDate = row.findViewById(R.id.textViewDate);
                textViewDate.setText(monthlyFormat.format(monthlyCalendar.getTime()));
                TextView textViewValue = row.findViewById(R.id.textViewValue);
                textViewValue.setText(monthlyStat.getMinRounded() + " - " + monthlyStat.getMaxRounded() + " " + context.getString(R.string.heart_bpm));
                TextView textViewGain = row.findViewById(R.id.textViewGain);
                textViewGain.setText("");
                if (i > 0) {
                    DailyStat prevDailyStat = yearMonths.get(i - 1);
                    // Same percentage change as in the other lists, taken against the current
                    // month's average.
                    double delta = (monthlyStat.getAverage() - prevDailyStat.getAverage()) * 1. / monthlyStat.getAverage() * 100;
                    textViewGain.setText(AppUtils.formatDeltaWithUnit(delta, "%"));
                    if (delta < 0)
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                    else
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                }
                ImageView imageViewInfo1 = row.findViewById(R.id.imageViewInfo1);
                Glide.with(context).
                        load(R.drawable.average)
                        .into(imageViewInfo1);
                TextView textViewInfo1 = row.findViewById(R.id.textViewInfo1);
                textViewInfo1.setText(String.valueOf(monthlyStat.getAverageRounded()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The month is opened from the summary's timestamp, which is the month
                        // start set in loadYear.
                        listener.getListener().onDaySelected(monthlyStat.getTimestamp());
                    }
                });
                containerView.addView(row);
            }
        });
    }

    @Override
    public void createLegend(Context context, ViewGroup containerView) {
        UserPreferences pref = UserPreferences.getInstance(context);

        // The zone array is used in two halves. Indexes 0–5 are the six zone values used for the
        // pie and the percentage texts. Indexes 6–11 are handed to the duration formatter as the
        // time spent in each zone, in the same order.
        int[] zones = HeartHelper.getInstance().computeZoneDistribution(this.dayRecords, pref);

        String[] zoneLabels = HeartHelper.getInstance().buildZoneLabels(pref, context);

        // The stats array holds, in order, the maximum, the average, the minimum, the time of the
        // minimum and the time of the maximum.
        long[] stats = HeartHelper.getInstance().computeStats(this.dayRecords);
        int maxHeartRate = (int) stats[0];
        int heartRateAverage = (int) stats[1];
        int minHeartRate = (int) stats[2];
        long timestampMinHeartRate = stats[3];
        long timestampMaxHeartRate = stats[4];

        // The zones and stats are worked out on the caller's thread before this point. Only
        // inflating and filling the views is posted to the view's thread.
        containerView.post(() -> {
            containerView.removeAllViews();
            View view = View.inflate(context, R.layout.healthstat_heart_day, null);
            containerView.addView(view);
            PieChart chart = view.findViewById(R.id.chartHeartZones);
            chart.setDrawEntryLabels(false);
            // With percent values on, each slice label shows its share of the total of the six
            // zone values. The PercentFormatter set below adds the percent sign.
            chart.setUsePercentValues(true);
            chart.getDescription().setEnabled(false);

            chart.setExtraOffsets(5f, 10f, 5f, 5f);

            chart.setDragDecelerationFrictionCoef(0.95f);

            chart.setDrawHoleEnabled(true);
            chart.setHoleColor(ContextCompat.getColor(context, R.color.backgroundCardColor));

            chart.setTransparentCircleColor(Color.WHITE);
            chart.setTransparentCircleAlpha(110);

            // A hole radius of 58 and a translucent circle radius of 61 leave a thin
            // half-transparent ring between the hole and the coloured slices.
            chart.setHoleRadius(58f);
            chart.setTransparentCircleRadius(61f);

            chart.setDrawCenterText(true);

            chart.setRotationAngle(0);

            chart.setRotationEnabled(true);
            chart.getLegend().setEnabled(false);

            ArrayList<String> valuesName = new ArrayList<>();

            valuesName.add(context.getString(R.string.heart_zone1_title));
            valuesName.add(context.getString(R.string.heart_zone2_title));
            valuesName.add(context.getString(R.string.heart_zone3_title));
            valuesName.add(context.getString(R.string.heart_zone4_title));
            valuesName.add(context.getString(R.string.heart_zone5_title));
            valuesName.add(context.getString(R.string.heart_zone6_title));

            ArrayList<PieEntry> values = new ArrayList<>();

            // Exactly six slices, built in zone order. Names, values and colours all use the same
            // index, so zone i keeps its own colour.
            for (int i = 0; i < 6; i++) {
                values.add(new PieEntry(zones[i], valuesName.get(i)));
            }

            PieDataSet dataSet = new PieDataSet(values, context.getString(R.string.heart_zones));
            dataSet.setSliceSpace(2f);
            dataSet.setSelectionShift(5f);

            ArrayList<Integer> colors = new ArrayList<>();

            colors.add(pref.getHeartZone1Color(context));
            colors.add(pref.getHeartZone2Color(context));
            colors.add(pref.getHeartZone3Color(context));
            colors.add(pref.getHeartZone4Color(context));
            colors.add(pref.getHeartZone5Color(context));
            colors.add(pref.getHeartZone6Color(context));

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            TextView heartValueZone1 = view.findViewById(R.id.heartValueZone1);
            // The percentage text shows the zone value followed by the localized percent string.
            // It is not rounded or reformatted here.
            heartValueZone1.setText(String.valueOf(zones[0] + context.getString(R.string.perc)));
            TextView heartValueZone2 = view.findViewById(R.id.heartValueZone2);
            heartValueZone2.setText(String.valueOf(zones[1] + context.getString(R.string.perc)));
            TextView heartValueZone3 = view.findViewById(R.id.heartValueZone3);
            heartValueZone3.setText(String.valueOf(zones[2] + context.getString(R.string.perc)));
            TextView heartValueZone4 = view.findViewById(R.id.heartValueZone4);
            heartValueZone4.setText(String.valueOf(zones[3] + context.getString(R.string.perc)));
            TextView heartValueZone5 = view.findViewById(R.id.heartValueZone5);
            heartValueZone5.setText(String.valueOf(zones[4] + context.getString(R.string.perc)));
            TextView heartValueZone6 = view.findViewById(R.id.heartValueZone6);
            heartValueZone6.setText(String.valueOf(zones[5] + context.getString(R.string.perc)));

            TextView spentTimeZone1 = view.findViewById(R.id.textViewHeartZone1Time);
            // The time spent in each zone comes from the second half of the zone array and is
            // formatted as a duration with spaces.
            spentTimeZone1.setText(AppUtils.formatDurationWithSpaces(context, zones[6], true));
            TextView spentTimeZone2 = view.findViewById(R.id.textViewHeartZone2Time);
            spentTimeZone2.setText(AppUtils.formatDurationWithSpaces(context, zones[7], true));
            TextView spentTimeZone3 = view.findViewById(R.id.textViewHeartZone3Time);
            spentTimeZone3.setText(AppUtils.formatDurationWithSpaces(context, zones[8], true));
            TextView spentTimeZone4 = view.findViewById(R.id.textViewHeartZone4Time);
            spentTimeZone4.setText(AppUtils.formatDurationWithSpaces(context, zones[9], true));
            TextView spentTimeZone5 = view.findViewById(R.id.textViewHeartZone5Time);
            spentTimeZone5.setText(AppUtils.formatDurationWithSpaces(context, zones[10], true));
            TextView spentTimeZone6 = view.findViewById(R.id.textViewHeartZone6Time);
            spentTimeZone6.setText(AppUtils.formatDurationWithSpaces(context, zones[11], true));
            CircleView imageViewIconBackZone1 = view.findViewById(R.id.imageViewIconBackZone1);
            // The circle behind each zone icon uses the same colour as that zone's pie slice.
            imageViewIconBackZone1.setCircleColor(pref.getHeartZone1Color(context));
            CircleView imageViewIconBackZone2 = view.findViewById(R.id.imageViewIconBackZone2);
            imageViewIconBackZone2.setCircleColor(pref.getHeartZone2Color(context));
            CircleView imageViewIconBackZone3 = view.findViewById(R.id.imageViewIconBackZone3);
            imageViewIconBackZone3.setCircleColor(pref.getHeartZone3Color(context));
            CircleView imageViewIconBackZone4 = view.findViewById(R.id.imageViewIconBackZone4);
            imageViewIconBackZone4.setCircleColor(pref.getHeartZone4Color(context));
            CircleView imageViewIconBackZone5 = view.findViewById(R.id.imageViewIconBackZone5);
            imageViewIconBackZone5.setCircleColor(pref.getHeartZone5Color(context));
            CircleView imageViewIconBackZone6 = view.findViewById(R.id.imageViewIconBackZone6);
            imageViewIconBackZone6.setCircleColor(pref.getHeartZone6Color(context));

            TextView textViewHeartZone1Hint = view.findViewById(R.id.textViewHeartZone1Hint);
            textViewHeartZone1Hint.setText(String.valueOf(zoneLabels[0]));
            TextView textViewHeartZone2Hint = view.findViewById(R.id.textViewHeartZone2Hint);
            textViewHeartZone2Hint.setText(String.valueOf(zoneLabels[1]));
            TextView textViewHeartZone3Hint = view.findViewById(R.id.textViewHeartZone3Hint);
            textViewHeartZone3Hint.setText(String.valueOf(zoneLabels[2]));
            TextView textViewHeartZone4Hint = view.findViewById(R.id.textViewHeartZone4Hint);
            textViewHeartZone4Hint.setText(String.valueOf(zoneLabels[3]));
            TextView textViewHeartZone5Hint = view.findViewById(R.id.textViewHeartZone5Hint);
            textViewHeartZone5Hint.setText(String.valueOf(zoneLabels[4]));
            TextView textViewHeartZone6Hint = view.findViewById(R.id.textViewHeartZone6Hint);
            textViewHeartZone6Hint.setText(String.valueOf(zoneLabels[5]));

            TextView textViewHeartAvgRateValue = view.findViewById(R.id.textViewHeartAvgRateValue);
            textViewHeartAvgRateValue.setText(String.valueOf(heartRateAverage + " " + context.getString(R.string.heart_bpm)));
            TextView textViewHeartMinRateValue = view.findViewById(R.id.textViewHeartMinRateValue);
            textViewHeartMinRateValue.setText(String.valueOf(minHeartRate + " " + context.getString(R.string.heart_bpm)));
            TextView textViewHeartMaxRateValue = view.findViewById(R.id.textViewHeartMaxRateValue);
            textViewHeartMaxRateValue.setText(String.valueOf(maxHeartRate + " " + context.getString(R.string.heart_bpm)));

            TextView textViewHeartMinRateDateTime = view.findViewById(R.id.textViewHeartMinRateDateTime);
            // The times of the minimum and maximum are shown as relative dates next to their
            // values.
            textViewHeartMinRateDateTime.setText(AppUtils.formatRelativeDate(context, timestampMinHeartRate));
            TextView textViewHeartMaxRateDateTime = view.findViewById(R.id.textViewHeartMaxRateDateTime);
            textViewHeartMaxRateDateTime.setText(AppUtils.formatRelativeDate(context, timestampMaxHeartRate));

            chart.setData(data);
            // Clears any slice selection before the redraw, so the new pie starts with nothing
            // highlighted.
            chart.highlightValues(null);
            chart.invalidate();
        });
    }
}
