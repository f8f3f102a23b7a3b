/*
 * Binds the home screen's sleep card: it shows total and good sleep durations with their change
 * against a previous day, a quality label and icon, a recent average, and a chart of sleep
 * intervals with a heart-rate line over it. bindItem drives the flow. It resets the card's fixed
 * parts, shows cached values held in HomeFragment's static weak references, then after 200 ms
 * loads fresh data on a worker thread and posts the result through handler to bindLastWeek and
 * bindSleepData. The chart is configured by setupSleepChart and filled by drawSleepChart, which
 * builds one filled data set per interval and appends the heart set later from a second thread.
 * loadLastWeekSleep supplies the per-day list that the average is computed from.
 */
package app.home.sleep;

import app.tables39.LineValueRenderer;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.DateAxisFormatter;
import app.config.ActionListener;
import app.config.HomeAdapter;
import app.config.HomeFragment;
import app.util.AppUtils;
import app.query.SelectQuery;
import app.sleep.SleepChartColors;
import app.text2.AnalyticsEvents;
import app.text2.HeartHelper;
import app.util.FallbackList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import android.view.ContextThemeWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * View holder for the sleep card; each method reads views from itemView or the passed view and
 * returns early when the context is gone.
 */
public class SleepCardViewHolder extends HomeAdapter.HomeViewHolder {

    /**
     * Used as both the stroke and the fill color of the heart-rate data set built in
     * drawSleepChart.
     */
    public final int alertColor = Color.parseColor("#F44336"); //RED

    public SleepCardViewHolder(View itemView, WeakReference<Context> contextRef, ActionListener listener) {
        super(itemView, contextRef, listener);
    }

    /**
     * Builds one data set whose points trace a rectangle. The line and point circles are
     * transparent, so only the filled area shows, fully opaque because the fill alpha is 255. The
     * label embeds the interval start so each interval's set is labelled apart. A type not listed
     * below keeps the library's default fill color.
     */
    public final LineDataSet createIntervalDataSet(Context context, FallbackList<Entry> entries, SleepIntervalData interval) {
        LineDataSet res = new LineDataSet(entries, "sleep_" + interval.getStartDateTime());

        res.setLineWidth(2f);
        res.setCircleRadius(4f);
        res.setValueTextSize(0f);
        res.setDrawCircleHole(false);
        res.setDrawValues(false);
        res.setDrawFilled(true);
        res.setFillAlpha(255);
        res.setCircleColor(Color.TRANSPARENT);
        res.setHighLightColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        res.setColor(Color.TRANSPARENT);

        // Fill color depends on the interval type
        if (interval.getType() == 4) {
            res.setFillColor(SleepChartColors.getInstance(context).lightSleepColor);
        } else if (interval.getType() == 5) {
            res.setFillColor(SleepChartColors.getInstance(context).deepSleepColor);
        } else if (interval.getType() == 7) {
            res.setFillColor(SleepChartColors.getInstance(context).awakeColor);
        } else if (interval.getType() == 8) {
            res.setFillColor(SleepChartColors.getInstance(context).remColor);
        } else if (interval.getType() == 11) {
            res.setFillColor(SleepChartColors.getInstance(context).walkingColor);
        } else if (interval.getType() == 9) {
            res.setFillColor(SleepChartColors.getInstance(context).backgroundColor);
        }

        return res;
    }

    /**
     * Sets the chart's fixed look but no data, so it must run before drawSleepChart, which checks
     * for the custom renderer installed here before configuring it.
     */
    public final void setupSleepChart(View convertView){
        Context context = getContext();
        LineChart chart = convertView.findViewById(R.id.sleepDetailsChart);
        if(chart == null || context == null){
            return;
        }

        // drawSleepChart configures this renderer for the heart overlay; with a different renderer
        // that configure step is skipped.
        chart.setRenderer(new LineValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.no_sleep_data_available));

