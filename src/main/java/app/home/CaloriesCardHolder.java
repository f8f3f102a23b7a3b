/*
 * Runs the home card that shows today's calories. It fills a progress text and bar against a goal,
 * an optional average for the last seven days, and a line chart of calories for each interval of
 * about ten minutes. bindItem drives everything: it sets visibility, wires the click and styles
 * the chart, then after 200 ms starts a worker thread for the weekly average. That thread's posted
 * runnable calls refreshCaloriesProgress, which starts a second worker that loads today's steps
 * (loadStepsData, then drawStepsChart) and computes calories. Every view change is posted through
 * handler, and setupCaloriesChart has to run before drawStepsChart so that the renderer checks
 * find the GoalLineRenderer.
 */
package app.home;

import app.config.HomeAdapter;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.util.FallbackList;


import app.text.StringTable;

import app.text2.CaloriesCalculator;
import app.text2.StepsManager;

import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.GoalLineRenderer;
import app.tables39.LineValueRenderer;

import app.query.SelectQuery;

import app.config.ActionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * Holder for the calories card item.
 */
public class CaloriesCardHolder extends HomeAdapter.HomeViewHolder {

    public CaloriesCardHolder(View itemView, WeakReference<Context> contextWeakReference, ActionListener listener) {
        super(itemView, contextWeakReference, listener);
    }

