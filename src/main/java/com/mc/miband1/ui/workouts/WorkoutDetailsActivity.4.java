/*
 * Builds the workout details screen's share image and its dialogs. shareWorkout inflates a
 * separate share layout, fills its summary and charts, and hides chart sections according to
 * stored preferences. It then draws the charts on a worker thread, waits a bounded time for any
 * map rendering, and on the UI thread attaches the layout so it is laid out, snapshots it and
 * detaches it. The static accessors let outside code read and set this activity's busy, chart and
 * data-set state. The remaining methods show info dialogs, start the add-exercise screen, and
 * collapse whichever floating-action menu is open.
 */
package com.mc.miband1.ui.workouts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.MainActivity;
import com.mc.mibandlite1.R;
import app.text2.AnalyticsEvents;
import base.MiBandActivity;
import compat.ColorCompat;
import features.FeatureActivator;
import app.format.PageItem;
import app.tables36.ActivityLauncher;
import app.map.GpsTracker;
import app.model3.SwimItem;
import app.file.PrefsStore;
import app.battery.WorkoutSplit;
import spans.SpanTextBuilder;
import util.AppUtils;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds per-screen state for the floating action button menus and the chart data; the static
 * helpers below read and write these fields from outside the instance.
 */
public class WorkoutDetailsActivity extends MiBandActivity implements ActivityLauncher {

    public View fabButton;

    /**
     * Chart data sets handed out through getChartDataSets; null until something assigns them.
     */
    public PageItem[] chartDataSets;
    public boolean chartsReady;
    public boolean loaded = false;

    /**
     * bottomView and containerFabGps are the two FAB menu containers; chartView is reassigned by
     * collapseFabMenu to whichever one is being closed.
     */
    public View bottomView, containerFabGps, chartView;

    public ExportFileInfo detailsTask;
    public boolean busy;
    /**
     * Close animation that collapseFabMenu plays on the chosen menu container.
     */
    public Animation fabCloseAnimation;

