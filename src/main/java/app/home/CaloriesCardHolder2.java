/*
 * Shows today's calories on a home-screen card as a number, a progress arc against a goal and a
 * filled line chart, plus an optional last-week average. Binding runs in stages: the chart is
 * styled on the calling thread, then a delayed background thread fetches the seven-day step
 * average, then `updateCaloriesProgress` starts another thread that loads today's steps and draws
 * the chart through `loadSteps` and `drawChart`. Every view update from background work is posted
 * through the inherited `handler`. Step samples are treated as running totals, so calories per
 * bucket come from differences between consecutive samples.
 */
package app.home;

import app.config.HomeAdapter;
import app.config.ActionListener;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import app.text.StringTable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.components.ArcProgress;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.text2.CaloriesCalculator;
import app.text2.StepsManager;

import app.tables39.GoalLineRenderer;
import app.tables39.LineValueRenderer;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;

import app.util.FallbackList;

import app.query.SelectQuery;

import androidx.core.content.ContextCompat;

/**
 * Card holder whose views are filled by `bindItem`; the other public methods are the stages it
 * chains together.
 */
public class CaloriesCardHolder2 extends HomeAdapter.HomeViewHolder {
    public CaloriesCardHolder2(View itemView, WeakReference<Context> context, ActionListener listener) {
        super(itemView, context, listener);
    }

