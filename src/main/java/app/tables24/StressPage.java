/*
 * Loads stress readings through content-provider queries and shows them at four zoom levels: one
 * day's readings, the seven days of a week, the weeks of a month and the twelve months of a year.
 * Each load method fills one shared field (stressData, dayData, weekData or monthData), and the
 * matching bind, fill and configure methods read that field later, so a load must run before its
 * bind or fill. Week, month and year charts draw stacked zone bars with an average line, and
 * tapping a bar or list row opens the next finer level through the fragment's listener. The day
 * view adds a line chart, a zone pie chart and rows that can be deleted after confirmation, which
 * ends in a refresh through the Refreshable given to the constructor. View work is wrapped in post
 * calls so list and chart changes run on the UI thread.
 */
package app.tables24;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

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
import com.mc.miband1.model2.StressData;
import com.mc.miband1.ui.stress.StressSettingsActivity;
import com.mc.mibandlite1.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import app.query.SelectQuery;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.Refreshable;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import app.stress.LineDataBuilder;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.IndexedValueFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables39.RoundedBarRenderer;
import app.util.AppUtils;
import stats.DailyStat;

/**
 * Stress chart page; its four data lists act as a cache between the load calls and the bind and
 * fill calls that read them.
 */
public class StressPage extends ChartPageBase {
    /**
     * Receives refresh() after a confirmed row deletion and after the settings screen started by
     * onActivityBound returns.
     */
    public final Refreshable callbacks;
    /**
     * One day's readings in ascending timestamp order, set by loadDayData; bindDayChart may append
     * an extra point to this same list.
     */
    public List<StressData> stressData;
    /**
     * Seven per-day aggregates starting at the first day of the week, set by loadWeekData and read
     * by bindWeekChart and fillWeekList.
     */
    public List<DailyStat> dayData;
    /**
     * One aggregate per calendar week of the month, set by loadMonthWeeks and read by
     * bindMonthChart and fillMonthList.
     */
    public List<DailyStat> weekData;
    /**
     * Twelve monthly aggregates, January first, set by loadYearData and read by bindYearChart and
     * fillYearList.
     */
    public List<DailyStat> monthData;

    public StressPage(Refreshable callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Static accessor that the nested delete-confirmation listener uses to reach the page's
     * callbacks.
     */
    public static Refreshable getCallbacks(StressPage stressPage) {
        return stressPage.callbacks;
    }

    @Override
    public boolean hasData() {
        return true;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Builds one stacked bar per month from monthData, plus an average line. Months whose start
     * lies in the future are skipped before the index is incremented, so the kept bars sit at
     * consecutive x positions 0, 1, 2 and so on.
     */
    @Override
    public void clearChart(final Context context, final CombinedChart chart) {

        // Posting the highlight clear runs it on the UI thread after the current work, so a bar
        // selected on the old data is not still highlighted once the new data is shown.
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Entry> averageEntries = new ArrayList<>();
        Calendar calendarTmp = GregorianCalendar.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int index = 0;
        for (DailyStat stat : monthData) {
            // A month whose first-day timestamp is later than now gets no bar and no average
            // point, and does not consume an x index.
            calendarTmp.setTimeInMillis(stat.getTimestamp());
            if (calendarTmp.getTimeInMillis() > System.currentTimeMillis()) {
                continue;
            }
            // An average point is added only when the average is above zero, so months without
            // readings leave a gap in the line instead of pulling it down to zero.
            if (stat.getAverage() > 0) {
                averageEntries.add(new Entry(index, (float) stat.getAverage()));
            }
            BarEntry entry;
            // Empty months still get a bar of five zero segments, so every month keeps its slot on
            // the x axis and its DailyStat stays attached for tap handling.
            if (stat.isEmpty()) {
                entry = new BarEntry(index, new float[]{0, 0, 0, 0, 0}, stat);
            } else {
                entry = new BarEntry(index, StressData.getStressBarX(stat), stat);
            }
            entry.setData(stat);
            entries.add(entry);
            index++;
        }

        LineDataSet averageDataSet = new LineDataSet(averageEntries, context.getString(R.string.average));
        BarDataSet barDataSet = new BarDataSet(entries, context.getString(R.string.settings_miband_stress));
        // Colours are applied to stack segments in order: the first segment uses the background
        // colour and the next four use the blue, green, yellow and red zone colours.
        barDataSet.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.weight_result_bluelight), ContextCompat.getColor(context, R.color.weight_result_green), ContextCompat.getColor(context, R.color.weight_result_yellow), ContextCompat.getColor(context, R.color.weight_result_red));
        barDataSet.setValueTextSize(12f);
        barDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        // Bar segment values are not drawn on this chart; only the average line shows numbers.
        barDataSet.setDrawValues(false);
        averageDataSet.setDrawValues(true);
        averageDataSet.setValueTextSize(12f);
        averageDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        averageDataSet.setColors(new int[]{
                ContextCompat.getColor(context, R.color.steps)
        });
        averageDataSet.setLineWidth(4f);
        averageDataSet.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        averageDataSet.setCircleRadius(6f);
        averageDataSet.setFillColor(ContextCompat.getColor(context, R.color.steps));
        // With highlighting off on the average line, taps resolve to bars, whose entries carry the
        // DailyStat that the selection listener needs.
        averageDataSet.setHighlightEnabled(false);
        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.6f); // set custom bar width
        LineData lineData = new LineData(averageDataSet);