    /**
     * Works on a fresh inflated view that is never part of the screen's own layout, so sharing
     * does not disturb the visible charts. When tracker is null the GPS map section is hidden and
     * nothing is waited on.
     */
    public static void shareWorkout(final Activity activity, final Workout workout, GpsTracker tracker, boolean showAltitude){
        // Shown first because the whole job runs asynchronously and may take up to about ten
        // seconds when a map is rendered.
        Toast.makeText(activity, activity.getString(R.string.send_app_logreport_generating), Toast.LENGTH_LONG).show();
        try {
            final View view = activity.getLayoutInflater().inflate(R.layout.workout_share, null);
            bindWorkoutSummary(activity, view, workout, false);
            copyStatsToView(activity, view, workout);


            // The type icon is optional in the share layout, hence the null check.
            ImageView imageView = view.findViewById(R.id.imageViewWorkoutType);
            if(imageView != null) {
                Glide.with(activity).load(Workout.getWorkoutTypeDrawableId(activity, workout.getType())).into(imageView);
                imageView.setColorFilter(ColorCompat.getColor(activity, R.color.drawableTintColor));
            }

            final LineChart stepsChart = (LineChart) view.findViewById(R.id.steps_chart);
            final LineChart distanceChart = (LineChart) view.findViewById(R.id.distance_chart);
            final LineChart speedChart = (LineChart) view.findViewById(R.id.speed_chart);
            final LineChart heartChart = (LineChart) view.findViewById(R.id.heart_chart);
            final LineChart altitudeChart = (LineChart) view.findViewById(R.id.altitude_chart);
            final LineChart paceChart = (LineChart) view.findViewById(R.id.realtimePace_chart);

            // Chart setup runs here on the calling thread; the heavier data loading and drawing
            // happen later on the worker thread.
            setupStepsChart(activity, workout, stepsChart);
            setupDistanceChart(activity, workout, distanceChart);
            setupSpeedChart(activity, workout, speedChart);
            setupHeartRateChart(activity, workout, heartChart);
            setupAltitudeChart(activity, workout, altitudeChart);
            setupEmptyChart(activity, workout, paceChart);

            // Steps and heart graphs are opt-out, with heart hidden only when its flag is true
            // (default false). The others are opt-in, except distance, which is shown unless its
            // flag is set to false.
            boolean hideStepsGraphs     = PrefsStore.getInstance().isEnabled(activity, "workoutDetailsHideStepsGraphs");
            boolean showDistanceGraphs  = PrefsStore.getInstance().getBoolean(activity, "workoutDetailsShowDistanceGraphs", true);
            boolean showSpeedGraphs     = PrefsStore.getInstance().isEnabled(activity, "workoutDetailsShowSpeedGraphs");
            boolean hideHeartGraphs     = PrefsStore.getInstance().getBoolean(activity, "workoutDetailsHideHeartGraphs", false);
            boolean showAltitudeGraphs  = PrefsStore.getInstance().isEnabled(activity, "workoutDetailsShowAltitudeGraphs");
            boolean showRealPaceGraphs  = PrefsStore.getInstance().isEnabled(activity, "workoutDetailsShowRealtimePaceGraphs");

            if(hideStepsGraphs){
                view.findViewById(R.id.containerSteps).setVisibility(View.GONE);
            }

            if(!showDistanceGraphs){
                view.findViewById(R.id.containerDistance).setVisibility(View.GONE);
            }

            if(!showSpeedGraphs){
                view.findViewById(R.id.containerSpeed).setVisibility(View.GONE);
            }

            if(hideHeartGraphs){
                view.findViewById(R.id.containerHeart).setVisibility(View.GONE);
            }

            if(!showAltitudeGraphs){
                view.findViewById(R.id.containerAltitude).setVisibility(View.GONE);
            }

            if(!showRealPaceGraphs){
                view.findViewById(R.id.containerRealtimePace).setVisibility(View.GONE);
            }

            ((TextView)view.findViewById(R.id.workoutShareTitle)).setText(String.valueOf(workout.getFullTitle(activity, false)));

            // Single-slot holder passed to renderShareMap so that method can supply a latch. The
            // worker waits only if the slot is non-null and the count is above zero.
            CountDownLatch latches[] = new CountDownLatch[1];

            if(tracker!=null){
                tracker.renderShareMap(activity, latches, view, showAltitude);
            } else {
                view.findViewById(R.id.relativeGPS).setVisibility(View.GONE);
            }

            // Loading steps and GPS data and drawing every chart happens off the UI thread; any
            // view change from here must go through runOnUiThread, as the altitude hide below
            // does.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    drawStepsChart(activity, stepsChart, workout);
                    drawWorkoutChart(activity, workout, paceChart, true);

                    // heartRange[0] is later shown as the maximum and heartRange[1] as the minimum
                    // heart rate.
                    final int heartRange[] = calculateChartBounds(activity, workout, heartChart);
                    List<GPSData> gpsData = workout.getGPSData(activity);
                    // At least two GPS points are needed to derive splits from positions. With
                    // zero or one point the splits come from the step list, and the altitude chart
                    // is hidden because it has no data.
                    if (gpsData != null && gpsData.size() >= 2) {
                        List<WorkoutSplit> splits = WorkoutSplit.fromGPSData(activity, workout);
                        if (distanceChart != null)
                            drawDistanceChart(activity, workout, distanceChart, splits, true);
                        if (speedChart != null)
                            drawSpeedChart(activity, workout, speedChart, splits, true);
                        if (altitudeChart != null)
                            drawAltitudeChart(activity, workout, altitudeChart, gpsData, true);
                    }else{
                        List<WorkoutSplit> splits = WorkoutSplit.fromSteps(workout.getStepsList(activity), UserPreferences.getInstance(activity), workout);
                        if (distanceChart != null)
                            drawDistanceChart(activity, workout, distanceChart, splits, true);
                        if (speedChart != null)
                            drawSpeedChart(activity, workout, speedChart, splits, true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.findViewById(R.id.containerAltitude).setVisibility(View.GONE);
                            }
                        });
                    }

