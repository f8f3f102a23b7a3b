/*
 * Static helpers that fill a workout details screen: chart setup for speed, steps and an empty
 * chart, heart and steps chart loading, a list of exercise rows and a summary panel. Each helper
 * takes a Workout and reads data through its getters. Chart setup puts a tap listener on the
 * chart, then sets its gestures, offsets and axis styles. fillExercises rebuilds a container row
 * by row and loads heart charts for each exercise on a background thread. fillSummary fills the
 * text views at once and then runs a SummaryLoader, either inline or on a new thread, which
 * finishes the panel.
 */
package com.mc.miband1.ui.workouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.data.WorkoutBase;
import app.tables33.ZoneChartSource;
import compat.ColorHelper;
import app.util.AppUtils;
import exercises.WorkoutExercise;
import format.FormatUtils;
import app.tables39.DateAxisFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import java.util.ArrayList;
import java.util.List;
import app.query.SelectQuery;
import spans.SpanTextBuilder;
import app.battery.WorkoutSplit;

/**
 * The instance fields hold per-screen state; the static helpers below take everything they need as
 * arguments instead.
 */
public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {
    public static final String TAG;


    public boolean isEditing;

    public Animation animation;

    public View containerFabGps;

    public View bottomView;

    public View chartView;

    public SnackbarHelper chartState;

    public Handler handler;

    public ExportFileInfo detailsTask;

    public SnackbarHelper detailsAdapter;

    public boolean altitudeEnabled;

    public boolean dirty = false;

    public boolean isSaving = false;

    /**
     * Holds a Uri, a display name and a timestamp, all set once by the constructor and left as
     * public mutable fields.
     */
    public static class ExportFileInfo {
        public Uri uri;
        public String name;
        public long timestamp;

        public ExportFileInfo(Uri uri, String name, long timestamp) {
            this.uri = uri;
            this.name = name;
            this.timestamp = timestamp;
        }
    }

    /**
     * Sets up a speed chart. Tapping a point whose entry data is a WorkoutSplit shows that split's
     * time and speed in a toast; other entries are ignored.
     */
    public static void setupSpeedChart(Context context, final Workout activity, LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(e.getData() instanceof WorkoutSplit){
                    final WorkoutSplit split = (WorkoutSplit) e.getData();
                    // The time part is either the split's clock time or the time elapsed since the
                    // workout started, chosen by the original-time preference. For example, a
                    // split at start + 90000 ms is shown as a 90-second duration.
                    final Toast t =
                            Toast.makeText(
                                    context,
                                    String.valueOf(
                                            (
                                            UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                                                    split.getFormattedTime(context) :
                                                    AppUtils.formatDurationMillis(context, split.getTimestamp2() - activity.getStartDateTime()))
                                            + " " + split.getFormattedSpeed(context)
                                    ) ,
                                    Toast.LENGTH_SHORT);
                    t.show();
                    // Cancels the toast after 1000 ms through a main-looper Handler, so it closes
                    // sooner than LENGTH_SHORT. Rapid taps each get their own toast and timer.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            t.cancel();
                        }
                    }, 1000);
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);
        // Touch must stay enabled for the value-selected listener above to fire at all.
        chart.setTouchEnabled(true);
        chart.setNoDataText(context.getString(R.string.no_data_found));

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        // With highlight-per-drag on, dragging across the chart keeps changing the highlighted
        // entry, so onValueSelected can fire and show a toast many times during one drag.
        chart.setHighlightPerDragEnabled(true);

        // With pinch zoom off, the chart scales the X and Y axes separately instead of together.
        chart.setPinchZoom(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.setExtraBottomOffset(4f);
        // Fixed pixel offsets (left, top, right, bottom). All three setup methods use the same
        // values, so charts built by them share the same plot area.
        chart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = chart.getXAxis();


        xAxis.setTextSize(12f);
        // Axis colors come from the speed color resource; the steps chart uses the steps color
        // instead.
        xAxis.setTextColor(ColorHelper.getColor(context, R.color.speed));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ColorHelper.getColor(context, R.color.speed)); // lines and labels
        leftAxis.setDrawGridLines(false);
        // The left axis carries the values, and the right axis is turned off below, so only one
        // value scale is drawn.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Same setup as the speed chart, but taps only react to StepsData entries. The toast shows the
     * entry's time, either clock or elapsed, plus the step count, and the axes use the steps
     * color.
     */
    public static void setupStepsChart(Context context, final Workout activity, LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(e.getData() instanceof StepsData){
                    final StepsData step = (StepsData) e.getData();
                    // Elapsed time here is the entry's date-time minus the workout start, the same
                    // rule as for speed splits.
                    final Toast t =
                            Toast.makeText(
                                    context,
                                    String.valueOf(
                                                    (
                                                            UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                                                            step.getTime(context) :
                                                            AppUtils.formatDurationMillis(context, step.getDateTime() - activity.getStartDateTime()))
                                            + " " + context.getString(R.string.main_tab_steps) + " " + step.getSteps()
                                    ) ,
                                    Toast.LENGTH_SHORT);
                    t.show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            t.cancel();
                        }
                    }, 1000);

                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setNoDataText(context.getString(R.string.no_data_found));

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setPinchZoom(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.setExtraBottomOffset(4f);
        chart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = chart.getXAxis();


        xAxis.setTextSize(12f);
        xAxis.setTextColor(ColorHelper.getColor(context, R.color.steps));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ColorHelper.getColor(context, R.color.steps)); // lines and labels
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Same gestures and layout as the other two setups, but the selection listener does nothing,
     * so tapping points shows no toast. The axes use the speed color.
     */
    public static void setupBlankChart(Context context, final Workout activity, LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {


            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setNoDataText(context.getString(R.string.no_data_found));

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setPinchZoom(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.setExtraBottomOffset(4f);
        chart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = chart.getXAxis();


        xAxis.setTextSize(12f);
        xAxis.setTextColor(ColorHelper.getColor(context, R.color.speed));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ColorHelper.getColor(context, R.color.speed)); // lines and labels
        leftAxis.setDrawGridLines(false);
        // Unlike the speed and steps charts, the left-axis formatter gets a second argument of 1.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0, 1));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Fetches the heart samples once and passes that same list both to the chart fill and to
     * getHeartStats, so the chart and the returned int[] stats are built from the same samples.
     */
    public static int[] loadHeartChart(Activity activity, Workout workout, LineChart chart) {
        List<HeartMonitorData> heartData = workout.getHeartData(activity);
        fillHeartChart(activity, chart, heartData, workout, true);
        return workout.getHeartStats(activity, heartData);
    }

    /**
     * Fills the chart from the workout's step list, passing the same trailing true flag that the
     * heart chart fill gets.
     */
    public static void loadStepsChart(Activity activity, LineChart chart, Workout workout) {
        fillStepsChart(activity, workout, chart, workout.getStepsList(activity), true);
    }

    /**
     * Rebuilds container with one row per exercise in the workout's user info, with a separator
     * between rows. The header is shown only when there is at least one exercise. It does nothing
     * if the context, container or workout is null.
     */
    public static void fillExercises(final ActivityLauncher launcher, final Workout workout, final ViewGroup container, final View headerView) {
        final Context context = launcher.getContext();
        if (context != null && container != null && workout != null) {
            // Clearing first lets the method be called again, for example after an edit, without
            // rows piling up.
            container.removeAllViews();
            UserPreferences preferences = UserPreferences.getInstance(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ArrayList<WorkoutExercise> exercises = workout.getWorkoutData(context).getUserInfo().getExercises();
            if (headerView != null) {
                if (exercises.size() > 0) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
            // 4 dp converted to pixels, used as the top and bottom padding of each separator line.
            int padding = AppUtils.dpToPx(context, 4.0F);
            int index = 0;
            for (final WorkoutExercise exercise : exercises) {
                final View row = inflater.inflate(R.layout.workout_exercise_row, null);
                ((TextView) row.findViewById(R.id.textViewName)).setText(exercise.getName());
                // A zero duration hides its whole container. Non-zero values are cast to int
                // before formatting, so 90.7 is shown as 90.
                if (exercise.getDuration() == 0.0F) {
                    row.findViewById(R.id.containerDuration).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerDuration).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewDuration))
                            .setText(AppUtils.formatDuration(context, (int) exercise.getDuration()));
                }
                if (exercise.getResting() == 0.0F) {
                    row.findViewById(R.id.containerResting).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerResting).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewResting))
                            .setText(AppUtils.formatDuration(context, (int) exercise.getResting()));
                }
                if (exercise.getWeight() == 0.0F) {
                    row.findViewById(R.id.containerWeight).setVisibility(View.GONE);
                } else {
                    // The weight unit is appended straight after the number, with no space between
                    // them.
                    row.findViewById(R.id.containerWeight).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewWeight))
                            .setText(FormatUtils.formatNumber(exercise.getWeight()) + preferences.getWeightUnit(context));
                }
                // Reps is text, so an empty or null value hides the field, where the numeric
                // fields use zero.
                if (TextUtils.isEmpty(exercise.getReps())) {
                    row.findViewById(R.id.containerReps).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerReps).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewReps)).setText(exercise.getReps());
                }
                // A zero heart value hides the field, and then no heart query runs for this
                // exercise.
                if (exercise.getHeart() == 0) {
                    row.findViewById(R.id.containerHeart).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerHeart).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewHeart)).setText(String.valueOf(exercise.getHeart()));
                    // Heart data of the exercise's time range is loaded off the main thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads heart rows with timestamps inside the exercise's inclusive
                            // start-to-end range and intensity above 1, sorted by timestamp.
                            List<HeartMonitorData> heartData = ContentProviderDB.queryList(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                                    new SelectQuery().greaterThanOrEqual("timestamp", exercise.getStartTime()).and()
                                    .lessThanOrEqual("timestamp", exercise.getEndTime()).and().greaterThan("intensity", 1)
                                    .orderBy("timestamp"), HeartMonitorData.class);
                            // If no rows match, the heart chart is never set up and keeps whatever
                            // visibility the layout gives it.
                            if (heartData.size() > 0) {
                                final LineChart chart = (LineChart) row.findViewById(R.id.heart_chart);
                                WorkoutDetailsActivity.setupHeartRateChart(context, workout, chart);
                                UserPreferences userPreferences = UserPreferences.getInstance(context);
                                new ArrayList<>();
                                // Because the rows are sorted by timestamp, the first and last
                                // rows give the start and end of the span.
                                long startTimestamp = heartData.get(0).getTimestamp();
                                long endTimestamp = heartData.get(heartData.size() - 1).getTimestamp();
                                ZoneChartSource chartSource = new ZoneChartSource(startTimestamp);
                                chartSource.load(heartData, userPreferences);
                                DateAxisFormatter axisFormatter = new DateAxisFormatter(context, startTimestamp, endTimestamp, 1000);
                                AxisBase xAxis = chart.getXAxis();
                                xAxis.setLabelCount(axisFormatter.getLabelCount(context), true);
                                xAxis.setValueFormatter(axisFormatter);
                                xAxis.setAxisMinimum(0.0F);
                                // The X axis is in seconds from the first sample: with start
                                // 1000000 ms and end 1600000 ms the axis runs from 0 to 600. The
                                // 1000 passed to the formatter uses the same seconds scale.
                                xAxis.setAxisMaximum((endTimestamp - startTimestamp) / 1000L);
                                LineData data = new LineData(chartSource.buildDataSets(context, false));
                                data.setValueTextSize(9.0F);
                                data.setDrawValues(false);
                                chart.setData(data);
                                chart.postInvalidate();
                                // Posting to the chart moves the visibility change and zoom reset
                                // onto the UI thread, since this code runs on the worker thread.
                                chart.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        row.findViewById(R.id.heart_chart).setVisibility(View.VISIBLE);
                                        chart.resetZoom();
                                    }
                                });
                            }
                        }
                    }).start();
                }
                // Tapping a row opens WorkoutAddExerciseActivity with the serialized exercise and
                // the workout type. The result comes back through the launcher under request code
                // 10080.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        Intent intent = new Intent(context, WorkoutAddExerciseActivity.class);
                        intent.putExtra("exercise", UserPreferences.getInstance(context).serializeExercise(exercise));
                        intent.putExtra("wType", workout.getType());
                        launcher.startActivityForResult(intent, 10080);
                    }
                });
                // The long-click listener gets the container and header as well, the same views
                // this method fills.
                row.setOnLongClickListener(new ExerciseLongClickListener(context, workout, exercise, launcher, container, headerView));
                container.addView(row);
                // Separators go only between rows: with three exercises, one is added after index
                // 0 and one after index 1, none after the last.
                if (index < exercises.size() - 1) {
                    View separator = inflater.inflate(R.layout.line_separator_8dp, null);
                    separator.findViewById(R.id.line).setPadding(0, padding, 0, padding);
                    container.addView(separator);
                }
                index++;
            }
        }
    }

    /**
     * Does nothing when the workout is null. Otherwise it fills start and end times, active time,
     * average heart rate, calories and steps, then runs a SummaryLoader.
     */
    public static void fillSummary(Activity activity, View view, Workout workout, boolean async) {
        if (workout == null) {
            return;
        }
        // The return value is not used here. The call comes before the getters below, which read
        // the same workout.
        workout.getWorkoutData(activity);
        showClimbDescend(activity, workout, workout.getClimbDescend(activity));
        ((TextView) view.findViewById(R.id.textViewDateTimeStart))
                .setText(String.valueOf(workout.getDateTimeStartTitleFormatted(activity, 2, true)));
        ((TextView) view.findViewById(R.id.textViewDateTimeEnd))
                .setText(String.valueOf(workout.getDateTimeEndTitleFormatted(activity, true)));
        ((TextView) view.findViewById(R.id.textViewTotalMinutes))
                .setText(AppUtils.formatDurationSmall(activity, workout.getActiveTime(), 0.7F));
        ((TextView) view.findViewById(R.id.textViewAvgHeart))
                .setText(new SpanTextBuilder(String.valueOf(workout.getHeartAvg()))
                .append(activity.getString(R.string.heart_bpm), new RelativeSizeSpan(0.7F)));
        ((TextView) view.findViewById(R.id.textViewCalories))
                .setText(FormatUtils.formatCalories(workout.getCalories(activity), activity, true, 0.7F));
        ((TextView) view.findViewById(R.id.textViewSteps))
                .setText(String.valueOf(workout.getSteps(activity)));
        // The loader is given a Handler bound to the main looper, so it has a way to reach the UI
        // thread even when it runs on a new thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new SummaryLoader(workout, activity, handler, view);
        // With async true the loader runs on a new thread. Otherwise it runs inline and blocks the
        // caller until it returns.
        if (async) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }

}
