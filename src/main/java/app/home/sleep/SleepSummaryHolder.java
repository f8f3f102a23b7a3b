/*
 * Binds the home-screen sleep card: the latest night's total time, deep-sleep share, quality icon,
 * an optional average over the configured graph period, and a chart of sleep stages overlaid with
 * heart rate. bindItem styles the views and chart on the calling thread, then a worker thread
 * loads the latest SleepDayData and the average and posts both back through the inherited handler.
 * bindHomeSleepView fills the text, progress and icon, then starts another thread for
 * drawSleepChart. drawSleepChart posts the stage blocks first and appends the heart series about
 * 400 ms later. setupChart must run first so the chart's renderer is a LineValueRenderer that
 * drawSleepChart can configure.
 */
package app.home.sleep;

import app.config.ActionListener;
import app.config.HomeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.ui.components.ArcProgress;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.util.FallbackList;

import app.sleep.SleepChartColors;

import app.query.SelectQuery;

import androidx.core.content.ContextCompat;

import app.text2.HeartHelper;

import helper.UiHelper;

import app.tables39.DateAxisFormatter;
import app.tables39.LineValueRenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class SleepSummaryHolder extends HomeAdapter.HomeViewHolder {

    /**
     * Used for both the line and the fill of the heart-rate series in drawSleepChart.
     */
    public final int redColor = Color.parseColor("#F44336");

    public SleepSummaryHolder(View itemView,
                       WeakReference<Context> homeContext, ActionListener listener) {
        super(itemView, homeContext, listener);
    }

    /**
     * Runs on the thread that binds the holder. Database reads are moved to a worker thread, and
     * view updates are posted back through handler so they run where handler dispatches.
     */
    @Override
    public void bindItem() {
        final Context context = getContext();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Both a missing context and missing preferences leave the card as it was, with no click
        // action and no data load.
        if (userPreferences == null || context == null) {
            return;
        }

        // The average row's visibility is set here up front. setLastWeekText later only ever makes
        // it visible, so with the preference off the row stays hidden.
        if (userPreferences.isShowHomeLastWeekAvg()) {
            if (itemView.findViewById(R.id.containerSleepLastWeek) != null)
                itemView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.VISIBLE);
        } else {
            if (itemView.findViewById(R.id.containerSleepLastWeek) != null)
                itemView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.GONE);
        }

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                // A tap on the card reports the value 2 to the listener, whatever its receiver
                // does with it.
                listener.onCountChanged(2);
            }
        });

        // Sleep hints
        TextView textViewSleptFor = itemView.findViewById(R.id.textViewSleptFor);

        if (textViewSleptFor != null) {
            String sleptFor = context.getString(R.string.sleep_graph_hint_sleptfor);
            // Capitalises only the first character of the localised hint, e.g. "slept for" becomes
            // "Slept for".
            sleptFor = sleptFor.substring(0, 1).toUpperCase() + sleptFor.substring(1);
            textViewSleptFor.setText(sleptFor);
        }

        // Must come before any drawSleepChart call, because it installs the LineValueRenderer that
        // drawSleepChart configures.
        setupChart(itemView);

        // Load sleep data off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The context and preferences are fetched again inside the thread, since the
                // holder's context may have gone by the time it runs.
                Context threadContext = getContext();
                final UserPreferences threadPreferences = UserPreferences.getInstance(threadContext);

                if (threadPreferences == null || threadContext == null) {
                    return;
                }

                final SleepDayData sleepDay = SleepHelper.getInstance().getLatestSleepSafe(threadContext);
                final int lastWeekAvg;
                if (threadPreferences.isShowHomeLastWeekAvg()) {
                    // Only the first element of computeAverages is used as the average in minutes.
                    // When the preference is off the value stays 0, and the posted block then
                    // skips setLastWeekText.
                    lastWeekAvg = SleepHelper.getInstance().computeAverages(getLastWeekData())[0];
                } else {
                    lastWeekAvg = 0;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sleep last week
                        if (lastWeekAvg > 0) {
                            setLastWeekText(itemView, lastWeekAvg);
                        }

                        // Passes the data loaded here, which may be null. In that case
                        // bindHomeSleepView retries the lookup itself on the posting thread.
                        bindHomeSleepView(itemView, sleepDay);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds one SleepDayData per day over the period chosen by the sleep-graph interval setting,
     * oldest first. Days with no stored record get an all-zero placeholder, so the list always has
     * exactly dayCount entries unless a query fails.
     */
    public List<SleepDayData> getLastWeekData() {
        List<SleepDayData> complete = new ArrayList<>();

        int dayCount;
        try {
            UserPreferences preferences = UserPreferences.getInstance(getContext());

            // Maps the interval index to a day count. Unknown indexes, or any exception while
            // reading preferences, give 0 days and so an empty list.
            switch (preferences.getSleepGraphInterval()) {
                case 0:
                    dayCount = 7;
                    break;
                case 1:
                    dayCount = 14;
                    break;
                case 2:
                    dayCount = 21;
                    break;
                case 3:
                    dayCount = 30;
                    break;
                case 4:
                    dayCount = 60;
                    break;
                case 5:
                    dayCount = 90;
                    break;
                case 6:
                    dayCount = 180;
                    break;
                case 7:
                    dayCount = 365;
                    break;
                default:
                    dayCount = 0;
                    break;
            }
        } catch (Exception ex) {
            dayCount = 0;
        }

        // This Day
        Calendar gmtDay = GregorianCalendar.getInstance();
        // gmtDay is today at 00:00:00.001 in GMT, while localDay below is the same wall-clock time
        // in the device's default zone. The query accepts a match on either.
        gmtDay.setTimeZone(TimeZone.getTimeZone("GMT"));
        gmtDay.set(Calendar.HOUR_OF_DAY, 0);
        gmtDay.set(Calendar.MINUTE, 0);
        gmtDay.set(Calendar.SECOND, 0);
        gmtDay.set(Calendar.MILLISECOND, 1);

        Calendar localDay = GregorianCalendar.getInstance();
        localDay.set(Calendar.HOUR_OF_DAY, 0);
        localDay.set(Calendar.MINUTE, 0);
        localDay.set(Calendar.SECOND, 0);
        localDay.set(Calendar.MILLISECOND, 1);

        Context context = getContext();
        if (context == null) {
            return complete;
        }
        // Each pass queries one day, then steps both calendars back one day. With dayCount 7 it
        // reads today and the six days before it.
        try {
            for (int x = 0; x < dayCount; x++) {
                // Selects rows whose dayDate lies strictly within 43199998 ms either side of
                // gmtDay, or equals localDay exactly.
                SleepDayData data = ContentProviderDB.extractData(ContentProviderDB.call(context,
                        ContentProviderDB.contentUri,
                        "e5627bef-e288-401a-bdcf-a5e12f43226d",
                        null,
                        ContentProviderDB.queryBundle(new SelectQuery()
                                .openGroup()
                                .whereGreaterThan("dayDate", gmtDay.getTimeInMillis() - 43199998L)
                                .and()
                                .whereLessThan("dayDate", gmtDay.getTimeInMillis() + 43199998L)
                                .closeGroup()
                                .or()
                                .openGroup()
                                .whereEquals("dayDate", localDay.getTimeInMillis())
                                .closeGroup())), SleepDayData.class);
                if (data != null) {
                    complete.add(data);
                } else {
                    // A placeholder keeps one entry per day, dated at localDay's instant with every
                    // total zero, so averaging sees the empty day.
                    complete.add(new SleepDayData(localDay.getTimeInMillis(), localDay.getTimeInMillis(),
                            0, 0, 0, 0));
                }
                gmtDay.add(Calendar.DAY_OF_MONTH, -1);
                localDay.add(Calendar.DAY_OF_MONTH, -1);
            }
        } catch (Exception ex) {
            // Any failure during the loop discards the days already collected, and the method
            // returns an empty list rather than a partial one.
            complete = new ArrayList<>();
        }

        // The loop collected newest first; reversing makes index 0 the oldest day.
        Collections.reverse(complete);

        return complete;
    }

    /**
     * Builds the styled data set for one sleep interval. The line and circles are transparent and
     * the fill is fully opaque, so only the filled block under the points shows. The fill colour
     * comes from SleepChartColors by interval type. Types not listed keep the library's default
     * fill colour.
     */
    public final LineDataSet createIntervalDataSet(Context context, FallbackList<Entry> entries, SleepIntervalData data) {
        // The label is "sleep_" plus the interval's start time, which gives each interval its own
        // data set name.
        LineDataSet dataSet = new LineDataSet(entries, "sleep_" + data.getStartDateTime());
        dataSet.setLineWidth(2.0F);
        dataSet.setCircleRadius(4f);
        dataSet.setValueTextSize(0);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillAlpha(255);
        dataSet.setCircleColor(Color.TRANSPARENT);
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        dataSet.setColor(Color.TRANSPARENT);
        if (data.getType() == 4) {
            dataSet.setFillColor(SleepChartColors.getInstance(context).lightSleepColor);
        } else if (data.getType() == 5) {
            dataSet.setFillColor(SleepChartColors.getInstance(context).deepSleepColor);
        } else if (data.getType() == 7) {
            dataSet.setFillColor(SleepChartColors.getInstance(context).awakeColor);
        } else if (data.getType() == 8) {
            dataSet.setFillColor(SleepChartColors.getInstance(context).remColor);
        } else if (data.getType() == 11) {
            dataSet.setFillColor(SleepChartColors.getInstance(context).walkingColor);
        } else if (data.getType() == 9) {
            dataSet.setFillColor(SleepChartColors.getInstance(context).backgroundColor);
        }

        return dataSet;
    }

    /**
     * Applies fixed styling to the sleep chart once per bind. It does nothing if the view lacks
     * the chart or the context is gone.
     */
    public final void setupChart(View root) {
        Context context = getContext();

        LineChart sleepDetailsChart = root.findViewById(R.id.sleepDetailsChart);
        if (sleepDetailsChart == null || context == null) {
            return;
        }
        // Replaces the default renderer so drawSleepChart can later call configure on it. Without
        // this, the instanceof check there fails and the configure step is skipped.
        sleepDetailsChart.setRenderer(new LineValueRenderer(sleepDetailsChart, sleepDetailsChart.getAnimator(), sleepDetailsChart.getViewPortHandler()));

        // General settings
        Description description = sleepDetailsChart.getDescription();
        description.setEnabled(false);

        sleepDetailsChart.setNoDataText(context.getString(R.string.no_sleep_data_available));
        // All touch, drag, zoom and highlight gestures are off, leaving the chart purely for
        // display. Taps reach the card's click handler set in bindItem instead.
        sleepDetailsChart.setTouchEnabled(false);
        sleepDetailsChart.setDragEnabled(false);
        sleepDetailsChart.setScaleEnabled(false);
        sleepDetailsChart.setDrawGridBackground(false);
        sleepDetailsChart.setHighlightPerDragEnabled(false);
        sleepDetailsChart.setPinchZoom(false);
        sleepDetailsChart.setDoubleTapToZoomEnabled(false);
        sleepDetailsChart.setExtraBottomOffset(4);

        Legend legend = sleepDetailsChart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = sleepDetailsChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces exactly four evenly spaced labels. Their text comes from the DateAxisFormatter
        // set in drawSleepChart.
        xAxis.setLabelCount(4, true);

        YAxis axisLeft = sleepDetailsChart.getAxisLeft();
        axisLeft.setEnabled(false);
        // Both Y axes are fixed to 1..200, so the block heights of 120, 160 and 200 used in
        // drawSleepChart keep the same proportions on every night.
        axisLeft.setAxisMinimum(1f);
        axisLeft.setAxisMaximum(200f);

        YAxis axisRight = sleepDetailsChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.setEnabled(false);
        axisRight.setAxisMinimum(1f);
        axisRight.setAxisMaximum(200f);
    }

    /**
     * Plots a night as adjacent filled blocks, one per interval. X is measured in seconds from the
     * first interval's start and Y is a fixed height per interval type. It then adds a heart-rate
     * line built on another thread.
     */
    public final void drawSleepChart(final SleepDayData data) {
        final LineChart chart = itemView.findViewById(R.id.sleepDetailsChart);
        if (chart == null) {
            return;
        }

        final Context context = getContext();
        if (context == null) {
            return;
        }

        final List<SleepIntervalData> intervals = data.getSleepDataIntervals(context);
        final LineData lineData = new LineData();
        lineData.setDrawValues(false);

        // With no intervals both bounds stay 0. No blocks are added, and the posted setData
        // receives an empty LineData.
        long firstSleep = 0;
        long lastSleep = 0;
        if (intervals.size() > 0) {
            firstSleep = intervals.get(0).getStartDateTime();
            // The chart spans from the first interval's start to the last interval's end, taken by
            // list position.
            lastSleep = intervals.get(intervals.size() - 1).getEndDateTime();
        }

        // Each interval is drawn as a filled block whose height depends on its type
        for (SleepIntervalData sleepIntervalData : intervals) {
            FallbackList<Entry> values = new FallbackList<>(new Entry());
            // Example: first sleep at 23:00 and an interval from 01:30 to 02:00 give minPos 9000
            // and maxPos 10800.
            int minPos = (int) ((sleepIntervalData.getStartDateTime() - firstSleep) / 1000);
            int maxPos = (int) ((sleepIntervalData.getEndDateTime() - firstSleep) / 1000);

            // The four points trace a rectangle from the baseline up to the type's height and
            // back. Type 5 reaches 120, type 8 reaches 160, and types 4, 7 and 11 reach 200.
            // Intervals of any other type add no data set.
            if (sleepIntervalData.getType() == 5) {
                values.add(new Entry(minPos, 0, sleepIntervalData));
                values.add(new Entry(minPos, 120, sleepIntervalData));
                values.add(new Entry(maxPos, 120, sleepIntervalData));
                values.add(new Entry(maxPos, 0, sleepIntervalData));

                LineDataSet rangeDataSet = createIntervalDataSet(context, values, sleepIntervalData);
                lineData.addDataSet(rangeDataSet);
            } else if (sleepIntervalData.getType() == 8) {
                values.add(new Entry(minPos, 0, sleepIntervalData));
                values.add(new Entry(minPos, 160, sleepIntervalData));
                values.add(new Entry(maxPos, 160, sleepIntervalData));
                values.add(new Entry(maxPos, 0, sleepIntervalData));

                LineDataSet rangeDataSet = createIntervalDataSet(context, values, sleepIntervalData);
                lineData.addDataSet(rangeDataSet);
            } else if (sleepIntervalData.getType() == 4) {
                values.add(new Entry(minPos, 0, sleepIntervalData));
                values.add(new Entry(minPos, 200, sleepIntervalData));
                values.add(new Entry(maxPos, 200, sleepIntervalData));
                values.add(new Entry(maxPos, 0, sleepIntervalData));

                LineDataSet rangeDataSet = createIntervalDataSet(context, values, sleepIntervalData);
                lineData.addDataSet(rangeDataSet);
            } else if (sleepIntervalData.getType() == 7) {
                values.add(new Entry(minPos, 0, sleepIntervalData));
                values.add(new Entry(minPos, 200, sleepIntervalData));
                values.add(new Entry(maxPos, 200, sleepIntervalData));
                values.add(new Entry(maxPos, 0, sleepIntervalData));

                LineDataSet rangeDataSet = createIntervalDataSet(context, values, sleepIntervalData);
                lineData.addDataSet(rangeDataSet);
            } else if (sleepIntervalData.getType() == 11) {
                values.add(new Entry(minPos, 0, sleepIntervalData));
                values.add(new Entry(minPos, 200, sleepIntervalData));
                values.add(new Entry(maxPos, 200, sleepIntervalData));
                values.add(new Entry(maxPos, 0, sleepIntervalData));

                LineDataSet rangeDataSet = createIntervalDataSet(context, values, sleepIntervalData);
                lineData.addDataSet(rangeDataSet);
            }
        }

        // The formatter gets the real start and end times plus a factor of 1000, matching the
        // seconds used on X.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(context, firstSleep, lastSleep, 1000);
        chart.getXAxis().setValueFormatter(dateAxisFormatter);

        final long finalFirstSleep = firstSleep;
        final long finalLastSleep = lastSleep;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The FallbackList is built with a default Entry, so the padding lookups below
                // always read from real entries only after the size check.
                final FallbackList<Entry> heartValues = new FallbackList<>(new Entry());

                try {
                    List<HeartMonitorData> heartData = data.getSleepAvgIntervalsHeartData(context, intervals,
                            UserPreferences.getInstance(getContext()).getIdleAlertConfig());

                    long[] stats = HeartHelper.getInstance().computeStats(heartData);
                    long maxHeart = stats[0];
                    long avgHeart = stats[1];
                    int heartShift = (int) stats[2];

                    // The stats' third element is the minimum. Shifting by it less 40, floored at
                    // 0, moves the readings down so the minimum sits near 40. Example: a minimum
                    // of 62 gives a shift of 22, so a reading of 70 is plotted at 48.
                    int lowBaseZone = 40;
                    heartShift = heartShift - lowBaseZone;
                    if (heartShift < 0)
                        heartShift = 0;

                    int min = Integer.MAX_VALUE;
                    int max = 0;
                    for (HeartMonitorData heartMonitorData : heartData) {
                        float intensity = heartMonitorData.getIntensity() - heartShift;
                        // min and max track the raw, unshifted readings. These raw values are what
                        // the renderer receives.
                        min = Math.min(min, heartMonitorData.getIntensity());
                        max = Math.max(max, heartMonitorData.getIntensity());
                        int minPos = (int) ((heartMonitorData.getTimestamp() - finalFirstSleep) / 1000);
                        heartValues.add(new Entry(minPos, intensity, heartMonitorData));
                    }
                    if (heartValues.size() > 0) {
                        // Copies of the first and last points are added at x = 0 and at the
                        // chart's full width in seconds, so the line reaches both edges. Insertion
                        // at index 0 reads get(0) before it shifts.
                        heartValues.add(0, new Entry(0, heartValues.get(0).getY(), heartValues.get(0).getData()));
                        heartValues.add(new Entry((finalLastSleep - finalFirstSleep) / 1000, heartValues.get(heartValues.size() - 1).getY(),
                                heartValues.get(heartValues.size() - 1).getData()));
                    }

                    final LineDataSet valuesSet = new LineDataSet(heartValues, "SleepHeart");
                    valuesSet.setCubicIntensity(0.2F);
                    valuesSet.setDrawCircles(false);
                    valuesSet.setLineWidth(2.1f);
                    valuesSet.setCircleRadius(2.6f);
                    valuesSet.setCircleColor(SleepChartColors.getInstance(getContext()).accentColor);
                    valuesSet.setColor(redColor);
                    valuesSet.setFillColor(redColor);
                    valuesSet.setFillAlpha(240);
                    valuesSet.setDrawFilled(false);
                    valuesSet.setDrawHorizontalHighlightIndicator(true);
                    valuesSet.setHighLightColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));
                    valuesSet.setValueTextSize(10f);
                    valuesSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.sleep_heart_value));
                    valuesSet.setDrawValues(true);

                    // Only configures the renderer when setupChart installed it. The first
                    // argument is the number of block data sets, so the renderer can tell those
                    // apart from the heart set appended after them.
                    if (chart.getRenderer() instanceof LineValueRenderer) {
                        LineValueRenderer renderer = (LineValueRenderer) chart.getRenderer();
                        renderer.configure(lineData.getDataSetCount(), true, false, min, max,
                                AppUtils.dpToPx(context, 14), 0,
                                true, true);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The 400 ms delay lets the setData posted at the end of this method
                            // run first, so chart.getData() returns the block LineData. If it does
                            // not, the cast or add throws and is silently ignored.
                            chart.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        chart.highlightValues(null);
                                        LineData lineData = chart.getData();
                                        lineData.addDataSet(valuesSet);
                                        chart.notifyDataSetChanged();
                                        chart.invalidate();
                                    } catch (Exception ex) {
                                    }
                                }
                            }, 400);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();

        // Posted after starting the heart thread, so the blocks appear first. Highlights are
        // cleared before the data is replaced.
        handler.post(new Runnable() {
            @Override
            public void run() {
                chart.highlightValues(null);
                chart.setData(lineData);
                chart.notifyDataSetChanged();
                chart.invalidate();
            }
        });

    }

    /**
     * Fills the total-time text, the deep-sleep arc and the quality icon, then draws the chart on
     * a new thread. A null sleepDayData triggers a fresh lookup. If none is found the views keep
     * their previous content.
     */
    public final void bindHomeSleepView(View homeView, SleepDayData sleepDayData) {
        Context context = getContext();
        if (homeView == null || context == null) {
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (sleepDayData == null) {
            sleepDayData = SleepHelper.getInstance().getLatestSleepSafe(context);
        }

        if (sleepDayData != null) {
            // Sleep
            TextView textViewHomeSleep = homeView.findViewById(R.id.textViewHomeSleep);
            if (textViewHomeSleep != null) {
                SpannableStringBuilder sleepText = UiHelper.buildDurationText(context,
                        sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()), true);
                // A duration longer than seven characters is replaced by the colon-style minutes
                // format.
                if (sleepText.toString().length() > 7) {
                    textViewHomeSleep.setText(SpannableStringBuilder
                            .valueOf(AppUtils.formatMinutesColon(context,
                                    sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()))));
                } else {
                    textViewHomeSleep.setText(sleepText);
                }
            }
            ArcProgress sleepProgress = homeView.findViewById(R.id.sleepProgress);
            if (sleepProgress != null) {
                int percentDeep;
                // The deep minutes are taken as a whole-number percentage of the total, using the
                // same awake-minutes rule. Example: 90 deep of 450 total gives 20.
                percentDeep = (int) (sleepDayData.getTotalDeep() * 100d /
                        (double) sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()));
                sleepProgress.setProgress(percentDeep);
            }
            ImageView imageViewSleepIco = homeView.findViewById(R.id.imageViewSleepIco);
            if (imageViewSleepIco != null) {
                // Setting resource 0 clears the icon when quality is hidden.
                if (userPreferences.isHideSleepQuality()) {
                    imageViewSleepIco.setImageResource(0);
                } else {
                    try {
                        // Glide is only asked to load while the activity is alive. Any exception
                        // from the load is ignored, leaving the icon unchanged.
                        if (UiHelper.isActivityAlive(context)) {
                            Glide.with(context)
                                    .load(sleepDayData.getSleepQualityDrawableId(userPreferences.isSleepIncludeAwakeMinutes()))
                                    .into(imageViewSleepIco);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            // Sleep chart
            final SleepDayData finalSleepDayData = sleepDayData;
            // drawSleepChart does its own background work and posts its chart updates through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    drawSleepChart(finalSleepDayData);
                }
            }).start();
        }
    }

    /**
     * Shows the average row and writes the average in minutes. It uses the same seven-character
     * rule as the main total to choose between the duration text and the colon format.
     */
    public final void setLastWeekText(View homeView, int minutes) {
        Context context = getContext();
        if (homeView == null || context == null) {
            return;
        }

        // Forces the row visible even though bindItem may have hidden it. bindItem only calls this
        // when the preference is on and the average is positive.
        if (homeView.findViewById(R.id.containerSleepLastWeek) != null)
            homeView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.VISIBLE);
        TextView textViewHomeSleepLastWeek = homeView.findViewById(R.id.textViewHomeSleepLastWeek);
        if (textViewHomeSleepLastWeek != null) {
            String sleepText = UiHelper.formatDurationText(context, minutes);

            if (sleepText.length() > 7) {
                textViewHomeSleepLastWeek.setText(AppUtils.formatMinutesColon(context, minutes));
            } else {
                textViewHomeSleepLastWeek.setText(sleepText);
            }
        }
    }
}
