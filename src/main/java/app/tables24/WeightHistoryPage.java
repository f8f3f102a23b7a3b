/*
 * Builds the weight history views. It loads weight readings through ContentProviderDB and groups
 * them into monthly, weekly and daily DailyStat summaries with WeightManager.computeDayStats. It
 * then shows these as bar charts, list rows and a line chart for one day. Three loaders fill the
 * shared lists: onEndDateSet fills yearMonths for a year, onDateChanged fills yearWeeks for a
 * month and onStartDateSet fills weekDays for a week. onawayTimestampSelected fills weights with
 * one day's raw readings. Each list has its own bar builder (clearChart, setupAxes, prepareChart)
 * and row builder (attachItemViews, addDetailViews, attachSummaryViews), so a loader must run
 * before the methods that read its list.
 */
package app.tables24;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.query.SelectQuery;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import app.tables39.BarValueRenderer;
import app.tables39.DateAxisFormatter;
import app.tables39.IndexedValueFormatter;
import app.tables39.NumberAxisFormatter;
import app.text2.WeightManager;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import stats.DailyStat;

/**
 * Keeps the loaded lists between a loader call and the drawing calls that read them. Each loader
 * assigns a fresh list rather than editing the old one.
 */
public class WeightHistoryPage extends ChartPageBase {