        // Touch, drag, zoom and highlight gestures are all off, so the chart is display-only.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setExtraBottomOffset(4f);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Forcing exactly four labels spaces them evenly between the first and last x value
        // instead of at rounded steps.
        xAxis.setLabelCount(4, true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        // Both y axes are hidden but fixed to 1..200. This keeps bars of height 140, 160 and 200
        // in the same proportion on every card, and the heart line shares that scale.
        leftAxis.setAxisMinimum(1);
        leftAxis.setAxisMaximum(200);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(1);
        rightAxis.setAxisMaximum(200);
    }

    /**
     * Builds chart data for one sleep day, with x values in seconds since the first interval's
     * start. bindSleepData calls it from a worker thread, so the chart itself is changed only in
     * runnables posted through handler.
     */
    public final void drawSleepChart(final SleepDayData sleepData){
        final LineChart chart = (LineChart) itemView.findViewById(R.id.sleepDetailsChart);
        if(chart == null){
            return;
        }
        final Context context = getContext();
        if(context == null){
            return;
        }

        final List<SleepIntervalData> intervals = sleepData.getSleepDataIntervals(context);
        final long startDateTime;
        final long endDateTime;
        LineData data = new LineData();
        data.setDrawValues(false);

        long lastEndDateTime = 0;

        // With no intervals both bounds stay 0, the loop adds nothing, and the chart receives an
        // empty LineData.
        if(intervals.size() > 0){
            startDateTime = intervals.get(0).getStartDateTime();
            endDateTime = intervals.get(intervals.size() - 1).getEndDateTime();
        } else {
            startDateTime = 0;
            endDateTime = 0;
        }

        // Intervals are taken in list order. One that starts before the end of the last kept
        // interval is skipped and does not move lastEndDateTime. Example: A runs 00:00–01:00 and B
        // runs 00:50–01:10, so B is skipped; C at 01:00–02:00 is kept because its start is not
        // earlier than 01:00.
        for(SleepIntervalData interval : intervals){
            // Skip intervals overlapping the previous one
            if(interval.getStartDateTime() < lastEndDateTime){
                continue;
            }
            FallbackList<Entry> vals = new FallbackList<>(new Entry());
            // Millisecond offsets become whole seconds. An interval starting 90 minutes after the
            // first gives 5,400,000 / 1000 = 5400.
            int startX = (int)((interval.getStartDateTime() - startDateTime) / 1000);
            int endX = (int)((interval.getEndDateTime() - startDateTime) / 1000);
            // Bar height depends on the interval type
            if(interval.getType() == 5){
                vals.add(new Entry(startX, 0, interval));
                vals.add(new Entry(startX, 140, interval));
                vals.add(new Entry(endX, 140, interval));
                vals.add(new Entry(endX, 0, interval));
                data.addDataSet(createIntervalDataSet(context, vals, interval));
            } else if(interval.getType() == 8){
                vals.add(new Entry(startX, 0, interval));
                vals.add(new Entry(startX, 160, interval));
                vals.add(new Entry(endX, 160, interval));
                vals.add(new Entry(endX, 0, interval));
                data.addDataSet(createIntervalDataSet(context, vals, interval));
            } else if(interval.getType() == 4){
                vals.add(new Entry(startX, 0, interval));
                vals.add(new Entry(startX, 200, interval));
                vals.add(new Entry(endX, 200, interval));
                vals.add(new Entry(endX, 0, interval));
                data.addDataSet(createIntervalDataSet(context, vals, interval));
            } else if(interval.getType() == 7){
                vals.add(new Entry(startX, 0, interval));
                vals.add(new Entry(startX, 200, interval));
                vals.add(new Entry(endX, 200, interval));
                vals.add(new Entry(endX, 0, interval));
                data.addDataSet(createIntervalDataSet(context, vals, interval));
            } else if(interval.getType() == 11){
                vals.add(new Entry(startX, 0, interval));
                vals.add(new Entry(startX, 200, interval));
                vals.add(new Entry(endX, 200, interval));
                vals.add(new Entry(endX, 0, interval));
                data.addDataSet(createIntervalDataSet(context, vals, interval));
            }
            // This is updated for every kept interval, including types that add no data set, so
            // such an interval still causes later overlapping intervals to be skipped.
            lastEndDateTime = interval.getEndDateTime();
        }

        // The formatter receives the same start and end as the x values, and the 1000 it gets
        // equals the divisor used to turn milliseconds into x.
        DateAxisFormatter axisFormatter = new DateAxisFormatter(
                context,
                startDateTime,
                endDateTime,
                1000,
                true,
                true,
                true,
                true
        );

        final long finalStartDateTime = startDateTime;
        final long finalEndDateTime = endDateTime;

        // Heart data loads on its own thread so the interval bars can appear first; the heart set
        // is appended later, only if the chart still holds this data by then.
        Thread heartThread = new Thread(new Runnable() {
            @Override
            public void run() {
                FallbackList<Entry> heartValues = new FallbackList<>(new Entry());

                try {
                    // Heart samples are requested for the same interval list that was charted,
                    // with the idle alert configuration from preferences.
                    final List<HeartMonitorData> heartEntries = sleepData.getSleepAvgIntervalsHeartData(
                            context,
                            intervals,
                            UserPreferences.getInstance(getContext()).getIdleAlertConfig()
                    );

                    // computeStats returns max, average and min first; element 2, the min, sets the
                    // vertical offset below.
                    long[] stats = HeartHelper.getInstance().computeStats(heartEntries);
                    long maxHeart = stats[0];
                    long avgHeart = stats[1];
                    // Shifts the heart line down into the 1..200 axis. The offset is the min
                    // minus 40, never below 0. Example: a value of 62 gives an offset of 22, so a
                    // sample of 58 is drawn at y = 36.
                    int heartShift = (int) stats[2] - 40;
                    if (heartShift < 0) {
                        heartShift = 0;
                    }

                    // min and max track raw intensities, not shifted ones, and are passed
                    // unchanged to the renderer.
                    int min = Integer.MAX_VALUE;
                    int max = 0;
                    for (HeartMonitorData sample : heartEntries) {
                        float shiftedIntensity = sample.getIntensity() - heartShift;
                        min = Math.min(min, sample.getIntensity());
                        max = Math.max(max, sample.getIntensity());

                        // Uses the same seconds-since-start scale as the interval bars, so heart
                        // samples line up with them horizontally.
                        int x = (int) ((sample.getTimestamp() - finalStartDateTime) / 1000);
                        heartValues.add(new Entry(x, shiftedIntensity, sample));
                    }

                    // Copies the first sample to x = 0 and the last sample to the chart's end
                    // offset, so the line spans the full width. The insert at index 0 runs first,
                    // and get(size - 1) still reads the last real sample. Example: with a start of
                    // 22:00 and an end of 06:00, the final point lands at x = 28,800.
                    if (heartValues.size() > 0) {
                        heartValues.add(0, new Entry(0, heartValues.get(0).getY(), heartValues.get(0).getData()));
                        heartValues.add(new Entry((finalEndDateTime - finalStartDateTime) / 1000, heartValues.get(heartValues.size() - 1).getY(), heartValues.get(heartValues.size() - 1).getData()));
                    }

                    final LineDataSet sleepHeart = new LineDataSet(heartValues, "SleepHeart");
                    sleepHeart.setCubicIntensity(0.2f);

                    sleepHeart.setDrawCircles(false);
                    sleepHeart.setLineWidth(2.1f);
                    sleepHeart.setCircleRadius(2.6f);
                    sleepHeart.setCircleColor(SleepChartColors.getInstance(getContext()).accentColor);
                    sleepHeart.setColor(alertColor);
                    sleepHeart.setFillColor(alertColor);
                    sleepHeart.setFillAlpha(240);
                    sleepHeart.setDrawFilled(false);
                    sleepHeart.setDrawHorizontalHighlightIndicator(true);
                    sleepHeart.setHighLightColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));
                    sleepHeart.setValueTextSize(10f);
                    sleepHeart.setValueTextColor(ContextCompat.getColor(getContext(), R.color.sleep_heart_value));
                    sleepHeart.setDrawValues(true);

                    final int finalMin = min;
                    final int finalMax = max;

                    // The chart change is posted through handler and then delayed a further 400
                    // ms. Any exception inside is swallowed, for example when the chart has no
                    // data yet to add to, and the heart line is then not shown.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            chart.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (chart.getData() != data) {
                                            return;
                                        }
                                        // Passes the renderer the number of interval sets
                                        // already in data, the raw min and max, and a 14 dp
                                        // size. The instanceof check skips this when another
                                        // renderer is installed.
                                        if (chart.getRenderer() instanceof LineValueRenderer) {
                                            ((LineValueRenderer) chart.getRenderer())
                                                    .configure(
                                                            data.getDataSetCount(),
                                                            true,
                                                            false,
                                                            finalMin,
                                                            finalMax,
                                                            AppUtils.dpToPx(context, 14f),
                                                            0,
                                                            true,
                                                            true
                                                    );
                                        }
                                        // Highlights are cleared before the data set count
                                        // changes.
                                        chart.highlightValues(null);
                                        chart.getData().addDataSet(sleepHeart);
                                        chart.notifyDataSetChanged();
                                        chart.invalidate();
                                    } catch (Exception e){
                                        //ignore
                                    }
                                }
                            },400);
                        }
                    });
                }catch (Exception e){
                    //ignore
                }
            }
        });
        // The bars are posted right after this thread starts. The heart update waits for its data
        // load and then 400 ms more.
        heartThread.start();

        // Setting data, notifying and invalidating all happen in one posted runnable, so the chart
        // never redraws with half-built data.
        handler.post(new Runnable() {
            @Override
            public void run() {
                XAxis xAxis = chart.getXAxis();
                xAxis.setValueFormatter(axisFormatter);

                // The x-axis renderer is swapped in after the formatter is set and uses the left axis
                // transformer.
                chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));
                chart.highlightValues(null);
                chart.setData(data);
                chart.notifyDataSetChanged();
                chart.invalidate();
            }
        });
    }

    /**
     * Fills the card text, icon and comparisons from one sleep day and a previous day, then starts
     * chart drawing on a new thread. A null day is replaced by SleepHelper's latest sleep. Data is
     * shown only when total minutes are above 0, counted with or without awake minutes as the
     * preference says.
     */
    public final void bindSleepData(View convertView, SleepDayData sleepDayData, SleepDayData sleepDayPreviousData){
        final Context context = getContext();

        if(convertView == null || context == null) {
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        View containerHasData = itemView.findViewById(R.id.containerSleepHasData);
        View containerNoData = itemView.findViewById(R.id.containerSleepNoData);

        if(sleepDayData == null){
            sleepDayData = SleepHelper.getInstance().getLatestSleepSafe(context);
        }

        boolean show = sleepDayData != null && sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) > 0;

        if (show) {
            TextView totalSleep = (TextView) convertView.findViewById(R.id.textViewHomeSleep);
            if (totalSleep != null){
                SpannableStringBuilder txt = AppUtils.buildDurationText(context, sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()), true);

                // Duration text longer than 9 characters falls back to the colon form built from
                // the same minutes.
                if(txt.toString().length() > 9){
                    // Too long, fallback
                    totalSleep.setText(SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()))));
                } else {
                    totalSleep.setText(txt);
                }
            }

            if (containerHasData != null) {
                containerHasData.setVisibility(View.VISIBLE);
            }
            if (containerNoData != null) {
                containerNoData.setVisibility(View.GONE);
            }

            TextView sleepQuality = (TextView) convertView.findViewById(R.id.textViewHomeSleepQuality);
            if (sleepQuality != null) {
                sleepQuality.setText(sleepDayData.getSleepQualityText(context));
            }

            // INVISIBLE rather than GONE keeps the good-sleep block's space, so the layout does
            // not shift when there are no good minutes.
            if (sleepDayData.getTotalGood() == 0) {
                convertView.findViewById(R.id.containerSleepGoodSleep).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.containerSleepGoodSleep).setVisibility(View.VISIBLE);
                TextView goodSleepTitle = (TextView) convertView.findViewById(R.id.textViewGoodSleepTitle);
                if (goodSleepTitle != null){
                    goodSleepTitle.setText(sleepDayData.getGoodPerc(userPreferences.isSleepIncludeAwakeMinutes()) + "% " + context.getString(R.string.sleep_good_title));
                }
                TextView goodSleep = (TextView) convertView.findViewById(R.id.textViewGoodSleep);
                if (goodSleep != null) {
                    SpannableStringBuilder goodSleepTxt = AppUtils.buildDurationText(context, sleepDayData.getTotalGood(), true);

                    if (goodSleepTxt.toString().length() > 9) {
                        // Too long, fallback
                        goodSleep.setText(SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDayData.getTotalGood())));
                    } else {
                        goodSleep.setText(goodSleepTxt);
                    }
                }
            }

            final ImageView iconView = convertView.findViewById(R.id.imageViewSleepIco);
            if(iconView != null) {
                // Setting resource 0 clears any icon left from an earlier bind of this reused
                // view.
                if (userPreferences.isHideSleepQuality()) {
                    iconView.setImageResource(0);
                } else{
                    try {
                        // Glide runs only while the owning activity is alive; any Throwable from
                        // loading is ignored and leaves the current icon.
                        if(AppUtils.isActivityAlive(context)) {
                            Glide.with(context).load(sleepDayData.getSleepQualityDrawableId(userPreferences.isSleepIncludeAwakeMinutes())).into(iconView);
                        }
                    } catch (Throwable e){
                        //ignore
                    }
                }
            }

            // Differences appear only when a previous day exists with nonzero total minutes;
            // otherwise both difference views are hidden.
            if(sleepDayPreviousData != null && sleepDayPreviousData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) != 0) {
                TextView textViewGoodSleepDiff = (TextView)convertView.findViewById(R.id.textViewGoodSleepDiff);
                // Example: 300 good minutes against 330 the day before gives -30, shown in dark
                // red. A difference of 0 hides the view, and a positive one is shown in dark
                // green.
                int diffGood = sleepDayData.getTotalGood() - sleepDayPreviousData.getTotalGood();

                textViewGoodSleepDiff.setText(AppUtils.formatSignedDuration(context, diffGood));

                if(diffGood == 0) {
                    textViewGoodSleepDiff.setVisibility(View.GONE);
                } else {
                    textViewGoodSleepDiff.setVisibility(View.VISIBLE);
                    if (diffGood < 0) {
                        textViewGoodSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
                    } else {
                        textViewGoodSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
                    }
                }

                TextView textViewTotalSleepDiff = (TextView)convertView.findViewById(R.id.textViewTotalSleepDiff);
                // Both totals use the same awake-minutes preference, so the subtraction compares
                // like with like.
                int diffTotal = sleepDayData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) - sleepDayPreviousData.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes());

                textViewTotalSleepDiff.setText(AppUtils.formatSignedDuration(context, diffTotal));

                if(diffTotal == 0) {
                    textViewTotalSleepDiff.setVisibility(View.GONE);
                } else {
                    textViewTotalSleepDiff.setVisibility(View.VISIBLE);
                    if (diffTotal < 0) {
                        textViewTotalSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
                    } else {
                        textViewTotalSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
                    }
                }
            } else {
                convertView.findViewById(R.id.textViewTotalSleepDiff).setVisibility(View.GONE);
                convertView.findViewById(R.id.textViewGoodSleepDiff).setVisibility(View.GONE);
            }

            // The day is copied into a final local so the thread's runnable can capture it;
            // drawSleepChart posts its own chart changes back through handler.
            final SleepDayData finalSleepDayData = sleepDayData;
            Thread drawThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    drawSleepChart(finalSleepDayData);
                }
            });
            drawThread.start();
        } else {
            // Without data, the quality text shows the no-data message and the two containers swap
            // visibility.
            TextView sleepQuality = (TextView) itemView.findViewById(R.id.textViewHomeSleepQuality);
            if (sleepQuality != null){
                sleepQuality.setText(context.getString(R.string.no_sleep_data_available));
            }
            if (containerHasData != null) {
                containerHasData.setVisibility(View.GONE);
            }
            if (containerNoData != null) {
                containerNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the average row and its duration from a value in minutes. The colon form is used when
     * the text is longer than 9 characters.
     */
    public final void bindLastWeek(View convertView, int lastWeekAvgMinutes){
        Context context = getContext();

        if(convertView == null || context == null) {
            return;
        }

        if(convertView.findViewById(R.id.containerSleepLastWeek) != null) {
            convertView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.VISIBLE);
        }

        TextView sleepAvgLastWeek = (TextView)convertView.findViewById(R.id.textViewHomeSleepLastWeek);
        if(sleepAvgLastWeek != null){
            String durationText = AppUtils.formatDurationText(context, lastWeekAvgMinutes);

            if(durationText.length() > 9){
                durationText = AppUtils.formatMinutesColon(context, lastWeekAvgMinutes);
            }

            sleepAvgLastWeek.setText(durationText);
        }
    }

    /**
     * Full bind. It resets the card's fixed parts, wires clicks, shows any cached sleep at once,
     * then reloads fresh data 200 ms later. A failed load calls it again, so every step here must
     * tolerate repeating.
     */
    @Override
    public void bindItem() {
        final Context context = getContext();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        if(userPreferences == null|| context == null){
            return;
        }

        // The row follows the preference. bindLastWeek later forces it visible but is called only
        // with a positive average.
        if(userPreferences.isShowHomeLastWeekAvg()){
            if(itemView.findViewById(R.id.containerSleepLastWeek) != null) {
                itemView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.VISIBLE);
            }
        } else {
            if(itemView.findViewById(R.id.containerSleepLastWeek) != null) {
                itemView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.GONE);
            }
        }

        // The no-data container starts hidden; bindSleepData shows it only once it knows there is
        // no data.
        if(itemView.findViewById(R.id.containerSleepNoData) != null) {
            itemView.findViewById(R.id.containerSleepNoData).setVisibility(View.GONE);
        }

        TextView noSleepData = (TextView)itemView.findViewById(R.id.textViewSleepNoData);
        if(noSleepData != null){
            noSleepData.setText(context.getString(R.string.no_sleep_data_available));
        }

        // A click on the whole card is reported to the listener with code 2.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(2);
            }
        });

        View btnSleepNoDataHelp = itemView.findViewById(R.id.buttonSleepNoDataHelp);
        if(btnSleepNoDataHelp != null){
            // The help dialog has two actions. Each logs an analytics event, closes the dialog if
            // it is showing and reports code 18 or 19 to the listener.
            btnSleepNoDataHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.logItemEvent(getContext(), R.id.buttonSleepNoDataHelp);

                    final View dialogView = View.inflate(new ContextThemeWrapper(getContext(), R.style.MyAlertDialogStyle), R.layout.home_sleep_data_nofound_dialog, null);

                    AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                            .setTitle(getContext().getString(R.string.notice_alert_title))
                            .setView(dialogView)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {

                                }
                            })
                            .show();

                    // The buttons are looked up in the inflated view after show(), and both
                    // listeners capture the same dialog instance to dismiss it.
                    dialogView.findViewById(R.id.buttonSleepNoDataReSync)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsEvents.logItemEvent(getContext(), R.id.buttonSleepNoDataReSync);
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    listener.onCountChanged(18);
                                }
                            });

                    dialogView.findViewById(R.id.buttonSleepNoDataReCalc)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnalyticsEvents.logItemEvent(getContext(), R.id.buttonSleepNoDataReCalc);
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    listener.onCountChanged(19);
                                }
                            });
                }
            });
        }

        View containerHomeSleepQuality = itemView.findViewById(R.id.containerHomeSleepQuality);
        if(containerHomeSleepQuality != null){
            if(userPreferences.isHideSleepQuality()){
                containerHomeSleepQuality.setVisibility(View.GONE);
            } else {
                containerHomeSleepQuality.setVisibility(View.VISIBLE);
            }
        }

        TextView textViewSleptFor = (TextView)itemView.findViewById(R.id.textViewSleptFor);
        if(textViewSleptFor != null){
            String sleptFor = context.getString(R.string.sleep_graph_hint_sleptfor);
            // Uppercases only the first character, so the resource string must not be empty.
            sleptFor = sleptFor.substring(0,1).toUpperCase() + sleptFor.substring(1);
            textViewSleptFor.setText(sleptFor);
        }

        // Chart setup runs before the cached bind below, because bindSleepData starts drawing into
        // this chart.
        setupSleepChart(itemView);

        // Cached days from HomeFragment's static references are shown immediately. instanceCount
        // holds the average in minutes that the refresh below stores.
        if(HomeFragment.lastSleepRef != null && HomeFragment.lastSleepRef.get() != null) {
            if(HomeFragment.instanceCount > 0 && userPreferences.isShowHomeLastWeekAvg()) {
                bindLastWeek(itemView, HomeFragment.instanceCount);
            }

            bindSleepData(itemView, HomeFragment.lastSleepRef.get(), HomeFragment.previousSleepRef.get());
        }

        // The refresh waits 200 ms, loads on a new thread and applies its results through handler.
        final Runnable checkSleepRunnable = new Runnable() {
            @Override
            public void run() {
                Thread sleepThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Context context = getContext();
                        final UserPreferences userPreferences = UserPreferences.getInstance(context);

                        if(userPreferences == null || context == null){
                            return;
                        }

                        final SleepDayData sleepDayData;
                        try{
                            // If the load fails, a full bindItem is scheduled after one second and
                            // this attempt ends.
                            sleepDayData = SleepHelper.getInstance().loadLatestSleepDay(context);
                        } catch (Exception e){
                            // Retry later
                            itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bindItem();
                                }
                            }, 1000);
                            return;
                        }

                        // The yesterday sleep loaded here becomes the comparison day for the
                        // difference views.
                        final SleepDayData lastNightSleepDay = SleepHelper.getInstance().getYesterdaySleep(context);
                        final int avgSleep;
                        if(userPreferences.isShowHomeLastWeekAvg()){
                            // Element 0 of the averages is used. With the preference off, 0 is
                            // stored, and 0 is never passed to bindLastWeek.
                            avgSleep = SleepHelper.getInstance().computeAverages(loadLastWeekSleep())[0];
                        } else{
                            avgSleep = 0;
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Already showing the same data
                                if (itemView.findViewById(R.id.containerSleepHasData) != null
                                        && itemView.findViewById(R.id.containerSleepHasData).getVisibility() == View.VISIBLE
                                        && HomeFragment.lastSleepRef != null && HomeFragment.lastSleepRef.get() != null
                                        && sleepDayData != null && sleepDayData.equals(HomeFragment.lastSleepRef.get())){
                                    return;
                                }

                                // The new days go into the weak-reference cache read by the next
                                // bindItem; they can be collected, in which case only the delayed
                                // refresh fills the card.
                                HomeFragment.lastSleepRef = new WeakReference<SleepDayData>(sleepDayData);
                                HomeFragment.previousSleepRef = new WeakReference<SleepDayData>(lastNightSleepDay);
                                HomeFragment.instanceCount = avgSleep;

                                if (avgSleep > 0) {
                                    bindLastWeek(itemView, avgSleep);
                                }

                                bindSleepData(itemView, sleepDayData, lastNightSleepDay);
                            }
                        });
                    }
                });
                sleepThread.start();
            }
        };

        itemView.postDelayed(checkSleepRunnable,200);
    }

    /**
     * Partial bind by payload. No payload, or a null first payload, does a full bind. An Intent
     * with the matching action only changes the no-data message, and any other payload is ignored.
     */
    @Override
    public void bind(List<Object> payloads) {
        if(payloads.isEmpty() || payloads.get(0) == null){
            bindItem();
        } else {
            final Context context = getContext();
            if(context == null){
                return;
            }
            Object payload = payloads.get(0);
            if(payload instanceof Intent){
                if("9ecba177-f4c6-4065-9dc5-41e280dc5ee5".equals(((Intent) payload).getAction())){
                    TextView noSleepData = (TextView)itemView.findViewById(R.id.textViewSleepNoData);
                    if(noSleepData != null){
                        noSleepData.setText(context.getString(R.string.sleep_data_calc_started));
                    }
                }
            }
        }
    }

    /**
     * Loads one SleepDayData per day for a span chosen in preferences, starting with today, then
     * reverses so the oldest comes first. Preference positions 0..7 map to 7 through 365 days. Any
     * other value, or an exception while reading it, leaves 0 days and an empty list.
     */
    public List<SleepDayData> loadLastWeekSleep(){
        int days = 0;
        try {
            int daysPos = UserPreferences.getInstance(getContext()).getSleepGraphInterval();
            switch (daysPos) {
                case 0:
                    days = 7;
                    break;
                case 1:
                    days = 14;
                    break;
                case 2:
                    days = 21;
                    break;
                case 3:
                    days = 30;
                    break;
                case 4:
                    days = 60;
                    break;
                case 5:
                    days = 90;
                    break;
                case 6:
                    days = 180;
                    break;
                case 7:
                    days = 365;
                    break;
            }
        } catch (Exception e){
            //ignore
        }

        // gmtDay is today's date at 00:00:00.001 in GMT. localDay below is midnight plus 1 ms in
        // the default time zone.
        Calendar gmtDay = GregorianCalendar.getInstance();
        gmtDay.setTimeZone(TimeZone.getTimeZone("GMT"));
        gmtDay.set(Calendar.HOUR_OF_DAY,0);
        gmtDay.set(Calendar.MINUTE,0);
        gmtDay.set(Calendar.SECOND,0);
        gmtDay.set(Calendar.MILLISECOND,1);

        Calendar localDay = GregorianCalendar.getInstance();
        localDay.set(Calendar.HOUR_OF_DAY,0);
        localDay.set(Calendar.MINUTE,0);
        localDay.set(Calendar.SECOND,0);
        localDay.set(Calendar.MILLISECOND,1);

        List<SleepDayData> res = new ArrayList<>();

        Context context = getContext();
        if(context == null){
            return res;
        }

        try {
            for (int i = 0; i < days; i++) {
                // Each query matches a row whose dayDate lies strictly inside 12 hours, less 2 ms,
                // on either side of gmtDay, or exactly equals localDay. Example: for gmtDay at
                // 00:00:00.001 GMT, the window runs from 12:00:00.003 the previous day to
                // 11:59:59.999 GMT.
                SleepDayData dayData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(
                        context,
                        ContentProviderDB.contentUri,
                        "e5627bef-e288-401a-bdcf-a5e12f43226d",
                        null,
                        ContentProviderDB.queryBundle(new SelectQuery()
                                .openGroup()
                                .whereGreaterThan("dayDate", gmtDay.getTimeInMillis() - (((12 * 60 * 60)) * 1000) + 2)
                                .and()
                                .whereLessThan("dayDate", gmtDay.getTimeInMillis() + (((12 * 60 * 60)) * 1000) - 2)
                                .closeGroup()
                                .or()
                                .openGroup()
                                .whereEquals("dayDate", localDay.getTimeInMillis())
                                .closeGroup())
                ), SleepDayData.class);
                // A missing day is filled with a zero SleepDayData stamped at localDay, so the list
                // keeps one entry per day.
                if (dayData != null) {
                    res.add(dayData);
                } else {
                    res.add(new SleepDayData(localDay.getTimeInMillis(), localDay.getTimeInMillis(), 0, 0, 0, 0));
                }

                // Both calendars step back one day together, so entry i refers to i days before
                // today until the reversal.
                gmtDay.add(Calendar.DATE, -1);
                localDay.add(Calendar.DATE, -1);
            }
        } catch (Exception e) {
            res = new ArrayList<>();
        }
        // Reversing puts the oldest day first; with 7 days, index 0 is six days before today.
        Collections.reverse(res);
        return res;
    }
}