    /**
     * Binds calories card total and chart.
     */
    @Override
    public void bindItem() {
        Context ctx = getContext();

        // A holder without a live context binds nothing, and the chart and texts keep whatever
        // they showed before.
        if(ctx == null) return;

        final UserPreferences preferences = UserPreferences.getInstance(ctx);

        // Visibility is set on every bind because holders are reused, so a container shown for one
        // item would otherwise stay visible after the preference is turned off.
        if(preferences.isShowHomeLastWeekAvg()) {

            if (itemView.findViewById(R.id.containerCaloriesLastWeek) != null) {
                itemView.findViewById(R.id.containerCaloriesLastWeek).setVisibility(View.VISIBLE);
            }
        } else {
            if (itemView.findViewById(R.id.containerCaloriesLastWeek) != null) {
                itemView.findViewById(R.id.containerCaloriesLastWeek).setVisibility(View.GONE);
            }
        }

        // The click handler only reports the fixed code 11 to the listener; what it opens is
        // decided by the listener.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(11);
            }
        });

        // The chart is styled synchronously, before any data arrives, so the renderer it installs
        // is in place when drawStepsChart later checks its type.
        setupCaloriesChart(itemView);

        // Loading is deferred 200 ms and moved off the calling thread, so binding returns at once
        // and provider queries don't block it.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Read steps
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        int avgWeek = 0;

                        // The preference is read again here, on the worker thread; when it is off,
                        // avgWeek stays 0 and the last-week text is never set.
                        if(preferences.isShowHomeLastWeekAvg()) {
                            // The provider call takes a start moment of now and a span of 7 days
                            // in this bundle, and returns a list of StepsData that is reduced to
                            // one average record.
                            Bundle extraData = new Bundle();
                            extraData.putLong("startDay", new Date().getTime());
                            extraData.putInt("days", 7);

                            ArrayList<StepsData> items = ContentProviderDB.toList(ContentProviderDB.callProvider(ctx, ContentProviderDB.contentUri, "c571859b-e078-479b-996b-d199e4ce6841", null, extraData), StepsData.class);
                            final StepsData rec = StepsManager.getInstance().averageSteps(items);

                            avgWeek = rec.getSteps();
                        }

                        final int finalAvgWeek = avgWeek;

                        // Results go back through handler because the views must not be touched
                        // from this worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // This starts yet another worker thread for today's totals and
                                // chart, so it runs in parallel with nothing and only after the
                                // weekly query has finished.
                                refreshCaloriesProgress(itemView);

                                // A zero average is treated as no data, and the container keeps
                                // the visibility set in bindItem.
                                if(finalAvgWeek > 0) {
                                    setLastWeekCalories(itemView, finalAvgWeek);
                                }
                            }
                        });

                    }
                }).start();

            }
        }, 200);

    }

    /**
     * Builds placeholder samples shown when there is no step data for today.
     */
    public final List<StepsData> createSampleSteps() {
        List<StepsData> sampleData = new ArrayList<>();
        // Step counts are cumulative for the day: the chart differences consecutive samples. These
        // four points give intervals of 500, 1000 and 500 steps between 8:00, 12:00, 16:00 and
        // 20:00.
        long startTime = AppUtils.startOfDayMillis(new Date().getTime());
        sampleData.add(new StepsData(startTime + 8 * DateUtils.HOUR_IN_MILLIS, 0));
        sampleData.add(new StepsData(startTime + 12 * DateUtils.HOUR_IN_MILLIS, 500));
        sampleData.add(new StepsData(startTime + 16 * DateUtils.HOUR_IN_MILLIS, 1500));
        sampleData.add(new StepsData(startTime + 20 * DateUtils.HOUR_IN_MILLIS, 2000));
        return sampleData;
    }


    /**
     * Configures appearance and base renderer for calories chart.
     */
    public final void setupCaloriesChart(View mainView) {
        Context ctx = getContext();

        final LineChart caloriesChart = (LineChart) mainView.findViewById(R.id.caloriesChart);

        if (caloriesChart == null || ctx == null) {
            return;
        }

        // The GoalLineRenderer installed here is the one drawStepsChart later configures by
        // checking the renderer's type.
        caloriesChart.setRenderer(new GoalLineRenderer(ctx, caloriesChart, caloriesChart.getAnimator(), caloriesChart.getViewPortHandler()));

        caloriesChart.getDescription().setEnabled(false);
        // All touch, drag, scale and pinch input is disabled, so the zoom set in drawStepsChart is
        // the only viewport the user ever sees.
        caloriesChart.setTouchEnabled(false);
        caloriesChart.setDragEnabled(false);
        caloriesChart.setScaleEnabled(false);
        caloriesChart.setDrawGridBackground(false);
        caloriesChart.setHighlightPerDragEnabled(false);
        caloriesChart.setPinchZoom(false);
        caloriesChart.getLegend().setEnabled(false);

        XAxis xAxis = caloriesChart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(ctx, R.color.primaryTextColorLight));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Forces exactly four evenly spaced labels, whatever the range set later through
        // setAxisMaximum.
        xAxis.setLabelCount(4, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This later call wins over the earlier setDrawAxisLine(true), so no x axis line is drawn.
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);

        YAxis left = caloriesChart.getAxisLeft();
        // The left axis is hidden but still fixes the value range's floor at zero, so filled areas
        // start from the baseline.
        left.setAxisMinimum(0f);
        left.setEnabled(false);

        YAxis right = caloriesChart.getAxisRight();
        right.setEnabled(false);

        // Leave extra space around chart edges.
        caloriesChart.setExtraOffsets(10, 10, 10, 10);
    }

    /** Loads today's calories and updates the progress text and bar. **/
    public final void refreshCaloriesProgress(final View mainView) {
        final Context ctx = getContext();
        final UserPreferences preferences = UserPreferences.getInstance(ctx);

        if(mainView == null || ctx == null || preferences == null) return;


        new Thread(new Runnable() {
            @Override
            public void run() {

                // Chart loading runs on this worker thread first. It posts its own runnable, so
                // the chart and the progress text update in separate handler posts.
                loadStepsData();

                // The goal and the displayed count both depend on isShowAllCaloriesHome, so the
                // bar compares like with like.
                final int goal = CaloriesCalculator.getInstance().estimateCaloriesWithBmr(getContext(), preferences.getStepsGoal(), preferences.isShowAllCaloriesHome());
                final int[] intervals = CaloriesCalculator.getInstance().calcTodayCalories(getContext());
                // Of the four values from calcTodayCalories, slot 1 is shown on its own, and slots
                // 0, 2 and 3 are summed for the "all calories" view.
                final int realCount = intervals[1];
                final int allCount = intervals[0] + intervals[2] + intervals[3];

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        int progress = 0;
                        TextView text = (TextView) mainView.findViewById(R.id.textViewHomeCalories);
                        RoundCornerProgressBar bar = (RoundCornerProgressBar) mainView.findViewById(R.id.caloriesBar);

                        if(preferences.isShowAllCaloriesHome()) {
                            // Example: allCount 450 and goal 1800 give 25. The result can exceed
                            // 100. With a goal of 0, a nonzero count casts Infinity to
                            // Integer.MAX_VALUE, and a zero count gives NaN, which casts to 0.
                            progress = (int) (100.0 * allCount / goal);
                            if (text != null) {
                                text.setText(AppUtils.buildEnergyText(allCount, getContext(), true, 1, true));
                            }
                        } else {
                            progress = (int) (100.0 * realCount / goal);
                            if (text != null) {
                                text.setText(AppUtils.buildEnergyText(realCount, getContext(), true, 1, true));
                            }
                        }
                        if(bar != null) bar.setProgress(progress);


                        TextView textProgress = (TextView) mainView.findViewById(R.id.textViewCaloriesProgress);
                        if (textProgress != null) {
                            showPercent(textProgress, progress);
                        }

                    }
                });


            }
        }).start();

    }


    /**
     * Shows calories for the average steps of the last week.
     */
    public final void setLastWeekCalories(View mainView, int avgWeek) {

        if(mainView == null) return;

        // The average step count is wrapped in a record stamped now, so that StepsData can compute
        // its calories the same way it does for real samples.
        StepsData rec = new StepsData(System.currentTimeMillis(), avgWeek);

        if (mainView.findViewById(R.id.containerCaloriesLastWeek) != null) {
            // The container is shown here again, in case the bind that hid it ran before this
            // posted update.
            mainView.findViewById(R.id.containerCaloriesLastWeek).setVisibility(View.VISIBLE);
        }
        TextView textViewHomeCaloriesLastWeek = (TextView)mainView.findViewById(R.id.textViewHomeCaloriesLastWeek);
        if (textViewHomeCaloriesLastWeek != null) {
            textViewHomeCaloriesLastWeek.setText(String.valueOf(rec.calcCalories(getContext())));
        }
    }

    /**
     * Loads steps for the current day and renders the calories chart.
     */
    public final void loadStepsData() {
        Context ctx = getContext();

        if(ctx == null) return;

        Date now = new Date();

        // Selects today's samples that are not hidden, with dateTime strictly between the start
        // and end of the day, in ascending time order. drawStepsChart relies on that order for its
        // differences and midpoints.
        List<StepsData> items = ContentProviderDB.queryList(ctx, "aea3edaf-637c-4223-973d-aad41646249d", new SelectQuery()
                .whereGreaterThan("dateTime", AppUtils.startOfDayMillis(now.getTime())).and()
                .whereLessThan("dateTime", AppUtils.endOfDayMillis(now.getTime())).and()
                .whereEquals("hidden", false)
                .orderByAsc("dateTime"), StepsData.class);

        drawStepsChart(items);
    }

    /**
     * Converts step samples to calories and updates the chart.
     */
    public final void drawStepsChart(List<StepsData> items) {
        if(this.itemView == null) return;

        final LineChart chart = (LineChart) this.itemView.findViewById(R.id.caloriesChart);

        if(chart == null) return;

        List<StepsData> preparedItems = items;
        boolean placeholderData = false;

        // With no samples, the fixed samples from createSampleSteps are drawn instead, and
        // placeholderData later disables zoom and is passed to the renderer.
        if(items.size() == 0) {
            preparedItems = createSampleSteps();
            placeholderData = true;
        } else if(items.size() == 1) {
            StepsData model = items.get(0);
            // A single sample is duplicated 1 ms later, giving the chart two points. This adds to
            // the queried list itself, which preparedItems refers to.
            items.add(new StepsData(model.getDateTime() + 1, model.getSteps(), false));
        }

        List<Entry> values = new FallbackList<Entry>(new Entry());

        // Chart x values are in units of 600000 ms, that is 10 minutes from the first sample. mean
        // accumulates step differences until a gap of more than 10 minutes closes an interval, and
        // first keeps the x of the first interval with more than 30 steps.
        int noValue = -1;
        int maxValue = -1;
        int thisValue = 0;
        int first = 0;
        int last = 0;
        long oldDateTime = 0;
        long startDate = 0;
        long endDate = 0;
        int oldSteps = -1;
        int mean = 0;

        if(preparedItems.size() > 0) {
            startDate = preparedItems.get(0).getDateTime();
            endDate = preparedItems.get(preparedItems.size() - 1).getDateTime();
            // last is the x of the final sample and becomes the axis maximum. For the placeholder
            // data, 8:00 to 20:00 gives 720 minutes / 10 = 72.
            last = (int)((endDate - startDate) / 600000L);

            // Add first
            StepsData item = preparedItems.get(0);
            int stepsNow = item.getSteps();

            int x = (int) ((item.getDateTime() - startDate) / 600000L);
            oldDateTime = item.getDateTime();
            oldSteps = stepsNow;
            thisValue = item.calcCalories(getContext());
            // The starting point is the cumulative calories of the first sample, plotted at x 0.
            // Later points hold calories per interval, not cumulative totals.
            maxValue = Math.max(noValue, thisValue);
            values.add(new Entry(x, thisValue));
        }

        for(StepsData item : preparedItems){

            // Sum steps for this 10 minutes interval
            int stepsNow = item.getSteps();
            // On the first pass this adds 0, because oldSteps was set to the first sample's steps
            // above.
            mean += stepsNow - oldSteps;


            if(item.getDateTime() - oldDateTime > 600000L){
                // An interval is plotted at the midpoint between its opening and closing samples.
                // For the placeholder data, 8:00 to 12:00 gives x = 120 / 10 = 12, with 500 steps,
                // then x 36 with 1000 steps and x 60 with 500.
                int x = (int) (((item.getDateTime() + oldDateTime) / 2 - startDate) / 600000L);

                StepsData rec = new StepsData(System.currentTimeMillis(), mean);
                int yval = rec.calcCalories(getContext());

                values.add(new Entry(x, yval));

                maxValue = Math.max(maxValue, yval);

                // first stays 0 if no interval ever exceeds 30 steps, and the zoom further down is
                // then skipped.
                if(first == 0 && mean > 30) {
                    first = x;
                }


                mean = 0;

                oldDateTime = item.getDateTime();
            }
            oldSteps = stepsNow;
        }

        // Add last
        if(preparedItems.size() > 0) {
            StepsData item = preparedItems.get(preparedItems.size() - 1);
            int stepsNow = item.getSteps();
            // The closing point uses the midpoint between the last emitted boundary and the final
            // sample. For the placeholder data both are 20:00, so x is 72 and mean picks up 0 more
            // steps.
            int x = (int) (((item.getDateTime() + oldDateTime) / 2 - startDate) / 600000L);

            mean += (stepsNow - oldSteps);

            StepsData rec = new StepsData(System.currentTimeMillis(), mean);
            int yval = rec.calcCalories(getContext());

            values.add(new Entry(x, yval));
        }

        // Setting thisValue to -1 keeps index 1 from ever being removed. After that, thisValue
        // holds the y of the entry before i.
        thisValue = -1;

        if(values.size() > 2) {

            List<Entry> toRemove = new FallbackList<Entry>(new Entry());

            // An interior entry is dropped when it, its predecessor and its successor are all 0.
            // Only the ends of a run of zeros stay, so the flat stretch is still drawn without
            // redundant points.
            for (int i = 1; i < values.size() - 1; i++) {

                if (values.get(i).getY() == 0 && values.get(i + 1).getY() == 0 && thisValue == 0) {
                    toRemove.add(values.get(i));
                }
                thisValue = (int) values.get(i).getY();
            }

            values.removeAll(toRemove);
        }

        Context context = getContext();

        if(context==null) return;

        final boolean finalPlaceholder = placeholderData;
        final int finalMaxValue = maxValue;
        final int finalLast = last;

        // The formatter turns x units back into times, using the same start, end and 600000 ms
        // step as the x calculation above.
        final DateAxisFormatter formatter = new DateAxisFormatter(context, startDate, endDate, 600000, true, false, false);

        LineDataSet set1;

        set1 = new LineDataSet(values, "DataSet");
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        set1.setCubicIntensity(0.1f);
        int progressSolidColor = StringTable.pinkColor;
        set1.setColor(progressSolidColor);
        set1.setFillColor(progressSolidColor);
        set1.setCircleColor(progressSolidColor);
        set1.setDrawCircles(false);
        set1.setFillAlpha(240);
        set1.setDrawFilled(true);
        set1.setLineWidth(1.6f);
        set1.setCircleRadius(2f);
        set1.setCircleHoleRadius(1f);
        set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.graph_calories_fill_fade));
        set1.setDrawValues(true);
        set1.setValueTextSize(10);
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineData data;

        // The index handed to the renderer is 1 for real data and 0 for placeholder data. Both
        // branches build the same LineData.
        int firstIndex = 1;

        if(placeholderData) {
            data = new LineData(set1);
            firstIndex = 0;
        } else {
            data = new LineData(set1);
        }

        final int finalFirstIndex = firstIndex;

        // Zoom
        float scale = 1;

        // The zoom centres halfway between the first active interval and the end (midX / 2). The
        // scale is last / (last - first) × 0.8, capped at 8. Example: last 72 and first 12 give 72
        // / 60 × 0.8 = 0.96, centred at x 42. With first 63, the result is 72 / 9 × 0.8 = 6.4.
        int midX = (last + first);

        // Avoid zoom on sample data
        if(first == 0 || last == 0 || placeholderData) {
            midX = 0;
            first = 0;
        } else {

            float availableSize = last - 0;

            float startX = 0;
            float endX = last - first;
            float usableSize = endX - startX;

            float multiplier = availableSize / usableSize;
            float appliedFactor = 0.8f * multiplier;

            scale = Math.min(8,appliedFactor);
        }

        final float finalScale = scale;
        final float finalMid = midX / 2f;

        handler.post(new Runnable() {
            @Override
            public void run() {

                // The two renderer checks are independent, so a renderer matching both types is
                // configured twice. maxValue doesn't include the closing point's value.
                if (chart.getRenderer() instanceof LineValueRenderer) {
                    ((LineValueRenderer) chart.getRenderer()).configureDefault(finalPlaceholder, 0f, finalMaxValue, AppUtils.dpToPx(context,14), 0, true, true);
                }

                if (chart.getRenderer() instanceof GoalLineRenderer) {
                    GoalLineRenderer hourlyRenderer = (GoalLineRenderer) chart.getRenderer();
                    hourlyRenderer.configure(finalPlaceholder, finalFirstIndex, 0f, finalMaxValue, AppUtils.dpToPx(context,14), 0);
                }

                XAxis xAxis = chart.getXAxis();
                xAxis.setValueFormatter(formatter);
                // The axis ends at the final sample's x, so the closing point sits on the right
                // edge.
                xAxis.setAxisMaximum(finalLast);

                chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));

                // set data
                chart.setData(data);
                // reset zoom
                chart.fitScreen();


                // zoom
                chart.zoom(finalScale, 1f, finalMid, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());


                // The zoom is applied after fitScreen, so repeated binds set the same viewport
                // instead of compounding the scale.
                chart.setVisibility(View.VISIBLE);
                chart.invalidate();
            }
        });

    }

}
