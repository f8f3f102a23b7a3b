/*
 * Static helpers for the workout detail screen. They gate GPX and TCX exports and run them on
 * background threads, set up MPAndroidChart line charts for altitude, distance, heart rate and
 * speed, and fill those charts from step samples, step records or workout splits. Each draw method
 * turns samples into entries whose x value is seconds since the workout start, and attaches the
 * source object to each entry. The selection listener installed by the matching setup method reads
 * that object back to build a toast. Several small static methods only forward to instance or
 * inherited methods of the activity.
 */
package com.mc.miband1.ui.workouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.data.WorkoutBase;
import app.tables21.PayloadLoader;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model2.WorkoutData;
import com.mc.mibandlite1.R;
import compat.ColorUtils;
import app.config.ConfigHolder;
import app.tables12.GpxExporter;
import app.tables12.TcxExporter;
import format.SpeedFormatter;
import app.tables39.DateAxisFormatter;
import app.tables39.DurationAxisFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.battery.TimeRange;
import app.battery.WorkoutSplit;
import app.model3.TimedSteps;
import app.text.StringTable;
import util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most members are static and take the activity or a Context explicitly, so callers can use them
 * without holding this instance.
 */
public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {
    /**
     * Public state of this screen. It is only read back here through getPresenter.
     */
    public SnackbarHelper chartState;

    /**
     * When computeLevel matches the gating entry, a buy dialog is shown (only if the context is an
     * Activity) and nothing is exported. Otherwise the GPX file is written on a new, untracked
     * thread, so this method returns before the file exists.
     */
    public static void exportGpsWorkout(final Context context, final Workout workout){
        PayloadLoader loader = new PayloadLoader();
        int pro = loader.computeLevel(context);
        if (pro == PayloadLoader.blobU[36]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // A result of 2 means no usable GPS track. The user gets a message and no GPX file
                // is created. Any other value lets the export go ahead.
                int distanceFromGPS = workout.isDistanceFromGPS(context);
                if (distanceFromGPS == 2) {
                    AppUtils.showMessage(context, context.getString(R.string.workout_gps_data_not_found));
                    return;
                }
                new GpxExporter(workout).createGpxFile(context);
            }
        });
        t.start();
    }

    /**
     * Builds a step-rate chart from the imported steps string in the workout info. Missing, too
     * short or unparsable data returns silently and leaves the chart as it was. With
     * refreshOnUIThread false, the caller must already be on the UI thread, because setData and
     * invalidate touch the view.
     */
    public static void drawSpeedChart(final Activity activity, final Workout workout, final LineChart lineChart, final boolean refreshOnUIThread){
        List<TimeRange> pauseList = new ArrayList<>();
        List<TimedSteps> stepsList;
        // Loading and parsing are wrapped together, so any exception from getWorkoutData or the
        // info getters ends the method after a stack trace instead of propagating.
        try{
            WorkoutData workoutData = workout.getWorkoutData(activity);
            String type = workoutData.getInfo().getStepsType();
            String importedSteps = workoutData.getInfo().getImportedSteps();
            // Strings shorter than two characters are rejected before the first character is
            // inspected, so charAt(0) below always has a character to read.
            if (TextUtils.isEmpty(importedSteps) || importedSteps.length() < 2)
                return;
            // The pause ranges are copied into a local list, which is what filterSteps receives
            // later together with the steps.
            pauseList.addAll(workoutData.getInfo().getPauseList());
            // A leading '[' selects the JSON path, where Gson rebuilds the TimedSteps list. Any
            // other string is handed to parseSteps with the stored steps type and 1000.
            if (importedSteps.charAt(0) == '[') { // JSON
                try {
                    Type listType = new com.google.gson.reflect.TypeToken<ArrayList<TimedSteps>>() {}.getType();
                    stepsList = new com.google.gson.Gson().fromJson(importedSteps, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }else{
                stepsList = TimedSteps.parseSteps(type, importedSteps, 1000);
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // At least three samples are needed. A list of two or fewer ends the method before
        // filtering, and the chart keeps its previous data.
        if (stepsList.size() <= 2)
            return;

        // The fourth argument is 3 * 1000 * 60 = 180,000 ms. The pause ranges copied above are
        // passed in as well.
        TimedSteps.filterSteps(stepsList, workout.getStartDateTime(), true, 3 * 1000 * 60, pauseList);

        ArrayList<Entry> values = new ArrayList<Entry>();
        long firstValueTimestamp = 0;
        long lastValueTimestamp = 0;
        // In original-time mode the axis spans the absolute start and end instants. Otherwise it
        // starts at 0 and ends at the duration. Either way the span is the same: a workout from
        // 10:00:00 to 10:30:00 gives 1,800,000 ms, so an axis maximum of 1800 seconds. If the list
        // is empty both values stay 0.
        if (stepsList.size() > 0){
            if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                firstValueTimestamp = workout.getStartDateTime();
                lastValueTimestamp = workout.getEndDateTime();
            }else {
                lastValueTimestamp = workout.getEndDateTime() - workout.getStartDateTime();
            }
        }
        for (TimedSteps data : stepsList){
            int steps = data.getCount();
            // Counts of 1000 or more are dropped and never plotted, so such a spike leaves a gap
            // rather than a peak.
            if (steps >= 1000)
                continue;
            // The x value is seconds since the workout start, regardless of time mode. A sample
            // 90,500 ms after the start lands at 90, because integer division truncates. The
            // TimedSteps object rides along as entry data.
            int position = (int) ((data.getTimeMillis() - workout.getStartDateTime()) / 1000);
            values.add(new Entry(position, steps, data));
        }

        // The formatter gets the start instant in original-time mode and 0 otherwise, plus the
        // 1000 ms unit, so it can label second-based x positions. Its own label count is forced
        // onto the axis.
        DateAxisFormatter dateFormatter = new DateAxisFormatter(activity, firstValueTimestamp, lastValueTimestamp, 1000);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(dateFormatter.getLabelCount(activity), true);
        xAxis.setValueFormatter (dateFormatter);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum((lastValueTimestamp - firstValueTimestamp) / 1000);

        final LineDataSet set;
        set = new LineDataSet(values, "Steps");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4f * 1f);
        set.setCircleRadius(1f * 1f);
        set.setCircleColor(ColorUtils.getColor(activity, R.color.speedPoints));
        set.setColor(ColorUtils.getColor(activity, R.color.speed));
        set.setFillColor(ColorUtils.getColor(activity, R.color.speed));
        set.setFillAlpha((int) (180 * 1f));
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(Color.WHITE);
        final LineData data = new LineData(set);
        data.setValueTextSize(9f * 1f);
        data.setDrawValues(false);

        // Only the final setData and invalidate are deferred. All entry and data-set building
        // above has already run on the calling thread.
        Runnable workoutLoadedRunnable = new Runnable() {
            @Override
            public void run() {
                lineChart.setData(data);
                lineChart.invalidate();
            }
        };

        if (refreshOnUIThread)
            activity.runOnUiThread(workoutLoadedRunnable);
        else
            workoutLoadedRunnable.run();
    }

    /**
     * Forwards to refreshWorkout on the given activity and does nothing else.
     */
    public static void refreshDetails(WorkoutDetailsActivity activity){
        activity.refreshWorkout();
    }

    /**
     * Gated by ConfigHolder.countFor against its own table entry. Unlike the other exports, the
     * buy dialog is always shown here, since the argument is already an Activity.
     */
    public static void exportWorkoutFile2(final Activity activity, final Workout workout){
        ConfigHolder configHolder = new ConfigHolder();
        int pro = configHolder.countFor(activity);
        if (pro == ConfigHolder.blobV[85]) {
            showBuyDialog(activity);
            return;
        }

        // The toast is posted through runOnUiThread, so this method can be called from a
        // background thread. The share itself then runs on a separate new thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.exporting_file_toast), Toast.LENGTH_LONG).show();
            }
        });

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                new TcxExporter(workout).shareFile(activity);
            }
        });
        t.start();
    }

    /**
     * Forwards to hideListView on the given activity, despite this method's name.
     */
    public static void populateList(WorkoutDetailsActivity activity, Context context, ListView listView){
        activity.hideListView(context, listView);
    }

    /**
     * Uses the same gate as exportGpsWorkout but with a different table entry. When the gate
     * passes, TcxExporter.exportWorkout runs on a new background thread and no result is reported
     * back here.
     */
    public static void sendWorkoutFile(final Context context, final Workout workout){
        PayloadLoader loader = new PayloadLoader();
        int pro = loader.computeLevel(context);
        if (pro == PayloadLoader.blobU[1]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                TcxExporter tcxExporter = new TcxExporter(workout);
                tcxExporter.exportWorkout(context);
            }
        });
        t.start();
    }

    /**
     * Plots one entry per split, using getSpeedFor with the workout type as the y value. The axis
     * range follows the same time-mode rule as the other draw methods. Each entry carries its
     * WorkoutSplit, which the listener set up by setupDistanceChart reads back.
     */
    public static void drawDistanceChart2(final Activity activity, final Workout workout, final LineChart lineChart, final List<WorkoutSplit> splits, final boolean refreshOnUIThread){
        ArrayList<Entry> values = new ArrayList<Entry>();
        long firstValueTimestamp = 0;
        long lastValueTimestamp = 0;
        if (splits.size() > 0){
            if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                firstValueTimestamp = workout.getStartDateTime();
                lastValueTimestamp = workout.getEndDateTime();
            }else {
                lastValueTimestamp = workout.getEndDateTime() - workout.getStartDateTime();
            }
        }
        for (WorkoutSplit data : splits){
            int position = (int) ((data.getTimestamp2() - workout.getStartDateTime()) / 1000);
            float speed = data.getSpeedFor(activity, workout.getType());
            // Negative speeds are skipped, so splits with no computable speed leave gaps instead
            // of dropping the line below zero.
            if (speed >= 0){
                values.add(new Entry(position, speed, data));
            }
        }

        DateAxisFormatter dateFormatter = new DateAxisFormatter(activity, firstValueTimestamp, lastValueTimestamp, 1000);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(dateFormatter.getLabelCount(activity), true);
        xAxis.setValueFormatter (dateFormatter);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum((lastValueTimestamp - firstValueTimestamp) / 1000);

        final LineDataSet set;
        set = new LineDataSet(values, "Distance");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4f * 1f);
        set.setCircleRadius(1f * 1f);
        set.setCircleColor(ColorUtils.getColor(activity, R.color.speedPoints));
        set.setColor(ColorUtils.getColor(activity, R.color.speed));
        set.setFillColor(ColorUtils.getColor(activity, R.color.speed));
        set.setFillAlpha((int) (180 * 1f));
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(Color.WHITE);
        final LineData data = new LineData(set);
        data.setValueTextSize(9f * 1f);
        data.setDrawValues(false);

        Runnable workoutLoadedRunnable = new Runnable() {
            @Override
            public void run() {

                // A chart that already carries a tag is left untouched. Whoever set the tag keeps
                // its own data, even though all the work above has been done.
                if (lineChart.getTag() != null)
                    return;

                lineChart.setData(data);
                lineChart.invalidate();
            }
        };

        if (refreshOnUIThread)
            activity.runOnUiThread(workoutLoadedRunnable);
        else
            workoutLoadedRunnable.run();
    }

    /**
     * Forwards to showHeartZoneInfo with the given id and context.
     */
    public static void refreshTimeRow(WorkoutDetailsActivity activity, int id, Context context){
        activity.showHeartZoneInfo(id, context);
    }

    /**
     * Fills the max and min speed rows. Index 0 is the maximum and index 1 the minimum. A null
     * array or any length other than 2 changes nothing. A layout without textViewMaxSpeed returns
     * at once, so screens that omit the rows are unaffected.
     */
    public static void showSpeedRange(Activity activity, Workout oneWorkout, double[] minMaxArray){
        if (activity.findViewById(R.id.textViewMaxSpeed) == null)
            return;
        if (minMaxArray != null && minMaxArray.length == 2){
            double maxSpeed = minMaxArray[0];
            double minSpeed = minMaxArray[1];

            View containerMaxSpeed = activity.findViewById(R.id.containerMaxSpeed);
            // A tagged container is skipped and keeps whatever it shows. Only untagged rows are
            // hidden or filled here.
            if (containerMaxSpeed.getTag() == null) {
                TextView textView = (TextView) activity.findViewById(R.id.textViewMaxSpeed);
                // Both speeds being zero is treated as no data, and the row is hidden. If only one
                // of them is zero, both rows stay visible and the zero is shown as a speed.
                if (maxSpeed == 0 && minSpeed == 0) {
                    containerMaxSpeed.setVisibility(View.GONE);
                } else {
                    containerMaxSpeed.setVisibility(View.VISIBLE);
                    textView.setText(SpeedFormatter.buildSpeedText(maxSpeed, UserPreferences.getInstance(activity).getUnitType(), activity, true, true, 0.7f));
                }
            }

            View containerMinSpeed = activity.findViewById(R.id.containerMinSpeed);
            if (containerMinSpeed.getTag() == null) {
                TextView textView = (TextView) activity.findViewById(R.id.textViewMinSpeed);
                if (minSpeed == 0 && maxSpeed == 0) {
                    containerMinSpeed.setVisibility(View.GONE);
                } else {
                    containerMinSpeed.setVisibility(View.VISIBLE);
                    textView.setText(SpeedFormatter.buildSpeedText(minSpeed, UserPreferences.getInstance(activity).getUnitType(), activity, true, true, 0.7f));
                }
            }
        }
    }

    /**
     * Forwards the heart-rate list to updateHeartRateData on the given activity.
     */
    public static void applyHeartRateData(WorkoutDetailsActivity activity, List<HeartMonitorData> heartMonitorDataList){
        activity.updateHeartRateData(heartMonitorDataList);
    }

    /**
     * Forwards to confirmStepsOnlySync with the given fragment manager and workout.
     */
    static public void showWorkoutFragment(androidx.fragment.app.e_2 fragmentManager, Workout workout) {
        confirmStepsOnlySync(fragmentManager, workout);
    }

    /**
     * Same as calling exportWorkoutFile2 directly: gated TCX sharing with a toast.
     */
    public static void exportWorkout(Activity activity, Workout workout){
        exportWorkoutFile2(activity, workout);
    }

    /**
     * Sets up an altitude chart's look and touch handling without giving it data. Selecting a
     * point shows a toast only when the entry's data is a GPSData, so entries from the other draw
     * methods are ignored here.
     */
    public static void setupAltitudeChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() instanceof GPSData){
                    GPSData data = (GPSData)e.getData();
                    String durationText = AppUtils.formatDurationMillis(context, data.getTimestamp() - workout.getStartDateTime());
                    // Original-time mode shows the point's own date-time. Otherwise it shows the
                    // elapsed time since the workout start, e.g. a point 125,000 ms in is
                    // formatted from 125,000 ms.
                    String firstValueText = UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                            data.getDateTime(context) : durationText;
                    Toast toast = Toast.makeText(context, firstValueText + "\n" +
                                    data.formatAltitude(context), Toast.LENGTH_SHORT);
                    toast.show();
                    // Cancelling after 1000 ms on the main looper cuts the toast short, so
                    // dragging across points does not stack up long-lived toasts.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // Momentum after a fling: 0.9 keeps the chart sliding a while before it stops.
        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        // Fixed offsets (left, top, right, bottom) leave room for the y labels on the left and the
        // x labels on the bottom. Because they are set explicitly, the chart no longer computes
        // them automatically.
        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ColorUtils.getColor(context, R.color.altitude));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ColorUtils.getColor(context, R.color.altitude));
        leftAxis.setDrawGridLines(false);
        // Y labels are formatted through NumberAxisFormatter with 0. The right axis is disabled
        // below, so only the left axis shows altitude values.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Plots stored step records, one entry per record, using the same x and time-mode rules as
     * drawSpeedChart. The caller's list is modified in place whenever it has fewer than two items.
     */
    public static void drawStepsChart(Activity activity, final Workout workout, final LineChart lineChart,
                               List<StepsData> stepsDataList, final boolean refreshOnUIThread){
        // The list is padded to at least two points so a line can be drawn. An empty list gets two
        // zero-step points at the current time, 1 ms apart. A single record is duplicated 1 ms
        // later with the same count.
        if (stepsDataList.size() == 0){
            stepsDataList.add(new StepsData(new Date().getTime(), 0, false));
            stepsDataList.add(new StepsData(new Date().getTime() + 1, 0, false));
        }else if (stepsDataList.size() == 1){
            StepsData firstStepsData = stepsDataList.get(0);
            stepsDataList.add(new StepsData(firstStepsData.getDateTime() + 1, firstStepsData.getSteps(), false));
        }
        ArrayList<Entry> values = new ArrayList<Entry>();
        long firstValueTimestamp = 0;
        long lastValueTimestamp = 0;
        if (stepsDataList.size() > 0){
            if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                firstValueTimestamp = workout.getStartDateTime();
                lastValueTimestamp = workout.getEndDateTime();
            }else {
                lastValueTimestamp = workout.getEndDateTime() - workout.getStartDateTime();
            }
        }
        for (StepsData data : stepsDataList){
            // Positions are seconds from the workout start. The padded current-time points
            // therefore sit wherever "now" falls relative to that start.
            int position = (int) ((data.getDateTime() - workout.getStartDateTime()) / 1000);
            int steps = data.getSteps();
            values.add(new Entry(position, steps, data));
        }

        DateAxisFormatter dateFormatter = new DateAxisFormatter(activity, firstValueTimestamp, lastValueTimestamp, 1000);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount (dateFormatter.getLabelCount(activity), true);
        xAxis.setValueFormatter (dateFormatter);
        xAxis.setAxisMinimum (0);
        xAxis.setAxisMaximum(((lastValueTimestamp - firstValueTimestamp) / 1000));

        final LineDataSet set;
        set = new LineDataSet(values, "Steps");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4f * 1f);
        set.setCircleRadius(2f * 1f);
        set.setCircleColor(StringTable.blueColor);
        set.setColor(ColorUtils.getColor(activity, R.color.steps));
        set.setFillColor(ColorUtils.getColor(activity, R.color.steps));
        set.setFillAlpha((int) (180));
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(Color.WHITE);
        final LineData data = new LineData(set);
        data.setValueTextSize(9f * 1f);
        data.setDrawValues(false);

        Runnable workoutLoadedRunnable = new Runnable() {
            @Override
            public void run() {
                lineChart.setData(data);
                lineChart.invalidate();
            }
        };

        if (refreshOnUIThread)
            activity.runOnUiThread(workoutLoadedRunnable);
        else
            workoutLoadedRunnable.run();
    }

    /**
     * Forwards to exportWorkoutFile with the same arguments.
     */
    public static void showWorkoutInfo(Activity activity, Workout workout) {
        exportWorkoutFile(activity, workout);
    }

    /**
     * Same chart setup as setupAltitudeChart, but in distance colours. Its listener reacts only to
     * WorkoutSplit entries, which drawDistanceChart2 attaches.
     */
    public static void setupDistanceChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() instanceof WorkoutSplit){
                    WorkoutSplit data = (WorkoutSplit)e.getData();
                    // The elapsed time is measured from the split's getTimestamp2, the same
                    // timestamp drawDistanceChart2 uses for the x position, so the toast matches
                    // the point's place on the axis.
                    String durationText = AppUtils.formatDurationMillis(context, data.getTimestamp2() - workout.getStartDateTime());
                    String firstValueText = UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                            data.getFormattedTime(context) : durationText;
                    Toast toast = Toast.makeText(context, firstValueText + " " +
                                    data.getFormattedDistance(context), Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ColorUtils.getColor(context, R.color.distance));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ColorUtils.getColor(context, R.color.distance));
        leftAxis.setDrawGridLines(false);
        // Left-axis labels go through NumberAxisFormatter built with 2 and 1000, instead of the
        // single-argument form used for altitude and heart rate.
        leftAxis.setValueFormatter(new NumberAxisFormatter(2, 1000));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Forwards to loadSpeedChart with the same chart and workout.
     */
    public static void setupSpeedChart(final Activity activity, LineChart lineChart, Workout oneWorkout){
        loadSpeedChart(activity, lineChart, oneWorkout);
    }

    /**
     * Returns whatever int array loadHeartChart produces for this workout and chart, unchanged.
     */
    public static int[] calculateChartBounds(Activity activity, Workout oneWorkout, LineChart lineChart){
        return loadHeartChart(activity, oneWorkout, lineChart);
    }

    /**
     * Heart-rate chart setup. The left axis is pinned to start at 0. The toast wording depends on
     * the chart's tag at the moment of selection, so retagging a chart changes later toasts
     * without needing a new listener.
     */
    public static void setupHeartRateChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String toastTypeString = context.getString(R.string.main_heart_monitor_toast_measured);
                // Only a tag whose string is exactly "average" switches to the average label. A
                // null tag or any other tag keeps the measured label.
                if (lineChart.getTag() != null && lineChart.getTag().toString().equals("average")){
                    toastTypeString = context.getString(R.string.main_heart_monitor_toast_average);
                }
                // Only HeartMonitorData entries produce a toast. The toast shows the time (or
                // elapsed time), the label and the reading from getIntensity.
                if (e.getData() instanceof HeartMonitorData) {
                    HeartMonitorData data = (HeartMonitorData) e.getData();
                    String durationText = AppUtils.formatDurationMillis(context, data.getTimestamp() - workout.getStartDateTime());
                    String datePrefix = UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                            data.getTime(context) : durationText;
                    Toast toast = Toast.makeText(context, datePrefix + " " +
                                    toastTypeString + " " + data.getIntensity(), Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(StringTable.primaryColor);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(StringTable.primaryColor);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Forwards to startHeartRateLoad on the given activity.
     */
    public static void reloadData(WorkoutDetailsActivity activity){
        activity.startHeartRateLoad();
    }

    /**
     * Forwards to bindWorkoutSummary with the same arguments.
     */
    public static void bindWorkoutView(Activity activity, View item, Workout oneWorkout, boolean showLineChart){
        bindWorkoutSummary(activity, item, oneWorkout, showLineChart);
    }

    /**
     * Configures the chart like the other setup methods but installs a listener that ignores
     * selections, so tapping a point shows no toast. Y values are labelled through
     * DurationAxisFormatter with 1.
     */
    public static void setupEmptyChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ColorUtils.getColor(context, R.color.speed));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ColorUtils.getColor(context, R.color.speed));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new DurationAxisFormatter(context, 1));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Returns the activity's public chartState field as it currently is, which may be null if it
     * was never assigned.
     */
    public static SnackbarHelper getPresenter(WorkoutDetailsActivity activity){
        return activity.chartState;
    }
}