    /**
     * Twelve monthly summaries with January first, built by onEndDateSet. List index i is month i,
     * which clearChart also uses as the bar's x position.
     */
    public List<DailyStat> yearMonths;
    /**
     * One summary per week row of a month, built by onDateChanged. setupAxes and addDetailViews
     * read it.
     */
    public List<DailyStat> yearWeeks;
    /**
     * Seven daily summaries starting from the week start, built by onStartDateSet. prepareChart
     * and attachSummaryViews read it.
     */
    public List<DailyStat> weekDays;
    /**
     * Raw readings of one day in ascending time order, loaded by onawayTimestampSelected.
     * onLineChartReady reads it and can append padding points to it.
     */
    public List<Weight> weights;

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Builds yearMonths for the year of calendarYear with one query and one computeDayStats call
     * per month, so each call runs twelve database queries. A month's window runs from the start
     * of its first day to the end of its last day. The query excludes both bounds and drops
     * readings whose value is 1 or below. Each stat is keyed by dateFrom, the month's first
     * instant, which attachItemViews later formats as the month name.
     */
    @Override
    public void onEndDateSet(final Context context, Calendar calendarYear) {
        yearMonths = new ArrayList<>();
        // Works on a clone so the caller's calendar keeps its own month and day.
        Calendar calendar = (Calendar) calendarYear.clone();
        // Only the month is reset here. The day of month stays, but calendarStart overwrites it on
        // every pass.
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        for (int i = 0; i < 12; i++) {
            Calendar calendarStart = (Calendar) calendar.clone();
            calendarStart.set(Calendar.DAY_OF_MONTH, 1);
            long dateFrom = AppUtils.setToStartOfDay(calendarStart);
            // The maximum comes from calendar, which is in the same month, so February gives 28 or
            // 29 and April gives 30.
            calendarStart.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            long dateTo = AppUtils.endOfDay(calendarStart);
            // Both bounds are strict, so a reading stamped exactly at dateFrom or dateTo is not
            // returned. Ascending order passes the readings to computeDayStats in time order.
            ArrayList<Weight> readings = ContentProviderDB.queryAllPaged(context, "614524bf-5ea9-4ac9-8a8f-7f650aac334e", new SelectQuery().
                            whereGreaterThan("timestamp", dateFrom).
                            and().
                            whereLessThan("timestamp", dateTo).
                            and().
                            whereGreaterThan("value", 1).
                            orderByAsc("timestamp")
                    , Weight.class);
            yearMonths.add(WeightManager.getInstance().computeDayStats(context, dateFrom, readings));
            // Calendar.add pins the day to the new month's length. A calendar on the 31st
            // therefore moves to the end of February instead of spilling into March, and the loop
            // visits each of the twelve months once.
            calendar.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Styles the year's monthly bar chart but sets no data; clearChart supplies the bars. A tapped
     * bar whose entry carries a non-empty DailyStat sends that stat's timestamp to the fragment
     * listener's onDaySelected. Taps on empty months, and on entries with no DailyStat, do
     * nothing.
     */
    @Override
    public void updateChartData(final Context context, final YearStatsFragment fragment, final CombinedChart chart) {

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // The bar builders attach each period's DailyStat to its entry. The instanceof
                // check ignores any entry without one.
                if (e.getData() instanceof DailyStat) {
                    DailyStat day = (DailyStat) e.getData();
                    if(day.isEmpty())return;
                    fragment.getListener().onDaySelected(day.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chart.getDescription().setEnabled(false);
        // This text shows while the chart has no data, which is until a bar builder calls setData.
        chart.setNoDataText(context.getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        // Lets dragging move the highlight across bars. Each newly highlighted bar fires
        // onValueSelected.
        chart.setHighlightPerDragEnabled(true);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setExtraBottomOffset(4f);

        // x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // left axis
        YAxis leftAxis = chart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // With the range filter on, each bound is applied only when its setting is positive, so a
        // zero start or end leaves that bound as the axis already had it. With the filter off, the
        // axis starts at 0 and its top is not set here.
        if (userPreferences != null && userPreferences.isWeightRangeFilter()) {

            if (userPreferences.getWeightRangeFilterStart() > 0) {
                leftAxis.setAxisMinimum((float) (userPreferences.getWeightRangeFilterStart()));
            }
            if (userPreferences.getWeightRangeFilterEnd() > 0) {
                leftAxis.setAxisMaximum((float) (userPreferences.getWeightRangeFilterEnd()));
            }

        } else {
            leftAxis.setAxisMinimum(0);
        }

        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis shows weight values.
        rightAxis.setEnabled(false);

    }
    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public void createLegend(Context context, ViewGroup viewGroup) {

    }

    /**
     * Builds yearWeeks for the month of year, with one stat for each week row the calendar gives
     * that month. Each row spans seven days from the calendar's first day of week, so a month
     * spread over five rows runs five queries. The first row can begin in the previous month and
     * the last can end in the next. Readings on those outside days are counted in the edge weeks.
     */
    @Override
    public void onDateChanged(final Context context, Calendar year) {
        yearWeeks = new ArrayList<>();


        Calendar cal = (Calendar) year.clone();
        // The number of week rows the month spans under this calendar's first-day-of-week and
        // minimal-days rules.
        int numWeeks = cal.getActualMaximum(Calendar.WEEK_OF_MONTH);

        // Moves to the month's first week row; each pass below sets the day of week.
        cal.set(Calendar.WEEK_OF_MONTH, 1);


        for (int i = 1; i <= numWeeks; i++) {

            Calendar calendarStart = (Calendar) cal.clone();
            // Snaps to the first day of the current week row, so dateFrom is the week's start even
            // when that day falls in the previous month.
            calendarStart.set(Calendar.DAY_OF_WEEK, calendarStart.getFirstDayOfWeek());
            long dateFrom = AppUtils.setToStartOfDay(calendarStart);

            // Six days on is the week's last day, and dateTo is taken from that day.
            calendarStart.add(Calendar.DAY_OF_YEAR, 6);
            long dateTo = AppUtils.endOfDay(calendarStart);

            // Same filters and order as the monthly query: both bounds strict, values above 1
            // only, ascending by time.
            ArrayList<Weight> readings = ContentProviderDB.queryAllPaged(context, "614524bf-5ea9-4ac9-8a8f-7f650aac334e", new SelectQuery().
                            whereGreaterThan("timestamp", dateFrom).
                            and().
                            whereLessThan("timestamp", dateTo).
                            and().
                            whereGreaterThan("value", 1).
                            orderByAsc("timestamp")
                    , Weight.class);
            // Keyed by dateFrom, so addDetailViews can rebuild the same week start from the stat's
            // timestamp.
            yearWeeks.add(WeightManager.getInstance().computeDayStats(context, dateFrom, readings));

            // Moves cal one week forward. The next pass snaps it back to that week's first day.
            cal.add(Calendar.WEEK_OF_YEAR, 1);

        }

    }


    /**
     * Styles the month's weekly bar chart, which setupAxes fills, the same way as updateChartData.
     * A tapped non-empty bar sends its week start to the MonthNavigator listener's onDayPrevious.
     */
    @Override
    public void updateSummary(final Context context, final MonthNavigator fragment, CombinedChart chart) {

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat day = (DailyStat) e.getData();
                    if(day.isEmpty())return;
                    fragment.getListener().onDayPrevious(day.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setExtraBottomOffset(4f);

        // x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // left axis
        YAxis leftAxis = chart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Same axis-bound rule as in updateChartData: positive bounds only when the filter is on,
        // otherwise a floor of 0.
        if (userPreferences != null && userPreferences.isWeightRangeFilter()) {

            if (userPreferences.getWeightRangeFilterStart() > 0) {
                leftAxis.setAxisMinimum((float) (userPreferences.getWeightRangeFilterStart()));
            }
            if (userPreferences.getWeightRangeFilterEnd() > 0) {
                leftAxis.setAxisMaximum((float) (userPreferences.getWeightRangeFilterEnd()));
            }

        } else {
            leftAxis.setAxisMinimum(0);
        }

        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Turns yearWeeks into one bar per week and puts the bars on chart, so it must run after
     * onDateChanged. The bar height is the week's average. The x axis is padded so the end bars
     * are not clipped. Values above 1 get a one-decimal label.
     */
    @Override
    public void setupAxes(Context context, CombinedChart chart) {

        // Clears any highlight left from earlier data. It is posted, so it runs on the chart's UI
        // thread after the current work.
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        final ArrayList<BarEntry> entries = new ArrayList<>();
        final Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int i = 0;

        for (DailyStat stat : yearWeeks) {
            calendar.setTimeInMillis(stat.getTimestamp());

            BarEntry entry;
            // An empty week still gets a bar, at height 0, so bar index i stays equal to list
            // index i and the tap listener reads the right stat.
            if (stat.isEmpty()) {
                entry = new BarEntry(i, new float[]{0});
            } else {
                entry = new BarEntry(i, new float[]{(float) stat.getAverage()});
            }

            // The listener set in updateSummary reads this stat back from the tapped entry.
            entry.setData(stat);

            entries.add(entry);
            i++;
        }

        BarDataSet barDataSet = new BarDataSet(entries, context.getString(R.string.main_tab_heart_monitor));
        barDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.weightBg)});
        barDataSet.setValueTextSize(12f);
        barDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        BarData barData = new BarData(barDataSet);


        CombinedData data = new CombinedData();

        // The left edge sits two thirds of a bar width before x 0, and the right edge sits half a
        // bar width past the last index. With a bar width of 0.9 and five weeks, the axis runs
        // from -0.6 to 4.55, and the last bar, centred at 4, ends at 4.45.
        chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        chart.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2);

        data.setData(barData);
        // Values of 1 or below get an empty label, which hides the 0-height bars of empty weeks.
        // Other values show one decimal in the default locale, so 72.44 reads 72.4 and 80 reads
        // 80.0.
        data.setValueFormatter(new IndexedValueFormatter() {
            public final DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance();

            @Override
            public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The digit limits are set before each use, so every label shows exactly one
                // decimal.
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                if (value <= 1) return "";
                return numberFormat.format(value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                if (value <= 1) return "";
                return numberFormat.format(value);
            }
        });

        chart.setData(data);

        BarValueRenderer barValueRenderer = new BarValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());


        barValueRenderer.attachToCombinedChart();


        // postInvalidate queues a redraw and is safe to call from a non-UI thread.
        chart.postInvalidate();
    }


    /**
     * Styles the week's daily bar chart, which prepareChart fills. A tapped non-empty day sends
     * its timestamp to the WeekStatsFragment listener's onDayNext. Axis bounds follow the same
     * rule as in updateChartData.
     */
    @Override
    public void refreshChart(final Context context, final WeekStatsFragment fragment, final CombinedChart chart) {

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e.getData() instanceof DailyStat) {
                    DailyStat day = (DailyStat) e.getData();
                    if(day.isEmpty())return;
                    fragment.getListener().onDayNext(day.getTimestamp());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setExtraBottomOffset(4f);

        // x axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // left axis
        YAxis leftAxis = chart.getAxisLeft();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (userPreferences != null && userPreferences.isWeightRangeFilter()) {

            if (userPreferences.getWeightRangeFilterStart() > 0) {
                leftAxis.setAxisMinimum((float) (userPreferences.getWeightRangeFilterStart()));
            }
            if (userPreferences.getWeightRangeFilterEnd() > 0) {
                leftAxis.setAxisMaximum((float) (userPreferences.getWeightRangeFilterEnd()));
            }

        } else {
            leftAxis.setAxisMinimum(0);
        }

        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Rebuilds the list under the weekly chart with one row per non-empty week of yearWeeks; the
     * work is posted to the list's UI thread. Each row shows the week's date span, its minimum and
     * maximum in the user's mass unit, its average, and the percent change from the previous slot.
     * Tapping a row sends the week start to onDayPrevious.
     */
    @Override
    public void addDetailViews(final Context context, final MonthNavigator fragment, final ViewGroup yearList) {

        yearList.post(new Runnable() {
            @Override
            public void run() {

                // Removes earlier rows first, so repeated calls do not add duplicate rows.
                yearList.removeAllViews();

                Calendar calendar = GregorianCalendar.getInstance();
                // No locale is passed, so month abbreviations follow the default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM");
                UserPreferences userPreferences = UserPreferences.getInstance(context);

                for (int i = 0; i < yearWeeks.size(); i++) {
                    final DailyStat stat = yearWeeks.get(i);
                    // Empty weeks get no row, but indexes are not shifted, so the change below
                    // still compares with slot i - 1.
                    if (stat.isEmpty()) continue;

                    View viewItem = View.inflate(context, R.layout.list_row_week_info, null);

                    calendar.setTimeInMillis(stat.getTimestamp());
                    // Rebuilds the week start from the stat's timestamp, which onDateChanged set
                    // to that start. The end month then comes from six days later.
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

                    int startDay = calendar.get(Calendar.DATE);
                    String startMonth =simpleDateFormat.format(calendar.getTime());

                    calendar.add(Calendar.DAY_OF_YEAR, 6);

                    String endMonth = simpleDateFormat.format(calendar.getTime());


                    TextView dateTextView = ((TextView) viewItem.findViewById(R.id.textViewDate));
                    // The start month appears only when the week crosses a month boundary. With
                    // English month names, a week from the 29th to the 4th of the next month reads
                    // "29 Jan - 4 Feb", and a week inside one month reads "3 - 9 Mar".
                    String value =  "" + startDay + (startMonth.equals(endMonth) ? "" : " " + startMonth) + " - " + calendar.get(Calendar.DATE) + " " + endMonth;
                    dateTextView.setText(value);


                    TextView valueTextView = ((TextView) viewItem.findViewById(R.id.textViewValue));
                    String min = app.util.AppUtils.formatOneDecimal(stat.getMin());
                    String max = app.util.AppUtils.formatOneDecimal(stat.getMax());
                    valueTextView.setText(min + " - " + max + " " + userPreferences.getMassUnitLabel(context));

                    TextView gainTextView = ((TextView) viewItem.findViewById(R.id.textViewGain));
                    // Cleared so the first listed slot, which has no predecessor, shows no change.
                    gainTextView.setText("");

                    if (i > 0) {
                        DailyStat yesterdayValue = yearWeeks.get(i - 1);
                        // The change is measured against the current average, not the previous
                        // one. Averages of 80 then 78 give (78 - 80) / 78 ≈ -0.0256, which is
                        // passed on as about -2.56 with a percent sign.
                        double diff = stat.getAverage() - yesterdayValue.getAverage();
                        double gain = diff * 1.0 / stat.getAverage();

                        ((TextView) viewItem.findViewById(R.id.textViewGain)).setText(app.util.AppUtils.formatDeltaWithUnit(gain * 100, "%"));

                        // Any fall is shown in red; a rise or no change is shown in green.
                        if (gain < 0) {
                            ((TextView) viewItem.findViewById(R.id.textViewGain)).setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            ((TextView) viewItem.findViewById(R.id.textViewGain)).setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    ImageView imageView = viewItem.findViewById(R.id.imageViewInfo1);
                    // Glide loads the average icon into the row's image view.
                    com.bumptech.glide.Glide.with(context).load(R.drawable.average).into(imageView);
                    ((TextView) viewItem.findViewById(R.id.textViewInfo1)).setText(app.util.AppUtils.formatOneDecimal(stat.getAverage()));


                    // Captures this row's final stat, so each row sends its own week start when
                    // tapped.
                    viewItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.getListener().onDayPrevious(stat.getTimestamp());
                        }
                    });

                    yearList.addView(viewItem);
                }

            }
        });
    }

    /**
     * Builds one row per non-empty month of yearMonths with the same row layout as addDetailViews.
     * Each row is labelled with the full month name and year. The change is measured against the
     * previous month's slot, and a tap sends the month start to onDaySelected.
     */
    @Override
    public void attachItemViews(final Context context, final YearStatsFragment fragment, final ViewGroup yearList) {

        yearList.post(new Runnable() {
            @Override
            public void run() {

                yearList.removeAllViews();

                Calendar calendar = GregorianCalendar.getInstance();
                // Uses the default locale for the month name.
                DateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy");
                UserPreferences userPreferences = UserPreferences.getInstance(context);

                for (int i = 0; i < yearMonths.size(); i++) {
                    final DailyStat weekly = yearMonths.get(i);
                    if (weekly.isEmpty()) continue;

                    View viewItem = View.inflate(context, R.layout.list_row_week_info, null);

                    calendar.setTimeInMillis(weekly.getTimestamp());
                    // The timestamp is the month's first instant, set by onEndDateSet, so it
                    // formats as that month.
                    String year = simpleDateFormat.format(calendar.getTime());


                    TextView dateTextView = ((TextView) viewItem.findViewById(R.id.textViewDate));
                    dateTextView.setText(year);


                    TextView valueTextView = ((TextView) viewItem.findViewById(R.id.textViewValue));
                    String min = app.util.AppUtils.formatOneDecimal(weekly.getMin());
                    String max = app.util.AppUtils.formatOneDecimal(weekly.getMax());
                    valueTextView.setText(min + " - " + max + " " + userPreferences.getMassUnitLabel(context));

                    TextView gainTextView = ((TextView) viewItem.findViewById(R.id.textViewGain));
                    gainTextView.setText("");

                    if (i > 0) {
                        DailyStat previousValue = yearMonths.get(i - 1);
                        double diff = weekly.getAverage() - previousValue.getAverage();
                        // Same relative-change rule as the week rows: the difference is divided by
                        // the current month's average.
                        double gain = diff * 1.0 / weekly.getAverage();

                        gainTextView.setText(app.util.AppUtils.formatDeltaWithUnit(gain * 100, "%"));

                        if (gain < 0) {
                            gainTextView.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            gainTextView.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    ImageView imageView = viewItem.findViewById(R.id.imageViewInfo1);
                    com.bumptech.glide.Glide.with(context).load(R.drawable.average).into(imageView);
                    ((TextView) viewItem.findViewById(R.id.textViewInfo1)).setText(app.util.AppUtils.formatOneDecimal(weekly.getAverage()));


                    viewItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.getListener().onDaySelected(weekly.getTimestamp());
                        }
                    });

                    yearList.addView(viewItem);
                }

            }
        });
    }

    /**
     * Builds one row per non-empty day of weekDays, labelled with that stat's own formatLabel. The
     * change is measured against the previous day's slot, and a tap sends the day to onDayNext.
     */
    @Override
    public void attachSummaryViews(final Context context, final WeekStatsFragment fragment, final ViewGroup weekList) {

        weekList.post(new Runnable() {
            @Override
            public void run() {

                // Removes earlier rows first, so repeated calls do not add duplicate rows.
                weekList.removeAllViews();

                UserPreferences userPreferences = UserPreferences.getInstance(context);

                for (int i = 0; i < weekDays.size(); i++) {
                    final DailyStat weekly = weekDays.get(i);
                    if (weekly.isEmpty()) continue;

                    View viewItem = View.inflate(context, R.layout.list_row_week_info, null);

                    String year = weekly.formatLabel(context);


                    TextView dateTextView = ((TextView) viewItem.findViewById(R.id.textViewDate));
                    dateTextView.setText(year);


                    TextView valueTextView = ((TextView) viewItem.findViewById(R.id.textViewValue));
                    String min = app.util.AppUtils.formatOneDecimal(weekly.getMin());
                    String max = app.util.AppUtils.formatOneDecimal(weekly.getMax());
                    valueTextView.setText(min + " - " + max + " " + userPreferences.getMassUnitLabel(context));

                    TextView gainTextView = ((TextView) viewItem.findViewById(R.id.textViewGain));
                    gainTextView.setText("");

                    if (i > 0) {
                        DailyStat previousValue = weekDays.get(i - 1);
                        double diff = weekly.getAverage() - previousValue.getAverage();
                        double gain = diff * 1.0 / weekly.getAverage();

                        gainTextView.setText(app.util.AppUtils.formatDeltaWithUnit(gain * 100, "%"));

                        if (gain < 0) {
                            gainTextView.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            gainTextView.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    ImageView imageView = viewItem.findViewById(R.id.imageViewInfo1);
                    com.bumptech.glide.Glide.with(context).load(R.drawable.average).into(imageView);
                    ((TextView) viewItem.findViewById(R.id.textViewInfo1)).setText(app.util.AppUtils.formatOneDecimal(weekly.getAverage()));


                    viewItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.getListener().onDayNext(weekly.getTimestamp());
                        }
                    });

                    weekList.addView(viewItem);
                }

            }
        });
    }

    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Loads every reading strictly inside the given day, with both bounds exclusive. Unlike the
     * stat loaders, it does not filter on value. It sorts by time in the query, since
     * drawWeightLine relies on time order.
     */
    @Override
    public void onawayTimestampSelected(Context context, long currentDateMillis) {
        weights = ContentProviderDB.queryAllPaged(context, "614524bf-5ea9-4ac9-8a8f-7f650aac334e",
                new SelectQuery()
                        .whereGreaterThan("timestamp", AppUtils.startOfDayMillis(currentDateMillis))
                        .and()
                        .whereLessThan("timestamp", AppUtils.endOfDayMillis(currentDateMillis))
                        .orderByAsc("timestamp"),
                Weight.class
        );
    }

