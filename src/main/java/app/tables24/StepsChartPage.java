/*
 * Loads step data through content-provider calls and shows it at several scales with
 * MPAndroidChart: one day as a minute-indexed filled line, one week as daily stacked bars, and the
 * weeks of a month and the months of a year as summary bars with matching list rows. The fetch
 * methods fill the four public list fields and run the query on the calling thread. The chart and
 * row builders only read those fields, so each fetch must run before its builders: dayData feeds
 * onLineChartReady and createLegend, weekSamples feeds prepareChart and attachSummaryViews,
 * weekSummaries feeds setupAxes and addDetailViews, and monthSummaries feeds clearChart and
 * attachItemViews. Most view changes are posted to the chart or container, and taps on bars or
 * rows are handed to the owning fragment's listener with a timestamp.
 */
package app.tables24;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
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
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import app.query.SelectQuery;
import app.util.AppUtils;
import app.battery.StepsInterval;
import app.text2.StepsManager;
import app.tables39.BarValueRenderer;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.IndexedValueFormatter;
import app.tables39.NumberAxisFormatter;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import androidx.core.content.ContextCompat;
import stats.DailyStat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class StepsChartPage extends ChartPageBase {

    /**
     * Samples of one day in ascending dateTime order, replaced by onawayTimestampSelected;
     * onLineChartReady may append padding samples to this same list.
     */
    public ArrayList<StepsData> dayData;
    /**
     * Per-day step records for one week, filled by onStartDateSet in reversed response order;
     * indexes here become bar indexes and row order.
     */
    public ArrayList<StepsData> weekSamples;
    /**
     * One DailyStat per calendar week of the selected month, built by onDateChanged through
     * summarize.
     */
    public ArrayList<DailyStat> weekSummaries;
    /**
     * Twelve DailyStat entries, January first, built by onEndDateSet through summarize.
     */
    public ArrayList<DailyStat> monthSummaries;

    public int getStepsColor(Context context) {
        return ContextCompat.getColor(context, R.color.steps);
    }

    @Override
    public boolean hasData() {
        return true;
    }


    /**
     * Replaces dayData with the visible rows whose dateTime falls after the start and before the
     * end of the day containing time, sorted ascending. The query is packed into a Bundle and sent
     * through a provider method call rather than a cursor query.
     */
    @Override
    public void onawayTimestampSelected(Context context, final long time) {
        Bundle args = ContentProviderDB.queryBundle(
                new SelectQuery()
                        .whereGreaterThan("dateTime", AppUtils.startOfDayMillis(time))
                        .and()
                        .whereLessThan("dateTime", AppUtils.endOfDayMillis(time))
                        .and()
                        .whereEquals("hidden", false)
                        .orderByAsc("dateTime"));
        // The fixed method key selects the provider operation; the reply Bundle is then unpacked
        // into StepsData objects.
        Bundle response = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI,
                "aea3edaf-637c-4223-973d-aad41646249d", null, args);
        dayData = ContentProviderDB.parcelableListFromBundle(response, StepsData.class);
    }

    @Override
    public void bindLineChart(Context context, ChartCallback callback, View mView, LineChart lineChart) {

    }

    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Builds the day line chart from dayData: x is whole minutes since the first sample, y is the
     * change from the previous sample, and the view zooms onto the span where values exceed 30.
     */
    @Override
    public void onLineChartReady(Context context, View mView, LineChart lineChart) {
        // Padding guarantees at least two samples. An empty day gets two zero samples one
        // millisecond apart. A single sample gets a copy one minute later with the same step
        // count, so with that one sample startTime and endTime differ by one bucket.
        if (dayData.size() == 0) {
            dayData.add(new StepsData(new Date().getTime(), 0));
            dayData.add(new StepsData(new Date().getTime() + 1, 0));
        } else if (dayData.size() == 1) {
            StepsData data = dayData.get(0);
            dayData.add(new StepsData(data.getDateTime() + 60000, data.getSteps()));
        }
        ArrayList<Entry> values = new ArrayList<>();
        long startTime = 0;
        long endTime = 0;
        // After the padding above, the list always has at least two items, so this branch always
        // runs.
        if (dayData.size() > 0) {
            startTime = dayData.get(0).getDateTime();
            endTime = dayData.get(dayData.size() - 1).getDateTime();
        }
        double total = 0;
        int bucketMillis = getBucketMillis();
        int firstNonZeroIndex = 0;
        int lastNonZeroIndex = 0;
        // Integer division drops the remainder, so a sample 90 seconds after the first lands on
        // index 1. Samples with values 100, 130 and 130 at minutes 0, 1 and 2 become entries
        // (0,100), (1,30) and (2,0). The first entry keeps its full value because total starts at
        // 0. Each Entry carries its StepsData as data.
        for (StepsData userActivitySample: dayData) {
            int index = (int) ((userActivitySample.getDateTime() - startTime) / bucketMillis);
            values.add(new Entry(index, (float) (userActivitySample.getValue() - total), userActivitySample));
            // Because 0 also means not yet found, a qualifying sample at index 0 leaves this at 0,
            // and the next sample above 30 sets it instead.
            if (firstNonZeroIndex == 0 && userActivitySample.getValue() > 30) {
                firstNonZeroIndex = index;
            }
            // Ends as the index of the last sample whose value is above 30, or 0 if none is.
            if (userActivitySample.getValue() > 30) {
                lastNonZeroIndex = index;
            }
            total = userActivitySample.getValue();
        }
        // The formatter gets the same startTime, endTime and bucketMillis used to compute the
        // indexes, so its labels line up with the entries.
        DateAxisFormatter formatter = new DateAxisFormatter(context, startTime, endTime, bucketMillis, true, false, false);
        XAxis xAxis = lineChart.getXAxis();
        // The label count comes from the formatter. Passing true forces exactly that many labels
        // instead of letting the axis pick a count.
        xAxis.setLabelCount(formatter.getLabelCount(context), true);
        xAxis.setValueFormatter(formatter);
        // The custom x-axis renderer draws with the left axis transformer, which is the one the
        // line's values are plotted against.
        lineChart.setXAxisRenderer(new FormattedXAxisRenderer(lineChart.getViewPortHandler(),
                xAxis, lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        LineDataSet dataSet = new LineDataSet(values, context.getString(R.string.main_tab_steps));
        dataSet.setColor(getStepsColor(context));
        // Horizontal bezier with a low intensity smooths the minute steps without moving peaks
        // sideways.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setCubicIntensity(0.1f);
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(1.1f);
        dataSet.setCircleColor(getStepsColor(context));

        // An opaque fill (alpha 255) in the line colour makes the chart read as a solid area.
        dataSet.setDrawFilled(true);
        dataSet.setFillAlpha(255);
        dataSet.setFillColor(getStepsColor(context));

        List<ILineDataSet> allLines = new ArrayList<>();
        allLines.add(dataSet);

        final LineData lineData = new LineData(allLines);
        lineData.setValueTextSize(9f);
        // Per-point values are hidden; one label per minute would cover the chart.
        lineData.setDrawValues(false);
        // Zoom 1 leaves the whole day visible, which is what happens when no active range is
        // found.
        float zoom = 1;
        // Midpoint of the active range in x-index units; active indexes 300 and 500 give 400.
        float centerX = (lastNonZeroIndex + firstNonZeroIndex) / 2f;
        // Counts the day's length in the same buckets as the x indexes, so a 24-hour span with
        // one-minute buckets gives 1440.
        int totalIndex = (int) ((endTime - startTime) / bucketMillis);
        // Both ends must be non-zero because 0 also marks not found. A day whose only sample above
        // 30 sits at index 0 keeps zoom 1.
        if (firstNonZeroIndex != 0 && lastNonZeroIndex != 0) {
            // Zoom is the span ratio scaled by 0.9 and capped at 8; with 1440 and an active width
            // of 200 it gives 1440 / 200 * 0.9 = 6.48. Equal first and last indexes divide by
            // zero, giving infinity, which the cap turns into 8.
            zoom = Math.min(8, ((totalIndex + 0) / (((lastNonZeroIndex - firstNonZeroIndex) / 1f))) * 0.9f);
        }
        // A final copy is needed because zoom is reassigned above and the Runnable captures it.
        final float finalZoom = zoom;

        // Data and zoom are applied in a posted Runnable, so they run later on the chart's UI
        // thread. fitScreen first resets any earlier zoom, so repeated calls don't multiply the
        // scale. The zoom is centred horizontally on centerX.
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                lineChart.setData(lineData);
                lineChart.fitScreen();
                lineChart.zoom(finalZoom, 1, centerX, lineChart.getCenterOfView().getY(), lineChart.getAxisLeft().getAxisDependency());
                lineChart.invalidate();
            }
        });
    }

    /**
     * Bucket size in milliseconds, here one minute. onLineChartReady divides time offsets by it,
     * so changing it changes both the x spacing and the zoom ratio.
     */
    public int getBucketMillis() {
        return 1 * 60000;
    }


    /**
     * Asks the provider for 7 daily records, anchored with startDay set to the end of the week
     * containing the calendar's time. The list is then reversed, so the response's last element
     * becomes bar 0 and row 0.
     */
    @Override
    public void onStartDateSet(Context context, Calendar calendar) {
        Bundle args = new Bundle();
        args.putLong("startDay", AppUtils.endOfWeekMillis(calendar.getTimeInMillis()));
        args.putInt("days", 7);

        Bundle response = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI,
                "c571859b-e078-479b-996b-d199e4ce6841", null, args);
        weekSamples = ContentProviderDB.parcelableListFromBundle(response, StepsData.class);
        Collections.reverse(weekSamples);
    }

    /**
     * Rebuilds the week bar chart from weekSamples, one stacked bar per day at index 0, 1, 2, and
     * so on. Any highlight is cleared on the UI thread first.
     */
    @Override
    public void prepareChart(Context context, CombinedChart lineChart) {
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                lineChart.highlightValues(null);
            }
        });
        ArrayList<BarEntry> values = new ArrayList<>();
        Calendar cal = GregorianCalendar.getInstance();
        UserPreferences pref = UserPreferences.getInstance(context);

        int index = 0;
        for (StepsData day: weekSamples) {
            int value = day.getSteps();
            cal.setTimeInMillis(day.getDateTime());

            BarEntry newValue = null;
            // The two stack slots take the two colours set below. With weekend highlighting on and
            // AppUtils.isDayEnabled true, 8000 steps become {0, 8000} and are drawn in
            // steps_progr_week. Otherwise they become {8000, 0} in steps_progr.
            if (pref.isHighlightWeekendsDayCharts() && AppUtils.isDayEnabled(cal)) {
                newValue = new BarEntry(index, new float[]{0, value});
            } else {
                newValue = new BarEntry(index, new float[]{value, 0});
            }
            // Attaching the StepsData lets refreshChart's tap listener recover the day's
            // timestamp.
            newValue.setData(day);
            values.add(newValue);

            index++;
        }
        BarDataSet dataSet;
        dataSet = new BarDataSet(values, context.getString(R.string.main_tab_steps));
        dataSet.setColors(ContextCompat.getColor(context, R.color.steps_progr), ContextCompat.getColor(context, R.color.steps_progr_week));
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        BarData data = new BarData(dataSet);
        CombinedData combinedData = new CombinedData();

        // Pads the x range so edge bars are not cut off. With the library's default bar width of
        // 0.85 and seven bars, the range runs from about -0.567 to 6.575.
        lineChart.getXAxis().setAxisMinimum(-data.getBarWidth() * 2f / 3);
        lineChart.getXAxis().setAxisMaximum(values.size() - data.getBarWidth() / 2);
        combinedData.setData(data);
        // The empty stack slot of each bar has value 0, and returning an empty string for it
        // avoids a stray "0" label. Other values are truncated to whole steps, so 8000.0 shows as
        // 8000.
        combinedData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (value == 0) {
                    return "";
                }
                return String.valueOf((int) value);
            }
        });
        lineChart.setData(combinedData);
        // postInvalidate schedules a redraw that works from any thread, unlike the setData call
        // just before it.
        lineChart.postInvalidate();
    }

    /**
     * Builds weekSummaries with one provider call per week of the calendar's month. The count
     * comes from getActualMaximum(WEEK_OF_MONTH), for example 5 or 6. Setting WEEK_OF_MONTH to 1
     * keeps the weekday, so the first week may start in the previous month.
     */
    @Override
    public void onDateChanged(Context context, Calendar calendar) {
        weekSummaries = new ArrayList<>();
        Calendar today = (Calendar) calendar.clone();
        int weekMax = today.getActualMaximum(Calendar.WEEK_OF_MONTH);
        today.set(Calendar.WEEK_OF_MONTH, 1);
        for (int week = 1; week <= weekMax; week++) {
            // This copy is moved to the week's first day and then six days on, so it ends on the
            // last day of that week; the end of that day anchors the 7-day request.
            Calendar startOfWeek = (Calendar) today.clone();
            startOfWeek.set(Calendar.DAY_OF_WEEK, startOfWeek.getFirstDayOfWeek());
            startOfWeek.add(Calendar.DAY_OF_YEAR, 6);

            Bundle args = new Bundle();
            args.putLong("startDay", AppUtils.endOfDay(startOfWeek));
            args.putInt("days", 7);

            Bundle response = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI,
                    "c571859b-e078-479b-996b-d199e4ce6841", null, args);
            ArrayList<StepsData> days = ContentProviderDB.parcelableListFromBundle(response, StepsData.class);
            // Reversed the same way onStartDateSet reverses its list. summarize only aggregates,
            // so order does not change the result.
            Collections.reverse(days);

            // The summary is stamped with today's current time, a moment inside the week. today
            // then moves one week ahead for the next iteration.
            weekSummaries.add(summarize(days, today));
            today.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    /**
     * Posted to the container so the rows are built on its UI thread. Rebuilds one row per
     * weekSamples entry with more than 1 step; days with 0 or 1 step get no row.
     */
    @Override
    public void attachSummaryViews(final Context context,
                             final WeekStatsFragment fragment, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                int goal = UserPreferences.getInstance(context).getStepsGoal();
                for (int i = 0; i < weekSamples.size(); i++) {
                    final StepsData data = weekSamples.get(i);
                    if (data.getSteps() > 1) {
                        View row = View.inflate(context,
                                R.layout.list_row_week_info, null);
                        row.findViewById(R.id.containerInfo1).setVisibility(View.GONE);

                        TextView textView = row.findViewById(R.id.textViewDate);
                        textView.setText(data.getDateLongWithName(context));
                        textView = row.findViewById(R.id.textViewValue);
                        textView.setText(data.getSteps() + " " + context.getString(R.string.steps).toLowerCase());
                        TextView diff = row.findViewById(R.id.textViewGain);
                        diff.setText("");

                        // The change is (current - previous) / current, using the previous list
                        // element even when that element got no row. For 5000 now and 4000 before,
                        // that is 1000 / 5000 = 0.2, shown as 20 with a percent unit. A negative
                        // result turns the text red, otherwise green. The divisor is non-zero
                        // because only entries with more than 1 step reach here.
                        if (i > 0) {
                            double diffVal = data.getSteps() - weekSamples.get(i - 1).getSteps();
                            diffVal = diffVal * 1.0 / data.getSteps();
                            diff.setText(AppUtils.formatDeltaWithUnit(diffVal * 100f, "%"));
                            if (diffVal < 0)
                                diff.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                            else
                                diff.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                        // The goal line appears only when the goal is met, showing steps as a
                        // rounded percentage of the goal; 12000 steps against 10000 gives 120%.
                        if (data.getSteps() >= goal) {
                            row.findViewById(R.id.containerRow2).setVisibility(View.VISIBLE);
                            ((ImageView) row.findViewById(R.id.imageViewRow2)).setImageResource(R.drawable.goal);
                            ((TextView) row.findViewById(R.id.textViewRow2Value)).setText(String.valueOf((int) (Math.round(data.getSteps() * 100. / goal))) + "%");
                        } else {
                            row.findViewById(R.id.containerRow2).setVisibility(View.GONE);
                        }

                        // A tap passes the day's timestamp to the fragment listener's onDayNext.
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.getListener().onDayNext(data.getDateTime());
                            }
                        });
                        container.addView(row);
                    }
                }
            }
        });
    }

    /**
     * Configures the week bar chart's look and tap handling without touching its data; a null
     * context skips everything. updateSummary and updateChartData apply the same settings and
     * differ only in the listener they install.
     */
    @Override
    public void refreshChart(final Context context, final WeekStatsFragment fragment, CombinedChart lineChart) {
        if (context == null) {
            return;
        }
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // Bars built by prepareChart carry a StepsData. An entry without data is ignored,
                // so nothing is forwarded.
                StepsData data = (StepsData) e.getData();
                if (data == null) {
                    return;
                }
                fragment.getListener().onDayNext(data.getDateTime());
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(context.getString(R.string.loading));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        lineChart.setPinchZoom(true);

        Legend lineChartLegend = lineChart.getLegend();
        lineChartLegend.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        // Both y axes start at 0, so bars are measured from zero even when all values are large.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        lineChart.setExtraBottomOffset(4f);
    }

    /**
     * Builds monthSummaries with twelve provider calls, starting at January of the calendar's
     * year. add(MONTH, 1) clamps the day, so a calendar on the 31st moves to 28 or 29 in February
     * and stays there. Each summary timestamp therefore stays inside its own month.
     */
    @Override
    public void onEndDateSet(Context context, Calendar calendar) {
        monthSummaries = new ArrayList<>();
        Calendar today = (Calendar) calendar.clone();
        today.set(Calendar.MONTH, 0);
        for (int month = 0; month < 12; month++) {
            Calendar startOfWeek = (Calendar) today.clone();
            // Moves the copy to the month's last day; the request asks for that month's length in
            // days, for example 29 for February in a leap year.
            startOfWeek.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH));

            Bundle args = new Bundle();
            args.putLong("startDay", AppUtils.endOfDay(startOfWeek));
            args.putInt("days", startOfWeek.getActualMaximum(Calendar.DAY_OF_MONTH));

            Bundle response = ContentProviderDB.callWithRetry(context, ContentProviderDB.CONTENT_URI,
                    "c571859b-e078-479b-996b-d199e4ce6841", null, args);
            ArrayList<StepsData> days = ContentProviderDB.parcelableListFromBundle(response, StepsData.class);
            Collections.reverse(days);

            monthSummaries.add(summarize(days, today));
            today.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Same chart settings as refreshChart, but the tap listener expects DailyStat entries and
     * forwards their timestamp to onDayPrevious.
     */
    @Override
    public void updateSummary(final Context context, final MonthNavigator navigator, CombinedChart lineChart) {
        if (context == null) {
            return;
        }
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                DailyStat data = (DailyStat) e.getData();
                if (data == null) {
                    return;
                }
                navigator.getListener().onDayPrevious(data.getTimestamp());
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(context.getString(R.string.loading));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        lineChart.setPinchZoom(true);

        Legend lineChartLegend = lineChart.getLegend();
        lineChartLegend.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        lineChart.setExtraBottomOffset(4f);
    }

    /**
     * Rebuilds the weekly summary chart from weekSummaries, one three-slot stacked bar per week.
     * An empty week gets an all-zero bar so indexes still match list positions.
     */
    @Override
    public void setupAxes(Context context, CombinedChart lineChart) {
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                lineChart.highlightValues(null);
            }
        });
        ArrayList<BarEntry> values = new ArrayList<>();
        Calendar cal = GregorianCalendar.getInstance();
        int index = 0;
        double maxTotal = DailyStat.getMaxTotal(weekSummaries);
        // The separator height is 1% of the largest total, so it scales with the chart; a largest
        // total of 70000 gives 700.
        double valRatio = 0.01f;
        // thin separator segment between the average and the rest of the total
        float yval = (float) (maxTotal * valRatio);

        for (DailyStat day: weekSummaries) {
            cal.setTimeInMillis(day.getTimestamp());

            BarEntry newValue = null;
            if (day.isEmpty()) {
                newValue = new BarEntry(index, new float[]{0, 0, 0});
            } else {
                // The slots are average, separator and the rest, so the bar height equals the
                // total. For total 50000 and average 7000 with yval 700, the bar is {7000, 700,
                // 42300}. The first and third slots are drawn in steps_progr and the middle one in
                // the background colour, so it looks like a gap.
                newValue = new BarEntry(index, new float[]{(float) day.getAverage(), yval, (float) (day.getTotal() - yval - day.getAverage())});
            }
            newValue.setData(day);
            values.add(newValue);

            index++;
        }
        BarDataSet dataSet;
        dataSet = new BarDataSet(values, context.getString(R.string.main_tab_steps));
        dataSet.setColors(ContextCompat.getColor(context, R.color.steps_progr), ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.steps_progr));
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        BarData data = new BarData(dataSet);
        CombinedData combinedData = new CombinedData();

        lineChart.getXAxis().setAxisMinimum(-data.getBarWidth() * 2f / 3);
        lineChart.getXAxis().setAxisMaximum(values.size() - data.getBarWidth() / 2);
        combinedData.setData(data);
        // Only slots 0 and 2 get labels, each the running sum of the slots up to it. In the
        // example above, slot 0 shows 7000 (the average) and slot 2 shows 7000+700+42300 = 50000
        // (the total). The int accumulator truncates after each addition, and a zero sum gives no
        // label.
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int valueIndex, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (valueIndex == 0 || valueIndex == 2) {
                    if (e instanceof BarEntry) {
                        BarEntry barEntry = (BarEntry) e;
                        float[] values = barEntry.getYVals();
                        if (values.length >= valueIndex) {
                            int newVal = 0;
                            for (int i = 0; i <= valueIndex; i++) {
                                newVal += values[i];
                            }
                            if (newVal == 0) {
                                return "";
                            } else {
                                return String.valueOf(newVal);
                            }
                        } else {
                            return "";
                        }
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }

            // The non-indexed callback yields empty text for every value.
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        lineChart.setData(combinedData);
        // The value renderer is built from the chart, its animator and viewport handler, and
        // attached after setData has installed the new data.
        ChartAnimator animator = lineChart.getAnimator();
        BarValueRenderer valueRenderer = new BarValueRenderer(lineChart, animator, lineChart.getViewPortHandler());
        valueRenderer.attachToCombinedChart();
        lineChart.postInvalidate();
    }

    /**
     * Builds the yearly chart from monthSummaries with the same three-slot layout and labelling as
     * setupAxes. The differences are the source list and the 9-point value text, which fits twelve
     * bars.
     */
    @Override
    public void clearChart(Context context, CombinedChart lineChart) {
        lineChart.post(new Runnable() {
            @Override
            public void run() {
                lineChart.highlightValues(null);
            }
        });
        ArrayList<BarEntry> values = new ArrayList<>();
        Calendar cal = GregorianCalendar.getInstance();
        int index = 0;
        // The separator height is 1% of the largest monthly total, so separators match across all
        // twelve bars.
        double maxTotal = DailyStat.getMaxTotal(monthSummaries);
        double valRatio = 0.01f;
        // thin separator segment between the average and the rest of the total
        float yval = (float) (maxTotal * valRatio);

        for (DailyStat day: monthSummaries) {
            cal.setTimeInMillis(day.getTimestamp());

            BarEntry newValue = null;
            if (day.isEmpty()) {
                newValue = new BarEntry(index, new float[]{0, 0, 0});
            } else {
                newValue = new BarEntry(index, new float[]{(float) day.getAverage(), yval, (float) (day.getTotal() - yval - day.getAverage())});
            }
            newValue.setData(day);
            values.add(newValue);

            index++;
        }
        BarDataSet dataSet;
        dataSet = new BarDataSet(values, context.getString(R.string.main_tab_steps));
        dataSet.setColors(ContextCompat.getColor(context, R.color.steps_progr), ContextCompat.getColor(context, R.color.background), ContextCompat.getColor(context, R.color.steps_progr));
        dataSet.setValueTextSize(12f);
        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        BarData data = new BarData(dataSet);
        CombinedData combinedData = new CombinedData();

        lineChart.getXAxis().setAxisMinimum(-data.getBarWidth() * 2f / 3);
        lineChart.getXAxis().setAxisMaximum(values.size() - data.getBarWidth() / 2);
        combinedData.setData(data);
        combinedData.setValueTextSize(9f);
        combinedData.setValueFormatter(new IndexedValueFormatter() {
            @Override
            public String formatIndexedValue(float value, int valueIndex, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (valueIndex == 0 || valueIndex == 2) {
                    if (e instanceof BarEntry) {
                        BarEntry barEntry = (BarEntry) e;
                        float[] values = barEntry.getYVals();
                        if (values.length >= valueIndex) {
                            int newVal = 0;
                            for (int i = 0; i <= valueIndex; i++) {
                                newVal += values[i];
                            }
                            if (newVal == 0) {
                                return "";
                            } else {
                                return String.valueOf(newVal);
                            }
                        } else {
                            return "";
                        }
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        lineChart.setData(combinedData);
        ChartAnimator animator = lineChart.getAnimator();
        BarValueRenderer valueRenderer = new BarValueRenderer(lineChart, animator, lineChart.getViewPortHandler());
        valueRenderer.attachToCombinedChart();
        lineChart.postInvalidate();
    }

    /**
     * Posts a rebuild of one row per non-empty week in weekSummaries. Empty weeks are skipped but
     * still count as the previous entry for the next row's change.
     */
    @Override
    public void addDetailViews(final Context context,
                                    final MonthNavigator navigator, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                Calendar calendar = GregorianCalendar.getInstance();
                SimpleDateFormat fmt = new SimpleDateFormat("MMM");
                int goal = UserPreferences.getInstance(context).getStepsGoal();
                for (int i = 0; i < weekSummaries.size(); i++) {
                    DailyStat data = weekSummaries.get(i);
                    if (data.isEmpty()) {
                        continue;
                    }
                    View row = View.inflate(context,
                            R.layout.list_row_week_info, null);
                    calendar.setTimeInMillis(data.getTimestamp());
                    // Moves the summary timestamp to its week's first day to get the start, then
                    // six days on for the end. The month name appears after the start day only
                    // when the months differ, giving "28 Jan - 3 Feb" but "3 - 9 Mar". Month names
                    // use the default locale.
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    int day1 = calendar.get(Calendar.DAY_OF_MONTH);
                    String month1 = fmt.format(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_YEAR, 6);
                    String month2 = fmt.format(calendar.getTime());

                    TextView textView = row.findViewById(R.id.textViewDate);
                    String dateString = day1 + (month1.equals(month2) ? "" : (" " + month1)) + " - "
                            + calendar.get(Calendar.DAY_OF_MONTH) + " " + month2;
                    textView.setText(dateString);
                    textView = row.findViewById(R.id.textViewValue);
                    textView.setText(data.getTotalRounded() + " " + context.getString(R.string.steps).toLowerCase());
                    TextView diff = row.findViewById(R.id.textViewGain);
                    diff.setText("");

                    // Same (current - previous) / current change as the daily rows, applied to
                    // week totals. If the previous week's total is 0, the result is 1, shown as
                    // 100%.
                    if (i > 0) {
                        double diffVal = data.getTotal() - weekSummaries.get(i - 1).getTotal();
                        diffVal = diffVal * 1.0 / data.getTotal();
                        diff.setText(AppUtils.formatDeltaWithUnit(diffVal * 100f, "%"));
                        if (diffVal < 0)
                            diff.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        else
                            diff.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                    }
                    ImageView image = row.findViewById(R.id.imageViewInfo1);
                    Glide.with(context).load(R.drawable.average).into(image);
                    textView = row.findViewById(R.id.textViewInfo1);
                    textView.setText(String.valueOf(data.getAverageRounded()));

                    // The goal check uses the rounded daily average, not the total. An average of
                    // 8500 against a goal of 10000 hides the line, and 11000 shows 110%.
                    if (data.getAverageRounded() >= goal) {
                        row.findViewById(R.id.containerRow2).setVisibility(View.VISIBLE);
                        ((ImageView) row.findViewById(R.id.imageViewRow2)).setImageResource(R.drawable.goal);
                        ((TextView) row.findViewById(R.id.textViewRow2Value)).setText(String.valueOf((int) (Math.round(data.getAverageRounded() * 100. / goal))) + "%");
                    } else {
                        row.findViewById(R.id.containerRow2).setVisibility(View.GONE);
                    }

                    // A tap forwards the week summary's timestamp to onDayPrevious.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigator.getListener().onDayPrevious(data.getTimestamp());
                        }
                    });
                    container.addView(row);
                }
            }
        });
    }

    /**
     * Aggregates only days with more than 0 steps. Days 0, 4000 and 6000 give min 4000, max 6000,
     * total 10000 and count 2. With no such day, update receives Integer.MAX_VALUE,
     * Integer.MIN_VALUE, 0 and 0. The result is stamped with today's current millis.
     */
    public final DailyStat summarize(ArrayList<StepsData> days, Calendar today) {
        DailyStat stats = new DailyStat(today.getTimeInMillis());
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int total = 0;
        int count = 0;
        for (StepsData sd: days) {
            if (sd.getSteps() > 0) {
                min = Math.min(min, sd.getSteps());
                max = Math.max(max, sd.getSteps());
                total += sd.getSteps();
                count++;
            }
        }
        stats.update(min, max, total, count);
        return stats;
    }

    /**
     * Posts a rebuild of one row per non-empty month in monthSummaries. Rows are labelled with the
     * full month name and year and show the same total, change, average and goal data as the
     * weekly rows.
     */
    @Override
    public void attachItemViews(final Context context,
                              final YearStatsFragment fragment, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                Calendar calendar = GregorianCalendar.getInstance();
                DateFormat format = new SimpleDateFormat("MMMM yyyy");
                for (int i = 0; i < monthSummaries.size(); i++) {
                    DailyStat data = monthSummaries.get(i);
                    if (data.isEmpty()) {
                        continue;
                    }
                    View row = View.inflate(context,
                            R.layout.list_row_week_info, null);
                    calendar.setTimeInMillis(data.getTimestamp());
                    TextView textView = row.findViewById(R.id.textViewDate);
                    textView.setText(format.format(calendar.getTime()));
                    textView = row.findViewById(R.id.textViewValue);
                    textView.setText(data.getTotalRounded() + " " + context.getString(R.string.steps).toLowerCase());
                    TextView diff = row.findViewById(R.id.textViewGain);
                    diff.setText("");

                    if (i > 0) {
                        double diffVal = data.getTotal() - monthSummaries.get(i - 1).getTotal();
                        diffVal = diffVal * 1.0 / data.getTotal();
                        diff.setText(AppUtils.formatDeltaWithUnit(diffVal * 100f, "%"));
                        if (diffVal < 0)
                            diff.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        else
                            diff.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                    }
                    ImageView image = row.findViewById(R.id.imageViewInfo1);
                    Glide.with(context).load(R.drawable.average).into(image);
                    textView = row.findViewById(R.id.textViewInfo1);
                    textView.setText(String.valueOf(data.getAverageRounded()));

                    // The goal is read again for every row. All rows show the same value unless
                    // the preference changes during the loop.
                    int goal = UserPreferences.getInstance(context).getStepsGoal();
                    if (data.getAverageRounded() >= goal) {
                        row.findViewById(R.id.containerRow2).setVisibility(View.VISIBLE);
                        ((ImageView) row.findViewById(R.id.imageViewRow2)).setImageResource(R.drawable.goal);
                        ((TextView) row.findViewById(R.id.textViewRow2Value)).setText(String.valueOf((int) (Math.round(data.getAverageRounded() * 100. / goal))) + "%");
                    } else {
                        row.findViewById(R.id.containerRow2).setVisibility(View.GONE);
                    }

                    // A tap forwards the month summary's timestamp to onDaySelected.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.getListener().onDaySelected(data.getTimestamp());
                        }
                    });
                    container.addView(row);
                }
            }
        });
    }

    /**
     * Same chart settings as refreshChart, but taps on DailyStat entries are sent to the year
     * fragment listener's onDaySelected.
     */
    @Override
    public void updateChartData(final Context context, final YearStatsFragment fragment, CombinedChart lineChart) {
        if (context == null) {
            return;
        }
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                DailyStat data = (DailyStat) e.getData();
                if (data == null) {
                    return;
                }
                fragment.getListener().onDaySelected(data.getTimestamp());
            }

            @Override
            public void onNothingSelected() {

            }
        });
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText(context.getString(R.string.loading));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        lineChart.setPinchZoom(true);

        Legend lineChartLegend = lineChart.getLegend();
        lineChartLegend.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        lineChart.setExtraBottomOffset(4f);
    }



    /**
     * Groups dayData into intervals and merges them on the calling thread, then posts the row
     * building to the container. dayData must be loaded first, and any padding added by
     * onLineChartReady is part of what gets grouped.
     */
    @Override
    public void createLegend(Context mContext, ViewGroup container) {
        UserPreferences pref = UserPreferences.getInstance(mContext);
        List<StepsInterval> intervals = StepsManager.getInstance().groupStepsIntoIntervals(mContext, dayData);
        final List<StepsInterval> merged = StepsManager.getInstance().mergeIntervals(mContext, intervals);
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                for (StepsInterval i: merged) {
                    // Intervals that report themselves invalid get no row.
                    if (i.isInvalid())
                        continue;
                    // Each row shows the interval's start and end times, steps, distance and
                    // calories. Distance is formatted with the default locale and
                    // pref.getCountA().
                    View view = View.inflate(mContext, R.layout.list_row_steps_info, null);
                    ((TextView) view.findViewById(R.id.textViewTimeStart)).setText(i.formatStartTime(mContext));
                    ((TextView) view.findViewById(R.id.textViewTimeEnd)).setText(i.formatEndTime(mContext));
                    ((TextView) view.findViewById(R.id.textViewSteps)).setText(String.valueOf(i.getSteps()));
                    ((TextView) view.findViewById(R.id.textViewDistance)).setText(AppUtils.formatDistanceString(i.getDistance(), pref.getCountA(), mContext, Locale.getDefault(), true, false));
                    ((TextView) view.findViewById(R.id.textViewCalories)).setText(String.valueOf(i.getCalories()));
                    container.addView(view);
                }
            }
        });
    }

    @Override
    public int getType() {
        return 0;
    }
}