        CombinedData combinedData = new CombinedData();

        // With a bar width of 0.6 the axis starts at -0.4 and ends at entries.size() - 0.3. For 12
        // months that is -0.4 to 11.7, while the bars span -0.3 to 11.3, which leaves a small
        // margin on both sides.
        chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        chart.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2f);
        combinedData.setData(barData);
        combinedData.setData(lineData);
        // For bar stack indices 0, 1 and 3 the label is the running total of segments 0 through
        // that index, or blank when that total is zero. For example, yVals {2, 3, 0, 5, 1} give 5
        // at index 1 and 10 at index 3. Because total is an int, each += truncates, so 1.5 + 1.5
        // sums to 2. Every other value is truncated to an int.
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int index, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if ((index == 0 || index == 1 || index == 3) && e instanceof BarEntry) {
                    float[] vals = ((BarEntry) e).getYVals();
                    if (vals.length >= index) {
                        int total = 0;
                        for (int i = 0; i <= index; i++) {
                            total += vals[i];
                        }
                        if (total == 0) {
                            return "";
                        } else {
                            return String.valueOf(total);
                        }
                    }
                }
                return String.valueOf((int) value);
            }

            // Fallback formatting truncates toward zero, so 4.9 is shown as "4".
            @Override
            public String getFormattedValue(float value, Entry e, int index, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });
        // The chart gets its data before the rounded-bar renderer is created and applied.
        // postInvalidate requests a redraw without needing to be on the UI thread.
        chart.setData(combinedData);

        RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler(), 100, true, true);
        renderer.attachToCombinedChart();
        chart.postInvalidate();
    }

    /**
     * Lists one row per non-empty month, showing its min-max range with a stress label, its
     * rounded average and its change from the previous month. Tapping a row opens that month.
     */
    @Override
    public void attachItemViews(final Context context, final YearStatsFragment mainFragment, final ViewGroup containerList) {
        containerList.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps repeated fills from stacking duplicate rows.
                containerList.removeAllViews();
                Calendar calendarTmp = GregorianCalendar.getInstance();
                // The full month name plus a four-digit year, using the device's default locale.
                SimpleDateFormat formatDate = new SimpleDateFormat("MMMM yyyy");

                for (int i = 0; i < monthData.size(); i++) {
                    final DailyStat item = monthData.get(i);
                    if (!item.isEmpty()) {
                        View entryView = View.inflate(context, R.layout.list_row_week_info, null);
                        calendarTmp.setTimeInMillis(item.getTimestamp());
                        ((TextView) entryView.findViewById(R.id.textViewDate)).setText(formatDate.format(calendarTmp.getTime()));
                        ((TextView) entryView.findViewById(R.id.textViewValue)).setText(item.getMinRounded() + " - " + item.getMaxRounded() + " " + StressData.getText(context, item.getMaxRounded()));
                        TextView textViewGain = (TextView) entryView.findViewById(R.id.textViewGain);
                        textViewGain.setText("");

                        // The first row has no change value. Later rows compare against the entry
                        // just before them in monthData, even when that entry was empty and has no
                        // row of its own.
                        if (i > 0) {
                            DailyStat prevItem = monthData.get(i - 1);
                            double gain = item.getAverage() - prevItem.getAverage();
                            // The change is taken relative to the current row's average. For
                            // example, current 40 and previous 50 give a gain of -10 and gainP of
                            // -0.25, which is passed on as -25 with a "%" unit.
                            double gainP = gain * 1d / item.getAverage();
                            String gainStr = app.util.AppUtils.formatDeltaWithUnit(gainP * 100, "%");
                            textViewGain.setText(gainStr);

                            // A rise in stress is shown in dark red, and a fall or no change in
                            // dark green.
                            if (gainP > 0) {
                                textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                            } else {
                                textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                            }
                        }
                        ImageView imageViewInfo1 = (ImageView) entryView.findViewById(R.id.imageViewInfo1);
                        // Glide loads the average icon resource into each row's image view.
                        Glide.with(context).load(R.drawable.average).into(imageViewInfo1);
                        ((TextView) entryView.findViewById(R.id.textViewInfo1)).setText(String.valueOf(item.getAverageRounded()));

                        entryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row's own timestamp tells the listener which month to open.
                                mainFragment.getListener().onDaySelected(item.getTimestamp());
                            }
                        });

                        containerList.addView(entryView);
                    }
                }
            }
        });
    }

    /**
     * Lists one row per non-empty day of the week, labelled with DailyStat.formatLabel, with the
     * same change-percentage rule as the year list. Tapping a row opens that day.
     */
    @Override
    public void attachSummaryViews(final Context context, final WeekStatsFragment mainFragment, final ViewGroup containerList) {
        containerList.post(new Runnable() {
            @Override
            public void run() {
                containerList.removeAllViews();

                for (int i = 0; i < dayData.size(); i++) {
                    final DailyStat item = dayData.get(i);
                    if (!item.isEmpty()) {
                        View entryView = View.inflate(context, R.layout.list_row_week_info, null);
                        ((TextView) entryView.findViewById(R.id.textViewDate)).setText(item.formatLabel(context));
                        ((TextView) entryView.findViewById(R.id.textViewValue)).setText(item.getMinRounded() + " - " + item.getMaxRounded() + " " + StressData.getText(context, item.getMaxRounded()));
                        TextView textViewGain = (TextView) entryView.findViewById(R.id.textViewGain);
                        textViewGain.setText("");

                        // The change is measured against the previous calendar day in dayData,
                        // which may be an empty day with no row.
                        if (i > 0) {
                            DailyStat prevItem = dayData.get(i - 1);
                            double gain = item.getAverage() - prevItem.getAverage();
                            double gainP = gain * 1d / item.getAverage();
                            String gainStr = app.util.AppUtils.formatDeltaWithUnit(gainP * 100, "%");
                            textViewGain.setText(gainStr);

                            if (gainP > 0) {
                                textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                            } else {
                                textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                            }
                        }
                        ImageView imageViewInfo1 = (ImageView) entryView.findViewById(R.id.imageViewInfo1);
                        Glide.with(context).load(R.drawable.average).into(imageViewInfo1);
                        ((TextView) entryView.findViewById(R.id.textViewInfo1)).setText(String.valueOf(item.getAverageRounded()));

                        entryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mainFragment.getListener().onDayNext(item.getTimestamp());
                            }
                        });

                        containerList.addView(entryView);
                    }
                }
            }
        });
    }

    /**
     * Sets up the year chart's interaction and axes; bindYearChart supplies the data. A tap on a
     * non-empty month bar opens that month.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void updateChartData(final Context context, final YearStatsFragment mainFragment, final CombinedChart chart) {

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // The instanceof check filters out entries without a DailyStat payload; only bar
                // entries are built with one.
                if (e.getData() instanceof DailyStat) {
                    DailyStat stepsData = (DailyStat) e.getData();
                    if (!stepsData.isEmpty()) {
                        mainFragment.getListener().onDaySelected(stepsData.getTimestamp());
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setNoDataText(context.getString(R.string.loading));
        chart.setTouchEnabled(true);

        // With pinch zoom off, the library scales the x and y axes separately instead of together.
        chart.setPinchZoom(false);

        // Drag momentum decays with a friction coefficient of 0.9; lower values stop a fling
        // sooner.
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(4);

        XAxis booksXAxis = chart.getXAxis();
        booksXAxis.setTextSize(12f);
        booksXAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        booksXAxis.setDrawGridLines(false);
        booksXAxis.setDrawAxisLine(true);
        booksXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is anchored at zero so stacked bar heights compare from a common base.
        leftAxis.setAxisMinimum(0); // start at zero
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis shows labels; the average line and the bars share that scale.
        rightAxis.setEnabled(false);

    }

    /**
     * Inserts the stress-zones layout at the top of containerData and prepares its pie chart.
     * bindZoneStats later looks up the pie by the same id, so this insertion has to happen before
     * the zone stats are bound.
     */
    @Override
    public void bindLineChart(Context context, ChartCallback mainFragment, View rootView, LineChart chart) {
        ViewGroup containerData = (ViewGroup) rootView.findViewById(R.id.containerData);
        containerData.addView(LayoutInflater.from(context).inflate(R.layout.stress_zones, containerData, false), 0);
        PieChart chartStress = (PieChart) rootView.findViewById(R.id.chartStressZones);
        setupZoneChart(context, chartStress);
    }

    /**
     * Sets up the week chart; a tap on a non-empty day bar opens that day. Styling matches the
     * year chart.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void refreshChart(final Context context, final WeekStatsFragment mainFragment, final CombinedChart chart) {

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat stepsData = (DailyStat) e.getData();
                    if (!stepsData.isEmpty()) {
                        mainFragment.getListener().onDayNext(stepsData.getTimestamp());
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setNoDataText(context.getString(R.string.loading));
        chart.setTouchEnabled(true);

        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(4);

        XAxis booksXAxis = chart.getXAxis();
        booksXAxis.setTextSize(12f);
        booksXAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        booksXAxis.setDrawGridLines(false);
        booksXAxis.setDrawAxisLine(true);
        booksXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        leftAxis.setAxisMinimum(0); // start at zero
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Lists one row per non-empty week of the month. The date text is built from the week's first
     * day and the day six days later.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void addDetailViews(final Context context, final MonthNavigator mainFragment, final ViewGroup containerList) {
        containerList.post(new Runnable() {
            @Override
            public void run() {

                containerList.removeAllViews();

                Calendar calendarTmp = GregorianCalendar.getInstance();
                SimpleDateFormat formatDateMonth = new SimpleDateFormat("MMM");

                for (int i = 0; i < weekData.size(); i++) {
                    final DailyStat item = weekData.get(i);
                    if (!item.isEmpty()) {

                        View entryView = View.inflate(context, R.layout.list_row_week_info, null);
                        calendarTmp.setTimeInMillis(item.getTimestamp());

                        // Moving to the calendar's first day of the week aligns the label to the
                        // week start even when the stored timestamp falls later in that week.
                        calendarTmp.set(Calendar.DAY_OF_WEEK, calendarTmp.getFirstDayOfWeek());
                        int dayStart = calendarTmp.get(Calendar.DAY_OF_MONTH);
                        String monthStart = formatDateMonth.format(calendarTmp.getTime());
                        // Adding through DAY_OF_YEAR carries over month and year ends, so the end
                        // day and its month are computed correctly.
                        calendarTmp.add(Calendar.DAY_OF_YEAR, 6);
                        String monthEnd = formatDateMonth.format(calendarTmp.getTime());

                        // The start month is shown only when it differs from the end month. A week
                        // from day 29 of month A to day 4 of month B reads "29 A - 4 B", and a
                        // week inside month M reads "5 - 11 M".
                        String text = dayStart + (monthStart.equals(monthEnd) ? "" : (" " + monthStart)) + " - " + calendarTmp.get(Calendar.DAY_OF_MONTH) + " " + monthEnd;

                        ((TextView) entryView.findViewById(R.id.textViewDate)).setText(text);
                        ((TextView) entryView.findViewById(R.id.textViewValue)).setText(item.getMinRounded() + " - " + item.getMaxRounded() + " " + StressData.getText(context, item.getMaxRounded()));
                        TextView textViewGain = (TextView) entryView.findViewById(R.id.textViewGain);
                        textViewGain.setText("");

                        // The change is measured against the previous week in weekData, whether or
                        // not that week had data.
                        if (i > 0) {
                            DailyStat prevItem = weekData.get(i - 1);
                            double gain = item.getAverage() - prevItem.getAverage();
                            double gainP = gain * 1d / item.getAverage();
                            String gainStr = app.util.AppUtils.formatDeltaWithUnit(gainP * 100, "%");
                            textViewGain.setText(gainStr);

                            if (gainP > 0) {
                                textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                            } else {
                                textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                            }
                        }
                        ImageView imageViewInfo1 = (ImageView) entryView.findViewById(R.id.imageViewInfo1);
                        Glide.with(context).load(R.drawable.average).into(imageViewInfo1);
                        ((TextView) entryView.findViewById(R.id.textViewInfo1)).setText(String.valueOf(item.getAverageRounded()));

                        entryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mainFragment.getListener().onDayPrevious(item.getTimestamp());
                            }
                        });

                        containerList.addView(entryView);
                    }
                }

            }
        });
    }

    /**
     * Shows the day's readings newest first. A copy is reversed so stressData keeps the ascending
     * order that bindDayChart relies on for its first and last timestamps.
     */
    @Override
    public void createLegend(final Context context, final ViewGroup containerList) {

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        List<StressData> list = new ArrayList<>(stressData);
        Collections.reverse(list);
        // The reversed copy goes to a Runnable that rebuilds the rows on the UI thread.
        containerList.post(new StressRowsUpdater(this, containerList, list, context));
    }

    /**
     * Rebuilds the day's reading rows. It keeps the page, container, list and context so the
     * nested listeners can reach them when a row is deleted.
     */
    class StressRowsUpdater implements Runnable {
        final StressPage page;
        final ViewGroup containerList;
        final List<StressData> list;
        final Context context;

        StressRowsUpdater(StressPage stressPage, ViewGroup containerList, List<StressData> list, Context context) {
            this.page = stressPage;
            this.containerList = containerList;
            this.list = list;
            this.context = context;
        }

        /**
         * Each row shows the reading's short time and its value with a text label. The per-row
         * change compares each reading with the row above it.
         */
        @Override
        public void run() {
            containerList.removeAllViews();
            View entryView;
            TextView textViewGain;
            ImageView imageViewInfo1;
            TextView textViewInfo1;
            int i = 0;

            for (final StressData item : list) {

                entryView = View.inflate(context, R.layout.list_row_week_info, null);

                ((TextView) entryView.findViewById(R.id.textViewDate)).setText(item.getDateTimeShort(context));
                ((TextView) entryView.findViewById(R.id.textViewValue)).setText(item.getValue() + " - " + item.getText(context));
                textViewGain = (TextView) entryView.findViewById(R.id.textViewGain);
                textViewGain.setText("");

                // The list is newest first, so list.get(i - 1) is the reading taken after this
                // one. For example, item 30 and later reading 40 give gain -10 and gainP of about
                // -0.333, which is passed on as about -33.3 "%" and shown in green.
                if (i > 0) {
                    StressData prevItem = list.get(i - 1);
                    double gain = item.getValue() - prevItem.getValue();
                    double gainP = gain * 1d / item.getValue();
                    String gainStr = app.util.AppUtils.formatDeltaWithUnit(gainP * 100, "%");
                    textViewGain.setText(gainStr);
                    if (gainP > 0) {
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                    } else {
                        textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                    }
                }
                imageViewInfo1 = (ImageView) entryView.findViewById(R.id.imageViewInfo1);
                textViewInfo1 = (TextView) entryView.findViewById(R.id.textViewInfo1);
                // Single readings have no average, so the average icon and its text are hidden.
                imageViewInfo1.setVisibility(View.GONE);
                textViewInfo1.setVisibility(View.GONE);

                // Tapping a row asks whether to delete that reading.
                entryView.setOnClickListener(new DeleteRowListener(this, item));
                containerList.addView(entryView);
                // i is counted by hand so that list.get(i - 1) matches the for-each position.
                i++;
            }
        }

        /**
         * Asks for confirmation before deleting the tapped row.
         */
        class DeleteRowListener implements View.OnClickListener {
            /**
             * The enclosing updater gives the confirm handler access to the context and the page.
             */
            final StressRowsUpdater updater;
            /**
             * The reading that will be deleted if the user confirms.
             */
            final StressData item;

            DeleteRowListener(StressRowsUpdater updater, StressData item) {
                this.updater = updater;
                this.item = item;
            }

            /**
             * Shows a yes/cancel dialog. Cancel has an empty handler, so the dialog just closes
             * and nothing changes.
             */
            public void onClick(View v) {
                new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setTitle(context.getString(R.string.delete_confirm))
                        .setMessage(context.getString(R.string.are_you_sure))
                        .setPositiveButton(context.getString(android.R.string.yes), new DeleteConfirmListener(this))
                        .setNegativeButton(context.getString(android.R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                        .show();
            }

            /**
             * Runs the deletion when the user confirms. It reaches the item and context through
             * the row listener chain.
             */
            class DeleteConfirmListener implements DialogInterface.OnClickListener {
                final DeleteRowListener rowListener;

                DeleteConfirmListener(DeleteRowListener rowListener) {
                    this.rowListener = rowListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the reading, packed as a parcelable bundle, to the content provider
                    // under the method key shown. The rows on screen are not edited here; the
                    // refresh below rebuilds them.
                    ContentProviderDB.callWithRetry(
                            rowListener.updater.context,
                            ContentProviderDB.contentUri,
                            "452f6be9-e0cb-496d-8960-cb50aeca060a",
                            null,
                            ContentProviderDB.parcelableBundle(this.rowListener.item));

                    // Sends the action string shown through AppUtils.sendAction, then has the host
                    // reload the page data.
                    AppUtils.sendAction(rowListener.updater.context, "ac25eabe-86d6-41d8-838d-252f41657e2c");
                    StressPage.getCallbacks(rowListener.updater.page).refresh();
                }
            }
        }
    }

    /**
     * Same bar and average construction as bindYearChart, but over weekData and without the
     * future-date skip, so every week of the month gets a slot. Five weeks give an x range of -0.4
     * to 4.7.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setupAxes(final Context context, final CombinedChart chart) {

        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Entry> averageEntries = new ArrayList<>();
        Calendar calendarTmp = GregorianCalendar.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int index = 0;
        for (DailyStat stat : weekData) {
            calendarTmp.setTimeInMillis(stat.getTimestamp());
            if (stat.getAverage() > 0) {
                averageEntries.add(new Entry(index, (float) stat.getAverage()));
            }
            BarEntry entry;
            if (stat.isEmpty()) {
                entry = new BarEntry(index, new float[]{0, 0, 0, 0, 0}, stat);
            } else {
                entry = new BarEntry(index, StressData.getStressBarX(stat), stat);
            }
            entry.setData(stat);
            entries.add(entry);
            index++;
        }

        LineDataSet averageDataSet = new LineDataSet(averageEntries, context.getString(R.string.average));
        BarDataSet barDataSet = new BarDataSet(entries, context.getString(R.string.settings_miband_stress));
        barDataSet.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.weight_result_bluelight), ContextCompat.getColor(context, R.color.weight_result_green), ContextCompat.getColor(context, R.color.weight_result_yellow), ContextCompat.getColor(context, R.color.weight_result_red));
        barDataSet.setValueTextSize(12f);
        barDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        barDataSet.setDrawValues(false);
        averageDataSet.setDrawValues(true);
        averageDataSet.setValueTextSize(12f);
        averageDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        averageDataSet.setColors(new int[]{
                ContextCompat.getColor(context, R.color.steps)
        });
        averageDataSet.setLineWidth(4f);
        averageDataSet.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        averageDataSet.setCircleRadius(6f);
        averageDataSet.setFillColor(ContextCompat.getColor(context, R.color.steps));
        averageDataSet.setHighlightEnabled(false);
        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.6f); // set custom bar width
        LineData lineData = new LineData(averageDataSet);

        CombinedData combinedData = new CombinedData();

        chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        chart.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2f);
        combinedData.setData(barData);
        combinedData.setData(lineData);
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int index, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if ((index == 0 || index == 1 || index == 3) && e instanceof BarEntry) {
                    float[] vals = ((BarEntry) e).getYVals();
                    if (vals.length >= index) {
                        int total = 0;
                        for (int i = 0; i <= index; i++) {
                            total += vals[i];
                        }
                        if (total == 0) {
                            return "";
                        } else {
                            return String.valueOf(total);
                        }
                    }
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry e, int index, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });
        chart.setData(combinedData);
        RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler(), 100, true, true);
        renderer.attachToCombinedChart();
        chart.postInvalidate();
    }

    /**
     * Builds the seven daily bars and the average line from dayData. Unlike the month and year
     * charts, bar values are not switched off here, and the running-total label applies to every
     * stack index.
     */
    @Override
    public void prepareChart(final Context context, final CombinedChart chart) {
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<Entry> averageEntries = new ArrayList<>();
        Calendar calendarTmp = GregorianCalendar.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int index = 0;
        for (DailyStat stat : dayData) {
            calendarTmp.setTimeInMillis(stat.getTimestamp());
            if (stat.getAverage() > 0) {
                averageEntries.add(new Entry(index, (float) stat.getAverage()));
            }
            BarEntry entry;
            if (stat.isEmpty()) {
                entry = new BarEntry(index, new float[]{0, 0, 0, 0, 0}, stat);
            } else {
                entry = new BarEntry(index, StressData.getStressBarX(stat), stat);
            }
            entry.setData(stat);
            entries.add(entry);
            index++;
        }

        LineDataSet averageDataSet = new LineDataSet(averageEntries, context.getString(R.string.average));
        BarDataSet barDataSet = new BarDataSet(entries, context.getString(R.string.settings_miband_stress));
        barDataSet.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.weight_result_bluelight), ContextCompat.getColor(context, R.color.weight_result_green), ContextCompat.getColor(context, R.color.weight_result_yellow), ContextCompat.getColor(context, R.color.weight_result_red));
        barDataSet.setValueTextSize(12f);
        barDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        averageDataSet.setDrawValues(true);
        averageDataSet.setValueTextSize(12f);
        averageDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        averageDataSet.setColors(new int[]{
                ContextCompat.getColor(context, R.color.steps)
        });
        averageDataSet.setLineWidth(4f);
        averageDataSet.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        averageDataSet.setCircleRadius(6f);
        averageDataSet.setFillColor(ContextCompat.getColor(context, R.color.steps));
        averageDataSet.setHighlightEnabled(false);
        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.6f); // set custom bar width

        LineData lineData = new LineData(averageDataSet);
        CombinedData combinedData = new CombinedData();

        chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        // For 7 days the axis runs from -0.4 to 6.7 around bars centred on 0 through 6.
        chart.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2f);
        combinedData.setData(barData);
        combinedData.setData(lineData);
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int index, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Any bar stack index gets its running total. For example, index 2 of {0, 4, 6, 1,
                // 0} shows 10, and an all-zero prefix shows nothing.
                if (e instanceof BarEntry) {
                    float[] vals = ((BarEntry) e).getYVals();
                    if (vals.length >= index) {
                        int total = 0;
                        for (int i = 0; i <= index; i++) {
                            total += vals[i];
                        }
                        if (total == 0) {
                            return "";
                        } else {
                            return String.valueOf(total);
                        }
                    }
                }
                return String.valueOf((int) value);
            }

            @Override
            public String getFormattedValue(float value, Entry e, int index, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });
        chart.setData(combinedData);
        RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler(), 100, true, true);
        renderer.attachToCombinedChart();
        chart.postInvalidate();
    }

    /**
     * Sets up the month chart; a tap on a non-empty week bar opens that week. Styling matches the
     * other bar charts.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void updateSummary(final Context context, final MonthNavigator mainFragment, final CombinedChart chart) {

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat weekStat = (DailyStat) e.getData();
                    if (!weekStat.isEmpty()) {
                        mainFragment.getListener().onDayPrevious(weekStat.getTimestamp());
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);

        chart.setNoDataText(context.getString(R.string.loading));
        chart.setTouchEnabled(true);

        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(4);

        XAxis monthXAxis = chart.getXAxis();
        monthXAxis.setTextSize(12f);
        monthXAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        monthXAxis.setDrawGridLines(false);
        monthXAxis.setDrawAxisLine(true);
        monthXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0); // start at zero
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    @Override
    public void configureMenu(Menu menu) {
        // Makes the settings action visible in the menu for this page.
        menu.findItem(R.id.action_settings).setVisible(true);
    }

    /**
     * Opens StressSettingsActivity with request code 10147; handleActivityResult checks for the
     * same code, so the two values must stay equal.
     */
    @Override
    public void onActivityBound(final Activity activity) {
        Intent intent = new Intent(activity, StressSettingsActivity.class);
        activity.startActivityForResult(intent, 10147);
    }

    /**
     * Loads one day's readings in ascending time order. whereGreaterThan and whereLessThan are
     * strict, so a reading stamped exactly on either bound is not returned.
     */
    @Override
    public void onawayTimestampSelected(Context context, long date) {
        stressData = ContentProviderDB.queryAllPaged(context, "001c6c78-66c4-4bc0-bc99-b15f029f4381",
                new SelectQuery()
                        .whereGreaterThan("timestamp", AppUtils.startOfDayMillis(date))
                        .and()
                        .whereLessThan("timestamp", AppUtils.endOfDayMillis(date))
                        .orderByAsc("timestamp"), StressData.class);
    }

    /**
     * Builds exactly seven day aggregates starting at the week start. A day is added whatever its
     * query returns, so dayData indices always match the weekday positions.
     */
    @Override
    public void onStartDateSet(Context context, Calendar day) {
        dayData = new ArrayList<>();
        long time = day.getTimeInMillis();
        long weekStart = AppUtils.startOfWeekMillis(time);

        for (int i = 0; i < 7; i++) {
            long startTime = AppUtils.startOfDayMillis(weekStart);
            // Each day's bounds are worked out again from the running timestamp, which then
            // advances one calendar day.
            long endTime = AppUtils.endOfDayMillis(weekStart);

            // This local list hides the field, so loading a week leaves the day readings in
            // stressData unchanged.
            List<StressData> stressData = ContentProviderDB.queryAllPaged(context, "001c6c78-66c4-4bc0-bc99-b15f029f4381",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", startTime)
                            .and()
                            .whereLessThan("timestamp", endTime)
                            .orderByAsc("timestamp"), StressData.class);
            dayData.add(StressData.buildDayData(context, startTime, stressData));
            weekStart = AppUtils.nextTimeOfDayMillis(startTime, 0, 0, 0);
        }
    }

    /**
     * Builds one aggregate per week of the month. The clone keeps the caller's calendar unchanged,
     * and getActualMaximum(WEEK_OF_MONTH) gives the number of weeks, for example 5 or 6.
     */
    @Override
    public void onDateChanged(Context context, Calendar day) {
        weekData = new ArrayList<>();
        Calendar calendarTmp = (Calendar) day.clone();
        int numOfWeeks = calendarTmp.getActualMaximum(Calendar.WEEK_OF_MONTH);
        calendarTmp.set(Calendar.WEEK_OF_MONTH, 1);

        for (int i = 1; i <= numOfWeeks; i++) {
            Calendar calendarStart = (Calendar) calendarTmp.clone();
            // Each pass moves to the first day of the current week and sets startTime to the start
            // of that day.
            calendarStart.set(Calendar.DAY_OF_WEEK, calendarStart.getFirstDayOfWeek()); // set to first day of the week
            long startTime = AppUtils.getStartOfDayMillis(calendarStart);

            calendarStart.add(Calendar.DAY_OF_YEAR, 6);
            // endTime is the end of the day six days after startTime; both query bounds are
            // exclusive.
            long endTime = AppUtils.endOfDayMillis(calendarStart.getTimeInMillis());
            List<StressData> stressData = ContentProviderDB.queryAllPaged(context, "001c6c78-66c4-4bc0-bc99-b15f029f4381",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", startTime)
                            .and()
                            .whereLessThan("timestamp", endTime)
                            .orderByAsc("timestamp"), StressData.class);
            // The week's aggregate is stamped with its start time, which fillMonthList and the
            // month chart listener use later.
            weekData.add(StressData.buildDayData(context, startTime, stressData));

            // WEEK_OF_YEAR steps past month and year ends, so a week that spills into the next
            // month is still reached.
            calendarTmp.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    /**
     * Builds twelve monthly aggregates for the year of the given day. The clone is set to the
     * first of the month at 00:00:00.001 and then to January.
     */
    @Override
    public void onEndDateSet(Context context, Calendar day) {
        monthData = new ArrayList<>();
        Calendar calendarTmp = (Calendar) day.clone();
        // The day is set to 1 before the month changes, so moving to January never starts from a
        // day number that month lacks.
        calendarTmp.set(Calendar.DAY_OF_MONTH, 1); // set to first day of the month
        calendarTmp.set(Calendar.HOUR_OF_DAY, 0);
        calendarTmp.set(Calendar.MINUTE, 0);
        calendarTmp.set(Calendar.SECOND, 0);
        calendarTmp.set(Calendar.MILLISECOND, 1);
        calendarTmp.set(Calendar.MONTH, Calendar.JANUARY);

        for (int i = 0; i < 12; i++) {
            Calendar calendarEnd = (Calendar) calendarTmp.clone();
            // The last day comes from getActualMaximum, for example 28 or 29 for February and 30
            // or 31 for other months.
            calendarEnd.set(Calendar.DAY_OF_MONTH, calendarTmp.getActualMaximum(Calendar.DAY_OF_MONTH)); // set to last day of the month
            List<StressData> stressData = ContentProviderDB.queryAllPaged(context, "001c6c78-66c4-4bc0-bc99-b15f029f4381",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", calendarTmp.getTimeInMillis())
                            .and()
                            .whereLessThan("timestamp", AppUtils.endOfDayMillis(calendarEnd.getTimeInMillis()))
                            .orderByAsc("timestamp"), StressData.class);
            // Each month's aggregate is stamped with its first-day time, which fillYearList
            // formats and bindYearChart compares with now.
            monthData.add(StressData.buildDayData(context, calendarTmp.getTimeInMillis(), stressData));

            // Stepping by MONTH from day 1 always lands on the first of the next month.
            calendarTmp.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Draws the day's line chart and fills the zone statistics. With no readings it only hides the
     * data container and returns, so the pie and stats keep whatever they showed before.
     */
    @Override
    public void onLineChartReady(final Context context, final View rootView, LineChart chart) {
        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (stressData.size() == 0) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    rootView.findViewById(R.id.containerData).setVisibility(View.GONE);
                }
            });
            return;
        } else if (stressData.size() == 1) {
            StressData stressItem = stressData.get(0);
            stressData.add(new StressData(stressItem.getTimestamp() + DateUtils.MINUTE_IN_MILLIS, stressItem.getValue()));
        }

        // The container is shown again here because an earlier empty day may have hidden it.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.containerData).setVisibility(View.VISIBLE);
            }
        });

        ArrayList<Entry> entries = new ArrayList<>();
        long timeStart = 0;
        long timeEnd = 0;
        if (stressData.size() > 0) {
            timeStart = stressData.get(0).getTimestamp();
            timeEnd = stressData.get(stressData.size() - 1).getTimestamp();
        }
        // The x unit is one interval from getIntervalMs, so with 1000 ms a reading 90,500 ms after
        // the first maps to x index 90.
        int intervalMs = getIntervalMs();
        for (StressData stressItem : stressData) {
            int index = (int) ((stressItem.getTimestamp() - timeStart) / intervalMs);
            entries.add(new Entry(index, stressItem.getValue(), stressItem));
            float val = stressItem.getValue();
        }
        // The axis formatter gets the first and last timestamps and the interval so it can turn x
        // indices back into times; the label count it reports is enforced on the axis.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(context, timeStart, timeEnd, intervalMs, true, false, false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelCount(dateAxisFormatter.getLabelCount(context), true);
        xAxis.setValueFormatter(dateAxisFormatter);
        FormattedXAxisRenderer renderer = new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT));
        chart.setXAxisRenderer(renderer);

        // LineDataBuilder gets the first timestamp as its time origin and builds the plotted data
        // sets from the readings.
        LineDataBuilder dataBuilder = new LineDataBuilder(timeStart);
        dataBuilder.addAll(stressData);
        List<ILineDataSet> sets = dataBuilder.createDataSets(context, false);
        final LineData lineData = new LineData(sets);
        lineData.setValueTextSize(9f);
        lineData.setDrawValues(false);

        long chartWidth = (timeEnd - timeStart) / 10 / 60000;

        // bindZoneStats posts its own UI update, so it can be called here before the line data is
        // set.
        bindZoneStats(context, rootView);

        float scaleX = 0 / 2f;

        // Data is set on the UI thread. fitScreen resets any zoom or pan left over from the
        // previously shown day before the chart redraws.
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                chart.fitScreen();
                chart.zoom(1f, 1f, scaleX, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());
                chart.invalidate();
            }
        });
    }

    /**
     * Runs the base handling first, then refreshes only for the request code used by
     * onActivityBound.
     */
    @Override
    public void onActivityResultFromRef(int requestCode, int resultCode, Intent data) {
        super.onActivityResultFromRef(requestCode, resultCode, data);

        if (requestCode == 10147) {
            callbacks.refresh();
        }
    }

    /**
     * Styles the zone donut. The hole covers 58% of the radius with a translucent ring out to 61%,
     * and the legend is off because separate text views show each zone's label and percentage.
     */
    public final void setupZoneChart(Context context, PieChart chartStress) {

        chartStress.setDrawEntryLabels(false);
        // Slice values are drawn as shares of the total, and bindZoneStats adds the percent
        // formatter.
        chartStress.setUsePercentValues(true);
        chartStress.getDescription().setEnabled(false);
        chartStress.setExtraOffsets(5, 10, 5, 5);

        chartStress.setDragDecelerationFrictionCoef(0.95f);

        chartStress.setDrawHoleEnabled(true);
        chartStress.setHoleColor(ContextCompat.getColor(context, R.color.backgroundCardColor));

        chartStress.setTransparentCircleColor(Color.WHITE);
        chartStress.setTransparentCircleAlpha(110);

        chartStress.setHoleRadius(58f);
        chartStress.setTransparentCircleRadius(61f);

        chartStress.setDrawCenterText(true);

        chartStress.setRotationAngle(0);
        // enable rotation of the chart by touch
        chartStress.setRotationEnabled(true);

        Legend legend = chartStress.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Computes the zone percentages and the min, average and max values, then updates the pie and
     * the text views on the main thread. The getStats array is read as index 0 max, 1 average and
     * 2 min, narrowed to int.
     */
    public final void bindZoneStats(final Context context, final View rootView) {

        final int[] percentages = StressData.getZonesPerc(stressData);
        long[] stats = StressData.getStats(stressData);
        final int max = (int) stats[0];
        final int avg = (int) stats[1];
        final int min = (int) stats[2];
        long tz1 = stats[3];
        long tz2 = stats[4];

        ArrayList<String> xVals = new ArrayList<>();

        xVals.add(context.getString(R.string.stress_relaxed));
        xVals.add(context.getString(R.string.stress_mild));
        xVals.add(context.getString(R.string.stress_moderate));
        xVals.add(context.getString(R.string.stress_high));

        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();

        // The four slices follow the order relaxed, mild, moderate, high; the percentages array
        // and the colour list below use the same order.
        for (int i = 0; i < 4; i++)
            yVals.add(new PieEntry(percentages[i], xVals.get(i)));

        PieDataSet dataSet = new PieDataSet(yVals, context.getString(R.string.settings_miband_stress));
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(ContextCompat.getColor(context, R.color.weight_result_bluelight));
        colors.add(ContextCompat.getColor(context, R.color.weight_result_green));
        colors.add(ContextCompat.getColor(context, R.color.weight_result_yellow));
        colors.add(ContextCompat.getColor(context, R.color.weight_result_red));

        dataSet.setColors(colors);

        final PieData data = new PieData(dataSet);
        // PercentFormatter adds a percent sign to each value, which setUsePercentValues already
        // gives as a share of the total.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        // A Handler on the main looper makes sure the text views and the pie are changed on the UI
        // thread whichever thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {

                ((TextView) rootView.findViewById(R.id.textViewValueRelaxed)).setText(String.valueOf(percentages[0] + context.getString(R.string.perc)));
                ((TextView) rootView.findViewById(R.id.textViewValueMild)).setText(String.valueOf(percentages[1] + context.getString(R.string.perc)));
                ((TextView) rootView.findViewById(R.id.textViewValueModerate)).setText(String.valueOf(percentages[2] + context.getString(R.string.perc)));
                ((TextView) rootView.findViewById(R.id.textViewValueHigh)).setText(String.valueOf(percentages[3] + context.getString(R.string.perc)));

                ((TextView) rootView.findViewById(R.id.textViewStressTitleAvg)).setText(app.util.AppUtils.capitalize(context.getString(R.string.workout_current_avg_short)));
                ((TextView) rootView.findViewById(R.id.textViewStressAvg)).setText(String.valueOf(avg));
                ((TextView) rootView.findViewById(R.id.textViewStressMax)).setText(String.valueOf(max));
                ((TextView) rootView.findViewById(R.id.textViewStressMin)).setText(String.valueOf(min));

                PieChart chartStress = (PieChart) rootView.findViewById(R.id.chartStressZones);
                chartStress.setData(data);
                // Clearing the highlight stops a slice selected on the earlier data from staying
                // selected.
                chartStress.highlightValues(null);
                chartStress.invalidate();
            }
        });
    }

    /**
     * Sets the x-axis unit for the day chart. The entry index calculation and DateAxisFormatter
     * both use this value, so a change here rescales the whole timeline.
     */
    public int getIntervalMs() {
        return 1000;
    }

}