                    // Give the GPS part of the view up to 10 seconds to finish
                    if (latches[0] != null && latches[0].getCount() > 0){
                        try {
                            // Waits at most ten seconds. On timeout or interrupt the snapshot
                            // proceeds anyway, possibly without a finished map.
                            latches[0].await(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                        }
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsEvents.logEvent(activity, AnalyticsEvents.shareEvent(), "workout");
                            try {
                                ((TextView)view.findViewById(R.id.textViewMaxHeart)).setText(
                                        new SpanTextBuilder(String.valueOf(heartRange[0])).append(activity.getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));
                                ((TextView)view.findViewById(R.id.textViewMinHeart)).setText(
                                        new SpanTextBuilder(String.valueOf(heartRange[1])).append(activity.getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));

                                // The view is attached briefly so it gets laid out before it is shared
                                ((ViewGroup) activity.findViewById(R.id.tabWorkoutDetailsSummary)).addView(view);
                                // Only the shareContent subview is snapshotted, not the whole
                                // inflated layout.
                                final View contentView = view.findViewById(R.id.shareContent);
                                // The 100 ms delay gives the newly attached view a layout pass
                                // before the snapshot. The view is removed again right after
                                // sharing, so the summary tab holds it only briefly.
                                contentView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.shareViewSnapshot(contentView, activity);

                                        ((ViewGroup) activity.findViewById(R.id.tabWorkoutDetailsSummary)).removeView(view);
                                    }
                                }, 100);
                            }catch (Exception e){
                                // Any failure while filling or attaching the view ends here, and
                                // the message suggests hiding some graphs.
                                Toast.makeText(activity, activity.getString(R.string.failed) + " " + activity.getString(R.string.remove_some_graphs), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();

        }catch (Exception e){
            // Catches failures in the synchronous part only (inflation, setup, starting the
            // thread); errors on the worker thread are not routed here.
            Toast.makeText(activity, activity.getString(R.string.failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static accessors give other classes direct access to instance fields; setChartsReady returns
     * the value it assigned.
     */
    public static boolean isBusy(WorkoutDetailsActivity a){
        return a.busy;
    }

    public static void reload(WorkoutDetailsActivity a){
        a.updateCardLayout();
    }

    public static PageItem[] getChartDataSets(WorkoutDetailsActivity a){
        return a.chartDataSets;
    }

    public static boolean setChartsReady(WorkoutDetailsActivity a, boolean b){
        return a.chartsReady = b;
    }

    /**
     * Posts to the main looper, so it may be called from any thread; a null activity is ignored.
     */
    public static void showPromptDialog(final Activity activity){

        if(activity == null)
            return;

        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Between posting and running, the activity may have closed, and showing a dialog
                // on it then would fail, so this bails out.
                if(activity.isFinishing() || activity.isDestroyed()){
                    return;
                }

                // Title, message and some button labels are resolved at runtime by resource name,
                // then looked up as strings in the app's package.
                new AlertDialog.Builder(activity, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                        .setTitle(activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX2J1eV90aXRsZQ==", 0)), "string", activity.getPackageName())))
                        .setMessage(activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX2J1eQ==", 0)), "string", activity.getPackageName())))
                        .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                AppUtils.openItemPage(activity, "1e176ffe-ff36-491f-8f02-bbc8174e051c");

                                // The unbraced if guards only the next statement, so finish is
                                // called only when the activity is not MainActivity.
                                if(!(activity instanceof MainActivity))

                                activity.finish();
                            }
                        })
                        .setNeutralButton(activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX3RyeXRvZGF5", 0)), "string", activity.getPackageName())), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                FeatureActivator activator = new FeatureActivator();
                                // When activation fails, a failure toast is shown and the success
                                // toast is skipped.
                                if(!activator.activate(activity)) {
                                    Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX3RyaWFsX2ZhaWxlZA==", 0)), "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX3RyaWFsX3N0YXJ0ZWQ=", 0)), "string", activity.getPackageName())), Toast.LENGTH_LONG).show();

                            }
                        })
                        .setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Does nothing unless view is a TextView; its current text becomes the dialog message.
     */
    public final void showTextDialog(String title, View view, String buttonTitle, final Runnable action){
        if(view instanceof TextView){
            String text = ((TextView)view).getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                    .setTitle(title)
                    .setMessage(text)
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
            // The extra neutral button is added only when both a label and an action are given; OK
            // just dismisses.
            if(buttonTitle != null && action != null){
                builder.setNeutralButton(buttonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        action.run();
                    }
                });
            }
            builder.show();
        }
    }

    /**
     * Types 1 to 6 pick a zone's title and description; any other value still shows a dialog, but
     * with empty title and message.
     */
    public final void showHeartZoneInfo(int type, Context context){

        String title = "";
        String description = "";

        if(type == 1) {
            title = context.getString(R.string.heart_zone1_title);
            description = context.getString(R.string.heart_zone1_info);
        }else if(type == 2){
            title = context.getString(R.string.heart_zone2_title);
            description = context.getString(R.string.heart_zone2_info);
        }else if(type == 3){
            title = context.getString(R.string.heart_zone3_title);
            description = context.getString(R.string.heart_zone3_info);
        }else if(type == 4){
            title = context.getString(R.string.heart_zone4_title);
            description = context.getString(R.string.heart_zone4_info);
        }else if(type == 5){
            title = context.getString(R.string.heart_zone5_title);
            description = context.getString(R.string.heart_zone5_info);
        } else if(type == 6) {
            title = context.getString(R.string.heart_zone6_title);
            description = context.getString(R.string.heart_zone6_info);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        builder.show();
    }

    /**
     * Passes a new SwimItem through UserPreferences' transient store and puts only the returned
     * key into the intent. The result comes back under request code 10080.
     */
    public final void startAddExercise(){
        Intent intent = new Intent(this, WorkoutAddExerciseActivity.class);
        String middle = UserPreferences.getInstance(getApplicationContext()).putTransientObject(new SwimItem());
        intent.putExtra("exercise", middle);
        intent.putExtra("wType", workout.getType());
        startActivityForResult(intent, 10080);
    }

    /**
     * Checks the summary menu first, then the GPS menu, so at most one is closed per call. Returns
     * false when neither is visible.
     */
    public boolean collapseFabMenu(){
        boolean ret = false;
        if(findViewById(R.id.containerFabSummary).getVisibility() == View.VISIBLE) {
            fabButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward));
            // chartView is pointed at the container being closed so the close animation runs on
            // the right view.
            chartView = bottomView;
            chartView.startAnimation(fabCloseAnimation);
            ret = true;
        }else if(findViewById(R.id.containerFabGPS).getVisibility() == View.VISIBLE) {
            fabButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward));
                chartView = containerFabGps;
                chartView.startAnimation(fabCloseAnimation);
                ret = true;
        }
        return ret;

    }
}