    /**
     * Builds weekDays with seven daily stats, one query per day, using the same value filter and
     * order as the other loaders. Each stat is keyed by its day's dateFrom, which prepareChart and
     * attachSummaryViews read back.
     */
    @Override
    public void onStartDateSet(Context context, Calendar calendar) {
        weekDays = new ArrayList<>();

        // The loop walks seven days forward from this starting point.
        long time = AppUtils.startOfWeekMillis(calendar.getTimeInMillis());
        ArrayList<Weight> readings;
        for (int i = 0; i < 7; i++) {
            long dateFrom = AppUtils.startOfDayMillis(time);
            long dateTo = AppUtils.endOfDayMillis(time);
            readings = ContentProviderDB.queryAllPaged(context, "614524bf-5ea9-4ac9-8a8f-7f650aac334e", new SelectQuery().
                            whereGreaterThan("timestamp", dateFrom).
                            and().
                            whereLessThan("timestamp", dateTo).
                            and().
                            whereGreaterThan("value", 1).
                            orderByAsc("timestamp")
                    , Weight.class);
            weekDays.add(WeightManager.getInstance().computeDayStats(context, dateFrom, readings));
            // Steps by one calendar day, so a daylight-saving change does not repeat or skip a
            // day. startOfDayMillis and endOfDayMillis then recompute the day's bounds.
            time = AppUtils.nextTimeOfDayMillis(time, 0, 0, 0);
        }
    }

