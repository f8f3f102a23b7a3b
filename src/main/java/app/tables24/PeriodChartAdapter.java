/*
 * Loads sleep summaries for three periods and shows each period as a chart and as a list of rows:
 * the seven days of a week, the week rows of a month, and the twelve months of a year.
 * onStartDateSet fills days, which prepareChart and attachSummaryViews read. onDateChanged fills
 * weeks, which setupAxes and addDetailViews read. onEndDateSet fills months, which clearChart and
 * attachItemViews read. Each chart or row method iterates its list, so the matching loader has to
 * run first. refreshChart, updateSummary and updateChartData set the chart's look and tap handling
 * for the week, month and year screens.
 */
package app.tables24;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.DataDay;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import app.tables39.IndexedValueFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables39.RoundedBarRenderer;
import app.util.AppUtils;
import app.query.SelectQuery;
import stats.DailyStat;
import app.summary.SleepSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PeriodChartAdapter extends ChartPageBase {

    /**
     * One summary per day of the displayed week, from the first day of the week on. onStartDateSet
     * replaces the list, and days without a record hold an empty SleepSummary, so list positions
     * match weekdays.
     */
    public List<SleepSummary> days;

    /**
     * One aggregate per week row of the displayed month, each stamped with its week's first
     * midnight. onDateChanged replaces the whole list.
     */
    public List<DailyStat> weeks;

    /**
     * Twelve aggregates, January to December of the displayed year, each stamped with its month's
     * first day. onEndDateSet replaces the whole list.
     */
    public List<DailyStat> months;

    /**
     * Builds the week chart from days. Each day becomes one four-segment stacked bar at x = 0..6,
     * whether or not it has data. The Runnable is queued on the chart's thread, so the selection
     * is cleared after this method returns and none stays on the old entries.
     */
    @Override
    public void prepareChart(Context context, final CombinedChart chart) {
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        ArrayList<BarEntry> dataVals = new ArrayList<>();
        ArrayList<Entry> lineVals = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences.getInstance(context);
        // The index advances for every day, including empty ones, so a bar's x value equals that
        // day's position in days.
        int index = 0;
        for (SleepSummary stats : days) {
            calendar.setTimeInMillis(stats.getTimestamp());
            BarEntry barEntry;
            if(stats.getScore() > 0) {
                lineVals.add(new Entry(index, stats.getScore()));
            }
            // An empty day still gets a bar with four zero segments, so its x slot stays and the
            // segment count still matches the four colors set below.
            if(stats.isEmpty()) {
                barEntry = new BarEntry(index, new float[]{0f, 0f, 0f, 0f}, stats);
            } else {
                barEntry = new BarEntry(index, SleepSummary.toBuckets(stats.getScore()), stats);
            }
            barEntry.setData(stats);
            dataVals.add(barEntry);
            index++;
        }

        BarDataSet set1 = new BarDataSet(dataVals, context.getString(R.string.main_tab_activity_score));
        // Colors are applied per stack segment in order: segment 0 red, 1 yellow, 2 green, 3 blue.
        // A stack with more segments than colors would reuse colors from the start.
        set1.setColors(ContextCompat.getColor(context, R.color.weight_result_red), ContextCompat.getColor(context, R.color.weight_result_yellow), ContextCompat.getColor(context, R.color.weight_result_green), ContextCompat.getColor(context, R.color.weight_result_blue));
        set1.setValueTextSize(12f);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        BarData data = new BarData(set1);
        // Each bar is 0.6 x units wide, so bar i covers i-0.3 to i+0.3.
        data.setBarWidth(0.6f);

        CombinedData combinedData = new CombinedData();
        // With seven days and width 0.6 the axis runs from -0.4 to 6.7. The first bar's left edge
        // at -0.3 and the last bar's right edge at 6.3 both stay inside that range.
        chart.getXAxis().setAxisMinimum(-data.getBarWidth() * 2f / 3f);
        chart.getXAxis().setAxisMaximum(dataVals.size() - data.getBarWidth() / 2f);
        combinedData.setData(data);

        // A plain value is shown as its integer part. A stack segment is labelled with the running
        // total of the stack up to and including that segment.
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }

            @Override
            public String formatIndexedValue(float value, int segmentIndex, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if(entry instanceof BarEntry) {
                    float[] yVals = ((BarEntry) entry).getYVals();
                    if(yVals.length >= segmentIndex) {
                        // Cumulative value of the stack up to this segment
                        int sum = 0;
                        // The compound += narrows each partial sum to int, so fractions drop at
                        // each step. For example, {20, 30, 10, 0} gives 50 for segment 1 and 60
                        // for segment 3, while {1.5, 1.5} gives 1 and then 2.
                        for (int i = 0; i <= segmentIndex; i++) {
                            sum += yVals[i];
                        }
                        // A zero total returns an empty label, so an empty day's zero stack shows
                        // no "0".
                        if(sum == 0)
                            return "";
                        return String.valueOf(sum);
                    } else {
                        return String.valueOf((int) value);
                    }
                } else {
                    return String.valueOf((int) value);
                }
            }
        });

        // The data is set on the chart before the rounded-bar renderer is attached. postInvalidate
        // asks for a redraw without needing the UI thread.
        chart.setData(combinedData);
        new RoundedBarRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler(), 100, false, false).attachToCombinedChart();
        chart.postInvalidate();
    }

    /**
     * Builds the month chart from weeks. Each week is a five-segment stacked bar at its list
     * position, and a line of weekly averages is drawn over the bars. Bar values are hidden and
     * only the line's values are drawn.
     */
    @Override
    public void setupAxes(Context context, final CombinedChart chart) {
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        ArrayList<BarEntry> dataVals = new ArrayList<>();
        ArrayList<Entry> lineVals = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences.getInstance(context);
        int index = 0;
        for (DailyStat stats : weeks) {
            calendar.setTimeInMillis(stats.getTimestamp());
            BarEntry barEntry;
            // Only weeks with a positive average get a line point, keyed by the same index as the
            // bar, so the line passes over empty weeks instead of dropping to zero.
            if(stats.getAverage() > 0) {
                lineVals.add(new Entry(index, (float) stats.getAverage()));
            }
            if(stats.isEmpty()) {
                // Empty weeks get five zeros, which matches the five-value stacks and the five
                // colors below.
                barEntry = new BarEntry(index, new float[]{0f, 0f, 0f, 0f, 0f}, stats);
            } else {
                barEntry = new BarEntry(index, SleepSummary.toChartValues(stats), stats);
            }
            barEntry.setData(stats);
            dataVals.add(barEntry);
            index++;
        }

        LineDataSet sett = new LineDataSet(lineVals, context.getString(R.string.average));
        BarDataSet set1 = new BarDataSet(dataVals, context.getString(R.string.main_tab_activity_score));
        // Segment 0 is drawn in the background color; segments 1 to 4 are red, yellow, green and
        // blue in order.
        set1.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.weight_result_red), ContextCompat.getColor(context, R.color.weight_result_yellow), ContextCompat.getColor(context, R.color.weight_result_green), ContextCompat.getColor(context, R.color.weight_result_blue));
        set1.setValueTextSize(12f);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        set1.setDrawValues(false);

        sett.setDrawValues(true);
        sett.setValueTextSize(12f);
        sett.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        sett.setColors(new int[] { ContextCompat.getColor(context, R.color.steps) });
        sett.setLineWidth(4f);
        sett.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        sett.setCircleRadius(6f);
        sett.setFillColor(ContextCompat.getColor(context, R.color.steps));
        // Highlighting is off for the line, so taps select bars, whose attached DailyStat the tap
        // listeners read.
        sett.setHighlightEnabled(false);

        BarData data = new BarData(set1);
        data.setBarWidth(0.6f);

        LineData lineData = new LineData(sett);

        CombinedData combinedData = new CombinedData();
        chart.getXAxis().setAxisMinimum(-data.getBarWidth() * 2f / 3f);
        chart.getXAxis().setAxisMaximum(dataVals.size() - data.getBarWidth() / 2f);
        combinedData.setData(data);
        // Bar data and line data share one CombinedData, so both are drawn against the same x
        // positions.
        combinedData.setData(lineData);

        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }

            @Override
            public String formatIndexedValue(float value, int segmentIndex, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Running totals are produced only for segments 0, 1 and 3. Segments 2 and 4, and
                // any non-bar entry, fall through to the integer part of their own value.
                if((segmentIndex == 0 || segmentIndex == 1 || segmentIndex == 3) && entry instanceof BarEntry) {
                    float[] yVals = ((BarEntry) entry).getYVals();
                    if(yVals.length >= segmentIndex) {
                        // Cumulative value of the stack up to this segment
                        int sum = 0;
                        for (int i = 0; i <= segmentIndex; i++) {
                            sum += yVals[i];
                        }
                        if(sum == 0)
                            return "";
                        return String.valueOf(sum);
                    } else {
                        return String.valueOf((int) value);
                    }
                } else {
                    return String.valueOf((int) value);
                }
            }
        });

        chart.setData(combinedData);
        new RoundedBarRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler(), 100, true, true).attachToCombinedChart();
        chart.postInvalidate();
    }

    /**
     * Builds the year chart from months, in the same way as the month chart. Months that start
     * after the current time get no bar.
     */
    @Override
    public void clearChart(Context context, final CombinedChart chart) {
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        ArrayList<BarEntry> dataVals = new ArrayList<>();
        ArrayList<Entry> lineVals = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences.getInstance(context);
        int index = 0;
        for (DailyStat stats : months) {
            calendar.setTimeInMillis(stats.getTimestamp());
            // A skipped month does not advance the index. Months run January to December, so
            // skipped months are always at the end and bar x still equals list position. The
            // current month is kept because its first day is already past.
            if(calendar.getTimeInMillis() > System.currentTimeMillis()) {
                continue;
            }
            BarEntry barEntry;
            if(stats.getAverage() > 0) {
                lineVals.add(new Entry(index, (float) stats.getAverage()));
            }
            if(stats.isEmpty()) {
                barEntry = new BarEntry(index, new float[]{0f, 0f, 0f, 0f, 0f}, stats);
            } else {
                barEntry = new BarEntry(index, SleepSummary.toChartValues(stats), stats);
            }
            barEntry.setData(stats);
            dataVals.add(barEntry);
            index++;
        }

        LineDataSet sett = new LineDataSet(lineVals, context.getString(R.string.average));
        BarDataSet set1 = new BarDataSet(dataVals, context.getString(R.string.main_tab_activity_score));
        set1.setColors(ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.weight_result_red), ContextCompat.getColor(context, R.color.weight_result_yellow), ContextCompat.getColor(context, R.color.weight_result_green), ContextCompat.getColor(context, R.color.weight_result_blue));
        set1.setValueTextSize(12f);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        set1.setDrawValues(false);

        sett.setDrawValues(true);
        sett.setValueTextSize(12f);
        sett.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        sett.setColors(new int[] { ContextCompat.getColor(context, R.color.steps) });
        sett.setLineWidth(4f);
        sett.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        sett.setCircleRadius(6f);
        sett.setFillColor(ContextCompat.getColor(context, R.color.steps));
        sett.setHighlightEnabled(false);

        BarData data = new BarData(set1);
        data.setBarWidth(0.6f);

        LineData lineData = new LineData(sett);

        CombinedData combinedData = new CombinedData();
        chart.getXAxis().setAxisMinimum(-data.getBarWidth() * 2f / 3f);
        // The axis maximum follows the number of bars kept, so future months leave no empty space.
        // With five months kept it is 5 - 0.3 = 4.7.
        chart.getXAxis().setAxisMaximum(dataVals.size() - data.getBarWidth() / 2f);
        combinedData.setData(data);
        combinedData.setData(lineData);

        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }

            @Override
            public String formatIndexedValue(float value, int segmentIndex, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if((segmentIndex == 0 || segmentIndex == 1 || segmentIndex == 3) && entry instanceof BarEntry) {
                    float[] yVals = ((BarEntry) entry).getYVals();
                    if(yVals.length >= segmentIndex) {
                        // Cumulative value of the stack up to this segment
                        int sum = 0;
                        for (int i = 0; i <= segmentIndex; i++) {
                            sum += yVals[i];
                        }
                        if(sum == 0)
                            return "";
                        return String.valueOf(sum);
                    } else {
                        return String.valueOf((int) value);
                    }
                } else {
                    return String.valueOf((int) value);
                }
            }
        });

        chart.setData(combinedData);
        new RoundedBarRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler(), 100, true, true).attachToCombinedChart();
        chart.postInvalidate();
    }

    @Override
    public int getType() {
        return 7;
    }

    /**
     * Loads the seven days of the week that contains the calendar's date. Each day is one query
     * for its date, and a missing day becomes an empty summary, so days always ends up with seven
     * entries in weekday order.
     */
    @Override
    public void onStartDateSet(Context context, Calendar calendar) {
        days = new ArrayList<>();
        // Moves to the first day of the week, so any date inside a week loads that same week.
        long timestamp = AppUtils.startOfWeekMillis(calendar.getTimeInMillis());
        for(int i = 0; i < 7; i++) {
            // The timestamp is normalized on every pass, so each query uses that day's midnight.
            long date = AppUtils.startOfDayMillis(timestamp);
            // Each query matches one exact date key built from that day's midnight. queryOne
            // yields one summary, or null when the table has no row for the day.
            SleepSummary day = ContentProviderDB.queryOne(context, "6d52cae6-b6d0-42ae-adbf-e141ff473b8d",
                    new SelectQuery().whereEquals("date",
                            DataDay.buildDate(date)).orderByAsc("date"),
                    SleepSummary.class);
            // The placeholder keeps later days at their correct positions; the chart and rows
            // treat it as empty.
            if(day == null)
                day = new SleepSummary();
            days.add(day);
            // This steps forward one calendar day, so a clock change in between does not skip or
            // repeat a day.
            timestamp = AppUtils.nextTimeOfDayMillis(date, 0, 0, 0);
        }
    }

    /**
     * Loads one aggregate per week row of the month. A week is seven days from the locale's first
     * day of the week, so the first and last weeks can include days of the neighbouring months.
     */
    @Override
    public void onDateChanged(Context context, Calendar calendar) {
        weeks = new ArrayList<>();
        // Works on a clone, so the caller's calendar is not moved by the set and add calls below.
        Calendar cal = (Calendar) calendar.clone();
        // Gives the number of week rows the month touches in this locale. For example, a 31-day
        // month that starts on the last weekday spans six rows.
        int weeksCount = cal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // Moves into the first week row of the month. The loop then fixes the day within that
        // week.
        cal.set(Calendar.WEEK_OF_MONTH, 1);
        for (int i = 1; i <= weeksCount; i++) {
            // Cloned again so that moving to the week's first day and then six days on never
            // shifts cal, which advances by whole weeks.
            Calendar weekStart = (Calendar) cal.clone();
            weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
            long start = AppUtils.setToStartOfDay(weekStart);
            // Adding six days reaches the last day of the same week, so the start-to-end range
            // covers exactly seven dates.
            weekStart.add(Calendar.DAY_OF_YEAR, 6);
            long end = AppUtils.setToStartOfDay(weekStart);
            // Both bounds are inclusive date keys, so the query returns every stored day from the
            // week's first to its last date, in date order.
            ArrayList<SleepSummary> stats = ContentProviderDB.queryAllPaged(context,
                    "7e2a15dd-aaf8-4947-893e-454992c4483d",
                    new SelectQuery().whereGreaterOrEqual("date",
                            DataDay.buildDate(start))
                            .and()
                            .whereLessOrEqual("date", DataDay.buildDate(end))
                            .orderByAsc("date"),
                    SleepSummary.class);
            // The aggregate is stamped with the week's first midnight. addDetailViews later
            // rebuilds the row label from that timestamp, and the tap handlers pass it on.
            DailyStat weekStats = SleepSummary.buildStats(context, start, stats);
            weeks.add(weekStats);
            // Adding one WEEK_OF_YEAR moves seven days on, into the next week row.
            cal.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    /**
     * Loads one aggregate per month of the calendar's year, January to December.
     */
    @Override
    public void onEndDateSet(Context context, Calendar calendar) {
        months = new ArrayList<>();
        Calendar monthCal = (Calendar) calendar.clone();
        // Day 1 is set before the month, so switching to January and each later add(MONTH) always
        // lands on a month's first day and never on a day that month lacks.
        monthCal.set(Calendar.DAY_OF_MONTH, 1);
        monthCal.set(Calendar.MONTH, Calendar.JANUARY);
        for (int i = 0; i < 12; i++) {
            Calendar monthEnd = (Calendar) monthCal.clone();
            // The last day comes from that month's own length, for example 28 or 29 for February
            // and 30 for April.
            monthEnd.set(Calendar.DAY_OF_MONTH, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            ArrayList<SleepSummary> stats = ContentProviderDB.queryAllPaged(context,
                    "7e2a15dd-aaf8-4947-893e-454992c4483d",
                    new SelectQuery().whereGreaterOrEqual("date",
                            DataDay.buildDate(monthCal.getTimeInMillis()))
                            .and()
                            .whereLessOrEqual("date", DataDay.buildDate(monthEnd.getTimeInMillis()))
                            .orderByAsc("date"),
                    SleepSummary.class);
            // The aggregate is stamped with the month's first day, which attachItemViews formats
            // as the row title.
            DailyStat monthStats = SleepSummary.buildStats(context, monthCal.getTimeInMillis(), stats);
            months.add(monthStats);
            monthCal.add(Calendar.MONTH, 1);
        }
    }

    @Override
    public void createLegend(Context context, ViewGroup container) {
    }

    /**
     * Rebuilds the week's day rows on the container's thread. It removes the old rows first, so
     * repeated calls do not stack them. Each row shows the date, the score, the change from the
     * day before and the score again beside an icon.
     */
    @Override
    public void attachSummaryViews(Context context, final WeekStatsFragment weekStats, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                for(int i = 0; i < days.size(); i++) {
                    final SleepSummary stat = days.get(i);
                    // Days with no data get no row, but i still counts them, so no change is shown
                    // below for a day that follows a day with no score.
                    if(stat.isEmpty())
                        continue;
                    // Inflated with no parent; addView at the end of the loop attaches it.
                    View row = View.inflate(context, R.layout.list_row_week_info, null);

                    TextView textViewTitle = (TextView) row.findViewById(R.id.textViewDate);
                    textViewTitle.setText(stat.getDateLabel(context));

                    TextView textViewDesc = (TextView) row.findViewById(R.id.textViewValue);
                    textViewDesc.setText(String.valueOf(stat.getScore()));

                    TextView textViewGain = (TextView) row.findViewById(R.id.textViewGain);
                    textViewGain.setText("");
                    // The change needs the day before in the list to have a positive score. For
                    // the first day, or after a day without one, the gain text stays blank.
                    if(i > 0 && days.get(i - 1).getScore() > 0) {
                        SleepSummary lastValue = days.get(i - 1);
                        // The change is divided by the current score, not the previous one, as in
                        // the other lists. For example, 80 after 60 gives (80-60)/80 = 25%.
                        double diff = stat.getScore() - lastValue.getScore();
                        diff = diff / stat.getScore();
                        textViewGain.setText(AppUtils.formatDeltaWithUnit(diff * 100, "%"));
                        // A negative change is shown in dark red; zero or a gain is shown in dark
                        // green.
                        if (diff < 0)
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        else
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                    }

                    ImageView imageViewIcon = (ImageView) row.findViewById(R.id.imageViewInfo1);
                    Glide.with(context).load(R.drawable.average).into(imageViewIcon);
                    TextView textViewInfo = (TextView) row.findViewById(R.id.textViewInfo1);
                    textViewInfo.setText(String.valueOf(stat.getScore()));

                    container.addView(row);
                }
            }
        });
    }

    /**
     * Rebuilds the month's week rows from weeks on the container's thread, skipping empty weeks.
     * Each row shows the week's date span, its min-max range, the change in average from the week
     * before and the rounded average. Tapping a row passes the week's timestamp to the navigator's
     * listener.
     */
    @Override
    public void addDetailViews(Context context, final MonthNavigator yearStats, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                Calendar cal = GregorianCalendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("MMM");
                for(int i = 0; i < weeks.size(); i++) {
                    final DailyStat stat = weeks.get(i);
                    if(stat.isEmpty())
                        continue;
                    View row = View.inflate(context, R.layout.list_row_week_info, null);
                    cal.setTimeInMillis(stat.getTimestamp());
                    // Realigns to the week's first day before reading the start date, so the label
                    // always begins on that weekday.
                    cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                    int start = cal.get(Calendar.DAY_OF_MONTH);
                    String month = format.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_YEAR, 6);
                    String monthEnd = format.format(cal.getTime());
                    // The start month is added only when the week crosses a month boundary. A week
                    // within one month reads like "3 - 9 Mar", and one that crosses reads like "29
                    // Jan - 4 Feb". Month names come from the default locale's short form.
                    String label = start + (month.equals(monthEnd) ? "" : " " + month) + " - " + cal.get(Calendar.DAY_OF_MONTH) + " " + monthEnd;

                    TextView textViewTitle = (TextView) row.findViewById(R.id.textViewDate);
                    textViewTitle.setText(label);

                    TextView textViewDesc = (TextView) row.findViewById(R.id.textViewValue);
                    textViewDesc.setText(stat.getMinRounded() + " - " + stat.getMaxRounded());

                    TextView textViewGain = (TextView) row.findViewById(R.id.textViewGain);
                    textViewGain.setText("");
                    if(i > 0 && weeks.get(i - 1).getAverage() > 0) {
                        DailyStat lastValue = weeks.get(i - 1);
                        double diff = stat.getAverage() - lastValue.getAverage();
                        // As with days, the change is relative to the current average, and it is
                        // not shown when the previous list entry has no average.
                        diff = diff / stat.getAverage();
                        textViewGain.setText(AppUtils.formatDeltaWithUnit(diff * 100, "%"));
                        if (diff < 0)
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        else
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                    }

                    ImageView imageViewIcon = (ImageView) row.findViewById(R.id.imageViewInfo1);
                    Glide.with(context).load(R.drawable.average).into(imageViewIcon);
                    TextView textViewInfo = (TextView) row.findViewById(R.id.textViewInfo1);
                    textViewInfo.setText(String.valueOf(stat.getAverageRounded()));

                    // stat is final, so each row's listener keeps its own week even though the
                    // loop variable moves on.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yearStats.getListener().onDayPrevious(stat.getTimestamp());
                        }
                    });

                    container.addView(row);
                }
            }
        });
    }

    /**
     * Rebuilds the year's month rows from months, in the same way as the week rows. Titles use the
     * full month name and year, and a tap sends the month's timestamp to onDaySelected.
     */
    @Override
    public void attachItemViews(Context context, final YearStatsFragment yearStats, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                Calendar cal = GregorianCalendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
                // This loop covers all twelve entries, including months the chart left out; only
                // empty months are skipped here.
                for(int i = 0; i < months.size(); i++) {
                    final DailyStat stat = months.get(i);
                    if(stat.isEmpty())
                        continue;
                    View row = View.inflate(context, R.layout.list_row_week_info, null);
                    cal.setTimeInMillis(stat.getTimestamp());

                    TextView textViewTitle = (TextView) row.findViewById(R.id.textViewDate);
                    textViewTitle.setText(format.format(cal.getTime()));

                    TextView textViewDesc = (TextView) row.findViewById(R.id.textViewValue);
                    textViewDesc.setText(stat.getMinRounded() + " - " + stat.getMaxRounded());

                    TextView textViewGain = (TextView) row.findViewById(R.id.textViewGain);
                    textViewGain.setText("");
                    // The previous entry is the list neighbour, not the previous shown row. When
                    // that neighbour has no positive average, no change is shown.
                    if(i > 0 && months.get(i - 1).getAverage() > 0) {
                        DailyStat lastValue = months.get(i - 1);
                        double diff = stat.getAverage() - lastValue.getAverage();
                        diff = diff / stat.getAverage();
                        textViewGain.setText(AppUtils.formatDeltaWithUnit(diff * 100, "%"));
                        if (diff < 0)
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        else
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                    }

                    ImageView imageViewIcon = (ImageView) row.findViewById(R.id.imageViewInfo1);
                    Glide.with(context).load(R.drawable.average).into(imageViewIcon);
                    TextView textViewInfo = (TextView) row.findViewById(R.id.textViewInfo1);
                    textViewInfo.setText(String.valueOf(stat.getAverageRounded()));

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yearStats.getListener().onDaySelected(stat.getTimestamp());
                        }
                    });

                    container.addView(row);
                }
            }
        });
    }

    /**
     * Sets the week chart's look and input. The listener does nothing on select, so tapping a day
     * bar triggers no navigation. Dragging and scaling are on, pinch zoom is off, the legend is
     * hidden, and only the left axis is shown.
     */
    @Override
    public void refreshChart(Context context, WeekStatsFragment fragment, CombinedChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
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

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        // Adds 4 units below the chart so the bottom x-axis labels are not cut off.
        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis left = chart.getAxisLeft();
        // A minimum of 0 keeps every bar's base on the axis, even when all values are small.
        left.setAxisMinimum(0);
        left.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        left.setDrawGridLines(false);

        left.setValueFormatter(new NumberAxisFormatter(0));
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Same chart setup as refreshChart, but tapping a bar that holds a non-empty week sends that
     * week's start timestamp to onDayPrevious, as tapping a row in addDetailViews does.
     */
    @Override
    public void updateSummary(Context context, MonthNavigator fragment, CombinedChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // Entries without a DailyStat attached, and empty weeks, are ignored, so tapping a
                // gap does nothing.
                if(e.getData() instanceof DailyStat) {
                    DailyStat data = (DailyStat) e.getData();
                    if(data.isEmpty())
                        return;
                    fragment.getListener().onDayPrevious(data.getTimestamp());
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

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0);
        left.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        left.setDrawGridLines(false);

        left.setValueFormatter(new NumberAxisFormatter(0));
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Same chart setup again for the year screen. Tapping a bar of a non-empty month sends the
     * month's first-day timestamp to onDaySelected, as the rows in attachItemViews do.
     */
    @Override
    public void updateChartData(Context context, YearStatsFragment fragment, CombinedChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if(e.getData() instanceof DailyStat) {
                    DailyStat data = (DailyStat) e.getData();
                    if(data.isEmpty())
                        return;
                    fragment.getListener().onDaySelected(data.getTimestamp());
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

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0);
        left.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        left.setDrawGridLines(false);

        left.setValueFormatter(new NumberAxisFormatter(0));
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Both answers are constants and do not depend on whether the lists have been loaded.
     */
    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public void bindLineChart(Context context, ChartCallback fragment, View viewById, LineChart chart) {

    }

    @Override
    public void onLineChartReady(Context context, View viewLine, LineChart lineChart) {

    }

    @Override
    public void onawayTimestampSelected(Context context, long date) {
    }
}
