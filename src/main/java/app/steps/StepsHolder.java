/*
 * Fills the home-screen steps card with today's count, goal progress, an optional seven-day
 * average and a chart of today's steps. bindItem starts a background thread that loads the count
 * and the average, then posts the text updates to the holder's handler. updateStepsViews then
 * starts a StepsRefresher thread, which calls loadTodaySteps and so drawChart before it posts the
 * calorie text. drawChart turns cumulative samples into 10-minute bins, 1000-step markers and one
 * predicted next marker, and posts every chart change to the handler. drawChart configures the
 * renderer only when it is a LineValueRenderer or GoalLineRenderer, and setupChart is what
 * installs the GoalLineRenderer.
 */
package app.steps;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.battery.ProviderStore;
import app.config.ActionListener;
import app.config.HomeAdapter;
import app.query.SelectQuery;
import app.tables39.DateAxisFormatter;
import app.tables39.GoalLineRenderer;
import app.tables39.LineValueRenderer;
import app.text.StringTable;
import app.text2.StepsManager;
import app.util.AppUtils;
import app.util.FallbackList;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepsHolder extends HomeAdapter.HomeViewHolder {

    public StepsHolder(View v, WeakReference<Context> ctx, ActionListener callback) {
        super(v, ctx, callback);
    }

    /**
     * Static accessors that let StepsRefresher and CaloriesRefresher reach this holder's context
     * and handler.
     */
    public static Context getHolderContext(StepsHolder holder) {
        return holder.getContext();
    }

    public static Handler getHolderHandler(StepsHolder holder) {
        return holder.handler;
    }

    @Override
    public void bindItem() {
        // If getContext returns null, binding does nothing and no thread is started.
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        final UserPreferences userPreferences = UserPreferences.getInstance(ctx);
        // The container is hidden when the average is turned off. updateLastWeekSteps shows it
        // again once a value arrives.
        if (userPreferences.isShowHomeLastWeekAvg()) {
            if (itemView.findViewById(R.id.containerStepsLastWeek) != null) {
                itemView.findViewById(R.id.containerStepsLastWeek).setVisibility(View.VISIBLE);
            }
        } else {
            if (itemView.findViewById(R.id.containerStepsLastWeek) != null) {
                itemView.findViewById(R.id.containerStepsLastWeek).setVisibility(View.GONE);
            }
        }
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(1);
            }
        });
        // The chart is set up synchronously, so its renderer is in place before the background
        // load below reaches drawChart.
        setupChart(itemView);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The provider and content-provider calls run on this worker thread. Only their
                // results go back through the handler, where the views are touched.
                final int todaySteps = ProviderStore.getInstance().loadSteps(ctx, true, true);
                int lastWeekSteps = 0;
                if (userPreferences.isShowHomeLastWeekAvg()) {
                    Bundle params = new Bundle();
                    // Seven days counted from the current time are averaged. An average of 0 is
                    // never shown, because the posted runnable calls updateLastWeekSteps only for
                    // values above 0.
                    params.putLong("startDay", new Date().getTime());
                    params.putInt("days", 7);
                    Bundle result = ContentProviderDB.callWithRetry(ctx, ContentProviderDB.contentUri, "c571859b-e078-479b-996b-d199e4ce6841", null, params);
                    ArrayList<StepsData> lastWeek = ContentProviderDB.parcelableListFromBundle(result, StepsData.class);
                    lastWeekSteps = StepsManager.getInstance().averageSteps(lastWeek).getSteps();
                }
                final int lastWeekStepsFinal = lastWeekSteps;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateStepsViews(itemView, todaySteps);
                        if (lastWeekStepsFinal > 0) {
                            updateLastWeekSteps(itemView, lastWeekStepsFinal);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Cumulative samples at 08:00, 12:00, 16:00 and 20:00 today, with 0, 500, 1500 and 2000 steps.
     * drawChart uses them when today has no rows and skips goal markers and the prediction for
     * them.
     */
    public final List<StepsData> createPlaceholderSteps() {
        List<StepsData> stepsDataList = new ArrayList<>();
        Date today = new Date();
        long startOfDay = AppUtils.startOfDayMillis(today.getTime());
        stepsDataList.add(new StepsData(startOfDay + 8 * 3600000, 0));
        stepsDataList.add(new StepsData(startOfDay + 12 * 3600000, 500));
        stepsDataList.add(new StepsData(startOfDay + 16 * 3600000, 1500));
        stepsDataList.add(new StepsData(startOfDay + 20 * 3600000, 2000));
        return stepsDataList;
    }

    public final void setupChart(View v) {
        Context ctx = getContext();
        // Returns early when there is no chart view or no context; drawChart looks the chart up
        // again on its own.
        LineChart chart = v.findViewById(R.id.stepsChart);
        if (chart == null || ctx == null) {
            return;
        }
        // Pass the chart instance to the GoalLineRenderer
        chart.setRenderer(new GoalLineRenderer(ctx,
                chart,
                chart.getAnimator(),
                chart.getViewPortHandler()));

        // Interaction and the legend are turned off, and both Y axes are disabled, with the left
        // axis minimum fixed at 0. drawChart sets the X maximum later.
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setPinchZoom(false);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(ctx, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelCount(4, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This later call wins over the one above, so no X axis line is drawn.
        xAxis.setDrawAxisLine(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Runs a blocking query and is called from StepsRefresher's worker thread. Rows lie strictly
     * between the start and end of today, hidden ones are excluded, and they come in ascending
     * time order. drawChart relies on that order to take the first and last rows as the chart's
     * time range.
     */
    public final void loadTodaySteps() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        Date today = new Date();
        long startToday = AppUtils.startOfDayMillis(today.getTime());
        long endToday = AppUtils.endOfDayMillis(today.getTime());
        List<StepsData> result = ContentProviderDB.queryAllPaged(ctx, "aea3edaf-637c-4223-973d-aad41646249d",
                new SelectQuery()
                        .whereGreaterThan("dateTime", startToday)
                        .and().whereLessThan("dateTime", endToday)
                        .and().whereEquals("hidden", false)
                        .orderByAsc("dateTime")
                , StepsData.class);
        drawChart(result);
    }

    /**
     * Computes the data on the calling thread and posts every chart change through the handler. X
     * values count 10-minute units (600000 ms) since the first sample, so a sample 35 minutes
     * after it gets x 3.
     */
    public final void drawChart(List<StepsData> data) {
        if (this.itemView == null) {
            return;
        }
        LineChart chart = this.itemView.findViewById(R.id.stepsChart);
        if (chart == null) {
            return;
        }
        boolean fakeData = false;
        // An empty list switches to placeholder data. A single row gets a copy 1 ms later with the
        // same steps, so there are two points; that add writes into the caller's list, so the list
        // passed in must be mutable.
        if (data.size() == 0) {
            fakeData = true;
            data = createPlaceholderSteps();
        } else if (data.size() == 1) {
            StepsData existingData = data.get(0);
            data.add(new StepsData(existingData.getDateTime() + 1, existingData.getSteps(), false));
        }
        ArrayList<Entry> values = new FallbackList<>(new Entry()); // main line
        ArrayList<Entry> valuesGoals = new FallbackList<>(new Entry());
        ArrayList<Entry> valuesAprox = new FallbackList<>(new Entry());

        long startTime = 0;
        long endTime = 0;
        if (data.size() > 0) {
            startTime = data.get(0).getDateTime();
            endTime = data.get(data.size() - 1).getDateTime();
        }
        long previousTime = 0;
        // maxMax tracks the largest y on the main line and starts at -1. firstTime is the x of the
        // first bin with more than 30 steps, and 0 means none was found.
        int maxMax = -1;
        int currentTaken = 0;
        int dayBase = -1;
        int firstTime = 0;

        if (data.size() > 0) {
            StepsData firstItem = data.get(0);
            int x = (int)((firstItem.getDateTime() - startTime) / 600000L);
            previousTime = firstItem.getDateTime();
            // The first entry carries the first row's cumulative count. dayBase starts at that
            // count, so the loop below sees 0 new steps for that row.
            dayBase = firstItem.getSteps();
            maxMax = Math.max(maxMax, dayBase);
            values.add(new Entry(x, firstItem.getSteps()));
        }
        // Group the cumulative step counts into 10-minute bins
        for (StepsData item: data) {
            int taken = (item.getSteps() - dayBase);
            currentTaken += taken;
            dayBase = item.getSteps();
            // A bin closes when a row is more than 10 minutes after the last close, and its x is
            // the midpoint of the two times. Rows at 08:00 (1000), 08:05 (1200) and 08:25 (1800)
            // give (0, 1000), then the 800 steps gained at x 1 (midpoint 08:12:30), and the tail
            // entry below adds (2, 0).
            if (item.getDateTime() - previousTime > 600000L) {
                int x = (int)(((previousTime + item.getDateTime()) / 2 - startTime) / 600000L);
                values.add(new Entry(x, currentTaken));
                maxMax = Math.max(maxMax, currentTaken);
                if (firstTime == 0 && currentTaken > 30) {
                    firstTime = x;
                }
                previousTime = item.getDateTime();
                currentTaken = 0;
            }
        }
        if (data.size() > 0) {
            StepsData lastItem = data.get(data.size() - 1);
            // Closes the open bin with the steps gained since the last close, placed halfway
            // between that close and the last row.
            int x = (int)(((lastItem.getDateTime() + previousTime) / 2 - startTime) / 600000L);
            currentTaken += (lastItem.getSteps() - dayBase);
            values.add(new Entry(x, currentTaken));
        }
        // Thins runs of zeros. An entry from index 2 onward is removed when it, the next entry and
        // the previous interior entry are all 0, so y values 5, 0, 0, 0, 0, 7 become 5, 0, 0, 7.
        // The first and last entries are never removed.
        if (values.size() > 2) {
            int previousY = -1;
            ArrayList<Entry> toRemove = new FallbackList<>(new Entry());
            for (int a = 1; a < values.size() - 1; a++) {
                if (values.get(a).getY() == 0f && values.get(a + 1).getY() == 0f && previousY == 0) {
                    toRemove.add(values.get(a));
                }
                previousY = (int) values.get(a).getY();
            }
            values.removeAll(toRemove);
        }
        if (!fakeData && data.size() > 0) {
            int maxGoal = 0;
            // Markers stand 30% above the tallest bin, so maxMax 400 gives 520. With no steps at
            // all they are 100 high.
            if (maxMax == 0) {
                maxGoal = 100;
            } else {
                maxGoal = (int) (maxMax * 1.3f);
            }
            long previousValueTime = data.get(0).getDateTime();
            int previousValue = 0;
            int totalCount = 1;
            int minutesPer1000 = 0;
            int stepsSinceMarker = 0;
            List<Integer> suggestValues = new ArrayList<>();
            // Mark every 1000 steps reached during the day
            for (StepsData item: data) {
                // previousValue starts at 0, so the first row's whole cumulative count counts
                // toward markers. A row that passes several thousands adds several markers at the
                // same x: 2300 steps in one row add two markers and leave 300 toward the next.
                stepsSinceMarker += (item.getSteps() - previousValue);
                previousValue = item.getSteps();
                while (stepsSinceMarker >= 1000) {
                    int x = (int)((item.getDateTime() - startTime) / 600000L);
                    // Each marker is three entries at one x with y -1, maxGoal and -1, forming a
                    // vertical spike. The middle entry carries the running total (1000, 2000, ...)
                    // as its data.
                    valuesGoals.add(new Entry(x, -1f, 0));
                    valuesGoals.add(new Entry(x, maxGoal, totalCount * 1000));
                    valuesGoals.add(new Entry(x, -1f, 0));
                    // The first interval, from the first row to the first marker, is kept apart.
                    // Every later interval goes into suggestValues, which replaces it below when
                    // that list is not empty.
                    if (minutesPer1000 == 0) {
                        minutesPer1000 = (int) ((item.getDateTime() - previousValueTime) / 60000);
                    } else {
                        suggestValues.add((int) ((item.getDateTime() - previousValueTime) / 60000));
                    }
                    previousValueTime = item.getDateTime();
                    stepsSinceMarker -= 1000;
                    totalCount++;
                }
            }
            // Drop goal markers that would be drawn too close to each other
            if (valuesGoals.size() > 1) {
                try {
                    // Marker x values are divided by fin, the span from firstTime to the last
                    // marker. Walking backward from the last marker, an entry whose scaled
                    // distance from the last kept one is above 0 and below visibleX is dropped;
                    // entries of one spike share an x, differ by 0 and stay. With fin 50 and
                    // visibleX 0.05, a marker less than 2.5 units (25 minutes) before a kept one
                    // is removed.
                    int fin = (int) valuesGoals.get(valuesGoals.size() - 1).getX() - firstTime;
                    float pend = valuesGoals.get(valuesGoals.size() - 1).getX();
                    float distanceFactor = pend / fin;
                    ArrayList<Entry> discard = new ArrayList<>();
                    double dens = AppUtils.getDensity(getContext());
                    float visibleX = 0;
                    try {
                        // Denser screens get a smaller threshold: density up to 1 gives 0.06, up
                        // to 2 gives 0.05, and anything above gives 0.04. If the lookup inside
                        // this try throws, the threshold stays 0 and no marker is dropped.
                        if (dens <= 1d) {
                            visibleX = 0.06f;
                        } else if (AppUtils.getDensity(getContext()) <= 2d) {
                            visibleX = 0.05f;
                        } else {
                            visibleX = 0.04f;
                        }
                    } catch (Exception e) { }
                    for(int a = valuesGoals.size() - 2 ; a >= 0 ; a--) {
                        float itemDistanceFactor = valuesGoals.get(a).getX() / fin;
                        if (distanceFactor - itemDistanceFactor > 0 && distanceFactor - itemDistanceFactor < visibleX) {
                            discard.add(valuesGoals.get(a));
                        } else {
                            distanceFactor = itemDistanceFactor;
                        }
                    }
                    if (discard.size() > 0) {
                        valuesGoals.removeAll(discard);
                    }
                } catch (Exception e) { }
            }
            // Estimate when the next 1000 steps will be reached from the average interval
            if (suggestValues.size() > 0) {
                int sum = 0;
                for (int minutes: suggestValues) {
                    sum += minutes;
                }
                minutesPer1000 = sum / suggestValues.size();
            }
            // Rates under 4 or over 240 minutes per 1000 steps fall back to 120. That includes 0,
            // which occurs when no marker was reached.
            if (minutesPer1000 < 4 || minutesPer1000 > 240) {
                minutesPer1000 = 120;
            }
            Date eventDate = new Date();
            // Remaining time scales with the steps still missing. For example, minutesPer1000 60
            // and stepsSinceMarker 250 give 60 * 750 / 1000 = 45 minutes from now. The prediction
            // is capped one minute before the end of the day.
            eventDate.setTime(eventDate.getTime() + (minutesPer1000 * (1000 - stepsSinceMarker) / 1000) * 60000);
            if (eventDate.getTime() > AppUtils.endOfDayMillis(System.currentTimeMillis())) {
                eventDate.setTime(AppUtils.endOfDayMillis(System.currentTimeMillis()) - 60000);
            }
            // The time range is widened to at least 20 minutes past the prediction, so its spike
            // fits inside the X axis.
            endTime = Math.max(endTime, eventDate.getTime() + 20 * 60000);

            int nextX = (int)((eventDate.getTime() - startTime) / 600000L);
            // The predicted spike has the same three-entry shape as the markers and carries the
            // next thousand, totalCount * 1000.
            valuesAprox.add(new Entry(nextX, -1f, 0));
            valuesAprox.add(new Entry(nextX, maxGoal, totalCount * 1000));
            valuesAprox.add(new Entry(nextX, -1f, 0));

            int x = (int)((endTime - startTime) / 600000L);
            // A final zero at endTime brings the main line down to the baseline at the right edge.
            values.add(new Entry(x , 0f));
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Formats x units back into times using the same start time and 600000 ms step.
        DateAxisFormatter xAxisFormatter = new DateAxisFormatter(context, startTime, endTime, 600000);

        Typeface tf = null;
        try {
            // If the font cannot be loaded, the marker data sets keep their default typeface.
            tf = ResourcesCompat.getFont(context, R.font.carter_one);
        } catch (Exception e) { }

        LineDataSet lineDataSet;
        lineDataSet = new LineDataSet(values, "DataSet");

        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setCubicIntensity(0.1f);
        lineDataSet.setColor(ContextCompat.getColor(context, R.color.steps));
        lineDataSet.setFillColor(ContextCompat.getColor(context, R.color.steps));
        lineDataSet.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        lineDataSet.setFillAlpha(240);

        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(1.6f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setCircleHoleRadius(1f);
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.graph_steps_fill_fade));
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor((ContextCompat.getColor(context, R.color.primaryTextHighContrastColor)));


        LineDataSet lineDataSetGoals = new LineDataSet(valuesGoals, "DataSetGoals");
        if (tf != null) {
            lineDataSetGoals.setValueTypeface(tf);
        }
        lineDataSetGoals.setColor(StringTable.accentColor);
        lineDataSetGoals.setFillColor(StringTable.accentColor);
        lineDataSetGoals.setFillAlpha(240);
        lineDataSetGoals.setDrawFilled(true);
        lineDataSetGoals.setLineWidth(2.2f);
        lineDataSetGoals.setDrawCircles(false);
        lineDataSetGoals.setDrawValues(true);
        lineDataSetGoals.setValueTextSize(12f);
        lineDataSetGoals.setValueTextColor((StringTable.accentColor));

        LineDataSet lineDataSetGoalsNext = new LineDataSet(valuesAprox, "DataSetGoalNext");
        if (tf != null) {
            lineDataSetGoalsNext.setValueTypeface(tf);
        }
        lineDataSetGoalsNext.setColor(StringTable.greenColor);
        lineDataSetGoalsNext.setFillColor(StringTable.greenColor);
        lineDataSetGoalsNext.setFillAlpha(240);
        lineDataSetGoalsNext.setDrawFilled(true);
        lineDataSetGoalsNext.setLineWidth(2.4f);
        lineDataSetGoalsNext.setDrawCircles(false);
        lineDataSetGoalsNext.setDrawValues(true);
        lineDataSetGoalsNext.setValueTextSize(12f);
        lineDataSetGoalsNext.setValueTextColor((StringTable.greenColor));

        LineData lineData;
        int mode = 0;
        // Placeholder data shows only the main line. Otherwise the data sets are the markers when
        // any exist, then the prediction, then the main line. mode records which case applies (0
        // placeholder, 1 prediction only, 2 markers and prediction) and is passed to
        // GoalLineRenderer.configure.
        if (fakeData) {
            lineData = new LineData(lineDataSet);
            mode = 0;
        } else {
            if (valuesGoals.size() > 0) {
                lineData = new LineData(lineDataSetGoals, lineDataSetGoalsNext, lineDataSet);
                mode = 2;
            } else {
                lineData = new LineData(lineDataSetGoalsNext, lineDataSet);
                mode = 1;
            }
        }
        float scalex = 1;
        // Zooms in on the stretch from the first busy bin to the end. With 90 units in total and
        // firstTime 30, scalex is 90 / 60 * 0.8 = 1.2, capped at 8, centred on x (30 + 90) / 2 =
        // 60. Without a busy bin, with an empty range or with placeholder data, the scale stays 1.
        float centerX = (firstTime + (int) ((endTime - startTime) / 600000L)) / 2f;
        if (firstTime != 0 && (endTime - startTime) / 600000L != 0 && !fakeData) {
            scalex = Math.min(8f, (((endTime - startTime) / 600000L) + 0f) / ((endTime - startTime) / 600000L - firstTime / 1f) * 0.8f);
        }
        final float finalScalex = scalex;
        final boolean finalFakeData = fakeData;
        final int finalMaxMax = maxMax;
        final int finalMode = mode;
        final float finalAxisMaximum = (endTime - startTime) / 600000L;
        // The final copies let the posted runnable read these values. Renderer setup, data, zoom
        // and visibility are all applied there in that order, and fitScreen resets any earlier
        // zoom before the new one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (chart.getRenderer() instanceof LineValueRenderer) {
                    ((LineValueRenderer) chart.getRenderer()).configureDefault(
                            finalFakeData,
                            0,
                            finalMaxMax,
                            AppUtils.dpToPx(context, 14),
                            0,
                            true,
                            true);
                }
                AxisBase xAxis = chart.getXAxis();
                xAxis.setValueFormatter(xAxisFormatter);
                xAxis.setAxisMaximum(finalAxisMaximum);
                if (chart.getRenderer() instanceof GoalLineRenderer) {
                    ((GoalLineRenderer) chart.getRenderer()).configure(finalFakeData,
                            finalMode,
                            0,
                            finalMaxMax,
                            AppUtils.dpToPx(context, 14),
                            0);
                }
                chart.setData(lineData);
                chart.fitScreen();
                chart.zoom(finalScalex, 1f, centerX, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());
                chart.setVisibility(View.VISIBLE);
                chart.invalidate();
            }
        });
    }

    /**
     * Writes the count, the progress arc and the percentage at once, then starts a StepsRefresher
     * thread for the chart and calories. The arc truncates while the label rounds: 2999 steps
     * against a 4000 goal is 74.975%, so the arc shows 74 and the label 75. The StepsData built
     * here, stamped with the current time, is what CaloriesRefresher uses for distance.
     */
    public final void updateStepsViews(final View v, int steps) {
        final Context ctx = getContext();
        final UserPreferences userPreferences = UserPreferences.getInstance(ctx);
        if (v != null && ctx != null && userPreferences != null) {
            final StepsData stepsData = new StepsData(new Date().getTime(), steps);
            TextView textView = v.findViewById(R.id.textViewHomeSteps);
            if (textView != null) {
                textView.setText(String.valueOf(steps));
            }
            ArcProgress progress = v.findViewById(R.id.stepsProgress);
            if (progress != null) {
                progress.setProgress((int) (steps * 100d / userPreferences.getStepsGoal()));
            }
            TextView textViewPercentage = v.findViewById(R.id.textViewStepsProgress);
            if (textViewPercentage != null) {
                int percentage = (int) Math.round(steps * 100d / userPreferences.getStepsGoal());
                showPercent(textViewPercentage, percentage);
            }

            Thread thread = new Thread(new StepsRefresher(this, v, stepsData, userPreferences));
            thread.start();
        }
    }

    /**
     * Shows the container even if bindItem hid it, then writes the average.
     */
    public final void updateLastWeekSteps(final View v, int avg) {
        if (v == null) {
            return;
        }

        if (v.findViewById(R.id.containerStepsLastWeek) != null) {
            v.findViewById(R.id.containerStepsLastWeek).setVisibility(View.VISIBLE);
        }
        TextView textView = v.findViewById(R.id.textViewHomeStepsLastWeek);
        if (textView != null) {
            textView.setText(String.valueOf(avg));
        }
    }
}