    /**
     * Builds the bars the same way as setupAxes, but from weekDays: seven bars at x 0 to 6, with
     * empty days drawn at height 0 and no label. It must run after onStartDateSet.
     */
    @Override
    public void prepareChart(Context context, CombinedChart chart) {
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        final ArrayList<BarEntry> entries = new ArrayList<>();
        final Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int i = 0;
        for (DailyStat stat : weekDays) {
            calendar.setTimeInMillis(stat.getTimestamp());

            BarEntry entry;
            // Empty days keep their slot, so the bar index matches the weekDays index read by the
            // refreshChart listener.
            if (stat.isEmpty()) {
                entry = new BarEntry(i, new float[]{0});
            } else {
                entry = new BarEntry(i, new float[]{(float) stat.getAverage()});
            }

            entry.setData(stat);

            entries.add(entry);
            i++;
        }

        BarDataSet barDataSet = new BarDataSet(entries, context.getString(R.string.main_tab_heart_monitor));
        barDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.weightBg)});
        barDataSet.setValueTextSize(12f);
        barDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        BarData barData = new BarData(barDataSet);


        CombinedData data = new CombinedData();

        // For seven bars the right edge is 7 minus half a bar width, just past the last bar
        // centred at x 6.
        chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        chart.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2);

        data.setData(barData);
        data.setValueFormatter(new IndexedValueFormatter() {
            public final DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance();

            @Override
            public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                if (value <= 1) return "";
                return numberFormat.format(value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                if (value <= 1) return "";
                return numberFormat.format(value);
            }
        });

        chart.setData(data);

        BarValueRenderer barValueRenderer = new BarValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());


        barValueRenderer.attachToCombinedChart();


        chart.postInvalidate();

    }

    /**
     * Draws the day's readings from weights as a filled line, with x counting minutes since the
     * first reading. weights is read without a null check, so onawayTimestampSelected must run
     * first. That query's ascending order makes the first and last entries the earliest and
     * latest. The chart update is posted to the chart's UI thread.
     */
    @Override
    public void onLineChartReady(Context context, View weightPage, LineChart lineChart) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // With no readings, two zero-value points at the current time keep the data set non-empty;
        // both map to x 0. The padding is added to weights itself.
        if (weights.size() == 0) {
            weights.add(new Weight(new Date().getTime(), 0));
            weights.add(new Weight(new Date().getTime() + 1, 0));
        } else if (weights.size() == 1) {
            Weight weight = weights.get(0);
            weights.add(new Weight(weight.getDateTime() + 1000 * 60, weight.getValue()));
        }
        ArrayList<Entry> values = new ArrayList<>();

        long dateMax = 0;
        long dateMin = 0;
        int intervalMillis = getPointIntervalMillis();

        // After the padding above, the list always holds at least two entries, so both ends exist.
        if (weights.size() > 0) {
            dateMin = weights.get(0).getDateTime();
            dateMax = weights.get(weights.size() - 1).getDateTime();
        }

        for (Weight point : weights) {
            // Whole minutes since the first reading, rounded down: a reading 30 minutes 45 seconds
            // after the first gets x 30, and readings in the same minute share an x value.
            int x = (int) ((point.getDateTime() - dateMin) / intervalMillis);
            values.add(new Entry(x, (float) point.getValue(), point));
            point.getValue();
        }
        // Gets the same dateMin and intervalMillis that produced x, plus dateMax. Passing true to
        // setLabelCount forces exactly the label count it reports.
        final DateAxisFormatter formatter = new DateAxisFormatter(context, dateMin, dateMax, intervalMillis);
        AxisBase xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(context), true);
        xAxis.setValueFormatter(formatter);
        LineDataSet bpmSet = new LineDataSet(values, context.getString(R.string.main_tab_weight));
        bpmSet.setColor(getWeightColor(context));
        // HORIZONTAL_BEZIER smooths the line between points. With circles off, only the line and
        // its opaque fill are drawn.
        bpmSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        bpmSet.setCubicIntensity(0.1f);
        bpmSet.setDrawCircles(false);
        bpmSet.setLineWidth(1f);
        bpmSet.setCircleRadius(1.1f);
        bpmSet.setCircleColor(getWeightColor(context));
        bpmSet.setDrawFilled(true);
        bpmSet.setFillAlpha(255);
        bpmSet.setFillColor(getWeightColor(context));
        List<ILineDataSet> dataSet = new ArrayList<>();
        dataSet.add(bpmSet);
        final LineData lineData = new LineData(dataSet);
        lineData.setValueTextSize(9f);
        // Per-point value labels are hidden; only the line shows.
        lineData.setDrawValues(false);

        // span in ten-minute steps, not used further
        long tenMinuteSpans = (dateMax - dateMin) / 600000L;

        // setData and the zoom reset run on the chart's UI thread. fitScreen drops any zoom kept
        // from an earlier day before the new data is shown.
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                lineChart.setData(lineData);
                lineChart.fitScreen();
                lineChart.zoom(1f, 1f, 0, lineChart.getCenterOfView().getY(), lineChart.getAxisLeft().getAxisDependency());
                lineChart.invalidate();
            }
        });
    }

    @Override
    public void bindLineChart(Context context, ChartCallback chartCallback, View v, LineChart lineChart) {

    }

    /**
     * The size of one x step in onLineChartReady. At one minute, x counts minutes since the first
     * reading.
     */
    public int getPointIntervalMillis() {
        return (int) DateUtils.MINUTE_IN_MILLIS;
    }
    /**
     * One color for the line, its circles and its fill, from the same resource as the bars.
     */
    public int getWeightColor(Context context) {
        return ContextCompat.getColor(context, R.color.weightBg);
    }

    /**
     * Fills the chart with one bar per month of yearMonths, twelve bars at x 0 to 11, built the
     * same way as setupAxes. It must run after onEndDateSet. The updateChartData listener reads
     * each bar's DailyStat.
     */
    @Override
    public void clearChart(Context context, CombinedChart chart) {
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
            }
        });

        final ArrayList<BarEntry> entries = new ArrayList<>();
        final Calendar calendar = GregorianCalendar.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int i = 0;
        for (DailyStat stat : yearMonths) {
            calendar.setTimeInMillis(stat.getTimestamp());

            BarEntry entry;
            // An empty month still gets a 0-height bar, so x stays equal to the month index.
            if (stat.isEmpty()) {
                entry = new BarEntry(i, new float[]{0});
            } else {
                entry = new BarEntry(i, new float[]{(float) stat.getAverage()});
            }

            entry.setData(stat);

            entries.add(entry);
            i++;
        }

        BarDataSet barDataSet = new BarDataSet(entries, context.getString(R.string.main_tab_heart_monitor));
        barDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.weightBg)});
        barDataSet.setValueTextSize(12f);
        barDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        BarData barData = new BarData(barDataSet);


        CombinedData data = new CombinedData();

        // For twelve bars the axis ends half a bar width short of 12, past the last bar centred at
        // 11.
        chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
        chart.getXAxis().setAxisMaximum(entries.size() - barData.getBarWidth() / 2);

        data.setData(barData);
        // Values of 1 or below get no label, so empty months show a bare baseline; other values
        // show one decimal.
        data.setValueFormatter(new IndexedValueFormatter() {
            public final DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance();

            @Override
            public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                if (value <= 1) return "";
                return numberFormat.format(value);
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                if (value <= 1) return "";
                return numberFormat.format(value);
            }
        });

        chart.setData(data);

        BarValueRenderer barValueRenderer = new BarValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());


        barValueRenderer.attachToCombinedChart();


        chart.postInvalidate();
    }
}