    /**
     * Reads preferences on each bind, so toggling the last-week setting takes effect the next time
     * the card is bound.
     */
    @Override
    public void bindItem() {
        final Context context = getContext();
        if (context == null) return;
        final UserPreferences prefs = UserPreferences.getInstance(context);
        final View container = itemView;

        // Visibility is set right away so the layout matches the setting before data arrives;
        // `showLastWeekCalories` later forces it visible again.
        if (prefs.isShowHomeLastWeekAvg()) {
            if (container.findViewById(R.id.containerCaloriesLastWeek) != null)
                container.findViewById(R.id.containerCaloriesLastWeek).setVisibility(View.VISIBLE);
        } else {
            if (container.findViewById(R.id.containerCaloriesLastWeek) != null)
                container.findViewById(R.id.containerCaloriesLastWeek).setVisibility(View.GONE);
        }


        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(11);
            }
        });

        // Styling runs before any data is loaded, because `drawChart` later configures the
        // renderer that this call installs.
        setupChart(container);
        // Data loading starts 200 ms after binding and runs on a fresh thread, because the
        // content-provider calls below block.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int weekAverage = 0;
                        // When the setting is off, `weekAverage` stays 0 and the last-week text is
                        // left unchanged.
                        if (prefs.isShowHomeLastWeekAvg()) {
                            final Bundle extraData = new Bundle();
                            // Asks for the 7 days counted from the current time; the result bundle
                            // is unpacked into `StepsData` items.
                            extraData.putLong("startDay", new Date().getTime());
                            extraData.putInt("days", 7);
                            final Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                    "c571859b-e078-479b-996b-d199e4ce6841",
                                    null,
                                    extraData);
                            final List<StepsData> items = ContentProviderDB.parcelableListFromBundle(result, StepsData.class);
                            weekAverage = StepsManager.getInstance()
                                    .averageSteps(items).getSteps();
                        }
                        final int lastWeekAvg = weekAverage;
                        // Progress and last-week views are touched only inside this posted
                        // runnable, not on the worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateCaloriesProgress(itemView);
                                // An average of 0 also covers the setting being off, so the
                                // last-week line is updated only for a positive average.
                                if (lastWeekAvg > 0) {
                                    showLastWeekCalories(itemView, lastWeekAvg);
                                }
                            }
                        });
                    }
                }).start();
            }
        }, 200);
    }

    /**
     * Placeholder day used when no real samples exist: running totals 0, 500, 1500 and 2000 steps
     * at 8, 12, 16 and 20 hours. That gives an x range of 12 hours, or 72 ten-minute buckets.
     */
    public final List<StepsData> createSampleSteps() {
        List<StepsData> items = new ArrayList<>();
        long startOfDay = AppUtils.startOfDayMillis(new Date().getTime());
        items.add(new StepsData(startOfDay + 8 * DateUtils.HOUR_IN_MILLIS, 0));
        items.add(new StepsData(startOfDay + 12 * DateUtils.HOUR_IN_MILLIS, 500));
        items.add(new StepsData(startOfDay + 16 * DateUtils.HOUR_IN_MILLIS, 1500));
        items.add(new StepsData(startOfDay + 20 * DateUtils.HOUR_IN_MILLIS, 2000));
        return items;
    }

    /**
     * Installs `GoalLineRenderer` and turns off touch, zoom, legend and both y axes, so the chart
     * is display-only. Programmatic zoom in `drawChart` still applies.
     */
    public final void setupChart(View view) {
        final Context context = getContext();
        LineChart chart = view.findViewById(R.id.caloriesChart);
        if (chart == null || context == null) return;
        chart.setRenderer(new GoalLineRenderer(context, chart, chart.getAnimator(), chart.getViewPortHandler()));
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Forces exactly 4 evenly spaced x labels, whatever the data range is.
        xAxis.setLabelCount(4, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Blocking query, run from the worker thread in `updateCaloriesProgress`. It returns today's
     * non-hidden samples strictly between the start and end of the day, in ascending time order,
     * which the bucketing in `drawChart` relies on.
     */
    public final void loadSteps() {
        final Context context = getContext();
        if (context == null) return;
        final long now = new Date().getTime();
        final List<StepsData> values = ContentProviderDB.queryAllPaged(context, "aea3edaf-637c-4223-973d-aad41646249d",
                new SelectQuery()
                        .whereGreaterThan("dateTime", AppUtils.startOfDayMillis(now))
                        .and()
                        .whereLessThan("dateTime", AppUtils.endOfDayMillis(now))
                        .and()
                        .whereEquals("hidden", false)
                        .orderByAsc("dateTime"),
                StepsData.class);
        drawChart(values);
    }

    /**
     * Turns ascending cumulative step samples into calorie points per ten-minute bucket, with x
     * measured in buckets from the first sample. Example with totals 0 at 8:00, 100 at 8:05 and
     * 400 at 8:20: points are (0, cal(0)), (1, cal(400)) at the midpoint of 8:00 and 8:20, and a
     * trailing (2, cal(0)).
     */
    public final void drawChart(List<StepsData> values) {
        if (itemView == null) return;
        final LineChart chart = itemView.findViewById(R.id.caloriesChart);
        if (chart == null) return;
        boolean sample = false;
        // An empty day is replaced by sample data and flagged so the renderers can draw it
        // differently. A single sample gets a copy 1 ms later, so there are at least two points.
        if (values.size() == 0) {
            values = createSampleSteps();
            sample = true;
        } else if (values.size() == 1) {
            StepsData current = values.get(0);
            values.add(new StepsData(current.getDateTime() + 1, current.getSteps(), false));
        }

        ArrayList<Entry> points = new FallbackList<>(new Entry());
        int maxCalories = -1;
        int lastY = -1;
        // x = 0 is the first sample's time and `max` is the last sample's time, so the axis spans
        // only the recorded part of the day.
        long min = values.size() > 0 ? values.get(0).getDateTime() : 0;
        long max = values.size() > 0 ? values.get(values.size() - 1).getDateTime() : 0;

        // steps are grouped into buckets of this many minutes
        int minutesInterval = 10;

        long lastIntervalTime = 0;
        int currentStepsMax = -1;
        int intervalSteps = 0;
        if (values.size() > 0) {
            StepsData first = values.get(0);
            // Always bucket 0, since `min` is this sample's own time.
            int interval = (int) ((first.getDateTime() - min) / DateUtils.MINUTE_IN_MILLIS / minutesInterval);
            lastIntervalTime = first.getDateTime();
            currentStepsMax = first.getSteps();
            int calories = first.calcCalories(getContext());
            maxCalories = Math.max(maxCalories, calories);
            points.add(new Entry(interval, calories));
        }

        // Index of the first bucket with more than 30 steps. It stays 0 if no such bucket exists,
        // which turns off the zoom below.
        int activeTime = 0;
        for (int x = 0; x < values.size(); x++) {
            StepsData current = values.get(x);
            // Adds the difference between running totals. On the first pass this is 0, because
            // `currentStepsMax` was seeded with the first sample.
            intervalSteps += current.getSteps() - currentStepsMax;
            // A bucket closes only when more than 10 minutes have passed since the last closing.
            // Samples closer together keep adding into the same bucket.
            if (current.getDateTime() - lastIntervalTime > DateUtils.MINUTE_IN_MILLIS * minutesInterval) {
                // The point is placed at the midpoint between the previous closing time and this
                // sample, expressed in buckets from `min`.
                int interval = (int) (((current.getDateTime() + lastIntervalTime) / 2 - min) / DateUtils.MINUTE_IN_MILLIS / minutesInterval);
                int bucketCalories = new StepsData(System.currentTimeMillis(), intervalSteps).calcCalories(getContext());
                points.add(new Entry(interval, bucketCalories));
                maxCalories = Math.max(maxCalories, bucketCalories);
                // A bucket at index 0 cannot be recorded here, because 0 also means none found.
                if (activeTime == 0 && intervalSteps > 30) activeTime = interval;


                intervalSteps = 0;
                lastIntervalTime = current.getDateTime();

            }
            currentStepsMax = current.getSteps();

        }
        // Adds a closing point for steps gathered since the last bucket closed, placed at the
        // midpoint of that closing time and the last sample.
        if (values.size() > 0) {
            StepsData last = values.get(values.size() - 1);
            int interval = (int) (((last.getDateTime() + lastIntervalTime) / 2 - min) / DateUtils.MINUTE_IN_MILLIS / minutesInterval);
            intervalSteps += last.getSteps() - currentStepsMax;
            StepsData stepsData = new StepsData(System.currentTimeMillis(), intervalSteps);
            points.add(new Entry(interval, stepsData.calcCalories(getContext())));
        }
        ArrayList<Entry> toRemove = new FallbackList<>(new Entry());
        // lastY starts at -1, so index 1 is never removed. The first and last points are never
        // visited, which keeps both ends of the curve.
        if (points.size() > 2) {
            // drop inner points of runs of zero values
            for (int x = 1; x < points.size() - 1; x++) {
                if (points.get(x).getY() == 0 && points.get(x + 1).getY() == 0 && lastY == 0) {
                    toRemove.add(points.get(x));
                }
                lastY = (int) points.get(x).getY();
            }
            points.removeAll(toRemove);
        }

        final Context context = getContext();
        if (context == null) return;

        // Each renderer type is configured only if the chart currently uses it; `maxCalories` sets
        // the top of the value range.
        if (chart.getRenderer() instanceof LineValueRenderer) {
            ((LineValueRenderer) chart.getRenderer()).configureDefault(sample, 0f, maxCalories, AppUtils.dpToPx(context, 14), 0, true, true);
        }
        // The formatter gets the real start and end times and the bucket width in ms (600000), so
        // it can map bucket indexes back to clock times.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(context, min, max, minutesInterval * 60000, true, false, false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(dateAxisFormatter);
        // Bucket index of the last sample, for example 72 for the sample day (12 hours / 10
        // minutes).
        long xAxisMax = (max - min) / DateUtils.MINUTE_IN_MILLIS / minutesInterval;
        xAxis.setAxisMaximum((float) xAxisMax);
        chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));

        LineDataSet dataSet;
        LineData lineData;
        // create a dataset
        dataSet = new LineDataSet(points, "DataSet");
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setCubicIntensity(0.1f);
        int color = StringTable.ACTIVITY_STEP_COLOR;
        dataSet.setColor(color);
        dataSet.setFillColor(color);
        dataSet.setCircleColor(color);
        dataSet.setDrawCircles(false);
        dataSet.setFillAlpha(240);
        dataSet.setDrawFilled(true);
        dataSet.setLineWidth(1.6f);
        dataSet.setCircleRadius(2f);
        dataSet.setCircleHoleRadius(1f);
        dataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.graph_calories_fill_fade));

        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        boolean spotsNull = false;
        if (sample) {
            spotsNull = true;
        }
        lineData = new LineData(dataSet);
        if (chart.getRenderer() instanceof GoalLineRenderer) {
            ((GoalLineRenderer) chart.getRenderer()).configure(sample, !spotsNull ? 1 : 0, 0f, maxCalories, AppUtils.dpToPx(context, 14), 0);
        }
        float zoom = 1f;

        // Zoom centres halfway between the first active bucket and the end of the data.
        float xCenter = (xAxisMax + activeTime) / 2f;
        if (activeTime != 0 && xAxisMax != 0 && !sample) {
            // Zooms so that roughly the span from first activity to the end fills the view, capped
            // at 8. Example: xAxisMax 72 and activeTime 36 give 72 / 36 * 0.8 = 1.6. When
            // activeTime equals xAxisMax, the float division gives infinity and the cap applies.
            zoom = Math.min(8, ((float) (xAxisMax + 0) / ((float) (xAxisMax - activeTime) / 1f)) * 0.8f);
        }
        final float zoomFinal = zoom;
        handler.post(new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                // MPAndroidChart's `zoom` is relative, so the view is reset first to keep zoom
                // levels from compounding when the card is drawn again.
                chart.fitScreen();
                chart.zoom(zoomFinal, 1f, xCenter, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());
                chart.setVisibility(View.VISIBLE);
                chart.invalidate();
            }
        });
    }

    /**
     * Returns without doing anything if the view or context is missing. Otherwise it draws the
     * chart and computes the calorie numbers on a new thread, then posts the text, arc and percent
     * updates to `handler`.
     */
    public final void updateCaloriesProgress(final View container) {
        final Context context = getContext();
        final UserPreferences prefs = UserPreferences.getInstance(context);
        if (container == null || context == null || prefs == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSteps();

                Context currentContext = getContext();
                // Goal in calories derived from the step goal. It is the denominator of the
                // percentage below.
                int calsCard = CaloriesCalculator.getInstance().estimateCaloriesWithBmr(currentContext, prefs.getStepsGoal(),
                        prefs.isShowAllCaloriesHome());
                int[] calsParts = CaloriesCalculator.getInstance().calcTodayCalories(currentContext);
                final int calsApprox = calsParts[1];
                // Indexes 0, 2 and 3 are summed for the all-calories mode; index 1 alone is shown
                // otherwise.
                final int calsTotal = calsParts[0] + calsParts[2] + calsParts[3];

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView txtCalories = container.findViewById(R.id.textViewHomeCalories);
                        ArcProgress progressCalories = container.findViewById(R.id.caloriesProgress);

                        int percent = 0;
                        if (prefs.isShowAllCaloriesHome()) {
                            // Truncated percentage of the goal, for example 450 of 1800 gives 25.
                            // A goal of 0 makes the double division infinite or NaN before the int
                            // cast.
                            percent = (int) (100.0 * (double) calsTotal / (double) calsCard);
                            if (txtCalories != null)
                                txtCalories.setText(String.valueOf(calsTotal));
                        } else {
                            percent = (int) (100.0 * (double) calsApprox / (double) calsCard);
                            if (txtCalories != null)
                                txtCalories.setText(String.valueOf(calsApprox));
                        }

                        if (progressCalories != null) {
                            progressCalories.setProgress(percent);
                        }

                        TextView txtCaloriesPercent = container.findViewById(R.id.textViewCaloriesProgress);
                        if (txtCaloriesPercent != null) {
                            showPercent(txtCaloriesPercent, percent);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Converts an average step count to calories by wrapping it in a `StepsData` stamped with the
     * current time. It then makes the last-week container visible and writes the value.
     */
    public final void showLastWeekCalories(View container, int steps) {
        if (container == null) return;
        StepsData stepsData = new StepsData(System.currentTimeMillis(), steps);
        if (container.findViewById(R.id.containerCaloriesLastWeek) != null)
            container.findViewById(R.id.containerCaloriesLastWeek).setVisibility(View.VISIBLE);
        TextView textView = container.findViewById(R.id.textViewHomeCaloriesLastWeek);
        if (textView != null)
            textView.setText(String.valueOf(stepsData.calcCalories(getContext())));
    }
}
